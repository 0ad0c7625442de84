/*
 * Customer fields from CustomerJson plus a Wallet, for request bodies.
 */
package com.wu.service.reciever.request;

import com.wu.service.model.Wallet;
import com.wu.service.reciever.CustomerJson;

public class CustomerRequestJson extends CustomerJson
{
	public Wallet wallet;
}
