/*
 * Builds a status request from a session id and a pcp number by nesting them in newly created
 * SecurityJson, SessionJson, GatewayCustomer and PreferredCustomer objects.
 */
package com.wu.service.model.kyc;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.session.SessionJson;

public class GetVerificationStatusRequest {

    GatewayCustomer gateway_customer ;
    SecurityJson security;
    /**
     * Defaults to "MIN"; the constructor leaves it unchanged and the class has no setter for it.
     */
    String reply_contents ="MIN";

    public GetVerificationStatusRequest(String sessionID, String pcpNumber) {
        security = new SecurityJson();
        security.session = new SessionJson();
        security.session.id = sessionID;
        gateway_customer = new GatewayCustomer();
        gateway_customer.preferred_customer = new PreferredCustomer();
        gateway_customer.preferred_customer.pcp_nbr = pcpNumber;
        // The account number is read from the UserInfo singleton at construction time rather than
        // passed in.
        gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
    }
}
