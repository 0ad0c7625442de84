/*
 * Holds bank account records in a list that starts empty, not null.
 */
package com.wu.service.account;

import java.util.ArrayList;
import java.util.List;

public class BankAccountsJson {
	public List<BankAccountJson> bank_account = new ArrayList<BankAccountJson>();

}
