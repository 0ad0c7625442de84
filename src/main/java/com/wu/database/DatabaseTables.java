package com.wu.database;

/**
 * Database tables names and their column names.
 */
public interface DatabaseTables {
    /** Table name for purpose */
    String TABLE_REMITTANCE_PURPOSE_LIST = "REMITTANCE_PURPOSE_LIST";

    /** This table will have state abbreviation to state name mapping for US */
    String TABLE_USA_STATE_LIST = "USA_STATE_LIST";

    /** This table will have identification type mappings */
    String TABLE_IDENTIFICATION_TYPES_LIST = "IDENTIFICATION_TYPES_LIST";

    /** This table will have state abbreviation to state name mapping for MEX */
    String TABLE_MEX_STATE_LIST = "MEX_STATE_LIST";

    /** This table will have state abbreviation to state name mapping for CAN */
    String TABLE_CAN_STATE_LIST = "CAN_STATE_LIST";

    /** Table name for issuer countries */
    String TABLE_ISSUER_COUNTRY_LIST = "COUNTRY_LIST";

    /** This table will have issuer state abbreviation to state name mapping */
    String TABLE_ISSUER_STATE_LIST = "ID_ISSUER_STATE_LIST";

    /** Table Name to store all Credit Cards types */
    String TABLE_CREDIT_CARD_TYPES = "CREDIT_CARD_TYPES";

    /** Table name for Destination Countries */
    String TABLE_DESTINATION_COUNTRY_LIST = "DESTINATION_COUNTRY_LIST";

    /** This table will have delivery service name to delivery service code mappings for the
     * destination country list
     */
    String TABLE_DELIVERY_SERVICES_LIST = "DELIVERY_SERVICES_LIST";

    /** This table will have url names -> url values mapping */
    String TABLE_URLS_LIST = "URLS_LIST";

    /** This table will have Phone Number Types to Phone Numbers Mapping */
    String TABLE_PHONE_NUMBER_LIST = "PHONE_NUMBERS_LIST";

    /** This is relationship table which will have relationship type to relationship mapping */
    String TABLE_RELATIONSHIP_LIST = "RELATIONSHIP_LIST";

    /** Table will have application supported languages */
    String TABLE_APP_LANGUAGES = "APP_LANGUAGE_LIST";

    /** Table will have application supported countries */
    String TABLE_APP_COUNTRIES = "APP_COUNTRY_LIST";

    /** This is delays table which will have cutoff time, availability data */
    String TABLE_DELAYS_LIST = "DELAYS_LIST";

    /** This is ALERTS table which will have error code as key and error description */
    String TABLE_ALERTS_LIST = "ALERTS_LIST";

    /** This is LABELS table which will have label code as key and label text */
    String TABLE_LABELS_LIST = "LABELS_LIST";

    /** Column name for COUNTRY_LONG */
    String COLUMN_COUNTRY_LONG = "COUNTRY_NAME";

    /** Column name for ISO_COUNTRY_CODE */
    String COLUMN_ISO_COUNTRY_CD = "COUNTRY_CODE";

    /** Column name for COUNTRY_SHORT */
    String COLUMN_COUNTRY_NAME = "ISO_COUNTRY_CD";

    /** Column name for STATE_CD */
    String COLUMN_STATE_CODE = "STATE_CODE";

    /** Column name for STATE_LONG */
    String COLUMN_STATE_NAME = "STATE_NAME";

    /** Column name for CARD_TYPE_NAME */
    String COLUMN_CARD_TYPE_NAME = "CARD_TYPE_NAME";

    /** Column name for CARD_TYPE */
    String COLUMN_CARD_TYPE = "CARD_TYPE";

    /** Column name for relation ship key */
    String COLUMN_RELATIONSHIP_KEY = "KEY";

    /** Column name for relation ship value */
    String COLUMN_RELATIONSHIP_VALUE = "VALUE";

    /** Column name for Purpose key */
    String COLUMN_REMITTANCE_PURPOSE_KEY = "KEY";

    /** Column name for Purpose value */
    String COLUMN_REMITTANCE_PURPOSE_VALUE = "VALUE";

    /** Column name for Identification key */
    String COLUMN_IDENTIFICATION_TYPES_KEY = "KEY";

    /** Column name for Identification value */
    String COLUMN_IDENTIFICATION_TYPES_VALUE = "VALUE";

    /** Column name for Identification Level Id */
    String COLUMN_IDENTIFICATION_TYPES_LEVEL = "LEVEL_ID";

    /** Column name for Phone Number Key */
    String COLUMN_PHONE_NUMBER_KEY = "KEY";

    /** Column name for Phone Number value */
    String COLUMN_PHONE_NUMBER_VALUE = "VALUE";

    /** Column name for path */
    String COLUMN_PATH = "PATH";

    /** Table name for international dialing prefixes */
    String TABLE_INTERNATIONAL_DIALING_PREFIX_LIST = "INTL_DIALING_PREF_LIST";

    /** Coloumn name for the Table of International Dialing Prefix */
    String COLUMN_DIALING_PREFIX = "DIALING_PREFIX";

    /** Column name for URL name */
    String COLUMN_URLS_URL_NAME = "URL_NAME";

    /** Column name for URL value */
    String COLUMN_URLS_URL = "URL";

