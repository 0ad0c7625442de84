package com.wu.database;

import com.wu.database.model.Record;
import com.wu.database.model.TableColumn;
import com.wu.util.FieldValidator;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface of operations allowed on the database of the application.
 * <p>
 * Any class implementing this interface is able to create tables from {@link TableColumn}s,
 * insert new rows in one or more tables and make specific queries to retrieve
 * data from tables. User need to call {@link #getStates(String countryCode)}
 * function to get shortCode to state mapping and use {@link #getStateName(String, String)} to
 * get state name from state short code. get State Short code from state name, user can use
 * {@link #getStateISO(String, String)} function. Please use similar methods for getting
 * countries. {@link #getTypeString(String, String)} can be used to get localized strings.
 * {@link #getLocalizedString(String, String)} can be used for localised text.
 */
public interface IWUDatabaseResolver {

    /** Creates a table with a cover of columns */
    void createTable(String tableName, List<TableColumn> columns);

    /** Do an action on a table once */
    void actionTable(String tableName, List<Record> records,
            Map<Integer, TableColumn> tableSchema, boolean makeTransaction);

    /** Set the version of a table */
    void setTableVersion(String tableName, String version);

    /** Get the version of a table */
    String getTableVersion(String tableName);

    /** Get the data of a table */
    HashMap<String, String> getDatabaseHashMap(String tableName);

    /** Method to get all relationship types and their corresponding relationships */
    Map<String, String> getRelationship();

    /** Method to get all purpose types and their corresponding purposes */
    Map<String, String> getPurpose();

    /** Method to get the identification document type and document name mappings */
    Map<String, String> getIdentification(String countryCode);

    /** Method to get all credit card types and their corresponding names */
    Map<String, String> getCreditCards();

    /** Method to get all delivery services and their corresponding names */
    Map<String, String> getDeliveryServices(String strCountryCode, String destCountryCode);

    /** Method to get all countries and their corresponding names */
    Map<String, String> getCountries();

    /** Method to get all states and their corresponding names */
    Map<String, String> getStates(String countryCode);

    /** Method to get cutoff time corresponding to destination, delivery service and payment info */
    String getCutOffTime(String destCountryCode, String destCurrencCode,
            String deliveryServiceCode, String paymentType);

    /** Method to get availability corresponding to destination, delivery service and payment
     * info */
    String getAvailability(String destCountryCode, String destCurrencCode,
            String deliveryServiceCode, String paymentType);

    /** Method to get ISO Country code corresponding to received Country name */
    String getCountryISO(String countryName);

    /** Method to get ISO Country code corresponding to received Country name for ISSUER */
    String getIssuerCountryISO(String countryName);

    /** Method to get ISO State code corresponding to received State name */
    String getStateISO(String countryCode, String stateName);

    /** Method to get short State code corresponding to received State name */
    String getIssuerStateISO(String stateName);

    /** Method to get Country name corresponding to ISO Country code */
    String getCountryName(String countryCode);

    /** Method to get Country name corresponding to ISO Country code for ISSUER */
    String getIssuerCountryName(String countryCode);

    /** Method to get State name corresponding to ISO State code */
    String getStateName(String countryCode, String stateCode);

    /** Method to get State name corresponding to short State code */
    String getIssuerStateName(String stateCode);

    /** Method to get all ISSUER countries and their corresponding names */
    Map<String, String> getIssuerCountries();

    /** Method to get all ISSUER states and their corresponding names */
    Map<String, String> getIssuerStates();

    /** This method returns a map of language and country names supported by app */
    Map<String, String> getLocaleCountriesList();

    /** This method returns a map of locales supported by app for the given value */
    Map<String, String> getLocaleLanguagesList(String language);

    /** This method returns the url for the url name passed */
    String getUrl(String urlName);

    /** This method is used to retrieve the validation string given the field Id */
    String getValidationString(String fieldName);

    /** This method is used to retrieve the validation string given the field Id and language */
    String getValidationString(String fieldName, String language);

    /** This method is used to retrieve the Phone Number, given the phone number type */
    String getPhoneNumber(String phoneNumberType);

    /** This method is used to retrieve the Dialing Prefix, given the destination country Code */
    String getDialingPrefix(String countryCode);

    /** This method is used to retrieve validation data , given field ID */
    FieldValidator getFieldValidatorData(String fieldName);

    /**
     * This method is used to retrieve Security Question string given the QuestionID
     * @param questionId - Key to retrieve Question From Database
     * @return - the security question
     */
    String getSecurityQuestion(String questionId);

    /** This method is used to fetch Security Question id, given security Question */
    String getSecurityQuestionID(String strSecurityQuestion);

    /** This method is used to fetch type string */
    String getTypeString(String typeKey, String language);

    /** This method is used to fetch localizedString */
    String getLocalizedString(String tableName, String key);

    /** This method is used to fetch the D2B ACH delay */
    String getD2BDelayACH(String destCountryCode);

    /** This method is used to fetch the D2B CC delay */
    String getD2BDelayCC(String destCountryCode);

    /** This method is used to fetch the D2B CC delay in receipt */
    String getD2BDelayCCReceipt(String destCountryCode);

    /** This method is used to fetch the D2B ACH delay in receipt */
    String getD2BDelayACHReceipt(String destCountryCode);

    /** This method is used to fetch the D2B cutoff time */
    String getD2BCutOffTime(String destCountryCode);

    /** This method is used to fetch all security questions */
    Map<String, String> getSecurityQuestions();

    /** Method to get an error message */
    String getErrorMessage(String paramString);

    /** Method to get one error Message */
    String getErrorString(final String type, final String key);

    /** Method to get the minLength error message */
    String getMinLengthString(String field, String screen);

    /** Method to get the maxLength error message */
    String getMaxLengthString(String field, String screen);

    /** Method to get the mandatory error message */
    String getMandatoryString(String field, String screen);

    /** Method to check if the selected country has PROVINCE OR STATES */
    boolean isProvinceRequired(String fee);

    /** Method to get D2B template stream */
    StringReader getD2BTemplateStream(String strCountryCode);

    /** Method to get D2B templates */
    Map<String, String> getD2BTemplates();

    /** Method for getting delivery service name */
    String getDeliveryServiceName(String dscCode);

}
