/*
 * Collects the literal values the app shares: media types and HTTP header names, backend request
 * names, response error and status codes, lookup key names, numeric screen and result codes,
 * help-page links and fixed display text. Alongside them sit non-final static fields that act as
 * process-wide session state. Any class can read or write them with no locking, and reset()
 * returns a subset of them to their start values. Static final String and int fields set from
 * literals are compile-time constants, so their values are copied into the classes that use them
 * and a change here needs those classes recompiled to take effect.
 */
package com.wu.constants;

import com.wu.model.Currency;
import com.wu.model.SecurityQuestion;
import com.wu.service.biller.ui.Biller;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member except the unmodified link fields further down is static; those link fields belong
 * to instances, which the implicit public constructor allows to be created.
 */
public class ApplicationConstants {

	/**
	 * Pick these by value, not by name: APPLICATION holds the XML media type, and JSON holds the
	 * text/json variant, which is distinct from APPLICATION_JSON.
	 */
	public static final String APPLICATION = "text/xml";
	public static final String APPLICATION_JSON = "application/json";
	public static final String JSON = "text/json";
	public static final String TEXT_HTML = "text/html";

	/**
	 * My intent action finish
	 */
	public static final String MY_INTENT_ACTION_FINISH = "intent.myaction.finish.activity";

	/**
	 * My intent action finish main menu
	 */
	public static final String MY_INTENT_ACTION_FINISH_MAIN_MENU = "intent.myaction.finish.activity.main.menu";

	/**
	 * Used as a regular expression, as String.split does, this single dot matches any character,
	 * so splitting on it needs Pattern.quote or an escaped dot.
	 */
	public static final String POINT_SEPARATOR = ".";
	/**
	 * the devision between key and value pair
	 */
	public static final String EQUAL_STRING = "=";
	/**
	 * the string that indicates two strings of location
	 */
	public static final String LOCATION_STRING_SEPARATOR = ",";
	/**
	 * the string that indicates the string should move to next line
	 */
	public static final String NEXT_LINE_STRING = "\n\r";

	/**
	 * the character that separates between different parts of a date time
	 * string
	 */
	public static final String COLON_STRING = ":";

	/**
	 * Key strings; a value stored under one of these is found only by looking it up with exactly
	 * the same text.
	 */
	public static final String RECEIVERS_FOR_SELECT = "receiversForSelect";
	public static final String ADDRESS_KEY = "address";
	public static final String LATITUDE_KEY = "latitude";
	public static final String LONGITUDE_KEY = "longitude";

	public static final String COUNTRY_FROM_KEY = "country_from";
	public static final String COUNTRY_POSITION_KEY = "countryPosition";

	public static final String PURPOSE_KEY = "purpose";
	public static final String PURPOSE_FROM_KEY = "purpose_from";
	public static final String PURPOSE_POSITION_KEY = "purposePosition";

	public static final String QUESTION_SELECT_KEY = "questionsel";
	/**
	 * Not final, so any class can reassign it; a writer and a reader that fetch the field at
	 * different times could then use different keys.
	 */
	public static String QUESTION_POSITION_KEY = "questionpos";

	public static final String ROUTING_PARAMETER_ERROR_MESSAGE = "PLEASE SELECT CORRECT ROUTING PARAMTER";
	public static final String ROUTING_PARAMETER_ERROR_CODE="C1538";

	/**
	 * Field codes keyed by sender and receiver field; the _1 suffix marks a second, different code
	 * for the same sender name field, so a check covering both has to compare against each.
	 */
	public static final String Sender_Lastname_1 = "C0509";
	public static final String Sender_Lastname = "C1905";
	public static final String Sender_firstname_1 = "C0507";
	public static final String Sender_firstname = "C1886";
	public static final String Receiver_Lastname = "C1869";
	public static final String Receiver_Firstname = "C1866";
	public static final String Receiver_City = "C1864";
	public static final String Receiver_Phone = "C1874";
	public static final String Sender_city = "C1884";
	public static final String Sender_address = "C0552";
	public static final String Sender_Phone = "C1891";
	public static final String Sender_addrline1 = "C1883";
	public static final String Sender_zip = "C1903";
	public static final String Sender_city_state_zip = "C8395";
	/**
	 * Holds the same code as Sender_Lastname, so a response carrying that code matches both fields
	 * and comparing by value cannot tell them apart.
	 */
	public static final String Receiver_first_Lastname = "C1905";

	/**
	 * One message plus twenty distinct codes, the plain RSK_ERROR_CODE and CODE1 to CODE19; the
	 * numbering does not follow the code values, so a check meant to cover them all has to list
	 * each field.
	 */
	public static final String RSK_ERROR_MESSAGE = "RSK DECLINED";
	public static final String RSK_ERROR_CODE = "C2002";
	public static final String RSK_ERROR_CODE1 = "C1514";
	public static final String RSK_ERROR_CODE2 = "C1520";
	public static final String RSK_ERROR_CODE3 = "C1521";
	public static final String RSK_ERROR_CODE4 = "C1522";
	public static final String RSK_ERROR_CODE5 = "C1804";
	public static final String RSK_ERROR_CODE6 = "C1805";
	public static final String RSK_ERROR_CODE7 = "C1972";
	public static final String RSK_ERROR_CODE8 = "C1973";
	public static final String RSK_ERROR_CODE9 = "C1974";
	public static final String RSK_ERROR_CODE10 = "C1977";
	public static final String RSK_ERROR_CODE11 = "C1978";
	public static final String RSK_ERROR_CODE12 = "C1979";
	public static final String RSK_ERROR_CODE13 = "C1785";
	public static final String RSK_ERROR_CODE14 = "C1996";
	public static final String RSK_ERROR_CODE15 = "C1997";
	public static final String RSK_ERROR_CODE16= "C1986";
	public static final String RSK_ERROR_CODE17= "C2616";
	public static final String RSK_ERROR_CODE18= "C1706";
	public static final String RSK_ERROR_CODE19= "C2000";

