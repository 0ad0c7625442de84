/*
 * Converts a reply's message list into Message models and records the pcp_nbr on UserInfo as it
 * goes.
 */
package com.wu.service.accountoverview;

import com.wu.model.Message;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

import java.util.ArrayList;
import java.util.List;

public class MessageReply extends BaseReply {

	private List<Message> list = new ArrayList<Message>();
	MessagesJson messages;
	GatewayCustomer gateway_customer;

	/**
	 * Appends on each call, so calling toMessageList and then getMessage on one reply converts the
	 * messages twice.
	 */
	private void toMessage() {
		if (gateway_customer != null && gateway_customer.preferred_customer != null
				&& gateway_customer.preferred_customer.pcp_nbr != null) {
			UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
		}

		if (messages != null && messages.message != null) {
			for (MessageJson ml : messages.message) {
				Message m = new Message();
				m.setType(ml.getType());
				m.setId(ml.getId());
				m.setValue(ml.getValue());
				m.setPriority(ml.getPriority());
				m.setStatus(ml.getStatus());
				m.setTimestamp(ml.getCreation_timestamp());
				list.add(m);
			}
		}
	}

	public void toMessageList() {
		toMessage();
		// Adds every converted message to the MessageList singleton.
		MessageList.getInstance().addAll(list);
	}

	public Message getMessage() {
		toMessage();
		// Throws IndexOutOfBoundsException when the reply has no messages.
		return list.get(0);
	}

}
