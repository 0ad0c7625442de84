/*
 * Runs a form as a blocking step. The form is built from a script; run then posts a handler to the
 * UI thread, and that handler starts the form activity. The calling thread waits on a lock
 * condition until the form reports dismissal through its action listener. The stream is returned
 * unchanged.
 */
package com.wu.msgprocessor;

import android.app.Activity;
import android.content.Intent;

import com.wu.uic.FormActivity;
import com.wu.uic.elements.Form;
import com.wu.uic.elements.IFormActionListener;

import java.io.InputStream;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FormTask extends MessageTask {

	Form frm_;
	
	public FormTask(Activity context) {
		super(context);
	}

	@Override
	public boolean initWithScript(Object script) {
		frm_ = (Form)Form.CreateFormFromScript(script);
		return(true);
	}

	@Override
	public InputStream run(InputStream is) {
		// A new handler is made for each run, so its dismissal flag starts false each time.
		UIHandler handler = new UIHandler(context_, frm_);
		handler.doModal();
		return is;
	}
	
	protected class UIHandler implements Runnable, IFormActionListener
	{
		private Activity context_;
		private Form frm_;
		private boolean dismissUI_ = false;
		
		final Lock lock_ = new ReentrantLock();
        final Condition condition_ = lock_.newCondition(); 
		
		public UIHandler(Activity context, Form frm) {
			context_ = context;
			frm_ = frm;
		}
		
		public void run() {
			Intent intentForm = new Intent();
			FormActivity.setForm(frm_);
			// The handler registers itself as the listener, so the form's dismissal reaches
			// onDismissWithAction and wakes the waiting thread.
			frm_.actionListener = this;
			intentForm.setClassName(context_, FormActivity.class.getName());
			context_.startActivity(intentForm);
		}
		
		public void onDismissWithAction() {
			lock_.lock();
			try {
				dismissUI_ = true;
				condition_.signalAll();
			}
			finally
			{
				lock_.unlock();
			}
		}
		

		void doModal()
		{
			context_.runOnUiThread(this);
			lock_.lock();
	    	try
	        {
				// The loop sends spurious wakeups and interrupts back to waiting. It ends only
				// once onDismissWithAction has set the flag under the same lock.
				while(dismissUI_ == false)
				{
					try
					{
						condition_.await();
					}
					catch(InterruptedException e)
					{
				
					}
				}
	        }
	    	finally
			{
				lock_.unlock();
			}
		}
	}

}
