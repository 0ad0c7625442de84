/*
 * Asks for the code mailed to the account address and, when the server accepts it, sends the user
 * back to the login screen with the account's credentials. email and password are read once from
 * the extras and used by both requests and by ValidateCallBack. Submit is enabled while the
 * trimmed code is non-empty. Resend asks for a new code, clears the field and shows where it went.
 * A rejected code clears the field and shows the C2114 text.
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
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * E-mail verification, reached on sign-on error C1124 and registration error C6006 (and from
 * UpdateYourEmailActivity). The extras "E_mail" and "PASSWORD" name the account. The code sent by
 * e-mail is checked with GwpValidateToken and can be sent again with GwpRedeliverToken. Once the
 * code is accepted the login screen opens with login_key 2117, which signs on by itself.
 */
public class VerifyYourEmailActivity extends BaseActivity
{
	/** The token of this screen travels by e-mail. */
	private static final String OTP_METHOD = "EMAIL";

	/**
	 * The address the code is checked against and the one shown in the sent-to texts.
	 */
	private String email;
	/**
	 * Not used in any request here; it is only handed on to the login screen.
	 */
	private String password;
	private EditText codeEditText;
	private Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_your_email);
		// The intent must carry extras, since getExtras is used without a null check. getString
		// gives null for a missing key.
		Bundle extras = getIntent().getExtras();
		email = extras.getString("E_mail");
		password = extras.getString("PASSWORD");

		((TextView) findViewById(R.id.verify_email_sent_to)).setText(getResString("kyc_emailme_verification_email_sent_to")
				+ " " + email);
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
		submitButton = (Button) findViewById(R.id.header_right);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the trimmed code, matching the trimmed check that enables the button.
				validateToken(codeEditText.getText().toString().trim());
			}
		});
		codeEditText = (EditText) findViewById(R.id.verify_email_code);
		codeEditText.addTextChangedListener(new TextWatcher()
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
				// Input made only of spaces trims to length 0 and keeps Submit disabled.
				submitButton.setEnabled(s.toString().trim().length() > 0);
			}
		});
		findViewById(R.id.verify_email_resend).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				redeliverToken();
			}
		});
	}

	private void validateToken(final String code)
	{
		// Unlike the forgot-password screen, the callback needs no copy of the code, because the
		// login screen gets only the address and password.
		new BusinessLogicTask<Boolean>(this, new ValidateCallBack(this))
		{
			@Override
			protected Boolean execute(RequestService service) throws Throwable
			{
				// Checked by the EMAIL method against the address from the extras.
				return service.validateToken(email, code, OTP_METHOD);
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
				// Setting the text to empty fires the watcher, which disables Submit until a new
				// code is typed.
				codeEditText.setText("");
				displayToast(getResString("kyc_emailme_verification_email_sent_to") + " " + email);
			}
		})
		{
			@Override
			protected Void execute(RequestService service) throws Throwable
			{
				// onSuccess runs only when this call returns without throwing, so the toast
				// reports a completed resend.
				service.reDelivervalidateToken(email, OTP_METHOD);
				return null;
			}
		}.execute();
	}

	private class ValidateCallBack extends Callback<Boolean>
	{
		public ValidateCallBack(BaseActivity context)
		{
			super(context);
		}

		@Override
		protected void onSuccess(Boolean result)
		{
			if (result)
			{
				// The login screen signs on with these credentials at once (login_key 2117).
				Intent loginIntent = new Intent(VerifyYourEmailActivity.this, WelcomeLoginScreenActivity.class);
				// The extra names here are "EMAIL_ID" and "PASSWORD", not the "E_mail" this screen
				// received.
				loginIntent.putExtra("login_key", ApplicationConstants.TO_AFTER_REGISTRATION);
				loginIntent.putExtra("EMAIL_ID", email);
				loginIntent.putExtra("PASSWORD", password);
				// Applied before startActivity. finish() then closes this screen as well.
				Utils.setIntentClearTop(loginIntent);
				startActivity(loginIntent);
				finish();
			}
			else
			{
				// Clearing the field also disables Submit through the text watcher.
				codeEditText.setText("");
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
		internalizeButton(R.id.header_right, "submit");
		internalizeTextView(R.id.header_title, "KYC_EnterVerificationCode");
		internalizeTextView(R.id.verify_email_check_inbox, "kyc_emailme_verification_email_check_inbox");
		internalizeHintEditText(R.id.verify_email_code, "KYC_PBVCode");
		internalizeButton(R.id.verify_email_resend, "KYC_ResendCode");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		// The static isRegister flag picks the analytics page, so the same screen reports either
		// the registration or the login verification step.
		return ApplicationState.state(ApplicationConstants.isRegister ? "RegistrationEmailVerification"
				: "LoginEmailVerification");
	}
}
