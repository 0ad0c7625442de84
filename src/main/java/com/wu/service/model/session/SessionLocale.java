/*
 * Carries a country code and a language code in fields named like their JSON keys, set through two
 * setters.
 */
package com.wu.service.model.session;

/**
 * Locale block of the session request.
 */
public class SessionLocale {
	String country_code;
	String language_code;

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setLanguage_code(String language_code) {
		this.language_code = language_code;
	}
}
