/*
 * Request object for a transaction status lookup, extending BaseRequest with security data, sender
 * and receiver names, a money transfer control object, payment details and an inquiry type. Most
 * fields are private with getter and setter pairs; external_reference_no and inquiry_type have
 * none and are reached directly.
 */
package com.wu.service.tracktransfer;

import com.wu.service.accountoverview.MoneyTransferControlJson;
import com.wu.service.accountoverview.ObjectNameJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.base.SecurityJson;

public class TransactionStatusJson extends BaseRequest {

    private SecurityJson security;
    private ObjectNameJson sender;
    private ObjectNameJson receiver;
    /**
     * Starts as "1" on every new instance; with no accessor, only code in this package can change
     * it.
     */
    String external_reference_no = "1";
    private MoneyTransferControlJson money_transfer_control;
    private PaymentDetailsJson payment_details;
    /**
     * Public and without accessors, so it stays null unless a caller assigns it directly.
     */
    public String inquiry_type;

    public SecurityJson getSecurity() {
        return security;
    }

    public void setSecurity(SecurityJson security) {
        this.security = security;
    }

    public MoneyTransferControlJson getMoney_transfer_control() {
        return money_transfer_control;
    }

    public void setMoney_transfer_control(MoneyTransferControlJson money_transfer_controljJson) {
        this.money_transfer_control = money_transfer_controljJson;
    }


    public ObjectNameJson getSender() {
        return sender;
    }

    public void setSender(ObjectNameJson sender) {
        this.sender = sender;
    }

    public ObjectNameJson getReceiver() {
        return receiver;
    }

    public void setReceiver(ObjectNameJson receiver) {
        this.receiver = receiver;
    }

    public PaymentDetailsJson getPayment_details() { return payment_details; }

    public void setPayment_details(PaymentDetailsJson payment_details) {
        this.payment_details = payment_details;
    }
}
