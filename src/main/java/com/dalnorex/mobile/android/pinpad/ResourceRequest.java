package com.dalnorex.mobile.android.pinpad;

import com.dalnorex.mobile.android.pinpad.rest.Branding;
import com.dalnorex.mobile.android.pinpad.rest.Resources;

import java.io.File;
import java.util.List;

/**
 * This gathers the Branding resources for one request. The list is created on the first add, and
 * requestId always ends with a separator.
 */
public class ResourceRequest {
	/********************************************************************
	 * 
	 * The provider defined value provided with the callback for
	 * further qualification.
	 *
	 * @member requestId - The request URI, ending with a separator.
	 * 
	 ********************************************************************/
	public int            result   = 0;
	public IDalnorexCallback callback = null;
	public String         requestId = null;
	private Resources     resources = null;
	 
	/*********************************************************************
	 * 
	 * @param uri - The URI used to represent the request.
	 * 
	 *********************************************************************/
	public ResourceRequest(String uri) {
		// For example, "res/brand" becomes "res/brand/", while "res/brand/" stays unchanged.
		requestId = (uri.endsWith(File.separator)) ? uri : uri + File.separator;
	}
	/*****************************************************************************
	 * 
	 * @return Resources - The branding resources.
	 * 
	 ****************************************************************************/
	public Resources getResources() {
		return resources;
	}
	/***************************************************************************
	 * 
	 * @param resource - The new resource to add to the list of resources.
	 * 
	 *******************************************************************************/
	public void add(Branding resource) {
		// The list is created lazily, so getResources returns null until the first add.
		if (resources == null) {
			resources = new Resources(); 
		}	
		resources.add(resource);
	}
	/********************************************************************
	 * 
	 * @param resourcelist - The new resource list to add to the existing list of resources.
	 * 
	 ********************************************************************/
	public void add(List<Branding> resourcelist) {
		if (resources == null) {
			resources = new Resources(); 
		}	
		resources.add(resourcelist);
	}
	/********************************************************************
	 * 
	 * @param index - The index of the resource.
	 * @return - The filename associated with the resources data.
	 * 
	 ********************************************************************/
	public String getFileName(int index) {
		String ret = null;
		if (resources != null) {
			Branding r = resources.get(index);
			if (r != null) {
				ret = r.file;
			}
		}
		return ret;
	}
	/********************************************************************
	 * 
	 * @param index - The file list entry to remove.
	 * 
	 ********************************************************************/
	public void remove(int index) {
		if (resources != null) {
			resources.remove(index);
		}
	}
	/********************************************************************
	 * 
	 * @return The current number of resources.
	 * 
	 ********************************************************************/
	public int size() {
		// A request that has had nothing added reports 0 rather than failing.
		return (resources == null) ? 0 : resources.size();
	}
	/********************************************************************
	 * 
	 * Disposes the request instance.
	 * 
	 ********************************************************************/
	public void dispose() {
		if (resources != null) {
			resources.dispose();
		}
		// After dispose, a later add starts a fresh list.
		resources = null;
	}

} /* end-of-class */
