/*
 * Lets the user pick which agent services to filter by on a checkbox screen, and hands the choice
 * back to the calling activity. onCreate reads the incoming string list from the "FILTERED_LIST"
 * extra and binds the eight checkboxes in checkBoxRelated. It then ticks the matching boxes in
 * placeFilteredCheckBoxes, so the binding has to run first or the checkbox fields are still null.
 * The header's right button rebuilds that same list from the current checkbox states, returns it
 * under the same extra key with RESULT_OK, and finishes. The list field is the shared state: it is
 * read when the screen opens and is emptied and refilled when Done is pressed.
 */
package com.wu.activities.findagent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 * The localize and getCurrentApplicationState overrides supply this screen's label keys and its
 * analytics state name to BaseActivity.
 */
public class FindAgentFilter extends BaseActivity {

	CheckBox moneyTransfer_chk;
	CheckBox conviencePay_chk;
	CheckBox mondyOrder_chk;
	CheckBox payment_chk;
	CheckBox paymentsDelivery_chk;
	CheckBox mmT_chk;
	CheckBox quick_chk;
	CheckBox prepaid_chk;
	/**
	 * Holds the caller's list from onCreate onward; the Done handler empties and refills this same
	 * list before putting it in the result intent.
	 */
	ArrayList<String> FILTERED_LIST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_agentfilter_main);

		// Get the filter list passed in the intent
		FILTERED_LIST = getIntent().getStringArrayListExtra("FILTERED_LIST");

		TextView title_hdr = (TextView) findViewById(R.id.header_title);

		// Must run before placeFilteredCheckBoxes, which calls setChecked on the checkbox fields
		// that this call assigns.
		checkBoxRelated();
		placeFilteredCheckBoxes();

		// the done button in the header returns the selected filters
		Button done_btn = (Button) findViewById(R.id.header_right);
		done_btn.setVisibility(View.VISIBLE);
		done_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The list is emptied first so the result holds only the boxes ticked now; for
				// example, an incoming list of two entries with only the money transfer box ticked
				// comes back as just "MONEY_TRANSFER".
				FILTERED_LIST.clear();
				if (FILTERED_LIST != null) {

					// Each ticked box appends one fixed key, in checkbox order; with all eight
					// ticked the list holds eight entries, and with none ticked an empty list is
					// returned.
					if (moneyTransfer_chk.isChecked()) {

						FILTERED_LIST.add("MONEY_TRANSFER");

					}
					if (conviencePay_chk.isChecked()) {

						FILTERED_LIST.add("CONVENIENCE_PAY");

					}
					if (mondyOrder_chk.isChecked()) {

						FILTERED_LIST.add("MONEY_ORDER");

					}
					// payment_chk maps to "QUICK_COLLECT" and quick_chk maps to "BILL_PAY"; the
					// returned keys follow these branches, not the field names.
					if (payment_chk.isChecked()) {

						FILTERED_LIST.add("QUICK_COLLECT");

					}

					if (paymentsDelivery_chk.isChecked()) {
						FILTERED_LIST.add("BILL_PAY_DELIVERY");
					}

					if (mmT_chk.isChecked()) {
						FILTERED_LIST.add("MOBILE_MONEY_TRANSFER");
					}

					if (quick_chk.isChecked()) {
						FILTERED_LIST.add("BILL_PAY");
					}

					if (prepaid_chk.isChecked()) {
						FILTERED_LIST.add("PREPAID_SERVICES");
					}

				}

				// A fresh intent carries the list back to the caller's onActivityResult under the
				// same extra key it was sent with.
				Intent responseDataIntent = new Intent();
				responseDataIntent.putStringArrayListExtra("FILTERED_LIST",
						FILTERED_LIST);
				setResult(RESULT_OK, responseDataIntent);

				finish();
			}
		});
	}

	/**
	 * Looks up each of the eight checkboxes by id and stores it in its field. Each one gets a
	 * listener that passes the box, together with the on or off label resource, to
	 * Utils.checkBoxOnClick or Utils.checkBoxOffClick according to its new state.
	 */
	public void checkBoxRelated() {

		moneyTransfer_chk = (CheckBox) findViewById(R.id.money_trans_chek_btn);
		moneyTransfer_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By the time onClick runs, the box has already toggled, so this branch handles a
				// box that has just become ticked.
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		conviencePay_chk = (CheckBox) findViewById(R.id.conv_pay_chek_btn);
		conviencePay_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}

			}
		});
		mondyOrder_chk = (CheckBox) findViewById(R.id.money_order_chek_btn);
		mondyOrder_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		payment_chk = (CheckBox) findViewById(R.id.payments_chek_btn);
		payment_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		paymentsDelivery_chk = (CheckBox) findViewById(R.id.pay_delivery_chek_btn);
		paymentsDelivery_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		mmT_chk = (CheckBox) findViewById(R.id.mmt_chek_btn);
		mmT_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		quick_chk = (CheckBox) findViewById(R.id.quick_collect_chek_btn);
		quick_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
		prepaid_chk = (CheckBox) findViewById(R.id.pre_paid_chek_btn);
		prepaid_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_on));
				} else {
					Utils.checkBoxOffClick((CheckBox) v, getResources()
							.getString(R.string.check_box_text_off));
				}
			}
		});
	}

	/**
	 * Checks filtered list and make check boxes checked accordingly.
	 */
	public void placeFilteredCheckBoxes() {

		// If the FILTERED_LIST is not empty
		if (FILTERED_LIST.size() != 0) {
			// Each entry is compared with all eight localized labels, fetched through getResString
			// with the same keys localize uses for the row texts. A matching box gets the on
			// treatment and is ticked; an entry that matches no label is ignored.
			for (int i = 0; i < FILTERED_LIST.size(); i++) {

				// Check the box whose localized label matches the list entry
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_moneyTransfer"))) {
					// The on treatment is applied directly because setChecked does not run the
					// click listener attached in checkBoxRelated.
					Utils.checkBoxOnClick(moneyTransfer_chk, getResources()
							.getString(R.string.check_box_text_on));
					moneyTransfer_chk.setChecked(true);
				}
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_conveniencePay"))) {
					Utils.checkBoxOnClick(conviencePay_chk, getResources()
							.getString(R.string.check_box_text_on));
					conviencePay_chk.setChecked(true);
				}
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_moneyOrder"))) {
					Utils.checkBoxOnClick(mondyOrder_chk, getResources()
							.getString(R.string.check_box_text_on));
					mondyOrder_chk.setChecked(true);
				}
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_payments"))) {
					Utils.checkBoxOnClick(payment_chk, getResources()
							.getString(R.string.check_box_text_on));
					payment_chk.setChecked(true);
				}
				if (FILTERED_LIST
						.get(i)
						.toString()
						.equals(getResString("FindAgentLocator_Filter_paymentsDeliveryoption"))) {
					Utils.checkBoxOnClick(paymentsDelivery_chk, getResources()
							.getString(R.string.check_box_text_on));
					paymentsDelivery_chk.setChecked(true);

				}
				if (FILTERED_LIST
						.get(i)
						.toString()
						.equals(getResString("FindAgentLocator_Filter_mobileMoneyTransfer"))) {
					Utils.checkBoxOnClick(mmT_chk, getResources().getString(
							R.string.check_box_text_on));
					mmT_chk.setChecked(true);
				}
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_Paybills"))) {
					Utils.checkBoxOnClick(quick_chk, getResources().getString(
							R.string.check_box_text_on));
					quick_chk.setChecked(true);
				}
				if (FILTERED_LIST.get(i).toString()
						.equals(getResString("FindAgentLocator_Filter_prepaidServices"))) {
					Utils.checkBoxOnClick(prepaid_chk, getResources()
							.getString(R.string.check_box_text_on));
					prepaid_chk.setChecked(true);
				}
			}
		}
	}

	/**
	 * Binds the header, the Done button and each row's text view to string keys through
	 * BaseActivity's internalize helpers; the row keys are the same strings
	 * placeFilteredCheckBoxes compares against.
	 */
	@Override
	protected void localize() {
		/** internalizing the Text View */
		internalizeTextView(R.id.header_title,
				"FindAgentLocator_Filter_filterbyService");
		internalizeButton(R.id.header_right, "done");
		internalizeTextView(R.id.filter_money_txt,
				"FindAgentLocator_Filter_moneyTransfer");
		internalizeTextView(R.id.filter_conve_txt,
				"FindAgentLocator_Filter_conveniencePay");
		internalizeTextView(R.id.filter_moneyorder_txt,
				"FindAgentLocator_Filter_moneyOrder");
		internalizeTextView(R.id.filter_payments_txt,
				"FindAgentLocator_Filter_payments");
		internalizeTextView(R.id.filter_paymentsDelivery_txt,
				"FindAgentLocator_Filter_paymentsDeliveryoption");
		internalizeTextView(R.id.filter_mmt_txt,
				"FindAgentLocator_Filter_mobileMoneyTransfer");
		internalizeTextView(R.id.filter_quick_txt,
				"FindAgentLocator_Filter_Paybills");
		internalizeTextView(R.id.filter_prepaid_txt,
				"FindAgentLocator_Filter_prepaidServices");

	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen to analytics as "FilterByService".
		return ApplicationState.state("FilterByService");
	}

}
