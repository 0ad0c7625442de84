package com.wu.service.sendmoney;

import com.wu.model.TransactionLimit;
import com.wu.service.XmlHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class describe the parser for REST xml response from GetLimits request
 *
 */
public class GetLimitsHandler extends XmlHandler {

    /**
     * Payment type values.
     */

    public static final String PAYMENT_TYPE_ACH = "ACH";
    /**
     * Payment type values that can be used to key or filter limit requests.
     */
    public static final String PAYMENT_TYPE_CASH = "Cash";
    public static final String PAYMENT_TYPE_CREDITCARD = "CreditCard";
    public static final String PAYMENT_TYPE_ALL = "ALL";

    /**
     * Limits keyed by their type element. A repeated type overwrites the earlier entry. A limit
     * with no type is stored under the null key.
     */
    private Map<String, TransactionLimit> limits = new HashMap<String, TransactionLimit>();

    private TransactionLimit transaction;
    private String limitType;

    /**
     * Constant for each limitType
     */

    public static final String TYPE_MMT = "MMT";
    public static final String TYPE_PERSONAL = "PERSONAL";
    public static final String TYPE_MIM = "MIM";
    public static final String TYPE_QUICKCOLLECT = "QUICKCOLLECT";
    public static final String TYPE_D2B = "D2B";
    public static final String TYPE_OHD = "OHD";

    /**
     * elemnt: limit/
     */
    private static final String LIMIT
            = "limit/";

    /**
     * Element: min_limit/
     */
    private static final String MIN_LIMIT
            = "min_limit/";


    /**
     * Element: max_limit/
     */
    private static final String MAX_LIMIT
            = "max_limit/";

    /**
     * element: new_user_limit
     */
    private static final String NEW_USER_LIMIT
            = "new_user_limit/";

    /**
     * element: type/ inside limits element
     */
    private static final String TYPE
            = "type/";


    /**
     * Definition of the <b>PCP_NUMBER</b> constant - the PCP Number provided by the customer.
     */
    public static final String PCP_NUMBER
            = "DRparameter-pcpnumber";

    /**
     * Definition of the <b>DESTINATION_COUNTRY</b> constant - the ISO code of the country to which we want to send the money.
     */
    public static final String DESTINATION_COUNTRY
            = "DRparameter-destination-country-iso";

    /**
     * Definition of the <b>DESTINATION_CURRENCY</b> constant - the ISO code of the currency of the country to which we want to send the money.
     */
    public static final String DESTINATION_CURRENCY
            = "DRparameter-destination-currency-iso";

    /**
     * Definition of the <b>ORIGINATION_CURRENCY</b> constant - the ISO code of the currency to be used for sending the money.
     */
    public static final String ORIGINATION_CURRENCY
            = "DRparameter-origination-currency-iso";

    /**
     * Definition of the <b>ORIGINATION_COUNTRY</b> constant - the ISO code of the country from which we want to send money.
     */
    public static final String ORIGINATION_COUNTRY
            = "DRparameter-origination-country-iso";

    /**
     * Definition of the <b>PAYMENT_TYPE</b> constant - the type of payment used by the customer for sending money.
     */
    public static final String PAYMENT_TYPE
            = "DRparameter-payment-type";

    /**
     * Definition of the <b>SESSION_ID</b> constant - the User's Session ID - this is not required, as it is already sent in the xml element session/session_id of the REST POST request. However, it is added to the PDCR XML as a safety measure.
     */
    public static final String SESSION_ID
            = "DRparameter-sessionId";

    /**
     * Returns the parsed limits, keyed by limit type.
     */

    public Map<String, TransactionLimit> getLimits() {
        return limits;
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // The type is read independently of the transaction object, because it arrives among the
        // limit's child elements.
        if (currentElement.equals(TRANSACTION_LIMIT + TYPE)) {
            limitType = currentValue.toString();
        }
        // Values are taken only while inside a transaction_limit element, which is the only time a
        // transaction object exists.
        if (transaction != null) {
            if (currentElement.equals(TRANSACTION_LIMIT + LIMIT)) {
                transaction.setLimit(currentValue.toString());
            }
            if (currentElement.equals(TRANSACTION_LIMIT + MAX_LIMIT)) {
                transaction.setMaxLimit(currentValue.toString());
            }
            if (currentElement.equals(TRANSACTION_LIMIT + MIN_LIMIT)) {
                transaction.setMinLimit(currentValue.toString());
            }
            if (currentElement.equals(TRANSACTION_LIMIT + NEW_USER_LIMIT)) {
                transaction.setNewUserLimit(currentValue.toString());
            }
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts)
            throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        // Each transaction_limit element starts a fresh object, so values never leak from the
        // previous limit.
        if (currentElement.equals(TRANSACTION_LIMIT)) {
            transaction = new TransactionLimit();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // The check runs before super.endElement, while currentElement still points at the closing
        // transaction_limit path.
        if (currentElement.equals(TRANSACTION_LIMIT)) {
            // The limit is stored on its closing tag, after all children, including the type, have
            // been read. The fields are then reset for the next limit.
            limits.put(limitType, transaction);
            transaction = null;
            limitType = null;
        }
        super.endElement(uri, localName, qName);
    }


    /**
     * Full element path prefix. The child constants are appended to it, for example
     * TRANSACTION_LIMIT + "limit/".
     */
    private static final String TRANSACTION_LIMIT = "/gwp-get-limits-reply/transaction_limits/transaction_limit/";

    /**
     * Returns the personal limit.
     *
     * @return the personal limit as an integer, or 0 if it is missing or invalid
     */
    public Integer getPersonalLimit() {
        try {
            // "1500.99" gives 1500. A missing PERSONAL entry, a null limit or an unparseable value
            // is caught and gives 0.
            Double limit = Double.parseDouble(limits.get(TYPE_PERSONAL).getLimit());
            return limit.intValue();
        } catch (Throwable e) {
            return 0;
        }
    }
}
