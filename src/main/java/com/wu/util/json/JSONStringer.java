package com.wu.util.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {

	/**
	 * Create a new JSONStringer.
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> if there was a
	 * problem in the construction of the JSON text (such as the calls to
	 * <code>array</code> were not properly balanced with calls to
	 * <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	public String toString() {
		// Mode 'd' is the only state where the writer output is returned; any other mode gives
		// null.
		return this.mode == 'd' ? this.writer.toString() : null;
	}

}
