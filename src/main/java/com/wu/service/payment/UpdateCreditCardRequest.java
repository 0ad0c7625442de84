/*
 * Builds a request body carrying one card inside the signed-in customer's wallet. The constructor
 * does all the work: it starts an empty session under the inherited security block and fills the
 * gateway customer's account number, contact phone and phone prefix from the UserInfo singleton.
 * It then nests a wallet, a card collection and a card list, and appends a single card entry. That
 * entry is built from the given CreditCard plus the user's first and last name.
 */
package com.wu.service.payment;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.WalletJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.CustomerName;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardsJson;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;

public class UpdateCreditCardRequest extends ExtBaseRequest
{
	/**
	 * Package-private and set only in the constructor; it holds the whole customer, wallet and
	 * card tree that this request carries.
	 */
	GatewayCustomer gateway_customer;
	
	public UpdateCreditCardRequest(CreditCard creditCard)
	{
		security.session = new SessionJson();
		gateway_customer = new GatewayCustomer();  	
		gateway_customer.preferred_customer= new PreferredCustomer();
		// Account number, phone and prefix are read from the UserInfo singleton at build time, so
		// the user must be loaded first; getPhoneOne() is dereferenced directly.
		gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		gateway_customer.contact_phone = UserInfo.getInstance().getPhoneOne().getNumberPhone();
		gateway_customer.setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
		gateway_customer.wallet = new WalletJson();
		gateway_customer.wallet.credit_debit_cards = new CreditDebitCardsJson();
		gateway_customer.wallet.credit_debit_cards.credit_debit_card = new ArrayList<CreditDebitCardJson>();
		
		// Card id, payment instrument id, number, type and expiry are copied field by field from
		// the CreditCard argument.
		CreditDebitCardJson creditDebitCardJson = new CreditDebitCardJson();
		creditDebitCardJson.setCard_id(creditCard.getId());
		creditDebitCardJson.setPaymentInstrumentId(creditCard.getpaymentInstrumentId());
		creditDebitCardJson.setCard_number(creditCard.getCardNumber());
		creditDebitCardJson.setCard_type(creditCard.getCardType());
		creditDebitCardJson.setExpiration_date(creditCard.getExpirationDate());
		
		// The cardholder name comes from the signed-in user, not from the CreditCard, while the
		// address comes from the card.
		CustomerName customer_name = new CustomerName();
		customer_name.setFirst_name(UserInfo.getInstance().getFirstName());
		customer_name.setLast_name(UserInfo.getInstance().getLastName());
		creditDebitCardJson.setName(customer_name);
		creditDebitCardJson.setAddress(creditCard.getAddress());
		// add to the last
		gateway_customer.wallet.credit_debit_cards.credit_debit_card.add(creditDebitCardJson);
	}
}
