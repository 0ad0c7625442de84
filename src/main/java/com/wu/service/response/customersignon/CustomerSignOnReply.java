/*
 * Sign-on reply carrying the customer profile, the device, the payment options and a message count
 * held as text.
 */
package com.wu.service.response.customersignon;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.session.Device;
import com.wu.service.response.BaseReply;

public class CustomerSignOnReply extends BaseReply {
    public GatewayCustomer gateway_customer;
    public Device device;
    public PaymentTypes paymentTypes;

    public String message_count;

}
