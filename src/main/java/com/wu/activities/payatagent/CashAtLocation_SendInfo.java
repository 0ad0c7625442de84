/*
 * Collects the sender's name, address, email and phone for a pay-at-agent transfer, prefilled from
 * the UserInfo singleton. onCreate finds the views, applies a five-digit numeric zip rule and the
 * default country, and then calls setScreenData, which fills the fields from UserInfo and may
 * switch the country and zip rule. The state and country pickers run through
 * SelectCountryActivity, and their results come back in onActivityResult, which resets dependent
 * fields and calls setZipRule. Next writes the form back into UserInfo and opens
 * SendMoneyTxnDetails. countryIsoCode is the shared state that ties together the zip rule, the
 * state lookup and the phone prefix.
 */
package com.wu.activities.payatagent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.address.Address;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * Class that presents the user with a simple screen to enter personal info
 */
public class CashAtLocation_SendInfo extends BaseActivity implements
		View.OnClickListener {

	private EditText firstName;
	private EditText middleName;
	private EditText lastName;
	private EditText address;
	private EditText address2;
	private EditText email;
	private EditText city;
	private Button statesList;
	private EditText zip;

	private TextView countryList;
	private TextView countryCodePhone;
	private EditText phone_no;

	/**
	 * Single-element filter array shared by every zip rule; each rule replaces the element and
	 * then reapplies the array to the zip field.
	 */
	private InputFilter[] FilterArray;
	/**
	 * ISO code of the selected country. It starts as the cashatlocation_us resource and is
	 * replaced from UserInfo or from the country picker. It drives the zip rule, the state ISO
	 * lookup and the dialing prefix.
	 */
	private String countryIsoCode;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashatlocation_sendinfo);
		TextView txtViewHeader = (TextView) findViewById(R.id.header_title);
		txtViewHeader.setText(R.string.cashatlocation_head_title_txt);

		/** Find all the input views */
		firstName = (EditText) findViewById(R.id.info_fname_input);
		middleName = (EditText) findViewById(R.id.info_mname_input);
		lastName = (EditText) findViewById(R.id.info_lname_input);
		address = (EditText) findViewById(R.id.info_add_1_input);
		address2 = (EditText) findViewById(R.id.info_add_2_input);
		email = (EditText) findViewById(R.id.info_email_input);
		statesList = (Button) findViewById(R.id.info_state_input);
		countryList = (TextView) findViewById(R.id.info_country_input);
		countryCodePhone = (TextView) findViewById(R.id.info_alt_mob_code);
		phone_no = (EditText) findViewById(R.id.info_alt_mobile_input);
		zip = (EditText) findViewById(R.id.info_zip_input);
		city = (EditText) findViewById(R.id.info_city_input);

		// Enable next button
		Button nextbutton = (Button) findViewById(R.id.header_right);
		nextbutton.setVisibility(View.VISIBLE);

		// Zip code defaults to five digits
		FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(5);
		zip.setFilters(FilterArray);
		zip.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Only the state button gets this listener here, so only its branch in
		// CustomSelectorListener is reached from this screen.
		CustomSelectorListener selector = new CustomSelectorListener();
		statesList.setOnClickListener(selector);
		// default country
		countryIsoCode = getResources().getString(R.string.cashatlocation_us);
		// A failing country-name lookup is only logged, so the country label keeps whatever the
		// layout gave it and the rest of the screen still builds.
		try {
			String countryString = WUDatabaseResolver.getInstance(this)
					.getCountryName(countryIsoCode);
			countryList.setText(countryString);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		city.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The action is consumed only for the cashatlocation_us, _ca or _mx codes; for any
				// other code, including null, it returns false and normal editor handling goes on.
				boolean handled = false;
				if (countryIsoCode != null
						&& (getResources().getString(
								R.string.cashatlocation_us).equals(
								countryIsoCode)
								|| getResources().getString(
										R.string.cashatlocation_ca).equals(
										countryIsoCode) || getResources()
								.getString(R.string.cashatlocation_mx).equals(
										countryIsoCode))) {
					// A null event comes from an IME action such as Done, and it is consumed
					// without moving focus. An unknown, Enter or D key event moves focus on to the
					// state button.
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN
								|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								|| event.getKeyCode() == KeyEvent.KEYCODE_D) {
							statesList.requestFocusFromTouch();
						}

					}

					handled = true;
				}
				return handled;
			}

		});

		// Back button
		Button backbutton = (Button) findViewById(R.id.header_back);
		backbutton.setVisibility(View.VISIBLE);
		backbutton.setText(getResources().getString(R.string.header_back));
		backbutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// enable next

		Button nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setText(getResources()
				.getString(R.string.header_right_name_next));
		// The form values go back into UserInfo, where setScreenData read them and the transfer's
		// sender is taken from; SendMoneyTxnDetails starts with no extras.
		nextButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo user = UserInfo.getInstance();
				user.setFirstName(firstName.getText().toString());
				user.setMiddleName(middleName.getText().toString());
				user.setLastName(lastName.getText().toString());
				user.setEmail(email.getText().toString());
				IWUDatabaseResolver db = WUDatabaseResolver.getInstance(CashAtLocation_SendInfo.this);
				// Address takes the city, state ISO, postal code, country name, first line and
				// second line, in that order. The state button's displayed name is turned back
				// into a code under the current countryIsoCode.
				user.setAddress(new Address(city.getText().toString(), db.getStateISO(countryIsoCode, statesList.getText().toString()),
						zip.getText().toString(), db.getCountryName(countryIsoCode), address.getText().toString(), address2.getText().toString()));
				user.getPhoneOne().setNumberPhone(phone_no.getText().toString());
				// The prefix is looked up from countryIsoCode, not read from the countryCodePhone
				// label shown on screen.
				user.setContact_phone_country_prefix(db.getDialingPrefix(countryIsoCode));
				Intent intent = new Intent(CashAtLocation_SendInfo.this,
						SendMoneyTxnDetails.class);
				startActivity(intent);
			}
		});

		/** Fill the fields from the stored user info */
		setScreenData();

	}

	/**
	 * To set UserInfo details into fields
	 */
	private void setScreenData() {
		firstName.setText(UserInfo.getInstance().getFirstName());
		middleName.setText(UserInfo.getInstance().getMiddleName());
		lastName.setText(UserInfo.getInstance().getLastName());
		address.setText(UserInfo.getInstance().getAddress().getAddrLine());
		address2.setText(UserInfo.getInstance().getAddress().getAddrLine2());
		email.setText(UserInfo.getInstance().getEmail());
		// The stored country name is turned into an ISO code, and the stored state code is looked
		// up under it to get the name shown on the button.
		statesList
				.setText(WUDatabaseResolver.getInstance(this)
						.getStateName(
								WUDatabaseResolver.getInstance(this)
										.getCountryISO(
												UserInfo.getInstance()
														.getAddress()
														.getCountry()),
								UserInfo.getInstance().getAddress().getState()));
		// A guest has no country yet, so the default one stays.
		if (!Utils.isEmpty(UserInfo.getInstance().getAddress().getCountry())) {
			countryList.setText(UserInfo.getInstance().getAddress().getCountry());
			// The zip rule is set before the postal code is filled below, so the stored code is
			// cut to this country's limit rather than to the five-digit default. For example, with
			// a cashatlocation_ca country a six-character stored code survives whole.
			countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(
					UserInfo.getInstance().getAddress().getCountry());
			setZipRule();
		}
		phone_no.setText(UserInfo.getInstance().getPhoneOne()
				.getNumberPhone());
		countryCodePhone.setText(UserInfo.getInstance().getPhoneOne()
				.getCountryCode());
		city.setText(UserInfo.getInstance().getAddress().getCity());
		zip.setText(UserInfo.getInstance().getAddress().getPostalCode());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This static flag is raised on every resume and lowered only in onDestroy, so it stays
		// true while another screen is stacked on top.
		ApplicationConstants.isRegister = true;
	}

	@Override
	protected void onDestroy() {
		ApplicationConstants.isRegister = false;
		super.onDestroy();
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}

	/**
	 * Each branch hides the soft keyboard and clears focus from the tapped view before starting
	 * SelectCountryActivity for a result.
	 */
	private class CustomSelectorListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// hide the soft keyboard before opening a selector
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (view.getId()) {
			case R.id.info_state_input:
				// The state picker opens only when the country label has text; otherwise the M1804
				// message is shown as a toast.
				if (countryList.length() > 0) {
					inputMethodManager.hideSoftInputFromWindow(
							statesList.getWindowToken(), 0);
					statesList.clearFocus();
					String countryISO = getResources().getString(
							R.string.cashatlocation_us);
					if (countryISO == null || countryISO.equals("")) {
						return;
					}
					Intent it = new Intent(CashAtLocation_SendInfo.this,
							SelectCountryActivity.class);
					it.putExtra("key", countryISO);
					// The result comes back to onActivityResult under request code 44090.
					CashAtLocation_SendInfo.this.startActivityForResult(it,
							44090);
				} else {
					displayToast(getResources().getString(R.string.M1804));
				}
				break;
			case R.id.info_country_input:
				inputMethodManager.hideSoftInputFromWindow(
						countryList.getWindowToken(), 0);
				countryList.clearFocus();
				Intent it = new Intent(CashAtLocation_SendInfo.this,
						SelectCountryActivity.class);
				it.putExtra("key", "country");
				// The result comes back to onActivityResult under request code 33090.
				startActivityForResult(it, 33090);
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	private void setZipRule() {
		// With countryIsoCode equal to the cashatlocation_us code, the field takes numbers capped
		// at 5. The _ca or _mx codes give text capped at 6, and any other code, including null,
		// gives text capped at 20.
		if (getResources().getString(R.string.cashatlocation_us)
				.equals(countryIsoCode)) {
			zip.setInputType(InputType.TYPE_CLASS_NUMBER);
			FilterArray[0] = new InputFilter.LengthFilter(5);
			zip.setFilters(FilterArray);

		} else if (getResources().getString(R.string.cashatlocation_ca)
				.equals(countryIsoCode)
				|| getResources()
						.getString(R.string.cashatlocation_mx).equals(
								countryIsoCode)) {
			zip.setInputType(InputType.TYPE_CLASS_TEXT);
			FilterArray[0] = new InputFilter.LengthFilter(6);
			zip.setFilters(FilterArray);
		} else {
			zip.setInputType(InputType.TYPE_CLASS_TEXT);
			FilterArray[0] = new InputFilter.LengthFilter(20);
			zip.setFilters(FilterArray);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 33090: country selected
		if (33090 == requestCode
				&& RESULT_OK == resultCode) {

			countryList.setText(data.getStringExtra("country"));

			// The state and postal code belong to the previous country, so both are cleared before
			// the new ISO code and zip rule take effect.
			statesList.setText("");

			zip.setText("");

			try {

				countryIsoCode = WUDatabaseResolver.getInstance(this)
						.getCountryISO(data.getStringExtra("country"));
				setZipRule();

				// For the cashatlocation_us, _ca or _mx codes, focus moves straight to the state
				// button, the same codes the city editor action checks.
				if (countryIsoCode != null
						&& (getResources().getString(
								R.string.cashatlocation_us).equals(
								countryIsoCode)
								|| getResources().getString(
										R.string.cashatlocation_ca).equals(
										countryIsoCode) || getResources()
								.getString(R.string.cashatlocation_mx).equals(
										countryIsoCode))) {
					statesList.requestFocusFromTouch();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 44090: state selected
		if (44090 == requestCode
				&& RESULT_OK == resultCode) {
			// The picked state name arrives under the "country" extra, as the country picker's
			// does; focus moves on to the postal code.
			zip.requestFocus();
			statesList.setText(data.getStringExtra("country"));
		}
	}

	@Override
	protected void localize() {

	}

	/**
	 * To display toast screen.
	 */
	void displayToast(String msg) {
		// Inflates the shared toast layout, puts the message into its text view and shows it
		// centred on screen with the default short duration.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(msg);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

}
