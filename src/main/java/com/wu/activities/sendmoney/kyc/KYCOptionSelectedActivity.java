/*
 * Shows one step of a customer verification flow, picking the screen from the "SelectedOption"
 * layout id in the launching intent and then localizing it, titling it and revealing the matching
 * layout. When the user confirms with the header Next button or the call-me dialog, it fills the
 * shared kyc_details with only the chosen delivery method, copying values from the details cached
 * in KYCUtils. It then sends them through a BusinessLogicTask. VerificationStatusTask routes the
 * outcome: a decline flag goes to the transaction-complete screen, success goes to the code-entry
 * or soft-descriptor screen, and certain error codes are counted in ApplicationConstants and shown
 * in a dialog. That dialog's OK button fetches the verification options again and opens
 * KYCMainActivity through CustomerMainCallBack.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.WebViewActivity;
import com.wu.activities.sendmoney.SecurityCheckActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.json.response.DeliveryMethodJson;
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
import java.util.List;

public class KYCOptionSelectedActivity  extends BaseActivity {

	/**
	 * The activity itself, used to build dialogs and, in the failure handler, to start
	 * SecurityCheckActivity and finish this screen.
	 */
	final Context context = this;
	
	/**
	 * Layout resource id chosen on the previous screen. Every switch and if-chain below branches
	 * on it. It keeps its default of 0 when the intent has no extras.
	 */
	int selectedOption;
	TextView headingTxt;
	TextView smsTerms;
	private LinearLayout textMe_layout,mailMe_layout,soft_desc_layout;
	
	Button headerRight_Btn,callmeNowButton,scheduleBtn,completeTransferButton,completeTransferButton1,selectMethodBtn;
	Spinner phone_spinner;
	Button phone_no ;
	/**
	 * Display strings for each voice delivery number, in the same order as the cached
	 * voice_delivery list, so a spinner position indexes both lists.
	 */
	List<String> PhoneArray;
	/**
	 * Index of the voice number to call. The call-me path resets it to the last entry before use,
	 * so with 3 cached numbers it starts at 2 and changes when the user picks from the spinner.
	 */
	int selected_index=1;
	int voice_size=0;
	String countrycode;
	/**
	 * Request body reused by every send from this screen. Each path replaces its
	 * PinBaseVerification or SoftDescriptor before filling it.
	 */
	KYCDetails kyc_details = new KYCDetails();
	/**
	 * Delivery method holder shared across clicks. Each path assigns a new list only for the
	 * method it sends.
	 */
	DeliveryMethodJson method = new  DeliveryMethodJson();
	/**
	 * Most recently created error dialog from showErrorDialog.
	 */
	private AlertDialog alertDialog;
	/**
	 * Terms URL looked up when the text-me layout is shown, then read later by the terms link's
	 * click listener.
	 */
	private String sms_terms_url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_option_selected);
		Button back_btn = (Button) findViewById(R.id.header_back);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Extras may be absent, so selectedOption is read only when a bundle exists.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedOption = extras.getInt("SelectedOption");
		}
		
		// Localization runs first so the soft-descriptor fourth text already holds its localized
		// string when showScreenTitle substitutes into it.
		localize();
		createUI();
	}

	/**
	 * Wires the header Next button to the action for the current option, then sets the title and
	 * shows the matching layout.
	 */
	private void createUI() {
		
		headerRight_Btn = (Button) findViewById(R.id.header_right);
		
		
       headerRight_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (selectedOption) {
				case R.id.text_me_layout:
					
					// A fresh PinBaseVerification means only SMS delivery is sent. Only the first
					// cached SMS entry is copied, and any exception from missing or empty cached
					// data is swallowed, so sd is sent with whatever fields were set before the
					// failure.
					kyc_details.setPbv(new PinBaseVerification());
					SMSDelivery sd = new SMSDelivery();
					try {
						sd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getAvailable());
						sd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneNumber());
						if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest()!=null){
							sd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.get(0).getPhoneDigest().trim());
						}
					} catch (Exception e) {
					}
					method.sms_delivery = new ArrayList<SMSDelivery>();
					method.sms_delivery.add(sd);
					kyc_details.getPbv().setDelivery_methods(method);
					// Records the analytics state for this page before the request starts.
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					initiateVerification(kyc_details);
					break;
				case R.id.call_me_layout:
					
					kyc_details.setPbv(new PinBaseVerification());
					VoiceDelivery vd = new VoiceDelivery();
					
					try {
						// Picks the last cached voice entry, so a list of 2 gives index 1, and
						// copies its availability and number.
						voice_size =KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size() ;
						selected_index = voice_size -1;
						vd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getAvailable());
						vd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneNumber());
						if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest()!=null){
							vd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(0).getPhoneDigest().trim());
						}
					} catch (Exception e) {
					}
						method.voice_delivery = new ArrayList<VoiceDelivery>();
						method.voice_delivery.add(vd);
						
						kyc_details.getPbv().setDelivery_methods(method);
						ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
						initiateVerification(kyc_details);
						break;
				// This option sends no request and only forwards the chosen id to the
				// additional-information screen.
				case R.id.provide_info_layout:
					gotoProvideInfoScreen(selectedOption);
					
					break;
				case R.id.soft_desc_layout:
					
					// The availability flag is set as the string "true", not a boolean.
					kyc_details.setSoft_desc(new SoftDescriptor());
					kyc_details.getSoft_desc().setAvailable("true");
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					initiateVerification(kyc_details);
					break;

				default:
					break;
				}
			}
		});
    	
       showScreenTitle(selectedOption);
       showLayout(selectedOption);
		
	}
	
	/**
	 * Sets the header title for the option. Only the text-me, provide-info and soft-descriptor
	 * options make the Next button visible, which is the button that triggers the createUI
	 * actions. The method ends by revealing the layout.
	 */
	private void showScreenTitle(int pos_ID){
		
		headingTxt = (TextView) findViewById(R.id.header_title);
		switch (pos_ID) {
		case R.id.enter_verify_layout:
			internalizeTextView(R.id.header_title,"KYC_EnterVerificationCode");
			break;
		case R.id.email_me_layout:
			internalizeTextView(R.id.header_title,"KYC_EnterVerificationCode");
			break;
		case R.id.text_me_layout:
			internalizeTextView(R.id.header_title,"KYC_TextMe");
			internalizeButton(R.id.header_right, "next");
			headerRight_Btn.setVisibility(View.VISIBLE);
			break;
		case R.id.call_me_layout:
			internalizeTextView(R.id.header_title,"KYC_CallMe");
			break;
		case R.id.provide_info_layout:
			internalizeTextView(R.id.header_title,"KYC_ProvideAddnlInfo");
			internalizeButton(R.id.header_right, "next");
			headerRight_Btn.setVisibility(View.VISIBLE);
			break;
		case R.id.soft_desc_layout:
			internalizeTextView(R.id.header_title,"KYC_cardBankStatement");
			internalizeButton(R.id.header_right, "next");
			TextView fourth = (TextView) findViewById(R.id.soft_desc_fourth_txt);
			System.out.println("fourth.getText().toString()");
			// Fill the "xx" placeholder in the statement text
			String modified_txt = fourth.getText().toString().replaceAll("xx", "3");
			fourth.setText(modified_txt);
			headerRight_Btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		showLayout(pos_ID);
		
	}
	
	/**
	 * Reveals the container for the option and, for text-me and call-me, fills it from cached user
	 * and KYC data and attaches the listeners that drive the next step.
	 */
	private void showLayout(int layoutPosition){
		
		switch (layoutPosition) {
		case R.id.enter_verify_layout:
			mailMe_layout = (LinearLayout) findViewById(R.id.mailme_layout);
			mailMe_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.email_me_layout:
			mailMe_layout = (LinearLayout) findViewById(R.id.mailme_layout);
			mailMe_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.text_me_layout:
			textMe_layout = (LinearLayout) findViewById(R.id.textme_layout);
			textMe_layout.setVisibility(View.VISIBLE);
			
			smsTerms = (TextView) findViewById(R.id.sms_terms_link);
			smsTerms.setVisibility(View.VISIBLE);
			
			 // The URL comes from the local database by key and is captured here so the click
			 // listener can use it later.
			 sms_terms_url = WUDatabaseResolver.getInstance(this).getUrl("SMS_TERMS_CONDITIONS");
			smsTerms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent termsIntent = new Intent(KYCOptionSelectedActivity.this, WebViewActivity.class);
					termsIntent.putExtra("url", sms_terms_url);
					termsIntent.putExtra("title", getResString("kyc_textme_sms_terms_conditions"));
					startActivity(termsIntent);
				}
			});
			
			
			TextView mobileNumberText = (TextView) findViewById(R.id.first_txt);
			// Replaces the localized tip set earlier in localize with the message followed by the
			// user's second phone number, formatted, and a closing period.
			String mobileNumber = getResString("kyc_textMeMsg") + " " + Utils.formatPhoneNumber(UserInfo.getInstance().getPhoneTwo().getNumberPhone()) +".";
			mobileNumberText.setText(mobileNumber);
			break;
		case R.id.call_me_layout:
			textMe_layout = (LinearLayout) findViewById(R.id.callme_layout);
			textMe_layout.setVisibility(View.VISIBLE);
			TextView view = (TextView) findViewById(R.id.callMe_text);
			phone_no = (Button) findViewById(R.id.phone_input);

			

			// This branch requires at least one cached voice delivery entry. With none,
			// selected_index becomes -1 and the get calls below throw.
			voice_size =KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size() ;
			selected_index = voice_size -1;
			
			// Uses the entry's own country code when present, otherwise the user's contact prefix.
			// Code "1" gives "+1 " followed by the formatted national number.
			if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneNumber().country_code != null){
				countrycode =KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneNumber().country_code;
			}else{
				countrycode = UserInfo.getInstance().getContact_phone_country_prefix();
			}
			phone_no.setText("+"+countrycode +  " "  + Utils.formatPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneNumber().national_number));
			phone_spinner = (Spinner) findViewById(R.id.spinner);
			// The visible phone button only opens the hidden spinner's dropdown, so selection
			// happens through the spinner listener.
			phone_no.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					phone_spinner.performClick();
				}
			});
			
			// Builds one label per voice entry using the same country-code fallback, keeping list
			// order so spinner positions match cached indexes.
			PhoneArray = new ArrayList<String>();
			for(int i=0;i<voice_size;i++){
				if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(i).getPhoneNumber().country_code != null){
					countrycode =KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(i).getPhoneNumber().country_code;
				}else{
					countrycode = UserInfo.getInstance().getContact_phone_country_prefix();
				}
				PhoneArray.add("+" + countrycode +  " " +  Utils.formatPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(i).getPhoneNumber().national_number));
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, PhoneArray);
			dataAdapter.setDropDownViewResource(R.layout.drop_down);
			phone_spinner.setAdapter(dataAdapter);
			phone_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				 @Override
				 public void onItemSelected(AdapterView<?> parent, View view,
						 int position,
				 long id) {

					 // Keeps the index used by the call dialog in step with the spinner and
					 // mirrors the label on the phone button.
					 selected_index = position;
					 phone_no.setText(PhoneArray.get(position));

				 }
				 // This method is required.
				 @Override
				 public void onNothingSelected(AdapterView<?> arg0) {
				 }
				});
			callmeNowButton = (Button) findViewById(R.id.callme_now_btn);
			callmeNowButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Builds the confirmation text from the localized prefix and the currently
					// selected number, then asks the user to confirm before calling.
					StringBuilder alertString = new StringBuilder(100);
					alertString.append(getResString("Kyc_callMeMsg1"));
					alertString.append(" "+PhoneArray.get(selected_index)+".");
							String callNowAlert = alertString.toString();
					showAlert(callNowAlert,layoutPosition);

				}
			});
			break;
		case R.id.provide_info_layout:
			mailMe_layout = (LinearLayout) findViewById(R.id.mailme_layout);
			mailMe_layout.setVisibility(View.VISIBLE);
			TextView provide_txt_1 = (TextView) findViewById(R.id.mail_txt);
			provide_txt_1.setText(getResString("kyc_provide_more_info_stmt"));
			break;
		case R.id.soft_desc_layout:
			soft_desc_layout = (LinearLayout) findViewById(R.id.softdesc_layout);
			soft_desc_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Confirmation dialog for a call request. The neutral Cancel button only dismisses it, and the
	 * "ok" button sends the request for the voice entry at selected_index.
	 */
	private void showAlert(String alertdata,int selectedOption){
		
		AlertDialog.Builder kyc_alert_data = new AlertDialog.Builder(context);
		kyc_alert_data.setMessage(alertdata);
		
		kyc_alert_data.setNeutralButton(getResString("cancel"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// nothing to do on cancel
			}
		});
		kyc_alert_data.setNegativeButton(getResString("ok"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Unlike the header path, availability, number and digest all come from the entry
				// the user selected. Exceptions while copying are swallowed and the request is
				// still sent.
				kyc_details.setPbv(new PinBaseVerification());
				VoiceDelivery vd = new VoiceDelivery();
				
				try {
					vd.setAvailable(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getAvailable());
					vd.setPhoneNumber(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneNumber());
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneDigest()!=null){
						vd.setPhoneDigest(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.get(selected_index).getPhoneDigest().trim());
					}
					} catch (Exception e) {
						}
				method.voice_delivery = new ArrayList<VoiceDelivery>();
				method.voice_delivery.add(vd);
				
				kyc_details.getPbv().setDelivery_methods(method);
				ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
				initiateVerification(kyc_details);
			}
		});
		kyc_alert_data.show();	
	}
	/**
	 * Opens the additional-information screen and forwards the option id it was given.
	 */
	public void gotoProvideInfoScreen(int selectedOption2) {
		Intent intent = new Intent(this, KYCProvideInfo.class);
		intent.putExtra("SelectedOption", selectedOption2);	
		startActivity(intent);
	}

	/**
	 * The parameter shadows the field of the same name and is the full request body.
	 * BusinessLogicTask calls execute with a RequestService and reports the result to
	 * VerificationStatusTask.
	 */
	private void initiateVerification(final KYCDetails method) {
		new BusinessLogicTask<Void>(this, new VerificationStatusTask(this)) {
			@Override
			protected Void execute(final RequestService service) throws Throwable {
				service.initiateCustomerVerification(method);
				return null;
			}
		}.execute();
	}
	
	/* Verification Status for the selected verification option */
	 
			private class VerificationStatusTask extends Callback<Void> {

				public VerificationStatusTask(BaseActivity context) {
					super(context);
				}

				@Override
				public void onSuccess(Void result) {
					// A risk or EDI decline flag overrides normal routing. The status code is set
					// to "1000" before the transaction-complete screen opens.
					if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()){
						TransactionFlow.statusCode = "1000";
						Intent intent = new Intent(KYCOptionSelectedActivity.this, TransactionCompleteActivity.class);
						KYCOptionSelectedActivity.this.startActivity(intent);
					}else{
						
					// The soft-descriptor option continues on KYCSDC and every other option on the
					// code-entry screen. Both receive the option id.
					if(selectedOption == R.id.soft_desc_layout){
						Intent intent = new Intent(KYCOptionSelectedActivity.this, KYCSDC.class);
						intent.putExtra("SelectedOption",  selectedOption);
						KYCOptionSelectedActivity.this.startActivity(intent);
					}else{
						Intent intent = new Intent(KYCOptionSelectedActivity.this, KYCVerificationCode.class);
						intent.putExtra("SelectedOption",  selectedOption);
						KYCOptionSelectedActivity.this.startActivity(intent);
					}
				}
				}
				/**
				 * A captcha mismatch is detected by exact message text and sends the user back to
				 * the security check, closing this screen. Three specific error codes are counted
				 * and shown in a warning dialog. Anything else, including non-ReplyException
				 * failures, goes to the base Callback handling.
				 */
				@Override
				protected void onFailure(Throwable t) {
					
					if(t instanceof ReplyException){
						if("J3503 CAPTCHA MISMATCH".equals(t.getMessage())){
							counterror(t);
							displayToast(getResString("alert_captcha_mismatch"));
							Intent i = new Intent(context, SecurityCheckActivity.class);
							context.startActivity(i);
							context.finish();
						}
						else if(((ReplyException)t).getError().code.equals("C2609") || ((ReplyException)t).getError().code.equals("C2614") || ((ReplyException)t).getError().code.equals("C5125")){
							counterror(t);
							final ErrorReply error= ((ReplyException) t).getError();
							showErrorDialog(error);
						}else{
							super.onFailure(t);
						}
					}
					else{
						super.onFailure(t);
					}
				}
				
			}
			
			/**
			 * Tracks consecutive failures with the same code, comparing case-insensitively. For
			 * example, C2609, C2609, C2614 gives counts 1 and 2, then resets to 1 under C2614. The
			 * caller must pass a ReplyException because of the cast.
			 */
			void counterror(Throwable t){
				
				if(ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException)t).getError().code)){
					ApplicationConstants.error_count++;
				}else{
					ApplicationConstants.error_code = ((ReplyException)t).getError().code;
					ApplicationConstants.error_count = 1;
				}
			}
			
			/**
			 * Shows a centered toast built from the custom toast_layout view instead of the
			 * default toast text.
			 */
			void displayToast(String message){
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_layout,
				                               (ViewGroup) findViewById(R.id.linearLayout1));

				// set a message
				TextView text = (TextView) layout.findViewById(R.id.textView1);
				text.setText(message);
				Toast toast = new Toast(this);
				toast.setView(layout);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
			}
			
			/**
			 * The dialog cannot be cancelled by back or an outside touch, so the user must press
			 * OK, which re-fetches the verification options. The message is the localized error
			 * text followed by the code in parentheses.
			 */
			private void showErrorDialog(ErrorReply errorReply) {
				 AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this)  ;
				currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
				currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")")
				.setCancelable(false)
				.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						getCustomerVerificationOptions();
				
					}
			    });
				
				// Equality, not greater-or-equal, adds the Report button only when the count hits
				// the limit exactly. The count is then reset to 0, so a further run of the same
				// code must climb to the limit again.
				if(ApplicationConstants.error_count == ApplicationConstants.error_count_value){
					ApplicationConstants.error_count  = 0;
				
				// add a button
				currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Report captures a screenshot through the shared utility, using the
						// activity as the context.
						Utils.takeScreenshot(KYCOptionSelectedActivity.this.context);

					}
				});
				
				}

				// create alert dialog
				alertDialog = currentLocationDialog.create();

				// show it
				alertDialog.show();
			}
			/* Customer Verification Status */
			 
		 	private class CustomerMainCallBack extends Callback<Void> {
				/**
				 * Callback for the options re-fetch started from the error dialog. It applies the
				 * same decline check as VerificationStatusTask, otherwise opens the main
				 * verification screen with the current option.
				 */
				public CustomerMainCallBack(BaseActivity context) {
					super(context);
				}
			 	
				@Override
				protected void onSuccess(Void res) {
				    if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()){
				    	TransactionFlow.statusCode = "1000";
						Intent intent = new Intent(KYCOptionSelectedActivity.this, TransactionCompleteActivity.class);
						KYCOptionSelectedActivity.this.startActivity(intent);
				    }else{
				    	Intent intent = new Intent(getContext(), KYCMainActivity.class);
						intent.putExtra("SelectedOption", selectedOption);
						getContext().startActivity(intent);
				    }
			    
				}
				 
				
				
			}

		 	 /**
		 	  * Asks the service for the customer's verification options and routes the result to
		 	  * CustomerMainCallBack.
		 	  */
		 	 private void getCustomerVerificationOptions () {
		 	        new BusinessLogicTask<Void>(this, new CustomerMainCallBack(this)) {
		 	            @Override
		 	            protected Void execute(final RequestService service) throws Throwable {
		 	                service.getCustomerVerificationOptions();
		 	                return null;
		 }
		 	        }.execute();
		 	    }
			
			
			
		@Override
		protected void localize() {
			// Only the text-me, call-me, soft-descriptor and provide-info options get
			// screen-specific strings. Every option, including enter-verify and email-me, gets the
			// back label.
			int currentScreen = selectedOption;
			if (currentScreen == R.id.text_me_layout) {

				
				internalizeButton(R.id.header_right, "next");
				internalizeTextView(R.id.header_title,"KYC_TextMe");
				internalizeTextView(R.id.first_txt,"kyc_textme_identification_tip");
				internalizeTextView(R.id.second_txt,"kyc_textme_note");
				internalizeTextView(R.id.sms_terms_link,"kyc_textme_sms_terms_conditions");

			} else if (currentScreen == R.id.call_me_layout) {

				internalizeTextView(R.id.header_title,"KYC_CallMe");
				internalizeTextView(R.id.callMe_text,"KYC_CallMeInstruction");
				internalizeTextView(R.id.phone_text,"KYC_MyPhoneNumber");
				internalizeButton(R.id.callme_now_btn, "KYC_CallMeNow");
			} else if (currentScreen == R.id.soft_desc_layout) {
				internalizeTextView(R.id.header_title,"KYC_cardBankStatement");
				internalizeButton(R.id.header_right, "next");
				internalizeTextView(R.id.soft_desc_first_txt,"kyc_cardbank_statement_one");
				internalizeTextView(R.id.soft_desc_second_txt,"kyc_cardbank_statement_two");
				internalizeTextView(R.id.soft_desc_third_txt,"kyc_cardbank_statement_three");
				internalizeTextView(R.id.soft_desc_fourth_txt,"kyc_cardbank_statement_four");
				
			}else if (currentScreen == R.id.provide_info_layout) {
				internalizeTextView(R.id.header_title,"kyc_provide_more_info");
				internalizeButton(R.id.header_right, "next");
			}
			
			internalizeButton(R.id.header_back, "back");

		}

		@Override
		public ApplicationState getCurrentApplicationState() {
			// Options without a page name, such as enter-verify or email-me, pass null to
			// ApplicationState.state.
			String pagename = null;
			
			if (selectedOption == R.id.text_me_layout) {
				pagename = "TextMeInfo";
			} else if (selectedOption == R.id.call_me_layout) {
				pagename = "CallMeInfo";
			} 
			else if (selectedOption == R.id.soft_desc_layout) {
				pagename = "CardBankStatement";
			} 
			else if (selectedOption == R.id.provide_info_layout) {
				pagename = "OutOfWalletInfo";
			} 
			
			return ApplicationState.state(pagename);
		}
}
