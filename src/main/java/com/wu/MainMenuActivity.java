/*
 * Shows the home menu and sends each of its seven buttons to a screen. Send money, pay bills and
 * my profile go through DispatcherActivity with an int "login_key" that names the target. The
 * other four buttons open their screen directly, and three of those first store an analytics
 * context name in the shared ApplicationStateStore. Button and title texts are filled in localize
 * from downloaded label keys.
 */
package com.wu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbetia.android.mtapp.R;
import com.wu.activities.estimateprice.EstimatePriceActivity;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.activities.payatagent.CashAtLocationActivity;
import com.wu.activities.tracktransfer.TrackTransferDetailsActivity;
import com.wu.analytics.AnalyticsConstants;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.ui.BaseActivity;

/**
 * The home screen: one entry for each job the app offers from its start.
 */
public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All seven buttons share this activity as their one listener, so onClick tells them apart
		// only by view id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		findViewById(R.id.main_menu_send_money).setOnClickListener(this);
		findViewById(R.id.main_menu_pay_bills).setOnClickListener(this);
		findViewById(R.id.main_menu_estimate_price).setOnClickListener(this);
		findViewById(R.id.main_menu_find_agent).setOnClickListener(this);
		findViewById(R.id.main_menu_track_transfer).setOnClickListener(this);
		findViewById(R.id.main_menu_pay_at_agent).setOnClickListener(this);
		findViewById(R.id.main_menu_my_profile).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the seven ids above are registered, so the default branch is in practice the My
		// Profile button.
		switch (v.getId()) {
		case R.id.main_menu_send_money:
			intent = dispatch(ApplicationConstants.TO_TRANSACTION_DETAILS);
			break;
		case R.id.main_menu_pay_bills:
			intent = dispatch(ApplicationConstants.TO_BILL_PAY);
			break;
		case R.id.main_menu_estimate_price:
			// The context name is stored in the singleton before startActivity, so it is already
			// set when the next screen starts.
			ApplicationStateStore.getInstance().setCurrentContext("EstimatePrice");
			intent = new Intent(this, EstimatePriceActivity.class);
			break;
		case R.id.main_menu_find_agent:
			ApplicationStateStore.getInstance().setCurrentContext("FindAgent");
			intent = new Intent(this, FindAgentCurrentLocation.class);
			break;
		case R.id.main_menu_track_transfer:
			ApplicationStateStore.getInstance().setCurrentContext("TrackTransfer");
			intent = new Intent(this, TrackTransferDetailsActivity.class);
			break;
		case R.id.main_menu_pay_at_agent:
			// Unlike the three cases above, this one leaves the stored context as it was.
			intent = new Intent(this, CashAtLocationActivity.class);
			break;
		default:
			intent = dispatch(ApplicationConstants.TO_MY_PROFILE);
			break;
		}
		// Every branch assigns intent, so it is never null here.
		startActivity(intent);
	}

	/**
	 * Builds an intent whose only extra is the int "login_key". Screens later in the flow read it
	 * with getIntExtra("login_key", 0) and pass it on.
	 */
	private Intent dispatch(int loginKey) {
		Intent intent = new Intent(this, DispatcherActivity.class);
		intent.putExtra("login_key", loginKey);
		return intent;
	}

	@Override
	protected void localize() {
		// Each key is looked up in the downloaded labels; the ids match the buttons wired in
		// onCreate.
		internalizeTextView(R.id.header_title, "mainMenu_mainMenu");
		internalizeButton(R.id.main_menu_send_money, "SendMoney_SendMoney");
		internalizeButton(R.id.main_menu_pay_bills, "BillPay_PayBill");
		internalizeButton(R.id.main_menu_estimate_price, "EstimatePrice_PriceEstimate");
		internalizeButton(R.id.main_menu_find_agent, "FindAgentLocator_FindAgent");
		internalizeButton(R.id.main_menu_track_transfer, "TrackaTransfer_TrackaTransfer");
		internalizeButton(R.id.main_menu_pay_at_agent, "PayAtAgent_payAtAgent");
		internalizeButton(R.id.main_menu_my_profile, "mainMenu_myprofile");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state(AnalyticsConstants.PageNameMainMenu);
	}
}
