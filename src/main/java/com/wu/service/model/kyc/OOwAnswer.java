/*
 * Holds the selected choice as an int; an unset answer reads as 0.
 */
package com.wu.service.model.kyc;

public class OOwAnswer {

    int choiceSelected;


    public int getChoiceSelected() {
        return choiceSelected;
    }

    public void setChoiceSelected(int choiceSelected) {
        this.choiceSelected = choiceSelected;
    }
}
