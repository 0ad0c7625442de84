/*
 * Serves as the shared base for the app's screens. It fills view text from an Internalizator
 * lookup when a layout resource is set, and keeps a list of BusinessLogicTask background jobs
 * across configuration changes. A modal progress dialog stays up while any of those jobs run, and
 * each screen closes when the finish-activity broadcast arrives. On resume it restarts a Timer,
 * sends the user to the splash screen when no Session exists, and records the current application
 * state. It also provides input filters, a redirect countdown, helpers that enable controls once
 * mandatory fields are filled, session persistence, dynamic-template callbacks, location tracking
 * and a feedback prompt whose answer is kept in a private file.
 */
package com.wu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SplashScreenActivity;
import com.wu.analytics.AnalyticsConstants;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.EditTextCrossSign;
import com.wu.custom.EditTextDisabled;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.dyntemplate.IDynamicTemplateViewController;
import com.wu.dyntemplate.IDynamicTemplateViewProvider;
import com.wu.internalisation.Internalizator;
import com.wu.service.BusinessLogicTask;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.templating.TemplateSelectionListViewController;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Timer;
import com.wu.util.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Implementing the editor-action and focus-change listeners lets any subclass register itself on
 * its own fields. Implementing both dynamic-template interfaces makes each screen its own template
 * view provider and controller.
 */
