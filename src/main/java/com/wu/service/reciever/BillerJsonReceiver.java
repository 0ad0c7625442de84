/*
 * Field holder for one biller in receiver request and reply bodies; BillerReceiver reads and
 * writes these public fields directly in its conversion methods.
 */
package com.wu.service.reciever;

import com.wu.service.biller.RoutingParameter;

public class BillerJsonReceiver 
{
	public String account_no;
	public String attention;
	public boolean favorite;
	public String category;
	public String activeFlag;
	public String prePaid;
	public String accountRequired;
	public String code;
	public String company_name;
	public String creation_date;
	public String language;
	public String currency_iso_code;
	public String country_iso_code;
	public String preConfig;
	public String id;
	public String industry;
	public String type;
	public String uid;
	public RoutingParameter routing_params;	
}
