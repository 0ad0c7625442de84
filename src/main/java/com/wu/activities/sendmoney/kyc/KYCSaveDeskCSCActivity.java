/*
 * Shows the screen for a money transfer that has been put on hold, in one of two modes chosen by
 * the boolean "showView" intent extra. With showView false it shows the header back and cancel
 * buttons, the tracking number and status-specific messages. With showView true it fills a
 * transaction summary from the static TransactionFlow and UserInfo holders, then either hides the
 * disclosure fields or adds consumer bureau contacts, depending on
 * ApplicationConstants.isDoddFrankEnabled. Cancelling runs initDialog, then cancelTransaction,
 * MainCallBack, getCustomerMessages and MessageTask, and ends on TransactionCancelActivity. For
 * D2B transfers a dynamic bank details template view is inserted right after the d2b separator
 * view.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.WebViewActivity;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.consumer.ConsumerBureauReplyJson;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.HtmlSection;
import com.wu.uic.elements.html.Renderer;
import com.wu.uic.elements.html.TextItem;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.Objects;

import org.w3c.dom.Document;

/**
 * Serves as the click listener for btn_one only; the header back and cancel buttons get their own
 * anonymous listeners in initview.
 */
public class KYCSaveDeskCSCActivity  extends BaseActivity implements View.OnClickListener {
	Button bottombtn, backButton, cancelbtn;
	TextView headerTitle;
	/**
	 * Delivery product code read in setDFScreenData. It starts at 0 and is only overwritten when a
	 * product is selected, so with no product the default delivery option text is shown.
	 */
	private int SelectedWuCode=0;
	TextView txt_1, txt_2, txt_3, txt_4,txt_5,txt_6,txt_7, transaction_date;
	TextView mtcn_no, fee, sent_amount, total, received_amount, total_to_receiver;
	TextView sender_country, sender_state, sender_city, sender_address,
	sender, sender_email, sender_phone;
	TextView wuAddressInfo;
	TextView country, exchange_rate;
	TextView reciever, card_number, card_exp_date, acc_no, bank_name,
	payment_method, stagePin, service, transaction_details_title;
	TextView gold_card, promo_code, available_date;
	ImageView card_type;
	/**
	 * Set once in onCreate from the intent extra. True selects the summary layout; false selects
	 * the short message layout and also makes the header back and cancel buttons visible.
	 */
	boolean showView;
	LinearLayout tc_payment_method_layout, pay_at_agent_pin_layout,
	pay_at_agent_sender_layout, transaction_details_layout;
	/**
	 * The PaymentDetails of the selected service option, used to display
	 * the payment details.
	 */
	PaymentDetails pd;
	/**
	 * Holds the most recent cancel confirmation dialog built by initDialog.
	 */
	private AlertDialog informationDialog;
	/**
	 * Price estimate block, hidden in the short message mode.
	 */
	RelativeLayout estimate_Layout;
	// d2b
	View d2b_seperator = null;

	// bankAccount Template
	private DynamicTemplate bankAccountTemplate = null;
	/**
	 * Title view that onRemoveViewForTemplate takes out of the parent layout if it is set; it is
	 * reset to null there.
	 */
	private TextView bankAccountTemplateTitleView = null;
	/**
	 * View built from bankAccountTemplate in onSetViewForTemplate and removed again in
	 * onRemoveViewForTemplate, which depends on it still being attached to a parent.
	 */
	private View bankAccountTemplateView = null;
	
		/**
		 * Only sets the layout and reads the mode flag; all view lookup and filling happens in
		 * initview, so the flag must be read first.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.df_kyc_savedesk_csc);
			
			// No extras at all means short message mode, the same as an extra that is absent or
			// false.
			Bundle extras = getIntent().getExtras();
			if(extras != null) {
				showView = extras.getBoolean("showView");
		   } else {
			   showView = false;
		   }
			// Must run after setContentView, because every findViewById call in initview and the
			// fill methods depends on this layout.
			initview();
			
		}

		   
		   /**
		    * Looks up the views of the layout, wires the header buttons and then fills the screen
		    * for the current mode. In summary mode it calls setDFScreenData and then either
		    * hideDFFields or setConsumerFinanceData. In short mode it hides the summary blocks and
		    * picks its messages by status code.
		    */
		   void initview(){

		       backButton = (Button) findViewById(R.id.header_back);
		       // In summary mode the back button is left with whatever visibility the layout gives
		       // it; only short mode forces it visible.
		       if(!showView) {
		    	   backButton.setVisibility(View.VISIBLE);
		       }
		       
		       // Back just closes this screen; it does not change any TransactionFlow state.
		       backButton.setOnClickListener(new View.OnClickListener() {

		           @Override
		           public void onClick(View v) {
		               finish();
		           }
		       });

		       headerTitle = (TextView) findViewById(R.id.header_title);

		       // The right header button is the cancel action, forced visible only in short mode
		       // like the back button.
		       cancelbtn = (Button) findViewById(R.id.header_right);
		       if(!showView) {
		    	   cancelbtn.setVisibility(View.VISIBLE);
		    	       }
		       // Cancelling always asks for confirmation first; the request itself is only sent
		       // from the dialog's positive button.
		       cancelbtn.setOnClickListener(new View.OnClickListener() {
		           @Override
		           public void onClick(View v) {
		        	   initDialog();
		           }
		       });
		       
		       // Separator view that marks where the D2B template view is inserted and whose
		       // parent is used as the container.
		       d2b_seperator = (View) findViewById(R.id.d2bseperator);
		       //Transaction Details
		        sender = (TextView) findViewById(R.id.receipt_sender_input);
		        sender_address = (TextView) findViewById(R.id.receipt_sender_address_input);
		        sender_city = (TextView) findViewById(R.id.receipt_sender_city_input);
		        sender_country = (TextView) findViewById(R.id.receipt_sender_country_input);
		        sender_phone = (TextView) findViewById(R.id.receipt_sender_phone_input);
		        fee = (TextView) findViewById(R.id.transfer_fee_input);
		        
		        transaction_date = (TextView) findViewById(R.id.transaction_date_input);
		        available_date = (TextView) findViewById(R.id.receivers_available_date_input);
		        received_amount = (TextView) findViewById(R.id.receiver_total_amount_input);
		        total_to_receiver = (TextView) findViewById(R.id.total_receieve_amt_input);
		        

		        // The four message lines and the tracking number line; txt_5 to txt_7 are never
		        // looked up here.
		        txt_1 = (TextView) findViewById(R.id.msg_1);
		        txt_2 = (TextView) findViewById(R.id.msg_2);
		        txt_4 = (TextView) findViewById(R.id.msg_4);
		        txt_3 = (TextView) findViewById(R.id.msg_3);
		        mtcn_no = (TextView) findViewById(R.id.msg_mtcn);
		        
		        bottombtn = (Button) findViewById(R.id.btn_one);
		        // Routes btn_one clicks to onClick below, which acts on the status code.
		        bottombtn.setOnClickListener(this);
		        transaction_details_title = (TextView) findViewById(R.id.transaction_title);

		        transaction_details_layout = (LinearLayout) findViewById(R.id.transaction_details_layout);

		        service = (TextView) findViewById(R.id.service_input);

		        sent_amount = (TextView) findViewById(R.id.sent_amount_input);
		        total = (TextView) findViewById(R.id.total_input);

		        tc_payment_method_layout = (LinearLayout) findViewById(R.id.tc_payment_method_layout);
		        pay_at_agent_pin_layout = (LinearLayout) findViewById(R.id.pay_at_agent_pin_layout);
		        pay_at_agent_sender_layout = (LinearLayout) findViewById(R.id.pay_at_agent_sender_layout);
		        stagePin = (TextView) findViewById(R.id.pin_input);

		        card_number = (TextView) findViewById(R.id.pay_method_input);
		        card_exp_date = (TextView) findViewById(R.id.card_exp_input);
		        card_type = (ImageView) findViewById(R.id.payment_image);

		        reciever = (TextView) findViewById(R.id.reciever_input);
		        country = (TextView) findViewById(R.id.country_input);
		        exchange_rate = (TextView) findViewById(R.id.exchg_rate_input);
		        promo_code = (TextView) findViewById(R.id.promo_code_input);
		        gold_card = (TextView) findViewById(R.id.gold_card_input);

		        bank_name = (TextView) findViewById(R.id.bank_name);
		        acc_no = (TextView) findViewById(R.id.acc_no);

		        estimate_Layout= (RelativeLayout) findViewById(R.id.estimate_layout);
		        TextView transactionLegalInfo = (TextView) findViewById(R.id.txn_leagal_information);
		        
		        // The legal text resource is HTML. It is turned into a mutable Spannable so
		        // removeUnderlines can replace its URL spans in place.
		        Spannable spannedText = (Spannable) Spannable.Factory.getInstance()
		    			.newSpannable(Html.fromHtml(getResString("transaction_review_legal_information")));
		        
		        Spannable processedText = removeUnderlines(spannedText); 
		           
		        if (transactionLegalInfo != null) {
		        	transactionLegalInfo.setText(processedText);
		           
		        }
		    	
		        // Without LinkMovementMethod the links in the text would show but not respond to
		        // taps.
		        transactionLegalInfo.setMovementMethod(LinkMovementMethod.getInstance());

		        //show the data
		        if(showView) {
		        	// Summary mode shows the details block and title before filling them.
		        	transaction_details_layout.setVisibility(View.VISIBLE);
		        	transaction_details_title.setVisibility(View.VISIBLE);
		        	// setDFScreenData runs first; hideDFFields then overrides some of the labels
		        	// and rows it set, so this order decides what is finally shown.
		        	setDFScreenData();
		        	
		       	 // With the flag off the disclosure rows are trimmed; with it on, regulator
		       	 // contact details are added instead.
		       	 if (!ApplicationConstants.isDoddFrankEnabled) {
		       		hideDFFields();
		       		
		       	 } else {
		       		 // consumer finance data
				    	 setConsumerFinanceData();
				     }
		       
		        } else {
		        	 // Short mode hides the details, the estimate and the legal text, leaving only
		        	 // the messages, the tracking number and possibly the button.
		        	 transaction_details_layout.setVisibility(View.GONE);
		        	transaction_details_title.setVisibility(View.GONE);
		        	estimate_Layout.setVisibility(View.GONE);
		        	transactionLegalInfo.setVisibility(View.GONE);
		        	
		        	 // Status code "3000" shows btn_one as a call now button plus the email and 48
		        	 // hour messages. Any other status hides the button and only updates the third
		        	 // line with the email address. The email is wrapped in bold tags inside the
		        	 // HTML.
		        	 if(TransactionFlow.statusCode.equals("3000")) {
		        		 bottombtn.setVisibility(View.VISIBLE);
		        		 bottombtn.setText(getResString("CSC_Message_call_now"));
		        		 
		        		 txt_1.setText(getResString("DF_Receipt_you_are_finished_text"));
		        	        txt_2.setText(Html.fromHtml(getResString("DF_Receipt_we_have_sent_to_email_tip_text") + " "+ "<b>"
		                            + UserInfo.getInstance().getEmail() + "</b>"));
		        	        txt_3.setText(getResString("DF_Receipt_message_pls_call_within_48hrs_text"));
		        	        
		        	 } else {
		        	        bottombtn.setVisibility(View.GONE);
		        	        txt_3.setText(Html.fromHtml(getResString("DF_Receipt_savedesk_meanwhile_receipt_sent_to_label")+ " "+ "<b>"
									+ UserInfo.getInstance().getEmail() + "</b>"));
		        	 }
		        	 // The tracking number line is shown in both status branches.
		        	 mtcn_no.setVisibility(View.VISIBLE);
		        	 mtcn_no.setText(TransactionFlow.mtcnOrAccountNumber);
		        }
		                   
		   }
		   
