/*
 * Holds the currency list of a currencies reply, exposed through a getter and a setter.
 */
package com.wu.service.sendmoney;

import java.util.List;

public class CurrenciesJson{
	private List<CurrencyJson> currency;

	public List<CurrencyJson> getCurrency()
	{
		return currency;
	}

	public void setCurrency(List<CurrencyJson> currency)
	{
		this.currency = currency;
	}
}
