package com.wu.service.sendmoney;

/**
 * Authorization status of a stored transfer; its code becomes TransactionFlow.statusCode.
 */
public class AuthorizationStatusJson {
	/**
	 * Boxed, so a missing code stays null; unboxing it would throw.
	 */
	private Integer code;

	public Integer getCode() {
		return code;
	}
}
