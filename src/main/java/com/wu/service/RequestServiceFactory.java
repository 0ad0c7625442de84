/*
 * Hands out one RequestServiceJsonImpl shared by the whole process, built lazily on the first
 * call, and points its context at the calling activity on every call.
 */
package com.wu.service;

import android.preference.PreferenceManager;

import com.wu.service.json.RequestServiceJsonImpl;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;

/**
 * Factory that provides service access
 */
public class RequestServiceFactory {
	
	private static RequestService jsonService;
	
	
	private RequestServiceFactory()
    {
        // Pure static class, constructor should be hidden
    }
	
	public static RequestService getServiceInstance(BaseActivity context)
	{

		Log.v("", "RequestServiceFactory -context = "+context);
		
		PreferenceManager.getDefaultSharedPreferences(context);
		
		// Only the first caller's activity reaches the constructor; later callers reuse the same
		// object and only change its context below.
		if(jsonService==null){
			jsonService = new RequestServiceJsonImpl(context);
		}
		
          jsonService.setContext(context);		
		  return jsonService;
	}

}
