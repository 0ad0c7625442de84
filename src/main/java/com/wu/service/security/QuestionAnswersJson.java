/*
 * Wraps the question_answer list of security question entries.
 */
package com.wu.service.security;

import java.util.List;

public class QuestionAnswersJson
{
	public List<QuestionAnswerJson> question_answer;
}
