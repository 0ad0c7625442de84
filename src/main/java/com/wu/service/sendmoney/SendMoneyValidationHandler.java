/*
 * Extracts fields from a send-money validation reply as it is streamed through a SAX parser,
 * building on XmlHandler's element tracking. On each text event, the handler compares the
 * inherited currentElement path with a fixed set of reply paths. On a match, it stores the
 * inherited currentValue text in the corresponding field. After parsing, callers read the results
 * through the getters, and any value whose element never appeared stays null. The class also
 * publishes string keys for named parameters and payment type names for other classes.
 */
package com.wu.service.sendmoney;

import com.wu.service.XmlHandler;

import org.xml.sax.SAXException;

public class SendMoneyValidationHandler extends XmlHandler {
    /**
     * Public keys for receiver parameters; this class does not read any of these constants itself.
     */
    public static final String RECEIVER_FIRST_NAME = "DRparameter-receiver-firstName";
    public static final String RECEIVER_MIDDLE_NAME = "DRparameter-receiver-middleName";
    public static final String RECEIVER_LAST_NAME = "DRparameter-receiver-lastName";
    public static final String RECEIVER_PHONE_COUNTRY_CODE = "DRparameter-receiver-phone-country-code";
    public static final String RECEIVER_PHONE_NUM = "DRparameter-receiver-phone-num";
    public static final String RECEIVER_COUNTRY_ISO = "DRparameter-receiver-country-iso";
    public static final String RECEIVER_WU_PRODUCT_NAME = "DRparameter-wu-product-name";
    public static final String RECEIVER_STATE = "DRparameter-receiver-state";
    public static final String RECEIVER_CITY = "DRparameter-receiver-city";

    /**
     * Sender, address, identity, amount, card and session keys follow. The constant names do not
     * always match their key text, so reference the constants rather than retyping key strings.
     */
    public static final String SENDER_WALLET = "WUParameter-Sender-wallet";
    public static final String FIRST_NAME = "DRparameter-firstName";
    public static final String LAST_NAME = "DRparameter-lastName";
    public static final String SERNDER_PHONE = "DRparameter-sender-phone";
    public static final String SENDER_EMAIL = "DRparameter-sender-email";
    public static final String COUNTRY_ISO = "DRparameter-country-iso";
    public static final String ADDRESS_LINE = "DRparameter-address-line1";
    public static final String ADDRESS_LINE2 = "DRparameter-address-line2";
    public static final String ADDRESS_STATE = "DRparameter-address-state";
    public static final String ADDRESS_CITY = "DRparameter-address-city";
    public static final String IDENTIFICATION_QUESTION = "DRparameter-identification-q";
    public static final String POSTAL_CODE = "DRparameter-address-postal-code";
    public static final String IDENTIFICATION_QUESTION_COMMENT_START = "DRparameter-comment-identification-q-start";
    public static final String IDENTIFICATION_QUESTION_COMMENT_END = "DRparameter-comment-identification-q-end";
    public static final String IDENTIFICATION_ANSWER = "DRparameter-identification-a";
    public static final String MOBILE_PHONE_CODE = "DRparameter-mobile-phone-code";
    public static final String MOBILE_PHONE_NUM = "DRparameter-mobile-phone-num";
    public static final String DESTINATION_COUNTRY_ISO = "DRparameter-dest-country-iso";
    public static final String DESTINATION_CURRENCY_ISO = "DRparameter-dest-currency-iso";
    public static final String DESTINATION_STATE = "DRparameter-dest-state";
    public static final String DESTINATION_CITY = "DRparameter-dest-sity";
    public static final String ORIG_COUNTRY_ISO = "DRparameter-orig-country-iso";
    public static final String ORIG_CURRENCY_ISO = "DRparameter-orig-currency-iso";
    public static final String EXCHANGE_RATE = "DRparameter-exchange-rate";
    public static final String GROSS_AMOUNT = "DRparameter-gross-amount";
    public static final String PRINCIPAL_AMOUNT = "DRparameter-principal-amount";
    public static final String PAYMENT_TYPE = "DRparameter-payment-type";
    public static final String ACCULYNC_START = "DRparameter-pinpad-start";
    public static final String ACCULYNC_FINISH = "DRparameter-pinpad-finish";
    public static final String EXPECTED_AMOUNT = "DRparameter-expected-amount";
    public static final String WU_PRODUCT_TYPE = "DRparameter-wu-product-type";
    public static final String WU_PRODUCT_ROUTING_TYPE = "DRparameter-wu-product-routing-type";
    public static final String WU_PRODUCT_CODE = "DRparameter-wu-product-code";
    public static final String FREE = "DRparameter-fee";
    public static final String EXPECTED_PAYOUT_METHOD = "DRparameter-expected-payout-method";
    public static final String TAX_AMOUNT = "DRparameter-tax-amount";
    public static final String CARD_TYPE = "DRparameter-card-type";
    public static final String CARD_NUM = "DRparameter-card-num";
    public static final String CARD_EXPIRATION = "DRparameter-card-expiration";
    public static final String CVVII_CODE = "DRparameter-cvvii-code";
    public static final String CARD_FULLNAME = "DRparameter-card-full-name";
    public static final String CARD_DIGEST = "DRparameter-card-digest";
    public static final String PAYMENT_DIGEST = "DRparameter-payment-digest";
    public static final String DISCOUNT = "DRparameter-discount";
    public static final String PROMOTION_CODE = "DRparameter-promotion-code";
    public static final String ACC_NUMBER = "DRparameter-acc-number";
    public static final String SESSION_ID = "DRparameter-sessionId";
    public static final String PCP_NUMBER = "DRparameter-pcp-number";
    /**
     * Payment type names, compared by value. They are plain words, not DRparameter keys.
     */
    public static final String PAYMENT_TYPE_CASH = "Cash";
	public static final String PAYMENT_TYPE_CARD = "CreditCard";
	public static final String PAYMENT_TYPE_DEBIT_CARD = "DebitCard";
	public static final String PAYMENT_TYPE_ACH = "ACH";
	public static final String PAYMENT_TYPE_WUPAY = "WUPay";