	/**
	 * Nine distinct retry codes, one per suffix; each is its own field, so a new retry case means
	 * a new field plus every comparison that should include it.
	 */
	public static final String RETRY_ACV_CODE = "C2015";
	public static final String RETRY_AMT_CODE = "C2010";
	public static final String RETRY_AVS_CODE = "C2013";
	public static final String RETRY_CVV_CODE = "C2012";
	public static final String RETRY_EXP_CODE = "C2017";
	public static final String RETRY_GEN_CODE = "C2016";
	public static final String RETRY_PMT_CODE = "C2011";
	public static final String RETRY_SME_CODE = "C2014";
	public static final String RETRY_POSTAUTH_CVV_CODE = "C2038";

	/**
	 * Four codes sharing one prefix; the suffixes 1 to 4 give field order only and do not sort the
	 * code values.
	 */
	public static final String RETRY_INDIAD2BERROR_CODE1 = "C1774";
	public static final String RETRY_INDIAD2BERROR_CODE2 = "C2368";
	public static final String RETRY_INDIAD2BERROR_CODE3 = "C2389";
	public static final String RETRY_INDIAD2BERROR_CODE4 = "C2369";
	
	//C1260,C1282,C1292,C1969
	public static final String RETRY_PAYMETHODERROR_CODE1 = "C1260";
	/**
	 * Continues the group begun on the previous line; the four values match the list in the
	 * comment above it.
	 */
	public static final String RETRY_PAYMETHODERROR_CODE2 = "C1282";
	public static final String RETRY_PAYMETHODERROR_CODE3 = "C1292";
	public static final String RETRY_PAYMETHODERROR_CODE4 = "C1969";
	
	public static final String LOGIN_FAIL_SIGNUP_ERROR_CODE = "C1131";

	public static final String KYC_ERROR_CODE = "C2001";
	public static final String INDIA_D2B_RECEIVERDETAILS_ERROR_CODE = "C8160";
	public static final String PAKISTAN_D2B_RECEIVERDETAILS_ERROR_CODE = "C2039";
	public static final String KYC_ERROR_MESSAGE = "KYC REQUIRED";
	/**
	 * Status texts are upper case and one contains a space, so comparisons have to match that
	 * exact spelling; even equalsIgnoreCase fails if the space is missing.
	 */
	public static final String KYC_STATUS_IN_PROGRESS = "IN PROGRESS";
	public static final String KYC_STATUS_INITIATED = "INITIATED";
	public static final String NEED_IDENTIFY_QUESTION = "REQUIRED";
	public static final String IDENTIFY_TYPE_KEY = "IDENTIFICATION_TYPE";

	/**
	 * Each code has a matching message field beside it; the two are separate values and nothing
	 * here ties one to the other.
	 */
	public static final String MIGRATION_ERROR_CODE = "C1133";
	public static final String MIGRATION_ERROR_MESSAGE = "DATE OF BIRTH MISSING IN SIGNON";
	public static final String MIGRATION_UNSUPPORTED_ERROR_CODE = "C1132";
	public static final String MIGRATION_UNSUPPORTED_ERROR_MESSAGE = "MIGRATION FAILED DUE TO UNSUPPORTED STATUS";

	public static final String IIND_COMPLIANCE_ERROR_CODE = "C1948";
	public static final String COMPLIANCE_ERROR_CODE = "C1999";
	/**
	 * Declared long through the L suffix, so arithmetic with it runs in long and an int operand is
	 * widened first; the unit of the amount is set by whatever compares against it.
	 */
	public static final long COMPLIANCE_AMOUNT = 100000L;
	
	/**
	 * Nine distinct codes, kept apart from COMPLIANCE_ERROR_CODE and IIND_COMPLIANCE_ERROR_CODE
	 * above, which checks have to name separately.
	 */
	public static final String COMPLIANCE_ERROR_CODE_1 = "C1902";
	public static final String COMPLIANCE_ERROR_CODE_2 = "C1856";
	public static final String COMPLIANCE_ERROR_CODE_3 = "C1857";
	public static final String COMPLIANCE_ERROR_CODE_4 = "C1858";
	public static final String COMPLIANCE_ERROR_CODE_5 = "C1859";
	public static final String COMPLIANCE_ERROR_CODE_6 = "C1897";
	public static final String COMPLIANCE_ERROR_CODE_7 = "C1898";
	public static final String COMPLIANCE_ERROR_CODE_8 = "C1865";
	public static final String COMPLIANCE_ERROR_CODE_9 = "C1889";

	/**
	 * Two distinct codes for the email verification case, one of them named for sign-on; a check
	 * covering both has to test each.
	 */
	public static final String DODDFRANK_EMAIL_VERIFICATION_REQUIRED_ERROR = "C6006";
	public static final String DODDFRANK_SIGNON_EMAIL_VERIFICATION_REQUIRED_ERROR = "C1124";

