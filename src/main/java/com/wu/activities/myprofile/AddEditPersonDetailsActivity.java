/*
 * Shows a form for adding or editing a receiver contact, with personal and address fields on one
 * segment and a country-specific bank-details form on the other. onCreate reads the intent flags
 * that set the screen's mode and takes the receiver either from the shared ReceiverAndBillersList
 * by index or from TransactionFlow. initView then binds the views and fills them through
 * setScreenData, and setCountrySpecificContent loads the bank DynamicTemplate, whose view is
 * attached in onSetViewForTemplate. Saving runs validate and collectReceiversInputData. It then
 * either goes straight into the send-money flow or calls addPerson or editPerson, whose callbacks
 * refresh the receiver list and then finish or move on to payment screens. The lists fieldIds,
 * viewList and isMandatory are matched by index and decide when the save button is enabled; the
 * static flag ApplicationConstants.isInmate is shared with other screens.
 */
package com.wu.activities.myprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.SelectPurposeActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.billpay.SelectBillerActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.IILevelIdentificationActivity;
import com.wu.activities.sendmoney.IdentificationInfoActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneySavedReceiverActivity;
import com.wu.activities.sendmoney.SendMoneySelectReceiverActivity;
import com.wu.activities.sendmoney.SendMoneyTestQuestionActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.SegmentedControl;
import com.wu.custom.layouts.AccContactsLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.InmateAccount;
import com.wu.service.model.InmateAccounts;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.HtmlSection;
import com.wu.uic.elements.html.HtmlTable;
import com.wu.uic.elements.html.Renderer;
import com.wu.uic.elements.html.TextItem;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

/**
 * Acts as the segment bar's change listener, so onCheckedChanged switches between the contact-info
 * panel and the bank-account panel; the mode flags that shape every other step are fixed once in
 * onCreate from the intent extras.
 */
