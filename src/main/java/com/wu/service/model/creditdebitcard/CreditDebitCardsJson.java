/*
 * Wraps the list of card records in one public field.
 */
package com.wu.service.model.creditdebitcard;

import java.util.List;

public class CreditDebitCardsJson {

	public List<CreditDebitCardJson> credit_debit_card;

}
