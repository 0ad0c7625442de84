/*
 * Receiver fields from ReceiverJson plus a WalletJson, as read from each entry of a receivers
 * reply.
 */
package com.wu.service.reciever.response;

import com.wu.service.account.WalletJson;
import com.wu.service.reciever.ReceiverJson;

public class ReceiverReplyJson extends ReceiverJson
{
	public WalletJson wallet; //from Account package

}
