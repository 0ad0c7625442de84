/*
 * Receiver fields from ReceiverJson plus a Wallet; ReceiversRequest puts these in its receiver
 * list.
 */
package com.wu.service.reciever.request;

import com.wu.service.model.Wallet;
import com.wu.service.reciever.ReceiverJson;

public class ReceiverRequestJson extends ReceiverJson
{
	public Wallet wallet;
}
