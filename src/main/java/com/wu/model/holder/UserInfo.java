/*
 * Stores one person's account details as mutable fields: names, login credentials, birthday,
 * address, phones, opt-in settings, security questions and a few counters and status values. The
 * data lives in two shared instances built when the class loads. getInstance and getnewInstance
 * return those two objects, and the private constructor keeps other instances from being made
 * outside the class. clear() puts the receiver back to blank values. saveInstance and
 * resetInstance copy fields from the first or the second instance into the receiver, so one
 * instance can hold a snapshot of the other. Strings and the Address, Phone and OptInSettings
 * objects pass between instances by reference, while the three main security questions are copied.
 */
package com.wu.model.holder;

import com.wu.model.OptInSettings;
import com.wu.model.SecurityQuestion;
import com.wu.service.BusinessLogicTask;
import com.wu.service.model.address.Address;
import com.wu.service.model.phone.Phone;
import com.wu.service.response.Captcha;

public class UserInfo {
	/**
	 * INSTANCE is the source that saveInstance reads from, and INSTANCE_1 the source for
	 * resetInstance; getnewInstance hands back this same INSTANCE_1 on every call rather than a
	 * fresh object.
	 */
	private static UserInfo INSTANCE = new UserInfo(), INSTANCE_1 = new UserInfo();
	private BusinessLogicTask businessLogicTask;
	private String accountNumber, pcpNumber;
	private String captcha;
	private Captcha captchaObject;
	private int noOfMessages;
	private Address address = new Address();
	private String firstName, lastName, middleName, email;
	private SecurityQuestion questionOne = new SecurityQuestion(), questionTwo = new SecurityQuestion(), questionThree = new SecurityQuestion();
	private String username, password, languageIsoCode, birthday;
	private Phone billingPhone = new Phone(), phoneOne = new Phone(), mobilePhone = new Phone();
	private OptInSettings optInSettings = new OptInSettings();
	private boolean isActivate = false;
	private String deviceStatus;
	private boolean isGps = false;
	private String countryPrefix;
	/**
	 * Starts at -1, clear() puts it back to -1, and saveInstance and resetInstance carry it over
	 * with the other fields.
	 */
	private int ixrerex_max_retries = -1;
	
	/**
	 * These are separate from questionOne to questionThree: clear(), saveInstance and
	 * resetInstance leave them alone, so only their setters reassign them.
	 */
	private SecurityQuestion questionOne_1 = new SecurityQuestion();
	private SecurityQuestion questionTwo_1 = new SecurityQuestion();
	private SecurityQuestion questionThree_1 = new SecurityQuestion();

	public static UserInfo getInstance() {
		return INSTANCE;
	}

	public static UserInfo getnewInstance() {
		return INSTANCE_1;
	}

	/**
	 * Blanks the ten string fields to empty text; captcha, deviceStatus and countryPrefix stay
	 * null and noOfMessages stays 0 until set.
	 */
	private UserInfo() {
		accountNumber = "";
		pcpNumber = "";
		firstName = "";
		lastName = "";
		middleName = "";
		email = "";
		username = "";
		password = "";
		languageIsoCode = "";
		birthday = "";
	}

	public int getIxrerex_max_retries() {
		return ixrerex_max_retries;
	}
	public void setIxrerex_max_retries(int ixrerex_max_retries) {
		this.ixrerex_max_retries = ixrerex_max_retries;
	}
	
	public int getNoOfMessages() {
		return noOfMessages;
	}

	public void setNoOfMessages(int noOfMessages) {
		this.noOfMessages = noOfMessages;
	}

	public boolean isActivate() {
		return isActivate;
	}

