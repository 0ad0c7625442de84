/*
 * Runs a three-step registration form inside one activity: account setup, billing details, then
 * birth date, security questions and terms. The stepNumber field decides which layout is visible,
 * which view list gates the header next button, and which validator the next button runs;
 * showNextStep and showPreviousStep switch the layouts and move the counter. After each step
 * passes validation its values are copied into the UserInfo singleton, and on the last step
 * createBundle rebuilds the whole record and registerUser sends it in a BusinessLogicTask. A true
 * reply signs the user on with the entered email and password, and a successful sign-on opens
 * DispatcherActivity. Country, state and security-question choices come back from other activities
 * through onActivityResult under request codes 33090, 44090 and 55000.
 */
package com.wu.activities.registration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.SelectCountryActivity;
import com.wu.VerifyYourEmailActivity;
import com.wu.activities.myprofile.SelectSecurityQuestionActivity;
import com.wu.activities.payatagent.CashAtLocation_SendInfo;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.phone.Phone;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the three security-question buttons and as the editor-action
 * listener for lastName, primary, mobilePh, zip and city, so onClick and onEditorAction both
 * switch on the source view to decide what to do.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener, OnEditorActionListener {

	/**
	 * Id handed to showDialog by the birth-date button and matched in onCreateDialog, which builds
	 * the date picker for it.
	 */
	static final int		DATE_DIALOG_ID			= 0;

	/**
	 * Holds the "login_key" extra, or TO_AFTER_REGISTRATION when the intent has no extras; it is
	 * forwarded as "login_key" to DispatcherActivity after sign-on and to the email verification
	 * screen.
	 */
	int						to_activity;
	/**
	 * Starts as the cashatlocation_us resource string and is replaced by the ISO code looked up
	 * for a country picked in SelectCountryActivity; onEditorAction reads it to route keyboard
	 * focus from the city field.
	 */
	private String			countryIsoCode;
	/**
	 * The text2x and text3x labels are the step tab captions, turned white while their step is
	 * active and grey when the user goes back; m_primary_ISD and m_mob_ISD show the same dialing
	 * prefix beside the two phone fields.
	 */
	TextView				text21, text22, text31, text32, m_primary_ISD, m_mob_ISD;
	/**
	 * These buttons work as pickers: their visible text holds the chosen state, country, questions
	 * and birth date, and validation, instance saving and createBundle read that text directly.
	 */
	private Button			statesList, countryList, question1Button, question2Button, question3Button, mPickDate;
	/**
	 * Password rule indicators for length, lowercase, uppercase and digit or symbol, switched
	 * between indicator_off and indicator_on by the password watcher.
	 */
	private ImageView		charLongIMG, charLowerIMG, charUpperIMG, charNumberIMG;
	/* EditText */
	private EditText		firstName, middleName, lastName, address, address2, city, zip, primary, mobilePh, userNameEditbox,
			answerOneEditText, answerTwoEditText, answerThreeEditText;

	/**
	 * Both password fields are compared for exact equality in validateFirstStep, and their text is
	 * saved in instance state and passed as an extra to the email verification screen.
	 */
	private EditText		passwordEditbox, confirmPassEditbox;

	/* EDIT TEXT TO LIMIT LENGTH TO 5 for US */
	private InputFilter[]	FilterArray;

	/**
	 * Current date picker selection, with mMonth zero-based as in Calendar; set to the day 18
	 * years before today in initView, overwritten by onDateSet, and reset to that default whenever
	 * a picked date is rejected.
	 */
	private int				mYear, mMonth, mDay;
	/**
	 * Security-question slot, 1 to 3, of the button last tapped; sent as the "question" extra to
	 * SelectSecurityQuestionActivity.
	 */
	private int				number;

	/**
	 * Terms checkbox; a click re-runs the enable check, and being checked is required both by
	 * validateThirdStep and by the step 3 branch of the next button.
	 */
	private CheckBox		checkBox2;
	/**
	 * While checked, every edit of the primary phone is copied into mobilePh, and checking it
	 * copies the current primary number.
	 */
	CheckBox				mobileNoteCheckBox;
	Button					backButton, next_btn;

	/**
	 * Current step, 1 to 3; read by the back and next handlers, the enable-check dispatcher and
	 * getCurrentApplicationState, and changed only by showNextStep and showPreviousStep.
	 */
	int						stepNumber				= 1;

	/**
	 * Built only when onDateSet accepts a date, in year-month-day form with zero-padded month and
	 * day; createBundle sets the birthday only when this is non-null.
	 */
	private StringBuilder	enteredBirthDate;

	private static boolean	isRotate				= false;

	/**
	 * Length of the password after the latest edit; the length indicator lights at 8 characters or
	 * more.
	 */
	private int				Passwordtextlength		= 0;

	/* STEPS */
	private ArrayList<String>		fieldStep1Ids				= new ArrayList<String>();
	/**
	 * Each step keeps three parallel lists: field ids, the views in the same order, and mandatory
	 * flags. Index i of the id list must describe index i of the view list, so a field is added to
	 * both at the same position. The id prefixes match the state names returned by
	 * getCurrentApplicationState.
	 */
	private ArrayList<View>			viewStep1List = new ArrayList<View>();
	/**
	 * Starts empty and is passed to attachFields and to the enable check for step 1; nothing in
	 * this class adds to it directly.
	 */
	private ArrayList<Boolean>		isMandatory1				= new ArrayList<Boolean>();
	
	/**
	 * Same parallel layout for the billing step, filled in initView in the order address,
	 * address2, zip, city, primary, mobile.
	 */
	private ArrayList<String>		fieldStep2Ids				= new ArrayList<String>();
	private ArrayList<View>			viewStep2List = new ArrayList<View>();
	private ArrayList<Boolean>		isMandatory2				= new ArrayList<Boolean>();
	
	/**
	 * Same parallel layout for the final step: birth date, three question buttons, three answers,
	 * then the terms checkbox.
	 */
	private ArrayList<String>		fieldStep3Ids				= new ArrayList<String>();
	private ArrayList<View>			viewStep3List = new ArrayList<View>();
	private ArrayList<Boolean>		isMandatory3				= new ArrayList<Boolean>();

	/**
	 * The stepN_layout views are the three form pages, of which one is visible at a time; step_1
	 * to step_3 are the tab headers painted step_select_color while active.
	 */
	RelativeLayout			step_one_layout, step_two_layout, step_three_layout, step_1, step_2, step_3;

	private FieldValidatorHelper			mValidator;

	/**
	 * Keeps the last alert built by initDialog.
	 */
	private AlertDialog informationDialog;

	/**
	 * Keeps the alert built by showDFEmailVerificationDialog.
	 */
	private AlertDialog emailVerificationAlertDialog;

	/**
	 * Records the flag last passed to addanalytics: false for the first call from onCreate, true
	 * for the calls made on step changes and editor actions.
	 */
	boolean					showStep				= true;

	/**
	 * Runs after onCreate, so the views found by initView already exist. Only the step 1 and step
	 * 2 keys plus the terms flag are read back; the answer and question entries written by
	 * onSaveInstanceState are not. Each setText fires that field's TextWatcher, which recolors the
	 * text and re-runs the enable check for the current step.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isRotate = true;

		userNameEditbox.setText(savedInstanceState.getString("DRparameter-username"));
		passwordEditbox.setText(savedInstanceState.getString("DRparameter-password"));
		confirmPassEditbox.setText(savedInstanceState.getString("DRparameter-confirmpassword"));
		firstName.setText(savedInstanceState.getString("DRparameter-firstname"));
		lastName.setText(savedInstanceState.getString("DRparameter-lastname"));
		middleName.setText(savedInstanceState.getString("DRparameter-middlename"));
		address.setText(savedInstanceState.getString("DRparameter-addrline1"));
		address2.setText(savedInstanceState.getString("DRparameter-addrline2"));
		statesList.setText(savedInstanceState.getString("DRparameter-state"));
		countryList.setText(savedInstanceState.getString("DRparameter-country"));
		// setChecked does not invoke the checkbox's OnClickListener, so restoring the terms flag
		// does not by itself re-run the enable check.
		checkBox2.setChecked(savedInstanceState.getBoolean("DRparameter-type"));
		city.setText(savedInstanceState.getString("DRparameter-city"));
		zip.setText(savedInstanceState.getString("DRparameter-postelcode"));
	}

	/**
	 * Writes every form field under "DRparameter-" keys, passwords and security answers included;
	 * picker buttons are saved by their displayed text, so a state or question is restored as a
	 * label, not as a code.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("DRparameter-username", userNameEditbox.getText().toString());
		outState.putString("DRparameter-password", passwordEditbox.getText().toString());
		outState.putString("DRparameter-confirmpassword", confirmPassEditbox.getText().toString());
		outState.putString("DRparameter-firstname", firstName.getText().toString());
		outState.putString("DRparameter-lastname", lastName.getText().toString());
		outState.putString("DRparameter-middlename", middleName.getText().toString());
		outState.putString("DRparameter-addrline1", address.getText().toString());
		outState.putString("DRparameter-addrline2", address2.getText().toString());
		outState.putString("DRparameter-state", statesList.getText().toString());
		outState.putString("DRparameter-country", countryList.getText().toString());
		outState.putBoolean("DRparameter-type", checkBox2.isChecked());
		outState.putString("DRparameter-city", city.getText().toString());
		outState.putString("DRparameter-postelcode", zip.getText().toString());
		outState.putString("DRparameter-answer1", answerOneEditText.getText().toString());
		outState.putString("DRparameter-answer2", answerTwoEditText.getText().toString());
		outState.putString("DRparameter-answer3", answerThreeEditText.getText().toString());

		outState.putString("DRparameter-question1", question1Button.getText().toString());
		outState.putString("DRparameter-question2", question2Button.getText().toString());
		outState.putString("DRparameter-question3", question3Button.getText().toString());
	}

	/**
	 * The order matters: the layout is set before initView looks up views, initView runs before
	 * the state is recorded, and stepNumber is still 1 there, so the first recorded state is
	 * RegistrationAccountSetup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_information);
		// The register flag is set here and again in onResume, and is cleared in onDestroy and
		// when registration succeeds.
		ApplicationConstants.isRegister = true;
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// Bundle.getInt yields 0 when the intent has extras but no "login_key" entry; the
			// TO_AFTER_REGISTRATION default applies only when there are no extras at all.
			to_activity = bundle.getInt("login_key");
		} else {
			to_activity = ApplicationConstants.TO_AFTER_REGISTRATION;
		}
		// Clears the question text held by the three _1 question holders before the form is built;
		// createBundle fills the holders reached through getQuestionOne, getQuestionTwo and
		// getQuestionThree.
		UserInfo.getInstance().getQuestionOne_1().setQuestion(null);
		UserInfo.getInstance().getQuestionTwo_1().setQuestion(null);
		UserInfo.getInstance().getQuestionThree_1().setQuestion(null);

		// Wires all three steps at once, so views of hidden steps already have their listeners and
		// entries in the step lists.
		initView();
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		// Sends an analytics event for the first step; passing false marks that no step change has
		// happened yet.
		addanalytics(false);
	}

	/**
	 * Finds the views of all three registration steps and wires their listeners.
	 */
	public void initView() {
		// The zip filter set further down and the keyboard routing in onEditorAction start from
		// this country code; onActivityResult replaces it once the user picks a country.
		countryIsoCode = getResources().getString(R.string.cashatlocation_us);
		mValidator = new FieldValidatorHelper(this);

		TextView header_title = (TextView) findViewById(R.id.header_title);

		// The first tab is highlighted at start because stepNumber begins at 1.
		step_1 = (RelativeLayout) findViewById(R.id.step1);
		step_1.setBackgroundResource(R.color.step_select_color);
		TextView text11 = (TextView) findViewById(R.id.text11);
		text11.setTextColor(getResources().getColor(R.color.white));
		TextView text12 = (TextView) findViewById(R.id.text12);
		text12.setTextColor(getResources().getColor(R.color.white));

		step_one_layout = (RelativeLayout) findViewById(R.id.step1_layout);

		userNameEditbox = (EditText) findViewById(R.id.username);
		// Each field watcher in this method resets the text to black, since the address check
		// paints offending fields red, and then re-runs the enable check for the current step with
		// the field's new length.
		userNameEditbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userNameEditbox.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(userNameEditbox.getText().length());
			}
		});
		passwordEditbox = (EditText) findViewById(R.id.password);
		confirmPassEditbox = (EditText) findViewById(R.id.confirm_password);
		userNameEditbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userNameEditbox.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(userNameEditbox.getText().length());
			}
		});
		// Masks both password fields whatever input type the layout gives them.
		passwordEditbox.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPassEditbox.setTransformationMethod(PasswordTransformationMethod.getInstance());

		charLongIMG = (ImageView) findViewById(R.id.char_long_id);
		charLowerIMG = (ImageView) findViewById(R.id.req_lower_id);
		charUpperIMG = (ImageView) findViewById(R.id.req_upper_id);
		charNumberIMG = (ImageView) findViewById(R.id.req_num_id);

		passwordEditbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// All four indicators are switched off first and then lit again by a scan of the whole
			// password, so deleting characters can turn an indicator off. For example "Abc12345"
			// has length 8, an uppercase A, a lowercase b and digits, and lights all four.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				charLongIMG.setBackgroundResource(R.drawable.indicator_off);
				charNumberIMG.setBackgroundResource(R.drawable.indicator_off);
				charLowerIMG.setBackgroundResource(R.drawable.indicator_off);
				charUpperIMG.setBackgroundResource(R.drawable.indicator_off);
				Passwordtextlength = passwordEditbox.getText().length();
				passwordEditbox.setTextColor(Color.BLACK);
				if (Passwordtextlength >= 8) {
					charLongIMG.setBackgroundResource(R.drawable.indicator_on);
				}

				/* Light up the requirement indicators met by the entered password */
				String password = s.toString();
				// A character that is neither upper- nor lowercase lights the number indicator
				// when it is a digit, or when the password contains any of ! & % $ anywhere; for
				// example "abcdefg!" lights the lowercase and number indicators but not the
				// uppercase one.
				for (char singlechar : password.toCharArray()) {
					if (Character.isUpperCase(singlechar)) {
						charUpperIMG.setBackgroundResource(R.drawable.indicator_on);

					} else if (Character.isLowerCase(singlechar)) {
						charLowerIMG.setBackgroundResource(R.drawable.indicator_on);

					} else if (Character.isDigit(singlechar) || password.contains("!")
							|| password.contains("&")
							|| password.contains("%")
							|| password.contains("$")) {
						charNumberIMG.setBackgroundResource(R.drawable.indicator_on);
					}
				}
				// The indicators only give feedback; the next button state is decided by the
				// enable check for the current step.
				verifyAllRequiredFieldsToEnableButton(passwordEditbox.getText().length());
			}
		});

		// Edits here only recolor and re-run the enable check; whether the two passwords match is
		// checked later, in validateFirstStep.
		confirmPassEditbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				confirmPassEditbox.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(confirmPassEditbox.getText().length());
			}
		});

		firstName = (EditText) findViewById(R.id.edit_firstname);
		firstName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				firstName.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(firstName.getText().length());
			}
		});

		// Unlike the other step 1 fields, middle name edits only recolor the text and never re-run
		// the enable check.
		middleName = (EditText) findViewById(R.id.edit_middlename);
		middleName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				middleName.setTextColor(Color.BLACK);
			}
		});

		lastName = (EditText) findViewById(R.id.edit_lastname);
		// Registering the editor listener lets the keyboard's done action on last name trigger the
		// step 1 checks in onEditorAction.
		lastName.setOnEditorActionListener(this);
		lastName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastName.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(lastName.getText().length());
			}
		});

		// Same order as viewStep1List below; validateRegex and the enable check pair the two lists
		// by position.
		fieldStep1Ids.add("RegistrationAccountSetup_email");
		fieldStep1Ids.add("RegistrationAccountSetup_createpwd");
		fieldStep1Ids.add("RegistrationAccountSetup_confirmpwd");
		fieldStep1Ids.add("RegistrationAccountSetup_firstname");
		fieldStep1Ids.add("RegistrationAccountSetup_middlename");
		fieldStep1Ids.add("RegistrationAccountSetup_lastname");
		
		viewStep1List.add(userNameEditbox);
		viewStep1List.add(passwordEditbox);
		viewStep1List.add(confirmPassEditbox);
		viewStep1List.add(firstName);
		viewStep1List.add(middleName);
		viewStep1List.add(lastName);
		
		// Hands the step's ids, views and mandatory flags to the inherited attachFields; the same
		// lists are reused by validateRegex and by the enable check.
		attachFields(fieldStep1Ids, viewStep1List, isMandatory1);
		
		// Step 2 and step 3 views are looked up now while their layouts are hidden, so their
		// watchers are already live.
		step_two_layout = (RelativeLayout) findViewById(R.id.step2_layout);
		step_2 = (RelativeLayout) findViewById(R.id.step2);
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);

		address = (EditText) findViewById(R.id.reg_add_one);
		address.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				address.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(address.getText().length());
			}
		});
		address2 = (EditText) findViewById(R.id.reg_add_two);
		address2.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				address2.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(address2.getText().length());
			}

		});

		m_primary_ISD = (TextView) findViewById(R.id.main_primary_code);
		m_mob_ISD = (TextView) findViewById(R.id.mob_code);
		String isdCode;
		if (countryIsoCode == getResources().getString(R.string.cashatlocation_us)) {
			isdCode = getResources().getString(R.string.US_ISD_CODE);
		} else {
			isdCode = "00000";
		}
		// Both phone prefix labels show the same code, computed once here.
		m_primary_ISD.setText(isdCode);
		m_mob_ISD.setText(isdCode);
		

		mobileNoteCheckBox = (CheckBox) findViewById(R.id.mobile_note_chk_box);

		String txt = Internalizator.getInstance(this).getString("yes", "LABELS_LIST");
		Utils.checkBoxOnClick(mobileNoteCheckBox, txt);
		/*checkbox for Yes*/
		mobileNoteCheckBox.setChecked(true);

		primary = (EditText) findViewById(R.id.reg_primary_phone);
		mobilePh = (EditText) findViewById(R.id.reg_mobile_phone);

		// Both phone fields report keyboard actions to onEditorAction: next on primary moves focus
		// to mobile, and done on mobile runs the step 2 checks.
		primary.setOnEditorActionListener(this);
		mobilePh.setOnEditorActionListener(this);

		primary.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				primary.setTextColor(Color.BLACK);
				// Mirroring uses setText on mobilePh, which in turn fires the mobile watcher;
				// typing "5" here sets the mobile field to "5" and runs the enable check twice.
				if (mobileNoteCheckBox.isChecked()) {
					mobilePh.setText(s);
				}
				verifyAllRequiredFieldsToEnableButton(primary.getText().length());
			}
		});

		mobilePh.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mobilePh.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(mobilePh.getText().length());
			}
		});
		// Switches the checkbox label between the localized yes and no texts; checking copies the
		// current primary number into mobilePh, unchecking empties it, and either change fires the
		// mobile watcher and can disable the next button.
		mobileNoteCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkBoxView = (CheckBox) v;
				if (checkBoxView.isChecked()) {
					String txt = Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST");
					Utils.checkBoxOnClick(checkBoxView, txt);
					mobilePh.setText(primary.getText().toString());
				} else {
					String txt = Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST");
					Utils.checkBoxOffClick(checkBoxView, txt);
					mobilePh.setText("");
				}
			}
		});

		statesList = (Button) findViewById(R.id.reg_state);
		// The state button's text changes only through setText, for example from onActivityResult,
		// and each change re-runs the enable check.
		statesList.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				statesList.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(statesList.getText().length());
			}
		});

		countryList = (Button) findViewById(R.id.register_country);
		// Disabled from the start, so its click listener set below does not fire while it stays
		// disabled; the name shown comes from the user settings lookup further down.
		countryList.setEnabled(false);

		zip = (EditText) findViewById(R.id.reg_zip_code);
		// Next on the zip keyboard moves focus to the city field in onEditorAction.
		zip.setOnEditorActionListener(this);
		zip.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				zip.setTextColor(Color.BLACK);

				verifyAllRequiredFieldsToEnableButton(zip.getText().length());
			}
		});

		city = (EditText) findViewById(R.id.register_city);

		city.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				city.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(city.getText().length());
			}
		});
		// Zip comes before city here, matching the keyboard order zip to city in onEditorAction.
		fieldStep2Ids.add("RegistrationBillingInfo_add1");
		fieldStep2Ids.add("RegistrationBillingInfo_add2");
		fieldStep2Ids.add("RegistrationBillingInfo_zipcode");
		fieldStep2Ids.add("RegistrationBillingInfo_city");
		fieldStep2Ids.add("RegistrationBillingInfo_contactph");
		fieldStep2Ids.add("RegistrationBillingInfo_mobileph");
		
		viewStep2List.add(address);
		viewStep2List.add(address2);
		viewStep2List.add(zip);
		viewStep2List.add(city);
		viewStep2List.add(primary);
		viewStep2List.add(mobilePh);
		
		attachFields(fieldStep2Ids, viewStep2List, isMandatory2);

		step_three_layout = (RelativeLayout) findViewById(R.id.step3_layout);

		step_3 = (RelativeLayout) findViewById(R.id.step3);
		text31 = (TextView) findViewById(R.id.text31);
		text32 = (TextView) findViewById(R.id.text32);

		checkBox2 = (CheckBox) findViewById(R.id.terms_img);

		mPickDate = (Button) findViewById(R.id.pickDate);
		// Opens the managed date dialog through showDialog, which calls onCreateDialog with
		// DATE_DIALOG_ID.
		mPickDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPickDate.setTextColor(Color.BLACK);
				showDialog(DATE_DIALOG_ID);
			}
		});
		// The button text changes only when onDateSet accepts a date, and that change re-runs the
		// enable check.
		mPickDate.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				verifyAllRequiredFieldsToEnableButton(mPickDate.getText().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		question1Button = (Button) findViewById(R.id.regi_que_one);

		question2Button = (Button) findViewById(R.id.regi_que_two);
		question3Button = (Button) findViewById(R.id.regi_que_three);

		answerOneEditText = (EditText) findViewById(R.id.regi_ans_1);
		// Each answer stays disabled until onActivityResult receives a question for its slot,
		// which enables and focuses it.
		answerOneEditText.setEnabled(false);
		answerOneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				answerOneEditText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(answerOneEditText.getText().length());
			}
		});
		answerTwoEditText = (EditText) findViewById(R.id.regi_ans_2);
		answerTwoEditText.setEnabled(false);
		answerTwoEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				answerTwoEditText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(answerTwoEditText.getText().length());
			}
		});
		answerThreeEditText = (EditText) findViewById(R.id.regi_ans_3);
		answerThreeEditText.setEnabled(false);

		answerThreeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				answerThreeEditText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(answerThreeEditText.getText().length());
			}
		});
		checkBox2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A checkbox has no text to measure, so a fixed length of 1 is passed to re-run
				// the enable check after the terms box is toggled.
				verifyAllRequiredFieldsToEnableButton(1);
			}
		});
		// All three question buttons go to this activity's onClick, which tells them apart by view
		// id.
		question1Button.setOnClickListener(this);
		question2Button.setOnClickListener(this);
		question3Button.setOnClickListener(this);
		
		// Same order as viewStep3List below; the terms checkbox is last in both lists.
		fieldStep3Ids.add("RegistrationComplete_dob");
		fieldStep3Ids.add("RegistrationComplete_secque1");
		fieldStep3Ids.add("RegistrationComplete_secque2");
		fieldStep3Ids.add("RegistrationComplete_secque3");
		fieldStep3Ids.add("RegistrationComplete_secans1");
		fieldStep3Ids.add("RegistrationComplete_secans2");
		fieldStep3Ids.add("RegistrationComplete_secans3");
		fieldStep3Ids.add("RegistrationComplete_toc");
		
		viewStep3List.add(mPickDate);
		viewStep3List.add(question1Button);
		viewStep3List.add(question2Button);
		viewStep3List.add(question3Button);
		viewStep3List.add(answerOneEditText);
		viewStep3List.add(answerTwoEditText);
		viewStep3List.add(answerThreeEditText);
		viewStep3List.add(checkBox2);
		
		attachFields(fieldStep3Ids, viewStep3List, isMandatory3);

		/*EditText maximum length limit*/
		FilterArray = new InputFilter[1];
		// Defaults the zip field to five numeric characters; onActivityResult swaps this filter
		// when another country is chosen.
		FilterArray[0] = new InputFilter.LengthFilter(5);
		zip.setFilters(FilterArray);

		zip.setInputType(InputType.TYPE_CLASS_NUMBER);

		// One listener serves both pickers and branches on the view id.
		final CustomSelectorListener listener = new CustomSelectorListener();
		statesList.setOnClickListener(listener);
		countryList.setOnClickListener(listener);

		countryList.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Swaps the country button's background shape while it holds focus.
				if (hasFocus)
					countryList.setBackgroundResource(R.drawable.shape_left_down_row2);
				else
					countryList.setBackgroundResource(R.drawable.shape_left_down_row);

			}
		});

		try {
			// Looks up the display name for the user's configured country; any Throwable is
			// printed and the button keeps its hint text.
			String country = WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(this));
			countryList.setText(country);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		city.setOnEditorActionListener(this);

		/*Back button and next button handling*/
		backButton = (Button) findViewById(R.id.header_back);
		// The back handler closes the activity on step 1 and otherwise steps back once.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stepNumber == 1) {
					finish();
				} else {
					showPreviousStep(stepNumber);
				}

			}
		});

		next_btn = (Button) findViewById(R.id.header_right);
		next_btn.setVisibility(View.VISIBLE);
		// The next button starts disabled and is enabled only by the enable check once the current
		// step's required fields are filled.
		next_btn.setEnabled(false);

		next_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// In the CashLoc flow the next button opens CashAtLocation_SendInfo directly,
				// without validation or a step change.
				if (ApplicationConstants.FLOW_NAME.equalsIgnoreCase("CashLoc")) {
					Intent sendInfoIntent = new Intent(RegisterActivity.this, CashAtLocation_SendInfo.class);
					startActivity(sendInfoIntent);
				} else {
					// Each step is validated first, then its values are copied into UserInfo, then
					// the next step is shown; showNextStep moves stepNumber on, so the copy reads
					// the step's fields before they are hidden.
					if (stepNumber == 1) {
						if (validateFirstStep()) {
							firstStep();
							showNextStep(stepNumber);
						}

					} else if (stepNumber == 2) {
						if (validateSecondStep()) {
							secondStep();
							showNextStep(stepNumber);
						}
					} else if (stepNumber == 3) {
						if (validateThirdStep()) {
							// validateThirdStep already requires the terms box, so the else branch
							// below is reached only if the box changes between the two checks.
							if (checkBox2.isChecked()) {
								/*Register USER object creation*/
								createBundle();
								// createBundle must run before registerUser, because the request
								// reads UserInfo at the time it runs.
								registerUser(UserInfo.getInstance(), Session.getInstance().getSessionId());
							} else {
								String error = getResString("term_error_msg");
								displayToast(error);
							}
						}

					}
					
					// Recorded after every tap outside the CashLoc flow, including taps whose
					// validation failed and left the step unchanged.
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
				}
			}
		});
		zip.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		/*Default birth date: 18 years before today*/
		Calendar c = Calendar.getInstance();
		// Calendar.add moves only the year, so the default birth date is the same month and day 18
		// years earlier, the youngest age the date checks accept.
		c.add(Calendar.YEAR, -18);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		/*Terms and conditions hyperlink text*/
		TextView transactionLegalInfo = (TextView) this.findViewById(R.id.terms_cond);
		// Parses the localized "new_accept_text" as HTML, strips link underlines with
		// removeUnderlines, and uses LinkMovementMethod so the links in the terms text respond to
		// taps.
		Spannable spannedText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getResString("new_accept_text")));
		final Spannable processedText = RegisterActivity.removeUnderlines(spannedText);
		if (transactionLegalInfo != null) {
			transactionLegalInfo.setText(processedText);
		}
		transactionLegalInfo.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Stores the flag in showStep, then runs addAnalyticsEvent in a BusinessLogicTask that returns
	 * no value; AnalyticsUserTask handles the reply.
	 */
	void addanalytics(boolean flag) {
		showStep = flag;
		new BusinessLogicTask<Void>(this, new AnalyticsUserTask(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.addAnalyticsEvent();
				return null;

			}
		}.execute();
	}

	/**
	 * On success clears the analytics details held by TransactionFlow; failures fall back to the
	 * default Callback handling.
	 */
	private class AnalyticsUserTask extends Callback<Void> {

		public AnalyticsUserTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {
			TransactionFlow.setAnalytics_details(null);

		}
	}

	// LINK underlining remove
	public static Spannable removeUnderlines(Spannable p_Text) {
		// Spans are collected into an array before the loop, so removing them does not disturb the
		// iteration. Each URLSpan is replaced on the same range by a URLSpanNoUnderline with the
		// same URL, and the same Spannable is returned after being changed in place.
		URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		for (URLSpan span : spans) {
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}

		return p_Text;
	}

	/**
	 * Returns true when it moved focus or handled the action itself, and false to let the default
	 * editor behavior run.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = true;
		switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT:
				// Next on primary goes to mobile, next on zip goes to city, and next on city is
				// routed below only for the US, CA and MX codes.
				if (v == primary) {
					mobilePh.requestFocus();
					return handled;
				} else if (v == zip) {
					city.requestFocus();
					return handled;
				} else if (v == city) {
					// For US, CA or MX, a key event with code UNKNOWN, ENTER or D sends focus to
					// the state button in touch mode; with no event or another key, focus goes to
					// the primary phone. For any other country code the switch breaks and false is
					// returned.
					if (null != countryIsoCode
							&& ("US".equals(countryIsoCode) || "CA".equals(countryIsoCode) || "MX".equals(countryIsoCode))) {
						/*If no permanent keyboard is installed, or no navigation-capable permanent keyboard is installed,
						request that the next element receive keyboard navigation (including touch mode).*/
						if (event != null
								&& (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
										.getKeyCode() == KeyEvent.KEYCODE_D)) statesList.requestFocusFromTouch();
						else
							primary.requestFocus();
						return handled;
					}
				}
				break;
			case EditorInfo.IME_ACTION_DONE:
				// Done on last name, with the next button enabled and step 1 valid, moves focus to
				// address and sends analytics, but calls neither firstStep nor showNextStep, so
				// the visible step does not change; with the button disabled it only hides the
				// keyboard.
				if (v == lastName) {
					if (next_btn.isEnabled()) {
						if (validateFirstStep()) {
							address.requestFocus();
							addanalytics(true);
							address.requestFocus();
						}
					} else
						hideKeyboard(v);
					return handled;
				} else if (v == mobilePh) {
					if (next_btn.isEnabled()) {
						if (validateSecondStep()) {
							addanalytics(true);
						}
					} else
						hideKeyboard(v);
					return handled;
				}
				break;
		}
		// Any other view or action falls through to the default handling.
		return false;
	}

	/**
	 * Moves from the given step to the following one.
	 */
	private void showNextStep(int stepNumber) {
		// Disables next before switching; the enable check at the end re-enables it if the newly
		// shown step's required fields are already filled.
		next_btn.setEnabled(false);
		if (stepNumber == 1) {
			step_one_layout.setVisibility(View.GONE);
			step_two_layout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			internalizeButton(R.id.header_back, "back");
			step_2.setBackgroundResource(R.color.step_select_color);
			text21.setTextColor(getResources().getColor(R.color.white));
			text22.setTextColor(getResources().getColor(R.color.white));
		} else if (stepNumber == 2) {
			step_two_layout.setVisibility(View.GONE);
			step_three_layout.setVisibility(View.VISIBLE);
			// On reaching the last step the right header button is relabeled with the
			// "register_finish" text.
			internalizeButton(R.id.header_right, "register_finish");
			step_3.setBackgroundResource(R.color.step_select_color);
			text31.setTextColor(getResources().getColor(R.color.white));
			text32.setTextColor(getResources().getColor(R.color.white));
		}
		// The parameter is the step being left; the field is incremented only after the layouts
		// switch, so the state recorded next matches the page now visible. From step 1 the counter
		// becomes 2 and the state is RegistrationBillingInfo.
		++this.stepNumber;
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		addanalytics(true);
		verifyAllRequiredFieldsToEnableButton(0);
	}

	/**
	 * Moves from the given step back to the previous one.
	 * 
	 * @param stepNumber
	 */
	private void showPreviousStep(int stepNumber) {
		// Reverses showNextStep for steps 2 and 3: the earlier layout is shown again, the tab
		// being left returns to grey, and a "Back" analytics event is appended to the current
		// subcontext before the counter drops.
		if (stepNumber == 2) {
			backButton.setVisibility(View.VISIBLE);
			step_one_layout.setVisibility(View.VISIBLE);
			step_two_layout.setVisibility(View.GONE);
			step_2.setBackgroundResource(R.color.background_generic_color);
			text21.setTextColor(getResources().getColor(R.color.grey));
			text22.setTextColor(getResources().getColor(R.color.grey));
			ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Back");
		} else if (stepNumber == 3) {
			backButton.setVisibility(View.VISIBLE);
			internalizeButton(R.id.header_back, "back");
			// Going back from the last step restores the right header button label to "next".
			internalizeButton(R.id.header_right, "next");
			step_two_layout.setVisibility(View.VISIBLE);
			step_three_layout.setVisibility(View.GONE);
			step_3.setBackgroundResource(R.color.background_generic_color);
			text31.setTextColor(getResources().getColor(R.color.grey));
			text32.setTextColor(getResources().getColor(R.color.grey));
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Back");
		}
		// Decrements after the layouts change; the back handler never calls this on step 1, so the
		// counter stays within 1 to 3.
		--this.stepNumber;
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		addanalytics(true);
		// Re-runs the enable check for the step now shown, against its own view list.
		verifyAllRequiredFieldsToEnableButton(0);
	}

	// Update date while on Dialog
	private void updateDisplay(int day, int month, int year) {
		Calendar Pastyear = Calendar.getInstance();
		Pastyear.add(Calendar.YEAR, -18);
		int p_Year = Pastyear.get(Calendar.YEAR);
		int p_Month = Pastyear.get(Calendar.MONTH);
		int p_Day = Pastyear.get(Calendar.DAY_OF_MONTH);

		if (year < p_Year) {

			mPickDate.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append(mDay + 1 <= 10 ? "0" + mDay : mDay));
		} else if (year == p_Year) {
			if (month <= p_Month) {
				if (day < p_Day) {
					mPickDate.setText(new StringBuilder()
							.append(mYear)
							.append("-")
							.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
							.append(mDay + 1 <= 10 ? "0" + mDay : mDay));
				} else {
					showDobErrorMessage();
				}
			} else {
				showDobErrorMessage();
			}
		} else {
			showDobErrorMessage();

		}

	}

	/**
	 * Shows the birth date error message.
	 */
	public void showDobErrorMessage() {
		String error_3 = getResString("register_age_error_1");
		displayToast(error_3);
	}

	/* If User has changed the date on dialog */
	private DatePickerDialog.OnDateSetListener	mDateSetListener	= new DatePickerDialog.OnDateSetListener() {
																		// Accepts a birth date at least 18 and at most 100
																		// years before today. With current year Y, any year
																		// below Y-100 fails, and year Y-100 fails when its
																		// month or day is earlier than today's; any year
																		// above Y-18 fails, and year Y-18 fails when its
																		// month or day is later than today's. Exactly 18 or
																		// 100 years ago today passes.
																		@Override
																		public void onDateSet(DatePicker view, int year,
																				int monthOfYear, int dayOfMonth) {
																			// The deprecated Date constructor takes years after
																			// 1900 and a zero-based month; it is used only to
																			// format the button text.
																			@SuppressWarnings("deprecation")
																			Date d = new Date(year - 1900, monthOfYear,
																					dayOfMonth);

																			// The fields are updated before the checks, so on
																			// rejection they are overwritten again with the
																			// default below.
																			mYear = year;
																			mMonth = monthOfYear;
																			mDay = dayOfMonth;
																			@SuppressWarnings("unused")
																			DateFormat df = new DateFormat();
																			boolean error1 = false;
																			boolean error2 = false;

																			Calendar c = Calendar.getInstance();

																			int cyear = c.get(Calendar.YEAR);
																			int cmonth = c.get(Calendar.MONTH);
																			int cdate = c.get(Calendar.DAY_OF_MONTH);

																			/* error1: more than 100 years ago, error2: less than 18 years ago */
																			if (year < (cyear - 100)) {
																				error1 = true;
																			} else if (year == (cyear - 100)) {
																				if (monthOfYear < cmonth) {
																					error1 = true;
																				} else if (monthOfYear == cmonth) {
																					if (mDay < cdate) {
																						error1 = true;
																					}
																				}
																			} else if (year > (cyear - 18)) {
																				error2 = true;
																			} else if (year == (cyear - 18)) {
																				if (monthOfYear > cmonth) {
																					error2 = true;
																				} else if (monthOfYear == cmonth) {
																					if (mDay > cdate) {
																						error2 = true;
																					}
																				}
																			}
																			// On rejection the fields and the open picker are
																			// reset to the date 18 years ago and a toast
																			// explains the error; the button text and
																			// enteredBirthDate keep any date accepted earlier.
																			if (error1) {
																				c = Calendar.getInstance();
																				c.add(Calendar.YEAR, -18);
																				mYear = c.get(Calendar.YEAR);
																				mMonth = c.get(Calendar.MONTH);
																				mDay = c.get(Calendar.DAY_OF_MONTH);
																				view.updateDate(mYear, mMonth, mDay);
																				String error_2 = getResString("register_age_error_2");
																				displayToast(error_2);
																			} else if (error2) {
																				c = Calendar.getInstance();
																				c.add(Calendar.YEAR, -18);
																				mYear = c.get(Calendar.YEAR);
																				mMonth = c.get(Calendar.MONTH);
																				mDay = c.get(Calendar.DAY_OF_MONTH);
																				view.updateDate(mYear, mMonth, mDay);
																				String error_3 = getResString("register_age_error_3");
																				displayToast(error_3);
																			} else {
																				// The button shows the full month name, as in "MMMM
																				// dd, yyyy", while enteredBirthDate stores year,
																				// one-based month and day, each padded to two
																				// digits; monthOfYear 2 and day 5 give "-03-05".
																				enteredBirthDate = new StringBuilder();
																				mPickDate.setText(DateFormat.format(
																						"MMMM dd, yyyy", d));
																				enteredBirthDate.append(mYear)
																						.append("-")
																						.append(mMonth + 1 < 10 ? "0"
																								+ (mMonth + 1)
																								: (mMonth + 1))
																						.append("-")
																						.append(mDay + 1 <= 10 ? "0"
																								+ mDay : mDay);
																			}
																		}
																	};

	/**
	 * A managed dialog is created only the first time it is shown and reused afterwards, so mYear,
	 * mMonth and mDay seed only that first creation; later changes come from updateDate in
	 * onDateSet.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				/*Open DatePicker as the User pick Date*/
				DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				return dpd;
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the register flag again whenever the screen returns to the foreground, including
		// after onSuccess has cleared it.
		ApplicationConstants.isRegister = true;

	}

	@Override
	protected void onDestroy() {
		// Clears the flag before the base teardown, so it is false once this screen is destroyed.
		ApplicationConstants.isRegister = false;
		super.onDestroy();
	}

	/* Validate the account setup fields and the password confirmation */
	private boolean validateFirstStep() {

		/*Set flag when all the checks pass*/
		boolean isValidated = false;
		/*Check entered data against required data*/
		String password = passwordEditbox.getText().toString();

		String confirmPassword = confirmPassEditbox.getText().toString();

		// The inherited regex check runs over the step 1 views by their ids; the passwords are
		// compared only if it passes.
		isValidated = validateRegex(fieldStep1Ids, viewStep1List);

		if (isValidated) {
			// The comparison is exact and case-sensitive; a mismatch shows the
			// "register_errorMsg1" toast and fails the step.
			if (password.equals(confirmPassword)) {
				isValidated = true;
			} else {
				isValidated = false;
				String error = Internalizator.getInstance(this).getString("register_errorMsg1");
				displayToast(error);
			}
		}
		return isValidated;
	}

	/* Validate the billing fields and the state selection */
	private boolean validateSecondStep() {

		/*Set flag when all the checks pass*/
		boolean isValidated = false;

		// The address-versus-city and address-versus-state check runs first; if it fails, the
		// regex check and the state check are skipped.
		if (showAddressLine1EdiValidatedField()) {
			isValidated = validateRegex(fieldStep2Ids, viewStep2List);
			if (isValidated) {
				// An empty state button fails the step with the "register_state_error" toast even
				// when every regex passes.
				if (statesList.getText().toString().equalsIgnoreCase(""))
				{
				String error = getResString("register_state_error");
				displayToast(error);
				isValidated = false;
				} else 	isValidated = true;
				
			}
		}

		return isValidated;
	}

	/* Validate the last step fields and the terms acceptance */
	private boolean validateThirdStep() {
		boolean isMobileValidated = false;
		/*Check entered data against required data*/

		isMobileValidated = validateRegex(fieldStep3Ids, viewStep3List);

		// Passing the regex checks is not enough; the terms box must also be checked, otherwise
		// the "term_error_msg" toast is shown.
		if (isMobileValidated) {
			if (checkBox2.isChecked()) {
				isMobileValidated = true;
			} else {
				isMobileValidated = false;

				String error = getResString("term_error_msg");
				displayToast(error);
			}
		}
		return isMobileValidated;
	}

	/*
	 * Validation for Address to check that entered Address does not match
	 * the City or the State
	 */
	public boolean showAddressLine1EdiValidatedField() {
		// Compares each address line, ignoring case, first with the city text and then with the
		// state text. For example address "Main" with city "main" paints address red, shows the
		// "AddressLineOneError" alert and returns false. An empty second line matches an empty
		// city or state text in the same way.
		boolean isValidated = false;

		// matching with city field

		if (address.getText().toString().equalsIgnoreCase(city.getText().toString())
				|| address2.getText().toString().equalsIgnoreCase(city.getText().toString())) {
			if (address.getText().toString().equalsIgnoreCase(city.getText().toString()))
				address.setTextColor(Color.RED);
			if (address2.getText().toString().equalsIgnoreCase(city.getText().toString()))
				address2.setTextColor(Color.RED);
			isValidated = false;
			String error = getResString("AddressLineOneError");
			showAlertforCityMatchesState(error);
		} else if (address.getText().toString().equalsIgnoreCase(statesList.getText().toString())
				|| address2.getText().toString().equalsIgnoreCase(statesList.getText().toString())) {
			if (address.getText().toString().equalsIgnoreCase(statesList.getText().toString()))
				address.setTextColor(Color.RED);
			if (address2.getText().toString().equalsIgnoreCase(statesList.getText().toString()))
				address2.setTextColor(Color.RED);
			isValidated = false;
			String error = getResString("AddressLineOneError");
			showAlertforCityMatchesState(error);
		} else {
			// On success both address lines go back to the normal input color, undoing any earlier
			// red marking.
			address.setTextColor(getResources().getColor(R.color.text_input_field_color));
			address2.setTextColor(getResources().getColor(R.color.text_input_field_color));
			isValidated = true;
		}
		return isValidated;
	}

	public void showAlertforCityMatchesState(String errorMessage) {
		// Delegates to initDialog, which shows the message in an error alert.
		initDialog(this, errorMessage);
	}

	/**
	 * Displays an error dialog with the given message.
	 * 
	 * @param activity
	 * @param errorMessage
	 */
	private void initDialog(Context activity, String errorMessage) {

		// The builder uses this activity whatever Context is passed; the OK button only dismisses,
		// and the dialog is kept in informationDialog.
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Alert_Title_Error"));
		currentLocationDialog

				.setMessage(errorMessage)
				.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		this.informationDialog = currentLocationDialog.create();
		this.informationDialog.show();
	}

	/**
	 * Input that Utils.isEmpty accepts counts as valid. Otherwise the whole string must match the
	 * pattern, since matches is used rather than find: with pattern "[0-9]{5}", "12345" passes and
	 * "123456" fails. An invalid pattern is logged and returns false.
	 */
	public boolean ediValidatedata(String userName, String edit) {
		boolean status = true;
		try {
			if (!Utils.isEmpty(userName)) {
				Pattern t = Pattern.compile(edit);
				Matcher m = t.matcher(userName);
				status = m.matches();
			}
		} catch (Exception e) {
			Log.e("", "Regex validation error :" + e.toString());
			status = false;
		}
		return status;

	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/* Creation of Register User Object */

	//From Screen 1
	private void firstStep() {
		// Names are trimmed before storage, while the email is stored as typed; a "Next" analytics
		// event is then set on the current subcontext.
		UserInfo.getInstance().setFirstName(Utils.trim(firstName.getText().toString()));
		UserInfo.getInstance().setMiddleName(Utils.trim(middleName.getText().toString()));
		UserInfo.getInstance().setLastName(Utils.trim(lastName.getText().toString()));
		UserInfo.getInstance().setEmail(userNameEditbox.getText().toString());
		ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Next");

	}

	//From Screen 2

	private void secondStep() {

		// A blank or whitespace-only second address line is stored as an empty string; otherwise
		// it is stored as typed, untrimmed.
		Address add = new Address();

		add.setAddrLine(address.getText().toString());
		add.setAddrLine2((address2 != null && address2.getText().toString().trim().length() > 0) ? address2.getText().toString() : "");

		add.setCity(city.getText().toString());
		add.setCountry(countryList.getText().toString());
		add.setState(statesList.getText().toString());
		add.setPostalCode(zip.getText().toString());

		UserInfo.getInstance().setAddress(add);
		// Billing and contact phones both take the primary number and the mobile phone takes the
		// mobile field; all three get an empty type.
		Phone phone = new Phone();
		phone.setNumberPhone(primary.getText().toString());
		phone.setTypePhone("");
		Phone phone1 = new Phone();
		phone1.setNumberPhone(primary.getText().toString());
		phone1.setTypePhone("");
		Phone phone2 = new Phone();
		phone2.setNumberPhone(mobilePh.getText().toString());
		phone2.setTypePhone("");

		UserInfo.getInstance().setBillingPhone(phone);
		UserInfo.getInstance().setContactPhone(phone1);
		UserInfo.getInstance().setMobilePhone(phone2);
		
		ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Next");
	}

	/**
	 * Rebuilds the whole record from the views at the final step, so edits made after going back
	 * to an earlier step are picked up. It also adds the password, the birthday if a date was
	 * accepted, the question texts from the button labels and the three answers.
	 */
	private void createBundle() {

		UserInfo.getInstance().setFirstName(Utils.trim(firstName.getText().toString()));
		UserInfo.getInstance().setMiddleName(Utils.trim(middleName.getText().toString()));
		UserInfo.getInstance().setLastName(Utils.trim(lastName.getText().toString()));

		Address add = new Address();

		add.setAddrLine(address.getText().toString());
		add.setAddrLine2((address2 != null && address2.getText().toString().trim().length() > 0) ? address2.getText().toString() : "");
		add.setCity(city.getText().toString());
		add.setCountry(countryList.getText().toString());
		add.setState(statesList.getText().toString());
		add.setPostalCode(zip.getText().toString());

		UserInfo.getInstance().setAddress(add);
		Phone phone = new Phone();
		phone.setNumberPhone(primary.getText().toString());
		phone.setTypePhone("");
		Phone phone1 = new Phone();
		phone1.setNumberPhone(primary.getText().toString());
		phone1.setTypePhone("");
		Phone phone2 = new Phone();
		phone2.setNumberPhone(mobilePh.getText().toString());
		phone2.setTypePhone("");

		UserInfo.getInstance().setBillingPhone(phone);
		UserInfo.getInstance().setContactPhone(phone1);
		UserInfo.getInstance().setMobilePhone(phone2);
		UserInfo.getInstance().setEmail(userNameEditbox.getText().toString());
		UserInfo.getInstance().setPassword(passwordEditbox.getText().toString());
		if (enteredBirthDate != null) {
			UserInfo.getInstance().setBirthday(enteredBirthDate.toString());
		}
		UserInfo.getInstance().getQuestionOne().setQuestion(question1Button.getText().toString());

		UserInfo.getInstance().getQuestionTwo().setQuestion(question2Button.getText().toString());
		UserInfo.getInstance().getQuestionThree().setQuestion(question3Button.getText().toString());
		UserInfo.getInstance().getQuestionOne().setAnswer(answerOneEditText.getText().toString());
		UserInfo.getInstance().getQuestionTwo().setAnswer(answerTwoEditText.getText().toString());
		UserInfo.getInstance().getQuestionThree().setAnswer(answerThreeEditText.getText().toString());
	}

	/**
	 * Country taps hide the keyboard and open SelectCountryActivity with key "country" under
	 * request 33090. State taps need a country name first; its ISO code is looked up and passed as
	 * the "key" extra under request 44090. No country shows the "country_alert_msg" toast, and an
	 * empty or null ISO code does nothing.
	 */
	private class CustomSelectorListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (view.getId()) {
				case R.id.register_country:

					imm.hideSoftInputFromWindow(countryList.getWindowToken(), 0);

					countryList.clearFocus();
					final Intent selectCountryIntent = new Intent(RegisterActivity.this, SelectCountryActivity.class);
					selectCountryIntent.putExtra("key", "country");
					RegisterActivity.this.startActivityForResult(selectCountryIntent, 33090);
					break;

				case R.id.reg_state:

					if (countryList.length() > 0) {
						imm.hideSoftInputFromWindow(statesList.getWindowToken(), 0);
						String countryIso = WUDatabaseResolver.getInstance(RegisterActivity.this).getCountryISO(
								countryList.getText().toString());
						if (countryIso != null && !countryIso.equals("")) {
							final Intent selectStateIntent = new Intent(RegisterActivity.this, SelectCountryActivity.class);
							selectStateIntent.putExtra("key", countryIso);
							RegisterActivity.this.startActivityForResult(selectStateIntent, 44090);
						}
					} else {
						String error = getResString("country_alert_msg");
						displayToast(error);
					}

					break;

				default:
					break;
			}
		}
	}

	/**
	 * Each question button records its slot, copies all three current answers into UserInfo before
	 * leaving, and opens SelectSecurityQuestionActivity under request 55000.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reg_zip_code:
				zip.setText("");
				break;

			case R.id.register_city:
				city.setText("");
				break;

			case R.id.regi_que_one:
				number = 1;
				Intent motherIntent = new Intent(this, SelectSecurityQuestionActivity.class);
				motherIntent.putExtra("question", number);
				UserInfo.getInstance().getQuestionOne().setAnswer(answerOneEditText.getText().toString());
				UserInfo.getInstance().getQuestionTwo().setAnswer(answerTwoEditText.getText().toString());
				UserInfo.getInstance().getQuestionThree().setAnswer(answerThreeEditText.getText().toString());

				startActivityForResult(motherIntent, 55000);
				break;

			case R.id.regi_que_two:
				number = 2;
				Intent cityIntent = new Intent(this, SelectSecurityQuestionActivity.class);
				cityIntent.putExtra("question", number);
				UserInfo.getInstance().getQuestionOne().setAnswer(answerOneEditText.getText().toString());
				UserInfo.getInstance().getQuestionTwo().setAnswer(answerTwoEditText.getText().toString());
				UserInfo.getInstance().getQuestionThree().setAnswer(answerThreeEditText.getText().toString());

				startActivityForResult(cityIntent, 55000);
				break;

			case R.id.regi_que_three:
				number = 3;
				Intent animalIntent = new Intent(this, SelectSecurityQuestionActivity.class);
				animalIntent.putExtra("question", number);
				UserInfo.getInstance().getQuestionOne().setAnswer(answerOneEditText.getText().toString());
				UserInfo.getInstance().getQuestionTwo().setAnswer(answerTwoEditText.getText().toString());
				UserInfo.getInstance().getQuestionThree().setAnswer(answerThreeEditText.getText().toString());

				startActivityForResult(animalIntent, 55000);
				break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by request code alone, and each branch runs only for RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		/*Responds to country activity results*/
		if (33090 == requestCode && RESULT_OK == resultCode) {

			// A new country clears the state and zip fields, since both depend on the country; the
			// ISO code lookup then sets the zip input type and length.
			countryList.setText(data.getStringExtra("country"));
			statesList.setText("");
			zip.setText("");
			try {
				countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
				// The zip field is numeric with a 5-character limit for the US code, text with 6
				// characters for CA and MX, and text with 20 characters for other countries. The
				// same FilterArray is reused, so setFilters must be called again for the new limit
				// to apply.
				if (getResources().getString(R.string.cashatlocation_us).equals(countryIsoCode)) {
					zip.setInputType(InputType.TYPE_CLASS_NUMBER);
					FilterArray[0] = new InputFilter.LengthFilter(5);
					zip.setFilters(FilterArray);
				} else if (getResources().getString(R.string.cashatlocation_ca).equals(countryIsoCode)
						|| getResources().getString(R.string.cashatlocation_mx).equals(countryIsoCode)) {
					zip.setInputType(InputType.TYPE_CLASS_TEXT);
					FilterArray[0] = new InputFilter.LengthFilter(6);
					zip.setFilters(FilterArray);
				} else {
					zip.setInputType(InputType.TYPE_CLASS_TEXT);
					FilterArray[0] = new InputFilter.LengthFilter(20);
					zip.setFilters(FilterArray);
				}
				// The state picker is enabled only for US, CA and MX; for these it also takes
				// focus.
				if (null != countryIsoCode
						&& (getResources().getString(R.string.cashatlocation_us).equals(countryIsoCode)
								|| getResources().getString(R.string.cashatlocation_ca).equals(countryIsoCode) || getResources()
								.getString(R.string.cashatlocation_mx).equals(countryIsoCode))) {
					statesList.setEnabled(true);
					statesList.requestFocusFromTouch();
				} else
					statesList.setEnabled(false);
				if (null != countryIsoCode) {
					WUDatabaseResolver.getInstance(this).getDialingPrefix(countryIsoCode);
				}
			} catch (Exception cce) {
				cce.printStackTrace();
			}
		}

		// The state name comes back under the "country" extra key; zip takes focus for the next
		// entry.
		if (44090 == requestCode && RESULT_OK == resultCode) {
			zip.requestFocus();
			statesList.setText(data.getStringExtra("country"));
		}

		if (55000 == requestCode && RESULT_OK == resultCode) {
			// The slot is read from ApplicationConstants.QUESTION_POSITION_KEY, not from the
			// number field; the matching button shows the chosen question and its answer field is
			// enabled and focused.
			if (ApplicationConstants.QUESTION_POSITION_KEY.equals("1")) {
				question1Button.setTextColor(Color.BLACK);
				question1Button.setText(data.getStringExtra("questionsel"));

				answerOneEditText.setEnabled(true);
				answerOneEditText.setFocusable(true);
				answerOneEditText.requestFocus();
			}
			if (ApplicationConstants.QUESTION_POSITION_KEY.equals("2")) {
				question2Button.setTextColor(Color.BLACK);
				question2Button.setText(data.getStringExtra("questionsel"));

				answerTwoEditText.setEnabled(true);
				answerTwoEditText.setFocusable(true);
				answerTwoEditText.requestFocus();
			}
			if (ApplicationConstants.QUESTION_POSITION_KEY.equals("3")) {
				question3Button.setTextColor(Color.BLACK);
				question3Button.setText(data.getStringExtra("questionsel"));

				answerThreeEditText.setEnabled(true);
				answerThreeEditText.setFocusable(true);
				answerThreeEditText.requestFocus();
			}
		}

	}

	/**
	 * Runs registerUser off the UI thread inside a BusinessLogicTask, with the user record, the
	 * session id and userLocation; RegisterUserTask receives the Boolean result.
	 */
	private void registerUser(final UserInfo userInfo, final String sessionId) {
		new BusinessLogicTask<Boolean>(this, new RegisterUserTask(this)) {

			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.registerUser(userInfo, sessionId, userLocation);
			}
		}.execute();
	}

	private class RegisterUserTask extends Callback<Boolean> {

		public RegisterUserTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// For the codes J3526, J3525, J3531 and C6006, repeating the last failing code raises
			// ApplicationConstants.error_count, while a new code resets it to 1.
			if (null != t && t instanceof ReplyException) {

				if (t.getMessage().startsWith("J3526")
						|| t.getMessage().startsWith("J3525")
						|| t.getMessage().startsWith("J3531")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C6006")) {
					if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code))
						ApplicationConstants.error_count += 1;
					else {
						ApplicationConstants.error_code = ((ReplyException) t).getError().code;
						ApplicationConstants.error_count = 1;
					}
				}

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				// The message is read as a five-character code, a separator, then the text: "J3526
				// Some text" is shown as "Some text (J3526)".
				alertDialogBuilder.setMessage(new StringBuilder().append(t.getMessage().substring(6)).append(" ")
						.append("(").append(t.getMessage().substring(0, 5)).append(")").toString());
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setNegativeButton(RegisterActivity.this.getResources().getString(R.string.dialog_button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				/* Offer a report button once the same error has repeated often enough */
				if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
					ApplicationConstants.error_count = 0;
					alertDialogBuilder.setNeutralButton(context.getResString("Report"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Utils.takeScreenshot(context);
								}
							});
				}
				AlertDialog infoDialog = alertDialogBuilder.create();

				// J3526 and J3525 replace the message with the C1129 error string, J3531 with
				// C1054; C6006 skips the dialog and opens email verification, and any other
				// failure goes to the default Callback handling.
				if (t.getMessage().startsWith("J3526")) {
					infoDialog.setTitle(RegisterActivity.this.getResString("Alert_Title_Error"));
					infoDialog.setMessage(RegisterActivity.this.getErrorString("C1129"));
					infoDialog.show();
				} else if (t.getMessage().startsWith("J3525")) {
					infoDialog.setTitle(RegisterActivity.this.getResString("Alert_Title_Error"));
					infoDialog.setMessage(RegisterActivity.this.getErrorString("C1129"));
					infoDialog.show();
				} else if (t.getMessage().startsWith("J3531")) {
					infoDialog.setTitle(RegisterActivity.this.getResString("Alert_Title_Error"));
					infoDialog.setMessage(RegisterActivity.this.getErrorString("C1054"));
					infoDialog.show();
				} else if (((ReplyException) t).getError().code.equalsIgnoreCase("C6006")) {
					launchEmailVerificationScreen();
				} else
					super.onFailure(t);
			} else
				super.onFailure(t);
		}

		@Override
		public void onSuccess(Boolean result) {
			// A true result clears the register flag and signs on with the entered email and
			// password and an empty captcha; false clears UserInfo.
			if (result) {
				ApplicationConstants.isRegister = false;

				login(userNameEditbox.getText().toString(), passwordEditbox.getText().toString(), "");
			} else {
				UserInfo.getInstance().clear();
			}
		}
	}

	/**
	 * @param errorReply
	 */
	private void showDFEmailVerificationDialog(final ErrorReply errorReply) {
		AlertDialog.Builder emailVerificationDialog = new AlertDialog.Builder(this);
		String title = "", buttonstr = "";
		if (errorReply.code.equalsIgnoreCase("C6006")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");

		}

		emailVerificationDialog.setTitle(title);
		String message = Utils.isEmpty(getErrorString(errorReply.code)) ? errorReply.message : getErrorString(errorReply.code);

		emailVerificationDialog.setMessage(new StringBuilder(String.valueOf(message)).append("(").append(errorReply.code).append(")")
				.toString()).setCancelable(false).setPositiveButton(buttonstr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (errorReply.code.equalsIgnoreCase("C6006")) {
							launchEmailVerificationScreen();
						}
					}
				});
		emailVerificationAlertDialog = emailVerificationDialog.create();
		emailVerificationAlertDialog.show();
	}

	private void launchEmailVerificationScreen() {
		// Passes the email, the password and to_activity to VerifyYourEmailActivity; this activity
		// is not finished, so it stays on the back stack.
		Intent intent = new Intent(this, VerifyYourEmailActivity.class);
		intent.putExtra("E_mail", userNameEditbox.getText().toString());
		intent.putExtra("PASSWORD", passwordEditbox.getText().toString());
		intent.putExtra("login_key", to_activity);
		startActivity(intent);

	}

	/**
	 * Routes the field length to the inherited four-argument check with the current step's views,
	 * mandatory flags and the next button; any step value other than 1 to 3 does nothing.
	 */
	private void verifyAllRequiredFieldsToEnableButton(int length) {
		if (stepNumber == 1) {
			verifyAllRequiredFieldsToEnableButton(length, viewStep1List, isMandatory1, next_btn);
		} else if (stepNumber == 2) {
			verifyAllRequiredFieldsToEnableButton(length, viewStep2List, isMandatory2, next_btn);
		} else if (stepNumber == 3) {
			verifyAllRequiredFieldsToEnableButton(length, viewStep3List, isMandatory3, next_btn);
		}
	}


	private void login(final String username, final String password, final String captcha) {
		// The password is stored in ApplicationConstants.LOGIN_PASSWORD before the sign-on request
		// starts.
		ApplicationConstants.LOGIN_PASSWORD = password;
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {

				return service.customerSignOnRequest(username, password, captcha);
			}
		}.execute();

	}

	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		/**
		 * Both branches show an error alert with the code in parentheses, taken from the
		 * ReplyException or S1001 for other throwables; OK opens DispatcherActivity toward the
		 * main menu and closes this screen.
		 */
		@Override
		public void onFailure(Throwable t) {
			if (null != t && t instanceof ReplyException) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage(new StringBuilder().append(getErrorString(((ReplyException) t).getError().code))
						.append("(").append(((ReplyException) t).getError().code).append(")").toString());
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setNegativeButton(getResString("ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent mainMenuIntent = new Intent(RegisterActivity.this, DispatcherActivity.class);
						mainMenuIntent.putExtra("login_key", ApplicationConstants.TO_MAIN_MENU);
						RegisterActivity.this.startActivity(mainMenuIntent);
						RegisterActivity.this.finish();
					}
				});
				AlertDialog infoDialog = alertDialogBuilder.create();
				infoDialog.setTitle(getResString("Alert_Title_Error"));
				infoDialog.setMessage(new StringBuilder().append(getErrorString(((ReplyException) t).getError().code))
						.append("(").append(((ReplyException) t).getError().code).append(")").toString());
				infoDialog.show();
			} else { /* In case Exception is not a ReplyException */
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage(new StringBuilder().append(getErrorString("S1001")).append("(").append("S1001").append(")").toString());
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setNegativeButton(getResString("ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent mainMenuIntent = new Intent(RegisterActivity.this, DispatcherActivity.class);
						mainMenuIntent.putExtra("login_key", ApplicationConstants.TO_MAIN_MENU);
						RegisterActivity.this.startActivity(mainMenuIntent);
						RegisterActivity.this.finish();
					}
				});
				AlertDialog infoDialog = alertDialogBuilder.create();
				infoDialog.setTitle(getResString("Alert_Title_Error"));
				infoDialog.setMessage(new StringBuilder().append(getErrorString("S1001")).append("(").append("S1001").append(")").toString());
				infoDialog.show();
			}
		}

		@Override
		public void onSuccess(Void result) {
			// Marks the session as logged in, then opens DispatcherActivity with the login_key
			// received at start and closes this screen.
			Session.getInstance().setLogin(true);
			Intent mainMenuIntent = new Intent(RegisterActivity.this, DispatcherActivity.class);
			mainMenuIntent.putExtra("login_key", to_activity);

			RegisterActivity.this.startActivity(mainMenuIntent);
			RegisterActivity.this.finish();
		}

	}

	public class MyOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			displayToast(getResources().getString(R.string.register_toast_msg) + parent.getItemAtPosition(pos).toString());
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	/**
	 * Every message on this screen goes through this custom toast: the toast_layout view with the
	 * text in textView1, centered, with the default short duration.
	 */
	void displayToast(String error) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(error);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/* Sets the localized texts and hints of the screen */

	@Override
	protected void localize() {
		//Register
		internalizeTextView(R.id.header_title, "register_register");

		//***********************Step : 1********************************************************

		//Email hint conversion
		internalizeHintEditText(R.id.username, "register_email");

		//Create Password
		internalizeHintEditText(R.id.password, "register_createPasswrod");

		//Confirm Password
		internalizeHintEditText(R.id.confirm_password, "register_confirmPassword");

		//First Name
		internalizeHintEditText(R.id.edit_firstname, "register_firstName");

		//Middle Name
		internalizeHintEditText(R.id.edit_middlename, "register_middleName");

		//Last Name
		internalizeHintEditText(R.id.edit_lastname, "register_lastName");

		//Step:2*********************************************************************************

		//Address
		internalizeHintEditText(R.id.reg_add_one, "register_address");

		//Address 2
		internalizeHintEditText(R.id.reg_add_two, "register_address2");

		//Zip Code
		internalizeHintEditText(R.id.reg_zip_code, "register_zipcode");

		// Enter city
		internalizeHintEditText(R.id.register_city, "register_city");

		//Country
		internalizeHintButton(R.id.register_country, "register_country");

		//Placeholder State
		internalizeHintButton(R.id.reg_state, "register_state");

		//Primary Phone
		internalizeHintEditText(R.id.reg_primary_phone, "register_primaryPhone");

		//Mobile Phone
		internalizeHintEditText(R.id.reg_mobile_phone, "register_mobilePhone");

		//Step 3*****************************************************************************

		//BIRTHDATE
		internalizeHintButton(R.id.pickDate, "register_birthdate");

		//Placeholder: Security Question 1
		internalizeHintButton(R.id.regi_que_one, "register_securityQuestion1");

		//Answer One
		internalizeHintEditText(R.id.regi_ans_1, "register_securityAnswer1");

		//Placeholder: Security Question 2
		internalizeHintButton(R.id.regi_que_two, "register_securityQuestion2");

		//Answer Two
		internalizeHintEditText(R.id.regi_ans_2, "register_securityAnswer2");

		//Placeholder: Security Question 3
		internalizeHintButton(R.id.regi_que_three, "register_securityQuestion3");

		//Answer Three
		internalizeHintEditText(R.id.regi_ans_3, "register_securityAnswer3");

		// Back
		internalizeButton(R.id.header_back, "back");

		// Account Setup
		internalizeTextView(R.id.text12, "register_accountSetup");

		// Billing Information
		internalizeTextView(R.id.text22, "register_billingInformation");

		//Mobile note text ("This is Mobile Number")
		internalizeTextView(R.id.mobile_note_text, "register_thisisMobilenumber");

		// Complete Registration
		internalizeTextView(R.id.text32, "register_completeRegistration");

		// Password Requirements: label
		internalizeTextView(R.id.req_id, "register_password_requirements");

		// At least 8 chars label
		internalizeTextView(R.id.char_req_id, "register_password_requirement1");

		//uppercase requirement label
		internalizeTextView(R.id.upper_req_id, "register_password_requirement4");

		//lowercase requirement label
		internalizeTextView(R.id.lower_req_id, "register_password_requirement3");

		// at least number requirement label
		internalizeTextView(R.id.num_req_id, "register_password_requirement2");

		//Security Questions Note
		internalizeTextView(R.id.secure_questions, "register_securityQuestions");

		//What Is This? Button
		internalizeTextView(R.id.secure_what_this, "register_whatisthis");

		//Next Button
		internalizeButton(R.id.header_right, "next");

		///Checkbox "No"
		internalizeCheckBox(R.id.mobile_note_chk_box, "no");

		//Account Setup (Tab: 1)
		internalizeTextView(R.id.text11, "register_accountSetup1");

		// Billing Information (Tab: 2)
		internalizeTextView(R.id.text21, "register_billingInformation1");

		//Complete Registration (Tab: 3)
		internalizeTextView(R.id.text31, "register_completeRegistration1");

	}


	@Override
	public ApplicationState getCurrentApplicationState() {
		// Step 1 maps to RegistrationAccountSetup and step 2 to RegistrationBillingInfo; any other
		// value maps to RegistrationComplete.
		return stepNumber == 1 ? ApplicationState.state("RegistrationAccountSetup") : stepNumber == 2 ? ApplicationState
				.state("RegistrationBillingInfo") : ApplicationState.state("RegistrationComplete");
	}

	@Override
	protected void onStart() {
		// Beyond the base behavior, writes a fixed line to standard output each time the activity
		// starts.
		super.onStart();
		System.out.println("here");
	}

}
