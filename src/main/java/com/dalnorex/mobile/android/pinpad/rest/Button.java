package com.dalnorex.mobile.android.pinpad.rest;

/**
 * Represents the XML "button" element.
 * 
 */
public class Button {
    /**
     * Identifies "top" attribute. 
     */
    public String top = null;
    
    /**
     * Identifies "bottom" attribute.
     */
    public String bottom = null;
    
    /**
     * Identifies "left" attribute. 
     */
    public String left = null;
    
    /**
     * Identifies "right" attribute.
     */
    public String right = null;
    
    /**
     * Writes XML to the given string buffer.
     * @param sb The StringBuilder.
     */
    public void toXml(StringBuilder sb){
        // Only attributes that are set are written, always in the order top, bottom, left, right;
        // values are inserted as given.
        sb.append("<button");
        if(top != null){
            sb.append(String.format(" top=\"%s\"", top));
        }
        if(bottom != null){
            sb.append(String.format(" bottom=\"%s\"", bottom));
        }
        if(left != null){
            sb.append(String.format(" left=\"%s\"", left));
        }
        if(right != null){
            sb.append(String.format(" right=\"%s\"", right));
        }
        sb.append("/>");
    }
    
    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
    public void dispose(){
        // Only references are cleared, so repeated calls have no further effect.
        right = null;
        left = null;
        bottom = null;
        top = null;
    }
    
    /**
     * Writes to log string to the given string buffer.
     * @param sb The StringBuilder.
     */
    public void toLogString(StringBuilder sb) {
        // delim stays empty until the first field is written, so no leading comma appears even
        // when top is null.
        String delim = "";
        sb.append("Button[");
        if(top != null){
            sb.append(delim + "top="+top);
            delim = ",";
        }
        if(bottom != null){
            sb.append(delim + "bottom="+bottom);
            delim = ",";
        }
        if(left != null){
            sb.append(delim + "left="+left);
            delim = ",";
        }
        if(right != null){
            sb.append(delim + "right="+right);
        }
        sb.append("]");
    }
}
