/*
 * Holds the Pinpad startup settings as static fields that the whole package shares. load fills
 * them from a pull parser over <add key="..." value="..."/> elements, and anything the XML leaves
 * out keeps its built-in default. load must run before setRestServiceBaseUri, because that method
 * picks restServiceUri from the two base values load stores. setDataDirectory can replace the
 * directory afterwards. toLogString renders most of the current values as text for logging.
 */
package com.dalnorex.mobile.android.pinpad;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

/**
 * Container for the Pinpad startup configuration settings.
 * <p>
 * The configuration settings provide a "table" of key/value pairs that
 * describe the application environment and secondary application
 * configuration data.
 * </p>
 */
public final class PinpadConfig {

    /**
     * load never sets none; it stays only as the default, because load maps just the file, memory
     * and database text values.
     */
    public enum PersistenceMode {none, file, memory,	database}

    /**
     * Configuration lookup keys.
     */
    private static String KEY_RESTSERVICE_BASE_1   		= "com.dalnorex.mobile.pinpad.rest.base.1";
    private static String KEY_RESTSERVICE_BASE_2   		= "com.dalnorex.mobile.pinpad.rest.base.2";
    private static String KEY_RESOURCES_URL        		= "com.dalnorex.mobile.pinpad.resource";
    private static String KEY_SKIP_MERCHANT_SPLASH 		= "com.dalnorex.mobile.pinpad.skipMerchantSplash";
    private static String KEY_TIMEOUT_USER  				= "com.dalnorex.mobile.pinpad.timeout.user";
    private static String KEY_TIMEOUT_SWAS  				= "com.dalnorex.mobile.pinpad.timeout.swas";
    private static String KEY_DATA_DIRECTORY       		= "com.dalnorex.mobile.pinpad.data.directory";
    private static String KEY_DATA_PERSISTENCE   		= "com.dalnorex.mobile.pinpad.data.persistence";
    private static String KEY_DATA_EXPIRATION   			= "com.dalnorex.mobile.pinpad.data.expiration";
    private static String KEY_ANIMATION_DURATION   		= "com.dalnorex.mobile.pinpad.animation.networks";
    private static String KEY_DUMP_IMAGE_FILES         	= "com.dalnorex.mobile.pinpad.dumpFiles";

    /**
     * Values for KEY_DATA_PERSISTENCE.
     */
    static String PERSIST_NONE 					= "none";
    static String PERSIST_IN_FILE  			= "file";
    /**
     * The text that selects PersistenceMode.database is "sqllite", which is not the enum
     * constant's name.
     */
    static String PERSIST_IN_DATABASE     = "sqllite";
    static String PERSIST_IN_MEMORY     	= "memory";

	/**
	 * Configuration settings shared by the Pinpad classes.
	 */
    private static String  restServiceBase1       = null;
    private static String	 restServiceBase2				= null;
    static String		restServiceUri				= null;
    static String    resourcesUrl      		= null;
    static boolean   skipMerchantSplash   	= false;
    static boolean   dumpImageFiles 		= true;
    static PinpadConfig.PersistenceMode persistence        	= PinpadConfig.PersistenceMode.none;
    static String        dataDirectory     			= null;
    /**
     * Stays -1 until the XML supplies an expiration value.
     */
    static int           dataExpiresHours  	= -1;
    /**
     * Both timeouts are in milliseconds, as toLogString labels them: 120000 is two minutes and
     * 15000 is fifteen seconds.
     */
    static long     		timeoutUser 				= 120000;
    public static long     	timeoutSwas   	    = 15000;
    static long          networkAnimationDuration  	= 2000;

