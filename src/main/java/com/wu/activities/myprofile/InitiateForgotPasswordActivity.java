/*
 * First step of password recovery: collects an email and a birth date, then asks the service for
 * the account's security questions. initView sets the global forgot-password flag and wires the
 * email field, a date display that forwards taps to the pick button, and the date picker dialog;
 * both inputs are registered with the base-class field checks. A picked date must pass an 18-year
 * age check in updateDisplay, and is then stored in dateOfBirth and masked on screen. Next
 * validates the fields and stored year, fetches the questions in the background, and GetQuestions
 * hands off to SecretQuestionActivity.
 */
package com.wu.activities.myprofile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.SecurityQuestion;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class InitiateForgotPasswordActivity extends BaseActivity implements View.OnClickListener
{
	private TextView header_title;
	private Random random;
	private EditText emailEditText;
	private Bundle bundle;
	/**
	 * Replaced by the service result in GetQuestions; randomQuestion draws from it.
	 */
	private List<SecurityQuestion> list = new ArrayList<SecurityQuestion>();
	private SecurityQuestion currentQuestion;
	private Button nextButton;
	private Button headerBack;
	private String title;
	private boolean flag = true;
	private boolean isPassword = false;
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	private LinearLayout layout;
	private int to_activity = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_username_screen);

		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			to_activity = bundle.getInt("login_key");
		}
		random = new Random();
		initView();
	}

	private void initView()
	{
		// Set at the start of the flow; ForgotPasswordActivity clears it after a successful reset.
		ApplicationConstants.isForgotPassword = true;
		header_title = (TextView) findViewById(R.id.header_title);
		emailEditText = (EditText) findViewById(R.id.forgot_username_screen_email_edittext);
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
				emailEditText.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(emailEditText.getText().length());
			}
		});
		nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		headerBack = (Button) findViewById(R.id.header_back);
		headerBack.setVisibility(View.VISIBLE);
		headerBack.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});		
		nextButton.setOnClickListener(this);
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		mDateDisplay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping the date text acts like tapping the pick button, which opens the date
				// dialog.
				mPickDate.performClick();
			}
		});
		mDateDisplay.addTextChangedListener(new TextWatcher()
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
				mDateDisplay.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(mDateDisplay.getText().length());
			}
		});

		mPickDate = (Button) findViewById(R.id.pickDate);

		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});
		// get the current date
		final Calendar c = Calendar.getInstance();
		// The picker starts on today's date until the user picks one; onDateSet then overwrites
		// these fields.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Order pairs ForgotPassword_email with the email field and ForgotPassword_dob with the
		// date display.
		fieldIds.add("ForgotPassword_email");
		fieldIds.add("ForgotPassword_dob");
		viewList.add(emailEditText);
		viewList.add(mDateDisplay);
		attachFields(fieldIds, viewList, isMandatory);
	}

	@Override
	public void onClick(View v)
	{
		if (validateRegex(fieldIds, viewList))
		{
			// The display stays empty only until a date passes updateDisplay, which leaves the
			// mask "xx/xx/xxxx"; the real value is read from dateOfBirth, not from the screen.
			if (mDateDisplay.getText().length() != 0)
			{
                // Only the year is compared here; the 18-year rule was already applied when the
                // date was picked.
                if (validateDateofBirth(dateOfBirth))
                {
                    getQuestionList(emailEditText.getText().toString(), dateOfBirth);
                } 
                else
                {
                    displayToast(getResString("birthdate_alert_2"));
                }
			}
			else
			{
				displayToast(getResString("birthdate_alert_1"));
			}
		}
	}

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

	private void getQuestionList(final String email, final String birthdate)
	{
		new BusinessLogicTask<List<SecurityQuestion>>(this, new GetQuestions(this))
		{

			@Override
			protected List<SecurityQuestion> execute(RequestService service) throws Throwable
			{
				return service.getSecurityQuestions(email, birthdate);
			}
		}.execute();
	}

	private void randomQuestion()
	{
		// Requires a non-empty list, since Random.nextInt throws IllegalArgumentException for a
		// bound of zero.
		int i = random.nextInt(list.size());
		currentQuestion = list.get(i);
		try
		{
			String questionFull = WUDatabaseResolver.getInstance(this)
					.getSecurityQuestion(currentQuestion.getQuestion());
			if (questionFull != null)
			{
				questionFull.length();
			}
		} catch (Exception e)
		{

		}
	}

	private class GetQuestions extends Callback<List<SecurityQuestion>>
	{
		public GetQuestions(BaseActivity context)
		{
			super(context);
		}

		@Override
		public void onSuccess(List<SecurityQuestion> result)
		{
			// A null or empty result leaves the user on this screen with no message.
			if (result != null && !result.isEmpty())
			{
				list = result;
				// The questions are also kept in the shared ApplicationConstants.resultlist; only
				// the email and login_key go into the intent extras.
				ApplicationConstants.resultlist=result;
				Intent intent = new Intent(InitiateForgotPasswordActivity.this,
						SecretQuestionActivity.class);
				intent.putExtra("email_text", emailEditText.getText().toString());
				intent.putExtra("login_key", to_activity);
				startActivity(intent);
				finish();
			}
		}
	}

	private TextView mDateDisplay;
	private Button mPickDate;

	private int mYear;
	private int mMonth;
	private int mDay;
	String dateOfBirth;

	/**
	 * The only id onCreateDialog handles; any other id returns null.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * The cut-off is today minus 18 years. An earlier year passes. The cut-off year passes only
	 * for an earlier month, or for the same month with a day on or before today's. A later year
	 * fails with the age error. Example: today's month and day 18 years back passes; one day later
	 * fails.
	 */
	private void updateDisplay(int day, int month, int year)
	{

		Calendar pastyear = Calendar.getInstance();
		pastyear.add(Calendar.YEAR, -18);
		int p_Year = pastyear.get(Calendar.YEAR);
		int p_Month = pastyear.get(Calendar.MONTH);
		int p_Day = pastyear.get(Calendar.DAY_OF_MONTH);

		if (year <= p_Year)
		{
			if (year < p_Year)
			{
				// Builds yyyy-MM-dd from the stored fields, which onDateSet set to the same values
				// as the parameters; month index 2 becomes "03" and day 5 becomes "05". The text
				// is copied to dateOfBirth, then replaced by the mask so the date is not shown.
				mDateDisplay.setText(new StringBuilder().append(mYear).append("-")
						.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
						.append((((mDay + 1) <= 10) ? ("0" + mDay) : (mDay))));
				dateOfBirth = mDateDisplay.getText().toString();
				mDateDisplay.setText("xx/xx/xxxx");
				// Next is enabled directly here, as well as through the display watcher that the
				// new text fires.
				nextButton.setEnabled(true);
			}
			else if (year == p_Year)
			{
				if (month < p_Month || (month == p_Month && day <= p_Day))
				{
					mDateDisplay.setText(new StringBuilder().append(mYear).append("-")
							.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
							.append((((mDay + 1) <= 10) ? ("0" + mDay) : (mDay))));
					dateOfBirth = mDateDisplay.getText().toString();
					mDateDisplay.setText("xx/xx/xxxx");
					nextButton.setEnabled(true);
				}
				else
				{
					displayToast(getResString("forgot_password_age_error_1"));
				}
			}
		}
		else
		{
			displayToast(getResString("forgot_password_age_error_1"));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
		case DATE_DIALOG_ID:
			// Built from the stored year, month and day as they are when the dialog is created.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}

		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay(mDay, mMonth, mYear);
		}
	};

	/**
	 * Parses yyyy-MM-dd and passes only when the parsed year is strictly before the current one;
	 * Date.getYear counts from 1900 on both sides, so the offset cancels. Example: a date in the
	 * current year fails, any date in the previous year passes.
	 */
	public boolean validateDateofBirth(String selectedDate)
	{
		Date today = new Date();
		Date predefined = null;
		try
		{
			predefined = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate);
			System.out.println("predefined: parsed");
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		System.out.println("predefined yr: compared with today->" + today.getYear());
		return predefined.getYear() < today.getYear();
	}

	public List<SecurityQuestion> getList()
	{
		return list;
	}

	private void verifyAllRequiredFieldsToEnableButton(int length)
	{
		// Uses the email and date views, with Next as the button to enable.
		verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory, nextButton);
	}

	@Override
	protected void localize()
	{
		internalizeHintEditText(R.id.forgot_username_screen_email_edittext, "forgotPassword_email");
		internalizeHintTextView(R.id.dateDisplay, "forgotPassword_dateofBirth");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.header_title, "forgotPassword_forgotPassword");
		internalizeTextView(R.id.guide_line, "forgotPassword_quote");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		// Reports this screen to analytics as ForgotPassword.
		return ApplicationState.state("ForgotPassword");
	}
}
