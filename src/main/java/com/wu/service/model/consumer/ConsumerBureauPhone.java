/*
 * One phone entry for a consumer bureau: an index string, a PhoneNumberJson and a TTY/TDD flag,
 * each with its own getter and setter.
 */
package com.wu.service.model.consumer;

import com.wu.service.model.phone.PhoneNumberJson;

public class ConsumerBureauPhone {

    String index;
    PhoneNumberJson phone_number;
    /**
     * Defaults to false, so an entry built without setting it reports no TTY/TDD.
     */
    boolean tty_tdd  = false;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public PhoneNumberJson getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(PhoneNumberJson phone_number) {
        this.phone_number = phone_number;
    }

    public boolean isTty_tdd() {
        return tty_tdd;
    }

    public void setTty_tdd(boolean tty_tdd) {
        this.tty_tdd = tty_tdd;
    }
}
