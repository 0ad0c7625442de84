package com.wu.service.sendmoney;

import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

/**
 * Request for the user's transaction limits. Only the session is set up here; payment_details is
 * optional and filled by the caller.
 */
public class GetLimitsRequest extends BaseRequest {

	public GetLimitsRequest() {
		security.session = new SessionJson();
	}
	
	/**
	 * Definition of the <b>payment_details</b> attribute, which is optional
	 * and holds a reference to a PaymentDetailsJSON object.
	 */
	public PaymentDetailsJson payment_details;
	
}
