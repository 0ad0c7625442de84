/*
 * Wraps the list of limit entries read by TransactionLimitReply.getLimits; it may be null.
 */
package com.wu.service.sendmoney;

import java.util.List;

public class TransactionsLimitJson {
	
	List<TransactionLimitJson> transaction_limit;
}
