/*
 * Shows the on-hold screen for a money transfer, with texts chosen by whether the KYC details' du
 * status is "IN PROGRESS". The header's cancel button opens a confirmation dialog. Confirming
 * sends a cancel request for TransactionFlow.tempTransactionId in a BusinessLogicTask. If that
 * request succeeds, MainCallBack fetches the customer's messages, and MessageTask then updates the
 * footer badge and replaces this screen with TransactionCancelActivity. btn_one either dials a
 * stored phone number or opens the agent finder, depending on TransactionFlow.statusCode.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;

/**
 * KYC DUL screen
 */
public class KYCDULActivity extends BaseActivity implements OnClickListener {
	// Back button and HeaderTitle
	Button backButton, bottombtn;
	/**
	 * Header right button, used here as cancel; it opens the confirmation dialog.
	 */
	Button cancelbtn;
	TextView headerTitle;
	/**
	 * Holds the dialog most recently built by initDialog. Each cancel click builds and shows a new
	 * one.
	 */
	private AlertDialog informationDialog;
	// Texts Displayed in the Screen
	TextView txt_4, txt_5, txt_6, txt_7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kyc_dul);
		initview();
	}

	/**
	 * Binds the header and message views. It must run after setContentView, because findViewById
	 * needs the inflated layout.
	 */
	void initview() {
		backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		headerTitle = (TextView) findViewById(R.id.header_title);
		cancelbtn = (Button) findViewById(R.id.header_right);
		cancelbtn.setVisibility(View.VISIBLE);
		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
		txt_4 = (TextView) findViewById(R.id.msg_4);
		txt_5 = (TextView) findViewById(R.id.msg_5);
		txt_6 = (TextView) findViewById(R.id.msg_6);
		txt_7 = (TextView) findViewById(R.id.msg_7);
		// The status must be non-null, because equalsIgnoreCase is called on it. For "IN
		// PROGRESS", msg_6 and msg_7 are hidden, which matches localize filling only msg_4 and
		// msg_5 in that case.
		if(KYCUtils.getInstance().getKycDetails().getDu().getStatus().equalsIgnoreCase("IN PROGRESS")){
			txt_6.setVisibility(View.GONE);
			txt_7.setVisibility(View.GONE);
		}
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResString("KYC_cancelTransactiondialog"));
		// Because the dialog can't be cancelled, only No or Yes closes it.
		builder.setMessage(getResString("kyc_OOW_cancelTransactionMsg"))
				.setCancelable(false)
				.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// No only closes the dialog and leaves the transaction untouched.
						dialog.cancel();
					}
				})
				.setPositiveButton(getResString("KYC_cancelTransactiondialogYes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								cancelTransaction(TransactionFlow.tempTransactionId);
							}
						});
		informationDialog = builder.create();
		informationDialog.show();

	}

	/**
	 * Wraps the cancel request in a BusinessLogicTask whose outcome goes to MainCallBack.
	 */
	private void cancelTransaction(final String transactionid) {
		BusinessLogicTask<Void> updateProfileTask = new BusinessLogicTask<Void>(
				this, new MainCallBack(this)) {
			@Override
			protected Void execute(RequestService requestService)
					throws Throwable {
				requestService.cancelTransaction(transactionid);
				return null;
			}
		};
		// Submit the cancel transaction request

		updateProfileTask.execute();
	}
	
	/**
	 * On success, chains into getCustomerMessages with the current user's pcp number and session
	 * id. On failure, leaves the handling to the base Callback.
	 */
	private class MainCallBack extends Callback<Void> {

		public MainCallBack(final BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(final Throwable t) {
			super.onFailure(t);
		}
		@Override
		public void onSuccess(Void arg0) {
			getCustomerMessages(UserInfo.getInstance().getPcpNumber(),
					Session.getInstance().getSessionId());
		}
	}
	
	/**
	 * Fetches the message list in a BusinessLogicTask and hands the result to MessageTask.
	 */
	private void getCustomerMessages(final String pcpNumber,
			final String sessionId) {
		// Get all the Messages in Background
		BusinessLogicTask<MessageList> messageTask = new BusinessLogicTask<MessageList>(
				this, new MessageTask(this)) {
			@Override
			protected MessageList execute(RequestService requestService)
					throws Throwable {
				return requestService.getCustomerMessageList(pcpNumber,
						sessionId);
			}
		};
		// Serve the MessageList Request
		messageTask.execute();
	}
	
	private class MessageTask extends Callback<MessageList> {
		public MessageTask(final BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(MessageList messages) {
			// A null list does nothing: the badge is not updated and the screen stays open.
			if (messages != null) {
				try {
					// Update the Badge Count
					FooterLayout.showNotificationBadge();
					// Opens the cancel screen and finishes this one, so Back does not return to
					// the on-hold screen.
					Intent cancelIntent = new Intent(KYCDULActivity.this,
							TransactionCancelActivity.class);
					KYCDULActivity.this.startActivity(cancelIntent);
					KYCDULActivity.this.finish();
				} catch (Throwable b) {
					// If any step above throws, the trace is printed and the badge update is
					// retried, and this screen may stay open.
					b.printStackTrace();
					FooterLayout.showNotificationBadge();
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// The badge is updated even when fetching the messages fails.
			FooterLayout.showNotificationBadge();
		}
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "cancel");
		internalizeTextView(R.id.header_title,
				"kyc_money_transfer_on_hold");
			// Repeats the status check from initview: two message keys for "IN PROGRESS", four
			// keys otherwise.
			if(KYCUtils.getInstance().getKycDetails().getDu().getStatus().equalsIgnoreCase("IN PROGRESS")){
				internalizeTextView(R.id.msg_4, "kyc_money_transfer_dul_pending_verification_stmt_one");
				internalizeTextView(R.id.msg_5, "kyc_money_transfer_dul_pending_upload_stmt_SM_four");
			}
			else{
				internalizeTextView(R.id.msg_4, "kyc_money_transfer_dul_pending_upload_stmt_one");
				internalizeTextView(R.id.msg_5, "kyc_money_transfer_dul_pending_upload_stmt_SM_one");
				internalizeTextView(R.id.msg_6, "kyc_money_transfer_dul_pending_upload_stmt_SM_two");
				internalizeTextView(R.id.msg_7, "kyc_money_transfer_dul_pending_upload_stmt_SM_three");
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			String phoneNum = null;
			// statusCode must be non-null here. "3000" places a call to the number stored under
			// the given database key; any other code leaves the transaction flow.
			if (TransactionFlow.statusCode.equals("3000")) {
							phoneNum = WUDatabaseResolver.getInstance(v.getContext()).getPhoneNumber("Phone_SendMoney_TransactionOnHold__call_number_value"); 
							// ACTION_CALL dials at once instead of showing the dialer, so the app
							// needs Android's CALL_PHONE permission.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + phoneNum));
							startActivity(callIntent);
			}else{
				// Clears the stored transaction state before leaving for the agent finder.
				TransactionFlow.clear();
				// CLEAR_TOP removes activities above the agent finder if it is already in the
				// stack.
				Intent Intent = new Intent(getApplicationContext(), FindAgentCurrentLocation.class);
				Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// This screen supplies no application state and returns null.
		return null;
	}
}
