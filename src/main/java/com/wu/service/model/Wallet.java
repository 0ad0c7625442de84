/*
 * Groups the inmate accounts and the bank accounts. The bank accounts are a raw, untyped HashMap,
 * so callers must cast its keys and values themselves.
 */
package com.wu.service.model;

import java.util.HashMap;

public class Wallet {

    public InmateAccounts inmate_accounts;
    public HashMap bank_accounts;



    public InmateAccounts getInmate_accounts() {
        return inmate_accounts;
    }

    public void setInmate_accounts(InmateAccounts inmate) {
        this.inmate_accounts = inmate;
    }

    public HashMap getBank_accounts() {
        return bank_accounts;
    }

    public void setBank_accounts(HashMap bank_acount) {
        try {
            this.bank_accounts = bank_acount;
        } catch(Exception e) {

        }
    }
}
