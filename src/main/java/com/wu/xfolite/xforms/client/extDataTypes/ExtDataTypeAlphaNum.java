package com.wu.xfolite.xforms.client.extDataTypes;

import com.nokia.xfolite.xforms.model.datatypes.DataTypeBase;

/**
 * Form data type "alphanum": a string of letters and digits only (e.g. an account or
 * routing code). Its input fields accept letters and digits only.
 */
public class ExtDataTypeAlphaNum extends DataTypeBase {

    public static final String TYPE_NAME = "alphanum";

    public ExtDataTypeAlphaNum() {
        super(TYPE_NAME, 1);
    }

    @Override
    public boolean isValid(String value) {
        // The empty string is valid. Only ASCII letters and digits pass.
        return value.matches("[A-Za-z0-9]*");
    }
}
