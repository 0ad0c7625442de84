package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;
import android.util.Xml;

import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the XML "pinpad" element.
 * 
 */
public class PinpadData extends DalnorexResponse {
    /**
     * Identifies the "modulus" element. 
     */
    public String modulus = null;
	
    /**
     * Identifies the "exponent" element.
     */
    public String exponent = null;
	
    /**
     * Identifies the "enrolled" element.
     */
    public String enrolled = null;
    
    /**
     * Identifies the "valid" element.
     */
    public String valid = null;
	
    /**
     * Identifies the "layout" element.
     */
	public String layout = null;
	
    /**
     * List of resources for branding this item.
     */
	public Resources resources = null;
	
    /**
     * Box coordinates for the grid of the pinpad.
     */
	public Buttons buttons = null;
	
    /**
     * Contains the user's complete-phrase.
     */
	public String phrase = null;
	
    /**
     * List of "transaction" elements.
     */
	public Transactions transactions = null;

	/**
     * Creates a log string.
     * @return The log string.
	 */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PinpadData[");
        if (modulus != null) {
            sb.append("modulus="+modulus);
        }
        if (exponent != null) {
            sb.append(",exponent="+exponent);
        }
        if (layout != null) {
            sb.append(",layout="+layout);
        }
        if (buttons != null) {
            buttons.toLogString(sb);
        }
        if (resources != null) {
            resources.toLogString(sb);
        }
        if (transactions != null) {
            transactions.toLogString(sb);
        }
        sb.append("]");
        
        return sb.toString();
    }
    
	/**
	 * Creates XML.
	 * @return The XML.
	 */
	public String toXml(){
		// Only these fields are written, in this order; enrolled, valid, phrase and transactions
		// are read by fromXml but never written here. Values are inserted as given.
		StringBuilder sb = new StringBuilder();
		sb.append("<pinpad>");
		if( modulus != null ){
			sb.append("<modulus>"+modulus+"</modulus>");
		}
		if( exponent != null ){
			sb.append("<exponent>"+exponent+"</exponent>");
		}
		if( layout != null ){
			sb.append("<layout>"+layout+"</layout>");
		}
		if( resources != null ){
			resources.toXml(sb);
		}
		if (buttons != null) {
			buttons.toXml(sb);
		}
		sb.append("</pinpad>");
		return sb.toString();
	}
	
	/**
	 * Parses the XML into the object.
	 * @param xml The XML.
	 * @return True if success, false if failure.
	 */
	public boolean fromXml(String xml){
	    boolean isOk = true;
		boolean done = false;
		// A null xml makes the StringReader constructor throw before the try, so that case does
		// not become false.
		StringReader sr = new StringReader(xml);
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(sr);
		
			int event = parser.getEventType();
			String tag = parser.getName();
			// Parsing starts at the document start and stops at the closing pinpad tag or the end
			// of the document; unknown elements are skipped.
			while (event != XmlPullParser.END_DOCUMENT && false == done ){
				switch (event) {
				case XmlPullParser.START_TAG:
					if (tag.equals("resources")) {
						resources = new Resources();
						// A nested parser consumes its whole element and returns one event past
						// its end tag, so the loop resumes at that event without advancing. Each nested parse
						// overwrites isOk, so the result reflects the last one.
						isOk = resources.fromXml(parser);
						event = parser.getEventType();
						tag = parser.getName();
						continue;
					}
					else if (tag.equals("modulus")) {
						// nextText leaves the parser on this element's end tag.
						modulus = parser.nextText();
					}
					else if (tag.equals("exponent")) {
						exponent = parser.nextText();
					}
					else if (tag.equals("layout")) {
						layout = parser.nextText();
					}
                    else if (tag.equals("enrolled")) {
                        enrolled = parser.nextText();
                    }
                    else if (tag.equals("valid")) {
                        valid = parser.nextText();
                    }
                    else if (tag.equals("phrase")) {
                        phrase = parser.nextText();
                    }
					else if (tag.equals("transactions")) {
						transactions = new Transactions();
						isOk = transactions.fromXml(parser);
						event = parser.getEventType();
						tag = parser.getName();
						continue;
					}
					// other elements are ignored
					break;
				case XmlPullParser.END_TAG:
					if( tag.equals("pinpad")) {
						done = true;
					}
					break;
				default:
					// ignore
					break;
				}
				event = parser.next();
				tag = parser.getName();
			}
		} 
		catch (Exception e){
			Log.e("PinpadData", "fromXml() caught exception e" + e.getMessage(), e);
			isOk = false;
		}
        finally {
            // The reader is closed whether parsing succeeded or not.
            sr.close();
        }
		return isOk;
	}	

	/**
	 * Removes member references.  
	 * Okay to call multiple times.
	 */
    public void dispose() {
    	// Nested objects are disposed before the references to them are cleared; the null checks
    	// make repeat calls harmless.
    	if (buttons != null) {
    		buttons.dispose();
    	}
    	if (resources != null) {
    		resources.dispose();
    	}
        if (transactions != null) {
            transactions.dispose();
        }
        modulus = null;
    	exponent = null;
    	layout = null;
    	resources = null;
    	buttons = null;
	}
}
