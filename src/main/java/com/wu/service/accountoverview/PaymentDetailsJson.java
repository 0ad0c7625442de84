/*
 * Holds payment details in JSON shape, including nested origination and destination parts,
 * promotion, taxes, fees and card data. Every getter and setter passes its value through
 * unchanged, and nothing is derived or validated. destination and origination are also public
 * fields, which ReceiptReply reads directly, while it reaches the others through getters.
 */
package com.wu.service.accountoverview;

import com.wu.service.model.creditdebitcard.CreditDebitCardJson;

/**
 * PaymentDetailsJson Holds all parameters required for mapping paymentdetails Json tags
 */
public class PaymentDetailsJson {
	/**
	 * @return the payment_type
	 */
	public String getPayment_type() {
		return payment_type;
	}

	/**
	 * @param paymentType the payment_type to set
	 */
	public void setPayment_type(String paymentType) {
		this.payment_type = paymentType;
	}

	/**
	 * @return the promotion
	 */
	public PromoCode getPromotion() {
		return promotion;
	}

	/**
	 * @param promo2 the promotion to set
	 */
	public void setPromotion(PromoCode promo2) {
		this.promotion = promo2;
	}

	/**
	 * ReceiptReply copies this to the model only when it is non-null.
	 */
	private String payment_type;
	/**
	 * ReceiptReply reads its code and discount when it is non-null.
	 */
	private PromoCode promotion;

	/**
	 * @return the taxes
	 */
	public TaxesJson getTaxes() {
		return taxes;
	}

	/**
	 * @param taxes the taxes to set
	 */
	public void setTaxes(TaxesJson taxes) {
		this.taxes = taxes;
	}

	private TaxesJson taxes;
	/**
	 * Kept as text. ReceiptReply copies it only when Utils.isEmpty reports false, so otherwise the
	 * model keeps its default.
	 */
	private String exchange_rate;
	/**
	 * fees and destination_fees share the FeesJson type. ReceiptReply reads only fees and writes
	 * its charges as "" + value.
	 */
	private FeesJson fees;
	private String fixed_on_send;
	/**
	 * ReceiptReply copies this to the model even when it is null.
	 */
	private String payment_digest;
	private String compliance_regulations;
	private CreditDebitCardJson credit_debit_card;
	public DestinationJson getDestination() {
		return destination;
	}

	public void setDestination(DestinationJson destination) {
		this.destination = destination;
	}

	public OriginationJson getOrigination() {
		return origination;
	}

	public void setOrigination(OriginationJson origination) {
		this.origination = origination;
	}

	public IdentificationQuestionJson getIdentification_question() {
		return identification_question;
	}

	public void setIdentification_question(IdentificationQuestionJson identification_question) {
		this.identification_question = identification_question;
	}

	private IdentificationQuestionJson identification_question;
	/**
	 * This field is public as well as behind getters, so direct access and getDestination return
	 * the same object.
	 */
	public DestinationJson destination;
	public OriginationJson origination;
	private FeesJson destination_fees;

	public String getExchange_rate() {
		return exchange_rate;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	public FeesJson getFees() {
		return fees;
	}

	public void setFees(FeesJson fees) {
		this.fees = fees;
	}

	public String getPayment_digest() {
		return payment_digest;
	}

	public void setPayment_digest(String payment_digest) {
		this.payment_digest = payment_digest;
	}

	public CreditDebitCardJson getCredit_debit_card() {
		return credit_debit_card;
	}

	public void setCredit_debit_card(CreditDebitCardJson credit_debit_card) {
		this.credit_debit_card = credit_debit_card;
	}

	public FeesJson getDestination_fees() {
		return destination_fees;
	}

	public void setDestination_fees(FeesJson destination_fees) {
		this.destination_fees = destination_fees;
	}

	

	public String getCompliance_regulations() {
		return compliance_regulations;
	}

	public void setCompliance_regulations(String complianceRegulations) {
		this.compliance_regulations = complianceRegulations;
	}

	public String getTotal_undiscounted_charges() {
		return total_undiscounted_charges;
	}

	public void setTotal_undiscounted_charges(String total_undiscounted_charges) {
		this.total_undiscounted_charges = total_undiscounted_charges;
	}

	public String getTotal_discount() {
		return total_discount;
	}

	public void setTotal_discount(String total_discount) {
		this.total_discount = total_discount;
	}

	public String getTotal_discounted_charges() {
		return total_discounted_charges;
	}

	public void setTotal_discounted_charges(String total_discounted_charges) {
		this.total_discounted_charges = total_discounted_charges;
	}

	/**
	 * All three totals are text, and nothing here computes the discounted total from the others.
	 */
	private String total_undiscounted_charges;
	private String total_discount;
	private String total_discounted_charges;

	public String getFixed_on_send() {
		return fixed_on_send;
	}

	public void setFixed_on_send(String fixed_on_send) {
		this.fixed_on_send = fixed_on_send;
	}

}
