/*
 * Reads a bank-account reply and turns the wallet's account entries into BankAccount objects,
 * either grouped by status or as the first entry alone.
 */
package com.wu.service.payment;

import com.wu.model.BankAccount;
import com.wu.service.account.BankAccountJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

import java.util.ArrayList;
import java.util.HashMap;

public class GetBankAccountsJsonReply extends BaseReply
{
	public GatewayCustomer gateway_customer;

	/**
	 * @return the bank accounts grouped by account status
	 */
	public HashMap<String, ArrayList<BankAccount>> getBankAccounts()
	{
		// Returns an empty map when gateway_customer or wallet is null; when a wallet is present,
		// bank_accounts must be non-null. Accounts with a null or empty number are skipped, and a
		// null status is filed under BankAccount.OnTheFlyAccount. Each add copies the bucket into
		// a new list and puts it back, which keeps reply order: statuses "A", "A", null give {"A":
		// [first, second], OnTheFlyAccount: [third]}.
		HashMap<String, ArrayList<BankAccount>> list = new HashMap<String, ArrayList<BankAccount>>();
		
		if (this.gateway_customer != null && this.gateway_customer.wallet != null)
		{
			for (BankAccountJson bankaccount_number : this.gateway_customer.wallet.bank_accounts.bank_account)
			{
				BankAccount account = bankaccount_number.getBankAccount();
				if (account.accountNumber == null || account.accountNumber.length() == 0)
					continue;
				
				if((account.accountStatus) != null)
				{
					String key = account.accountStatus;
					ArrayList<BankAccount> accs = new ArrayList<BankAccount>(); 
					if(list.get(key) != null)
						accs.addAll(list.get(account.accountStatus));
					
					accs.add(account);
					
					list.put(key, accs);
				}
				else
				{
					ArrayList<BankAccount> accs = new ArrayList<BankAccount>(); 
					if(list.get(BankAccount.OnTheFlyAccount) != null)
						accs.addAll(list.get(BankAccount.OnTheFlyAccount));
					
					accs.add(account);
					
					list.put(BankAccount.OnTheFlyAccount, accs);
				}
				
			}
		}
		return list;
	}
	
	/**
	 * Needs a non-null gateway_customer. Returns the first wallet entry converted, or null when
	 * there is no wallet or the list is empty, and skips the empty-number filter used above.
	 */
	public BankAccount getValidatedBankAccount()
	{
		BankAccount validatedBankAcount = null;
		if(this.gateway_customer.wallet !=null)
		{
			if(this.gateway_customer.wallet.bank_accounts.bank_account.size() >=1)
			{
				BankAccountJson bankaccount_number = this.gateway_customer.wallet.bank_accounts.bank_account.get(0);
				validatedBankAcount = bankaccount_number.getBankAccount();
			}
		}
		return validatedBankAcount;
	}
	
	
}
