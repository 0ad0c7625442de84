/*
 * Wraps the transaction records of a history reply together with a more flag.
 */
package com.wu.service.accountoverview;

import java.util.List;

public class TransactionsJson {
	boolean more;
	public  List<TransactionJson> transaction;
}
