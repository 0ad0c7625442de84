/*
 * Abstract listener with a single completion callback, onComplete.
 */
package com.wu.msgprocessor;

public abstract class MessageTaskListener {

	public abstract void onComplete();
}
