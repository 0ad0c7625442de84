/*
 * Serves as the entry screen for both the send-money and bill-pay flows, and picks its behaviour
 * from the context string in ApplicationStateStore. On creation it asks for the transaction
 * history. When the TransactionList singleton holds no entry of the current flow's type, it goes
 * straight to that flow's new-transaction screen and closes itself. Otherwise it shows a list of
 * past transactions, and the button still lets the user start a new one. localize and
 * getCurrentApplicationState use the same context checks to choose texts and the analytics page
 * name.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.FooterLayout;
import com.wu.custom.layouts.NotificationsAndActivitiesListLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class SendMoneyPayBillsMainActivity extends BaseActivity {

	LinearLayout past_txns_layout, txns_main_layout;
	NotificationsAndActivitiesListLayout pastTxnsList_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_money_pay_bills_main);
		TextView titleTxt = (TextView) findViewById(R.id.header_title);
		// The send-money footer tab is highlighted only in the "SendMoney" and "SendMoneyRepeat"
		// contexts.
		if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) {
			FooterLayout.highlightSendMoneyTab();
		} else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) {

		}

		Button newTxnBtn = (Button) findViewById(R.id.money_bills_new_txn_btn);
		newTxnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getCurrentApplicationState();
				if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
						|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) {
					// The event label is the current subcontext followed by "|New".
					ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "New");
				}
				startNewTransaction(false);
			}
		});

		past_txns_layout = (LinearLayout) findViewById(R.id.previous_txn_layout);
		past_txns_layout.setVisibility(View.VISIBLE);
		txns_main_layout = (LinearLayout) findViewById(R.id.txns_layout);

		// History is requested on every creation, with the account number, PCP number and session
		// id in that order.
		getTransactionHistory(UserInfo.getInstance().getAccountNumber(), UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());

	}

	private void getTransactionHistory(final String kzCurrency, final String recordsDisplays, final String messageId) {

		new BusinessLogicTask<TransactionList>(this, new TransactionHistoryTask(this)) {
			@Override
			protected TransactionList execute(RequestService service) throws Throwable {
				return service.getTransactionList(kzCurrency, recordsDisplays, messageId);
			}
		}.execute();
	}

	private class TransactionHistoryTask extends Callback<TransactionList> {

		public TransactionHistoryTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(TransactionList result) {
			// The choice below scans the TransactionList singleton and not result. A flow with no
			// matching entries opens a new transaction and closes this screen; any other context
			// string does nothing.
			if (result != null) {
				try {

					if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
							|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) {
						if (!checkIfTransactionHistoryAvaialable("SendMoney")) {
							startNewTransaction(true);
							return;
						} else {
							showTransactionHistory("SendMoney");
						}
					} else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) {
						if (!checkIfTransactionHistoryAvaialable("BillPay")) {
							startNewTransaction(true);
						} else {
							showTransactionHistory("BillPay");
						}

					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}
		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}
	}

	private void showTransactionHistory(String flow) {

		// The main layout is made visible only here, when there is history to show.
		findViewById(R.id.send_money_pay_bills_main_layout).setVisibility(View.VISIBLE);

		getCurrentApplicationState();

		pastTxnsList_layout = new NotificationsAndActivitiesListLayout(this);
		// Views are cleared before the new list is added, so repeated calls leave one list and do
		// not stack them.
		txns_main_layout.removeAllViews();
		txns_main_layout.addView(pastTxnsList_layout);

		if ("SendMoney".equalsIgnoreCase(flow)) {
			// The flow decides which code setActivityData gets: 1002 for "SendMoney", 1003 for
			// anything else.
			pastTxnsList_layout.setActivityData(1002, true, false);
		} else {
			pastTxnsList_layout.setActivityData(1003, true, false);
		}
	}

	private void startNewTransaction(boolean finishView) {
		// Data left from an earlier flow is cleared so that the new transaction starts empty.
		TransactionFlow.clear();

		Intent flow;
		if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) { // SendMoney new txn
			flow = new Intent(this, SendMoneyTxnDetails.class);
			startActivity(flow);

		} else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) { // BillPay new txn
			flow = new Intent(this, BillPayTxnDetails.class);
			startActivity(flow);

		}

		// The flag is true when no history exists, so the empty screen is not kept behind the new
		// one. It is false from the button, so the user can come back.
		if (finishView) {
			finish();
		}
	}

	/**
	 * Stops at the first entry whose type matches the flow. For example, a list holding only
	 * bill-pay entries gives false for "SendMoney" and true for "BillPay". An empty list gives
	 * false.
	 */
	private boolean checkIfTransactionHistoryAvaialable(String flow) {
		boolean flag = false;

		for (int i = 0; i < TransactionList.getInstance().size(); i++) {
			if (!(Utils.isTransactiontypeBillPay(TransactionList.getInstance().get(i).getProductName())) && flow.equalsIgnoreCase("SendMoney")) {

				// this is SendMoney Transactions
				flag = true;
				break;
			} else if (Utils.isTransactiontypeBillPay(TransactionList.getInstance().get(i).getProductName()) && flow.equalsIgnoreCase("BillPay")) {

				// this is BillPay Transactions
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void localize() {
		// Both send-money contexts use the same text keys, the repeat-text key is shared by both
		// flows, and other contexts get no localized texts here.
		if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) {
			internalizeTextView(R.id.header_title, "SendMoney_SendMoney");
			internalizeButton(R.id.money_bills_new_txn_btn, "SendMoney_startNewTransaction");
			internalizeTextView(R.id.repeat_txn_txt, "BillPay_RepeatPasttxn");
		} else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) {
			internalizeTextView(R.id.header_title, "BillPay_PayBill");
			internalizeButton(R.id.money_bills_new_txn_btn, "BillPay_Startnewtxn");
			internalizeTextView(R.id.repeat_txn_txt, "BillPay_RepeatPasttxn");
		}

	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// In any context other than the three checked, pagename stays null and is passed to
		// ApplicationState.state as is.
		String pagename = null;
		if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")) {
			pagename = "StartNewTransaction";
		} else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) {
			pagename = "Start";
		}
		return ApplicationState.state(pagename);
	}
}
