/*
 * Fills id, data and length at construction from Utils.getIovationString, with length "0" when the
 * string is null.
 */
package com.wu.service.model.base;

import com.wu.util.Utils;

public class BlackBox {

    String id = "101569194";
    /**
     * Length is the character count written as decimal text, so a 12-character string gives "12".
     */
    String length = Utils.getIovationString()==null? "0":String.valueOf(Utils.getIovationString().length());
    String data =  Utils.getIovationString();


}
