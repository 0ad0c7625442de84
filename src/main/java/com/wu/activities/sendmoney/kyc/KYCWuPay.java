package com.wu.activities.sendmoney.kyc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * Last screen of a transfer paid with WU Pay (also the way out of KYC through "skip and pay with
 * WU Pay"), opened from WUPayActivity. It shows the tracking number and the WU Pay account number
 * the store reply gave, which the customer pays to; the button starts over from the main menu.
 */
public class KYCWuPay extends BaseActivity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_wupay);
		getfeedback();
		((TextView) findViewById(R.id.msg_mtcn)).setText(TransactionFlow.mtcnOrAccountNumber);
		((TextView) findViewById(R.id.wu_pay_account_number)).setText(TransactionFlow.wuPayAccountNumber);
		// The only clickable view, so onClick does not check the id.
		findViewById(R.id.btn_one).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The numbers are read from TransactionFlow above, so it is only cleared on leaving.
		TransactionFlow.clear();
		Intent nextIntent = new Intent(getApplicationContext(), MainMenuActivity.class);
		Utils.setIntentClearTop(nextIntent);
		startActivity(nextIntent);
	}

	@Override
	protected void localize()
	{
		internalizeHtmlTextView(R.id.header_title, "kyc_wu_pay_title");
		internalizeTextView(R.id.msg_1, "SendMoney_TxnSuccessReceipt_thxForUsingLbl");
		internalizeTextView(R.id.msg_4, "transaction_complete_tracking_number");
		internalizeTextView(R.id.wu_pay_account_label, "kyc_wu_pay_account_number");
		internalizeButton(R.id.btn_one, "SendMoney_TxnSuccessReceipt_startNewTransaction");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return ApplicationState.state("WUPayTransactionDetails");
	}
}
