/*
 * Converts a card-lookup reply into CreditCard objects appended to the CreditDebitList singleton,
 * recording the pcp number in UserInfo on the way. Cards are read from credit_debit_cards directly
 * on the gateway customer, not from a wallet.
 */
package com.wu.service.payment;

import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.response.BaseReply;

import java.util.List;

public class GetCreditCardsReply extends BaseReply{
	
	public GatewayCustomer gateway_customer;
	
	public GetCreditCardsReply() {
	}
	
	/**
	 * Each call appends, so calling it twice on one reply adds every card twice. The pcp number is
	 * stored before the card check, so it is kept even when the reply has no cards.
	 */
	public void toCreditCards() {
		
		if (gateway_customer == null) {
			return;
		}
		
		if ((gateway_customer.preferred_customer != null) && (gateway_customer.preferred_customer.pcp_nbr != null)) {
			UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
		}
		
		if (gateway_customer.credit_debit_cards == null) {
			return;
		}
		
		List<CreditDebitCardJson> list = gateway_customer.credit_debit_cards.credit_debit_card;
		
		for (CreditDebitCardJson cdCardJson : list) {
			CreditCard creditCard = new CreditCard();
			creditCard.setCardNumber(cdCardJson.getCard_number());
			creditCard.setCardType(cdCardJson.getCard_type());
			creditCard.setCardDigest(cdCardJson.getCard_digest());
			creditCard.setExpirationDate(cdCardJson.getExpiration_date());
			creditCard.setpaymentInstrumentId(cdCardJson.getPaymentInstrumentId());
			creditCard.setId(cdCardJson.getCard_id());
			
			if (cdCardJson.getName() != null) {
				creditCard.setFirstName(cdCardJson.getName().getFirst_name());
				creditCard.setLastName(cdCardJson.getName().getLast_name());
			}
			
			// A card without an address gets a new Address filled field by field from the user's
			// profile address, which must then be non-null. country_iso_code is copied only when
			// non-null; otherwise it stays as the new Address holds it.
			if (cdCardJson.getAddress() != null) {
				creditCard.setAddress(cdCardJson.getAddress());
			} else {
				creditCard.setAddress(new Address());
				creditCard.getAddress().addr_line1 = UserInfo.getInstance().getAddress().addr_line1;
				creditCard.getAddress().addr_line2 = UserInfo.getInstance().getAddress().addr_line2;
				creditCard.getAddress().city = UserInfo.getInstance().getAddress().city;
				creditCard.getAddress().state = UserInfo.getInstance().getAddress().state;
				creditCard.getAddress().postal_code = UserInfo.getInstance().getAddress().postal_code;
				if (UserInfo.getInstance().getAddress().country_iso_code != null) {
					creditCard.getAddress().country_iso_code = UserInfo.getInstance().getAddress().country_iso_code;
				}
			}
			
			CreditDebitList.getInstance().add(creditCard);
		}
	}
}
