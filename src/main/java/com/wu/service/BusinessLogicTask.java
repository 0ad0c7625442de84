/*
 * Runs one request off the UI thread, wrapped in session checks, a progress dialog, a keep-alive
 * timer pause, retries and a captcha pause. onPreExecute either cancels and sends the user to the
 * splash screen or shows the dialog, stops the timer and registers the task with its activity.
 * doInBackground calls the subclass's execute under a class-wide lock, repeating on failure. It
 * can block on that lock after opening the captcha screen until initiateCaptcha notifies it.
 * onPostExecute restarts the timer and passes either the last stored error or the result to the
 * callback.
 */
package com.wu.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.wu.CaptchaActivity;
import com.wu.SplashScreenActivity;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.config.ApplicationConfiguration;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Timer;

/**
 * Subclasses supply execute; the last Throwable it throws is kept in t and decides between
 * onFailure and onSuccess.
 */
public abstract class BusinessLogicTask<T> extends AsyncTask<Void,Integer,T>{
	private Callback<T>     callback;
    private BaseActivity baseActivity;
    private boolean checkSession_;
    private Throwable t=null;
    /**
     * Attempts are counted by decrementing before each call, so 1 gives one attempt, 3 gives three
     * (2, 1, 0), and 0 or less still gives one.
     */
    private int retryCount=1;
    /**
     * Static, so a failure in one task makes the next pass of any task open the captcha screen
     * instead of calling execute.
     */
    private static boolean hasCaptcha=false;
    private  volatile boolean isCaptchaInProgress=false;
    /**
     * Shared monitor for all tasks: their background loops run one at a time inside it, and the
     * captcha wait and notify use it too.
     */
    private static   Object lock = new Object();
    private  volatile boolean launchedFromCaptcha=false;




    public BusinessLogicTask(BaseActivity context, Callback<T> callback) {
        this(context, callback, true);
        saveInstance();
    }

    public BusinessLogicTask(BaseActivity context, Callback<T> callback, boolean checkSession) {

        this.callback = callback;
        attach(context);
        this.checkSession_ = checkSession;
        saveInstance();
    }

    public BusinessLogicTask(BaseActivity context, Callback<T> callback,int retryCount) {

    	 this(context,callback,true);
         this.retryCount = retryCount;

         saveInstance();
      }





    /**
     * Records the newest task in UserInfo; doInBackground reads that recorded task's activity, not
     * necessarily this one's, when handling errors.
     */
    private  void  saveInstance(){
        UserInfo.getInstance().setInstanceOfBusinessLogicTask(this);
    }

    @Override
    protected void onPreExecute() {
        // With a finishing activity nothing is set up: no dialog, no timer change, no
        // registration.
        if(!baseActivity.isFinishing()) {

            PreferenceManager.getDefaultSharedPreferences(baseActivity);
            ApplicationConfiguration.isGatewayUrl(baseActivity);
            Session session = Session.getInstance();
            // cancel(true) marks the task cancelled, so AsyncTask reports onCancelled instead of
            // onPostExecute and the timer is not restarted here.
            if( checkSession_ && (!session.isValidSessionId() || Session.getInstance().isSessionWasForceTerminated())) {
                cancel(true);
                redirect();
            }else {
            	// Timer is restarted in onPostExecute()

                if(callback != null && callback instanceof Timer.KeepAliveCallback) {
                	// keep-alive tasks run without a progress dialog
                } else {
                    baseActivity.startProgressDialog();
                }
                // The timer stays stopped for the whole request and is started again in
                // onPostExecute.
                Timer.getInstance().cancel();
                baseActivity.incAsyncTaskInProgress(this);
                //Initially false to specify controller is not launched from captcha
                launchedFromCaptcha=false;
                super.onPreExecute();

            }
        }
    }


