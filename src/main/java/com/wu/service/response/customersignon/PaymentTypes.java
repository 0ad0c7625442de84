package com.wu.service.response.customersignon;

/**
 * Payment options from sign-on, grouping the ixrerex block with the payment_type array.
 */
public class PaymentTypes
{
	public Ixrerex ixrerex;
	public PaymentType payment_type[];

}
