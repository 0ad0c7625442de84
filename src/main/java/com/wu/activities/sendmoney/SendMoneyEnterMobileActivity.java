/*
 * Shows a screen where the user enters a mobile number, with the dialing prefix for the stored
 * address country shown beside the field. The Done button stays disabled until the field has text,
 * and it runs a regex check before any request is sent. A valid number starts two background calls
 * in order: the customer profile is fetched, and its callback stores the number on the UserInfo
 * singleton and sends the whole profile back with updateInfo. Both outcomes of that update end at
 * DispatcherActivity, which receives "login_key" only when this screen was given one.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.phone.Phone;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

public class SendMoneyEnterMobileActivity extends BaseActivity {

	EditText mobileNumber;
	Button donebtn;
	TextView mobileCode;
	TextView headerTitle;
	/**
	 * -99 means no destination was passed, and it is forwarded as "login_key" only when it
	 * differs. If the extras exist but hold no "login_key", Bundle.getInt returns 0, so 0 is
	 * forwarded.
	 */
	int to_activity = -99;

	/**
	 * fieldIds and viewList are parallel by index: entry i of fieldIds names the field rule for
	 * view i. isMandatory is never filled here.
	 */
	private ArrayList<String> fieldIds;
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	public SendMoneyEnterMobileActivity() {
		this.fieldIds = new ArrayList<String>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_mobile_number);

		Bundle from_intent = getIntent().getExtras();
		if (from_intent != null) {
			to_activity = from_intent.getInt("login_key");
		}

		// initview must run before the next line because it assigns mobileNumber; otherwise null
		// would be added to viewList.
		initview();

		viewList.add(mobileNumber);
		fieldIds.add("RegistrationBillingInfo_mobileph");
		attachFields(fieldIds, viewList, isMandatory);

	}

	/**
	 * Makes every footer entry unclickable so the user cannot leave through the tabs, then wires
	 * the header buttons, the dialing prefix and the input watcher.
	 */
	void initview() {

		FooterLayout footerLayout = (FooterLayout) findViewById(R.id.footer);

		footerLayout.setEnabled(false);
		footerLayout.setClickable(false);
		footerLayout.getMainMenu().setClickable(false);
		footerLayout.getMyProfile().setClickable(false);
		footerLayout.getAboutUs().setClickable(false);
		footerLayout.getSendMoney().setClickable(false);

		// back button setup

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// title
		headerTitle = (TextView) findViewById(R.id.header_title);

		// done btn setup
		donebtn = (Button) findViewById(R.id.header_right);
		donebtn.setVisibility(View.VISIBLE);
		// Done starts disabled, and the text watcher below turns it on once the mandatory fields
		// hold text.
		donebtn.setEnabled(false);
		donebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile request is sent only when each view in viewList passes the rule
				// named by its matching field id.
				if (validateRegex(fieldIds, viewList)) {

					getCustomerProfileRequest();
				}
			}
		});

		mobileCode = (TextView) findViewById(R.id.mobile_country_code);
		// The ISO code comes from the stored address. When it is empty, the code is looked up by
		// country name, and the dialing prefix is shown with a "+", so a prefix of "1" displays
		// "+1".
		String countrycode = UserInfo.getInstance().getAddress().getCountryISOCode();
		if (Utils.isEmpty(countrycode))
			countrycode = WUDatabaseResolver.getInstance(this).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
		String slist = WUDatabaseResolver.getInstance(this).getDialingPrefix(countrycode);

		mobileCode.setText("+" + slist);
		mobileNumber = (EditText) findViewById(R.id.mobile_number_input);

		mobileNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit puts the text colour back to black before the Done state is checked
				// again.
				mobileNumber.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(mobileNumber.getText().length(), viewList, isMandatory, donebtn);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Getting Customer Profile
	 */

	private void getCustomerProfileRequest() {

		// This is the first step of the chain: PersonlInformatioTask receives the profile and then
		// starts updateInfo.
		new BusinessLogicTask<UserInfo>(this, new PersonlInformatioTask(this)) {
			@Override
			protected UserInfo execute(RequestService service) throws Throwable {
				return service.getCustomerProfileRequest();
			}
		}.execute();
	}

	private class PersonlInformatioTask extends Callback<UserInfo> {

		public PersonlInformatioTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(UserInfo result) {
			// The result is checked only for null. The number is read from the input field and the
			// country code is copied from phone one; it is saved as the mobile phone and also set
			// on phone two.
			if (result != null) {
				try {

					Phone mobileNo = new Phone();
					mobileNo.setNumberPhone(mobileNumber.getText().toString());
					mobileNo.setTypePhone("");
					mobileNo.setCountryCode(UserInfo.getInstance().getPhoneOne().getCountryCode());

					UserInfo.getInstance().setMobilePhone(mobileNo);
					UserInfo.getInstance().getPhoneTwo().setCountryCode(UserInfo.getInstance().getPhoneOne().getCountryCode());

					// The whole UserInfo singleton is sent along with the device's local IP
					// address.
					updateInfo(UserInfo.getInstance(), Utils.getLocalIpAddress());
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}

		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}

	}

	/** Updating user info parameter */

	private void updateInfo(final UserInfo item, final String remoteAddress) {

		new BusinessLogicTask<Boolean>(this, new MainCallBack(this)) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.updateInfo(item, remoteAddress);
			}
		}.execute();
	}

	private class MainCallBack extends Callback<Boolean> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Boolean result) {

			// Both branches open DispatcherActivity and finish this screen. The false branch
			// stores the mobile number on UserInfo again before it goes on.
			if (result) {

				Intent back;
				back = new Intent(SendMoneyEnterMobileActivity.this, DispatcherActivity.class);
				if (to_activity != -99) {
					back.putExtra("login_key", to_activity);
				}

				startActivity(back);
				finish();

			} else {
				setMobileNumberAndProcced();
			}

		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}

	};

	/**
	 * Builds the same Phone value as PersonlInformatioTask does, then dispatches. finish() takes
	 * this screen off the back stack.
	 */
	private void setMobileNumberAndProcced() {

		Phone mobileNo = new Phone();
		mobileNo.setNumberPhone(mobileNumber.getText().toString());
		mobileNo.setTypePhone("");
		mobileNo.setCountryCode(UserInfo.getInstance().getPhoneOne().getCountryCode());

		UserInfo.getInstance().setMobilePhone(mobileNo);
		UserInfo.getInstance().getPhoneTwo().setCountryCode(UserInfo.getInstance().getPhoneOne().getCountryCode());

		Intent selectReceiverIntent = new Intent(this, DispatcherActivity.class);

		if (to_activity != -99) {
			selectReceiverIntent.putExtra("login_key", to_activity);
		}

		startActivity(selectReceiverIntent);
		finish();

	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "done");
		internalizeTextView(R.id.header_title, "SendMoney_EnterMobileNumber");

		internalizeTextView(R.id.enter_mobile_number_txt, "login_mobilenumber_title");

		internalizeHintEditText(R.id.mobile_number_input, "SendMoney_SelectReceiver_mobilePhone");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		String pagename = "SenderMobileNumber";
		return ApplicationState.state(pagename);
	}
}
