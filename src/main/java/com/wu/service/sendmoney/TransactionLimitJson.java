/*
 * One limit entry of a given type, whose nullable Double amounts getLimits turns into strings.
 */
package com.wu.service.sendmoney;

public class TransactionLimitJson {
	
	Double limit;
	
	Double max_limit;
	
	Double min_limit;
	
	Double new_user_limit;
	
	String type;
}
