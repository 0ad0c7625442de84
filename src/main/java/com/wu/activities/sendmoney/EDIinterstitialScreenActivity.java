/*
 * Edits the sender's name, address and phone details, prefilled from UserInfo, and sends them to
 * the service before the send-money flow goes on. onCreate builds the form. It makes visible only
 * the sections whose ApplicationConstants.isEdiValid* flags are false, pairs nine field ids with
 * their input views, fills the views and runs a first regex pass. Each edit reruns the enable
 * check on the Done button. Done compares the address lines with city and state, runs the regexes,
 * may ask to confirm a name change, copies the form into UserInfo and calls service.updateInfo.
 * The state picker reports back through onActivityResult, and ValidationCallBack turns listed
 * server error codes into a retry dialog that routes to a matching screen.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.phone.Phone;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDIinterstitialScreenActivity extends BaseActivity {

	/**
	 * Form inputs, all looked up in initview; onCreate must call initview before any of these are
	 * added to ediViewList, or the list would hold nulls.
	 */
	EditText fName, mName, lName, addressLine1, addressLine2, city, zipCode, primaryPhone, mobilePhone;
	Button btn_cancel, rightBtn, country, state;
	/**
	 * Single-slot filter array shared by the zip field; onActivityResult swaps its only element
	 * and reapplies it whenever the country changes.
	 */
	private InputFilter[] FilterArray;
	Button cancelBtn;
	CheckBox phoneCheckBox;
	TextView header, message;
	RelativeLayout addressLayout;
	LinearLayout namesLayout, phoneLayout;
	TextView primaryPhoneCode, mobilePhoneCode;
	/**
	 * Copied from the "login_key" extra; Bundle.getInt gives 0 when that key is absent, and the
	 * field also stays 0 when the intent has no extras.
	 */
	int to_activity;
	private String countryIsoCode;
	private AlertDialog paymentRetryAlertDialog;
	private AlertDialog informationDialog;
	private FieldValidatorHelper validationHelper,fieldValidatorHelper;
	/**
	 * Parallel lists read by validateNames: the id at index i names the regex for the view at
	 * index i.
	 */
	private  ArrayList<String> nameFieldIds = new ArrayList<String>();
	private  ArrayList<View> nameViewList = new ArrayList<View>();
	private  ArrayList<Boolean> nameIsMandatory = new ArrayList<Boolean>();
	
	/**
	 * Parallel lists read by validateAddress, matched by index in the same way as the name lists.
	 */
	private  ArrayList<String> addressFieldIds = new ArrayList<String>();
	private  ArrayList<View> addressViewList = new ArrayList<View>();
	private  ArrayList<Boolean> addressIsMandatory = new ArrayList<Boolean>();
	
	/**
	 * Parallel lists read by validatePhones, matched by index.
	 */
	private  ArrayList<String> phoneFieldIds = new ArrayList<String>();
	private  ArrayList<View> phoneViewList = new ArrayList<View>();
	private  ArrayList<Boolean> phoneIsMandatory = new ArrayList<Boolean>();
	
	/**
	 * Main parallel lists used by onCreate, the text watchers and validateFields; index i of
	 * ediFieldIds is the validator id for index i of ediViewList, so both must be added to in the
	 * same order.
	 */
	private  ArrayList<String> ediFieldIds = new ArrayList<String>();
	private  ArrayList<View> ediViewList = new ArrayList<View>();
	private  ArrayList<Boolean> ediIsMandatory = new ArrayList<Boolean>();
	
	
	/**
	 * On create method of the class
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before initview, because initview calls findViewById for
		// every input.
		setContentView(R.layout.edi_interstitial_screen);
		Bundle tempStorage = getIntent().getExtras();
		if (tempStorage != null) {
			to_activity = tempStorage.getInt("login_key");
		}
		// Helper whose getRegex supplies the patterns for the show*EdiValidatedField methods.
		fieldValidatorHelper = new FieldValidatorHelper(this); 
		initview();

		cancelBtn = (Button) findViewById(R.id.header_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The header cancel button gets a finish listener but is hidden, so the only ways off this
		// screen are Done and the routes started by the callbacks.
		cancelBtn.setVisibility(View.GONE);

		// The names section is shown when at least one of the first, last or middle name flags is
		// false.
		if(! ApplicationConstants.isEdiValidFName || !ApplicationConstants.isEdiValidLName || !ApplicationConstants.isEdiValidMName){
			findViewById(R.id.name_inputs_layout).setVisibility(View.VISIBLE);
		} 
		
		// The address section is shown when any of the address, city, zip or state flags is false.
		if( !(ApplicationConstants.isEdiValidAddress) ||
		    !(ApplicationConstants.isEdiValidCity) || 
		       !ApplicationConstants.isEdiValidZip || !ApplicationConstants.isEdiValidState){
			findViewById(R.id.address_inputs_layout).setVisibility(View.VISIBLE);
		}
		
		// The phones section is shown when either phone flag is false.
		if( !ApplicationConstants.isEdiValidPhone || !ApplicationConstants.isEdiValidPrimaryPhone){
			findViewById(R.id.moreinfoPhonesLayout).setVisibility(View.VISIBLE);
		}
		
		// Nine ids in fixed order: three name fields, four address fields, two phones; the views
		// added below must keep exactly this order.
		ediFieldIds.add("RegistrationAccountSetup_firstname");
		ediFieldIds.add("RegistrationAccountSetup_middlename");
		ediFieldIds.add("RegistrationAccountSetup_lastname");

		ediFieldIds.add("RegistrationBillingInfo_add1");
		ediFieldIds.add("RegistrationBillingInfo_add2");
		ediFieldIds.add("RegistrationBillingInfo_city");
		ediFieldIds.add("RegistrationBillingInfo_zipcode");
		
		ediFieldIds.add("RegistrationBillingInfo_contactph");
		ediFieldIds.add("RegistrationBillingInfo_mobileph");

		ediViewList.add(fName);
		ediViewList.add(mName);
		ediViewList.add(lName);

		ediViewList.add(addressLine1);
		ediViewList.add(addressLine2);
		ediViewList.add(city);
		ediViewList.add(zipCode);
		
		ediViewList.add(primaryPhone);
		ediViewList.add(mobilePhone);
		
		// The same ediViewList and ediIsMandatory objects are what every text watcher passes to
		// verifyAllRequiredFieldsToEnableButton, so attaching them here comes before
		// showUserDetails fires those watchers.
		attachFields(ediFieldIds, ediViewList, ediIsMandatory);

        UserInfo.getnewInstance().saveInstance();
		// Each setText here triggers the watchers. If any name flag is false, the name watchers
		// set namechangeFlag during this prefill, so Done will ask for confirmation even when the
		// user changes no name.
		showUserDetails();

		validationHelper = new FieldValidatorHelper(this);
		// Runs after the prefill, so whatever validateRegex does to the views comes after the
		// watchers have reset each text color to black.
		showInvalidDataFields();
	}


	/**
	 * Initializing the view
	 */
	void initview() {
		// Done button: starts disabled and is handed to verifyAllRequiredFieldsToEnableButton on
		// each edit.
		rightBtn = (Button) findViewById(R.id.header_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setEnabled(false);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two gates, in order: the address-line versus city/state check (which may show an
				// error dialog), then the regex check over all nine fields. The && means the
				// regexes are not run when the first check fails.
				if (showAddressLine1EdiValidatedField() && validateFields()) {
					// With the flag set, the save waits for the confirmation dialog, whose
					// confirming button runs the same two calls as the else branch.
					if (namechangeFlag)
						showDialog(getResString("cancel"), getResString("ok"), getResString("confirm_name_change_content"),
								getResString("confirm_name_change_title"));
					else {
						// UserInfo must be updated before updateUserDetails, since that call sends
						// UserInfo.getInstance() as it stands.
						updateUserProfile();
						updateUserDetails(UserInfo.getInstance(), Utils.getLocalIpAddress());
					}
				}
			}
		});

		btn_cancel = (Button) findViewById(R.id.header_back);

		fName = (EditText) findViewById(R.id.moreinfo_firstname);
		fName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing clears any red error color left by an earlier validation.
				fName.setTextColor(Color.BLACK);
				// A name edit only counts as a name change while one of the three name flags is
				// false.
				if (!ApplicationConstants.isEdiValidFName || !ApplicationConstants.isEdiValidLName || !ApplicationConstants.isEdiValidMName) {
					namechangeFlag = true;
				}
				// Only the edited field's length is passed; the full lists let the helper decide
				// whether Done can be enabled.
				verifyAllRequiredFieldsToEnableButton(fName.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		mName = (EditText) findViewById(R.id.moreinfo_middlename);
		mName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mName.setTextColor(Color.BLACK);
				if (!ApplicationConstants.isEdiValidFName || !ApplicationConstants.isEdiValidLName || !ApplicationConstants.isEdiValidMName)
					namechangeFlag = true;
				verifyAllRequiredFieldsToEnableButton(mName.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		lName = (EditText) findViewById(R.id.moreinfo_lastname);
		lName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				lName.setTextColor(Color.BLACK);
				if (!ApplicationConstants.isEdiValidFName || !ApplicationConstants.isEdiValidLName || !ApplicationConstants.isEdiValidMName)
					namechangeFlag = true;
				verifyAllRequiredFieldsToEnableButton(lName.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		addressLine1 = (EditText) findViewById(R.id.moreinfo_add_one);
		addressLine1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addressLine1.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(addressLine1.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		addressLine2 = (EditText) findViewById(R.id.moreinfo_add_two);
		addressLine2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addressLine2.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(addressLine2.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		city = (EditText) findViewById(R.id.moreinfo_city);
		city.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				city.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(city.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		zipCode = (EditText) findViewById(R.id.moreinfo_zip_code);
		zipCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				zipCode.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(zipCode.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		state = (Button) findViewById(R.id.moreinfo_state);
		// Only the state button gets this listener; the country button is disabled and has no
		// listener here.
		CustomSelectorListener selector = new CustomSelectorListener();
		state.setOnClickListener(selector);

		country = (Button) findViewById(R.id.moreinfo_country);
		country.setEnabled(false);

		phoneCheckBox = (CheckBox) findViewById(R.id.phoeChkBox);
		// Checked: labels the box "yes" and copies the primary number into mobile. Unchecked:
		// labels it "no" and clears mobile, so the user must type a separate number.
		phoneCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					
					String txt = Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST");
					Utils.checkBoxOnClick((CheckBox) v, txt);
					
					mobilePhone.setText(primaryPhone.getText().toString());
				} else {
					
					String txt = Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST");
					Utils.checkBoxOffClick((CheckBox) v, txt);
					
					mobilePhone.setText("");
				}
			}
		});

		primaryPhone = (EditText) findViewById(R.id.moreinfoPrimaryPhone);
		mobilePhone = (EditText) findViewById(R.id.moreinfoMobilePhone);

		// This watcher acts in onTextChanged, not afterTextChanged, so mobile mirrors each primary
		// keystroke while the box is checked; mobile's own watcher then reruns the enable check as
		// well.
		primaryPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				primaryPhone.setTextColor(Color.BLACK);
				if (phoneCheckBox.isChecked()) {
					mobilePhone.setText(s);
				}
				verifyAllRequiredFieldsToEnableButton(primaryPhone.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mobilePhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mobilePhone.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(mobilePhone.getText().length(), ediViewList, ediIsMandatory, rightBtn);
			}
		});

		primaryPhoneCode = (TextView) findViewById(R.id.moreinfoPrimaryCode);
		mobilePhoneCode = (TextView) findViewById(R.id.moreinfoMobileCode);

		FilterArray = new InputFilter[1];
		// Default zip rule is numeric with at most 5 characters; onActivityResult replaces it when
		// another country is picked.
		FilterArray[0] = new InputFilter.LengthFilter(5);
		zipCode.setFilters(FilterArray);
		zipCode.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	/**
	 * This methods display custom toast if country is not selected
	 * 
	 * @param msg
	 */
	void displayToast(String msg) {

		LayoutInflater inflater = getLayoutInflater();
		// The custom toast layout is inflated under linearLayout1 as parent, then shown centred
		// with zero offsets.
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(msg);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void updateUserDetails(final UserInfo info, final String ip) {
		// Runs service.updateInfo with the given UserInfo and local IP address through
		// BusinessLogicTask; the result goes to updateMobileCallBack.
		new BusinessLogicTask<Boolean>(this, new updateMobileCallBack(this)) {

			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.updateInfo(info, ip);
			}
		}.execute();
	}

	
	/**
	 * Empty body without calling super, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	private void initDialog(Context context, String errorMsg) {
		// Error dialog with one OK button; the empty listener leaves AlertDialog's default
		// dismissal to close it.
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Alert_Title_Error"));
		currentLocationDialog.setMessage(errorMsg).setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		informationDialog = currentLocationDialog.create();
		informationDialog.show();
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}

	/**
	 * Handles the result of updateInfo. On success it moves on through
	 * Utils.initSendMoneyValidation.
	 */
	private class updateMobileCallBack extends Callback<Boolean> {

		public updateMobileCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Boolean result) {
			Utils.initSendMoneyValidation(EDIinterstitialScreenActivity.this);
		}

		@Override
		protected void onFailure(Throwable t) {
			// updateUserProfile has already written the form into UserInfo before the request, so
			// the failure path calls resetInstance on it before the default failure handling runs.
			UserInfo.getInstance().resetInstance();
			super.onFailure(t);
		}
	}

	public void showUserDetails() {
		fName.setText(UserInfo.getInstance().getFirstName());
		mName.setText(UserInfo.getInstance().getMiddleName());
		lName.setText(UserInfo.getInstance().getLastName());
		addressLine1.setText(UserInfo.getInstance().getAddress().getAddrLine());
		addressLine2.setText(UserInfo.getInstance().getAddress().getAddrLine2());
		city.setText(UserInfo.getInstance().getAddress().getCity());
		zipCode.setText(UserInfo.getInstance().getAddress().getPostalCode());
		// UserInfo holds a state code; it is turned into a display name with the country fixed as
		// "US", whatever the stored country is.
		state.setText(WUDatabaseResolver.getInstance(this).getStateName("US", UserInfo.getInstance().getAddress().getState()));
		country.setText(UserInfo.getInstance().getAddress().getCountry());
		primaryPhone.setText(UserInfo.getInstance().getPhoneOne().getNumberPhone());
		primaryPhoneCode.setText("+" + UserInfo.getInstance().getPhoneTwo().getCountryCode());
		mobilePhone.setText(UserInfo.getInstance().getPhoneTwo().getNumberPhone());
		mobilePhoneCode.setText("+" + UserInfo.getInstance().getPhoneTwo().getCountryCode());
		// The "this is my mobile" box starts checked only when the two numbers are equal ignoring
		// case, for example "5551234" in both fields, which also holds when both are empty.
		if (primaryPhone.getText().toString().equalsIgnoreCase(mobilePhone.getText().toString())){
			Utils.checkBoxOnClick(phoneCheckBox, getResString("yes"));
			phoneCheckBox.setChecked(true);
		}
		else{
			Utils.checkBoxOffClick(phoneCheckBox, getResString("no"));
			phoneCheckBox.setChecked(false);
		}
	}

	/**
	 * Set by the name watchers and read by the Done listener to decide whether to show the
	 * name-change confirmation.
	 */
	boolean namechangeFlag = false;

	/**
	 * Shows the alert dialog
	 * 
	 * @param can
	 *            String
	 * @param submit
	 *            String
	 * @param contentmsg
	 *            String
	 * @param title
	 *            String
	 */
	private void showDialog(String can, String submit, String contentmsg, String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		String msg = contentmsg;
		// The message is built as HTML: the content text, a line break, then first, middle and
		// last name in bold, joined by single spaces, so an empty middle name leaves two spaces.
		msg = msg + "<br><b>" + fName.getText().toString() + " " + mName.getText().toString() + " " + lName.getText().toString() + "</b>";
		alertDialogBuilder.setMessage(Html.fromHtml(msg));
		alertDialogBuilder.setCancelable(false);

		// The submit label sits on the negative button and is the one that saves; the cancel label
		// sits on the positive button and only closes the dialog.
		alertDialogBuilder.setNegativeButton(submit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				updateUserProfile();
				updateUserDetails(UserInfo.getInstance(), Utils.getLocalIpAddress());
			}
		});

		alertDialogBuilder.setPositiveButton(can, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog infoDialog = alertDialogBuilder.create();
		// An empty title string means the dialog is shown without a title.
		if (!title.equals(""))
			infoDialog.setTitle(title);
		infoDialog.show();
	}

	@Override
	protected void localize() {
		// Maps each view id to its localized string key: button texts, the title, input hints, and
		// the check box starting on the "no" label.
		internalizeButton(R.id.header_right, "done");
		internalizeButton(R.id.header_cancel, "cancel");

		internalizeTextView(R.id.header_title, "sender_informationRequired");
		internalizeHintEditText(R.id.moreinfo_firstname, "profile_edit_firstName");
		internalizeHintEditText(R.id.moreinfo_middlename, "profile_edit_middleName");
		internalizeHintEditText(R.id.moreinfo_lastname, "profile_edit_lastName");

		internalizeHintEditText(R.id.moreinfoPrimaryPhone, "profile_edit_primaryPhone");
		internalizeHintEditText(R.id.moreinfoMobilePhone, "profile_edit_mobilePhone");

		internalizeHintEditText(R.id.moreinfo_add_one, "profile_edit_address");
		internalizeHintEditText(R.id.moreinfo_add_two, "profile_edit_address2");
		internalizeHintEditText(R.id.moreinfo_zip_code, "profile_edit_zipcode");
		internalizeHintEditText(R.id.moreinfo_city, "profile_edit_city");
		internalizeHintButton(R.id.moreinfo_state, "profile_edit_state");
		internalizeHintButton(R.id.moreinfo_country, "profile_edit_country");
		internalizeCheckBox(R.id.phoeChkBox, "no");
		internalizeTextView(R.id.moreinfoChkBoxTxt, "profile_edit_thisismobileNumber");

	}
	private boolean validateFields() {
		// All nine fields are checked in one pass, and only this result decides whether Done goes
		// on to save.
		boolean isValidated = validateRegex(ediFieldIds, ediViewList);
		return isValidated;
	}
	private boolean validateNames() {
		boolean isValidated = validateRegex(nameFieldIds, nameViewList);
		return isValidated;
	}

	private boolean validateAddress() {
		boolean isValidated = true;
		// A city equal to the state text, ignoring case, is marked red and rejected before any
		// regex runs.
		if ((city.getText().toString()).equalsIgnoreCase(state.getText().toString())) {
			city.setTextColor(getResources().getColor(R.color.red));
			isValidated = false;
		} 
		else{
			isValidated = validateRegex(addressFieldIds, addressViewList);
		}
		return isValidated;
	}

	private boolean validatePhones() {
		boolean isValidated = validateRegex(phoneFieldIds, phoneViewList);
		return isValidated;
	}

	@Override
	public void onActivityResult(int requestcode, int responsecode, Intent intent) {
		super.onActivityResult(requestcode, responsecode, intent);
		// Country picker result: the new country clears state and zip, because both depend on the
		// country.
		if (33090 == requestcode && RESULT_OK == responsecode) {
			country.setText(intent.getStringExtra("country"));
			state.setText("");
			zipCode.setText("");
			try {
				countryIsoCode = WUDatabaseResolver.getInstance(EDIinterstitialScreenActivity.this).getCountryISO(intent.getStringExtra("country"));
				// Zip rules by ISO code: "US" gives numeric input up to 5 characters, "CA" or "MX"
				// give text up to 6, any other code (null included, since equals on a literal is
				// null-safe) gives text up to 20.
				if ("US".equals(countryIsoCode)) {
					zipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
					FilterArray[0] = new InputFilter.LengthFilter(5);
					zipCode.setFilters(FilterArray);
				} else if ("CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)) {
					zipCode.setInputType(InputType.TYPE_CLASS_TEXT);
					FilterArray[0] = new InputFilter.LengthFilter(6);
					zipCode.setFilters(FilterArray);
				} else {
					zipCode.setInputType(InputType.TYPE_CLASS_TEXT);
					FilterArray[0] = new InputFilter.LengthFilter(20);
					zipCode.setFilters(FilterArray);
				}
				// Focus moves to the state button only for the three countries above.
				if (countryIsoCode != null && ("US".equals(countryIsoCode) || "CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)))
					state.requestFocusFromTouch();
				if (countryIsoCode != null)
					WUDatabaseResolver.getInstance(EDIinterstitialScreenActivity.this).getDialingPrefix(countryIsoCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// State picker result; the chosen state arrives under the "country" extra, and focus goes
		// to zip after it.
		if (44090 == requestcode && RESULT_OK == responsecode) {
			zipCode.requestFocus();
			state.setText(intent.getStringExtra("country"));
		}

	}

	
	private void initSendMoneyValidation() {
		// Runs service.sendMoneyValidate with no result value; ValidationCallBack decides where to
		// go next.
		new BusinessLogicTask<Void>(this, new ValidationCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}

		}.execute();
	}

	
	private class ValidationCallBack extends Callback<Void> {

		public ValidationCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			// Only a ReplyException with a non-null error and code from the listed set gets the
			// counted retry dialog; any other failure uses the default Callback handling.
			if (t instanceof ReplyException) {
				if (((ReplyException) t).getError() != null
						&& ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code
								.equalsIgnoreCase("C2010")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2011")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2012")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2013")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2014")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2015")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2016")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2017")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1260")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1282")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1292")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1969")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1948")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1902")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1856")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1857")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1858")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1859")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1897")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1898")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1865")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1889")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1999")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1706")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1771"))) {
					// The count must be updated before the dialog is built, because
					// showPaymentRetryDialog reads error_count to decide on the Report button.
					counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());

				} else {
					super.onFailure(t);
				}

			} else
				super.onFailure(t);
		}

		@Override
		public void onSuccess(Void result) {
			Intent intent;
			// Either decline key sets statusCode to "1000" and skips review, going straight to the
			// completion screen; otherwise the review screen opens. This activity finishes in both
			// cases.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode = "1000";

				intent = new Intent(EDIinterstitialScreenActivity.this, TransactionCompleteActivity.class);
			} else
				intent = new Intent(EDIinterstitialScreenActivity.this, ReviewTransactionDetailsActivity.class);

			startActivity(intent);
			finish();
		}

	}

	/**
	 * Counts repeats of the same code in a row, ignoring case: with error_code "C2010" and count
	 * 2, another "C2010" makes 3, while "C2011" stores the new code and resets the count to 1.
	 */
	void counterror(Throwable error) {
		if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) error).getError().code))
			ApplicationConstants.error_count += 1;
		else {
			ApplicationConstants.error_code = ((ReplyException) error).getError().code;
			ApplicationConstants.error_count = 1;
		}

	}

	/**
	 * This method shows the error
	 * 
	 * @param errorReply
	 *            ErrorReply
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply) {

		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				this);

		String title = "";
		String buttonstr = "";
		String code = errorReply.code;
		// Chooses the dialog title and button label by code. Codes missing from this chain would
		// leave both as empty strings, but ValidationCallBack only passes codes that appear here.
		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C1260")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1282")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1292")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1969")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1999")
				|| code.equalsIgnoreCase("C1902")
				|| code.equalsIgnoreCase("C1856")
				|| code.equalsIgnoreCase("C1857")
				|| code.equalsIgnoreCase("C1858")
				|| code.equalsIgnoreCase("C1859")
				|| code.equalsIgnoreCase("C1897")
				|| code.equalsIgnoreCase("C1898")
				|| code.equalsIgnoreCase("C1865")
				|| code.equalsIgnoreCase("C1889")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1948")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1706")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1771")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		currentLocationDialog.setTitle(title);
		// The message is the localized text for the code with the code in parentheses, for example
		// "<text>(C2010)"; the dialog cannot be cancelled with back or an outside touch.
		currentLocationDialog.setMessage(getErrorString(errorReply.code) + "("
				+ errorReply.code + ")").setCancelable(false).setPositiveButton(
				buttonstr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						String code = errorReply.code;

						// Routes by code: C2010 to transaction details, C2011 and C1706 to payment
						// info, seven bank-side codes to card or bank editing, the ten-code group
						// to compliance info, C1948 to second-level identification, C1771 to the
						// promo screen.
						if (code.equalsIgnoreCase("C2010")) {
							launchSendMoneyTransactionDetailsInEditMode();
						} else if (code.equalsIgnoreCase("C2011")
								|| code.equalsIgnoreCase("C1706")) {
							launchSendMoneyPaymentInfoScreen();
						} else if (code.equalsIgnoreCase("C2013")
								|| code.equalsIgnoreCase("C2016")
								|| code.equalsIgnoreCase("C2017")
								|| code.equalsIgnoreCase("C1260")
								|| code.equalsIgnoreCase("C1282")
								|| code.equalsIgnoreCase("C1292")
								|| code.equalsIgnoreCase("C1969")) {
							launchSendMoneyPaymentInfoScreenInEditMode();
						} else if (code.equalsIgnoreCase("C1999")
								|| code.equalsIgnoreCase("C1902")
								|| code.equalsIgnoreCase("C1856")
								|| code.equalsIgnoreCase("C1857")
								|| code.equalsIgnoreCase("C1858")
								|| code.equalsIgnoreCase("C1859")
								|| code.equalsIgnoreCase("C1897")
								|| code.equalsIgnoreCase("C1898")
								|| code.equalsIgnoreCase("C1865")
								|| code.equalsIgnoreCase("C1889")) {
							launchComplianceInfoScreen();
						} else if (code.equalsIgnoreCase("C1948")) {
							launchIIndLevelComplianceInfoScreen();
						} else if (code.equalsIgnoreCase("C1771")) {
							launchPromoScreen();
						}
					}
				});

		// When the repeat count reaches error_count_value, it is reset to 0 and a Report button is
		// added that takes a screenshot; for example, with a value of 3, the third identical code
		// in a row gets the button.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							Utils.takeScreenshot(EDIinterstitialScreenActivity.this);
						}
					});
		}
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}

	private void launchPromoScreen() {
		Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
		// Passes the promotion code of the current payment details so the promo screen can show
		// it.
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
		
	}
	
	private void launchIIndLevelComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Relaunches the payment information screen in edit mode
	 */
	private void launchSendMoneyPaymentInfoScreen() {
		// CLEAR_TOP brings back an existing payment screen in the task instead of stacking a new
		// one, and finish removes this screen as well.
		Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void launchComplianceInfoScreen() {
		// Unlike the edit routes, this launch keeps this activity on the back stack.
		Intent identifyQuestionIntent = new Intent(this,
				IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Opens the card or bank details screen of the current transaction in edit mode
	 */
	private void launchSendMoneyPaymentInfoScreenInEditMode() {
		Intent intent = null;
		// Any transaction type other than "CREDITCARD" or "DEBITCARD", compared ignoring case,
		// opens the bank editor.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
			intent = new Intent(this, AddEditCardInfoActivity.class);
		else
			intent = new Intent(this, AddEditBankInfoActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * This method is called to edit the transaction
	 */
	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class<?> moveTo = null;
		// A non-null biller means a bill payment, so the bill-pay details screen opens; otherwise
		// the send-money details screen opens.
		if (TransactionFlow.biller != null)
			moveTo = BillPayTxnDetails.class;
		else
			moveTo = SendMoneyTxnDetails.class;
		Intent intent = new Intent(this, moveTo);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private class CustomSelectorListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The keyboard is hidden before a picker opens, so it does not stay up over the next
			// screen.
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.moreinfo_state:

				// A state can only be picked once a country is shown; an empty country gives a
				// toast instead.
				if (country.length() > 0) {
					imm.hideSoftInputFromWindow(state.getWindowToken(), 0);
					state.clearFocus();
					String countryname = country.getText().toString();
					IWUDatabaseResolver dbHandler = WUDatabaseResolver.getInstance(EDIinterstitialScreenActivity.this);
					countryname = dbHandler.getCountryISO(countryname);
					// The country name is turned into its ISO code for the picker; a null or empty
					// code means nothing opens and no message is shown.
					if (countryname != null && !countryname.equals("")) {
						Intent i = new Intent(EDIinterstitialScreenActivity.this, SelectCountryActivity.class);
						i.putExtra("key", countryname);
						startActivityForResult(i, 44090);
					}
				} else {
					displayToast(getResString("country_alert_msg"));
				}
				break;

			case R.id.moreinfo_country:
				imm.hideSoftInputFromWindow(country.getWindowToken(), 0);
				country.clearFocus();
				Intent i = new Intent(EDIinterstitialScreenActivity.this, SelectCountryActivity.class);
				i.putExtra("key", "country");
				startActivityForResult(i, 33090);
				break;
			}
		}

	}

	public void showInvalidDataFields() {
		// Runs the nine-field regex pass only for what it does to the views; the boolean result is
		// dropped.
		validateRegex(ediFieldIds, ediViewList);
	}

	public void showFNameEdiValidatedField() {
		// Uses the same pattern as the other show*EdiValidatedField methods: the field's regex
		// from fieldValidatorHelper, then the standard input color on a match and red otherwise.
		if (ediValidatedata(fName.getText().toString(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_firstname")))
			fName.setTextColor(getResources().getColor(R.color.text_input_field_color));
		else
			fName.setTextColor(Color.RED);
	}
	
	public void showLNameEdiValidatedField() {
		if (ediValidatedata(lName.getText().toString(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_lastname")))
			lName.setTextColor(getResources().getColor(R.color.text_input_field_color));
		else
			lName.setTextColor(Color.RED);
	}
	public void showPrimaryPhoneEdiValidatedField() {
		if (ediValidatedata(primaryPhone.getText().toString(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_contactph")))
			primaryPhone.setTextColor(getResources().getColor(R.color.text_input_field_color));
		else
			primaryPhone.setTextColor(Color.RED);
	}
	public void showMobilePhoneEdiValidatedField() {
		if (ediValidatedata(mobilePhone.getText().toString(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_mobileph")))
			mobilePhone.setTextColor(getResources().getColor(R.color.text_input_field_color));
		else
			mobilePhone.setTextColor(Color.RED);
	}
	public boolean showAddressLine1EdiValidatedField() {
		boolean isValidated = false;
		
		if (addressLine1.getText().toString().equalsIgnoreCase(city.getText().toString()) || addressLine2.getText().toString().equalsIgnoreCase(city.getText().toString())) {
			if(addressLine1.getText().toString().equalsIgnoreCase(city.getText().toString()))
				addressLine1.setTextColor(Color.RED);
			if(addressLine2.getText().toString().equalsIgnoreCase(city.getText().toString()))
				addressLine2.setTextColor(Color.RED);
			showAlertforCityMatchesState(getResString("AddressLineOneError"));
		}
		else if (addressLine1.getText().toString().equalsIgnoreCase(state.getText().toString()) || addressLine2.getText().toString().equalsIgnoreCase(state.getText().toString())) {
			if(addressLine1.getText().toString().equalsIgnoreCase(state.getText().toString()))
				addressLine1.setTextColor(Color.RED);
			if(addressLine2.getText().toString().equalsIgnoreCase(state.getText().toString()))
				addressLine2.setTextColor(Color.RED);
			showAlertforCityMatchesState(getResString("AddressLineOneError"));
		}
		else{
			// Only this branch returns true, and it also clears any red left on both lines by an
			// earlier press.
			isValidated = true;
			addressLine1.setTextColor(getResources().getColor(R.color.text_input_field_color));
			addressLine2.setTextColor(getResources().getColor(R.color.text_input_field_color));
		}
		return isValidated;
	}

	public void updateUserProfile() {
		// Names are trimmed with Utils.trim before storing; the address and phone values below are
		// stored as typed.
		UserInfo.getInstance().setFirstName(Utils.trim(fName.getText().toString()));
		UserInfo.getInstance().setMiddleName(Utils.trim(mName.getText().toString()));
		UserInfo.getInstance().setLastName(Utils.trim(lName.getText().toString()));
        
		Address add = new Address();
		add.setAddrLine(addressLine1.getText().toString());
		add.setAddrLine2((addressLine2!= null && addressLine2.getText().toString().trim().length() > 0) ? addressLine2.getText().toString() : "");
		add.setCity(city.getText().toString());
		add.setCountry(country.getText().toString());
		String stateDesc = state.getText().toString();
		add.setStateDescription(stateDesc);
		// The state code comes from two lookups: country name to ISO code, then that code plus the
		// state text to the state's ISO code.
		String countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(country.getText().toString());
		String stateIsoCode = WUDatabaseResolver.getInstance(this).getStateISO(countryIsoCode, add.getStateDescription());
		add.setState(stateIsoCode);
		add.setPostalCode(zipCode.getText().toString());
		UserInfo.getInstance().setAddress(add);

		// The billing and contact phones both take the primary number; all three phones get an
		// empty type.
		Phone phoneBilling = new Phone();
		phoneBilling.setNumberPhone(primaryPhone.getText().toString());
		phoneBilling.setTypePhone("");
		
		Phone phoneOne = new Phone();
		phoneOne.setNumberPhone(primaryPhone.getText().toString());
		phoneOne.setTypePhone("");
		
		Phone phoneTwo = new Phone();
		phoneTwo.setNumberPhone(mobilePhone.getText().toString());
		phoneTwo.setTypePhone("");
		 
		UserInfo.getInstance().setBillingPhone(phoneBilling);
		UserInfo.getInstance().setContactPhone(phoneOne);
		UserInfo.getInstance().setMobilePhone(phoneTwo);
	}

	public void showCityEdiValidatedField() {
		if (ediValidatedata(city.getText().toString(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_city")))
			city.setTextColor(getResources().getColor(R.color.text_input_field_color));
		else
			city.setTextColor(Color.RED);
	}

	public void showAlertforCityMatchesState(String message) {
		initDialog(this, message);
	}

	/**
	 * Text that Utils.isEmpty reports as empty counts as valid without a regex match. Otherwise
	 * the whole text must match, so "12345" passes "\d{5}" but "12345-6789" does not. A null or
	 * malformed regex throws, and the catch logs it and returns false.
	 */
	public boolean ediValidatedata(String fieldText, String fieldRegex) {
		boolean validData = true;
		try {
			if (!Utils.isEmpty(fieldText)) {
				Pattern p = Pattern.compile(fieldRegex);
				Matcher m = p.matcher(fieldText);
				if (!m.matches())
					validData = false;
			}
		} catch (Exception e) {
			Log.e("", "Regex validation error :" + e.toString());
			validData = false;
		}
		return validData;
	}

}
