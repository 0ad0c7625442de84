/*
 * An alert dialog built from a DOM element, with a title, severity, message text and buttons, that
 * blocks its caller until the user closes it. showInContext posts a UIHandler to the UI thread to
 * show the dialog, then waits on a condition. The handler's close method signals that condition
 * when a button is clicked or the dialog is cancelled.
 */
package com.wu.uic.elements;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wu.domhelper.DOMHelper;

import java.util.ListIterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UIDialog extends UILayout {
	
	public enum DIALOG_SEVERITY {
		SEVERITY_INFO,
		SEVERITY_WARNING,
		SEVERITY_ERROR,
	}
	
	protected String title;
	protected String message;
	protected DIALOG_SEVERITY severity;
	
	@Override
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		if( super.parseAttributes(element)) {
			title = element.getAttribute("title");
			String strSeverity = element.getAttribute("severity");
			
			// Any other severity value leaves severity null.
			if( strSeverity.equals("INFO")){
				severity = DIALOG_SEVERITY.SEVERITY_INFO;
			}else if( strSeverity.equals("WARNING")) {
				severity = DIALOG_SEVERITY.SEVERITY_WARNING;
			}else if( strSeverity.equals("ERROR")) {
				severity = DIALOG_SEVERITY.SEVERITY_ERROR;
			}
		}
		return true;
	}
	
	@Override
	protected boolean initWithScript(Object script) {
		Element element = (Element)script;
		if( super.initWithScript(script)) {
			Element messageElm = DOMHelper.getElementByTagName(element, "message");
			message = DOMHelper.getTextContent(messageElm);
			// getElementsByTagName finds button elements at any depth below this element, not just
			// direct children.
			NodeList nodes = element.getElementsByTagName("button");
			for(int i=0; i<nodes.getLength(); ++i ) {
				Element btnScript = (Element) nodes.item(i);
				UIButton btn = UIButton.CreateButtonFromScript(btnScript);
				addComponent(btn);
			}
		}
		return true;
	}
	
	public static UIDialog CreateDialogFromScript(Object script) {
		UIDialog dlg = new UIDialog();
		dlg.initWithScript(script);
		return dlg;
	}


	/**
	 * Must be called off the UI thread. run is posted to the UI thread, and waiting there would
	 * block the click that ends the wait.
	 */
	public void showInContext(Activity context) { 
		UIHandler handler = new UIHandler(context);
		handler.doModal();
		
	}
	
	protected class UIHandler implements Runnable {
		private Activity context_;
		private boolean dismissUI_ = false;
		final Lock lock_ = new ReentrantLock();
		final Condition condition_ = lock_.newCondition();
		
		public UIHandler(Activity context) {
			context_ = context;
		}
		
		
		public void run() {
			AlertDialog.Builder dlg = new AlertDialog.Builder(context_);
			dlg.setMessage(message);
			dlg.setTitle(title);
			
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				close();
			}
			});
			// Every child is a UIButton added by initWithScript. AlertDialog has one neutral
			// button slot, so each call replaces the previous one and only the last button's title
			// shows.
			ListIterator<UIComponent> listIteratorChild = children.listIterator();
			while(listIteratorChild.hasNext()) {
				UIButton btn = (UIButton)listIteratorChild.next();
				dlg.setNeutralButton(btn.title, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) 
				    {
				    	close();
				    }
				});
			}
			
			dlg.show();
		}
		
		
		void close() {
			lock_.lock();
			try {
				dismissUI_ = true;
				condition_.signalAll();
			}
			finally {
				lock_.unlock();
			}
		}
		
		void doModal() {
			context_.runOnUiThread(this);
			
			lock_.lock();
			try {
				// The loop guards against spurious wakeups, and an interrupt does not end the
				// wait; only close sets dismissUI_.
				while (!dismissUI_) {
					try {
						condition_.await();
					} catch (InterruptedException e) {
					}
				}
			}
			finally {
				lock_.unlock();
			}
		}
    }
	
    
}
