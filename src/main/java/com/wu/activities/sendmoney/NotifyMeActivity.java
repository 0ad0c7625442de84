/*
 * Lets the user ask for an SMS when the money is received. Checking the box reveals a phone field,
 * and Done stays enabled only while that field holds exactly 10 characters. Done stores the number
 * in TransactionFlow.notificationPhone and closes the screen, while Cancel closes without storing
 * anything.
 */
package com.wu.activities.sendmoney;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class NotifyMeActivity extends BaseActivity {

	EditText phoneText;
	CheckBox sms_chck;
	LinearLayout notifySmsPhone_layout;
	Button cnclBtn;
	Button DoneBtn;
	LinearLayout exchange_rate_wrapper = null;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_me);
		// The Send Money footer tab is highlighted only outside the bill-pay and pay-at-location
		// flows.
		if (!Utils.isBillPay() && !Utils.isPayAtLocation())
			FooterLayout.highlightSendMoneyTab();

		// Header Cancel button Initialization
		cnclBtn = (Button) findViewById(R.id.header_cancel);
		cnclBtn.setVisibility(View.VISIBLE);

		cnclBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Header Done Button init

		DoneBtn = (Button) findViewById(R.id.header_right);
		DoneBtn.setVisibility(View.VISIBLE);
		// Done starts disabled so nothing is stored until the text watcher sees a 10-character
		// number.
		DoneBtn.setEnabled(false);

		DoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The raw field text is read at click time, so whatever is shown is saved as
				// typed.
				TransactionFlow.notificationPhone = phoneText.getText().toString();
				finish();
			}
		});

		notifySmsPhone_layout = (LinearLayout) findViewById(R.id.notify_phone_layout);
		// Text Message content
		phoneText = (EditText) findViewById(R.id.notify_phone_input);
		phoneText.setInputType(InputType.TYPE_CLASS_PHONE);

		phoneText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This reads the field rather than s. A 9- or 11-character entry disables Done,
				// and only a length of exactly 10 enables it.
				if (phoneText.getText().length() == 10) {
					DoneBtn.setEnabled(true);
				} else {
					DoneBtn.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// SMS Check Box
		sms_chck = (CheckBox) findViewById(R.id.notify_sms_chek_btn);

		sms_chck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					notifySmsPhone_layout.setVisibility(View.VISIBLE);
					String txt = getResString("switch_YES");
					Utils.checkBoxOnClick((CheckBox) v, txt);
				} else {
					notifySmsPhone_layout.setVisibility(View.GONE);
					// Clearing the field fires the watcher with length 0, which disables Done
					// again, so a hidden number cannot be submitted.
					phoneText.setText("");
					String txt = getResString("switch_NO");
					Utils.checkBoxOffClick((CheckBox) v, txt);
				}
			}
		});
	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "SendMoney_notifyMe");
		internalizeButton(R.id.header_cancel, "cancel");
		internalizeButton(R.id.header_right, "done");
		internalizeTextView(R.id.notify_me_title_lbl,"SendMoney_notifyMe_notifyMewhenReceived");
		internalizeTextView(R.id.notify_text_me, "SendMoney_notifyMe_option");
		internalizeHintEditText(R.id.notify_phone_input,
				"SendMoney_notifyMe_number");
		internalizeTextView(R.id.notify_me_instr_lbl,"SendMoney_notifyMe_USandCanadianNumbers");
		// This must run after the generic option text is set, so that in bill pay it overrides
		// that label.
		if(Utils.isBillPay()){
			internalizeTextView(R.id.notify_text_me, "BillPay_notifyMe_option");
		}
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("NotifyMe");
	}
}
