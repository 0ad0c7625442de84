/*
 * Shows the details of one tracked transfer, either a money transfer or a bill payment, as chosen
 * by the "trackingType" intent extra. onCreate binds the views shared by both types, then initView
 * binds the type-specific receiver, country and biller views, and placeData fills them. placeData
 * reads static fields on TransactionStatus, including paymentDetails, and the tracking number from
 * TrackTransfer.getMtcn(), so these must be set before the screen opens. The screen reports itself
 * to analytics as the TransferDetails page.
 */
package com.wu.activities.tracktransfer;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.AnalyticsConstants;
import com.wu.analytics.ApplicationState;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionStatus;
import com.wu.service.tracktransfer.TrackTransfer;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class TrackTransferInfoActivity extends BaseActivity 
implements View.OnClickListener{

	TextView statusText;
	/**
	 * Compared case-insensitively with "Money Transfer" and "Bill Pay" in both initView and
	 * placeData; it must match one of them, because country is only bound in those branches and
	 * placeData always writes to it.
	 */
	String track_type;
	
	TextView trackingNumber;
	TextView receiver;
	TextView receiveAmount;
	TextView country;
	TextView status;
	TextView biller;
	
	LinearLayout receiverLayout; 
	LinearLayout countryLayout; 
	LinearLayout billerLayout;
	
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.tracktransfer_info);
		 
		 // The starting intent must carry extras holding "trackingType"; getExtras() returns null
		 // when it has none.
		 Bundle extras = getIntent().getExtras(); 

		 track_type = extras.getString("trackingType");

		 Button backBtn = (Button) findViewById(R.id.header_back);
		 backBtn.setVisibility(View.VISIBLE);
		 backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrackTransferInfoActivity.this.finish();
			}
		});
		 
		 statusText = (TextView) findViewById(R.id.track_info);
		 
		 trackingNumber = (TextView) findViewById(R.id.track_number_input);
		 receiveAmount = (TextView) findViewById(R.id.receive_amount_input);
		 status = (TextView) findViewById(R.id.status_input);
		 
		 // initView must run before placeData, which writes to the views that initView binds.
		 initView();
		 placeData();
	}

	public void initView(){
		 if(track_type.equalsIgnoreCase("Money Transfer")){
			
			 receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
			 countryLayout = (LinearLayout) findViewById(R.id.country_layout);
			 
			 receiver = (TextView) findViewById(R.id.receiver_input);
			 country = (TextView) findViewById(R.id.country_input);
			 
		 }
		 else if(track_type.equalsIgnoreCase("Bill Pay")){
			
			 billerLayout = (LinearLayout) findViewById(R.id.biller_layout);
			 // The biller row is hidden for bill payments, though placeData still sets its text.
			 billerLayout.setVisibility(View.GONE);
			 
			 receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
			 
			 receiver = (TextView) findViewById(R.id.receiver_input);
			 biller = (TextView) findViewById(R.id.biller_input);
			 
			 countryLayout = (LinearLayout) findViewById(R.id.country_layout);
			 country = (TextView) findViewById(R.id.country_input);
		 }
	}
	
	public void placeData(){
		 String text = null;
		 if(track_type.equalsIgnoreCase("Money Transfer")){
			 receiver.setText(TransactionStatus.receiverFirstName+" "+TransactionStatus.receiverLastName);
			 String retoterec = getResString("TrackaTransfer_transfer_PickedUP")+" "+receiver.getText().toString();
			 
			 // Only AVAILABLE and PICKED UP, in any letter case, show the banner, with the
			 // receiver name in bold through Html.fromHtml; a null or any other status hides it.
			 if((TransactionStatus.status != null) && (TransactionStatus.status.equalsIgnoreCase("AVAILABLE"))){
					 
				 statusText.setText
				 (Html.fromHtml(getResString("TrackaTransfer_transfer_Available")+" "+"<b>"+receiver.getText().toString()+"</b>"));
				 }
			 else if((TransactionStatus.status != null) && (TransactionStatus.status.equalsIgnoreCase("PICKED UP"))){
				 statusText.setText
				 (Html.fromHtml(getResString("TrackaTransfer_transfer_PickedUP")+" "+"<b>"+receiver.getText().toString()+"</b>"));
			 }
			 else {
			 	 statusText.setVisibility(View.GONE);
			 }
		 }
		 else if(track_type.equalsIgnoreCase("Bill Pay")){
			 biller.setText(getResources().getString(R.string.tracktransfer_info_hi_txt));
			 statusText.setVisibility(View.GONE);			 
			 receiver.setText(TransactionStatus.receiverFirstName+" "+TransactionStatus.receiverLastName);
			 // text is still null here, so this empties the banner that was hidden two lines
			 // above.
			 statusText.setText(text);
		 }
			 
		 trackingNumber.setText(TrackTransfer.getMtcn());
		 
		 // Country and amount both read TransactionStatus.paymentDetails; an expected amount of
		 // 12345 becomes 123.45, is formatted by Utils.decimalFormat and is followed by the
		 // currency ISO code.
		 country.setText(WUDatabaseResolver.getInstance(this).
				 getCountryName(TransactionStatus.paymentDetails.getCountryIsoCodeDes()));

		 // The expected amount is held in minor units (hundredths)
		 receiveAmount.setText(Utils.decimalFormat.format(
				 (double)TransactionStatus.paymentDetails.getExpectedAmountLong()/(double)100)+" "+
				 TransactionStatus.paymentDetails.getCurrencyIsoCodeDes());
		 // The raw status is shown here even when the banner above was hidden.
		 status.setText(TransactionStatus.status);
	}
	
	@Override
	public ApplicationState getCurrentApplicationState() {
		// The context is read from ApplicationStateStore at the moment this is called, and the
		// sub-context is "TransferDetails".
		return ApplicationState.state(AnalyticsConstants.PageNameTrackTransferDetails);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void localize() {
		
		internalizeTextView(R.id.header_title, "TrackaTransfer_transferDetails");
		
		internalizeTextView(R.id.track_transfer_title, "TrackaTransfer_transferDetail");
		internalizeTextView(R.id.status_label, "TrackaTransfer_transferStatus");
		
		internalizeButton(R.id.header_back, "back");
		
		internalizeTextView(R.id.track_num_text, "TrackaTransfer_transfer_TrackingNumber");
		internalizeTextView(R.id.receive_amount, "TrackaTransfer_transfer_Receiveamount");
		internalizeTextView(R.id.receiver_label, "TrackaTransfer_transfer_Receiver");		
	}
	
	
}
