/*
 * Adapts an HttpsURLConnection to the ServiceConnection interface. The constructor opens and
 * configures the connection, and each overriding method forwards to it unchanged. Callers set the
 * method and headers, then connect, write the request through the output stream, and read the
 * reply from the input or error stream.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.PinpadConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ServiceConnectionSE implements ServiceConnection
{
    private HttpsURLConnection connection = null;

    public ServiceConnectionSE(String url, int timeoutSecs) throws IOException
    {
        URL url2 = new URL(url);

        // The URL must open as an HttpsURLConnection, so a plain http URL makes this cast throw
        // ClassCastException.
        connection = (HttpsURLConnection) url2.openConnection();

        // Timeouts are given in seconds and converted to milliseconds, so 30 becomes 30000.
        connection.setConnectTimeout(timeoutSecs*1000);
        connection.setReadTimeout(timeoutSecs*1000);
        connection.setUseCaches(false);
        // Both directions are enabled so that a request body can be written and a response read
        // over the same connection.
        connection.setDoOutput(true);
        connection.setDoInput(true);
    }

    public ServiceConnectionSE(String url) throws IOException {
    	// The configured timeout is cast to int to fit the seconds parameter.
    	this(url, (int)PinpadConfig.timeoutSwas);
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void setRequestProperty(String name, String soapAction) {
        connection.setRequestProperty(name, soapAction);
    }

    @Override
    public void setRequestMethod(String requestMethod) throws IOException {
        connection.setRequestMethod(requestMethod);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        OutputStream out = connection.getOutputStream();
        return out;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        InputStream istr = connection.getInputStream();
        return istr;
    }

    @Override
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }


}
