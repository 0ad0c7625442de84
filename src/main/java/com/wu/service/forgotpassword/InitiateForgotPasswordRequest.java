/*
 * Builds the request that sends a temporary password: it names the customer by email and
 * preferred-customer number, carries one answered security question, and asks for delivery by both
 * SMS and email. The message digest, the preferred-customer number and the SMS phone number come
 * from the Message_Digest and UserInfo singletons, so those must be filled before this constructor
 * runs.
 */
package com.wu.service.forgotpassword;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.json.response.EmailDelivery;
import com.wu.service.json.response.SMSDelivery;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.service.security.QuestionAnswersJson;
import com.wu.service.security.SecurityDetailsJson;

import java.util.ArrayList;

/**
 * <b>Service Request : <br/>
 * <i>Forgot Password - Send Temporary Password</i></b><br/>
 */

public class InitiateForgotPasswordRequest extends BaseRequest {

	// Standard GatewayCustomer
	GatewayCustomer gateway_customer;

	DeliveryMethodJson delivery_method;

	public InitiateForgotPasswordRequest(String email,
			String mensajeSecreto, String mensajeSecretoId) {
		super();
		this.security.session = new SessionJson();
		this.security.message_digest = Message_Digest.getInstance().getMessageDigest();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		this.gateway_customer.preferred_customer.pcp_nbr = UserInfo
				.getInstance().getPcpNumber();

		this.gateway_customer.email = email;
		this.gateway_customer.security_details = new SecurityDetailsJson();
		this.gateway_customer.security_details.question_answers = new QuestionAnswersJson();
		this.gateway_customer.security_details.question_answers.question_answer = new ArrayList<QuestionAnswerJson>();
		QuestionAnswerJson question_answer = new QuestionAnswerJson();
		question_answer.answer = mensajeSecreto;
		// A non-numeric or null id, such as "abc", makes parseInt throw NumberFormatException and
		// the id falls back to 0; "3" gives id 3.
		try {
			question_answer.id = Integer.parseInt(mensajeSecretoId);
		} catch (NumberFormatException e) {
			question_answer.id = 0;
		}
		this.gateway_customer.security_details.question_answers.question_answer
				.add(question_answer);

		this.delivery_method = new DeliveryMethodJson();
		// The sms_delivery list is used straight after construction, so DeliveryMethodJson must
		// create it; get(0) below then reaches the entry added here when the list starts empty.
		this.delivery_method.sms_delivery.add(new SMSDelivery());
		this.delivery_method.sms_delivery.get(0).phone_number = new PhoneNumberJson();
		// getPhoneOne() must return a phone, or these reads throw NullPointerException.
		this.delivery_method.sms_delivery.get(0).phone_number.country_code = UserInfo
				.getInstance().getPhoneOne().getCountryCode();
		this.delivery_method.sms_delivery.get(0).phone_number.national_number = UserInfo
				.getInstance().getPhoneOne().getNumberPhone();
		// Email delivery goes to the same address used to name the customer.
		this.delivery_method.email_delivery = new EmailDelivery();
		this.delivery_method.email_delivery.setEmail(email);
	}
}
