/*
 * Carries the reply to a verification initiation. On top of BaseReply's fields it holds KYC
 * details, sender, receiver, biller, product, payment details, alternate payment types,
 * transaction identifiers and digest, money-transfer control data and several dates. Each field is
 * null until its setter runs, and the class only stores and returns values without checking or
 * converting them.
 */
package com.wu.service.model.kyc;

import com.wu.model.Name;
import com.wu.service.accountoverview.MoneyTransferControl;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.biller.BillerJson;
import com.wu.service.model.PaymentTypesJson;
import com.wu.service.model.consumer.ConsumerBureausReplyJson;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.BaseReply;
import com.wu.service.sendmoney.SenderJson;

public class InitiateCustomerVerificationReply extends BaseReply{

    private ConsumerBureausReplyJson consumer_bureaus;
    /**
     * kyc_details, sender and wupay_account have no access modifier, so code in
     * com.wu.service.model.kyc can read or write them directly as well as through their accessors.
     */
    KYCDetails kyc_details;
    SenderJson sender;
    private PaymentTypesJson alternate_payment_types;
    /**
     * temp_transaction_id and transaction_digest share their names with fields on
     * InitiateCustomerVerificationRequest, which has matching setters.
     */
    private String temp_transaction_id;
    private String transaction_digest;
    /**
     * The two wupay_conv fields are independent strings; nothing here links their values or checks
     * one against the other.
     */
    private String wupay_conv_transaction_id;
    private String wupay_conv_type;
    private ReceiverJson receiver;
    private BillerJson biller;
    private Name wu_product;
    private PaymentDetailsJson payment_details;
    /**
     * These date and time fields, like kyc_available_date below, are kept as raw strings, so any
     * parsing or format rule is left to the caller.
     */
    private String destination_available_date;
    private String filing_date;
    private String filing_time;
    private MoneyTransferControl money_transfer_control;
    String wupay_account;
    private String kyc_available_date;

    /**
     * Returns the nested KYCDetails, through which sections such as OutOfWallet and
     * PinBaseVerification are reached.
     */
    public KYCDetails getKyc_details() {
        return kyc_details;
    }

    public void setKyc_details(KYCDetails kyc_details) {
        this.kyc_details = kyc_details;
    }

    /**
     * Returns the stored SenderJson object itself, so changes made to it show up in this reply.
     */
    public SenderJson getSender() {

        return sender;
    }

    public void setSender(SenderJson sender) {

        this.sender = sender;
    }

    public PaymentTypesJson getAlternate_payment_types() {

        return alternate_payment_types;
    }

    public void setAlternate_payment_types(PaymentTypesJson alternate_payment_types) {

        this.alternate_payment_types = alternate_payment_types;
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

    public String getWupay_conv_transaction_id() {

        return wupay_conv_transaction_id;
    }

    public void setWupay_conv_transaction_id(String wupay_conv_transaction_id) {

        this.wupay_conv_transaction_id = wupay_conv_transaction_id;
    }

    public String getWupay_conv_type() {

        return wupay_conv_type;
    }

    public void setWupay_conv_type(String wupay_conv_type) {

        this.wupay_conv_type = wupay_conv_type;
    }

    public ReceiverJson getReceiver() {

        return receiver;
    }

    public void setReceiver(ReceiverJson receiver) {

        this.receiver = receiver;
    }

    public BillerJson getBiller() {

        return biller;
    }

    public void setBiller(BillerJson biller) {

        this.biller = biller;
    }

    public Name getWu_product() {

        return wu_product;
    }

    public void setWu_product(Name wu_product) {

        this.wu_product = wu_product;
    }

    public PaymentDetailsJson getPayment_details() {

        return payment_details;
    }

    public void setPayment_details(PaymentDetailsJson payment_details) {

        this.payment_details = payment_details;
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

    public MoneyTransferControl getMoney_transfer_control() {
        return money_transfer_control;
    }

    public void setMoney_transfer_control(MoneyTransferControl money_transfer_control) {
        this.money_transfer_control = money_transfer_control;
    }

    public String getWupay_account() {
        return wupay_account;
    }

    public void setWupay_account(String wupay_account) {
        this.wupay_account = wupay_account;
    }

    public ConsumerBureausReplyJson getConsumer_bureaus() {
        return consumer_bureaus;
    }

    public void setConsumer_bureaus(ConsumerBureausReplyJson consumer_bureaus) {
        this.consumer_bureaus = consumer_bureaus;
    }

    /**
     * Returns the string as stored; no date parsing happens here.
     */
    public String getKyc_available_date() {

        return kyc_available_date;
    }

    public void setKyc_available_date(String kyc_available_date) {

        this.kyc_available_date = kyc_available_date;
    }

}
