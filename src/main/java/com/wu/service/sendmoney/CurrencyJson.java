/*
 * Currency entry whose name, ISO code and exchange rate have accessors. Units, formatting, decimal
 * places, symbol and the minimum and maximum amounts stay package-private, and the numeric ones
 * among them are held as text.
 */
package com.wu.service.sendmoney;

public class CurrencyJson {

	private String name;
	UnitsJson units;
	private String currency_iso_code;
	/**
	 * Boxed Double, so it stays null until a value is set.
	 */
	private Double exchange_rate;
	String formatting;
	String num_decimal_places;
	String symbol;
	String min_amount;
	String max_amount;


	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getCurrency_iso_code(){
		return currency_iso_code;
	}
	public void setCurrency_iso_code(String currency_iso_code){
		this.currency_iso_code = currency_iso_code;
	}
	public Double getExchange_rate(){
		return exchange_rate;
	}
	public void setExchange_rate(Double exchange_rate){
		this.exchange_rate = exchange_rate;
	}
}
