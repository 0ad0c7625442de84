/*
 * Lets a signed-in user edit their profile on one screen with three tabs: contact and address
 * details, a password change, and three security questions, with one header save button serving
 * all of them. The static ApplicationConstants.PROFILE_FLAG (1, 2 or 3) records the visible tab.
 * It decides which field lists enable the save button, what the save button sends and which
 * analytics state is reported. Saving from tab 1 or 3 checks the fields, copies them into the
 * shared UserInfo singleton and sends them with updateInfo; a filled, valid password change is
 * then sent from the success callback. A successful password change starts a chain of background
 * tasks: sign-off, a new session, then the welcome login screen. Country, state and
 * security-question choices come back from other activities through onActivityResult, keyed by
 * request codes 33090, 44090 and 55000.
 */
package com.wu.activities.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.SegmentedControl;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.SecurityQuestion;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.phone.Phone;
import com.wu.ui.BaseActivity;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edit profile screen
 * It contains 3 tab.
 * 1. Profile info
 * 2. Password and
 * 3. Security question.
 */
public class AccountEditProfileInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener
{
	EditText txtemail,mobilePhone, contactPhone;
	EditText info_add1,info_add2,info_zip, confirmPassword, currentPassword, newPassword,info_city;
	TextView country_code_1,country_code_2;
	TextView txtaccount_name;
	Button info_email, info_Lname, info_Fname, info_Mname, info_state, info_country;
	private Button question1Button, question2Button, question3Button;
	Button saveBtn;
	Button	mDateDisplay;
	private Button mPickDate;
	LinearLayout sub_view_layout,sub_view_layout_account_info,profile_info_view_layout,
	password_info_view_layout,choose_questions_view_layout;
	
	private DynamicTemplate bankAccountTemplate;
	private View bankAccountTemplateView;
	private RadioButton bankAccountSegmentButton;
	private EditText answerOneEditText, answerTwoEditText, answerThreeEditText;
	/**
	 * Question slot (1 to 3) that was last tapped; sent as the "question" extra to
	 * SelectSecurityQuestionActivity.
	 */
	private int	 number;
    private android.app.AlertDialog informationDialog;
	/**
	 * ISO code of the country chosen through the country selector; set only in onActivityResult
	 * for request 33090 and read by fillUserInfo to look up the state ISO code, so it stays null
	 * until a country is picked.
	 */
	private String countryIsoCode;
	Spinner spinner_country_code1,spinner_country_code2;
	SegmentedControl edit_profile_segment_ctl;
	ImageView charLongIMG,charUpperIMG,charLowerIMG,charNumberIMG;
	private FieldValidatorHelper fieldValidatorHelper;

	CheckBox profileMobileChkBox;
	/**
	 * One-element filter array shared by the zip field; its single length filter is swapped when
	 * the country changes, and the array is then set on the field again.
	 */
	private InputFilter[] FilterArray;
	private String ip;
	/**
	 * Length of the new password after its last edit, compared against 8 by the strength
	 * indicators.
	 */
	private int Passwordtextlength =0;
	// A password change saved together with the profile is sent after the profile update succeeds.
	private boolean passwordChangePending;
	/**
	 * Set once the deferred password change has been sent, so the next success in MainCallBack
	 * signs the user out instead of closing the screen.
	 */
	private boolean passwordChangeSent;
	
	String [] arrSample_data ={"sample.user@mail.example" ,"Sam","","Sample","5550 100 2000","5550 100 2000","18/09/1975","123 Elm st.","Apt #3B",
			"90210","Beverly Hills","California","United States of America"};
	
	
	/**
	 * Tab 1 validation data. Field ids and views are matched by index, so the two lists must be
	 * filled in the same order; the mandatory flags list is passed to attachFields and to the base
	 * enable check.
	 */
	ArrayList<String> fieldStep1Ids = new ArrayList<String>();
	ArrayList<View> viewStep1List = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory1 = new ArrayList<Boolean>();
	
	/**
	 * Tab 2 (password) validation data, filled in initView in the same index order as the step 1
	 * lists.
	 */
	ArrayList<String> fieldStep2Ids = new ArrayList<String>();
	ArrayList<View> viewStep2List = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory2 = new ArrayList<Boolean>();
	
	/**
	 * Tab 3 (security questions) validation data: three question buttons followed by three answer
	 * fields.
	 */
	ArrayList<String> fieldStep3Ids = new ArrayList<String>();
	ArrayList<View> viewStep3List = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory3 = new ArrayList<Boolean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
		fieldValidatorHelper = new FieldValidatorHelper(this);
		
		setContentView(R.layout.account_edit_profile_info);
	
		// Local IP address fetched once here and sent with every profile update through
		// updateInfo.
		ip = Utils.getLocalIpAddress();	
		