	public static final String FORGOT_PASS_ATTEMPT_ERROR_CODE = "C5067";
	public static final String FORGOT_PASS_EXPIRE_ERROR_CODE  = "C5065";
	
	public static final String PROMO_ERROR_CODE = "C1772";
	public static final String PROMO_GOLD_ERROR_CODE = "C1771";

	/**
	 * Four consecutive codes in field order 1 to 4.
	 */
	public static final String GOLD_CARD_ERROR_1 = "C1352";
	public static final String GOLD_CARD_ERROR_2 = "C1353";
	public static final String GOLD_CARD_ERROR_3 = "C1354";
	public static final String GOLD_CARD_ERROR_4 = "C1355";

	public static final String DALNOREX_INVALID_PIN_CODE = "C1968";

	public final static String EDI_DECLINED_ERRORCODE_C9998 = "C9998";
	public final static String EDI_VALIDATIONS_SENDER_FIRSTNAME_ERROR_T0507 = "";
	public final static String EDI_VALIDATIONS_SENDER_FIRSTNAME_ERROR_T6047 = "";
	public final static String EDI_VALIDATIONS_SENDER_LASTNAME_ERROR_T0509 = "";
	public final static String EDI_VALIDATIONS_SENDER_LASTNAME_ERROR_T6051 = "";
	public final static String EDI_VALIDATIONS_SENDER_FIRSTLASTNAME_ERROR_T6088 = "";
	public final static String EDI_VALIDATIONS_SENDER_PHONENUMBER_ERROR = "";
	public final static String EDI_VALIDATIONS_SENDER_ADDRESS_ERROR = "";
	public final static String EDI_VALIDATIONS_SENDER_ZIPCODE_ERROR = "";
	public final static String EDI_VALIDATIONS_SENDER_STATEZIPCODE_ERROR = "";
	public final static String EDI_VALIDATIONS_SENDER_CITY_ERROR = "";
	public final static String EDI_VALIDATIONS_SENDER_STREETADDRESS_ERROR = "";

	public final static String EDI_VALIDATIONS_RECEIVER_FIRSTNAME_ERROR_T0511 = "";
	public final static String EDI_VALIDATIONS_RECEIVER_FIRSTNAME_ERROR_T0512 = "";
	public final static String EDI_VALIDATIONS_RECEIVER_FIRSTNAME_ERROR_T6017 = "";

	public final static String EDI_VALIDATIONS_RECEIVER_LASTNAME_ERROR_T0513 = "";
	public final static String EDI_VALIDATIONS_RECEIVER_LASTNAME_ERROR_T0514 = "";
	public final static String EDI_VALIDATIONS_RECEIVER_LASTNAME_ERROR_T6020 = "";

	public final static String EDI_VALIDATIONS_RECEIVER_MOBILENUMBER_ERROR = "";
	public final static String EDI_VALIDATIONS_RECEIVER_CITY_ERROR = "";
	/**
	 * The FULL_ pair and the plain pair are four distinct codes for the payee names; a name check
	 * covering both forms has to test both pairs.
	 */
	public final static String FULL_PAYEE_FIRST_NAME = "C0511";
	public final static String FULL_PAYEE_LAST_NAME = "C0513";
	public final static String PAYEE_FIRST_NAME = "C0512";
	public final static String PAYEE_LAST_NAME = "C0514";
	/**
	 * Fixed English display text held in code, so it does not follow the device locale the way
	 * resource strings would.
	 */
	public final static String learn_more_txt = "Learn more";
	public final static String skip_top_txt = "Simply pay using your bank's online bill pay service, just like a utility bill. Money is available for pick up at an Agent location within 1-3 days, ";
	public final static String refer_top_txt = "You can find this 4-digit number listed next to a MoneyCo charge on your credit or debit card statement. If this is your first online transfer with MoneyCo, you may have to wait upto 48 hours for it to be reflected.";
	public final static String provide_top_txt = "You will need to provide your Date of Birth, Social Security Number and answer a short series of questions.";
	public final static String upload_top_1_txt = "You can upload a photo or scan of a government-issued picture identification (ID).";
	public final static String upload_top_2_txt = "Note: You will be charged now to hold the funds. The money will be transferred when your identity has been verified.";

	/**
	 * The MIME type and the extra key an Android SMS intent uses for the message text; the key has
	 * to stay exactly sms_body for the messaging app to prefill the body.
	 */
	public static final String SMS_MIME_TYPE = "vnd.android-dir/mms-sms";
	public static final String EXTRA_SMS_BODY_KEY = "sms_body";

	/**
	 * USERNAME_KEY holds the same text as USERNAME further down, so either field addresses the
	 * same stored entry.
	 */
	public static final String USERNAME_KEY = "username";
	public static final String USER_KEY = "EMAIL_ID";

	/**
	 * Upper-case text, unlike the lower-case PASSWORD field further down; string keys compare
	 * case-sensitively, so the two address different entries.
	 */
	public static final String PASSWORD_KEY = "PASSWORD";
	
	/**
	 * Card type names with exact capitalization, MasterCard included; equals on them is
	 * case-sensitive.
	 */
	public static final String CARD_TYPE_VISA = "Visa";
	public static final String CARD_TYPE_DISCOVER = "Discover";
	public static final String CARD_TYPE_MASTERCARD = "MasterCard";

	public static final String CHANNEL_AGENT = "AGT";
	public static final String CHANNEL_IVR = "IVR";
	public static final String CHANNEL_SMARTPHONE = "SMARTPHONE";
	public static final String CHANNEL_WEB = "WEB";

