/*
 * Lets a user in the password-recovery flow set a new password and submit it. onCreate reads the
 * launch extras, and initView wires the two password fields, four requirement indicators and the
 * header Save button; both fields are then registered with the base-class field checks. Text
 * watchers relight the indicators and let the base class enable Save as the user types. onClick
 * validates the pair and, when a "password" string array came with the intent, starts a background
 * reset whose Boolean result MainCallBack handles.
 */
package com.wu.activities.myprofile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivity extends BaseActivity implements android.view.View.OnClickListener
{
	private TextView header_title;
	private Bundle bundle;
	private int Passwordtextlength = 0;
	/**
	 * Compiled once and shared; onClick uses them to require at least one ASCII digit, uppercase
	 * letter and lowercase letter anywhere in the new password.
	 */
	private static final Pattern digit = Pattern.compile("[0-9]");
	private static final Pattern upperCase = Pattern.compile("[A-Z]");
	private static final Pattern lowerCase = Pattern.compile("[a-z]");
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;
	private Button resetPasswordButton;
	/**
	 * Holds the "password" extra. onClick passes elements 0, 1 and 2 as email, answer and position
	 * and element 3 as the last argument, so the array needs at least four entries.
	 */
	private String[] arrayString;
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ImageView charLongIMG;
	private ImageView charLowerIMG;
	private ImageView charUpperIMG;
	private ImageView charNumberIMG;
	/**
	 * Stays -1 without extras; otherwise takes "login_key", which Bundle.getInt returns as 0 when
	 * the key is absent. MainCallBack forwards it only when positive.
	 */
	private int to_activity = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_screen);

		// Read before initView, which takes the password array from it.
		bundle = getIntent().getExtras();

		initView();
		// Added after initView because the fields are only assigned there; the order matches
		// fieldIds, pairing the new password with ForgotPasswordReset_newpwd and the confirmation
		// with ForgotPasswordReset_confirmnewpwd.
		viewList.add(newPasswordEditText);
		viewList.add(confirmPasswordEditText);
		fieldIds.add("ForgotPasswordReset_newpwd");
		fieldIds.add("ForgotPasswordReset_confirmnewpwd");
		attachFields(fieldIds, viewList, isMandatory);
		if (bundle != null)
		{
			to_activity = bundle.getInt("login_key");
		}
	}

	private void initView()
	{
		header_title = (TextView) findViewById(R.id.header_title);
		this.newPasswordEditText = (EditText) findViewById(R.id.forgot_password_screen_new_password_edittext);
		this.newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		this.confirmPasswordEditText = (EditText) findViewById(R.id.forgot_password_screen_confirm_password_edittext);
		this.confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		resetPasswordButton = (Button) findViewById(R.id.header_right);
		resetPasswordButton.setVisibility(View.VISIBLE);
		if (bundle != null)
		{
			this.arrayString = bundle.getStringArray("password");
		}
		// Save starts disabled; only the base-class check run from the text watchers enables it.
		this.resetPasswordButton.setEnabled(false);
		this.resetPasswordButton.setOnClickListener(this);

		charLongIMG = (ImageView) findViewById(R.id.char_long_id);
		charLowerIMG = (ImageView) findViewById(R.id.char_lowercase_id);
		charUpperIMG = (ImageView) findViewById(R.id.char_uppercase_id);
		charNumberIMG = (ImageView) findViewById(R.id.char_number_id);

		newPasswordEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// All four indicators are reset first, so deleting characters turns a requirement
				// back off before the full text is rechecked.
				charLongIMG.setBackgroundResource(R.drawable.indicator_off);
				charNumberIMG.setBackgroundResource(R.drawable.indicator_off);
				charLowerIMG.setBackgroundResource(R.drawable.indicator_off);
				charUpperIMG.setBackgroundResource(R.drawable.indicator_off);

				Passwordtextlength = newPasswordEditText.getText().length();
				newPasswordEditText.setTextColor(Color.BLACK);
				if (Passwordtextlength >= 8)
				{
					charLongIMG.setBackgroundResource(R.drawable.indicator_on);
				}
				String str = s.toString();
				// Each character lights at most one indicator through the else-if chain; the
				// number indicator also lights for any non-letter when the text contains !, &, %
				// or $. Example: "Abc12345" lights all four, "abcdefgh" only length and lowercase.
				for (char ch : str.toCharArray())
				{
					if (Character.isUpperCase(ch))
					{
						charUpperIMG.setBackgroundResource(R.drawable.indicator_on);
					} else if (Character.isLowerCase(ch))
					{
						charLowerIMG.setBackgroundResource(R.drawable.indicator_on);
					} else if (Character.isDigit(ch) || str.contains("!") || str.contains("&") || str.contains("%"))
					{
						charNumberIMG.setBackgroundResource(R.drawable.indicator_on);
					} else if (str.contains("$"))
					{
						charNumberIMG.setBackgroundResource(R.drawable.indicator_on);
					}
				}
				verifyAllRequiredFieldsToEnableButton(newPasswordEditText.getText().length());
			}
		});

		confirmPasswordEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				confirmPasswordEditText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(confirmPasswordEditText.getText().length());
			}
		});
	}

	@Override
	public void onClick(View viewId)
	{
		String password = this.newPasswordEditText.getText().toString();
		String confirmPassword = this.confirmPasswordEditText.getText().toString();
		String errorString = null;
		final Matcher hasDigit = digit.matcher(password);
		final Matcher hasUpperCase = upperCase.matcher(password);
		final Matcher hasLowerCase = lowerCase.matcher(password);
		// Checks stop at the first failure, in this order: length 8 to 16, match, digit,
		// uppercase, lowercase. Example: "abcdefg1" typed twice passes length, match and digit,
		// then fails on uppercase and shows the C1012 error string; a 17-character password shows
		// M1113 without further checks.
		if (password.length() >= 8 && password.length() <= 16)
		{
			if (!password.equals(confirmPassword))
			{
				errorString = getResources().getString(R.string.M1117);
			} else if (!hasDigit.find())
			{
				errorString = getResources().getString(R.string.M1116);
			} else
			{
				if (!hasUpperCase.find())
				{
					errorString = getErrorString("C1012");
				} else if (!hasLowerCase.find())
				{
					errorString = getResources().getString(R.string.M1115);
				}
			}
		} else
			errorString = getResources().getString(R.string.M1113);
		if (errorString != null)
		{
			displayToast(errorString);
		} else if (this.arrayString != null)
		{
			resetPassword(this.arrayString[0], this.arrayString[1], this.arrayString[2], password, confirmPassword,
					this.arrayString[3]);
		}
	}

	/**
	 * Uses the custom toast_layout view, centred on screen.
	 */
	void displayToast(String message)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void resetPassword(final String email, final String answer, final String position, final String newPassword,
			final String confirmPassword, final String tempPassword)
	{
		new BusinessLogicTask<Boolean>(this, new MainCallBack(this))
		{

			@Override
			protected Boolean execute(RequestService service) throws Throwable
			{
				return service.resetPassword(email, answer, position, newPassword, confirmPassword, tempPassword);
			}
		}.execute();
	}

	private void verifyAllRequiredFieldsToEnableButton(int length)
	{
		verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory, resetPasswordButton);
	}

	private class MainCallBack extends Callback<Boolean>
	{
		public MainCallBack(BaseActivity context)
		{
			super(context);
		}

		@Override
		public void onSuccess(Boolean result)
		{
			// On true the global forgot-password flag and the session captcha flag are cleared
			// before leaving; on false the user stays and sees the C2114 error string.
			if (result)
			{
				ApplicationConstants.isForgotPassword = false;
				Session.getInstance().setCapcha(false);
				displayToast(getResString("forgotPassword_updated"));
				Intent resetLoginIntent = new Intent(ForgotPasswordActivity.this,
						WelcomeLoginScreenActivity.class);
				// A positive login_key from the launching intent is passed on and sets
				// password_reset; 0 or -1 falls back to TO_AFTER_RESETPASSWORD.
				if(to_activity > 0)
				{
					resetLoginIntent.putExtra("login_key", to_activity);
					ApplicationConstants.password_reset = true;
				}
				else
				{
					resetLoginIntent.putExtra("login_key", ApplicationConstants.TO_AFTER_RESETPASSWORD);
				}
				startActivity(resetLoginIntent);
				// Finishing removes this form from the back stack, so back from the login screen
				// does not return to it.
				finish();

			} else
			{
				displayToast(getErrorString("C2114"));
			}
		}
	}

	@Override
	protected void localize()
	{
		// Requirement captions map keys 1 to length, 4 to uppercase, 3 to lowercase and 2 to
		// number.
		internalizeHintEditText(R.id.forgot_password_screen_new_password_edittext, "forgotPassword_newPassword");
		internalizeHintEditText(R.id.forgot_password_screen_confirm_password_edittext, "forgotPassword_confirmPassword");
		internalizeButton(R.id.header_right, "save");
		internalizeTextView(R.id.header_title, "forgotPassword_reset");

		internalizeTextView(R.id.req_id, "register_password_requirements");
		internalizeTextView(R.id.char_req_id, "register_password_requirement1");
		internalizeTextView(R.id.upper_req_id, "register_password_requirement4");
		internalizeTextView(R.id.lower_req_id, "register_password_requirement3");
		internalizeTextView(R.id.num_req_id, "register_password_requirement2");

	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		// Reports this screen to analytics as ForgotPasswordReset.
		return ApplicationState.state("ForgotPasswordReset");
	}
}
