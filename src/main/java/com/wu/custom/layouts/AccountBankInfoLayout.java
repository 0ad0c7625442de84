/*
 * Displays the static BankAccount.selectedBankAccount as bank name, account type and partly masked
 * account and routing numbers; the four value views are found once after inflation and are filled
 * by setScreenData.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.BankAccount;

/**
 * class AccountBankInfoLayout used to display different types of specific bank account information
 */
public class AccountBankInfoLayout extends BaseLinearLayout implements AccountInfoLayout {

	TextView bankAcctNum;
	TextView bankRoutingNum;
	TextView bankAcctType;
	TextView bankName;

	public AccountBankInfoLayout(Context context) {
		super(context);
		initView(context, null);
	}

	public AccountBankInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	/**
	* method to initialize UI variables
	*/
	private void initView(Context context, AttributeSet attributes) {
		LayoutInflater.from(context).inflate(R.layout.account_bank_info_layout, this, true);

		bankName = (TextView) findViewById(R.id.payment_bank_view_institution_name);
		bankAcctType = (TextView) findViewById(R.id.payment_bank_view_account_type);
		bankAcctNum = (TextView) findViewById(R.id.payment_bank_view_account_number);
		bankRoutingNum = (TextView) findViewById(R.id.payment_bank_view_routing_number);
	}
	/**
	 * displays the selected bank account's information, masking account and routing numbers
	 */
	public void setScreenData() {
		// Nothing happens when no account is selected, and each null field leaves its view's
		// current text unchanged.
		BankAccount bank_Account = BankAccount.selectedBankAccount;
		if (bank_Account != null) {
			if (bank_Account.getBankName() != null) {
				bankName.setText(bank_Account.getBankName());
			}
			if (bank_Account.getAccountType() != null) {
				bankAcctType.setText(bank_Account.getAccountType());
			}

			// Numbers longer than four characters become seven asterisks plus the last two
			// characters, so 123456789 shows as *******89; numbers of four characters or fewer,
			// such as 1234, are shown in full.
			if (bank_Account.getAccountNumber() != null && bank_Account.getAccountNumber().length() > 4) {
				bankAcctNum.setText("*******"
						+ bank_Account.getAccountNumber().substring(bank_Account.getAccountNumber().length() - 2,
								bank_Account.getAccountNumber().length()));
			} else if (bank_Account.getAccountNumber() != null) {
				bankAcctNum.setText(bank_Account.getAccountNumber());
			}

			// The routing number follows the same rule, so 987654321 shows as *******21.
			if (bank_Account.getRoutingNumber() != null && bank_Account.getRoutingNumber().length() > 4) {
				bankRoutingNum.setText("*******"
						+ bank_Account.getRoutingNumber().substring(bank_Account.getRoutingNumber().length() - 2,
								bank_Account.getRoutingNumber().length()));
			} else if (bank_Account.getRoutingNumber() != null) {
				bankRoutingNum.setText(bank_Account.getRoutingNumber());
			}

		}

	}

	

	@Override
	public ApplicationState getCurrentApplicationState() {
		// No analytics state is reported for this view.
		return null;
	}

	@Override
	protected void localize() {
		// Localizes only the four field labels; the values come from setScreenData.
		internalizeTextView(R.id.payment_bank_view_institution_name_label, "profile_payment_bank_info_financialInstitution");
		internalizeTextView(R.id.payment_bank_view_account_type_label, "profile_payment_bank_info_accontType");
		internalizeTextView(R.id.payment_bank_view_account_number_label, "profile_payment_bank_info_accountNumber");
		internalizeTextView(R.id.payment_bank_view_routing_number_label, "profile_payment_bank_info_routingNumber");
	}

}
