/*
 * Keeps a per-request cache of resource files under PinpadConfig.dataDirectory and answers
 * resource requests from that cache, from Base64 data carried in the request, or over HTTP.
 * requestResource first deletes entries marked D, then decodes and writes inline data, then checks
 * N entries against disk. Anything left in the request goes to an HttpResourceLoader thread, whose
 * results come back through consumeResults to be written and forwarded to the request's callback.
 * queryResourcesStatus reports which cached files are still fresh. Paths built from a request id
 * and file name pass isInDataDirectory before a file is deleted, reported as cached or written.
 */
package com.dalnorex.mobile.android.pinpad;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;
import com.dalnorex.mobile.android.pinpad.rest.Branding;
import com.dalnorex.mobile.android.pinpad.rest.PinpadData;
import com.dalnorex.mobile.android.pinpad.rest.Resources;
import com.dalnorex.mobile.utils.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResourcesLoader implements IDalnorexCallback
{
	private static final String LOG_TAG = "ResourcesLoader";
	/**
	 * Values of Branding.command. Only N (keep the cached copy) and D (delete) are tested here;
	 * any other value, null included, is treated as needing data.
	 */
	private static final String INTACT = "N";
	private static final String DELETE = "D";
	private static final String INSERT = "I";
	private static final String UPDATE = "U";
	/**
	 * Formats modification times for Branding.moddate as 14 digits of date and time followed by
	 * the zone offset.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
	
	/**
	 * Set by shutdown and read through isShutdownRequested; both are synchronized, so the flag is
	 * seen across threads.
	 */
	private boolean shutdown = false;
	private String resourcesUrl = null;
	
	public ResourcesLoader(String resourcesUrl)
	{
		this.resourcesUrl = resourcesUrl;
	}
	
	public synchronized void shutdown()
	{
		shutdown = true;
	}
	
	public synchronized boolean isShutdownRequested()
	{
		return shutdown;
	}
	
	public String getResourcesUrl()
	{
		return resourcesUrl;
	}
	
	/**
	 * Returns null when persistence is none, the request folder is missing or empty, no file is
	 * newer than the cutoff, or any exception occurs. Otherwise it returns one Branding per fresh
	 * file, holding its name and formatted modification time.
	 */
	public Resources queryResourcesStatus(String requestId)
	{
		Resources ret = null;
		Date minDate;
		
		try
		{
			if (PinpadConfig.persistence == PinpadConfig.PersistenceMode.none)
			{
				return null;
			}
			else if (PinpadConfig.persistence == PinpadConfig.PersistenceMode.file)
			{
				File[] resourceFiles;
				String requestFolder;
				String moddate;
				long millisNow;
				long millisMin = 0;
				
				if (!requestId.endsWith(File.separator))
				{
					requestId = requestId + File.separator;
				}
				
				requestFolder = PinpadConfig.dataDirectory + requestId;
				resourceFiles = new File(requestFolder).listFiles();
				
				if ((resourceFiles == null) || (resourceFiles.length == 0))
				{
					return null;
				}

				millisNow = System.currentTimeMillis();
				// With dataExpiresHours 24 the cutoff is now minus 86,400,000 ms. With 0 or less
				// the cutoff stays at the epoch, so any file modified after the epoch is reported.
				if (PinpadConfig.dataExpiresHours > 0)
				{
					millisMin = millisNow - PinpadConfig.dataExpiresHours * 60 * 60 * 1000;
				}
				
				minDate = new Date(millisMin);
				ret = new Resources();

				for (File file : resourceFiles)
				{
					Date dt = new Date(file.lastModified());
					
					// Strictly newer than the cutoff; a file modified exactly at the cutoff is
					// left out.
					if (minDate.before(dt))
					{
						moddate = dateFormat.format(dt);
						
						Branding b = new Branding();
						
						b.file = file.getName();
						b.moddate = moddate;
						
						ret.add(b);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.d(LOG_TAG, "queryResourcesStatus() caught exception " + e.getMessage(), e);
			if (ret != null)
			{
				ret.dispose();
				ret = null;
			}
		}
		finally
		{
			// An empty list is turned into null, so callers only have to test for null.
			if ((ret != null) && (ret.size() == 0))
			{
				ret.dispose();
				ret = null;
			}
		}
		
		return ret;
	}
	
	/**
	 * Deletes from disk, and removes from the list, each entry whose command is D, leaving the
	 * rest of pinpadData.resources in place.
	 */
	public void deleteObsoletedResources(String requestId, PinpadData pinpadData)
	{
		Branding b;
		Resources resources;
		String command;
		String resourceUri;
		
		if ((pinpadData == null) || (pinpadData.resources == null) || (pinpadData.resources.size() == 0))
		{
			return;
		}
		
		// deleteResource joins the id directly to the file name, so the id needs a trailing
		// separator. For id abc and file x.png the path becomes dataDirectory + abc/x.png.
		if (!requestId.endsWith(File.separator))
		{
			requestId = requestId + File.separator;
		}
		
		resources = pinpadData.resources;
		// Walks from the end, so removing index i does not shift entries not yet visited.
		for (int i = resources.size() - 1; i >= 0; i--)
		{
			b = resources.get(i);
			command = b.command;
			
			if ((command != null) && command.equals(DELETE))
			{
				resourceUri = b.file;
				deleteResource(requestId, resourceUri);
				resources.remove(i);
			}
		}
	}
	
	protected void deleteObsoletedResources(ResourceRequest request)
	{
		Branding b;
		String requestId;
		String command;
		String resourceUri;
		Resources resources;
		
		if (request == null)
		{
			return;
		}
		
		resources = request.getResources();
		
		if (resources == null)
		{
			return;
		}
		
		// Used as given, with no separator appended, unlike the public overload.
		requestId = request.requestId;
		
		for (int i = resources.size() - 1; i >= 0; i--)
		{
			b = resources.get(i);
			command = b.command;
			
			if ((command != null) && command.equals(DELETE))
			{
				resourceUri = b.file;
				deleteResource(requestId, resourceUri);
				resources.remove(i);
			}
		}
	}
	
	/**
	 * A path that resolves outside the data directory is logged and left alone.
	 */
	protected void deleteResource(String requestId, String resourceUri)
	{
		String fileName = PinpadConfig.dataDirectory + requestId + resourceUri;
		
		if (!isInDataDirectory(fileName))
		{
			Log.e(LOG_TAG, "Resource " + resourceUri + " is outside of the data directory");
			return;
		}
		
		Log.d(LOG_TAG, "Deleting obsoleted resource " + resourceUri);
		
		try
		{
			new File(fileName).delete();
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "deleteResource() caught exception " + e.getMessage(), e);
		}
	}
	
	/**
	 * Synchronized with consumeResults, so a loader thread's consumeResults waits while this call
	 * runs. The request is disposed in the finally block whether or not the call completes.
	 */
	public synchronized void requestResource(ResourceRequest request)
	{
		Log.d(LOG_TAG, "requestResource is called:" + request);
		try
		{
			if (request != null)
			{
				// D entries are removed first, so they are neither served nor fetched.
				deleteObsoletedResources(request);
				
				ResourceResponse response = new ResourceResponse(request.requestId);
				// Runs before the N entries and entries without data are added, so
				// persistResources writes only the decoded inline data.
				processDumpedResources(request, response);
				
				Resources resources = request.getResources();
				for (int i = resources.size() - 1; i >= 0; i--)
				{
					Branding b = resources.get(i);
					String command = b.command;
					String uri = b.file;

					// An "N" entry not found on disk was already added to the response by
					// resourcePersisted.
					if (INTACT.equals(command) && resourcePersisted(uri, response))
					{
						request.remove(i);
					}
					else if (!INTACT.equals(command))
					{
						// Any command other than N, null included, gets an entry holding only the
						// uri, with no data.
						ResourceData rd = new ResourceData(uri);
						response.add(rd);
					}
				}

				// Entries still left in the request need fetching. The response goes to a new
				// thread along with this instance, and the request's callback is kept as the
				// origin.
				if (request.size() != 0)
				{
					response.setOrigin(request.callback);
					Thread t = new Thread(new HttpResourceLoader(this, response));
					Log.d(LOG_TAG, "Scheduled new http resource loader thread " + t.getName());
					t.start();
				}
				else
				{
					// Everything was served locally, so the callback gets the response at once, on
					// this thread.
					if (request.callback != null)
					{
						request.callback.consumeResults(response);
					}
				}
			}
		}
		finally
		{
			if (request != null)
			{
				request.dispose();
			}
		}
	}
	
	/**
	 * Entries with a command other than N and non-empty Base64 bytes are decoded into the
	 * response, removed from the request's list, and then written to disk.
	 */
	protected void processDumpedResources(ResourceRequest request, ResourceResponse response)
	{
		
		if (request == null)
		{
			return;
		}
		
		Resources resources = request.getResources();
		
		if ((resources == null) || (resources.resources == null))
		{
			return;
		}
		
		for (int i = resources.size() - 1; i >= 0; i--)
		{
			Branding b = resources.get(i);
			String command = b.command;
			
			if ((command != null) && !command.equals(INTACT) && (b.bytes != null) && (b.bytes.length() > 0))
			{
				byte[] data = Base64.decode(b.bytes);
				ResourceData rd = new ResourceData(b.file, data);
				response.add(rd);
				resources.remove(i);
			}
		}
		
		persistResources(response);
	}
	
	/**
	 * Always adds an entry for uri to the response. It gets the absolute file name and a true
	 * result only in file mode, when the file is inside the data directory, exists and is
	 * readable.
	 */
	protected boolean resourcePersisted(String uri, ResourceResponse response)
	{
		ResourceData rd = new ResourceData(uri);
		boolean ret = false;
		
		if (PinpadConfig.persistence == PinpadConfig.PersistenceMode.file)
		{
			String requestId = response.getRequestId();
			StringBuilder sb = new StringBuilder(PinpadConfig.dataDirectory);
			sb.append(requestId);
			sb.append(uri);

			File file = new File(sb.toString());
			
			if (isInDataDirectory(sb.toString()) && file.exists() && file.canRead())
			{
				rd.fileName = file.getAbsolutePath();
				ret = true;
			}
		}
		
		response.add(rd);
		
		return ret;
	}

	@Override
	public synchronized void consumeResults(DalnorexResponse response)
	{
		Log.d(LOG_TAG, "consumeResuls() called");
		if (response != null)
		{
			ResourceResponse rr = (ResourceResponse)response;
			
			persistResources(rr);
			
			IDalnorexCallback origin = rr.getOrigin();
			
			if (origin != null)
			{
				origin.consumeResults(response);
			}
			else
			{
				Log.d("ResourceLoader", "origin callback is null");
			}
		}
	}
	
	/**
	 * Writes each entry of the response to dataDirectory + requestId + uri. Any exception,
	 * including one from persistResourceInFile, stops the loop and is stored on the response with
	 * setError.
	 */
	protected void persistResources(ResourceResponse response)
	{
		if ((response == null) || (response.size() == 0))
		{
			return;
		}

		String requestId = response.getRequestId();
		
		try
		{
			String requestFolder = PinpadConfig.dataDirectory + requestId;
			File dir = new File(requestFolder);
			
			// A plain file in the folder's place is deleted. mkdir creates only the last level, so
			// dataDirectory must already exist.
			if (dir.exists())
			{
				if (!dir.isDirectory())
				{
					dir.delete();
				}
			}
			else if (!dir.mkdir())
			{
				throw new Exception("Failed creating directory " + dir.getAbsolutePath());
			}

			for (ResourceData resourceData : response)
			{
				// Files are written in both file and none modes; in any other mode nothing is
				// written.
				if ((PinpadConfig.persistence == PinpadConfig.PersistenceMode.file) ||
					(PinpadConfig.persistence == PinpadConfig.PersistenceMode.none))
				{
					String fileName = requestFolder + resourceData.uri;
					if (!isInDataDirectory(fileName))
					{
						Log.d(LOG_TAG, "Resource " + resourceData.uri + " is outside of the data directory");
						continue;
					}
					resourceData.fileName = fileName;
					Log.d(LOG_TAG, "Persisting resource " + resourceData.uri + " in file " + resourceData.fileName);
					persistResourceInFile(resourceData);
				}
			}
		}
		catch (Exception e)
		{
			Log.d(LOG_TAG, e.getMessage(), e);
			response.setError(e);
		}
	}
	
	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first; for example,
	 * a uri of ../../x resolves outside and fails. The separator appended to base stops a sibling
	 * such as data2 from matching data. An IOException counts as outside.
	 */
	private static boolean isInDataDirectory(String fileName)
	{
		try
		{
			String base = new File(String.valueOf(PinpadConfig.dataDirectory)).getCanonicalPath();
			String target = new File(fileName).getCanonicalPath();
			if (!base.endsWith(File.separator))
			{
				base = base + File.separator;
			}
			return target.startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * An existing file that cannot be written causes an exception; otherwise any old file is
	 * deleted and replaced. Errors while writing are only logged, but an error from close is
	 * thrown.
	 */
	protected void persistResourceInFile(ResourceData resourceData) throws Exception
	{
		File file = new File(resourceData.fileName);
		
		if (file.exists() && !file.canWrite())
		{
			throw new Exception("Cannot write to file " + resourceData.fileName);
		}
		
		if (file.exists())
		{
			file.delete();
		}
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file);
			fos.write(resourceData.data);
			fos.flush();
		}
		catch (Exception e)
		{
			Log.d(LOG_TAG, "caught exception ", e);
		}
		finally
		{
			if (fos != null)
			{
				fos.close();
			}
		}
	}
}
