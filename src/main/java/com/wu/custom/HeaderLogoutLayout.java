/*
 * Header bar with a settings button and one login/logout button. The button's label and click path
 * follow the shared Session singleton as it stands when the header is built. Logging out runs
 * customerSignOffRequest in a BusinessLogicTask; on success MainCallBack calls createSession,
 * which runs getSession and, when that succeeds, clears the login flag and user info, shows a
 * toast and opens the welcome login screen. Logging in just opens that screen. The hosting context
 * must be a BaseActivity, since both tasks cast it.
 */
package com.wu.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;

/**
 * Custom user expirience
 */
public class HeaderLogoutLayout extends LinearLayout {
	/**
	 * Static, so each new instance overwrites it and it holds the button of the header built last;
	 * createSession relabels that button.
	 */
	public static Button logoutBtn;

	public HeaderLogoutLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header_logout, this, true);
		Button backButton = (Button) findViewById(R.id.header_btn_settings);
		// The settings button is hidden unless the configuration enables it, but its click
		// listener is attached either way.
		boolean displaySettings = ApplicationConfiguration.isDisplaySettings(context);
		if (displaySettings == false) {
			backButton.setVisibility(View.GONE);
		}
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, SettingsActivity.class);
				context.startActivity(i);
			}
		});

		logoutBtn = (Button) findViewById(R.id.header_logout_button);

		// A force-terminated session is shown as logged out even if the login flag is still set;
		// the click handler below applies the same check, so it takes the login path.
		if (!Session.getInstance().isLogin() || Session.getInstance().isSessionWasForceTerminated()) {
			setBackgroundResource(R.drawable.nav_primary_btn_selector);
			logoutBtn.setTextColor(getResources().getColorStateList(R.color.nav_btn_primary_selector_color));
			logoutBtn.setText("Log in");
		} else {
			logoutBtn.setBackgroundResource(R.drawable.nav_secondary_btn_selector);
			logoutBtn.setTextColor(getResources().getColorStateList(R.color.nav_btn_secondary_selector_color));
			logoutBtn.setText("Log out");
		}

		logoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Session.getInstance().isLogin() && !Session.getInstance().isSessionWasForceTerminated()) {
					// The shared flag is set before either path starts: here for logout, and
					// inside initLogin for login.
					ApplicationConstants.isFromMainMenu = true;
					initLogout(v.getContext());
				} else {
					initLogin();
				}
			}

		});
	}

	protected void initLogin() {

		ApplicationConstants.isFromMainMenu = true;

		Intent i = new Intent(getContext(), WelcomeLoginScreenActivity.class);
		getContext().startActivity(i);
	}

	/**
	 * The context is cast to BaseActivity for both the task and its callback, so a plain Context
	 * fails with ClassCastException; the sign-off result goes to MainCallBack.
	 */
	protected void initLogout(final Context context) {
		new BusinessLogicTask<Boolean>((BaseActivity) context, new MainCallBack((BaseActivity) context)) {

			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.customerSignOffRequest();
			}

		}.execute();
	}
	
	/**
	 * Second step of logout, called only from MainCallBack after sign-off succeeds; local state is
	 * reset only when getSession also succeeds, and the welcome screen is started without
	 * finishing the current activity.
	 */
	public void createSession() {
		new BusinessLogicTask<Void> ((BaseActivity)getContext(), new Callback<Void> ((BaseActivity)getContext()) {
			@Override
			protected void onSuccess(Void res) {
				Session.getInstance().setLogin(false);
				logoutBtn.setText("Login");
				UserInfo.getInstance().clear();
				ApplicationConstants.password_reset = false;
				displayToast(context.getResString("logout_msg"));
				
				Intent welcomeintent = new Intent(getContext(),
						WelcomeLoginScreenActivity.class);
				getContext().startActivity(welcomeintent);
			}	
		}) {			
			@Override
			protected Void execute(RequestService service) throws Throwable {
				return service.getSession();
			}
		}.execute();
	}
	/**
	 * Shows a centered custom toast built from toast_layout; the cast to Activity means this
	 * header must sit inside an Activity.
	 */
	void displayToast(String message) {

		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		// set a message
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);

		Toast toast = new Toast(getContext());
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	private class MainCallBack extends Callback<Boolean> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		/**
		 * Any successful sign-off, whatever its Boolean value, moves on to createSession; failures
		 * are left to the base Callback handling.
		 */
		@Override
		public void onSuccess(Boolean result) {
			HeaderLogoutLayout.this.createSession();
		}

	}
}
