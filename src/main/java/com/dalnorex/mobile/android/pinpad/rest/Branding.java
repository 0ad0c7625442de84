package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the XML "branding" element.
 * 
 */
public class Branding {
    /**
     * Identifies "id" attribute.
     */
    public String id = null;
    
    /**
     * Identifies "type" attribute.
     */
    public String type = null;
    
    /**
     * Identifies "file" attribute.
     */
    public String file = null;
    
    /**
     * Identifies "moddate" attribute.
     */
    public String moddate = null;
    
    /**
     * Identifies "command" attribute.
     */
    public String command = null;

    /**
     * Identifies the Base 64-encoded PNG bytes.
     */
    public String bytes = null;

    /**
     * Writes a log string to the given string buffer.
     * @param sb The StringBuilder.
     */
    public void toLogString(StringBuilder sb) {
        // Each null field is skipped, and every field after id carries its own leading comma.
        sb.append("Branding[");
        if(id != null){
            sb.append("id="+id);
        }
        if(type != null){
            sb.append(",type="+type);
        }
        if(file != null){
            sb.append(",file="+file);
        }
        if(moddate != null){
            sb.append(",moddate="+moddate);
        }
        if(command != null){
            sb.append(",command="+command);
        }
        if (bytes != null) {
            // Logs only the first 16 characters of the encoded image and then the total length, so
            // large payloads stay short in the log; bytes must hold at least 16 characters here.
            sb.append(String.format(",bytes=%s... %d more chars", bytes.substring(0, 16), bytes.length()));
        }
        sb.append("]");
    }
    
    /**
     * Writes XML to the given string buffer.
     * @param sb The StringBuilder.
     */
    public void toXml(StringBuilder sb) {
        sb.append("<branding");
        if(id != null){
            sb.append(" id=\""+id+"\"");
        }
        if(type != null){
            sb.append(" type=\""+type+"\"");
        }
        if(file != null){
            sb.append(" file=\""+file+"\"");
        }
        if(moddate != null){
            sb.append(" moddate=\""+moddate+"\"");
        }
        if(command != null){
            sb.append(" command=\""+command+"\"");
        }
        // Without image data the element self-closes; otherwise the data goes in a child bytes
        // element, the form fromXml reads back.
        if (bytes == null) {
            sb.append("/>");
        }
        else {
            sb.append("><bytes>"+bytes+"</bytes></branding>");
        }
    }
    
    /**
     * Initializes the object from the given XML Pull parser.
     * @param parser The parser pointing to the start of a "branding" element.
     * @return True if success, false if error.
     */
    public boolean fromXml(XmlPullParser parser) {
        boolean isOk = true;
        boolean done = false;
        
        try {
            int event = parser.getEventType();
            String tag = parser.getName();
            // Only a start tag named branding is accepted; any other position raises the exception
            // below and no field is set.
            if ((event == XmlPullParser.START_TAG) && tag.equals("branding")){
                // branding node can have attributes
                int attrCount = parser.getAttributeCount();
                if (attrCount > 0){
                    for(int i = 0 ; i < attrCount ; ++i ){
                        String name = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        // Unknown attribute names are ignored, and a repeated name keeps the last
                        // value.
                        if(name.equals("id")){
                            id = value;
                        }
                        else if(name.equals("type")){
                            type = value;
                        }
                        else if(name.equals("file")){
                            file = value;
                        }
                        else if(name.equals("moddate")){
                            moddate = value;
                        }
                        else if(name.equals("command")){
                            command = value;
                        }
                    }
                }
            }
            else {
                throw new Exception("Bad Xml: expecting start tag for branding");
            }
            // Steps past the start tag before scanning children; nested elements other than bytes
            // are passed over.
            event = parser.next();
            tag = parser.getName();
            while (event != XmlPullParser.END_DOCUMENT && false == done) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    if (tag.equals("bytes")) {
                        // nextText leaves the parser on the closing bytes tag, which the next call
                        // below steps past.
                        bytes = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // After the matching end tag the loop still advances once more, so the parser
                    // is left on the event following the closing branding tag.
                    if (tag.equals("branding")) {
                        done = true;
                    }
                    break;
                default:
                    break;
                }
                event = parser.next();
                tag = parser.getName();
            }
        }
        catch (Exception e) {
            // Any parser or I/O exception, including a wrong start position, becomes false; fields
            // read before the failure stay set.
            Log.e("Branding", "fromXml() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
    public void dispose() {
        // Only references are dropped, so a repeated call is harmless.
        bytes = null;
        command = null;
        moddate = null;
        file = null;
        type = null;
        id = null;
    }
}
