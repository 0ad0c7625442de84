package com.wu.util.json;

/**
 * The <code>JSONString</code> interface allows a <code>toJSONString()</code> 
 * method so that a class can change the behavior of 
 * <code>JSONObject.toString()</code>, and <code>JSONArray.toString()</code>.
 * <br>
 * The <code>toJSONString</code> method will be used instead of the default behavior 
 * of using the Object's <code>toString()</code> method and quoting the result.
 */

public interface JSONString {

	/**
	 * get the JSON String for the object implementing this interface
	 * @return String
	 */
	public String toJSONString();

}
