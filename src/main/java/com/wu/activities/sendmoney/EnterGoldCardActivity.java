/*
 * Takes a loyalty card number typed by the user and registers it through the request service, then
 * either returns it to the caller or, during a transfer, re-runs send-money validation. The Apply
 * button is enabled only while the input is non-empty; tapping it stores the number in the static
 * TransactionFlow.goldCard and starts addGoldCard on a BusinessLogicTask. AddCallBack reads the
 * static ApplicationConstants.isTransaction to choose between returning the number and running
 * initSendMoneyValidation, whose callback either finishes, jumps to the completion screen, or
 * shows a retry dialog keyed by server error code. Each retry code maps both to a dialog title and
 * button label and to the screen the button opens.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;

public class EnterGoldCardActivity extends BaseActivity {

	Button applyBtn;
	EditText goldCardValue;

	/**
	 * Parallel lists handed to attachFields and verifyAllRequiredFieldsToEnableButton, matched by
	 * index; onCreate adds one entry each to fieldIds and viewList and nothing to isMandatory.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	/**
	 * Holds whichever mismatch or duplicate dialog was shown last; both builders assign it.
	 */
	private AlertDialog informationDialog;
	private AlertDialog paymentRetryAlertDialog;
	/**
	 * Empty until the first Apply tap, then the text captured at that tap;
	 * finishAndReturnSelectedGoldCard returns this value, not the live text.
	 */
	String selectedGoldCard = "";
	/**
	 * Sent as the INFO_FLAG extra to AddEditReceiverActivity: REC_INFO for code C2369, REC_BANK
	 * for C1774, C2368, C2389 and C2039.
	 */
	private static final int REC_INFO = 1;

	private static final int REC_BANK = 2;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_goldcard_layout);
		FooterLayout.highlightSendMoneyTab();
		applyBtn= (Button) findViewById(R.id.header_right);
		applyBtn.setVisibility(View.VISIBLE);
		// Starts disabled because the field starts empty; only the text watcher turns it on.
		applyBtn.setEnabled(false);

		applyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedGoldCard = goldCardValue.getText().toString();
				// A fresh LoyaltyCard replaces any earlier one before the service call, so later
				// steps reading TransactionFlow see this number; validation failures outside the
				// retry list set it back to null.
				TransactionFlow.goldCard=null;
				TransactionFlow.goldCard = new LoyaltyCard();
				TransactionFlow.goldCard.setNumber(selectedGoldCard);
				addGoldCard(selectedGoldCard);
			}
		});

		goldCardValue= (EditText) findViewById(R.id.goldCardValue_input);

		goldCardValue.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// Runs the shared field check first, then the length test below sets the final
				// state; e.g. typing "7" enables Apply, deleting back to "" disables it.
				verifyAllRequiredFieldsToEnableButton(goldCardValue
						.getText().length(),
						viewList, isMandatory, applyBtn);

				if(goldCardValue.getText().length()>0){

					applyBtn.setEnabled(true);

				}

				else{

					applyBtn.setEnabled(false);

				}


			}

		});

		Button backBtn= (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Backing out reports RESULT_CANCELED with no data, so the caller gets no card
				// number.
				setResult(RESULT_CANCELED);

				finish();

			}
		});


		// The id at index 0 pairs with goldCardValue at index 0 in viewList.
		fieldIds.add("Goldcard_goldcard");
		viewList.add(goldCardValue);
		attachFields(fieldIds, viewList, isMandatory);
	}

	/**
	 * Sends the number with AddLoyaltyCard on a BusinessLogicTask; the call returns nothing, so
	 * AddCallBack decides what follows.
	 */
	private void addGoldCard(final String GoldCard) {
		new BusinessLogicTask<Void>(this, new AddCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				 service.AddLoyaltyCard(GoldCard);
				return null;
			}

		}.execute();
	}

	private class AddCallBack extends Callback<Void> {

		public AddCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void r) {

			// Added within a transfer (from the review), the card is validated into it; added from
			// My profile, outside any transfer, it is only returned.
			if (ApplicationConstants.isTransaction) {
				initSendMoneyValidation();
			} else {
				finishAndReturnSelectedGoldCard();
			}

		}

		@Override
		public void onFailure(Throwable t) {
			// Only a ReplyException whose error and code are both non-null is inspected, compared
			// case-insensitively: C1352 or C1353 opens the mismatch dialog, C1354 or C1355 the
			// duplicate dialog, and anything else, including a null throwable, goes to the base
			// Callback handling.
			if(t != null && t instanceof ReplyException) {
				if(((ReplyException)t).getError() != null && ((ReplyException)t).getError().code != null &&
						(((ReplyException)t).getError().code.equalsIgnoreCase("C1352") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C1353"))) {
					Utils.counterror(t);
					initDialog(((ReplyException)t).getError().code);
				} else if(((ReplyException)t).getError() != null && ((ReplyException)t).getError().code != null &&
						(((ReplyException)t).getError().code.equalsIgnoreCase("C1354") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C1355"))) {
					Utils.counterror(t);
					initDuplicateDialog(((ReplyException)t).getError().code);
				} else {
					super.onFailure(t);
				}
			} else {
				super.onFailure(t);
			}
		}
	}

	/**
	 * Reached only from AddCallBack when ApplicationConstants.isTransaction is true; revalidates
	 * the transfer with the card already set in TransactionFlow.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this,
				new SendMoneyValidationCallBack(this)) {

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
		public void onSuccess(Void r) {

			// When either decline key is set, statusCode becomes "1000" and
			// TransactionCompleteActivity opens; this activity is not finished on that path.
			if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode="1000";
				Intent transactionCompleteIntent = new Intent(EnterGoldCardActivity.this,
						TransactionCompleteActivity.class);
				startActivity(transactionCompleteIntent);
			} else {
				finishAndReturnSelectedGoldCard();
			}
		}

		@Override
		public void onFailure(Throwable t) {
			// The listed codes open the retry dialog and leave TransactionFlow.goldCard in place;
			// every other failure clears the card before the default handling.
			if(t instanceof ReplyException) {
				if(((ReplyException) t).getError() != null && ((ReplyException)t).getError().code != null &&
						(((ReplyException)t).getError().code.equalsIgnoreCase("C2010") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C2011") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2012") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2013") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2014") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2015") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2016") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2017") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1260") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1282") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1292") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1969") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1948") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1902") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1856") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1857") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1858") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1859") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1897") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1898") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1865") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1889") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1999") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C2039") ||
								((ReplyException)t).getError().code.equalsIgnoreCase("C1774") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C2368") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C2389") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C2369") || 
								((ReplyException)t).getError().code.equalsIgnoreCase("C1706") ||
										((ReplyException)t).getError().code.equalsIgnoreCase("C1771"))) {
					Utils.counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());
				
				} else {

					TransactionFlow.goldCard = null;
					super.onFailure(t);
				}
			
			} else {

				TransactionFlow.goldCard = null;
				super.onFailure(t);
			}

		}
	}

	/**
	 * Message reads as the localized error text followed by the code in brackets, e.g. "<text>
	 * (C1352)"; OK only closes it.
	 */
	private void initDialog(String error_code) {
		AlertDialog.Builder currentLocationDialog= new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Alert_Title_Infomismatch"));
		String content = getErrorString(error_code) + " (" + error_code + ")";
		currentLocationDialog.setMessage(content)
		.setPositiveButton(getResString("ok"),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// When the shared counter equals error_count_value it is reset to 0 and a Report button is
		// added that calls Utils.takeScreenshot on this activity.
		if(ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(EnterGoldCardActivity.this);
				}
			});
		} 

		informationDialog = currentLocationDialog.create();
		informationDialog.show();
	}
	/**
	 * Same construction as initDialog, with the duplicate title instead of the mismatch title.
	 */
	private void initDuplicateDialog(String error_code) {
		AlertDialog.Builder currentLocationDialog= new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Alert_Title_Duplicate"));
		String content = getErrorString(error_code) + " (" + error_code + ")";
		currentLocationDialog.setMessage(content)
		.setPositiveButton(getResString("ok"),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		if(ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(EnterGoldCardActivity.this);
				}
			});
		} 

		informationDialog = currentLocationDialog.create();
		informationDialog.show();
	}

	/**
	 * Builds a tel: URI from the number and starts ACTION_CALL; an ActivityNotFoundException is
	 * logged and not rethrown.
	 */
	private void call(String number){
		Intent callIntent;
		try {
			callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+number)); 
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("dialing-example", "Call failed", activityException);
		}
	}	

	/**
	 * Binds the header title, input hint, Apply label and heading to their resource keys.
	 */
	@Override
	protected void localize() {

		internalizeTextView(R.id.header_title,"sendmoney_enter_goldCard_title");
		internalizeHintEditText(R.id.goldCardValue_input,"sendmoney_enter_goldCard_hint");
		internalizeTextView(R.id.header_right,"header_right_name_apply");
		internalizeTextView(R.id.goldCard_txt,"gold_card_heading");
	}

	/**
	 * Hands the number back under "WU_GOLD_CARD" with RESULT_OK and closes, so the caller's result
	 * handler receives it.
	 */
	private void finishAndReturnSelectedGoldCard(){
		Intent returnIntent=new Intent();
		returnIntent.putExtra("WU_GOLD_CARD", selectedGoldCard);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}
	
	/**
	 * Works in two passes over the same code: first it picks the title and button label, then the
	 * button's click handler picks the screen to open. The dialog is not cancelable, so it can
	 * only be left through its buttons.
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply){
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		
		 String title="";
		 String buttonstr="";
		 final String code=errorReply.code;
		 
		 // Every code that SendMoneyValidationCallBack sends here matches one branch, so title and
		 // label are never left empty for those codes.
		 if(code.equalsIgnoreCase("C2010")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Update_amount");
			}else if(code.equalsIgnoreCase("C2011")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Change_payment_method");
			}else if(code.equalsIgnoreCase("C2013")){
				title=getResString("Alert_Title_Check_your_address");
				buttonstr=getResString("ok");
			}else if(code.equalsIgnoreCase("C2016")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C2017")){
				title=getResString("Alert_Title_Check_Expiration_Date");
				buttonstr=getResString("Alert_Button_Change");
			}else if(code.equalsIgnoreCase("C1260")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C1282")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C1292")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C1969")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C2012")){
				title=getResString("Alert_Title_Check_security_code");
				buttonstr=getResString("ok");
			}else if(code.equalsIgnoreCase("C2014")){
				title=getResString("Alert_Title_Try_again_later");
				buttonstr=getResString("ok");
			}else if(code.equalsIgnoreCase("C2015")){
				title=getResString("Alert_Title_Bank_Decline");
				buttonstr=getResString("Alert_Button_Try_again");
			}else if(code.equalsIgnoreCase("C1999")||(code.equalsIgnoreCase("C1902")||
					(code.equalsIgnoreCase("C1856")||(code.equalsIgnoreCase("C1857"))||
							(code.equalsIgnoreCase("C1858"))||(code.equalsIgnoreCase("C1859"))||
							(code.equalsIgnoreCase("C1897"))||(code.equalsIgnoreCase("C1898"))||
							(code.equalsIgnoreCase("C1865"))||(code.equalsIgnoreCase("C1889"))))){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			}else if(code.equalsIgnoreCase("C1948")){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			} else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			} else if(code.equalsIgnoreCase("C2369")){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			} else if(code.equalsIgnoreCase("C1706")){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			} else if(code.equalsIgnoreCase("C1771")){
				title=getResString("Alert_Title_Error");
				buttonstr=getResString("ok");
			}

		 
		 
		 currentLocationDialog.setTitle(title);
		 // Unlike initDialog there is no space before the bracket, e.g. "<text>(C2010)".
		 currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code +")")
				  		      .setCancelable(false)
				  		      .setPositiveButton(buttonstr,
				  		    		  new DialogInterface.OnClickListener() {
				  		    		  public void onClick(DialogInterface dialog,int id) {
				  		    			  dialog.cancel();
		  		    			  // C2012, C2014 and C2015 match none of these branches, so for
		  		    			  // them the button only closes the dialog and the user stays
		  		    			  // here.
		  		    			  if(code.equalsIgnoreCase("C2010")){
				  		    				launchSendMoneyTransactionDetailsInEditMode();
			              					}else if(code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")){
			              						launchSendMoneyPaymentInfoScreen();
			              					} else if(code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016")|| code.equalsIgnoreCase("C2017") || code.equalsIgnoreCase("C1260")|| code.equalsIgnoreCase("C1282")|| code.equalsIgnoreCase("C1292")|| code.equalsIgnoreCase("C1969")){
              					launchSendMoneyPaymentInfoScreenInEditMode();
            					}else if(code.equalsIgnoreCase("C1999")||(code.equalsIgnoreCase("C1902")||
            							(code.equalsIgnoreCase("C1856")||(code.equalsIgnoreCase("C1857"))||
            									(code.equalsIgnoreCase("C1858"))||(code.equalsIgnoreCase("C1859"))||
            									(code.equalsIgnoreCase("C1897"))||(code.equalsIgnoreCase("C1898"))||
            									(code.equalsIgnoreCase("C1865"))||(code.equalsIgnoreCase("C1889"))))){
            						launchComplianceInfoScreen();
            					}else if(code.equalsIgnoreCase("C1948")){
            						launchIIndLevelComplianceInfoScreen();
            					} else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")){   
            							launchReceiverInfoScreen(REC_BANK);
            					} else if(code.equalsIgnoreCase("C2369")){   
			  		    			  launchReceiverInfoScreen(REC_INFO);
			  		    		  }else if(code.equalsIgnoreCase("C1771")){
			  		    			launchPromoScreen();
			  		    		  }
				  		    	  }
				  		    	  }
				  		    		  );
		  // Same Report rule as the other dialogs: shown only when the counter equals
		  // error_count_value, which also resets it to 0.
		  if(ApplicationConstants.error_count == ApplicationConstants.error_count_value){
			  ApplicationConstants.error_count = 0;
			  currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(EnterGoldCardActivity.this);
				}
			});
		  }
		 
		  paymentRetryAlertDialog = currentLocationDialog.create();
		  paymentRetryAlertDialog.show();
	}
	
	/**
	 * Passes the current promotion code from the payment details as "PROMO_CODE"; this activity
	 * stays open underneath.
	 */
	private void launchPromoScreen() {
		Intent promoIntent=new Intent(EnterGoldCardActivity.this, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
	}
	
	/**
	 * Goes to the bill-pay details when TransactionFlow.biller is set and to the send-money
	 * details otherwise; CLEAR_TOP drops activities above an existing instance, and finish removes
	 * this one too.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode(){
		Class<?> targetActivity;
		if (TransactionFlow.biller!=null){
			targetActivity=BillPayTxnDetails.class;
		} 
		else{
			targetActivity=SendMoneyTxnDetails.class;
		} 
		Intent txnDetailsIntent=new Intent(EnterGoldCardActivity.this, targetActivity);
		txnDetailsIntent.putExtra("IS_EDIT_TRANSACTION", true);
		txnDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(txnDetailsIntent);
        finish();
	}
	/**
	 * flag is REC_INFO or REC_BANK, passed on as INFO_FLAG along with the edit marker.
	 */
	private void launchReceiverInfoScreen(int flag){	
		Intent receiverIntent=new Intent(EnterGoldCardActivity.this, AddEditReceiverActivity.class);
		receiverIntent.putExtra("IS_EDIT_TRANSACTION", true);
		receiverIntent.putExtra("INFO_FLAG", flag);
		receiverIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(receiverIntent);
        finish();
	}
	/**
	 * Reached for C2011 and C1706; opens the payment method screen in edit mode and closes this
	 * one.
	 */
	private void launchSendMoneyPaymentInfoScreen(){
		Intent paymentInfoIntent=new Intent(EnterGoldCardActivity.this, PaymentInformationActivity.class);
		paymentInfoIntent.putExtra("IS_EDIT_TRANSACTION", true);
		paymentInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(paymentInfoIntent);
        finish();
	}
	
	/**
	 * A transaction type of CREDITCARD or DEBITCARD, in any case, opens the card editor; any other
	 * type opens the bank editor.
	 */
	private void launchSendMoneyPaymentInfoScreenInEditMode(){
		Intent txnDetailsIntent;
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")){
			txnDetailsIntent=new Intent(EnterGoldCardActivity.this, AddEditCardInfoActivity.class);
		}else{
			txnDetailsIntent=new Intent(EnterGoldCardActivity.this, AddEditBankInfoActivity.class);
		}
		txnDetailsIntent.putExtra("IS_EDIT_TRANSACTION", true);
		txnDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(txnDetailsIntent);
        finish();
	}
	
	/**
	 * Starts the identification screen without finishing, so Back returns to this screen.
	 */
	private void launchComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(EnterGoldCardActivity.this, IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Used only for C1948; like launchComplianceInfoScreen it keeps this activity on the stack.
	 */
	private void launchIIndLevelComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(EnterGoldCardActivity.this, IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}
}
