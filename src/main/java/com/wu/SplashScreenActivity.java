package com.wu;

import android.content.Intent;
import android.os.Bundle;

import com.torbetia.android.mtapp.R;
import com.wu.service.Callback;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * The launcher: resets the application state, creates the session and downloads the reference
 * tables through Utils.initApplication, then opens the welcome screen. A failure is shown by
 * Callback's own error dialog.
 */
public class SplashScreenActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		// Initializer creates the Session, so onResume finds the application session in place.
		Utils.initApplication(this, new Callback<Void>(this) {
			@Override
			protected void onSuccess(Void reply) {
				// This runs only after initApplication succeeds; if it fails, the error dialog
				// appears and the splash stays.
				startActivity(new Intent(SplashScreenActivity.this, WelcomeLoginScreenActivity.class));
				// Finishing stops Back on the welcome screen from returning to the splash.
				finish();
			}
		});
	}

	@Override
	protected void finishThemself() {
		// Initializer's finish broadcast is for the screens of an earlier session; the splash
		// stays until its own session is made.
	}

	@Override
	protected void localize() {
		// nothing to localize before the labels are downloaded
	}
}
