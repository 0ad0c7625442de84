/*
 * Shows the identity-confirmation choices during a send money or bill pay flow. It offers the
 * soft_desc option and, when the flow lists matching alternate payment types, skip-and-pay
 * options. The soft_desc option opens KYCOptionSelectedActivity. A skip option clears the shared
 * KYC-required flag and runs a fee inquiry; its callback stores the service option that matches
 * the selected product and moves on to test questions, the EDI screen or send money validation.
 * The header cancel button confirms, cancels the pending transaction, fetches customer messages
 * and then opens the cancellation screen. State is shared through the TransactionFlow, UserInfo,
 * Session and KYCUtils singletons.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.IILevelIdentificationActivity;
import com.wu.activities.sendmoney.IdentificationInfoActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SendMoneyTestQuestionActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.Currency;
import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.ArrayList;

public class KYCMoreOptionsActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Id of the last clicked option view. In this screen it is set only by the soft_desc branch of
	 * onClick, and getCurrentApplicationState reads it to pick the analytics state.
	 */
	int selected_viewId;
	/**
	 * The empty default means the soft_desc option stays hidden unless the KYC details supply an
	 * availability or status value that passes the check in onCreate.
	 */
	private String softDescAvailable = "";
	RelativeLayout soft_layout, skip_pay_at_agent_layout, skip_wu_pay_layout;
	ListView kycList;
	ArrayList<String> values = null;
	boolean expandList = false;
	/**
	 * Values sent as the INFO_FLAG extra to AddEditReceiverActivity: C2369 sends REC_INFO, and
	 * C1774, C2368, C2389 and C2039 send REC_BANK.
	 */
	private static final int REC_INFO = 1;
	private static final int REC_BANK = 2;
	/**
	 * View id passed by the caller under "SelectedOption". It stays 0 when the intent has no
	 * extras, and onKeyDown compares it to decide whether Back is allowed.
	 */
	int selectedOption;
	KYCDetails kyc_details = new KYCDetails();
	private AlertDialog paymentRetryAlertDialog;
	/**
	 * Payment details cached by a skip click. Once set, the field keeps its value, so a later
	 * click still has details even if the service options are gone by then.
	 */
	private PaymentDetails pd;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_more_option);
		Button back_Btn = (Button) findViewById(R.id.header_back);
		back_Btn.setVisibility(View.VISIBLE);
		back_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving through the header back button resets the shared KYC-required flag to
				// false before this screen closes.
				TransactionFlow.setKycRequired(Boolean.FALSE);
				KYCMoreOptionsActivity.this.finish();
			}
		});
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent.
			selectedOption = extras.getInt("SelectedOption");
		}

		Button cancelBtn = (Button) findViewById(R.id.header_right);
				cancelBtn.setVisibility(View.VISIBLE);
				cancelBtn.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.nav_secondary_btn_selector));
				cancelBtn.setTextColor(getResources().getColor(
						R.color.nav_btn_secondary_selector_color));
				cancelBtn.setPadding(11, 0, 11, 0);
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						initDialog();
					}
				});
		soft_layout = (RelativeLayout) findViewById(R.id.soft_desc_layout);
		skip_pay_at_agent_layout = (RelativeLayout) findViewById(R.id.skip_pay_at_agent_layout);
		skip_wu_pay_layout = (RelativeLayout) findViewById(R.id.skip_wu_pay_layout);

		// The availability value is preferred; the status value is used only when availability is
		// null, and both stay unread when there is no soft_desc object.
		if (KYCUtils.getInstance().getKycDetails().getSoft_desc() != null) {

			if (KYCUtils.getInstance().getKycDetails().getSoft_desc()
					.getAvailable() != null) {
				softDescAvailable = KYCUtils.getInstance().getKycDetails()
						.getSoft_desc().getAvailable();
			} else {
				softDescAvailable = KYCUtils.getInstance().getKycDetails()
						.getSoft_desc().getStatus();
			}
		}
		// The comparison ignores case. For example, an availability of "TRUE" or a status of "In
		// Progress" makes the row clickable, while null or any other value hides it. The null
		// check covers a null status.
		if (softDescAvailable != null
				&& (softDescAvailable.equalsIgnoreCase("true") || softDescAvailable
						.equalsIgnoreCase("IN PROGRESS"))) {
			soft_layout.setOnClickListener(this);
		} else {
			soft_layout.setVisibility(View.GONE);
		}

		// Each alternate payment type is checked: "Cash" shows and wires the pay-at-agent row, and
		// "WuPay" shows and wires the WU pay row. A row with no matching type keeps the visibility
		// set in the layout, and a repeated type only repeats the same calls.
		if (TransactionFlow.getAlternatePaymentTypes() != null) {
			for (int i = 0; i < TransactionFlow.getAlternatePaymentTypes()
					.getPaymentType().size(); i++) {
				if (TransactionFlow.getAlternatePaymentTypes()
						.getPaymentType().get(i).equalsIgnoreCase("Cash")) {
					skip_pay_at_agent_layout.setVisibility(View.VISIBLE);
					skip_pay_at_agent_layout.setOnClickListener(this);
				}
				if (TransactionFlow.getAlternatePaymentTypes()
						.getPaymentType().get(i).equalsIgnoreCase("WuPay")) {
					skip_wu_pay_layout.setVisibility(View.VISIBLE);
					skip_wu_pay_layout.setOnClickListener(this);
				}
			}
		}
	}

	// Back key is ignored unless the screen was opened from the more options
	// layout.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back so the screen stays open; keys other than Back always get
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(selectedOption ==R.id.more_options_layout)
			return super.onKeyDown(keyCode, event);
			else
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onClick(View v) {
		// The clicked id is recorded for analytics and forwarded under the same "SelectedOption"
		// key that this screen itself reads.
		if (v.getId() == R.id.soft_desc_layout) {
			selected_viewId = v.getId();
			Intent intent = new Intent(this, KYCOptionSelectedActivity.class);
			intent.putExtra("SelectedOption", selected_viewId);
			startActivity(intent);
		} else if (v.getId() == R.id.skip_pay_at_agent_layout) {
			// Payment details come from the current service options. If they were never available,
			// the click does nothing. The flag reset and the PayAtAgent context are set before the
			// fee request so that ServiceCallBack sees them.
			if (TransactionFlow.getServiceOptions() != null &&
					TransactionFlow.getServiceOptions().getPaymentDetails() != null)
				pd = TransactionFlow.getServiceOptions().getPaymentDetails();
			if (pd == null)
				return;
			TransactionFlow.setKycRequired(Boolean.FALSE);
			ApplicationStateStore.getInstance().setCurrentContext("PayAtAgent");
			getCurrentApplicationState();
			// The user's address must be non-null here; it supplies the origin country, and pd
			// supplies the destination, principal amount and promo code.
			String originationCountry = UserInfo.getInstance().getAddress().getCountry();
			getFees(originationCountry,
							pd.getCountryIsoCodeDes(),
							TransactionFlow.getCurrency(),
							pd.getPrincipalAmount(),
							pd.getPromotionCode());
		} else if (v.getId() == R.id.skip_wu_pay_layout) {
			// Same pd rule as the pay-at-agent branch. The analytics context depends on whether
			// the flow is bill pay.
			if (TransactionFlow.getServiceOptions() != null && 
					TransactionFlow.getServiceOptions().getPaymentDetails() != null)
				pd = TransactionFlow.getServiceOptions().getPaymentDetails();
			if (pd == null)
				return;
			if (Utils.isBillPay())
				ApplicationStateStore.getInstance().setCurrentContext("BillPay");
			else
				ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
			TransactionFlow.setKycRequired(Boolean.FALSE);
			// The type is set before the fee request, so ServiceCallBack sees WUPAY unless its
			// pay-at-location branch replaces it with the matched option's payment type.
			TransactionFlow.setTransactionType("WUPAY");
			String originationCountry = UserInfo.getInstance().getAddress().getCountry();
			getFees(originationCountry,
					pd.getCountryIsoCodeDes(),
					TransactionFlow.getCurrency(),
					pd.getPrincipalAmount(),
					pd.getPromotionCode());
			getCurrentApplicationState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private AlertDialog informationDialog;

	/**
	 * Builds a non-cancelable confirmation. No only dismisses it; Yes cancels the transaction held
	 * in TransactionFlow.tempTransactionId. The dialog is kept in informationDialog.
	 */
	private void initDialog() {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				this);
		currentLocationDialog
				.setTitle(getResString("KYC_cancelTransactiondialog"));
		currentLocationDialog
				.setMessage(
						getResString("kyc_alert_cancel_transaction_txt"))
				.setCancelable(false)
				.setNegativeButton(
						getResString("KYC_cancelTransactiondialogNo"),
						new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton(
						getResString("KYC_cancelTransactiondialogYes"),
						new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int id) {
						cancelTransaction(TransactionFlow.tempTransactionId);
					}
				});

		informationDialog = currentLocationDialog.create();
		informationDialog.show();
	}

	/**
	 * Runs the cancel request through BusinessLogicTask. On success MainCallBack starts the
	 * message fetch, which leads to MessageTask and the cancellation screen.
	 */
	private void cancelTransaction(final String transactionid) {
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.cancelTransaction(transactionid);
				return null;
			}

		}.execute();

	}

	/**
	 * Fetches the customer message list for the given PCP number and session; MessageTask handles
	 * the result.
	 */
	private void getCustomerMessages(final String pcpNumber,
			final String sessionId) {
		new BusinessLogicTask<MessageList>(this, new MessageTask(this)) {

			@Override
			protected MessageList execute(RequestService service)
					throws Throwable {
				return service.getCustomerMessageList(pcpNumber, sessionId);
			}

		}.execute();
	}

	/**
	 * The request fills the shared ServicesOptionsList singleton, and the task returns that same
	 * instance, so ServiceCallBack reads whatever the request stored there.
	 */
	protected void getFees(final String countryFrom,
			final String countryTo, final Currency currencyTo,
			final String amount, final String promotionCode) {
		new BusinessLogicTask<ServicesOptionsList>(this,
				new ServiceCallBack(this)) {

			@Override
			protected ServicesOptionsList execute(RequestService service)
					throws Throwable {
				service.feeInqueryTransactionFlowRequest(countryFrom, countryTo,
						currencyTo, amount, promotionCode);
				return ServicesOptionsList.getInstance();
			}
		}.execute();
	}

	/**
	 * Step after a successful cancellation. A failure gets the base Callback handling, and success
	 * fetches messages using the current PCP number and session id.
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
		public void onSuccess(final Void arg0) {
			getCustomerMessages(UserInfo.getInstance().getPcpNumber(),
					Session.getInstance().getSessionId());
		}
	}

	/**
	 * Last step of the cancel chain. A non-null result shows the badge, opens
	 * TransactionCancelActivity and closes this screen. A null result leaves the screen open with
	 * no badge, and a failure still shows the badge after the base handling.
	 */
	private class MessageTask extends Callback<MessageList> {

		public MessageTask(BaseActivity context) {
			super(context);
		}
		@Override
		public void onSuccess(final MessageList result) {
			if (result != null) {
				try {
					FooterLayout.showNotificationBadge();
					final Intent mainmenu = new Intent(
							KYCMoreOptionsActivity.this,
							TransactionCancelActivity.class);
					KYCMoreOptionsActivity.this.startActivity(mainmenu);
					KYCMoreOptionsActivity.this.finish();
				} catch (Throwable e) {
					// If starting the activity throws, the badge is still shown and this screen
					// stays open.
					e.printStackTrace();
					FooterLayout.showNotificationBadge();
				}
			}
		}

		@Override
		public void onFailure(final Throwable t) {
			super.onFailure(t);
			FooterLayout.showNotificationBadge();
		}
	}

	/**
	 * Runs send money validation; SendMoneyValidationCallBack chooses the next screen or the retry
	 * dialog.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this, new SendMoneyValidationCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}

		}.execute();
	}

	private class SendMoneyValidationCallBack extends Callback<Void> {
		public SendMoneyValidationCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void arg0) {
			Intent intent = null;
			// If the risk or EDI decline flag is set, statusCode becomes "1000" and the completion
			// screen opens; otherwise the review screen opens. This screen is not finished in
			// either case.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode = "1000";
				intent = new Intent(KYCMoreOptionsActivity.this, TransactionCompleteActivity.class);
			} else {
				intent = new Intent(KYCMoreOptionsActivity.this, ReviewTransactionDetailsActivity.class);
			}
			startActivity(intent);

		}

		

		@Override
		public void onFailure(Throwable t) {

			// Only a ReplyException with a non-null error and code in this list gets the retry
			// dialog; all other failures get the base handling. This list must stay in step with
			// the branches in showPaymentRetryDialog. A code listed here but not there would get
			// an empty title and button label, and its button would only dismiss the dialog.
			if (t instanceof ReplyException) {

				if((((ReplyException) t).getError() != null && ((ReplyException) t).getError().code !=null) &&
						(((ReplyException) t).getError().code.equalsIgnoreCase("C2010")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2012")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2013")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2014")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2015")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2016")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2017")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1260")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1282")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1292")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1969")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1948")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1902")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1856")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1857")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1858")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1859")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1897")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1898")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1865")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1889")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1999")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1774")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2368")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2389")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2369")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2039")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1706")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1771")))
				{
					// Called before the dialog is built, because showPaymentRetryDialog checks
					// ApplicationConstants.error_count to decide whether to add the Report button.
					Utils.counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());
				} else
					super.onFailure(t);
			}
			else
				super.onFailure(t);

		}

	}
	
	private class ServiceCallBack extends Callback<ServicesOptionsList> {

		public ServiceCallBack(BaseActivity context) {
			super(context);
		}

		/**
		 * The empty override keeps the base Callback failure handling from running for fee
		 * inquiries, so a failed inquiry leaves this screen as it is.
		 */
		@Override
		protected void onFailure(Throwable t) {
		}

		@Override
		public void onSuccess(ServicesOptionsList result) {
			if (result != null) {
				// A selected product must be set. Every option whose code matches is stored in
				// turn, so with duplicate codes the last match wins. If nothing matches, the
				// service options already in the flow stay in use.
				int SelectedWuCode = TransactionFlow.getSelectedWuProduct().getWuCodeInt();
				for(ServiceOptions serviceOpt:result){
					if(serviceOpt.getWuCodeInt() == SelectedWuCode)
					{
					if (Utils.isPayAtLocation()){
						TransactionFlow.setTransactionType(serviceOpt.getPaymentDetails().getPaymentType());
						TransactionFlow.setServiceOptions(serviceOpt);
					}
					else {
						TransactionFlow.setServiceOptions(serviceOpt);
					}
						
				}
				}
				// The service options must be non-null here. The test question screen opens only
				// if the indicator is "REQUIRED" (any case) and both the question and the answer
				// are empty. For example, "required" with an empty question but answer "x" takes
				// the EDI path: not yet EDI-validated opens the EDI details screen, and validated
				// starts send money validation through Utils.
				if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator()!=null) {
					if ((TransactionFlow.getServiceOptions()
							.getIdentQuestionIndicator()
							.equalsIgnoreCase("REQUIRED") && (Utils.isEmpty(TransactionFlow.securityQuestion))  
							 && Utils.isEmpty(TransactionFlow.securityAnswer))) {
						Intent testQuestionIntent = new Intent(
								KYCMoreOptionsActivity.this,
								SendMoneyTestQuestionActivity.class);
						startActivity(testQuestionIntent);
					} else {
						if (!Utils.ediValidated(KYCMoreOptionsActivity.this)) {
							Utils.goToEDIdetailsScreen(KYCMoreOptionsActivity.this);
						} else {
							Utils.initSendMoneyValidation(KYCMoreOptionsActivity.this);
						}
					}
				}
				else{
					if (!Utils.ediValidated(KYCMoreOptionsActivity.this)) {
						Utils.goToEDIdetailsScreen(KYCMoreOptionsActivity.this);
					} else {
						Utils.initSendMoneyValidation(KYCMoreOptionsActivity.this);
					}
				}
			} else
				finish();
		}

	}
	
	/**
	 * Picks the title and button label from the error code. The message is the localized error
	 * text followed by the code in parentheses, for example "...(C2016)". The code cannot be null
	 * here because the caller has already checked it.
	 */
	private void showPaymentRetryDialog(ErrorReply errorReply) {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = "";
		String buttonstr = "";
		final String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C1260")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1282")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1292")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1969")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1999")
				|| code.equalsIgnoreCase("C1902")
				|| code.equalsIgnoreCase("C1856")
				|| code.equalsIgnoreCase("C1857")
				|| code.equalsIgnoreCase("C1858")
				|| code.equalsIgnoreCase("C1859")
				|| code.equalsIgnoreCase("C1897")
				|| code.equalsIgnoreCase("C1898")
				|| code.equalsIgnoreCase("C1865")
				|| code.equalsIgnoreCase("C1889")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1948")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1774")
				|| code.equalsIgnoreCase("C2368")
				|| code.equalsIgnoreCase("C2389")
				|| code.equalsIgnoreCase("C2369")
				|| code.equalsIgnoreCase("C2039")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1706")
				|| code.equalsIgnoreCase("C1771")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		currentLocationDialog.setTitle(title);
		currentLocationDialog.setMessage(
				getErrorString(errorReply.code) + "("+ errorReply.code +")")
				.setCancelable(false)
				.setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
			// The button dismisses the dialog and then routes by code. C2010 goes to transaction
			// details and C2011 or C1706 to payment info. C2013, C2016, C2017, C1260, C1282, C1292
			// and C1969 go to the card or bank edit screen. The C1999 group goes to identification
			// info, C1948 to the second-level screen, the bank codes and C2369 to the receiver
			// screen, and C1771 to the promo screen. C2012, C2014 and C2015 only dismiss the
			// dialog.
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				if (code.equalsIgnoreCase("C2010")) {
					launchSendMoneyTransactionDetailsInEditMode();

				} else if (code.equalsIgnoreCase("C2011")
						|| code.equalsIgnoreCase("C1706")) {
					launchSendMoneyPaymentInfoScreen();
				} else if (code.equalsIgnoreCase("C2013")
						|| code.equalsIgnoreCase("C2016")
						|| code.equalsIgnoreCase("C2017")
						|| code.equalsIgnoreCase("C1260")
						|| code.equalsIgnoreCase("C1282")
						|| code.equalsIgnoreCase("C1292")
						|| code.equalsIgnoreCase("C1969")) {
					launchSendMoneyPaymentInfoScreenInEditMode();
				} else if (code.equalsIgnoreCase("C1999")
						|| code.equalsIgnoreCase("C1902")
						|| code.equalsIgnoreCase("C1856")
						|| code.equalsIgnoreCase("C1857")
						|| code.equalsIgnoreCase("C1858")
						|| code.equalsIgnoreCase("C1859")
						|| code.equalsIgnoreCase("C1897")
						|| code.equalsIgnoreCase("C1898")
						|| code.equalsIgnoreCase("C1865")
						|| code.equalsIgnoreCase("C1889")) {
					launchComplianceInfoScreen();
				} else if (code.equalsIgnoreCase("C1948")) {
					launchIIndLevelComplianceInfoScreen();
				} else if (code.equalsIgnoreCase("C1774")
						|| code.equalsIgnoreCase("C2368")
						|| code.equalsIgnoreCase("C2389")
						|| code.equalsIgnoreCase("C2039")) {
					launchReceiverInfoScreen(REC_BANK);
				} else if (code.equalsIgnoreCase("C2369")) {
					launchReceiverInfoScreen(REC_INFO);
				} else if (code.equalsIgnoreCase("C1771")) {
					launchPromoScreen();
				}

			}
			
		});

		// The Report button appears only when the counter equals error_count_value. The counter is
		// reset to 0 at that moment, so the button returns only after the count reaches the value
		// again. Tapping it takes a screenshot through Utils.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;

			currentLocationDialog.setNeutralButton(
					getResString("Report"),
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							Utils.takeScreenshot(KYCMoreOptionsActivity.this);
						}
					});
		}

		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}
	
	/**
	 * Passes the current promo code from the service options. This screen stays open here, unlike
	 * the edit launches, which finish it.
	 */
	private void launchPromoScreen() {
		final Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions()
				.getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);

	}
	
	/**
	 * Opens the receiver editor in edit mode with CLEAR_TOP and finishes this screen, so Back from
	 * the editor does not return here.
	 */
	private void launchReceiverInfoScreen(int flag) {
		final Intent intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
	
	private void launchSendMoneyPaymentInfoScreen() {
		final Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The identification screens are started without finishing this one.
	 */
	private void launchComplianceInfoScreen() {
		final Intent identifyQuestionIntent = new Intent(this,
				IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}
	
	private void launchIIndLevelComplianceInfoScreen() {
		final Intent identifyQuestionIntent = new Intent(this,
				IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * The transaction type must be non-null. CREDITCARD or DEBITCARD (any case) opens the card
	 * editor; any other type, including WUPAY, opens the bank editor.
	 */
	private void launchSendMoneyPaymentInfoScreenInEditMode() {
		final Intent intent;
		if (TransactionFlow.transactionType().equalsIgnoreCase(
				"CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase(
				"DEBITCARD"))
			intent = new Intent(this, AddEditCardInfoActivity.class);
		else
			intent = new Intent(this, AddEditBankInfoActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
	
	/**
	 * A non-null biller marks a bill pay flow and opens its details screen; otherwise the send
	 * money details screen opens.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class<?> targetActivity;
		if (TransactionFlow.biller != null)
			targetActivity = BillPayTxnDetails.class;
		else
			targetActivity = SendMoneyTxnDetails.class;

		final Intent intent = new Intent(this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Binds the header and option texts to localized resource keys through the base class helpers.
	 */
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "KYC_confirmYourIdentity");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "cancel");
		internalizeTextView(R.id.kyc_option_soft_desc,
				"KYC_card_or_bankStatement");
		internalizeTextView(R.id.kyc_option_skip_verification_pay_at_agent, 
				"kyc_skip_and_pay_at_agent");
		internalizeTextView(R.id.kyc_option_skip_verification, 
				"kyc_skip_and_pay_WU_pay");
	}

	/**
	 * Reports OutOfWalletInfo only when selected_viewId equals provide_info_layout; every other
	 * value, including the initial 0, reports VerifyYourIdentity.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {// Analytics
		return selected_viewId == R.id.provide_info_layout ? ApplicationState
				.state("OutOfWalletInfo") : ApplicationState
				.state("VerifyYourIdentity");
	}

}// End Of Class
