/*
 * Extends SAXException so it can be thrown from SAX handler callbacks and come out of the parser's
 * parse call with its type intact. It holds string constants for error codes and may carry an
 * ErrorReply alongside its message.
 */
package com.wu.service;

import com.wu.service.response.ErrorReply;

import org.xml.sax.SAXException;

public class ReplyException extends SAXException {
    /**
     * Most of these constants are bare five-character codes, and for many of them the name repeats
     * the value.
     */
    public static final String SERVER_NO_CONNECT = "J0006";
    public static final String PROMO_CODE_NOT_FOUND = "T5519";
    public static final String J1026 = "J1026";
    public static final String C2600 = "C2600";
    public static final String C2608 = "C2608";
    public static final String C2609 = "C2609";
    public static final String C2610 = "C2610";
    public static final String C2614 = "C2614";
    public static final String C5125 = "C5125";
    public static final String T5511 = "T5511";
    public static final String J3528 = "J3528";
    public static final String J3540 = "J3540";
    public static final String J3507 = "J3507";
    public static final String J3555 = "J3555";
    public static final String J3546 = "J3546";
    public static final String J3561 = "J3561";
    public static final String J3562 = "J3562";
    public static final String J3563 = "J3563";
    public static final String J3508 = "J3508";
    public static final String J3509 = "J3509";
    public static final String J3511 = "J3511";
    public static final String J3517 = "J3517";
    public static final String J1028 = "J1028";
    public static final String J3000 = "J3000";
    public static final String J3001 = "J3001";
    public static final String J3002 = "J3002";
    public static final String J3003 = "J3003";
    public static final String J3004 = "J3004";
    public static final String J3005 = "J3005";
    public static final String J3006 = "J3006";
    public static final String J3007 = "J3007";
    public static final String J3008 = "J3008";
    public static final String J3011 = "J3011";
    public static final String DALNOREX_AUTH_DECLINED = "U8021";
    public static final String DALNOREX_BANK_AUTHORIZATION_ERROR = "U8208";
    public static final String DALNOREX_INVALID_PIN = "U2401";
    /**
     * These four values hold a code followed by text, so an exact equals comparison matches only
     * the full string; checking for the code alone would need startsWith or contains.
     */
    public static final String TRANSACTION_DECLINED_CREDIT_CARD = "U9057 - MERCHANT ID PAYMENT SUB TYPE CAN NOT BE DETERMINED";
    public static final String SESSION_EXPIRED = "J0700 Session has Expired";
    public static final String SESSION_INVALID = "J0699 Session is Invalid or Missing";
    public static final String TRANSACTION_FLOW_CAPTCHA_MISMATCH = "J3503 CAPTCHA MISMATCH";

    /**
     * Throwable implements Serializable, so the class declares a fixed version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the message-only constructor is used, so any caller of getError has to allow
     * for null.
     */
    private ErrorReply error;


    public ReplyException(String message) {
        super(message);
    }

    /**
     * Sets the field through setError, so both constructors and later calls share one way of
     * storing the reply.
     */
    public ReplyException(String message, ErrorReply error) {
        super(message);
        setError(error);
    }

    public ErrorReply getError() {
        return error;
    }

    public void setError(ErrorReply error) {
        this.error = error;
    }
}
