/*
 * Extends the send-money validation request with receiver, sender, product, payment and
 * transaction fields for starting customer verification. The constructor copies the captcha from
 * the Session singleton once, so a captcha set on Session afterwards is not picked up.
 */
package com.wu.service.model.kyc;

import com.wu.model.Name;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.session.SessionJson;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.service.sendmoney.SenderJson;

public class InitiateCustomerVerificationRequest extends SendMoneyValidateRequest{

    ReceiverJson receiver;
    private PaymentDetailsJson payment_details;
    SenderJson sender;
    private String temp_transaction_id;
    private String transaction_digest;
    Name wu_product;
    /**
     * Defaults to "1" and has no accessor; receiver, sender and wu_product are package-private
     * with no accessors either.
     */
    String external_reference_no = "1";

    public InitiateCustomerVerificationRequest() {
        // Gives the inherited security object a new SessionJson whose id is not filled in here;
        // the captcha is whatever Session holds at this moment, which is null if none was set.
        security.session = new SessionJson();
        security.captcha = Session.getInstance().getCaptchaObject();
    }

    /**
     * Overridden so the value is read from and written to this class's own payment_details field.
     */
    @Override
    public PaymentDetailsJson getPayment_details() {

        return payment_details;
    }

    @Override
    public void setPayment_details(PaymentDetailsJson payment_details) {

        this.payment_details = payment_details;
    }

    public String getTemp_transaction_id() {

        return temp_transaction_id;
    }

    public void setTemp_transaction_id(String temp_transaction_id) {

        this.temp_transaction_id = temp_transaction_id;
    }

    public String getTransaction_digest() {

        return transaction_digest;
    }

    public void setTransaction_digest(String transaction_digest) {
        this.transaction_digest = transaction_digest;
    }
}
