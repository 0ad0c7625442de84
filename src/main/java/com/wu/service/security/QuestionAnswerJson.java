/*
 * One security question entry: nullable id and type id, plus question and answer text.
 */
package com.wu.service.security;

public class QuestionAnswerJson
{

	public Integer id;
	public Integer type_id;
	public String question;
	public String answer;
}
