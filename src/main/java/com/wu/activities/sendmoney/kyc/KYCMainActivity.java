/*
 * Lets the user choose how to confirm their identity during a send-money flow, and runs the server
 * calls behind each choice. onCreate reads the delivery methods held by the KYCUtils singleton and
 * shows only the options marked available. Choosing email sends an initiate-verification request,
 * and VerificationStatusTask then routes on the stored selected_viewId. The other options just
 * start another screen. Cancelling chains three async calls: cancel the transaction, fetch
 * customer messages, then open the cancel screen. Three listed error codes show a dialog whose OK
 * button reloads the verification options and starts this activity again.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.SecurityCheckActivity;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.json.response.EmailDelivery;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.kyc.PinBaseVerification;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.ArrayList;

public class KYCMainActivity extends BaseActivity implements View.OnClickListener {
	
	RelativeLayout call_layout, text_layout, email_layout, provide_layout,more_layout;
	RelativeLayout enter_layout;
	ListView kycList;
	ArrayList<String> values = null;
	boolean expandList = false;
	/**
	 * Id of the option chosen earlier, taken from the "SelectedOption" extra; it stays 0 when no
	 * extras are passed and is passed on unchanged by the enter-code and reload paths.
	 */
	int selectedOption;
	/**
	 * Availability flags copied from the KYC details in onCreate; an option is shown only when its
	 * flag equals "true" ignoring case.
	 */
	private String textAvailable = "";
	private String emailAvailable = "";
	private String callAvailable = "";
	/**
	 * Starts null rather than empty because the more-options test only checks for non-null, not
	 * for "true".
	 */
	private String softDescAvailable=null;
	private String oowAvailable = "";
	/**
	 * Request body for the email path; each email click replaces its PinBaseVerification, so no
	 * earlier delivery method carries over.
	 */
	KYCDetails kyc_details = new KYCDetails();
	/**
	 * Set only on the email path, and read by VerificationStatusTask and
	 * getCurrentApplicationState to decide where to go next.
	 */
	int selected_viewId;
	private AlertDialog alertDialog,informationDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_main);
        Bundle extras = getIntent().getExtras(); 
	    if(extras !=null)
	    {
	    	selectedOption = extras.getInt("SelectedOption");
	    }
	    // Raised here and cleared only in MessageTask.onSuccess, after a cancellation has gone
	    // through.
	    ApplicationConstants.isVerification = true;
		
		Button back_Btn = (Button) findViewById(R.id.header_back);
		// The back button is hidden, so its listener can run only if something else makes it
		// visible again.
		back_Btn.setVisibility(View.GONE);
		back_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TransactionFlow.setKycRequired(false);
				finish();
			}
		});
		
		Button cancelBtn = (Button) findViewById(R.id.header_right);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_secondary_btn_selector));
		cancelBtn.setTextColor(getResources().getColor(R.color.nav_btn_secondary_selector_color));
		cancelBtn.setPadding(11, 0, 11, 0);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				initDialog();
			}
		});
		
		// A CSC check with status "IN PROGRESS" sends the user to the save-desk screen with status
		// code 3000. finish() does not return from onCreate, so the option setup below still runs.
		if(KYCUtils.getInstance().getKycDetails().getCsc() != null
				&& KYCUtils.getInstance().getKycDetails().getCsc().getStatus().equalsIgnoreCase("IN PROGRESS")){
			TransactionFlow.statusCode = "3000";

			Intent intent = new Intent(this, KYCSaveDeskCSCActivity.class);
			startActivity(intent);
			finish();
		}else if(KYCUtils.getInstance().getKycDetails().getCsc() != null && KYCUtils.getInstance().getKycDetails()!=null
				&& !Utils.isEmpty(TransactionFlow.mtcnOrAccountNumber)){
			TransactionFlow.statusCode = "4000";

			Intent intent = new Intent(this, KYCSaveDeskCSCActivity.class);
			startActivity(intent);
			finish();
		}
		if(KYCUtils.getInstance().getKycDetails().getPbv() != null){
			// Text and call availability come from the first SMS or voice entry only; a null or
			// empty list leaves the flag as "", which hides that option.
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery != null
					&& KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.size() > 0)
				textAvailable = KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getAvailable();
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery != null)
				emailAvailable = KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getAvailable();
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery != null
					&& KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size() > 0)
			callAvailable = KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getAvailable();
		}
		if(KYCUtils.getInstance().getKycDetails().getSoft_desc() != null)
			softDescAvailable = KYCUtils.getInstance().getKycDetails().getSoft_desc().getAvailable();
		if(KYCUtils.getInstance().getKycDetails().getOow() != null){
			oowAvailable = KYCUtils.getInstance().getKycDetails().getOow().getAvailable();
			// An out-of-wallet record with no availability value but status "IN PROGRESS" is
			// treated as available, so the user can return to it.
			if(oowAvailable == null && KYCUtils.getInstance().getKycDetails().getOow().getStatus().equalsIgnoreCase("IN PROGRESS"))
				oowAvailable = "true";
		}
		
		enter_layout = (RelativeLayout)findViewById(R.id.enter_verify_layout);
		// The enter-code row appears only once a verification method has been chosen earlier in
		// the flow; the Yes button of the cancel dialog clears this flag.
		if(ApplicationConstants.isKYCSelectMethod){
			enter_layout.setVisibility(View.VISIBLE);
			enter_layout.setOnClickListener(this);
		} 
		else
			enter_layout.setVisibility(View.GONE);
		
		email_layout = (RelativeLayout)findViewById(R.id.email_me_layout);
		if(emailAvailable != null && emailAvailable.equalsIgnoreCase("true")){
			email_layout.setOnClickListener(this);
		}
		else
			email_layout.setVisibility(View.GONE);
		
		text_layout = (RelativeLayout)findViewById(R.id.text_me_layout);
		if(textAvailable != null && textAvailable.equalsIgnoreCase("true"))
		text_layout.setOnClickListener(this);
		else
			text_layout.setVisibility(View.GONE);
		
		call_layout = (RelativeLayout)findViewById(R.id.call_me_layout);
		if(callAvailable != null && callAvailable.equalsIgnoreCase("true"))
			call_layout.setOnClickListener(this);
		else
			call_layout.setVisibility(View.GONE);
		
		provide_layout = (RelativeLayout)findViewById(R.id.provide_info_layout);
		if(oowAvailable != null && oowAvailable.equalsIgnoreCase("true"))
			provide_layout.setOnClickListener(this);
		else
			provide_layout.setVisibility(View.GONE);
		
		more_layout = (RelativeLayout)findViewById(R.id.more_options_layout);
		// More options is shown when alternate payment types exist or soft_desc has any non-null
		// availability value, even "false".
		if(TransactionFlow.getAlternatePaymentTypes() != null || softDescAvailable!=null)
			more_layout.setOnClickListener(this);
		else
			more_layout.setVisibility(View.GONE);
	}

	
	/**
	 * The hardware back key is swallowed, so the only way out is the cancel dialog or one of the
	 * options.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause() {
	    super.onPause();
	}
	
	/**
	 * Confirmation before cancelling. It cannot be dismissed by tapping outside, No only closes
	 * it, and Yes starts the cancel chain for the temporary transaction id.
	 */
	private void initDialog() {
		AlertDialog.Builder currentLocationDialog  = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("KYC_cancelTransactiondialog"));
		currentLocationDialog.setMessage(getResString("kyc_alert_cancel_transaction_txt"))
		.setCancelable(false)
		.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
		}).setPositiveButton(getResString("KYC_cancelTransactiondialogYes") , new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
					ApplicationConstants.isKYCSelectMethod = false;
					cancelTransaction(TransactionFlow.tempTransactionId);
			  }
		});      

		informationDialog=currentLocationDialog.create();
		informationDialog.show();

	}
	
	// WSC: cancelTransation
	
	private void cancelTransaction(final String transactionid ) {
		// The server call runs inside BusinessLogicTask.execute; success goes to MainCallBack,
		// which starts the message fetch.
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.cancelTransaction(transactionid);
				return null;
			}
		}.execute();
	}
	
	/**
	 * Second link of the cancel chain. Only success moves on; a failure gets the base Callback
	 * handling and the user stays here.
	 */
	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}
		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(Void r) {

			getCustomerMessages(UserInfo.getInstance().getPcpNumber(),
					Session.getInstance().getSessionId());
		}
	}
	
	// WSC: Get Messages
	
		private void getCustomerMessages(final String pcpNumber, final String sessionId) {
			// Fetches the message list for the logged-in customer with the current session id, so
			// the notification badge can be refreshed after cancelling.
			new BusinessLogicTask<MessageList>(this, new MessageTask(this)) {

				@Override
				protected MessageList execute(RequestService service) throws Throwable {
					return service.getCustomerMessageList(pcpNumber, sessionId);
				}
			}.execute();
		}
		
		private class MessageTask extends Callback<MessageList> {

			public MessageTask(BaseActivity context) {
				super(context);
			}

			@Override
			public void onSuccess(MessageList result) {
				// A null result leaves the user on this screen, though isVerification has already
				// been cleared. Any exception thrown while switching screens is printed, and the
				// badge is still shown.
				try {
					ApplicationConstants.isVerification=false;
					if (result != null) {
						FooterLayout.showNotificationBadge();
						Intent mainmenu = new Intent(KYCMainActivity.this,TransactionCancelActivity.class);
						KYCMainActivity.this.startActivity(mainmenu);
						KYCMainActivity.this.finish();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					FooterLayout.showNotificationBadge();
				}
			}
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				FooterLayout.showNotificationBadge();
			}

		}
	
	@Override
	public void onClick(View v) {
		// Built on every click but filled in only by the email branch.
		DeliveryMethodJson method = new DeliveryMethodJson();
		if(v.getId() == R.id.more_options_layout){
			Intent intent = new Intent(this, KYCMoreOptionsActivity.class);
			intent.putExtra("SelectedOption", v.getId());
			startActivity(intent);
		} else if(v.getId() == R.id.enter_verify_layout){
			Intent intent = new Intent(this, KYCVerificationCode.class);
			intent.putExtra("SelectedOption", selectedOption);
			startActivity(intent);
		} else if(v.getId() == R.id.email_me_layout){
			
			// The email request carries the availability and digest from the loaded KYC details,
			// plus the address from UserInfo. The digest is trimmed and left unset when null.
			kyc_details.setPbv(new PinBaseVerification());
			method.email_delivery = new EmailDelivery();
			method.email_delivery.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getAvailable());
			method.email_delivery.setEmail(UserInfo.getInstance().getEmail());
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest()!=null){
			method.email_delivery.setEmailDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest().trim());
			}
			kyc_details.getPbv().setDelivery_methods(method);
			// Must be stored before the request, because VerificationStatusTask reads it on
			// success to pick the next screen.
			selected_viewId = v.getId();
			initiateVerification(kyc_details);
		} else if(v.getId() == R.id.text_me_layout) {
			Intent intent = new Intent(this, KYCOptionSelectedActivity.class);
			intent.putExtra("SelectedOption", v.getId());
			// Records the analytics state before leaving, so the next screen can read it from
			// ApplicationStateStore.
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			startActivity(intent);
		} else if(v.getId() == R.id.call_me_layout){
			Intent intent = new Intent(this, KYCOptionSelectedActivity.class);
			intent.putExtra("SelectedOption", v.getId());
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			startActivity(intent);
		}else if(v.getId() == R.id.provide_info_layout){
			Intent intent = new Intent(this, KYCOptionSelectedActivity.class);
			intent.putExtra("SelectedOption", v.getId());
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, KYCOptionSelectedActivity.class);
			intent.putExtra("SelectedOption", v.getId());
			startActivity(intent);
		}
	}

	// WSC: initiate Verification
	
	private void initiateVerification(final  KYCDetails method) {

		new BusinessLogicTask<Void>(this, new VerificationStatusTask(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				// Sends the chosen delivery method; the result comes back through
				// VerificationStatusTask rather than as a return value.
				service.initiateCustomerVerification(method);
				return null;
			}
		}.execute();
	}
	
	private class VerificationStatusTask extends Callback<Void> {

		public VerificationStatusTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			
			// A risk or EDI decline ends the flow: the message count is cleared and the complete
			// screen opens with status code 1000. This check runs before the per-option routing.
			if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				UserInfo.getInstance().setNoOfMessages(0);
				TransactionFlow.statusCode = "1000";
				Intent intent = new Intent(KYCMainActivity.this,TransactionCompleteActivity.class);
				startActivity(intent);
				finish();
				FooterLayout.showNotificationBadge();
			} else {
			// Email goes to code entry, out-of-wallet to its questions screen, and anything else
			// to the option screen. This activity is not finished, so it stays on the back stack.
			if(selected_viewId == R.id.email_me_layout){
			
				Intent intent = new Intent(KYCMainActivity.this, KYCVerificationCode.class);
				intent.putExtra("SelectedOption", selected_viewId);
				startActivity(intent);
			} else if(selected_viewId == R.id.provide_info_layout){
				Intent intent = new Intent(KYCMainActivity.this, KYCOOWActivity.class);
				intent.putExtra("SelectedOption", selected_viewId);
				startActivity(intent);
			}else{
				Intent intent = new Intent(KYCMainActivity.this, KYCOptionSelectedActivity.class);
				intent.putExtra("SelectedOption", selected_viewId);
				startActivity(intent);
			}
			
		} 
		}@Override
		protected void onFailure(Throwable t) {
			if (t instanceof ReplyException) {
				// A captcha mismatch is matched on the exact message text. It shows a toast and
				// restarts at the security check, finishing the context held by the callback.
				if("J3503 CAPTCHA MISMATCH".equals(t.getMessage())){
					displayToast(getResString("alert_captcha_mismatch"));

					Intent i = new Intent(context, SecurityCheckActivity.class);
					context.startActivity(i);
					context.finish();
				} else 
					if(((ReplyException)t).getError().code.equals("C2609") || ((ReplyException)t).getError().code.equals("C2614") || ((ReplyException)t).getError().code.equals("C5125") ) {
					
					Utils.counterror(t);
					showErrorDialog(((ReplyException) t).getError());
					
				} else {
					super.onFailure(t);
				}
			} else {
				super.onFailure(t);
			}
		}
	}
	
