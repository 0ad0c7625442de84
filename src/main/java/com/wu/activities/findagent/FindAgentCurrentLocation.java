/*
 * Lets the user find agents around their current position or a typed address, and shows them as
 * pins on a map or as rows in a list. A search sends the text to a geocoder URL on a background
 * thread. The JSON reply is parsed with Gson on the UI thread. Several matches open a suggestions
 * dialog; one match goes to showMapOnScreen, which stores the coordinates and starts
 * FindAgentServerCalls for a result. onActivityResult then rebuilds agentsListData from the shared
 * AgentLocatorList singleton, applying FILTERED_LIST, and redraws the checked segment. The order
 * of agentsListData ties overlay indices and list positions back to AgentLocatorList through each
 * row's mId.
 */
package com.wu.activities.findagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.config.ApplicationConfiguration;
import com.wu.custom.SegmentedControl;
import com.wu.model.AgentLocator;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.service.model.phone.PhoneJson;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FindAgentCurrentLocation extends BaseMapActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a
	 * returning agent search from a returning filter screen.
	 */
	public static int FIND_AGENT_SERVICE_CALL_ACTIVITY = 100;
	public static int FIND_AGENT_FILTER_SCREEN_ACTIVITY = 101;
	ListView location_List;
	RelativeLayout map_Layout;

	RelativeLayout list_Layout;
	SegmentedControl find_Agen_seg_ctrl;
	private LayoutInflater mInflater;

	private MapView mapView;
	MapController mc;
	/**
	 * Product names chosen on the filter screen. An agent is listed only if it offers every one of
	 * them, and an empty list means no filtering.
	 */
	ArrayList<String> FILTERED_LIST = new ArrayList<String>();
	/**
	 * True when the tapped pin is the search or current-location pin rather than an agent; set in
	 * onTap and read by infoMessage.
	 */
	private boolean source = false;
	View popupView;
	Dialog suggessionsDialog = null;
	String searchedAddress;
	EditText SearchAddress;
	GeoPoint p;
	/**
	 * Remembers the selected segment so refreshScreen can re-apply it after another activity
	 * returns.
	 */
	int currentCheckedID = R.id.map_seg_btn;
	private List<String> productList;
	/**
	 * Centre of the current search. Both stay null until a location is found or a geocoder result
	 * is picked.
	 */
	Double latitude;
	Double longitute;
	/**
	 * Rows shown both as list items and as map pins, in the same order, so a list position and an
	 * overlay index point at the same row.
	 */
	Vector<RowData> agentsListData = new Vector<RowData>();
	CustomAdapter agentsListAdaptor = null;
	private ProgressDialog dialog_;
	/**
	 * Search pin position in microdegrees, set by placePinInMap and read by MapOverlay.
	 */
	GeoPoint searchPoint;

	private AlertDialog informationDialog;

	/**
	 * The map controller must exist before useCurrentLocation animates to it. initDialog runs
	 * last, so popupView is still null during the first placePinInMap, and the null check there
	 * covers that case.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findagent_currentlocation);
		map_Layout = (RelativeLayout) findViewById(R.id.map_view_layout);
		list_Layout = (RelativeLayout) findViewById(R.id.list_view_layout);
		location_List = (ListView) findViewById(R.id.Agentlocator_list);
		Button filterButton = (Button) findViewById(R.id.header_filter);
		filterButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(FindAgentCurrentLocation.this, com.wu.activities.findagent.FindAgentFilter.class);
				intent.putStringArrayListExtra("FILTERED_LIST", FILTERED_LIST);
				startActivityForResult(intent, FIND_AGENT_FILTER_SCREEN_ACTIVITY);
			}
		});
		ImageButton currentLocation_Btn = (ImageButton) findViewById(R.id.header_current_location);
		currentLocation_Btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
		        // informationDialog is built by initDialog at the end of onCreate, so it is set
		        // before any click can be handled.
		        if(!informationDialog.isShowing()){
		            informationDialog.show();
		        }
			}
		});
		mapView = (MapView) findViewById(R.id.find_Agent_mapview);
		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoom_layout);
		View zoomView = mapView.getZoomControls();
		zoomLayout.addView(zoomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mapView.displayZoomControls(true);
		mc = mapView.getController();
		mapView.invalidate();
		find_Agen_seg_ctrl = (SegmentedControl) findViewById(R.id.find_agent_segment_ctl);
		find_Agen_seg_ctrl.setOnCheckedChangeListener(this);
		SearchAddress = (EditText) findViewById(R.id.search_address);
		Button search_Btn = (Button) findViewById(R.id.search_button);
		search_Btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				searchedAddress = SearchAddress.getText().toString().trim();
				// Blank input sends no request.
				if (!Utils.isEmpty(searchedAddress)) {
					getLatLongFromGoogleApi(searchedAddress, new MyCallback<FindLocationGoogleResponse>() {

						@Override
						protected void onSuccess(FindLocationGoogleResponse findLocationResponse) {
							if(findLocationResponse!=null&&findLocationResponse.results!=null){
								// Two or more matches go to a chooser dialog and exactly one goes
								// straight to the map. An empty list reaches onFailure in
								// runOnMainThread, so the empty branch here is never the one that
								// reports it.
								if (findLocationResponse.results.size() > 1) {
									createSuggessionsDialog(findLocationResponse);
								} else if (findLocationResponse.results.size() == 0) {
								} else {
									showMapOnScreen(findLocationResponse.results.get(0));
								}
							}
							
						}

						@Override
						protected void onFailure(String message) {
							// onFailure is invoked from runOnMainThread's UI runnable, so this
							// Runnable runs at once on the same thread.
							runOnUiThread(new Runnable(){

								public void run() {
									displayToast(getResString("FindAgentLocator_locationCouldNotFound"));
								
								}
								
							});
							
						}
					});
				}
			}
		});

		useCurrentLocation();
		// This label becomes the title of the self pin. onTap and fetchAgentDetails compare titles
		// against it to recognise that pin.
		searchedAddress=(String) getResources().getString(R.string.agent_locator_current_location);
		// With a known user location and no search coordinates yet, that location gets the pin.
		// Otherwise the stored coordinates are used, and placePinInMap returns without drawing
		// when both are null.
		if(userLocation!=null&&(latitude==null||longitute==null)){
			placePinInMap(userLocation.getLatitude(), userLocation.getLongitude());
		}else{
			placePinInMap(latitude, longitute);
		}
		
		initDialog();
	}
	
	/**
	 * Shows the message in a custom toast layout, centred on screen.
	 */
	void displayToast(String message){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
		                               (ViewGroup) findViewById(R.id.linearLayout1));
	 
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
	 
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}
	
	/**
	 * The positive button fetches the device location and searches agents there; the negative
	 * button only closes the dialog. The balloon view inflated here is the single popupView reused
	 * for every pin.
	 */
	private void initDialog() {

		String message = getResString("FindAgentLocator_AgentLocator_dialog");
		String btn_ok = getResString("FindAgentLocator_AgentLocator_currentLocation");
		String btn_no =getResString("FindAgentLocator_AgentLocator_nocurrentLocation");


		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setMessage(message)
				.setCancelable(false)
				.setNegativeButton(btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getGPSCurrentLocationInfo();
					}
				});
		informationDialog =currentLocationDialog.create();
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.find_agent_details_popup, null);

	}

	/**
	 * The dialog and its cancel button are built only on the first call. Every call rebuilds the
	 * rows, with id equal to the result index and only the name field set to the formatted
	 * address.
	 */
	private void createSuggessionsDialog(final FindLocationGoogleResponse findLocationResponse) {
		if (suggessionsDialog == null) {
			suggessionsDialog = new Dialog(this);
			suggessionsDialog.setContentView(R.layout.findagent_address_suggessions_layout);
			suggessionsDialog.setTitle(getResString("FindAgentLocator_searchDialogTitle"));
			suggessionsDialog.setCancelable(true);
			suggessionsDialog.setCanceledOnTouchOutside(true);

			Button cancelButton = (Button) suggessionsDialog.findViewById(R.id.suggessions_cancel_button);
			cancelButton.setText(getResString("cancel"));

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					suggessionsDialog.cancel();
				}
			});
		}

		Vector<RowData> addressSuggessions = new Vector<RowData>();
		for (int i = 0; i < findLocationResponse.results.size(); i++) {
			RowData rd = new RowData(i, findLocationResponse.results.get(i).formatted_address, null, null, null, null);
			addressSuggessions.add(rd);
		}

		ListView suggesstionList = (ListView) suggessionsDialog.findViewById(R.id.address_suggessions_list);
		CustomAdapter adapter = new CustomAdapter(FindAgentCurrentLocation.this, R.layout.agent_list_row, R.id.agent_Name, addressSuggessions);
		suggesstionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Rows were added in result order, so the clicked position indexes results
				// directly.
				showMapOnScreen(findLocationResponse.results.get(arg2));
				suggessionsDialog.cancel();
			}
		});
		suggesstionList.setAdapter(adapter);
		suggessionsDialog.show();
	}

	/**
	 * Falls back to the last known location. On success it resets searchedAddress to the
	 * current-location label, so fetchAgentDetails clears the search box.
	 */
	private void getGPSCurrentLocationInfo() {
		if (userLocation == null) {
			userLocation = Utils.getLastKnownLocation(false, FindAgentCurrentLocation.this, null);
			Log.v("", "Last known Location = " + userLocation);
		}

		if (userLocation == null) {
			displayToast(getResString("FindAgentLocator_locationCouldNotFound"));
		} else {
			latitude = userLocation.getLatitude();
			longitute = userLocation.getLongitude();
			searchedAddress=(String) getResources().getString(R.string.agent_locator_current_location);
			fetchAgentDetails();
		}

	}

	/**
	 * Only pans the map and fetches no agents. Any Throwable is swallowed, so a failing lookup
	 * leaves the map where it was.
	 */
	public void useCurrentLocation() {
		try {
			Location loc = userLocation;
			if(loc==null){
				loc = Utils.getLastKnownLocation(false, FindAgentCurrentLocation.this, null);
			}
			if (loc != null) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				// Degrees are scaled to microdegrees, e.g. 40.7128 becomes 40712800.
				p = new GeoPoint((int) (lat * 1000000), (int) (lng * 1000000));
				mc.animateTo(p);

			}

		} catch (Throwable t) {
		}

	}

	/**
	 * Only the segmented control is handled. The map segment redraws all pins from agentsListData;
	 * the list segment rebinds the adapter.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (group == find_Agen_seg_ctrl) {
			if (checkedId == R.id.map_seg_btn) {

				map_Layout.setVisibility(View.VISIBLE);
				list_Layout.setVisibility(View.GONE);
				placePinInMap(latitude, longitute);
				currentCheckedID = R.id.map_seg_btn;
			} else if (checkedId == R.id.list_seg_btn) {
				list_Layout.setVisibility(View.VISIBLE);
				map_Layout.setVisibility(View.GONE);
				placeDataIntoList();
				currentCheckedID = R.id.list_seg_btn;
			}
		}
	}

	/**
	 * The adapter is created once over the same agentsListData vector, and the item listener is
	 * registered with it. Later calls only notify it that the vector changed.
	 */
	public void placeDataIntoList() {
		if (agentsListAdaptor == null) {
			agentsListAdaptor = new CustomAdapter(FindAgentCurrentLocation.this, R.layout.agent_list_row, R.id.agent_Name, agentsListData);
			location_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					startAgentDetailsActivity(position);
				}
			});
		} else {
			agentsListAdaptor.notifyDataSetChanged();
		}
		location_List.setAdapter(agentsListAdaptor);

	}

	/**
	 * Every filter must match some product, ignoring case. For filters [A, B] and products [a, c],
	 * A matches, B does not, and the method returns false. An empty filter list returns true.
	 */
	private boolean checkIfFilteredProductExistsWithinAgent(List<String> productList, ArrayList<String> filteredList) {

		for (String filterName : filteredList) {
			boolean filterFound = false;
			for (int productIndex = 0; productIndex < productList.size(); productIndex++) {

				String productName = productList.get(productIndex);
				if (productName.equalsIgnoreCase(filterName)) {
					filterFound = true;
				}
			}

			if (!filterFound) {
				return false;
			}
		}
		return true;
	}

	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * Reuses convertView when given one and caches TextView lookups in a ViewHolder tag. A
		 * null field leaves that TextView's current text unchanged, which is how suggestion rows
		 * show only a name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;
			RowData rowData = getItem(position);

			if (row == null) {
				LayoutInflater inflater = mInflater;
				if(inflater==null){
					mInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				row =   mInflater.inflate(R.layout.agent_list_row, null);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}

			holder = (ViewHolder) row.getTag();

			TextView name = holder.getName();
			if (rowData.aName != null)
				name.setText(rowData.aName);

			TextView address = holder.getAddress();
			if (rowData.aAddress != null)
				address.setText(rowData.aAddress);

			TextView miles = holder.getDistance();
			if (rowData.aDistance != null)
				miles.setText(rowData.aDistance);

			return row;
		}

		/**
		 * Looks up each TextView on its first request and returns the cached view afterwards.
		 */
		private class ViewHolder {

			private View mRow;
			private TextView Name = null;
			private TextView Address = null;
			private TextView Miles = null;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView getName() {
				if (Name == null) {
					Name = (TextView) mRow.findViewById(R.id.agent_Name);
				}
				return Name;
			}

			public TextView getAddress() {
				if (Address == null) {
					Address = (TextView) mRow.findViewById(R.id.agent_address);
				}
				return Address;
			}

			public TextView getDistance() {
				if (Miles == null) {
					Miles = (TextView) mRow.findViewById(R.id.agent_distance);
				}
				return Miles;
			}
		}
	}

	public void onClick(View v) {

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returning from an agent search resets the filter. Returning from the filter screen replaces
	 * it only when data is present, so a cancelled filter keeps the old one. Either way the rows
	 * are rebuilt and the current segment redrawn.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FIND_AGENT_SERVICE_CALL_ACTIVITY) {

			// Clear FILTERED_LIST when coming back from the Find Agent service call
			// and not from the filter screen
			FILTERED_LIST.clear();
		} else if (requestCode == FIND_AGENT_FILTER_SCREEN_ACTIVITY) {

			if (data != null) {
				FILTERED_LIST = data.getStringArrayListExtra("FILTERED_LIST");
			}
		}

		updateDisplayAgentsList();

		refreshScreen();
	}

	/**
	 * Each row's mId is its index in AgentLocatorList, not its position after filtering. If only
	 * agents 0 and 2 pass, rows 0 and 1 carry mId 0 and 2.
	 */
	private void updateDisplayAgentsList() {
		// clear display list first
		agentsListData.clear();

		for (int i = 0; i < AgentLocatorList.getInstance().size(); i++) {

			AgentLocator agentItem = AgentLocatorList.getInstance().get(i);

			boolean isNeedToAdd = true;

			if (FILTERED_LIST.size() != 0) {
				productList = agentItem.getListNameProduct();
				isNeedToAdd = checkIfFilteredProductExistsWithinAgent(productList, FILTERED_LIST);
			}

			if (isNeedToAdd) {
				String agent_name = agentItem.getName();
				// The second address line is appended only when present.
				String agent_location = agentItem.getAddress().addr_line1;
				if (agentItem.getAddress().addr_line2 != null) {
					agent_location += " " + agentItem.getAddress().addr_line2;
				}
				// Builds the distance text as the agent's distance followed by the localized unit
				// label.
				String agent_distance = agentItem.getDistance() + " " + getResString("FindAgentLocator_LocationDetails_miles");
				RowData rd = new RowData(i, agent_name, agent_location, agent_distance, agentItem.getLatitude(), agentItem.getLongitude());
				Log.d("", "added Row: " + agent_name+" "+agentItem.getName());
				agentsListData.add(rd);
			}
		}
	}

	private void refreshScreen() {
		onCheckedChanged(find_Agen_seg_ctrl, currentCheckedID);
	}

	/**
	 * Clears every overlay and adds one item per agent row in agentsListData order, then the
	 * search pin last. Overlay index i below the agent count therefore maps to
	 * agentsListData.get(i). Ends by centring on the search point and zooming to cover all items.
	 */
	public void placePinInMap(Double latitude, Double longitute) {
		if(latitude==null&&longitute==null){
			return;
		}
		// 0 is View.VISIBLE; an open balloon is detached before the overlays are rebuilt.
		if (popupView != null && popupView.getVisibility() == 0) {
			popupView.setVisibility(View.GONE);
			mapView.removeView(popupView);
		}

		// Self location pin
		Drawable makerDefault = this.getResources().getDrawable(R.drawable.wu_agent_pin);

		MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(makerDefault);
		// Others Locations Pins
		Drawable redPin = this.getResources().getDrawable(R.drawable.wu_agent_pin);
		if(mapView.getOverlays().size()>0){
			mapView.getOverlays().clear();
		}
		for (RowData agentItem : agentsListData) {
			// Agent rows must carry numeric coordinate strings; Double.valueOf throws on null or
			// non-numeric text.
			Double lat = Double.valueOf(agentItem.latitude);
			Double lon = Double.valueOf(agentItem.longitude);
			itemizedOverlay.addOverlayItem(Integer.valueOf((int) (lat * 1E6)), Integer.valueOf((int) (lon * 1E6)), agentItem.aName, redPin);
			mapView.getOverlays().add(itemizedOverlay);
		}

		// Scaling to microdegrees turns, for example, 51.5 into 51500000.
		searchPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitute * 1e6));
		itemizedOverlay.addOverlayItem(Integer.valueOf(searchPoint.getLatitudeE6()), Integer.valueOf(searchPoint.getLongitudeE6()), searchedAddress, makerDefault);
		mapView.getOverlays().add(itemizedOverlay);
		mc.setCenter(new GeoPoint((int) (latitude * 1e6), (int) (longitute * 1e6)));
		mc.zoomToSpan(itemizedOverlay.getLatSpanE6(), itemizedOverlay.getLonSpanE6());
	}

	/**
	 * Anchors the shared popupView at the pin, bottom-centred in map mode, so it moves with the
	 * map. For agent pins the overlay index selects the row, whose mId selects the AgentLocator.
	 * For the search pin the new empty AgentLocator is used and the details button is hidden.
	 */
	public void infoMessage(GeoPoint p, final MapView mapView, final int index, String desc) {

		Point selDestinationOffset = new Point();
		mapView.getProjection().toPixels(p, selDestinationOffset);

		TextView description = (TextView) popupView.findViewById(R.id.desc);

		if (desc == null||desc.equalsIgnoreCase("")) {
			description.setText((String) getResources().getString(R.string.agent_locator_current_location));
		}
		description.setText(desc);
		AgentLocator agent = new AgentLocator();
		AgentLocatorList agents = AgentLocatorList.getInstance();
		if (!source) {
			// index is the overlay item index, which follows agentsListData; its mId is the
			// position in AgentLocatorList.
			agent = agents.get(agentsListData.get(index).mId);
		} 

		TextView address1 = (TextView) popupView.findViewById(R.id.address_1);
		address1.setText(agent.getAddress().getAddrLine());

		ImageButton btnDismiss = (ImageButton) popupView.findViewById(R.id.dismiss);
		if (source) {
			btnDismiss.setVisibility(View.GONE);
		} else {
			btnDismiss.setVisibility(View.VISIBLE);
		}

		btnDismiss.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (popupView.getVisibility() == View.VISIBLE) {

					popupView.setVisibility(View.GONE);
					mapView.removeView(popupView);
				}
				// The balloon closes before the details screen opens, so no balloon is left
				// attached when the user comes back.
				startAgentDetailsActivity(index);
			}
		});

		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, p, MapView.LayoutParams.BOTTOM_CENTER);
		params.mode = MapView.LayoutParams.MODE_MAP;
		mapView.addView(popupView, params);

		popupView.setLayoutParams(params);
		popupView.setVisibility(View.VISIBLE);

	}

	/**
	 * Only spaces are encoded, as %20. A non-null dialog_ means a lookup is in flight, and
	 * stopProgressDialog clears it, so only one request runs at a time.
	 */
	protected void getLatLongFromGoogleApi(final String addr, final MyCallback<FindLocationGoogleResponse> myCallback) {

		final String address = addr.replaceAll(" ", "%20");

		// a lookup is already in progress
		if (dialog_ != null) {
			return;
		}
		startProgressDialog();

		new Thread(new Runnable() {

			public void run() {
				StringBuilder stringBuilder = new StringBuilder();
				try {

					HttpPost httppost = new HttpPost(ApplicationConfiguration.getGeocoderUrl(FindAgentCurrentLocation.this) + address
							+ ApplicationConfiguration.DEFAULT_GOOGLE_MAPS_URL_PART2);
					HttpParams httpParameters = new BasicHttpParams();
					// Connect and read timeouts are each 10000 ms.
					int timeoutConnection = 10000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					int timeoutSocket = 10000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					HttpClient client = new DefaultHttpClient(httpParameters);
					stringBuilder = new StringBuilder();
					HttpResponse response = client.execute(httppost);
					Log.v("", "**********************************************");
					Log.v("", "" + response);
					Log.v("", "**********************************************");
					HttpEntity entity = response.getEntity();
					InputStream stream = entity.getContent();
					int b;
					// Reads the body one byte at a time, appending each byte as a char.
					while ((b = stream.read()) != -1) {
						stringBuilder.append((char) b);
					}
				} catch (ClientProtocolException e) {

					Log.e("", "getLocationInfo Error: " + e.toString());
				} catch (IOException e) {

					Log.e("", "getLocationInfo Error: " + e.toString());
				} catch (Exception e) {

					Log.e("", "getLocationInfo Error: " + e.toString());
				}
				// Reached after every exception branch too, with an empty or partial body, so the
				// callback is always driven from here.
				runOnMainThread(stringBuilder.toString(), myCallback);

			}

		}).start();

	}

	/**
	 * An empty body, a parse error or no results lead to onFailure(null). Every branch stops the
	 * progress dialog, which lets the next search start.
	 */
	private void runOnMainThread(final String searchString, final MyCallback<FindLocationGoogleResponse> myCallback) {
		runOnUiThread(new Runnable() {

			public void run() {
				if (!Utils.isEmpty(searchString)) {
					try {
						FindLocationGoogleResponse findLocationResponse = parseFindLocationResponse(searchString);
						Log.e("", "findLocationResponse : " + searchString);
						if (findLocationResponse != null && findLocationResponse.results != null && findLocationResponse.results.size() > 0) {
							myCallback.onSuccess(findLocationResponse);
						} else {
							myCallback.onFailure(null);
						}
					} catch (Exception e) {

						Log.e("", "getLocationInfo Error: " + e.toString());
						myCallback.onFailure(null);
					}
					stopProgressDialog();
				} else {
					stopProgressDialog();
					myCallback.onFailure(null);
				}

			}
		});
	}

	/**
	 * The layout is set after show(). The first Back or Search key press is consumed so the user
	 * cannot dismiss the dialog, while key repeats and other keys pass through.
	 */
	public void startProgressDialog() {
		if (dialog_ == null) {
			dialog_ = new ProgressDialog(this);
		}
		dialog_.show();
		dialog_.setContentView(R.layout.progress_bar);
		TextView splash_txt = (TextView) dialog_.findViewById(R.id.splash_screen_text);
		splash_txt.setText(getResString("progress_msg"));
		dialog_.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
					if (event.getRepeatCount() == 0)
						return true;
				}

				return false;
			}
		});
	}

	/**
	 * Nulling dialog_ is what lets getLatLongFromGoogleApi accept a new search.
	 */
	public void stopProgressDialog() {
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}

	}

	/**
	 * Keeps its own item list. populate() after each add is required by ItemizedOverlay, which
	 * reads items back through createItem and size.
	 */
	class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		private OverlayItem currentFocusedItem;
		private int currentFocusedIndex;

		public MyItemizedOverlay(Drawable defaultMarker) {
			// boundCenterBottom places the marker's bottom centre on the point.
			super(boundCenterBottom(defaultMarker));
		}

		public void addOverlayItem(Integer lat, Integer lon, String title, Drawable altMarker) {
			/* Create GeoPoint and OverlayItem and pass them to another addOverlayItem method */

			GeoPoint point = new GeoPoint(lat, lon);
			OverlayItem overlayItem = new OverlayItem(point, title, null);
			addOverlayItem(overlayItem, altMarker);
		}

		public void addOverlayItem(OverlayItem overlayItem) {
			mOverlays.add(overlayItem);
			populate();
		}

		public void addOverlayItem(OverlayItem overlayItem, Drawable altMarker) {
			overlayItem.setMarker(boundCenterBottom(altMarker));
			addOverlayItem(overlayItem);
		}

		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}

		public int size() {
			return mOverlays.size();
		}

		/**
		 * Treats the pin as the search pin when its title equals searchedAddress or the
		 * current-location label, so an agent with such a name is treated the same way. It closes
		 * any open balloon, pans to the pin and opens a new balloon.
		 */
		@Override
		public boolean onTap(final int index) {

			OverlayItem item = mOverlays.get(index);
			OverlayItem item1 = createItem(index);
			currentFocusedIndex = index;

			if (getItem(index).getTitle().equalsIgnoreCase(searchedAddress)
					|| getItem(index).getTitle().equalsIgnoreCase((String) getResources().getString(R.string.agent_locator_current_location))) {
				source = true;
			} else {
				source = false;
			}

			GeoPoint p = item.getPoint();
			String desc = getItem(index).getTitle();
			if (popupView.getVisibility() == View.VISIBLE) {
				popupView.setVisibility(View.GONE);
				mapView.removeView(popupView);
			}

			popupView.setOnTouchListener(createBalloonTouchListener());


			animateTo(index, item1.getPoint());
			infoMessage(p, mapView, index, desc);

			return true;
		}

		protected void animateTo(int index, GeoPoint center) {
			mc.animateTo(center);
		}

		protected boolean onBalloonTap(int index, OverlayItem item) {
			currentFocusedItem = item;
			return true;
		}

		/**
		 * A tap on the map closes the balloon; super still handles hits on items.
		 */
		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			if (popupView.getVisibility() == View.VISIBLE) {
				popupView.setVisibility(View.GONE);
				mapView.removeView(popupView);
			}

			return super.onTap(p, mapView);
		}

		/**
		 * Hides the balloon on any touch. It returns false, so the touch is not consumed.
		 */
		private View.OnTouchListener createBalloonTouchListener() {
			return new View.OnTouchListener() {
				float startX;
				float startY;

				public boolean onTouch(View v, MotionEvent event) {
					if (popupView.getVisibility() == View.VISIBLE) {

						popupView.setVisibility(View.GONE);
						mapView.removeView(popupView);
					}

					return false;
				}
			};
		}
	}

	/**
	 * Coordinates arrive as strings and are parsed to Double before the agent search starts.
	 */
	void showMapOnScreen(Result address) {
		searchedAddress = address.formatted_address;
		latitude = Double.valueOf(address.geometry.location.lat);
		longitute = Double.valueOf(address.geometry.location.lng);
		fetchAgentDetails();
	}

	/**
	 * The search box is cleared for the current-location label and shows the address otherwise.
	 * ScreenName follows the visible layout and is left out when neither is shown. The result
	 * returns with FIND_AGENT_SERVICE_CALL_ACTIVITY, which resets the filter.
	 */
	void fetchAgentDetails() {
		if (searchedAddress.equalsIgnoreCase((String) getResources().getString(R.string.agent_locator_current_location))) {
			SearchAddress.setText("");
		} else {
			SearchAddress.setText(searchedAddress);
		}
		Intent fetchAgentDetails = new Intent(FindAgentCurrentLocation.this, FindAgentServerCalls.class);
		fetchAgentDetails.putExtra("lati", latitude);
		fetchAgentDetails.putExtra("long", longitute);
		if(map_Layout.isShown()){
			fetchAgentDetails.putExtra("ScreenName", "AgentsMap");
		}else if(list_Layout.isShown()){
			fetchAgentDetails.putExtra("ScreenName", "AgentsList");
		}
		fetchAgentDetails.putExtra("searchOption", "SEARCH_FOR_ADDRESS");
		startActivityForResult(fetchAgentDetails, FIND_AGENT_SERVICE_CALL_ACTIVITY);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(SearchAddress.getWindowToken(), 0);

	}

	/**
	 * Gson fills fields by name: results, formatted_address and geometry.location.lat/lng. Pretty
	 * printing affects only output, and none of the target classes has a PhoneJson field.
	 */
	private FindLocationGoogleResponse parseFindLocationResponse(final String responseString) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		Gson gson = gsonBuilder.registerTypeAdapter(PhoneJson.class, new PhoneJson.Serializer()).create();
		FindLocationGoogleResponse responseObject = gson.fromJson(responseString, FindLocationGoogleResponse.class);
		return responseObject;
	}

	/**
	 * Shared row type for agents and address suggestions. mId is an AgentLocatorList index for
	 * agents and a results index for suggestions.
	 */
	private class RowData {
		protected int mId;
		protected String aName;
		protected String aAddress;
		protected String aDistance;
		protected String latitude;
		protected String longitude;
		protected String distance;

		RowData(int id, String name, String address, String distance, String latitude, String longitude) {
			mId = id;
			aName = name;
			aAddress = address;
			aDistance = distance;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public String toString() {
			return mId + " " + aName + " " + aAddress + " " + aDistance;
		}

	}

	/**
	 * Passes the row's mId, so the details screen gets the AgentLocatorList index rather than the
	 * filtered position.
	 */
	private void startAgentDetailsActivity(int position) {
		if (agentsListData != null && agentsListData.size() >= position) {
			Intent agentDetails = new Intent(FindAgentCurrentLocation.this, FindAgentDetails.class);
			agentDetails.putExtra("AgentPosition", agentsListData.get(position).mId);
			agentDetails.putExtra("searchedAddress", searchedAddress);
			startActivity(agentDetails);
		}
	}

	/**
	 * Gson target shapes for the geocoder reply; lat and lng are kept as strings.
	 */
	class Result {
		Geometry geometry;
		String formatted_address;
	}

	class Geometry {
		GeoLocation location;
	}

	class GeoLocation {
		String lng;
		String lat;
	}

	class FindLocationGoogleResponse {
		public ArrayList<Result> results;
	}

	/**
	 * The page name follows whichever layout is visible and is null when neither is shown.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		String pageName = null;
		if(map_Layout.isShown()){
			pageName = "AgentsMap";
		}else if(list_Layout.isShown()){
			pageName = "AgentsList";
		}
		return ApplicationState.state(pageName);
	}
	
	/**
	 * Draws the map_overlay bitmap with its top-left corner 50 pixels above searchPoint's screen
	 * position; searchPoint must already be set by placePinInMap.
	 */
	class MapOverlay extends Overlay {

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

			super.draw(canvas, mapView, shadow);
			Point screenPts = new Point();
			mapView.getProjection().toPixels(searchPoint, screenPts);

			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_overlay);
			canvas.drawBitmap(bmp, screenPts.x, screenPts.y - 50, null);
			return true;
		}
	}

	/**
	 * Applies localized strings, looked up by key, to the search hint and the filter, map and list
	 * buttons.
	 */
	@Override
	protected void localize() {
	
		internalizeHintEditText(R.id.search_address, "FindAgentLocator_search_title");
		internalizeButton(R.id.header_filter, "FindAgentLocator_AgentLocator_filter");
		internalizeButton(R.id.map_seg_btn, "FindAgentLocator_AgentLocator_map");
		internalizeButton(R.id.list_seg_btn, "FindAgentLocator_AgentLocator_list");
		
	}
}
