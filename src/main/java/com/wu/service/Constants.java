/*
 * Holds the app's shared constants: a screen timeout, a long run of key strings (most of them
 * prefixed DRparameter-), a set of page addresses and a success status value. Every field declared
 * in an interface is implicitly public, static and final, so each one here is a constant whether
 * or not it says final. Any class that implements Constants can use these names without qualifying
 * them. Only the timeout product and one tag string are computed; every other value is a literal.
 */
package com.wu.service;

/**
 * Holds fields only and has no methods, so implementing it adds names to a class and nothing more;
 * referring to Constants.NAME works the same without implementing it.
 */
public interface Constants {
    /**
     * 15 * 60 * 1000 is evaluated in int arithmetic to 900,000 and then widened to long, giving
     * 900,000 milliseconds, which is fifteen minutes; adding factors that push the int product
     * past about 2.1 billion would overflow before the widening unless one operand is written as a
     * long literal.
     */
    public static long TRANSACTION_COMPLETED_SCREEN_TIMEOUT = 15*60*1000;//15*60 sec
    // Parameters
    public static final String CONTEXT_PARAM = "DRparameter-context";
    /**
     * CONTEXT_PARAM is the base for the tag string two lines down, so changing its value changes
     * that tag as well.
     */
    public static final String CONTEXT_TEG_PARAM = "DRparameter-teg";
    /**
     * Concatenation of constants is folded at compile time into the fixed string
     * <context>DRparameter-context</context>; classes compiled against it keep that inlined copy
     * until they are rebuilt.
     */
    public static final String CONTEXT_TEG_CONTENT_PARAM = "<context>" + CONTEXT_PARAM + "</context>";
    public static final String OPT_EMAIL_PARAM = "DRparameter-optemail";
    public static final String EMAIL_PARAM = "DRparameter-email";
    public static final String PASSWORD_PARAM = "DRparameter-password";
    /**
     * The old-password key puts its qualifier after the base key (password-old), while the new and
     * confirm keys put theirs in front (newpassword, confirmpassword), so these values cannot be
     * rebuilt from one naming pattern and must be taken from the constants.
     */
    public static final String PASSWORD_PARAM_OLD= "DRparameter-password-old";
    public static final String PASSWORD_CONFIRM_PARAM = "DRparameter-confirmpassword";
    public static final String PASSWORD_NEW_PARAM = "DRparameter-newpassword";
    /**
     * The question, question-id and answer keys each come in three slots with the suffixes 1, 2
     * and 3, and the three groups use the same numbering; a fourth slot would need a new key in
     * all three groups.
     */
    public static final String QUESTION_ONE_PARAM = "DRparameter-question1";
    public static final String QUESTION_TWO_PARAM = "DRparameter-question2";
    public static final String QUESTION_THREE_PARAM = "DRparameter-question3";
    public static final String QUESTION_ONE_ID_PARAM = "DRparameter-questionid1";
    public static final String QUESTION_TWO_ID_PARAM = "DRparameter-questionid2";
    public static final String QUESTION_THREE_ID_PARAM = "DRparameter-questionid3";
    public static final String ANSWER_ONE_PARAM = "DRparameter-answer1";
    public static final String ANSWER_TWO_PARAM = "DRparameter-answer2";
    public static final String ANSWER_THREE_PARAM = "DRparameter-answer3";
    public static final String MOBILE_PHONE = "DRparameter-mobphone";
    public static final String MOBILE_CODE = "DRparameter-mobcode";
    public static final String CODE_COUNTRY_PARAM = "DRparameter-codecountry";
    /**
     * This value lacks the DRparameter- prefix that the neighbouring keys carry. It is
     * ADDRESS_COUNTRY_PARAM further down whose value is DRparameter-country. CODE_COUNTRY_PARAM
     * (codecountry) and COUNTRY_CODE_PARAM (countrycode) are also distinct strings despite their
     * near-identical names.
     */
    public static final String COUNTRY_PARAM = "paramet-country";
    public static final String OPT_NEwS_SETTINGS_PARAM = "DRparameter-newssetting";
    public static final String OPT_MARKETING_PARAM = "DRparameter-marketing";
    public static final String OPT_MOBILE_PARAM = "DRparameter-mobile";
    public static final String OPT_MESSIGE_PARAM = "DRparameter-message";
    public static final String OPT_CALL_PARAM = "DRparameter-call";
    public static final String OPT_DIRECT_EMAIL_PARAM = "DRparameter-directemailopt";
    public static final String FIRST_NAME_PARAM = "DRparameter-firstname";
    public static final String MIDDLE_NAME_PARAM = "DRparameter-middlename";
    /**
     * The two middle-name boundary keys use hyphens inside the suffix (middle-name-start,
     * middle-name-end), unlike MIDDLE_NAME_PARAM's middlename, so all three values are different
     * strings.
     */
    public static final String MIDDLE_NAME_PARAM_START = "DRparameter-middle-name-start";
    public static final String MIDDLE_NAME_PARAM_END = "DRparameter-middle-name-end";
    public static final String LAST_NAME_PARAM = "DRparameter-lastname";
    public static final String ADDRESS_COUNTRY_PARAM = "DRparameter-country";
    public static final String ADDRESS_ADDR_LINE1_PARAM = "DRparameter-addrline1";
    public static final String ADDRESS_ADDR_LINE2_PARAM = "DRparameter-addrline2";
    public static final String ADDRESS_CITY_PARAM = "DRparameter-city";
    public static final String ADDRESS_STATE_PARAM = "DRparameter-state";
    public static final String ADDRESS_POSTEL_CODE_PARAM = "DRparameter-postelcode";
    public static final String ADDRESS_TEG_PARAM = "DRparameter-tegaddress";
    public static final String COORDINATES_TEG_PARAM = "DRparameter-tegcoords";
    public static final String LATITUDE_PARAM = "DRparameter-latitude";
    public static final String LONGITUDE_PARAM = "DRparameter-longitude";
    public static final String VERT_ACCURACY_PARAM = "DRparameter-vertaccuracy";
    public static final String HORIZT_ACCURACY_PARAM = "DRparameter-horiztaccuracy";
    public static final String ALTITUDE_PARAM = "DRparameter-altitude";
    public static final String CONTACT_PHONE_PARAM = "DRparameter-contactphone";
    /**
     * This key's value ends in expirationdata, while DATA_PARAM's value ends in date, so searching
     * the source for a string will not always lead to the constant whose name matches it.
     */
    public static final String EXPIRATION_DATE_PARAM = "DRparameter-expirationdata";
    public static final String BIRTHDAY_PARAM = "DRparameter-birthday";
    public static final String CARD_NUMBER_PARAM = "DRparameter-cardnumber";
    public static final String CARD_DIGEST_PARAM = "DRparameter-digest";
    public static final String SIGNATURE_PARAM = "DRparameter-signature";
    public static final String CARD_TYPE_PARAM = "DRparameter-typecard";
    /**
     * APP_NAME_PARAM's value is DRparameter-name, while NAME_PARAM and NAME_TWO_PARAM end in name1
     * and name2; the three never collide, but the names do not line up with the values.
     */
    public static final String APP_NAME_PARAM = "DRparameter-name";
    public static final String DATA_PARAM = "DRparameter-date";
    public static final String RANDOM_PARAM = "DRparameter-random";
    public static final String TIMESTAMP_PARAM = "DRparameter-timestamp";
    public static final String DEVICE_PARAM = "DRparameter-device";
    public static final String MODEL_PARAM = "DRparameter-model";
    public static final String CARRIER_NAME_PARAM = "DRparameter-carrierName";
    public static final String UDID_PARAM = "DRparameter-udid";
    public static final String NATIONAL_NUMBER_PARAM = "DRparameter-nationalnumber";
    public static final String COUNTRY_CODE_PARAM = "DRparameter-countrycode";
    /**
     * The payment keys form an _O_ set (country, amount, currency) and a _D_ set (country, state,
     * city, currency); only the _D_ side has state and city keys, and only the _O_ side has an
     * amount.
     */
    public static final String PAYMENT_COUNTRY_O_ISO_PARAM = "DRparameter-paymentcountcode";
    public static final String PAYMENT_CITY_D_ISO_PARAM = "DRparameter-paymentdistcity";
    public static final String PAYMENT_AMOUNT_O_PARAM = "DRparameter-paymentamount";
    public static final String PAYMENT_CURRENCE_O_ISO_PARAM = "DRparameter-paymentcurrcode";
    public static final String PAYMENT_COUNTRY_D_ISO_PARAM = "DRparameter-paymentdistcountcode";
    public static final String PAYMENT_STATE_D_ISO_PARAM = "DRparameter-paymentdiststate";
    public static final String PAYMENT_CURRENCE_D_ISO_PARAM = "DRparameter-paymentdistcurrcode";
    public static final String PROMOTION_CODE_PARAM = "DRparameter-promotioncode";
    /**
     * Phone types, phone numbers, channels and country codes each come in three slots; the channel
     * keys spell their numbers as words (typeone, typetwo, typethree), while the others end in the
     * digits 1 to 3.
     */
    public static final String PHONE_TYPE_ONE_PARAM = "DRparameter-phonetype1";
    public static final String PHONE_TYPE_TWO_PARAM = "DRparameter-phonetype2";
    public static final String PHONE_TYPE_THREE_PARAM = "DRparameter-phonetype3";
    public static final String PHONE_NUMBER_ONE_PARAM = "DRparameter-phone1";
    public static final String PHONE_NUMBER_TWO_PARAM = "DRparameter-phone2";
    public static final String PHONE_NUMBER_THREE_PARAM = "DRparameter-phone3";
    public static final String NAME_PARAM = "DRparameter-name1";
    public static final String NAME_TWO_PARAM = "DRparameter-name2";
    public static final String CHANNEL_ONE_PARAM = "DRparameter-typeone";
    public static final String CHANNEL_TWO_PARAM = "DRparameter-typetwo";
    public static final String CHANNEL_THREE_PARAM = "DRparameter-typethree";
    public static final String COUNTRY_CODE_ONE_PARAM = "DRparameter-countrycode1";
    public static final String COUNTRY_CODE_TWO_PARAM = "DRparameter-countrycode2";
    public static final String COUNTRY_CODE_TREE_PARAM = "DRparameter-countrycode3";
    public static final String TYPE_PARAM = "DRparameter-type";
    public static final String PREFERENCE_PARAM = "DRparameter-preference";
    public static final String VERSION_PARAM = "DRparameter-version";
    public static final String VERSION_OS_PARAM = "DRparameter-versionOs";
    public static final String LANGUAGE_PARAM = "DRparameter-language";
    public static final String SESSION_PARAM = "DRparameter-session";
    public static final String MTCN_PARAM = "DRparameter-mtcn";
    public static final String USERNAME_PARAM = "DRparameter-username";
    public static final String FILING_DATE_PARAM = "DRparameter-filingdate";
    public static final String FILING_TIME_PARAM = "DRparameter-filingtime";
    public static final String CAPTCHA_PARAM = "DRparameter-captcha";
    public static final String MAC_ADD_PARAM = "DRparameter-mac";
    public static final String IP_ADD_PARAM = "DRparameter-ip";
    /**
     * This key and the bank keys that follow drop the DRparameter- prefix and use several other
     * prefixes that differ in hyphenation and letter case. Java string comparison is
     * case-sensitive, so the exact constant must be used instead of a retyped value.
     */
    public static final String WU_USER_ADDRESS = "WU-Parameter-address";
    public static final String WU_RECEIVER_BANK_INFO = "WU-Parameter-bank-info";
    public static final String ACCOUNT_NUMBER_PARAM = "DRparameter-account";
    public static final String BANK_ACCOUNT_NUMBER_PARAM = "DRparameter-bankaccountnumber";
    public static final String BILLER_NAME_PARAM = "DRparameter-billername";
    public static final String BILLER_CODE_PARAM = "DRparameter-billercode";
    public static final String BILLER_COUNTRY_ISO_PARAM = "DRparameter-billercountcode";
    public static final String BILLER_CURRENCY_ISO_PARAM = "DRparameter-billercurrcode";
    public static final String RADIUS_SEARCH_PARAM = "DRparameter-radiussearch";
    public static final String MAX_RESULT_PARAM = "DRparameter-maxresult";
    /**
     * Each address below shares one query layout, and the pagename value picks the page. Most pass
     * promoCenterFlag=true, but the bank-transfer terms use promoFlag=on and the routing-number
     * help uses promoCenterFlag=on.
     */
    public static final String TERMS_AND_CONDITIONS = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appTnC&promoCenterFlag=true";
    public static final String TERMS_AND_CONDITIONS_BANK_TRANSFER = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appTnC2&promoFlag=on";
    public static final String PRIVACY_POLICY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appPrivacy&promoCenterFlag=true";
    public static final String DIRECT_TO_BANK = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appToBank&promoCenterFlag=true";
    public static final String MOBILE_MONEY_TRANSFER = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMobile&promoCenterFlag=true";
    public static final String QUICK_COLLECT = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appBillPay&promoCenterFlag=true";
    /**
     * GIFTCARD_NEXT_DAY, GIFTCARD_SECOND_DAY and GIFTCARD_ECONOMY hold the identical string, so
     * all three resolve to the same page, and pointing one of them elsewhere means editing only
     * that constant.
     */
    public static final String GIFTCARD_NEXT_DAY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
    public static final String GIFTCARD_SECOND_DAY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
    public static final String GIFTCARD_ECONOMY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appGiftCard&promoCenterFlag=true";
    public static final String OVERNIGHT_HOME_DELIVERY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appOHD&promoCenterFlag=true";
    public static final String MONEY_IN_MINUTES = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMinutes&promoCenterFlag=true";
    public static final String NEXT_DAY = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appNextDay&promoCenterFlag=true";
    public static final String WESTERN_UNION_AGENT_LOCATION = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appAgent&promoCenterFlag=true";
    public static final String WHY_IS_THIS_SERVICE_DISABLED = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appLimits&promoCenterFlag=true";
    public static final String HELP_ACCOUNT_ROUTING_NUMBER = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appAddBankAccount&promoCenterFlag=on";
    public static final String MOBILE_WALLET = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appMobileWallet&promoCenterFlag=true";
    /**
     * Unlike every other address in this list, this one uses a different host and a different
     * countryCode value, and it passes promoFlag in place of promoCenterFlag.
     */
    public static final String MORE_ABOUT_D2B_SERVICES = "http://www.torbetia.com/WUCOMWEB/staticMid.do?method=load&countryCode=US&languageCode=en&pagename=D2BBankDetails&promoFlag=on";
    public static final String MORE_ABOUT_SERVICES = "http://www.torbetia.ca/WUCOMWEB/staticMid.do?method=load&countryCode=CA&languageCode=en&pagename=appServices&promoCenterFlag=true";
    /**
     * The routing-lookup, bank-query and bank-accounts keys mix WUParameter- and WUparameter-
     * prefixes, so values that differ only in the case of one letter count as different keys.
     */
    public static final String WU_BANK_ROUTING_LOOKUP_BANK_NAME = "WUParameter-routing-lookup-bank-name";
    public static final String WU_BANK_ROUTING_LOOKUP_BANK_CITY = "WUParameter-routing-lookup-bank-city";
    public static final String WU_BANK_ROUTING_LOOKUP_BANK_STATE_CODE = "WUParameter-routing-lookup-bank-state-code";
    public static final String WU_BANK_ROUTING_LOOKUP_BANK_ZIP = "WUParameter-routing-lookup-bank-zip";
    public static final String WU_GET_BANKS_QUERY_PARAMS = "WUparameter-query-parameters";
    public static final String WU_BANK_ROUTING_LOOKUP_QUERY = "WUparameter-bank-lookup-query-parameters";
    public static final String WU_BANK_ACCOUNTS_PARAMS = "WUparameter-bank-accounts";

    // Success code
    public static final int STATUS_OK = 200;
}
