/*
 * Pulls a colour value out of CSS text: getValue finds the first rule body for a class selector,
 * then getAttributeValue scans that body for a color declaration. Each returns null when nothing
 * matches or an exception is caught and logged.
 */
package com.dalnorex.mobile.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CssHelper {

    // <editor-fold defaultstate="collapsed" desc="Members">

    public static String LOG_TAG = "CssHelper";

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public Methods">

    public static String getValue(String cssStr, String node, String attribute) {
        String retStr = null;
        try {
            // The node is spliced in unescaped, so regex characters in it change the pattern. The
            // body stops at the first closing brace.
            String nodePattern = "(?i)\\." + node + "\\s*\\{([^\\}]*)\\}";
            Pattern pattern = Pattern.compile(nodePattern);
            Matcher matcher = pattern.matcher(cssStr);
            if (matcher.find()) {
                String strNode = matcher.group(1);

                retStr = getAttributeValue(strNode, attribute);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getValue() caught exception " + e.getMessage(), e);
        }

        return retStr;
    };

    // Always looks up the "color" property, regardless of the attribute argument.
    public static String getAttributeValue(String nodeBody, String atttribute) {
        String retStr = null;
        try {
            // A character other than a letter or digit must come right before color, as in '
            // color: #fff; ', which yields '#fff'. The value runs to the first semicolon.
            String strPattern = "[^A-Za-z0-9-_](?i)color:\\s*([^;]*);";
            Pattern pattern = Pattern.compile(strPattern);
            Matcher matcher = pattern.matcher(nodeBody);
            if (matcher.find()) {
                retStr = matcher.group(1);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getAttributeValue() caught exception " + e.getMessage(), e);
        }

        return retStr;
    };

    // </editor-fold>

}
