/*
 * Wraps a single inmate account in one field with its getter and setter.
 */
package com.wu.service.model;

public class InmateAccounts {

    private InmateAccount inmate_account;

    public InmateAccount getInmate_account() {
        return inmate_account;
    }

    public void setInmate_account(InmateAccount inmate_account) {
        this.inmate_account = inmate_account;
    }
}
