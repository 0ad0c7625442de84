/*
 * Holds a user's contact choices: four channel flags, a sharing flag, a phone number, a news
 * setting and an opt-out-marketing flag. The constructor sets the flags false and both strings to
 * empty rather than null, so getNumberPhone and getNewsSetting return "" until a setter runs.
 */
package com.wu.model;

public class OptInSettings {
	
	
	private boolean telephoneCall;
	private boolean email;
	private boolean directMail;
	private boolean message;
	/**
	 * Read and written only through isInfo_share and setInfo_share, which expose it under a
	 * different name.
	 */
	private boolean opt_share;
	
	private String numberPhone;
	private String newsSetting;

	/**
	 * The constructor does not set this, so it starts at Java's default of false like the other
	 * flags.
	 */
	private boolean isOptOutMarketing;
	
	public OptInSettings() {
		telephoneCall = false;
		email = false;
		directMail = false;
		message = false;
		opt_share = false;
		numberPhone = "";
		newsSetting = "";
	}
	public boolean isTelephoneCall() {
		return telephoneCall;
	}
	public void setTelephoneCall(boolean telephoneCall) {
		this.telephoneCall = telephoneCall;
	}
	public boolean isEmail() {
		return email;
	}
	public void setEmail(boolean email) {
		this.email = email;
	}
	public boolean isDirectMail() {
		return directMail;
	}
	public void setDirectMail(boolean directMail) {
		this.directMail = directMail;
	}
	public boolean isMessage() {
		return message;
	}
	public void setMessage(boolean message) {
		this.message = message;
	}
	public String getNumberPhone() {
		return numberPhone;
	}
	public void setNumberPhone(String numberPhone) {
		this.numberPhone = numberPhone;
	}
	public String getNewsSetting() {
		return newsSetting;
	}
	public void setNewsSetting(String newsSetting) {
		this.newsSetting = newsSetting;
	}
	public boolean isOptOutMarketing() {
		return isOptOutMarketing;
	}
	public void setOptOutMarketing(boolean isOptOutMarketing) {
		this.isOptOutMarketing = isOptOutMarketing;
	}
	/**
	 * Returns the info share flag, stored as opt_share.
	 */
	public boolean isInfo_share() {
		return opt_share;
	}
	/**
	 * Sets the info share flag, stored as opt_share.
	 */
	public void setInfo_share(boolean info_share) {
		this.opt_share = info_share;
	}
}
