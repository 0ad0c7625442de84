/*
 * Holds one security question: its id, short text, full text, answer and position. All strings
 * start empty and position starts at 0, so a getter returns null only if null was passed in. The
 * constructors differ in which field receives the question text.
 */
package com.wu.model;

public class SecurityQuestion {
	private String id = "";
	private String question = "";
	private String questionFull = "";
	private String answer = "";
	private int position = 0;
	
	public SecurityQuestion(){
	}
	
	/**
	 * Puts the text into questionFull, not question, which stays empty.
	 */
	public SecurityQuestion(String question, String answer, int position) {
		this.questionFull = question;
		this.answer = answer;
		this.position = position;
	}
	
	public SecurityQuestion(String id, String question, String questionFull, String answer, int position) {
		this.id = id;
		this.question = question;
		this.questionFull = questionFull;
		this.answer = answer;
		this.position = position;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQuestionFull() {
		return questionFull;
	}
	public void setQuestionFull(String questionFull) {
		this.questionFull = questionFull;
	}
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Delegates to the three-argument constructor, so the text again goes into questionFull; the
	 * id is set afterwards.
	 */
	public SecurityQuestion(String question, String answer, int position, String id) {
		this(question, answer, position);
		this.id = id;
	}
}
