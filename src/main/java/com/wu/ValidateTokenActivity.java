/*
 * Checks the one-time code the customer types for the account's e-mail and, when it passes, moves
 * on to password reset. Next is enabled only while the trimmed input is non-empty. The resend link
 * asks for a new code and clears the field. arrayString from the "password" extra is shared by
 * both requests and by ValidateCallBack. A rejected code clears the field, shows the C2114 text
 * and keeps the screen open.
 */
package com.wu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.ForgotPasswordActivity;
import com.wu.analytics.ApplicationState;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.ui.BaseActivity;

/**
 * Forgot-password step after the security question: the one-time token sent to the customer is
 * checked with GwpValidateToken (sent again with GwpRedeliverToken). The extra "password" holds
 * {email, answer, questionId}; ForgotPasswordActivity gets it back with the token appended, and
 * "login_key" passed on unchanged.
 */
public class ValidateTokenActivity extends BaseActivity
{
	/** The token is sent to the e-mail address of the account. */
	private static final String OTP_METHOD = "EMAIL";

	/**
	 * Holds e-mail, answer and question id at indexes 0 to 2. The code below reads all three, so
	 * the array must have at least three entries.
	 */
	private String[] arrayString;
	/**
	 * The login_key received, handed to the reset screen unchanged.
	 */
	private int to_activity;
	private EditText tokenEditText;
	private Button nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_token);
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, since bundle is used without a null check. getInt gives 0
		// when "login_key" is absent.
		arrayString = bundle.getStringArray("password");
		to_activity = bundle.getInt("login_key");

		((TextView) findViewById(R.id.validate_token_sent_to)).setText(getResString("kyc_emailme_verification_email_sent_to")
				+ " " + arrayString[0]);
		Button backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The trimmed code is sent, matching the trimmed length that enables the button.
				validateToken(tokenEditText.getText().toString().trim());
			}
		});
		tokenEditText = (EditText) findViewById(R.id.validate_token_code);
		tokenEditText.addTextChangedListener(new TextWatcher()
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
				// For example "  " trims to length 0 and keeps Next disabled.
				nextButton.setEnabled(s.toString().trim().length() > 0);
			}
		});
		findViewById(R.id.validate_token_resend).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				redeliverToken();
			}
		});
	}

	private void validateToken(final String token)
	{
		// The token also goes into the callback, so on success the exact value that was checked is
		// passed on, not whatever the field holds by then.
		new BusinessLogicTask<Boolean>(this, new ValidateCallBack(this, token))
		{
			@Override
			protected Boolean execute(RequestService service) throws Throwable
			{
				// Checked against the e-mail at index 0, by the EMAIL method.
				return service.validateToken(arrayString[0], token, OTP_METHOD);
			}
		}.execute();
	}

	private void redeliverToken()
	{
		new BusinessLogicTask<Void>(this, new Callback<Void>(this)
		{
			@Override
			protected void onSuccess(Void result)
			{
				// Setting the text to empty fires the watcher above, which disables Next until a
				// new code is typed.
				tokenEditText.setText("");
				displayToast(getResString("kyc_emailme_verification_email_sent_to") + " " + arrayString[0]);
			}
		})
		{
			@Override
			protected Void execute(RequestService service) throws Throwable
			{
				// Asks for a new code to the same address. onSuccess runs only when this returns
				// without throwing.
				service.reDelivervalidateToken(arrayString[0], OTP_METHOD);
				return null;
			}
		}.execute();
	}

	private class ValidateCallBack extends Callback<Boolean>
	{
		/**
		 * The code as submitted, kept for forwarding.
		 */
		private final String token;

		public ValidateCallBack(BaseActivity context, String token)
		{
			super(context);
			this.token = token;
		}

		@Override
		protected void onSuccess(Boolean result)
		{
			if (result)
			{
				// ForgotPasswordActivity reads email, answer, question id and the token (its
				// temporary password) in this order.
				Intent resetIntent = new Intent(ValidateTokenActivity.this, ForgotPasswordActivity.class);
				Bundle passBundle = new Bundle();
				// A new four-element array is built; the received one is left as it was.
				passBundle.putStringArray("password", new String[] { arrayString[0], arrayString[1], arrayString[2], token });
				resetIntent.putExtras(passBundle);
				resetIntent.putExtra("login_key", to_activity);
				startActivity(resetIntent);
				finish();
			}
			else
			{
				// Clearing the field also disables Next through the text watcher.
				tokenEditText.setText("");
				displayToast(getErrorString("C2114"));
			}
		}
	}

	void displayToast(String message)
	{
		// Builds a custom toast from toast_layout, sets its text view to the message and centres
		// it on screen.
		View layout = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));
		((TextView) layout.findViewById(R.id.textView1)).setText(message);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void localize()
	{
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.header_title, "KYC_EnterVerificationCode");
		internalizeTextView(R.id.validate_token_check_inbox, "kyc_emailme_verification_email_check_inbox");
		internalizeHintEditText(R.id.validate_token_code, "KYC_PBVCode");
		internalizeButton(R.id.validate_token_resend, "KYC_ResendCode");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return ApplicationState.state("ForgotPasswordOTP");
	}
}
