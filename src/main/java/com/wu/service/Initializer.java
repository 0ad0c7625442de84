/*
 * Resets the app to a fresh state and starts a new session, with the constructor doing all of the
 * work in order. It broadcasts a finish action, clears the shared holders and static flags, and
 * calls Utils.setIoblackbox. It then copies the bundled database asset into the app's databases
 * directory if no copy is there yet. Last, it launches a BusinessLogicTask, given the caller's
 * callback, that requests a session while location listeners run.
 */
package com.wu.service;

import android.content.Context;
import android.content.Intent;

import com.wu.constants.ApplicationConstants;
import com.wu.model.FilterAgentLocator;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionStatus;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public class Initializer {
    private BaseActivity context;
    private Callback<Void> callback;
    public Initializer(BaseActivity context, Callback<Void> callback) {
        this.context = context;
        this.callback = callback;
        // sendBroadcast returns without waiting for receivers, so they may still be running while
        // the state below is being cleared.
        context.sendBroadcast(new Intent("intent.myaction.finish.activity"));
        // Each holder cleared here is a shared singleton or static store, and every one is emptied
        // before getSession runs so the new session starts with no data left from earlier use.
        ApplicationConstants.reset();
        UserInfo.getInstance().clear();
        Session.getInstance().clear();
        CreditDebitList.getInstance().clear();
        AgentLocatorList.getInstance().clear();
        ReceiverAndBillersList.getInstance().clear();
        TransactionList.getInstance().clear();
        ServicesOptionsList.getInstance().clear();
        TransactionFlow.clear();
        FilterAgentLocator.getInstance().clear();
        TransactionStatus.clear();
        // A failure here is only printed, and initialization carries on without it.
        try {
			Utils.setIoblackbox(context);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        
        ApplicationConstants.isRegister = false;
        ApplicationConstants.isTransaction = false;
        // copyInitialDB catches its own exceptions, so a failed copy still lets getSession run;
        // this outer catch only prints anything else thrown while logging or starting the task.
        try {
			Log.d("Initializer","LOCAL DB COPY START");
			copyInitialDB(context);
			Log.d("Initializer","LOCAL DB COPY END");
	        getSession();
        } catch (Throwable e) {
            e.printStackTrace();
        }		
    }

    private void copyInitialDB(BaseActivity context) {
    	// The path is built by hand as /data/data/ plus the package name, and the database file
    	// sits in its databases/ subdirectory under the same name as the asset.
    	String APP_PATH = "/data/data/"+ context.getPackageName() + "/";
		String DB_PATH = "databases/";

		try {
			// The copy happens only when the file is missing, so an existing database is never
			// replaced, even if the bundled asset changes.
			if(!isDataBaseExist(APP_PATH+DB_PATH,"torbetia.db")){
				copyDataBase(context, APP_PATH+DB_PATH,"torbetia.db");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void copyDataBase(Context context, String dbPath, String dbName) {
		InputStream myInput = null;
		OutputStream myOutput = null;
		
		try {
			myInput =  context.getAssets().open(dbName);
			// Creates the databases directory and any missing parents; the result is not checked,
			// so a failure here shows up when the FileOutputStream opens.
			new File( dbPath ).mkdirs();
			
			String outFileName = dbPath+dbName;
			myOutput = new FileOutputStream(outFileName);
			
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; a 2,500-byte asset is written
			// in chunks of 1,024, 1,024 and 452 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// A copy that was begun leaves a partial file, which would pass the existence check.
			if (myOutput != null) {
				new File(dbPath + dbName).delete();
			}
		}
		finally{
			try {
				if(myOutput != null){
					myOutput.flush();
					myOutput.close();
				}
				
				if (myInput != null) {
					myInput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    private boolean isDataBaseExist(String dbPath, String dbName) {
		// Only existence is tested, not size or content.
		File file = new File(dbPath+dbName);
		return file.exists();
	}

    private void getSession() {
        // onPreExecute starts the location listeners, and execute performs the session request
        // inside a try/finally that stops them; the task starts as soon as it is built.
        new BusinessLogicTask<Void>(context, callback, false) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Location listeners start before the request so that a fix can be gathered while
                // it runs. They are stopped once getSession returns or throws.
                Utils.startLocationListeners(context, context.getLocationListener());
            }

            @Override
            protected Void execute(RequestService requestService) throws Throwable {
                Void v;
                try {
                    // Void has no instances, so v is null on success; if getSession throws, the
                    // exception propagates after the listeners are stopped.
                    v = requestService.getSession();
                } finally {
                    Utils.stopLocationListeners(context, context.getLocationListener());
                }
                return v;
            }
        }.execute();
    }
}
