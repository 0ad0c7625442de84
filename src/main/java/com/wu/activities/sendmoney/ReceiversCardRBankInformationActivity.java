/*
 * Shows the payment source for the current transfer and moves the user on toward validation. The
 * source is either a saved card, which needs its three-digit security code typed in, or a bank
 * account, shown with masked numbers and its billing address. Transaction state is read from and
 * written to static TransactionFlow fields, and profile data comes from UserInfo, so the screen
 * keeps little state of its own. Pressing next runs continueSendMoneyFlow, which may detour to a
 * security-question screen or to an interstitial screen when ediValidated fails, before handing
 * off to Utils.initSendMoneyValidation. A server error reply is mapped by its code to a dialog
 * whose button opens the screen where that part of the transfer can be changed.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.CardCvvEditView;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.BankAccount;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The two listener interfaces are implemented with empty bodies; every button here gets its own
 * anonymous listener instead.
 */
public class ReceiversCardRBankInformationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener
{
	/**
	 * Compared against the result code, not the request code, in onActivityResult; a returning
	 * screen that reports 1002 clears the typed CVV.
	 */
	private static final int RETRY_ACTIVITY = 1002;
	/**
	 * Request code passed with the review screen launch in MainCallBack.onSuccess.
	 */
	private static final int REVIEW_ACTIVITY = 1001;
	private FieldValidatorHelper fieldValidatorHelper;
	/**
	 * Keeps the dialog most recently built by showPaymentRetryDialog; each call replaces it.
	 */
	private AlertDialog paymentRetryAlertDialog;
	
