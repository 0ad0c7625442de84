/*
 * Fetches agent locations near a given point and reports the outcome back to the caller. onCreate
 * reads a latitude, a longitude and a screen name from the intent, builds an AgentLocatorFilter
 * and starts callAgentLocations. The request runs in a BusinessLogicTask whose result goes to the
 * inner MainCallBack. On a failed request, or an exception while handling the result, the activity
 * finishes without setting a result. When no addresses come back it finishes with RESULT_OK, and a
 * non-empty list is shown as suggestions in an info dialog.
 */
package com.wu.activities.findagent;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.AgentLocatorFilter;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;

import java.util.List;

/**
 * The FindAgentServerCalls class will be used for fetch the agent data with
 * given latitude and Longitude
 */

public class FindAgentServerCalls extends BaseActivity {

	private AgentLocatorFilter filter;

	/**
	 * Holds the screen name from the "ScreenName" extra, which getCurrentApplicationState reports.
	 */
	String PageName = null;

	public FindAgentServerCalls() {

	}

	public FindAgentServerCalls(Context context, AttributeSet attrs) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.empty);

		Bundle extras = getIntent().getExtras();
		// Bundle.getDouble returns 0.0 when the "lati" or "long" key is missing.
		Double latitud = extras.getDouble("lati");
		Double longitud = extras.getDouble("long");
		PageName = extras.getString("ScreenName");

		if (latitud != null && longitud != null) {
			filter = new AgentLocatorFilter();
			filter.setLatitude(latitud);
			filter.setLongitude(longitud);

			callAgentLocations();
		}
		// if Location is null display toast
		else {
			final String error = getResString("FindAgentLocator_locationServiceNotAvailable");
			displayToast(error);
			this.finish();
		}
	}

	// To show Toast Message
	void displayToast(String errorMsg) {

		// Inflates the custom toast_layout, puts the message in its textView1, and shows it
		// centred on screen.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);

		text.setText(errorMsg);

		Toast toast = new Toast(FindAgentServerCalls.this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * This method fetches agent locations and map to the model.
	 * 
	 */
	public void callAgentLocations() {
		// The use-location flag is set on the filter before the request, and the session id is
		// read from the Session singleton at call time.
		filter.setUseLocation(true);
		getAgentLocator(filter, Session.getInstance().getSessionId(),
				userLocation);
	}

	private void getAgentLocator(final AgentLocatorFilter filter,
			final String sessionId, final Location userLocation) {

		// The anonymous task's execute runs the service call and hands the returned list to
		// MainCallBack; filter.getAddress() is read when the task is built and is kept by the
		// callback.
		new BusinessLogicTask<List<Address>>(this, new MainCallBack(this,
				filter.getAddress())) {

			@Override
			protected List<Address> execute(RequestService service)
					throws Throwable {
				return service.getAgentLacators(filter, sessionId, userLocation);
			}
		}.execute();
	}

	/**
	 * Passing true sets RESULT_OK before finishing; passing false finishes with whatever result
	 * was set, which is cancelled by default.
	 */
	public void gotoPreviousScreen(boolean toLogin) {
		if (toLogin) {
			setResult(RESULT_OK);
		}

		finish();
	}

	private class MainCallBack extends Callback<List<Address>> {
		private Address address;

		public MainCallBack(BaseActivity context, Address address) {
			super(context);
			this.address = address;
		}

		@Override
		public void onFailure(Throwable t) {
			gotoPreviousScreen(false);
		}

		@Override
		public void onSuccess(List<Address> agent) {
			try {
				if (agent != null && !agent.isEmpty()) {

					// Starts from the suggestions text resource and appends one line per address;
					// for example, state "CA", city "Fresno" and postal code "93701" add "CA,
					// Fresno, 93701" followed by a newline.
					String locationList = getResources().getString(
							R.string.agent_locator_suggestions);

					for (com.wu.service.model.address.Address addr : agent) {
						locationList += addr.getState() + "," + " "
								+ addr.getCity() + "," + " "
								+ addr.getPostalCode() + "\n";
					}
					// This path leaves the activity open behind the dialog; only the empty-list
					// and error paths here call gotoPreviousScreen.
					showInfoDialog(getResources().getString(
							R.string.dialog_button_ok),
							"", locationList, getResources().getString(
									R.string.M2007));

				} else
					gotoPreviousScreen(true);

			} catch (Throwable e) {
				// Any exception while building the text is logged and then handled like a failed
				// request.
				Log.e("Error agent locators", e.getMessage());
				gotoPreviousScreen(false);
			}

		}

	}

	@Override
	protected void localize() {

	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// Returns the state for the screen name sent by the caller, which is null if that extra
		// was absent.
		return ApplicationState.state(PageName);
	}

}
