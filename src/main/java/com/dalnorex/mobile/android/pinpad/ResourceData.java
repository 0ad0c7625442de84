package com.dalnorex.mobile.android.pinpad;

/*
 * Provides resource data associated with a URI
 */
public class ResourceData {
	/*************************************************************
	 *
	 * @member uri     - The document URI associated with the data.
	 * @member data    - The resource document data.
	 *************************************************************/
	public String   uri      = null;
	/**
	 * fileName is set only by the (uri, fileName) constructor. In that case data stays null.
	 */
	public String   fileName = null;
	public byte[]   data     = null;

	/***********************************************************/
	public ResourceData(String uri, String fileName) {
		this.uri = uri;
		this.fileName = fileName;
	}
	/***********************************************************/
	public ResourceData(String uri, byte[] data) {
		this.uri  = uri;
		this.data = data;
	}
	/***********************************************************/
	public ResourceData(String uri) {
		// The cast selects the byte[] constructor over the String one, so fileName stays null.
		this(uri, (byte[]) null);
	}
	/**************************************************************************
	 * Releases the data and the URI.
	 */
	public void clear() {
		// fileName is left as it is.
		data = null;
		uri = null;
	}

} /* end-of-class */
