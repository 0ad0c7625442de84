/*
 * Builds an add-bank-account request for the signed-in user's account number, with an empty
 * wallet. setAccount then converts a BankAccount and appends it to the wallet's bank account list.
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

public class AddBankAccountJsonRequest extends ExtBaseRequest
{
	GatewayCustomer gateway_customer;
	
	public AddBankAccountJsonRequest() 
	{
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		this.gateway_customer.wallet = new WalletJson();
		this.gateway_customer.wallet.bank_accounts = new BankAccountsJson();
	}
	
	/**
	 * Each call adds one entry converted by BankAccountJson.getBankAccountJSON, so calling it
	 * twice sends two accounts. It relies on BankAccountsJson providing the bank_account list.
	 */
	public void setAccount(BankAccount bankAccount)
	{
		this.gateway_customer.wallet.bank_accounts.bank_account.add(BankAccountJson.getBankAccountJSON(bankAccount));
	}

}
