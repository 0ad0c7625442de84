/*
 * Builds the forgot-password request that sends one answered security question, with its text and
 * position, for the customer with the given email.
 */
package com.wu.service.forgotpassword;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.service.security.QuestionAnswersJson;
import com.wu.service.security.SecurityDetailsJson;

import java.util.ArrayList;

/**
* <b>Service Request : <br/><i>Forgot Password - Send the questions answered</i></b><br/> 
*/

public class ValidateUserChallengeRequest extends BaseRequest{

	//	Standard GatewayCustomer
	GatewayCustomer gateway_customer;

	public ValidateUserChallengeRequest(String email, String question, String answer, String position){
		super();
		// No message digest is attached, unlike the temporary-password and reset requests.
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.email = email;
		this.gateway_customer.security_details = new SecurityDetailsJson();
		this.gateway_customer.security_details.question_answers = new QuestionAnswersJson();
		// The list holds exactly this one answer.
		this.gateway_customer.security_details.question_answers.question_answer = new ArrayList<QuestionAnswerJson>();
		QuestionAnswerJson question_answer1 = new QuestionAnswerJson();
		question_answer1.answer = answer;
		question_answer1.question = question;
		// position becomes the answer's id: "2" gives 2, while a blank, null or non-numeric value
		// makes parseInt throw and the id falls back to 0.
		try{
			question_answer1.id = Integer.parseInt(position);
		} catch (NumberFormatException e) {
			question_answer1.id = 0;
		}
		this.gateway_customer.security_details.question_answers.question_answer.add(question_answer1);
	}
}
