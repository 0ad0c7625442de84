/*
 * Builds a dialog from a script element and shows it in the activity when the task runs, passing
 * the input stream on unchanged.
 */
package com.wu.msgprocessor;

import android.app.Activity;

import com.wu.uic.elements.UIDialog;

import java.io.InputStream;

public class DialogTask extends MessageTask {

	UIDialog dlg_;
	
	public DialogTask(Activity context) {
		super(context);
	}

	@Override
	public boolean initWithScript(Object script) {
		dlg_ = UIDialog.CreateDialogFromScript(script);
		return(false);
	}

	@Override
	public InputStream run(InputStream is) {
		dlg_.showInContext(context_);
		return is;
	}

}
