/*
 * Sends pin-pad requests to a server through a ServiceConnection and turns the replies into
 * strings, PinpadData objects or booleans. Each call builds its URL from baseUrl plus a fixed
 * path, sets the GUID and common headers, sends any body and reads the response code. Most calls
 * pair a ...Once method, which makes one request and reports a -1 response code as the RETRY
 * string, with a wrapper that repeats it until the result is something else or the attempts run
 * out. postPinpadData makes a single attempt. Bodies of 200 replies are read whole into a String
 * by convertStreamToString.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/****
 * RestClient: Implements REST APIs to communicate with the Dalnorex servers.
 */
public class RestClient {
  /**
   * Paths are appended with no separator, so this needs its own trailing slash: "X/" plus
   * "pinpad/post" gives "X/pinpad/post".
   */
  private String baseUrl = null;
  /**
   * The loops test retries++ <= MAX_RETRY_COUNT after each RETRY result, so calls happen with
   * retries at 1, 2, 3 and 4, which is four attempts at most.
   */
  private static final int MAX_RETRY_COUNT = 3;
  /**
   * Returned by the ...Once methods for response code -1; the wrappers retry on it and never pass
   * it on to their callers.
   */
  private static final String RETRY = "RETRY";
  private static final String GUID = "GUID";
  private static final String LOG_TAG = "RestClient";
  
  
  public RestClient(final String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * Returns the 200 body, or null on any other code, on an exception, or when every attempt came
   * back as RETRY.
   */
  public String requestPinPackage(final String guid, final byte[] wrapedCoords, final String format) {
    String retString = null;
    int retries = 1;
    do {
    	retString = requestPinPackageOnce(guid, wrapedCoords, format);

    	if (retString == null || !retString.equals(RETRY)) {
        return retString;
    	}
    	Log.d(LOG_TAG, "requestPinPackage(): retry attempt # " + retries);
    } while (retries++ <= MAX_RETRY_COUNT);
    
    Log.e(LOG_TAG, "requestPinPackage(): tried " + MAX_RETRY_COUNT + " times.");
    return null;
  }

  /**
   * One attempt: POSTs the raw bytes to pinpad/post with only the format parameter and returns the
   * body text, RETRY for code -1, or null otherwise.
   */
  protected String requestPinPackageOnce(final String guid, final byte[] wrapedCoords, final String format) {
    String retString = null;
    ServiceConnection se = null;
    OutputStream os = null;

    try {
      final String targetUrl = restUri(baseUrl + "pinpad/post", format, null);

      Log.d(LOG_TAG, "requestPinPackageOnce() calling Uri: " + targetUrl);

      se = getServiceConnection(targetUrl);
      se.setRequestProperty("User-Agent", "kSOAP/2.0");
      se.setRequestProperty("Content-Type", "binary/octet-stream");
      se.setRequestProperty("Connection", "close");
      // A null payload is sent as an empty body with Content-Length 0.
      se.setRequestProperty("Content-Length", wrapedCoords == null ? "0" : wrapedCoords.length + "");
      se.setRequestProperty(GUID, guid);
      // Method and headers are all set before the first connect, and the body is written and
      // closed before the response is read.
      se.setRequestMethod("POST");
      se.connect();

      os = se.openOutputStream();
      if (wrapedCoords != null) {
        os.write(wrapedCoords, 0, wrapedCoords.length);
      }
      os.flush();
      os.close();
      // Clearing os stops the finally block from closing the stream again; it stays set only if
      // writing failed part way.
      os = null;
      se.connect();

      InputStream is = se.openInputStream();
      int retCode = se.getResponseCode();

      if (retCode == HttpURLConnection.HTTP_OK) {
      	retString = parseString(is);
      } else {
        se.disconnect();
        Log.e(LOG_TAG, "requestPinPackageOnce(): response code " + retCode);
        // Only -1 becomes RETRY; any other non-200 code leaves null, which the wrapper returns
        // without retrying.
        if (retCode == -1) {
        	retString = RETRY;
        }
      }

    } catch (Exception ex) {
      Log.e(LOG_TAG, "requestPinPackageOnce caught exception", ex);

      // Errors from disconnect are swallowed so the method still returns null.
      if (se != null) {
        try {
          se.disconnect();
        } catch (Exception ignored) {
        }
      }
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception e) {
        }
      }

      Log.d(LOG_TAG, "requestPinPackageOnce() returned " + retString);
    }
    return retString;
  }

  /**
   * Parses the final reply into a new PinpadData; gives null if fromXml rejects it or every
   * attempt returned RETRY.
   */
  public PinpadData updateResources(final String who, final String guid, final PinpadData pinpadData, final String dumpFile, final String format) {
  	String retString;
  	int retries = 1;
    do {
    	retString = updateResourcesOnce(who, guid, pinpadData, dumpFile, format);

    	if (retString == null || !retString.equals(RETRY)) {
    		PinpadData retData = new PinpadData();

    		// Any non-RETRY result, null included, is handed to fromXml; on false the object is
    		// disposed before null is returned.
    		if (!retData.fromXml(retString)) {
    			Log.e(LOG_TAG, "updateResources(): bad XML string\n" + retString);
    			retData.dispose();
    			return null;
    		}

    		Log.d(LOG_TAG, "updateResources() returned " + retData.toLogString());
        return retData;
    	}
    	Log.d(LOG_TAG, "requestPinPackage(): retry attempt # " + retries);
    } while (retries++ <= MAX_RETRY_COUNT);
    
    Log.e(LOG_TAG, "requestPinPackage(): tried " + MAX_RETRY_COUNT + " times.");
    return null;
  }

  protected String updateResourcesOnce(final String who, final String guid, final PinpadData pinpadData, final String dumpFile, final String format) {
    String retString = null;
    ServiceConnection se = null;
    OutputStream os = null;
    
    try {
      // These throws happen inside the try, so the method logs, sends nothing and returns null; a
      // null who fails the same way through who.equals.
      if( null == pinpadData ) {
        throw new Exception("pinpadData is null");
      } else if (!who.equals("merchant") && !who.equals("pinpad") && !who.equals("perx")) {
      	throw new Exception(who + " is invalid; pinpad, merchant or perx expected.");
      }

      final String targetUri = restUri(baseUrl + "pinpad/resources/" + who, format, dumpFile);

      Log.d(LOG_TAG, "updateResources() calling Uri: " + targetUri);
      Log.d(LOG_TAG, "updateResources() data: " + pinpadData.toLogString());

      // Content-Length is taken from this byte array, encoded in the platform default charset, so
      // it counts exactly what is written.
      byte[] data = pinpadData.toXml().getBytes();

      se = getServiceConnection(targetUri);
      se.setRequestProperty(GUID, guid);
      se.setRequestProperty("User-Agent", "kSOAP/2.0");
      se.setRequestProperty("Content-Type", "text/xml");
      se.setRequestProperty("Connection", "close");
      se.setRequestProperty("Content-Length", "" + data.length);
      se.setRequestMethod("POST");
      se.connect();

      os = se.openOutputStream();
      os.write(data, 0, data.length);
      os.flush();
      os.close();
      os = null;
      se.connect();

      InputStream is = se.openInputStream();
      int retCode = se.getResponseCode();

      if (retCode == HttpURLConnection.HTTP_OK) {
      	retString = parseString(is);
      } else {
        se.disconnect();
        Log.e(LOG_TAG, "updateResourcesOnce(): response code " + retCode);
        if (retCode == -1) {
        	retString = RETRY;
        }
      }

    } catch (Exception ex) {
      Log.e(LOG_TAG, "updateResources() caught exception " + ex.getMessage(), ex);

      if (se != null) {
        try {
          se.disconnect();
        } catch (Exception ignored) {
        }
      }

    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception ignored) {
        }
      }
    }
    return retString;
  }

  /**
   * No retry loop and no RETRY case: POSTs pinpadData as XML to baseUrl + serviceUrl and parses a
   * 200 reply into a new PinpadData; any other code leaves the result null.
   */
  public PinpadData postPinpadData(final String guid, final PinpadData pinpadData, final String serviceUrl, final String format, final String dumpFile) {
    PinpadData retPinpadData = null;
    ServiceConnection se = null;
    OutputStream os = null;

    try {
      if( null == pinpadData ) {
        throw new Exception("pinpadData is null");
      }

      final String targetUri = restUri(baseUrl + serviceUrl, format, dumpFile);

      Log.d(LOG_TAG, "postPinpadData() Uri: " + targetUri);
      Log.d(LOG_TAG, "postPinpadData() Data: " + pinpadData.toLogString());

      byte[] data = pinpadData.toXml().getBytes();

      se = getServiceConnection(targetUri);
      se.setRequestProperty(GUID, guid);
      se.setRequestProperty("User-Agent", "kSOAP/2.0");
      se.setRequestProperty("Content-Type", "text/xml");
      se.setRequestProperty("Connection", "close");
      se.setRequestProperty("Content-Length", "" + data.length);
      se.setRequestMethod("POST");
      se.connect();

      os = se.openOutputStream();
      os.write(data, 0, data.length);
      os.flush();
      os.close();
      os = null;
      se.connect();

      final InputStream is = se.openInputStream();
      final int retCode = se.getResponseCode();

      if (retCode == HttpURLConnection.HTTP_OK) {
      	String retStr = parseString(is);
      	retPinpadData = new PinpadData();
      	if (!retPinpadData.fromXml(retStr)) {
      		Log.e(LOG_TAG, "Ret Xml:\n" + retStr);
      		throw new Exception("Failed fetching pinpadData from Xml string");
      	}
      }

    } catch (Exception ex) {
      Log.e(LOG_TAG, "postPinpadData() caught exception " + ex.getMessage(), ex);

      if (se != null) {
        try {
          se.disconnect();
        } catch (Exception ignored) {
        }
      }

    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception ignored) {
        }
      }

      Log.d(LOG_TAG, "postPinpadData() returned " + (retPinpadData == null ? "null" : retPinpadData.toLogString()));
    }
    return retPinpadData;
  }

  public boolean cancelSession(final String guid) {
    return delete(guid, "pinpad");
  }


  public boolean resetProfile(final String guid) {
    return delete(guid, "pinpad/user");
  }

	/**
	 * A null pinpadData becomes a null payload, which putStringOnce sends as an empty body.
	 */
	public boolean sendPinPackage(final String guid, final PinpadData pinpadData) {
		return putString(guid, pinpadData == null ? null : pinpadData.toXml(), "pinpad");
	}

  /**
   * The email text itself is the PUT body, still labelled text/xml.
   */
  public boolean addNewUser(String guid, String email) {
    return putString(guid, email, "pinpad/user");
  }

  public boolean updateProfile(String guid) {
    return putString(guid, null, "pinpad/user");
  }


  /**
   * parseBoolean maps "true" to true and both "false" and null to false; running out of attempts
   * also gives false.
   */
  protected boolean putString(final String guid, final String payload, final String url) {
  	String retString;
  	int retries = 1;
    do {
    	retString = putStringOnce(guid, payload, url);

    	if (retString == null || !retString.equals(RETRY)) {
        return Boolean.parseBoolean(retString);
    	}
    	Log.d(LOG_TAG, "putString(): retry attempt # " + retries);
    } while (retries++ <= MAX_RETRY_COUNT);
    
    Log.e(LOG_TAG, "putString(): tried " + MAX_RETRY_COUNT + " times.");
    return false;
  }

  /**
   * One PUT to baseUrl + url with no query parameters; returns "false" on an exception, RETRY for
   * code -1, and "true" for 200.
   */
  protected String putStringOnce(final String guid, final String payload, final String url) {
    String retCode = Boolean.toString(true);
    ServiceConnection se = null;
    InputStream is = null;

    try {
      final String targetUri = baseUrl + url;

      Log.d(LOG_TAG, "putStringOnce()  Uri: " + targetUri);
      Log.d(LOG_TAG, "putStringOnce() Data: " + (payload == null ? "null" : payload));

      se = getServiceConnection(targetUri);
      se.setRequestProperty(GUID, guid);
      se.setRequestProperty("User-Agent", "kSOAP/2.0");
      se.setRequestProperty("Content-Type", "text/xml");
      se.setRequestProperty("Connection", "close");

      // Content-Length must count the encoded bytes, not the characters
      final byte[] data = payload == null ? null : payload.getBytes();
      se.setRequestProperty("Content-Length", data ==  null ? "0" : data.length + "");

      se.setRequestMethod("PUT");
      se.connect();

      final OutputStream stm = se.openOutputStream();

      if (data != null) {
        stm.write(data, 0, data.length);
      }

      stm.flush();
      stm.close();
      se.connect();

      is = se.openInputStream();
      final int responseCode = se.getResponseCode();

      if (responseCode == HttpURLConnection.HTTP_OK) {
      	retCode = Boolean.toString(true);
      } else {
        se.disconnect();
        Log.e(LOG_TAG, "putStringOnce(): response code " + responseCode);
        if (responseCode == -1) {
        	retCode = RETRY;
        }
      }

    } catch (Exception ex) {
      Log.e(LOG_TAG, "putStringOnce() caught exception " + ex.getMessage(), ex);
      retCode = Boolean.toString(false);

      if (se != null) {
        try {
          se.disconnect();
        } catch (Exception ignored) {
        }
      }
    } finally {
      Log.d(LOG_TAG, "putStringOnce() returned " + retCode);

      if (is != null) {
        try {
          is.close();
        } catch (Exception ignored) {
        }
      }
    }

    return retCode;
  }

  /**
   * Same retry and boolean mapping as putString.
   */
  protected boolean delete(final String guid, final String path) {
  	String retString;
  	int retries = 1;
    do {
    	retString = deleteOnce(guid, path);
    	if (retString == null || !retString.equals(RETRY)) {
        return Boolean.parseBoolean(retString);
    	}
    	Log.d(LOG_TAG, "delete(): retry attempt # " + retries);
    } while (retries++ <= MAX_RETRY_COUNT);
    
    Log.e(LOG_TAG, "delete(): tried " + MAX_RETRY_COUNT + " times.");
    return false;
  }

  /**
   * One DELETE with no body and no Content-Type, connected once before reading the response;
   * "false" on an exception, RETRY for code -1.
   */
  protected String deleteOnce(final String guid, final String url) {
    String retCode = Boolean.toString(true);
    ServiceConnection se = null;
    InputStream is = null;

    try {
      final String targetUri = baseUrl + url;

      Log.d(LOG_TAG, "deleteOnce() Uri: " + targetUri);

      se = getServiceConnection(targetUri);
      se.setRequestProperty(GUID, guid);
      se.setRequestProperty("User-Agent", "kSOAP/2.0");
      se.setRequestProperty("Connection", "close");
      se.setRequestMethod("DELETE");
      se.connect();

      is = se.openInputStream();

      final int responseCode = se.getResponseCode();

      if (responseCode == HttpURLConnection.HTTP_OK) {
      	retCode = Boolean.toString(true);
      } else {
        se.disconnect();
        Log.e(LOG_TAG, "deleteOnce(): response code " + responseCode);
        if (responseCode == -1) {
        	retCode = RETRY;
        }
      }

    } catch (Exception ex) {
      Log.e(LOG_TAG, "deleteOnce() caught exception " + ex.getMessage(), ex);
      retCode = Boolean.toString(false);

      if (se != null) {
        try {
          se.disconnect();
        } catch (Exception ignored) {
        }
      }
    } finally {
      Log.d(LOG_TAG, "deleteOnce() returned " + retCode);

      if (is != null) {
        try {
          is.close();
        } catch (Exception ignored) {
        }
      }
    }
    return retCode;
  }

  /**
   * Every request obtains its connection here, so overriding this replaces the transport for all
   * of them.
   */
  protected ServiceConnection getServiceConnection(final String targetUri) throws IOException {
    return new ServiceConnectionSE(targetUri);
  }

  protected static String parseString(final InputStream is) {
    String str = null;
    if (is != null) {
    	str = convertStreamToString(is);
    }
    return str;
  }

	/**
	 * Decodes the collected bytes once, after the last read, so a multi-byte character split
	 * across two 256-byte reads still decodes.
	 */
	protected static String convertStreamToString(InputStream is) {
    String str = null;

    if (is != null) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();

      byte[] data = new byte[256];
      int actual;

      try {
        while ((actual = is.read(data, 0, data.length)) != -1) {
          os.write(data, 0, actual);
        }

        os.flush();

        data = os.toByteArray();
        str = new String(data);

        // If read throws, str stays null; if only close throws, the decoded text is still
        // returned.
        is.close();
      } catch (IOException e) {
        Log.e(LOG_TAG, "convertStreamToString() caught exception " + e.getMessage(), e);

      } finally {
        data = null;
        try {
        	os.close();
        } catch (IOException ignored) {
        }
      }
    }

    return str;
  }

	/**
	 * Appends format, then dump, as given; the separator becomes & after the first. Format "zip"
	 * and dump "d" give "?format=zip&dump=d", null format gives "?dump=d", and both empty leave
	 * the target unchanged.
	 */
	protected String restUri(String targetStr, final String format, final String dump) {
		String retString = targetStr;
		String qualifier = "?";

		if (format != null && format.length() > 0) {
			retString += String.format("%sformat=%s", qualifier, format);
			qualifier = "&";
		}

		if (dump != null && dump.length() > 0) {
			retString += String.format("%sdump=%s", qualifier, dump);
		}
		return retString;
	}
}
