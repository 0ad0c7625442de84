/*
 * Receipt request carrying a money transfer control block. The constructor only attaches an empty
 * session and leaves money_transfer_control null.
 */
package com.wu.service.accountoverview;

import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class GetReceiptRequest extends BaseRequest {
	
	public MoneyTransferControlJson money_transfer_control;
	
	public GetReceiptRequest() {
		security.session = new SessionJson();
	}

}
