// Stands in for JSONObject of the json.org reference code the app carries in com.wu.util.json
// (beside JSONString and JSONStringer); it hands the parsing on to the platform's org.json.
package com.wu.util.json;

import org.json.JSONException;

public class JSONObject {

	private final org.json.JSONObject object;

	/**
	 * Parses a JSON object from its text.
	 */
	public JSONObject(String source) throws JSONException {
		this.object = new org.json.JSONObject(source);
	}

	/**
	 * The value under the key as a string; throws when the key is missing.
	 */
	public String getString(String key) throws JSONException {
		return object.getString(key);
	}
}
