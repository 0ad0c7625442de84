/*
 * A base command that sends pinpadData to RestClient.updateResources, together with the subclass's
 * what(), the guid, getDump() and getFormat(), and stores the returned PinpadData as the response.
 * Subclasses must create pinpadData before setResources or execute is called.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

public abstract class UpdateResources extends RestCommand
{
    protected PinpadData pinpadData = null;

    public UpdateResources( int transactionId, String customerId, IDalnorexCallback callback )
    {
        super(transactionId,customerId,callback);
    }

    @Override
    public boolean execute(DalnorexCommunicator communicator)
    {
        boolean isOk = false;

        try
        {
            super.execute(communicator);
            RestClient rc = ((RestCommunicator) communicator).getRestClient();
            
            PinpadData dataOut = rc.updateResources(what(),guid,pinpadData,getDump(),getFormat());

            isOk = dataOut != null;

            // The response is set only for a non-null result, so a failed call leaves any earlier
            // response in place.
            if( isOk )
            {
            	this.response = dataOut;
            }
        }
        catch( Exception ex )
        {
            Log.d("DalnorexCommand","UpdateResources.execute() caught exception "+ex.getMessage(),ex);
            return false;
        }
        finally
        {
        	// This runs after success, after failure and after the return in the catch, so
        	// pinpadData is disposed after every execute and a second call sends null.
        	if( pinpadData != null )
        	{
        		pinpadData.dispose();
        		pinpadData = null;
        	}
        }

        return isOk;
    }

    /**
     * pinpadData must already exist, so call this before execute, which clears it.
     */
    public void setResources(Resources resources)
    {
    	pinpadData.resources = resources;
    }
    
    public abstract String what();
}
