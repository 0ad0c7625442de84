/*
 * Reply carrying limits, payment details and security data; getLimits flattens the nested limit
 * list into a map from each entry's type to a TransactionLimit.
 */
package com.wu.service.sendmoney;

import com.wu.model.TransactionLimit;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.BaseReply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionLimitReply extends BaseReply {
	
	TransactionsLimitJson transaction_limits;
	
	public Map<String, TransactionLimit> getLimits()
	{
		// A new map is built on every call; a null wrapper or a null list gives an empty map,
		// never null.
		Map<String, TransactionLimit> listLimit = new HashMap<String, TransactionLimit>();
		
		if(transaction_limits!=null && transaction_limits.transaction_limit!=null)
		{
			List<TransactionLimitJson> list = transaction_limits.transaction_limit;

			for(TransactionLimitJson tj:list)
			{
				TransactionLimit transactionLimit = new TransactionLimit();
				// A null Double becomes an empty string, otherwise concatenation renders it, so
				// 2500 becomes "2500.0".
				transactionLimit.setLimit(tj.limit!=null? tj.limit+"":"");
				transactionLimit.setMaxLimit(tj.max_limit!=null? tj.max_limit+"":"");
				transactionLimit.setMinLimit(tj.min_limit!=null? tj.min_limit+"":"");
				transactionLimit.setNewUserLimit(tj.new_user_limit!=null? tj.new_user_limit+"":"");
				// Entries sharing a type overwrite earlier ones, so the last in list order wins.
				listLimit.put(tj.type, transactionLimit);
			}
		}

		return listLimit;
	}
	
	PaymentDetailsJson payment_details;
	
	SecurityJson security;
}