		initView();
		// Calls saveInstance on the object returned by getnewInstance before any field is edited;
		// MainCallBack.onFailure later calls resetInstance on UserInfo.getInstance().
		UserInfo.getnewInstance().saveInstance();
	}
	
	/**
	 * Call when initial activity intent call.
	 * Its a common method to call other private method for initialization.
	 */
	private void initView()
	{
        // Starts on the profile tab; the flag must be 1 before setScreenData fills fields, so the
        // watchers' save-button check uses the tab 1 lists.
        ApplicationConstants.PROFILE_FLAG =1;
		Button leftBtn = (Button)findViewById(R.id.header_cancel); 
		leftBtn.setVisibility(View.VISIBLE);
		// Header shows the stored first name and last name joined by a single space.
		String header_title = UserInfo.getInstance().getFirstName()+" "+UserInfo.getInstance().getLastName();
		TextView txtheadertitle=(TextView) findViewById(R.id.header_title);
		txtheadertitle.setText(header_title);
		txtheadertitle.setTextSize(14f);
		
		 saveBtn = (Button)findViewById(R.id.header_right); 
		 saveBtn.setVisibility(View.VISIBLE);
		 // Save starts disabled and is switched by verifyAllRequiredFieldsToEnableButton as the
		 // watched fields change.
		 saveBtn.setEnabled(false);
		
		 saveBtn.setOnClickListener(new View.OnClickListener() 
		    {
				@Override
				public void onClick(View v) 
				{
					// Tabs 1 and 3 share one save path. Address lines are checked against city and
					// state, then the tab 1 fields, then the tab 3 fields; a failure at any step
					// stops the save. Only when all pass is UserInfo filled and sent.
					if(ApplicationConstants.PROFILE_FLAG==1 || ApplicationConstants.PROFILE_FLAG==3){
						if(showAddressLine1EdiValidatedField()){
							if(validate())
							{
								 
								if(validate_3()){
						
									fillUserInfo();
									// Both password flags are cleared on every new save, so an
									// earlier attempt cannot trigger a password change or a
									// sign-off.
									passwordChangePending = false;
									passwordChangeSent = false;
									// A password change rides along only when all three password
									// fields are non-empty and validate_2 passes. If validate_2
									// fails it shows its toast, but the profile update below is
									// still sent, just without the password change.
									if(!currentPassword.getText().toString().equalsIgnoreCase("")&&!newPassword.getText().toString().equalsIgnoreCase("")&&!confirmPassword.getText().toString().equalsIgnoreCase("")){
										if(validate_2()){
											passwordChangePending = true;
										}
									}
									// A pending password change is not sent here;
									// MainCallBack.onSuccess sends it after the profile update
									// reports success.
									updateInfo(UserInfo.getInstance(), ip);
								}
								
							}
						}
					}else{
					// Tab 2 sends the password change directly, with the stored email, user name
					// and getPcpNumber value and the current session id.
					if(validate_2())
					{
						changePassword(UserInfo.getInstance().getEmail(),UserInfo.getInstance().getUsername(),currentPassword.getText().toString(),
								newPassword.getText().toString(),confirmPassword.getText().toString(),Session.getInstance().getSessionId()
						,UserInfo.getInstance().getPcpNumber());
					}
					}
				}
		      });
		FooterLayout.highlightMyAccountTab();
		edit_profile_segment_ctl = (SegmentedControl)findViewById(R.id.account_edit_profile_segment_ctl);
		edit_profile_segment_ctl.setOnCheckedChangeListener(this);
		
		profile_info_view_layout = (LinearLayout)findViewById(R.id.info_layout);
		password_info_view_layout = (LinearLayout)findViewById(R.id.password_layout);
		choose_questions_view_layout = (LinearLayout)findViewById(R.id.choose_questions_layout);
		
		currentPassword = (EditText) findViewById(R.id.curr_pwd_input);
		currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		currentPassword.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
				// Each edit of the current password reruns the save-button check for the active
				// tab.
				verifyAllRequiredFieldsToEnableButton(currentPassword.getText().length());
			}
		});
		
		
		newPassword = (EditText) findViewById(R.id.new_password_input);
		newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		confirmPassword = (EditText) findViewById(R.id.confirm_pwd_input);
		confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		confirmPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				verifyAllRequiredFieldsToEnableButton(confirmPassword.getText().length());
			}
		});
		newPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// All four strength indicators are reset to off on each edit and turned back on
				// from the whole new text, so deleting characters can switch them off again.
				charLongIMG.setBackgroundResource(R.drawable.indicator_off);
				charNumberIMG.setBackgroundResource(R.drawable.indicator_off);
				charLowerIMG.setBackgroundResource(R.drawable.indicator_off);
				charUpperIMG.setBackgroundResource(R.drawable.indicator_off);
				Passwordtextlength= newPassword.getText().length();
				// Length rule: 8 or more characters lights the length indicator; "Abc12345" (8)
				// does and "Abc1234" (7) does not.
				if(Passwordtextlength >= 8) {
					
					charLongIMG.setBackgroundResource(R.drawable.indicator_on);
					
				}else  if(Passwordtextlength==1){
					// At exactly one character the field's content is scrolled by sctolViewTotop.
					sctolViewTotop(newPassword);
				}
					
				
				String text = s.toString();
				// Each character is tested in order: upper case, then lower case, then the
				// digit-or-symbol test. That last test is true for a digit, or for any other
				// character when the whole text contains !, &, % or $. For "Abc1", the A, b and 1
				// light the upper, lower and number indicators.
				for(char ch : text.toCharArray()) {
				  if(Character.isUpperCase(ch) ) {
					  charUpperIMG.setBackgroundResource(R.drawable.indicator_on);
					  
				  } else if(Character.isLowerCase(ch)) {
					  charLowerIMG.setBackgroundResource(R.drawable.indicator_on);
					    
				  } else if( Character.isDigit(ch) || 
						  text.contains("!") || text.contains("&") || text.contains("%")
						  || text.contains("$")
						  ) {
					  charNumberIMG.setBackgroundResource(R.drawable.indicator_on);
					   
				  }
				}
				
				// Passes the new password's length, but which tab's lists are checked is still
				// chosen by PROFILE_FLAG.
				verifyAllRequiredFieldsToEnableButton(newPassword.getText().length());
			}
		});
		
		// The indicator views are looked up after the watcher above is registered; this works
		// because that watcher only runs on later user edits.
		charLongIMG = (ImageView) findViewById(R.id.info_edit_char_long_id);
		charLowerIMG = (ImageView) findViewById(R.id.info_edit_char_lowercase_id);
		charUpperIMG = (ImageView) findViewById(R.id.info_edit_char_uppercase_id);
		charNumberIMG = (ImageView) findViewById(R.id.info_edit_char_number_id);
		
		// Ids line up by position with viewStep2List below: current, new, confirm.
		fieldStep2Ids.add("EditProfilePassword_currentpwd");
		fieldStep2Ids.add("EditProfilePassword_newpwd");
		fieldStep2Ids.add("EditProfilePassword_confirmnewpwd");
		
		viewStep2List.add(currentPassword);
		viewStep2List.add(newPassword);
		viewStep2List.add(confirmPassword);
			
		 // Step 2 is attached here; steps 1 and 3 are attached later in setupvalidationFields,
		 // once their views exist.
		 attachFields(fieldStep2Ids, viewStep2List, isMandatory2);
		
		placeProfileInfoUI();
	}
	
	/**
	 * Builds a non-cancelable dialog whose message contains the customer care phone number read
	 * from the local database. The negative button dials that number through call; the positive
	 * button only dismisses the dialog.
	 */
	private void initDialog() {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("profile_edit_alertDialog"));
		
		String phoneNumber = WUDatabaseResolver.getInstance(this).getPhoneNumber("Phone_Common_CustomerCare__phone");
		String content = getResString("profile_edit_customerSupportMsg1")+" "+phoneNumber+" "+getResString("profile_edit_customerSupportMsg2")+" ";
		currentLocationDialog.setMessage(content)
				.setCancelable(false)
				.setNegativeButton(getResString("profile_edit_alertDialogCallnow"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								call(phoneNumber);
							}
						})
				.setPositiveButton(getResString("cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		
		// The dialog is kept in informationDialog, the same field the error dialog further down
		// uses.
		informationDialog = currentLocationDialog.create();
		informationDialog.show();	
	}
	
	private void call(String number) {
		try {
			// ACTION_CALL places the call directly rather than opening the dialer. If no activity
			// handles it, the ActivityNotFoundException is logged and nothing else happens.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
		} 
		catch (android.content.ActivityNotFoundException activityException) {
			Log.e("dialing-example", "Call failed", activityException);
		}
	}
	
	/**
	 * set segment button, mean profile,password,question these tab.
	 */
	public void placeSegmentButtons()
	{
		// Builds the three tab buttons at run time from string resources and adds them in order
		// (info, password, questions); onCheckedChanged identifies tabs by these child positions.
		String [] segmentList={getResources().getString(R.string.account_edit_profile_info_btn_info),
				getResources().getString(R.string.account_edit_profile_info_btn_password),
				getResources().getString(R.string.account_edit_profile_info_btn_sec_questons)};
		
		edit_profile_segment_ctl=(SegmentedControl)findViewById(R.id.account_edit_profile_segment_ctl);
		RadioButton[] rBtn = new RadioButton[segmentList.length];
		
		for(int i=0;i<segmentList.length;i++)
		{
			rBtn[i]= new RadioButton(this);
			rBtn[i].setMinWidth(55);
			rBtn[i].setHeight(35);
			rBtn[i].setGravity(Gravity.CENTER);
			// An empty StateListDrawable removes the radio circle, so each button shows only its
			// text as a segment.
			rBtn[i].setButtonDrawable(new StateListDrawable());
			RadioGroup.LayoutParams params;
			// Width 0 with weights 1, 1 and 2 splits the row in the ratio 1:1:2, so the questions
			// tab gets half the width.
			if(i == 2)
				params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT , 2);
			else 
				params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT , 1);
			rBtn[i].setLayoutParams(params);
			
			rBtn[i].setTextColor(getResources().getColor(R.color.black));
			rBtn[i].setTextSize(14.0f);

			rBtn[i].setText(segmentList[i]);
			
			edit_profile_segment_ctl.addView(rBtn[i]);
		}
		// Selects the info tab as the starting segment.
		edit_profile_segment_ctl.check(rBtn[0].getId());
		edit_profile_segment_ctl.setOnCheckedChangeListener(this);
	}
	/**
	 * set profile information.
	 */
	public void placeProfileInfoUI()
	{
		// Email and names are shown on buttons with empty click handlers, so they display stored
		// values and cannot be edited here.
		info_email = (Button) findViewById(R.id.info_email_input);
		info_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		info_Fname = (Button) findViewById(R.id.info_fname_input);
		info_Fname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		info_Mname = (Button) findViewById(R.id.info_mname_input);
		info_Mname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		info_Lname = (Button) findViewById(R.id.info_lname_input);
		info_Lname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The contact phone watcher reads profileMobileChkBox, so that box must be looked up
		// (below) before any text is set on this field; setScreenData sets that text later.
		contactPhone = (EditText) findViewById(R.id.info_mobile_input);
		contactPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		contactPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				contactPhone.setTextColor(Color.BLACK);
				
				verifyAllRequiredFieldsToEnableButton(contactPhone.getText().length());
				// While the box is checked, every contact phone edit is copied into the mobile
				// phone field.
				if(profileMobileChkBox.isChecked()){
					mobilePhone.setText(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mobilePhone = (EditText) findViewById(R.id.info_alt_mobile_input);
		mobilePhone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		mobilePhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mobilePhone.setTextColor(Color.BLACK);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				verifyAllRequiredFieldsToEnableButton(mobilePhone.getText().length());
			}
		});
		
		profileMobileChkBox=(CheckBox)findViewById(R.id.profile_note_chk_box);
		
		profileMobileChkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
				// Checking the box relabels it with the localized "yes" text and copies the
				// contact phone into the mobile field; unchecking relabels it "no" and clears the
				// mobile field.
				if(((CheckBox) view).isChecked())
				{
					String txt=Internalizator.getInstance(view.getContext()).getString("yes", "LABELS_LIST");
					Utils.checkBoxOnClick((CheckBox)view,txt);
					
					mobilePhone.setText(contactPhone.getText().toString());
				}
					
				else
				{
					String txt=Internalizator.getInstance(view.getContext()).getString("no", "LABELS_LIST");
			    	Utils.checkBoxOffClick((CheckBox)view,txt);
			    	
			    	mobilePhone.setText("");
				}
			}
		});
		// The birth date is shown on a button with an empty click handler, and the date picker
		// button is disabled below, so the date is display-only.
		mDateDisplay = (Button) findViewById(R.id.info_dob_input);
		mDateDisplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		info_add1 = (EditText) findViewById(R.id.info_add_1_input);
		info_add1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Address, zip and city edits restore black text (undoing the red set by the
				// address check) and recheck the save button.
				info_add1.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(info_add1.getText().length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		info_add2 = (EditText) findViewById(R.id.info_add_2_input);
		
		info_add2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				info_add2.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(info_add2.getText().length());
			}
		});
		info_zip = (EditText) findViewById(R.id.info_zip_input);
		info_zip.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				info_zip.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(info_zip.getText().length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		});
		
		info_city = (EditText) findViewById(R.id.info_city_input);
		info_city.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				info_city.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(info_city.getText().length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		info_state = (Button) findViewById(R.id.info_state_input);

		// The state is a button filled from the state selector; its watcher resets the text colour
		// and rechecks the save button when a selection arrives.
		info_state.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				info_state.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(info_state.getText().length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		info_country = (Button) findViewById(R.id.info_country_input);
		// Country is disabled; in this screen it is filled from stored data by setScreenData.
		info_country.setEnabled(false);
		
		info_country.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			info_country.setTextColor(Color.BLACK);
			}
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		country_code_1 = (TextView) findViewById(R.id.info_mobile_code);
		
		country_code_2 = (TextView) findViewById(R.id.info_alt_mob_code);
		
		// Zip starts as numeric with a 5-character limit; onActivityResult swaps this filter when
		// a country is chosen.
		FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(5);
		info_zip.setFilters(FilterArray);
		info_zip.setInputType(InputType.TYPE_CLASS_NUMBER);

		CustomSelectorListener ofListener = new CustomSelectorListener();
		// In this method, only the state button gets the selector listener.
		info_state.setOnClickListener(ofListener);
		
		mPickDate = (Button) findViewById(R.id.pickDate);
		mPickDate.setEnabled(false);
        

        // get the current date
        final Calendar c = Calendar.getInstance();
        // The date picker's starting values are today's date, used when onCreateDialog builds the
        // picker.
        mYear = c.get(Calendar.YEAR);
        mMonth= c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
    	// Order matters: setScreenData fills fields whose watchers need profileMobileChkBox, and
    	// setupvalidationFields needs the question and answer views that setQuestions looks up.
    	setScreenData();
        setQuestions();

		setupvalidationFields();
	}


	/**
	 * Fills the step 1 and step 3 id and view lists in matching order and attaches each set. It
	 * must run after setQuestions, or the step 3 list would hold null views.
	 */
	private void setupvalidationFields() {
		
		fieldStep1Ids.add("EditProfileInfo_email");
		fieldStep1Ids.add("EditProfileInfo_contactph");
		fieldStep1Ids.add("EditProfileInfo_mobileph");
		fieldStep1Ids.add("EditProfileInfo_add1");
		fieldStep1Ids.add("EditProfileInfo_add2");
		fieldStep1Ids.add("EditProfileInfo_zipcode");
		fieldStep1Ids.add("EditProfileInfo_city");
		fieldStep1Ids.add("EditProfileInfo_state");
		
		// Eight views, in the same order as the eight ids above.
		viewStep1List.add(info_email);
		viewStep1List.add(contactPhone);
		viewStep1List.add(mobilePhone);
		viewStep1List.add(info_add1);
		viewStep1List.add(info_add2);
		viewStep1List.add(info_zip);
		viewStep1List.add(info_city);
		viewStep1List.add(info_state);
		

		attachFields(fieldStep1Ids, viewStep1List, isMandatory1);
		
		fieldStep3Ids.add("EditProfileSecurityQuestions_secque1");
		fieldStep3Ids.add("EditProfileSecurityQuestions_secque2");
		fieldStep3Ids.add("EditProfileSecurityQuestions_secque3");
		fieldStep3Ids.add("EditProfileSecurityQuestions_secans1");
		fieldStep3Ids.add("EditProfileSecurityQuestions_secans2");
		fieldStep3Ids.add("EditProfileSecurityQuestions_secans3");
		
		// Question buttons first, then answers, matching the six ids above.
		viewStep3List.add(question1Button);
		viewStep3List.add(question2Button);
		viewStep3List.add(question3Button);
		viewStep3List.add(answerOneEditText);
		viewStep3List.add(answerTwoEditText);
		viewStep3List.add(answerThreeEditText);
		
		attachFields(fieldStep3Ids, viewStep3List, isMandatory3);
	}	
	
	/**
	 * Dialog id that onCreateDialog turns into the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
 // the callback received when the user "sets" the date in the dialog
    private		DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Stores the picked year, zero-based month and day, then redraws the date button.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };
    
	 // updates the date shown on the date button
            private void updateDisplay() {
             // Writes year-month-day. The picker's month is zero-based, so mMonth 0 is shown as 01
             // and mMonth 10 as 11.
             mDateDisplay.setText(
                    new StringBuilder()
                            .append(mYear).append("-")
                            .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) :(mMonth + 1)).append("-")
                            .append(((mDay + 1) <= 10) ? "0" + (mDay) : (mDay)));
	
        }
 // called to initialize the Dialog the first time, 
 // and every subsequent time showDialog() is called.
 
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Only DATE_DIALOG_ID yields a dialog: a DatePickerDialog seeded with mYear, mMonth and
    	// mDay. Any other id returns null.
    	Dialog dialog = null;
    	
        switch (id) {
        default:
            dialog = null;
            break;
        case DATE_DIALOG_ID:
             dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
            break;
        }
        return dialog;
    }
   

    void displayToast(String text)
	{
        
		// inflate the custom toast layout
		LayoutInflater inflater = getLayoutInflater();
		
		// Inflates the custom toast layout, puts the text into its text view and shows it centered
		// on the screen.
		View layout = inflater.inflate(R.layout.toast_layout,
		                               (ViewGroup)findViewById(R.id.linearLayout1));
		
		TextView textView = (TextView)layout.findViewById(R.id.textView1);
		textView.setText(text);
		
		// create Toast, set the layout and show it
		Toast toast = new Toast(AccountEditProfileInfoActivity.this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	 private void setScreenData()
		{
			// Copies the UserInfo singleton into the on-screen fields; setting text here fires the
			// watchers registered above.
			info_email.setText(UserInfo.getInstance().getEmail());
			info_Fname.setText(UserInfo.getInstance().getFirstName());
			info_Mname.setText(UserInfo.getInstance().getMiddleName());
			info_Lname.setText(UserInfo.getInstance().getLastName());
			// The dialing prefix is found from the stored country name: name to ISO code, then ISO
			// code to prefix. A failing prefix lookup is ignored and leaves the prefix empty.
			String countryISO = WUDatabaseResolver.getInstance(this).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
			String prefix = "";
			if(countryISO != null) {
				try {
					prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(countryISO);
				} 
				catch(Exception e) {
					
				}
			}
			
			// Both prefix labels get "+" plus the prefix, so "44" shows as "+44"; a null or blank
			// prefix shows nothing.
			country_code_1.setText(prefix != null && prefix.trim().length() > 0? "+" + prefix : "");
			country_code_2.setText(prefix != null && prefix.trim().length() > 0? "+" + prefix : "");
			
			contactPhone.setText(UserInfo.getInstance().getPhoneOne().getNumberPhone());
			mobilePhone.setText(UserInfo.getInstance().getPhoneTwo().getNumberPhone());
			
			// The stored birthday text is shown as it is; updateDisplay's format applies only to
			// dates picked in the dialog.
			mDateDisplay.setText(UserInfo.getInstance().getBirthday());

			info_add1.setText(UserInfo.getInstance().getAddress().getAddrLine());
			info_add2.setText(UserInfo.getInstance().getAddress().getAddrLine2());
			info_zip.setText(UserInfo.getInstance().getAddress().getPostalCode());
			info_city.setText(UserInfo.getInstance().getAddress().getCity());
			info_state.setText(UserInfo.getInstance().getAddress().getStateDescription());
			info_country.setText(UserInfo.getInstance().getAddress().getCountry());
		}
		/**
		 * Copies the form back into the UserInfo singleton before updateInfo sends it. The address
		 * and both phones are replaced by new objects, while the three security question objects
		 * are updated in place.
		 */
		private void fillUserInfo()
		{
			UserInfo.getInstance().setFirstName(info_Fname.getText().toString());
			UserInfo.getInstance().setMiddleName(info_Mname.getText().toString());
			UserInfo.getInstance().setLastName(info_Lname.getText().toString());
			
			Address add = new Address(); 
			add.setAddrLine(info_add1.getText().toString());
			add.setAddrLine2(info_add2.getText().toString());
			add.setCity(info_city.getText().toString());
			add.setCountry(info_country.getText().toString());
			String stateDesc = info_state.getText().toString();
			add.setStateDescription(stateDesc);
			// The state ISO code is looked up with countryIsoCode, which only the country selector
			// result sets.
			String stateIsoCode = WUDatabaseResolver.getInstance(this).getStateISO(countryIsoCode, add.getStateDescription());
			add.setState(stateIsoCode);
			add.setPostalCode(info_zip.getText().toString());
			UserInfo.getInstance().setAddress(add);
			
			Phone phoneOne = new Phone();
			phoneOne.setNumberPhone(contactPhone.getText().toString());
			phoneOne.setTypePhone("");
			
			Phone phoneTwo = new Phone();
			phoneTwo.setNumberPhone(mobilePhone.getText().toString());
			// Only the second phone carries a country code: the displayed prefix without its "+",
			// bare as the sign-on gives it. The contact phone's prefix is stored separately as a
			// bare number, taken from the user's settings country.
			phoneTwo.setCountryCode(country_code_2.getText().toString().replace("+", ""));
			phoneTwo.setTypePhone("");
			
			// The contact phone prefix comes from the user's settings country, not from the
			// address country shown on screen.
			String countryIso = UserSettingsUtil.getUserCountryCode(this);
			String countryPrefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(countryIso);
			UserInfo.getInstance().setContact_phone_country_prefix(countryPrefix);
			UserInfo.getInstance().setContactPhone(phoneOne);
			UserInfo.getInstance().setMobilePhone(phoneTwo);
			
			UserInfo.getInstance().setEmail(info_email.getText().toString());
			UserInfo.getInstance().setBirthday(mDateDisplay.getText().toString());
			// The password stored with the profile is the one held in
			// ApplicationConstants.LOGIN_PASSWORD, not any of the password fields.
			UserInfo.getInstance().setPassword(ApplicationConstants.LOGIN_PASSWORD);
			
			// Each question is stored with its 1-based position; the question text is taken from
			// the button label.
			UserInfo.getInstance().getQuestionOne().setAnswer(answerOneEditText.getText().toString());
			UserInfo.getInstance().getQuestionOne().setQuestionFull(question1Button.getText().toString());
			UserInfo.getInstance().getQuestionOne().setPosition(1);
			
			
			UserInfo.getInstance().getQuestionTwo().setAnswer(answerTwoEditText.getText().toString());
			UserInfo.getInstance().getQuestionTwo().setQuestionFull(question2Button.getText().toString());
			UserInfo.getInstance().getQuestionTwo().setPosition(2);
			
			UserInfo.getInstance().getQuestionThree().setAnswer(answerThreeEditText.getText().toString());
			UserInfo.getInstance().getQuestionThree().setPosition(3);
			UserInfo.getInstance().getQuestionThree().setQuestionFull(question3Button.getText().toString());
		}
		private boolean validate()
		{
			// Checks only the tab 1 fields, through the base class validateRegex.
			boolean isValidated = validateRegex(fieldStep1Ids,viewStep1List);
			
			/** If Values pass validation and all required fields are filled
			 **/
			if (isValidated)
			{
				return true;
			}

			return false;
		}
		/**
		 * After the field checks pass, new and confirm must match and the new password must differ
		 * from the current one. With current "Abc12345": new and confirm both "Abc12346" passes;
		 * new "Abc12346" with confirm "Abc12347" shows the confirm message; new and confirm both
		 * "Abc12345" shows the password error. When validateRegex fails, this method returns false
		 * and shows no message of its own.
		 */
		private boolean validate_2()
		{
			
			String current_password=currentPassword.getText().toString();
			String new_Password=newPassword.getText().toString();
			String confirm_Password=confirmPassword.getText().toString();
			
			boolean isValidated = validateRegex(fieldStep2Ids,viewStep2List);
			
			if(isValidated)
			{
				if(new_Password.equals(confirm_Password) && !current_password.equals(new_Password))
				{		
					return true;
				} 
				else if(!new_Password.equals(confirm_Password))
				{ 
					String error = getResString("profile_edit_password_confirmMsg");
					displayToast(error);
					return false;	
					
				} 
				else if(current_password.equals(new_Password))
				{
					displayToast(getResString("password_err_msg"));
					return false;
				}
			}

			return false;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) 
		{
			
			// Only events from the tab control are handled; each tab shows its own layout, hides
			// the other two and sets PROFILE_FLAG.
			if(group == edit_profile_segment_ctl){
			if (checkedId == edit_profile_segment_ctl.getChildAt(0).getId()) 
			{
				profile_info_view_layout.setVisibility(View.VISIBLE);
				password_info_view_layout.setVisibility(View.GONE);
				choose_questions_view_layout.setVisibility(View.GONE);
				ApplicationConstants.PROFILE_FLAG=1;
				
			}else if (checkedId == edit_profile_segment_ctl.getChildAt(1).getId())
						{
				profile_info_view_layout.setVisibility(View.GONE);
				password_info_view_layout.setVisibility(View.VISIBLE);
				choose_questions_view_layout.setVisibility(View.GONE);
				// Entering tab 2 or 3 enables save, then the call with length 0 rechecks against
				// that tab's lists; entering tab 1 leaves the button as it was.
				saveBtn.setEnabled(true);
				
				ApplicationConstants.PROFILE_FLAG=2;
				verifyAllRequiredFieldsToEnableButton(0);
				
						}else if (checkedId == edit_profile_segment_ctl.getChildAt(2).getId())
								{
						
						profile_info_view_layout.setVisibility(View.GONE);
						password_info_view_layout.setVisibility(View.GONE);
						choose_questions_view_layout.setVisibility(View.VISIBLE);
						ApplicationConstants.PROFILE_FLAG=3;
						saveBtn.setEnabled(true);
						// The questions are loaded once when the screen is built, so returning to
						// this tab keeps the user's edits.
						if(question1Button == null)
							setQuestions();
						verifyAllRequiredFieldsToEnableButton(0);
												}
								
			// Reports the tab just shown to the analytics state store; the state name follows
			// PROFILE_FLAG.
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			}
			
		}
		
		public void setQuestions()
		{
			// Looks up the question buttons and answer fields, masks the answers, and wires clicks
			// to onClick and text changes to the save check before filling them from UserInfo.
			question1Button =(Button) findViewById(R.id.info_edit_regi_que_one);
			answerOneEditText = (EditText) findViewById(R.id.info_edit_regi_ans_1);
			question2Button=(Button) findViewById(R.id.info_edit_regi_que_two);
			answerTwoEditText = (EditText) findViewById(R.id.info_edit_regi_ans_2);
			question3Button=(Button) findViewById(R.id.info_edit_regi_que_three);
			answerThreeEditText = (EditText) findViewById(R.id.info_edit_regi_ans_3);
			
			// Answers are masked like passwords.
			answerOneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			answerTwoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			answerThreeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			SecurityQuestion question1 = UserInfo.getInstance().getQuestionOne();
	    	
			question1Button.setOnClickListener(this);
			question1Button.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					verifyAllRequiredFieldsToEnableButton(question1Button.getText().length());
				}
			});
			question2Button.setOnClickListener(this);
			question2Button.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					verifyAllRequiredFieldsToEnableButton(question2Button.getText().length());
				}
			});
			question3Button.setOnClickListener(this);
			question3Button.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					verifyAllRequiredFieldsToEnableButton(question3Button.getText().length());
				}
			});
			
			answerOneEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					answerOneEditText.setTextColor(Color.BLACK);
					verifyAllRequiredFieldsToEnableButton(answerOneEditText.getText().length());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});


			answerTwoEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					answerTwoEditText.setTextColor(Color.BLACK);
					verifyAllRequiredFieldsToEnableButton(answerTwoEditText.getText().length());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			answerThreeEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					answerThreeEditText.setTextColor(Color.BLACK);
					verifyAllRequiredFieldsToEnableButton(answerThreeEditText.getText().length());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			// A null question leaves its button and answer empty; a null question text shows as an
			// empty label.
			if (question1 !=null)
			{
				question1Button.setText(question1.getQuestionFull() !=null ?question1.getQuestionFull():"");
				answerOneEditText.setText(question1.getAnswer());
			}
			SecurityQuestion question2 = UserInfo.getInstance().getQuestionTwo();
			if (question2 != null)
			{
				question2Button.setText(question2.getQuestionFull()!=null ?question2.getQuestionFull():"");
				answerTwoEditText.setText(question2.getAnswer());
			}
			SecurityQuestion question3 = UserInfo.getInstance().getQuestionThree();
			if (question3 !=null){
				question3Button.setText(question3.getQuestionFull()!=null ?question3.getQuestionFull():"");
				answerThreeEditText.setText(question3.getAnswer());
			}
			// Each question object, as loaded, is handed to the matching setQuestionOne_1,
			// setQuestionTwo_1 or setQuestionThree_1 setter.
			UserInfo.getInstance().setQuestionOne_1(UserInfo.getInstance().getQuestionOne());
			UserInfo.getInstance().setQuestionTwo_1(UserInfo.getInstance().getQuestionTwo());
			UserInfo.getInstance().setQuestionThree_1(UserInfo.getInstance().getQuestionThree());
		}

		@Override
		public void onClick(View v)
		{
			// Each question button re-masks all three answers, records its slot in number and
			// opens SelectSecurityQuestionActivity.
			switch (v.getId()) 
			{
			case R.id.info_edit_regi_que_one:
				answerOneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerTwoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerThreeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				number=1;
				Intent intent =new Intent(this, SelectSecurityQuestionActivity.class);
				intent.putExtra("question", number);
				// Request code 55000 routes the result to the question branch of onActivityResult.
				startActivityForResult(intent,55000);
				break;
			case R.id.info_edit_regi_que_two:
				
				answerOneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerTwoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerThreeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				number=2;
				Intent intent2 =new Intent(this, SelectSecurityQuestionActivity.class);
				intent2.putExtra("question", number);
				startActivityForResult(intent2,55000);
				break;
			case R.id.info_edit_regi_que_three:
				answerOneEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerTwoEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				answerThreeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				number=3;
				Intent intent3 =new Intent(this, SelectSecurityQuestionActivity.class);
				intent3.putExtra("question", number);
				startActivityForResult(intent3,55000);
				break;
		 	case R.id.reg_zip_code:
				// resets earlier value
				info_zip.setText("");
				
				break;
			case R.id.register_city:
				// resets earlier value
				info_city.setText("");
				
				break;

			default:
				break;
			}
		}

		 /**
		  * Selector click handler: hides the keyboard and clears focus before opening a picker.
		  */
		 private class CustomSelectorListener implements View.OnClickListener {
			  
			  @Override
			public void onClick(View view) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				switch(view.getId())
				{
				
				case R.id.info_state_input:
					// A state can only be chosen once a country is shown; otherwise a toast asks
					// for the country.
					if(info_country.length() >0){
						imm.hideSoftInputFromWindow(info_state.getWindowToken(),0);
				        info_state.clearFocus();
						String countryIso = WUDatabaseResolver.getInstance(AccountEditProfileInfoActivity.this).getCountryISO(info_country.getText().toString());
						if(countryIso != null && !countryIso.equals("")) {
							// States are picked with SelectCountryActivity, passing the country
							// ISO code as "key"; a null or empty ISO code opens nothing. Request
							// code 44090 routes the choice back to the state branch.
							Intent selectStateIntent = new Intent(AccountEditProfileInfoActivity.this, SelectCountryActivity.class);
							selectStateIntent.putExtra("key", countryIso);
							startActivityForResult(selectStateIntent,44090);
						}
					}else{
						displayToast(getResString("country_alert_msg"));
					}
					break;
				case R.id.info_country_input:
		    		imm.hideSoftInputFromWindow(info_country.getWindowToken(),0);
		    		info_country.clearFocus();
					// Country picking passes "country" as the key and uses request code 33090.
					Intent selectCountryIntent = new Intent(AccountEditProfileInfoActivity.this, SelectCountryActivity.class);
					selectCountryIntent.putExtra("key","country");
					startActivityForResult(selectCountryIntent,33090);
	                break;
				default:
					break;
				}
			
   }
		 }
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) 
			{
				// Selector results are dispatched by request code, and each branch needs
				// RESULT_OK, so a cancelled picker changes nothing.
				super.onActivityResult(requestCode, resultCode, data);
				
				if(33090 == requestCode
						&& Activity.RESULT_OK == resultCode)
				{
					// A new country clears state and zip, since both depend on it, then sets the
					// zip rules for that country.
					info_country.setText(data.getStringExtra("country"));
					info_state.setText("");
					info_zip.setText("");
					try
					{	
						// Zip limits by ISO code: US allows up to 5 digits, CA or MX up to 6
						// characters of text, and any other code (including null) up to 20
						// characters of text.
						countryIsoCode= WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
						
						//to allow local country postal code in expected format
						if("US".equals(countryIsoCode))
						{
							info_zip.setInputType(InputType.TYPE_CLASS_NUMBER);
							FilterArray[0] = new InputFilter.LengthFilter(5);
							info_zip.setFilters(FilterArray);
						}
						else if("CA".equals(countryIsoCode) ||
								"MX".equals(countryIsoCode))
						{
							info_zip.setInputType(InputType.TYPE_CLASS_TEXT);
							FilterArray[0] = new InputFilter.LengthFilter(6);
							info_zip.setFilters(FilterArray);
						}
						else
						{
							info_zip.setInputType(InputType.TYPE_CLASS_TEXT);
							FilterArray[0] = new InputFilter.LengthFilter(20);
							info_zip.setFilters(FilterArray);
						}
						
						if(countryIsoCode != null && ("US".equals(countryIsoCode) ||
								"CA".equals(countryIsoCode) ||
								"MX".equals(countryIsoCode))) {
							// For US, CA or MX, the state button is focused next.
							info_state.requestFocusFromTouch();
						} 
						if(countryIsoCode != null) {
							WUDatabaseResolver.getInstance(this).getDialingPrefix(countryIsoCode);
						}
					}
					
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			
				if(44090 == requestCode
						&& Activity.RESULT_OK == resultCode)
				{
					// The chosen state comes back in the "country" extra, and focus moves on to
					// the zip field.
					info_zip.requestFocus();
					info_state.setText(data.getStringExtra("country"));
				}
				
				if(55000 == requestCode
						&& Activity.RESULT_OK == resultCode)
				{
					// The slot is read from ApplicationConstants.QUESTION_POSITION_KEY, not from
					// number; only the matching slot's button takes the "questionsel" extra.
					if (ApplicationConstants.QUESTION_POSITION_KEY.equals("1"))
					{
						question1Button.setText(data.getStringExtra("questionsel"));
						if (!question1Button.getText().toString().equals(UserInfo.getInstance().getQuestionOne()))
						{
							answerOneEditText.setText("");
							answerOneEditText.setFocusable(true);
							answerOneEditText.requestFocus();
						}
					}
					if (ApplicationConstants.QUESTION_POSITION_KEY.equals("2"))
					{
						question2Button.setText(data.getStringExtra("questionsel"));
						if(!question2Button.getText().toString().equals(UserInfo.getInstance().getQuestionTwo()))
						{
							answerTwoEditText.setText("");
							answerTwoEditText.setFocusable(true);
							answerTwoEditText.requestFocus();
						}
					}
					if (ApplicationConstants.QUESTION_POSITION_KEY.equals("3"))
					{
						question3Button.setText(data.getStringExtra("questionsel"));
						if (!question3Button.getText().toString().equals(UserInfo.getInstance().getQuestionThree()))
						{
							answerThreeEditText.setText("");
							answerThreeEditText.setFocusable(true);
							answerThreeEditText.requestFocus();
						}
					}
					// Rechecks the save button after the question labels change.
					verifyAllRequiredFieldsToEnableButton(0);

				}
			}
					
			/**
			 * Shared callback for updateInfo and changePassword, so it decides the next step from
			 * passwordChangePending, passwordChangeSent and PROFILE_FLAG.
			 */
			private class MainCallBack extends Callback<Boolean> {
				public MainCallBack(BaseActivity context) {
					super(context);
				}

				@Override
				public void onSuccess(Boolean result) {
					// After a password change (tab 2, or sent once the profile save succeeded),
					// success signs the user out and starts a fresh session. Any other success
					// returns RESULT_OK to the caller.
					if(result) 
					{
				    // The profile was saved with a password change queued: mark it sent and send
				    // it now, so the next success reaches the sign-off branch.
				    if(passwordChangePending){
						passwordChangePending = false;
						passwordChangeSent = true;
						changePassword(UserInfo.getInstance().getEmail(),UserInfo.getInstance().getUsername(),currentPassword.getText().toString(),
								newPassword.getText().toString(),confirmPassword.getText().toString(),Session.getInstance().getSessionId()
						,UserInfo.getInstance().getPcpNumber());
				    }
				    else if(ApplicationConstants.PROFILE_FLAG==2 || passwordChangeSent){
					
						// Sign-off, then a new session in logOutCallBack, then the welcome screen
						// in SessionCallback.
						initLogout();
				    }
				    else{
						// Plain profile save: report RESULT_OK to the caller and close.
						setResult(Activity.RESULT_OK);
						finish();
				    	}
					}
					else
					{
						// Any false result closes the screen with RESULT_CANCELED, including a
						// refused password change.
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}
				@Override
				protected void onFailure(Throwable t) {
					// On error, the queued password change is dropped and UserInfo.resetInstance
					// is called before the base handler runs.
					passwordChangePending = false;
					UserInfo.getInstance().resetInstance();
					super.onFailure(t);
				}
				
			}
private class logOutCallBack extends Callback<Boolean> {
				
				public logOutCallBack(BaseActivity context) {
					super(context);
				}
				
				@Override
				public void onFailure(Throwable t) {
					super.onFailure(t);
				}
				
				@Override
				public void onSuccess(Boolean result) {
					// Whatever the Boolean result, a completed sign-off moves on to createSession.
					createSession();
				}
					}
private class SessionCallback extends Callback<Void>
{
	public SessionCallback(BaseActivity context) 
	{
		super(context);
	}
	
	@Override
	public void onFailure(Throwable t)
	{  
		super.onFailure(t);
	}

	@Override
	protected void onSuccess(Void res) 
	{
		// After a password change and the new session: marks the session logged out, clears
		// UserInfo, shows the update notice, opens the welcome login screen and closes this one.
		Session.getInstance().setLogin(false);
		UserInfo.getInstance().clear();
		displayToast(getResString("edit_password_update_alert"));
		Intent welcomeintent=new Intent(AccountEditProfileInfoActivity.this,WelcomeLoginScreenActivity.class);
		startActivity(welcomeintent);
		finish();
	}
}
		
		private void updateInfo( final UserInfo info, final String ip) {
			
			// Runs the profile update in the background through BusinessLogicTask; MainCallBack
			// receives the result.
			new BusinessLogicTask<Boolean>(this, new MainCallBack(this)) {
				@Override
				protected Boolean execute(RequestService service) throws Throwable{
					return service.updateInfo(info, ip);
				}
			}.execute();
		}
		
		private void initLogout() {
			
			// Sends the sign-off request; logOutCallBack receives the result.
			new BusinessLogicTask<Boolean>(this, new logOutCallBack(this)) {
				
				@Override
				protected Boolean execute(RequestService service)
						throws Throwable {
					return service.customerSignOffRequest();
				}
			}.execute();
			
		}
		
		private void createSession() 
	  	{
			// Requests a new session; SessionCallback receives the result.
			new BusinessLogicTask<Void>(this, new SessionCallback(this))
		    {
			protected Void execute(RequestService service) throws Throwable
			{
				return service.getSession();
			}
		    }.execute();
	  	}

private class PersonlInformatioTask extends Callback<UserInfo> {
	
	public PersonlInformatioTask(BaseActivity context) {
		super(context);
	}
	
	@Override
	public void onSuccess(UserInfo result) 
	{
		
		// On tab 2, shows the password update notice and closes; otherwise closes only when a
		// profile came back. Exceptions are printed and the screen stays open.
		try {
			if(ApplicationConstants.PROFILE_FLAG==2){
				displayToast(getResString("edit_password_update_alert"));
				finish();
			}
		
			else if(result != null){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
		
private void getPersonalInfo(final String pcpNumber ,final String sessionId){
	// Fetches the customer profile in the background and hands it to PersonlInformatioTask.
	new BusinessLogicTask<UserInfo>(this,new PersonlInformatioTask(this)){
	
		@Override
		protected UserInfo execute(RequestService service)throws Throwable {
			return service.getCustomerProfileRequest();
		}
	}.execute();
}
		
		private boolean validate_3()
		{
			// Checks only the tab 3 question and answer fields, through validateRegex.
			boolean isValidated = validateRegex(fieldStep3Ids,viewStep3List);
			/** If Values pass validation and all required fields are filled
			 **/
			if (isValidated)
			{
				return true;
			}
				return false;
			}
	
	private void changePassword(final String email,final  String userName,final String oldPassword,final String newPassword,
			final String confirmPassword,final String sessionId,final String pcpNumber){
		
		// Sends the password change in the background; MainCallBack reads the outcome.
		new BusinessLogicTask<Boolean>(this,new MainCallBack(this)){
			
			@Override
			protected Boolean execute(RequestService service)throws Throwable {
			return	service.changePassword(email, userName, oldPassword, newPassword, confirmPassword, sessionId, pcpNumber);
			}
			
		}.execute();
	}

		@Override
		protected void localize() 
		{
			// Sets localized hints by key on every field and question; the lines below label the
			// tabs, checkbox, password requirement texts and header buttons.
			internalizeHintButton(R.id.info_email_input, 	 "profile_edit_email");
			internalizeHintButton(R.id.info_fname_input, 	 "profile_edit_firstName");
			internalizeHintButton(R.id.info_mname_input, 	 "profile_edit_middleName");
			internalizeHintButton(R.id.info_lname_input, 	 "profile_edit_lastName");
			internalizeHintEditText(R.id.info_mobile_input,  "profile_edit_primaryPhone");
			internalizeHintEditText(R.id.info_alt_mobile_input,   "profile_edit_mobilePhone");
			internalizeHintButton(R.id.info_dob_input,   	 "profile_edit_birthdate");
			internalizeHintEditText(R.id.info_add_1_input,   "profile_edit_address");
			internalizeHintEditText(R.id.info_add_2_input,   "profile_edit_address2");
			internalizeHintEditText(R.id.info_zip_input,   	 "profile_edit_zipcode");
			internalizeHintEditText(R.id.info_city_input,    "profile_edit_city");
			internalizeHintButton(R.id.info_state_input, 	 "profile_edit_state");
			internalizeHintButton(R.id.info_country_input,   "profile_edit_country");
			internalizeHintEditText(R.id.curr_pwd_input, 	 "profile_currentPasswrod");
			internalizeHintEditText(R.id.new_password_input, "profile_newPasswrod");
			internalizeHintEditText(R.id.confirm_pwd_input,  "profile_confirmPassword");
			internalizeHintButton(R.id.info_edit_regi_que_one, "profile_securityQuestion1");
			internalizeHintEditText(R.id.info_edit_regi_ans_1, 	"profile_securityAnswer1");
			internalizeHintButton(R.id.info_edit_regi_que_two, "profile_securityQuestion2");
			internalizeHintEditText(R.id.info_edit_regi_ans_2, 	"profile_securityAnswer2");
			internalizeHintButton(R.id.info_edit_regi_que_three, "profile_securityQuestion3");
			internalizeHintEditText(R.id.info_edit_regi_ans_3, 	"profile_securityAnswer3");
			
			internalizeButton(R.id.account_edit_profile_info, "profile_info");
			internalizeButton(R.id.account_edit_profile_password, "profile_password");
			internalizeButton(R.id.account_edit_profile_sec_questons, "profile_securityQuestions");
			
			// The checkbox label starts as the "no" text, the same key the click listener uses
			// when the box is unchecked.
			internalizeCheckBox(R.id.profile_note_chk_box, "no");
			internalizeTextView(R.id.regi_mobile_note, "profile_edit_thisismobileNumber");
			internalizeTextView(R.id.req_id, "profile_password_requirements");
			internalizeTextView(R.id.char_req_id, "profile_password_requirement1");
			internalizeTextView(R.id.lower_req_id, "profile_password_requirement3");
			internalizeTextView(R.id.upper_req_id, "profile_password_requirement4");
			internalizeTextView(R.id.num_req_id, "profile_password_requirement2");
			
			internalizeButton(R.id.header_right, "save");
			internalizeButton(R.id.header_cancel, "cancel");
		}
		
		// scrolls the field's content up a little
		private void sctolViewTotop(EditText edittextview){
			 
			edittextview.scrollBy(0, -10);
		}
		
		
/**
 * Enables the save button when the required fields of the active tab are filled.
 */
private void verifyAllRequiredFieldsToEnableButton(int length)
{
	// Picks the active tab's views and mandatory flags by PROFILE_FLAG and passes them, with the
	// length and saveBtn, to the base class overload; any value other than 1 or 3 uses the
	// password lists.
	if(ApplicationConstants.PROFILE_FLAG == 1)
		verifyAllRequiredFieldsToEnableButton(length, viewStep1List, isMandatory1, saveBtn);
	else if(ApplicationConstants.PROFILE_FLAG == 3)
		verifyAllRequiredFieldsToEnableButton(length, viewStep3List, isMandatory3, saveBtn);
	else
		verifyAllRequiredFieldsToEnableButton(length, viewStep2List, isMandatory2, saveBtn);
 }

@Override
public ApplicationState getCurrentApplicationState() {
	// 1 maps to EditProfileInfo, 2 to EditProfilePassword and anything else to
	// EditProfileSecurityQuestions; these names match the prefixes of each tab's field ids.
	return ApplicationConstants.PROFILE_FLAG == 1? 
			   	ApplicationState.state("EditProfileInfo"):ApplicationConstants.PROFILE_FLAG == 2? 
				ApplicationState.state("EditProfilePassword"):ApplicationState.state("EditProfileSecurityQuestions");
}

/**
 * Rejects address lines that equal the city or state name.
 */
public boolean showAddressLine1EdiValidatedField(){
	boolean result = false;
	if ((info_add1.getText().toString().equalsIgnoreCase(info_city.getText().toString()))||
			(info_add2.getText().toString().equalsIgnoreCase(info_city.getText().toString())))
	{
		if (info_add1.getText().toString().equalsIgnoreCase(info_city.getText().toString())){
			info_add1.setTextColor(Color.RED);
		}
		if (info_add2.getText().toString().equalsIgnoreCase(info_city.getText().toString())){
			info_add2.setTextColor(Color.RED);
		}
		showAlertforCityMatchesState("Address should not be same as City name.");
		
		result = false;
		
	} else if((info_add1.getText().toString().equalsIgnoreCase(info_state.getText().toString())) ||
			(info_add2.getText().toString().equalsIgnoreCase(info_state.getText().toString()))) {
		if (info_add1.getText().toString().equalsIgnoreCase(info_state.getText().toString())){
			info_add1.setTextColor(Color.RED);
		}
		if (info_add2.getText().toString().equalsIgnoreCase(info_state.getText().toString())){
			info_add2.setTextColor(Color.RED);
		}
		
		showAlertforCityMatchesState("Address should not be same as State name.");
		result = false;
	}else{
		// When both checks pass, both lines return to the normal input colour, clearing any red
		// from an earlier attempt.
		info_add1.setTextColor(getResources().getColor(R.color.text_input_field_color));
		info_add2.setTextColor(getResources().getColor(R.color.text_input_field_color));
		result = true;
	}
	return result;
}

public void showAlertforCityMatchesState(String errorMessage)
{
 // Shows the given message in the generic error dialog.
 initDialog(this, errorMessage);
}

/**
 * Method to generic dailog for display error alert message.												
 */
private void initDialog(Context context,String message) 
{
	// Error dialog with the given message; its single button only closes it.
	AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
	currentLocationDialog.setTitle(getResString("Alert_Title_Error"));
	
	currentLocationDialog.setMessage(message)
			
			.setPositiveButton(getResString("ok"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
						}
					});
	
	informationDialog = currentLocationDialog.create();
	informationDialog.show();	
}

public boolean ediValidatedata(String data , String regex)
{
	// Matches the whole string against regex with Matcher.matches. Empty data passes without
	// matching, and an invalid pattern is logged and fails. For example, "12345" passes with \d{5}
	// and "1234" fails.
	boolean result = true;
	try{
			if(!Utils.isEmpty(data))
			{
				Pattern zipPattern= Pattern.compile(regex);
				Matcher zipMatcher = zipPattern.matcher(data);
				if (!zipMatcher.matches()) {
					result = false;
				}
			}
		}
	catch (Exception e) {
		Log.e("", "Regex validation error :"+e.toString());
		result = false;
	}
	
	return result;
}
}
