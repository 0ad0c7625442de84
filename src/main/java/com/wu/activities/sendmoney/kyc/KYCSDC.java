package com.wu.activities.sendmoney.kyc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * Soft descriptor verification, opened by KYCOptionSelectedActivity once the charge carrying the
 * code has been initiated. The transfer stays on hold: the screen tells where to find the code on
 * the card or bank statement and shows the tracking number. Next goes to code entry
 * (KYCVerificationCode with the "SelectedOption" received); the bottom button leaves for the main
 * menu, from where the held transfer is taken up again later.
 */
public class KYCSDC extends BaseActivity implements View.OnClickListener
{
	private int selectedOption;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_sdc);
		// The option is a view id. Without the extra it defaults to the soft descriptor option,
		// which this screen is for.
		selectedOption = getIntent().getIntExtra("SelectedOption", R.id.soft_desc_layout);

		Button nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btn_one).setOnClickListener(this);
		// Card payments get the credit card tip, every other payment the bank (ACH) tip, as on the
		// code entry screen.
		if ("CREDITCARD".equalsIgnoreCase(TransactionFlow.transactionType()))
		{
			findViewById(R.id.kyc_sdc_debit_txt).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.kyc_sdc_credit_txt).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.msg_mtcn)).setText(TransactionFlow.mtcnOrAccountNumber);
	}

	@Override
	public void onClick(View v)
	{
		// Only two views use this listener, so anything else is the main menu button.
		if (v.getId() == R.id.header_right)
		{
			Intent intent = new Intent(this, KYCVerificationCode.class);
			intent.putExtra("SelectedOption", selectedOption);
			// This screen stays open, so back from code entry returns here.
			startActivity(intent);
		}
		else
		{
			// The held transfer does not depend on TransactionFlow; it is taken up again from the
			// main menu.
			TransactionFlow.clear();
			Intent nextIntent = new Intent(getApplicationContext(), MainMenuActivity.class);
			Utils.setIntentClearTop(nextIntent);
			startActivity(nextIntent);
		}
	}

	@Override
	protected void localize()
	{
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.header_title, "kyc_money_transfer_on_hold");
		internalizeTextView(R.id.msg_1, "kyc_money_transfer_onhold_stmt");
		internalizeTextView(R.id.how_to_find_text, "kyc_sdc_tips_header");
		internalizeTextView(R.id.kyc_sdc_credit_txt, "kyc_sdc_tips_credit");
		internalizeTextView(R.id.kyc_sdc_debit_txt, "kyc_sdc_tips_debit");
		internalizeTextView(R.id.msg_4, "kyc_verification_code_tracking_number_tip");
		internalizeButton(R.id.btn_one, "welcome_MainMenu");
	}

	@Override
	public ApplicationState getCurrentApplicationState()
	{
		// Fixed page name for analytics.
		return ApplicationState.state("CardBankStatement");
	}
}
