/*
 * Base for map screens. It gives subclasses helpers that set view texts and hints from string
 * lists held by Internalizator, and it tracks the user's location. setContentView calls the
 * subclass's localize right after inflating the layout, so the helpers need mInternalizator, which
 * onCreate sets. Subclasses must call super.onCreate before setContentView. onResume records the
 * analytics state and, while no location is known, starts a UserLocationListener. That listener
 * keeps the first fix Utils.isBetterLocation accepts and then stops listening, and onPause stops
 * and drops the listener.
 */
package com.wu.activities.findagent;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.maps.MapActivity;
import com.wu.analytics.AnalyticsConstants;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.EditTextCrossSign;
import com.wu.custom.EditTextDisabled;
import com.wu.internalisation.Internalizator;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseMapActivity extends MapActivity implements AnalyticsConstants {

	/**
	 * Set in onCreate and fetched again in every onResume; every string helper reads through it.
	 */
	private Internalizator mInternalizator;

    public String getResString(String key) {
        return mInternalizator.getString(key, "LABELS_LIST");
    }

    protected abstract void localize();

    public String getErrorString(String key) {
        return mInternalizator.getString(key, "ALERTS_LIST");
    }
    
    public String getURLString(String key) {
        return mInternalizator.getString(key, "URLS_LIST");
    }

    /**
     * Each helper casts the view found by id to the stated widget type, so an id for a different
     * kind of view throws ClassCastException.
     */
    public void internalizeTextView(int resID, String key) {
        TextView tv = (TextView) findViewById(resID);
        tv.setText(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeButton(int resID, String key) {
        Button tv = (Button) findViewById(resID);
        tv.setText(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeHintButton(int resID, String key) {
        Button tv = (Button) findViewById(resID);
        tv.setHint(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeEditText(int resID, String key) {
        EditText tv = (EditText) findViewById(resID);
        tv.setText(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeHtml(int resID, String key) {
        TextView tv = (TextView) findViewById(resID);
        // The label is parsed as HTML, so its markup is shown as styled text.
        tv.setText(Html.fromHtml(mInternalizator.getString(key, "LABELS_LIST")));
    }

    public void internalizeHintTextView(int resID, String key) {
        TextView tv = (TextView) findViewById(resID);
        tv.setHint(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeHintEditText(int resID, String key) {
        EditText tv = (EditText) findViewById(resID);
        tv.setHint(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeHintEditTextDisabled(int resID, String key) {
        EditTextDisabled tv = (EditTextDisabled) findViewById(resID);
        tv.setHint(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeHintEditTextCrossSign(int resID, String key) {
        EditTextCrossSign tv = (EditTextCrossSign) findViewById(resID);
        tv.setHint(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeRadioButton(int resID, String key) {
        RadioButton rb = (RadioButton) findViewById(resID);
        rb.setText(mInternalizator.getString(key, "LABELS_LIST"));
    }

    public void internalizeLinkableTextView(int resID, String key) {
        TextView textView = (TextView) findViewById(resID);
        String linkableString = mInternalizator.getString(key, "LABELS_LIST");
        // The labels mark their links up as HTML anchors, which become link spans. The link
        // movement method is then set so that those links respond to taps.
        SpannableStringBuilder linkableStringBuilder = new SpannableStringBuilder(Html.fromHtml(linkableString));

        textView.setText(linkableStringBuilder, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView call, because that call reaches localize and the
        // string helpers.
        mInternalizator = Internalizator.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched again so that strings read after a resume come from the current Internalizator
        // instance.
        mInternalizator = Internalizator.getInstance(this);
        ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
        
        // Once a location has been accepted it stays set, so later resumes do not start the
        // listeners again.
        if (userLocation == null) {
        	useLocationListener = new UserLocationListener(this);
        	Utils.startLocationListeners(this, useLocationListener);
        }
    }

    
    /**
     * Every layout set through this method is localized at once by the subclass's localize.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        Log.d("BaseMapActivity", "setContentView called");

        localize();
    }
    
    /**
     * MapActivity requires this; false reports that no route information is shown.
     */
    protected boolean isRouteDisplayed() {
    	return false;
    }

    /**
     * Written only by UserLocationListener when Utils.isBetterLocation accepts a fix.
     */
    public Location userLocation;
    public UserLocationListener useLocationListener;

    public class UserLocationListener implements LocationListener {
    	/**
    	 * Holds back a second update on this listener until the current comparison and assignment
    	 * are done.
    	 */
    	private final ReentrantLock lock = new ReentrantLock();
    	private Activity context_;
    	
    	public UserLocationListener(final Activity ctx) {
    		this.context_ = ctx;
    	}

    	public void onLocationChanged(final Location location) {
			Log.v("", "location = " + location);
			Log.v("", "userLocation = " + userLocation);
			lock.lock();
			try {
				if (Utils.isBetterLocation(location, userLocation, context_)) {
					userLocation = location;
					// Stops listening after the first accepted fix, so userLocation keeps that fix
					// until this activity sets it again.
					Utils.stopLocationListeners(BaseMapActivity.this, useLocationListener);                       				
				}
				
			} finally {
				lock.unlock();
			}
    	}

    	public void onProviderDisabled(String provider) {}
    	public void onProviderEnabled(String provider) {}
    	public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	Utils.stopLocationListeners(this, useLocationListener);
    	// Cleared so that the next onResume builds a new listener if there is still no location.
    	useLocationListener = null;
    }
    
}
