package com.wu.service.sendmoney;

import com.wu.service.XmlHandler;

import java.text.SimpleDateFormat;

import org.xml.sax.SAXException;

/**
 * Definition of the <b>SendMoneyStoreHandler</b> class, inheriting the <b> XmlHandler</b> class.<br/><br/>
 * Overrides the <b>characters</b> method in order to decide which data is required to be extracted for the SendMoneyStore service.<br/><br/>
 *
 */
public class SendMoneyStoreHandler extends XmlHandler {
    /**
     * Definition of the <b>CAPTCHA_ANSWER</b> constant - the posted captcha answer.
     */
    public static final String CAPTCHA_ANSWER
            = "DRparameter-captcha-aswer";

    /**
     * Definition of the <b>ACC_NUMBER</b> constant - the posted ACH Account Number.
     */
    public static final String ACC_NUMBER
            = "DRparameter-acc-number";

    /**
     * Definition of the <b>PCP_NUMBER</b> constant - the posted PCP Number.
     */
    public static final String PCP_NUMBER
            = "DRparameter-pcp-number";

    /**
     * Definition of the <b>PAYMENT_DIGEST</b> constant - the posted Payment Digest.
     */
    public static final String PAYMENT_DIGEST
            = "DRparameter-payment-digest";

    /**
     * Definition of the <b>CARD_EXPIRATION_DATE</b> constant - the posted Payment Card Expiration Date.
     */
    public static final String CARD_EXPIRATION_DATE
            = "DRparameter-expiration-date";

    /**
     * Definition of the <b>CARD_FULLNAME</b> constant - the posted Credit Card's Full Name.
     */
    public static final String CARD_FULLNAME
            = "DRparameter-card-full-name";

    /**
     * Definition of the <b>CARD_NUMBER</b> constant - the posted Credit Card's Full Number.
     */
    public static final String CARD_NUMBER
            = "DRparameter-card-number";

    /**
     * Definition of the <b>CARD_CVVII_CODE</b> constant - the posted value of the CVVII security code.
     */
    public static final String CARD_CVVII_CODE
            = "DRparameter-cvvii-code";

    /**
     * Definition of the <b>IDENTIFICATION_QUESTION_COMMENT_START/END</b> constants - the posted Sender's Identification Question 1.
     */
    public static final String IDENTIFICATION_QUESTION_COMMENT_START
            = "DRparameter-comment-identification-q-start";
    public static final String IDENTIFICATION_QUESTION_COMMENT_END
            = "DRparameter-comment-identification-q-end";
    public static final String IDENTIFICATION_QUESTION
            = "DRparameter-identification-q";

    /**
     * Definition of the <b>IDENTIFICATION_ANSWER</b> constant - the posted Sender's Identification Answer 1.
     */
    public static final String IDENTIFICATION_ANSWER
            = "DRparameter-identification-a";

    /**
     * Definition of the <b>DEST_CITY</b> constant - the posted Destination City.
     */
    public static final String DEST_CITY
            = "DRparameter-dest-city";

    /**
     * Definition of the <b>RECEIVER_CITY</b> constant - the posted Receiver's City.
     */
    public static final String RECEIVER_CITY
            = "DRparameter-receiver-city";

    /**
     * Definition of the <b>RECEIVER_COUNTRY_ISO</b> constant - the posted Receiver's Country.
     */
    public static final String RECEIVER_COUNTRY_ISO
            = "DRparameter-receiver-country-iso";

    /**
     * Definition of the <b>RECEIVER_LAST_NAME</b> constant - the posted Receiver's Last Name.
     */
    public static final String RECEIVER_LAST_NAME
            = "DRparameter-receiver-last-name";

    /**
     * Definition of the <b>RECEIVER_MIDDLE_NAME</b> constant - the posted Receiver's Middle Name.
     */
    public static final String RECEIVER_MIDDLE_NAME
            = "DRparameter-receiver-middleName";

    /**
     * Definition of the <b>RECEIVER_FIRST_NAME</b> constant - the posted Receiver's First Name.
     */
    public static final String RECEIVER_FIRST_NAME
            = "DRparameter-receiver-first-name";

