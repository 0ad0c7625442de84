/*
 * Runs the screen where the user enters a four-digit code sent by the chosen delivery method
 * (email, SMS, voice call or soft descriptor), and where they can request a resend, pick another
 * method or cancel the transaction. The int selectedOption holds a layout id for that method: it
 * comes from the launching Intent, or from getKYCOption when Done is pressed with no option, and
 * it steers localize, showScreen, the Done request and getCurrentApplicationState. Each server
 * call is wrapped in a BusinessLogicTask built with one of the private Callback subclasses. Those
 * callbacks write shared static state in TransactionFlow, UserInfo and ApplicationConstants and
 * then start the next activity. Done leads through validateCustomeVerification to
 * VerificationStatusTask, Resend through initiateVerification to VerificationStatus, Choose Method
 * to CustomerMainCallBack, and Cancel to MainCallBack.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.DalnorexErrorsActivity;
import com.wu.WebViewActivity;
import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.activities.sendmoney.SecurityCheckActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.WuProduct;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.json.response.EmailDelivery;
import com.wu.service.json.response.SMSDelivery;
import com.wu.service.json.response.VoiceDelivery;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.kyc.PinBaseVerification;
import com.wu.service.model.kyc.SoftDescriptor;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KYCVerificationCode extends BaseActivity implements View.OnClickListener{

	/**
	 * Activity reference kept in a field so anonymous listeners, where this is the listener, can
	 * still pass a Context to Utils.takeScreenshot and WUDatabaseResolver.
	 */
	final Context context = this;
	TextView emailText;
	TextView codeText;
	EditText verifyCode;
	Button resendBtn;
	Button selectMethodBtn;
	TextView bottom_text;
	Button doneBtn;
	TextView pid_text;
	TextView pid_text_1;
	TextView code_text;
	TextView mtcn_text;
	TextView bottom_text_2;
	Button cancelTransactionBtn;
	LinearLayout contact_txt_layout;
	
	
	/**
	 * Layout view id naming the chosen delivery method: email_me_layout, text_me_layout,
	 * call_me_layout or soft_desc_layout. -1 means the Intent carried no extras; getKYCOption
	 * tries to fill it when Done is pressed.
	 */
	int selectedOption=-1;
	
	/**
	 * Request body sent by the Done button. For the pin-based options its pbv is replaced on every
	 * tap. For the soft-descriptor option the whole object is replaced, so no earlier pbv goes
	 * with it.
	 */
	KYCDetails kyc =new KYCDetails();
	/**
	 * Separate request body used only by the resend listeners set up in showScreen, so resending
	 * never changes what Done sends.
	 */
	KYCDetails kyc_details =new KYCDetails();
	/**
	 * Delivery data shared by the resend listeners. showScreen installs one resend listener per
	 * screen, and that listener overwrites only its own channel field on each tap. The Done
	 * handler declares its own local method instead of using this field.
	 */
	DeliveryMethodJson method =new DeliveryMethodJson();
	/**
	 * Result code handed to setResult in launchEnterCVVScreen just before finish, so it reaches
	 * whichever activity is waiting for this one's result.
	 */
	private static final int RETRY_ACTIVITY = 1002;
	private AlertDialog alertDialog;
	private AlertDialog informationDialog;
	 TextView headingTxt;
	/**
	 * Read by MessageTask to choose between TransactionCompleteActivity (true) and
	 * TransactionCancelActivity (false).
	 */
	boolean transaction_complete;
	TextView contact_us;
	/**
	 * Filled from WUDatabaseResolver under the key "CONTACT_US" in the soft-descriptor branch of
	 * showScreen, then passed as the "url" extra to WebViewActivity.
	 */
	private String contact_us_url;

	/**
	 * Needed to satisfy View.OnClickListener. Every button gets its own anonymous listener in
	 * onCreate or showScreen, so this body stays empty.
	 */
	@Override
	public void onClick(View v) {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_verification_code);
		
		// If extras exist but have no "SelectedOption", Bundle.getInt returns 0 rather than -1.
		// selectedOption then matches no option, and getKYCOption is not called on Done.
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			selectedOption = (int) extra.getInt("SelectedOption");
		} 
		// localize must run after selectedOption is read, because its branches depend on it.
		// showScreen runs last because it needs resendBtn, selectMethodBtn and bottom_text, which
		// are found in between.
		localize();
		Button	back_btn = (Button) findViewById(R.id.header_back);
		// 0 is the value of View.VISIBLE.
		back_btn.setVisibility(0);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		doneBtn = (Button) findViewById(R.id.header_right);
		doneBtn.setVisibility(0);
		// Done starts disabled. The TextWatcher below enables it only while exactly four
		// characters are in the field.
		doneBtn.setEnabled(false);
		doneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// This local shadows the method field, so delivery data built here never touches
				// the object the resend listeners use.
				DeliveryMethodJson method= new DeliveryMethodJson();
				
				// When no option was given, derive one from the stored KYC details. If nothing
				// matches, selectedOption stays -1, none of the branches below runs, and kyc is
				// sent unchanged.
				if(selectedOption == -1)
				{
					getKYCOption();
				}
				if(selectedOption==R.id.email_me_layout)
				{
					kyc.setPbv(new PinBaseVerification());
					method.email_delivery = new EmailDelivery();
					// Availability and the optional digest come from the stored KYC details, while
					// the address comes from UserInfo. The digest is trimmed only when it is
					// non-null.
					method.email_delivery.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getAvailable());
					method.email_delivery.setEmail(UserInfo.getInstance().getEmail());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest()!=null)
					{
						method.email_delivery.setEmailDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest().trim());
					}
					kyc.getPbv().setDelivery_methods(method);
					kyc.getPbv().setPin(verifyCode.getText().toString().trim());
				}
				else if(selectedOption==R.id.text_me_layout)
				{
					kyc.setPbv(new PinBaseVerification());
					SMSDelivery sd = new SMSDelivery();
					// Only the first entry of the stored sms_delivery list is copied. If that list
					// is null or empty, the exception is caught and sd is sent with only the
					// fields set before the failure.
					try
					{
					sd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getAvailable());
					sd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneNumber());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest()!=null)
					{
						sd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest().trim());
					}
					}
					catch(Exception e)
					{
						
					}
					// A new list on each tap keeps repeated presses of Done from adding extra SMS
					// entries.
					method.sms_delivery = new ArrayList<SMSDelivery>();
					method.sms_delivery.add(sd);
					
					kyc.getPbv().setDelivery_methods(method);
					kyc.getPbv().setPin(verifyCode.getText().toString().trim());
				}
				else if(selectedOption==R.id.call_me_layout)
				{
					kyc.setPbv(new PinBaseVerification());
					VoiceDelivery sd = new VoiceDelivery();
					// Same pattern as the SMS branch: only the first stored voice entry is copied,
					// and any read failure is caught, leaving sd partly filled.
					try
					{
					sd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getAvailable());
					sd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneNumber());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest()!=null)
					{
						sd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest().trim());
					}
					}
					catch(Exception e)
					{
						
					}
					method.voice_delivery = new ArrayList<VoiceDelivery>();
					method.voice_delivery.add(sd);
					
					kyc.getPbv().setDelivery_methods(method);
					kyc.getPbv().setPin(verifyCode.getText().toString().trim());
				}
				else if(selectedOption==R.id.soft_desc_layout)
				{
					// The soft-descriptor request replaces kyc entirely. It marks availability
					// with the string "true" and sends the typed code untrimmed as the only
					// element of the pin list.
					kyc = new KYCDetails();
					kyc.setSoft_desc(new SoftDescriptor());
					kyc.getSoft_desc().setAvailable("true");
					kyc.getSoft_desc().setPin(new ArrayList<String>());
					kyc.getSoft_desc().getPin().add(verifyCode.getText().toString());
				}
					
					// Sent for every option. The reply is handled by VerificationStatusTask.
					validateCustomeVerification(kyc);
				
			}
		});
		bottom_text = (TextView)findViewById(R.id.bottom_text);

		resendBtn = (Button)findViewById(R.id.resend_code_btn);
		selectMethodBtn = (Button)findViewById(R.id.select_method_btn);

		
		selectMethodBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The static flag is set before the options are fetched.
				// VerificationStatusTask.onSuccess clears it again once a code is accepted.
				ApplicationConstants.isKYCSelectMethod = true;
				// The outcome goes to CustomerMainCallBack, which either ends the transaction or
				// reopens KYCMainActivity with the current option.
				getCustomerVerificationOptions();
				
			}
		});

		verifyCode = (EditText)findViewById(R.id.verify_code_input);
	    verifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
	       
		// A numeric keypad, with each entered digit masked as it is typed.
		verifyCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		verifyCode.addTextChangedListener(new TextWatcher() {
			 
			        @Override
			        public void afterTextChanged(Editable s) {
			        	
			        	
			        }
			 
			        @Override
			        public void beforeTextChanged(CharSequence s, int start,
			              int count, int after) {
			        	
			        }
			 
			        @Override
			        public void onTextChanged(CharSequence s,
			        int start, int before, int count) {
			      
			        
			              // Only the length is checked. For example, "123" leaves Done disabled,
			              // "1234" enables it, and a fifth digit disables it again.
			              if(verifyCode.getText().length()==4){
			                   doneBtn.setEnabled(true);
			              }else{
			            	  doneBtn.setEnabled(false);
			              }
			        	
			          
			           
			        }
			       });
		
		
		
		// With -1 or 0, showScreen falls into its default case and leaves the layout's default
		// text and buttons in place.
		showScreen(selectedOption);

	}
	/**
	 * Order of preference: pbv first, then soft_desc. Inside pbv the else-if chain stops at the
	 * first non-null channel. A non-null but empty SMS list therefore selects nothing and does not
	 * fall through to email or voice. Email is chosen whenever its object is non-null, with no
	 * emptiness check. Voice needs a non-empty list. Example: sms_delivery null, email_delivery
	 * present → email_me_layout.
	 */
	void getKYCOption()
	{
		
		
		if(KYCUtils.getInstance().getKycDetails().getPbv()!=null)
		{
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery!=null)
			{
				if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.size()>0)
				{
					selectedOption= R.id.text_me_layout;
				
				}
			}
			else if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery!=null)
			{
				selectedOption=R.id.email_me_layout;
				
			}
			else if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery!=null)
			{
				if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size()>0)
				{
					selectedOption=R.id.call_me_layout;
					
				}
			}
		}
		else if(KYCUtils.getInstance().getKycDetails().getSoft_desc()!=null)
		{
			selectedOption=R.id.soft_desc_layout;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	       // the hardware back key is ignored on this screen
	       return true;
	    }

	    // Every key other than back gets the base activity's handling.
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The service call returns nothing here, so CustomerMainCallBack learns only whether it
	 * succeeded or failed.
	 */
	private void getCustomerVerificationOptions()
	{
		new BusinessLogicTask<Void>(KYCVerificationCode.this, new CustomerMainCallBack(this))
		  {
		      @Override
		      protected Void execute(RequestService service) throws Throwable
		      {
		          service.getCustomerVerificationOptions();
		          return null;
				  }
		  }.execute();
	
	}
	/**
	 * The parameter is a KYCDetails despite its name. The anonymous task captures it, so it must
	 * stay effectively final.
	 */
	private void validateCustomeVerification(KYCDetails method)
	{
		
		new BusinessLogicTask<Void>(KYCVerificationCode.this, new VerificationStatusTask(this))
		  {
		      @Override
		      protected Void execute(RequestService service) throws Throwable
		      {
		          service.validateCustomerVerification(method);
		          return null;
				  }
		  }.execute();
	
	}
	/**
	 * The message is the localized text for the reply's code followed by the code in parentheses.
	 * The dialog can't be dismissed without pressing OK, and OK re-fetches the verification
	 * options. Callers run Utils.counterror first. When ApplicationConstants.error_count has
	 * reached error_count_value, the count is reset to 0 and a Report button that takes a
	 * screenshot is added.
	 */
	private void showErrorDialog(ErrorReply errorReply) {
		 
		
		final Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")").setCancelable(false).setPositiveButton(getResString("ok"), 
 			    new DialogInterface.OnClickListener() {
 			        public void onClick(final DialogInterface dialog, final int id) {
 			        	dialog.cancel();
 			        	getCustomerVerificationOptions();
 			        }
 			    });
 			    if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
 					ApplicationConstants.error_count = 0;
 					 currentLocationDialog.setNeutralButton(getResString("Report"),
 							    	new DialogInterface.OnClickListener() {
 							    public void onClick(final DialogInterface dialog, final int id) {
 							    	Utils.takeScreenshot(context);
 							    	
 							    }
 							});
 				}
 			
 			    alertDialog = currentLocationDialog.create();
 			    alertDialog.show();
   }
	/**
	 * Used for the C1968 reply. In both OK paths KYC is marked as no longer required. If there is
	 * no on-hold transaction and no pending messages, the user goes back to card or bank entry.
	 * Otherwise the selected product is rebuilt from the stored delivery services, the message
	 * count is reset and SendMoneyTxnDetails opens.
	 */
	private void showDalnorexErrorDialog(ErrorReply errorReply) {
		 
		
		final Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")").setCancelable(false).setPositiveButton(getResString("ok"), 
 			    new DialogInterface.OnClickListener() {
 			        public void onClick(final DialogInterface dialog, final int id) {
 			        	dialog.cancel();
 			        	
 			        	
 			        	if(!ApplicationConstants.hasOnHoldTransaction && UserInfo.getInstance().getNoOfMessages() == 0)
 					     {
 						
 					        TransactionFlow.setKycRequired(false);
 					        launchEnterCVVScreen();
 							
 							
 					     }
 			        	else
 						{
 					     TransactionFlow.setKycRequired(false);
 					   
 					    // Delivery services are looked up by the destination country and currency
 					    // of the current payment details.
 					    Map<String, String> DeliveryServices=  WUDatabaseResolver.getInstance(context).getDeliveryServices(TransactionFlow.getServiceOptions().getPaymentDetails().getCountryIsoCodeDes(), TransactionFlow.getServiceOptions().getPaymentDetails().getCurrencyIsoCodeDes());
							 Set<String> keyset = DeliveryServices.keySet();
							 for(String key : keyset )
							 {
								 // Keys are compared case-insensitively with the service option's
								 // WU code. If no key matches, the selected product is left as it
								 // was.
								 if(key.equalsIgnoreCase(TransactionFlow.getServiceOptions().getWuCode()))
								 {
									 TransactionFlow.setSelectedWuProduct(new WuProduct(key, DeliveryServices.get( key ), "", ""));
									 break;
								 }
								 
							 }
							
 					     UserInfo.getInstance().setNoOfMessages(0);
 					    FooterLayout.showNotificationBadge();
 						Intent i = new Intent(KYCVerificationCode.this, SendMoneyTxnDetails.class);
 						startActivity(i);
 						
 						}
			       
 			       }
 			    }
 			    );
 		
 			    alertDialog = currentLocationDialog.create();
 			    alertDialog.show();
  }
	
	 /**
	  * A transaction type of "DEBITCARD" (in any case) is rewritten to "CreditCard" before the
	  * card/bank screen opens. CLEAR_TOP removes activities above an existing instance of that
	  * screen. setResult comes before finish so the result code is delivered.
	  */
	 private void launchEnterCVVScreen() {
		 
		 if(TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		 {
			 TransactionFlow.setTransactionType("CreditCard");
		 }
		 Intent paymentActivity = new Intent(this, ReceiversCardRBankInformationActivity.class );
			paymentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(paymentActivity);
			setResult(RETRY_ACTIVITY);
			finish();
	  }
	void displayToast(String toastText)
	{
		// The custom toast layout is inflated with this activity's linearLayout1 as the root for
		// its layout parameters. The toast is centred and keeps the default duration.
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
          (ViewGroup) findViewById(R.id.linearLayout1));

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(toastText);

        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
	}
	/**
	 * Passes sessionId first and number second to getBankAccountsList, while getCreditDebits
	 * passes them the other way round.
	 */
	private void getBankAccounts(String number, String sessionId) {
		new BusinessLogicTask<HashMap<String,ArrayList<BankAccount>>>(KYCVerificationCode.this, new getBankAccountsCallback(this))
		  {
		      @Override
		      protected HashMap<String,ArrayList<BankAccount>> execute(RequestService service) throws Throwable
		      {
		          return service.getBankAccountsList(sessionId, number);
				  }
		  }.execute();
	}
	private void getCreditDebits(String number, String sessionId) {
		new BusinessLogicTask<CreditDebitList>(KYCVerificationCode.this, new CreditDebitsTask(this))
		  {
		      @Override
		      protected CreditDebitList execute(RequestService service) throws Throwable
		      {
		          return service.getCreditDebits(number, sessionId);
				  }
		  }.execute();
	}
	/**
	 * Stores the returned accounts and then opens the card/bank screen. A null result is stored as
	 * an empty map, so later readers see no accounts rather than null.
	 */
	private class getBankAccountsCallback extends Callback<HashMap<String,ArrayList<BankAccount>>>
	{

		public getBankAccountsCallback(BaseActivity context)
		{
			super(context);
		}
		@Override
		public void onSuccess(HashMap<String,ArrayList<BankAccount>> result)
		{
			 
		     try{
		    	  if(result != null)
				  {
			    	  BankAccount.setCurrentAccounts(result);
				  }else{
				   BankAccount.setCurrentAccounts(new HashMap<String,ArrayList<BankAccount>>());
				  }
		     
		     // Any Throwable thrown by storing the accounts or launching the screen is caught in
		     // the block below.
		     launchEnterCVVScreen();

		    } catch (Throwable e) {
		    }
		}
	
		@Override
		protected void onFailure(Throwable t)
		{
			// A ReplyException that has a message is treated as "no accounts": an empty map is
			// stored and the flow still moves on to the card/bank screen. Every other failure gets
			// the base Callback handling.
			if (t instanceof ReplyException && t.getMessage() != null )
			{
		    	  BankAccount.setCurrentAccounts(new HashMap<String,ArrayList<BankAccount>>());
		    	  launchEnterCVVScreen();
			}else{
				super.onFailure(t);
			}
		}
	}
	
	private class CreditDebitsTask extends Callback<CreditDebitList>
	{
		public CreditDebitsTask(BaseActivity context)
		{
			super(context);
		}
	
		@Override
		protected void onFailure(Throwable t)
		{
			super.onFailure(t);
		}
	
		@Override
		public void onSuccess(CreditDebitList result)
		{
		// Only a non-null list clears the KYC requirement and opens the card/bank screen. A null
		// result leaves the user here.
		if (result != null)
		{
			 TransactionFlow.setKycRequired(false);
			 launchEnterCVVScreen();
		}
		}
	}
	
	
	/**
	 * Sets the heading, then adjusts text and wires the resend button for the given option. Only
	 * the soft-descriptor case hides Resend and Choose Method and shows the contact link, card
	 * tips and the cancel button. Any other id leaves the layout defaults.
	 */
	private void showScreen(int pos_ID){
		headingTxt = (TextView) findViewById(R.id.header_title);
		headingTxt.setText(getResString("KYC_EnterVerificationCode"));
		
		
		codeText = (TextView)findViewById(R.id.code_text);
		switch(pos_ID) {
		
		   
		case R.id.email_me_layout :
			emailText = (TextView)findViewById(R.id.email_inst_text);
			emailText.setVisibility(View.VISIBLE);
			// Builds HTML with the user's email in bold between the two localized sentences,
			// joined by a space before and a period plus two spaces after.
			emailText.setText(Html.fromHtml(getResString("kyc_emailme_verification_email_sent_to")+(" ")+("<b>")+UserInfo.getInstance().getEmail()+"</b>"+(".")+"  "+getResString("kyc_emailme_verification_email_check_inbox")));
		    resendBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// A fresh PinBaseVerification on every resend, so no PIN from an earlier
					// request is carried along.
					kyc_details.setPbv(new PinBaseVerification());
					
					EmailDelivery ed = new EmailDelivery();
					
					try
				    {
				     ed.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getAvailable());
				     ed.setEmail(UserInfo.getInstance().getEmail());
				     if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest()!=null)
				     {
				    	 ed.setEmailDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery.getEmailDigest().trim());
				     }
				    }
				    catch(Exception e)
				    {
					
				    }
				    method.email_delivery =ed;
					
					kyc_details.getPbv().setDelivery_methods(method);
					
					
					// The page state is recorded before the request. Its page name comes from
					// getCurrentApplicationState and depends on selectedOption.
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					initiateVerification(kyc_details);
				}
			});
			
			break;
		case R.id.text_me_layout :
			
			codeText.setText(getResString("kyc_verification_code_fromMessage"));
			resendBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					
					kyc_details.setPbv(new PinBaseVerification());
					SMSDelivery sd = new SMSDelivery();
					try
					{
					// Same first-entry copy as the Done handler. A missing or empty stored SMS
					// list is caught and sd goes out partly filled.
					sd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getAvailable());
					sd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneNumber());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest()!=null)
					{
						sd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest().trim());
					}					
				    }
				    catch(Exception e)
					{
						
					}
				    method.sms_delivery = new ArrayList<SMSDelivery>();
					method.sms_delivery.add(sd);
				    kyc_details.getPbv().setDelivery_methods(method);
					
					
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					initiateVerification(kyc_details);
				}
			});

			break;
		case R.id.call_me_layout :
			// The call option replaces the bottom hint, the resend label and the code header, so
			// localize's defaults are overwritten here.
			bottom_text.setText(getResString("kyc_verification_code_overPhoneMsg"));
			resendBtn.setText(getResString("KYC_callAgain"));
			resendBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					
					kyc_details.setPbv(new PinBaseVerification());
					VoiceDelivery sd = new VoiceDelivery();
					try
					{
					sd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getAvailable());
					sd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneNumber());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest()!=null)
					{
						sd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest().trim());
					}					
				    }
				    catch(Exception e)
					{
						
					}
				    method.voice_delivery = new ArrayList<VoiceDelivery>();
					method.voice_delivery.add(sd);
				    kyc_details.getPbv().setDelivery_methods(method);
					
					
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					initiateVerification(kyc_details);
				}
			});
			codeText.setText(getResString("kyc_verification_code_overPhone"));

			break;
		case R.id.soft_desc_layout :
			
			bottom_text.setText(getResString("kyc_verification_code_info"));
			contact_txt_layout=(LinearLayout)findViewById(R.id.contact_txt_layout);
			contact_txt_layout.setVisibility(View.VISIBLE);
			LinearLayout card_infoLayout=(LinearLayout)findViewById(R.id.card_info_layout);
			card_infoLayout.setVisibility(View.VISIBLE);
			// "CREDITCARD" (any case) shows the credit tips. Every other transaction type,
			// including a debit card, shows the ach_info_layout tips.
			if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
			{
				LinearLayout credit_infoLayout=(LinearLayout)findViewById(R.id.credit_info_layout);
				credit_infoLayout.setVisibility(View.VISIBLE);

			}
			else
			{
				LinearLayout ach_infoLayout=(LinearLayout)findViewById(R.id.ach_info_layout);
				ach_infoLayout.setVisibility(View.VISIBLE);

			}
			contact_us=(TextView)findViewById(R.id.contact_us_txt);
			contact_us_url=WUDatabaseResolver.getInstance(this).getUrl("CONTACT_US");
			contact_us.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent contactIntent = new Intent(KYCVerificationCode.this,WebViewActivity.class);
					contactIntent.putExtra("url", contact_us_url);
					contactIntent.putExtra("title", "Contact us");
					startActivity(contactIntent);
					
				}
			});
			resendBtn.setVisibility(View.GONE);
			selectMethodBtn.setVisibility(View.GONE);


			cancelTransactionBtn = (Button)findViewById(R.id.kyc_sdc_cancel_transaction_btn);
			cancelTransactionBtn.setVisibility(View.VISIBLE);
			cancelTransactionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					initDialog();
				}
			});
			break;
		
		    default :
			break;
		}
	}

	/**
	 * No only closes the dialog. Yes cancels the transaction stored in
	 * TransactionFlow.tempTransactionId, with the reply handled by MainCallBack. The dialog can't
	 * be dismissed by tapping outside it.
	 */
	private void initDialog() {

		 final Builder currentLocationDialog = new AlertDialog.Builder(this);
    		currentLocationDialog.setTitle(getResString("KYC_cancelTransactiondialog"));
    		currentLocationDialog.setMessage( getResString("kyc_alert_cancel_transaction_txt"))
    				.setCancelable( false )
        			.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"), new DialogInterface.OnClickListener() {
        			    public void onClick(final DialogInterface dialog, final int id) {
        			    	
        			        dialog.cancel();
        			    }
        			}).setPositiveButton(getResString("KYC_cancelTransactiondialogYes"), new DialogInterface.OnClickListener() {
     			        public void onClick(final DialogInterface dialog, final int id) {
     			        	
     			        	cancelTransaction(TransactionFlow.tempTransactionId);
     			        }
     			    });
    		
    			 informationDialog = currentLocationDialog.create();
    			 informationDialog.show();
		
	}

	/**
	 * Asks the server to send the code again. The reply goes to VerificationStatus, which leaves
	 * the user on this screen unless a decline flag is set.
	 */
	private void initiateVerification(KYCDetails method)
	{
		
		new BusinessLogicTask<Void>(KYCVerificationCode.this, new VerificationStatus(this))
		  {
		      @Override
		      protected Void execute(RequestService service) throws Throwable
		      {
		          service.initiateCustomerVerification(method);
		          return null;
				  }
		  }.execute();
	
	}
	private void cancelTransaction(String transactionid) {
		new BusinessLogicTask<Void>(KYCVerificationCode.this, new MainCallBack(this))
		  {
		      @Override
		      protected Void execute(RequestService service) throws Throwable
		      {
		          service.cancelTransaction(transactionid);
		          return null;
				  }
		  }.execute();

		
	}
	/**
	 * After a successful cancel, clears the message count, opens the cancel confirmation, finishes
	 * this screen and refreshes the footer badge.
	 */
	private class MainCallBack extends Callback<Void>
	{
		
		public MainCallBack(BaseActivity context)
		{
			super( context );
		}
		@Override
		public void onFailure(Throwable t)
		{
			super.onFailure( t );
		}
			
		@Override
		public void onSuccess(Void r)
		{
			UserInfo.getInstance().setNoOfMessages(0);

			 Intent mainmenu = new Intent(KYCVerificationCode.this, TransactionCancelActivity.class);
	  		 startActivity(mainmenu);
	  		finish();
	  		FooterLayout.showNotificationBadge();
		}
	}
	/**
	 * Fetches the customer's message list. MessageTask then routes to the completion or
	 * cancellation screen.
	 */
	private void getCustomerMessages(String pcpNumber, String sessionId) {
		
		new BusinessLogicTask<MessageList>(KYCVerificationCode.this, new MessageTask(this))
		  {
		      @Override
		      protected MessageList execute(RequestService service) throws Throwable
		      {
		          return service.getCustomerMessageList(pcpNumber,sessionId);
		         
				  }
		  }.execute();
		
	}
	private class MessageTask extends Callback<MessageList>
	{
		
		public MessageTask(BaseActivity context)
		{
			super(context);
		}
		@Override
		public void onSuccess(MessageList result)
		{
				// A null list does nothing. Any Throwable thrown while routing is printed and the
				// badge is still refreshed.
				if (result != null)
				{
			try{
					FooterLayout.showNotificationBadge();
					
					if(transaction_complete){
					
						// statusCode "0" is set just before the completion screen opens.
						TransactionFlow.statusCode = "0";	
					
						 Intent intent = new Intent(KYCVerificationCode.this, TransactionCompleteActivity.class );
					     startActivity(intent);
					     finish();
					}
					else{
						Intent mainmenu = new Intent(KYCVerificationCode.this, TransactionCancelActivity.class);
				  		 startActivity(mainmenu);
				  		finish();
					}
			} catch (Throwable e) {
				e.printStackTrace();
				FooterLayout.showNotificationBadge();
			}
				}
			
		}
		@Override
		public void onFailure(Throwable t)
		{
			super.onFailure(t);
			FooterLayout.showNotificationBadge();
			
		}
	}
	
  /**
   * Handles the reply to Choose Method. If either decline flag is set, the transaction ends on the
   * completion screen with statusCode "1000". Otherwise KYCMainActivity opens with the current
   * option, and this activity is not finished.
   */
  private class CustomerMainCallBack extends Callback<Void>
  {
	  public CustomerMainCallBack(BaseActivity context)
	  {
	      super(context);
	  }
	  
	  @Override
	  protected void onSuccess(Void res)
	  {
		  if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey())
	  		{
			  
			  UserInfo.getInstance().setNoOfMessages(0);
				TransactionFlow.statusCode = "1000";	
				
				 
				 Intent intent = new Intent(KYCVerificationCode.this, TransactionCompleteActivity.class );
			     startActivity(intent);
			     finish();
			     FooterLayout.showNotificationBadge();
			}else{
		  Intent intent = new Intent(getContext(), KYCMainActivity.class);
          intent.putExtra("SelectedOption", selectedOption);
          getContext().startActivity(intent);
			}
		  
	  }
  }