	/**
	 * From here on, most fields are non-final statics: there is one copy per process, shared by
	 * all screens and threads with no synchronization, and it is kept until it is assigned again
	 * or reset() runs.
	 */
	public static final String COUNTRY_KEY = "country";
	public static boolean isRegister = false;
	public static boolean isTransaction = false;
	public static boolean isVerification = false;

	/**
	 * showAlert starts true while the other two start false; reset() leaves all three unchanged.
	 */
	public static boolean isReviewAndSendON = false;
	public static boolean showAlert = true;
	public static boolean showFeedback = false;

	/**
	 * Not restored by reset(), unlike isRegister and the other flow flags above.
	 */
	public static boolean isForgotPassword = false;
	/**
	 * Set when a forgotten password was reset on the way to another screen; the login screen then
	 * shows the password-updated state. Cleared on sign-off.
	 */
	public static boolean password_reset = false;

	/**
	 * Not touched by reset().
	 */
	public static boolean isReciverExpectedAmount = false;

	/**
	 * reset() returns isPaymentFilter to false and both origination codes to empty.
	 */
	public static boolean isPaymentFilter = false;
	public static String ORIGINATION_CURRENCY_CODE = "";

	public static String ORIGINATION_COUNTRY_CODE = "";

	/**
	 * reset() clears VIEWALL to false and ViewAll_KEY to empty together.
	 */
	public static boolean VIEWALL = false;
	public static String ViewAll_KEY = "";

	/**
	 * Non-final, so these label strings can be replaced at run time; reset() leaves them as they
	 * are.
	 */
	public static String NOTIFICATION = "Notifications";
	public static String ACITIVTY = "Activity";

	/**
	 * Starts as All, and reset() restores All rather than an empty value, so code reading it after
	 * a reset sees All.
	 */
	public static String CONTACT_FILTER_TYPE = "All";

	/**
	 * Starts at 1, and reset() returns it to 1.
	 */
	public static int PROFILE_FLAG = 1;

	/**
	 * Emptied by reset(); until then it holds whatever text was last assigned.
	 */
	public static String LOGIN_PASSWORD = "";

	public static boolean isIgnoreBackEnd = false;

	public static boolean isKYCSelectMethod = false;

	public static boolean isFromMainMenu = false;

	public static boolean accountBankInfo = false;
	
	/**
	 * isFromAddressBook is not cleared by reset(), while isInmate on the next line is.
	 */
	public static boolean isFromAddressBook = false;
	public static boolean isInmate = false;
	
	
	/**
	 * hasOnHoldTransaction, isDoddFrankEnabled and DoddFrankFlag all keep their values through
	 * reset(), and DoddFrankFlag is non-final, so it can be reassigned.
	 */
	public static boolean hasOnHoldTransaction = false;
	public static boolean isDoddFrankEnabled = false;
    public static String DoddFrankFlag = "DF";
    
	/**
	 * reset() nulls the currency and biller and clears ESTIMATE_PRICE_FOR_MTR, but leaves
	 * ESTIMATE_PRICE_FOR_BP unchanged; the currency and biller start null, so readers have to
	 * handle null until they are set.
	 */
	public static Currency ESTIMATE_PRICE_CurrentCurrency = null;
	public static boolean ESTIMATE_PRICE_FOR_MTR = false;
	public static boolean ESTIMATE_PRICE_FOR_BP = false;
	public static Biller ESTIMATE_PRICE_BILLER = null;

	public static String CONTACT_SUB_SCREEN = "";

	public static String FLOW_NAME = "";

	/**
	 * Starts as an empty list, never null; reset() swaps in a new list instead of clearing this
	 * one, so code still holding the old reference keeps its old entries.
	 */
	public static List<SecurityQuestion> resultlist = new ArrayList<SecurityQuestion>();
	
	/**
	 * reset() empties the user agent string but not iP_ADDRESS.
	 */
	public static String BROWSER_USER_AGENT_STRING = "";
	public static String iP_ADDRESS = "";

	/**
	 * Returns the session fields it names to their start values by plain assignment. The order
	 * does not matter, since no assignment reads another field. Only the fields assigned here
	 * change: isForgotPassword, password_reset, showAlert, ESTIMATE_PRICE_FOR_BP,
	 * hasOnHoldTransaction, error_count, the isEdiValid flags and TRANSACTION_RESULT keep their
	 * values. The method takes no lock, so a thread reading these fields while it runs can see a
	 * mix of old and reset values.
	 */
	public static void reset() {

		isRegister = false;
		isTransaction = false;
		isVerification = false;
		BROWSER_USER_AGENT_STRING = "";
		isPaymentFilter = false;
		ORIGINATION_CURRENCY_CODE = "";
		ORIGINATION_COUNTRY_CODE = "";
		accountBankInfo = false;
		VIEWALL = false;
		ViewAll_KEY = "";
		CONTACT_FILTER_TYPE = "All";
		PROFILE_FLAG = 1;
		LOGIN_PASSWORD = "";
		isIgnoreBackEnd = false;
		isKYCSelectMethod = false;
		isFromMainMenu = false;
		isInmate = false;
		ESTIMATE_PRICE_CurrentCurrency = null;
		ESTIMATE_PRICE_FOR_MTR = false;
		ESTIMATE_PRICE_BILLER = null;
		CONTACT_SUB_SCREEN = "";
		FLOW_NAME = "";
		// A fresh list, so the earlier list object is not modified; any holder of it still sees
		// the old questions.
		resultlist = new ArrayList<SecurityQuestion>();
		
	
	}

