/*
 * Shows the customer's marketing opt-ins as five yes/no check boxes and keeps them in step with
 * the shared OptInSettings of UserInfo. The constructor inflates the layout and then binds each
 * box to its starting value from those settings. Every click relabels the tapped box and copies
 * all five states back into the settings, so after any click the settings match the screen.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.OptInSettings;
import com.wu.model.holder.UserInfo;
import com.wu.util.Utils;

/**
 * The alerts and notifications tab of my profile: one yes/no switch per marketing channel
 * the customer opts in to. The switches start from UserInfo's opt-in settings and write
 * every change back there, so the next profile update sends them.
 */
public class ProfileAlertsNotificationsLayout extends BaseLinearLayout implements View.OnClickListener {

	private CheckBox directMailBtn, textMessageBtn, emailBtn, phoneBtn, infoShareBtn;

	public ProfileAlertsNotificationsLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.profile_alerts_notifications, this, true);
		// The settings object is dereferenced at once, so UserInfo must hold one before this
		// layout is built.
		OptInSettings settings = UserInfo.getInstance().getOptInSettings();
		directMailBtn = bind(R.id.direct_mail_btn, settings.isDirectMail());
		textMessageBtn = bind(R.id.txt_msg_btn, settings.isMessage());
		emailBtn = bind(R.id.e_mail_btn, settings.isEmail());
		phoneBtn = bind(R.id.news_phone_chek_btn, settings.isTelephoneCall());
		infoShareBtn = bind(R.id.info_sharing_chek_btn, settings.isInfo_share());
	}

	/**
	 * Looks the box up in the layout just inflated, sets its state, shows the matching yes/no
	 * label and routes its clicks to onClick; the id must exist in profile_alerts_notifications.
	 */
	private CheckBox bind(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		showState(box);
		box.setOnClickListener(this);
		return box;
	}

	private void showState(CheckBox box) {
		if (box.isChecked()) {
			Utils.checkBoxOnClick(box, getResString("yes"));
		} else {
			Utils.checkBoxOffClick(box, getResString("no"));
		}
	}

	@Override
	public void onClick(View v) {
		showState((CheckBox) v);
		// Writes all five states rather than just the clicked box, so there is no need to work out
		// which one changed.
		OptInSettings settings = UserInfo.getInstance().getOptInSettings();
		settings.setDirectMail(directMailBtn.isChecked());
		settings.setMessage(textMessageBtn.isChecked());
		settings.setEmail(emailBtn.isChecked());
		settings.setTelephoneCall(phoneBtn.isChecked());
		settings.setInfo_share(infoShareBtn.isChecked());
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("ProfileAlertsNotifications");
	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.direct_mail_txt, "profile_alert_directMail");
		internalizeTextView(R.id.txt_msg_txt, "profile_alert_sms");
		internalizeTextView(R.id.e_mail_txt, "profile_alertEmail");
		internalizeTextView(R.id.alert_phone, "profile_alertPhone");
		internalizeTextView(R.id.accept_note_txt, "profile_alert_newsPromotion_msg1");
	}
}
