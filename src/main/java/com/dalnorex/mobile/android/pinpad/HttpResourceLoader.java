/*
 * Runs on its own thread to fill each ResourceData in a ResourceResponse with bytes downloaded
 * from PinpadConfig.resourcesUrl plus the item's uri. Items that already have a fileName are
 * skipped. A shutdown request from the parent stops the loop, and so does the first failed
 * download. In both cases the whole response, partly filled or not, is then passed to
 * parent.consumeResults. A Throwable thrown along the way is stored on the response with setError,
 * and consumeResults is not reached in that case.
 */
package com.dalnorex.mobile.android.pinpad;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Download resources via http.
 * 1. Iterate ResourceData collection and have every item loaded to ResourceData.data field
 */
public class HttpResourceLoader implements Runnable {

	/** parent of this thread */
	private ResourcesLoader parent = null;
	/** Collection of resources to load */
	private ResourceResponse response = null;

	/**
	 * @param parent
	 * @param response
	 */
	public HttpResourceLoader(ResourcesLoader parent, ResourceResponse response) {
		this.parent   = parent;
		this.response = response;
	}

	@Override
	public void run() {

		try {
			if (response != null) {

				Log.d(Thread.currentThread().getName(), "Starting loop of processsing " + response.size() + " resources");

				for (ResourceData resource: response) {

					// The check runs before each item, so a download already in progress completes
					// first.
					if (parent.isShutdownRequested())
						break;

					if (resource.fileName != null) {
						Log.d(Thread.currentThread().getName(), "Skeeping resource " + resource.uri + ": it persisted in file " + resource.fileName);
					}
					else
					if (!LoadResource(resource)) {
						// The remaining items are left with their data unset, but consumeResults
						// below still runs.
						break;
					}

				} // for (resource...)

				parent.consumeResults(response);
			}
		} catch (Throwable t) {
			Log.e(Thread.currentThread().getName(), "caught throwable", t);
			response.setError(t);
		}
	}

	/**
	 * Load this resource to memory as byte[]
	 * @param resource
	 * @return false to indicate that it's not worth continuing with this loader thread.
	 */
	private boolean LoadResource(ResourceData resource) {

		boolean isOk = true;

		long beginMillis = System.currentTimeMillis();

		// The uri is appended as it is, with no separator added, so the configured base must end
		// the way the uri expects.
		final String strUrl = PinpadConfig.resourcesUrl + resource.uri;
		try {
			Log.d(Thread.currentThread().getName(), "Loading resource " + strUrl);
			URL url = new URL(strUrl);
			URLConnection urlConnection = url.openConnection();

			long endMillis = System.currentTimeMillis();
			long duration = endMillis - beginMillis;
			beginMillis = endMillis;
			Log.d("LoadResource", "Opened connection. Time: " + duration + " millisecs.");
			// A URLConnection connects in getInputStream, not in openConnection, so a timeout set
			// here still covers the connect.
			urlConnection.setConnectTimeout((int)PinpadConfig.timeoutSwas);
			InputStream is = urlConnection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			endMillis = System.currentTimeMillis();
			duration = endMillis - beginMillis;
			beginMillis = endMillis;
			Log.d("LoadResource", "Got input stream. Time: " + duration + " millisecs.");

			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			int current = 0;
			// Reads one byte at a time through the buffered stream. The buffer starts at 1024
			// bytes and grows as needed.
			while ((current = bis.read()) != -1) {
				baf.append((byte)current);
			}

			resource.data = baf.toByteArray();
			duration = System.currentTimeMillis() - beginMillis;
			Log.d("LoadResource", "Read " + resource.data.length + " bytes. Time: " + duration + " millisecs.");
		} catch (Exception e) {
			Log.e(Thread.currentThread().getName(), "caught exception", e);
			// Any failure, including a bad URL or a timeout, returns false and ends the caller's
			// loop.
			isOk = false;
		}

		return isOk;
	}

}