		   /**
		    * Fills every row of the summary from TransactionFlow and UserInfo. It also sets pd,
		    * which later steps and hideDFFields read; pd is only set when the flow is neither pay
		    * at location nor bill pay, so most amount rows are guarded by pd null checks. Amounts
		    * are longs divided by 100 before formatting, and footnote markers are added as HTML
		    * superscripts.
		    */
		   public void setDFScreenData(){
			   // Status "3000" shows the tracking number, the call now text and the email line,
			   // but leaves the button's visibility as the caller set it.
			   if (TransactionFlow.statusCode.equals("3000")) {
	         	    mtcn_no.setVisibility(View.VISIBLE);
	         	    mtcn_no.setText(TransactionFlow.mtcnOrAccountNumber);
	         	    bottombtn.setText(getResString("CSC_Message_call_now"));
	         	    txt_2.setText(Html.fromHtml(getResString("DF_Receipt_we_have_sent_to_email_tip_text") + " "+ "<b>"
		                        + UserInfo.getInstance().getEmail() + "</b>"));
	              
	              } else { 
	            	
	            	// Without showView this switches to the on-hold texts and the find agent
	            	// button text; with showView it shows the email line and the tracking number.
	            	if(!showView) {
		            	  txt_1.setVisibility(View.VISIBLE);
		            	  txt_4.setVisibility(View.GONE);
		            	  txt_2.setVisibility(View.VISIBLE);
		            	  txt_3.setVisibility(View.GONE);
		            	  mtcn_no.setVisibility(View.VISIBLE);
		                  internalizeTextView(R.id.msg_1,"kyc_money_transfer_onhold_stmt");
		            	  internalizeTextView(R.id.msg_2,"kyc_money_transfer_onhold_stmt_two");
		            	  
		            	  internalizeButton(R.id.btn_one,"kyc_money_transfer_onhold_find_agent");
		            	 
			          } else {
			          	txt_3.setText(Html.fromHtml(getResString("DF_Receipt_savedesk_meanwhile_receipt_sent_to_label")+ " "+ "<b>"
								+ UserInfo.getInstance().getEmail() + "</b>"));
			          	  mtcn_no.setVisibility(View.VISIBLE);
					      mtcn_no.setText(TransactionFlow.mtcnOrAccountNumber);
		            	}
	                 
	                // For every status other than "3000" the button is hidden, even after its text
	                // was set just above.
	                bottombtn.setVisibility(View.GONE);
	              }
			  
	              
	       //Transaction Details
	        sender.setText(UserInfo.getInstance().getFirstName() + " "
	        		+ UserInfo.getInstance().getLastName());
	        
	        // Joins the two address lines with a newline, skipping any null line. For example, "1
	        // Main St" and "Apt 2" give "1 Main St\nApt 2". If only the second line is present,
	        // the text starts with a newline.
	        String senderAddress = "";
			if(UserInfo.getInstance().getAddress().getAddrLine() != null){
				senderAddress = UserInfo.getInstance().getAddress().getAddrLine();
			}
	        if(UserInfo.getInstance().getAddress().getAddrLine2() != null){
	        	senderAddress = senderAddress + "\n" + UserInfo.getInstance().getAddress().getAddrLine2();
	        }
			sender_address.setText(senderAddress);
	        
	        sender_city.setText(UserInfo.getInstance().getAddress().getCity());
	        // Country and postal code share one line, separated by a space.
	        sender_country.setText(UserInfo.getInstance().getAddress().getCountry()
					+ " " + UserInfo.getInstance().getAddress().getPostalCode());
	        // Shown as "+" then the prefix, a space and the formatted number. The prefix is
	        // concatenated as is, so a null prefix shows as the text "null".
	        sender_phone.setText("+" + UserInfo.getInstance().getContact_phone_country_prefix() + " " +
	        		Utils.formatPhoneNumber(UserInfo.getInstance().getPhoneOne().getNumberPhone()));

	        // Bill pay prefers the biller's company name and falls back to the receiver's name;
	        // other flows use the reverse order. If both are null the row keeps its layout text.
	        if (Utils.isBillPay()) {
	        	if (TransactionFlow.biller != null) {
	        		reciever.setText(TransactionFlow.biller.getCompany_name());
	        	} else if(TransactionFlow.receiver != null){
	        		reciever.setText(TransactionFlow.receiver.getFirstName() +" "+
							TransactionFlow.receiver.getLastName());
				}
			} else {
				if(TransactionFlow.receiver != null){
					reciever.setText(TransactionFlow.receiver.getFirstName() +" "+
							TransactionFlow.receiver.getLastName());
				} else if (TransactionFlow.biller != null) {
					reciever.setText(TransactionFlow.biller.getCompany_name());
				}
	            
	        }
	        
	        // Resolves the destination ISO code to a display name through the local database.
	        String countryName =  WUDatabaseResolver.getInstance(this)
					.getCountryName(TransactionFlow.countryDestinationIso);
	        
	        String country_state = countryName;
			// For non bill pay receivers with a state, the state name is prepended with a comma
			// and no space; state "X" and country "Y" give "X,Y". This branch reads the receiver
			// without a null check.
			if(!Utils.isBillPay() && TransactionFlow.receiver.getAddress() != null) {
				if (TransactionFlow.receiver.getAddress().state != null){
					country_state = WUDatabaseResolver.getInstance(this)
							.getStateName(TransactionFlow.receiver.getAddress().country,
									TransactionFlow.receiver.getAddress().state)
							+ ","
							+ country_state;
				}
			}
			// A null or empty country name falls back to the DefaultCountry resource for both the
			// country row and the expected payout location.
			if(countryName != null && !countryName.equalsIgnoreCase("")) {
				country.setText(countryName);
				TextView expected_payout_loc_input = (TextView) findViewById(R.id.expected_payout_location_input);
				expected_payout_loc_input.setText(country_state);
			} else {
				
				internalizeTextView(R.id.country_input, "DefaultCountry");
				TextView expected_payout_loc_input = (TextView) findViewById(R.id.expected_payout_location_input);
				expected_payout_loc_input.setText(getResString("DefaultCountry"));
			}
			
			TextView transaction_date_txt = (TextView) findViewById(R.id.transaction_date_input);
			// Date and transfer time are shown on two lines.
			transaction_date_txt.setText(TransactionFlow.getMtcn().getDate() + "\n"
	                + TransactionFlow.transfer_time);

	        // The contact phone is preferred over the mobile phone, and both use the receiver's
	        // country code. If neither exists the phone row is hidden. The email row is only made
	        // visible when an email exists.
	        if (!Utils.isBillPay()) {
	            if (TransactionFlow.receiver.getContactPhone() != null) {
	            	TextView receiver_phone_txt = (TextView) findViewById(R.id.receiver_phone_input);
	            	receiver_phone_txt.setText("+"
	            			+ TransactionFlow.receiver.getCountryCode() + " "
	                        + Utils.formatPhoneNumber(TransactionFlow.receiver.getContactPhone()));
	            } else if(TransactionFlow.receiver.getMobilePhone() != null) {
	            	TextView receiver_phone_txt = (TextView) findViewById(R.id.receiver_phone_input);
	            	receiver_phone_txt.setText("+"
	            			+ TransactionFlow.receiver.getCountryCode() + " "
	                        + Utils.formatPhoneNumber(TransactionFlow.receiver.getMobilePhone()));
	            } else {
	            	LinearLayout receiver_phone_layout = (LinearLayout) findViewById(R.id.receiver_phone_layout);
	            	receiver_phone_layout.setVisibility(View.GONE);
	            	
	            }
	            if(TransactionFlow.receiver.getEmail() != null) {
	            	LinearLayout email_layout = (LinearLayout) findViewById(R.id.receiver_email_layout);
	            	email_layout.setVisibility(View.VISIBLE);
	            	TextView email_input = (TextView) findViewById(R.id.reciever_email_input);
	            	email_input.setText(TransactionFlow.receiver.getEmail());
	            }  
	        } else {
	        	// Bill pay never shows the receiver phone or email rows.
	        	LinearLayout receiver_phone_layout = (LinearLayout) findViewById(R.id.receiver_phone_layout);
            	receiver_phone_layout.setVisibility(View.GONE);
            	LinearLayout receiver_email_layout = (LinearLayout) findViewById(R.id.receiver_email_layout);
            	receiver_email_layout.setVisibility(View.GONE);
	        	
	        }

	       
	        // The service label gets extra footnote markers for product codes 500 and 600 below.
	        TextView service_label = (TextView) findViewById(R.id.service_input_label);

	        // Pay at location and bill pay use fixed service texts and leave pd unset. All other
	        // flows read the payment details and choose the text by product code.
	        if(Utils.isPayAtLocation()) {
	        	internalizeTextView(R.id.service_input, "SendMoney_txn_service_agent_location");
	        } else if(Utils.isBillPay()) {
	        	internalizeTextView(R.id.service_input, "SendMoney_txn_service_in_minutes");
	        } else {
	        	pd = TransactionFlow.getServiceOptions()
	                    .getPaymentDetails();
	        	
	        	if(TransactionFlow.getSelectedWuProduct() != null) {
	        		SelectedWuCode = TransactionFlow.getSelectedWuProduct().getWuCodeInt();
	        	}

				// Code 0 shows the first default option. 500 shows the bank text with footnotes 2
				// and 4. 600 shows the third option with footnotes 2 and 8 and a wallet
				// disclaimer. Any other code is looked up by name in the database as a string, for
				// example "100".
				if(SelectedWuCode == 0) {

					service.setText(getResString("SendMoney_PriceEstimate_getDeliveryOption1"));

				} else if(SelectedWuCode == 500) {
					service_label.setText(Html.fromHtml(getResString("SendMoney_TxnSuccessReceipt_service") +
							      " <sup><small>2"+","+"4</small></sup>"));
    		          
					service.setText(getResString("DF_reviewSend_Payment_Method_Bank"));
					
				} else if(SelectedWuCode == 600) {
					service_label.setText(Html.fromHtml(getResString("SendMoney_TxnSuccessReceipt_service") +
		  			                    " <sup><small>2"+","+"8</small></sup>"));

			         service.setText(getResString("SendMoney_PriceEstimate_getDeliveryOption3"));
			         
			         TextView d2b_disclaimer = (TextView) findViewById(R.id.d2b_disclaimer_text);
			         d2b_disclaimer.setVisibility(View.VISIBLE);
			         d2b_disclaimer.setText(Html.fromHtml("<sup><small>8</small></sup> " + getResString("SendMoney_WU_Disclaimer_WalletMMT")));
               
				} else {
					service.setText(WUDatabaseResolver.getInstance(this).getDeliveryServiceName(SelectedWuCode + ""));
					
				}
	        }
	        
	        if(pd != null) {
	        	// Principal is stored as a long and divided by 100. For example, 12345 becomes
	        	// 123.45 before formatting and is followed by the origin currency code.
	        	sent_amount.setText(Utils.decimalFormat.format(((double) pd
	                    .getPrincipalAmountLong()) / 100)
	                    + " "
	                    + pd.getCurrencyIsoCodeOr());
	       
	        
	        
	        	// A positive charge is prefixed with "+". A charge of zero or less is shown
	        	// without a sign, so 499 gives "+4.99" but 0 gives "0.00" under a typical decimal
	        	// pattern.
	        	if (pd != null && pd.getChargesLong() > 0) {
	        		fee.setText("+" + Utils.decimalFormat.format(
	                    (double) pd.getChargesLong() / 100)
	                    + " "
	                    + pd.getCurrencyIsoCodeOr());
        	  } else {
        		  
        		 	fee.setText(Utils.decimalFormat.format(((double) pd.getChargesLong()) / 100) 
		     			   + " " + pd.getCurrencyIsoCodeOr());
        	  }
	        }
	        

        // Other destination fees are shown only when the string is non-empty and not exactly "0".
        // The amount has a "-" prefix and uses the destination currency.
        if (pd != null && !Utils.isEmpty(pd.getDestination_fees())) {
        	if(!pd.getDestination_fees().equals("0")) {
        		LinearLayout other_fees = (LinearLayout) findViewById(R.id.receiver_other_fees_layout);
        		 other_fees.setVisibility(View.VISIBLE);
        		 TextView other_fees_value = (TextView) findViewById(R.id.receieve_other_fees_input);
        		 other_fees_value.setText("-" + Utils.decimalFormat.format(((double) pd
 	                    .getDestination_feesLong()) / 100)
 	                    + " "
 	                    + pd.getCurrencyIsoCodeDes());
        	}
        }

        double total_amount = 0;
        if (pd != null) {

            // The total shown is the gross amount, not a sum of the rows above, divided by 100 in
            // the origin currency.
            total_amount = (double) pd.getGrossAmountLong();
            total.setText(Utils.decimalFormat.format(total_amount / 100) + " "
                    + pd.getCurrencyIsoCodeOr());
        }

        // Card payments map the card type case-insensitively to Visa, Master or Discover images
        // and fall back to a default image. They show the last four digits and expiry, and hide
        // the bank rows.
        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
                || TransactionFlow.transactionType().equalsIgnoreCase(
                "DEBITCARD")) {
            if (TransactionFlow.card.getCardType()
                    .equalsIgnoreCase("Visa")) {
                card_type.setImageResource(R.drawable.cc_visa);
            } else if (TransactionFlow.card.getCardType()
                    .equalsIgnoreCase("Master")) {
                card_type.setImageResource(R.drawable.cc_mastercard);
            } else if (TransactionFlow.card.getCardType()
                    .equalsIgnoreCase("Discover")) {
                card_type.setImageResource(R.drawable.cc_discover);
            } else {
                card_type.setImageResource(R.drawable.cc_default);
            }
            card_number.setText(TransactionFlow.card.getLast4Digits());
            card_exp_date.setText(TransactionFlow.card.getExpirationDate());

            bank_name.setVisibility(View.GONE);
            acc_no.setVisibility(View.GONE);

        } else {

            // ACH hides the card rows and shows the bank name and last four account digits. Other
            // types, such as cash, leave both row groups as the layout has them.
            if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
                card_type.setVisibility(View.GONE);
                card_number.setVisibility(View.GONE);
                card_exp_date.setVisibility(View.GONE);

                bank_name.setText(TransactionFlow.account.getBankName());
                acc_no.setText(TransactionFlow.account.getLast4Digits());

            }

        }
        
        TextView estimate_dispute_txt = (TextView)findViewById(R.id.estimate_txt_one);
        if (pd != null) {
        	 // Two receiver amounts are shown in bold in the destination currency: the expected
        	 // amount and the actual payout amount.
        	 received_amount.setText(Html.fromHtml(
		                "<b>" + Utils.decimalFormat.format(((double) pd
		                        .getExpectedAmountLong()) / 100)
		                        + " " + pd.getCurrencyIsoCodeDes() + "</b>"));
	            total_to_receiver.setText(Html.fromHtml("<b>"
	                    + Utils.decimalFormat.format(((double) pd
	                            .getActual_payout_amountLong()) / 100)
	                            + " " + pd.getCurrencyIsoCodeDes() + "</b>"));
	        	
        	
        	          // For a US destination the rate is shown as plain text and the dispute text
        	          // is left untouched. Elsewhere the rate goes through Html and the dispute
        	          // text is built from footnotes 2 and 7, with footnote 3 for the issuer
        	          // disclaimer added for card payments.
        	          if(pd.getCountryIsoCodeDes().equalsIgnoreCase("US")) {
	        	    	 exchange_rate.setText("1 USD" + " = "+ Utils.formatDecimal(TransactionFlow.getCurrency()
	                             .getExchangeRate())+ " "+ pd.getCurrencyIsoCodeDes());

		                
	        	      } else {
	        	    	  exchange_rate.setText(Html.fromHtml("1 USD" + " = "+ Utils.formatDecimal(TransactionFlow.getCurrency()
	                              .getExchangeRate())+ " "+ pd.getCurrencyIsoCodeDes()));

	        	        if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
	        	        	
	        	            estimate_dispute_txt.setText(Html.fromHtml(getResString("sendMoney_Subjecttoapplicable") 
	                                +"<br><br>" + "<sup><small>2 </small></sup>" + getResString("DF_receipt_date_availbale_disclaimer")+ "<br><br>"
	                                +getResString("DF_wu_pay_you_have_right_to_dispute_label") + "<br><br>" +"<sup><small>7 </small></sup>"
	                                + getResString("SendMoney_WU_Disclaimer")));  
		                
	        	        } else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
	        	                    || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {

	        	            estimate_dispute_txt.setText(Html.fromHtml(getResString("sendMoney_Subjecttoapplicable") 
                                      +"<br><br>" + "<sup><small>2 </small></sup>" + getResString("DF_receipt_date_availbale_disclaimer")+ "<br><br>"
                                      +getResString("DF_wu_pay_you_have_right_to_dispute_label") + "<br><br>" +"<sup><small>3 </small></sup>"
                                      + getResString("SendMoney_Issuer_Disclaimer") + "<br><br>" +"<sup><small>7 </small></sup>"
                                      + getResString("SendMoney_WU_Disclaimer")));  
	        	            
	        	        } else {
	        	            estimate_dispute_txt.setText(Html.fromHtml(getResString("sendMoney_Subjecttoapplicable") 
	                                  +"<br><br>" + "<sup><small>2 </small></sup>" + getResString("DF_receipt_date_availbale_disclaimer")+ "<br><br>"
	                                  +getResString("DF_wu_pay_you_have_right_to_dispute_label") + "<br><br>" +"<sup><small>7 </small></sup>"
	                                  + getResString("SendMoney_WU_Disclaimer")));  
	        	        }
	        	
                }
	        
        } 
		     // Runs whether or not the text was just set, rewrapping whatever the view holds so
		     // its links lose their underline and stay clickable.
		     Spannable spannedText = (Spannable) Spannable.Factory.getInstance()
		 				.newSpannable(estimate_dispute_txt.getText());
		     Spannable processedText = removeUnderlines(spannedText); 
		       
		    if (estimate_dispute_txt != null) {
		    	estimate_dispute_txt.setText(processedText);
		       
		    }
				    	
		    estimate_dispute_txt.setMovementMethod(LinkMovementMethod.getInstance());

	        // For D2B transfers any earlier template view is removed first, so reloading cannot
	        // add a second copy. The static bank details layout is then hidden, and the disclaimer
	        // text is replaced with footnote 4, which replaces any footnote 8 text set for code
	        // 600.
	        if (TransactionFlow.getServiceOptions() != null
	                && TransactionFlow.getServiceOptions().isD2BTransaction()) {
	            // load the d2b Template
	            Document d2bDetailsDOM = TransactionFlow.receiver.getBankDetailsDOMDocument();

	            if(bankAccountTemplate != null){
	                onRemoveViewForTemplate(bankAccountTemplate);
	            }

	            loadD2BBankAccountTemplate(TransactionFlow.countryDestinationIso, d2bDetailsDOM);
	            LinearLayout bankdetailsLayout = (LinearLayout) findViewById(R.id.receiver_bank_details_layout);
	           bankdetailsLayout.setVisibility(View.GONE);
	           TextView d2b_disclaimer = (TextView) findViewById(R.id.d2b_disclaimer_text);
	           d2b_disclaimer.setVisibility(View.VISIBLE);
	           d2b_disclaimer.setText(Html.fromHtml( "<sup><small>4</small></sup> " + getResString("SendMoney_BankHolidays_Disclaimer")));
	           
	        }

	        if(pd != null) {
	        	        // A positive discount gets a "-" prefix. The currency shown is a fixed
	        	        // resource string, not the code in pd.
	        	        if(pd.getPromotionDiscountLong() > 0) {
	        		        TextView  promotion_discount_input = (TextView)findViewById(R.id.promotion_discount_input);
	        		        promotion_discount_input.setText(
		        		        "-"   + Utils.decimalFormat.format(((double) pd.getPromotionDiscountLong()) / 100)
								+ " "+ getResString("SendMoney_PriceEstimate_transferCurrency"));
	        	        } else {
	        	            
	        	            TextView  promotion_discount_input = (TextView)findViewById(R.id.promotion_discount_input);
	        	            promotion_discount_input.setText(Utils.decimalFormat.format(((double) pd.getPromotionDiscountLong()) / 100)
							     	+ " "+ getResString("SendMoney_PriceEstimate_transferCurrency"));
	        	        }
	        }
	        
	        // fix_on_send "N" with the flag on marks the other fees, total, rate and amount labels
	        // with footnote 1 and prefixes the estimate title. Any other non-empty value marks
	        // only the rate with footnote 7. An empty value does the same but sets the estimate
	        // title as plain text.
	        if (!Utils.isEmpty(TransactionFlow.fix_on_send)) {
          		if (TransactionFlow.fix_on_send.equals("N") && ApplicationConstants.isDoddFrankEnabled) {

	          		TextView receieve_other_fees_input_label = (TextView)findViewById(R.id.receieve_other_fees_input_label);
	        		receieve_other_fees_input_label.setText(Html.fromHtml(getResString("DF_reviewSend_other_fees") +"<sup><small>1</small></sup>"));
	        		
	        		TextView receieve_totalAmount_input_label = (TextView)findViewById(R.id.receieve_totalAmount_input_label);
	        		receieve_totalAmount_input_label.setText(Html.fromHtml(getResString("DF_reviewSend_total_to_receiver") +"<sup><small>1 </small></sup>" ));
	        		
	        		TextView exchg_rate_input_label = (TextView)findViewById(R.id.exchg_rate_input_label);
	        		exchg_rate_input_label.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>1,7 </small></sup>"));
	        		
	        		TextView receiver_total_amount_input_label = (TextView)findViewById(R.id.receiver_total_amount_input_label);
	        		receiver_total_amount_input_label.setText(Html.fromHtml(getResString("SendMoney_TxnSuccessReceipt_transferAmount") +
	        				 "<sup><small>1 </small></sup>" ));
	        		
	        		TextView estimate_title = (TextView)findViewById(R.id.estimate_title);
	        		estimate_title.setText(Html.fromHtml("<sup><small>1 </small></sup>" + getResString("estimate_title") +"<br><br>" +
	        				 getResString("SendMoney_ReviewSend_Estimate_disclaimer")));
	        		
			          	} else {
			          		
			          		TextView receieve_other_fees_input_label = (TextView)findViewById(R.id.receieve_other_fees_input_label);
			        	 	receieve_other_fees_input_label.setText(getResString("DF_reviewSend_other_fees"));
				        		
				        	TextView receieve_totalAmount_input_label = (TextView)findViewById(R.id.receieve_totalAmount_input_label);
				        	receieve_totalAmount_input_label.setText(getResString("DF_reviewSend_total_to_receiver"));
				        		
				        	TextView exchg_rate_input_label = (TextView)findViewById(R.id.exchg_rate_input_label);
				        	exchg_rate_input_label.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>7 </small></sup>"));
				        		
				        	TextView receiver_total_amount_input_label = (TextView)findViewById(R.id.receiver_total_amount_input_label);
				        	receiver_total_amount_input_label.setText(getResString("SendMoney_TxnSuccessReceipt_transferAmount"));
				        		
				        	TextView estimate_title = (TextView)findViewById(R.id.estimate_title);
				        	estimate_title.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_Estimate_disclaimer")));
			          	}
          	    } else {
          	    	
          	    	TextView receieve_other_fees_input_label = (TextView)findViewById(R.id.receieve_other_fees_input_label);
          	    	receieve_other_fees_input_label.setText(getResString("DF_reviewSend_other_fees"));
		        		
		        	TextView receieve_totalAmount_input_label = (TextView)findViewById(R.id.receieve_totalAmount_input_label);
		        	receieve_totalAmount_input_label.setText(getResString("DF_reviewSend_total_to_receiver"));
		        		
		        	TextView exchg_rate_input_label = (TextView)findViewById(R.id.exchg_rate_input_label);
		        	exchg_rate_input_label.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>7 </small></sup>"));
		        		
		        	TextView receiver_total_amount_input_label = (TextView)findViewById(R.id.receiver_total_amount_input_label);
		        	receiver_total_amount_input_label.setText(getResString("SendMoney_TxnSuccessReceipt_transferAmount"));
		        		
		        	TextView estimate_title = (TextView)findViewById(R.id.estimate_title);
		        	estimate_title.setText(getResString("SendMoney_ReviewSend_Estimate_disclaimer"));
 	         }
          	
           // The gold card number is shown only when both the card and its number are non-null;
           // otherwise NotApplicable.
           if(TransactionFlow.goldCard != null && TransactionFlow.goldCard.getNumber() != null) {
        	   gold_card.setText(TransactionFlow.goldCard.getNumber());
           } else {
            	internalizeTextView(R.id.gold_card_input, "NotApplicable");
           }
            
           // A missing promo object, a null code or an empty code all show NotApplicable.
           if (TransactionFlow.promoCode != null && TransactionFlow.promoCode.getCode() != null) {
            	if(!Utils.isEmpty(TransactionFlow.promoCode.getCode())) {
            	   promo_code.setText(TransactionFlow.promoCode.getCode());
            	} else {
            		internalizeTextView(R.id.promo_code_input, "NotApplicable");
            	}
                
            } else {
            	internalizeTextView(R.id.promo_code_input, "NotApplicable");
            }

            // A cash payment with status "0" is shown as paid at an agent.
            if (TransactionFlow.transactionType().equalsIgnoreCase("CASH") && TransactionFlow.statusCode.equals("0")) {
                // Replaces the service text chosen above with the agent location text and swaps
                // the payment method block for the pay at agent block.
                tc_payment_method_layout.setVisibility(View.GONE);
                
                internalizeTextView(R.id.service_input, "SendMoney_txn_service_agent_location");
                
                pay_at_agent_sender_layout.setVisibility(View.VISIBLE);
            }
            
            // The available date is only formatted and shown when the flag is on; hideDFFields
            // hides its row otherwise.
            if (ApplicationConstants.isDoddFrankEnabled) {
            	available_date.setText(Utils.formatAvailableDate(TransactionFlow.available_date));
            }
            
            // Card payments mark the payment method label with footnote 3, which matches the
            // issuer disclaimer in the dispute text.
            if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
                    || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
      		    
      		   TextView pay_method = (TextView) findViewById(R.id.pay_method);
      		   pay_method.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_paymentMethod") + "<sup><small>3</small></sup>"));
      		 
      	    } else {
      	    	TextView pay_method = (TextView) findViewById(R.id.pay_method);
      		    pay_method.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_paymentMethod")));
      	    }


            wuAddressInfo = (TextView) findViewById(R.id.western_union_address_text);
            
    	    // Inquiry label and address are joined with a line break. URL spans are then rewritten
    	    // without underline, and the movement method makes them tappable.
    	    Spannable spannedText1 =  (Spannable) Spannable.Factory.getInstance()
    		    			.newSpannable( Html.fromHtml( getResString("DF_receipt_wu_address_inquiries_comments_label") + "<br>" +
    		    	       				getResString("DF_receipt_wu_address")));
           Spannable processedText1 = removeUnderlines(spannedText1); 
    		           
    	    if (wuAddressInfo != null) {
    	    	wuAddressInfo.setText(processedText1);
		       
		    }
		  	    
		                wuAddressInfo.setMovementMethod(LinkMovementMethod.getInstance());
	       
	            LinearLayout add_services_layout = (LinearLayout)findViewById(R.id.add_services_layout);
	            // The additional services block is hidden in every case.
	            add_services_layout.setVisibility(View.GONE);
		      
            
	        	  
		   }
		   
		   /**
		    * Picks the FEDERAL and STATE entries from the consumer bureau list. When a type
		    * appears more than once, the later entry wins. Each chosen entry is shown with its
		    * phones and a link. If neither exists the questions header is hidden; otherwise the
		    * state info layout is made visible.
		    */
		   private void setConsumerFinanceData() {
			   
			  
				    	 TextView for_questions_queries_text =  (TextView)findViewById(R.id.for_questions_queries_text);
				    	 for_questions_queries_text.setText(getResString("DF_Receipt_for_questions_complaints_text"));
				    	ConsumerBureauReplyJson Federal = null;
				    	ConsumerBureauReplyJson State = null;
				    	String consumerPhone = "";
				    	 
				    	if (TransactionFlow.consumer_bureau != null) {
				    		// A null consumer_bureau holder leaves both entries null, which hides
				    		// the section below.
				    		for(int i=0; i<TransactionFlow.consumer_bureau.consumer_bureau.size();i++ ) {
				    			if(TransactionFlow.consumer_bureau.consumer_bureau.get(i).getType().equals("FEDERAL")) {
				    					Federal = TransactionFlow.consumer_bureau.consumer_bureau.get(i);
				    			} else if(TransactionFlow.consumer_bureau.consumer_bureau.get(i).getType().equals("STATE")) {
				    				  State = TransactionFlow.consumer_bureau.consumer_bureau.get(i);
				    			}
				    		}
						}

				   
				    // Phones are joined with "<br>", and TTY/TDD numbers get a "(TTY/TDD)" suffix.
				    // For example, "A" (TTY) and "B" give "A(TTY/TDD)<br>B", which later goes
				    // through Html.
				    if(Federal != null) {
				    	for(int i=0; i < Federal.contact_phone.size();i++) {
				    		consumerPhone = consumerPhone + Federal.contact_phone.get(i).getPhone_number().national_number;
				    		if(Federal.contact_phone.get(i).isTty_tdd()){
				    			consumerPhone = consumerPhone +"(TTY/TDD)";
				    		}
				    		if( i < Federal.contact_phone.size()-1 ){
				    			consumerPhone = consumerPhone +"<br>";
				    		}
				    	}
				   }
				    
				    // Both entries missing hides only the header text; the federal and state rows
				    // are hidden by their own branches below.
				    if ((Federal == null)&&(State == null)) {
				    	TextView for_questions_queries_text_final = (TextView)findViewById(R.id.for_questions_queries_text);
				    	for_questions_queries_text_final.setVisibility(View.GONE);
				    } else {
				    	LinearLayout consumer_state_info_layout =  (LinearLayout) findViewById(R.id.consumer_state_info_layout);
				    	consumer_state_info_layout.setVisibility(View.VISIBLE);
				    }

				  if(Federal != null) {
					  // Captured as final so the click listener can read it after this method
					  // returns.
					  final String consumerURL = Federal.getWebsite().getUri();
					  TextView consumer_finance_text = (TextView)findViewById(R.id.consumer_finance_text);
					  consumer_finance_text.setText(Html.fromHtml(getResString("DF_Receipt_consumer_finance_bureau_text")+"<br>"+ consumerPhone));
					  TextView consumer_url_link = (TextView)findViewById(R.id.consumer_finance_url);
					  consumer_url_link.setText(consumerURL);
					  consumer_url_link.setOnClickListener(new View.OnClickListener() {
			    
					  @Override
						public void onClick(View v) {
							Intent consumerIntent = new Intent(KYCSaveDeskCSCActivity.this, WebViewActivity.class);
							if(consumerURL.startsWith("www."))
							     consumerIntent.putExtra("url", "http://"+consumerURL);
							else 
							    consumerIntent.putExtra("url", consumerURL);
								
								consumerIntent.putExtra("title", getResString("DF_Receipt_consumer_finance_bureau_text"));
								
								startActivity(consumerIntent);

						}
					});
				  } else {
					  // With no federal entry both its text and its link are hidden.
					  TextView consumer_finance_text = (TextView)findViewById(R.id.consumer_finance_text);
					  consumer_finance_text.setVisibility(View.GONE);
					  
					  TextView consumer_url_link = (TextView)findViewById(R.id.consumer_finance_url);
					  consumer_url_link.setVisibility(View.GONE);
					  
				  }
				  
				  if(State != null) {
					  String statePhone = "";
					  // Builds the state phone list the same way as the federal one, with "<br>"
					  // between numbers and the TTY/TDD suffix.
					  for(int i=0; i < State.contact_phone.size();i++) {
						  statePhone = statePhone + State.contact_phone.get(i).getPhone_number().national_number;
						  if(State.contact_phone.get(i).isTty_tdd()){
							  statePhone = statePhone + "(TTY/TDD)";
				    		}
				    		if( i < State.contact_phone.size()-1 ){
				    			statePhone = statePhone +"<br>";
				    		}
				    	}
					  
					  final String stateURL = State.getWebsite().getUri();
					  String State_regulatory_agency;
					  
					  // An empty agency name falls back to a generic regulatory agency resource
					  // string.
					  if (Utils.isEmpty(State.getAgency_name())) {
						  State_regulatory_agency = getResString("DF_Receipt_state_regulatory_agency_text");
					  } else {
						  State_regulatory_agency = State.getAgency_name();					    
					  }
					  TextView state_regulatory_agency_text = (TextView)findViewById(R.id.state_regulatory_agency_text);
					  state_regulatory_agency_text.setText(Html.fromHtml(State_regulatory_agency  +"<br>"+statePhone));
					  TextView state_regulatory_url_link = (TextView)findViewById(R.id.state_regulatory_agency_url);
					  state_regulatory_url_link.setText(stateURL);
					  state_regulatory_url_link.setOnClickListener(new View.OnClickListener() {
			    
						@Override
						public void onClick(View v) {
							Intent stateIntent = new Intent(KYCSaveDeskCSCActivity.this, WebViewActivity.class);
							if(stateURL.startsWith("www."))
							     stateIntent.putExtra("url", "http://"+stateURL);
							else 
								stateIntent.putExtra("url", stateURL);
							
								stateIntent.putExtra("title", getResString("DF_Receipt_state_regulatory_agency_text"));
								
								startActivity(stateIntent);

						}
					});
				  } else {
					  // With no state entry both its text and its link are hidden.
					  TextView state_regulatory_agency_text = (TextView)findViewById(R.id.state_regulatory_agency_text);
					  state_regulatory_agency_text.setVisibility(View.GONE);
					  
					  TextView state_regulatory_url_link = (TextView)findViewById(R.id.state_regulatory_agency_url);
					  state_regulatory_url_link.setVisibility(View.GONE);
					  
				  }
				  
		}
		   
		/**
		 * Called in summary mode with Dodd-Frank disabled. The parts that read pd are skipped
		 * when setDFScreenData has not set pd, as in bill pay and pay-at-location flows.
		 */
		private void hideDFFields() {
			// Runs after setDFScreenData. It hides the address text, additional services, other
			// fees, available date and estimate title, and resets the labels to plain text without
			// footnote markers.
			TextView estimate_dispute_txt = (TextView)findViewById(R.id.estimate_txt_one);
	        wuAddressInfo.setVisibility(View.GONE);
	        LinearLayout add_services_layout = (LinearLayout)findViewById(R.id.add_services_layout);
	        add_services_layout.setVisibility(View.GONE);
	        
            // The exchange rate row is hidden for US, MX and CA destinations. The compare is
            // case-sensitive, unlike the US check below.
            if (pd != null && (pd.getCountryIsoCodeDes().equals("US") || pd.getCountryIsoCodeDes().equals("MX")
                    || pd.getCountryIsoCodeDes().equals("CA"))) {
            	LinearLayout receiver_exchg_rate_layout = (LinearLayout)findViewById(R.id.receiver_exchg_rate_layout);
            	receiver_exchg_rate_layout.setVisibility(View.GONE);
            } 
  	        
            LinearLayout receiver_other_fees_layout =  (LinearLayout)findViewById(R.id.receiver_other_fees_layout);
            receiver_other_fees_layout.setVisibility(View.GONE);
            
            // A US destination rewrites the rate as "1.00 USD = rate code" and sets a dispute text
            // with footnote 2, plus footnote 3 for cards, without the footnote 7 text.
            if(pd != null && pd.getCountryIsoCodeDes().equalsIgnoreCase("US")) {
	    	    exchange_rate.setText("1.00" + " USD = "+ Utils.formatDecimal(TransactionFlow.getCurrency().getExchangeRate()) +
	                      " "+ pd.getCurrencyIsoCodeDes());

                if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
                        || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
                			estimate_dispute_txt.setText(Html.fromHtml("<sup><small>2 </small></sup>"
    			   		     + getResString("DF_receipt_date_availbale_disclaimer")
    			   		     +"<br><br>"+"<sup><small>3 </small></sup>"+getResString("SendMoney_Issuer_Disclaimer")));
                       
   	                
               } else {
            	   
            	   estimate_dispute_txt.setText(Html.fromHtml("<sup><small>2 </small></sup>" 
              		     + getResString("DF_receipt_date_availbale_disclaimer")));
               }
            } else {
    	    	  
	    	    	 // Runs for non-US destinations and also when pd is null. The rate is only
	    	    	 // written when pd exists, but the dispute text is always set, from footnote 2
	    	    	 // plus 7, with 3 added for cards.
	    	    	 if (pd != null) {
	    	    	 exchange_rate.setText(Html.fromHtml("1.00" + " USD = "+ Utils.formatDecimal(TransactionFlow.getCurrency()
	                         .getExchangeRate())+ " "+ pd.getCurrencyIsoCodeDes()));
	    	    	 }
	        	          
	                if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
	    	                	
	                		estimate_dispute_txt.setText(Html.fromHtml("<sup><small>2 </small></sup>"
	   			   		     + getResString("DF_receipt_date_availbale_disclaimer")
	   			   		     +"<br><br>"+"<sup><small>7 </small></sup>"+getResString("SendMoney_WU_Disclaimer")));
	   	                
	                } else {
	
	    	                   if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
	    	                    || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {

	    	                       estimate_dispute_txt.setText(Html.fromHtml("<sup><small>2 </small></sup>"
	         		   		     + getResString("DF_receipt_date_availbale_disclaimer")
	         		   		     +"<br><br>"+"<sup><small>3 </small></sup>"+getResString("SendMoney_Issuer_Disclaimer")+
	         		   		     "<br><br>" +"<sup><small>7 </small></sup>" +getResString("SendMoney_WU_Disclaimer")));

	    	        	            
	    	        	 } else {
	    	        	
	    	        		estimate_dispute_txt.setText(Html.fromHtml("<sup><small>2 </small></sup>"
		      		   		     + getResString("DF_receipt_date_availbale_disclaimer")+
		      		   		     "<br><br>" +"<sup><small>7 </small></sup>" + getResString("SendMoney_WU_Disclaimer")));	    	     
	    	        	 }
	          
	    	           	        	            
	         } 		
	       
	         // The estimate title that setDFScreenData may have filled is hidden in this mode.
	         TextView estimate_title = (TextView)findViewById(R.id.estimate_title);
	         estimate_title.setVisibility(View.GONE);
	         
	         TextView receieve_totalAmount_input_label = (TextView)findViewById(R.id.receieve_totalAmount_input_label);
	         receieve_totalAmount_input_label.setText(Html.fromHtml(getResString("DF_reviewSend_total_to_receiver")));
 	        		
         }
       // The available date row is hidden since its value is only set when the flag is on.
       LinearLayout date_available_by_layout = (LinearLayout)findViewById(R.id.date_available_by_layout);
         date_available_by_layout.setVisibility(View.GONE);
         
         // These labels replace any footnote variants set in setDFScreenData's fix_on_send branch
         // with plain resource text.
         TextView receieve_other_fees_input_label = (TextView)findViewById(R.id.receieve_other_fees_input_label);
         receieve_other_fees_input_label.setText(getResString("DF_reviewSend_other_fees"));
       
       TextView receieve_totalAmount_input_label = (TextView)findViewById(R.id.receieve_totalAmount_input_label);
       receieve_totalAmount_input_label.setText(getResString("DF_reviewSend_total_to_receiver"));
       
        TextView exchg_rate_input_label = (TextView)findViewById(R.id.exchg_rate_input_label);
        exchg_rate_input_label.setText(getResString("SendMoney_ReviewSend_exchangeRate"));
	       
      TextView receiver_total_amount_input_label = (TextView)findViewById(R.id.receiver_total_amount_input_label);
      receiver_total_amount_input_label.setText(getResString("SendMoney_TxnSuccessReceipt_transferAmount"));
	       
     TextView western_union_address_text = (TextView)findViewById(R.id.western_union_address_text);
     western_union_address_text.setVisibility(View.GONE);
            
		}
		/**
		 * Replaces every URLSpan with a URLSpanNoUnderline over the same start and end and with
		 * the same URL. The given object is changed in place and returned. The old span is removed
		 * before the new one is set. getSpans returns an array fixed before the loop, so newly
		 * added spans are not visited again. Text with no links is returned unchanged.
		 */
		public static Spannable removeUnderlines(Spannable p_Text) {
			 URLSpan[] l_Spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

			 for(URLSpan l_Span:l_Spans) {
			  int l_Start = p_Text.getSpanStart(l_Span);
			  int l_End = p_Text.getSpanEnd(l_Span);
			  p_Text.removeSpan(l_Span);
			  l_Span = new URLSpanNoUnderline(l_Span.getURL());
			  p_Text.setSpan(l_Span, l_Start, l_End, 0);
			 }

			 return p_Text;
			}
		private void showAlert(String alertdata) {
			// Message dialog with two buttons: a neutral one whose handler does nothing, so the
			// dialog is only dismissed, and a negative one that places a call.
			AlertDialog.Builder kyc_alert_data = new AlertDialog.Builder(this);
			kyc_alert_data.setMessage(alertdata);
			kyc_alert_data.setNeutralButton(getResString("cancel"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			kyc_alert_data.setNegativeButton(getResString("SendMoney_TxnOnHoldReceipt_callingPhonenumber"), 
                     new DialogInterface.OnClickListener() {
    	
    					// The phone number is read from the database once, when the listener is
    					// created, which is while the dialog is built, not when the button is
    					// pressed.
    					final private String phoneNum = WUDatabaseResolver.getInstance(KYCSaveDeskCSCActivity.this)
    							.getPhoneNumber("Phone_SendMoney_TransactionOnHold__call_number_value");
    	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials the number directly and needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
		            intent.setData(Uri.parse("tel:" + phoneNum));
		            startActivity(intent);
				}
		});
			kyc_alert_data.show();
		}
		
		/**
		 * Asks for confirmation before cancelling. The dialog cannot be dismissed by back or an
		 * outside tap, so one of the two buttons must be chosen. Yes sends the cancel request for
		 * TransactionFlow.tempTransactionId; No only closes the dialog.
		 */
		private void initDialog() {
			AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
					this);
			currentLocationDialog.setTitle(getResString("KYC_cancelTransactiondialog"));
			currentLocationDialog
					.setMessage(
							getResString("kyc_OOW_cancelTransactionMsg"))
					.setCancelable(false)

					.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							})
					.setPositiveButton(getResString("KYC_cancelTransactiondialogYes"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									cancelTransaction(TransactionFlow.tempTransactionId);
								}
							});
			informationDialog = currentLocationDialog.create();
			informationDialog.show();
		}
		
		/** Loads the D2B bank details template for the given country. */
		private void loadD2BBankAccountTemplate(String countryIsoCode, Document domD2BBankData)
		{
		    // Template key parts are "D2B", this code and the destination country, combined by
		    // DynamicTemplate.getTemplateKey.
		    final String iDocTemplateCode = "BANKDETAILS";

		    WUDatabaseResolver.getInstance(this).getD2BTemplates();

		    final String iTemplateKey = DynamicTemplate.getTemplateKey("D2B",
		            iDocTemplateCode, countryIsoCode);
		    StringReader iTemplateStringReader = WUDatabaseResolver.getInstance(this)
		            .getD2BTemplateStream(iTemplateKey);
		    // If no template text exists for the key, nothing is built and bankAccountTemplate
		    // keeps its previous value.
		    if (iTemplateStringReader != null) {
		        // The last argument is the user's country and language codes joined by "_".
		        bankAccountTemplate = new DynamicTemplate("D2B", iDocTemplateCode, countryIsoCode,
		                UserSettingsUtil.getUserCountryCode(this) + "_"
		                        + UserSettingsUtil.getUserLaunguageCode(this));
		        // The template is read-only, uses the given DOM as data and gets this activity as
		        // view provider. Its views are placed through onSetViewForTemplate below.
		        bankAccountTemplate.setViewProvider(this);
		        bankAccountTemplate.setEditable(false);
		        bankAccountTemplate.ignoreTemplateInstanceData();
		        bankAccountTemplate.setCommitUIChanges(false);
		        bankAccountTemplate.addData(domD2BBankData, null);
		        loadDynamicTemplate(bankAccountTemplate, iTemplateStringReader);
		    }
		}
		
		/**
		 * Acts only on bankAccountTemplate, compared by identity. It removes the view, and the
		 * title if set, from the view's parent, hides the separator and clears both fields.
		 * bankAccountTemplateView must be attached at this point, because its parent is read.
		 */
		@Override
		public void onRemoveViewForTemplate(DynamicTemplate template)
	    {
	        if (template == bankAccountTemplate) {
	            ViewGroup parentLayout = (ViewGroup) bankAccountTemplateView.getParent();
	            // remove the template view from the parent view
	            parentLayout.removeView(bankAccountTemplateView);
	            if (bankAccountTemplateTitleView != null) {
	                parentLayout.removeView(bankAccountTemplateTitleView);
	            }
	            d2b_seperator.setVisibility(View.GONE);
	            bankAccountTemplateView = null;
	            bankAccountTemplateTitleView = null;
	        }
	    }

	    /**
	     * Acts only on bankAccountTemplate. The separator is made visible, and its parent becomes
	     * the container. The view is built with a renderer styled by
	     * ReviewTransactionDetailsActivity's static method, not the copy in this class, and is
	     * inserted directly after the separator.
	     */
	    @Override
	    public void onSetViewForTemplate(DynamicTemplate template)
	    {
	        if (template == bankAccountTemplate) {
	        	
	        	d2b_seperator.setVisibility(View.VISIBLE);
	            // use the seperator view to get the parent view.
	            ViewGroup parentLayout = (ViewGroup) d2b_seperator.getParent();

	            Renderer formRenderer = new Renderer(parentLayout);
	            ReviewTransactionDetailsActivity.setStylesForReceiverBankDetailsTemplate(formRenderer);

	            bankAccountTemplateView = bankAccountTemplate.getContainer().getView(formRenderer,
	                    parentLayout);
	    
	            // Index of the separator plus one places the template view just below it, keeping
	            // the receiver details order.
	            parentLayout.addView(bankAccountTemplateView,
	                    parentLayout.indexOfChild(d2b_seperator) + 1);
	        }
	    }
	    
	    /**
	     * Registers style classes "section", "dt", "dd", "xf:label" and "xf:input" on the
	     * renderer, with sizes in dip converted to pixels. The same font object is added to both
	     * "dt" and "dd", and the same padding to both label and input.
	     */
	    public static void setStylesForReceiverBankDetailsTemplate(Renderer formRenderer) {
	    	
	    	Renderer.StyleDefinition sectionStyleDefinition = formRenderer.new StyleDefinition();
	    	HtmlSection section = new HtmlSection();

			HtmlSection.HtmlSectionStyles sectionStyles = section.htmlStyles;
			Drawable backgroundDrawable = formRenderer.getNativeContext().getResources().getDrawable(R.drawable.shape);
			BaseItem.ItemStyles.Background background = sectionStyles.new Background(backgroundDrawable);
			sectionStyleDefinition.addStyle(background.getName(), background);
			HtmlSection.HtmlSectionStyles.Separator separator = sectionStyles.new Separator(formRenderer.dipToPx(2));
			separator.color = 0xffbdbabd;
			sectionStyleDefinition.addStyle(separator.getName(), separator);
			// Section style: a drawable background and a 2dip separator line.
			formRenderer.setClassStyleDefinition("section", sectionStyleDefinition);

			BaseContainer.ContainerStyles.Margin margin = sectionStyles.new Margin(formRenderer.dipToPx(10));
			// A 10dip margin whose bottom value is then set to 0.
			margin.bottom = 0f;
			sectionStyleDefinition.addStyle(margin.getName(), margin);
			
			Renderer.StyleDefinition dtStyleDefinition = formRenderer.new StyleDefinition();
			
			BaseItem.ItemStyles.StrokeParam strokeParam = sectionStyles.new StrokeParam(formRenderer.dipToPx(2));
			strokeParam.color = 0xffbdbabd;
			formRenderer.setClassStyleDefinition("dt", dtStyleDefinition);
			

			TextItem.TextItemStyles textStyles = new TextItem(false).textStyles;

			// requireNonNull fails fast with a NullPointerException if the text item has no style
			// object.
			TextItem.TextItemStyles.Font font = Objects.requireNonNull(textStyles).new Font();
			font.size = formRenderer.dipToPx(12);
			font.weight = 1;
			dtStyleDefinition.addStyle(font.getName(), font);
			TextItem.TextItemStyles.Text text = textStyles.new Text();
			text.color = 0xFF000000;
			font.weight = 1;
			dtStyleDefinition.addStyle(text.getName(), text);
			
			Renderer.StyleDefinition ddStyleDefinition = formRenderer.new StyleDefinition();
			ddStyleDefinition.addStyle(font.getName(), font);
			formRenderer.setClassStyleDefinition("dd", ddStyleDefinition);

			TextItem.TextItemStyles.Text ddText = textStyles.new Text();
			// "dd" values use the shared font with their own text color and alignment value 1.
			ddText.color = 0xff3366cc;
			ddStyleDefinition.addStyle(ddText.getName(), ddText);


			BaseItem.ItemStyles.Alignment alignment = textStyles.new Alignment();
			alignment.align = 1;
			ddStyleDefinition.addStyle(alignment.getName(), alignment);
			
			Renderer.StyleDefinition labelStyleDefinition = formRenderer.new StyleDefinition();
			BaseItem.ItemStyles.Padding padding = textStyles.new Padding(10);
			labelStyleDefinition.addStyle(padding.getName(), padding);
			formRenderer.setClassStyleDefinition("xf:label", labelStyleDefinition);

			Renderer.StyleDefinition inputStyleDefinition = formRenderer.new StyleDefinition();
			// Inputs get a null background and the same 10 padding as labels.
			BaseItem.ItemStyles.Background bg = textStyles.new Background(null);
			inputStyleDefinition.addStyle(bg.getName(), bg);
			inputStyleDefinition.addStyle(padding.getName(), padding);

	    	
			formRenderer.setClassStyleDefinition("xf:input", inputStyleDefinition);
			
	    }
	    
	    /**
	     * Sends the cancel request through a BusinessLogicTask. The result goes to MainCallBack,
	     * which only moves on to the message fetch on success.
	     */
	    private void cancelTransaction(final String transactionid) {
			new BusinessLogicTask<Void>(this, new MainCallBack(this)) {
				@Override
				protected Void execute(RequestService service) throws Throwable {
					service.cancelTransaction(transactionid); // Calls cancel transaction
					return null;
				}
			}.execute();

		}
	    /**
	     * Success chains into getCustomerMessages with the user's pcp number and the current
	     * session id. Failure is left entirely to the base Callback.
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
			public void onSuccess(Void result) {

				getCustomerMessages(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());

			}

	    }
		    /**
		     * Fetches the customer message list; MessageTask decides from the result whether to
		     * open TransactionCancelActivity.
		     */
		    private void getCustomerMessages(final String pcpNumber, final String sessionId) {
				new BusinessLogicTask<MessageList>(this, new MessageTask(this)) {
					@Override
					protected MessageList execute(RequestService service) throws Throwable {
						return service.getCustomerMessageList(pcpNumber, sessionId);
					}
				}.execute();

			}
		    /**
		     * A non-null result shows the footer badge, opens TransactionCancelActivity and
		     * finishes this screen. A null result does nothing. If anything in that block throws,
		     * the trace is printed and the badge is still shown. On failure the base handler runs
		     * first, then the badge is shown.
		     */
		    private class MessageTask extends Callback<MessageList> {

				public MessageTask(BaseActivity context) {
					super(context);

				}

				@Override
				public void onSuccess(MessageList result) {

					if (result != null) {
						try {

							FooterLayout.showNotificationBadge();

							Intent nextIntent = new Intent(KYCSaveDeskCSCActivity.this, TransactionCancelActivity.class);
							startActivity(nextIntent);
							finish();
						} catch (Throwable e) {
							e.printStackTrace();
							FooterLayout.showNotificationBadge();
						}
					}

				}

				@Override
				public void onFailure(Throwable t) {
					super.onFailure(t);

					FooterLayout.showNotificationBadge();

				}

			}
				    
			/**
			 * Sets the localized texts for the header, messages and labels. It checks statusCode
			 * for null before comparing it to "3000", and chooses the message and button texts by
			 * that status.
			 */
			@Override
			protected void localize() {
				internalizeButton(R.id.header_back, "back");
		        internalizeButton(R.id.header_right, "cancel");
		        internalizeTextView(R.id.header_title,"kyc_money_transfer_on_hold");
		        if(TransactionFlow.statusCode != null && TransactionFlow.statusCode.equals("3000")) {
		        		internalizeTextView(R.id.msg_1,"DF_Receipt_you_are_finished_text");
		        		internalizeTextView(R.id.msg_2,"DF_Receipt_we_have_sent_to_email_tip_text");
		        		internalizeTextView(R.id.msg_3,"DF_Receipt_message_pls_call_within_48hrs_text");
		        		internalizeTextView(R.id.msg_4,"transaction_complete_tracking_number");
		        		
		        		internalizeButton(R.id.btn_one,"profile_edit_alertDialogCallnow");
		        		
		        } else {
		        		internalizeTextView(R.id.msg_1,"SendMoney_TxnSuccessReceipt_thxForUsingLbl");
		        		internalizeTextView(R.id.msg_2,"DF_Receipt_savedesk_checking_few_more_things_label");
		        		internalizeTextView(R.id.msg_3,"DF_Receipt_savedesk_meanwhile_receipt_sent_to_label");
		        		internalizeTextView(R.id.msg_4,"transaction_complete_tracking_number");
		        		
		        		internalizeButton(R.id.btn_one,"kyc_money_transfer_onhold_find_agent");
		        }
		        
		        internalizeTextView(R.id.transaction_title,"DF_Receipt_transaction_summery_label");
		      
		        internalizeTextView(R.id.receiver_phone_input_label,"SendMoney_TxnSuccessReceipt_lblPhone");
		        internalizeTextView(R.id.reciever_email_label,"SendMoney_ReviewSend_senderEmail");
		        
		        internalizeTextView(R.id.receivers_available_date_input_label,"SendMoney_TxnSuccessReceipt_receivers_available_date");
		        
				TextView service_label = (TextView) findViewById(R.id.service_input_label);
		        // Default service label with footnote 2. setDFScreenData replaces it with
		        // footnotes 2,4 or 2,8 for product codes 500 and 600.
		        service_label.setText(Html.fromHtml(getResString("SendMoney_TxnSuccessReceipt_service") +"<sup><small>2</small></sup>"));
		        
		        internalizeTextView(R.id.sent_amount_input_label,"SendMoney_TxnSuccessReceipt_transferAmount");
		        
		        internalizeTextView(R.id.pay_method,"SendMoney_TxnSuccessReceipt_paymentMethod");
		        
		        internalizeTextView(R.id.reciever_input_label,"SendMoney_TxnSuccessReceipt_receiver");
		        internalizeTextView(R.id.country_input_label,"SendMoney_TxnSuccessReceipt_country");
		        internalizeTextView(R.id.promo_code_input_label,"SendMoney_TxnSuccessReceipt_promoCode");
		        internalizeTextView(R.id.gold_card_input_label,"SendMoney_TxnSuccessReceipt_goldCardnumber");
		        
			}

			/**
			 * Only btn_one is handled. Status "3000" shows an alert with a message, the on-hold
			 * phone number and a period, which offers a call. Any other status clears
			 * TransactionFlow and opens the find agent screen with CLEAR_TOP and NEW_TASK.
			 */
			@Override
			public void onClick(View v) {
				
				switch(v.getId()){
				case R.id.btn_one:
					if(TransactionFlow.statusCode.equals("3000")) {
						String phoneNum =  WUDatabaseResolver.getInstance(v.getContext())
								.getPhoneNumber("Phone_SendMoney_TransactionOnHold__call_number_value");
				 		StringBuilder alertString = new StringBuilder(100);
				        alertString.append(getResString("kyc_csc_onholdCallMsg3"));
				        alertString.append(" "+phoneNum+".");
				        String callNowAlert = alertString.toString();
						 showAlert(callNowAlert);
					} else {
						// Clearing the flow first means the static transaction data this screen
						// was built from is gone once the agent screen opens.
						TransactionFlow.clear();
						Intent nextIntent = new Intent(getApplicationContext(), FindAgentCurrentLocation.class);
						nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
					            |Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(nextIntent);
					}
				    
					break;
				
				}
			}

			/**
			 * Returns null, so this screen reports no analytics state.
			 */
			@Override
			public ApplicationState getCurrentApplicationState() {
				return null;
			}

}