    @Override
    protected T doInBackground(Void... arg0) {
        
    	synchronized(lock){
    		//retry mechanism
    		RequestService service = RequestServiceFactory.getServiceInstance(baseActivity);
    		do{
    			retryCount--;
    			// Set when an earlier pass opened the captcha screen; wait releases the lock until
    			// initiateCaptcha notifies.
    			if(isCaptchaInProgress){
    				try {
    								lock.wait();
    								isCaptchaInProgress=false;
    				    }catch(Exception e){
    					e.printStackTrace();
    				}
    			}
    			// This pass opens the captcha screen and makes no request. isCaptchaInProgress
    			// then keeps the loop running even after the attempts are used up.
    			if(hasCaptcha && !UserInfo.getInstance().getInstanceOfBusinessLogicTask().baseActivity.getClass().equals(CaptchaActivity.class)){
    				hasCaptcha=false;
    				redirectToCaptcha();
    				try {
					isCaptchaInProgress=true;
    				}catch(Exception e){
    					e.printStackTrace();
    				}
    			}else{
    				if(hasCaptcha){
    					hasCaptcha=false;
    				}
    			
    			try{
    					return execute(service);
    				}catch(Throwable t){
    					
    					if(t!=null){
    						// When the recorded task belongs to the login or captcha screen, the
    						// error is only stored, with no captcha handling.
    						if(UserInfo.getInstance().getInstanceOfBusinessLogicTask().baseActivity.getClass().equals(WelcomeLoginScreenActivity.class) || 
    								UserInfo.getInstance().getInstanceOfBusinessLogicTask().baseActivity.getClass().equals(CaptchaActivity.class) 	){
    							
    							this.t=t;
    							t.printStackTrace();
    							Log.e("ERROR","Failed. Retrial count1:"+retryCount);
    						
    						}else if(isCaptcha()){
    							Session.getInstance().setCapcha(true);
								if(t instanceof ReplyException &&
    						   (((ReplyException) t).getError().code.equals("C5126") || ((ReplyException) t).getError().code.equals("C5127"))){
								    redirectToCaptcha(t);
									try {
										isCaptchaInProgress=true;
									}catch(Exception e){
										e.printStackTrace();
									}
								}else{
					    			hasCaptcha=true;
					    			t.printStackTrace();
					    			this.t=t;
									Log.e("ERROR","Failed. Retrial count:"+retryCount);
								}
    						}else{
    							this.t=t;
    							t.printStackTrace();
    							Log.e("ERROR","Failed. Retrial count:"+retryCount);
    						}

    					}else{
    						callback.onFailure(t);
    					}
    				}
        		}
    		} while(retryCount > 0 || isCaptchaInProgress);
    		
    		// Reached once attempts are spent without success; onPostExecute then reports the
    		// stored error.
    		return null;
    }
    }

    /**
     * Extras tell the captcha screen whether it came from a captcha relaunch and which reply code
     * caused it.
     */
    private  void redirectToCaptcha(Throwable t){
        Intent i = new Intent(baseActivity, CaptchaActivity.class);
        //Adding value to capture whether captcha is launched from other controller
        i.putExtra("launchedFromCaptcha", launchedFromCaptcha);
		// Pass the error code that triggered the captcha

		if(t instanceof ReplyException) {
			i.putExtra("error", ((ReplyException) t).getError().code);
		}

		baseActivity.startActivity(i);
    }
    
    private  void redirectToCaptcha(){
        Intent i = new Intent(baseActivity, CaptchaActivity.class);
        baseActivity.startActivity(i);
    }

    /**
     * Wakes one thread waiting on the shared lock and marks the next captcha launch as coming from
     * the captcha screen.
     */
    public void initiateCaptcha(){
    	synchronized(lock){
    	Log.v("", "Enter lock.notifyAll()");
    	isCaptchaInProgress=false;
   
    	//Setting to true to specify controller is launched from captcha
    	launchedFromCaptcha=true;
    	
    	try {
				lock.notify();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	Log.v("", "Exit lock.notifyAll()");
    }
    	
    }
    /**
     * True only when UserInfo holds a non-null, non-empty captcha string.
     */
    private  boolean isCaptcha(){
        return UserInfo.getInstance().getCaptcha()!=null && UserInfo.getInstance().getCaptcha().length()>0;
    }
    

    protected abstract T execute(RequestService service) throws Throwable;
    @Override
    protected void onPostExecute(T result) {
        // baseActivity is null if the task was detached
        if(baseActivity!=null){
            // A finishing activity skips the dialog, counter, timer and callback entirely.
            if(baseActivity.isFinishing()) {
                return;
            }
            baseActivity.stopProgressDialog();
            baseActivity.decAsyncTaskInProgress(this);
        }
        Timer.getInstance().start();

       if(t!=null){
        	// timer must start even after exception being thrown
            callback.onFailure(t);
        }else{
        	 // Success clears the session captcha flag set during a captcha failure.
        	 Session.getInstance().setCapcha(false);
             callback.onSuccess(result);
        }
    }

    protected void redirect() {
        // No live session (ended by the Timer or a C5000 reply): start again from the splash,
        // which opens a new one.
        Intent i = new Intent(baseActivity, SplashScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseActivity.startActivity(i);
    }



    /**
     * Binds both the task and its callback to the given activity.
     */
    public void attach(BaseActivity activity) {
        this.baseActivity = activity;
        if ( this.callback != null ) {
            this.callback.setContext(activity);
        }
    }

    /**
     * Once detached, onPostExecute skips the activity steps but still restarts the timer and calls
     * the callback.
     */
    public void detach() {
        this.baseActivity = null;
        if ( this.callback != null ) {
            this.callback.setContext(null);
        }
    }
}//end of class
