/*
 * Builds an agent finder request around the device's last known location, with a search radius of
 * 5 and up to 50 results sorted by distance.
 */
package com.wu.service.findagent;

import android.content.Context;
import android.location.Location;

import com.wu.model.AgentLocatorFilter;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;
import com.wu.service.sendmoney.ReferenceLocationGpsJson;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * <b>Service Request : <i>AgentFinder</i></b><br/>
 */

public class AgentLocatorRequest extends ExtBaseRequest{

	int max_results;
	ReferenceLocationGpsJson reference_location;
	int search_radius;
	String sort_by;
	
	public AgentLocatorRequest(Context context, AgentLocatorFilter filter, String session)
 {
		super();
		
		this.security.session	= new SessionJson();
		
		this.reference_location = new ReferenceLocationGpsJson();
		this.reference_location.setGeo_coordinates(new com.wu.service.sendmoney.GeoCoordinatesJson());
		// The cast needs the passed Context to be a BaseActivity; any other Context throws
		// ClassCastException here.
		Location loc = Utils.getLastKnownLocation(true, (BaseActivity)context);
		// If no location is known, latitude, longitude and altitude stay unset in the coordinates
		// object.
		if(loc!=null){
			this.reference_location.getGeo_coordinates().setLatitude(loc.getLatitude());
			this.reference_location.getGeo_coordinates().setLongitude(loc.getLongitude());
			this.reference_location.getGeo_coordinates().setAltitude(loc.getAltitude());
			this.reference_location.getGeo_coordinates().setHoriz_accuracy(0d);
			this.reference_location.getGeo_coordinates().setVert_accuracy(0d);
		}
		
		this.search_radius	= 5;
		this.max_results	= 50;
		this.sort_by		= "DISTANCE";
	}
}
