/*
 * Runs the sign-in screen: it reads a mode from the "login_key" extra and from static flags in
 * ApplicationConstants, then reshapes the header, buttons and banners to match. The two login
 * buttons stay disabled until the base-class field helpers accept the email and password fields,
 * which are tracked in the parallel fieldIds and viewList lists. A login click validates the
 * fields and then either opens CaptchaActivity or sends a sign-on request on a BusinessLogicTask.
 * MainCallBack routes the reply to the next screen, an email-verification screen, a sign-up dialog
 * or a logout-and-new-session chain. State is shared through the UserInfo and Session singletons,
 * TransactionFlow and static ApplicationConstants fields.
 */
package com.wu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.InitiateForgotPasswordActivity;
import com.wu.activities.payatagent.CashAtLocation_SendInfo;
import com.wu.activities.registration.RegisterActivity;
import com.wu.activities.sendmoney.SendMoneyEnterMobileActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 * Activity for the login form; it also implements OnClickListener and OnKeyListener, though each
 * view here gets its own listener.
 */
public class WelcomeLoginScreenActivity extends BaseActivity implements OnClickListener, OnKeyListener {

	TextView allField;

	TextView thankForRegister;

	private EditText captcha;

	private AlertDialog informationDialog;

	/**
	 * Screen mode, compared against ApplicationConstants TO_* values; it drives layout, navigation
	 * extras and the analytics state. If the intent has extras but no "login_key", Bundle.getInt
	 * yields 0 rather than this default.
	 */
	private int to_activity = ApplicationConstants.TO_MAIN_MENU;

	/**
	 * Set only in the after-registration path, from the "EMAIL_ID" and "PASSWORD" extras.
	 */
	public String user_name;

	public String password;

	private int Passwordtextlength = 0;

	TextView header_title;

	Button back_btn;

	Button continue_btn;

	Button mainMenuBtn;

	Button login_btn;

	Button login_Blue_btn;

	Button register_btn;

	Button register_btn_2;

	TextView link_Register;

	Button registerBtn;

	Button cancel_btn;

	LinearLayout register_btn_layout;

	LinearLayout main_menu_register_btn_layout;

	private EditText usernameText;

	private EditText passwordText;

	boolean loginlength_flag = false;

	boolean password_flag = false;

