/*
 * Shows the details of one entry in ReceiverAndBillersList, which is either a person contact or a
 * biller. Construction inflates contact_detail and copies the selected index from ListViewLayout
 * into a static field. Callers pair initPeople with screen_data, or initBiller with biller_data,
 * because each data method writes into views that its init method looked up. The static flag and
 * position fields are shared by all instances and exposed through static getters. The flag also
 * chooses the analytics state reported on attach.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.database.WUDatabaseResolver;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;

public class ContactDetailLayout extends BaseLinearLayout implements View.OnClickListener{
	Button editButton;
	TextView contact_name,email,relationship,primaryPhone,mobilePhone,addr1,addr2,city,state,zip,country;
	TextView biller_name,biller_account,biller_attention;
	LinearLayout people_info,biller_info;
	/**
	 * This is null until initPeople or initBiller runs. One of those must run before the view is
	 * attached, because getCurrentApplicationState calls equals on it.
	 */
	static String flag;
	
	Context context;
	/**
	 * Every new instance overwrites this shared value.
	 */
	static int position;
	

	public ContactDetailLayout(Context context) {
		super(context);
		initView(context);		
	}
	public ContactDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@Override
	public void onClick(View v) {	

	}
	
	public static int  getPosition(){
		return position;
	}
	public static String  getFlag(){
		return flag;
	}
	
private void initView(Context context){
	this.context=context;
		
	LayoutInflater.from(context).inflate(R.layout.contact_detail, this,true);
	// The index is read once, at construction, so later selections in ListViewLayout do not reach
	// this instance.
	position=ListViewLayout.getPostion();

}

public void initPeople(){
	flag="People";
	people_info=(LinearLayout)findViewById(R.id.people_info_layout);
	people_info.setVisibility(View.VISIBLE);
	contact_name=(TextView)findViewById(R.id.contact_name);
	email=(TextView)findViewById(R.id.contact_email);
	relationship=(TextView)findViewById(R.id.contact_relationship);
	primaryPhone=(TextView)findViewById(R.id.primary_phone);
	mobilePhone=(TextView)findViewById(R.id.mobile_phone);
	addr1=(TextView)findViewById(R.id.contact_addr1);
	addr2=(TextView)findViewById(R.id.contact_addr2);
	city=(TextView)findViewById(R.id.contact_city);
	state=(TextView)findViewById(R.id.contact_state);
	zip=(TextView)findViewById(R.id.contact_zip);
	country=(TextView)findViewById(R.id.contact_country);
}	
public void initBiller(){
	flag="Biller";
	biller_info=(LinearLayout)findViewById(R.id.biller_info_layout);
	biller_info.setVisibility(View.VISIBLE);
	biller_name=(TextView)findViewById(R.id.biller_info_name_input);
	biller_account=(TextView)findViewById(R.id.biller_info_account_input);
	biller_attention=(TextView)findViewById(R.id.biller_info_attntion_input);
	
}

public void screen_data(){
	// This needs initPeople to have run, and the entry at position must have a non-null address,
	// since each address field is read through it.
	Receiver rec=ReceiverAndBillersList.getInstance().get(position);
	contact_name.setText(rec.getFullName());
	email.setText(rec.getEmail());
	relationship.setText(rec.getRelationship());
	primaryPhone.setText(rec.getContactPhone());
	mobilePhone.setText(rec.getMobilePhone());
	rec.getCountryCode();
	addr1.setText(rec.getAddress().getAddrLine());
	addr2.setText(rec.getAddress().getAddrLine2());
	city.setText(rec.getAddress().city);
	// The state and country codes are turned into display names through WUDatabaseResolver. The
	// state lookup needs the country code as well.
	state.setText(WUDatabaseResolver.getInstance(context).getStateName(rec.getAddress().country,rec.getAddress().state));
	zip.setText(rec.getAddress().getPostalCode());
	country.setText(WUDatabaseResolver.getInstance(context).getCountryName(rec.getAddress().country));
}

public void biller_data(){
	// The cast throws ClassCastException if the entry at position is not a BillerReceiver. This
	// needs initBiller to have run first.
	BillerReceiver biller=(BillerReceiver) ReceiverAndBillersList.getInstance().get(position);
	biller_name.setText(biller.getCompany_name());
	biller_account.setText(biller.getAccount_no());
	biller_attention.setText(biller.getAttention());
	
}	




	
	@Override
	public ApplicationState getCurrentApplicationState() {
		
		// Any flag other than "People" is reported as BillerInfo.
		return flag.equals("People")?ApplicationState.state("ContactInfo"):ApplicationState.state("BillerInfo");
	}

	@Override
	protected void localize() {
		// Labels for both the person section and the biller section are set whichever one is
		// visible, so the layout must contain every one of these ids.
		internalizeTextView(R.id.contact_name_label, "contact_Name");
		internalizeTextView(R.id.contact_email_label, "contact_email");
		internalizeTextView(R.id.contact_relationship_label, "contact_relationship");
		internalizeTextView(R.id.primary_phone_label, "contact_primaryPhone");
		internalizeTextView(R.id.mobile_phone_label, "contact_mobilePhone");
		internalizeTextView(R.id.contact_addr1_label, "contact_address");
		internalizeTextView(R.id.contact_addr2_label, "contact_address2");
		internalizeTextView(R.id.contact_city_label, "contact_city");
		internalizeTextView(R.id.contact_state_label, "contact_state");
		internalizeTextView(R.id.contact_zip_label, "contact_zipcode");
		internalizeTextView(R.id.contact_country_label, "contact_country");
		internalizeTextView(R.id.biller_info_name_input_label, "contact_addContact_billerInstitution");
		internalizeTextView(R.id.biller_info_account_label, "contact_addContact_billerAccountnumber");
		internalizeTextView(R.id.biller_info_attntion_input_label, "contact_addContact_attentionTo");


	}

}
