/*
 * Adds a SecurityJson and a GatewayCustomer to the fields inherited from BaseReply for a
 * verification-status reply; each is null until its setter runs, and the accessors only store and
 * return them.
 */
package com.wu.service.model.kyc;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.BaseReply;

public class GetVerificationStatusReply extends BaseReply {

    private SecurityJson security;
    private GatewayCustomer gateway_customer;

    public GatewayCustomer getGateway_customer() {
        return gateway_customer;
    }

    public void setGateway_customer(GatewayCustomer gateway_customer) {
        this.gateway_customer = gateway_customer;
    }

    public SecurityJson getSecurity() {
        return security;
    }

    public void setSecurity(SecurityJson security) {
        this.security = security;
    }
}