	/**
	 * Bound in placeUI for both card and bank flows, because the text watcher and onFailure touch
	 * it either way, so the layout must always contain card_edit_input.
	 */
	CardCvvEditView creditCardCVV = null;
	/**
	 * fieldIds, viewList and isMandatory are parallel lists handed together to attachFields and
	 * verifyAllRequiredFieldsToEnableButton; an entry at one index in one list belongs with the
	 * same index in the others.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	/**
	 * REC_INFO and REC_BANK are sent as the INFO_FLAG extra by launchReceiverInfoScreen.
	 */
	private static final int REC_INFO = 1;
	private static final int REC_BANK = 2;
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.receivers_card_r_bank_info);
		// Must be created before any EDI check runs, since every regex comes from
		// fieldValidatorHelper.getRegex.
		fieldValidatorHelper	= new FieldValidatorHelper(this);
		placeUI();
	}
	
	private void placeUI()
	{
		// The send-money tab is highlighted only when the flow is neither bill pay nor
		// pay-at-location.
		if (!Utils.isBillPay() && !Utils.isPayAtLocation()) {
			FooterLayout.highlightSendMoneyTab();
		}
		Button backButton = (Button)this.findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Looked up before the branch because placeCardDetails writes card details into this view.
		creditCardCVV = (CardCvvEditView)findViewById(R.id.card_edit_input);
		// The type is compared case-insensitively; any value other than CREDITCARD or DEBITCARD is
		// treated as a bank payment.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		{
			placeCardDetails();
		}
		else
		{
			placeBankDetails();
		}
		final Button nextButton = (Button)findViewById(R.id.header_right);
		nextButton.setVisibility(View.VISIBLE);
		// For cards, next starts disabled; the CVV text watcher passes nextButton on to
		// verifyAllRequiredFieldsToEnableButton on each edit. Bank payments have nothing to type,
		// so next starts enabled.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))	{
			nextButton.setEnabled(false);
		}
		else {
			nextButton.setEnabled(true);
		}

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
				{
				// Only an entry of exactly three characters is accepted; "12" or "1234" shows the
				// toast and nothing proceeds. An accepted code is stored in TransactionFlow.cvvii
				// before the flow continues.
				if (creditCardCVV.getCvv().length()==3){
				String	cvv =	creditCardCVV.getCvv()	;
				TransactionFlow.cvvii = cvv;
				continueSendMoneyFlow();
				}
				else
					displayToast("Please check the CVV number.");
			}else
				continueSendMoneyFlow();

			}
		});
		// Installed for both payment types, with index 0 and the shared lists, each time the CVV
		// text changes.
		creditCardCVV.getCvvfield().addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {				
				verifyAllRequiredFieldsToEnableButton(0,viewList, isMandatory, nextButton);

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// The CVV field is registered under the EnterCVVCode_cvv id only for card payments, so for
		// bank payments the lists stay empty.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))	{
			fieldIds.add("EnterCVVCode_cvv");
			viewList.add(creditCardCVV.getCvvfield());
			attachFields(fieldIds, viewList,isMandatory);
		}
	}

	private void
	continueSendMoneyFlow()
	{
		// A null indicator skips the security-question check and goes straight to the EDI check.
		if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator()!=null)
		{
			// The question screen opens only when the indicator is REQUIRED and both the stored
			// question and answer are empty; if either one is set, the EDI check runs instead.
			if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED") && Utils.isEmpty(TransactionFlow.securityQuestion) && Utils.isEmpty(TransactionFlow.securityAnswer)) {
				Intent testQuestionIntent = new Intent(this, SendMoneyTestQuestionActivity.class);
				startActivity(testQuestionIntent); 
			}
			else
			{
				// ediValidated re-runs every profile check on each press, so edits made on other
				// screens are picked up.
				boolean ediflow = ediValidated();
				if (ediflow == false) goToEDIdetailsScreen();
				else Utils.initSendMoneyValidation(this);
			}
		}
		else {
			boolean ediflow = ediValidated();
			if (ediflow == false) goToEDIdetailsScreen();
			else Utils.initSendMoneyValidation(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Clears the CVV so a code that was just tried has to be typed again.
		if(resultCode == RETRY_ACTIVITY)
			creditCardCVV.setCvv("");
	}
	
	private void placeCardDetails()
	{
		findViewById(R.id.static_n_editable_card_layout).setVisibility(View.VISIBLE);
		
		// With no card set, the CVV view keeps its layout defaults, but the edit button below is
		// still wired.
		CreditCard card = TransactionFlow.card;
		
		if(card != null)
		{
			creditCardCVV.setLastFourDigits(card.getLast4Digits());
			creditCardCVV.setCreditCardImg(card.getCardType());
			creditCardCVV.setExpirationDate(card.getExpirationDate());
		}
		
		Button edit_card_information = (Button) findViewById(R.id.edit_card_information);
		edit_card_information.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		    // The editor is opened in edit mode and this screen finishes, so returning from the
		    // editor does not land here.
		    startActivity(new Intent(ReceiversCardRBankInformationActivity.this, AddEditCardInfoActivity.class).putExtra("IS_EDIT_CARD_OR_BANK", true));
		    finish();
			}
		});
	}
	
	public void placeBankDetails()
	{
		findViewById(R.id.bank_info_layout).setVisibility(View.VISIBLE);
		
		TextView b_name = (TextView)findViewById(R.id.payment_bank_view_institution_name);
		TextView b_account_type = (TextView)findViewById(R.id.payment_bank_view_account_type);
		TextView b_ac_number = (TextView)findViewById(R.id.payment_bank_view_account_number);
		TextView b_routing_number = (TextView)findViewById(R.id.payment_bank_view_routing_number);
		
		// With no account set, every bank text view keeps its layout text.
		if(TransactionFlow.account != null)
		{
			BankAccount bank_Account = TransactionFlow.account;
			if(bank_Account.bankName != null)
				b_name.setText(bank_Account.bankName);
			
			if(bank_Account.accountType != null)
				b_account_type.setText(bank_Account.accountType);
			
	    // Only the last two characters are shown: "12345678" becomes "*******78". A value of two
	    // characters or fewer, or null, is passed to setText unmasked.
	    if(bank_Account.accountNumber != null && bank_Account.accountNumber.length() > 2)
	      b_ac_number.setText("*******" + bank_Account.accountNumber.substring(bank_Account.accountNumber.length()-2, bank_Account.accountNumber.length()));
	    else
	    	b_ac_number.setText(bank_Account.accountNumber);
	    
	    // Same masking as the account number: "021000089" is shown as "*******89".
	    if(bank_Account.routingNumber != null && bank_Account.routingNumber.length() > 2)
	      b_routing_number.setText("*******" + bank_Account.routingNumber.substring(bank_Account.routingNumber.length()-2, bank_Account.routingNumber.length()));
	    else
	    	b_routing_number.setText(bank_Account.routingNumber);
	    
			// Each address field is written only when non-null, so missing parts leave the layout
			// defaults in place.
			if(bank_Account.address != null)
				setBankBillingAddress(bank_Account.address);
		}
		
		Button edit_bank_information = (Button) findViewById(R.id.edit_bank_information);
		edit_bank_information.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(ReceiversCardRBankInformationActivity.this, AddEditBankInfoActivity.class).putExtra("IS_EDIT_CARD_OR_BANK", true));
		    finish();
			}
		});
	}
	
	private void setBankBillingAddress(Address address)
	{
		if(address.getAddrLine() != null)
			((TextView)findViewById(R.id.payment_view_address_1)).setText(address.getAddrLine());
		
		if(address.getAddrLine2() != null)
			((TextView)findViewById(R.id.payment_view_address_2)).setText(address.getAddrLine2());
		
		if(address.getCity() != null)
			((TextView)findViewById(R.id.payment_view_city)).setText(address.getCity());
		
		// The state code is turned into a display name through the local database, keyed by the
		// address's country ISO code.
		if(address.getState() != null)
			((TextView)findViewById(R.id.payment_view_state)).setText(WUDatabaseResolver.getInstance(this).getStateName(address.getCountryISOCode(), address.getState()));
		
		if(address.getPostalCode() != null)
			((TextView)findViewById(R.id.payment_view_zip_code)).setText(address.getPostalCode());
		
		// Shows the country name looked up from the ISO code, not the code itself.
		if(address.getCountryISOCode() != null)
		 ((TextView)findViewById(R.id.payment_view_country)).setText(WUDatabaseResolver.getInstance(this).getCountryName(address.getCountryISOCode()));
	}
	
	 private void initSendMoneyValidation()
	  {
		  // Runs sendMoneyValidate through a BusinessLogicTask and reports the outcome to
		  // MainCallBack.
		  new BusinessLogicTask<Void>(this, new MainCallBack(this))
	    {
	      @Override
	      protected Void execute(RequestService service) throws Throwable
	      {
	        service.sendMoneyValidate();
	        return null;
	      }
	    }.execute();
	  }
	
	 /**
	  * Handles the sendMoneyValidate outcome. Success leads to completion or review, and known
	  * server error codes lead to the retry dialog.
	  */
	 private class MainCallBack extends Callback<Void> 
	  {
	    public MainCallBack(BaseActivity context)
	    {
	      super(context);
	    }
	    
	    @Override
	    public void onSuccess(Void r)
	    {
	      if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()){

	        // Declined transactions go straight to the completion screen with status code '1000'
	        TransactionFlow.statusCode = "1000";
	        Intent intent = new Intent(ReceiversCardRBankInformationActivity.this,TransactionCompleteActivity.class);
	        startActivity(intent);

	      }else{
	    	// Started for a result with REVIEW_ACTIVITY, so the review screen's result comes back
	    	// through onActivityResult.
	    	Intent intent = new Intent(ReceiversCardRBankInformationActivity.this,ReviewTransactionDetailsActivity.class);
		        startActivityForResult(intent,REVIEW_ACTIVITY);
	      }
	    }

	    @Override
	    public void onFailure(Throwable t)
	    {
	    	
	      // The CVV is cleared on every failure, before the error is classified, so a retry needs
	      // a freshly typed code.
	      creditCardCVV.setCvv("");
	      
	      // Only a ReplyException with a non-null error and a code in the listed set gets the
	      // retry dialog; any other failure goes to the inherited Callback.onFailure.
	      if (t instanceof ReplyException)
	      {
	        if(((ReplyException) t).getError() != null &&
	           ((ReplyException) t).getError().code != null &&
	           (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2011") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2012") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2013") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2014") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2015") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2016") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C2017") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C1260") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C1282") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C1292") ||
	           ((ReplyException) t).getError().code.equalsIgnoreCase("C1969") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1948") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1902") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1856") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1857") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1858") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1859") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1897") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1898") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1865") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1889") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1999") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1774") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C2368") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C2389") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C2369") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C2039") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1706") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("C1771") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("") ||
	        		 ((ReplyException) t).getError().code.equalsIgnoreCase("")))
	        		
	        {
	        	// counterror runs before the dialog is built, ahead of the error_count comparison
	        	// in showPaymentRetryDialog.
	        	Utils.counterror(t);
	          showPaymentRetryDialog(((ReplyException) t).getError());
	        }
	        else
	        	super.onFailure(t);
	      }
	      else
	        super.onFailure(t);
	    }
	  }
	 
	 /**
	  * Builds a non-cancelable dialog whose title, button text and button action are chosen from
	  * errorReply.code. The code must be non-null, which the caller in onFailure checks.
	  */
	 private void showPaymentRetryDialog(final ErrorReply errorReply)
	 {
	       
	 	 AlertDialog.Builder   currentLocationDialog = new AlertDialog.Builder(this);           
	           // Title and button text stay empty when no branch below matches the code.
	           String title = "";
	           String buttonstr = ""; 
	          
	           String code = errorReply.code;
	           // Codes are matched case-insensitively in this chain; the first match sets the
	           // title and button label from localized resources.
	           if (code.equalsIgnoreCase("C2010")) { 
	        	   				title = getResString("Alert_Title_Bank_Decline");
	        	   				buttonstr = getResString("Alert_Button_Update_amount");
	        	   }
	        	    
	           else if (code.equalsIgnoreCase("C2011")) {
	        	    		  	title = getResString("Alert_Title_Bank_Decline");
	        	   				buttonstr = getResString("Alert_Button_Change_payment_method");
	          } 
	            else if (code.equalsIgnoreCase("C2013")) {
		        	    		  		title = getResString("Alert_Title_Check_your_address");
		        	   						buttonstr = getResString("ok");
	        	 }	       
	        	  else if (code.equalsIgnoreCase("C2016")) { 
	        	    		  		title = getResString("Alert_Title_Bank_Decline");
	        	   					buttonstr = getResString("Alert_Button_Try_again");
	        	}
	        	    
	        	 else if (code.equalsIgnoreCase("C2017")) {
	        	    		  		title = getResString("Alert_Title_Check_Expiration_Date");
	        	   					buttonstr = getResString("Alert_Button_Change");
	        	 } 
	          else if (code.equalsIgnoreCase("C1260")) { 
    		  			title = getResString("Alert_Title_Bank_Decline");
   						buttonstr = getResString("Alert_Button_Try_again");
          	}
          else if (code.equalsIgnoreCase("C1282")) { 
		  		title = getResString("Alert_Title_Bank_Decline");
						buttonstr = getResString("Alert_Button_Try_again");
  	}
          else if (code.equalsIgnoreCase("C1292")) { 
  		  		title = getResString("Alert_Title_Bank_Decline");
  						buttonstr = getResString("Alert_Button_Try_again");
    	}
          else if (code.equalsIgnoreCase("C1969")) { 
		  			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
  	    }
	         else if (code.equalsIgnoreCase("C2012")) { 
	        	   				title = getResString("Alert_Title_Check_security_code");
	        	   				buttonstr = getResString("ok");
	        	    }
	        	    
	        	 else if (code.equalsIgnoreCase("C2014")) {
	        	    		  	title = getResString("Alert_Title_Try_again_later");
	        	   				buttonstr = getResString("ok");
	        	 } 
	        	  else if (code.equalsIgnoreCase("C2015")) { 
	        	    		  		title = getResString("Alert_Title_Bank_Decline");
	        	   					buttonstr = getResString("Alert_Button_Try_again");
	        	}
	              else if (code.equalsIgnoreCase("C1999")||
	            		  code.equalsIgnoreCase("C1902")||
	            		  code.equalsIgnoreCase("C1856")||
	            		  code.equalsIgnoreCase("C1857")||
	            		  code.equalsIgnoreCase("C1858")||
	            		  code.equalsIgnoreCase("C1859")||
	            		  code.equalsIgnoreCase("C1897")||
	            		  code.equalsIgnoreCase("C1898")||
	            		  code.equalsIgnoreCase("C1865")||
	            		  code.equalsIgnoreCase("C1889")) {
	            	
	        	    		  		title = getResString("Alert_Title_Error");
	        	   					buttonstr = getResString("ok");
	        	    }
	              else if (code.equalsIgnoreCase("C1948")) {
	            	  	  title = getResString("Alert_Title_Error");
	        	   					buttonstr = getResString("ok");
	        	    }
	              else if (code.equalsIgnoreCase("C1774")|| 
	            		  code.equalsIgnoreCase("C2368")|| 
	        	    		  code.equalsIgnoreCase("C2389")||
	        	    		  code.equalsIgnoreCase("C2369")|| 
	        	    		  code.equalsIgnoreCase("C2039")) {
	        	    		  	title = getResString("Alert_Title_Error");
	 	        	   			buttonstr = getResString("ok");
	        	    }
	        	  else if (code.equalsIgnoreCase("C1706")) { 
	        		  	title = getResString("Alert_Title_Error");
		        	   	buttonstr = getResString("ok");
	        	 }
	        	  else if (code.equalsIgnoreCase("C1771")) { 
		        	    		  	title = getResString("Alert_Title_Error");
		        	   				buttonstr = getResString("ok");
		        	  }
	        	  else if (code.equalsIgnoreCase("")|| 
	        		  	code.equalsIgnoreCase("")|| 
	        		  	code.equalsIgnoreCase("")|| 
	        		  	code.equalsIgnoreCase("")||
	        		  	code.equalsIgnoreCase("")|| 
	        		  	code.equalsIgnoreCase("")|| 
	        		  	code.equalsIgnoreCase("")||

	        		  	code.equalsIgnoreCase("") ||
	        		  	code.equalsIgnoreCase("") ||
	        		  	code.equalsIgnoreCase("") ||
	 	        	  	code.equalsIgnoreCase("")) {
	        		  
	        		  	title = getResString("Alert_Title_Error");
		        	   	buttonstr = getResString("ok");
	        	 }
	        	  else if (code.equalsIgnoreCase("")|| 
		        		  	code.equalsIgnoreCase("")|| 
		        		  	code.equalsIgnoreCase("")||
		        		  	code.equalsIgnoreCase("") ||
		        		  	code.equalsIgnoreCase("") ||
		        		  	code.equalsIgnoreCase("") ||
		        		  	code.equalsIgnoreCase("") ||
		 	        	  	code.equalsIgnoreCase("")) 
	        		  {
	        		  	title = getResString("Alert_Title_Error");
		        	   	buttonstr = getResString("ok");
	        	 }      
	           currentLocationDialog.setTitle(title);
	        // The message is the localized text for the code followed by the code itself, e.g.
	        // "<text>(C2017)".
	        currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")")
	              .setCancelable(false)
	          
	              .setPositiveButton(buttonstr, new DialogInterface.OnClickListener() 
	              {
	                   // The dialog is cancelled first, then the code picks the next screen. The
	                   // routing here is separate from the title choice above, so a code can share
	                   // a title with codes that go elsewhere.
	                   public void onClick(DialogInterface dialog, int id) 
	                   {
	                	   dialog.cancel();
	                	   String code = errorReply.code;
	                	   // C2012, C2014 and C2015 match none of these branches, so for them the
	                	   // button only closes the dialog.
	                	   if (code.equalsIgnoreCase("C2010"))
	                		   	launchSendMoneyTransactionDetailsInEditMode();
	                	   else if (code.equalsIgnoreCase("C2011")||
	                			   code.equalsIgnoreCase("C1706"))
		             	    	launchSendMoneyPaymentInfoScreen();
	                	   else if (code.equalsIgnoreCase("C2013")||
	             	    		code.equalsIgnoreCase("C2016")||
	             	        code.equalsIgnoreCase("C2017")||
	             	        code.equalsIgnoreCase("C1260")||
	             	        code.equalsIgnoreCase("C1282")||
	             	        code.equalsIgnoreCase("C1292")||
	             	        code.equalsIgnoreCase("C1969")) 
	                		   launchSendMoneyPaymentInfoScreenInEditMode();
	                	 	else if (code.equalsIgnoreCase("C1999")||
	                	      code.equalsIgnoreCase("C1902")||
	                	      code.equalsIgnoreCase("C1856")||
	                	      code.equalsIgnoreCase("C1857")||
	                	      code.equalsIgnoreCase("C1858")||
	                	      code.equalsIgnoreCase("C1859")||
	                	      code.equalsIgnoreCase("C1897")||
	                	      code.equalsIgnoreCase("C1898")||
	                	      code.equalsIgnoreCase("C1865")||
	                	      code.equalsIgnoreCase("C1889")) 
	                		 launchComplianceInfoScreen();
	                	 	else if (code.equalsIgnoreCase("C1948")) 
	                		 launchIIndLevelComplianceInfoScreen();
	                	 	else if (code.equalsIgnoreCase("C1774")||
	                				 code.equalsIgnoreCase("C2368")||
	                				 code.equalsIgnoreCase("C2389")||
		                	         code.equalsIgnoreCase("C2039")) 
	                		 launchReceiverInfoScreen(REC_BANK);
	                	 	else if (code.equalsIgnoreCase("C2369")) 
	                		 launchReceiverInfoScreen(REC_INFO);
	                	 	else if (code.equalsIgnoreCase("C1771")) 
	                		 launchPromoScreen();
	                	 else if (code.equalsIgnoreCase("")||
	              	 	         code.equalsIgnoreCase("")||
	              	 	         code.equalsIgnoreCase("")||
	              	 	         code.equalsIgnoreCase("") ||
	              	 	         code.equalsIgnoreCase("") ||
	             	 	         code.equalsIgnoreCase("") ||
	             	 	         code.equalsIgnoreCase("") ||
	             	 	         code.equalsIgnoreCase("") ||
	             	 	         code.equalsIgnoreCase("") ||
	             	 	         code.equalsIgnoreCase("") ||
	             	 	      code.equalsIgnoreCase(""))
	                	 	  
	              	 		 launchEDISendersCoplianceInfoScreen();
             	 		else if (code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")||
           	 					 code.equalsIgnoreCase("")) 
           	 		 launchEDIReceiversCoplianceInfoScreen();
	           }
	              });
	       // When the counter equals error_count_value, it is reset to 0 and a Report button is
	       // added that takes a screenshot of this activity.
	       if(ApplicationConstants.error_count == ApplicationConstants.error_count_value)
	      {
	      		ApplicationConstants.error_count = 0;
	    		currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
	    				        public void onClick(DialogInterface dialog,
	    				        		int id) {
	    				        	Utils.takeScreenshot(ReceiversCardRBankInformationActivity.this);
	    				        }
	    				    });
	      }
	       // create() is called only after all buttons are set, so a Report button added above
	       // appears in this dialog.
	       paymentRetryAlertDialog = currentLocationDialog.create();
	       paymentRetryAlertDialog.show();
	 }
	 private void launchPromoScreen()
	 {
	 	 // The current promotion code from the service options' payment details is passed on so
	 	 // the promo screen can show it.
	 	 PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
	 	Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
	    promoIntent.putExtra("PROMO_CODE", pd.getPromotionCode());
	    startActivity(promoIntent);
	 }
	 private void launchComplianceInfoScreen()
	  {
		  // Unlike the edit-mode launchers, this screen is not finished, so back returns here.
		  Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
		  startActivity(identifyQuestionIntent);
	  }
	    private void launchIIndLevelComplianceInfoScreen()
	  {
		  Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
		  startActivity(identifyQuestionIntent);
	  }
	/**
	 * Opens receiver editing for the current transaction; flag selects REC_INFO or REC_BANK
	 * through the INFO_FLAG extra.
	 */
	private void launchReceiverInfoScreen(int flag)
	{
		Intent intent;
		intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		// CLEAR_TOP brings an existing receiver screen forward and drops the activities above it;
		// finish then closes this one as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	private void launchSendMoneyPaymentInfoScreen()
	{
		// Opens payment information in edit-transaction mode, clearing the activities above it and
		// finishing this screen.
		Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	private void launchSendMoneyPaymentInfoScreenInEditMode(){
		Intent intent;
		// CREDITCARD and DEBITCARD go to card editing. Any other type opens the bank
		// editor.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		intent = new Intent(this, AddEditCardInfoActivity.class);
		else
		intent = new Intent(this, AddEditBankInfoActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	private void launchSendMoneyTransactionDetailsInEditMode()
  	{
		Class<?> targetActivity;
	
		// A set biller marks a bill-pay transaction, so the bill-pay details screen is opened
		// instead of the send-money one.
		if (TransactionFlow.biller != null)
			targetActivity = 	com.wu.activities.billpay.BillPayTxnDetails.class;
		else
			targetActivity = 	SendMoneyTxnDetails.class;

		Intent intent = new Intent(this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
  	}
	/**
	 * Starts the EDI interstitial screen without finishing, so this screen stays on the back
	 * stack.
	 */
	private void launchEDISendersCoplianceInfoScreen(){
		Intent ediComplianceSenderInfoscreen = new Intent(this, EDIinterstitialScreenActivity.class);
		startActivity(ediComplianceSenderInfoscreen);
	}
	private void launchEDIReceiversCoplianceInfoScreen(){
		// The receiver screen is started with no extras, unlike launchReceiverInfoScreen, which
		// sets edit mode and INFO_FLAG.
		Intent ediComplianceReceiverInfoscreen = new Intent(this, AddEditReceiverActivity.class);
		startActivity(ediComplianceReceiverInfoscreen);
	}

	/**
	 * No view registers this activity as its listener; the body is intentionally empty.
	 */
	@Override
	public void onClick(View v) {		
	}

	/**
	 * No radio group is wired to this activity in the code here; the body is empty.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {		
	}

	/**
	 * Inflates the custom toast_layout so the message gets its own styling, then centres it on
	 * screen.
	 */
	void displayToast(String message){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// Only the exact type CREDITCARD (case-insensitive) reports EnterCVVCode; every other
		// type, DEBITCARD included, reports BankInfo.
		return TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") ? ApplicationState.state("EnterCVVCode") : ApplicationState.state("BankInfo");
	}

	@Override
	protected void localize()
	{
		// The card texts are applied only for the CREDITCARD type; any other type gets the bank
		// labels.
		if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")){
			internalizeTextView(R.id.header_title, "SendMoney_EnterSecurityCode");
			internalizeHintEditText(R.id.credit_card_cvv_field, "SendMoney_EnterSecurityCode_CardCVV");
			internalizeButton(R.id.edit_card_information, "SendMoney_editCard");
			// Runs after the send-money keys, so in bill pay these keys overwrite the same three
			// views.
			if(Utils.isBillPay()) {
				internalizeTextView(R.id.header_title, "BillPay_EnterSecurityCode");
				internalizeHintEditText(R.id.credit_card_cvv_field, "BillPay_EnterSecurityCode_CardCVV");
				internalizeButton(R.id.edit_card_information, "BillPay_EnterSecurityCode_editCardInfo");
			}
		}
		else{
			internalizeTextView(R.id.header_title, "SendMoney_PaymentInformation");
			internalizeTextView(R.id.payment_bank_view_institution_name_label, "profile_payment_bank_info_financialInstitution");
			internalizeTextView(R.id.payment_bank_view_account_type_label, "profile_payment_bank_info_accontType");
			internalizeTextView(R.id.payment_bank_view_account_number_label, "profile_payment_bank_info_accountNumber");
			internalizeTextView(R.id.payment_bank_view_routing_number_label, "profile_payment_bank_info_routingNumber");
			internalizeTextView(R.id.payment_view_address_1_label,"profile_Addbank_bankAddress");
			internalizeTextView(R.id.payment_view_address_2_label,"profile_payment_bank_info_address2");
			internalizeTextView(R.id.payment_view_city_label,"profile_payment_bank_info_city");
			internalizeTextView(R.id.payment_view_state_label,"profile_payment_bank_info_state");
			internalizeTextView(R.id.payment_view_zip_code_label,"profile_payment_bank_info_zipcode");
			internalizeTextView(R.id.payment_view_country_label,"profile_payment_bank_info_country");
			internalizeButton(R.id.edit_bank_information, "profile_payment_bank_info_editBankInfo");
			if(Utils.isBillPay())
				internalizeTextView(R.id.header_title, "BillPay_PaymentInformation");
		}
		// The header back and next labels are set for every payment type.
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
	}
	/**
	 * Returns true only if all seven ApplicationConstants EDI flags are still true after
	 * verifyEdivalidation; a single failed field returns false.
	 */
	private boolean ediValidated(){
		boolean returnValue=true;
			// Resets every flag to true first, so a flag from an earlier run cannot leak into this
			// result.
			makeAllEDIflagsTrue();	
		verifyEdivalidation();
		if (ApplicationConstants.isEdiValidFName && ApplicationConstants.isEdiValidLName && ApplicationConstants.isEdiValidMName && ApplicationConstants.isEdiValidAddress 
				&& ApplicationConstants.isEdiValidCity && ApplicationConstants.isEdiValidPhone && ApplicationConstants.isEdiValidPrimaryPhone){
				returnValue =true;
		}
		else{
			returnValue= false;
		}
		return returnValue;
	}
	public void makeAllEDIflagsTrue(){
		ApplicationConstants.isEdiValidFName = true;
		ApplicationConstants.isEdiValidLName = true;
		ApplicationConstants.isEdiValidMName = true;
		ApplicationConstants.isEdiValidAddress = true;
		ApplicationConstants.isEdiValidCity = true;
		ApplicationConstants.isEdiValidPhone = true;
		ApplicationConstants.isEdiValidPrimaryPhone = true;
	}

	/**
	 * Returns true when data is empty or matches the whole pattern, and false on a mismatch or a
	 * bad pattern. With "[A-Za-z]+", "Ann" is true, "Ann2" is false, and "" is true.
	 */
	public boolean ediValidatedata(String data, String pattern) {
		final Pattern p;
		boolean val = true;


		try{
			if(!Utils.isEmpty(data)){
				// The pattern is compiled on each call; an invalid pattern throws, which the catch
				// turns into false.
				p = Pattern.compile(pattern);
				if (p.matcher(data).matches())
				{
					val= true;
				}
				else
				{
					val = false;
				}
			}
			else
			{
				val = true;
			}

		}catch(Exception e){
			// Any exception, including a pattern syntax error, is logged and counted as a failed
			// check.
			Log.e("", "Regex validation error :"+e.toString());
			val = false;
		}
		return val;
	}
	/**
	 * Checks each profile field with its registration regex and stores one flag per field. Empty
	 * fields pass, because ediValidatedata treats empty data as valid.
	 */
	public void verifyEdivalidation()
	{

		if(ediValidatedata(UserInfo.getInstance().getFirstName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_firstname")))
		{
			ApplicationConstants.isEdiValidFName= true;
		}
		else{
			ApplicationConstants.isEdiValidFName = false;
		}
		if(ediValidatedata(UserInfo.getInstance().getLastName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_lastname")))
		{
			ApplicationConstants.isEdiValidLName= true;
		}
		else{
			ApplicationConstants.isEdiValidLName = false;
		}
		if(ediValidatedata(UserInfo.getInstance().getMiddleName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_middlename")))
		{
			ApplicationConstants.isEdiValidMName= true;
		}
		else{
			ApplicationConstants.isEdiValidMName = false;
		}
		// An address line equal, case-insensitively, to the US state name for the profile's state
		// code, or to the city, fails without running the regex. For example, an address line of
		// "Dallas" with city "Dallas" sets the flag to false.
		if(!UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(WUDatabaseResolver.getInstance(this).getStateName("US",UserInfo.getInstance().getAddress().getState())) &&
				!UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(UserInfo.getInstance().getAddress().getCity()))
		{
			if(ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_add1")))
			{
				ApplicationConstants.isEdiValidAddress= true;
			}
			else{
				ApplicationConstants.isEdiValidAddress = false;
			}
		}
		else
		{
			ApplicationConstants.isEdiValidAddress = false;
		}

		if(ediValidatedata(UserInfo.getInstance().getAddress().getCity(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_city")))
		{
			ApplicationConstants.isEdiValidCity= true;
		}
		else{
			ApplicationConstants.isEdiValidCity = false;
		}
		// Phone one is checked against the contact-phone regex and sets the primary flag; phone
		// two below uses the mobile regex and sets isEdiValidPhone.
		if(ediValidatedata(UserInfo.getInstance().getPhoneOne().getNumberPhone(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_contactph")))
		{
			ApplicationConstants.isEdiValidPrimaryPhone= true;
		}
		else{
			ApplicationConstants.isEdiValidPrimaryPhone = false;
		}

		if(ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_mobileph")))
		{
			ApplicationConstants.isEdiValidPhone= true;
		}
		else{
			ApplicationConstants.isEdiValidPhone = false;
		}
	}
	/**
	 * Each single-field variant sets only its own flag and also returns the result, so one field
	 * can be re-checked without touching the others.
	 */
	public boolean ediValidateFNames()
	{
		boolean val = true;
		if(ediValidatedata(UserInfo.getInstance().getFirstName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_firstname")))
		{
			ApplicationConstants.isEdiValidFName= true;
		}
		else{
			ApplicationConstants.isEdiValidFName = false;
			val = false;
		}
		return val;
	}
	public boolean ediValidateMNames()
	{
		boolean val =true;
		if(ediValidatedata(UserInfo.getInstance().getMiddleName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_middlename")))
		{
			ApplicationConstants.isEdiValidMName= true;
		}
		else{
			ApplicationConstants.isEdiValidMName = false;

			val = false;
		}
		return val;
	}
	public boolean ediValidateLNames()
	{
		boolean val = true;
		if(ediValidatedata(UserInfo.getInstance().getLastName(),fieldValidatorHelper.getRegex("RegistrationAccountSetup_lastname")))
		{
			ApplicationConstants.isEdiValidLName= true;
		}
		else{
			ApplicationConstants.isEdiValidLName = false;
			val = false;
		}
		return val;
	}
	/**
	 * Unlike verifyEdivalidation, only the state-name comparison is made here, so an address line
	 * equal to the city still goes through the regex.
	 */
	public boolean ediValidateAddress()
	{
		boolean val = false;
		if(UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(WUDatabaseResolver.getInstance(this).getStateName("US",UserInfo.getInstance().getAddress().getState())))
		{	
			ApplicationConstants.isEdiValidAddress = false;
			val = false;}
		else{
			if(ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_add1")))
			{
				ApplicationConstants.isEdiValidAddress= true;
				val = true;
			}
			else{
				ApplicationConstants.isEdiValidAddress = false;
				val = false;		
			}}		
		return val;
	}
	public boolean ediValidateCity()
	{
		boolean val = true;
		if(ediValidatedata(UserInfo.getInstance().getAddress().getCity(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_city")))
		{
			ApplicationConstants.isEdiValidCity= true;
		}
		else{
			ApplicationConstants.isEdiValidCity = false;
			val = false;
		}		
		return val;
	}
	/**
	 * Checks only phone two with the mobile regex and sets isEdiValidPhone.
	 */
	public boolean ediValidatePhonenumber()
	{
		boolean val = true;
		if(ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(),fieldValidatorHelper.getRegex("RegistrationBillingInfo_mobileph")))
		{
			ApplicationConstants.isEdiValidPhone= true;
		}
		else{
			ApplicationConstants.isEdiValidPhone = false;
			val = false;
		}
		return val;}
	/**
	 * Opens the EDI interstitial screen without finishing, so back returns to this screen with its
	 * CVV entry intact.
	 */
	public void goToEDIdetailsScreen()
	{
		Intent mainMenuIntent = new Intent(this, EDIinterstitialScreenActivity.class);
		startActivity(mainMenuIntent);
	}
	
}
