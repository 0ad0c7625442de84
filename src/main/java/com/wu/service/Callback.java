/*
 * Base for asynchronous request callbacks tied to a screen. Subclasses supply onSuccess, while
 * onFailure turns a failure into a dialog or toast. A reply error code is looked up in the local
 * error message store and shown with the code in parentheses. Code C5000 instead shows a toast and
 * returns to the main menu as a forced session end, and missing text falls back to a default
 * system error. Repeated codes are counted in shared application constants, and connection and XML
 * parsing failures also flag the session.
 */
package com.wu.service;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.net.ConnectException;

import org.xml.sax.SAXException;

public abstract class Callback<T> {
	
	private static final char LEFT_BRACKET = '(';
	private static final char RIGHT_BRACKET = ')';
	/**
	 * Button and title text are loaded once from the first callback's resources and are shared by
	 * all later instances.
	 */
	private static String ERROR;
	private static String OK;

	protected BaseActivity context;

	public Callback(BaseActivity context) {
		this.context = context;
		if(OK == null || ERROR == null) {
			OK = context.getResources().getString(R.string.dialog_button_ok);
			ERROR = context.getResources().getString(R.string.dialog_message_error);
		}
	}
	
	protected void onFailure(Throwable  t) {
	 	        Log.e("","***CallBack: onFailure: Original Error:"+t.getLocalizedMessage());
	 	        System.out.println("onfailure super");
			
			// The failure is handled by type: reply errors first, then connection failures, then
			// XML parsing failures, and anything else gets the default system error.
			if (t instanceof ReplyException) {
                // controller has returned error code or response version is different, show an error dialog or toast message
                if(((ReplyException) t).getError() != null){
                	String errorCode= ((ReplyException) t).getError().code;
                	
                	// Tracks consecutive repeats. The same code as last time, compared ignoring
                	// case, increments the count, while a new code replaces it and resets the
                	// count to 1; for C100, C100, C200 the count goes 1, 2, then 1.
                	if(ApplicationConstants.error_code.equalsIgnoreCase(errorCode)){
                		ApplicationConstants.error_count++;
                	}else{
                		ApplicationConstants.error_code=errorCode;
                		ApplicationConstants.error_count=1;
                	}
                	// C9999 and a null code skip the database lookup and use the exception message
                	// instead.
                	if(errorCode!=null && !errorCode.equalsIgnoreCase("C9999")){
                		String errorMessage = WUDatabaseResolver.getInstance(getContext()).getErrorMessage(errorCode);
                		 Log.e("","***CallBack: errorMessage: from DB"+errorMessage);
                        if(errorCode.equalsIgnoreCase("C5000"))
	                      {
                        	  if(errorMessage!=null && errorMessage.length()>0){
                        		  
                        		  displayToast(errorMessage+" "+LEFT_BRACKET+errorCode+RIGHT_BRACKET);
                        	  }else{
                        		  displayToast(context.getResources().getString(R.string.J0699));
                        	  }
                        	 // Clearing the task stack back to the main menu and finishing this
                        	 // screen ends the current flow after the session is marked as force
                        	 // terminated.
                        	 Intent i = new Intent(context, MainMenuActivity.class);
             		        Utils.setIntentClearTop(i);
             		        Session.getInstance().setSessionWasForceTerminated(true);
             		        context.startActivity(i);
                            context.finish();
                        	  
	                      }else{
                		if(errorMessage!=null && errorMessage.length()>0){
                          Utils.showInfoDialog(context, "", OK, errorMessage+" "+LEFT_BRACKET+errorCode+RIGHT_BRACKET, ERROR, null);
                			}else if(t.getMessage()!=null && t.getMessage().length()>0){
                			  Utils.showInfoDialog(context, "", OK, t.getLocalizedMessage()+" "+LEFT_BRACKET+errorCode+RIGHT_BRACKET, ERROR, null);
               		
               		    }else{

                	   showDefaultSystemError();
               		    }
	                      }
                	}else{
                		 if(t.getMessage()!=null && t.getMessage().length()>0){
                			 // A message beginning with J3555 counts as success and is passed on
                			 // with a null result, so onSuccess must accept null.
                			 if( t.getMessage().startsWith("J3555")){
                				 onSuccess(null);
                			 }else{
                				 Utils.showInfoDialog(context, "", OK, t.getMessage()+" "+LEFT_BRACKET+errorCode+RIGHT_BRACKET, ERROR, null);
                			 }
		            	}else{
		            		
		            	    showDefaultSystemError();
		            	} 
                	}
                }else{

                    showDefaultSystemError();
              }
              
            }else if(t instanceof ConnectException){

                // Note: network communication failed, show an error toast or dialog
                if(!Utils.isInternetEnabled(context)){
	            	Intent mainMenuIntent = new Intent(context, MainMenuActivity.class);
	    			Utils.setIntentClearTop(mainMenuIntent);
	    			Utils.showInfoDialog(context, "", OK, context.getResources().
	    					getString(R.string.M1842),context.getResources().
	    					getString(R.string.dialog_title_warning), mainMenuIntent);
	    			Session.getInstance().setConnectionExceptionOccured(true);
	            }else{
                
                    showDefaultSystemError();
              }  
            }
			else if(t instanceof SAXException){
                showDefaultSystemError();
                // XML parsing failed: flag it as a connection exception
                Session.getInstance().setConnectionExceptionOccured(true);
            }
		   else{

                showDefaultSystemError();
          } 

        }


    private void showDefaultSystemError() {
        // The S1001 message comes from the local store, with a built-in English sentence when it
        // is empty. The code is appended in parentheses, giving text ending in (S1001).
        String errorCode = "S1001";
        String errorMessage = WUDatabaseResolver.getInstance(getContext()).getErrorMessage(errorCode);
        if(Utils.isEmpty(errorMessage))
            errorMessage = "Sorry, we had a system problem. Please try again.";

        Utils.showInfoDialog(context, "", OK, errorMessage+" "+LEFT_BRACKET+errorCode+RIGHT_BRACKET, ERROR, null);
    }
 
	protected abstract void onSuccess(T result);

	public BaseActivity getContext() {
		return context;
	}
	
	public void setContext(BaseActivity context) {
		this.context = context;
	}
	
	/**
	 * Inflates the custom toast layout, puts the message in its text view and shows it centred on
	 * screen.
	 */
	void displayToast(String message){

	    LayoutInflater inflater = getContext().getLayoutInflater();

	    View layout = inflater.inflate(R.layout.toast_layout,

	                                   (ViewGroup) getContext().findViewById(R.id.linearLayout1));

	    TextView text = (TextView) layout.findViewById(R.id.textView1);

	    text.setText(message);
	
	

	    Toast toast = new Toast(getContext());

	    toast.setView(layout);

	    toast.setGravity(Gravity.CENTER, 0, 0);

	    toast.show();

	}
}