    /**
     * Definition of the <b>RECEIVER_MOBILE_NUMBER</b> constant - the posted Receiver's Mobile Number.
     */
    public static final String RECEIVER_MOBILE_NUMBER
            = "DRparameter-receiver-mobile-number";

    /**
     * Definition of the <b>RECEIVER_MOBILE_COUNTRY_CODE</b> constant - the posted Receiver's Mobile Number Country Code.
     */
    public static final String RECEIVER_MOBILE_COUNTRY_CODE
            = "DRparameter-receiver-mobile-country-code";

    /**
     * Definition of the <b>RECEIVER_STATE</b> constant - the posted Receiver's State.
     */
    public static final String RECEIVER_STATE
            = "DRparameter-receiver-state";

    /**
     * Definition of the <b>SENDER_MOBILE_COUNTRY_CODE</b> constant - the posted Sender's Mobile Number Country Code.
     */
    public static final String SENDER_MOBILE_COUNTRY_CODE
            = "DRparameter-sender-mobile-country-code";

    /**
     * Definition of the <b>SENDER_MOBILE_NUMBER</b> constant - the posted Sender's Mobile Number.
     */
    public static final String SENDER_MOBILE_NUMBER
            = "DRparameter-sender-mobile-number";

    /**
     * Definition of the <b>SENDER_LAST_NAME</b> constant - the posted Sender's Last Name.
     */
    public static final String SENDER_LAST_NAME
            = "DRparameter-sender-last-name";

    /**
     * Definition of the <b>SENDER_FIRST_NAME</b> constant - the posted Sender's First Name.
     */
    public static final String SENDER_FIRST_NAME
            = "DRparameter-sender-first-name";

    /**
     * Definition of the <b>SENDER_POSTAL_CODE</b> constant - the posted Sender's Postal Code.
     */
    public static final String SENDER_POSTAL_CODE
            = "DRparameter-sender-postal-code";

    /**
     * Definition of the <b>SENDER_CITY</b> constant - the posted Sender's City.
     */
    public static final String SENDER_CITY
            = "DRparameter-sender-city";

    /**
     * Definition of the <b>SENDER_COUNTRY_ISO</b> constant - the posted Sender's Country ISO.
     */
    public static final String SENDER_COUNTRY_ISO
            = "DRparameter-sender-country-iso";

    /**
     * Definition of the <b>SENDER_ADDR_LINE2</b> constant - the posted Sender's Line 2.
     */
    public static final String SENDER_ADDR_LINE2
            = "DRparameter-sender-addr-line2";

    /**
     * Definition of the <b>SENDER_STATE</b> constant - the posted Sender's State.
     */
    public static final String SENDER_STATE
            = "DRparameter-sender-state";

    /**
     * Definition of the <b>SENDER_ADDR_LINE</b> constant - the posted Sender's Address Line 1.
     */
    public static final String SENDER_ADDR_LINE
            = "DRparameter-sender-addr-line1";

    /**
     * Definition of the <b>EMAIL</b> constant - the posted Sender's Email.
     */
    public static final String EMAIL
            = "DRparameter-email";

    /**
     * Definition of the <b>CONTACT_PHONE</b> constant - the posted Contact Phone.
     */
    public static final String CONTACT_PHONE
            = "DRparameter-contact-phone";

    /**
     * Definition of the <b>EXPECTED_AMOUNT</b> constant - the posted Expected Amount to be received by the Receiver.
     */
    public static final String EXPECTED_AMOUNT
            = "DRparameter-expected-amount";

    /**
     * Definition of the <b>EXPECTED_PAYOUT_METHOD</b> constant - the posted Payout Method of the receiver.
     */
    public static final String EXPECTED_PAYOUT_METHOD
            = "DRparameter-expected-payout-method";

    /**
     * Definition of the <b>EXCHANGE_RATE</b> constant - the posted FX Rate Applied to this money transfer.
     */
    public static final String EXCHANGE_RATE
            = "DRparameter-exchange-rate";

