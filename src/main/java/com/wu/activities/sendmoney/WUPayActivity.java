/*
 * Shows the WU Pay instructions before the KYC WU Pay step, with Next as the way forward. The
 * header back button and the learn-more link are hidden. The system back key is swallowed by an
 * empty onBackPressed, so the user cannot step back from here. The analytics page name comes from
 * the transaction type and the current ApplicationStateStore context.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.kyc.KYCWuPay;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;

public class WUPayActivity extends BaseActivity {

	TextView learn_more;
	Button btnNext;
	Button btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wupay);
		btnNext = (Button) findViewById(R.id.header_right);
		btnNext.setVisibility(View.VISIBLE);
		btnBack = (Button) findViewById(R.id.header_back);
		btnBack.setVisibility(View.GONE);
		learn_more = (TextView) findViewById(R.id.learn_more);
		learn_more.setVisibility(View.GONE);
		learn_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// This listener runs only if the back button is made visible again, since it is hidden
		// above.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// KYCWuPay is started without finishing this screen.
				Intent intent = new Intent(WUPayActivity.this, KYCWuPay.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Overriding without calling super makes the system back key do nothing on this screen.
	 */
	public void onBackPressed() {
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		String pagename = null;
		// Cash transactions, and the SendMoney, SendMoneyRepeat and BillPay contexts, all map to
		// ReviewAndSend. The type test ignores case, but the context tests do not. In any other
		// case pagename stays null and is passed to ApplicationState.state as null.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
			pagename = "ReviewAndSend";
		} else if (ApplicationStateStore.getInstance().currentContext()
				.equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext()
						.equals("SendMoneyRepeat")) {
			pagename = "ReviewAndSend";
		} else if (ApplicationStateStore.getInstance().currentContext()
				.equals("BillPay")) {
			pagename = "ReviewAndSend";
		}
		return ApplicationState.state(pagename);
	}
	
	/**
	 * Title, instructions and learn-more text are loaded as HTML, while the two buttons get plain
	 * localized labels.
	 */
	protected void localize(){
		internalizeHtmlTextView( R.id.header_title,"kyc_wu_pay_title");
		internalizeHtmlTextView( R.id.wu_pay_instructions,"kyc_pay_with_wupay_header_info");
		internalizeHtmlTextView( R.id.learn_more,"kyc_pay_with_wupay_learn_more");	
		internalizeButton( R.id.header_back,"back");
		internalizeButton( R.id.header_right,"next");
	}
}
