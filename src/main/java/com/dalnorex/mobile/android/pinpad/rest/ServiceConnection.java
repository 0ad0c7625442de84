/*
 * Transport that RestClient drives in a set order: method and headers, connect, write the body,
 * then response code and stream; a -1 code triggers its retries.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {

	void connect() throws IOException;

	void disconnect() throws IOException;

	int getResponseCode() throws IOException;

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String field, String newValue) throws IOException;

	InputStream getErrorStream();

}
