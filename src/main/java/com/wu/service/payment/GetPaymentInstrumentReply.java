/*
 * Reads a payment-instrument reply whose wallet carries both cards and bank accounts.
 * toCreditCards appends converted cards to the CreditDebitList singleton and stores the pcp number
 * in UserInfo. getBankAccounts groups bank accounts by status as GetBankAccountsJsonReply does,
 * and towallet hands back the raw wallet.
 */
package com.wu.service.payment;

import com.wu.model.BankAccount;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.WalletJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.response.BaseReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetPaymentInstrumentReply extends BaseReply {
	GatewayCustomer gateway_customer;

	/**
	 * Needs a non-null gateway_customer. Like GetCreditCardsReply it only appends to
	 * CreditDebitList.
	 */
	public void toCreditCards() {

		// With no wallet the method returns before the pcp number is read. In GetCreditCardsReply,
		// by contrast, a missing card list still lets the pcp number through.
		if (this.gateway_customer.wallet == null) {
			return;
		}

		if ((this.gateway_customer.preferred_customer != null)
				&& (this.gateway_customer.preferred_customer.pcp_nbr != null)) {
			UserInfo.getInstance().setPcpNumber(
					this.gateway_customer.preferred_customer.pcp_nbr);
		}

		if (this.gateway_customer.wallet.credit_debit_cards == null) {
			return;
		}

		List<CreditDebitCardJson> list = this.gateway_customer.wallet.credit_debit_cards.credit_debit_card;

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
			
			if (cdCardJson.getAddress() != null) {
				creditCard.setAddress(cdCardJson.getAddress());
			}
			else{
				// A card without an address is given the Address object that UserInfo returns,
				// passed straight to setAddress, instead of a field-by-field copy as in
				// GetCreditCardsReply.
				creditCard.setAddress(UserInfo.getInstance().getAddress());
			}
			
			CreditDebitList.getInstance().add(creditCard); 
		}
	}

	/**
	 * Needs a non-null gateway_customer, and a non-null bank_accounts whenever wallet is set.
	 * Accounts without a number are skipped, and a null status goes under
	 * BankAccount.OnTheFlyAccount. For example, one account with status "X" and one with none give
	 * {"X": [first], OnTheFlyAccount: [second]}. With no wallet the map is empty.
	 */
	public HashMap<String, ArrayList<BankAccount>> getBankAccounts() {

		HashMap<String, ArrayList<BankAccount>> list = new HashMap<String, ArrayList<BankAccount>>();

		if (this.gateway_customer.wallet != null) {
			for (BankAccountJson bankaccount_number : this.gateway_customer.wallet.bank_accounts.bank_account) {
				BankAccount account = bankaccount_number.getBankAccount();
				if (account.accountNumber == null
						|| account.accountNumber.length() == 0) {
					continue;
				}

				if (list == null) {
					list = new HashMap<String, ArrayList<BankAccount>>();
				}

				if ((account.accountStatus) != null) {
					String key = account.accountStatus;
					ArrayList<BankAccount> accs = new ArrayList<BankAccount>();
					if (list.get(key) != null) {
						accs.addAll(list.get(account.accountStatus));
					}

					accs.add(account);

					list.put(key, accs);
				} else {
					ArrayList<BankAccount> accs = new ArrayList<BankAccount>();
					if (list.get(BankAccount.OnTheFlyAccount) != null) {
						accs.addAll(list.get(BankAccount.OnTheFlyAccount));
					}
					accs.add(account);

					list.put(BankAccount.OnTheFlyAccount, accs);
				}
			}

		}

		return list;

	}
	
	public WalletJson towallet() {
		
		// Unlike the other methods here, this one allows a null gateway_customer and returns null
		// for it.
		if (this.gateway_customer != null) {
			return this.gateway_customer.wallet;
		}
		else {
			return null;
		}
		
		
	}
	
}