    /**
     * Loads the PinpadConfig information from the provided XML parser.
     *
     * The value portions of the key/value pairs are extracted. The
     * string-based values are converted to Java types. Enumerated types
     * are mapped based on the values.
     *
     * @param table The parser over the configuration XML.
     */
    static void load(XmlResourceParser table) throws Exception {
    	/*
    	 * extract <add key,value/> tags
    	 */
        try {
        	if (table != null) {
                // Walks pull-parser events from the current one up to END_DOCUMENT, and acts only
                // on START_TAG events named add.
                for (int event = table.getEventType(); event != XmlPullParser.END_DOCUMENT; event = table.next()) {
                	String token = null;
                    // key and value are declared inside the loop, so each add element starts from
                    // null and cannot reuse values from an earlier element.
                    String key = null;
                    String value = null;
                    if (event == XmlPullParser.START_TAG) {
                    	token = table.getName();
                    	if (token != null && token.equals("add")) {
                           	// Reads only attribute indexes 0 and 1, so key and value may come in
                           	// either order, but a third attribute is never examined.
                           	for (int i = 0; i < 2; i++) {
                               	String attribute = table.getAttributeName(i);
                               	String content = table.getAttributeValue(i);
                               	if (attribute != null && attribute.equals("key")) {
                               		key = content;
                               	}
                               	else if (attribute != null && attribute.equals("value")) {
                               		value = content;
                               	}
                           	}
                            if (key.equals(KEY_RESTSERVICE_BASE_1)) {
                            	restServiceBase1 = value;
                            }
                            else if (key.equals(KEY_RESTSERVICE_BASE_2)) {
                            	restServiceBase2 = value;
                            }
                            else if (key.equals(KEY_RESOURCES_URL)) {
                            	resourcesUrl = value;
                            }
                            else if (key.equals(KEY_SKIP_MERCHANT_SPLASH)) {
                                // parseBoolean gives true only for "true" in any letter case; any
                                // other text, null included, gives false.
                                skipMerchantSplash = Boolean.parseBoolean(value);
                            }
                            else if (key.equals(KEY_TIMEOUT_SWAS)) {
                                // Non-numeric text makes parseLong throw NumberFormatException,
                                // which the catch below logs and rethrows.
                                timeoutSwas = Long.parseLong(value);
                            }
                            else if (key.equals(KEY_TIMEOUT_USER)) {
                                timeoutUser = Long.parseLong(value);
                            }
                            else if (key.equals(KEY_DATA_EXPIRATION)) {
                                dataExpiresHours = Integer.parseInt(value);
                            }
                            else if (key.equals(KEY_DATA_PERSISTENCE)) {
                            	// The text "none" is not accepted here and throws, just like any
                            	// other unrecognised value.
                            	if (value.equals(PERSIST_IN_DATABASE)) {
                                    persistence = PersistenceMode.database;
                                }
                                else if (value.equals(PERSIST_IN_FILE)) {
	                                persistence = PersistenceMode.file;
                                	}
                                else if (value.equals(PERSIST_IN_MEMORY)) {
	                                persistence = PersistenceMode.memory;
                                	}
                                else {
                                	throw new Exception("Invalid configuration value " + value);
                                }
                            }
                            else if (key.equals(KEY_DATA_DIRECTORY)) {
                            	dataDirectory = value;
                            	// The trailing separator lets callers append a file name directly;
                            	// for example, "/data/pinpad" becomes "/data/pinpad/", while
                            	// "/data/pinpad/" is kept as is.
                            	if (!dataDirectory.endsWith(File.separator)) {
                            		dataDirectory = dataDirectory + File.separator;
                            	}
                            }
                            else if (key.equals(KEY_ANIMATION_DURATION)) {
                            	networkAnimationDuration = Long.parseLong(value);
                            }
                            else if (key.equals(KEY_DUMP_IMAGE_FILES)) {
                                dumpImageFiles = Boolean.parseBoolean(value);
                            }
                        }
                    }
                }
        	}
        }
        catch (Exception e) {
        	// Logs under the class's simple name and rethrows the same exception, so settings
        	// already applied from earlier elements stay in place.
        	Log.e(PinpadConfig.class.getSimpleName(), e.getMessage());
        	throw e;
        	}
		// Reached only when parsing finishes without an exception, so the parser is closed on
		// success and left open when one propagates.
		if (table != null) {
			table.close();
			}
        }

    /**
     * Uses the same trailing-separator rule as load; for example, "cache" becomes "cache" followed
     * by File.separator.
     */
    static void setDataDirectory(String path) {
        dataDirectory = (path.endsWith(File.separator)) ? path : path + File.separator;
    	}

	/**
	 * The character at index 14 picks the data center: a session id whose fifteenth character is
	 * '2' resolves to the second base. An id shorter than fifteen characters throws
	 * StringIndexOutOfBoundsException before anything changes.
	 */
	static void setRestServiceBaseUri(String sessionId) throws Exception {
		/*
		 * sessionId[14] is the data center specific identifier
		 */
    	char location = sessionId.charAt(14);
    	// Cleared first, so a rejected location character or a base that was never loaded leaves
    	// restServiceUri null rather than holding an earlier session's value.
    	restServiceUri = null;
    	if (location == '1') {
    		restServiceUri = restServiceBase1;
    	}
    	else if (location == '2') {
    		restServiceUri = restServiceBase2;
    	}
    	else {
    		throw new Exception("Not supported data center '" + location + "'");
    	}
    	// Catches a data center that was selected correctly but whose base value was never loaded
    	// from the XML.
    	if (restServiceUri == null) {
    		throw new Exception("Rest Service Base Uri is NULL");
    	}
	}

    /**
     * Produces a complete string-based dump of the PinpadConfig information.
     *
     * @return The PinpadConfig information.
     */
    static String toLogString() {
        // Builds one line per field, ten in all; restServiceUri and networkAnimationDuration are
        // not included.
        String x = "";
        x += "restServiceBase1: " + restServiceBase1 + "\n";
        x += "restServiceBase2: " + restServiceBase2 + "\n";
        x += "resourcesUrl: " + resourcesUrl + "\n";
        x += "skipMerchantSplash: " + skipMerchantSplash + "\n";
        x += "dumpImageFiles: " + dumpImageFiles + "\n";
        x += "persistence: " + persistence + "\n";
        x += "dataDirectory: " + dataDirectory + "\n";
        x += "dataExpiresHours: " + dataExpiresHours + "\n";
        x += "timeoutUser: " + timeoutUser + " milliseconds\n";
        x += "timeoutSwas: " + timeoutSwas + " milliseconds\n";
        return x;
		}

} /* end-of-class */