    /**
     * Definition of the <b>Notification Phone </b> constant - will hold the value for the xml tag.
     */
    public static final String NOTIFICATION_PHONE = "DRparameter-notification-phone-value";

    /**
     * Definition of the <b>Notification Phone start</b> constant - will hold the value for the xml tag.
     */
    public static final String NOTIFICATION_PHONE_START = "DRparameter-notification-phone-start";

    /**
     * Definition of the <b>Notification Phone end</b> constant - will hold the value for the xml tag.
     */
    public static final String NOTIFICATION_PHONE_END = "DRparameter-notification-phone-end";

    /**
     * Definition of the <b>Notification Phone country code</b> constant - will hold the value for the xml tag.
     */
    public static final String NOTIFICATION_PHONE_COUNTRY_CODE = "DRparameter-notification-country-code";

    /**
     * Definition of the <b>TAX_AMOUNT</b> constant - the posted Tax Amount.
     */
    public static final String TAX_AMOUNT
            = "DRparameter-tax-amount";

    /**
     * Definition of the <b>TAX_COUNTY</b> constant - the posted Tax County.
     */
    public static final String TAX_COUNTY
            = "DRparameter-tax-county";

    /**
     * Definition of the <b>TAX_MUNICIPAL</b> constant - the posted Tax Municipal.
     */
    public static final String TAX_MUNICIPAL
            = "DRparameter-tax-municipal";

    /**
     * Definition of the <b>TAX_STATE</b> constant - the posted Tax State.
     */
    public static final String TAX_STATE
            = "DRparameter-tax-state";

    /**
     * Definition of the <b>PROMOTION_CODE</b> constant - the posted Promotion Code.
     */
    public static final String PROMOTION_CODE
            = "DRparameter-promotion-code";

    /**
     * Definition of the <b>PROMOTION_DISCOUNT</b> constant - the posted Discount to be applied by the Promotion.
     */
    public static final String PROMOTION_DISCOUNT
            = "DRparameter-promotion-discount";

    /**
     * Definition of the <b>CHARGES_DELIVERY</b> constant - the posted portion of the Charges comprising the Delivery Charges.
     */
    public static final String CHARGES_DELIVERY
            = "DRparameter-charges-delivery";

    /**
     * Definition of the <b>CHARGES_OTHER</b> constant - the posted portion of the Charges comprising the Other Charges.
     */
    public static final String CHARGES_OTHER
            = "DRparameter-charges-other";

    /**
     * Definition of the <b>CHARGES</b> constant - the posted portion of the Charges comprising the Pure Charges.
     */
    public static final String CHARGES
            = "DRparameter-charges-pure";

    /**
     * Definition of the <b>GROSS_AMOUNT</b> constant - the posted Gross Amount.
     */
    public static final String GROSS_AMOUNT
            = "DRparameter-gross-amount";

    /**
     * Definition of the <b>DEST_CURRENCY_ISO</b> constant - the posted ISO code of the currency to be used for payments to the Receiver.
     */
    public static final String DEST_CURRENCY_ISO
            = "DRparameter-dest-currency-iso";

    /**
     * Definition of the <b>ORIG_CURRENCY_ISO</b> constant - the posted ISO code of the currency of the origination country.
     */
    public static final String ORIG_CURRENCTY_ISO
            = "DRparameter-orig-currency-iso";

    /**
     * Definition of the <b>PRINCIPAL_AMOUNT</b> constant - the posted Principal Amount.
     */
    public static final String PRINCIPAL_AMOUNT
            = "DRparameter-principal-amount";

    /**
     * Definition of the <b>DEST_COUNTRY_ISO</b> constant - the posted ISO code of the destination country.
     */
    public static final String DEST_COUNTRY_ISO
            = "DRparameter-dest-country-iso";

    /**
     * Definition of the <b>ORIG_COUNTRY_ISO</b> constant - the posted ISO code of the Origination Country.
     */
    public static final String ORIG_COUNTRY_ISO
            = "DRparameter-orig-country-iso";