public abstract class BaseActivity extends Activity implements TextView.OnEditorActionListener, View.OnFocusChangeListener , IDynamicTemplateViewProvider,
		IDynamicTemplateViewController, AnalyticsConstants {

	/*------- Constants ----------*/

	public static final String IPADDRESS_PATTERN = "([A-Za-z0-9.:/])*"
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])([A-Za-z0-9.:%/])*";

	/**
	 * Shared-preference keys written by persistSession. URL entries combine the prefix with each
	 * map key, so a URL stored under "home" is saved as "url_home".
	 */
	private static final String SESSION_CAPCHA = "capcha";
	private static final String SESSION_CONNECTION_EXCEPTION = "connection_exception";
	private static final String SESSION_FORCE_TERMINATED = "force_terminated";
	private static final String SESSION_ID = "session_id";
	private static final String SESSION_KNOW = "know";
	private static final String SESSION_LOGIN = "login";
	private static final String SESSION_SIGNOFF = "signoff";
	private static final String SESSION_TIMESTAMP = "timestamp";
	private static final String SESSION_URL_PREFIX = "url_";

	protected static final String VALID_EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";

	/**
	 * Matches the action that goToSplash and the redirect task broadcast. onCreate registers
	 * finishActivityBroadcastReceiver with it, so every live screen closes on that single
	 * broadcast.
	 */
	protected static IntentFilter intentFilterOnFinish = new IntentFilter(
			"intent.myaction.finish.activity");
	


	/**
	 * Replaces the inserted range with only its letters and spaces. Pasting "ab1 c!" inserts "ab
	 * c", and returning an empty string drops the whole insertion.
	 */
	protected static InputFilter charsOnlyFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String result = "";

			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isLetter(c) || c == ' ') {// If letter, keep.
					result += c;
				}
			}
			return result;
		}

	};

	/**
	 * Strips every whitespace character from the inserted range, so "a b\tc" is inserted as "abc".
	 */
	protected static InputFilter noSpaceFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String result = "";

			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (!Character.isWhitespace(c)) {// If not whitespace, keep.
					result += c;
				}
			}
			return result;
		}

	};

	/**
	 * Ready-made array for TextView.setFilters, limiting a field to letters and spaces.
	 */
	protected static InputFilter[] filterCharsOnlyArray = { charsOnlyFilter };

	/**
	 * The framework runs the filters in array order, each on the previous one's output. The first
	 * keeps letters and spaces and the second removes the spaces, so "ab 1c" becomes "abc".
	 */
	protected static InputFilter[] filterCharsNoSpacesArray = {
			charsOnlyFilter, noSpaceFilter };

	
	/**
	 * Keeps only the digits of the inserted range, so pasting "12-34" inserts "1234".
	 */
	protected static InputFilter digitsOnlyFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String result = "";

			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isDigit(c) && !Character.isSpace(c)) {// If digit, keep.
					result += c;
				}
			}
			return result;
		}

	};

	
	/**
	 * Keeps letters and digits and drops everything else, so "A-1 b" inserts "A1b".
	 */
	protected static InputFilter digitsOrCharsOnlyFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String result = "";

			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isLetterOrDigit(c) && !Character.isSpace(c)) {// If letter or digit, keep.
					result += c;
				}
			}
			return result;
		}

	};

	
	/**
	 * Applies the same letter-or-digit rule as digitsOrCharsOnlyFilter, so "a b" inserts "ab".
	 */
	protected static InputFilter noSpaseFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String result = "";

			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isLetterOrDigit(c) && !Character.isSpace(c)) {// If letter or digit, keep.
					result += c;
				}
			}
			return result;
		}

	};
	
	/**
	 * Builds the text the field would hold after the edit: the existing text before dstart, the
	 * inserted text, then the existing text after dend. The edit is rejected when that result is
	 * not an optional '$', up to 7 digits and an optional '.' with up to 2 decimals. For example,
	 * "1234567" plus a typed "8" gives "12345678" and is refused. Insertions starting with "$" or
	 * of 10 or more characters skip the check.
	 */
	protected static InputFilter digitsFilter = new InputFilter(){
		 @Override
		 public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			 if (!(source.toString().startsWith("$")) && (source.toString().length() < 10)) { 
				 String pattern = "(\\$)?[0-9]{0,7}(\\.[0-9]{0,2})?";			 
				 
				 String sourceTotal = dest.toString().substring(0, dstart) + source 
                         + dest.toString().substring(dend);  
				
		        if(!Pattern.matches(pattern, sourceTotal)){
		        	return "";
		        }
		 	}

		return source;
		 }
	};
	
	/**
	 * Checks only one-character insertions, which covers normal typing. Deleting gives an empty
	 * source, and multi-character insertions are returned unchanged. For example, typing "5" after
	 * "12.34" would give "12.345", which has three decimals, so the keystroke is dropped.
	 */
	public static InputFilter amountFilter = new InputFilter(){
		
		 @Override
		 public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			 String pattern = "[0-9]{0,7}(\\.[0-9]{0,2})?";			 
			 if(source.length() == 1){
				 String sourceTotal = dest.toString().substring(0, dstart) + source 
                         + dest.toString().substring(dend);  
				
		        if(!Pattern.matches(pattern, sourceTotal)){
		        	return "";
		        }
			}
			
			return source;
		 }
	};
	




	
	/*------- Internalization ----------*/
	private Internalizator mInternalizator;

	/**
	 * Registers a task in executingTasks_. isTaskRunning, getRunningTaskCount and
	 * stopProgressDialog consult that list, and a configuration change hands the list to the next
	 * instance.
	 */
	public void incAsyncTaskInProgress(BusinessLogicTask<?> task) {
		executingTasks_.add(task);
	}

	/**
	 * Removes the task using List.remove, so removing a task that is not listed changes nothing.
	 */
	public void decAsyncTaskInProgress(BusinessLogicTask<?> task) {
		executingTasks_.remove(task);
	}

	/**
	 * All lookups go through mInternalizator, which onCreate sets. Calling these helpers before
	 * onCreate therefore has no instance to use. This one reads from the "LABELS_LIST" group.
	 */
	public String getResString(String name) {
		return mInternalizator.getString(name, "LABELS_LIST");
	}

	/**
	 * Same lookup as getResString, but in the alert-message group.
	 */
	public String getErrorString(String name) {
		return mInternalizator.getString(name, "ALERTS_LIST");
	}

	/**
	 * Same lookup as getResString, but in the URL group.
	 */
	public String getURLString(String name) {
		return mInternalizator.getString(name, "URLS_LIST");
	}

	/**
	 * The id must exist in the current content view and be a TextView; otherwise findViewById or
	 * the cast fails. The internalize* helpers below share this precondition, each with its own
	 * view type.
	 */
	public void internalizeTextView(int id, String name) {
		TextView t = (TextView) findViewById(id);
		t.setText(mInternalizator.getString(name, "LABELS_LIST"));
	}

	/**
	 * Localizes in a TextVeiw or any of it's subclasses (EditText for ex.) a string which possibly contains a HTML content
	 * @param id android id of the element in the layout
	 * @param name name of the element in the properties file which has to be displayed as HTML text
	 */
	public void internalizeHtmlTextView(int id, String name) {
		TextView t = (TextView) findViewById(id);
		t.setText(Html.fromHtml(mInternalizator.getString(name, "LABELS_LIST")));
	}

	public void internalizeButton(int id, String name) {
		Button btn = (Button) findViewById(id);
		btn.setText(mInternalizator.getString(name, "LABELS_LIST"));
	}

	/**
	 * Html.fromHtml turns markup in the label into styled text before it is set on the button.
	 */
	public void internalizeHtmlButton(int id, String name) {
		Button btn = (Button) findViewById(id);
		btn.setText(Html.fromHtml(mInternalizator.getString(name, "LABELS_LIST")));
	}

	public void internalizeCheckBox(int id, String name) {
		CheckBox chk = (CheckBox) findViewById(id);
		chk.setText(mInternalizator.getString(name, "LABELS_LIST"));
	}

	/**
	 * Sets the hint, not the text, so the label shows only while the button's text is empty.
	 */
	public void internalizeHintButton(int id, String name) {
		Button btn = (Button) findViewById(id);
		btn.setHint(mInternalizator.getString(name, "LABELS_LIST"));
	}

	public void internalizeEditText(int id, String name) {
		EditText txt = (EditText) findViewById(id);
		txt.setText(mInternalizator.getString(name, "LABELS_LIST"));
	}
	
	/**
	 * Localizes a element to content of proerties key "name"
	 * @param id --> id of the element
	 * @param name --> name of the key in proerties file
	 */
	public void internalizeHtml(int id, String name) {
		TextView txt = (TextView) findViewById(id);
		txt.setText(Html.fromHtml(mInternalizator.getString(name, "LABELS_LIST")));
	}

	public void internalizeHintTextView(int id, String name) {
		TextView txt = (TextView) findViewById(id);
		txt.setHint(mInternalizator.getString(name, "LABELS_LIST"));
	}
	
	public void internalizeHintEditText(int id, String name){
		EditText txt = (EditText) findViewById(id);
		txt.setHint(mInternalizator.getString(name, "LABELS_LIST"));
	}
	/**
	 * The view must really be an EditTextDisabled (or a subclass), or the cast throws
	 * ClassCastException.
	 */
	public void internalizeHintEditTextDisabled(int id, String name){
		EditTextDisabled txt = (EditTextDisabled) findViewById(id);
		txt.setHint(mInternalizator.getString(name, "LABELS_LIST"));
	}
	/**
	 * The view must be an EditTextCrossSign for the cast to succeed.
	 */
	public void internalizeHintEditTextCrossSign(int id, String name){
		EditTextCrossSign txt_1 = (EditTextCrossSign) findViewById(id);
		txt_1.setHint(mInternalizator.getString(name, "LABELS_LIST"));
	}

	public void internalizeRadioButton(int id, String name) {
		RadioButton rb = (RadioButton) findViewById(id);
		rb.setText(mInternalizator.getString(name, "LABELS_LIST"));
	}

    /**
     * Called from setContentView(int) right after the layout is inflated, so subclasses can look
     * up views here and apply their internalize* calls.
     */
    protected abstract void localize();

    /**
     * BufferType.SPANNABLE keeps the link spans in the text. The LinkMovementMethod is what makes
     * taps on those spans open their targets instead of being ignored.
     */
    public void internalizeLinkableTextView(int id, String name) {
        TextView textView = (TextView) findViewById(id);
        CharSequence text = mInternalizator.getString(name, "LABELS_LIST");

        // The labels mark their links up as HTML anchors, which become link spans.
        Spannable spannable = new SpannableStringBuilder(Html.fromHtml(text.toString()));

        textView.setText(spannable, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/*------- Instance Variables ----------*/

	/** List of tasks running for thread. */
	protected List<BusinessLogicTask<?>> executingTasks_ = new ArrayList<BusinessLogicTask<?>>();

	/**
	 * In this variable it will set the dialog which we passed on the AlertDialog so then we can dismiss this dialog whenever we need
	 */	
	DialogInterface dialog = null;
	/**
	 *  Builder of the feedback AlertDialog
	 */	
	
	private AlertDialog.Builder		kyc_alert_data;
	/** Screen redirect counter. */
	protected ScreenRedirectAsyncTask redirect_;

	/** Progress dialog. */
	private ProgressDialog dialog_;
	


	/**
	 * Created in onCreate with this activity. attachFields, every verifyAllRequiredFields* helper
	 * and validateRegex delegate to it.
	 */
	private FieldValidatorHelper fieldValidatorHelper;

	/* For User Inactivity Detection */
	private boolean isUserActive;

	/* Location - Post code details start */
	public Location userLocation;
	/**
	 * Created on demand by getLocationListener, so one instance is shared by every caller on this
	 * activity.
	 */
	public UserLocationListener useLocationListener;
	
	/*--------iTune link------*/
	Handler handler;

	/*----------------------------------------------------*/
	/*------- Standard Override methods-------------------*/
	/*----------------------------------------------------*/

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
		

		// Saves the countdown's timeout, start time and target intent, then cancels the task so it
		// cannot fire on an instance being torn down. onRestoreInstanceState restarts the
		// countdown from the original start time, so time already elapsed still counts.
		super.onSaveInstanceState(savedInstanceState);
		if (redirect_ != null) {
			savedInstanceState.putLong("REDIRECT_TIMEOUT", redirect_.timeout_);
			savedInstanceState.putLong("REDIRECT_TIMESTAMP", redirect_.timestamp_);
			savedInstanceState.putParcelable("REDIRECT_INTENT", redirect_.intent_);
			redirect_.cancel(true);
			redirect_ = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The intent is present only when a countdown was running at save time; otherwise nothing
		// restarts.
		Intent redirectIntent = (Intent) savedInstanceState.getParcelable("REDIRECT_INTENT");
		if (redirectIntent != null) {
			long timeout = savedInstanceState.getLong("REDIRECT_TIMEOUT");
			long timestamp = savedInstanceState.getLong("REDIRECT_TIMESTAMP");
			startScreenRedirectCounter(redirectIntent, timeout, timestamp);
		}
	}

	/**
	 * Detaches each task from this instance and dismisses the progress dialog so its window does
	 * not outlive the activity. The returned list is read back in the next instance's onCreate
	 * through getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		for (BusinessLogicTask<?> t : executingTasks_) {
			t.detach();
		}
		if ((dialog_ != null) && (dialog_.isShowing())) {
			dialog_.dismiss();
		}
		return executingTasks_;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Timer singleton is bound to this screen here. onResume starts it and onPause cancels
		// it.
		Timer.getInstance().setContext(this);
		fieldValidatorHelper = new FieldValidatorHelper(this);
		// Keeps the soft keyboard hidden when the window first gets focus. onResume repeats this
		// for returning screens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// register broadcast receiver for "finish activity" notification
		registerReceiver(finishActivityBroadcastReceiver, intentFilterOnFinish);

		// initialize internationalizator
		mInternalizator = Internalizator.getInstance(this);
		//itunelink
		if(ApplicationConstants.showFeedback && ApplicationConstants.showAlert){
			// Both flags are static and are raised by getfeedback's delayed runnable. Either
			// dialog button clears showAlert, so screens created later do not show the prompt
			// again.
			showAlert();
		}

		// get retained tasks (background threads)
		List<BusinessLogicTask<?>> currentTasks = (List<BusinessLogicTask<?>>) getLastNonConfigurationInstance();
		// Null on a fresh start. After a configuration change it holds the tasks returned by
		// onRetainNonConfigurationInstance, which are re-attached to this instance.
		if (currentTasks != null) {
			executingTasks_.addAll(currentTasks);
			for (BusinessLogicTask<?> t : executingTasks_) {
				t.attach(this);
			}
		}
		// The old dialog was dismissed when the tasks were retained, so the dialog is shown again
		// while any task is still running.
		if (isTaskRunning()) {
			startProgressDialog();
		}
	}

	/**
	 * Closes the screen through finishThemself, so a subclass overriding that hook decides whether
	 * it really finishes.
	 */
	protected BroadcastReceiver finishActivityBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the finish action string, so other intents delivered to this receiver
			// are ignored.
			if ("intent.myaction.finish.activity".equals(intent.getAction())) {
				finishThemself();
			}
		}
	};

	@Override
	public void setContentView(int layoutResID) {
		// localize runs after super has inflated the layout, so the ids it looks up already
		// resolve. Only this int overload triggers localization.
		super.setContentView(layoutResID);
		Log.d("BaseActivity", "setContentView called");
		localize();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The Timer started here is cancelled in onPause, so it runs only while the screen is in
		// the foreground.
		Timer.getInstance().start();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mInternalizator = Internalizator.getInstance(this);
		// With no Session created, goToSplash clears state, closes every screen and finishes this
		// one.
		if (!isApplicationSessionInit()) {
			goToSplash();
		}
		// Records whatever getCurrentApplicationState returns, which is null unless a subclass
		// overrides it.
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
	}

	protected boolean isApplicationSessionInit() {
		return Session.isSessionCreated();
	}

	/**
	 * The order matters. The session is cleared first, then the broadcast closes every registered
	 * screen including this one, and the splash screen starts in a new task before this instance
	 * finishes.
	 */
	private void goToSplash() {
		Session.getInstance().clear();
		sendBroadcast(new Intent("intent.myaction.finish.activity"));
		Intent i = new Intent(this, SplashScreenActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so no window stays attached to the
		// destroyed activity. Unregistering pairs with the registration in onCreate.
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}
		unregisterReceiver(finishActivityBroadcastReceiver);

		super.onDestroy();
	}

	@Override
	public void onUserInteraction() {

		super.onUserInteraction();

		// Every touch, key or trackball event marks the user active. This file only ever sets the
		// flag to true.
		setUserActive(true);

	}

	/**
	 * Hides the keyboard on a hardware Enter key or the Done action. Returning true reports the
	 * event as handled, for every action.
	 */
	@Override
	public boolean onEditorAction(TextView view, int code, KeyEvent event) {
		if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			hideKeyboard(view);
		}

		if (code == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard(view);
		}

		return true;
	}

	/**
	 * The focus flag is not checked, so the keyboard hides both when a field gains focus and when
	 * it loses it.
	 */
	@Override
	public void onFocusChange(View view, boolean b) {
		hideKeyboard(view);
	}

	protected void showKeyboard(View view) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
		// hideKeyboard.
		mgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the given view, so any view in this window can be passed.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Common Util Method For All Screens
	 */
	public void showInfoDialog(String yesButtonTitle, String noButtonTitle, String group_Popup_Image_URL, String errorCode) {
		// Forwards to Utils.showInfoDialog with this activity and null as the final argument.
		Utils.showInfoDialog(this, yesButtonTitle, noButtonTitle, group_Popup_Image_URL, errorCode, null);
	}

	/**
	 * Hook called by the finish broadcast. By default it just finishes this activity.
	 */
	protected void finishThemself() {
		finish();
	}

	/**
	 * Hides the keyboard of the focused view before leaving the screen. A null intent is silently
	 * ignored instead of being passed to the framework.
	 */
	@Override
	public void startActivity(Intent intent) {
		View view = getCurrentFocus();
		if (view != null) {
			hideKeyboard(view);
		}
		if (intent != null) {
			super.startActivity(intent);

		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		View view = getCurrentFocus();
		if (view != null) {
			hideKeyboard(view);
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onPause() {
		// Cancels the Timer that onResume started.
		Timer.getInstance().cancel();

		super.onPause();
	}
	
	//For Setting that screen is visible otr invisible
	public boolean isInvisibleActivity() {
		// Default answer for every screen; subclasses override it to report themselves as
		// invisible.
		return false;
	}

	/**
	 * Checks whether any task is running.
	 * 
	 * @return TRUE when any task is in {@link AsyncTask.Status#RUNNING} state, otherwise FALSE.
	 */
	public boolean isTaskRunning() {
		// Only tasks in the RUNNING state count. PENDING or FINISHED tasks still in the list are
		// ignored, and an empty list gives false.
		boolean running = false;

		if (executingTasks_ != null) {
			for (BusinessLogicTask<?> t : executingTasks_) {
				if (t.getStatus() == AsyncTask.Status.RUNNING) {
					running = true;
					break;
				}
			}
		}
		return running;
	}

	/**
	 * Returns running tasks count.
	 * 
	 * @return Number of tasks in {@link AsyncTask.Status#RUNNING} state.
	 */
	public int getRunningTaskCount() {
		// For example, three listed tasks, two RUNNING and one FINISHED, give a count of 2.
		int count = 0;

		if (executingTasks_ != null) {
			for (BusinessLogicTask<?> t : executingTasks_) {
				if (t.getStatus() == AsyncTask.Status.RUNNING) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Shows progress dialog.
	 */
	public void startProgressDialog() {
		// Reuses the existing dialog when there is one, so repeated calls show a single dialog.
		if (dialog_ == null) {
			dialog_ = new ProgressDialog(this);
		}
		dialog_.show();

        // Set after show() because the dialog's own onCreate, which runs on the first show, sets
        // its default layout and would replace a layout set earlier.
        dialog_.setContentView(R.layout.progress_bar);
        
        TextView splash_txt = (TextView)dialog_.findViewById(R.id.splash_screen_text);
        splash_txt.setText(getResString("progress_msg")); 
        // Neither the back key nor outside taps can close the dialog, so it stays up until
        // stopProgressDialog.
        dialog_.setCancelable(false);
        dialog_.setCanceledOnTouchOutside(false);
	}

	/**
	 * Closes progress dialog only when number of running tasks is at most 1.
	 */
	public void stopProgressDialog() {
		// A task calling this from onPostExecute is still RUNNING at that point, hence the limit
		// of 1. For example, with two tasks running, the first to finish sees a count of 2 and
		// keeps the dialog. The second sees 1 and dismisses it.
		if ((dialog_ != null) && (getRunningTaskCount() <= 1)) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Just passes the change to the framework.
		super.onConfigurationChanged(newConfig);
	}

	/*----------------------------------------------------*/
	/*------- Other Methods-------------------------------*/
	/*----------------------------------------------------*/

	/**
	 * <p>
	 * Starts counter in background thread which will redirect to activity
	 * represented by passed intent upon timeout expiration. Status of counter
	 * will be preserved upon configuration change.
	 * </p>
	 * 
	 * @param intent
	 * @param timeout
	 */
	protected void startScreenRedirectCounter(Intent intent, long timeout) {
		// Starts the countdown from the current time in milliseconds.
		startScreenRedirectCounter(intent, timeout, (new Date()).getTime());
	}

	/**
	 * <p>
	 * Starts counter in background thread which will redirect to activity
	 * represented by passed intent upon timeout expiration. Background thread
	 * will take as input arg starting timestamp and check for a fixed
	 * timeout of 15 minutes since that timestamp.
	 * </p>
	 * 
	 * @param intent
	 * @param timeout
	 * @param startingTimestamp
	 */
	protected void startScreenRedirectCounter(Intent intent, long timeout, long startingTimestamp) {
		// Cancels any earlier countdown so only one redirect task is active at a time.
		if (redirect_ != null) {
			redirect_.cancel(true);
		}
		redirect_ = new ScreenRedirectAsyncTask(startingTimestamp, 900000L, intent);
		redirect_.execute();
	}

	/**
	 * <p>
	 * Should be called on any user activity.
	 * </p>
	 */
	protected void restartScreenRedirectCounter() {
		// Restarts the countdown from now with the same intent and timeout. It does nothing when
		// no countdown exists.
		if (redirect_ != null) {
			long timeout = redirect_.timeout_;
			Intent intent = redirect_.intent_;
			redirect_.cancel(true);
			startScreenRedirectCounter(intent, timeout);
		}
	}

	/**
	 * <p>
	 * Persists session data in shared preferences.
	 * </p>
	 */
	protected void persistSession() {
		// Copies the Session singleton's id, flags and URL map into default shared preferences.
		// The last-updated timestamp is saved only when client session expiry is enabled.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				Session session = Session.getInstance();

				// session id
				String sessionId = session.getSessionId();
				editor.putString(SESSION_ID, sessionId);

				// session data
				boolean login = session.isLogin();
				editor.putBoolean(SESSION_LOGIN, login);

				boolean know = session.isKnow();
				editor.putBoolean(SESSION_KNOW, know);

				boolean signoff = session.isSignOff();
				editor.putBoolean(SESSION_SIGNOFF, signoff);

				boolean capcha = session.isCapcha();
				editor.putBoolean(SESSION_CAPCHA, capcha);

				boolean forceTerminated = session.isSessionWasForceTerminated();
				editor.putBoolean(SESSION_FORCE_TERMINATED, forceTerminated);

				boolean connectionException = session.isConnectionExceptionOccured();
				editor.putBoolean(SESSION_CONNECTION_EXCEPTION, connectionException);

				Map<String, String> urls = session.getUrls();
				if (urls != null) {
					for (Entry<String, String> e : urls.entrySet()) {
						String urlKey = e.getKey();
						String urlValue = e.getValue();
						editor.putString(SESSION_URL_PREFIX + urlKey, urlValue);
					}
				}

				boolean checkSessionExpiry = ApplicationConfiguration
						.isClientSessionExpiryEnabled(this);
				if (checkSessionExpiry) {
					long lastUpdatedTimestamp = session.getLastUpdatedTimestamp();
					editor.putLong(SESSION_TIMESTAMP, lastUpdatedTimestamp);
				}

				// commit writes to storage synchronously on the calling thread before returning.
				editor.commit();
			}
		}
	}

	/**
	 * A result of 0 means the template data loaded and the template can start. A result of -1
	 * leaves it unstarted. Subclasses may override this to react differently.
	 */
	protected void onTemplateDidLoad(DynamicTemplate template, Integer result) {
		if (result.intValue() == 0) {
			template.start();
		}
	}

	/**
	 * Reads the template on a background thread and starts it on the UI thread. The task is not
	 * added to executingTasks_, so it is neither retained across a configuration change nor
	 * counted by stopProgressDialog.
	 */
	protected void loadDynamicTemplate(DynamicTemplate template, Reader templateDataReader) {
		TemplateLoadingAsyncTask task = new TemplateLoadingAsyncTask(template, templateDataReader);
		task.execute();
	}

	/**
	 * "Async" task which loads {@link DynamicTemplate} algorithm metadata.
	 */
	private class TemplateLoadingAsyncTask extends AsyncTask<Void, Void, Integer> {

		private DynamicTemplate template;
		private Reader templateDataReader;

		TemplateLoadingAsyncTask(DynamicTemplate template, Reader templateDataReader) {
			this.template = template;
			this.templateDataReader = templateDataReader;
		}

		@Override
		protected void onPreExecute() {
			// A finishing screen gets no progress dialog, although onPostExecute still calls
			// stopProgressDialog.
			if (!isFinishing()) {
				startProgressDialog();
				super.onPreExecute();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onTemplateDidLoad(template, result);
			// The template starts before the dialog is removed. Because this task is not listed,
			// the dialog closes unless two or more listed tasks are still running.
			stopProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Maps the loader's boolean to the result codes: true gives 0 and false gives -1.
			boolean ok = template.loadTemplateData(templateDataReader);

			Integer res = -1;
			if (ok) {
				res = 0;
			}

			return res;
		}
	}

	/**
	 * "Async" task which is started by timer which checks for amount of time
	 * when last activity was performed.
	 */
	class ScreenRedirectAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Volatile so the loop on the background thread sees the start time set on the UI thread.
		 */
		private volatile long timestamp_;
		private long timeout_;
		private Intent intent_;

		ScreenRedirectAsyncTask(long timestamp, long timeout, Intent intent) {
			this.timestamp_ = timestamp;
			this.timeout_ = timeout;
			this.intent_ = intent;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Exits on cancellation or once the elapsed time reaches timeout_. For a start of
			// 1,000,000 ms and a timeout of 900,000 ms, the loop ends when the clock reaches
			// 1,900,000 ms.
			while (!isCancelled()) {
				Date now = new Date();
				if (now.getTime() - timestamp_ >= timeout_) {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			sendBroadcast(new Intent("intent.myaction.finish.activity"));
			startActivity(intent_);
		}
	}

	/*----------------------------------------------------*/
	/*------- DynamicTemplate View Controller methods-----*/
	/*----------------------------------------------------*/

	@Override
	public void showMessageForTemplate(DynamicTemplate template, String title, String message) {
		// Template messages without a level always use the dialog path.
		showInfoDialog("OK", null, message, title);

	}

	@Override
	public void showMessageForTemplate(DynamicTemplate template, String title, String message, String level) {
		if ("ephemeral" == level) {
			displayToast(message);
		} else {
			showInfoDialog("OK", null, message, title);
		}
	}

	/**
	 * The template setter and navigation callbacks below are empty defaults. Subclasses override
	 * the ones their templates need.
	 */
	@Override
	public void setDoneActionForTemplate(DynamicTemplate template, String title) {

	}

	@Override
	public void setCancelActionForTemplate(DynamicTemplate template, String title) {

	}

	@Override
	public void setTitleForTemplate(DynamicTemplate template, String formTitle, String navTitle) {

	}

	@Override
	public void templatePushViewController(IDynamicTemplateViewController templateNewViewController) {

	}

	@Override
	public void templatePopViewController() {

	}

	@Override
	public void onSetViewForTemplate(DynamicTemplate template) {

	}

	@Override
	public void onRemoveViewForTemplate(DynamicTemplate template) {

	}

	/**
	 * No new controller is offered by default; templates pushing a controller receive null.
	 */
	@Override
	public IDynamicTemplateViewController templateNewViewController() {
		return null;
	}

	/**
	 * Every template is controlled by this activity itself.
	 */
	@Override
	public IDynamicTemplateViewController viewControllerForTemplate(DynamicTemplate template) {
		return this;
	}

	/**
	 * Builds a fresh selection-list controller for each call and shows it over this activity. The
	 * listener receives the user's choice.
	 */
	@Override
	public void showSelectionListForTemplate(DynamicTemplate template, Collection<String> listData, String title,
			ITemplateSelectionListlistener listener, boolean multiSelect) {
		TemplateSelectionListViewController selectionList = new TemplateSelectionListViewController();
		selectionList.show(this, title, listData, listener, multiSelect);
	}

	/*----------------------------------------------------*/
	/*------- Other Methods-------------------------------*/
	/*----------------------------------------------------*/

	/*--------------For User Inactivity Detection------------*/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passes touch events to the framework unchanged; activity is tracked in onUserInteraction
		// instead.
		return super.onTouchEvent(event);
	}

	public boolean isUserActive() {
		return isUserActive;
	}

	public void setUserActive(boolean isUserActive) {
		this.isUserActive = isUserActive;
	}

	/****************** Field Validations For Any page ****************/

	/**
	 * Attach the field with error text
	 * 
	 * @param viewList
	 * @param fieldIds
	 * @param isMandatory
	 */
	protected void attachFields(ArrayList<String> fieldIds, ArrayList<View> viewList, ArrayList<Boolean> isMandatory) {
		// Uses the default of updating hints on optional fields. The three lists are parallel:
		// index i of each describes the same field.
		attachFields(fieldIds, viewList, isMandatory, true);
	}

	/**
	 * Attach the field with error text
	 * 
	 * @param viewList
	 * @param fieldIds
	 * @param isMandatory
	 * @param updateHintForOptioalField
	 *            (whether to append optional text in hint string or not)
	 */
	protected void attachFields(ArrayList<String> fieldIds, ArrayList<View> viewList, ArrayList<Boolean> isMandatory,
			boolean updateHintForOptioalField) {
		// Hands this activity to the helper along with the parallel lists.
		fieldValidatorHelper.attachFields(this, fieldIds, viewList, isMandatory, updateHintForOptioalField);
	}

	/**
	 * Do the field validations for the required fields enabled and disable the next button
	 * 
	 * @param length
	 * @param viewList
	 * @param isMandatory
	 * @param nextButton
	 */
	protected void verifyAllRequiredFieldsToEnableButton(int length, ArrayList<View> viewList,
			ArrayList<Boolean> isMandatory, Button nextButton) {
		// Disables the button at the first mandatory view the helper reports as empty, and enables
		// it only when all are filled. For example, with flags [true, false, true], an empty view
		// 2 disables it, while an empty view 1 alone leaves it enabled. viewList must be at least
		// as long as isMandatory.
		for (int i = 0; i < isMandatory.size(); i++) {
			boolean isReq = isMandatory.get(i);
			if (isReq) {
				View view = viewList.get(i);
				if (fieldValidatorHelper.isFieldEmpty(view)) {
					nextButton.setEnabled(false);
					return;
				}
			}
		}
		nextButton.setEnabled(true);
	}

	/**
	 * Do the field validations for the required fields enabled and disable the next button
	 * 
	 * @param length
	 * @param viewList
	 * @param isMandatory
	 * @param nextButton
	 * @param alternateButtonfields
	 *            - (alternate button 'here' user can call this method with the array list containing first button, for example : BackButton , in passed array
	 *            (alternateButtonfields))
	 */
	protected void verifyAllRequiredFieldsToEnableButton(int length, ArrayList<View> viewList,
			ArrayList<Boolean> isMandatory, Button nextButton, ArrayList<View> alternateButtonfields) {
		// Same rule, plus restyling of the alternate buttons: they take the primary style while
		// the next button is disabled and the secondary style once it is enabled. Null entries are
		// skipped, and other entries must be Buttons.
		for (int i = 0; i < isMandatory.size(); i++) {
			boolean isReq = isMandatory.get(i);
			if (isReq) {
				View view = viewList.get(i);
				if (fieldValidatorHelper.isFieldEmpty(view)) {
					nextButton.setEnabled(false);
					for (int j = 0; j < alternateButtonfields.size(); j++) {
						Button btn = (Button) alternateButtonfields.get(j);
						if (btn != null) {
							btn.setBackgroundResource(R.drawable.nav_primary_btn_selector);
							btn.setTextColor(getResources().getColorStateList(R.color.nav_btn_primary_selector_color));
						}
					}

					return;
				}
			}
		}
		nextButton.setEnabled(true);
		for (int j = 0; j < alternateButtonfields.size(); j++) {
			Button btn = (Button) alternateButtonfields.get(j);
			if (btn != null) {
				btn.setBackgroundResource(R.drawable.nav_secondary_btn_selector);
				btn.setTextColor(getResources().getColorStateList(R.color.nav_btn_secondary_selector_color));
			}
		}
	}

	/**
	 * Do the field validations for the required fields enabled and disable the edit text
	 * 
	 * @param length
	 * @param viewList
	 * @param isMandatory
	 * @param edittext
	 */
	protected void verifyAllRequiredFieldsToEnableEditText(int length, ArrayList<View> viewList,
			ArrayList<Boolean> isMandatory, EditText edittext) {
		// Same scan as the button variant, but it enables or disables a text field.
		for (int i = 0; i < isMandatory.size(); i++) {
			boolean isReq = isMandatory.get(i);
			if (isReq) {
				View view = viewList.get(i);

				if (fieldValidatorHelper.isFieldEmpty(view)) {
					edittext.setEnabled(false);
					return;
				}

			}
		}
		edittext.setEnabled(true);
	}

	/**
	 * Do the field validations for the required fields enabled and disable the edit text
	 * 
	 * @param length
	 * @param viewList
	 * @param isMandatory
	 * @param edittext
	 * @param alternateButtonfields
	 */
	protected void verifyAllRequiredFieldsToEnableEditText(int length, ArrayList<View> viewList,
			ArrayList<Boolean> isMandatory, EditText edittext, ArrayList<View> alternateButtonfields) {
		// Text-field variant with the same primary and secondary restyling of the alternate
		// buttons.
		for (int i = 0; i < isMandatory.size(); i++) {
			boolean isReq = isMandatory.get(i);
			if (isReq) {
				View view = viewList.get(i);

				if (fieldValidatorHelper.isFieldEmpty(view)) {
					edittext.setEnabled(false);
					for (int j = 0; j < alternateButtonfields.size(); j++) {
						Button btn = (Button) alternateButtonfields.get(j);
						if (btn != null) {
							btn.setBackgroundResource(R.drawable.nav_primary_btn_selector);
							btn.setTextColor(getResources().getColorStateList(R.color.nav_btn_primary_selector_color));
						}
					}
					return;
				}

			}
		}
		edittext.setEnabled(true);
		for (int j = 0; j < alternateButtonfields.size(); j++) {
			Button btn = (Button) alternateButtonfields.get(j);
			if (btn != null) {
				btn.setBackgroundResource(R.drawable.nav_secondary_btn_selector);
				btn.setTextColor(getResources().getColorStateList(R.color.nav_btn_secondary_selector_color));
			}
		}
	}

	/**
	 * For the Field validations checking
	 * 
	 * @param fieldIds
	 * @param viewList
	 * @return
	 */
	protected boolean validateRegex(ArrayList<String> fieldIds, ArrayList<View> viewList) {
		// Returns the helper's verdict for the listed fields unchanged.
		boolean isValidated = fieldValidatorHelper.validate(this, fieldIds, viewList);
		return isValidated;
	}

	/*------Get Current Location---------- */
	public LocationListener getLocationListener() {
		// Returns the same listener on every call, so the instance registered for updates is also
		// the one that can be removed.
		if (useLocationListener == null)
			useLocationListener = new UserLocationListener(this);
		return useLocationListener;
	}

	/**
	 * Inner listener that writes the enclosing activity's userLocation field.
	 */
	public class UserLocationListener implements LocationListener {
		private BaseActivity context_;

		/**
		 * Serializes updates through this listener so the compare and the replace happen together.
		 */
		private final ReentrantLock lock = new ReentrantLock();

		@Override
		public void onLocationChanged(Location location) {
			lock.lock();
			try {
				// The new fix replaces userLocation only when Utils.isBetterLocation prefers it
				// over the current one.
				if (Utils.isBetterLocation(location, userLocation, context_)) {
					userLocation = location;

				}
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Provider changes are ignored; the last accepted location stays in place.
		 */
		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public UserLocationListener(BaseActivity ctx) {
			context_ = ctx;
		}

	}

	/*
	 * displays toast message to the users
	 */
	void displayToast(String message) {

		// Inflates the custom toast layout and shows the message centered on screen. A Toast built
		// this way uses the short default duration.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	// Itunelink - Reading feedback:start
	public void getfeedback() {
		// Reads the private "feedback" file one byte at a time. When the file is missing, flag
		// stays "N". Unless the content equals "Y" (ignoring case), both prompt flags are raised
		// after 7000 ms and the prompt is shown. A file holding "Y" schedules nothing.
		String flag = "N";

		StringBuilder builder = new StringBuilder();
		try {
			FileInputStream fis = openFileInput("feedback");
			try {
				System.out.println("available:" + fis.available());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			int ch;

			try {
				while ((ch = fis.read()) != -1)
					builder.append((char) ch);
				fis.close();
				flag = builder.toString();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("Flag:" + flag);
		if (!flag.equalsIgnoreCase("Y")) {
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one, such as the UI thread.
			handler = new Handler();
			handler.postDelayed(new Runnable(){@Override public void run(){ApplicationConstants.showFeedback = true;
			ApplicationConstants.showAlert = true;
			showAlert();}}, 7000);
			
			
		}

	}

	// Itunelink - Reading feedback:end

	// Alert box for the users to give feedback - itunelink

	void showAlert() {

		// The builder is kept in kyc_alert_data. The neutral button only clears showAlert. The
		// other button clears it, stores "Y" and opens the app's store page.
		kyc_alert_data = new AlertDialog.Builder(this);
		kyc_alert_data.setTitle(getResString("Alert_Title_iTuneLink"));
		kyc_alert_data.setMessage(getResString("Alert_Message_iTuneLink"));

		kyc_alert_data.setNeutralButton(getResString("cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				ApplicationConstants.showAlert = false;
			}
		});
		kyc_alert_data.setNegativeButton(getResString("ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				FileOutputStream fos;
				// Storing "Y" makes later getfeedback calls skip scheduling the prompt.
				String string = "Y"; // Write it as Y to text file in device
				ApplicationConstants.showAlert = false;
				try {
					fos = openFileOutput("feedback", Context.MODE_PRIVATE);
					try {
						fos.write(string.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Uses the market: scheme with this package's name. When no installed app handles
				// it, ActivityNotFoundException is caught and a toast explains this.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					displayToast ("You don't have Google Play installed");
				}

			}
		});

		// A finishing screen does not show the dialog. The shown dialog is stored so getDialog
		// callers can dismiss it later.
		if (!isFinishing()) {
			dialog = kyc_alert_data.show();
		}
	}

	/*------itunelink--------------*/
	/**
	 * @return the dialog
	 */
	public DialogInterface getDialog() {
		// Holds the feedback dialog from the last showAlert on this instance, or whatever
		// setDialog stored.
		return dialog;
	}

	/**
	 * @param dialog
	 *            the dialog to set
	 */
	public void setDialog(DialogInterface dialog) {
		this.dialog = dialog;
	}

	
	/**
	 * @return the kyc_alert_data
	 */
	public AlertDialog.Builder getKyc_alert_data() {
		// Holds the builder from the last showAlert, or whatever setKyc_alert_data stored.
		return kyc_alert_data;
	}

	/**
	 * @param kyc_alert_data
	 *            the kyc_alert_data to set
	 */
	public void setKyc_alert_data(AlertDialog.Builder kyc_alert_data) {
		this.kyc_alert_data = kyc_alert_data;
	}

    @Override
    public ApplicationState getCurrentApplicationState() {
        // Default state is null; onResume hands this value to ApplicationStateStore, so screens
        // with a state override this method.
        return null;
    }

    @Override
    protected void onStart() {
        // Only passes the start event to the framework.
        super.onStart();
    }
}
