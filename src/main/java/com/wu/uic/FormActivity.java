package com.wu.uic;

import android.os.Bundle;
import android.view.KeyEvent;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.ui.BaseActivity;
import com.wu.uic.elements.Form;

/**
 * this activity is used to load a form.
 * FormActivity is used to implement UI dialog on phones where activities are used to
 * show dialogs. the current Activity is transitioned, then the new activity is transitioned on top of it
 */
public class FormActivity extends BaseActivity 
{   
	/**
	 * Only one form at a time: setForm must be called before the activity starts, and a later call
	 * replaces the form any live instance still points at.
	 */
	private static Form form_;
	
	public static void setForm(Form frm) {
		form_  = frm;
	}
    @Override
    protected void localize(){}
	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}
    
    public void close() {
		finish();
		FormAnimHelper.overridePendingTransition(this, R.anim.form_hold, R.anim.form_exit);
	}
    /** Called when the activity is first created. */
    @Override    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no form set the activity shows no content but still plays the enter transition.
        if( form_ != null ) {
        	form_.activity = this;
        	setContentView(form_.getFormView(this));
        }
        FormAnimHelper.overridePendingTransition(this, R.anim.form_enter, R.anim.form_hold);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Closing from the form side calls close() again via form_.activity; the form clears that
    	// field after the first call, so a second finish is skipped. A configuration change
    	// recreates the activity on the same form, so the form is not dismissed then.
    	if( form_ != null && !isChangingConfigurations() ) {
    		form_.onDismissWithAction();
    		
    	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean retValue = true;
	        // Only the first back press closes; auto-repeats fall through to the base handler.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	        	close();
	        }
	        else {
	        	retValue = super.onKeyDown(keyCode, event);
	        }

	        return retValue;
	}
    
}
