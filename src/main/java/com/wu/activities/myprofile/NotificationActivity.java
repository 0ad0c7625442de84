/*
 * Shows the notifications list: initView adds a NotificationsAndActivitiesListLayout to the
 * notifications_layout container and calls its notificationData to fill it. The header back button
 * clears the shared VIEWALL flag before closing the screen, and localize supplies the title and
 * back labels.
 */
package com.wu.activities.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.layouts.NotificationsAndActivitiesListLayout;
import com.wu.ui.BaseActivity;

/**
 * Activity showing the list of notifications.
 */
public class NotificationActivity extends BaseActivity
{

	private LinearLayout main_list_view;
	private LayoutInflater inflater;
	NotificationsAndActivitiesListLayout notifications_List_view;
	private String mtcn = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_screen);
		inflater = getLayoutInflater();
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initView()
	{

		main_list_view = (LinearLayout) findViewById(R.id.notifications_layout);
		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cleared before finishing, so the shared flag is false once this screen is left
				// through the header button.
				ApplicationConstants.VIEWALL = false;
				NotificationActivity.this.finish();
			}
		});

		TextView view = (TextView) findViewById(R.id.header_title);

		// The list layout takes this activity as its context and is attached to the container
		// before notificationData fills it.
		notifications_List_view = new NotificationsAndActivitiesListLayout(this);
		main_list_view.addView(notifications_List_view);
		notifications_List_view.notificationData();

	}

	private void getTransactionHistory(String accountNumber, String pcbnumber, String date, String mtcn,
			String filingdate, String filingtime, String sessionId, int position, String transactionType)
	{
	}

	@Override
	protected void localize()
	{
		internalizeTextView(R.id.header_title, "profile_notificationMsg");
		internalizeButton(R.id.header_back, "back");

	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		// Reports this screen to analytics as Notifications.
		return ApplicationState.state("Notifications");
	}

}
