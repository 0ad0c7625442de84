// Stands in for JSONWriter of the json.org reference code the app carries in com.wu.util.json:
// the base that JSONStringer extends. The app writes no JSON through it, so it holds only the
// state JSONStringer reads.
package com.wu.util.json;

import java.io.Writer;

public class JSONWriter {

	/**
	 * 'i' before any value is written; 'd' once the JSON text is done.
	 */
	protected char mode;

	/**
	 * Receives the JSON text.
	 */
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}
}
