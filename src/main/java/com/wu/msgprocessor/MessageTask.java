/*
 * Base for script-driven steps that each run against a message stream. taskFromScript picks the
 * subclass from the element's tag name.
 */
package com.wu.msgprocessor;

import android.app.Activity;

import java.io.InputStream;

import org.w3c.dom.Element;

public abstract class MessageTask {

	Activity context_;
	public MessageTaskListener taskListener;
	
	protected MessageTask(Activity context)
	{
		context_ = context;
	}
	
	/**
	 * The script must be an Element, since it is cast first. A form or dialog tag in any letter
	 * case picks the subclass, and any other tag yields null.
	 */
	public static MessageTask taskFromScript(Activity context, Object script)
	{
		MessageTask task = null;
		String elmName = ((Element)script).getTagName();
		
		if( "form".equalsIgnoreCase(elmName) )
		{
			task = new FormTask(context);
			task.initWithScript(script);
		}
		else if( "dialog".equalsIgnoreCase(elmName) )
		{
			task = new DialogTask(context);
			task.initWithScript(script);
		}
		
		return(task);
	}

	public abstract boolean initWithScript(Object script);
	public abstract InputStream run(InputStream is);
	
}
