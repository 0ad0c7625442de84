/*
 * Shows the pay-at-agent instruction screen with back and next buttons in its header. Next opens
 * DispatcherActivity with ApplicationConstants.TO_STAGE_TRANSACTION under the "login_key" extra.
 * Back simply closes this screen. localize supplies the texts, and getCurrentApplicationState
 * reports the "Information" state.
 */
package com.wu.activities.payatagent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.ui.BaseActivity;

public class CashAtLocationActivity extends BaseActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_at_location);
		TextView txtViewHeader = (TextView) findViewById(R.id.header_title);

		// make next functional
		Button nextbutton = (Button) findViewById(R.id.header_right);
		nextbutton.setVisibility(View.VISIBLE);
		nextbutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CashAtLocationActivity.this,
						DispatcherActivity.class);
				// This constant under "login_key" is the only data handed to DispatcherActivity;
				// nothing from this screen is passed on.
				intent.putExtra("login_key", ApplicationConstants.TO_STAGE_TRANSACTION);
				startActivity(intent);
			}
		});

		// Back button
		Button backbutton = (Button) findViewById(R.id.header_back);
		backbutton.setVisibility(View.VISIBLE);
		backbutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity started this one, with no result set.
				finish();
			}
		});

	}

	@Override
	protected void localize() {
		// Each call pairs a view id from cash_at_location with a text key, covering the header
		// buttons, the title, the instruction heading, the three step labels and the footer.
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.header_title, "PayAtAgent_payAtAgent");
		internalizeTextView(R.id.cash_at_location_label_main,
				"PayAtAgent_instructionTitle");
		internalizeTextView(R.id.cash_at_location_label_first,
				"PayAtAgent_step1");
		internalizeTextView(R.id.cash_at_location_label_second,
				"PayAtAgent_step2");
		internalizeTextView(R.id.cash_at_location_label_third,
				"PayAtAgent_step3");
		internalizeTextView(R.id.pin_valid_time_txt, "PayAtAgent_footer");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("Information");
	}


}
