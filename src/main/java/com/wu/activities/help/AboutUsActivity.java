/*
 * Shows a help screen with a three-entry list, a feedback button and a version label. Tapping a
 * list entry opens a web view at one of three URLs looked up by key from the local database. The
 * feedback button composes a prefilled e-mail through the system chooser. onCreate looks up all
 * three URLs before any click can happen, and the list listener reads them together with dataList,
 * which it shares with the adapter. The feedback text reads session, user, device, app version and
 * the current date at click time, so it reflects the state when the button is tapped.
 */
package com.wu.activities.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.WebViewActivity;
import com.wu.analytics.ApplicationState;
import com.wu.config.ApplicationConfiguration;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AboutUsActivity extends BaseActivity {
	/**
	 * Looked up once in onCreate; the list click handler passes one of these as the "url" extra to
	 * the web view.
	 */
	String help_url;
	String terms_conditions_url;
	String privacy_policy_url;
	ListView aboutList;
	/**
	 * Localized titles in a fixed order: index 0 is help, 1 is terms and 2 is privacy. The click
	 * handler maps a tapped title back to a URL through this order.
	 */
	String[] dataList;
	Button app_feedback_btn;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		FooterLayout.highlightHelpTab();
		help_url = WUDatabaseResolver.getInstance(this).getUrl("HELP_SUPPORT");
		terms_conditions_url = WUDatabaseResolver.getInstance(this).getUrl("TERMS_AND_CONDITIONS");
		privacy_policy_url = WUDatabaseResolver.getInstance(this).getUrl("PRIVACY_POLICY");

		aboutList = (ListView) findViewById(R.id.aboutus_list);
		dataList = new String[3];
		dataList[0] = getResString("Help_aboutTorbeTia_helpSupport");
		dataList[1] = getResString("help_terms_conditions");
		dataList[2] = getResString("Help_aboutTorbeTia_privacyPolicy");

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_center_text, R.id.title, dataList);
		aboutList.setAdapter(adapter);
		aboutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				Intent detailActivity = new Intent(AboutUsActivity.this, WebViewActivity.class);
				// The position picks the title, which is then compared with the entries in order,
				// ignoring case. The first entry equal to it decides which URL is sent.
				String text = dataList[positon];
				if (text.equalsIgnoreCase(dataList[0])) {
					detailActivity.putExtra("url", help_url);
				} else if (text.equalsIgnoreCase(dataList[1])) {
					detailActivity.putExtra("url", terms_conditions_url);
				} else if (text.equalsIgnoreCase(dataList[2])) {
					detailActivity.putExtra("url", privacy_policy_url);
				}
				// The tapped title is also used as the web view's title.
				detailActivity.putExtra("title", text);
				startActivity(detailActivity);
			}

		});

		app_feedback_btn = (Button) findViewById(R.id.feedback_btn);

		app_feedback_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank defaults let a logged-out user's message still carry every label, just
				// with empty values after the user, phone and email labels.
				String profile_user = "";
				String phoneNumber = "";
				String email = "";
				String session_Id = Session.getInstance().getSessionId();

				// Locale.ENGLISH keeps the output in ASCII digits, month first: day 5 of month 3
				// becomes "03/05/" followed by the four-digit year.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

				String mydate = sdf.format(Calendar.getInstance().getTime());
				String content = "";
				// Only a logged-in user fills in profile values, and both the user and email lines
				// take the account e-mail. Both branches then join the same labeled lines with
				// "\n", ending with the message prompt label.
				if (Session.getInstance().isLogin()) {
					profile_user = UserInfo.getInstance().getEmail();
					email = UserInfo.getInstance().getEmail();
					phoneNumber = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
					content = getResString("about_feedback_profile_user") + profile_user + "\n" + getResString(
							"about_feedback_profile_phoneNumber") + phoneNumber + "\n" + getResString(
									"about_feedback_profile_email") + email + "\n" + getResString(
											"about_feedback_session_id") + session_Id + "\n" + getResString(
													"about_feedback_profile_device") + getDeviceName() + "\n" + getResString(
															"about_feedback_app_version") + ApplicationConfiguration.getWuAppicationVersion(
																	AboutUsActivity.this) + "\n" + getResString("about_feedback_date") + mydate + "\n" + getResString(
																			"about_feedback_profile_message");
				} else {
					content = getResString("about_feedback_profile_user") + profile_user + "\n" + getResString(
							"about_feedback_profile_phoneNumber") + phoneNumber + "\n" + getResString(
									"about_feedback_profile_email") + email + "\n" + getResString(
											"about_feedback_session_id") + session_Id + "\n" + getResString(
													"about_feedback_profile_device") + getDeviceName() + "\n" + getResString(
															"about_feedback_app_version") + ApplicationConfiguration.getWuAppicationVersion(
																	AboutUsActivity.this) + "\n" + getResString("about_feedback_date") + mydate + "\n" + getResString(
																			"about_feedback_profile_message");
				}

				// A chooser lets the user pick any app that handles text/html. EXTRA_EMAIL takes a
				// String array even for the single localized recipient.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
						getResString("about_feedback_mail_to")
				});
				i.setType("text/html");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResString("about_feedback_mail_subject"));
				i.putExtra(android.content.Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(i, "E-mail"));

			}
		});

		setAppVersionText();
	}

	/**
	 * Joins manufacturer and model with one space; MANUFACTURER "maker" and MODEL "m1" give "maker
	 * m1".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		return manufacturer + " " + model;
	}

	private String getMyPhoneNumber() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * Reads this app's own package info. On NameNotFoundException both parts stay empty, so the
	 * label shows the prefix, then " (", the build label and ":)". With versionName "2.1" and
	 * versionCode 40, it reads the prefix + "2.1 (" + build label + ":40)".
	 */
	private void setAppVersionText() {
		String versionName = "";
		String buildno = "";
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (!Utils.isEmpty(pInfo.versionName)) {
				versionName = pInfo.versionName;
			}
			if (pInfo.versionCode >= 0) {
				buildno = pInfo.versionCode + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.mobile_app_version)).setText(getResString("Help_aboutTorbeTia_label_one") + versionName + " (" + getResString(
				"about_us_build") + ":" + buildno + ")");
	}

	/**
	 * Gathers the version, build number, Wi-Fi MAC and local IP, leaving each empty when
	 * unavailable. It shows them in a one-button dialog titled by a localized string, with lines
	 * separated by "\n\r".
	 */
	private void showAppInfoDialog() {
		String versionName = "";
		String mac = "";
		String buildno = "";
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = wifiManager.getConnectionInfo();
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (!Utils.isEmpty(pInfo.versionName)) {
				versionName = pInfo.versionName;
			}
			if (pInfo.versionCode >= 0) {
				buildno = pInfo.versionCode + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (wifi.getMacAddress() != null) {
			mac = wifi.getMacAddress();
		}
		String ip_address = Utils.getLocalIpAddress();
		String message = "";
		// Build number is only shown outside production
		if (ApplicationConfiguration.isProduction(this)) {
			message = " " + getResString("about_us_alert_version_txt") + " " + versionName + "\n\r " + getResString(
					"about_us_alert_mac_txt") + " " + mac + "\n\r " + getResString("about_us_alert_ip_txt") + " " + ip_address;
		} else {
			message = " " + getResString("about_us_alert_version_txt") + " " + versionName + " (" + getResString(
					"about_us_build") + ":" + buildno + ")\n\r " + getResString("about_us_alert_mac_txt") + " " + mac + "\n\r " + getResString(
							"about_us_alert_ip_txt") + " " + ip_address;
		}

		showInfoDialog("", getResString("OK"), message, getResString("about_us_alert_title"));
	}

	/**
	 * Fills the header and disclaimer views from localization keys through the base class helper.
	 */
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "Help_aboutTorbeTia");
		internalizeTextView(R.id.mobile_app_disclaimer, "all_rights_western_union");
	}

	/**
	 * Gives the base class a fixed state key for this screen.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("AboutTorbeTia");
	}
}
