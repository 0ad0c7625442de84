/*
 * Builds the request that adds one credit or debit card to the signed-in user's wallet. The
 * constructor fills the session, account number and contact phone from UserInfo, then wraps the
 * given CreditCard in a one-element card list.
 */
package com.wu.service.payment;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.WalletJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.CustomerName;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardsJson;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;

public class AddCreditCardsRequest extends BaseRequest{
	
	GatewayCustomer gateway_customer;
	
	public AddCreditCardsRequest(CreditCard creditCard) {

		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		// UserInfo must hold a first phone, since getPhoneOne() is dereferenced without a null
		// check.
		this.gateway_customer.contact_phone = UserInfo.getInstance().getPhoneOne().getNumberPhone();
		this.gateway_customer.setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
		
		this.gateway_customer.wallet = new WalletJson();
		this.gateway_customer.wallet.credit_debit_cards = new CreditDebitCardsJson();
		this.gateway_customer.wallet.credit_debit_cards.credit_debit_card = new ArrayList<CreditDebitCardJson>();
		
		
		CreditDebitCardJson creditDebitCardJson = new CreditDebitCardJson();
		creditDebitCardJson.setCard_number(creditCard.getCardNumber());
		creditDebitCardJson.setCard_type(creditCard.getCardType());
		
		creditDebitCardJson.setExpiration_date(creditCard.getExpirationDate());
		// The cardholder name comes from the user's profile rather than from the CreditCard, so
		// any name stored on the card is not sent.
		CustomerName customer_name = new CustomerName();
		customer_name.setFirst_name(UserInfo.getInstance().getFirstName());
		customer_name.setLast_name(UserInfo.getInstance().getLastName());
		creditDebitCardJson.setName(customer_name);
		creditDebitCardJson.setAddress(creditCard.getAddress());
		// The card number, type, expiry, address and this value are copied as the CreditCard
		// returns them, with no checks here.
		creditDebitCardJson.setIxrerex(creditCard.getIxrerexInfo());
		
		this.gateway_customer.wallet.credit_debit_cards.credit_debit_card.add(creditDebitCardJson);
	}
}
