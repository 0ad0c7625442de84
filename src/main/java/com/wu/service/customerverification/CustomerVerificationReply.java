/*
 * Reply to a customer verification call. Its setData copies the reply into shared static and
 * singleton state: TransactionFlow's biller or receiver, service options, payment details,
 * currency, card, bank account and MTCN, the KYC details in KYCUtils and the current context in
 * ApplicationStateStore. setData works in a fixed order: it clears KYC, then copies biller or
 * receiver, product, payment details and sender. The payment block depends on the product block
 * having run first. A part that is null leaves its TransactionFlow values as they were, except the
 * KYC details, which are cleared at the start.
 */
package com.wu.service.customerverification;

import com.wu.analytics.ApplicationStateStore;
import com.wu.model.BankAccount;
import com.wu.model.Currency;
import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.WuProduct;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.WalletJson;
import com.wu.service.accountoverview.MoneyTransferControl;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.biller.BillerJson;
import com.wu.service.model.PaymentTypesJson;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.response.BaseReply;
import com.wu.service.sendmoney.SenderJson;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

public class CustomerVerificationReply extends BaseReply {
	/**
	 * Copied to TransactionFlow.tempTransactionId, but only inside the payment details block.
	 */
	String transaction_id;
	BillerJson biller;
	ReceiverJson receiver;
	SenderJson sender;
	/**
	 * Reached only through its accessors; setData does not read it.
	 */
	private PaymentTypesJson alternate_payment_types;
	PaymentDetailsJson payment_details;
	WuProduct wu_product;
	WalletJson wallet;

	MoneyTransferControl money_transfer_control;

