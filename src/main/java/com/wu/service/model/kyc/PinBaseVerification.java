/*
 * Holds status, initiation timestamp, initiation channel, pin and delivery methods for one
 * verification section. The fields are package-private, so code in the same package can set them
 * without the accessors, and each is null until assigned.
 */
package com.wu.service.model.kyc;

import com.wu.service.json.response.DeliveryMethodJson;

public class PinBaseVerification {

    String status;
    String initiation_timestamp;
    String initiation_channel;
    /**
     * Kept as a String, so a value such as "0042" keeps its leading zeros.
     */
    String pin;

    DeliveryMethodJson delivery_methods;

    public DeliveryMethodJson getDelivery_methods() {
        return delivery_methods;
    }

    public void setDelivery_methods(DeliveryMethodJson delivery_methods) {
        this.delivery_methods = delivery_methods;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInitiation_timestamp() {
        return initiation_timestamp;
    }

    public void setInitiation_timestamp(String initiation_timestamp) {
        this.initiation_timestamp = initiation_timestamp;
    }

    public String getInitiation_channel() {
        return initiation_channel;
    }

    public void setInitiation_channel(String initiation_channel) {
        this.initiation_channel = initiation_channel;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
