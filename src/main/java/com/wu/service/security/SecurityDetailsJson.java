/*
 * Security details block holding temporary password fields, question answers, and the new and
 * confirmation passwords.
 */
package com.wu.service.security;

public class SecurityDetailsJson {
    public String temp_password;
    public String temp_password_type;
    public QuestionAnswersJson question_answers;
    public String new_password;
    public String confirm_password;
}
