/*
 * Currencies reply that wraps a CurrenciesJson list holder on top of the base reply fields.
 */
package com.wu.service.sendmoney;

import com.wu.service.response.BaseReply;

public class CurrenciesReply extends BaseReply{
	private CurrenciesJson currencies;

	public CurrenciesJson getCurrencies()
	{
		return currencies;
	}

	public void setCurrencies(CurrenciesJson currencies)
	{
		this.currencies = currencies;
	}
}