/**
 * Handles the reply to a resend request. Success does nothing unless a decline flag is set, so the
 * user stays here to type the new code.
 */
private class VerificationStatus extends Callback<Void>
{
	public VerificationStatus(BaseActivity context)
	{
		super(context);
	}
	@Override
	public void onFailure(Throwable t)
	{
		// The typed code is cleared on every failure, before the reply is inspected.
		verifyCode.setText("");
		if(t instanceof ReplyException)
		{
			// These three codes get the warning dialog, whose OK re-fetches the options. Every
			// other failure gets the base Callback handling.
			if(((ReplyException) t).getError().code.equals("C2609") || ((ReplyException) t).getError().code.equals("C2614") || ((ReplyException) t).getError().code.equals("C5125"))
			{
				Utils.counterror(t);
				showErrorDialog(((ReplyException) t).getError());
			}
			else
			{
				super.onFailure(t);
			}
		}
		else
		{
			super.onFailure(t);
		}
	}
	@Override
	public void onSuccess(Void result)
	{
		if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey())
		{
			UserInfo.getInstance().setNoOfMessages(0);
			TransactionFlow.statusCode = "1000";
			Intent intent = new Intent(KYCVerificationCode.this, TransactionCompleteActivity.class );
			startActivity(intent);
			finish();
			FooterLayout.showNotificationBadge();
		}
	}
}
	