	/**
	 * Passed to attachFields and verifyAllRequiredFieldsToEnableButton along with viewList; it
	 * starts empty here.
	 */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	/**
	 * Parallel to viewList: the id at index i names the view at index i, so both lists must be
	 * appended in the same order.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();

	private ArrayList<View> viewList = new ArrayList<View>();

	private ArrayList<View> alternateButtonList = new ArrayList<View>();

	/**
	 * Keeps a copy of ApplicationConstants.isFromMainMenu, because initView resets that static
	 * flag to false and getCurrentApplicationState still needs it afterwards.
	 */
	private boolean fromMainMenu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome_login);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The mode must be known before initView, which picks visibility and listeners from
			// it.
			to_activity = extras.getInt("login_key");
		}

		// initView binds usernameText and passwordText, so it must run before the auto-login below
		// and before the fields are added to viewList.
		initView();
		// Signs in at once with the credentials handed over by registration, with an empty captcha
		// and without the validateRegex check that a button click goes through.
		if (to_activity == ApplicationConstants.TO_AFTER_REGISTRATION) {
			Bundle get = getIntent().getExtras();
			user_name = get.getString("EMAIL_ID");
			password = get.getString("PASSWORD");
			usernameText.setText(user_name);
			passwordText.setText(password);
			login(usernameText.getText().toString(), passwordText.getText().toString(), "");

		}

		// Fields checked before the login buttons are enabled
		viewList.add(usernameText);
		// Email first and password second, matching the order of the ids below.
		viewList.add(passwordText);

		fieldIds.add("Login_email");
		fieldIds.add("Login_pwd");

		// add register button also to alternate list
		alternateButtonList.add(register_btn);
		// Both register buttons go in as alternates for the enable check.
		alternateButtonList.add(register_btn_2);

		// Field wiring happens before the first check, and the check runs once per login button
		// with a length of 0, so both start in the state the helper gives for an empty form.
		attachFields(fieldIds, viewList, isMandatory);
		verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, login_btn, alternateButtonList);
		verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, login_Blue_btn, alternateButtonList);

		// Must come after initView, because getCurrentApplicationState reads fromMainMenu, which
		// is set there.
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		// Sends the analytics event on a background task; AnalyticsUserTask clears the pending
		// details when it succeeds.
		addanalytics();
	}

	/**
	 * To clear password field on return to screen
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs on each return from the captcha, register or forgot-password screens,
		// so the password never stays visible. The null check covers the case where the view is
		// not bound.
		if (passwordText != null) {
			passwordText.setText("");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onStart, so a password saved in onSaveInstanceState is put back
		// into the field after recreation.
		usernameText.setText(savedInstanceState.getString("DRparameter-username"));
		passwordText.setText(savedInstanceState.getString("DRparameter-password"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the ones read in onRestoreInstanceState.
		outState.putString("DRparameter-username", usernameText.getText().toString());
		outState.putString("DRparameter-password", passwordText.getText().toString());
	}

	private void initView() {
		// Resets the global forgot-password flag each time this screen is built.
		ApplicationConstants.isForgotPassword = false;
		TextView user_forgot_password = (TextView) this.findViewById(R.id.for_got_password);
		login_btn = (Button) this.findViewById(R.id.header_right);
		login_btn.setVisibility(View.VISIBLE);
		// The header login button starts disabled; only the field checks in the text watchers turn
		// it on.
		login_btn.setEnabled(false);

		login_Blue_btn = (Button) this.findViewById(R.id.login_blue_btn);
		login_Blue_btn.setEnabled(false);

		cancel_btn = (Button) this.findViewById(R.id.header_cancel);
		ImageView wu_img = (ImageView) this.findViewById(R.id.wu_title_img);
		wu_img.setVisibility(View.VISIBLE);
		thankForRegister = (TextView) this.findViewById(R.id.thanks_for_registering_field_label);
		allField = (TextView) this.findViewById(R.id.all_field_label);
		register_btn_layout = (LinearLayout) this.findViewById(R.id.register_btn_layout);
		main_menu_register_btn_layout = (LinearLayout) this.findViewById(R.id.main_menu_register_btn_layout);
		LinearLayout footer_layout = (LinearLayout) this.findViewById(R.id.login_Footer_layout);
		RelativeLayout notification_layout = (RelativeLayout) this.findViewById(R.id.notif_badge_layout);

		mainMenuBtn = (Button) this.findViewById(R.id.main_menu_btn);
		mainMenuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In stage-transaction mode, Main Menu goes back to the cash-at-location send
				// screen. Otherwise it opens MainMenuActivity through Utils.setIntentClearTop.
				if (to_activity == ApplicationConstants.TO_STAGE_TRANSACTION) {
					Intent a = new Intent(WelcomeLoginScreenActivity.this, CashAtLocation_SendInfo.class);
					startActivity(a);
				} else {
					Intent a = new Intent(WelcomeLoginScreenActivity.this, MainMenuActivity.class);
					Utils.setIntentClearTop(a);
					startActivity(a);
				}
			}
		});

		register_btn = (Button) this.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only this register button sets FLOW_NAME to "Welcome"; register_btn_2 leaves it
				// unchanged. Both clear UserInfo and pass the current mode to RegisterActivity.
				ApplicationConstants.FLOW_NAME = "Welcome";
				UserInfo.getInstance().clear();
				ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Register");
				Intent b = new Intent(WelcomeLoginScreenActivity.this, RegisterActivity.class);
				b.putExtra("login_key", to_activity);
				startActivity(b);
			}
		});

		register_btn_2 = (Button) this.findViewById(R.id.register_btn_2);
		register_btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserInfo.getInstance().clear();
				ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Register");
				Intent b = new Intent(WelcomeLoginScreenActivity.this, RegisterActivity.class);
				b.putExtra("login_key", to_activity);
				startActivity(b);
			}
		});

		link_Register = (TextView) this.findViewById(R.id.register_link_btn);
		link_Register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ApplicationStateStore.getInstance().currentContext() != "SendMoney")
					ApplicationStateStore.getInstance().setCurrentContext("Welcome");
				// Unlike the two register buttons, this link passes no "login_key" and does not
				// clear UserInfo.
				Intent email_address = new Intent(WelcomeLoginScreenActivity.this, RegisterActivity.class);
				startActivity(email_address);
			}
		});

		LinearLayout welcome_img_layout = (LinearLayout) this.findViewById(R.id.image_layout);

		// The mode blocks below are independent if statements, not an else chain, so more than one
		// can run and later ones override earlier settings. For example, the reset-password block
		// runs whenever password_reset is true, whatever the mode.
		if (to_activity == ApplicationConstants.TO_MY_PROFILE) {
			cancel_btn.setVisibility(View.VISIBLE);
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "logIn_title");
			allField.setVisibility(View.GONE);
			login_btn.setVisibility(View.GONE);
			login_Blue_btn.setVisibility(View.VISIBLE);
			register_btn_2.setText(getResString("login_Register"));
			register_btn_layout.setVisibility(View.VISIBLE);
			main_menu_register_btn_layout.setVisibility(View.GONE);

		}

		// Because && binds tighter than ||, the password_reset test only limits
		// TO_TRANSACTION_DETAILS. FROM_ESTIMATE_PRICE or TO_BILL_PAY enter this block even during
		// a password reset, and then the reset block also runs.
		if (to_activity == ApplicationConstants.TO_TRANSACTION_DETAILS && !ApplicationConstants.password_reset || to_activity == ApplicationConstants.FROM_ESTIMATE_PRICE
				|| to_activity == ApplicationConstants.TO_BILL_PAY) {
			cancel_btn.setVisibility(View.VISIBLE);
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "logIn_title");
			allField.setVisibility(View.GONE);
			login_Blue_btn.setVisibility(View.VISIBLE);
			register_btn_2.setText(getResString("login_Register"));
			login_btn.setVisibility(View.GONE);
			register_btn_layout.setVisibility(View.VISIBLE);
			main_menu_register_btn_layout.setVisibility(View.GONE);

		}

		// Consumes the one-shot static flag: it is copied to fromMainMenu and cleared below, so
		// the next login screen does not see it.
		if (ApplicationConstants.isFromMainMenu) {
			fromMainMenu = ApplicationConstants.isFromMainMenu;
			cancel_btn.setVisibility(View.VISIBLE);
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "logIn_title");
			allField.setVisibility(View.GONE);
			login_btn.setVisibility(View.GONE);
			login_Blue_btn.setVisibility(View.VISIBLE);
			register_btn_2.setText(getResString("login_Register"));
			register_btn_layout.setVisibility(View.VISIBLE);
			main_menu_register_btn_layout.setVisibility(View.GONE);
			ApplicationConstants.isFromMainMenu = false;
			

		}

		// The header login button's visibility is not changed here, so after registration the
		// buttons stay as the layout and earlier blocks left them.
		if (to_activity == ApplicationConstants.TO_AFTER_REGISTRATION) {
			cancel_btn.setVisibility(View.VISIBLE);
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "logIn_youRegistered");
			thankForRegister.setVisibility(View.VISIBLE);
			allField.setVisibility(View.GONE);
			user_forgot_password.setPadding(0, 0, 0, 0);
			main_menu_register_btn_layout.setVisibility(View.GONE);

		}

		// Swaps the "all fields" label for the password-updated message and hides the
		// forgot-password link, so users sign in with the new password.
		if (to_activity == ApplicationConstants.TO_AFTER_RESETPASSWORD || ApplicationConstants.password_reset) {
			cancel_btn.setVisibility(View.VISIBLE);
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "forgotPassword_updated");
			allField.setVisibility(View.VISIBLE);
			allField.setText(getResString("forgotPassword_login"));
			user_forgot_password.setVisibility(View.GONE);
			main_menu_register_btn_layout.setVisibility(View.GONE);

		}

		// Stage-transaction mode shows a back button that just finishes this activity and hides
		// cancel, even if an earlier block showed it.
		if (to_activity == ApplicationConstants.TO_STAGE_TRANSACTION) {
			wu_img.setVisibility(View.GONE);
			welcome_img_layout.setVisibility(View.GONE);
			FooterLayout.highlightMyAccountTab();
			header_title = (TextView) this.findViewById(R.id.header_title);
			this.internalizeTextView(R.id.header_title, "logIn_title");
			allField.setVisibility(View.GONE);
			login_btn.setVisibility(View.GONE);
			login_Blue_btn.setVisibility(View.VISIBLE);
			register_btn_2.setText(getResString("login_Register"));
			register_btn_layout.setVisibility(View.VISIBLE);
			main_menu_register_btn_layout.setVisibility(View.GONE);
			cancel_btn.setVisibility(View.GONE);

			back_btn = (Button) this.findViewById(R.id.header_back);
			back_btn.setVisibility(View.VISIBLE);
			this.internalizeButton(R.id.header_back, "back");
			back_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

		}

		// The edit fields are bound after the mode blocks, so those blocks must not touch
		// usernameText or passwordText.
		usernameText = (EditText) findViewById(R.id.edit_username);
		passwordText = (EditText) findViewById(R.id.edit_password);
		usernameText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
				}
			}
		});

		// Both login buttons share the same listener type, built over the same two fields.
		login_btn.setOnClickListener(new LogonClickListener(usernameText, passwordText));
		user_forgot_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				Intent c = new Intent(WelcomeLoginScreenActivity.this, InitiateForgotPasswordActivity.class);
				c.putExtra("forgot", "password");
				c.putExtra("login_key", to_activity);

				startActivity(c);

			}
		});

		login_Blue_btn.setOnClickListener(new LogonClickListener(usernameText, passwordText));

		usernameText.setOnKeyListener(this);
		usernameText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				usernameText.setTextColor(Color.BLACK);
				// On each keystroke both login buttons are checked again, and the email field's
				// text is reset to black.
				verifyAllRequiredFieldsToEnableButton(usernameText.getText().length(), viewList, isMandatory, login_btn, alternateButtonList);
				verifyAllRequiredFieldsToEnableButton(usernameText.getText().length(), viewList, isMandatory, login_Blue_btn, alternateButtonList);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		usernameText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// The Done action on the email field moves focus to the password field and
				// consumes the event; other actions pass through.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					passwordText.requestFocus();
					handled = true;
				}
				return handled;
			}
		});

		passwordText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				// Go on the password field logs in only if either login button is enabled, so it
				// cannot skip the field checks. Otherwise it only hides the keyboard. In both
				// cases the action is consumed.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if (login_btn.isEnabled()) {
						login(usernameText, passwordText);
					} else if (login_Blue_btn.isEnabled()) {
						login(usernameText, passwordText);
					} else
						hideKeyboard(v);
					handled = true;
				}
				return handled;
			}
		});

		passwordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				passwordText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(passwordText.getText().length(), viewList, isMandatory, login_btn, alternateButtonList); 
				verifyAllRequiredFieldsToEnableButton(passwordText.getText().length(), viewList, isMandatory, login_Blue_btn, alternateButtonList); 
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Hide footerlayout for the Welcome screen
		if (welcome_img_layout.getVisibility() == View.VISIBLE) {
			footer_layout.setVisibility(View.GONE);
		}
		notification_layout.setVisibility(View.GONE);

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Shared click handler for both login buttons: it hides the keyboard and runs the validating
	 * login path over the fields it was built with.
	 */
	private class LogonClickListener implements OnClickListener {
		private EditText usernameEditText;

		private EditText passwordEditText;

		private EditText captchaEditText;

		public LogonClickListener(EditText usernameText, EditText passwordText) {
			usernameEditText = usernameText;
			passwordEditText = passwordText;
		}

		@Override
		public void onClick(View v) {
			hideKeyboard(v);
			login(usernameEditText, passwordEditText);
		}
	}

	/**
	 * Runs validateRegex over the tracked fields and stops if it fails. If UserInfo has no
	 * captcha, it signs in directly with an empty captcha. Otherwise it hands the credentials and
	 * the mode to CaptchaActivity instead of sending a request.
	 */
	private void login(EditText usernameEditText, EditText passwordEditText) {
		String tempCaptchaText = "";

		if (validateRegex(fieldIds, viewList)) {
			if (UserInfo.getInstance().getCaptcha() == null) {
				login(usernameEditText.getText().toString(), passwordEditText.getText().toString(), tempCaptchaText);
			} else {
				if (ApplicationStateStore.getInstance().currentContext() != "SendMoney")
					ApplicationStateStore.getInstance().setCurrentContext("Welcome");
				Intent captchaintent = new Intent(WelcomeLoginScreenActivity.this, CaptchaActivity.class);
				captchaintent.putExtra("login_key", to_activity);
				captchaintent.putExtra("UNAME", usernameEditText.getText().toString());
				captchaintent.putExtra("PASS", passwordEditText.getText().toString());
				startActivity(captchaintent);
			}
		}

	}

	/**
	 * Stores the password in ApplicationConstants.LOGIN_PASSWORD before the request, because the
	 * email-verification screens read it from there after the fields may have been cleared.
	 * MainCallBack receives the result.
	 */
	private void login(final String username, final String password, final String captcha) {
		ApplicationConstants.LOGIN_PASSWORD = password;
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				return service.customerSignOnRequest(username, password, captcha);
			}
		}.execute();

	}

	protected void showKeyboard(View view) {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 2);
	}

	/**
	 * Hides the soft keyboard using the window token of the given view.
	 */
	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Two-button dialog: left (Close) only dismisses it; right (Sign Up) sets the context, records
	 * a "Signup" analytics event and opens RegisterActivity. The message is the error text
	 * followed by the code in parentheses, for example text(C1131).
	 */
	private void showSignUpErrorDialog(ErrorReply errorReply) {
		Utils.showInfoDialogWithCallBack(this, getResString("alert_button_close"), getResString("alert_button_Signup"), getErrorString(errorReply.code) + "(" + errorReply.code + ")", getResString("alert_Login_Failed"), new DialogCallBack() {
			@Override
			public void onRightButtonClicked(DialogInterface dialogInterface, int id) {
				dialogInterface.cancel();
				if (ApplicationStateStore.getInstance().currentContext() != "SendMoney")
					ApplicationStateStore.getInstance().setCurrentContext("Welcome");
				ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Signup");
				Intent registerIntent = new Intent(WelcomeLoginScreenActivity.this, RegisterActivity.class);
				startActivity(registerIntent);
			}

			@Override
			public void onLeftButtonClicked(DialogInterface dialogInterface, int id) {
				dialogInterface.cancel();
			}
		});
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		System.out.println();
		Log.d("TAG", "New Window ATTACHED");
	}

	/**
	 * Title and button text are filled only for code C1124. For any other code they stay empty,
	 * and the button only dismisses the dialog. The dialog cannot be cancelled with back.
	 */
	private void showDFEmailVerificationDialog(final ErrorReply errorReply) {

		AlertDialog.Builder emailVerificationDialog = new AlertDialog.Builder(this);

		String title = "";
		String buttonstr = "";

		if (errorReply.code.equalsIgnoreCase("C1124")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		emailVerificationDialog.setTitle(title);
		emailVerificationDialog.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")").setCancelable(false).setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (errorReply.code.equalsIgnoreCase("C1124")) {
					launchEmailVerificationScreen();
				}
			}
		});

		informationDialog = emailVerificationDialog.create();
		informationDialog.show();

	}

	/**
	 * Passes the stored email, the password from the last sign-on and the mode to
	 * VerifyYourEmailActivity.
	 */
	private void launchEmailVerificationScreen() {

		Intent intent = new Intent(WelcomeLoginScreenActivity.this, VerifyYourEmailActivity.class);
		intent.putExtra("E_mail", UserInfo.getInstance().getEmail());
		// The password is the one sent with the last sign-on request, so clearing the field
		// beforehand does not affect it.
		intent.putExtra("PASSWORD", ApplicationConstants.LOGIN_PASSWORD);
		intent.putExtra("login_key", to_activity);
		startActivity(intent);
	}

	/**
	 * Same extras as launchEmailVerificationScreen, but opens UpdateYourEmailActivity.
	 */
	private void launchUpdateEmailVerificationScreen() {

		Intent intent = new Intent(WelcomeLoginScreenActivity.this, UpdateYourEmailActivity.class);
		intent.putExtra("E_mail", UserInfo.getInstance().getEmail());
		intent.putExtra("PASSWORD", ApplicationConstants.LOGIN_PASSWORD);
		intent.putExtra("login_key", to_activity);
		startActivity(intent);
	}

	/**
	 * Shown when a login succeeds but migration is unsupported. Pressing OK starts the chain
	 * initLogout, then LogoutMainCallBack, then createSession, which undoes the login.
	 */
	private void initDialog(final Context context) {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);

		currentLocationDialog.setTitle(getResString("Alert_Title_Error"));
	
		currentLocationDialog.setMessage("MIGRATION FAILED DUE TO UNSUPPORTED STATUS").setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				initLogout(context);
			}
		});

		informationDialog = currentLocationDialog.create();
		informationDialog.show();

	}

	/**
	 * Sends a sign-off request in the background; LogoutMainCallBack handles the result.
	 */
	protected void initLogout(final Context context) {
		new BusinessLogicTask<Boolean>(this, new LogoutMainCallBack(this)) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.customerSignOffRequest();

			}
		}.execute();
	}

	/**
	 * On success it opens a fresh session; on failure it only does the base handling, so the user
	 * stays signed in.
	 */
	private class LogoutMainCallBack extends Callback<Boolean> {
		public LogoutMainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(final Boolean result) {
			createSession();

		}
	}

	/**
	 * Fetches a new session. On success it marks the session logged out, sets migration support
	 * back to true so the next login is not blocked again, clears the password and UserInfo, and
	 * shows the logout toast.
	 */
	public void createSession() {
		new BusinessLogicTask<Void>(this, new Callback<Void>(this) {
			@Override
			protected void onSuccess(final Void reply) {
				com.wu.service.model.holder.session.Session.getInstance().setLogin(false);
				TransactionFlow.setMigrationSupport(true);
				passwordText.setText("");
				UserInfo.getInstance().clear();
				displayToast(getResString("logout_msg"));

			}
		}) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				return service.getSession();
			}
		}.execute();
	}

	/**
	 * Handles the sign-on reply. Failures are split by the ReplyException error code; successes
	 * route on the migration state and the stored second phone.
	 */
	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			if (t instanceof ReplyException) {
				// C1124 means the email must be verified. An email starting with "change_me_", in
				// any case (for example "Change_Me_1@x"), goes to the update-email screen with the
				// update flag set. Any other email goes to the verify screen with the flag
				// cleared.
				if (((ReplyException) t).getError().code.equalsIgnoreCase("C1124")) {
					ApplicationConstants.FLOW_NAME = "Registration";
					if (UserInfo.getInstance().getEmail().toLowerCase().startsWith("change_me_")) {
						ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = true;
						launchUpdateEmailVerificationScreen();
					} else {
						ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = false;
						launchEmailVerificationScreen();
					}
				}

				else if (((ReplyException) t).getError().code.equalsIgnoreCase("C1131")) {
					ApplicationConstants.FLOW_NAME = "Registration";
					Utils.counterror(t);
					showSignUpErrorDialog(((ReplyException) t).getError());
					usernameText.setText("");
					passwordText.setText("");
				} else {
					// Any other reply error gets the base handling, and then only the password is
					// cleared, so the email stays for a retry.
					super.onFailure(t);
					BaseActivity context = getContext();
					if (context != null && passwordText != null) {
						// Clear the entered password after a failed login
						passwordText.setText("");
					}
				}
			} else
				super.onFailure(t);
		}

		@Override
		public void onSuccess(Void result) {
			// The session is marked logged in before routing. The unsupported-migration branch
			// relies on initLogout and createSession to set it back to false.
			com.wu.service.model.holder.session.Session.getInstance().setLogin(true);

			// Migration goes to MoreInfoActivity. Otherwise, a stored second phone number goes to
			// DispatcherActivity and no number goes to SendMoneyEnterMobileActivity. Each of these
			// calls finish(), so back does not return to the login form; the unsupported-migration
			// branch does not.
			if (TransactionFlow.isMigration()) {
				Intent moreInfoIntent = new Intent(WelcomeLoginScreenActivity.this, MoreInfoActivity.class);
				moreInfoIntent.putExtra("login_key", to_activity);
				startActivity(moreInfoIntent);
				finish();
			} else {
				if (!TransactionFlow.isMigrationSupport()) {
					initDialog(context);

				} else {
					if (UserInfo.getInstance().getPhoneTwo() != null && !Utils.isEmpty(UserInfo.getInstance().getPhoneTwo().getNumberPhone())) {
						Intent messageIntent = new Intent(WelcomeLoginScreenActivity.this, DispatcherActivity.class);
						messageIntent.putExtra("login_key", to_activity);
						startActivity(messageIntent);
						finish();
					} else {
						Intent messageIntent = new Intent(WelcomeLoginScreenActivity.this, SendMoneyEnterMobileActivity.class);
						messageIntent.putExtra("login_key", to_activity);
						startActivity(messageIntent);
						finish();
					}
				}

			}
		}
	}

	@Override
	protected void localize() {
		this.internalizeTextView(R.id.for_got_password, "logIn_forgotPassword");
		this.internalizeButton(R.id.header_right, "welcome_logIn");
		this.internalizeButton(R.id.login_blue_btn, "welcome_logIn");
		this.internalizeHintEditText(R.id.edit_username, "welcome_email");
		this.internalizeHintEditText(R.id.edit_password, "welcome_password");
		this.internalizeButton(R.id.register_btn, "welcome_register");
		this.internalizeButton(R.id.register_btn_2, "welcome_register");
		this.internalizeButton(R.id.main_menu_btn, "welcome_MainMenu");
		this.internalizeTextView(R.id.login_regiter_img_head_one, "welcome_WU_quote_header");
		this.internalizeTextView(R.id.login_regiter_img_note_one, "welcome_WU_quote");
		this.internalizeButton(R.id.header_cancel, "cancel");
		this.internalizeTextView(R.id.have_no_login_label, "logIn_notLogin");
		this.internalizeTextView(R.id.all_field_label, "PayAtAgent_FillSenderInfo_allFieldRequired");
		this.internalizeTextView(R.id.thanks_for_registering_field_label, "logIn_youRegistered_msg");
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Callback for the analytics task; on success it clears TransactionFlow's analytics details.
	 */
	private class AnalyticsUserTask extends Callback<Void> {

		public AnalyticsUserTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void reply) {
			TransactionFlow.setAnalytics_details(null);

		}

	}

	/**
	 * The task body sends the analytics event and returns null, since the callback carries no
	 * value.
	 */
	void addanalytics() {
		new BusinessLogicTask<Void>(this, new AnalyticsUserTask(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.add_AnalyticsEvent();
				return null;
			}
		}.execute();
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		ApplicationState state = null;
		if (to_activity == ApplicationConstants.TO_AFTER_RESETPASSWORD) {
			state = ApplicationState.state("ForgotPasswordLogin");
		} else if (to_activity == ApplicationConstants.TO_AFTER_REGISTRATION) {
			// Besides returning the state, the registration case records a "Register" analytics
			// event each time this method is called.
			ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Register");
			state = ApplicationState.state("RegistrationLogin");
		} else if (to_activity == ApplicationConstants.TO_STAGE_TRANSACTION) {
			state = ApplicationState.state("MainMenuLogin");
		}

		else {
			if (fromMainMenu) {
				state = ApplicationState.state("MainMenuLogin");
			} else if (to_activity == ApplicationConstants.TO_TRANSACTION_DETAILS && !ApplicationConstants.password_reset || to_activity == ApplicationConstants.FROM_ESTIMATE_PRICE
					|| to_activity == ApplicationConstants.TO_BILL_PAY || to_activity == ApplicationConstants.TO_BILL_PAY_INMATE) {
				state = ApplicationState.state("MainMenuLogin");
			} else {
				state = ApplicationState.state("Login");
			}
		}
		return state;

	}

	/**
	 * Shows a message in a centered toast that uses the toast_layout view instead of the default
	 * toast look.
	 */
	void displayToast(String message) {
		// Inflate the custom toast layout
		LayoutInflater inflater = getLayoutInflater();

		// The linearLayout1 view of this screen is passed as the parent when inflating.
		View toastRoot = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		TextView tv = (TextView) toastRoot.findViewById(R.id.textView1);
		tv.setText(message);// Set text to display in TextView

		Toast toast = new Toast(this); // Get Toast Context
		toast.setView(toastRoot); // Set layout to toast

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show(); // Display toast
	}
}
