package com.wu.service.json.response;

/**
 * Same style as SMSDelivery, for the e-mail target; the fields are named after their JSON keys.
 */
public class EmailDelivery {

    /**
     * Public fields keep the JSON key names, so renaming one changes the key.
     */
    public String available;
    public String email;
    public String email_digest;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * The e-mail can be set but has no getter here.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailDigest() {
        return email_digest;
    }

    public void setEmailDigest(String digest) {
        this.email_digest = digest;
    }

}