/**
 * The message is the localized text followed by the code in brackets, for example "...(C2609)". OK
 * closes the dialog and reloads the verification options instead of retrying the same request.
 */
private void showErrorDialog(ErrorReply errorReply){
		
		AlertDialog.Builder currentLocationDialog  = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")")
		.setCancelable(false)
		.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					getCustomerVerificationOptions();
			  }
		});
		
		// When the shared error counter reaches the configured value, it is reset to 0 and a
		// Report button is added that takes a screenshot of this activity.
		if(ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count=0;
			
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
					  Utils.takeScreenshot(KYCMainActivity.this);
					
				  }
			});
		}
		
		alertDialog = currentLocationDialog.create();
		alertDialog.show();
	}



// WSC: Get Customer verification options

private void getCustomerVerificationOptions() {
	Callback<Void> callback = new CustomerMainCallBack(this);
	new BusinessLogicTask<Void>(this, callback) {
		@Override
		protected Void execute(RequestService service) throws Throwable {
			service.getCustomerVerificationOptions();
			return null;
		}
	}.execute();
}

private class CustomerMainCallBack extends Callback<Void> {

	public CustomerMainCallBack(BaseActivity context) {
		super(context);
	}

	@Override
	protected void onSuccess(Void res) {
		// Same decline check as after initiating verification, so a decline reported on reload
		// also ends the flow with status 1000.
		if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
			UserInfo.getInstance().setNoOfMessages(0);
			TransactionFlow.statusCode = "1000";
			Intent intent = new Intent(KYCMainActivity.this,TransactionCompleteActivity.class);
			startActivity(intent);
			finish();
			FooterLayout.showNotificationBadge();
		}else {
		// Otherwise a new instance of this activity opens with the same SelectedOption, and its
		// onCreate reads KYCUtils again. The current instance is not finished.
		Intent intent = new Intent(getContext(), KYCMainActivity.class);
		intent.putExtra("SelectedOption", selectedOption);
		getContext().startActivity(intent);
		}
	}
}
void displayToast(String value) {
	LayoutInflater inflater = getLayoutInflater();
	// Inflates the custom toast layout with the linearLayout1 view as its parent; the text goes in
	// textView1 and the toast is centred on screen.
	View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

	TextView text = (TextView) layout.findViewById(R.id.textView1);

	text.setText(value);

	Toast toast = new Toast(this);
	toast.setView(layout);
	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
}
	
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "KYC_confirmYourIdentity");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "cancel");

		internalizeTextView(R.id.kyc_secur_step_one, "kyc_security_step");
		internalizeTextView(R.id.kyc_option_enter_verification, "KYC_EnterVerificationCode");
		internalizeTextView(R.id.kyc_option_email_me, "KYC_EmailMe");
		internalizeTextView(R.id.kyc_option_text_me, "KYC_TextMe");
		internalizeTextView(R.id.kyc_option_call_me, "KYC_CallMe");
		internalizeTextView(R.id.kyc_option_provide_additional, "kyc_provide_more_info");
		internalizeTextView(R.id.kyc_option_more_opitons, "KYC_MoreOptions");
	}
	
	@Override
	public ApplicationState getCurrentApplicationState() {
		if(selected_viewId == R.id.text_me_layout) {
			return ApplicationState.state("TextMeInfo");
		} else if(selected_viewId == R.id.call_me_layout) {
			return ApplicationState.state("CallMeInfo");
		} else if(selected_viewId == R.id.provide_info_layout) {
			return ApplicationState.state("OutOfWalletInfo");
		} else {
			return ApplicationState.state("VerifyYourIdentity");
		}
	}
}
