/*
 * Additional service option with code, name, surcharge and discount as text, plus taxes.
 */
package com.wu.service.sendmoney;

import com.wu.service.accountoverview.TaxesJson;

public class AdditionalServiceOptionJson
{
	String code;
	String name;
	String discounted_surcharge;
	String discount;
	TaxesJson taxes;
}
