package com.wu.ui;

import android.content.DialogInterface;

/**
 * Callback for a dialog with two buttons; each method receives the dialog and the id of the button
 * pressed.
 */
public interface DialogCallBack {
	/**
	 * Handles left button click event.
	 * 
	 * @param dialog
	 *            The dialog interface
	 * @param id
	 *            The button id
	 */
	public void onLeftButtonClicked(DialogInterface dialog, int id);

	/**
	 * Handles right button click event.
	 * 
	 * @param dialog
	 *            The dialog interface
	 * @param id
	 *            The button id
	 */
	public void onRightButtonClicked(DialogInterface dialog, int id);

}
