/*
 * Holds a phone number split into a country code and a national number.
 */
package com.wu.service.model.phone;

public class PhoneNumberJson
{
	public String country_code;
	public String national_number;
}
