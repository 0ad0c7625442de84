/*
 * Holds one transaction's merchant, amount and date as strings. fromXml fills them from the
 * attributes of a transaction element, the copy constructor copies them field by field,
 * toLogString writes them out, and dispose sets all three to null.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class Transaction
{
	public String merchant = null;
	public String amount = null;
	public String date = null;

	public Transaction()
	{
		return;
	}

	public Transaction(Transaction copyFrom)
	{
		merchant = copyFrom.merchant;
		amount = copyFrom.amount;
		date = copyFrom.date;
	}
	
	/**
	 * Appends only the non-null fields, joined by commas. With merchant "A", a null amount and
	 * date "D", it appends Transaction[merchant=A,date=D].
	 */
	public void toLogString(StringBuilder sb)
	{
		String delim = "";
		sb.append("Transaction[");

		if( merchant != null )
		{
			sb.append(String.format("%smerchant=%s",delim,merchant));
			delim = ",";
		}

		if( amount != null )
		{
			sb.append(String.format("%samount=%s",delim,amount));
			delim = ",";
		}

		if( date != null )
		{
			sb.append(String.format("%sdate=%s",delim,date));
			delim = ",";
		}
		sb.append("]");
	}

	/**
	 * The parser must sit on the START_TAG of a transaction element, or the thrown exception is
	 * caught and false is returned. Unknown attribute names are ignored, and a repeated name keeps
	 * its last value.
	 */
	public boolean fromXml(XmlPullParser parser)
	{
		boolean isOk = true;

		try
		{
	    	int eventType = parser.getEventType();
	        final String tagName = parser.getName();

			if( eventType == XmlPullParser.START_TAG && tagName.equals("transaction")  )
			{
				//merchant, amount, and date might be in an attribute list

				int attrCount = parser.getAttributeCount();

				if( attrCount > 0 )
				{
					for( int i=0; i<attrCount; i++ )
					{
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);

						if( attrName.equals("merchant"))
						{
							merchant = attrValue;
						}
						else if( attrName.equals("amount"))
						{
							amount = attrValue;
						}
						else if( attrName.equals("date"))
						{
							date = attrValue;
						}
					}
				}
			}
			else
			{
				throw new Exception("Bad Xml: expecting start tag for transaction");
			}	    

			//advance to the next tag
			parser.next();
			final String finishTag = parser.getName();
		}
		catch( Exception ex )
		{
			// Any failure, including one thrown by the parser, is logged and reported as false.
			// Fields already set keep their values.
			Log.e("Transaction","fromXml() caught exception "+ex.getMessage(),ex);
			isOk = false;
		}

		return isOk;
	}

	public void dispose()
	{
		merchant = null;
		amount = null;
		date = null;
	}
}
