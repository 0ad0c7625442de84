/*
 * Shows an error screen chosen from the TransactionFlow.accuResult code, followed by a read-only
 * summary of the pending transaction. The summary is built from TransactionFlow, UserInfo and
 * WUDatabaseResolver lookups. Amounts come as long values in hundredths and are divided by 100
 * before Utils.decimalFormat formats them. The header back button is hidden and the first back key
 * press is consumed, so the screen offers no backward step.
 */
package com.wu;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class DalnorexErrorsActivity extends BaseActivity {

	@Override
	protected void localize() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalnorex_errors);

		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.INVISIBLE);
		// Needs the layout set first, because it looks up the four text views. An unlisted code
		// leaves those views as the layout defines them.
		initErrorDescription(TransactionFlow.accuResult);

		((TextView) findViewById(R.id.common_text)).setText(Html
				.fromHtml(getResString("dalnorex_cmplt_txn_pay_at_location")));
		
		// Only a logged-in session shows the header right button, relabelled as log-out; no click
		// handler is attached here.
		if (Session.getInstance().isLogin()) {
			Button header_Right = (Button) findViewById(R.id.header_right);
			header_Right.setVisibility(View.VISIBLE);
			header_Right.setText(getResString("mainMenu_logOut"));
		}

		TextView txtNameOfProduct = (TextView) findViewById(R.id.amount);
		TextView txtService = (TextView) findViewById(R.id.service);
		TextView txtSend_Name = (TextView) findViewById(R.id.sender);
		TextView txtSend_Country = (TextView) findViewById(R.id.sender_country);
		TextView txtSend_State = (TextView) findViewById(R.id.sender_state);
		TextView txtSend_Phone = (TextView) findViewById(R.id.sender_phone);
		TextView txtSend_Email = (TextView) findViewById(R.id.sender_email);

		TextView txtRecv_Name = (TextView) findViewById(R.id.receiver);
		TextView txtRecv_Country = (TextView) findViewById(R.id.country);
		TextView txtRecv_State = (TextView) findViewById(R.id.state);
		TextView txtReceiveAmount = (TextView) findViewById(R.id.receive_amount);
		TextView txtExchangeRate = (TextView) findViewById(R.id.exchange_rate);
		TextView txtGoldCard = (TextView) findViewById(R.id.gold_card);

		LinearLayout goldcard_wrapper = (LinearLayout) findViewById(R.id.goldcard_wrapper);
		LinearLayout discount_wrapper = (LinearLayout) findViewById(R.id.discount_wrapper);
		TextView txtDiscount = (TextView) findViewById(R.id.discount);

		PaymentDetails paymentDetails = TransactionFlow.getServiceOptions()
				.getPaymentDetails();

		// Example: a principal of 12345 becomes 123.45 before formatting and is shown bold with
		// "USD" appended.
		txtNameOfProduct.setText(Html.fromHtml("<b>"
				+ Utils.decimalFormat.format(paymentDetails
						.getPrincipalAmountLong() / 100.0) + " USD</b>"));
		txtService.setText(Html.fromHtml("<b>"
				+ TransactionFlow.getServiceOptions().getWuName() + "</b>"));

		txtSend_Name.setText(Html.fromHtml("<b>"
				+ UserInfo.getInstance().getFirstName() + " "
				+ UserInfo.getInstance().getLastName() + "</b>"));
		txtSend_Country.setText(Html.fromHtml("<b>"
				+ UserInfo.getInstance().getAddress().getCountry() + "</b>"));

		// The sender state takes two lookups: country name to ISO code, then ISO code plus the
		// stored state to a state name. An empty result shows "N/A".
		String countryIso = WUDatabaseResolver
				.getInstance(this)
				.getCountryISO(
						UserInfo.getInstance().getAddress().getCountry());
		String stateCode = WUDatabaseResolver.getInstance(this).getStateName(
				countryIso, UserInfo.getInstance().getAddress().getState());
		if (!Utils.isEmpty(stateCode)) {
			txtSend_State.setText(Html.fromHtml("<b>" + stateCode + "</b>"));
		} else
			txtSend_State.setText(Html.fromHtml("<b>N/A</b>"));
		txtSend_Phone.setText(Html.fromHtml("<b>"
				+ UserInfo.getInstance().getPhoneOne().getNumberPhone()
				+ "</b>"));
		txtSend_Email.setText(Html.fromHtml("<b>"
				+ UserInfo.getInstance().getEmail() + "</b>"));

		txtRecv_Name.setText(Html.fromHtml("<b>" + TransactionFlow.receiver.getFirstName() + " "
				+ TransactionFlow.receiver.getLastName() + "</b>"));
		// The receiver already has an ISO code, so its country name and state need no conversion
		// step.
		String countryName = WUDatabaseResolver.getInstance(this)
				.getCountryName(TransactionFlow.countryDestinationIso);
		txtRecv_Country.setText(Html.fromHtml("<b>" + countryName + "</b>"));
		stateCode = WUDatabaseResolver.getInstance(this).getStateName(
				TransactionFlow.countryDestinationIso,
				TransactionFlow.receiver.getAddress().getState());
		if (!Utils.isEmpty(stateCode)) {
			txtRecv_State.setText(Html.fromHtml("<b>" + stateCode + "</b>"));
		} else
			txtRecv_State.setText(Html.fromHtml("<b>N/A</b>"));

		// The expected amount is shown in the destination currency from paymentDetails, not USD.
		txtReceiveAmount.setText(Html.fromHtml("<b>"
				+ Utils.decimalFormat.format(paymentDetails
						.getExpectedAmountLong() / 100.0) + " "
				+ paymentDetails.getCurrencyIsoCodeDes() + "</b>"));
		// Set as plain text without HTML, so this line is not bold, unlike the other values.
		txtExchangeRate.setText("1 USD = "
				+ TransactionFlow.getCurrency().getExchangeRate() + " "
				+ paymentDetails.getCurrencyIsoCodeDes());

		// A missing gold card object and an empty number both show "N/A".
		String goldCardNumber = null;
		if (TransactionFlow.goldCard != null) {
			goldCardNumber = TransactionFlow.goldCard.getNumber();
		}

		if (goldCardNumber != null && goldCardNumber.length() > 0) {
			txtGoldCard.setText(goldCardNumber);
		} else {
			txtGoldCard.setText("N/A");
		}

		// With a non-empty promotion code, the gold card row gets the first-row background and the
		// discount row becomes visible with its amount. Otherwise the discount row keeps its
		// layout visibility.
		if (paymentDetails.getPromotionCode() != null
				&& paymentDetails.getPromotionCode().length() > 0) {
			goldcard_wrapper
					.setBackgroundResource(R.drawable.shape_first_row);
			discount_wrapper.setVisibility(View.VISIBLE);
			txtDiscount
					.setText(Html.fromHtml(Utils.decimalFormat.format(paymentDetails
							.getPromotionDiscountLong() / 100.0) + " USD"));
		}

		Button pay_button = (Button) findViewById(R.id.pay_with_cash);
		pay_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

	}

	/**
	 * Fills the top text, the two paragraphs and the solution text from string keys matching the
	 * result code.
	 */
	private void initErrorDescription(int accuResult) {
		TextView firstParag = (TextView) findViewById(R.id.top_text);
		TextView factPar = (TextView) findViewById(R.id.first_paragraph);
		TextView secPar = (TextView) findViewById(R.id.second_paragraph);
		TextView solution = (TextView) findViewById(R.id.solution_cases);

		// Codes 51 and 55 share one text set through fall-through; any other code changes nothing.
		switch (accuResult) {
		// Invalid PIN
		case 51:
		case 55:
			firstParag.setText(getResString("dalnorex_invalid_pin_top"));
			factPar.setText(getResString("dalnorex_invalid_pin_first"));
			secPar.setText(getResString("dalnorex_invalid_pin_second"));
			solution.setText(getResString("dalnorex_invalid_pin_third"));
			break;

		// Bank declined payment.
		case 65:
			firstParag.setText(getResString("dalnorex_bank_declined_top"));
			factPar.setText(getResString("dalnorex_bank_declined_first"));
			secPar.setText(getResString("dalnorex_bank_declined_second"));
			solution.setText(getResString("dalnorex_bank_declined_third"));

			break;

		// System malfunction.
		case 96:
			firstParag.setText(getResString("dalnorex_system_error_top"));
			factPar.setText(getResString("dalnorex_system_error_first"));
			secPar.setText(getResString("dalnorex_system_error_second"));
			solution.setText(getResString("dalnorex_system_error_third"));

			break;

		default:
			break;
		}
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// No analytics state is reported for this screen.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with repeat count 0 is consumed. Repeats from a held key and all other
		// keys go to the base handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// swallow the back key on this screen
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
