/*
 * Builds an agent finder request centred on one point: either the device's last known location or
 * the latitude and longitude held in an AgentLocatorFilter. Each constructor creates a new session
 * holder and a reference location with empty coordinates, fills those coordinates, then sets a
 * search radius of 5 and a limit of 50 results.
 */
package com.wu.service.findagent;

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

public class AgentLocatorGpsRequest extends ExtBaseRequest{

	int max_results;
	ReferenceLocationGpsJson reference_location;
	int search_radius;
	String sort_by;
	
	public AgentLocatorGpsRequest(BaseActivity context, String session)
 {
		super();
		
		this.security.session	= new SessionJson();
		
		this.reference_location = new ReferenceLocationGpsJson();
		this.reference_location.setGeo_coordinates(new com.wu.service.sendmoney.GeoCoordinatesJson());
		Location loc = Utils.getLastKnownLocation(true, context);
		// When no location is known, the coordinates object is still attached, just with none of
		// its values set.
		if(loc!=null){
		this.reference_location.getGeo_coordinates().setLatitude(loc.getLatitude());
		this.reference_location.getGeo_coordinates().setLongitude(loc.getLongitude());
		this.reference_location.getGeo_coordinates().setAltitude(loc.getAltitude());
		// Both accuracies are sent as 0 rather than read from the Location.
		this.reference_location.getGeo_coordinates().setHoriz_accuracy(0d);
		this.reference_location.getGeo_coordinates().setVert_accuracy(0d);
		}
		
		this.search_radius	= 5;
		this.max_results	= 50;
		this.sort_by		= "DISTANCE";
	}


	/**
	 * Takes its coordinates from the filter; this constructor sets no altitude, accuracies or sort
	 * order.
	 */
	public AgentLocatorGpsRequest(BaseActivity context, AgentLocatorFilter filter, String session) {
		super();
		
		this.security.session			= new SessionJson();
		this.reference_location			= new ReferenceLocationGpsJson();
		this.reference_location.setGeo_coordinates(new com.wu.service.sendmoney.GeoCoordinatesJson());
		this.reference_location.getGeo_coordinates().setLatitude(filter.getLatitude());
		this.reference_location.getGeo_coordinates().setLongitude(filter.getLongitude());
		this.search_radius	= 5;
		this.max_results	= 50;
	}
}
