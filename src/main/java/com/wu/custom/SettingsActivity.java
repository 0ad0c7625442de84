/*
 * Settings screen that edits the server URL and the standalone flag. Each control starts from the
 * value stored in the default SharedPreferences and falls back to ApplicationConfiguration when
 * nothing is stored. Saving writes both values back, copies the flag into a static field and
 * returns to the welcome login screen.
 */
package com.wu.custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torbetia.android.mtapp.R;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.analytics.ApplicationState;
import com.wu.config.ApplicationConfiguration;
import com.wu.util.Log;

public class SettingsActivity extends Activity  {
	
	public static final String SERVER_URL_KEY = "server_url";
	public static final String BYPASS_SSL_KEY = "bypass_ssl";
	public static final String SERVER_VERIFICATION_URL_KEY  = "server_verification_url";
	public static final String USING_GATEWAY_KEY  = "using_gateway_url";
	public static final String	STANDALONE_KEY = "standalone";
	/**
	 * Static copy of the standalone flag; only a save in this screen updates it, so it stays false
	 * until then, whatever the stored preferences hold.
	 */
	public static boolean isStandalone_Mode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		final EditText urlBox = (EditText)findViewById(R.id.edit_url);
		final CheckBox standalone = (CheckBox)findViewById(R.id.settings_check_standalone);			
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		final String serverUrl = ApplicationConfiguration.getServerUrl(this);
		urlBox.setText(settings.getString(SERVER_URL_KEY, serverUrl));
		
		final boolean isStandalone = ApplicationConfiguration.isStandalone(this);
		standalone.setChecked(settings.getBoolean(STANDALONE_KEY, isStandalone));
		
		Button savebutton = (Button) findViewById(R.id.settings_save);
		savebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor settingsEditor = settings.edit();
				String url = urlBox.getText().toString();
				Boolean isStandalone = standalone.isChecked();
				isStandalone_Mode = isStandalone;
				settingsEditor.putString(SERVER_URL_KEY, url);
				settingsEditor.putBoolean(STANDALONE_KEY, isStandalone);
				// commit writes synchronously, so the next screen reads the new URL and flag; the
				// URL is stored exactly as typed.
				settingsEditor.commit();
				Intent i = new Intent(SettingsActivity.this, WelcomeLoginScreenActivity.class);
				SettingsActivity.this.startActivity(i);
				// finish removes the settings screen from the back stack, so Back from the welcome
				// screen does not return here.
				SettingsActivity.this.finish();
			}
		});
		
	}
	
	public ApplicationState getCurrentApplicationState(){
		// Logs an error and returns null, so callers must handle a null state.
		Log.e("iMMT+Omni","Missing State information" + getClass() );
		return null;
	}

}
