/*
 * Reads a transactions element into a list of Transaction objects, each parsed by
 * Transaction.fromXml. It also offers a deep copy constructor, a log formatter and dispose. The
 * list is null rather than empty when nothing was read, so callers must check collection for null
 * before iterating.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Transactions
{
    public List<Transaction> collection = null;

    public Transactions()
    {
        return;
    }

    /**
     * A null or empty source leaves collection null. Otherwise each Transaction is copied into a
     * new list, so the copy shares no Transaction objects with the source.
     */
    public Transactions(Transactions copyFrom)
    {
    	if( copyFrom != null && copyFrom.collection != null && copyFrom.collection.size() != 0 )
    	{
    		collection = new ArrayList<Transaction>();

    		for( Transaction src : copyFrom.collection )
    		{
    			collection.add( new Transaction(src) );
    		}
    	}
    }
    
    public void toLogString(StringBuilder sb)
    {
		sb.append("Transactions[");

    	if( collection != null )
    	{
    		for( Transaction m : collection )
    		{
    			m.toLogString(sb);
    		}
    	}
    	
		sb.append("]");
    }

    /**
     * Starts by advancing the parser, so it expects to sit on the transactions start tag. It reads
     * until the matching end tag or the end of the document.
     */
    public boolean fromXml(XmlPullParser parser)
    {
    	boolean isOk = true;

    	try
    	{
            int eventType;
            String tagName;
            boolean finished = false;

            try
            {
            	eventType = parser.next();
                tagName = parser.getName();

                //set to null afterwards if nothing was read
            	collection = new ArrayList<Transaction>();

            	while( (eventType != XmlPullParser.END_DOCUMENT) && finished != true )
            	{
            		switch( eventType )
            		{
            		case XmlPullParser.START_TAG:

            			// A transaction whose fromXml fails is skipped rather than added. The loop
            			// still advances past the event where the child parser stopped.
            			if( tagName.equals("transaction") )
            			{
            				Transaction tmp = new Transaction();

            				if( tmp.fromXml(parser) )
            				{
            					collection.add(tmp);
            				}
            			}
            			break;

            		case XmlPullParser.END_TAG:

            			// Only an end tag named transactions stops the loop; end tags of children
            			// such as transaction pass through.
            			if( tagName.equals("transactions") )
            			{
            				finished = true;
            			}
            			break;
            		}

            		//advance
            		eventType = parser.next();
            		tagName = parser.getName();
            	}
            }
            catch( Exception e ) 
            {
            	// Items read before the failure stay in collection.
            	isOk = false;
            	Log.d("Transactions","fromXml() caught exception "+e.getStackTrace(),e);
            }
    	}
    	finally
    	{
    		//if we had some rows for that, but became none, make it null
    		if( collection != null && collection.size() == 0 )
    		{
    			collection.clear();
    			collection = null;
    		}
    	}
    	
    	return isOk;
    }

    public void dispose()
    {

    	if( collection != null )
    	{
    		for( Transaction transaction : collection )
    		{
    			transaction.dispose();
    		}

    		collection.clear();
    	}

    	collection = null;
    }
}
