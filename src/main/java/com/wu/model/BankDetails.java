/*
 * Holds a bank name, routing number and address parts; areValid is true once any of bank name,
 * city, state code or zip is non-empty. The routing number and address line are not checked.
 */
package com.wu.model;

public class BankDetails {
	public String bankName;
	public String routingNumber;
	public String addressline1;
	public String city;
	public String StateCode;
	public String zip;
	
	public boolean areValid()
	{
		boolean valid = false;
		valid|= (bankName!=null && bankName.length()>0);
		valid|= (city!=null && city.length()>0);
		valid|= (StateCode!=null && StateCode.length()>0);
		valid|= (zip!=null && zip.length()>0);
		return valid;
	}

}