/**
 * Handles the reply to code validation. On success it clears the select-method flag and the
 * message count and sets statusCode to "1000" when a decline flag is set or "0" otherwise. It then
 * opens KYCSDC_Receipt for the soft-descriptor option or TransactionCompleteActivity for the
 * others, and finishes this screen either way.
 */
private class VerificationStatusTask extends Callback<Void>
{
	public VerificationStatusTask(BaseActivity context)
	{
		super(context);
	}
	@Override
	public void onSuccess(Void result)
	{
		ApplicationConstants.isKYCSelectMethod = false;
		UserInfo.getInstance().setNoOfMessages(0);
		
		if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey())
		{
			TransactionFlow.statusCode = "1000";
		}else{
			TransactionFlow.statusCode = "0";
		}
		if(selectedOption==R.id.soft_desc_layout)
		{
			Intent intent = new Intent(KYCVerificationCode.this, KYCSDC_Receipt.class);
			startActivity(intent);
		}
		else
		{
		 Intent intent = new Intent(KYCVerificationCode.this, TransactionCompleteActivity.class );
		 startActivity(intent);
		 
		}
		 finish();
		 FooterLayout.showNotificationBadge();
	}   
	
	@Override
	protected void onFailure(Throwable t)
	{
	
		// Checks run in a fixed order: the exact captcha message first, then the three prefix
		// checks (which apply only when isPinPadAvaliableAndReturnSuccess is true), then error
		// codes, then the base handling.
		if(t instanceof ReplyException)
	    {
			
			// Only an exact match of the message leads to the security check. The callback's
			// context starts SecurityCheckActivity and then finishes.
			if("J3503 CAPTCHA MISMATCH".equals(t.getMessage())){
				displayToast(getResString("alert_captcha_mismatch")); 
                Intent i = new Intent(this.context,SecurityCheckActivity.class);
                context.startActivity(i);
                context.finish();
			}
			else if(isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U2401")){
            	Utils.counterror(t);
				onDalnorexError(55);
			}
			else if(isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U8021")){
            	Utils.counterror(t);
				onDalnorexError(65);
			}
			else if(isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U8208")){
            	Utils.counterror(t);
				onDalnorexError(96);
			}
			else if(((ReplyException) t).getError().code.equals("C2609") || ((ReplyException) t).getError().code.equals("C2614"))
		    {
				Utils.counterror(t);
				showErrorDialog(((ReplyException) t).getError());	
			
	    	}
			else if(((ReplyException) t).getError().code.equals("C1968"))
			{
				verifyCode.setText("");
				Utils.counterror(t);
				showDalnorexErrorDialog(((ReplyException) t).getError());
			}
	   else
	   {
			verifyCode.setText("");
			super.onFailure(t);
	   }
	   }
	    else
	    {
	    	verifyCode.setText("");
			super.onFailure(t);
	    }
	}
	/**
	 * The shared flags are set before the error screen starts. This activity stays open
	 * underneath.
	 */
	private void onDalnorexError(int errorCode) {
    	Intent intent = new Intent(KYCVerificationCode.this, DalnorexErrorsActivity.class );
		ApplicationConstants.isTransaction = false;
		TransactionFlow.accuResult = errorCode;
     	startActivity(intent);
}
	/**
	 * True only when accuResult is non-null and equal to -1, accuAvaliable is exactly the string
	 * "false", and Dalnorex is enabled in the configuration. A null accuResult makes it false.
	 */
	private boolean isPinPadAvaliableAndReturnSuccess(){
		return ((TransactionFlow.accuResult != null &&  -1 == TransactionFlow.accuResult.intValue() &&
				"false".equals(TransactionFlow.accuAvaliable)) && ApplicationConfiguration.isDalnorexEnabled(KYCVerificationCode.this));
	}
}


	
	/**
	 * Applies the default labels first, then per-option overrides. The enter_verify_layout, text
	 * and email branches repeat the defaults and add the input hint. The call branch swaps in
	 * phone wording. The soft-descriptor branch labels its extra views. With -1 or 0, only the
	 * defaults apply and the field gets no hint.
	 */
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title,"KYC_EnterVerificationCode");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "done");
		internalizeButton(R.id.resend_code_btn , "KYC_ResendCode");
		internalizeButton(R.id.select_method_btn , "KYC_chooseMethod");
		internalizeTextView(R.id.bottom_text, "kyc_verification_code_message_info_two");
		internalizeTextView(R.id.code_text, "kyc_verification_code_header_tip");

		if(selectedOption == R.id.enter_verify_layout)
		{
			internalizeTextView(R.id.code_text, "kyc_verification_code_header_tip");
			internalizeHintEditText(R.id.verify_code_input,"KYC_PBVCode");
			internalizeTextView(R.id.bottom_text, "kyc_verification_code_message_info_two");
			internalizeButton(R.id.resend_code_btn , "KYC_ResendCode");
			internalizeButton(R.id.select_method_btn , "KYC_chooseMethod");
		}
		else if(selectedOption == R.id.text_me_layout)
		{
			
			internalizeTextView(R.id.code_text, "kyc_verification_code_header_tip");
			internalizeHintEditText(R.id.verify_code_input,"KYC_PBVCode");
			internalizeTextView(R.id.bottom_text, "kyc_verification_code_message_info_two");
			internalizeButton(R.id.resend_code_btn , "KYC_ResendCode");
			internalizeButton(R.id.select_method_btn , "KYC_chooseMethod");
		}
		else if(selectedOption == R.id.email_me_layout)
		{
			internalizeTextView(R.id.code_text, "kyc_verification_code_header_tip");
			internalizeHintEditText(R.id.verify_code_input,"KYC_PBVCode");
			internalizeTextView(R.id.bottom_text, "kyc_verification_code_message_info_two");
			internalizeButton(R.id.resend_code_btn , "KYC_ResendCode");
			internalizeButton(R.id.select_method_btn , "KYC_chooseMethod");
		}
		else if(selectedOption == R.id.call_me_layout)
		{
			internalizeTextView(R.id.code_text, "kyc_verification_code_overPhone");
			internalizeHintEditText(R.id.verify_code_input,"KYC_PBVCode");
			internalizeTextView(R.id.bottom_text, "kyc_verification_code_message_info_two");
			internalizeButton(R.id.resend_code_btn , "KYC_callAgain");
			internalizeButton(R.id.select_method_btn , "KYC_chooseMethod");
		}
		else if(selectedOption == R.id.soft_desc_layout)
		{
			internalizeTextView(R.id.code_text, "kyc_verification_code_header_tip");
			internalizeHintEditText(R.id.verify_code_input,"KYC_PBVCode");
			internalizeTextView(R.id.bottom_text, "kyc_verification_code_info");

			internalizeTextView(R.id.bottom_text_2, "kyc_verification_code_tracking_number_tip");
			internalizeTextView(R.id.kyc_trouble_txt, "kyc_verification_code_trouble_tip");
			internalizeTextView(R.id.contact_us_txt, "kyc_verification_code_contact_us");
			internalizeButton(R.id.kyc_sdc_cancel_transaction_btn , "KYC_ProvideAddnlInfoCancelTransaction");
			internalizeTextView(R.id.how_to_find_text, "kyc_sdc_tips_header");
			
			internalizeTextView(R.id.kyc_sdc_credit_txt, "kyc_sdc_tips_credit");
			internalizeTextView(R.id.kyc_sdc_debit_txt, "kyc_sdc_tips_debit");
		}

	}

	/**
	 * Maps the option to an analytics page name. provide_info_layout and any id not listed leave
	 * the name null, and that null is passed to ApplicationState.state.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		String pagename=null;
		if(selectedOption == R.id.text_me_layout)
		{
			pagename = "EnterSMSVerificationCode";
		}
		else if(selectedOption == R.id.email_me_layout)
		{
			pagename = "EnterEmailVerificationCode";
		}
		else if(selectedOption == R.id.call_me_layout)
		{
			pagename = "EnterCallVerificationCode";
		}
		else if(selectedOption == R.id.soft_desc_layout)
		{
			pagename = "EnterSoftDescriptorVerificationCode";
		}
		else if(selectedOption == R.id.provide_info_layout)
		{
			pagename = null;
		}
		return ApplicationState.state( pagename );
	}
	
	

}
