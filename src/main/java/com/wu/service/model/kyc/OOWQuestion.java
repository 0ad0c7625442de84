package com.wu.service.model.kyc;

import java.util.List;

/**
 * One out-of-wallet question with the answers offered for it. The choices are cleared before the
 * answers are sent back.
 */
public class OOWQuestion {
    private String questionText;
    private SelectChoices selectChoices;

    public String getQuestionText() {
        return questionText;
    }

    public SelectChoices getSelectChoices() {
        return selectChoices;
    }

    /**
     * Passing null clears the choices before the answers go back.
     */
    public void setSelectChoices(SelectChoices selectChoices) {
        this.selectChoices = selectChoices;
    }

    /**
     * The answer texts; an answer is sent back as its 1-based position in this list.
     */
    public static class SelectChoices {
        /**
         * Example: with choices ["Red", "Blue"], picking Blue sends 2.
         */
        private List<String> choice;

        public List<String> getChoice() {
            return choice;
        }
    }
}
