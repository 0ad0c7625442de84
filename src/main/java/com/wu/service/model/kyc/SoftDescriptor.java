package com.wu.service.model.kyc;

import java.util.ArrayList;

/**
 * Soft-descriptor verification: the amounts or codes shown on the card statement, which the
 * customer sends back as pins.
 */
public class SoftDescriptor {
    private String available;
    private String status;
    /**
     * Pins are kept in the order given.
     */
    private ArrayList<String> pin;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getPin() {
        return pin;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setPin(ArrayList<String> pin) {
        this.pin = pin;
    }
}
