/*
 * Tells the user the transaction was cancelled, clearing the shared TransactionFlow state as soon
 * as the screen is built. The message depends on the static
 * ApplicationConstants.hasOnHoldTransaction flag, which is reset here so it affects one
 * cancellation only. Done returns to the main menu.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class TransactionCancelActivity extends BaseActivity implements OnClickListener {

	TextView headerTitle;
	Button donebtn;
	TextView cancel_txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_cancel);
		initview();
	
	}
	void initview()
	{
		TransactionFlow.clear();
		headerTitle=(TextView)findViewById(R.id.header_title);
	
		donebtn=(Button)findViewById(R.id.header_right);
		donebtn.setVisibility(View.VISIBLE);
		donebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Utils.setIntentClearTop is applied and this activity finishes, so it is not left
				// on the back stack after Done.
				Intent intent = new Intent(TransactionCancelActivity.this, MainMenuActivity.class);
				Utils.setIntentClearTop(intent);
				startActivity(intent);
				finish();
				
			}
		});

		cancel_txt=(TextView)findViewById(R.id.cancel_msg);
		// An on-hold cancellation gets the non-real-time message; every other case gets the
		// real-time one.
		if(ApplicationConstants.hasOnHoldTransaction)
		{
			internalizeTextView( R.id.cancel_msg,"kyc_transaction_cancel_stmt_nonRealTime");
			ApplicationConstants.hasOnHoldTransaction = false; 		//For KYC onhold status
			
		}
		else
		{
			internalizeTextView( R.id.cancel_msg,"kyc_transaction_cancel_stmt_realTime");
		}
		
	}
	protected void localize(){
		internalizeTextView( R.id.header_title,"KYC_realtimeTxnCancelled");
		internalizeButton( R.id.header_right,"done");
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * No analytics state is reported for this screen.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}
	
	
}
