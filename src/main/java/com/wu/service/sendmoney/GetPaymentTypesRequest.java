package com.wu.service.sendmoney;

import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

/**
 * Request for the available payment types. payment_details always starts non-null so callers can
 * fill it directly; sender stays null unless set.
 */
public class GetPaymentTypesRequest extends ExtBaseRequest {
	
	private PaymentDetailsJson payment_details;
	private SenderJson sender;

	/**
	 * Constructor of the class - initializes the session and an empty payment details object.
	 */
	public GetPaymentTypesRequest() {
		
		// initializing the SessionJson class and assigning it to the Security class
		security.session = new SessionJson();			
		
		payment_details=new PaymentDetailsJson();
	}

    public PaymentDetailsJson getPayment_details() {
        return payment_details;
    }

    public void setPayment_details(PaymentDetailsJson payment_details) {
        this.payment_details = payment_details;
    }

    public SenderJson getSender() {
        return sender;
    }

    public void setSender(SenderJson sender) {
        this.sender = sender;
    }


    
    
}
