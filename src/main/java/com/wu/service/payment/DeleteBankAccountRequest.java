/*
 * Builds a delete request that names one bank account by its id and payment instrument id, inside
 * a wallet for the user.
 */
package com.wu.service.payment;

import com.wu.model.BankAccount;
import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.BankAccountsJson;
import com.wu.service.account.WalletJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;

public class DeleteBankAccountRequest extends ExtBaseRequest {
	/**
	 * Created at declaration, so it exists before the constructor body fills preferred_customer.
	 */
	GatewayCustomer gateway_customer = new GatewayCustomer();
	
	public DeleteBankAccountRequest(BankAccount bankaccount) {
		
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		// Uses the pcp number rather than the account number used by the other requests here.
		// GetCreditCardsReply and GetPaymentInstrumentReply store that pcp number in UserInfo when
		// a reply carries one.
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getPcpNumber();
		this.security.session = new SessionJson();
		
		this.gateway_customer.wallet = new WalletJson();
		this.gateway_customer.wallet.bank_accounts = new BankAccountsJson();
		this.gateway_customer.wallet.bank_accounts.bank_account = new ArrayList<BankAccountJson>();
		BankAccountJson account = new BankAccountJson();
		
		account.setId(bankaccount.getId());
		account.setPaymentInstrumentId(bankaccount.getPaymentInstrumentId());
	
		this.gateway_customer.wallet.bank_accounts.bank_account.add(account);
		
	}
}