	public static final int RECEIVER_CODE = 111222;

	public static final String BILLER_OPTION = "billeropt";
	public static final String BILLER_KEY = "biller";

	public static final String BILLER_POSITION = "billerpos";

	/**
	 * Upper-case search type keys, compared as exact text.
	 */
	public static final String SEARCH_KEY_ALL = "ALL";
	public static final String SEARCH_KEY_BILLER = "BILLER";
	public static final String SEARCH_KEY_INMATE = "INMATE";
	public static final String SEARCH_KEY_PEOPLE = "PEOPLE";
	public static final String SEARCH_KEY_RECEIVER_BILLER = "RECEIVER_BILLER";

	/**
	 * Selection codes start at 1, so an int left at its default 0 matches none of them.
	 */
	public static final int SELECTED_BILLER_KEY_BILLER = 1;
	public static final int SELECTED_BILLER_KEY_INMATE = 2;
	public static final int SELECTED_BILLER_KEY_RECEIVER_BILLER = 3;

	public static final String APPLICATION_FIRST_LAUNCH_KEY = "application_first_launch_key";
	public static final String AGENT_LOCATOR_KEY = "agent_locator";
	public static final String RECEIVER_FOR_EDIT = "receiverForEdit";

	public static final String APPLICATION_LOCALE_LANG_KEY = "application_locale_lang_key";
	public static final String APPLICATION_LOCALE_COUNTRY_KEY = "application_locale_country_key";
	/**
	 * Standard HTTP header names; HTTP treats header names case-insensitively, and UTF-8 is a
	 * charset name that Java always supports.
	 */
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String ACCEPT = "Accept";
	public static final String ENCODING = "UTF-8";
	public static final String HTTP_USER_AGENT = "User-Agent";

	/**
	 * Scheme prefixes including the two slashes, so a host name is appended directly after them to
	 * form a base address.
	 */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";

	/**
	 * Protected rather than public, so it is visible only within this package and to subclasses.
	 */
	protected static final String CURRENT_LOC = "CURRENT_LOC";

	/**
	 * Four distinct result values, 0 to 3, with SUCCESS as 0.
	 */
	public static final int SUCCESS = 0;
	public static final int NO_GPS = 1;
	public static final int NO_NETWORK = 2;
	public static final int NONE = 3;

	public static final int SHOWING_POPUP_SCREEN_ANIMATION_DURATION = 700;
	public static final int CLOSING_POPUP_SCREEN_ANIMATION_DURATION = 400;

	/**
	 * All values in this block, the TO_ block below, RECEIVER_CODE and ROUTING_NUMBER_LOOKUP are
	 * distinct, so a received code matches exactly one field.
	 */
	public static final int CODE_RESULT_BILLER = 11090;
	public static final int CODE_RESULT_AGENCY = 11091;
	public static final int CODE_RESULT_GOLD_CARD = 11092;
	public static final int CODE_RESULT_CREDIT_CARD = 11093;
	public static final int CODE_RESULT_RELATIONSHIP = 11094;
	 
	/**
	 * CODE_RESULT_PERSON and CODE_RESULT_INMATE are not final, so they are not constant
	 * expressions and cannot serve as switch case labels, unlike the final codes around them; they
	 * can also be reassigned at run time.
	 */
	public static int CODE_RESULT_PERSON = 11096;
	public static int CODE_RESULT_INMATE = 7777;
	public static final int CODE_RESULT_PROMO = 11095;

	public static final int CODE_RESULT_COUNTRY = 33090;
	public static final int CODE_RESULT_FROM_COUNTRY = 33091;
	public static final int CODE_RESULT_IDENTITY = 33092;
	public static final int CODE_RESULT_II_IDENTITY = 33093;
	public static final int CODE_RESULT_STATE = 44090;

	public static final int CODE_RESULT_DELIVEY_OPT = 45000;
	public static final int CODE_RESULT_PURPOSE_OPT = 45001;

	public static final int CODE_RESULT_COUNTRIES = 66001;

	public static final int CODE_RESULT_SECURITY_QUESTION = 55000;

	public static final int CODE_RESULT_SEC_STATE = 66002;
	public static final int CODE_RESULT_SEC_COUNTRIES = 66003;

	public static final int ROUTING_NUMBER_LOOKUP = 66000;

	public static final int MAX_AGE_LIMIT = 100;

	/**
	 * FROM_ESTIMATE_PRICE is 2119, between TO_AFTER_RESETPASSWORD at 2118 and TO_BILL_PAY at 2120,
	 * so the numbers do not group FROM and TO codes apart.
	 */
	public static final int FROM_ESTIMATE_PRICE = 2119;
	public static final int TO_ESITMATE_PRICE = 2116;
	public static final int TO_AFTER_REGISTRATION = 2117;
	public static final int TO_AFTER_RESETPASSWORD = 2118;
	public static final int TO_BILL_PAY = 2120;
	public static final int TO_BILL_PAY_INMATE = 2121;
	public static final int TO_LOGIN = 8878;
	public static final int TO_MAIN_MENU = 9979;

	public static final int TO_MY_PROFILE = 2111;
	public static final int TO_TRANSACTION = 2112;

	public static final int TO_STAGE_TRANSACTION = 2113;

