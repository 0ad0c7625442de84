package com.wu.activities.sendmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * End of a send, bill pay or verification flow. TransactionFlow.statusCode says the outcome: "1000"
 * is a decline (risk or EDI), any other code a stored transfer, shown with its MTCN (or account
 * number), receiver and amount. The only way on is the main menu, which clears TransactionFlow.
 */
public class TransactionCompleteActivity extends BaseActivity {

	private boolean declined;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView, because localize picks the labels by it.
		declined = ApplicationConstants.TRANSACTION_STATUS_UNABLE_TO_COMPLETE.equals(TransactionFlow.statusCode);
		// The flow is over once this screen shows, whatever the outcome.
		ApplicationConstants.isTransaction = false;
		setContentView(R.layout.transaction_complete);

		if (declined) {
			((TextView) findViewById(R.id.complete_message)).setText(getDeclineMessage());
			// A decline has no tracking number, receiver or amount, so the details block is
			// hidden.
			findViewById(R.id.complete_details_layout).setVisibility(View.GONE);
		} else {
			setScreenData();
		}

		findViewById(R.id.complete_main_menu_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToMainMenu();
			}
		});
	}

	private void setScreenData() {
		((TextView) findViewById(R.id.complete_tracking_number)).setText(TransactionFlow.mtcnOrAccountNumber);
		// A staged cash transfer (pay at agent) is paid at the agent with its PIN.
		if (!Utils.isEmpty(TransactionFlow.pin)) {
			TextView pin = (TextView) findViewById(R.id.complete_pin);
			pin.setText("PIN: " + TransactionFlow.pin);
			pin.setVisibility(View.VISIBLE);
		}

		// The receiver wins over the biller. With neither set, the field is left empty.
		String receiverName = "";
		if (TransactionFlow.receiver != null) {
			receiverName = TransactionFlow.receiver.getFirstName() + " " + TransactionFlow.receiver.getLastName();
		} else if (TransactionFlow.biller != null) {
			receiverName = TransactionFlow.biller.getCompany_name();
		}
		((TextView) findViewById(R.id.complete_receiver)).setText(receiverName);

		// Amounts are kept in minor units, so 12345 is shown as 123.45.
		if (TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().getPaymentDetails() != null) {
			PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
			((TextView) findViewById(R.id.complete_amount)).setText(
					Utils.decimalFormat.format(((double) pd.getPrincipalAmountLong()) / 100) + " " + pd.getCurrencyIsoCodeOr());
		}

		// The points the store reply says the transfer earned, when it was sent with a gold card.
		if (TransactionFlow.goldCard != null && !Utils.isEmpty(TransactionFlow.earnedGoldCardPoints)) {
			TextView points = (TextView) findViewById(R.id.complete_gold_card_points);
			points.setText(getResString("SendMoney_TxnSuccessReceipt_goldCardPoints") + ": " + TransactionFlow.earnedGoldCardPoints);
			points.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The alert text for the decline code the server gave, or its own message when the alerts
	 * table has none.
	 */
	private String getDeclineMessage() {
		// With neither decline key set, the risk code is used and there is no server message to
		// fall back on.
		String code = ApplicationConstants.RSK_ERROR_CODE;
		String serverMessage = null;
		if (TransactionFlow.isEdiDeclineKey()) {
			code = TransactionFlow.getEdiErrorCode();
			serverMessage = TransactionFlow.getEdiErrorMsg();
		} else if (TransactionFlow.isRskDeclineKey()) {
			code = TransactionFlow.getRskErrorCode();
			serverMessage = TransactionFlow.getRskErrorMsg();
		}
		String message = getErrorString(code);
		// The alerts table text wins; the server's message is used only when the table has none.
		return Utils.isEmpty(message) ? serverMessage : message;
	}

	private void goToMainMenu() {
		// Cleared here, after every read of TransactionFlow on this screen.
		TransactionFlow.clear();
		Intent intent = new Intent(this, MainMenuActivity.class);
		Utils.setIntentClearTop(intent);
		startActivity(intent);
		// This screen is closed as well, so it cannot be returned to.
		finish();
	}

	/** Back would return into the finished flow, so it leads to the main menu as well. */
	@Override
	public void onBackPressed() {
		goToMainMenu();
	}

	@Override
	protected void localize() {
		if (declined) {
			((TextView) findViewById(R.id.header_title)).setText("Transaction declined");
		} else {
			internalizeTextView(R.id.header_title, "SendMoney_TransactionCompete");
			internalizeTextView(R.id.complete_message, "SendMoney_TxnSuccessReceipt_thxForUsingLbl");
			internalizeTextView(R.id.complete_tracking_label, "transaction_complete_tracking_number");
			internalizeTextView(R.id.complete_receiver_label, "SendMoney_TxnSuccessReceipt_receiver");
			internalizeTextView(R.id.complete_amount_label, "SendMoney_TxnSuccessReceipt_transferAmount");
		}
		internalizeButton(R.id.complete_main_menu_btn, "SendMoney_TxnSuccessReceipt_startNewTransaction");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		if (declined) {
			return ApplicationState.state(PageNameSendMoneyTransactionDeclined);
		}
		// Pay at location receipts are tracked as a page of their own.
		return ApplicationState.state(Utils.isPayAtLocation() ? PageNamePayAtAgentReceipt : PageNameSendMoneyTransactionComplete);
	}
}
