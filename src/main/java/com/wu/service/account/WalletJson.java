/*
 * Groups bank accounts, inmate accounts and credit or debit cards in one wallet, and each part
 * starts null.
 */
package com.wu.service.account;

import com.wu.service.model.InmateAccounts;
import com.wu.service.model.creditdebitcard.CreditDebitCardsJson;

public class WalletJson {
    public BankAccountsJson bank_accounts;
    public InmateAccounts inmate_accounts;
    public CreditDebitCardsJson credit_debit_cards;


}
