// Stand-in for the card-scanner SDK's card types (not served by any registry).
package com.ixrerex.netswipe.sdk.enums;

public enum CreditCardType {
	VISA, MASTER_CARD, DISCOVER
}