    /**
     * Each constant is a full element path under the validation reply root and ends in a slash. A
     * match needs currentElement in exactly that form, so a path without the trailing slash or
     * with different casing never matches.
     */
    private static final String ACCU_AVALIABLE =     "/gwp-send-money-validation-reply/payment_details/credit_debit_card/pin_debit/available/";
    private static final String TRANSACTION_CAPTCHA = "/gwp-send-money-validation-reply/security/captcha/image/";
    private static final String TRANSACTION_TEMP_ID = "/gwp-send-money-validation-reply/temp_transaction_id/";
    private static final String TRANSACTION_DIGEST = "/gwp-send-money-validation-reply/transaction_digest/";
    private static final String TAX_STATE = "/gwp-send-money-validation-reply/payment_details/taxes/state_tax/";
    private static final String TAX_MUNICIPAL = "/gwp-send-money-validation-reply/payment_details/taxes/municipal_tax/";
    private static final String TAX_COUNTY = "/gwp-send-money-validation-reply/payment_details/taxes/county_tax/";
    private static final String FEES_DELIVERY = "/gwp-send-money-validation-reply/payment_details/fees/delivery_charges/";
    private static final String FEES_OTHERS = "/gwp-send-money-validation-reply/payment_details/fees/other_charges/";
    /**
     * Four pinpad parameters share the pinpad_params parent. Each one is matched on its own path,
     * so any of them can be present without the others.
     */
    private static final String ACCU_TRANSACTION_ID = "/gwp-send-money-validation-reply/payment_details/credit_debit_card/pin_debit/pinpad_params/trans_id/";
    private static final String ACCU_GUID = "/gwp-send-money-validation-reply/payment_details/credit_debit_card/pin_debit/pinpad_params/guid/";
    private static final String ACCU_MOLULUS = "/gwp-send-money-validation-reply/payment_details/credit_debit_card/pin_debit/pinpad_params/modulus/";
    private static final String ACCU_EXPONENT = "/gwp-send-money-validation-reply/payment_details/credit_debit_card/pin_debit/pinpad_params/exponent/";

