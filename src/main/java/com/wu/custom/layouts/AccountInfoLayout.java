package com.wu.custom.layouts;

/**
 * class AccountInfoLayout used to display different types of specific account information layouts
 */
public interface AccountInfoLayout {
	 /**
	  * all classes implementing this interface will be used to display account info.
	  * namely, bank account and debit/credit card
	  */
	 public void setScreenData();
}
