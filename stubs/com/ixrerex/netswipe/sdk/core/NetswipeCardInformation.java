// Stand-in for the card-scanner SDK's card details (not served by any registry): what a scan read.
package com.ixrerex.netswipe.sdk.core;

import com.ixrerex.netswipe.sdk.enums.CreditCardType;

public class NetswipeCardInformation {

	private final String cardNumber;
	private final CreditCardType cardType;
	private final String expiryDateMonth;
	private final String expiryDateYear;

	NetswipeCardInformation(String cardNumber, CreditCardType cardType, String expiryDateMonth, String expiryDateYear) {
		this.cardNumber = cardNumber;
		this.cardType = cardType;
		this.expiryDateMonth = expiryDateMonth;
		this.expiryDateYear = expiryDateYear;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public CreditCardType getCardType() {
		return cardType;
	}

	/** Two digits, "01" to "12". */
	public String getExpiryDateMonth() {
		return expiryDateMonth;
	}

	/** The last two digits of the year. */
	public String getExpiryDateYear() {
		return expiryDateYear;
	}
}
