package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the XML "resources" element. 
 * 
 */
public class Resources {
    
    /**
     * The list of "branding" elements.
     */
    public List<Branding> resources = null;

    /**
     * The list is created on the first add.
     */
    public void add( Branding b ){
		if( resources == null){
			resources = new ArrayList<Branding>();
		}
		resources.add(b);
	}
	
	/**
	 * addAll throws if list is null; the elements are shared, not copied.
	 */
	public void add( List <Branding> list ){
	    if( resources == null){
            resources = new ArrayList<Branding>();
        }
	    resources.addAll(list);
	    return;
	}
	
	/**
	 * Uses the first branding whose type matches; returns null when none matches or the list is
	 * absent.
	 */
	public String fileByType( String resourceType ){
		String retFileName = null;
		Branding b = lookupByType(resourceType);
		if ( b != null ){
			retFileName = b.file;
		}
		return retFileName;
	}
	
	public String bytesByType( String resourceType ){
		String retBytes = null;
		Branding b = lookupByType(resourceType);
		if ( b != null ){
			retBytes = b.bytes;
		}
		return retBytes;
	}
	
	public Branding brandingByType( String resourceType ){
		return lookupByType(resourceType);
	}
	
	/**
	 * Returns null, never an empty list, when nothing matches; entries with a null type never
	 * match.
	 */
	public List<Branding> brandingsByType( String resourceType ){
		List<Branding> retList = null;
		if ( resources != null){
			retList = new ArrayList<Branding>();
			for(Branding r : resources){
				if( (r.type != null) && r.type.equals(resourceType)){
					retList.add(r);
				}
			}
		}
		if ((retList != null) && (0 == retList.size())) {
			retList = null;
		}
		return retList;
	}
	
	/**
	 * Same rule as brandingsByType; a match with no file adds a null entry.
	 */
	public List<String> filesByType(String resourceType){
		List<String> retList = null;
		if ( resources != null){
			retList = new ArrayList<String>();
			for(Branding r : resources){
				if( (r.type != null) && r.type.equals(resourceType)){
					retList.add(r.file);
				}
			}
		}
		if ((retList != null) && (0 == retList.size())) {
			retList = null;
		}
		return retList;
	}

	private Branding lookupByType(String resourceType) {
		Branding b = null;
		if( resources != null ){
			for( Branding r : resources) {
				if( (r.type != null) && r.type.equals( resourceType )){
					b = r;
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * Returns null only when the list is absent; an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public Branding get(int i){
		Branding ret = null;
		if( resources != null ){
			ret = resources.get(i);
		}
		return ret;
	}
	
	/**
	 * The removed branding is disposed, so any reference the caller still holds sees null fields;
	 * an out-of-range index throws.
	 */
	public void remove(int i){
		if (resources != null) {
			Branding b = resources.remove(i);
			b.dispose();
		}
		return;
	}
	
	public int size(){
		return (resources == null) ? 0 : resources.size();
	}
    
	/**
	 * Writes log string to the given string buffer.
	 * @param sb The StringBuilder.
	 */
    public void toLogString(StringBuilder sb) {
        sb.append("Resources[");
        if (resources != null) {
            for (Branding r : resources) {
                r.toLogString(sb);
            }
        }
        sb.append("]");
    }
    
	/**
	 * Writes XML to the given string buffer.
	 * @param sb The StringBuilder.
	 */
    public void toXml(StringBuilder sb) {
        // An empty list writes no element.
        if (resources == null || resources.size() == 0) {
            return;
        }
        sb.append("<resources>");
        for (Branding r : resources) {
            r.toXml(sb);
        }
        sb.append("</resources>");
    }
	
	/**
	 * Initializes object from XML reader at current position of the xml parser
	 * @param parser The parser pointing to the "resources" element.
	 * @return True if successful, false otherwise.
	 */
	public boolean fromXml(XmlPullParser parser){
		boolean isOk = true;
		boolean done = false;
		try {
			// The first next call steps past the resources start tag itself.
			int event = parser.next();
			String tag = parser.getName();
			// Replaces any brandings added earlier.
			resources = new ArrayList<Branding>();
			while (event != XmlPullParser.END_DOCUMENT && false == done ){
				switch ( event ){
				case XmlPullParser.START_TAG:
					if( tag.equals("branding")){
						Branding branding = new Branding();
						// A branding that fails to parse is dropped, and the loop goes on with the
						// following events. Branding.fromXml returns one event past its end tag, so
						// the loop resumes at that event without advancing.
						if( branding.fromXml(parser)){
							resources.add(branding);
						}
						event = parser.getEventType();
						tag = parser.getName();
						continue;
					}
					break;
				case XmlPullParser.END_TAG:
					if( tag.equals("resources")){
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
			Log.d( "Resources", "fromXml caught exception "+e.getMessage(), e );
			isOk = false;
		}
		finally {
			// An empty result becomes null, the same state as a list never added to; size still
			// reports 0.
			if( (resources != null) && (resources.size() == 0)){
				resources.clear();
				resources = null;
			}
		}
		return isOk;
	}

	/**
	 * Releases the resources.
	 */
	public void dispose() {
		if (resources != null) {
			for (Branding x : resources) {
				x.dispose();
			}
			resources.clear();
		}
		resources = null;
	}
}
