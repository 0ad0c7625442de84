package com.wu.service.accountoverview;

/**
 * A promotion code and the discount it gives (JSON "promotion").
 */
public class PromoCode {
	private String code;
	/**
	 * The discount is text as received; parse it before use.
	 */
	private String discount;

	/**
	 * Leaves code and discount null until set.
	 */
	public PromoCode() {
	}

	public PromoCode(String code, String discount) {
		this.code = code;
		this.discount = discount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
