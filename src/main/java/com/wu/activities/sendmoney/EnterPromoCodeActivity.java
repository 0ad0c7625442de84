/*
 * Lets the user enter, change or remove the promotion code of a send-money or bill-pay transaction
 * and hands the final code back to the caller under "PROMO_CODE". Apply and the confirmed remove
 * link run the same branching: an unchanged code is returned at once; when opened from send money,
 * a fee inquiry runs and ServiceCallBack returns the code on success; otherwise the code is
 * written into TransactionFlow's payment details and control passes to Utils for EDI or send-money
 * validation. The static ApplicationConstants.DIFF_PENDING_PROMO_FLAG is set before Apply submits
 * a changed code, and SendMoneyValidationCallBack clears it. Validation errors are mapped to a
 * dialog whose button opens the screen where the problem can be edited.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

public class EnterPromoCodeActivity extends BaseActivity  
{
	Button backBtn, applyBtn;
	/**
	 * Code received in the "PROMO_CODE" extra. It is compared with the field to decide whether
	 * anything changed; when null or empty, Apply starts disabled and the remove link is hidden.
	 */
	String promoCodeString;
	EditText promoCodeValue;
	TextView remove_promo_link;
	
	/**
	 * Parallel lists handed to attachFields and validateRegex: the id at index i in fieldIds names
	 * the validation rule for the view at index i in viewList.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList  = new ArrayList<View>();	
	/**
	 * Passed with viewList to attachFields and verifyAllRequiredFieldsToEnableButton; this class
	 * adds no entries to it itself.
	 */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>(); 
	
	/**
	 * Chooses the fee-inquiry branch on Apply; isFromReview chooses how a successful validation
	 * returns (see finishAndReturnEnteredPromoCodeValue_Review).
	 */
	private boolean isFromSendMoney = false;
	private boolean isFromReview = false;
	/**
	 * Sent as "INFO_FLAG" to the receiver editor: C2369 opens it with REC_INFO, and C1774, C2368,
	 * C2389 and C2039 open it with REC_BANK.
	 */
	private static final int REC_INFO = 1; 
	private static final int REC_BANK = 2;
	
	/**
	 * Amount from the "Amount" extra; feeinquirycall calls trim() on it, so it must be present
	 * whenever the send-money branch runs.
	 */
	private String finalAmountForWU;
	/**
	 * Filled by feeinquirycall just before its task starts and read inside the task's execute.
	 */
	private String originationCountry;
	
	/**
	 * Holds whichever dialog was built last, by either the remove confirmation or the error
	 * dialog.
	 */
	private AlertDialog paymentRetryAlertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enter_promo_code);
		FooterLayout.highlightSendMoneyTab();
		
		promoCodeString = getIntent().getStringExtra("PROMO_CODE");
		isFromSendMoney = getIntent().getBooleanExtra("isFromSendMoney", false);
		isFromReview = getIntent().getBooleanExtra("REVIEW_SEND", false);
		
		finalAmountForWU = getIntent().getStringExtra("Amount");				
		applyBtn = (Button)findViewById(R.id.header_right);
		applyBtn.setVisibility(View.VISIBLE);
		
		remove_promo_link = (TextView)findViewById(R.id.remove_promo_link);
		remove_promo_link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPromoRetryDialog();
			}
		});
		// With no incoming code there is nothing to remove, so the link is hidden and Apply waits
		// for input.
		if(promoCodeString == null || promoCodeString.length() == 0)
		{
			applyBtn.setEnabled(false);
			remove_promo_link.setVisibility(View.GONE);
		}
		
		applyBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// When the field fails its rule, nothing else happens on this click.
				if(validateRegex(fieldIds, viewList))
				{			
					// Example: an incoming "SAVE10" with the field still reading "SAVE10" finishes
					// straight away with the same code and no network call.
					if(promoCodeString != null && promoCodeValue.getText().toString().equals(promoCodeString))
					{
						//Since no change in promocode return the same as before and return
						finishAndReturnEnteredPromoCodeValue();
					}
					else if(isFromSendMoney)
					{
						// Set before the fee inquiry so other screens reading the static flag see
						// that a changed code is waiting.
						ApplicationConstants.DIFF_PENDING_PROMO_FLAG = true;
						feeinquirycall();
					}	
					else
					{
						// The code is only stored when payment details exist, but the EDI check
						// below runs either way.
						if(TransactionFlow.getServiceOptions()!=null && TransactionFlow.getServiceOptions().getPaymentDetails()!=null)
						{
							ApplicationConstants.DIFF_PENDING_PROMO_FLAG = true;
							TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(promoCodeValue.getText().toString());
						}
						
						// Uses the Utils version of send-money validation, not this class's
						// private initSendMoneyValidation.
						if(!Utils.ediValidated(EnterPromoCodeActivity.this)) {
							Utils.goToEDIdetailsScreen(EnterPromoCodeActivity.this);
						} else {
							Utils.initSendMoneyValidation(EnterPromoCodeActivity.this);
						}						
					}						
				}		
			}
		});
	
		// Assigned after the click listeners above are attached; that still works because the
		// listeners only run on clicks, which come after onCreate returns.
		promoCodeValue = (EditText) findViewById(R.id.promoCodeValue);
		if(!Utils.isEmpty(promoCodeString))
			promoCodeValue.setText(promoCodeString);
		promoCodeValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}				
			@Override
			public void afterTextChanged(Editable s) {
				// The setEnabled calls after this line run last, so Apply ends up enabled exactly
				// when the field is non-empty; typing "A" enables it and deleting it disables it
				// again.
				verifyAllRequiredFieldsToEnableButton(promoCodeValue.getText().length(), viewList, isMandatory, applyBtn);
				if(promoCodeValue.getText().length()>0)
					applyBtn.setEnabled(true);
				else
					applyBtn.setEnabled(false);
			}
		});
		backBtn = (Button)findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		// Finishes without setResult, so the caller receives RESULT_CANCELED and keeps its old
		// code.
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				EnterPromoCodeActivity.this.finish();
			}
		});
		
		// Registration needs promoCodeValue assigned first; "TransactionDetails_promocode" is the
		// rule id validateRegex checks it against.
		viewList.add(promoCodeValue);
		fieldIds.add("TransactionDetails_promocode");
		attachFields(fieldIds, viewList, isMandatory);
	}
	
	/**
	 * Asks for confirmation, then on OK clears the field and runs the same branches as Apply with
	 * an empty code. Unlike Apply, it does not set DIFF_PENDING_PROMO_FLAG. Because the link is
	 * only visible when an incoming code exists, the cleared field (empty) differs from it, so the
	 * unchanged-code branch is skipped: e.g. incoming "SAVE10" leads to a fee inquiry with an
	 * empty code, or to storing "" as the promotion code.
	 */
	private void showPromoRetryDialog() {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = getResString("Alert_Title_Error");
		String buttonposstr = getResString("ok");
		String buttonnegstr = getResString("cancel");
		currentLocationDialog.setTitle(title);
		currentLocationDialog.setMessage(getResString("remove_promo_alert"))
				.setCancelable(false)
				.setPositiveButton(buttonposstr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Clearing fires afterTextChanged, which disables Apply.
						promoCodeValue.setText("");
						if(validateRegex(fieldIds, viewList))
						{			
							if(promoCodeString != null && promoCodeValue.getText().toString().equals(promoCodeString))
							{
								//Since no change in promocode return the same as before and return
								finishAndReturnEnteredPromoCodeValue();
							}
							else if(isFromSendMoney)
							{
								feeinquirycall();
							}	
							else
							{
								if(TransactionFlow.getServiceOptions()!=null && TransactionFlow.getServiceOptions().getPaymentDetails()!=null)
								{
									TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(promoCodeValue.getText().toString());
								}
								
								if(!Utils.ediValidated(EnterPromoCodeActivity.this)) {
									Utils.goToEDIdetailsScreen(EnterPromoCodeActivity.this);
								} else {
									Utils.initSendMoneyValidation(EnterPromoCodeActivity.this);
								}						
							}						
						}							
					}
				}).setNegativeButton(buttonnegstr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}
	/**
	 * The origination country comes from the logged-in user's address, or, for a guest, from a
	 * database lookup by the country code in user settings. The inquiry sends that country, the
	 * destination ISO, the currency, the trimmed amount and the entered code, and hands the
	 * ServicesOptionsList singleton to ServiceCallBack.
	 */
	private void feeinquirycall() {
		if (Session.getInstance().isLogin())
			originationCountry = UserInfo.getInstance().getAddress().getCountry();
		else
			originationCountry = WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(this));
		new BusinessLogicTask<ServicesOptionsList>(this, new ServiceCallBack(this)) 
		{
			@Override
			protected ServicesOptionsList execute(RequestService service)throws Throwable 
			{	
					service.feeInqueryTransactionFlowRequest(originationCountry, TransactionFlow.countryDestinationIso, TransactionFlow.getCurrency(),finalAmountForWU.trim(), promoCodeValue.getText().toString());

				return ServicesOptionsList.getInstance();
			}
		}.execute();
	}
	/**
	 * The bill-pay title is applied after the default title, so it overwrites it; swapping the
	 * order would show the send-money title in bill pay.
	 */
	protected void localize() {
		internalizeTextView(R.id.header_title, "SendMoney_enterPromocode");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "apply");
		internalizeTextView(R.id.plz_enter_promo, "promo_code_heading");
		internalizeHintEditText(R.id.promoCodeValue, "SendMoney_promoCode");
		internalizeTextView(R.id.remove_promo_link, "remove_promo_code");
		if(Utils.isBillPay()){
			internalizeTextView(R.id.header_title, "BillPay_enterPromocode");
		}
	}
	
	/**
	 * Runs sendMoneyValidate as a background task and routes the outcome to
	 * SendMoneyValidationCallBack.
	 */
	private void initSendMoneyValidation()
	{			
		new BusinessLogicTask<Void>(EnterPromoCodeActivity.this, new SendMoneyValidationCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable
			{
				service.sendMoneyValidate();
				return null;
			}
		}.execute();
	}

	/**
	 * Picks the dialog title and button text from the error code; a code not listed leaves both as
	 * empty strings. The message is the localized error text followed by the code in parentheses,
	 * e.g. "...(C2014)". The positive button then opens an edit screen for some codes; C2012,
	 * C2014, C2015 and C1771 have no route and just close the dialog.
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply) {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = "";
		String buttonstr = "";
		// Read without a null check; SendMoneyValidationCallBack only calls this after checking
		// that the code is non-null.
		String code = errorReply.code;
		if(code.equalsIgnoreCase("C2010")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		}
		else if(code.equalsIgnoreCase("C2011")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		}
		else if(code.equalsIgnoreCase("C2013")){
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C2016")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C2017")){
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		}
		else if(code.equalsIgnoreCase("C1260")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C1282")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C1292")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C1969")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C2012")){
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C2014")){
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C2015")){
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if(code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857")
				|| code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
				|| code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889") ){
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C1948")){
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2369") || code.equalsIgnoreCase("C2039") ){
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		
		else if(code.equalsIgnoreCase("C1706")){
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if(code.equalsIgnoreCase("C1771")){
			// Clears the rejected code before the dialog appears, which also disables Apply.
			promoCodeValue.setText("");
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		currentLocationDialog.setTitle(title);
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")")
				.setCancelable(false)
				.setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						  String code = errorReply.code;
						  // Each route except the two compliance screens finishes this activity
						  // after starting the next one.
						  if(code.equalsIgnoreCase("C2010")){ 
							  	launchSendMoneyTransactionDetailsInEditMode();
						  }
						  else if(code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")){
							  	launchSendMoneyPaymentInfoScreen();
						  }
						  else if(code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017")
									|| code.equalsIgnoreCase("C1260") || code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292")
									|| code.equalsIgnoreCase("C1969") ){
							  	launchSendMoneyPaymentInfoScreenInEditMode();
						  }
						  else if(code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857")
									|| code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
									|| code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889") ){
							  launchComplianceInfoScreen();
						  }else if(code.equalsIgnoreCase("C1948")){
							  launchIIndLevelComplianceInfoScreen();
						  }
						  else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039") ){
							    launchReceiverInfoScreen(REC_BANK);
						   }else if(code.equalsIgnoreCase("C2369")){
							    launchReceiverInfoScreen(REC_INFO);
						   }
				}
				
			});
			// The Report button appears only when the static error_count has reached
			// error_count_value, and the counter is reset to 0 so the next report needs a fresh
			// run of errors.
			if(ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
				ApplicationConstants.error_count = 0;
				currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Utils.takeScreenshot(EnterPromoCodeActivity.this);
					}
				});			
			}
			
			paymentRetryAlertDialog = currentLocationDialog.create();
			paymentRetryAlertDialog.show();
	}
	
	/**
	 * Receives the result of sendMoneyValidate: on success it returns the code through the review
	 * path, and on failure it decides between the error dialog and the default failure handling.
	 */
	private class SendMoneyValidationCallBack extends Callback<Void>
	{
		public SendMoneyValidationCallBack(BaseActivity context) 
		{
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			// Cleared on both success and failure, so the flag only marks a submission still in
			// flight.
			ApplicationConstants.DIFF_PENDING_PROMO_FLAG = false;
			finishAndReturnEnteredPromoCodeValue_Review();
		}
		
		@Override
		public void onFailure(Throwable t) {
			ApplicationConstants.DIFF_PENDING_PROMO_FLAG = false;
			// Four outcomes: a ReplyException with one of the listed codes is counted and shown in
			// the error dialog; C1772 also clears the stored promotion code; any other reply
			// clears the field; a non-reply failure keeps the field. The last three all end in the
			// default handling.
			if(t instanceof ReplyException) {
				if((((ReplyException) t).getError() != null) 
						&& (((ReplyException) t).getError().code != null) 
						&& ((((ReplyException) t).getError().code.equalsIgnoreCase("C2010")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2011")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2012")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2013")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2014")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2015")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2016")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2017"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1260")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1282")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1292")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1969")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1948")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1902")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1856")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1857"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1858")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1859")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1897")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1898")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1865")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1889")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1999")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1774")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2368")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2389")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2369")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2039")) 
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1706"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1771")))) {
					Utils.counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());
				}				
				else if((((ReplyException) t).getError() != null) 
						&& (((ReplyException) t).getError().code != null) 
						&& (((ReplyException) t).getError().code.equalsIgnoreCase("C1772"))) {
					// Removes the code from the transaction as well as from the field, so the
					// rejected code is not sent again.
					TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(null);
					promoCodeValue.setText("");
					super.onFailure(t);
				}				
				else {
					promoCodeValue.setText("");
					super.onFailure(t);			
				}				
			}
			else {
				super.onFailure(t);				
			}
		}
	}
	
	/**
	 * Receives the fee inquiry result; success returns the entered code to the caller, failure
	 * empties the field before the default handling.
	 */
	private class ServiceCallBack extends Callback<ServicesOptionsList> 
	{		
		public ServiceCallBack(BaseActivity context) 
		{
			super(context);
		}
	
		@Override
		public void onSuccess(ServicesOptionsList result) 
		{
			finishAndReturnEnteredPromoCodeValue();
		}
		@Override
		protected void onFailure(Throwable t)
		{
			// Emptying the field also disables Apply, so the failed code cannot be resubmitted
			// unchanged.
			promoCodeValue.setText("");
			super.onFailure(t);
		}
	}
	
	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return ApplicationState.state("PromoCode");
	}
	
	/**
	 * Starts a new copy of this screen seeded with the promotion code stored in the payment
	 * details, then closes the current one.
	 */
	private void launchPromoScreen()
	{
    	Intent promoIntent = new Intent(this,EnterPromoCodeActivity.class);
    	promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());            	
		startActivity(promoIntent);
		finish();
	}
	
	/**
	 * CLEAR_TOP reuses the receiver editor if it is already in the back stack and removes the
	 * screens above it; this screen then finishes.
	 */
	private void launchReceiverInfoScreen(int flag) {
		Intent intent = null;
		intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Does not finish, so this screen stays underneath the compliance screen;
	 * launchComplianceInfoScreen behaves the same way.
	 */
	private void launchIIndLevelComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}
	private void launchSendMoneyPaymentInfoScreen() {
		Intent intent = null;
		intent = new Intent(this, PaymentInformationActivity.class);	
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private void launchComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}
	
	private void launchSendMoneyPaymentInfoScreenInEditMode(){
		Intent intent = null;
		// The transaction type decides which payment editor opens. Any value other than
		// "CREDITCARD" or "DEBITCARD" opens the bank editor.
		if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			intent = new Intent(this, AddEditCardInfoActivity.class);			
		}
		else {
			intent = new Intent(this, AddEditBankInfoActivity.class);			
		}
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    	            	
		startActivity(intent);
		finish();
	}
	
	/**
	 * When opened from review, the code is returned as a result. Otherwise it starts
	 * ReviewTransactionDetailsActivity with the code in "PROMO_CODE", sets that same intent as the
	 * result and finishes.
	 */
	private void finishAndReturnEnteredPromoCodeValue_Review() {
		if(isFromReview)
			finishAndReturnEnteredPromoCodeValue();
		else {
			Intent resultIntent = new Intent(this, ReviewTransactionDetailsActivity.class);
			resultIntent.putExtra("PROMO_CODE", promoCodeValue.getText().toString());
			setResult(Activity.RESULT_OK, resultIntent);
	        startActivity(resultIntent);
			finish();
		}
	
	}
	
	/**
	 * A non-null biller means a bill-pay transaction, so the bill-pay details editor opens;
	 * otherwise the send-money details editor opens, both in edit mode.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode(){		
			Intent intent = null;
			
			if(TransactionFlow.biller != null)
			{
				intent = new Intent(this, BillPayTxnDetails.class);       	
			}
			else
			{   			
				intent = new Intent(this,  SendMoneyTxnDetails.class);
			}
			
			intent.putExtra("IS_EDIT_TRANSACTION", true);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    	            	
				startActivity(intent);
				finish();
	}	
	
	
	/**
	 * After a removal the returned "PROMO_CODE" is the empty string, not null.
	 */
	private void finishAndReturnEnteredPromoCodeValue(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("PROMO_CODE", promoCodeValue.getText().toString());
        setResult(Activity.RESULT_OK, resultIntent);        
		finish();
	}
}
