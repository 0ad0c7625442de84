/*
 * Pairs one OOWQuestion with its OOwAnswer; both fields are package-private and stay null until
 * set.
 */
package com.wu.service.model.kyc;

public class Challenge {
        OOWQuestion question;
        OOwAnswer answer;

    public OOWQuestion getQuestion() {
        return question;
    }

    public void setQuestion(OOWQuestion question) {
        this.question = question;
    }

    public OOwAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(OOwAnswer answer) {
        this.answer = answer;
    }
}
