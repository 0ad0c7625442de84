/*
 * The callback that the root Form notifies when it is dismissed.
 */
package com.wu.uic.elements;

public interface IFormActionListener {
	public void onDismissWithAction();
}