    /** Column name for VALIDATION mandatory value */
    String COLUMN_VALIDATION_MANDATORY_VALUE = "MANDATORY";

    /** Column name for VALIDATION regex */
    String COLUMN_VALIDATION_REGEX_VALUE = "REGEX";

    /** Column name for VALIDATION data type */
    String COLUMN_VALIDATION_TYPE_VALUE = "DATA_TYPE";

    /** Column name for VALIDATION field name */
    String COLUMN_VALIDATION_FIELD_NAME = "FIELD_ID";

    /** Column name for VALIDATION max length */
    String COLUMN_VALIDATION_MAXLENGTH_VALUE = "MAX_RANGE";

    /** Column name for VALIDATION min length */
    String COLUMN_VALIDATION_MINLENGTH_VALUE = "MIN_RANGE";

    /** Column name for VALIDATION error description */
    String COLUMN_VALIDATION_ERROR_DESCRIPTION = "ERROR_MESSAGE";

    /** Table name for VALIDATION value */
    String TABLE_VALIDATION = "VALIDATIONS_LIST";

    /** Table name for app locales */
    String TABLE_LOCALISATION = "i18n_";

    /** Column name for app Locales key */
    String COLUMN_LOCALISATION_KEY = "key";

    /** Column name for app Locales value */
    String COLUMN_LOCALISATION_VALUE = "value";

    /** Column name for security question id */
    String COLUMN_SECURITY_ID = "QUESTION_ID ";

    /** Column name for security question text */
    String COLUMN_QUESTION_STRING = "QUESTION_STRING";

    /** Table name for profile security questions */
    String TABLE_PROFILE_SECURITY_QUESTIONS = "PROFILE_SECURITY_QUESTIONS";

    /** Column name for D2B CC delay in receipt */
    String COLUMN_CC_D2B_DELAY_RECEIPT = "CC_D2B_DELAY_RECEIPT";
    /** Column name for D2B CC delay in services */
    String COLUMN_CC_D2B_DELAY_SERVICES = "CC_D2B_DELAY_SERVICES";
    /** Column name for D2B ACH delay in receipt */
    String COLUMN_ACH_D2B_DELAY_RECEIPT = "ACH_D2B_DELAY_RECEIPT";
    /** Column name for D2B ACH delay in services */
    String COLUMN_ACH_D2B_DELAY_SERVICES = "ACH_D2B_DELAY_SERVICES";

    /** Column name for delays AVAILABLITY value */
    String COLUMN_DELAYS_AVAILABILITY = "AVAILABILITY";

    /** Column name for CUTOFF_TIME value */
    String COLUMN_CUTOFF_TIME = "CUTOFF_TIME";

    /** Column name for delays CUTOFF_TIME value */
    String COLUMN_DELAYS_CUTOFF_TIME = "CUTOFF_TIME";

    /** Column name for delays DELIVERY_SERVICE_CODE value */
    String COLUMN_DELAYS_DELIVERY_SERVICE_CODE = "DELIVERY_SERVICE_CODE";

    /** Column name for delays DESTINATION_COUNTRY_CODE value */
    String COLUMN_DELAYS_DESTINATION_COUNTRY_CODE = "DESTINATION_COUNTRY_CODE";

    /** Column name for delays PAYMENT_TYPE value */
    String COLUMN_DELAYS_PAYMENT_TYPE = "PAYMENT_TYPE";

    /** Column name for delays SOURCE_COUNTRY_CODE value */
    String COLUMN_DELAYS_SOURCE_COUNTRY_CODE = "SOURCE_COUNTRY_CODE";

    /** Column name for alerts key value */
    String COLUMN_ALERTS_KEY = "ERROR_CODE";

    /** Column name for alerts value */
    String COLUMN_ALERTS_VALUE = "ERROR_MESSAGE";

    /** Column name for labels key */
    String COLUMN_LABELS_KEY = "LABEL_CODE";

    /** Column name for labels value */
    String COLUMN_LABELS_VALUE = "LABEL";

    /** Column name for localisation key-language */
    String COLUMN_APP_LANG_LANGUAGE = "LANGUAGE";

    /** Column name for localisation value-language code */
    String COLUMN_APP_LANG_LANGUAGE_CODE = "LANGUAGE_CODE";

    /** Column name for destination country code */
    String COLUMN_DEST_COUNTRY_CODE = "DEST_COUNTRY_CODE";

    /** Column name for destination currency code */
    String COLUMN_DEST_CURRENCY_CODE = "DEST_CURRENCY_CODE";

    /** Column name for app countries code */
    String COLUMN_APP_COUNTRIES_CODE = "COUNTRY_CODE";

    /** Column name for app countries country */
    String COLUMN_APP_COUNTRIES_COUNTRY = "COUNTRY";

    /** Column name for DSV banner data */
    String COLUMN_DSV_BANNER = "DSV_BANNER";

    /** Column name for DSV index data */
    String COLUMN_DSV_CODE = "DSV_CODE";

    /** Table name for D2B templates */
    String TABLE_D2B_TEMPLATES_LIST = "D2B_TEMPLATES_LIST";
    
    /** Column name for D2B template */
    String COLUMN_TEMPLATE = "TEMPLATE";
}
