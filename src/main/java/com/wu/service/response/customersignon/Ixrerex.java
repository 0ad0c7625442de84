/*
 * Holds an availability flag and a maximum retry count, nested in PaymentTypes.
 */
package com.wu.service.response.customersignon;

public class Ixrerex
{
	public boolean available;
	public int max_retries;
}
