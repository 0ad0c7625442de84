/*
 * Describes one voice delivery option: whether it is available, the phone number and a digest of
 * it. The public fields and the camel-case accessors read and write the same values, so either can
 * be used.
 */
package com.wu.service.json.response;

import com.wu.service.model.phone.PhoneNumberJson;

public class VoiceDelivery {

    /**
     * Availability is kept as a String, not a boolean, so callers compare its text.
     */
    public String available;
    public PhoneNumberJson phone_number;
    public String phone_digest;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public PhoneNumberJson getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(PhoneNumberJson phone_number) {
        this.phone_number = phone_number;
    }

    public String getPhoneDigest() {
        return phone_digest;
    }

    public void setPhoneDigest(String digest) {
        this.phone_digest = digest;
    }

}