    /**
     * Definition of the <b>PRODUCT_CODE</b> constant - the posted product code.
     */
    public static final String PRODUCT_CODE
            = "DRparameter-product-code";

    /**
     * Definition of the <b>PRODUCT_NAME</b> constant - the posted product name.
     */
    public static final String PRODUCT_NAME
            = "DRparameter-product-name";

    /**
     * Definition of the <b>PRODUCT_ROUTING_CODE</b> constant - the posted product routing code.
     */
    public static final String PRODUCT_ROUTING_CODE
            = "DRparameter-product-routing-code";

    /**
     * Definition of the <b>PRODUCT_TYPE</b> constant - the posted product type.
     */
    public static final String PRODUCT_TYPE
            = "DRparameter-product-type";

    /**
     * Definition of the <b>DESTINATION_STATE</b> constant - the posted destination state.
     */
    public static final String DESTINATION_STATE
            = "DRparameter-dest-state";

    /**
     * Definition of the <b>CARD_TYPE</b> constant - the posted card type.
     */
    public static final String CARD_TYPE
            = "DRparameter-card-type";

    /**
     * Definition of the <b>SESSION_ID</b> constant - the posted session ID.
     */
    public static final String SESSION_ID
            = "DRparameter-sessionID";

    /**
     * Definition of the <b>PAYMENT_TYPE</b> constant - will hold the value for the
     * xml element "payment_type".
     */
    public static final String PAYMENT_TYPE = "DRparameter-payment-type";

    /**
     * Definition of the "<b>ACCULYNC_TRANS_ID</b>" constant.
     */
    public static final String ACCULYNC_TRANS_ID
            = "DRparameter-pinpad-trans-id";

    /**
     * Definition of the "<b>ACCULYNC_START</b>" constant.
     */
    public static final String ACCULYNC_START
            = "DRparameter-pinpad-start";

    /**
     * Definition of the "<b>ACCULYNC_ENTRY_RESULT</b>" constant.
     */
    public static final String ACCULYNC_ENTRY_RESULT
            = "DRparameter-pinpad-entry_result";

    /**
     * Definition of the "<b>ACCULYNC_FINISH</b>" constant.
     */
    public static final String ACCULYNC_FINISH
            = "DRparameter-pinpad-finish";

    /**
     * Definition of the "<b>ACCULYNC_MODULUS</b>" constant.
     */
    public static final String ACCULYNC_MODULUS
            = "DRparameter-pinpad-modulus";

    /**
     * Definition of the "<b>ACCULYNC_EXPONENT</b>" constant.
     */
    public static final String ACCULYNC_EXPONENT
            = "DRparameter-pinpad-exponent";

    /**
     * Definition of the "<b>ACCULYNC_GUID</b>" constant.
     */
    public static final String ACCULYNC_GUID
            = "DRparameter-pinpad-guid";

    /**
     * Key used to put the temporary transaction id in the xml.
     */
    public static final String TEMP_TRANSACTION_ID = "DRparameter-temp-transaction-id";

    /**
     * Key used to put the transaction digest in the xml.
     */
    public static final String TRANSACTION_DIGEST = "DRparameter-transaction-digest";


    /**
     * Definition of the {@link #tgtDateFormatter} constant - for formatting the expected payout date.
     * The format is <i>January 01, 2012</i>.
     */
    public static final SimpleDateFormat tgtDateFormatter = new SimpleDateFormat(
            "MMMM dd, yyyy");

    /**
     * Definition of the {@link #srcDateFormatter} constant - for parsing the dates
     * given in the XML response. The format used is <i>20080523</i>.
     */
    public static final SimpleDateFormat srcDateFormatter = new SimpleDateFormat(
            "yyyyMMdd");

    /**
     * Element: payment_details/payment_type/
     */
    private static final String PAYMENT_TYPE_ELEM = "/gwp-send-money-store-reply/payment_details/payment_type/";

    /**
     * Element: payment_details/destination/expected_payout_date/
     */
    private static final String EXPECTED_PAYMENT_DATE = "/gwp-send-money-store-reply/payment_details/destination/expected_payout_date/";

