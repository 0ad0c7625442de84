/*
 * Shows one agent's details and map pin, and lets the user share the agent's location or get
 * driving directions to it. onCreate reads the agent index and the searched address from the
 * intent extras, fills the text views, then centres the map on the agent. Both placement methods
 * look the agent up in the shared AgentLocatorList singleton by that index. The directions button
 * starts an AsyncTask that picks a start point (saved address, searched text, or current location)
 * and opens a maps URL, or shows a toast when no location can be found.
 */
package com.wu.activities.findagent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.AgentLocator;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FindAgentDetails extends BaseMapActivity implements View.OnClickListener {
	TextView products, agentName, agentAddress, agentPhone, distance;
	private MapView mapView;
	MapController mc;
	Geocoder geocoder;
	int pos = 1;
	String region[];
	/**
	 * Shared singleton list of search results; agent_position indexes into it directly.
	 */
	private AgentLocatorList agents = AgentLocatorList.getInstance();
	/**
	 * Created in placeAgentDetails, so that method must run before placeAgentInMap, which appends
	 * to it.
	 */
	private List<AgentLocator> showAgents;
	private List<String> productList;
	private Button shareLocationButton, drivingDirectionsButton;
	RelativeLayout hoursLayout;
	AgentLocator agentItem;
	int agent_position;
	private Address myAddressForAgentLocatorSearch;
	String searchedAddress = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_agentdetailsmain);
		// Labels for the four detail regions, loaded from string resources.
		region = new String[4];
		region[0] = getResources().getString(R.string.findagent_details_region_hours);
		region[1] = getResources().getString(R.string.findagent_details_region_get_direction);
		region[2] = getResources().getString(R.string.findagent_details_region_call_number);
		region[3] = getResources().getString(R.string.findagent_details_region_share_loc);
		Button back_btn = (Button) findViewById(R.id.header_back);
		back_btn.setVisibility(View.VISIBLE);	
		back_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});	
		hoursLayout = (RelativeLayout) findViewById(R.id.hours_layout);
		TextView hoursText = (TextView)findViewById(R.id.hours_crntly_txt);
		hoursText.setVisibility(View.GONE);
		// Opens the hours screen, passing the current agent index under the key "agent_Position".
		hoursLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent agentHours = new Intent(FindAgentDetails.this, FindAgentHours.class);
				agentHours.putExtra("agent_Position", agent_position);
				startActivity(agentHours);
			}
		});
		// The index must be read before placeAgentDetails runs, because both lookups use it; a
		// missing extra gives 0.
		Bundle extras = getIntent().getExtras();
		agent_position = extras.getInt("AgentPosition");
		searchedAddress = extras.getString("searchedAddress");
		shareLocationButton = (Button) findViewById(R.id.sharelocation_btn);
		drivingDirectionsButton = (Button) findViewById(R.id.getdirections_btn);
		placeAgentDetails();
		shareLocationButton.setOnClickListener(this);
		drivingDirectionsButton.setOnClickListener(this);		
		myAddressForAgentLocatorSearch = (Address)getIntent().getExtras().getParcelable("myAddressForAgentLocator");
		// The geocoder must exist before the directions task runs, since its onPostExecute uses it
		// to reverse-geocode the current location.
		geocoder = new Geocoder(this, Locale.ENGLISH);
		placeAgentInMap();
	}

	/**
	 * Adds a single pin for the selected agent and centres the map on it. Degrees are scaled to
	 * integer microdegrees as GeoPoint requires, e.g. latitude 40.7128 becomes 40712800; the int
	 * cast drops any further digits.
	 */
	public void placeAgentInMap() {
		for(AgentLocator agent : agents) {
			if (!agent.getNoShow()) {
				showAgents.add(agent);
			}
		}
		agentItem = agents.get(agent_position);
		mapView = (MapView) findViewById(R.id.Agent_mapview);
		mapView.displayZoomControls(false);
		mc = mapView.getController();
		Drawable makerDefault = getResources().getDrawable(R.drawable.wu_agent_pin);
		MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(makerDefault);
		Double lat = Double.valueOf(agentItem.getLatitude());
		Double lon = Double.valueOf(agentItem.getLongitude());
		itemizedOverlay.addOverlayItem(Integer.valueOf((int) (lat * 1E6)), Integer.valueOf((int)(lon * 1E6)), null, makerDefault);
		mapView.getOverlays().add(itemizedOverlay);
		mc.setCenter(new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6)));
		// Forces a redraw so the newly added overlay appears.
		mapView.invalidate();
	}

	/**
	 * Fills the name, address, phone, distance and services views for the agent at agent_position.
	 * Any exception, such as an out-of-range index, stops filling part way and is only logged, so
	 * some views may keep their layout text.
	 */
	public void placeAgentDetails() {
		try {
			agentName = (TextView) findViewById(R.id.Agent_name);
			agentAddress = (TextView) findViewById(R.id.Agent_address);
			agentPhone = (TextView) findViewById(R.id.Agent_phone_number);
			distance = (TextView) findViewById(R.id.miles_input_txt);			
			products = (TextView) findViewById(R.id.services_txt);
			showAgents = new ArrayList<AgentLocator>();
			StringBuilder builder = new StringBuilder();		
			for(AgentLocator agent : agents) {
				if (!agent.getNoShow()) {
					showAgents.add(agent);
				}
			}
			agentItem = agents.get(agent_position);
			productList = new ArrayList<String>();
			productList = agentItem.getListNameProduct();				
			// The label is wrapped in '@' tokens so setSpanBetweenTokens can bold it and strip the
			// tokens afterwards.
			String tempString = "@"+getResString("FindAgentLocator_LocationDetails_services")+":@";
			builder.append(tempString);
			builder.append(" ");
			for (int i = 0; i < productList.size(); i++) {		
				if (productList.get(i) != null) {
					// Title-cases each product and turns underscores into spaces, e.g.
					// "MONEY_TRANSFER" becomes "Money transfer". An empty string makes substring
					// throw, which lands in the catch below.
					builder.append((productList.get(i).substring(0, 1).toUpperCase()+productList.get(i).substring(1).toLowerCase()).replaceAll("_", " "));
					// A comma follows every product except the one at the last index; null entries
					// are skipped.
					if (i == productList.size() - 1) {
						builder.append("");
					} else {
						builder.append(", ");
					}
				}
			}
			agentName.setText(agentItem.getName());	
			String add1 = agentItem.getAddress().addr_line1;
			String add2 = agentItem.getAddress().addr_line2;
			// Missing address lines become empty strings so the text doesn't show "null".
			if (add1 == null ) add1 = "";
			if (add2 == null ) add2 = "";
			agentAddress.setText(add1+" "+add2 + "\r\n"+
					agentItem.getAddress().getCity()+", "+
					agentItem.getAddress().getState()+" "+agentItem.getAddress().getPostalCode());
			agentPhone.setText(agentItem.getContactPhone());
			distance.setText(agentItem.getDistance()+" "+getResString("FindAgentLocator_LocationDetails_miles"));
			String sampleText = builder.toString();
			products.setText(setSpanBetweenTokens(sampleText, "@",new StyleSpan(android.graphics.Typeface.BOLD)));	
		}catch (Exception e) {
			Log.e("","placeAgentDetails Error :"+e.toString());
			Log.e("","agent_position :"+agent_position);
			Log.e("","agents :"+agents);
		}
	}

	@Override
	public void onClick(View callView) {
		switch (callView.getId()) {
		case R.id.sharelocation_btn:
			// If no agent was loaded, the share text stays empty but the chooser still opens.
			String strEmail = "";
			if (agentItem != null) {
				strEmail = agentItem.getName() + "\n" + agentItem.getAddress().getAddrLine()
						+ ", "+ agentItem.getAddress().getCity() +", " + agentItem.getAddress().getState() + "\n" 
						+ getResources().getString(R.string.location_details_text_distance) +agentItem.getDistance() 
						+" "+getResources().getString(R.string.miles) +"\n";			 
				strEmail += " \n"+ getResources().getString(R.string.location_details_services_text) + "\n";
			}
			final Intent emailEditorIntent = new Intent(Intent.ACTION_SEND);
			emailEditorIntent.setType("text/html");
			emailEditorIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
			emailEditorIntent.putExtra(Intent.EXTRA_TEXT, strEmail);
			emailEditorIntent.putExtra(Intent.EXTRA_EMAIL, "");
			// The chooser lets the user pick any app that handles ACTION_SEND with this type.
			startActivity(Intent.createChooser(emailEditorIntent,"E-mail"));
			break;
		case R.id.getdirections_btn:
			new FindAgentDetails.UseCurrentLocationTask(FindAgentDetails.this).execute();			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decides in the background whether directions can be built, and in onPostExecute builds and
	 * opens the directions URL.
	 */
	private class UseCurrentLocationTask extends AsyncTask<Void, Void, Integer> {

		private Location userLocation = null;

		private Activity context_;

		protected UseCurrentLocationTask(Activity ctx) {
			context_ = ctx;			
		}

		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(Void... unused) {
			// Any failure while reading the last known location is treated as having no location.
			userLocation = null;
			try {
				userLocation = Utils.getLastKnownLocation(false, context_, null);
			} catch (Exception e) {
				userLocation = null;
			}
			// Returns 0 when a typed search address exists that isn't the "current location"
			// label, since the user's position isn't needed then. Otherwise it returns 0 if a
			// location was found and 1 if not.
			return ((!Utils.isEmpty(searchedAddress) && !(searchedAddress.equalsIgnoreCase(getResources().getString(R.string.agent_locator_current_location)))) ? Integer.valueOf(0) : Integer.valueOf(userLocation == null ? 1 : 0));
		}

		/**
		 * Result 0 opens directions; result 1 shows a network-problem toast.
		 */
		protected void onPostExecute(Integer what) {
			switch (what) {
			case 0:
				String addr = "http://www.maps.google.com/maps" + "?f=d&saddr=";
				
				String from;
				// The start point is chosen in order: the non-blank address from the intent, then
				// a typed search address, then the current location.
				if (myAddressForAgentLocatorSearch != null
						&& myAddressForAgentLocatorSearch.toString().trim().length() > 0) {
					from = myAddressForAgentLocatorSearch.toString();
				} else if (!Utils.isEmpty(searchedAddress) && 
						!(searchedAddress.equalsIgnoreCase(getResources()
								.getString(R.string.agent_locator_current_location)))) {
					from = searchedAddress;
				} else {
					// reverse geocode the current location, falling back to its coordinates
					from = userLocation.getLatitude() + "," + userLocation.getLongitude();
					try {
						List<android.location.Address> addresses = geocoder.getFromLocation(userLocation.getLatitude(),
								userLocation.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							android.location.Address returnedAddress = addresses.get(0);
							StringBuilder strReturnedAddress = new StringBuilder("");

							// Joins address lines with index below getMaxAddressLineIndex, each
							// followed by a comma. When the geocoder returns no usable lines, from
							// keeps the "lat,lon" text set above.
							for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
								strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
								from = strReturnedAddress.toString();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();				
					}
				}
				// Without an agent address, the URL keeps only its prefix and carries no start or
				// destination.
				if (agentItem != null && agentItem.getAddress() != null) {
					String to = agentItem.getAddress().toString();					
					addr = addr + from + "&daddr=" ;
					addr = addr + to;
				}
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
				startActivity(myIntent);
				break;
			case 1:
				displayToast(getResString("FindAgentLocator_networkProblem"));
				break;
			}
		}
	}
	
	public static CharSequence setSpanBetweenTokens(CharSequence text, String token,	CharacterStyle... cs) {
		// Start and end refer to the points where the span will apply
		int start = 0;
		int end = 0;		
		// Get the index of the start tag
		int tokenLen = token.length();
		start = text.toString().indexOf(token) + tokenLen;
		end = text.toString().indexOf(token, start);
		// If the closing token is missing, end is -1 and the text is returned unchanged.
		if (start > -1 && end > -1) {
			// Copy the spannable string to a mutable spannable string
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			for (CharacterStyle c : cs)
				try {
					// A style that fails to apply is skipped, and the tokens are still deleted.
					ssb.setSpan(c, start, end, 0);
				} catch (Exception e) {
				}
				// Delete the tokens before and after the span
				ssb.delete(end, end + tokenLen);
				ssb.delete(start - tokenLen, start);
				text = ssb;
		}
		return text;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Holds the overlay items for the map pins; createItem and size let ItemizedOverlay read them
	 * back.
	 */
	class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

		public MyItemizedOverlay(Drawable defaultMarker) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so a pin's tip
			// touches the location.
			super(boundCenterBottom(defaultMarker));
		}

		/**
		 * Builds the GeoPoint from microdegree values; the position string becomes the item title.
		 */
		public void addOverlayItem(Integer latitude, Integer longitude,String position, Drawable pin) {
			GeoPoint p = new GeoPoint(latitude, longitude);
			OverlayItem overlayItem = new OverlayItem(p, position, null);
			addOverlayItem(overlayItem, pin);
		}

		public void addOverlayItem(OverlayItem overlayItem) {
			mOverlays.add(overlayItem);
			// populate must follow each addition so ItemizedOverlay reads the new size and items
			// before drawing.
			populate();
		}

		public void addOverlayItem(OverlayItem overlayItem, Drawable marker) {
			overlayItem.setMarker(boundCenterBottom(marker));
			addOverlayItem(overlayItem);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}

		@Override
		public int size() {
			return mOverlays.size();
		}
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("AgentLocationDetails");
	}
	
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "FindAgentLocator_LocationDetails_agentLocationDetails");
		internalizeButton(R.id.header_back, "back");
		internalizeTextView(R.id.hours_txt, "FindAgentLocator_LocationDetails_HoursCurrentlyOpen");
		internalizeTextView(R.id.hours_crntly_txt, "");
		internalizeTextView(R.id.distance_txt, "FindAgentLocator_LocationDetails_distance");
		internalizeTextView(R.id.services_txt, "FindAgentLocator_LocationDetails_services");
		internalizeButton(R.id.getdirections_btn, "FindAgentLocator_LocationDetails_getDirections");
		internalizeButton(R.id.sharelocation_btn, "FindAgentLocator_LocationDetails_shareLocation");
	}
	
	/**
	 * Shows a centred toast built from a custom layout instead of the default toast view.
	 */
	void displayToast(String msg_) {
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(msg_);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
