package com.wu.service.model.analytics;

import java.util.List;

/**
 * Wrapper so the JSON carries a "field" list.
 */
public class Fields {

    List<Field> field;

    public List<Field> getField() {
        return field;
    }

    /**
     * Stores the given list itself; null until set.
     */
    public void setField(List<Field> field) {
        this.field = field;
    }
}