public class AddEditPersonDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	TextView heading;
	LinearLayout editPersonInfoLayout;
	LinearLayout editBankInfoLayout;
	LinearLayout editEventsInfoLayout;
	EditText mobileText;
	EditText firstNameText;
	EditText middleNameText;
	EditText lastNameText;
	EditText emailText;
	Button relationNameText;
	TextView mob_code;
	TextView primary_code;
	EditText addrText;
	EditText addr2Text;
	EditText zipText;
	Button stateText;
	Button countryText;
	EditText primary_Text;
	EditText cityText;
	Button deleteButton;
	Button deleteBankAccount;
	Button saveButton;
	Button cancelButton;
	Button backButton;
	/**
	 * Index of the saved receiver inside the refreshed receiver list, set by ReseiverListCallBack
	 * when it finds the receiver by uid and passed on to the payment screens as
	 * "selected_position"; it stays 0 when no match was made.
	 */
	int position = 0;
	/**
	 * Index into ReceiverAndBillersList of the contact being edited; -1 means a new contact, which
	 * also selects the "add" titles and hints in localize and onCheckedChanged.
	 */
	int contactPosition = -1;
	/**
	 * Index into BillersList of the correctional facility picked in this session through the
	 * biller picker; -1 means none was picked, so collectReceiversInputData copies the codes from
	 * the receiver's existing inmate account instead.
	 */
	int selectedBillerPosition = -1;

	/**
	 * Set when the user confirms deletion, before the delete request starts, so that
	 * ReseiverListCallBack takes the after-delete path rather than the after-save path.
	 */
	boolean deleteflag = false;
	private Receiver receiver;
	private InputFilter[] FilterArray;
	/**
	 * The three lists are matched by index: entry i of fieldIds names the field whose view is
	 * entry i of viewList and whose required flag is entry i of isMandatory. initializeinfolayout
	 * fills the first two in the same order, and the modify…ToMandatory methods change a flag by
	 * finding the view's index in viewList and calling set at that index.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
    private ArrayList<View> viewList = new ArrayList<View> ();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean> ();

	/**
	 * Mode flags read from the intent in onCreate; they decide which header button shows, the save
	 * button label, where back and cancel lead, and whether saving goes through the contacts
	 * service or straight into the send-money flow.
	 */
	private boolean isFromEditTransaction = false;
	private boolean isFromEditReceiver = false;
	private boolean isRepeatTransaction = false;
	/**
	 * Raised by the delete-bank-account button just before it reloads an empty template, so
	 * onSetViewForTemplate neither re-adds the bank segment button nor redraws the segment bar for
	 * that reload; onSetViewForTemplate clears it once the new view is attached.
	 */
	private boolean isFromDeleteBankAccount = false;
    private boolean isFromSendMoneyFlow = false;
    private boolean isOnTheFlyReceiver = false;
    private boolean isShowAndroidContacts = false;

	SegmentedControl edit_contact_detail_segment;
	LinearLayout editCorrectionalInfoLayout;
	CheckBox correctional_facility;
	Button edit_correctional_facility_input;
	EditText edit_inmate_acc_input;
	EditText attention_to;
	LinearLayout sendToCorrectionFecilityLayout;
	Button purpose_transaction;

	/**
	 * Id of the segment chosen last, written in onCheckedChanged and read by
	 * getCurrentApplicationState for analytics; it is 0 until a segment has been selected.
	 */
	private int SEGMENT_ID;

	CheckBox saveToProfileCheckBox;
	
	/**
	 * Bank-details form for the current countryIsoCode. It is null when no template exists for the
	 * country or after a country change has discarded it, and validate and
	 * collectReceiversInputData use it only when hasUserInput is true.
	 */
	private DynamicTemplate bankAccountTemplate;
	private View bankAccountTemplateView;
	LinearLayout editBankDetailsTemplateLayout;
	/**
	 * ISO code of the selected country; setScreenData seeds it from TransactionFlow or from the
	 * receiver's address, and setCountrySpecificContent, validate and onActivityResult recompute
	 * it from the country button's label.
	 */
	private String countryIsoCode;
	private AlertDialog informationDialog;

    private AlertDialog paymentRetryAlertDialog;

	
	RadioButton bankAccountSegmentButton;
	private int checked_id = -1; // segment to preselect, taken from the INFO_FLAG extra

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_or_edit_person_details);
		Bundle extras = getIntent().getExtras();
		// Clears the shared inmate flag so that a value left by an earlier screen does not reach
		// validate or collectReceiversInputData; setScreenData and the facility checkbox set it
		// again for this contact.
		ApplicationConstants.isInmate = false;

        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so when extras exist without
            // "selected_position" the index is 0; it stays -1 only when the intent carries no
            // extras.
            contactPosition = extras.getInt("selected_position");
            isFromEditTransaction = extras.getBoolean("IS_EDIT_TRANSACTION");
            isOnTheFlyReceiver = extras.getBoolean("ON_THE_FLY_CARD");
            isFromSendMoneyFlow = extras.getBoolean("FROM_SEND_MONEY_FLOW");
            isRepeatTransaction = extras.getBoolean("IS_REPEAT_TRANSACTION");
			isShowAndroidContacts = extras.getBoolean("isShowAndroidContacts");
			checked_id = extras.getInt("INFO_FLAG");
        }

        // A saved contact is taken from the shared list by index, while edit-transaction and
        // on-the-fly modes work on the object already held in TransactionFlow.receiver, so
        // collectReceiversInputData later writes into that same object.
        if (!isOnTheFlyReceiver && !isFromEditTransaction){
        	if (contactPosition == -1) {
				receiver = null;
			}else{
				receiver = (Receiver) ReceiverAndBillersList.getInstance().get(contactPosition);
        	}
        }else{
            receiver = TransactionFlow.receiver;
        }

		// localize runs first because it reads the mode flags to choose labels and hints; initView
		// then binds the views, and setScreenData may replace the header title that localize set.
		localize();
		initView();
	}

    /**
     * @param checkid this method simulates the click of segment at specific position
     */
	private void setSegmentInfo(int checkid)
	{
    	// Calls the listener directly instead of checking the radio button, because
    	// RadioGroup.check does not notify listeners when the id is already checked and the panels
    	// must still switch.
    	onCheckedChanged(edit_contact_detail_segment,checkid);
	}

    /**
     * this method modifies mobile field as mandatory
     */
    private void modifyMobileNumberToMandatory(){
        // Looks up mobileText's index in viewList and marks the same index required in
        // isMandatory, then replaces the hint so it no longer carries the optional suffix; it does
        // not recheck the save button, which initView does right after.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view == mobileText){
                isMandatory.set(i, true);
            }
        }
        mobileText.setHint(getResources().getString(R.string.account_profile_phone_no));
    }

	@Override
	protected void onResume(){
		// Recomputes whether the save button is enabled, from viewList and isMandatory, each time
		// the screen returns to the front.
		verifyAllRequiredFieldsToEnableButton(0);
		super.onResume();
	}

	/**
	 * Order matters here: initializeinfolayout must bind the inputs before setScreenData writes
	 * into them, and initSegmentButtons must keep the bank segment button before setScreenData or
	 * the template loader may remove it from the bar.
	 */
	private void initView() {
		heading = (TextView) findViewById(R.id.header_title);

		editPersonInfoLayout = (LinearLayout) findViewById(R.id.edit_person_info_layout);
		editCorrectionalInfoLayout = (LinearLayout) findViewById(R.id.edit_correctional_info_layout);
		editBankInfoLayout = (LinearLayout) findViewById(R.id.edit_bank_info_layout);
		editEventsInfoLayout = (LinearLayout) findViewById(R.id.edit_events_layout);
		edit_contact_detail_segment = (SegmentedControl) findViewById(R.id.edit_contact_detail_segment);
		edit_contact_detail_segment.setOnCheckedChangeListener(this);
		
		editBankDetailsTemplateLayout = (LinearLayout)findViewById(R.id.edit_bank_template_layout);
        LinearLayout saveToProfileLayout = (LinearLayout) findViewById(R.id.checkbox_save_to_profile_layout);
		deleteButton = (Button) findViewById(R.id.delete_contact_btn);
		saveToProfileCheckBox = (CheckBox) findViewById(R.id.checkbox_save_to_profile);
		Utils.checkBoxOnClick(saveToProfileCheckBox,Internalizator.getInstance(this).getString("yes", "LABELS_LIST"));
		// A repeat transaction hides the save-to-profile choice and leaves it unchecked, so in the
		// send-money flow the save button skips the contacts service and goes straight to
		// continueSendMoneyFlow.
		if (!isRepeatTransaction) {
            saveToProfileCheckBox.setChecked(true);
        } else {
            saveToProfileCheckBox.setChecked(false);
            saveToProfileCheckBox.setVisibility(View.GONE);
            TextView save_receiver_text = (TextView) findViewById(R.id.select_receiver_save_receiver);
            save_receiver_text.setVisibility(View.GONE);
        }
		deleteBankAccount = (Button) findViewById(R.id.delete_bank_acc_btn);
		backButton = (Button) findViewById(R.id.header_back);
		cancelButton = (Button) findViewById(R.id.header_cancel);
		saveButton = (Button) findViewById(R.id.header_right);
		Button changeReceiverButton = (Button) findViewById(R.id.change_receiver);
		
		correctional_facility = (CheckBox) findViewById(R.id.send_to_correction_fecility);
		edit_correctional_facility_input = (Button) findViewById(R.id.edit_correctional_facility_input);
		edit_inmate_acc_input = (EditText) findViewById(R.id.edit_inmate_acc_input);
		attention_to = (EditText) findViewById(R.id.edit_attention_to);
		sendToCorrectionFecilityLayout = (LinearLayout) findViewById(R.id.send_to_correction_fecility_layout);
		purpose_transaction = (Button) findViewById(R.id.edit_purpose_transaction);
		
		// In the "MyAccount" context back just closes the screen. Otherwise, for a saved contact
		// opened outside edit, repeat and on-the-fly modes, it reopens
		// SendMoneySavedReceiverActivity for the same position and contacts flag. The finish at
		// the end runs on every path, so the screen always closes.
		backButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
                if (ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) {
                    finish();
                } else {
                    if (!isFromEditTransaction && !isRepeatTransaction && !isOnTheFlyReceiver) {
                        if (contactPosition != -1) {
                            Intent select_Receiver = new Intent(v.getContext(), SendMoneySavedReceiverActivity.class);
                            select_Receiver.putExtra("selected_position", contactPosition);
							select_Receiver.putExtra("isShowAndroidContacts", isShowAndroidContacts);
                            v.getContext().startActivity(select_Receiver);
                        } else {
                            finish();
                        }
                    }
                }
				finish();
			}
		});
		
		// Cancel follows exactly the same rules as back: close in "MyAccount", reopen the
		// saved-receiver screen for a saved contact in the plain modes, and always finish.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) {
					finish();
				} else {
                    if (!isFromEditTransaction && !isRepeatTransaction && !isOnTheFlyReceiver) {
                        if (contactPosition != -1) {
                            Intent select_Receiver = new Intent(v.getContext(), SendMoneySavedReceiverActivity.class);
                            select_Receiver.putExtra("selected_position", contactPosition);
							select_Receiver.putExtra("isShowAndroidContacts", isShowAndroidContacts);
                            v.getContext().startActivity(select_Receiver);
                        } else {
                            finish();
                        }
                    }
                }
				finish();
			}
		});
		
		// Save starts out disabled; the final verifyAllRequiredFieldsToEnableButton call in
		// initView and the text watchers on every field enable it once the required fields are
		// filled.
		saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);

		// Only one header button is shown: back in edit-transaction mode, cancel in every other
		// mode.
		if (isFromEditTransaction) {
			backButton.setVisibility(View.VISIBLE);
		} else if(isOnTheFlyReceiver) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
			cancelButton.setVisibility(View.VISIBLE);
		}
		
		// In the send-money flow the save-to-profile option shows, while deletion and the
		// correctional section are hidden. Elsewhere, delete shows only for an existing receiver,
		// and the correctional checkbox starts disabled until setCountrySpecificContent enables it
		// for a US address.
		if(isFromSendMoneyFlow){
			saveToProfileLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            FooterLayout.highlightSendMoneyTab();
            sendToCorrectionFecilityLayout.setVisibility(View.GONE);
		} else{
			saveToProfileLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            if(receiver == null){
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            FooterLayout.highlightMyAccountTab();
            sendToCorrectionFecilityLayout.setVisibility(View.VISIBLE);
            correctional_facility.setEnabled(false);
		}
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Called only for its analytics side effects; the returned state is not used here.
                getCurrentApplicationState(); // for analytics
				if (validate()) {
					if (receiver == null) {
						receiver = new Receiver();
					}
					if (receiver != null) {
						
						// Fills the same receiver object from the form and returns it, so an
						// existing contact keeps its uid and id for the add-or-edit choice below.
						receiver = collectReceiversInputData(receiver);
						
						if (!saveToProfileCheckBox.isChecked() && isFromSendMoneyFlow) {
							continueSendMoneyFlow();	// this avoids contacts API to be called if checkbox is not checked
						} else {

							// A receiver that carries a uid or an id already exists on the server
							// and is edited; a fresh one with neither is added.
							if ((receiver.getUid() != null && receiver.getUid() != "") || (receiver.getId() != null && receiver.getId() != "")) {
								editPerson(receiver);
							} else {
								addPerson(receiver);
							}
						}
					}

				}
			}
		});
		
		deleteBankAccount.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

			    // for analytics
                getCurrentApplicationState();

				// The flag makes the reload below produce an empty bank form without re-adding the
				// segment button. Passing null data also hides the delete-bank button, and turning
				// the city and address requirement off undoes what the Thailand alert may have
				// set.
				isFromDeleteBankAccount = true;
				loadD2BBankAccountTemplate(countryIsoCode,null);
				modifyThailandFieldToMandatory(false);
				
			}
		});


		// In edit-transaction mode the change-receiver button opens the receiver picker, with
		// "key" true when SelectPaymentOptionsActivity.wuReceiver holds any entries; in every
		// other mode the delete-contact button asks for confirmation instead.
		if (isFromEditTransaction) {
			changeReceiverButton.setVisibility(View.VISIBLE);
			changeReceiverButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// for analytics
                    getCurrentApplicationState();

					boolean isShowWUContacts = false;
					if (SelectPaymentOptionsActivity.wuReceiver.size() > 0 ) {
						isShowWUContacts = true;
					}
					Intent select_Receiver = new Intent(AddEditPersonDetailsActivity.this, SendMoneySelectReceiverActivity.class);
					select_Receiver.putExtra("key", isShowWUContacts);
					startActivity(select_Receiver);
				}
			});
		} else {
			deleteButton.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {

				    // for analytics
                    getCurrentApplicationState();

					// The first label goes on the dialog's left (positive) button, which only
					// cancels; the second goes on the right (negative) button, which runs the
					// deletion.
					showDialog(getResString("cancel"), getResString("alert_delete_btn"), getResString("contact_delete_msg"),
							getResString("alert_delete_title"));

				}
			});
		}
		
		// Toggles the inmate panel together with the shared isInmate flag; validate checks the
		// facility fields, and collectReceiversInputData builds an inmate account, only while that
		// flag is set.
		correctional_facility.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				
				if(((CheckBox)v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox)v,Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST"));
					editCorrectionalInfoLayout.setVisibility(View.VISIBLE);
					ApplicationConstants.isInmate = true;
				} else {
					editCorrectionalInfoLayout.setVisibility(View.GONE);
					Utils.checkBoxOffClick((CheckBox)v,Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST"));
					ApplicationConstants.isInmate = false;
				}
			}
		});

		saveToProfileCheckBox.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()) {
					Utils.checkBoxOnClick((CheckBox)v,Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST"));
				} else {
					Utils.checkBoxOffClick((CheckBox)v,Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST"));
				}
			}
		});

		initializeinfolayout(ApplicationConstants.CONTACT_FILTER_TYPE);
		initSegmentButtons();
		
		setScreenData(ApplicationConstants.CONTACT_FILTER_TYPE);
		
		// Once the fields exist, the mobile number becomes required for MMT transactions and for
		// D2B transfers to BR or BD, and the purpose button appears for D2B transfers to IN, which
		// validate then requires.
		if (TransactionFlow.transactionType() != null && TransactionFlow.getServiceOptions() != null) {
			if ( TransactionFlow.getServiceOptions().isMMTTransaction() ) {
                modifyMobileNumberToMandatory();

			} else if ( TransactionFlow.getServiceOptions().isD2BTransaction() && countryIsoCode != null && (countryIsoCode.equals("BR") || countryIsoCode.equals("BD"))) {
                modifyMobileNumberToMandatory();
			}

            if (TransactionFlow.getServiceOptions().isD2BTransaction() && countryIsoCode != null && countryIsoCode.equals("IN")){
                purpose_transaction.setVisibility(View.VISIBLE);
            }
		}
		// Rechecks the save button after the required flags above may have changed.
		verifyAllRequiredFieldsToEnableButton(0);
	}

    /**
     * @return false if address line 1 or 2 matches the city or state value.
     * this method will set the matching edittext to red and show an alert
     */
	public boolean showAddressLine1EdiValidatedField() {
		boolean isValid = false;
		if ((!Utils.isEmpty(addrText) && !Utils.isEmpty(cityText)
				&& addrText.getText().toString().equalsIgnoreCase(cityText.getText().toString()))
				|| addr2Text.getText().toString().equalsIgnoreCase(cityText.getText().toString())) {
			if (!Utils.isEmpty(addrText) && !Utils.isEmpty(cityText) && addrText.getText().toString().equalsIgnoreCase(cityText.getText().toString())) {
				addrText.setTextColor(Color.RED);
			}
			if (addr2Text.getText().toString().equalsIgnoreCase(cityText.getText().toString())) {
				addr2Text.setTextColor(Color.RED);
			}
			showAlertforCityMatchesState(getResString("AddressLineOneError"));
		} // city to Address matching check Ends here
		else if ((!Utils.isEmpty(addrText) && !Utils.isEmpty(stateText.getText().toString())
				&& addrText.getText().toString().equalsIgnoreCase(stateText.getText().toString()))
				|| addr2Text.getText().toString().equalsIgnoreCase(stateText.getText().toString())) {
			if (!Utils.isEmpty(addrText) && !Utils.isEmpty(stateText.getText().toString())
					&& addrText.getText().toString().equalsIgnoreCase(stateText.getText().toString())) {
				addrText.setTextColor(Color.RED);
			}
			if (addr2Text.getText().toString().equalsIgnoreCase(stateText.getText().toString())) {
				addr2Text.setTextColor(Color.RED);
			}
			showAlertforCityMatchesState(getResString("AddressLineOneError"));
		} else {
			// Both lines go back to the normal input colour only when neither check matched; the
			// text watchers also reset the colour as soon as a field is edited.
			isValid = true;
			addrText.setTextColor(getResources().getColor(R.color.text_input_field_color));
			addr2Text.setTextColor(getResources().getColor(R.color.text_input_field_color));
		}
		return isValid;
	}

	public void showAlertforCityMatchesState(String errorMessage) {

		initDialog(this, errorMessage);
	}

	private void initDialog(Context context, String msg) {
		// Keeps the dialog in informationDialog. The OK handler is empty, so the button just
		// dismisses the dialog, as AlertDialog buttons do by default.
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Alert_Title_Error"));
		currentLocationDialog.setMessage(msg).setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		informationDialog = currentLocationDialog.create();
		informationDialog.show();
	}

	private void modifyThailandFieldToMandatory(boolean isTrue)
	{
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
            if (view == cityText){
                isMandatory.set(i, isTrue);
                if(isTrue){
                    internalizeHintEditText(R.id.edit_city_input, "contact_editContact_city");
                }else{
                    internalizeHintEditText(R.id.edit_city_input, "contact_editContact_city");
                    updateHint(Boolean.toString(isTrue),cityText);
                }
            }

			if (view == addrText){
                isMandatory.set(i, isTrue);
                if(isTrue){
                    internalizeHintEditText(R.id.edit_add_1_input, "contact_editContact_address");
                }else{
                    internalizeHintEditText(R.id.edit_add_1_input, "contact_editContact_address");
                    updateHint(Boolean.toString(isTrue),addrText);
                }
            }
		}
        verifyAllRequiredFieldsToEnableButton(0);

	}

	/**
	 * Same as the method above but for the city field alone; it is used for the Mexico city rule
	 * after a country pick and from the alert's OK button.
	 */
	private void modifyCityFieldToMandatory(boolean isTrue)
	{
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view == cityText){
                isMandatory.set(i, isTrue);
                if(isTrue){
                    internalizeHintEditText(R.id.edit_city_input, "contact_editContact_city");
                }else{
                    internalizeHintEditText(R.id.edit_city_input, "contact_editContact_city");
                    updateHint(Boolean.toString(isTrue),cityText);
                }
            }

		}
        verifyAllRequiredFieldsToEnableButton(0);

	}

    /**
     * @param isMandatory "Y" when the field is required
     * @param view object of edit text
     * this method appends the optional label to the hint of the edit text when the field is not mandatory
     */
    private void updateHint(String isMandatory, View view){
        SpannableString tempHint = null;
        String optionalInnerHint = Internalizator.getInstance(this).getString("Generic_optional");
        // Only "Y" in any case skips the change; the callers here pass "false", so the suffix is
        // applied. Because they reset the hint from resources first, the suffix is not stacked
        // twice.
        if(isMandatory != null && isMandatory.equalsIgnoreCase("Y")){
            return;
        }else if(((EditText)view).getHint() == null){
            tempHint = new SpannableString(optionalInnerHint);
            tempHint.setSpan(new RelativeSizeSpan(0.75f), 0, tempHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(!((EditText)view).getHint().toString().equals(optionalInnerHint)){
            // Example: the hint "City" becomes "City" plus a space and the optional label, with
            // the 0.75 size span starting at index 4 so that only the space and the label shrink.
            tempHint = new SpannableString(((EditText)view).getHint().toString().trim() + " " + optionalInnerHint);
            tempHint.setSpan(new RelativeSizeSpan(0.75f), ((EditText)view).getHint().toString().trim().length(), tempHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(tempHint != null){
            ((EditText)view).setHint(tempHint);
        }
    }

    /**
	 * @param recvInfo receiver to fill with the screen's input
	 * @return the filled receiver
	 */
	private Receiver collectReceiversInputData(Receiver recvInfo) {
		// A new Address always replaces the receiver's previous one, built only from the on-screen
		// fields.
		Address address = new Address();
		
		address.setAddrLine(addrText.getText().toString());
		address.setAddrLine2(addr2Text.getText().toString());
		address.setPostalCode(zipText.getText().toString());
		address.setCity(cityText.getText().toString());
		String country = null;
		// Converts the country's display name to an ISO code. A failed lookup leaves country null,
		// which is stored as an empty string and also skips the dialing-prefix lookup below.
		try {
			country = WUDatabaseResolver.getInstance(this).getCountryISO(
					countryText.getText().toString());
		} catch (Exception e) {

		}
		address.setCountry(country != null ? country : "");
		// The state ISO is looked up only when a state label is present; otherwise the new Address
		// keeps no state.
		if (!Utils.isEmpty(stateText.getText().toString())) {
			String state = WUDatabaseResolver.getInstance(this).getStateISO(country,
					stateText.getText().toString());
			address.setState(state);
		}

		recvInfo.setAddress(address);

		recvInfo.setMobilePhone(mobileText.getText().toString());
		recvInfo.setContactPhone(primary_Text.getText().toString());
		recvInfo.setFirstName(Utils.trim(firstNameText.getText()
				.toString()));
		recvInfo.setLastName(Utils.trim(lastNameText.getText().toString()));
		recvInfo.setMiddelName(Utils.trim(middleNameText.getText().toString()));
		recvInfo.setEmail(emailText.getText().toString());

        // The relationship comes from TransactionFlow.selected_relationShip, not from the label on
        // relationNameText.
        recvInfo.setRelationship(TransactionFlow.selected_relationShip);

        // Bank details are stored only when the template holds user input; a blank or freshly
        // deleted bank form sets them to null, which removes any bank details the receiver had.
        if (bankAccountTemplate != null && bankAccountTemplate.hasUserInput()) {
			Document submissionData = bankAccountTemplate.getSubmissionDataDOM();
			if (submissionData != null) {
				try {
					recvInfo.setBankDetailsDOMDocument(submissionData);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}else{
			try {
				recvInfo.setBankDetailsDOMDocument(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String prefix = null;
		if (country != null) {
			try {
				prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(country);
			} catch (Exception e) {

			}
		}
		
		recvInfo.setCountryCode(prefix != null ? prefix : "");
		
		// An inmate account is built only while the shared flag is set; when it is not, the
		// receiver's existing inmate accounts are left unchanged.
		if (ApplicationConstants.isInmate) {
			InmateAccount inmateAccount = new InmateAccount();
			inmateAccount.setCompany_name(edit_correctional_facility_input.getText().toString());
			inmateAccount.setAccount_no(edit_inmate_acc_input.getText().toString());
			if (!Utils.isEmpty(attention_to.getText().toString())) {
				inmateAccount.setAttention(attention_to.getText().toString());
			}
			
			// Codes come from the biller picked in this session; otherwise they are copied from
			// the receiver's current inmate account, so editing only the inmate number keeps the
			// facility's codes.
			if (selectedBillerPosition != -1) {
				inmateAccount.setCode(BillersList.getInstance().get(selectedBillerPosition).getCode());
				inmateAccount.setCategory(BillersList.getInstance().get(selectedBillerPosition).getIndustry());
				inmateAccount.setCountry_iso_code(BillersList.getInstance().get(selectedBillerPosition).getCountryCode());
				inmateAccount.setCurrency_iso_code(BillersList.getInstance().get(selectedBillerPosition).getCurrencyCode());
			} else if(recvInfo.getInmate_accounts() != null 
			  && recvInfo.getInmate_accounts().getInmate_account() != null){
				inmateAccount.setCode(recvInfo.getInmate_accounts().getInmate_account().getCode());
				inmateAccount.setCategory(recvInfo.getInmate_accounts().getInmate_account().getCategory());
				inmateAccount.setIndustry(recvInfo.getInmate_accounts().getInmate_account().getIndustry());
				inmateAccount.setCountry_iso_code(recvInfo.getInmate_accounts().getInmate_account().getCountry_iso_code());
				inmateAccount.setCurrency_iso_code(recvInfo.getInmate_accounts().getInmate_account().getCurrency_iso_code());
			}
			
			InmateAccounts inmate_accounts = new InmateAccounts();
			inmate_accounts.setInmate_account(inmateAccount);
			recvInfo.setInmate_accounts(inmate_accounts);
		}
		return recvInfo;
	}

    /**
     *  this method initialises the segment button object for the bank account.
     */
	public void initSegmentButtons() {
		// Keeps a reference to the bank segment button so it can later be removed from and
		// re-added to the segment bar.
		bankAccountSegmentButton = (RadioButton) findViewById(R.id.edit_contact_bank_btn);
	}
	
	/**
     *   hides the segment control when it holds only one segment
     */
	public void showSegments() {
		
		// Counts the children the bar has right now, so it has to run after any removeView or
		// addView of the bank button.
		if(edit_contact_detail_segment.getChildCount() == 1) {
			edit_contact_detail_segment.setVisibility(View.GONE);
		} else {
			edit_contact_detail_segment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param receiver receiver to add
	 */
	private void addPerson(final Receiver receiver) {
		// Runs addNewReceiver on the service inside a BusinessLogicTask; AddPersonCallBack then
		// copies the new uid and id back and refreshes the list.
		new BusinessLogicTask<ReceiversReplyJson>(this, new AddPersonCallBack(
				this)) {

			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {
				return service.addNewReceiver(receiver);
			}
		}.execute();
	}

	/**
	 * @param receiver receiver to edit
	 */
	private void editPerson(final Receiver receiver) {
		// Runs editReceiver on the service; EditPersonCallBack handles the reply and, in the
		// send-money flow, continues the flow even if the request failed.
		new BusinessLogicTask<ReceiversReplyJson>(this, new EditPersonCallBack(
				this)) {

			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {
				return service.editReceiver(receiver);
			}
		}.execute();
	}

	/**
	 * @param type
	 * @param sessioId
	 */
	private void getReceiverList(final String type, final String sessioId) {
		// Reloads receivers of the given type; ReseiverListCallBack then decides whether to
		// continue the send-money flow or close the screen.
		new BusinessLogicTask<ReceiverAndBillersList>(this,
				new ReseiverListCallBack(this)) {

			@Override
			protected ReceiverAndBillersList execute(RequestService service)
					throws Throwable {
				return service.getReceivers(type, sessioId);
			}

		}.execute();
	}
	
	/**
	 * @return true if the entered data may be saved
	 */
	private boolean validate() {
		

		
		// Checks run in order and the first failure stops validation: in the send-money flow, D2B
		// needs bank input and, for IN, a purpose; then come the bank template and the Thailand
		// address rule, then the Mexico city, a required province and the inmate fields, and
		// finally the regex check over all fields. The Mexico and province branches show a message
		// and fall through to return false.
		if (isFromSendMoneyFlow){
			// bankAccountTemplate is null when no template exists for the destination country;
			// a D2B transaction then has no bank details and cannot proceed.
			if (TransactionFlow.transactionType() != null && TransactionFlow.getServiceOptions().isD2BTransaction() && (bankAccountTemplate == null || !bankAccountTemplate.hasUserInput())) {
				displayToast(getResString("add_edit_contact_bank_alert"));
				return false;
			}
			else if (TransactionFlow.transactionType() != null && TransactionFlow.getServiceOptions().isD2BTransaction() && TransactionFlow.countryDestinationIso.equalsIgnoreCase("IN")){
                if(purpose_transaction.getText().equals(null) || purpose_transaction.getText().equals("")){
                    displayToast("Please choose purpose of transaction");
                    return false;
                }
          }
        }
		
		// Recomputed from the country button's label, since a picker may have changed it since the
		// field was last set.
		countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(countryText.getText().toString());
		
		boolean checkProceed = false;
		// bank account mandatory fields

			if (!checkProceed && bankAccountTemplate != null && bankAccountTemplate.hasUserInput()) {

				// A bank form that fails its own check stops validation before any address rule is
				// tested.
				if ( !bankAccountTemplate.validateSubmission(false, true)) {
					return false;
				}
				
				
				if ( (Utils.isEmpty(cityText) || Utils.isEmpty(addrText))  && countryIsoCode.equalsIgnoreCase("TH")) {
					showAlertDialog(getResString("ok"), getResString("Add_Edit_contact_Address_City_Required"), getResString("Alert_Title_Error"));
					return false;
				}
				
			}
		
		countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(countryText.getText().toString());
		
		// A Mexico address needs a city; the OK handler of the same alert makes the city required
		// and shows the contact segment.
		if (Utils.isEmpty(cityText) && countryIsoCode.equalsIgnoreCase("MX")) {
			showAlertDialog(getResString("ok"), getResString("Alert_for_city"), getResString("Alert_Title_Error"));

		} else if (countryIsoCode != null
				&& WUDatabaseResolver.getInstance(this).isProvinceRequired(
						countryIsoCode)
				&& Utils.isEmpty(stateText.getText().toString())) {
			displayToast(getResString("register_state_error"));
		} else {
			String errorMsg = null;
			if (ApplicationConstants.isInmate) {
				if (Utils.isEmpty(edit_correctional_facility_input.getText().toString()) || edit_correctional_facility_input.getText() == null) {
					errorMsg = getResString("alert_valid_correctional_facility_name");
				} else if (Utils.isEmpty(edit_inmate_acc_input.getText().toString()) || edit_inmate_acc_input.getText() == null) {
					errorMsg = getResString("alert_valid_inmate_number");
				} else {
		            // Accepts only ASCII letters and digits, of any length; emptiness was rejected
		            // just above. Example: "AB12" passes, while "AB-12" fails and shows the
		            // invalid-inmate-number toast.
		            Pattern CODE_PATTERN = Pattern.compile("^[A-Za-z0-9]{0,}$");
		            if (!CODE_PATTERN.matcher(edit_inmate_acc_input.getText().toString()).matches()) {
						errorMsg = getResString("alert_valid_inmate_number");
					}
				}
				if (errorMsg != null) {
					displayToast(errorMsg);
					return false;
				}
			}
			
            // validateRegex pairs each id in fieldIds with the view at the same index in viewList.
            boolean isFieldValidated = validateRegex(fieldIds, viewList);
            if(isFieldValidated)
            {
            	return true;
            }
            
		}
		return false;
	}

	/**
	 * @param filter_Data
	 *            set the data to screen
	 */
	public void initializeinfolayout(String filter_Data) {

        // Every input, including the picker buttons whose labels change when a picker returns,
        // gets an AddEditTextWatcher so any change rechecks the save button.
        emailText = (EditText) findViewById(R.id.edit_email_input);
        emailText.addTextChangedListener(new AddEditTextWatcher(emailText));

		firstNameText = (EditText) findViewById(R.id.edit_fname_input);
        firstNameText.addTextChangedListener(new AddEditTextWatcher(firstNameText));

		middleNameText = (EditText) findViewById(R.id.edit_mname_input);
        middleNameText.addTextChangedListener(new AddEditTextWatcher(middleNameText));

		lastNameText = (EditText) findViewById(R.id.edit_lname_input);
        lastNameText.addTextChangedListener(new AddEditTextWatcher(lastNameText));

		relationNameText = (Button) findViewById(R.id.edit_relationship_input);
        relationNameText.addTextChangedListener(new AddEditTextWatcher(relationNameText));

		mob_code = (TextView) findViewById(R.id.edit_mob_code);
		primary_code = (TextView) findViewById(R.id.edit_primary_code);

		mobileText = (EditText) findViewById(R.id.edit_mobile_input);
        mobileText.addTextChangedListener(new AddEditTextWatcher(mobileText));

		primary_Text = (EditText) findViewById(R.id.edit_primary_input);
        primary_Text.addTextChangedListener(new AddEditTextWatcher(primary_Text));

		addrText = (EditText) findViewById(R.id.edit_add_1_input);
        addrText.addTextChangedListener(new AddEditTextWatcher(addrText));

		addr2Text = (EditText) findViewById(R.id.edit_add_2_input);
        addr2Text.addTextChangedListener(new AddEditTextWatcher(addr2Text));

		cityText = (EditText) findViewById(R.id.edit_city_input);
        cityText.addTextChangedListener(new AddEditTextWatcher(cityText));

		zipText = (EditText) findViewById(R.id.edit_zip_input);
        zipText.addTextChangedListener(new AddEditTextWatcher(zipText));

        edit_correctional_facility_input.addTextChangedListener(new AddEditTextWatcher(edit_correctional_facility_input));
        edit_inmate_acc_input.addTextChangedListener(new AddEditTextWatcher(edit_inmate_acc_input));
        attention_to.addTextChangedListener(new AddEditTextWatcher(attention_to));

		//maximum number of zipcode to be entered is 5
		FilterArray = new InputFilter[1];
		// Starts as a five-character numeric zip; setCountrySpecificContent later swaps the filter
		// inside this same array for each country, so the array must exist before it runs.
		FilterArray[0] = new InputFilter.LengthFilter(5);
		zipText.setFilters(FilterArray);
		zipText.setInputType(InputType.TYPE_CLASS_NUMBER);

		stateText = (Button) findViewById(R.id.edit_state_input);
        stateText.addTextChangedListener(new AddEditTextWatcher(stateText));

		countryText = (Button) findViewById(R.id.edit_country_input);
        countryText.addTextChangedListener(new AddEditTextWatcher(countryText));

		CustomSelectorListener mCustomSelectorListener = new CustomSelectorListener();
		stateText.setOnClickListener(mCustomSelectorListener);
		countryText.setOnClickListener(mCustomSelectorListener);
		relationNameText.setOnClickListener(mCustomSelectorListener);
		edit_correctional_facility_input.setOnClickListener(mCustomSelectorListener);
		purpose_transaction.setOnClickListener(mCustomSelectorListener);

        // The order must match the viewList entries below: for example index 5 "phonenumber" pairs
        // with primary_Text and index 6 "mobilenumber" with mobileText. Each call appends twelve
        // more entries, and initView calls this once.
        fieldIds.add("EditContactInfo_firstname");
        fieldIds.add("EditContactInfo_middlename");
        fieldIds.add("EditContactInfo_lastname");
        fieldIds.add("EditContactInfo_email");
        fieldIds.add("EditContactInfo_relationship");
        fieldIds.add("EditContactInfo_phonenumber");
        fieldIds.add("EditContactInfo_mobilenumber");
        fieldIds.add("EditContactInfo_address1");
        fieldIds.add("EditContactInfo_address2");
        fieldIds.add("EditContactInfo_zipcode");
        fieldIds.add("EditContactInfo_city");
        fieldIds.add("EditContactInfo_country");

        viewList.add(firstNameText);
        viewList.add(middleNameText);
        viewList.add(lastNameText);
        viewList.add(emailText);
        viewList.add(relationNameText);
        viewList.add(primary_Text);
        viewList.add(mobileText);
        viewList.add(addrText);
        viewList.add(addr2Text);
        viewList.add(zipText);
        viewList.add(cityText);
        viewList.add(countryText);

        // Hands the three index-matched lists to the base class helper; isMandatory must hold an
        // entry for each view before the modify methods call set on it.
        attachFields(fieldIds,viewList,isMandatory);

	}

	/**
	 * @param filterData
	 */
	public void setScreenData(String filterData) {

		// In the send-money flow the country is the transfer's destination; otherwise it is the
		// receiver's address country. A new contact outside the flow leaves it null, which removes
		// the bank segment further down.
		if (isFromSendMoneyFlow){
			countryIsoCode = TransactionFlow.countryDestinationIso;
		} else if (receiver != null && receiver.getAddress() != null) {
			countryIsoCode = receiver.getAddress().country;
		}
		
		String prefix = "";
		try {
			if (countryIsoCode != null) {
				prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(countryIsoCode);
			}
		} catch (Exception e) {
		}
		
		// The prefix is shown with a plus sign only when it is not blank: "52" becomes "+52",
		// while a blank or failed lookup leaves both code labels empty.
		mob_code.setText(prefix != null && prefix.trim().length() > 0 ? "+" + prefix : "");
		primary_code.setText(prefix != null && prefix.trim().length() > 0 ? "+" + prefix : "");
		
		if (receiver != null) {
				internalizeTextView(R.id.header_title, "contact_editContact");
			firstNameText.setText(receiver.getFirstName());
			middleNameText.setText(receiver.getMiddleName());
			lastNameText.setText(receiver.getLastName());
			emailText.setText(receiver.getEmail());
			relationNameText.setText(receiver.getRelationship());
			primary_Text.setText(receiver.getContactPhone());
			mobileText.setText(receiver.getMobilePhone());
			if (receiver.getAddress() != null) {
			addrText.setText(receiver.getAddress().getAddrLine());
			addr2Text.setText(receiver.getAddress().getAddrLine2());
			cityText.setText(receiver.getAddress().city);

			// The state name is resolved against the receiver's own country when it equals the
			// current country, otherwise against the current country, which in the send-money flow
			// is the destination.
			if (countryIsoCode.equalsIgnoreCase(receiver.getAddress().country)) {
				stateText.setText(WUDatabaseResolver.getInstance(this).getStateName(receiver.getAddress().country, receiver.getAddress().state));
			} else {
				stateText.setText(WUDatabaseResolver.getInstance(this).getStateName(countryIsoCode, receiver.getAddress().state));
			}

			zipText.setText(receiver.getAddress().getPostalCode());
			}

			// A receiver with inmate accounts opens with the checkbox checked, the panel showing
			// and the shared flag set; otherwise the checkbox is reset and the flag cleared.
			if (receiver.getInmate_accounts() != null) {
				correctional_facility.setChecked(true);
				Utils.checkBoxOnClick(correctional_facility,Internalizator.getInstance(this).getString("yes", "LABELS_LIST"));
				editCorrectionalInfoLayout.setVisibility(View.VISIBLE);
				ApplicationConstants.isInmate = true;
				
				edit_correctional_facility_input.setText(receiver.getInmate_accounts().getInmate_account().getCompany_name());
				edit_inmate_acc_input.setText(receiver.getInmate_accounts().getInmate_account().getAccount_no());
				attention_to.setText(receiver.getInmate_accounts().getInmate_account().getAttention());
			} else {
				correctional_facility.setChecked(false);
				Utils.checkBoxOffClick(correctional_facility,Internalizator.getInstance(this).getString("no", "LABELS_LIST"));
				ApplicationConstants.isInmate = false;
			}
		} else {
		    if (isFromSendMoneyFlow) {
                internalizeTextView(R.id.header_title, "SendMoney_ReceiverInformation");
            }else{
                internalizeTextView(R.id.header_title, "contact_addContact");
            }
		}
		
		// The receiver's stored bank DOM is passed on so that the template can be pre-filled; the
		// country ISO is converted to its display name because setCountrySpecificContent expects a
		// name.
		if (countryIsoCode != null) {
			Document d2bBankAccountData = null;
			if (receiver != null) {
				d2bBankAccountData = receiver.getBankDetailsDOMDocument();
			}
			setCountrySpecificContent(WUDatabaseResolver.getInstance(this).getCountryName(countryIsoCode), d2bBankAccountData);
        } else {
			// hide bank account details button
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}

		// Runs last so that the segment bar's visibility reflects any removal of the bank button
		// made above.
		showSegments();

	}

    /**
     * @param requestCode request code
     * @param resultCode result code
     * @param mIntent object of intent
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Picker results are dispatched by the request codes used when the pickers were started:
		// 33090 country, 44090 state, 11094 relationship, 11090 facility and 45001 purpose.
		// Results other than RESULT_OK are ignored.
		if (RESULT_OK == resultCode) {
			if (33090 == requestCode) {
				// A new country clears state and zip, which belonged to the old one, and rebuilds
				// the bank form with no saved data. It drops the Thailand requirement and makes
				// the city required only for Mexico.
				stateText.setText("");
				zipText.setText("");
				setCountrySpecificContent(mIntent.getStringExtra("country"), null);
				countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(countryText.getText().toString());
				modifyThailandFieldToMandatory(false);
				if (countryIsoCode.equalsIgnoreCase("MX")) {
					modifyCityFieldToMandatory(true);
				} else {
					modifyCityFieldToMandatory(false);
				}
				showSegments();
			}else if (44090 == requestCode) {
		          // The state picker returns its choice under the "country" extra; focus moves on
		          // to the zip field.
		          zipText.requestFocus();
		          stateText.setText(mIntent.getStringExtra("country"));
		    }else if (11094 == requestCode) {
				relationNameText.setText(mIntent.getStringExtra("RECEIVER_RELATIONSHIP"));
		    }else if (11090 == requestCode) {
	        	if (mIntent.getStringExtra("biller") != null) {
                    edit_correctional_facility_input.setText(mIntent.getStringExtra("biller"));
                    // The picker sends the biller's position as text; it is parsed into the
                    // BillersList index that collectReceiversInputData uses for the facility
                    // codes.
                    selectedBillerPosition = Integer.parseInt(mIntent.getStringExtra("billerpos"));
                } else {
		          // A result without a "biller" extra is handled like a state pick.
		          zipText.requestFocus();
		          stateText.setText(mIntent.getStringExtra("country"));
                }
		    }else if(45001 == requestCode){
                purpose_transaction.setText(mIntent.getStringExtra("PURPOSE_NAME"));
            }
		}
	}

    void setCountrySpecificContent(String country, Document d2bBankDetailsDOM) {
		// With a null country name nothing changes. Otherwise it sets, in order, the zip rules,
		// the state button, the dialing prefix, the bank template and the correctional checkbox
		// for the newly selected country.
		if (country != null) {
			countryText.setText(country);
            try {
            	countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(country);
	
	            // Zip rules by country: US gets numeric input up to 5 characters, CA and MX text
	            // up to 6, and every other country text up to 20.
	            if ("US".equals(countryIsoCode)) {
	                zipText.setInputType(InputType.TYPE_CLASS_NUMBER);
	                FilterArray[0] = new InputFilter.LengthFilter(5);
	                zipText.setFilters(FilterArray);
	            } else if ("CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)){
	                zipText.setInputType(InputType.TYPE_CLASS_TEXT);
	                FilterArray[0] = new InputFilter.LengthFilter(6);
	                zipText.setFilters(FilterArray);
	            } else {
	            	zipText.setInputType(InputType.TYPE_CLASS_TEXT);
	            	FilterArray[0] = new InputFilter.LengthFilter(20);
	            	zipText.setFilters(FilterArray);
	            }
	
	            // A country that needs a province enables the state picker; otherwise the state is
	            // cleared and the picker disabled.
	            if (countryIsoCode != null && WUDatabaseResolver.getInstance(this).isProvinceRequired(countryIsoCode)) {
	                stateText.setEnabled(true);
	                stateText.requestFocusFromTouch();
	            } else {
	                stateText.setText("");
	                stateText.setEnabled(false);
	            }

				if (countryIsoCode != null) {
					String prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(countryIsoCode);
					mob_code.setText(prefix != null && prefix.trim().length() > 0 ? "+" + prefix : "");
					primary_code.setText(prefix != null && prefix.trim().length()> 0 ? "+" + prefix : "");
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A template built for another region is stopped and dropped, so a new one can be
			// loaded for the current country.
			if (bankAccountTemplate != null
					&& (countryIsoCode == null || !bankAccountTemplate.getRegionCode()
							.equals(countryIsoCode))) {
				
				bankAccountTemplate.stop();
				bankAccountTemplate = null;
			}
			
			// Saved bank data is reused only when the receiver's address country equals the new
			// country. Example: a receiver living in MX switched to US gets an empty US form. For
			// a new contact, whatever DOM was passed in is used. A template is loaded only when
			// none was kept above.
			if (receiver != null) {
				if(receiver.getAddress() != null && receiver.getAddress().country != null) {
					if (receiver.getAddress().country.equals(countryIsoCode)) {
						if (bankAccountTemplate == null && countryIsoCode != null) {
							loadD2BBankAccountTemplate(countryIsoCode, d2bBankDetailsDOM);
						}
					} else {
						if (bankAccountTemplate == null && countryIsoCode != null) {
							loadD2BBankAccountTemplate(countryIsoCode, null);
						}
					}
				} else {
					if (bankAccountTemplate == null && countryIsoCode != null) {
						loadD2BBankAccountTemplate(countryIsoCode, null);
					}
				}
			} else {
				if (bankAccountTemplate == null && countryIsoCode != null) {
					loadD2BBankAccountTemplate(countryIsoCode, d2bBankDetailsDOM);
				}
			}
			
			// In the send-money flow the destination is fixed, so the country picker is disabled
			// once a country is known.
			if(countryIsoCode != null && isFromSendMoneyFlow) {
				countryText.setEnabled(false);
			} 

			//send_to prison can be selected only when the selected country is US
			if (!isFromSendMoneyFlow && countryIsoCode != null && countryIsoCode.equalsIgnoreCase("US")) {
				// Outside the send-money flow only a US country enables the checkbox; for any
				// other country the checkbox, flag and panel are reset so no inmate account is
				// built for that contact.
				correctional_facility.setEnabled(true);
			} else {
				correctional_facility.setEnabled(false);
				//For other counties show default view
				correctional_facility.setChecked(false);
				ApplicationConstants.isInmate = false;
				editCorrectionalInfoLayout.setVisibility(View.GONE);
				Utils.checkBoxOffClick(correctional_facility,Internalizator.getInstance(this).getString("no", "LABELS_LIST"));
			}
		}
	}
    
	/**
	 * @param countryIsoCode
	 * @param d2bBankDetailsDOM
	 */
	private void loadD2BBankAccountTemplate(String countryIsoCode,
			Document d2bBankDetailsDOM) {
		// The template text is looked up by a key built from "D2B", "BANKDETAILS" and the country;
		// when there is none, the bank segment button is removed. With saved data the DOM is
		// loaded and the delete-bank button shown; an empty form hides that button. The view
		// itself is attached later in onSetViewForTemplate.
		String templateKey = DynamicTemplate.getTemplateKey(
				"D2B",
				"BANKDETAILS", countryIsoCode);

		StringReader templateStream = WUDatabaseResolver.getInstance(this).getD2BTemplateStream(templateKey);
		
		if (templateStream != null) {
			// The last argument is the user's locale, formed as the user's country code and
			// language code joined by an underscore.
			bankAccountTemplate = new DynamicTemplate("D2B","BANKDETAILS",countryIsoCode,UserSettingsUtil.getUserCountryCode(this)+"_"+UserSettingsUtil.getUserLaunguageCode(this));
			bankAccountTemplate.setViewProvider(this);
			if (d2bBankDetailsDOM != null) {
				bankAccountTemplate.ignoreTemplateInstanceData();
			}
			bankAccountTemplate.setCommitUIChanges(false);
			
			if (d2bBankDetailsDOM != null) {
				bankAccountTemplate.addData(d2bBankDetailsDOM, null);
				bankAccountTemplate.setEditable(true);
				deleteBankAccount.setVisibility(View.VISIBLE);
			} else {
				bankAccountTemplate.setEditable(true);
				deleteBankAccount.setVisibility(View.GONE);
			}

			loadDynamicTemplate(bankAccountTemplate, templateStream);

		} else {
			// hide bank account details button
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}
	}

	@Override
	public void onSetViewForTemplate(DynamicTemplate template) {
		// Views from any other template, such as one discarded after a country change, are
		// ignored.
		if (template == bankAccountTemplate) {

			// attach the view to edit bank details view.
			Renderer formRenderer = new Renderer(editBankDetailsTemplateLayout);
			setStylesForReceiverBankDetailsTemplate(formRenderer);
			
			// The rendered form replaces whatever the bank panel held before, so reloading a
			// template never stacks two forms.
			bankAccountTemplateView = bankAccountTemplate.getContainer()
					.getView(formRenderer, editBankDetailsTemplateLayout);
			
			if (bankAccountTemplateView != null) {
				editBankDetailsTemplateLayout.removeAllViews();
				editBankDetailsTemplateLayout.addView(bankAccountTemplateView);

                // The bank segment button stays in the bar once there (the layout has it), so it
                // is added only when it was taken out.
                if (!isFromDeleteBankAccount) {
                    if (bankAccountSegmentButton.getParent() == null)
                        edit_contact_detail_segment.addView(bankAccountSegmentButton);
                    showSegments();
                }

				/* preselects the segment requested through the INFO_FLAG extra:
				* 1 selects the first segment, any other positive value the second one.
				*/
				  System.out.println("i am here:"+checked_id);
				// checked_id is replaced by the id of the chosen segment view, so it stays
				// positive and is applied again on later template loads.
				if(checked_id > 0){
					System.out.println("i am inside here");
					if(checked_id == 1){
						checked_id = edit_contact_detail_segment.getChildAt(0).getId();
					}else{
						checked_id = edit_contact_detail_segment.getChildAt(1).getId();
					}
					edit_contact_detail_segment.check(checked_id);
					edit_contact_detail_segment.performClick();

				}

                // Cleared after each attach, so the next template load re-adds the segment button
                // as usual.
                isFromDeleteBankAccount = false;
			}
		}
	}
	
	@Override
	public void showMessageForTemplate(DynamicTemplate template, String title,
			String message) {

        // Template messages are shown as a centred toast; the title is not shown.
        displayToast(message);
	
	}
	
	@Override
	public void onRemoveViewForTemplate(DynamicTemplate template) {
		// Clears the bank panel and takes the bank segment out of the bar; the bar's visibility is
		// not recomputed here.
		if (template == bankAccountTemplate) {
			editBankDetailsTemplateLayout.removeAllViews();
			bankAccountTemplateView = null;
			// hide bank account details button
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}
	}
	
	/**
	 * Registers class styles for the "section", "dt", "table", "dd" and "xf:input" classes on the
	 * renderer that draws the bank-details form; lengths go through dipToPx so that they scale
	 * with screen density.
	 */
	public static void setStylesForReceiverBankDetailsTemplate(Renderer renderer) {
	    /*
		 * Styles for section 
		 */
		Renderer.StyleDefinition sectionStyleDef = renderer.new StyleDefinition();
		HtmlSection.HtmlSectionStyles sectionStyles = new HtmlSection().htmlStyles;
		
		// Apply background to the section
		Drawable taskTrayBg = renderer.getNativeContext().getResources().getDrawable(R.drawable.shape);
		BaseItem.ItemStyles.Background bgParam = sectionStyles.new Background(taskTrayBg);
		sectionStyleDef.addStyle(bgParam.getName(), bgParam);
		
		// Apply separator to section items
		HtmlSection.HtmlSectionStyles.Separator separatorParam = sectionStyles.new Separator(renderer.dipToPx(2));
		sectionStyleDef.addStyle(separatorParam.getName(), separatorParam);
		
		renderer.setClassStyleDefinition("section", sectionStyleDef);
		
		/*
		 * Styles for definition term label
		 */
		Renderer.StyleDefinition dtStyleDef = renderer.new StyleDefinition();
		// Apply border to dt
		BaseItem.ItemStyles.StrokeParam borderStroke = sectionStyles.new StrokeParam(renderer.dipToPx(2));
		BaseItem.ItemStyles.Border dtBorderParam = sectionStyles.new Border(0);
		dtBorderParam.right = borderStroke;
		dtStyleDef.addStyle(dtBorderParam.getName(), dtBorderParam);
		
		// Apply size to dt
		BaseItem.ItemStyles.Size dtSizeParam = sectionStyles.new Size();
		// The definition-term column is fixed at 90 dp wide, with a 2 dp right border and 10 dp of
		// padding.
		dtSizeParam.width =(int) renderer.dipToPx(90);
		dtStyleDef.addStyle(dtSizeParam.getName(), dtSizeParam);
		
		// Apply padding to dt 
		BaseItem.ItemStyles.Padding dtPaddingParam = sectionStyles.new Padding((int)renderer.dipToPx(10));
		dtStyleDef.addStyle(dtPaddingParam.getName(), dtPaddingParam);
		
		renderer.setClassStyleDefinition("dt", dtStyleDef);
		
		HtmlTable.HtmlTableStyles tableStyles = new HtmlTable().htmlStyles;
		
		
		/*
		 * Styles for table
		 */
		Renderer.StyleDefinition tableStyleDef = renderer.new StyleDefinition();
		
		// Apply inner border to cells
		HtmlTable.HtmlTableStyles.InnerBorder innerBorderParam = tableStyles.new InnerBorder(renderer.dipToPx(2));
		tableStyleDef.addStyle(innerBorderParam.getName(), innerBorderParam);
		
		renderer.setClassStyleDefinition("table", tableStyleDef);
		
		/*
		 * Styles for labels of keys and values
		 */
		TextItem.TextItemStyles textStyles = new TextItem(false).textStyles;
		
		// Apply font to dt
		TextItem.TextItemStyles.Font dtFontParam = textStyles.new Font();
		dtFontParam.size = renderer.dipToPx(15);
		dtFontParam.weight = Typeface.BOLD;
		dtStyleDef.addStyle(dtFontParam.getName(), dtFontParam);
		
		// Apply text color for dt
		TextItem.TextItemStyles.Text dtTextParam = textStyles.new Text();
		dtTextParam.color = Color.BLACK;
		dtStyleDef.addStyle(dtTextParam.getName(), dtTextParam);
		
		// Apply font size, weight and padding to dd
		Renderer.StyleDefinition ddStyleDef = renderer.new StyleDefinition();
		// The dd style reuses the very same font and padding objects as dt, so the two classes
		// share one size, weight and padding.
		ddStyleDef.addStyle(dtFontParam.getName(), dtFontParam);
		ddStyleDef.addStyle(dtPaddingParam.getName(), dtPaddingParam);
		renderer.setClassStyleDefinition("dd", ddStyleDef);
		
		// Apply text color to dd
		TextItem.TextItemStyles.Text ddTextParam = textStyles.new Text();
		ddTextParam.color = Color.BLACK;
		ddStyleDef.addStyle(ddTextParam.getName(), ddTextParam);
		
		// Apply alignment to dd
		BaseItem.ItemStyles.Alignment ddAlignParam = textStyles.new Alignment();
		ddAlignParam.align = 1;
		ddStyleDef.addStyle(ddAlignParam.getName(), ddAlignParam);
		
		Renderer.StyleDefinition inputStyleDef = renderer.new StyleDefinition();
		// A null background is registered for input fields of the bank form.
		BaseItem.ItemStyles.Background inputPaddingParam = textStyles.new Background(null);
		inputStyleDef.addStyle(inputPaddingParam.getName(), inputPaddingParam);
		
		BaseItem.ItemStyles.Padding inputPadding = textStyles.new Padding(
				(int) renderer.dipToPx(1));
		inputPadding.left = 10;
		inputPadding.right = 10;
		
		renderer.setClassStyleDefinition("xf:input", inputStyleDef);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first segment shows the personal-info panel and the second the bank panel; the
		// header changes only for new contacts, and the events panel is hidden either way. Any
		// other id leaves the panels as they are but still updates the analytics state.
		if (checkedId == edit_contact_detail_segment.getChildAt(0).getId()) {
					if (contactPosition == -1) {
						internalizeTextView(R.id.header_title,"contact_addContact");
					}
					editPersonInfoLayout.setVisibility(View.VISIBLE);
					editEventsInfoLayout.setVisibility(View.GONE);
					editBankInfoLayout.setVisibility(View.GONE);
					SEGMENT_ID = checkedId;
				}else if (checkedId == edit_contact_detail_segment.getChildAt(1).getId()) {
					if (contactPosition == -1) {
						internalizeTextView(R.id.header_title,"contact_add_contact_account");
					}
					
					editBankInfoLayout.setVisibility(View.VISIBLE);
					editPersonInfoLayout.setVisibility(View.GONE);
					editEventsInfoLayout.setVisibility(View.GONE);
					SEGMENT_ID = checkedId;
					
				}
       ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
	}

    /**
     * @param buttonLeft
     * @param buttonRight
     * @param content
     * @param title Shows alert for delete contacts
     */
	private void showDialog(String buttonLeft, String buttonRight, String content, String title) {
		// The dialog cannot be cancelled by tapping outside it, so the user must choose delete or
		// cancel; an empty title leaves it untitled.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton(buttonRight, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The flag is raised before the request, so the refreshed list is handled as the
				// result of a delete.
				deleteflag = true;
				deleteReceiver(AddEditPersonDetailsActivity.this.receiver,Session.getInstance().getSessionId(),UserInfo.getInstance().getAccountNumber());

			}
		});
		alertDialogBuilder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog infoDialog = alertDialogBuilder.create();
		if (!title.equals("")) {
			infoDialog.setTitle(title);
		}
		infoDialog.show();
	}
	
	/**
	 * @param buttonLeft
	 * @param content
	 * @param title
	 */
	private void showAlertDialog(String buttonLeft, String content, String title) {
		// The OK handler reads the country again. A Mexico address with an empty city makes the
		// city required; any other case, reached from the Thailand rule, makes city and address
		// required. It then switches to the first segment so the user sees those fields.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					countryIsoCode = WUDatabaseResolver.getInstance(AddEditPersonDetailsActivity.this).getCountryISO(countryText.getText().toString());
					if ( (Utils.isEmpty(cityText)) && countryIsoCode.equalsIgnoreCase("MX")) {
						modifyCityFieldToMandatory(true);
					} else {
						modifyThailandFieldToMandatory(true);
					}
					setSegmentInfo(edit_contact_detail_segment.getChildAt(0).getId());
					edit_contact_detail_segment.check(edit_contact_detail_segment.getChildAt(0).getId());
				}
		});
		AlertDialog infoDialog = alertDialogBuilder.create();
		if (!title.equals("")) {
			infoDialog.setTitle(title);
		}
		infoDialog.show();
	}

    /**
     * @param receiver object of receiver
     * @param sessioId current sessionid
     * @param accNo current account number
     */
	private void deleteReceiver(final Receiver receiver,
			final String sessioId, final String accNo) {
		// Runs deleteReceiver with the current session and account number; DeletePersonCallBack
		// refreshes the list when the result is true.
		new BusinessLogicTask<Boolean>(this, new DeletePersonCallBack(this)) {

			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.deleteReceiver(receiver, sessioId, accNo);
			}
		}.execute();
	}

    /**
     * @param len
     * verify all required fields are selected to enable the save button.
     */
	private void verifyAllRequiredFieldsToEnableButton(int len){
		// Delegates to the base class overload, which decides from viewList and isMandatory
		// whether saveButton is enabled.
		verifyAllRequiredFieldsToEnableButton(len,viewList,isMandatory,saveButton);
	}
	
	private void continueSendMoneyFlow(){
		// Stores the receiver in TransactionFlow before picking the next screen. In
		// edit-transaction mode with an existing card or bank account it returns to that edit
		// screen. For pay-at-location and other types it shows the test question when required, or
		// else starts validation. ACH and credit-card transfers first fetch the account lists.
		TransactionFlow.receiver = receiver;
		if (isFromEditTransaction && TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") && TransactionFlow.card != null) {
			startActivity(new Intent(AddEditPersonDetailsActivity.this,AddEditCardInfoActivity.class).putExtra("IS_EDIT_TRANSACTION", isFromEditTransaction));
		}else if (isFromEditTransaction && TransactionFlow.transactionType().equalsIgnoreCase("ACH") && TransactionFlow.account != null) {
			startActivity(new Intent(AddEditPersonDetailsActivity.this,AddEditBankInfoActivity.class).putExtra("IS_EDIT_TRANSACTION", isFromEditTransaction));
		} 
		// pay at location transactions
		else if (Utils.isPayAtLocation()) {
			if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null && 
					TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED")) {
				Intent testQuestionIntent = new Intent(this,SendMoneyTestQuestionActivity.class);
				startActivity(testQuestionIntent);
			} else {
				Utils.initSendMoneyValidation(this);
			}
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			getBankAccounts(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
		} else if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")){
			getCreditDebits(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
		} else {
			if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null &&
				TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED")) {
				Intent testQuestionIntent = new Intent(this,SendMoneyTestQuestionActivity.class);
				startActivity(testQuestionIntent);
			} else {
				Utils.initSendMoneyValidation(this);
			}
		}
	}
	
	/**
	 * @param number
	 * @param sessioId
	 */
	private void getBankAccounts(final String number, final String sessioId) {
		// Loads the sender's bank accounts; getBankAccountsCallback opens the payment screen with
		// them.
		new BusinessLogicTask<HashMap<String, ArrayList<BankAccount>>>(this, new getBankAccountsCallback(this)) {

			@Override
			protected HashMap<String, ArrayList<BankAccount>> execute(RequestService service) throws Throwable {
				return service.getBankAccountsList(sessioId,number);
			}
			
		}.execute();
	}

	/**
	 * @param number
	 * @param sessioId
	 */
	private void getCreditDebits(final String number, final String sessioId) {
		// Loads the sender's cards; CreditDebitsTask opens the payment screen when a result
		// arrives.
		new BusinessLogicTask<CreditDebitList>(this, new CreditDebitsTask(this)) {

			@Override
			protected CreditDebitList execute(RequestService service) throws Throwable {
				return service.getCreditDebits(number, sessioId);
			}

		}.execute();
	}
	
	private class getBankAccountsCallback extends Callback<HashMap<String, ArrayList<BankAccount>>> {

		public getBankAccountsCallback(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(HashMap<String, ArrayList<BankAccount>> result) {
			
			try {
				// A null result is replaced by an empty map so the payment screen opens either
				// way. The position extras are sent only for a saved on-the-fly receiver, and the
				// screen finishes when saving was chosen so back does not return to this form.
				if(result != null) {
					BankAccount.setCurrentAccounts(result);
					Intent intent = new Intent(AddEditPersonDetailsActivity.this, PaymentInformationActivity.class);
					intent.putExtra("selectaccount", false);
					if (saveToProfileCheckBox.isChecked() && isOnTheFlyReceiver){
						intent.putExtra("selected_position",position);
						intent.putExtra("from_add_edit_contact",true);
					}
					startActivity(intent);
					if (saveToProfileCheckBox.isChecked()){
						finish(); // to avoid going back to edit the screen.
					}
				}else{
					BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
					Intent intent = new Intent(AddEditPersonDetailsActivity.this, PaymentInformationActivity.class);
					intent.putExtra("selectaccount", false);
					if (saveToProfileCheckBox.isChecked() && isOnTheFlyReceiver){
						intent.putExtra("selected_position",position);
						intent.putExtra("from_add_edit_contact",true);
					}
					startActivity(intent);
					if (saveToProfileCheckBox.isChecked()){
						finish(); // to avoid going back to edit the screen.
					}
				} 
			} catch (Throwable e) {
			}
			
		}
		
		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException with a message still opens the payment screen, with no accounts;
			// any other failure goes to the default handling.
			if (t instanceof ReplyException && t.getMessage() != null) {
				BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
				Intent intent = new Intent(AddEditPersonDetailsActivity.this, PaymentInformationActivity.class);
				intent.putExtra("selectaccount", false);
				startActivity(intent);
			} else {
				super.onFailure(t);
			}
		}
	}
	
	private class AddPersonCallBack extends Callback<ReceiversReplyJson> {

		public AddPersonCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {
			if (receiversList != null) {
				// Copies the uid and id from the first returned receiver into this screen's
				// receiver, so a later save edits it instead of adding a duplicate. A "Billers"
				// filter switches to "People" before the full list is reloaded; a null reply
				// closes the screen.
				if (AddEditPersonDetailsActivity.this.receiver != null && receiversList.receiver != null && receiversList.receiver.size() > 0) {
					AddEditPersonDetailsActivity.this.receiver.setUid(receiversList.receiver.get(0).getUid());
					AddEditPersonDetailsActivity.this.receiver.setId(receiversList.receiver.get(0).getId());
				}
				if (ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers")) {
					ApplicationConstants.CONTACT_FILTER_TYPE = "People";
				}
				getReceiverList("ALL", Session.getInstance().getSessionId());
			} else {
				finish();
			}
		}
		
		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}
	}
	
	private class ReseiverListCallBack extends Callback<ReceiverAndBillersList> {

		public ReseiverListCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException whose message starts with "J3542" closes the screen instead of
			// showing an error.
			if (t instanceof ReplyException && t.getMessage() != null && t.getMessage().startsWith("J3542")) {
				finish();
			} else {
				super.onFailure(t);
			}
		}
		
		@Override
		public void onSuccess(ReceiverAndBillersList result) {
			try {
				// A non-empty result leads to wuReceiver being refilled from
				// ReceiverAndBillersList.getInstance().
				if (result != null && result.size() > 0) {
					SelectPaymentOptionsActivity.wuReceiver.clear();
					SelectPaymentOptionsActivity.wuReceiver.addAll(ReceiverAndBillersList.getInstance());
				}
				if (!deleteflag) {
	                if (isFromSendMoneyFlow) {
						// In the send-money flow the saved receiver is looked up by uid in the
						// fresh list, and its index becomes position, which the payment screens
						// receive.
						if (receiver.getUid() != null) {
							for (int i = 0; i < result.size(); i++) {
								Receiver rec = result.get(i);
								if (rec.getUid() != null
										&& rec.getUid().equals(
												receiver.getUid())) {
									receiver = rec;
									position = i;
									break;
								}
							}
						}
						TransactionFlow.receiver = receiver;
						continueSendMoneyFlow(); 
					} else if (ApplicationStateStore.getInstance().currentContext().equalsIgnoreCase("MyAccount")) {
						if (contactPosition != -1) {
							AccContactsLayout.placeContactList(context);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}
				} else if (ApplicationStateStore.getInstance().currentContext().equalsIgnoreCase("MyAccount")) {
					// After a delete in "MyAccount", the contact list is redrawn and the screen
					// closed.
					AccContactsLayout.placeContactList(context);
					finish();
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	private class DeletePersonCallBack extends Callback<Boolean> {

		public DeletePersonCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Boolean result) {
			// A true result reloads the list. A false result or a failed call in the send-money
			// flow still continues the transfer with the current receiver.
			if (result) {
				getReceiverList("ALL", Session.getInstance().getSessionId());
			}else{
				if (isFromSendMoneyFlow) {
					TransactionFlow.receiver = receiver;
					continueSendMoneyFlow();
				}
			}
		}
		
		@Override
		protected void onFailure(Throwable t) {
			if (isFromSendMoneyFlow) {
				TransactionFlow.receiver = receiver;
				continueSendMoneyFlow();
			}else{
				super.onFailure(t);
			}
		}


	}
	
	private class EditPersonCallBack extends Callback<ReceiversReplyJson> {
	
		public EditPersonCallBack(BaseActivity context) {
			super(context);
		}
	
		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {
			// Handles a reply like AddPersonCallBack. In the send-money flow, a null reply or a
			// failure still continues with the receiver as entered, so the transfer proceeds even
			// when saving the contact did not.
			if (receiversList != null) {
				if (AddEditPersonDetailsActivity.this.receiver != null && receiversList.receiver != null && receiversList.receiver.size() > 0) {
					AddEditPersonDetailsActivity.this.receiver.setUid(receiversList.receiver.get(0).getUid());
					AddEditPersonDetailsActivity.this.receiver.setId(receiversList.receiver.get(0).getId());
				}
				if (ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers")) {
					ApplicationConstants.CONTACT_FILTER_TYPE = "People";
				}
				getReceiverList("ALL", Session.getInstance().getSessionId());
			} else {
				if (isFromSendMoneyFlow) {
					TransactionFlow.receiver = receiver;	
					continueSendMoneyFlow();
				}
			}
		}
		
		@Override
		protected void onFailure(Throwable t) {
			if (isFromSendMoneyFlow) {
				TransactionFlow.receiver = receiver;	
				continueSendMoneyFlow();
			}else{
				super.onFailure(t);
			}
		}
	}
	
	private class CreditDebitsTask extends Callback<CreditDebitList> {

		public CreditDebitsTask(BaseActivity context) {
			super(context);
		}
		
		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(CreditDebitList result) {

            // Only a non-null result matters: it opens the payment screen with position and closes
            // this form; a null result leaves the user here.
            if(result != null) {
                Intent intent = new Intent(AddEditPersonDetailsActivity.this,PaymentInformationActivity.class);
                intent.putExtra("selectaccount", false);
                intent.putExtra("selected_position", position);
                intent.putExtra("from_add_edit_contact", true);
                startActivity(intent);
                finish();
            }  
		}
	}
	
	/**
	 * This is a click event handler of all the view's
	 */
	private class CustomSelectorListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			
			// Each selector hides the keyboard and starts a picker whose request code is matched
			// in onActivityResult.
			InputMethodManager inputManager = (InputMethodManager)
			getSystemService(Context.INPUT_METHOD_SERVICE); 
			
			switch (view.getId()) {
			
			case R.id.edit_country_input:
				inputManager.hideSoftInputFromWindow(countryText.getWindowToken(), 0);
				countryText.clearFocus();
				Intent selectCountryIntent = new Intent (AddEditPersonDetailsActivity.this, SelectCountryActivity.class);
				selectCountryIntent.putExtra("key", "country");
                startActivityForResult(selectCountryIntent, 33090);
				break;
				
			case R.id.edit_state_input:
				// The state picker needs a country label whose ISO code resolves; without a label
				// a toast asks for the country first, and an unresolved code does nothing.
				if (countryText.length() > 0) {
					inputManager.hideSoftInputFromWindow(stateText.getWindowToken(), 0);
					stateText.clearFocus();
					String countryISO = WUDatabaseResolver.getInstance(
							AddEditPersonDetailsActivity.this).getCountryISO(
							countryText.getText().toString());
					if (countryISO != null && !countryISO.equals("")) {
						Intent mIntent= new Intent(AddEditPersonDetailsActivity.this, SelectCountryActivity.class);
						mIntent.putExtra("key", countryISO);
						startActivityForResult(mIntent, 44090);
					}
				} else {
					displayToast(getResString("country_alert_msg"));
				}
				break;
			
            case R.id.edit_correctional_facility_input: {
            	inputManager.hideSoftInputFromWindow(edit_correctional_facility_input.getWindowToken(), 0);
            	edit_correctional_facility_input.clearFocus();
                Intent mIntent = new Intent(AddEditPersonDetailsActivity.this, SelectBillerActivity.class);
                mIntent.putExtra("key", "INMATE");
                startActivityForResult(mIntent, 11090);
                break;
            }
			case R.id.edit_relationship_input: {
				inputManager.hideSoftInputFromWindow(countryText.getWindowToken(), 0);
				relationNameText.clearFocus();

					Intent mIntent = new Intent(
							AddEditPersonDetailsActivity.this,
							SelectRelationshipOptionsActivity.class);
					startActivityForResult(mIntent, 11094);

                break;
            }
            case R.id.edit_purpose_transaction: {
                showPurposeOptions();
                break;
            }
			default:
				break;
			}
		}
	}
	
	private void initSendMoneyValidation() {

		// Runs sendMoneyValidate on the service; ValidationCallBack chooses the next screen from
		// the result.
		new BusinessLogicTask<Void>(this, new ValidationCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}

		}.execute();
	}
	
	private class ValidationCallBack extends Callback<Void> {
		
		public ValidationCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void r) {
			Intent mIntent;
			// A risk or EDI decline sets statusCode to "1000" and goes to the completion screen;
			// otherwise the review screen opens.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode = "1000";
				mIntent = new Intent(AddEditPersonDetailsActivity.this, TransactionCompleteActivity.class);
			} else {
				mIntent = new Intent(AddEditPersonDetailsActivity.this, ReviewTransactionDetailsActivity.class);
			}
			startActivity(mIntent);
		}
		
		@Override
	    public void onFailure(Throwable t) {
			// Only the error codes listed here go through Utils.counterror to the retry dialog;
			// other reply errors and non-reply failures get the default handling.
			if (t instanceof ReplyException) {
				if (((ReplyException)t).getError() != null && ((ReplyException)t).getError().code != null 
						&& (((ReplyException)t).getError().code.equalsIgnoreCase("C2010")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C2011") || ((ReplyException)t).getError().code.equalsIgnoreCase("C2012")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C2013") || ((ReplyException)t).getError().code.equalsIgnoreCase("C2014")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C2015") || ((ReplyException)t).getError().code.equalsIgnoreCase("C2016")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C2017") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1260")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1282") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1292")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1969") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1948")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1902") 
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1856") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1857")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1858") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1859")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1897") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1898")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1865") || ((ReplyException)t).getError().code.equalsIgnoreCase("C1889")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1999")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1706")
						|| ((ReplyException)t).getError().code.equalsIgnoreCase("C1771"))) {

                    Utils.counterror(t);
                    showPaymentRetryDialog(((ReplyException)t).getError());
				} else {
					super.onFailure(t);
					
				}
			} else {
				super.onFailure(t);
			}
		}
	}
	
	private void launchPromoScreen() {

		// Passes the promotion code currently held in the service options on to the promo screen.
		Intent mIntent = new Intent(this, EnterPromoCodeActivity.class);
		mIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(mIntent);
	}
	
	
	/**
	 * @param errorReply error returned by the send money validation
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply) {

		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);

		String dialogTitle = "";
		String buttonstr = "";

		// Each code picks the dialog's title and button label. The same code later decides the
		// button's action, and every code that ValidationCallBack sends here has a title branch.
		String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013") ) {
			dialogTitle = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017") ) {
			dialogTitle = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C1260") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1282") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1292") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1969") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2012") ) {
			dialogTitle = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014") ) {
			dialogTitle = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015") ) {
			dialogTitle = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1999") 
				|| code.equalsIgnoreCase("C1902") 
				|| code.equalsIgnoreCase("C1856") 
				|| code.equalsIgnoreCase("C1857") 
				|| code.equalsIgnoreCase("C1858") 
				|| code.equalsIgnoreCase("C1859") 
				|| code.equalsIgnoreCase("C1897")  
				|| code.equalsIgnoreCase("C1898")
                || code.equalsIgnoreCase("C1865")
                || code.equalsIgnoreCase("C1889")) {
			dialogTitle = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
        else if(code.equalsIgnoreCase("C1948") || code.equalsIgnoreCase("C1706") || code.equalsIgnoreCase("C1771")){
            dialogTitle = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        }

		currentLocationDialog.setTitle(dialogTitle);

		// The message is the localized error text followed by the code in brackets, for example
		// "…(C2010)".
		currentLocationDialog.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")").setCancelable(false)
		.setPositiveButton(buttonstr, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

				String code = errorReply.code;
				// On tap: C2010 reopens the transaction details, C2011 and C1706 the payment info,
				// the card and bank group its edit screen, the compliance group the identification
				// screen, C1948 the second-level screen and C1771 the promo screen. C2012, C2014
				// and C2015 only close the dialog.
				if (code.equalsIgnoreCase("C2010")) {
					launchSendMoneyTransactionDetailsInEditMode();
				} else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
					launchSendMoneyPaymentInfoScreen();
				} else if (code.equalsIgnoreCase("C2013") 
						|| code.equalsIgnoreCase("C2016") 
						|| code.equalsIgnoreCase("C2017") 
						|| code.equalsIgnoreCase("C1260") 
						|| code.equalsIgnoreCase("C1282") 
						|| code.equalsIgnoreCase("C1292") 
						|| code.equalsIgnoreCase("C1969") ) {
					launchSendMoneyPaymentInfoScreenInEditMode();
				} else if (code.equalsIgnoreCase("C1999") 
						|| code.equalsIgnoreCase("C1902") 
						|| code.equalsIgnoreCase("C1856") 
						|| code.equalsIgnoreCase("C1857") 
						|| code.equalsIgnoreCase("C1858") 
						|| code.equalsIgnoreCase("C1859") 
						|| code.equalsIgnoreCase("C1897")
                        || code.equalsIgnoreCase("C1898")
                        || code.equalsIgnoreCase("C1865")
                        || code.equalsIgnoreCase("C1889") ) {
					launchComplianceInfoScreen();
				} else if(code.equalsIgnoreCase("C1948")){
					launchIIndLevelComplianceInfoScreen();
				} else if(code.equalsIgnoreCase("C1771")) {
					launchPromoScreen();
				}
			}
		});

		// When the shared error count reaches its limit, a Report button that takes a screenshot
		// is added and the count is reset to 0.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {

				@Override public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(AddEditPersonDetailsActivity.this);
				}});
		}

		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}
	
	private void launchIIndLevelComplianceInfoScreen() {

		Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);		
		startActivity(identifyQuestionIntent);
	}
	
	private void launchSendMoneyPaymentInfoScreen() {

		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing payment screen in the back stack, and
		// this form finishes.
		Intent mIntent = new Intent(this, PaymentInformationActivity.class);
		mIntent.putExtra("IS_EDIT_TRANSACTION", true);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}


    public void showPurposeOptions() {

        // The purpose picker reports back through request code 45001, which writes the chosen name
        // onto the purpose button.
        Intent selectDeliveryOptionsIntent = new Intent(this, SelectPurposeActivity.class);

        selectDeliveryOptionsIntent.putExtra("key", "purpose");

        startActivityForResult(selectDeliveryOptionsIntent, 45001);
    }
	
	private void launchComplianceInfoScreen() {

		Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);		
		startActivity(identifyQuestionIntent);
	}
	
	private void launchSendMoneyPaymentInfoScreenInEditMode() {

		Intent mIntent;
		// Card transfers of both credit and debit type go to the card edit screen; every other
		// type goes to the bank edit screen.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			mIntent = new Intent(this, AddEditCardInfoActivity.class);
		} else {
			mIntent = new Intent(this, AddEditBankInfoActivity.class);
		}
		mIntent.putExtra("IS_EDIT_TRANSACTION", true);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}
	
	private void launchSendMoneyTransactionDetailsInEditMode() {

		Class<?> targetActivity;
		Intent mIntent;

		// A transaction with a biller reopens the bill-pay details, and all others the send-money
		// details, each in edit mode.
		if (TransactionFlow.biller != null) {
			targetActivity = BillPayTxnDetails.class; 
		} else {
			targetActivity = SendMoneyTxnDetails.class; 
		}
		mIntent = new Intent(this, targetActivity);
		mIntent.putExtra("IS_EDIT_TRANSACTION", true);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}

	// for analytics
	@Override
	public ApplicationState getCurrentApplicationState() {

		// Reports "EditContactInfo" when a receiver exists and "AddContactInfo" otherwise. The
		// only other case is an existing contact outside the send-money and edit-transaction
		// modes, with two segments and the second one selected, which reports
		// "EditContactAccount".
		if (isFromEditTransaction || isFromSendMoneyFlow) {
			if (receiver != null) {
				if (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) {
					return ApplicationState.state("EditContactInfo");
				} else {
					return ApplicationState.state("EditContactInfo");
				}
			} else {
				if (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) {
					return ApplicationState.state("AddContactInfo");
				} else {
					return ApplicationState.state("AddContactInfo");
				}
			}
		} else {
			if (receiver != null) {
				if (edit_contact_detail_segment.getChildCount() > 1) {
					if (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) {
						return ApplicationState.state("EditContactInfo");
					} else {
						return ApplicationState.state("EditContactAccount");
					}
				}
				else {
					return ApplicationState.state("EditContactInfo");
				}
			} else {
				if (edit_contact_detail_segment.getChildCount() > 1) {
					if (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) {
						return ApplicationState.state("AddContactInfo");
					} else {
						return ApplicationState.state("AddContactInfo");
					}
				}
				else {
					return ApplicationState.state("AddContactInfo");
				}
			}
		}
	}

    void displayToast(String message) {
        // Inflates the shared toast layout with the message and shows it centred on the screen.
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
    protected void localize() {
        internalizeButton(R.id.header_back, "back");
        internalizeButton(R.id.header_cancel, "cancel");
		internalizeButton(R.id.delete_bank_acc_btn, "contact_editContact_deleteAccount");
		internalizeButton(R.id.delete_contact_btn, "contact_editContact_deleteContact");

		if (isFromEditTransaction) {
            internalizeButton(R.id.header_right, "done");
        } else if(isOnTheFlyReceiver) {
            internalizeButton(R.id.header_right, "done");
        } else {
			internalizeButton(R.id.header_right, "save");
		}

        if (isFromSendMoneyFlow) {
            internalizeTextView(R.id.header_title, "SendMoney_ReceiverInformation");

            internalizeHintEditText(R.id.edit_fname_input, "SendMoney_AddEditReceiver_firstName");
            internalizeHintEditText(R.id.edit_mname_input, "SendMoney_AddEditReceiver_middleName");
            internalizeHintEditText(R.id.edit_lname_input, "SendMoney_AddEditReceiver_lastName");
            internalizeHintEditText(R.id.edit_email_input, "SendMoney_AddEditReceiver_email");
            internalizeHintButton(R.id.edit_relationship_input, "SendMoney_AddEditReceiver_relationship");
            internalizeHintEditText(R.id.edit_mobile_input, "SendMoney_AddEditReceiver_mobilePhone");
            internalizeHintEditText(R.id.edit_add_1_input, "SendMoney_AddEditReceiver_address");
            internalizeHintEditText(R.id.edit_add_2_input, "SendMoney_AddEditReceiver_address2");
            internalizeHintEditText(R.id.edit_city_input, "SendMoney_AddEditReceiver_city");
            internalizeHintEditText(R.id.edit_zip_input, "SendMoney_AddEditReceiver_zipcode");
            internalizeHintButton(R.id.edit_state_input, "SendMoney_AddEditReceiver_state");
            internalizeHintButton(R.id.edit_country_input, "SendMoney_AddEditReceiver_country");

            internalizeTextView(R.id.edit_terms_cond, "SendMoney_AddReceiver_saveReceiver");

        } else {
            if (contactPosition == -1) {
				internalizeTextView(R.id.header_title, "contact_addContact");
{
    
                internalizeHintEditText(R.id.edit_email_input, "contact_addContact_email");
			}
			internalizeHintEditText(R.id.edit_fname_input, "contact_addContact_firstName");
			internalizeHintEditText(R.id.edit_mname_input, "contact_addContact_middleName");

			    internalizeHintEditText(R.id.edit_lname_input, "contact_addContact_lastName");
            	internalizeHintButton(R.id.edit_relationship_input, "contact_addContact_relationship");
			internalizeHintEditText(R.id.edit_mobile_input, "contact_addContact_mobilePhone");
            	internalizeHintEditText(R.id.edit_primary_input, "contact_addContact_primaryPhone");
			internalizeHintEditText(R.id.edit_add_1_input, "contact_addContact_address");
			internalizeHintEditText(R.id.edit_add_2_input, "contact_addContact_address2");
			internalizeHintEditText(R.id.edit_city_input, "contact_addContact_city");
			internalizeHintEditText(R.id.edit_zip_input, "contact_addContact_zipcode");
			    internalizeHintButton(R.id.edit_state_input, "contact_addContact_state");
            	internalizeHintButton(R.id.edit_country_input, "contact_addContact_country");
			internalizeHintButton(R.id.edit_correctional_facility_input, "contact_correctionalFacility");
			    internalizeHintEditText(R.id.edit_inmate_acc_input, "contact_inmateNumber");
			    internalizeHintEditText(R.id.edit_attention_to, "contact_addContact_attentionTo");
			} else {
				internalizeTextView(R.id.header_title, "contact_editContact");
				internalizeHintEditText(R.id.edit_email_input, "contact_editContact_email");
				internalizeHintEditText(R.id.edit_fname_input, "contact_editContact_firstName");
				internalizeHintEditText(R.id.edit_mname_input, "contact_editContact_middleName");
				internalizeHintEditText(R.id.edit_lname_input, "contact_editContact_lastName");
				 internalizeHintButton(R.id.edit_relationship_input, "contact_editContact_relationship");
               internalizeHintEditText(R.id.edit_mobile_input, "contact_editContact_mobilePhone");
               internalizeHintEditText(R.id.edit_primary_input, "contact_editContact_primaryPhone");
               internalizeHintEditText(R.id.edit_add_1_input, "contact_editContact_address");
               internalizeHintEditText(R.id.edit_add_2_input, "contact_editContact_address2");
               internalizeHintEditText(R.id.edit_city_input, "contact_editContact_city");
               internalizeHintEditText(R.id.edit_zip_input, "contact_editContact_zipcode");
               internalizeHintButton(R.id.edit_state_input, "contact_editContact_state");
               internalizeHintButton(R.id.edit_country_input, "contact_editContact_country");
                internalizeHintButton(R.id.edit_correctional_facility_input, "contact_correctionalFacility");
                internalizeHintEditText(R.id.edit_inmate_acc_input, "contact_inmateNumber");
                internalizeHintEditText(R.id.edit_attention_to, "contact_editContact_attentionTo");
			}
        }
        // Runs in every mode after the branches above, so it sets the final text of this label.
        internalizeTextView(R.id.edit_terms_cond, "contact_editContact_sendtocorrectionalFacility");

		internalizeCheckBox(R.id.send_to_correction_fecility, "no");
		internalizeCheckBox(R.id.checkbox_save_to_profile, "no");

		internalizeButton(R.id.edit_contact_info_btn, "contact_addContact_info");
		internalizeButton(R.id.edit_contact_bank_btn, "contact_bankAccount");

		internalizeButton(R.id.change_receiver, "SendMoney_SelectReceiver_changeReceiver");
		internalizeTextView(R.id.select_receiver_save_receiver, "SendMoney_AddReceiver_saveReceiver");
    }

    // resets the text color of the watched field on every change
    // and verifies all required fields to enable the save button
    class AddEditTextWatcher implements TextWatcher{
        /**
         * Exactly one of the two views is set, depending on which constructor was used.
         */
        EditText editView = null;
        Button buttonView = null;

        public AddEditTextWatcher(Button button){
            buttonView = button;
        }

        public AddEditTextWatcher(EditText view){
            editView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            // Buttons get the selector colour and edit fields the normal input colour, which also
            // removes the red marking from the address check once the user edits the field; either
            // way the save button is rechecked.
            if(buttonView != null)
            {
                buttonView.setTextColor(getResources().getColorStateList(R.color.btn_yellow_selector_color));
                verifyAllRequiredFieldsToEnableButton(buttonView.getText().length());
            }
            else if( editView != null)
            {
                editView.setTextColor(getResources().getColor(R.color.text_input_field_color));
                verifyAllRequiredFieldsToEnableButton(editView.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

}
