/*
 * Reply to a transaction status lookup, extending BaseReply with a status string plus the same
 * sender, receiver, money transfer control and payment data the request carries. Callers read
 * results through the getters, and the setters let each of those values be replaced.
 */
package com.wu.service.tracktransfer;

import com.wu.service.accountoverview.MoneyTransferControlJson;
import com.wu.service.accountoverview.ObjectNameJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.BaseReply;

public class TransactionStatusReply extends BaseReply {

    /**
     * security and transaction_id are package-private with no accessors, so only classes in this
     * package can read or set them.
     */
    SecurityJson security;
    private ObjectNameJson sender;
    private ObjectNameJson receiver;
    String transaction_id;
    private String transaction_status;
    private MoneyTransferControlJson money_transfer_control;
    private PaymentDetailsJson payment_details;

    public MoneyTransferControlJson getMoney_transfer_control()
    {
        return money_transfer_control;
    }

    public void setMoney_transfer_control(MoneyTransferControlJson money_transfer_control)
    {
        this.money_transfer_control = money_transfer_control;
    }

    public String getTransaction_status()
    {
        return transaction_status;
    }

    public void setTransaction_status(String transaction_status)
    {
        this.transaction_status = transaction_status;
    }


    public ObjectNameJson getSender() { return sender; }

    public void setSender(ObjectNameJson sender)  {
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
