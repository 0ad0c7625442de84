package com.dalnorex.mobile.android.pinpad;

import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Holds the resource data and errors of a resource request.
*/
public class ResourceResponse extends DalnorexResponse implements Iterable<ResourceData> {

	/**************************************************************** 
	 *
	 * @member error   - The exception encountered processing the response.
	 * @member origin  - The callback associated with the request.
     *
	 ****************************************************************/
	public Throwable error     	  = null;
	private List<ResourceData> resources = null;
	private IDalnorexCallback origin = null;
	private String requestId = null;

	/***********************************************************
	 * 
	 * Creates a new instance of the service response class.
	 * @param uri  - The request URI.
	 * 
	 ***********************************************************/
	public ResourceResponse(String uri) {
		requestId = uri;
	}
	/***************************************************************
	 * 
	 * @return The request URI.
	 * 
	 ***************************************************************/
	public String getRequestId() {
		return requestId;
	}
	/********************************************************************
	 * 
	 * Manages the main error message associated with the request.
	 * 
	 * When an error is already recorded, the new message is nested
	 * with the earlier error as its cause.
	 * 
	 * @param inputerror - The thrown error to address.
	 * 
	 *******************************************************************/
	public void setError(Throwable inputerror) {
		// Errors are chained. The newest message wraps the earlier error as its cause, so the
		// first failure sits at the bottom of the chain.
		if (this.error != null) {
			this.error = new Throwable(inputerror.getMessage(), this.error);
		}
		else {
			this.error = inputerror;
		}
	}
	/**************************************************************************
	 * 
	 * @param resource - The associated resource pair.
	 * 
     **************************************************************************/
	public void add(ResourceData resource) {
		// The list is created on the first add. Until then getResources returns null and size
		// returns 0.
		if (resources == null) {
			this.resources = new ArrayList<ResourceData>();
		}
		this.resources.add(resource);
	}
	/**************************************************************************
	 * 
	 * @return List<ResourceData> - A collection of resource data results.
	 * 
	 **************************************************************************/
	public List<ResourceData> getResources() {
		// This returns the internal list itself, or null when nothing has been added.
		return resources;
	}
	/**************************************************************************
	 * 
	 * @param uri - The associated resource to remove.
	 * 
	 **************************************************************************/
	public void remove(String uri) {
		if (resources != null) {
			for (int i = 0; i < this.resources.size(); i++) {
				ResourceData r = this.resources.get(i);
				if (r.uri.equals(uri)) {
					this.resources.remove(i);
				}
			}
		}
	}
	/************************************************************************
	 * 
	 * @return The size of the collection.
	 * 
	 ************************************************************************/
	public int size() {
		return (this.resources == null) ? 0 : this.resources.size();
	}
	/************************************************************************
	 * 
	 * @param uri - The string-based key value.
	 * @return The resource instance.
	 * 
	 ************************************************************************/
	public ResourceData get(String uri) {
		ResourceData retData = null;
		if (resources != null) {
			for (ResourceData n : resources) {
				// Only the first entry whose uri matches is returned, and null is returned when
				// none match.
				if (n.uri.equals(uri)) {
					retData = n;
					break;
				}
			}
		}
		return retData;
	}
	/************************************************************************
	 *
	 * Removes all resources.
	 *
	 ************************************************************************/
	public void clear() {
		if (this.resources != null) {
			this.resources.clear();
		}
		// After clear the response is in its initial state, with a null list and a size of 0.
		this.resources = null;
	}
	/************************************************************************
	 * 
	 * @return The callback instance.
	 * 
	 ************************************************************************/
	public IDalnorexCallback getOrigin() {
		return this.origin;
	}
	/************************************************************************
	 * 
	 * @param iterator - The associated callback.
	 * 
	 ************************************************************************/
	public void setOrigin(IDalnorexCallback iterator) {
		// Despite its name, the parameter is the callback stored as the origin.
		this.origin = iterator;
	}
	/******************************************************************************
	 * 
	 * {@inheritDoc}.
	 *  
	 ******************************************************************************/
	@Override
	public Iterator<ResourceData> iterator() {
		return (resources == null) ? new ArrayList<ResourceData>().listIterator() : resources.listIterator();
	}

} /* end-of-class */
