/*
 * Declares no fields, so each payment_type entry in PaymentTypes holds no data.
 */
package com.wu.service.response.customersignon;

public class PaymentType
{
}
