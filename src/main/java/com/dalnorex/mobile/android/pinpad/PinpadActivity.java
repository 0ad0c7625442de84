package com.dalnorex.mobile.android.pinpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorex.mobile.android.pinpad.rest.Buttons;
import com.dalnorex.mobile.android.pinpad.rest.Transaction;
import com.dalnorex.mobile.android.pinpad.rest.Transactions;
import com.dalnorex.mobile.utils.CssHelper;
import com.dalnorex.mobile.utils.FileHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.MethodNotSupportedException;

public class PinpadActivity extends Activity implements IPinpadActivity {
	private static final String LOG_TAG = "PinpadActivity";
	TextView tvCancel;
	TextView tvSubmit;
	TextView btnClearPin;
	TextView tvEnterPin;
	TextView tvCardNo;
	ImageView ivNetworks;
	ImageView ivHelp;
	PinpadActivity self = null;
	Pinpad pinpad = null;
	android.util.Log log;
	LinearLayout llPinpad;
	LinearLayout llSplash;
	LinearLayout llSplash_Middle;
	LinearLayout llPerx;
	LinearLayout llButtons;
	LinearLayout llCard;
	LinearLayout llNetworks;
	AnimationDrawable adPinpadAnimation;
	ImageView ivPinpadAnimation;
	DalnorexDrawableSwitcher dsNetworks;
	ProgressDialog progressDialog;
	boolean runAnimation = false;

	// onCreate.layout.splash
	TextView tvSplash_MerchantText;
	TextView btnSplash_Continue;
	TextView btnSplash_Customize;
	TextView btnSplash_Cancel;

	// onCreate.layout.perx
	TextView btnPerx_Back;

	// strings for dates
	private static SimpleDateFormat mmddyyyy = new SimpleDateFormat(
			"MM/dd/yyyy");

	// SimpleDateFormat for parsing REST dates
	private static SimpleDateFormat restDate = new SimpleDateFormat(
			"yyyyMMddHHmmssZ");

	// Array to hold controls for our buttons
	TextView[] tvBtn = new TextView[10];

