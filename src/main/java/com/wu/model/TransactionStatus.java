/*
 * Holds the status details of one transfer in static fields shared across the process: sender and
 * receiver names, address and phone objects, payment details and status strings.
 */
package com.wu.model;

import com.wu.service.model.address.Address;
import com.wu.service.model.phone.Phone;

public class TransactionStatus
{

	public static String date;
	public static String id;
	public static String mtcn;
	public static String payoutValue;
	public static String receiverFirstName;
	public static String receiverLastName;
	public static String senderFirstName;
	public static String senderLastName;
	public static String status;
	public static String transferType;
	public static Address senderAddress = new Address();
	public static Address receiverAddress = new Address();
	public static Phone receiverPhone = new Phone();
	public static PaymentDetails paymentDetails = new PaymentDetails();

	public static void clear()
	{
		// The String fields start as null, but after clear every field is non-null. Strings become
		// empty and the four objects are replaced with new instances, so references taken earlier
		// keep the old contents.
		senderFirstName = "";
		senderLastName = "";
		receiverFirstName = "";
		receiverLastName = "";
		senderAddress = null;
		senderAddress = new Address();
		receiverAddress = null;
		receiverAddress = new Address();
		receiverPhone = null;
		receiverPhone = new Phone();
		paymentDetails = null;
		paymentDetails = new PaymentDetails();
		payoutValue = "";
		status = "";
		date = "";
		id = "";
		transferType = "";
		mtcn = "";
	}
}