	public static final int TO_TRANSACTION_DETAILS = 2114;
	public static final int TO_TRANSACTION_DETAILS_WITH_VERIFICATION = 2115;

	/**
	 * Plain int constant; its unit is fixed by the code that passes it on.
	 */
	public static final int HTTPCLIENT_TIME_OUT = 180000;

	// created for session timer
	public static final int SECONDS_FOR_TIMER = 900000;

	public static final String ErrorChannelServiceNoTransaction = "C1620";
	public static final String ErrorChannelServiceCaptchaMissing = "C5126";
	public static final String ErrorChannelServiceIncorrectCaptcha = "C5127";
	/** All request Names below */
	public static final String CREATE_SESSION_REQUEST_NAME = "GwpCreateSession";
	/**
	 * Request names are sent or matched as exact text, and each value in this block is distinct.
	 */
	public static final String CUSTOMER_SIGNON_REQUEST_NAME = "GwpCustomerSignon";
	public static final String CUSTOMER_REGISTRATION_REQUEST_NAME = "GwpRegisterCustomer";
	public static final String CHANGE_PASSWORD_REQUEST = "GwpChangePassword";
	public static final String ADD_LOYALTY_CARDS_REQUEST_NAME = "GwpAddLoyaltycards";
	public static final String GET_CREDITCARD_REQUEST = "GwpGetCreditcards";
	public static final String ADD_CREDITCARD_REQUEST = "GwpAddCreditcards";
	public static final String UPDATE_CREDITCARD_REQUEST = "GwpUpdateCreditcards";
	public static final String DELETE_CREDITCARD_REQUEST = "GwpDeleteCreditcards";
	public static final String VALIDATE_TOKEN_REQUEST_NAME = "GwpValidateToken";
	public static final String RESEND_VALIDATE_TOKEN_REQUEST_NAME = "GwpRedeliverToken";
	public static final String GET_LIMITS_REQUEST_NAME = "GwpGetLimits";
	public static final String GET_DATABASE_REQUEST_NAME = "GwpGetDatabase";
	public static final String GET_DATABASE_LIST_REQUEST_NAME = "GwpGetDatabaseList";
	public static final String GET_LOYALTY_CARDS_REQUEST_NAME = "GwpGetLoyaltycards";
	public static final String DELETE_RECIEVER_REQUEST_NAME = "GwpDeleteReceivers";
	public static final String ADD_RECIEVER_REQUEST_NAME = "GwpAddReceivers";
	public static final String UPDATE_RECIEVER_REQUEST_NAME = "GwpUpdateReceivers";
	public static final String GET_BILLERS_REQUEST_NAME = "GwpGetBillers";
	public static final String SEND_MONEY_VALIDATE = "GwpSendMoneyValidation";
	public static final String SEND_MONEY_STORE = "GwpSendMoneyStore";
	public static final String ADD_ANALYTICS_EVENT_REQUEST_NAME = "GwpAddAnalyticsEvent";
	public static final String INITIATE_FORGOTTEN_PASSWORD_REQUEST_NAME = "GwpInitiateForgottenPassword";
	public static final String RESET_FORGOTTEN_PASSWORD_REQUEST_NAME = "GwpChangeForgottenPassword";
	public static final String CUSTOMER_SIGNOFF_REQUEST_NAME = "GwpCustomerSignoff";
	public static final String SESSION_KEEPALIVE_REQUEST_NAME = "GwpSessionKeepAlive";
	public static final String TERMINATE_SESSION_REQUEST_NAME = "GwpTerminateSession";
	public static final String GET_USER_CHALLENGES_REQUEST_NAME = "GwpGetUserChallenges";
	public static final String GET_FEE_INQUIRY_REQUEST_NAME = "GwpFeeInquiry";
	public static final String GET_PAYMENT_TYPES_REQUEST_NAME = "GwpGetPaymentTypes";
	public static final String GET_CURRENCY_REQUEST = "GwpGetCurrencies";
	public static final String GET_RECEIPT_REQUEST = "GwpGetReceipt";
	public static final String FIND_AGENT_GET_AGENT_LOCATIONS = "GwpGetAgentLocations";

	/**
	 * Bank account request names, distinct from the card and receiver request names above.
	 */
	public static final String GET_BANK_REQUEST = "GwpGetBanks";
	public static final String ADD_BANK_REQUEST = "GwpAddBanks";
	public static final String UPDATE_BANK_REQUEST = "GwpUpdateBanks";
	public static final String DELETE_BANK_REQUEST = "GwpDeleteBanks";
	public static final String VALIDATE_BANK_REQUEST = "GwpValidateBanks";

	public static final String GET_PAY_INSTRUMENT_REQUEST = "GwpGetPaymentInstruments";

	public final static String GET_CUSTOMER_PROFILE = "GwpGetCustomerProfile";
	public final static String UPDATE_CUSTOMER_PROFILE = "GwpUpdateCustomerProfile";
	
	/**
	 * A boxed Boolean, not a boolean: it can be assigned null, and unboxing null in a condition
	 * throws NullPointerException.
	 */
	public static Boolean IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = false;

	/**
	 * Non-final link strings, so they can be replaced at run time; TERMS_CONDITIONS and
	 * TERMS_AND_CONDITIONS hold different pages.
	 */
	public static String TERMS_CONDITIONS = "https://help.moneyco.example/app/home/?pid=usMenuHelp";
	public static String PRIVACY_POLICY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appPrivacy&promoCenterFlag=true";
	public static String TERMS_AND_CONDITIONS = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appTnC&promoCenterFlag=true";

