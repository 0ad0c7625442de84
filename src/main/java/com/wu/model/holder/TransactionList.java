/*
 * One list of Transaction items, built at class load and reached through getInstance, so all
 * callers share its contents.
 */
package com.wu.model.holder;

import com.wu.model.Transaction;

import java.util.ArrayList;

public class TransactionList extends ArrayList<Transaction> {
	private static final long serialVersionUID = -3559439913302594423L;
	private static final TransactionList INSTANCE = new TransactionList();

	public static TransactionList getInstance() {
		return INSTANCE;
	}

	private TransactionList() {
	}
}