	/**
	 * Reads only this reply's fields and writes only shared state. A later call with another reply
	 * overwrites whatever this one set, wherever the new reply has data.
	 */
	public void setData() {
		// Clearing first stops a previous reply's KYC details from surviving. They are set again
		// below only when the sender carries them, and they stay null when there is no sender.
		KYCUtils.getInstance().setKycDetails(null);

		// The biller takes precedence: when both are present the receiver is ignored, and when
		// neither is present the existing TransactionFlow biller and receiver are kept.
		if (this.biller != null) {
			TransactionFlow.biller = new BillerReceiver();
			TransactionFlow.biller.setAccount_no(this.biller.account_no);
			TransactionFlow.biller.setCode(this.biller.code);
			TransactionFlow.biller.setCompany_name(this.biller.company_name);
		} else if (this.receiver != null) {
			TransactionFlow.receiver = new Receiver();

			// Address and name are copied only when present, so a receiver without them keeps the
			// defaults of a new Receiver.
			if (this.receiver.address != null) {
				TransactionFlow.receiver.setAddress(new Address());
				TransactionFlow.receiver.getAddress().setAddrLine(this.receiver.address.addr_line1);
				TransactionFlow.receiver.getAddress().setAddrLine2(this.receiver.address.getAddr_line2());
				TransactionFlow.receiver.getAddress().setCity(this.receiver.address.city);
				TransactionFlow.receiver.getAddress().setCountryISOCode(this.receiver.address.country_iso_code);
				TransactionFlow.receiver.getAddress().setPostalCode(this.receiver.address.postal_code);
				TransactionFlow.receiver.getAddress().setState(this.receiver.address.state);
			}
			if (this.receiver.name != null) {
				TransactionFlow.receiver.setFirstName(this.receiver.name.first_name);
				TransactionFlow.receiver.setLastName(this.receiver.name.last_name);
			}
			TransactionFlow.receiver.setId(this.receiver.id);
			TransactionFlow.receiver.setUid(this.receiver.uid);
			TransactionFlow.receiver.setType(this.receiver.type);

		}
		// Service options are created here, or in the payment_details block below when the
		// reply has no wu_product.
		if (wu_product != null) {
			TransactionFlow.setSelectedWuProduct(wu_product);
			TransactionFlow.setServiceOptions(new ServiceOptions());
			TransactionFlow.getServiceOptions().setWuCode(wu_product.getCode());
			TransactionFlow.getServiceOptions().setWuName(wu_product.getName());
			// The check is null-safe and ignores case, so "bill_payment" gives the BillPay
			// context, while a null or any other name gives SendMoney.
			if (wu_product.getName() != null && wu_product.getName().equalsIgnoreCase("BILL_PAYMENT")) {
				ApplicationStateStore.getInstance().setCurrentContext("BillPay");
			}  
			else {
				ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
			}
			TransactionFlow.getServiceOptions().setWuRoutingCode(wu_product.getRouting_code());
			TransactionFlow.getServiceOptions().setWuType(wu_product.getType());
			TransactionFlow.getServiceOptions().setWudelivery_delay(wu_product.getDelivery_delay());
			TransactionFlow.getServiceOptions().setWuspeed_indicator(wu_product.getSpeed_indicator());

		}

		if (payment_details != null) {
			// Without a product the service options are created here. With a product, the payment
			// details are added to the options made above, which keeps their product codes.
			if (wu_product == null) {
				TransactionFlow.setServiceOptions(new ServiceOptions());
			}
			TransactionFlow.getServiceOptions().setPaymentDetails(new PaymentDetails());
			// getFees, getDestination and getOrigination are dereferenced without null checks.
			// Payment details lacking any of them throw a NullPointerException partway through,
			// after earlier fields are already copied.
			TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(payment_details.getFees().getCharges());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setCountryIsoCodeDes(payment_details.getDestination().getCountry_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setCountryIsoCodeOr(payment_details.getOrigination().getCountry_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setCurrencyIsoCodeDes(payment_details.getDestination().getCurrency_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setCurrencyIsoCodeOr(payment_details.getOrigination().getCurrency_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails().setDigest(payment_details.getPayment_digest());
			TransactionFlow.getServiceOptions().getPaymentDetails().setExchangeRate(payment_details.getExchange_rate());
			// Concatenation stores the amount as text; for example, 150.0 is stored as "150.0".
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setExpectedPayoutAmount("" + payment_details.getDestination().getExpected_payout_amount());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setGrossAmount("" + payment_details.getOrigination().getGross_amount());
			TransactionFlow.getServiceOptions().getPaymentDetails().setPaymentType(payment_details.getPayment_type());
			TransactionFlow.getServiceOptions().getPaymentDetails()
					.setPrincipalAmount("" + payment_details.getOrigination().getPrincipal_amount());
			TransactionFlow.amount = payment_details.getOrigination().getPrincipal_amount();
			if (payment_details.getPromotion() != null) {
				TransactionFlow.getServiceOptions().getPaymentDetails()
						.setPromotionDiscount(payment_details.getPromotion().getDiscount());
				TransactionFlow.getServiceOptions().getPaymentDetails()
						.setPromotionCode(payment_details.getPromotion().getCode());
			}

			TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discount(payment_details.getTotal_discount());
			TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discounted_charges(payment_details.getTotal_discounted_charges());
			TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_undiscounted_charges(payment_details.getTotal_undiscounted_charges());
			TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(payment_details.getDestination().getActual_payout_amount());

			// Assigned even when null, so a reply without a promotion clears one left by an
			// earlier reply.
			TransactionFlow.promoCode = payment_details.getPromotion();

			// The currency is the destination currency; for example, a destination
			// currency_iso_code of "MXN" becomes its code.
			TransactionFlow.setCurrency(new Currency());
			TransactionFlow.getCurrency().setCode(payment_details.getDestination().getCurrency_iso_code());
			TransactionFlow.getCurrency().setExchangeRate(Double.valueOf(payment_details.getExchange_rate()));
			// The tax amount is copied only when taxes are present; otherwise the new
			// PaymentDetails keeps its default.
			if (payment_details.getTaxes()!=null)
			TransactionFlow.getServiceOptions().getPaymentDetails().setTaxAmoount(payment_details.getTaxes().getTax_amount());

			// This replaces the rate set just above, so the value from Utils.getDouble is the one
			// the currency keeps.
			TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(payment_details.getExchange_rate()));
			if (payment_details.getCredit_debit_card() != null) {
				// The card is marked as coming from the profile. When the reply has no card, any
				// earlier TransactionFlow.card is kept.
				TransactionFlow.card=new CreditCard();
				TransactionFlow.card.setAddress(payment_details.getCredit_debit_card().getAddress());
				TransactionFlow.card.setCardDigest(payment_details.getCredit_debit_card().getCard_digest());
				TransactionFlow.card.setCardFromProfile(true);
				TransactionFlow.card.setCardNumber(payment_details.getCredit_debit_card().getCard_number());
				// Card type and expiration date are copied only when non-null, so a missing value
				// leaves the new card's default instead of writing null.
				if (payment_details.getCredit_debit_card().getCard_type()!=null)
					TransactionFlow.card.setCardType(payment_details.getCredit_debit_card().getCard_type());
				TransactionFlow.card.setCvviiCode(payment_details.getCredit_debit_card().getCvvii_code());
				if (payment_details.getCredit_debit_card().getExpiration_date()!=null)
				TransactionFlow.card.setExpirationDate(payment_details.getCredit_debit_card().getExpiration_date());
				TransactionFlow.card.setId(payment_details.getCredit_debit_card().getCard_id());
				TransactionFlow.card.setpaymentInstrumentId(payment_details.getCredit_debit_card().getPaymentInstrumentId());
				if (payment_details.getCredit_debit_card().getName()!=null){
					TransactionFlow.card.setFirstName(payment_details.getCredit_debit_card().getName().getFirst_name());
					TransactionFlow.card.setLastName(payment_details.getCredit_debit_card().getName().getLast_name());
				}


			}

			// tempTransactionId takes this reply's transaction_id even when that is null.
			TransactionFlow.setTransactionType(payment_details.getPayment_type());
			TransactionFlow.tempTransactionId = transaction_id;
			TransactionFlow.countryDestinationIso = payment_details.getDestination().getCountry_iso_code();
		}

		if(sender!=null) {
			// When a sender exists, KYC is marked required exactly when it carries KYC details.
			// Without a sender, the flag keeps its earlier value.
			if(sender.getKyc_details()!=null) {
				KYCUtils.getInstance().setKycDetails(sender.getKyc_details());
				TransactionFlow.setKycRequired(true);
			}else {
				TransactionFlow.setKycRequired(false);
			}
			
			// Each link from wallet to account list is checked, so a missing or empty list skips
			// this block and keeps the earlier account.
			if(sender.getWallet() != null && sender.getWallet().bank_accounts != null
					&& sender.getWallet().bank_accounts.bank_account != null
					&& !sender.getWallet().bank_accounts.bank_account.isEmpty()) {
				TransactionFlow.account = new BankAccount();
				// Only the first bank account of the sender's wallet is used; a wallet without
				// bank accounts is skipped.
				BankAccountJson bank = sender.getWallet().bank_accounts.bank_account.get(0);
				// Both TransactionFlow.account and the static BankAccount.selectedBankAccount
				// receive the first wallet account's conversion.
				TransactionFlow.account = bank.getBankAccount();
				BankAccount.selectedBankAccount = bank.getBankAccount();
			}
			// This check sits inside the sender block, so a reply without a sender never copies
			// the MTCN. An empty MTCN also leaves the earlier value.
			if(money_transfer_control != null && !Utils.isEmpty(money_transfer_control.getMtcn())) {
				TransactionFlow.mtcnOrAccountNumber = money_transfer_control.getMtcn();
			}
			
			
		}
	}

	public PaymentDetailsJson getPayment_details() {
		return payment_details;
	}

	public void setPayment_details(PaymentDetailsJson payment_details) {
		this.payment_details = payment_details;
	}

	public PaymentTypesJson getAlternate_payment_types() {
		return alternate_payment_types;
	}

	public void setAlternate_payment_types(PaymentTypesJson alternate_payment_types) {
		this.alternate_payment_types = alternate_payment_types;
	}
}
