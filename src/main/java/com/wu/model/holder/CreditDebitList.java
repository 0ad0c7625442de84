/*
 * Keeps one shared ArrayList of CreditCard items, built at class load; the private constructor
 * leaves getInstance as the way to reach it.
 */
package com.wu.model.holder;

import com.wu.service.model.creditdebitcard.CreditCard;

import java.util.ArrayList;

public class CreditDebitList extends ArrayList<CreditCard> {
	private static final long serialVersionUID = 4229272958885353208L;
	private static final CreditDebitList INSTANCE = new CreditDebitList();

	public static CreditDebitList getInstance() {
		return INSTANCE;
	}

	private CreditDebitList() {
	}
}
