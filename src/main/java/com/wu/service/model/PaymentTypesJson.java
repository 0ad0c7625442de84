/*
 * Holds a list of payment type names, stored and returned as the same list reference.
 */
package com.wu.service.model;

import java.util.List;

public class PaymentTypesJson {

    private List<String> payment_type;

    public List<String> getPaymentType() {
        return payment_type;
    }

    public void setPaymentType(List<String> value) {
        this.payment_type = value;
    }
}
