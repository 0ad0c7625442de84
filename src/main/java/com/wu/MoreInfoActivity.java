package com.wu;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.Calendar;

/**
 * Migration step after a sign-on that answered C1133 (date of birth missing). The signed-on
 * customer gives a date of birth, which is saved with GwpUpdateCustomerProfile; then
 * DispatcherActivity continues with the "login_key" the login screen passed.
 */
public class MoreInfoActivity extends BaseActivity
{
	private Button saveButton;
	private Button dobButton;
	/** yyyy-MM-dd, the form registration sends as date_of_birth. */
	private String dateOfBirth;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_info);

		saveButton = (Button) findViewById(R.id.header_right);
		saveButton.setVisibility(View.VISIBLE);
		// Stays disabled until onDateSet accepts a date, so dateOfBirth is never null when saved.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				updateMigrationProfile(dateOfBirth);
			}
		});
		dobButton = (Button) findViewById(R.id.more_info_dob);
		dobButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Calendar c = Calendar.getInstance();
				// The picker opens exactly 18 years back, the youngest age that passes the check.
				c.add(Calendar.YEAR, -18);
				new DatePickerDialog(MoreInfoActivity.this, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// As at registration the customer must be 18 to 100 years old, counted to the day:
			// year*10000 + month*100 + day orders dates, so 180000 apart is exactly 18 years.
			Calendar today = Calendar.getInstance();
			// Calendar.MONTH and monthOfYear are both 0-based, so the two keys compare like for
			// like.
			int todayKey = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
			int age = todayKey - (year * 10000 + monthOfYear * 100 + dayOfMonth);
			// Someone born exactly 18 years ago today gives 180000 and passes; a day later would
			// fail.
			if (age < 180000)
			{
				displayToast(getResString("register_age_error_3"));
			}
			else if (age > 1000000)
			{
				// More than 1000000 means older than 100 years; exactly 100 years still passes.
				displayToast(getResString("register_age_error_2"));
			}
			else
			{
				Calendar picked = Calendar.getInstance();
				// Only the date fields are set, and the time of day left in picked is never
				// formatted.
				picked.set(year, monthOfYear, dayOfMonth);
				// In this pattern MM is 1-based, so monthOfYear 0 is written as "01".
				dateOfBirth = DateFormat.format("yyyy-MM-dd", picked).toString();
				dobButton.setText(DateFormat.format("MMMM dd, yyyy", picked));
				saveButton.setEnabled(true);
			}
		}
	};

	private void updateMigrationProfile(final String date_of_birth)
	{
		new BusinessLogicTask<Boolean>(this, new Callback<Boolean>(this)
		{
			@Override
			protected void onSuccess(Boolean result)
			{
				if (result)
				{
					// The profile is migrated, so the next sign-on does not come back here.
					TransactionFlow.setMigration(false);
					Intent dispatchIntent = new Intent(MoreInfoActivity.this, DispatcherActivity.class);
					// If the login screen passed no key, 0 is sent on.
					dispatchIntent.putExtra("login_key", getIntent().getIntExtra("login_key", 0));
					startActivity(dispatchIntent);
					finish();
				}
				else
				{
					// A false reply shows the generic S1001 error, and the customer stays here to
					// try again.
					Utils.showInfoDialog(MoreInfoActivity.this, "", getResString("ok"), getErrorString("S1001"),
							getResString("Alert_Title_Error"), null);
				}
			}
		})
		{
			@Override
			protected Boolean execute(RequestService service) throws Throwable
			{
				return service.updateMigrationProfile(date_of_birth);
			}
		}.execute();
	}

	void displayToast(String message)
	{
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
		internalizeButton(R.id.header_right, "save");
		internalizeTextView(R.id.header_title, "moreinfo");
		// Tells why the date is asked for: the C1133 alert text.
		((TextView) findViewById(R.id.more_info_msg)).setText(getErrorString("C1133"));
		internalizeButton(R.id.more_info_dob, "register_birthdate");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return null;
	}
}
