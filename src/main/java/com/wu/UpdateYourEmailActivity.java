/*
 * Takes a new e-mail address, checks it and saves it, then moves on to verifying it. Save starts
 * disabled and is switched on by verifyAllRequiredFieldsToEnableButton as the text changes. A tap
 * runs validateRegex over the registered fields before updateEmail sends the trimmed address. A
 * true reply clears the update-required flag and opens the verification screen. A false reply
 * shows the S1001 error dialog and keeps the screen open.
 */
package com.wu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 * Reached on sign-on error C1124 when the account's e-mail is a "change_me_" placeholder. The new
 * address is saved with GwpUpdateCustomerProfile (for the account number the error reply left in
 * UserInfo), then the new address is verified on VerifyYourEmailActivity with the same "PASSWORD"
 * and "login_key" extras.
 */
public class UpdateYourEmailActivity extends BaseActivity
{
	private EditText emailEditText;
	private Button saveButton;
	/**
	 * fieldIds and viewList are parallel: index i of each describes one field, and only the e-mail
	 * field is added. isMandatory is passed to the BaseActivity helpers as it stands.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_your_email);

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
		saveButton = (Button) findViewById(R.id.header_right);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// validateRegex matches each view in viewList against the rule named at the same
				// index in fieldIds. The request is sent only when it returns true.
				if (validateRegex(fieldIds, viewList))
				{
					// The trimmed value is sent, and the same value later goes into the "E_mail"
					// extra.
					updateEmail(emailEditText.getText().toString().trim());
				}
			}
		});
		emailEditText = (EditText) findViewById(R.id.update_email_new_email);
		emailEditText.addTextChangedListener(new TextWatcher()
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
				// The untrimmed length is passed, so input made only of spaces counts as filled
				// here. validateRegex still runs before any request.
				verifyAllRequiredFieldsToEnableButton(s.length(), viewList, isMandatory, saveButton);
			}
		});
		// Checked against the same VALIDATIONS_LIST rule as the login e-mail.
		fieldIds.add("Login_email");
		viewList.add(emailEditText);
		// Called after both lists hold the e-mail entry, one item each.
		attachFields(fieldIds, viewList, isMandatory);
	}

	private void updateEmail(final String email)
	{
		new BusinessLogicTask<Boolean>(this, new Callback<Boolean>(this)
		{
			@Override
			protected void onSuccess(Boolean result)
			{
				if (result)
				{
					// The static flag is cleared only when the server accepts the address. A false
					// reply, or a failure handled by Callback, leaves it set.
					ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = false;
					Intent verifyIntent = new Intent(UpdateYourEmailActivity.this, VerifyYourEmailActivity.class);
					verifyIntent.putExtra("E_mail", email);
					verifyIntent.putExtra("PASSWORD", getIntent().getStringExtra("PASSWORD"));
					// Passed on unchanged; it becomes 0 if this screen was started without it.
					verifyIntent.putExtra("login_key", getIntent().getIntExtra("login_key", 0));
					startActivity(verifyIntent);
					finish();
				}
				else
				{
					// The typed address stays in the field, so the user can correct it and save
					// again.
					Utils.showInfoDialog(UpdateYourEmailActivity.this, "", getResString("ok"), getErrorString("S1001"),
							getResString("Alert_Title_Error"), null);
				}
			}
		})
		{
			@Override
			protected Boolean execute(RequestService service) throws Throwable
			{
				// Its result is delivered to onSuccess above as the Boolean result.
				return service.updateEmailProfile(email);
			}
		}.execute();
	}

	@Override
	protected void localize()
	{
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "save");
		internalizeTextView(R.id.header_title, "profile_edit_email");
		// Tells why the address must change: the C1124 alert text.
		((TextView) findViewById(R.id.update_email_info)).setText(getErrorString("C1124"));
		internalizeHintEditText(R.id.update_email_new_email, "welcome_email");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return ApplicationState.state("LoginEmailUpdate");
	}
}
