/*
 * Holds the reply to a send-money store step as a mutable bean of nested reply objects and
 * strings, built on BaseReply. No accessor checks or converts its input, so every field stays null
 * until its setter is called and each getter returns the reference last stored.
 */
package com.wu.service.sendmoney;

import com.wu.model.Name;
import com.wu.service.accountoverview.MoneyTransferControl;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.TxnInfo;
import com.wu.service.model.PaymentTypesJson;
import com.wu.service.model.consumer.ConsumerBureausReplyJson;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.BaseReply;

public class SendMoneyStoreReply extends BaseReply {

    private AuthorizationStatusJson authorization_status;
    /**
     * Filing date, filing time and destination-available date are kept as plain strings. Nothing
     * here parses or checks their format, so callers must agree on it.
     */
    private String filing_date;
    private String filing_time;
    private String destination_available_date;
    /**
     * This field is package-private and has no getter or setter, so only code in
     * com.wu.service.sendmoney can read or write transaction_id directly.
     */
    String transaction_id;
	private SenderJson sender;
    private PaymentDetailsJson payment_details;
    private String staged_pin;
    /**
     * These KYC details sit at reply level. SenderJson has its own kyc_details, and the two fields
     * are independent of each other.
     */
    private KYCDetails kyc_details;
    private TxnInfo txnInfo;
    /**
     * Like transaction_id, this field is package-private, but it is exposed through
     * getWUPayAccount and setWUPayAccount, whose names differ from the field's.
     */
    String wupay_account;
    private PaymentTypesJson alternate_payment_types;
    private ConsumerBureausReplyJson consumer_bureaus;
    private MoneyTransferControl money_transfer_control;
    /**
     * receiver and wu_product are package-private, so classes in this package can read and write
     * them without going through their accessors.
     */
    ReceiverJson receiver;
    Name wu_product;

    public MoneyTransferControl getMoney_transfer_control() {
		return money_transfer_control;
	}

	public void setMoney_transfer_control(MoneyTransferControl money_transfer_control) {
		this.money_transfer_control = money_transfer_control;
	}

	public AuthorizationStatusJson getAuthorization_status() {
        return authorization_status;
    }

    public void setAuthorization_status(AuthorizationStatusJson authorization_status) {
        this.authorization_status = authorization_status;
    }

    public SenderJson getSender() {
        return sender;
    }

    public void setSender(SenderJson sender) {
        this.sender = sender;
    }

    public PaymentDetailsJson getPayment_details() {
        return payment_details;
    }

    public void setPayment_details(PaymentDetailsJson payment_details) {
        this.payment_details = payment_details;
    }

    public String getStaged_pin() {
        return staged_pin;
    }

    public void setStaged_pin(String staged_pin) {
        this.staged_pin = staged_pin;
    }

    public KYCDetails getKyc_details() {
        return kyc_details;
    }

    public void setKyc_details(KYCDetails kyc_details) {
        this.kyc_details = kyc_details;
    }

    public TxnInfo getTxnInfo() {
        return txnInfo;
    }

    public void setTxnInfo(TxnInfo txnInfo) {
        this.txnInfo = txnInfo;
    }

    /**
     * Returns wupay_account. Unlike the other accessors, the method name does not echo the field
     * name, so a search for wupay_account will not find callers of this getter or of the setter
     * below.
     */
    public String getWUPayAccount() {
        return wupay_account;
    }

    public void setWUPayAccount(String wupay_account) {
        this.wupay_account = wupay_account;
    }

    public PaymentTypesJson getAlternate_payment_types() {
        return alternate_payment_types;
    }

    public void setAlternate_payment_types(PaymentTypesJson alternate_payment_types) {
        this.alternate_payment_types = alternate_payment_types;
    }

    public ReceiverJson getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverJson receiver) {
        this.receiver = receiver;
    }

    public ConsumerBureausReplyJson getConsumer_bureaus() {
        return consumer_bureaus;
    }

    public void setConsumer_bureaus(ConsumerBureausReplyJson consumer_bureaus) {
        this.consumer_bureaus = consumer_bureaus;
    }

    public String getDestination_available_date() {
        return destination_available_date;
    }

    public void setDestination_available_date(String destination_available_date) {
        this.destination_available_date = destination_available_date;
    }

    public String getFiling_date() {
        return filing_date;
    }

    public void setFiling_date(String filing_date) {
        this.filing_date = filing_date;
    }

    public String getFiling_time() {
        return filing_time;
    }

    public void setFiling_time(String filing_time) {
        this.filing_time = filing_time;
    }

    /**
     * wu_product is a Name, the same type the validate reply and both send-money requests use for
     * their product field.
     */
    public Name getWu_product() {
        return wu_product;
    }

    public void setWu_product(Name wu_product) {
        this.wu_product = wu_product;
    }
}
