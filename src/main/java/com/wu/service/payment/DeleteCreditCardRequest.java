/*
 * Builds a delete request for one card in the signed-in user's wallet, keyed by the user's account
 * number.
 */
package com.wu.service.payment;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.WalletJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardsJson;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;

public class DeleteCreditCardRequest extends ExtBaseRequest{
	
	/**
	 * Created at declaration, ahead of the constructor body that fills it.
	 */
	GatewayCustomer gateway_customer = new GatewayCustomer();
	
	public DeleteCreditCardRequest(CreditCard creditCard) {
		
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		this.security.session = new SessionJson();
		
		this.gateway_customer.wallet = new WalletJson();
		this.gateway_customer.wallet.credit_debit_cards = new CreditDebitCardsJson();
		this.gateway_customer.wallet.credit_debit_cards.credit_debit_card = new ArrayList<CreditDebitCardJson>();
		// Only the card id and payment instrument id are set on this entry. Number, type, name and
		// address keep CreditDebitCardJson's defaults, so these two values alone identify the
		// card.
		CreditDebitCardJson card = new CreditDebitCardJson();
		
		card.setCard_id(creditCard.getId());
		card.setPaymentInstrumentId(creditCard.getpaymentInstrumentId());
		
		this.gateway_customer.wallet.credit_debit_cards.credit_debit_card.add(card);
	}

}