	public void setActivate(boolean isActivate) {
		this.isActivate = isActivate;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getPcpNumber() {
		return pcpNumber;
	}

	public void setPcpNumber(String pcpNumber) {
		this.pcpNumber = pcpNumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Phone getBillingPhone() {
		return billingPhone;
	}

	public void setBillingPhone(Phone billingPhone) {
		this.billingPhone = billingPhone;
	}

	public Phone getPhoneOne() {
		return phoneOne;
	}

	public void setContactPhone(Phone phoneOne) {
		this.phoneOne = phoneOne;
	}

	/**
	 * Returns mobilePhone, the field written by setMobilePhone; phoneOne, read by getPhoneOne, is
	 * written by setContactPhone.
	 */
	public Phone getPhoneTwo() {
		return mobilePhone;
	}

	public void setMobilePhone(Phone mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public SecurityQuestion getQuestionOne() {
		return questionOne;
	}

	public void setQuestionOne(SecurityQuestion questionOne) {
		this.questionOne = questionOne;
	}

	public SecurityQuestion getQuestionTwo() {
		return questionTwo;
	}

	public void setQuestionTwo(SecurityQuestion questionTwo) {
		this.questionTwo = questionTwo;
	}

	public SecurityQuestion getQuestionThree() {
		return questionThree;
	}

	public void setQuestionThree(SecurityQuestion questionThree) {
		this.questionThree = questionThree;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLanguageIsoCode() {
		return languageIsoCode;
	}

	public void setLanguageIsoCode(String languageIsoCode) {
		this.languageIsoCode = languageIsoCode;
	}

	public OptInSettings getOptInSettings() {
		return optInSettings;
	}

	public void setOptInSettings(OptInSettings optInSettings) {
		this.optInSettings = optInSettings;
	}

	public void setInstanceOfBusinessLogicTask(BusinessLogicTask businessLogicTask) {
		this.businessLogicTask = businessLogicTask;
	}

	public BusinessLogicTask getInstanceOfBusinessLogicTask() {
		return businessLogicTask;
	}

	public SecurityQuestion getQuestionOne_1() {
		return questionOne_1;
	}

	public void setQuestionOne_1(SecurityQuestion questionOne_1) {
		this.questionOne_1 = questionOne_1;
	}

	public SecurityQuestion getQuestionTwo_1() {
		return questionTwo_1;
	}

	public void setQuestionTwo_1(SecurityQuestion questionTwo_1) {
		this.questionTwo_1 = questionTwo_1;
	}

	public SecurityQuestion getQuestionThree_1() {
		return questionThree_1;
	}

	public void setQuestionThree_1(SecurityQuestion questionThree_1) {
		this.questionThree_1 = questionThree_1;
	}

	/**
	 * Returns this instance to its starting values. It leaves businessLogicTask, captchaObject,
	 * noOfMessages, deviceStatus, isGps, the country prefix and the three _1 questions as they
	 * are.
	 */
	public void clear() {
		accountNumber = "";
		pcpNumber = "";
		firstName = "";
		lastName = "";
		middleName = "";
		email = "";
		username = "";
		password = "";
		languageIsoCode = "";
		birthday = "";
		isActivate = false;

		// Each nested object is replaced rather than emptied. A reference obtained earlier, or one
		// shared with the other instance through saveInstance or resetInstance, therefore keeps
		// its old contents.
		address = null;
		address = new Address();
		billingPhone = null;
		billingPhone = new Phone();
		optInSettings = null;
		optInSettings = new OptInSettings();
		mobilePhone = null;
		mobilePhone = new Phone();
		phoneOne = null;
		phoneOne = new Phone();
		questionOne = null;
		questionOne = new SecurityQuestion();
		questionTwo = null;
		questionTwo = new SecurityQuestion();
		questionThree = null;
		questionThree = new SecurityQuestion();
		captcha = null;
		ixrerex_max_retries = -1;
	}

	/**
	 * Reads countryPrefix, which is null until set and is neither reset by clear() nor copied
	 * between instances.
	 */
	public String getContact_phone_country_prefix() {
		return countryPrefix;
	}

	public void setContact_phone_country_prefix(String countryPrefix) {
		this.countryPrefix = countryPrefix;
	}

	// The security questions are edited in place, so each instance keeps its own copies of them
	private static SecurityQuestion copy(SecurityQuestion question) {
		// Builds a new SecurityQuestion from the five values read through the getters, so the
		// receiver gets its own question object rather than the source's; a null question throws
		// NullPointerException at the first getter call.
		return new SecurityQuestion(question.getId(), question.getQuestion(), question.getQuestionFull(),
				question.getAnswer(), question.getPosition());
	}

	// Copies the user data held by the primary instance into this one
	public void saveInstance() {
		// Called on INSTANCE itself, each field is given its own value again, and only the three
		// questions become new objects. Called on the getnewInstance object, it takes a snapshot
		// that a later getInstance().resetInstance() copies back.
		this.accountNumber = INSTANCE.accountNumber;
		this.pcpNumber = INSTANCE.pcpNumber;
		this.firstName = INSTANCE.firstName;
		this.lastName = INSTANCE.lastName;
		this.middleName = INSTANCE.middleName;
		this.email = INSTANCE.email;
		this.username = INSTANCE.username;
		this.password = INSTANCE.password;
		this.languageIsoCode = INSTANCE.languageIsoCode;
		this.birthday = INSTANCE.birthday;
		this.isActivate = INSTANCE.isActivate;

		// These five references are shared, not copied: editing the address in place through
		// either instance shows in both, while clear() on the source swaps in new objects and
		// leaves the receiver holding the old ones.
		this.address = INSTANCE.address;
		this.billingPhone = INSTANCE.billingPhone;
		this.optInSettings = INSTANCE.optInSettings;
		this.mobilePhone = INSTANCE.mobilePhone;
		this.phoneOne = INSTANCE.phoneOne;
		this.questionOne = copy(INSTANCE.questionOne);
		this.questionTwo = copy(INSTANCE.questionTwo);
		this.questionThree = copy(INSTANCE.questionThree);
		this.captcha = INSTANCE.captcha;
		this.ixrerex_max_retries = INSTANCE.ixrerex_max_retries;
	}

	// Copies the user data held by the secondary instance into this one
	public void resetInstance() {
		// Works like saveInstance with INSTANCE_1 as the source. Example:
		// getnewInstance().saveInstance(), then getInstance().clear(), then
		// getInstance().resetInstance() gives getInstance back its earlier names, credentials and
		// address object, with fresh copies of the three questions.
		this.accountNumber = INSTANCE_1.accountNumber;
		this.pcpNumber = INSTANCE_1.pcpNumber;
		this.firstName = INSTANCE_1.firstName;
		this.lastName = INSTANCE_1.lastName;
		this.middleName = INSTANCE_1.middleName;
		this.email = INSTANCE_1.email;
		this.username = INSTANCE_1.username;
		this.password = INSTANCE_1.password;
		this.languageIsoCode = INSTANCE_1.languageIsoCode;
		this.birthday = INSTANCE_1.birthday;
		this.isActivate = INSTANCE_1.isActivate;

		this.address = INSTANCE_1.address;
		this.billingPhone = INSTANCE_1.billingPhone;
		this.optInSettings = INSTANCE_1.optInSettings;
		this.mobilePhone = INSTANCE_1.mobilePhone;
		this.phoneOne = INSTANCE_1.phoneOne;
		this.questionOne = copy(INSTANCE_1.questionOne);
		this.questionTwo = copy(INSTANCE_1.questionTwo);
		this.questionThree = copy(INSTANCE_1.questionThree);
		this.captcha = INSTANCE_1.captcha;
		this.ixrerex_max_retries = INSTANCE_1.ixrerex_max_retries;
	}
}