	/**
	 * Fields from here through MORE_ABOUT_D2B_SERVICES have no modifiers: they are
	 * package-private, non-final instance fields, so they can be read only through an instance of
	 * this class, from code in the same package.
	 */
	String WESTERN_UNION_AGENT_LOCATION = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appAgent&promoCenterFlag=true";
	String WHY_IS_THIS_SERVICE_DISABLED = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appLimits&promoCenterFlag=true";
	String MOBILE_WALLET = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMobileWallet&promoCenterFlag=true";
	String MONEY_IN_MINUTES = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMinutes&promoCenterFlag=true";
	String NEXT_DAY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appNextDay&promoCenterFlag=true";
	String DIRECT_TO_BANK = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appToBank&promoCenterFlag=true";
	String MOBILE_MONEY_TRANSFER = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMobile&promoCenterFlag=true";
	String OVERNIGHT_HOME_DELIVERY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appOHD&promoCenterFlag=true";
	/**
	 * GIFTCARD_NEXT_DAY, GIFTCARD_SECOND_DAY and GIFTCARD_ECONOMY hold the same text, so all three
	 * open the same page.
	 */
	String GIFTCARD_NEXT_DAY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
	String GIFTCARD_SECOND_DAY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
	String GIFTCARD_ECONOMY = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
	String QUICK_COLLECT = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appBillPay&promoCenterFlag=true";
	String HELP_ACCOUNT_ROUTING_NUMBER = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appAddBankAccount&promoCenterFlag=on";
	String TERMS_AND_CONDITIONS_BANK_TRANSFER = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appTnC2&promoFlag=on";
	String MORE_ABOUT_SERVICES = "http://www.moneyco-ca.example/web/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appServices&promoCenterFlag=true";
	/**
	 * Unlike the rest of this block, this link uses the US country code and a different host.
	 */
	String MORE_ABOUT_D2B_SERVICES = "http://www.moneyco.example/web/staticMid.do?method=load&countryCode=US&languageCode=en&pagename=D2BBankDetails&promoFlag=on";

	/**
	 * Names used to look up a link by key, not the links themselves.
	 */
	public static final String URL_NAME_HELP_AND_SUPPORT = "HELP_SUPPORT";
	public static final String URL_NAME_TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS";
	public static final String URL_NAME_BANK_INFO = "FINDING_ACCOUNT_ROUTING_NUMBER";
	public static final String URL_NAME_SMS_TERMS_CONDITIONS = "SMS_TERMS_CONDITIONS";
	public static final String URL_NAME_CONTACT_US = "CONTACT_US";
	public static final String URL_NAME_LEARN_MORE = "REWARDS_LEARN_MORE";
	public static final String URL_NAME_PRIVACY_POLICY = "PRIVACY_POLICY";
	public static final String URL_NAME_MORE_ABOUT_SERVICE = "MORE_ABOUT_SERVICES";
	public static final String URL_NAME_WESTERN_UNION = "WESTERN_UNION";

	public final static String EMPTY_STRING = "";
	public final static String SPACE_STRING = " ";
	/**
	 * Carries a space on both sides so it can sit directly between two numbers: "3" + OF_STRING +
	 * "5" gives "3 of 5".
	 */
	public final static String OF_STRING = " of ";
	public final static String COM = "com";
	public final static String WU_URL = "moneyco.example";
	/**
	 * A SimpleDateFormat-style pattern: the quoted T is a literal, SSS gives milliseconds and Z a
	 * numeric zone offset such as +0000, so the text ends in a four-digit offset with no colon.
	 */
	public final static String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	public final static String USD = "$";
	/**
	 * The base already ends with the start parameter, and GOOGLE_MAPS_URL_ADDR begins with an
	 * ampersand and the destination parameter, so a directions link is base, start text, suffix,
	 * destination text in that order; texts with spaces or symbols need URL encoding.
	 */
	public final static String GOOGLE_MAPS_URL = "http://www.maps.google.com/maps?f=d&saddr=";
	public final static String GOOGLE_MAPS_URL_ADDR = "&daddr=";
	/**
	 * Prefix of a tel URI; appending a phone number gives an address a dial intent can use.
	 */
	public final static String PHONE_NUMBER_URI_PREFIX = "tel:";
	public final static String HYPHEN_STRING = "-";
	public final static String TRANSACTION_TYPE_ANY = "any";

	/**
	 * Four distinct PIN pad result values; PIN_PAD_CODE is a separate value, not one of these
	 * results.
	 */
	public final static int RESULT_PINPAD_SYSTEM_ERROR = 96;
	public final static int RESULT_PINPAD_BANK_DECLINED = 65;
	public final static int RESULT_PINPAD_INSUFFICIENT_FUNDS = 51;
	public final static int RESULT_PINPAD_INVALID_PIN = 55;

	public final static int PIN_PAD_CODE = 128;

	public final static String BILLER_INDUSTRY_PRISON = "PRISON";

	/**
	 * A string, not a boolean; Boolean.parseBoolean on it yields false.
	 */
	public final static String PIN_DEBIT_AVALIABLE = "false";