    /**
     * Element: authorization_status/code/
     */
    private static final String STATUS_CODE
            = "/gwp-send-money-store-reply/authorization_status/code/";

    /**
     * Element: money_transfer_control/mtcn/
     */
    private static final String MTCN = "/gwp-send-money-store-reply/money_transfer_control/mtcn/";

    /**
     * Element: captcha/image/
     */
    private static final String CAPTCHA_IMAGE
            = "/error-reply/captcha/image/";

    /**
     * Element: staged_pin/
     */
    private static final String PIN
            = "/gwp-send-money-store-reply/staged_pin/";

    /**
     * Element: sender/preferred_customer/new_points_earned/
     */
    private static final String EARNED_GOLDCARD_POINTS
            = "/gwp-send-money-store-reply/sender/preferred_customer/new_points_earned/";

    /**
     * Each field stays null when its element is missing from the response.
     */
    private String statusCode;

    private String mtcn;

    private String captcha;

    private String pin;

    private String earnedGoldCardPoints;

    private String paymentType;

    private String expectedPaymentDate;

    /**
     * Defined as <b>SendMoneyStoreHandler</b> constructor.
     */
    public SendMoneyStoreHandler() {
    }

    /**
     * Each field is taken from its full element path. A value belongs to a field only when the
     * path matches exactly, including the reply root.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The captcha comes from an error-reply document, not a store reply, so the same handler
        // parses both response kinds.
        if (currentElement.equals(CAPTCHA_IMAGE)) {
            captcha = currentValue.toString();
        }
        if (currentElement.equals(STATUS_CODE)) {
            statusCode = currentValue.toString();
        }
        if (currentElement.equals(MTCN)) {
            mtcn = currentValue.toString();
        }
        if (currentElement.equals(PIN)) {
            pin = currentValue.toString();
        }
        if (currentElement.equals(EARNED_GOLDCARD_POINTS)) {
            earnedGoldCardPoints = currentValue.toString();
        }
        if (currentElement.equals(PAYMENT_TYPE_ELEM)) {
            paymentType = currentValue.toString();

        }
        if (currentElement.equals(EXPECTED_PAYMENT_DATE)) {
            // keep the raw value when it cannot be reformatted
            try {
                // The raw "yyyyMMdd" date is reformatted for display, for example "20080523"
                // becomes "May 23, 2008". Month names follow the default locale.
                expectedPaymentDate = tgtDateFormatter.format(srcDateFormatter.parse(currentValue.toString()));
            } catch (Exception e) {
                // An unparseable date is kept as received instead of being dropped.
                expectedPaymentDate = currentValue.toString();
            }

        }
    }

    /**
     * Gets the {@link #mtcn} attribute of the <b>SendMoneyStoreHandler</b> class.
     *
     * @return a String containing the MTCN attribute of the XML response from Send Money Store
     */
    public String getMtcn() {
        return mtcn;
    }

    /**
     * Gets the {@link #statusCode} attribute of the <b>SendMoneyStoreHandler</b> class.
     *
     * @return a String containing the ststusCode attribute of the XML response from Send Money Store
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Gets the staged PIN of the XML response from Send Money Store.
     *
     * @return the staged PIN
     */
    public String getPin() {
        return pin;
    }

    /**
     * Gets the newly earned Gold Card points of the XML response from Send Money Store.
     *
     * @return the earned points
     */
    public String getEarnedGoldCardPoints() {
        return earnedGoldCardPoints;
    }

    /**
     * Gets the {@link #captcha} attribute of the <b>SendMoneyStoreHandler</b> class.
     *
     * @return a String containing the captcha attribute of the XML response from Send Money Store
     */
    public String getCaptcha() {
        return captcha;
    }

    /**
     * Gets the {@link #paymentType} attribute of the <b>SendMoneyStoreHandler</b> class.
     *
     * @return a String containing the paymentType attribute of the XML response from Send Money Store
     */
    public String getPaymentType() {
        return paymentType;
    }

    public String getExpectedPayoutDate() {
        return expectedPaymentDate;
    }

}
