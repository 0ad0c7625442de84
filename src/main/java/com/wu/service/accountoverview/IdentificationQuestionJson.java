package com.wu.service.accountoverview;

/**
 * The test question and answer the receiver must give (JSON "identification_question").
 */
public class IdentificationQuestionJson {
	private String question;
	private String answer;

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
