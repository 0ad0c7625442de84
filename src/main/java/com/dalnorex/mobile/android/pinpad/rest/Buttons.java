package com.dalnorex.mobile.android.pinpad.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the XML "buttons" element and contains
 * a list of "button" elements.
 * 
 */
public class Buttons {
    /**
     * List contains "button" XML elements.
     */
    public List<Button> buttons = null;
    
    /**
     * Adds a button element to the list.
     * @param b The button to add.
     */
    public void add( Button b ){
        // The list is created on the first add; an instance that never received a button keeps a
        // null list.
        if( buttons == null){
            buttons = new ArrayList<Button>();
        }
        buttons.add(b);
    }

    /**
     * Appends the XML to the given string buffer.
     * @param sb The string buffer.
     */
    public void toXml(StringBuilder sb) {
        // A null or empty list writes nothing at all, not even an empty buttons element.
        if (buttons == null || buttons.size() == 0) {
            return;
        }
        sb.append("<buttons>");
        for (Button b : buttons) {
            b.toXml(sb);
        }
        sb.append("</buttons>");
    }
    
    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
    public void dispose() {
        // Each button is cleared before the list is emptied and dropped; a second call finds null
        // and does nothing.
        if (buttons != null) {
            for (Button b : buttons) {
                b.dispose();
            }
            buttons.clear();
        }
        buttons = null;
    }

    /**
     * Appends the log string to the given string buffer.
     * @param sb The StringBuilder.
     */
    public void toLogString(StringBuilder sb) {
        sb.append("Buttons[");
        if (buttons != null) {
            for (Button b : buttons) {
                b.toLogString(sb);
            }
        }
        sb.append("]");
    }
}