	// Listener for handling all button touches to the pinpad
	private View.OnTouchListener onAnyDigitTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {			
			return processAnyDigitTouched(v, event);
		}
	};

	/*
	 * Handler for a digit entered
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processAnyDigitTouched(View v, MotionEvent event) {
		boolean retVal = true;
		
		Log.d(LOG_TAG, "llButtons.onTouch() called ...");
		// Each ACTION_DOWN on the grid counts as one entry, wherever it lands. The pinpad resolves
		// which digit was hit from the x and y coordinates recorded below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// User has pressed a pin digit button
			// Update the display to show that a digit was pressed
			pinpad.entryCount++;
			// The first entry replaces the "enter PIN" prompt with the mask. After that, one "* "
			// is appended per touch, so three touches show "* * * ".
			if (pinpad.entryCount == 1)
				tvEnterPin.setText("");
			tvEnterPin.setText(tvEnterPin.getText() + "* ");
			btnClearPin.setEnabled(true);

			// Once four digits are entered, the submit enabled, otherwise
			// leave it disabled
			try {
				// Submit gains its enabled look from the fourth entry onward. processSubmitTouched
				// enforces the same minimum of four.
				if (pinpad.entryCount >= 4) {
					tvSubmit.setTextColor(getResources().getColor(
							ActivityHelper.getColorID(this,
									R.color.pinpad_digit_enabled,
									"pinpad_digit_enabled")));
					tvSubmit.setBackgroundDrawable(getResources()
							.getDrawable(ActivityHelper.getDrawableID(this,
									R.drawable.dalnorex_button, "button_green")));
				}
			} catch (Exception e) {
				Log.e(LOG_TAG,
						"processAnyDigitTouched() caught exception "
								+ e.getMessage(), e);
			}

			// Pass the touch position to the pinpad
			pinpad.x = (int) event.getX();
			pinpad.y = (int) event.getY();
			// The animation starts as soon as a digit is sent. It hides the grid, so further
			// touches cannot reach it until a relabel message arrives.
			runAnimation = true;
			pinpad.onDigitEntered();
			// Pinpad has been used. Reset the timer
			pinpad.userActivity();
			togglePinpadAnimation();
		} else 
			retVal = v.onTouchEvent(event);		
		return retVal;
	}

	/**
	 * Listener for when the SUBMIT key is touched
	 */
	private View.OnTouchListener onSubmitTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processSubmitTouched(v, event);
		}
	};

	/**
	 * Handler for submit action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processSubmitTouched(View v, MotionEvent event) {
		boolean retVal = true;
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			retVal = v.onTouchEvent(event);
		else {
			Log.d(LOG_TAG, "processSubmitTouched(): IN");
			// Fewer than four entries makes submit do nothing. The event is still reported as
			// consumed.
			if (pinpad.entryCount < 4)
				return true;
			try {
				// Touch down - show the progress dialog
				showProgressDialog(
						ActivityHelper.getStringID(this,
								R.string.progress_submit_Title,
								"progress_submit_Title"), null);
				pinpad.onSubmitPinpackage();
				retVal = true;
			} catch (Exception e) {
				Log.e(LOG_TAG, "processSubmitTouched() caught exception "
						+ e.getMessage(), e);
				onException(e);
				retVal = false;
			} finally {
				Log.d(LOG_TAG, "processSubmitTouched(): OUT");
			}
		}
		return retVal;
	}

	/**
	 * Listener for when the CANCEL key is touched
	 */
	private View.OnTouchListener onCancelTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processCancelTouched(v, event);
		}
	};

	/**
	 * Handler for cancel action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processCancelTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processCancelTouched(): IN");
		boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Touch down - show the progress dialog
				showProgressDialog(
						ActivityHelper.getStringID(this,
								R.string.progress_submit_Title,
								"progress_submit_Title"), null);
				pinpad.onCancelPinpackage();
				pinpad.userActivity();
				retVal = true;
			} else 
				retVal = v.onTouchEvent(event);	
		} catch (Exception e) {
			Log.e(LOG_TAG, "processCancelTouched() caught exception " + e.getMessage(), e);
		} finally {
			Log.d(LOG_TAG, "processCancelTouched(): OUT");
		}
		return retVal;
	}

	/**
	 * Listener for when the HELP key is touched
	 */
	private View.OnTouchListener onHelpTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processHelpTouched(v, event);
		}
	};

	/*
	 * Handler for help action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processHelpTouched(View v, MotionEvent event) {
		boolean retVal = true;
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			retVal = v.onTouchEvent(event);
		else {
			Log.d(LOG_TAG, "processHelpTouched(): IN");
			// Touch down - show the help dialog
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(ActivityHelper.getStringID(this,
						R.string.pinpad_Help_Title, "pinpad_Help_Title"));
				builder.setIcon(ActivityHelper.getDrawableID(this,
						R.drawable.dalnorex_pinpad_animation, "pinpad_icon"));
				String helpStr = getResources().getString(
						ActivityHelper.getStringID(this, R.string.pinpad_Help,
								"pinpad_Help"));
				builder.setMessage(Html.fromHtml(helpStr));
				builder.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// cancel already dismisses a dialog. The dismiss that follows is
								// harmless.
								dialog.cancel();
								dialog.dismiss();
							}
						});

				AlertDialog helpDialog = builder.create();
				helpDialog.show();
			} catch (Exception e) {
				Log.e(LOG_TAG, "processHelpTouched() caught exception "
						+ e.getMessage(), e);
				onException(e);
			} finally {
				// Pinpad has been used. Reset the timer
				pinpad.userActivity();
				Log.d(LOG_TAG, "ProcessHelpTouched(): OUT");
			}
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Listener for when CANCEL key is pressed on the SPLASH panel
	 */
	private View.OnTouchListener onSplashCancelTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processSplashCancelTouched(v, event);
		}
	};

	/**
	 * Handler for splash cancel action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processSplashCancelTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processSplashCancelTouched called ...");
		boolean retVal = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pinpad.onCancelSplash();
			pinpad.userActivity();
			retVal = true;
		} else 
			retVal = v.onTouchEvent(event);
		return retVal;
	}

	/**
	 * Listener for when CONTINUE key is pressed on the SPLASH panel
	 */
	private View.OnTouchListener onSplashContinueTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processSplashContinueTouched(v, event);
		}
	};

	/**
	 * Handler for splash continues action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processSplashContinueTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processSplashContinueTouched(): IN");
		boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				llPinpad.setVisibility(View.VISIBLE);
				llSplash.setVisibility(View.INVISIBLE);
				llPerx.setVisibility(View.INVISIBLE);
				pinpad.userActivity();
				// Personalization is shut down once the user goes straight to the pinpad. The
				// personalization screens cannot be used again from this path.
				pinpad.personalization.shutdown();
				retVal = true;
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A progress dialog is shown on release only when the pinpad is still busy and
					// no dialog is up. Cancelling that dialog calls onCancelSplashContinue. Only
					// one progress dialog reference is tracked at a time.
					if (pinpad.busy() && progressDialog == null)
						showProgressDialog(ActivityHelper.getStringID(this,
								R.string.progress_splash_Title,
								"progress_splash_Title"), null,
								onSplashContinueCancelListener);
					retVal = true;
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "processSplashContinue() caught exception " + e.getMessage(), e);
			onException(e);
		} finally {
			Log.d(LOG_TAG, "processSplashContinueTouched(): OUT");
		}
		return retVal;
	}

	/**
	 * Listener for when CUSTOMIZE key is pressed on the SPLASH panel
	 */
	private View.OnTouchListener onSplashCustomizeTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processSplashCustomizeTouched(v, event);
		}
	};

	/**
	 * Handler for splash customize action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processSplashCustomizeTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processSplashCustomizeTouched(): IN");
		boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pinpad.userActivity();
				// Customize is disabled until BACK is pressed on the personalization screen. This
				// stops a second entry.
				btnSplash_Customize.setEnabled(false);
				llPerx.setVisibility(View.VISIBLE);
				llPinpad.setVisibility(View.INVISIBLE);
				llSplash.setVisibility(View.INVISIBLE);

				// Check if personalization is busy. If so display the progress
				// dialog
				if (pinpad.personalization.busy()) {
					// PERX is busy. If we don't already have a progress dialog
					// visible, display it
					if (progressDialog == null)
						showProgressDialog(ActivityHelper.getStringID(this,
								R.string.progress_splash_Title,
								"progress_splash_Title"), null);
				}
				// PERX is not busy
				else {
					makePerxVisible(ActivityHelper.getRuntimeID(this,
							R.id.llPerxValidateImage, "llPerxValidateImage"));
				}
				retVal = true;
			} else 
				retVal = v.onTouchEvent(event);			
		} catch (Exception e) {
			Log.e(LOG_TAG, "processSplashCustomizeTouched() caught exception " + e.getMessage(), e);
			onException(e);
		} finally {
			Log.d(LOG_TAG, "processSplashCustomizeTouched(): OUT");
		}
		return retVal;
	}

	// Remember the perx add new user view object once we find it
	private RelativeLayout rlPerxAddNewUser = null;

	/**
	 * View object for Perx Add New User functionality
	 * 
	 * @return View object for Add New User widget
	 * 
	 * @throws Exception
	 */
	private View getAddNewUserView() throws Exception {
		// Each lookup is done once and cached for the life of the activity. If the lookup returns
		// null, it is repeated on every call.
		if (rlPerxAddNewUser == null)
			rlPerxAddNewUser = (RelativeLayout) ActivityHelper.findViewById(
					this, "rlPerxAddNewUser", R.id.rlPerxAddNewUser);
		return rlPerxAddNewUser;
	}

	// Remember the perx valid image view object once we find it
	private LinearLayout llPerxValidImage = null;

	/**
	 * View object for Perx Valid Image functionality
	 * 
	 * @return View object for Valid Image widget
	 * 
	 * @throws Exception
	 */
	private View getValidImageView() throws Exception {
		if (llPerxValidImage == null)
			llPerxValidImage = (LinearLayout) ActivityHelper.findViewById(this,
					"llPerxValidImage", R.id.llPerxValidImage);
		return llPerxValidImage;
	}

	// Remember the perx continue view object once we find it
	private RelativeLayout rlPerxContinue = null;

	/**
	 * View object for Perx Continue functionality
	 * 
	 * @return View object for Continue widget
	 * 
	 * @throws Exception
	 */
	private View getPerxContinueView() throws Exception {
		if (rlPerxContinue == null)
			rlPerxContinue = (RelativeLayout) ActivityHelper.findViewById(this,
					"rlPerxContinue", R.id.rlPerxContinue);
		return rlPerxContinue;
	}

	// Remember the perx validate view object once we find it
	private LinearLayout llPerxValidateImage = null;

	/**
	 * View object for Perx Validate functionality
	 * 
	 * @return View object for Validate widget
	 * 
	 * @throws Exception
	 */
	private View getValidateImageView() throws Exception {
		if (llPerxValidateImage == null)
			llPerxValidateImage = (LinearLayout) ActivityHelper.findViewById(
					this, "llPerxValidateImage", R.id.llPerxValidateImage);
		return llPerxValidateImage;
	}

	/**
	 * Makes the requested PERX view visible, unless one of the PERX views is
	 * already visible
	 * 
	 * @param id resource ID for GUI widget to be displayed
	 */
	private void makePerxVisible(int id) {
		boolean itWas = false;
		try {
			// Loging
			Log.d(LOG_TAG, String.format("makePerxVisible(%d): IN", id));
			// If one of perx screens is already on, then do nothing
			if (getValidateImageView().getVisibility() == View.VISIBLE
					|| getValidImageView().getVisibility() == View.VISIBLE
					|| getAddNewUserView().getVisibility() == View.VISIBLE
					|| getPerxContinueView().getVisibility() == View.VISIBLE)
				itWas = true;
			if (itWas)
				return;
			// IDs are compared through getRuntimeID, so callers must pass values produced by that
			// same method. An ID that matches none of the four is ignored silently.
			if (id == ActivityHelper.getRuntimeID(this,
					R.id.llPerxValidateImage, "llPerxValidateImage"))
				getValidateImageView().setVisibility(View.VISIBLE);
			else if (id == ActivityHelper.getRuntimeID(this,
					R.id.rlPerxAddNewUser, "rlPerxAddNewUser"))
				getAddNewUserView().setVisibility(View.VISIBLE);
			else if (id == ActivityHelper.getRuntimeID(this,
					R.id.llPerxValidImage, "llPerxValidImage"))
				getValidImageView().setVisibility(View.VISIBLE);
			else if (id == ActivityHelper.getRuntimeID(this,
					R.id.rlPerxContinue, "rlPerxContinue"))
				getPerxContinueView().setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e(LOG_TAG, "makePerxVisible() caught exception " + e.getMessage());			
		} finally {
			Log.d(LOG_TAG, "makePerxVisible(): OUT");
		}
	}

	/**
	 * Listener for BACK key on PERX screen
	 */
	private View.OnTouchListener onPerxBackTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processPerxBackTouched(v, event);
		}
	};

	/**
	 * Handler for perx back action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processPerxBackTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processPerxBackTouched() called ...");
		boolean retVal = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			llSplash.setVisibility(View.VISIBLE);
			llPerx.setVisibility(View.INVISIBLE);
			btnSplash_Customize.setEnabled(true);
			pinpad.userActivity();
			retVal = true;
		} else 
			retVal = v.onTouchEvent(event);
		return retVal;
	}

	private void applyPinpadCssFile(String cssFile) {
		try {
			String css = FileHelper.readFile(cssFile);
			// Line breaks and tabs are flattened to spaces so that CssHelper sees the stylesheet
			// as one line. Only CardNumberText's Color is applied. An unparseable color throws
			// inside Color.parseColor and is only logged.
			css = css.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
			String txtColor = CssHelper.getValue(css, "CardNumberText", "Color");
			if (txtColor != null) {
				int color = Color.parseColor(txtColor);
				tvCardNo.setTextColor(color);
			}			
		} catch (Exception e) {
			Log.e(LOG_TAG, "applyPinpadCssFile() caught exception " + e.getMessage(), e);
		}		
	}

	private void ApplyMerchantCssFile(String imageFile) {
	}

	/**
	 * Display the image to be used for Perx
	 */
	private void showValidImage() {
		try {
			// Show the personal phrase and up to three last transactions
			TextView tv = (TextView) ActivityHelper.findViewById(this,
					"tvPersonalPhrase", R.id.tvPersonalPhrase);
			tv.setText(pinpad.personalization.getPhrase());
			Transactions ts = pinpad.personalization.getTransactions();
			if (ts != null && ts.collection != null) {
				List<Transaction> list = ts.collection;
				// At most three transactions are shown, in list order. Any further entries are
				// ignored, and slots without data keep their previous text.
				if (list.size() > 0) {
					TextView dateView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree1_Date", R.id.tvLastThree1_Date);
					TextView merchantView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree1_Merchant",
							R.id.tvLastThree1_Merchant);
					TextView amountView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree1_Amount", R.id.tvLastThree1_Amount);
					showTransaction(list.get(0), dateView, merchantView,
							amountView);
				}
				if (list.size() > 1) {
					TextView dateView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree2_Date", R.id.tvLastThree2_Date);
					TextView merchantView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree2_Merchant",
							R.id.tvLastThree2_Merchant);
					TextView amountView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree2_Amount", R.id.tvLastThree2_Amount);
					showTransaction(list.get(1), dateView, merchantView,
							amountView);
				}
				if (list.size() > 2) {
					TextView dateView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree3_Date", R.id.tvLastThree3_Date);
					TextView merchantView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree3_Merchant",
							R.id.tvLastThree3_Merchant);
					TextView amountView = (TextView) ActivityHelper.findViewById(
							this, "tvLastThree3_Amount", R.id.tvLastThree3_Amount);
					showTransaction(list.get(2), dateView, merchantView,
							amountView);
				}
			}
			setValidImageHandlers();
			switchPerxView(ActivityHelper.getRuntimeID(this,
					R.id.llPerxValidImage, "llPerxValidImage"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "showValidImage() caught exception " + e.getMessage(), e);
			onException(e);
		}
	}

	private void setValidImageHandlers() {
		try {
			// Set the screen three next transaction button to our standard
			// handler
			View btnNext = (View) ActivityHelper.findViewById(this,
					"btnLastThreeNext", R.id.btnLastThreeNext);
			// Next and Continue both reuse the BACK handler. Either one returns the user to the
			// splash panel.
			btnNext.setOnTouchListener(onPerxBackTouched);

			// Set up the update profile button, but
			// make sure it is not enabled yet
			Button btnUpdateProfile = (Button) ActivityHelper.findViewById(
					this, "btnPerxUpdateProfile", R.id.btnPerxUpdateProfile);
			// Update Profile stays disabled until the matching checkbox is checked. This is
			// enforced by processUpdateImageCheckedChange.
			btnUpdateProfile.setEnabled(false);
			btnUpdateProfile.setOnTouchListener(onUpdateImageTouched);

			// Listen for changes on the update profile checkbox
			CheckBox cbUpdateProfile = (CheckBox) ActivityHelper.findViewById(
					this, "cbUpdateProfile", R.id.cbUpdateProfile);
			cbUpdateProfile
					.setOnCheckedChangeListener(onUpdateProfileCheckedChange);
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"setValidateImageHandlers() caught exceptio "
							+ e.getMessage(), e);
			onException(e);
		}
	}

	/**
	 * Handler for update image key action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processUpdateImageTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processUpdateImageTouched() called ...");
		Boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pinpad.userActivity();
				pinpad.personalization.updateProfile();
				showPerxContinue(ActivityHelper.getStringID(this,
						R.string.perx_updateprofile_continue,
						"perx_updateprofile_continue"));
				retVal = true;
			} else 
				retVal = v.onTouchEvent(event);
		} catch (Exception e) {
			Log.e(LOG_TAG, "processUpdateImageTouched() caught exception " + e.getMessage());
			onException(e);
		}
		return retVal;
	}

	/**
	 * Event handler for update profile check box
	 */
	CompoundButton.OnCheckedChangeListener onUpdateProfileCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			processUpdateImageCheckedChange(buttonView, isChecked);
		}
	};

	/**
	 * Handler for update image check box change
	 * 
	 * @param isChecked current state of this check box
	 */
	void processUpdateImageCheckedChange(CompoundButton buttonView,
			boolean isChecked) {
		Log.d(LOG_TAG, "processUpdateImageCheckedChange() called ...");
		try {
			pinpad.userActivity();
			Button btnUpdateImage = (Button) ActivityHelper.findViewById(this,
					"btnPerxUpdateProfile", R.id.btnPerxUpdateProfile);
			btnUpdateImage.setEnabled(isChecked);
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"processUpdateImageCheckedChange() caught exception "
							+ e.getMessage());
			onException(e);
		}
	}

	/**
	 * Switch the visibility of all perx views to show that of the requested
	 * resource ID
	 * 
	 * @param id perx view resource ID
	 * 
	 * @throws Exception
	 */
	private void switchPerxView(int id) throws Exception {
		// Valid image
		if (id == ActivityHelper.getRuntimeID(this, R.id.llPerxValidImage,
				"llPerxValidImage")) {
			getAddNewUserView().setVisibility(View.INVISIBLE);
			getValidateImageView().setVisibility(View.INVISIBLE);
			getValidImageView().setVisibility(View.VISIBLE);
			getPerxContinueView().setVisibility(View.INVISIBLE);
		}
		// Continue
		else if (id == ActivityHelper.getRuntimeID(this, R.id.rlPerxContinue,
				"rlPerxContinue")) {
			getAddNewUserView().setVisibility(View.INVISIBLE);
			getValidateImageView().setVisibility(View.INVISIBLE);
			getValidImageView().setVisibility(View.INVISIBLE);
			getPerxContinueView().setVisibility(View.VISIBLE);
		} else
			throw new MethodNotSupportedException("switchPerxView to " + id);
	}

	/**
	 * Format the GUI transaction widgets to display the requested PERX
	 * transaction
	 * 
	 * @param t restful object holding transaction to be shown
	 * 
	 * @param dateView GUI test box to hold the date property
	 * 
	 * @param merchantView GUI text box to hold the merchant property
	 * 
	 * @param amountView GUI text box to hold the amount property
	 * 
	 * @throws Exception
	 */
	private void showTransaction(Transaction t, TextView dateView,
			TextView merchantView, TextView amountView) throws Exception {
		// Display date
		Date dt = restDate.parse(t.date);
		String dtShow = mmddyyyy.format(dt);
		dateView.setText(dtShow);
		// Display merchant
		merchantView.setText(t.merchant);
		// Display amount (given in cents)
		float amt = Float.parseFloat(t.amount);
		amt = (float) (amt / 100.0);
		String amtShow = String.format("$%.2f", amt);
		amountView.setText(amtShow);
	}

	/**
	 * Display a continue screen with the requested text resource ID
	 * 
	 * @param id resource ID of phrase to be displayed to user
	 */
	private void showPerxContinue(int id) {
		Log.d(LOG_TAG, "showPerxContinue() called ...");
		try {
			// Show the requested phrase
			TextView tv = (TextView) ActivityHelper.findViewById(this,
					"tvPerxContinue_text", R.id.tvPerxContinue_text);
			String str = getResources().getString(id);
			tv.setText(Html.fromHtml(str));

			// Assign the continue button as our standard BACK handler
			View btnContinue = (View) ActivityHelper.findViewById(this,
					"btnPerxContinue", R.id.btnPerxContinue);
			btnContinue.setOnTouchListener(onPerxBackTouched);

			// Display the continue view
			switchPerxView(ActivityHelper.getRuntimeID(this,
					R.id.rlPerxContinue, "rlPerxContinue"));
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"showInvalidImage() caught exception " + e.getMessage());
			onException(e);
		}
	}

	/**
	 * Displays the perx image validation screen
	 */
	private void showValidateImage() {
		Log.d(LOG_TAG, "showValidateImage(): IN");
		final int perxImageCount = 15;
		ImageView[] iv = null;
		try {
			// Create array to hold image objects
			iv = new ImageView[perxImageCount];
			iv[0] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage0", R.id.ivValidateImage0);
			iv[1] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage1", R.id.ivValidateImage1);
			iv[2] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage2", R.id.ivValidateImage2);
			iv[3] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage3", R.id.ivValidateImage3);
			iv[4] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage4", R.id.ivValidateImage4);
			iv[5] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage5", R.id.ivValidateImage5);
			iv[6] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage6", R.id.ivValidateImage6);
			iv[7] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage7", R.id.ivValidateImage7);
			iv[8] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage8", R.id.ivValidateImage8);
			iv[9] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage9", R.id.ivValidateImage9);
			iv[10] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage10", R.id.ivValidateImage10);
			iv[11] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage11", R.id.ivValidateImage11);
			iv[12] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage12", R.id.ivValidateImage12);
			iv[13] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage13", R.id.ivValidateImage13);
			iv[14] = (ImageView) ActivityHelper.findViewById(this,
					"ivValidateImage14", R.id.ivValidateImage14);

			// prepare Perx image array
			String[] perxImageFile = pinpad.personalization.getImageFiles();
			// Load the image file into each image view
			for (int i = 0; i < perxImageCount; i++) {
				Drawable drawable = Drawable
						.createFromPath(perxImageFile[i]);

				// Attach graphic file to proper image view
				if (drawable != null)
					iv[i].setImageDrawable(drawable);
			}
			setValidateImageHandlers();
			// Regions are measured from the current layout positions. If this runs before the
			// validate screen has ever been laid out, every rectangle can come back as zero.
			setButtonRegions(iv);
			makePerxVisible(ActivityHelper.getRuntimeID(this,
					R.id.llPerxValidateImage, "llPerxValidateImage"));
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"showValidateImage() caught exception " + e.getMessage(), e);
			onException(e);
		} finally {
			// Iterate through image collection, release each
			// image. Once that's done, release the array
			// object itself
			if (iv != null) {			
				// Only the local array slots are cleared. The views themselves are still held by
				// the layout.
				for (int i = 0; i < perxImageCount; i++)
					if (iv[i] != null)
						iv[i] = null;
			}
			iv = null;
			Log.d(LOG_TAG, "showValidateImage(): OUT");
		}
	}

	/**
	 * Set event handlers for widgets on the image validation screen
	 */
	private void setValidateImageHandlers() {
		try {
			Log.d(LOG_TAG, "setValidateImageHandlers(): IN");
			// Perx image set
			LinearLayout llImages = (LinearLayout) ActivityHelper.findViewById(
					this, "llPerxValidateImages", R.id.llPerxValidateImages);
			llImages.setOnTouchListener(onAnyImageTouched);

			// Perx reset button
			Button btnResetImage = (Button) ActivityHelper.findViewById(this,
					"btnPerxResetImage", R.id.btnPerxResetImage);
			// Reset works the same way: the button is enabled only while Forgot Image is checked.
			btnResetImage.setEnabled(false);
			btnResetImage.setOnTouchListener(onResetImageTouched);

			// Perx forgot image checkbox
			CheckBox cbResetImage = (CheckBox) ActivityHelper.findViewById(this,
					"cbForgotImage", R.id.cbForgotImage);
			cbResetImage.setOnCheckedChangeListener(onResetImageCheckedChange);
		} catch (Exception e) {
			Log.e(LOG_TAG, "setValidateImageHandlers() caught exception "
					+ e.getMessage(), e);
			onException(e);
		} finally {
			Log.d(LOG_TAG, "setValidateImageHandlers(): OUT");
		}
	}

	/**
	 * Handler for Reset check box change
	 * 
	 * @param isChecked current state of this check box
	 */
	void processResetImageCheckedChange(CompoundButton buttonView,
			boolean isChecked) {
		Log.d(LOG_TAG, "processResetImageCheckedChange() called ...");
		try {
			pinpad.userActivity();
			Button btnResetImage = (Button) ActivityHelper.findViewById(this,
					"btnPerxResetImage", R.id.btnPerxResetImage);
			btnResetImage.setEnabled(isChecked);
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"processResetImageCheckedChange() caught exception "
							+ e.getMessage());
			onException(e);
		}
	}

	/**
	 * Event handler for Reset check box on GUI
	 */
	CompoundButton.OnCheckedChangeListener onResetImageCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			processResetImageCheckedChange(buttonView, isChecked);
		}
	};

	/**
	 * Event handler for press on Reset button
	 */
	View.OnTouchListener onResetImageTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processResetImageTouched(v, event);
		}
	};

	/**
	 * Handler for reset image key action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processResetImageTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "processResetImageTouched() called ...");
		Boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pinpad.userActivity();
				pinpad.personalization.resetProfile();
				showPerxContinue(ActivityHelper.getStringID(this,
						R.string.perx_resetprofile_continue,
						"perx_resetprofile_continue"));
				retVal = true;
			} else 
					retVal = v.onTouchEvent(event);			
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"processResetImageTouched() caught exception "
							+ e.getMessage());
			onException(e);
		}
		return retVal;
	}

	/**
	 * Event handler for press on validate image button
	 */
	View.OnTouchListener onAnyImageTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processAnyImageTouched(v, event);
		}
	};

	private boolean processAnyImageTouched(View v, MotionEvent event) {
		Log.d(LOG_TAG, "llPerxValidateImages.onTouch() called ... ");
		Boolean retVal = false;
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pinpad.userActivity();
				CheckBox cb = (CheckBox) ActivityHelper.findViewById(this,
						"cbForgotImage", R.id.cbForgotImage);
				// With Forgot Image checked, a touch on the image grid requests a profile update
				// instead of a validation. The coordinates are relative to llPerxValidateImages.
				if (cb.isChecked()) {
					// Tell the personalization service to update profile
					pinpad.personalization.updateProfile();
				} else {
					// Tell the personalization service to validate image
					pinpad.personalization.validateImage((int) event.getX(),
							(int) event.getY());
				}
				// Set the submit progress dialog
				showProgressDialog(ActivityHelper.getStringID(this,
						R.string.progress_submit_Title, "progress_submit_Title"), null);

				retVal = true;
			} else 
				retVal = v.onTouchEvent(event);			
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"processAnyImageTouched() caught exception "
							+ e.getMessage(), e);
			onException(e);
		}
		return retVal;
	}

	/*
	 * Caclulate and set the touch regions for each of the perx image view
	 * objects
	 * 
	 * @param ivs array of perx image view objects
	 */
	private void setButtonRegions(ImageView[] ivs) {
		// Collection of button left/top/right/bottom coordinates
		Buttons buttons = new Buttons();

		// Define LinearLayout parent for each row in image collection
		LinearLayout[] rowParent = new LinearLayout[3];
		try {
			// Get references to the three rows that make up the image
			// collection
			rowParent[0] = (LinearLayout) ActivityHelper.findViewById(this,
					"llValidateImagesRow1", R.id.llValidateImagesRow1);
			rowParent[1] = (LinearLayout) ActivityHelper.findViewById(this,
					"llValidateImagesRow2", R.id.llValidateImagesRow2);
			rowParent[2] = (LinearLayout) ActivityHelper.findViewById(this,
					"llValidateImagesRow3", R.id.llValidateImagesRow3);
			// Iterate through the three rows
			int ivIdx = 0;
			// This loop assumes three rows of five cells, and that every cell is a LinearLayout.
			// The result is fifteen regions added in row order, so region n matches ivs[n] and
			// image file n. If the layout has fewer children, a cast fails or a null value is
			// used, and the whole set of regions is dropped in the catch.
			for (int row = 0; row < 3; row++) {
				// Reference current row to a local handle
				LinearLayout llRow = rowParent[row];
				// Get coordinates of top/left screen corner of current row
				int rowTop = llRow.getTop();
				int rowLeft = llRow.getLeft();
				// Iterate through each of the columns in row
				for (int col = 0; col < 5; col++) {
					LinearLayout llCol = (LinearLayout) llRow.getChildAt(col);
					int colTop = llCol.getTop();
					int colLeft = llCol.getLeft();
					ImageView iv = ivs[ivIdx];
					int ivTop = iv.getTop();
					int ivLeft = iv.getLeft();
					// The three offsets are added up: row within its parent, column cell within
					// the row, then image within the cell. This gives one rectangle per image in
					// the frame of the row parent. Example: row top 100, cell top 4 and image top
					// 2 give bTop 106.
					int bTop = rowTop + colTop + ivTop;
					int bLeft = rowLeft + colLeft + ivLeft;
					int bRight = bLeft + iv.getWidth();
					int bBottom = bTop + iv.getHeight();
					// Add calculated XY coordinates to our RESTful collection
					com.dalnorex.mobile.android.pinpad.rest.Button b = new com.dalnorex.mobile.android.pinpad.rest.Button();
					b.left = String.format("%d", bLeft);
					b.top = String.format("%d", bTop);
					b.right = String.format("%d", bRight);
					b.bottom = String.format("%d", bBottom);
					buttons.add(b);
					ivIdx++;
				}
			}
			// Pass the touch regions to the personalization module
			pinpad.personalization.setButtonRegions(buttons);
		} catch (Exception e) {
			Log.e(LOG_TAG, "setButtonRegions(ImageView[] caught exception "
					+ e.getMessage(), e);
			onException(e);
		} finally {
			// Release LinearLayout objects
			for (int i = 0; i < 3; i++)
				rowParent[i] = null;
			rowParent = null;
		}
	}

	/**
	 * Display the screen to ask user for email resgistration
	 */
	private void showAddNewUser() {
		Log.d(LOG_TAG, "showAddNewUser() is called ...");
		try {
			View btnSubmit = (View) ActivityHelper.findViewById(this,
					"btnPerxSubmitEmail", R.id.btnPerxSubmitEmail);
			btnSubmit.setOnTouchListener(onPerxSubmitEmailTouched);
			makePerxVisible(ActivityHelper.getRuntimeID(this,
					R.id.rlPerxAddNewUser, "rlPerxAddNewUser"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "showAddNewUser() caught exception " + e.getMessage());
			onException(e);
		}
	}

	/**
	 * Listener for when a touch has been pressed on the email submit button
	 */
	View.OnTouchListener onPerxSubmitEmailTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(LOG_TAG, "btnPerxSubmitEmail touched ...");
			boolean retVal = false;
			if (event.getAction() != MotionEvent.ACTION_DOWN)
				retVal = v.onTouchEvent(event);
			else 
				return processPerxSubmitEmailTouched(v, event);			
			return retVal;
		}
	};

	/**
	 * Handler for email submit key action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processPerxSubmitEmailTouched(View v, MotionEvent event) {				
		try {
			// Reset our pinpad timer
			pinpad.userActivity();
			// Obtain the entered email address
			TextView tv = (TextView) ActivityHelper.findViewById(this,
					"etPerxEmail", R.id.etPerxEmail);
			String strEmail = tv.getText().toString();
			// If nothing was entered, then ignore this click
			if (strEmail == null || strEmail.length() == 0)
				return true;
			else {
				// Prompt the user to confirm the entered email
				// address
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Please confirm email address")
						.setIcon(ActivityHelper.getDrawableID(this,
								R.drawable.dalnorex_pinpad_animation,
								"pinpad_icon"))
						.setMessage(strEmail)
						.setCancelable(false)
						.setPositiveButton("yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Close the confirmation dialog

										dialog.dismiss();
										processPerxSubmitEmailConfirmed();
									}
								})
						.setNegativeButton("no",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
			Log
					.e(LOG_TAG,
							"processPerxSubmitEmailTouched() caught exception "
									+ e.getMessage());
			onException(e);
		}
		return true;
	}

	/*
	 * Handler for when perx email submit is confirmed by the user
	 */
	private void processPerxSubmitEmailConfirmed() {
		Log.d(LOG_TAG, "processPerxSubmitEmailConfirmed() ...");
		// Reset the pinpad timer
		pinpad.userActivity();
		try {
			// Get the email address entered by the user
			TextView tv = (TextView) ActivityHelper.findViewById(this,
					"etPerxEmail", R.id.etPerxEmail);
			// The address is read again when confirmation happens. Any edit made while the dialog
			// was open would be the one submitted.
			String strEmail = tv.getText().toString();
			// Tell the personalization service to add a new perx user
			pinpad.personalization.addNewUser(strEmail);
			// Show the continue screen
			showPerxContinue(ActivityHelper.getStringID(this,
					R.string.perx_submitemail_continue,
					"perx_submitemail_continue"));
		} catch (Exception e) {
			Log.e(LOG_TAG,
					"processPerxSubmitEmailConfirmed() caught exception "
							+ e.getMessage());
			onException(e);
		}
	}

	/**
	 * Listener for when clear pin button is pressed
	 */
	private View.OnTouchListener onClearPinpadTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processClearPinpadTouched(v, event);
		}
	};

	/**
	 * Handler for clear pin key action
	 * 
	 * @param v the View object that received the whole form touch event
	 * 
	 * @param event the XY location of the touch event
	 * 
	 * @return true if we're done processing this event, otherwise false
	 */
	private boolean processClearPinpadTouched(View v, MotionEvent event) {		
		boolean retVal = true;
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			retVal = v.onTouchEvent(event);		
		else {
			// Ignore this touch while the animation is running
			if (runAnimation)
				return true;

			Log.d(LOG_TAG, "processClearPinpadTouched(): IN");
			try {
				// Reset the pin entered counter to indicate no characters have
				// been entered
				pinpad.entryCount = 0;
				// Display the enter pin prompt
				Resources res = getResources();
				tvEnterPin.setText(res.getString(ActivityHelper.getStringID(
						this, R.string.EnterPin, "EnterPin")));
				// Disable the submit button
				tvSubmit.setTextColor(res.getColor(ActivityHelper.getColorID(
						this, R.xml.dalnorex_pinpad_config,
						"pinpad_digit_disabled")));
				tvSubmit.setBackgroundDrawable(res
						.getDrawable(ActivityHelper.getDrawableID(this,
								com.torbetia.android.mtapp.R.drawable.acc_layout_rounded_crnrs, "button")));
				// Disable the clear pin button
				btnClearPin.setEnabled(false);
				// Start the animation
				runAnimation = true;
				// The animation hides the digit grid until a relabel message (1 to 3) arrives.
				// That message sets runAnimation back to false.
				togglePinpadAnimation();
				// Tell the pinpad to clear the currently entered pin
				pinpad.onClearPinpackage();
				// Pinpad has been used. Reset the timer
				pinpad.userActivity();
				retVal = true;
			} catch (Exception e) {
				Log.e(LOG_TAG, "processClearPinpadTouched() caught excpetion " + e.getMessage(), e);
				retVal = false;
				onException(e);
			} finally {
				Log.d(LOG_TAG, "processClearPinpadTouched(): OUT");
			}
		}
		return retVal;
	}

	/*
	 * Switches the display between the animation and the buttons
	 * according to the animation request
	 */
	void togglePinpadAnimation() {
		// If animation is requested, hide the buttons, if currently
		// displayed and activate the animation
		if (runAnimation) {
			// The visibility is switched only when it changes, so repeated calls are cheap. The
			// animation view and the button grid are kept mutually exclusive: exactly one of them
			// is visible.
			if (ivPinpadAnimation.getVisibility() == View.INVISIBLE) {
				ivPinpadAnimation.setVisibility(View.VISIBLE);
				llButtons.setVisibility(View.INVISIBLE);
			}
			// isRunning is checked so that start and stop are not issued again on an animation
			// already in that state.
			if (!adPinpadAnimation.isRunning())
				adPinpadAnimation.start();
		}
		// Otherwise, animation is not requested. In this case,
		// display the buttons, if needed, and make sure the
		// animation is no longer active
		else {
			if (ivPinpadAnimation.getVisibility() == View.VISIBLE) {
				ivPinpadAnimation.setVisibility(View.INVISIBLE);
				llButtons.setVisibility(View.VISIBLE);
			}
			if (adPinpadAnimation.isRunning())
				adPinpadAnimation.stop();
		}
	}

	/**
	 * Listener for when progress dialog cancel is requested by the user
	 */
	DialogInterface.OnClickListener onProgressCancelBtnListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Log.d(LOG_TAG, "onProgressCancelBtnListener() called...");
			pinpad.onCancelSplash();
		}
	};

	/**
	 * Listener for when progress dialog cancel is requested automatically, not
	 * by button
	 */
	DialogInterface.OnCancelListener onProgressCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			Log.d(LOG_TAG, "onProgressCancelListener(): IN");
			// The progressDialog check skips the cancel call once hideProgressDialog has cleared
			// the reference.
			if (progressDialog != null)
				pinpad.onCancelSplash();
		}
	};

	/**
	 * Listener for when the cancel button is hit on the splash continue
	 * progress dialog
	 */
	DialogInterface.OnClickListener onSplashContinueCancelBtnListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Log.d(LOG_TAG, "onSplashContinueBtnCancelListener(): IN");
			pinpad.onCancelSplashContinue();
		}
	};

	/**
	 * Listener for when progress dialog cancel is requested automatically, not
	 * by button
	 */
	DialogInterface.OnCancelListener onSplashContinueCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			Log.d(LOG_TAG, "onSplashContinueCancelListener(): IN");
			if (progressDialog != null)
				pinpad.onCancelSplashContinue();
		}
	};

	private void showProgressDialog() throws Exception {
		Log.d(LOG_TAG, "showProgressDialog() is called ...");
		// The splash progress dialog is skipped entirely when the merchant splash is configured
		// off.
		if (!PinpadConfig.skipMerchantSplash) {
			Log.d(LOG_TAG, "Showing progress dialog ...");
			showProgressDialog(ActivityHelper.getStringID(this,
					R.string.progress_splash_Title, "progress_splash_Title"),
					null, onProgressCancelListener);
		}
	}

	private void showProgressDialog(int titleId, DialogInterface.OnClickListener cancelBtnHandler, DialogInterface.OnCancelListener onCancelListener) throws Exception  {
		// Each call replaces the field, so the reference to any dialog already showing is lost and
		// hideProgressDialog can no longer close it. Callers guard with a progressDialog null
		// check where that matters.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(titleId);
		progressDialog.setIcon(ActivityHelper.getDrawableID(this,
				R.drawable.dalnorex_pinpad_animation, "pinpad_icon"));
		String message = getResources().getString(
				ActivityHelper.getStringID(this, R.string.progress_Message, "progress_Message"));
		progressDialog.setMessage(message);
		if (cancelBtnHandler			!= null) {
			String cancel = getResources().getString(
					ActivityHelper.getStringID(this, R.string.progress_Cancel, "progress_Cancel"));
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancel, cancelBtnHandler);
		}
		if (onCancelListener != null)
			progressDialog.setOnCancelListener(onCancelListener);
		progressDialog.show();		
	}

	private void showProgressDialog(int titleId, DialogInterface.OnClickListener cancelBtnHandler) throws Exception {
		showProgressDialog(titleId, cancelBtnHandler, null);
	}

	/**
	 * Hide the progress dialog if it's up
	 */
	public void hideProgressDialog() {
		// The dialog is dismissed and the reference is cleared only if it is showing. A dialog
		// that was created but is no longer showing keeps its reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Initialize parameters
	 * 
	 * @param savedInstanceState current instance state values
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		self = this;
		Log.d(LOG_TAG, "onCreate(): IN");
		super.onCreate(savedInstanceState);
		try {
			// Load the local configuration data
			// Define the cache directory as the Pinpad data directory
			PinpadConfig.setDataDirectory(getCacheDir().getAbsolutePath());
			// Load the Pinpad configuration data from XML resource file
			int xmlID = ActivityHelper.getXmlID(this,
					com.torbetia.android.mtapp.R.anim.card_editor_details_in, "pinpad_config");
			PinpadConfig.load(getResources().getXml(xmlID));
			// Extract Pinpad data sent to this activity by parent
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Assign the pinpad Base URI as passed in by the parent object
				PinpadConfig.setRestServiceBaseUri(extras
						.getString("pinpadGUID"));

				Log.d(LOG_TAG, PinpadConfig.toLogString());
				String logStr = "pinpadExponent:"
						+ extras.getString("pinpadExponent") + "\n"
						+ "pinpadModulus:"
						+ extras.getString("pinpadModulus") + "\n"
						+ "pinpadGUID:"
						+ extras.getString("pinpadGUID") + "\n"
						+ "pinpadPanLast4:"
						+ extras.getString("pinpadPanLast4") + "\n"
						+ "pinpadPanLength:"
						+ extras.getString("pinpadPanLength") + "\n";

				Log.d(LOG_TAG, logStr);
				// Create the Pinpad object
				pinpad = new Pinpad(this, extras);								
				pinpad.initialize();
				// Set our networks drawable switcher to our pinpad configuration
				// values
				dsNetworks = new DalnorexDrawableSwitcher();
				dsNetworks.setDuration(PinpadConfig.networkAnimationDuration);
				dsNetworks.setOneShut(false);
				// Attach drawable switch object to main handler for callback
				dsNetworks.setHandler(pinpadMessageHandler, 12);
				// requestWindowFeature must come before setContentView. Calling it afterwards
				// throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				int layoutID = ActivityHelper.getLayoutID(this,
						com.torbetia.android.mtapp.R.layout.about_us, "pinpad_portrait");
				setContentView(layoutID);				
				// onCreate.layout.splashscreen
				llSplash_Middle = (LinearLayout) ActivityHelper.findViewById(this,
						"llSplash_Middle", R.id.llSplash_Middle);				
				tvSplash_MerchantText = (TextView) ActivityHelper.findViewById(this,
						"tvSplash_MerchantText", R.id.tvSplash_MerchantText);
				btnSplash_Cancel = (TextView) ActivityHelper.findViewById(this,
						"btnSplash_Cancel", com.torbetia.android.mtapp.R.color.nav_btn_primary_selector_color);
				btnSplash_Cancel.setOnTouchListener(onSplashCancelTouched);
				btnSplash_Continue = (TextView) ActivityHelper.findViewById(this,
						"btnSplash_Continue", R.id.btnSplash_Continue);
				btnSplash_Continue.setOnTouchListener(onSplashContinueTouched);
				btnSplash_Customize = (TextView) ActivityHelper.findViewById(this,
						"btnSplash_Customize", R.id.btnSplash_Customize);
				btnSplash_Customize.setOnTouchListener(onSplashCustomizeTouched);

				// onCreate.layout.perx
				btnPerx_Back = (TextView) ActivityHelper.findViewById(this,
						"btnPerx_Back", R.id.btnPerx_Back);
				btnPerx_Back.setOnTouchListener(onPerxBackTouched);

				llPinpad = (LinearLayout) ActivityHelper.findViewById(this,
						"llPinpad", R.color.dalnorex_pinpad_digit_disabled);
				llSplash = (LinearLayout) ActivityHelper.findViewById(this,
						"llSplash", com.torbetia.android.mtapp.R.color.btn_blue_selector_color);
				llPerx = (LinearLayout) ActivityHelper.findViewById(this,
						"llPerx", R.id.llPerx);
				llCard = (LinearLayout) ActivityHelper.findViewById(this,
						"llCard", com.torbetia.android.mtapp.R.color.red);
				llNetworks = (LinearLayout) ActivityHelper.findViewById(this,
						"llNetworks", R.color.dalnorex_pinpad_splash_enabled);
				llButtons = (LinearLayout) ActivityHelper.findViewById(this,
						"llButtons", com.torbetia.android.mtapp.R.color.btn_gray_tapped);
				llButtons.setOnTouchListener(onAnyDigitTouched);
				// References widgets on GUI
				tvBtn[0] = (TextView) ActivityHelper.findViewById(this, "btn0",
						com.torbetia.android.mtapp.R.color.btn_blue_disabled);
				tvBtn[1] = (TextView) ActivityHelper.findViewById(this, "btn1",
						com.torbetia.android.mtapp.R.color.btn_blue_tapped);
				tvBtn[2] = (TextView) ActivityHelper.findViewById(this, "btn2",
						com.torbetia.android.mtapp.R.color.background_generic_color);
				tvBtn[3] = (TextView) ActivityHelper.findViewById(this, "btn3",
						com.torbetia.android.mtapp.R.color.text_body_color);
				tvBtn[4] = (TextView) ActivityHelper.findViewById(this, "btn4",
						com.torbetia.android.mtapp.R.color.text_header_color);
				tvBtn[5] = (TextView) ActivityHelper.findViewById(this, "btn5",
						com.torbetia.android.mtapp.R.color.menu_text_color);
				tvBtn[6] = (TextView) ActivityHelper.findViewById(this, "btn6",
						com.torbetia.android.mtapp.R.color.text_disabled_color);
				tvBtn[7] = (TextView) ActivityHelper.findViewById(this, "btn7",
						com.torbetia.android.mtapp.R.color.text_active_color);
				tvBtn[8] = (TextView) ActivityHelper.findViewById(this, "btn8",
						com.torbetia.android.mtapp.R.color.background_input_field_color);
				tvBtn[9] = (TextView) ActivityHelper.findViewById(this, "btn9",
						com.torbetia.android.mtapp.R.color.text_alert_color);
				// Measured here, before the first layout pass, the views usually report zero
				// bounds. onWindowFocusChanged computes the regions again once the window is
				// shown.
				setButtonRegions();
				// The pinpad is started before the remaining controls below are looked up. Any
				// callback that arrives early must not rely on tvSubmit, tvEnterPin or tvCardNo
				// yet.
				pinpad.initiate();
				tvCancel = (TextView) ActivityHelper.findViewById(this,
						"btnCancel", com.torbetia.android.mtapp.R.color.text_input_field_hint_color);
				tvSubmit = (TextView) ActivityHelper.findViewById(this,
						"btnSubmit",
						com.torbetia.android.mtapp.R.color.rounded_crners_grey_backGround_color);
				btnClearPin = (TextView) ActivityHelper.findViewById(this,
						"btnClearPin", com.torbetia.android.mtapp.R.color.btn_nav_primary_tapped);
				tvEnterPin = (TextView) ActivityHelper.findViewById(this,
						"tvEnterPin", com.torbetia.android.mtapp.R.color.btn_nav_primary_enabled);
				ivHelp = (ImageView) ActivityHelper.findViewById(this, "ivHelp",
						com.torbetia.android.mtapp.R.color.btn_nav_secondary_tapped);
				tvCardNo = (TextView) ActivityHelper.findViewById(this,
						"tvCardNo", com.torbetia.android.mtapp.R.color.profile_static_data_color);
				ivNetworks = (ImageView) ActivityHelper.findViewById(this,
						"ivNetwork", com.torbetia.android.mtapp.R.color.text_footer_color);
				tvCancel.setOnTouchListener(onCancelTouched);
				tvSubmit.setOnTouchListener(onSubmitTouched);
				btnClearPin.setOnTouchListener(onClearPinpadTouched);
				ivHelp.setOnTouchListener(onHelpTouched);
				ivPinpadAnimation = (ImageView) ActivityHelper.findViewById(
						this, "ivPinpadAnimation", com.torbetia.android.mtapp.R.color.btn_gray_disabled);
				ivPinpadAnimation.setBackgroundResource(ActivityHelper
						.getDrawableID(this, R.drawable.dalnorex_local_wu_yes,
								"pinpad_animation"));
				adPinpadAnimation = (AnimationDrawable) ivPinpadAnimation
						.getBackground();
				// Show the progress dialog
				showProgressDialog();
				// Tell the personalization service to initiate
				pinpad.personalization.initiate();
			} else {
				// With no extras, result code 4 is set first. The thrown exception then reaches
				// onException while pinpad is still null. That path calls setResult(3), which
				// replaces the 4 before finish.
				Log.e(LOG_TAG, "Missing extras");
				setResult(4);
				throw new Exception("Missing extras"); 
			}
		} catch (Throwable t) {
			// Throwable is caught so that errors as well as exceptions end in onException. Without
			// this, a failure here would leave a half-built activity on screen.
			Log.e(LOG_TAG, "Caught Throwable", t);			
			onException(t);
		} finally {
			Log.d(LOG_TAG, "onCreate(): OUT");
		}
	}

	private void onException(Throwable t) {
		// Once the pinpad exists it owns error handling. Before that, the activity ends itself
		// with result code 3.
		if (pinpad != null)
			pinpad.onException(t);
		else {
			setResult(3);
			finish();
		}
	}

	@Override
	public void finish() {		
		// ActivityHelper state is disposed before the activity finishes. After this, lookups that
		// go through ActivityHelper should not be used.
		ActivityHelper.dispose();
		self = null;		
		super.finish();
	}

	/**
	 * Single and only entry point for processing all messages intended for
	 * PinpadActivity
	 */
	Handler pinpadMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(LOG_TAG, "pinpadMessageHandler called to process message " + msg.what);			
			// Ignore all messages while the pinpad is shutting down
			if (pinpad.isShuttingDown()) {
				Log.d(LOG_TAG, "pinpad is shutting down. Doing nothing.");
				return;
			}
			try {
				// Process instruction sent this activity
				switch (msg.what) {
				// Cases 1 to 3 all relabel the digits and stop the busy animation, which brings
				// the buttons back. They differ only in the order of the timer reset.
				case 1:
					showDigits();
					pinpad.userActivity();
					runAnimation = false;
					togglePinpadAnimation();
					break;

				case 2:
					showDigits();
					runAnimation = false;
					togglePinpadAnimation();
					// Pinpad has been used. Reset the timer
					pinpad.userActivity();
					break;

				case 3:
					showDigits();
					runAnimation = false;
					togglePinpadAnimation();
					// Pinpad has been used. Reset the timer
					pinpad.userActivity();
					break;

				case 10:
					hideProgressDialog();
					pinpad.userActivity();
					break;

				// This runs after the pinpad has fetched the bank, network and style assets. Each
				// asset is optional: a null card image or style file is skipped. The progress
				// dialog is hidden at the end whatever the outcome.
				case 11: {
					// Set the card image
					String imageFile = pinpad.getBankImageBytes();										
					if (imageFile != null) {
						Drawable imDraw = Drawable
						.createFromPath(imageFile);
						llCard.setBackgroundDrawable(imDraw);							
					}
					// Set networks routed
					List<String> fileBytes = pinpad.getNetworksImageBytes();
					// Start the networks drawable switch if there are networks
					if (fileBytes != null && fileBytes.size() > 0)
						dsNetworks.start();
					// Append each network image to the drawable switch
					if (fileBytes != null)
						for (String drawableFile : fileBytes)
							dsNetworks.addDrawable(drawableFile);
					// Set the display color for the card number
					String cssFile = pinpad.getPinpadStyleBytes();
					if (cssFile != null) 
						applyPinpadCssFile(cssFile);
					// Hide the progress dialog
					hideProgressDialog();
				}
				break;

				case 12: {
					// Animate the network routed drawable - one at a time
					ivNetworks.setImageDrawable(dsNetworks.getCurrentDrawable());
				}
				break;

				case 20:
					showPerxContinue(ActivityHelper.getStringID(self,
							R.string.perx_not_available, "perx_not_available"));
					break;

				case 21:
					showPerxContinue(ActivityHelper.getStringID(self,
							R.string.perx_not_available, "perx_not_available"));
					break;

				// Outcome of personalization initiate: enrolled users get image validation, new
				// users get email enrolment, and otherwise the not-available notice is shown. The
				// splash progress dialog is cleared in every branch.
				case 22: {
					// If PERX is ready for GUI display, then show it,
					// otherwise tell the user PERX is not available
					if (pinpad.personalization.getAvailable()) {
						// Check to see if user has already enrolled. If so,
						// then ask the user to validate image. Otherwise
						// prompt to
						// add the user
						if(pinpad.personalization.enrolled()) {
							showValidateImage();
						}
						else {							
							showAddNewUser();
						}
					} else {
						showPerxContinue(ActivityHelper.getStringID(self,
								R.string.perx_not_available, "perx_not_available"));
					}
					// Clear off the splash screen progression dialog, once
					// we've found out if PERX has come ready
					hideProgressDialog();
				}
				break;

				case 23:
					// Result of an image check. A valid image shows the phrase and recent
					// transactions. Any other result shows the incorrect-image continue screen.
					if (pinpad.personalization.validImage())
						showValidImage();
					else 
						showPerxContinue(ActivityHelper.getStringID(self,
								R.string.perx_incorrect_image_continue,
								"perx_incorrect_image_continue"));
					hideProgressDialog();
					break;
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "pinpadMessageHandler() caught exception " + e.getMessage(), e);
				self.onException(e);
			}
		}
	};

	/**
	 * Listen for touches to the perx update image button
	 */
	View.OnTouchListener onUpdateImageTouched = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return processUpdateImageTouched(v, event);
		}
	};

	/**
	 * Stops the network animation, the progress dialog and the pinpad
	 * animation while the activity is paused
	 */
	@Override
	protected void onPause() {
		Log.d(LOG_TAG, "onPause() is called ...");
		super.onPause();
		// self is cleared while paused and set again in onResume. Handler cases that use self must
		// therefore not run between pause and resume. The shutdown check above does not cover that
		// gap.
		self = null;
		// dsNetworks and adPinpadAnimation are only created on the full onCreate path. A pause
		// after an early onCreate failure dereferences null here.
		dsNetworks.stop();
		hideProgressDialog();
		if (adPinpadAnimation.isRunning()) {
			adPinpadAnimation.stop();
			// runAnimation is cleared only if the animation was running. If it was set but not yet
			// started, onResume will show the animation view again.
			runAnimation = false;
		}
	}

	/**
	 * We've gotten a onResume(). Now it is safe to continue work.
	 */
	@Override
	protected void onResume() {
		self = this;
		Log.d(LOG_TAG, "onResume() called ...");
		super.onResume();
		/*
		 * If onResume occurs while we're animating, then make sure the
		 * animation is displayed
		 */
		if (ivPinpadAnimation != null && llButtons != null && runAnimation) {
			ivPinpadAnimation.setVisibility(View.VISIBLE);
			llButtons.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Invoked when the window gains/looses focus. The layout positions of the
	 * pinpad buttons are only known once the window is shown, so the button
	 * regions are calculated the first time the window gains focus.
	 * 
	 * @param hasFocus true if the window has gained focus, false
	 *        otherwise
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(LOG_TAG, "onWindowFocusChanged(): called with hasFocus="
				+ hasFocus);
		super.onWindowFocusChanged(hasFocus);
		// This block runs only once per activity instance, because skeepFocus is set before the
		// work starts. Later focus changes, such as a dialog closing, do not recompute the regions
		// or restart the animation. This holds even if the work below throws.
		if (hasFocus && !skeepFocus) {
			skeepFocus = true;
			try {
				// Set the touch points for each of the ten user buttons
				setButtonRegions();
				// Start the animation and display the PAN
				runAnimation = true;
				togglePinpadAnimation();
				tvCardNo.setText(pinpad.getCardNo());
			} catch (Exception e) {
				Log.e(LOG_TAG, "onWindowFocusChanged caught exception " + e.getMessage(), e);
				setResult(3);
				finish();
			} finally {
				Log.d(LOG_TAG, "onWindowFocusChanged(): OUT");
			}
		}
	}

	private boolean skeepFocus = false;

	/**
	 * Logs the configuration change and passes it on
	 * 
	 * @param newConfig the new configuration
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(LOG_TAG, "onConfigurationChanged is called");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Load the "digits" that correspond to the user buttons on the pinpad,
	 * according to the layout that indicates their position
	 */
	private void showDigits() {
		// Split the layout so we can process each individual and separate
		// button digit
		String[] lbl = pinpad.getLayout().split(",");
		// Iterate through the buttons and present the corresponding digits as
		// text
		for (int i = 0; i < 10; i++)
			tvBtn[i].setText(lbl[i]);
	}

	/**
	 * Calculate the top-left and bottom-right coordinates for each of the
	 * pinpad digits 0-9
	 */
	private void setButtonRegions() throws Exception {
		// Create the Buttons collection to hold coordinates of user pinpad
		// buttons.
		// This collection will be supplied to the pinpad object.
		Buttons buttons = new Buttons();
		// Iterate through each of the button controls and do the following:
		// 1. Find the absolute top and left coordinate for each button by
		// 2. Then calculate the absolute right and bottom coordinates and
		// 3. Finally, capture the calculated coordinates as strings and
		// 4. Add those coordinates to the buttons collection for eventual RESTful use
		// Do this for each of the ten buttons on the GUI
		for (TextView tv : tvBtn) {
			// Each digit view's bounds are taken relative to its parent's position only. The sum
			// is the button's position inside the layout that holds the parents, not a screen
			// position. The pinpad side must compare touches in that same frame.
			LinearLayout parent = (LinearLayout) tv.getParent();
			// Get buttons parent relative to top-left of screen
			int pTop = parent.getTop();
			int pLeft = parent.getLeft();
			// Add buttons left and top relative to its parent
			// This will give absolute top/left for the button on the screen
			int bLeft = pLeft + tv.getLeft();
			// The same sum applies vertically. The button's top inside its parent is added to the
			// parent's top.
			int bTop = pTop + tv.getTop();
			// Find the absolute bottom/right from the top/left
			int bRight = bLeft + tv.getWidth();
			int bBottom = bTop + tv.getHeight();
			// Add calculated XY coordinates to our RESTful collection
			com.dalnorex.mobile.android.pinpad.rest.Button b = new com.dalnorex.mobile.android.pinpad.rest.Button();
			// Coordinates are sent as decimal strings because the Button fields are strings. They
			// are formatted with %d, so the values are whole pixels with no fraction.
			b.left = String.format("%d", bLeft);
			b.top = String.format("%d", bTop);
			b.right = String.format("%d", bRight);
			b.bottom = String.format("%d", bBottom);
			buttons.add(b);
		}
		// Pass the button regions to the pinpad
		pinpad.setButtonRegions(buttons);
	}
}