	/**
	 * Status values are text, so they are compared as strings, not numbers;
	 * TRANSACTION_STATUS_PENDING_SOFT_DESCRIPTOR holds the same text as
	 * TRANSACTION_STATUS_ON_HOLD_CSC_REFERRAL, so a status of 3000 matches both.
	 */
	public static final String TRANSACTION_STATUS_COMPLETE = "0";
	public static final String TRANSACTION_STATUS_UNABLE_TO_COMPLETE = "1000";
	public static final String TRANSACTION_STATUS_ON_HOLD_CSC_REFERRAL = "3000";
	public static final String TRANSACTION_STATUS_ON_HOLD_SAVE_DESK_REFERRAL = "4000";
	public static final String TRANSACTION_STATUS_PENDING_DUL_VERIFICATION = "DUL_PENDING_VERIFICATION";
	public static final String TRANSACTION_STATUS_PENDING_DUL_UPLOAD = "DUL_PENDING_UPLOAD";
	public static final String TRANSACTION_STATUS_PENDING_SOFT_DESCRIPTOR = "3000";

	public static final String WUPAY_CONV_TYPE_DECLINE = "DECLINE";

	/** All key name below */
	public static final String KEY = "key";
	/**
	 * Key names under which values are stored and read; USERNAME and PASSWORD here are lower case,
	 * unlike PASSWORD_KEY above.
	 */
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String STATUS_KEY = "status";
	public static final String CONTENT = "content";
	public static final String STATE_KEY = "state";
	public static final String QUESTION_KEY = "question";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String EMAILADDR = "emailaddr";
	public static final String REQUEST_NAME = "RequestTransactionName";
	public static final String LOGIN_KEY = "login_key";
	public static final String RECEIVER_KEY = "receiver";
	public static final String TRANSACTION_KEY = "transaction";
	public static final String FORGOT_KEY = "forgot";
	public static final String GET_LOCATION_KEY = "get_location_key";
	public static final String MY_ADDRESS_FOR_AGENT_LOCATOR = "myAddressForAgentLocator";
	public static final String SEARCH_FOR_ADDRESS = "SEARCH_FOR_ADDRESS";
	public static final String FINISH_KEY = "finish";
	public static final String GOLD_CARD_KEY = "gold_card_key";
	public static final String LOYAL_CARD_KEY = "loyal_card";
	public static final String VERIFICATION_KEY = "verification_key";
	public static final String SELF_RENDER = "self_render";
	public static final String FILENAME = "feedback";
	/**
	 * Although they sit under the key heading, these eleven entries are request names of the same
	 * form as the request block above.
	 */
	public static final String GET_RECIEVER_REQUEST = "GwpGetReceivers";
	public static final String TRANSACTION_HISTORY_REQUEST = "GwpGetTransactionHistory";
	public static final String CUSTOMER_MESSAGE_REQUEST = "GwpGetCustomerMessages";
	public static final String CANCEL_TRANSACTION_REQUEST = "GwpCancelTransaction";
	public static final String GET_TRANSACTION_INQUIRY_REQUEST = "GwpTransactionInquiry";
	public static final String GET_INITIATE_VERIFICATION = "GwpInitiateCustomerVerification";
	public static final String VALIDATE_CUSTOMER_VERIFICATION = "GwpValidateCustomerVerification";
	/**
	 * GET_VERIFICATION_STATUS and CUSTOMER_VERIFICATION_STATUS hold the same text, so either sends
	 * the same request.
	 */
	public static final String GET_VERIFICATION_STATUS = "GwpGetCustomerVerificationStatus";
	public static final String GET_CAPTCHA_REQUEST = "GwpGetCaptcha";
	public static final String CUSTOMER_VERIFICATION_OPTIONS = "GwpGetCustomerVerificationOptions";
	public static final String CUSTOMER_VERIFICATION_STATUS = "GwpGetCustomerVerificationStatus";

	/**
	 * Boxed Integer constants: 300, 500, 600 and 800 lie outside the range -128 to 127 that
	 * Integer caching guarantees, so two boxes of the same value need not be the same object and
	 * == on them can be false, while equals or unboxing compares the values.
	 */
	public static final Integer SERVICE_TYPE_MIM = 0;
	public static final Integer SERVICE_TYPE_MIM2 = 300;
	public static final Integer SERVICE_TYPE_D2B = 500;
	public static final Integer SERVICE_TYPE_MMT = 600;
	public static final Integer SERVICE_TYPE_OHD = 800;
	
	/**
	 * error_count starts at 0 and error_count_value at 3; reset() touches neither, so the count
	 * carries across calls to it.
	 */
	public static String error_code = "C";
	public static int error_count = 0;
	public static int error_count_value = 3;
	
	/**
	 * Starts true, unlike most flags here, and reset() does not change it.
	 */
	public static boolean isFromEstimate = true;
	
	
	 /**
	  * Per-field flags that all start true; reset() leaves them alone, so a false set during one
	  * flow stays false until it is assigned again.
	  */
	 public static boolean isEdiValidFName = true; 
	 public static boolean isEdiValidMName = true; 
	 public static boolean isEdiValidLName = true; 
	 public static boolean isEdiValidAddress = true; 
	 public static boolean isEdiValidCity= true; 
	 public static boolean isEdiValidPhone= true; 
	 public static boolean isEdiValidPrimaryPhone= true; 
	 public static boolean isEdiValidZip= true; 
	 public static boolean isEdiValidState= true;
	 
	/**
	 * Result text and two promo flags, none of which reset() restores.
	 */
	public static String TRANSACTION_RESULT  = "";
	public static boolean PENDING_PROMO_FLAG = false;
	public static boolean DIFF_PENDING_PROMO_FLAG = false;
	
	public static final String email_prefix  = "change_me_";

}
