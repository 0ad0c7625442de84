/*
 * Account activity screen showing a list of activities filtered by type, with a message when the
 * chosen type has none. Construction inflates the layout, sets two shared ApplicationConstants
 * view-all values, builds the three localized type labels and calls placeUI. placeUI loads the
 * full list once and wires a button to a spinner of those labels. Each spinner selection builds a
 * fresh NotificationsAndActivitiesListLayout for the matching type and either adds it to the
 * screen or shows the no-data text.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.internalisation.Internalizator;

/**
 * class AccActivityLayout used to display different types of activities present on the screen
 */
public class AccActivityLayout extends BaseLinearLayout {

	View view;
	TextView headerText;
	TextView noActivity;
	/**
	 * Guards the initial load in placeUI, so a second call only rewires the listeners and the
	 * adapter.
	 */
	boolean isFirstLaunch = true;
	Button activities_type_btn;

	/**
	 * Labels are in the order all, money sent, bill payments; the spinner items and the
	 * comparisons in onItemSelected both come from getOptions, so they match as long as the labels
	 * differ.
	 */
	String[] actList;
	Spinner activity_Spinner;

	LinearLayout account_main_view;

	ListViewLayout list_view_main_layout;
	NotificationsAndActivitiesListLayout activitiesList_layout;
	LinearLayout sub_view_layout;

	public AccActivityLayout(Context context) {
		super(context);
		init(context);
	}

	public AccActivityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    
	/**
	 * method to initialize UI variables
	 */
	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.account_activity, this, true);
		account_main_view = (LinearLayout) view.findViewById(R.id.activities_layout);
		noActivity = (TextView) findViewById(R.id.no_activities_txt);
		// These static values stay set after this layout is gone, and any code reading them sees
		// the last values written.
		ApplicationConstants.ViewAll_KEY = "Activities";
		ApplicationConstants.VIEWALL = true;
		fillarray();
		placeUI(context);
	}

	/**
	 * saves list of activity types
	 * used by spinner
	 */
	void fillarray() {
		actList = new String[] { getOptions("acctActivity_type_all"), getOptions("acctActivity_type_money_sent"),
				getOptions("acctActivity_type_bill_payments") };
	}

	/**
	 * notifies of absence of any activity
	 */
	void placeNodataText() {
		noActivity.setVisibility(View.VISIBLE);
	}

	/**
	 * call to hide absence of activity notifier
	 */
	void removeNodataText() {
		noActivity.setVisibility(View.GONE);
	}

	/**
	 * requests for account activities and then displays them to the screen
	 */
	public void placeUI(Context context) {
		activities_type_btn = (Button) findViewById(R.id.activities_type_btn);
		// retrieves label from language file
		internalizeButton(R.id.activities_type_btn, "acctActivity_type_all");
		// The first load always uses code 1001, the code the all-types branch uses, matching the
		// button label set just above.
		if (isFirstLaunch) {
			isFirstLaunch = false;
			activitiesList_layout = new NotificationsAndActivitiesListLayout(getContext());
			account_main_view.removeAllViews();
			removeNodataText();
			// hasActivity is read right after setActivityData, so the check depends on that call
			// filling it before it returns; the old list and the no-data text are cleared first so
			// only one of them ends up visible.
			activitiesList_layout.setActivityData(1001, true, true);
			if (!activitiesList_layout.hasActivity) {
				placeNodataText();
			} else
				account_main_view.addView(activitiesList_layout);
		}

		activity_Spinner = (Spinner) findViewById(R.id.activity_spinner);

		// clicking the type button opens the spinner
		activities_type_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button only forwards the tap, so the spinner's dropdown opens and handles
				// the choice.
				activity_Spinner.performClick();
			}
		});

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, actList);
		dataAdapter.setDropDownViewResource(R.layout.drop_down);
		activity_Spinner.setAdapter(dataAdapter);

		activity_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The selected text is compared case-insensitively with each label in turn and the
			// first match wins; for example, choosing the money sent label lands in the second
			// branch, which relabels the button and loads code 1002. Text that matches no label
			// changes nothing.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// selection of a particular activities type from spinner's options
				if (activity_Spinner.getSelectedItem().toString()
						.equalsIgnoreCase(getOptions("acctActivity_type_all"))) {
					
					internalizeButton(R.id.activities_type_btn, "acctActivity_type_all");
					activitiesList_layout = new NotificationsAndActivitiesListLayout(getContext());
					account_main_view.removeAllViews();
					removeNodataText();
					activitiesList_layout.setActivityData(1001, true, true);
					if (!activitiesList_layout.hasActivity) {
						placeNodataText();
					} else
						account_main_view.addView(activitiesList_layout);

				} else if (activity_Spinner.getSelectedItem().toString()
						.equalsIgnoreCase(getOptions("acctActivity_type_money_sent"))) {
					
					internalizeButton(R.id.activities_type_btn, "acctActivity_type_money_sent");
					activitiesList_layout = new NotificationsAndActivitiesListLayout(getContext());
					account_main_view.removeAllViews();
					removeNodataText();
					activitiesList_layout.setActivityData(1002, true, true);

					if (!activitiesList_layout.hasActivity) {
						placeNodataText();
					} else
						account_main_view.addView(activitiesList_layout);

				} else if (activity_Spinner.getSelectedItem().toString()
						.equalsIgnoreCase(getOptions("acctActivity_type_bill_payments"))) {
					
					internalizeButton(R.id.activities_type_btn, "acctActivity_type_bill_payments");
					activitiesList_layout = new NotificationsAndActivitiesListLayout(getContext());
					account_main_view.removeAllViews();
					removeNodataText();
					activitiesList_layout.setActivityData(1003, true, true);

					if (!activitiesList_layout.hasActivity) {
						placeNodataText();
					} else
						account_main_view.addView(activitiesList_layout);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * gets any option not listed in the layout from the instance of the language file
	 */
	String getOptions(String key) {
		// Looks the key up in the LABELS_LIST section of the Internalizator language data for this
		// context.
		return Internalizator.getInstance(getContext()).getString(key, "LABELS_LIST");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("Activity");
	}
	
	@Override
	protected void localize() {
		// Only the no-data message is localized here; the type button label is set through
		// internalizeButton in placeUI and on each selection.
		internalizeTextView(R.id.no_activities_txt, "profile_overview_noRecentActivities");
	}

}
