/*
 * Lets the user send the transfer's tracking number by email or by SMS, handing the message to
 * another app through an intent. The email and SMS check boxes work as an exclusive pair: checking
 * one unchecks the other, hides its inputs and clears its field, and the HTML box is shown only
 * with email. The header Done button starts disabled. It is then switched on or off by the length
 * of the field last edited, or of the field whose box was last checked. On Done, the inherited
 * validateRegex must pass before an intent is started.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 *It gives provision to send Track Number to user  Mail or Mobile phone.
 *Also user get notified through this screen Message Rate Notice and Standard Message Rate Notice
 *
 */
public class SendTrackingNumberActivity extends BaseActivity 
{
	Button DoneBtn,cnclBtn;
	LinearLayout exchange_rate_wrapper = null ;
	CheckBox email_chck, html_chck, sms_chck;;
	LinearLayout sendTrackSmsPhone_layout,sendTrackhtml_layout,sendTrackSmsTermsConditions_layout;
	EditText emailText, htmlMailText,phoneText;
	TextView phoneCodeText;
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	/**
	 * fieldIds and viewList are parallel lists: index 0 pairs the email key with emailText and
	 * index 1 pairs the mobile key with phoneText, so entries must be added to both in the same
	 * order.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_track_number);
		// The send-money footer tab is highlighted only outside the bill-pay and pay-at-location
		// flows.
		if (!Utils.isBillPay() && !Utils.isPayAtLocation()) {
			FooterLayout.highlightSendMoneyTab();
		}
		cnclBtn = (Button)findViewById(R.id.header_cancel);
		cnclBtn.setVisibility(View.VISIBLE);														// button to cancel the screen
		cnclBtn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		
		
		DoneBtn = (Button)findViewById(R.id.header_right);		
		DoneBtn.setVisibility(View.VISIBLE);																	// button to send the mtcn || Account number
		// Done starts disabled, and the text watchers and check box handlers below turn it on once
		// the chosen field has text.
		DoneBtn.setEnabled(false);
		DoneBtn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{		if(	validateRegex(fieldIds,viewList)){
						if(email_chck.isChecked())
						{
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							if(html_chck.isChecked())
								emailIntent.setType("html/text");
							else
								emailIntent.setType("plain/text");
							
							// The mail goes to the text typed in emailText, which is the address
							// that was validated.
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MTCN");
							// The body is the localized label, one space, then the current MTCN or
							// account number from TransactionFlow; the SMS body below is built the
							// same way.
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.my_mtcn_for_wu) +" "+TransactionFlow.mtcnOrAccountNumber);
							// createChooser makes the user pick the mail app rather than going
							// straight to a default handler.
							startActivity(Intent.createChooser(emailIntent, "Send mail..."));
						}
						else if(sms_chck.isChecked())
						{
							// SMS is sent through an ACTION_VIEW intent with the mms-sms type. The
							// recipient is the number in the field, which is prefilled from
							// phone one.
							Intent sendIntent = new Intent(Intent.ACTION_VIEW);
							sendIntent.putExtra("address", phoneText.getText().toString());
							sendIntent.putExtra("sms_body",getResources().getString(R.string.my_mtcn_for_wu) +" "+TransactionFlow.mtcnOrAccountNumber);
							sendIntent.setType("vnd.android-dir/mms-sms");
							startActivity(sendIntent);
						}
					}
			}
		});
		// The views are looked up after the Done listener is created; this works because the
		// listener reads them only when it is clicked.
		email_chck = (CheckBox)findViewById(R.id.sendTrack_email_chek_btn);
		html_chck = (CheckBox)findViewById(R.id.sendTrack_html_email_chek_btn);		
		sms_chck = (CheckBox)findViewById(R.id.sendTrack_sms_chek_btn);
		emailText = (EditText)findViewById(R.id.sendTrack_email_input);
		sendTrackSmsPhone_layout = (LinearLayout)findViewById(R.id.sendTrack_phone_layout);
		sendTrackhtml_layout = (LinearLayout)findViewById(R.id.sendTrack_html_email_layout);
		sendTrackSmsTermsConditions_layout = (LinearLayout)findViewById(R.id.sendTrack_sms_terms_conditions_layout);
		phoneText = (EditText)findViewById(R.id.sendTrack_sms_input);
		phoneCodeText = (TextView)findViewById(R.id.sendTrack_phone_code_input);
		viewList.add(emailText);
		viewList.add(phoneText);
		fieldIds.add("SendTrackingNumber_email");
		fieldIds.add("SendTrackingNumber_mobilenumber");
		// These same fieldIds and viewList are handed to validateRegex in the Done handler.
		attachFields(fieldIds, viewList, isMandatory);
		
		emailText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke resets the text to black. Done follows only this field, so
				// clearing it disables Done even if the phone field still has text.
				emailText.setTextColor(Color.BLACK);
				
				if(emailText.getText().length() > 0 )
					DoneBtn.setEnabled(true);
				else
					DoneBtn.setEnabled(false);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				}
			public void afterTextChanged(Editable s) {}
		});
		
		phoneText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the email watcher. The setText calls in the check box handlers also
				// fire this watcher.
				phoneText.setTextColor(Color.BLACK);
				if(phoneText.getText().length() > 0 )
					DoneBtn.setEnabled(true);
				else
					DoneBtn.setEnabled(false);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				}
			public void afterTextChanged(Editable s) {}
		});
		
	// code to handle check-box on-off	Email($), HTML CHK($), SMSS($).
		email_chck.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Checking email fills the address from UserInfo, resets the HTML box to off and
				// turns SMS off.
				if(((CheckBox)v).isChecked())
				{
					emailText.setVisibility(View.VISIBLE);
					emailText.setText(UserInfo.getInstance().getEmail());
					Utils.checkBoxOnClick(((CheckBox)v),getResources().getString(R.string.check_box_text_on));
					html_chck.setChecked(false);
					Utils.checkBoxOffClick(html_chck, getResources().getString(R.string.check_box_text_off));
					sendTrackhtml_layout.setVisibility(View.VISIBLE);
				
					if(sms_chck.isChecked())
					{
						sms_chck.setChecked(false);
						sendTrackSmsPhone_layout.setVisibility(View.GONE);
						sendTrackSmsTermsConditions_layout.setVisibility(View.GONE);
						phoneText.setText("");
						phoneCodeText.setText("");
						Utils.checkBoxOffClick(sms_chck, getResources().getString(R.string.check_box_text_off));
					}
					emailText.setTextColor(Color.BLACK);
					// This recheck is needed because phoneText.setText("") above fires the phone
					// watcher, which disables Done. For example, with a stored address already
					// filled in, Done would stay off unless emailText's length were read again
					// here.
					if(emailText.getText().length() > 0)
						DoneBtn.setEnabled(true);
					else
						DoneBtn.setEnabled(false);
				}
				else
				{
					emailText.setVisibility(View.GONE);
					sendTrackhtml_layout.setVisibility(View.GONE);
					// Clearing the field fires the email watcher, and that is what disables Done
					// when email is unchecked.
					emailText.setText("");
					Utils.checkBoxOffClick(((CheckBox)v),getResources().getString(R.string.check_box_text_off));
				}
					
			}
		});
		
		html_chck.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The HTML box changes only its own look here; Done reads it to choose the email
				// intent's type.
				if(((CheckBox)v).isChecked())
				{
					Utils.checkBoxOnClick(((CheckBox)v),getResources().getString(R.string.check_box_text_on));
				}
				else{
					Utils.checkBoxOffClick(((CheckBox)v),getResources().getString(R.string.check_box_text_off));
				}
			}
		});
		
		
		sms_chck.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(((CheckBox)v).isChecked())
				{
					sendTrackSmsPhone_layout.setVisibility(View.VISIBLE);
					sendTrackSmsTermsConditions_layout.setVisibility(View.VISIBLE);
					// The visible number comes from phone one, but the country code comes from
					// phone two. The SMS recipient is the number in this field.
					phoneText.setText(UserInfo.getInstance().getPhoneOne().getNumberPhone());
					phoneCodeText.setText("+"+UserInfo.getInstance().getPhoneTwo().getCountryCode());
					Utils.checkBoxOnClick(((CheckBox)v),getResources().getString(R.string.check_box_text_on));
					// Turning SMS on also turns email and HTML email off.
					if(email_chck.isChecked())
					{
						email_chck.setChecked(false);
						emailText.setVisibility(View.GONE);
						emailText.setText("");
						Utils.checkBoxOffClick(email_chck, getResources().getString(R.string.check_box_text_off));
						if(html_chck.isChecked())
						{
							html_chck.setChecked(false);
							sendTrackhtml_layout.setVisibility(View.GONE);
							Utils.checkBoxOffClick(html_chck, getResources().getString(R.string.check_box_text_off));
						}
					}
						
					phoneText.setTextColor(Color.BLACK);
					// As in the email handler, emailText.setText("") above fires the email watcher
					// and disables Done, so the phone field's length is read again to set the
					// final state.
					if(phoneText.getText().length() > 0)
						DoneBtn.setEnabled(true);
					else
						DoneBtn.setEnabled(false);
				}
				else
				{
					sendTrackSmsPhone_layout.setVisibility(View.GONE);
					sendTrackSmsTermsConditions_layout.setVisibility(View.GONE);
					// Clearing the number fires the phone watcher, which disables Done.
					phoneText.setText("");
					phoneCodeText.setText("");
					Utils.checkBoxOffClick(((CheckBox)v),getResources().getString(R.string.check_box_text_off));
				}
			}
		});
	}
			
	/**
	 * Maps each label, button and input hint on this screen to its localization key.
	 */
	protected void localize(){
		internalizeTextView( R.id.header_title,"SendMoney_sendTrackingnumber_sendTrackingnumber");
		internalizeButton( R.id.header_cancel,"cancel");
		internalizeButton( R.id.header_right,"done");
		internalizeTextView( R.id.send_track_txt_one,"SendMoney_sendTrackingnumber_sendTrackingnumberMTCN");
		internalizeTextView(R.id.send_track_email_lbl,"SendMoney_sendTrackingnumber_email");
		internalizeTextView(R.id.send_track_html_email_lbl,"SendMoney_sendTrackingnumber_htmlEmail");
		internalizeTextView(R.id.send_track_txt_lbl,"SendMoney_sendTrackingnumber_text");
		internalizeHintEditText(R.id.sendTrack_email_input,"SendMoney_sendTrackingnumber_emailID");
		internalizeHintEditText(R.id.sendTrack_sms_input,"SendMoney_sendTrackingnumber_mobileNumber");
		internalizeTextView(R.id.send_track_hint_lbl,"SendMoney_sendTrackingnumber_messageRateNotice");
		internalizeTextView(R.id.send_track_hint_standardmessage_lbl,"SendMoney_sendTrackingnumber_standardMessageRateNotice");
	}
	/**
	 * Reports this screen as SendTrackingNumber for the analytics state.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("SendTrackingNumber");
	}
}