    /**
     * There is one field for each path above. Each stays null until the matching element's text is
     * seen, and a later matching element overwrites an earlier one.
     */
    private String accuAvaliable;
    private String transactionCaptcha;
    private String tempTransactionId;
    private String transactionDigest;
    private String taxState;
    private String taxMunicipal;
    private String taxCounty;
    private String chargesDelivery;
    private String chargesOther;
    private String accuTransactionId;
    private String accuGuid;
    private String accuMolulus;
    private String accuExponent;

    /**
     * Calls the superclass first, then reads the inherited currentElement and currentValue as they
     * stand after that call. currentElement must be non-null here, or the first equals throws
     * NullPointerException. Every path is tested in an independent if block, and because the paths
     * are all distinct, at most one block fires per call. Each match stores currentValue's whole
     * content rather than the ch chunk. So if the parser splits one element's text over several
     * calls, the field ends up holding whatever currentValue contains at the last call.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (currentElement.equals(TRANSACTION_CAPTCHA)) {
            transactionCaptcha = currentValue.toString();
        }
        if (currentElement.equals(TRANSACTION_TEMP_ID)) {
            tempTransactionId = currentValue.toString();
        }
        if (currentElement.equals(TRANSACTION_DIGEST)) {
            transactionDigest = currentValue.toString();
        }
        // Municipal tax is checked before state tax, but the order does not matter because only
        // one path can match.
        if (currentElement.equals(TAX_MUNICIPAL)) {
            taxMunicipal = currentValue.toString();
        }
        if (currentElement.equals(TAX_STATE)) {
            taxState = currentValue.toString();
        }
        if (currentElement.equals(TAX_COUNTY)) {
            taxCounty = currentValue.toString();
        }
        if (currentElement.equals(FEES_DELIVERY)) {
            chargesDelivery = currentValue.toString();
        }
        if (currentElement.equals(FEES_OTHERS)) {
            chargesOther = currentValue.toString();
        }
        // Kept as raw text like every other field; nothing here parses it into another type.
        if (currentElement.equals(ACCU_AVALIABLE)) {
            accuAvaliable = currentValue.toString();
        }
        if (currentElement.equals(ACCU_TRANSACTION_ID)) {
            accuTransactionId = currentValue.toString();
        }
        if (currentElement.equals(ACCU_GUID)) {
            accuGuid = currentValue.toString();
        }
        if (currentElement.equals(ACCU_MOLULUS)) {
            accuMolulus = currentValue.toString();
        }
        // The exponent is the last path checked. Adding a new path means adding a constant, a
        // field, an if block here and a getter.
        if (currentElement.equals(ACCU_EXPONENT)) {
            accuExponent = currentValue.toString();
        }

    }


    /**
     * Each getter returns the captured raw text, or null when the element was absent. Call them
     * after parsing finishes, since values can still change while events arrive.
     */
    public String getAccuAvaliable() {
        return accuAvaliable;
    }

    public String getAccuTransactionId() {
        return accuTransactionId;
    }

    public String getAccuGuid() {
        return accuGuid;
    }

    public String getAccuMolulus() {
        return accuMolulus;
    }

    public String getAccuExponent() {
        return accuExponent;
    }

    public String getTransactionCaptcha() {
        return transactionCaptcha;
    }

    public String getTempTransactionId() {
        return tempTransactionId;
    }

    public String getTransactionDigest() {
        return transactionDigest;
    }

    /**
     * Tax and fee values are raw strings from the reply, and converting them to amounts is left to
     * callers. Null means the element did not appear.
     */
    public String getTaxMunicipal() {
        return taxMunicipal;
    }

    public String getTaxState() {
        return taxState;
    }

    public String getTaxCounty() {
        return taxCounty;
    }

    public String getChargesDelivery() {
        return chargesDelivery;
    }

    public String getChargesOther() {
        return chargesOther;
    }
}
