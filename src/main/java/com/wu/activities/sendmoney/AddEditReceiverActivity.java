package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.myprofile.SelectRelationshipOptionsActivity;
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
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

/*******************
 * ADD / EDIT RECEIVER INFO
 */

public class AddEditReceiverActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/** Receiver Bank Account info form. Used for D2B transactions. */
	LinearLayout editBankInfoLayout;

	/** Receiver Personal Info form. */
	LinearLayout editPersonInfoLayout;
	
	/**
	 * Inmate account form. It is shown when the correctional facility checkbox is ticked or the
	 * edited receiver already has an inmate account, and hidden whenever the country is not US or
	 * the screen is in the send-money flow.
	 */
	LinearLayout editCorrectionalInfoLayout;

	LinearLayout editEventsInfoLayout;

	/**
	 * Segment control layout allows to toggle between personal and bank account
	 * details forms.
	 */
	SegmentedControl edit_contact_detail_segment;

	/** Layout where dynamic bank info template will be rendered. */
	LinearLayout editBankDetailsTemplateLayout;
	/**
	 * Row holding the correctional facility checkbox; initView hides it in both the send-money
	 * branch and the contact-management branch.
	 */
	LinearLayout sendToCorrectionFecilityLayout;

	/**
	 * Save button for Adding/Editing receiver's data, if pre-requisites are not
	 * complete then button is disabled.
	 */
	Button saveButton;

	/** Button to delete bank account form. */
	Button deleteBankAccount;

	/**
	 * Header back button; initView makes it visible only when the screen edits an in-progress
	 * transaction.
	 */
	Button backButton;

	/**
	 * Header cancel button, made visible when no transaction is being edited. Its handler matches
	 * the back button's, except that the reopened saved-receivers screen is also told it is in the
	 * send-money flow.
	 */
	Button cancelButton;

	/**
	 * Bank account tab of the segment control. It is removed from the control when no bank
	 * template applies to the country or transaction, and added back when a template view is
	 * rendered.
	 */
	RadioButton bankAccountSegmentButton;

	/**
	 * Delete contact button; when no transaction is being edited, its click opens a confirmation
	 * dialog whose delete action calls the delete service.
	 */
	Button deleteButton;

	/**
	 * In the send-money flow, leaving this unchecked means the receiver is used for this
	 * transaction only, with no add or edit call to the server.
	 */
	CheckBox saveToProfileCheckBox;

	/**
	 * Bank details form for countryIsoCode, or null when none is loaded. It is stopped and dropped
	 * when the country changes to one that differs from its region code, then reloaded for the new
	 * country.
	 */
	private DynamicTemplate bankAccountTemplate;

	/** View holding dynamic bank account details. */
	private View bankAccountTemplateView;

	/**
	 * Country - Iso Code - used for loading country specific content
	 * (primarily bank account form).
	 */
	private String countryIsoCode;

	/** Form name and entry fields for personal details tab. */
	EditText firstNameText, middleNameText, lastNameText, emailText,
			mobileText, addrText, cityText;
	/**
	 * Picker buttons. countryText holds a country name, which is turned into an ISO code through
	 * WUDatabaseResolver each time the code is needed.
	 */
	Button countryText, purpose_transaction;
	/**
	 * Shows the dialing prefix as "+" followed by the digits, or nothing when the resolver returns
	 * no prefix.
	 */
	TextView mob_code;
	/**
	 * Picker button holding a state name; collectReceiversInputData converts it to a state ISO
	 * code under the chosen country.
	 */
	Button stateText;
	TextView heading;
	/**
	 * Inmate account number; validate accepts only ASCII letters and digits here.
	 */
	EditText edit_inmate_acc_input;
	EditText attention_to;
	/**
	 * Opens the biller picker. The chosen biller name is shown as the button text, and its list
	 * index is kept in selectedBillerPosition.
	 */
	Button edit_correctional_facility_input;
	/**
	 * Toggles the inmate form and the static ApplicationConstants.isInmate flag, which validate
	 * and collectReceiversInputData read.
	 */
	CheckBox correctional_facility;

	/**
	 * Compared with the first segment child's id in getCurrentApplicationState to choose between
	 * the info and the account analytics state.
	 */
	private int SEGMENT_ID;

	/**
	 * Index of the saved receiver in the refreshed receiver list. ReseiverListCallBack sets it,
	 * and it is sent as "selected_position" to the payment screens.
	 */
	int position = 0;

	/**
	 * Index in ReceiverAndBillersList of the receiver being edited; -1 means a new receiver is
	 * being added.
	 */
	int contactPosition = -1;

	/**
	 * Index into BillersList of the facility chosen in the picker. It stays -1 until one is
	 * chosen, and while it is -1 the codes of the receiver's existing inmate account are reused.
	 */
	int selectedBillerPosition = -1;
	
	/**
	 * Should have save-to-profile section in receiver info form - only valid
	 * for send-money flow.
	 */
	private boolean isFromSendMoneyFlow = false;

	/**
	 * Flag to determine if the add/edit receiver functionality is accessed on
	 * the fly while processing payment for send money
	 */
	private boolean isOnTheFlyReceiver = false;

	/**
	 * Set when the user confirms deletion; ReseiverListCallBack then takes its post-delete path
	 * instead of looking up the saved receiver.
	 */
	boolean deleteflag = false;

	/** field id list */
	private ArrayList<String> fieldIds = new ArrayList<String>();

	/** view list */
	private ArrayList<View> viewList = new ArrayList<View>();

	/** isMandotory list */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

	/** Dialog to present to USER on Payment failure. */
	private AlertDialog paymentRetryAlertDialog;

	/** Intent Request Code for Payment Information - edit credit/debit card */
	private static final int PAYMENT_ADD_CARD_ACTIVITY = 1001;

	/** Intent Request Code for Payment Information - edit bank account details */
	private static final int PAYMENT_ADD_BANK_ACTIVITY = 1002;

	/** Receiver Information Page */
	private static final int REC_INFO = 1;
	
	/** Receiver Bank Information Page */
	private static final int REC_BANK = 2;

	/** Selected Receiver */
	private Receiver receiver;

	/**
	 * Single-slot array whose length filter setCountrySpecificContent picks per country;
	 * initializeinfolayout must create it before any country is applied.
	 */
	private InputFilter[] FilterArray;

	/**
	 * Read from "IS_EDIT_TRANSACTION". When set, the receiver comes from TransactionFlow, the
	 * change-receiver button is offered and the back button replaces cancel.
	 */
	private boolean isFromEditTransaction = false;
	
	private boolean isFromEditReceiver = false;
	
	/**
	 * Repeat transactions hide the save-to-profile checkbox and its label.
	 */
	private boolean isRepeatTransaction = false;

	/**
	 * Set by the delete bank account button so that the next onSetViewForTemplate call leaves the
	 * segment control untouched; that method clears it again.
	 */
	private boolean isFromDeleteBankAccount = false;
	
	/**
	 * Passed back unchanged to the saved-receivers screen when the user leaves through back or
	 * cancel.
	 */
	private boolean isShowAndroidContacts = false;
	
	/**
	 * Value of "INFO_FLAG". REC_INFO or REC_BANK decides which segment onSetViewForTemplate
	 * selects; 0 or less selects nothing.
	 */
	private int checked_id = -1;
	
	/** {@link android.app.Activity} lifecycle method. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_receiver);
		
		// Created before localize and initView, because showInvalidDataFields at the end of
		// initView reads field regexes from it.
		fieldValidatorHelper = new FieldValidatorHelper(this);

		Bundle bu = getIntent().getExtras();
		// The inmate flag is static. Resetting it here stops a previous screen's choice from
		// applying to this receiver until setScreenData or the checkbox sets it again.
		ApplicationConstants.isInmate = false;
		
		if (bu != null) {
			// Bundle.getInt returns 0 for a missing key. So when extras exist without
			// "selected_position", the first list entry is opened for editing; contactPosition
			// stays -1 only when there are no extras at all.
			contactPosition = bu.getInt("selected_position");
			isFromEditTransaction = bu.getBoolean("IS_EDIT_TRANSACTION");
			isOnTheFlyReceiver=bu.getBoolean("ON_THE_FLY_CARD");
			isFromSendMoneyFlow = bu.getBoolean("FROM_SEND_MONEY_FLOW");
			isRepeatTransaction = bu.getBoolean("IS_REPEAT_TRANSACTION"); 
			isShowAndroidContacts = bu.getBoolean("isShowAndroidContacts");
			checked_id = bu.getInt("INFO_FLAG");
			
		} 
		
		// Contact management takes the receiver from the shared list by index: -1 means add mode,
		// and an empty list also leaves it null. On-the-fly receivers and transaction edits reuse
		// the receiver already held in TransactionFlow.
		if ((!isOnTheFlyReceiver) && (!isFromEditTransaction)) {
			if (contactPosition == -1) {
				receiver = null;
			} else if (ReceiverAndBillersList.getInstance().size() > 0) {
				// If in edit mode then fetch selected receiver details
				receiver = ReceiverAndBillersList.getInstance().get(
						contactPosition);
			}
		} else {
			receiver = TransactionFlow.receiver;
		}

		// localize runs first because it picks header and hint texts from the flags read above.
		// initView then finds the views, wires the listeners and fills the form.
		localize();
		initView();
	}

	/**
	 * Forwards the id to onCheckedChanged as if the user had picked that segment.
	 */
	private void setSegmentInfo(int checkid) {
				
		onCheckedChanged(edit_contact_detail_segment, checkid);
	}
	

	/**
	 * Finds mobileText in viewList by identity and flags the same index in isMandatory, so the
	 * field counts as required in the save-button check. List.set needs isMandatory to already
	 * hold an entry at that index.
	 */
	private void modifyMobileNumberToMandatory() {
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view == mobileText) {
				isMandatory.set(i, true);
			}
		}
		// This hint comes from an Android string resource rather than the Internalizator keys used
		// for the other fields.
		mobileText.setHint(getResources().getString(R.string.account_profile_phone_no));
	}

	/**
	 * Thailand rule: address and city both become required and their hints switch to the
	 * edit-contact texts. initView calls it only for D2B transfers to TH.
	 */
	private void modifyThailandFieldToMandatory() {
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view == cityText) {
				isMandatory.set(i, true);
				internalizeHintEditText(R.id.edit_city_input,
						"contact_editContact_city");
			}
			if (view == addrText) {
				isMandatory.set(i, true);
				internalizeHintEditText(R.id.edit_address_input,
						"contact_editContact_address");
			}
		}
	}
	
	/**
	 * Used for Mexico, where the city becomes required whatever the transaction type.
	 */
	private void modifyCityFieldToMandatory() {
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view == cityText) {
				isMandatory.set(i, true);
				internalizeHintEditText(R.id.edit_city_input,
						"contact_editContact_city");
			}
		}
	}
	
	/**
	 * Undoes modifyCityFieldToMandatory: clears the city flag and restores the send-money city
	 * hint.
	 */
	private void modifyCityFieldToOptional() {
		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view == cityText) {
				isMandatory.set(i, false);
				internalizeHintEditText(R.id.edit_city_input,
						"SendMoney_AddEditReceiver_city");
			}
		}
	}

	@Override
	protected void onResume() {
		// Re-checks the save button each time the screen returns to the front, for example after a
		// picker has changed a field, before the base class resumes.
		verifyAllRequiredFieldsToEnableButton(0);
		super.onResume();
	}

	/** Initialize the view. */
	private void initView() {
		heading = (TextView) findViewById(R.id.header_title);
		editPersonInfoLayout = (LinearLayout) findViewById(R.id.edit_person_info_layout);
		editCorrectionalInfoLayout = (LinearLayout) findViewById(R.id.edit_correctional_info_layout);
		editBankInfoLayout = (LinearLayout) findViewById(R.id.edit_bank_info_layout);
		editEventsInfoLayout = (LinearLayout) findViewById(R.id.edit_events_layout);
		edit_contact_detail_segment = (SegmentedControl) findViewById(R.id.edit_contact_detail_segment);
		edit_contact_detail_segment.setOnCheckedChangeListener(this);
		editBankDetailsTemplateLayout = (LinearLayout) findViewById(R.id.edit_bank_template_layout);
		// Section holding the save-to-profile checkbox; it is shown only in the send-money flow.
		LinearLayout saveToProfileLayout = (LinearLayout) findViewById(R.id.checkbox_save_to_profile_layout);
		deleteButton = (Button) findViewById(R.id.delete_contact_btn);
		saveToProfileCheckBox = (CheckBox) findViewById(R.id.checkbox_save_to_profile);
		// The checkbox starts in its off look with the localized "no" label; the click handler
		// below switches the label between yes and no.
		Utils.checkBoxOffClick(saveToProfileCheckBox, Internalizator
				.getInstance(this).getString("no", "LABELS_LIST"));

		// Outside repeat transactions, an existing receiver can be saved back only when the flow's
		// receiver country equals the transaction destination, and a new receiver always can.
		// Repeat transactions hide the option and its label.
		if (!isRepeatTransaction) {
			saveToProfileCheckBox.setChecked(false);
			if (receiver!=null) {
				if (TransactionFlow.receiver != null && TransactionFlow.receiver.getAddress() != null
						&&TransactionFlow.receiver.getAddress().country != null
						&& TransactionFlow.receiver.getAddress().country
								.equals(TransactionFlow.countryDestinationIso)) {
					saveToProfileCheckBox.setVisibility(View.VISIBLE);
				} else {
					saveToProfileCheckBox.setVisibility(View.GONE);
					((TextView) findViewById(R.id.select_receiver_save_receiver)).setVisibility(View.GONE);
				}
			} else {
				saveToProfileCheckBox.setVisibility(View.VISIBLE);
			}
		} else {
			saveToProfileCheckBox.setChecked(false);
			saveToProfileCheckBox.setVisibility(View.GONE);
			((TextView) findViewById(R.id.select_receiver_save_receiver)).setVisibility(View.GONE);
		}
		deleteBankAccount = (Button) findViewById(R.id.delete_bank_acc_btn);
		backButton = (Button) findViewById(R.id.header_back);
		cancelButton= (Button) findViewById(R.id.header_cancel);
		saveButton = (Button) findViewById(R.id.header_right);
		Button changeReceiverButton = (Button) findViewById(R.id.change_receiver);
		correctional_facility = (CheckBox) findViewById(R.id.send_to_correction_fecility);
		edit_correctional_facility_input = (Button)findViewById(R.id.edit_correctional_facility_input);
		edit_inmate_acc_input = (EditText)findViewById(R.id.edit_inmate_acc_input);
		attention_to = (EditText)findViewById(R.id.edit_attention_to);
		sendToCorrectionFecilityLayout = (LinearLayout) findViewById(R.id.send_to_correction_fecility_layout);	
		purpose_transaction = (Button) findViewById(R.id.edit_purpose_transaction);

		// In the MyAccount context back just closes the screen. Otherwise, when the screen is not
		// editing, repeating or on-the-fly and a saved receiver was opened, the saved-receivers
		// screen is reopened at the same position. finish runs at the end on every path.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(ApplicationStateStore.getInstance().currentContext().equals(
				"MyAccount")){
					finish();
				}
				else if (isFromEditTransaction == false && isRepeatTransaction == false && isOnTheFlyReceiver == false){
					if (contactPosition != -1) {
						Intent select_Receiver = new Intent(v.getContext(),SendMoneySavedReceiverActivity.class);
						select_Receiver.putExtra("selected_position", contactPosition);
						select_Receiver.putExtra("isShowAndroidContacts", isShowAndroidContacts);
						v.getContext().startActivity(select_Receiver);
					} else {
						finish();
					}
				}
				finish();
			}
			
		});
		
		// Same steps as back, except that the reopened saved-receivers screen also gets
		// FROM_SEND_MONEY_FLOW.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(ApplicationStateStore.getInstance().currentContext().equals(
				"MyAccount")){
					finish();
				}
				else if (isFromEditTransaction == false && isRepeatTransaction == false && isOnTheFlyReceiver == false){
					if (contactPosition != -1) {
						Intent select_Receiver = new Intent(v.getContext(),SendMoneySavedReceiverActivity.class);
						select_Receiver.putExtra("selected_position", contactPosition);
						select_Receiver.putExtra("isShowAndroidContacts", isShowAndroidContacts);
						select_Receiver.putExtra("FROM_SEND_MONEY_FLOW", true);
						v.getContext().startActivity(select_Receiver);
					} else {
						finish();
					}
				}
				finish();
			}
			
		});
		
		// Save starts disabled; the text watchers and onResume turn it on through
		// verifyAllRequiredFieldsToEnableButton.
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setEnabled(false);
		
		// Back is shown when editing a transaction. Otherwise cancel is shown, and the on-the-fly
		// branch shows the same button.
		if (isFromEditTransaction) {
			backButton.setVisibility(View.VISIBLE);
		}else if(isOnTheFlyReceiver) { 
			cancelButton.setVisibility(View.VISIBLE);
		}else{
			cancelButton.setVisibility(View.VISIBLE);
		}

		// The send-money flow shows the save-to-profile section and highlights the send-money tab,
		// while contact management highlights the my-account tab. Both branches hide the delete
		// button and the correctional facility row.
		if (isFromSendMoneyFlow) {	

			saveToProfileLayout.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			
			FooterLayout.highlightSendMoneyTab();

			sendToCorrectionFecilityLayout.setVisibility(View.GONE);	
		} else {

			saveToProfileLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			if (receiver == null) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			
			
			FooterLayout.highlightMyAccountTab();
			sendToCorrectionFecilityLayout.setVisibility(View.GONE);			
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// The analytics state returned here is not used. The same call opens the save,
				// delete bank account, change receiver and delete handlers.
				getCurrentApplicationState();
				// A failed validate leaves the form as it is; validate shows its own toast where
				// it has one.
				if (validate()) {

					if (receiver == null) {
						receiver = new Receiver();
					}

					if (receiver != null) {
						// The form values are written onto the receiver through its setters,
						// replacing its address and, where it applies, its bank details and inmate
						// account.
						receiver = collectReceiversInputData(receiver);

						// Send-money flow without save-to-profile: the server is not called. The
						// flow receiver's id and uid are carried over so the new object still
						// refers to the same receiver, and the flow continues at once.
						if (!saveToProfileCheckBox.isChecked()
								&& isFromSendMoneyFlow) {
							if (TransactionFlow.receiver != null) {
								if (!Utils.isEmpty(TransactionFlow.receiver
										.getId())) {
									receiver.setId(TransactionFlow.receiver
											.getId());
								}
								if (!Utils.isEmpty(TransactionFlow.receiver
										.getUid())) {
									receiver.setUid(TransactionFlow.receiver
											.getUid());
								}
							}
							continueSendMoneyFlow();
						} else if ((receiver.getUid() != null && receiver
								.getUid() != "")
								|| (receiver.getId() != null && receiver.getId() != "")) {
							// A receiver that carries a uid or an id already exists on the server
							// and is edited; otherwise it is added. Both callbacks then refresh
							// the receiver list.
							editPerson(receiver);
						} else {
							addPerson(receiver);
						}
					}
				}
			}
		}); 
		deleteBankAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCurrentApplicationState();
				// Reloading the template for the same country with no data gives an empty bank
				// form. The flag stops onSetViewForTemplate from adding the bank segment again.
				isFromDeleteBankAccount = true;
				loadD2BBankAccountTemplate(countryIsoCode, null);
			}
		});
		// When editing a transaction, this button opens the receiver selector; "key" tells the
		// selector whether any receivers are held in SelectPaymentOptionsActivity.wuReceiver.
		if (isFromEditTransaction == true) {
			changeReceiverButton.setVisibility(View.VISIBLE);
			changeReceiverButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCurrentApplicationState();
					boolean isShowWUContacts = false;
					if (SelectPaymentOptionsActivity.wuReceiver.size() > 0)
						isShowWUContacts = true;
					Intent select_Receiver = new Intent(
							AddEditReceiverActivity.this,
							SendMoneySelectReceiverActivity.class);
					select_Receiver.putExtra("key", isShowWUContacts);
					startActivity(select_Receiver);
				}
			});
		} else {
			// Otherwise the delete button asks for confirmation first; the dialog's delete action
			// runs deleteReceiver.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCurrentApplicationState();

					showDialog(getResString("cancel"),
							getResString("alert_delete_btn"),
							getResString("contact_delete_msg"),
							getResString("alert_delete_title"));
				}
			});
		}
		// Ticking shows the inmate form and sets the static inmate flag read by validate and
		// collectReceiversInputData. Unticking hides the form and clears the flag, but the typed
		// values stay in the fields.
		correctional_facility.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()) {
		    	 Utils.checkBoxOnClick(((CheckBox) v),Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST"));
		    	 editCorrectionalInfoLayout.setVisibility(View.VISIBLE);
		    	 ApplicationConstants.isInmate = true;
		        }
		     else {
		    	 editCorrectionalInfoLayout.setVisibility(View.GONE);
		    	 Utils.checkBoxOffClick(((CheckBox) v),Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST"));
		    	 ApplicationConstants.isInmate = false;
		        }
		    } 
		});
		
		// Only the label changes here; the checked state is read when save is pressed and in the
		// payment-source callbacks.
		saveToProfileCheckBox.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Utils.checkBoxOnClick(
							((CheckBox) v),
							Internalizator.getInstance(v.getContext())
									.getString("yes", "LABELS_LIST"));
				} else {
					Utils.checkBoxOffClick(
							((CheckBox) v),
							Internalizator.getInstance(v.getContext())
									.getString("no", "LABELS_LIST"));
				}
			}
		});
		
		// Order matters here. initializeinfolayout finds the form fields, creates FilterArray and
		// builds the validation lists before setScreenData fills them and sets countryIsoCode,
		// which the country rules below read.
		initializeinfolayout(ApplicationConstants.CONTACT_FILTER_TYPE);
		initSegmentButtons();

		setScreenData(ApplicationConstants.CONTACT_FILTER_TYPE);

		// handle MMT scenario
		if (TransactionFlow.transactionType() != null
				&& TransactionFlow.getServiceOptions() != null) {
			// The mobile number becomes required for MMT transfers, and for D2B transfers to
			// Brazil or Bangladesh (ISO BR or BD).
			if (TransactionFlow.getServiceOptions().isMMTTransaction()) {
				modifyMobileNumberToMandatory();
			} else if (TransactionFlow.getServiceOptions().isD2BTransaction()) {
				if(countryIsoCode != null){
					if(countryIsoCode.equals("BR") || countryIsoCode.equals("BD")){
						modifyMobileNumberToMandatory();
					}
				}
			}
			
			// The purpose-of-transaction picker is shown only for D2B transfers to India; validate
			// separately requires a purpose when the send-money destination is IN.
			if (TransactionFlow.getServiceOptions().isD2BTransaction()
					&& countryIsoCode !=null && countryIsoCode.equals("IN")) {
				purpose_transaction.setVisibility(View.VISIBLE);
			} 
			
			if(countryIsoCode != null){
				if (countryIsoCode.equals("TH")) {
					addrText.setVisibility(View.VISIBLE);cityText.setVisibility(View.VISIBLE);
					if (TransactionFlow.getServiceOptions().isD2BTransaction()) {
						modifyThailandFieldToMandatory();
					}
				} else if (countryIsoCode.equals("MX")) {
					cityText.setVisibility(View.VISIBLE);
					modifyCityFieldToMandatory();
				}
			}			
		}
		// City is made visible whatever the country or transaction type.
		cityText.setVisibility(View.VISIBLE);
		verifyAllRequiredFieldsToEnableButton(0);
		
		// Colours prefilled fields that fail their regex red as soon as the screen opens.
		showInvalidDataFields();
	}

	/**
	 * Collect receiver's input data from UI
	 * 
	 * @param receiver
	 *            receiver instance to be updated with values
	 * @return updated receiver instance
	 */
	private Receiver collectReceiversInputData(Receiver receiver) {
		// Country of the flow's receiver as it was before this save; below it decides whether
		// stored bank details still apply.
		String original_country = "";
		if (TransactionFlow.receiver != null
				&& TransactionFlow.receiver.getAddress() != null
				&& TransactionFlow.receiver.getAddress().country != null) {
			original_country = TransactionFlow.receiver.getAddress().country;
		}
		// A fresh Address replaces the receiver's old one, so an address line or city left blank
		// is dropped, not kept from before.
		Address address = new Address();
		if (!Utils.isEmpty(addrText)) {
			address.setAddrLine(addrText.getText().toString());
		}
		if (!Utils.isEmpty(cityText)) {
			address.setCity(cityText.getText().toString());
		}

		// This local ISO code shadows the field. If the lookup throws, it stays null and the
		// address country is set to an empty string.
		String countryIsoCode = null;
		try {
			countryIsoCode = WUDatabaseResolver.getInstance(this)
					.getCountryISO(countryText.getText().toString());
		} catch (Exception e) {
		}
		address.setCountry(countryIsoCode != null ? countryIsoCode : "");

		// The state ISO lookup gets the local country code, which is null when the country lookup
		// failed.
		if (!Utils.isEmpty(stateText.getText().toString())) {
			String stateISoCode = WUDatabaseResolver.getInstance(this)
					.getStateISO(countryIsoCode,
							stateText.getText().toString());

			address.setState(stateISoCode);
		}
		receiver.setAddress(address);

		receiver.setMobilePhone(mobileText.getText().toString());
		// Names are trimmed; the mobile number and email are stored as typed.
		receiver.setFirstName(Utils.trim(firstNameText.getText().toString()));
		receiver.setLastName(Utils.trim(lastNameText.getText().toString()));
		receiver.setMiddelName(Utils.trim(middleNameText.getText().toString()));
		receiver.setEmail(emailText.getText().toString());
		// For D2B, or when no service options exist, bank details come from the template only
		// when it holds user input; otherwise they are cleared. For other transaction types they
		// are cleared when the flow's receiver has no country, or has a country other than the
		// destination.
		if (TransactionFlow.getServiceOptions() == null
				|| TransactionFlow.getServiceOptions().isD2BTransaction()) {
			if (bankAccountTemplate != null && bankAccountTemplate.hasUserInput()) {
				Document doc = bankAccountTemplate.getSubmissionDataDOM();
				if (doc != null) {
					try {
						receiver.setBankDetailsDOMDocument(doc);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					receiver.setBankDetailsDOMDocument(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if(TransactionFlow.receiver != null){
					if (!Utils.isEmpty(original_country)) {
						if (!original_country
								.equals(TransactionFlow.countryDestinationIso)) {
							try {
								receiver.setBankDetailsDOMDocument(null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else{
						try {
							receiver.setBankDetailsDOMDocument(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			} 
				
		}

		// The receiver's country code holds the dialing prefix rather than the ISO code, and an
		// empty string when no prefix is found or the lookup throws.
		String prefix = null;
		if (countryIsoCode != null) {
			try {
				prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(
						countryIsoCode);
			} catch (Exception e) {
			}
		}
		if (prefix == null) {
			prefix = "";
		}
		receiver.setCountryCode(prefix);
		
		// Runs only while the inmate flag is on; otherwise any inmate accounts object the receiver
		// already has is left as it is.
		if(ApplicationConstants.isInmate)
		{
			InmateAccount inmateAccount = new InmateAccount();
			inmateAccount.setCompany_name(edit_correctional_facility_input.getText().toString());
			inmateAccount.setAccount_no(edit_inmate_acc_input.getText().toString());
			inmateAccount.setAttention(attention_to.getText().toString());
			// A biller picked on this screen supplies code, category, country and currency.
			// Without a pick, those values and the industry are copied from the receiver's
			// existing inmate account, so editing only the text fields keeps its codes.
			if(selectedBillerPosition != -1){
				inmateAccount.setCode(BillersList.getInstance().get(selectedBillerPosition).getCode());
				inmateAccount.setCategory(BillersList.getInstance().get(selectedBillerPosition).getIndustry());
				inmateAccount.setCountry_iso_code(BillersList.getInstance().get(selectedBillerPosition).getCountryCode());
				inmateAccount.setCurrency_iso_code(BillersList.getInstance().get(selectedBillerPosition).getCurrencyCode());
			}else if(receiver.getInmate_accounts()!=null && receiver.getInmate_accounts().getInmate_account()!=null){
				inmateAccount.setCode(receiver.getInmate_accounts().getInmate_account().getCode());
				inmateAccount.setCategory(receiver.getInmate_accounts().getInmate_account().getCategory());
				inmateAccount.setIndustry(receiver.getInmate_accounts().getInmate_account().getIndustry());
				inmateAccount.setCountry_iso_code(receiver.getInmate_accounts().getInmate_account().getCountry_iso_code());
				inmateAccount.setCurrency_iso_code(receiver.getInmate_accounts().getInmate_account().getCurrency_iso_code());
			}
			
			InmateAccounts inmate_accounts = new InmateAccounts();
			inmate_accounts.setInmate_account(inmateAccount);
			receiver.setInmate_accounts(inmate_accounts);
		}

		return receiver;
	}

	/**
	 * Must run before setScreenData and any template load, since both add this button to the
	 * segment control or remove it.
	 */
	public void initSegmentButtons() {
		bankAccountSegmentButton = (RadioButton) findViewById(R.id.edit_contact_bank_btn);
	}

	/**
	 * Hides the segment control whatever its child count.
	 */
	public void showSegments() {
		@SuppressWarnings("unused")
		int count = edit_contact_detail_segment.getChildCount();
		edit_contact_detail_segment.setVisibility(View.GONE);
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// / Service Layer Calls
	// ///////////////////////////////////////////////////////////////////////////////////

	private void addPerson(final Receiver receiver) {
		// Runs the add call through BusinessLogicTask; AddPersonCallBack gets the reply or the
		// failure.
		new BusinessLogicTask<ReceiversReplyJson>(this,
				new AddPersonCallBack(this)) {
			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {
				return service.addNewReceiver(receiver);
			}
		}.execute();
	}

	private void editPerson(final Receiver receiver) {
		// Same pattern as addPerson, using the edit call and EditPersonCallBack.
		new BusinessLogicTask<ReceiversReplyJson>(this,
				new EditPersonCallBack(this)) {
			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {
				return service.editReceiver(receiver);
			}
		}.execute();
	}

	private void getReceiverList(final String number, final String sessionId) {
		// Fetches receivers and billers for the given number and session; every caller in this
		// class passes "ALL" as the number.
		new BusinessLogicTask<ReceiverAndBillersList>(this,
				new ReseiverListCallBack(this)) {
			@Override
			protected ReceiverAndBillersList execute(RequestService service)
					throws Throwable {
				return service.getReceivers(number, sessionId);
			}
		}.execute();
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// / Private class and util methods
	// ///////////////////////////////////////////////////////////////////////////////////

	/** Validate receiver personal details. */
	private boolean validate() {
		// Stays false on every early return; only a passing validateRegex sets it to true.
		boolean isEnableNext = false;
		int invalidCount = 0;
		String error = null;

		// Send-money D2B transfers need bank details entered, and D2B transfers to India also need
		// a purpose. Each failure shows a toast and returns false.
		if (isFromSendMoneyFlow) {
			if (TransactionFlow.transactionType() != null 
					&& TransactionFlow.getServiceOptions().isD2BTransaction()) {
				if(bankAccountTemplate==null || !bankAccountTemplate.hasUserInput()){
					displayToast(getResString("add_edit_contact_bank_alert"));

					return isEnableNext;
				}				
			}
			if (TransactionFlow.transactionType() != null 
					&& TransactionFlow.getServiceOptions().isD2BTransaction()
					&& TransactionFlow.countryDestinationIso.equalsIgnoreCase("IN")
						&& (purpose_transaction.getText().equals(null) || purpose_transaction.getText().equals(""))) {
							displayToast("Please choose purpose of transaction" );	
							return isEnableNext;
					
					
			}

		}
		// Bank details that were entered must pass the template's own check, and a failure returns
		// false; an untouched template is skipped.
		if (invalidCount == 0 && bankAccountTemplate != null
				&& bankAccountTemplate.hasUserInput()
				&& bankAccountTemplate.validateSubmission(false, true) == false) {
			return isEnableNext;
		}
		// Side effect: the countryIsoCode field is refreshed from the country button here, so
		// later code sees the country currently shown.
		countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(
				countryText.getText().toString());
		// A missing state for a country that needs a province shows a toast and skips every later
		// check, leaving the result false.
		if (countryIsoCode != null
				&& WUDatabaseResolver.getInstance(this)
						.isProvinceRequired(countryIsoCode)
				&& Utils.isEmpty(stateText.getText().toString())) {
			displayToast(getResString("register_state_error"));
		}else{
			// Inmate checks come in order: facility name first, then an account number that is
			// present and alphanumeric. Example: "AB12" passes, while "AB-12" or an empty number
			// gives the inmate-number error.
			if(ApplicationConstants.isInmate)
			{
				if(!Utils.isEmpty(edit_correctional_facility_input.getText().toString()) && edit_correctional_facility_input.getText() != null){
					if(!Utils.isEmpty(edit_inmate_acc_input.getText().toString()) && edit_inmate_acc_input.getText() != null){
						Pattern CODE_PATTERN = Pattern
								.compile("^[A-Za-z0-9]{0,}$");
						if (CODE_PATTERN.matcher(edit_inmate_acc_input.getText().toString())
								.matches() != true) {
							error = getResString("alert_valid_inmate_number");
						}
						
					}else {
						error = getResString("alert_valid_inmate_number");
					}
					
				}else{
					error = getResString("alert_valid_correctional_facility_name");
				}
				if(error != null)
				{
					displayToast(error);
					return isEnableNext;
				}
			}
		// The final result comes from the regex checks over the parallel fieldIds and viewList.
		boolean isValidated = validateRegex(fieldIds, viewList);
		if (isValidated) {
			isEnableNext = true;
		}
		
		}
		return isEnableNext;
	}

	public void initializeinfolayout(String filter_Data) {

		emailText = (EditText) findViewById(R.id.edit_email_input);
		// Each watcher reruns the save-button check on every text change and resets the field's
		// text colour.
		emailText.addTextChangedListener(new AddEditTextWatcher(emailText));

		firstNameText = (EditText) findViewById(R.id.edit_fname_input);
		firstNameText
				.addTextChangedListener(new AddEditTextWatcher(firstNameText));

		middleNameText = (EditText) findViewById(R.id.edit_mname_input);
		middleNameText
				.addTextChangedListener(new AddEditTextWatcher(middleNameText));

		lastNameText = (EditText) findViewById(R.id.edit_lname_input);
		lastNameText
				.addTextChangedListener(new AddEditTextWatcher(lastNameText));

		mob_code = (TextView) findViewById(R.id.edit_mob_code);
		mobileText = (EditText) findViewById(R.id.edit_mobile_input);
		mobileText
				.addTextChangedListener(new AddEditTextWatcher(mobileText));
		
		// The inmate fields were found in initView, so initView has to run before this method.
		edit_correctional_facility_input.addTextChangedListener(new AddEditTextWatcher(edit_correctional_facility_input));

		edit_inmate_acc_input.addTextChangedListener(new AddEditTextWatcher(edit_inmate_acc_input));
		
		attention_to.addTextChangedListener(new AddEditTextWatcher(attention_to));
		
		// Default length filter of 5 until setCountrySpecificContent picks one for the chosen
		// country.
		FilterArray = new InputFilter[1];

		FilterArray[0] = new InputFilter.LengthFilter(5);
		addrText = (EditText) findViewById(R.id.edit_address_input);
		cityText = (EditText) findViewById(R.id.edit_city_input);

		stateText = (Button) findViewById(R.id.edit_state_input);
		stateText
				.addTextChangedListener(new com.wu.activities.sendmoney.AddEditReceiverActivity.AddEditTextWatcher(
						stateText));

		countryText = (Button) findViewById(R.id.edit_country_input);
		countryText
				.addTextChangedListener(new com.wu.activities.sendmoney.AddEditReceiverActivity.AddEditTextWatcher(
						countryText));

		// One listener serves every picker and dispatches on view id to the state, country, biller
		// or purpose screen.
		CustomSelectorListener selector = new CustomSelectorListener();
		stateText.setOnClickListener(selector);
		countryText.setOnClickListener(selector);
		edit_correctional_facility_input.setOnClickListener(selector);
		
		purpose_transaction.setOnClickListener(selector);
		purpose_transaction
		.addTextChangedListener(new com.wu.activities.sendmoney.AddEditReceiverActivity.AddEditTextWatcher(
				purpose_transaction));

		
		addrText.addTextChangedListener(new com.wu.activities.sendmoney.AddEditReceiverActivity.AddEditTextWatcher(
				addrText));

		cityText.addTextChangedListener(new com.wu.activities.sendmoney.AddEditReceiverActivity.AddEditTextWatcher(
				cityText));

		// fieldIds and viewList are parallel lists: the rule id at index i validates the view at
		// index i, and isMandatory goes to attachFields with them. The first six pairs cover
		// first, middle and last name, email, mobile and country.
		fieldIds.add("EditContactInfo_firstname");
		fieldIds.add("EditContactInfo_middlename");
		fieldIds.add("EditContactInfo_lastname");
		fieldIds.add("EditContactInfo_email");			
		// D2B transfers to BR or BD use the billing mobile rule when countryIsoCode is already
		// set; every other case uses the contact mobile rule.
		if(TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().isD2BTransaction()
				&& countryIsoCode != null
				&& (countryIsoCode.equals("BR") || countryIsoCode.equals("BD"))){
			fieldIds.add("RegistrationBillingInfo_mobileph");
		}else{
			fieldIds.add("EditContactInfo_mobilenumber");
		}
		fieldIds.add("EditContactInfo_country");
		viewList.add(firstNameText);
		viewList.add(middleNameText);
		viewList.add(lastNameText);
		viewList.add(emailText);
		viewList.add(mobileText);
		viewList.add(countryText);
		
		// The purpose field is validated only for D2B transfers to India.
		if(TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().isD2BTransaction()){
			if(TransactionFlow.countryDestinationIso !=null && TransactionFlow.countryDestinationIso.equals("IN")) {
				fieldIds.add("mtD2B_EditContactInfo_purposeoftransaction");
				viewList.add(purpose_transaction);
			}
		}
		
		// Thailand checks address and city against billing rules; every other destination checks
		// only the city, against the contact rule.
		if(TransactionFlow.countryDestinationIso !=null && TransactionFlow.countryDestinationIso.equals("TH")) {
			fieldIds.add("RegistrationBillingInfo_add1");
			fieldIds.add("RegistrationBillingInfo_city");
			viewList.add(addrText);
			viewList.add(cityText);
		}else{
			fieldIds.add("EditContactInfo_city");
			viewList.add(cityText);
		}
		// The state field joins the lists only when the destination country needs a province.
		if(TransactionFlow.countryDestinationIso !=null && WUDatabaseResolver.getInstance(this).isProvinceRequired(TransactionFlow.countryDestinationIso))
		{
			fieldIds.add("EditContactInfo_state");
			viewList.add(stateText);
		}				
		// The inherited attachFields receives all three lists together.
		attachFields(fieldIds, viewList, isMandatory);
	}

	/** Set data values to view components */
	public void setScreenData(String filter) {
		// The send-money flow fixes the country to the transaction destination, contact editing
		// uses the receiver's saved country, and a new contact leaves it null.
		if (isFromSendMoneyFlow) {
			countryIsoCode = TransactionFlow.countryDestinationIso;
		} 
		else {
			if (receiver != null && receiver.getAddress() != null) {
				countryIsoCode = receiver.getAddress().country;
			}
		}		
		String prefix = "";

		try {
			if (countryIsoCode != null) {
				prefix = WUDatabaseResolver.getInstance(this).getDialingPrefix(
						countryIsoCode);
			}
		} catch (Exception e) {
		}
		// Example: a prefix of "52" shows "+52"; a null or blank prefix shows nothing.
		mob_code.setText(prefix != null && prefix.trim().length() > 0 ? "+"
				+ prefix : "");
		// Edit mode fills every field from the receiver. The address is read without a null check,
		// so an existing receiver is expected to carry one.
		if (receiver != null) {
			internalizeTextView(R.id.header_title, "contact_editContact");
			firstNameText.setText(receiver.getFirstName());
			middleNameText.setText(receiver.getMiddleName());
			lastNameText.setText(receiver.getLastName()); 
			emailText.setText(receiver.getEmail());
			mobileText.setText(receiver.getMobilePhone());
			addrText.setText(receiver.getAddress().getAddrLine());
			cityText.setText(receiver.getAddress().getCity());
			// The state name is looked up under the receiver's own country when it matches;
			// otherwise under the current country. Without a country, none is looked up.
			if(countryIsoCode != null && countryIsoCode.equalsIgnoreCase(receiver.getAddress().country)){
				stateText.setText(WUDatabaseResolver.getInstance(this).getStateName(
						receiver.getAddress().country, receiver.getAddress().state));
			}else if(countryIsoCode != null){
				stateText.setText(WUDatabaseResolver.getInstance(this).getStateName(
						countryIsoCode, receiver.getAddress().state));
			}
			// An existing inmate account ticks the checkbox, shows its form and copies the
			// facility, number and attention values into it.
			if(receiver.getInmate_accounts() != null){
				correctional_facility.setChecked(true);
				Utils.checkBoxOnClick(correctional_facility,Internalizator.getInstance(this).getString("yes", "LABELS_LIST"));
				editCorrectionalInfoLayout.setVisibility(View.VISIBLE);
				ApplicationConstants.isInmate = true;
				edit_correctional_facility_input.setText(receiver.getInmate_accounts().getInmate_account().getCompany_name());
				edit_inmate_acc_input.setText(receiver.getInmate_accounts().getInmate_account().getAccount_no());
				attention_to.setText(receiver.getInmate_accounts().getInmate_account().getAttention());
			}else{
				correctional_facility.setChecked(false);
				Utils.checkBoxOffClick(correctional_facility,Internalizator.getInstance(this).getString("no", "LABELS_LIST"));
				ApplicationConstants.isInmate = false;
			}

		} else {
			if (isFromSendMoneyFlow) {
				internalizeTextView(R.id.header_title, "SendMoney_ReceiverInformation");
			} else {
				internalizeTextView(R.id.header_title, "contact_addContact");
			}
		}

		// With a country, the bank form is loaded with the receiver's stored bank details DOM;
		// without one, the bank tab is removed.
		if (countryIsoCode != null) {
			Document d2bDetailsDOM = null;
			if (receiver != null) {
				d2bDetailsDOM = receiver.getBankDetailsDOMDocument();
			}
			setCountrySpecificContent(
					WUDatabaseResolver.getInstance(this).getCountryName(
							countryIsoCode), d2bDetailsDOM);

		} else {
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}
		// Runs last so the segment control stays hidden whatever was added or removed above.
		showSegments();
	}

	/**
	 * Receive results on invoking activities
	 * 
	 * @param requestCode
	 *            unique code
	 * @param resultCode
	 *            outcome of the result
	 * @param data
	 *            intent with required data in extras
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK leaves the form unchanged.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			// 33090 is the country picker. The old state is cleared because it belonged to the
			// previous country, then the country-specific content is rebuilt without stored bank
			// data.
			case 33090:
				stateText.setText("");
				setCountrySpecificContent(data.getStringExtra("country"), null);
				showSegments();

				break;
				
			// 44090 is the state picker, which returns the state name under the "country" extra.
			case 44090:
				stateText.setText(data.getStringExtra("country"));
				break;

			// 11090 is the biller picker. "billerpos" must be a decimal string, since
			// Integer.parseInt throws otherwise; without a "biller" extra, the "country" value is
			// taken as the state.
			case 11090:			
				if(data.getStringExtra("biller") != null)
				{
					edit_correctional_facility_input.setText(data.getStringExtra("biller"));
					selectedBillerPosition = Integer.parseInt(data.getStringExtra("billerpos"));
				}else
				stateText.setText(data.getStringExtra("country"));
				break;

			// 45001 is the purpose picker started by showPurposeOptions.
			case 45001:
				
				purpose_transaction.setText(data.getStringExtra("PURPOSE_NAME"));
			break;

			}
		}
	}

	/**
	 * Applies a chosen country name. It sets the button text and countryIsoCode, picks a postal
	 * length filter, shows or hides the state field and updates the dialing prefix, then reloads
	 * the bank template when needed and sets the correctional facility option. A null name changes
	 * nothing.
	 */
	void setCountrySpecificContent(String countryName, Document d2bDetailsDOM) {
		if (countryName != null) {
			countryText.setText(countryName);
			try {
				countryIsoCode = WUDatabaseResolver.getInstance(this)
						.getCountryISO(countryName);

				// Filter lengths: 5 for US, 6 for CA or MX, and 20 for every other code, including
				// a null one.
				if ("US".equals(countryIsoCode)) {
					FilterArray[0] = new InputFilter.LengthFilter(5);
				}

				else if ("CA".equals(countryIsoCode)
						|| "MX".equals(countryIsoCode)) {
					FilterArray[0] = new InputFilter.LengthFilter(6);
				} else {
					FilterArray[0] = new InputFilter.LengthFilter(20);
				}
				// Countries that need a province enable the state picker and append it, with its
				// rule id, to fieldIds and viewList; all others clear, disable and hide it.
				if (countryIsoCode != null
						&& WUDatabaseResolver.getInstance(this)
								.isProvinceRequired(countryIsoCode)) {
					stateText.setEnabled(true);
					stateText.requestFocusFromTouch();
					fieldIds.add("EditContactInfo_state");
					viewList.add(stateText);
				} else {
					stateText.setText("");
					stateText.setEnabled(false);
					stateText.setVisibility(View.GONE);
				}
				if (countryIsoCode != null) {
					String code = WUDatabaseResolver.getInstance(this)
							.getDialingPrefix(countryIsoCode);
					mob_code.setText(code != null && code.trim().length() > 0 ? "+"
							+ code : "");
				}

			} catch (Exception e) {
				// Any resolver exception is printed, and the template and checkbox steps below
				// still run with whatever countryIsoCode holds at that point.
				e.printStackTrace();
			}

			// A template built for another region, or any template when the code is null, is
			// stopped and dropped so that one matching the new country can be loaded.
			if (bankAccountTemplate != null) {
				if (countryIsoCode == null
						|| !bankAccountTemplate.getRegionCode().equals(
								countryIsoCode)) {
					// reset the bank account template in case its not loaded
					// for the current country.
					bankAccountTemplate.stop();
					bankAccountTemplate = null;
				}

			}
			// Stored bank details are reused only when the receiver's saved country equals the new
			// country. Otherwise the template loads empty, so old bank data never appears under a
			// different country.
			if (receiver != null) {
				if (receiver.getAddress() != null
						&& receiver.getAddress().country != null) {

					if (receiver.getAddress().country.equals(countryIsoCode)) {
						if (bankAccountTemplate == null && countryIsoCode!=null) {
							loadD2BBankAccountTemplate(countryIsoCode,
									d2bDetailsDOM);
						}

					} else {
						if (bankAccountTemplate == null && countryIsoCode!=null) {
							loadD2BBankAccountTemplate(countryIsoCode, null);
						}

					}
				} else {
					if (bankAccountTemplate == null && countryIsoCode!=null) {
						loadD2BBankAccountTemplate(countryIsoCode, null);
					}
				}

			} else {
				// A new receiver loads with the DOM passed in, and both callers pass null for a
				// new receiver.
				if (bankAccountTemplate == null && countryIsoCode!=null) {
					loadD2BBankAccountTemplate(countryIsoCode, d2bDetailsDOM);
				}

			}

			// In the send-money flow the destination is fixed, so the country button is disabled
			// once a country is known.
			if (countryIsoCode != null && isFromSendMoneyFlow) {
				countryText.setEnabled(false);
			}
			
			// Inmate accounts are offered only for US contacts outside the send-money flow. In
			// every other case the option is unticked, its flag cleared and its form hidden.
			if(!isFromSendMoneyFlow && countryIsoCode != null && countryIsoCode.equalsIgnoreCase("US"))
			{
				correctional_facility.setEnabled(true);
			}
			else
			{
				correctional_facility.setEnabled(false);
				correctional_facility.setChecked(false);
				ApplicationConstants.isInmate = false;
				editCorrectionalInfoLayout.setVisibility(View.GONE);
				Utils.checkBoxOffClick(correctional_facility,Internalizator.getInstance(this).getString("no", "LABELS_LIST"));
			}
		}
	}

	private void loadD2BBankAccountTemplate(String countryIsoCode,
			Document domD2BBankData) {
		// A non-D2B transaction removes the bank tab, hides the bank section and stops here. With
		// no service options at all, as in contact management, the form still loads.
		if(TransactionFlow.getServiceOptions() != null && !TransactionFlow.getServiceOptions().isD2BTransaction())
		{
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
			editBankInfoLayout.setVisibility(View.GONE);
			return;
		}else
		editBankInfoLayout.setVisibility(View.VISIBLE);

		// The template key combines "D2B", "BANKDETAILS" and the country; if no template stream is
		// found, the bank tab is removed instead.
		String templatePath = DynamicTemplate.getTemplateKey("D2B",
				"BANKDETAILS", countryIsoCode);
		StringReader templateStringReader = WUDatabaseResolver.getInstance(this)
				.getD2BTemplateStream(templatePath);
		if (templateStringReader != null) {
			// The template is localized with the user's country code and language code joined by
			// "_".
			bankAccountTemplate = new DynamicTemplate("D2B", "BANKDETAILS",
					countryIsoCode, UserSettingsUtil.getUserCountryCode(this)
							+ "_"
							+ UserSettingsUtil.getUserLaunguageCode(this));
			bankAccountTemplate.setViewProvider(this);

			// With stored data, the template's own instance data is ignored and the stored DOM is
			// loaded into it, and the delete bank account button is shown. Without it, the form
			// starts empty and that button is hidden.
			if (domD2BBankData != null) {
				bankAccountTemplate.ignoreTemplateInstanceData();
			}
			bankAccountTemplate.setCommitUIChanges(false);
			if (domD2BBankData != null) {
				bankAccountTemplate.addData(domD2BBankData, null);
				bankAccountTemplate.setEditable(true);
				deleteBankAccount.setVisibility(View.VISIBLE);
			} else {
				bankAccountTemplate.setEditable(true);
				deleteBankAccount.setVisibility(View.GONE);
			}

			// Inherited loader; onSetViewForTemplate attaches the rendered view when it is called
			// for this template.
			loadDynamicTemplate(bankAccountTemplate, templateStringReader);
		} else {
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}
	}

	/** {@link DynamicTemplate} lifecycle method. */
	@Override
	public void onSetViewForTemplate(DynamicTemplate template) {
		// Only the bank template is handled here; its rendered view replaces whatever the bank
		// layout held before.
		if (template == bankAccountTemplate) {
			Renderer formRenderer = new Renderer(editBankDetailsTemplateLayout);
			setStylesForReceiverBankDetailsTemplate(formRenderer);
			bankAccountTemplateView = bankAccountTemplate.getContainer()
					.getView(formRenderer, editBankDetailsTemplateLayout);
			if (bankAccountTemplateView != null) {
				editBankDetailsTemplateLayout.removeAllViews();
				editBankDetailsTemplateLayout.addView(bankAccountTemplateView);
				// After a bank delete the segment control is left as it is.
				if(!isFromDeleteBankAccount){
					if (bankAccountSegmentButton.getParent() == null)
						edit_contact_detail_segment.addView(bankAccountSegmentButton);
					showSegments();				
				}
				System.out.println("i am here:"+checked_id);
				// checked_id comes from "INFO_FLAG": 1 (REC_INFO) selects the first segment and
				// any other positive value the second. Example: a C2369 retry relaunch passes
				// REC_INFO, and C1774 passes REC_BANK. The flag is then replaced by the chosen
				// segment's view id.
				if(checked_id > 0)
				{
					System.out.println("i am inside here");
					if(checked_id == REC_INFO)
						checked_id = edit_contact_detail_segment.getChildAt(0).getId();
					else
						checked_id = edit_contact_detail_segment.getChildAt(1).getId();
					edit_contact_detail_segment.check(checked_id);
					edit_contact_detail_segment.performClick();
				}
				// Cleared only when a view was rendered, so a failed render keeps the delete mode
				// for the next one.
				isFromDeleteBankAccount = false;
			}
		}
	}

	/**
	 * Show Dynamic Template related messages to the User.
	 */
	@Override
	public void showMessageForTemplate(DynamicTemplate template, String title,
			String message) {
		displayToast(message);
	}

	/** {@link DynamicTemplate} lifecycle method. */
	@Override
	public void onRemoveViewForTemplate(DynamicTemplate template) {
		// Clears the rendered form and removes the bank tab, so the tab cannot be chosen with no
		// form behind it.
		if (template == bankAccountTemplate) {
			editBankDetailsTemplateLayout.removeAllViews();
			bankAccountTemplateView = null;
			edit_contact_detail_segment.removeView(bankAccountSegmentButton);
		}
	}

	/**
	 * Sets custom styling for dynamic templates
	 * 
	 * @param formRenderer
	 */
	public static void setStylesForReceiverBankDetailsTemplate(
			Renderer formRenderer) {
		// Registers class styles on the renderer: "section" with a drawable background and a 2dp
		// separator; "dt" labels 90dp wide with 10dp padding, a right border and bold black 15dp
		// text; "table" with 2dp inner borders; "dd" values; and "xf:input" with no background.
		Renderer.StyleDefinition sectionStylesDef = formRenderer.new StyleDefinition();
		HtmlSection.HtmlSectionStyles sectionStyles = new HtmlSection().htmlStyles;

		Drawable sectionBg = formRenderer.getNativeContext().getResources()
				.getDrawable(R.drawable.shape);
		BaseItem.ItemStyles.Background bgStyle = Objects.requireNonNull(sectionStyles).new Background(
				sectionBg);
		sectionStylesDef.addStyle(bgStyle.getName(), bgStyle);

		HtmlSection.HtmlSectionStyles.Separator sepStyle = sectionStyles.new Separator(
				formRenderer.dipToPx(2));
		sectionStylesDef.addStyle(sepStyle.getName(), sepStyle);
		formRenderer.setClassStyleDefinition("section", sectionStylesDef);

		// Dynamic Template Details Table : <dt>
		Renderer.StyleDefinition dtStylesDef = formRenderer.new StyleDefinition();
		BaseItem.ItemStyles.StrokeParam stroke = sectionStyles.new StrokeParam(
				formRenderer.dipToPx(2));
		// The border is created with width 0, and only its right edge gets the 2dp stroke.
		BaseItem.ItemStyles.Border dtBorder = sectionStyles.new Border(0f);
		dtBorder.right = stroke;
		dtStylesDef.addStyle(dtBorder.getName(), dtBorder);
		BaseItem.ItemStyles.Size dtSize = sectionStyles.new Size();
		dtSize.width = (int) formRenderer.dipToPx(90);
		dtStylesDef.addStyle(dtSize.getName(), dtSize);
		int padding = (int) formRenderer.dipToPx(10);
		BaseItem.ItemStyles.Padding dtPadding = sectionStyles.new Padding(
				padding);
		dtStylesDef.addStyle(dtPadding.getName(), dtPadding);
		formRenderer.setClassStyleDefinition("dt", dtStylesDef);

		// Dynamic Template Table
		HtmlTable.HtmlTableStyles tableStyles = new HtmlTable().htmlStyles;
		Renderer.StyleDefinition tableStylesDef = formRenderer.new StyleDefinition();
		HtmlTable.HtmlTableStyles.InnerBorder innerBorderStyle = tableStyles.new InnerBorder(
				formRenderer.dipToPx(2));
		tableStylesDef.addStyle(innerBorderStyle.getName(), innerBorderStyle);
		formRenderer.setClassStyleDefinition("table", tableStylesDef);

		// Dynamic Template Details Table Key Styles : <dt><span class="xf:outpu=>Label</span></dt>
		TextItem.TextItemStyles textStyles = new TextItem(false).textStyles;
		TextItem.TextItemStyles.Font dtFontStyle = textStyles.new Font();
		dtFontStyle.size = formRenderer.dipToPx(15);
		dtFontStyle.weight = Typeface.BOLD;
		// The font and text styles are added to the dt definition after it was registered with the
		// renderer under "dt".
		dtStylesDef.addStyle(dtFontStyle.getName(), dtFontStyle);
		TextItem.TextItemStyles.Text dtTextStyle = textStyles.new Text();
		dtTextStyle.color = Color.BLACK;
		dtStylesDef.addStyle(dtTextStyle.getName(), dtTextStyle);

		// Dynamic Template Details Table Value Styles : <dd><span class="xf:outpu=>Value</span></dd>
		Renderer.StyleDefinition ddStylesDef = formRenderer.new StyleDefinition();
		// dd shares the same Font and Padding objects as dt, so a later change to either object
		// affects both classes; its Text style is a separate instance.
		ddStylesDef.addStyle(dtFontStyle.getName(), dtFontStyle);
		ddStylesDef.addStyle(dtPadding.getName(), dtPadding);
		formRenderer.setClassStyleDefinition("dd", ddStylesDef);
		dtTextStyle = textStyles.new Text();
		dtTextStyle.color = Color.BLACK;
		ddStylesDef.addStyle(dtTextStyle.getName(), dtTextStyle);
		BaseItem.ItemStyles.Alignment ddAlignStyle = textStyles.new Alignment();
		ddAlignStyle.align = 1;
		ddStylesDef.addStyle(ddAlignStyle.getName(), ddAlignStyle);

		// Dynamic Template Details Table Data Input Styles : <span class="xf:input"
		// />
		Renderer.StyleDefinition inputStylesDef = formRenderer.new StyleDefinition();
		BaseItem.ItemStyles.Background inputBg = textStyles.new Background(
				null);
		inputStylesDef.addStyle(inputBg.getName(), inputBg);
		BaseItem.ItemStyles.Padding inputPadding = textStyles.new Padding(
				(int) formRenderer.dipToPx(1));
		// Left and right padding are set to a raw 10 rather than converted with dipToPx like the
		// other sizes.
		inputPadding.left = 10;
		inputPadding.right = 10;
		inputStylesDef.addStyle(inputPadding.getName(), inputPadding);
		formRenderer.setClassStyleDefinition("xf:input", inputStylesDef);
	};

	// ///////////////////////////////////////////////////////////////////////////////////
	// / Action Listeners
	// ///////////////////////////////////////////////////////////////////////////////////

	/**
	 * On check changed for Segment Control - personal / bank details.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedid) {
		
	}

	/**
	 * Show dialog box.
	 * 
	 * This will mostly be used while deleting receiver's details.
	 * 
	 * @param buttonLeft
	 *            Text for Left Button
	 * @param buttonRight
	 *            Text for Right Button
	 * @param content
	 *            Message
	 * @param title
	 *            Title
	 */
	private void showDialog(String buttonLeft, String buttonRight,
			String content, String title) {
		// The right label goes on the negative button, which deletes, and the left label on the
		// positive button, which only closes. The dialog cannot be cancelled, so the user has to
		// pick one.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton(buttonRight,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// deleteflag is set before the call so that ReseiverListCallBack takes its
						// post-delete path.
						deleteflag = true;
						deleteReceiver(receiver, Session.getInstance()
								.getSessionId(), UserInfo.getInstance()
								.getAccountNumber());
					}
				});

		alertDialogBuilder.setPositiveButton(buttonLeft,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog infoDialog = alertDialogBuilder.create();

		// The title is set only when it is not empty.
		if (!title.equals("")) {
			infoDialog.setTitle(title);
		}
		infoDialog.show();
	}

	/**
	 * Sends the receiver, session id and account number to the delete call; DeletePersonCallBack
	 * handles the result.
	 */
	private void deleteReceiver(final Receiver receiver,
			final String sessionId, final String number) {
		new BusinessLogicTask<Boolean>(this, new DeletePersonCallBack(this)) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.deleteReceiver(receiver, sessionId, number);
			}
		}.execute();
	}
	
	/**
	 * Delegates to the inherited overload with the validated views, their mandatory flags and the
	 * save button; length is the text length of the field that changed.
	 */
	private void verifyAllRequiredFieldsToEnableButton(int length) {
		verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory, saveButton);
	}
	
	/**
	 * Puts the receiver into TransactionFlow and moves to the next step. That is the card or bank
	 * edit screen when editing a transaction that has a payment source, the test question or EDI
	 * check for pay-at-location and untyped cases, or a bank account or card fetch for ACH and
	 * card types.
	 */
	private void continueSendMoneyFlow() {

		TransactionFlow.receiver = receiver;
		if (isFromEditTransaction
				&& (TransactionFlow.transactionType()
						.equalsIgnoreCase("CREDITCARD") || TransactionFlow
						.transactionType().equalsIgnoreCase("DEBITCARD"))
				&& TransactionFlow.card != null
				&& TransactionFlow.card.getId() != null) {
			startActivity(new Intent(this, AddEditCardInfoActivity.class).putExtra(
					"IS_EDIT_TRANSACTION", isFromEditTransaction).putExtra("FROM_SEND_MONEY_FLOW", true));
		}else if (isFromEditTransaction
				&& TransactionFlow.transactionType()
						.equalsIgnoreCase("ACH")
				&& TransactionFlow.account != null) {
			startActivity(new Intent(this, AddEditBankInfoActivity.class).putExtra(
					"IS_EDIT_TRANSACTION", isFromEditTransaction).putExtra("FROM_SEND_MONEY_FLOW", true));
		} else if(Utils.isPayAtLocation() ){
			
				// An indicator of "REQUIRED" opens the test question screen. Any other value, or
				// none, goes to the EDI check, which opens the details screen when EDI is not
				// validated and starts validation otherwise.
				if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator()!=null)
				
				{
					if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED"))
					{												
						Intent testQuestionIntent = new Intent(this,
								SendMoneyTestQuestionActivity.class);
						testQuestionIntent.putExtra("FROM_SEND_MONEY_FLOW", true);
						startActivity(testQuestionIntent);
					}
					else
					{
						if (!Utils.ediValidated(this)) {
							Utils.goToEDIdetailsScreen(this);
						} else {
							Utils.initSendMoneyValidation(this);
						}
					}
				}
				
			else
			{
				if (!Utils.ediValidated(this)) {
					Utils.goToEDIdetailsScreen(this);
				} else {
					Utils.initSendMoneyValidation(this);
				}
			}
			
		} else if (TransactionFlow.transactionType()
				.equalsIgnoreCase("ACH")) {
			// ACH fetches the user's bank accounts; getBankAccountsCallback then chooses between
			// picking an existing account and adding one.
			getBankAccounts(UserInfo.getInstance().getPcpNumber(),
					Session.getInstance().getSessionId());
		} else if (TransactionFlow.transactionType()
				.equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType()
						.equalsIgnoreCase("DEBITCARD")) {
			// Card types fetch the user's cards; CreditDebitsTask then chooses between picking a
			// card and adding one.
			getCreditDebits(UserInfo.getInstance().getPcpNumber(),
					Session.getInstance().getSessionId());
		} else {
						
			// Any other type takes the same question and EDI steps as pay-at-location.
			if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator()!=null)
			
			{
				if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED"))
				{												
					Intent testQuestionIntent = new Intent(this,
							SendMoneyTestQuestionActivity.class);
					testQuestionIntent.putExtra("FROM_SEND_MONEY_FLOW", true);
					startActivity(testQuestionIntent);
				}
				else
				{
					if (!Utils.ediValidated(this)) {
						Utils.goToEDIdetailsScreen(this);
					} else {
						Utils.initSendMoneyValidation(this);
					}
				}
			}
			
			else
			{
				if (!Utils.ediValidated(this)) {
					Utils.goToEDIdetailsScreen(this);
				} else {
					Utils.initSendMoneyValidation(this);
				}
			}
			
		}
	}

	/**
	 * The service call takes the session id first and the number second, the reverse of this
	 * method's parameters.
	 */
	private void getBankAccounts(final String number, final String sessionId) {
		new BusinessLogicTask<HashMap<String, ArrayList<BankAccount>>>(this,
				new getBankAccountsCallback(this)) {
			@Override
			protected HashMap<String, ArrayList<BankAccount>> execute(
					RequestService service) throws Throwable {
				return service.getBankAccountsList(sessionId, number);
			}
		}.execute();
	}

	private void getCreditDebits(final String number, final String sessionId) {
		new BusinessLogicTask<CreditDebitList>(this, new CreditDebitsTask(this)) {
			@Override
			protected CreditDebitList execute(RequestService service)
					throws Throwable {
				return service.getCreditDebits(number, sessionId);
			}
		}.execute();
	}

	/**
	 * Runs the send-money validation call; ValidationCallBack handles the result.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this, new ValidationCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}
		}.execute();
	}

	/**
	 * Show the retry dialog for a failed validation, with title, button and
	 * follow-up screen chosen by the error code.
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply) {
		// Title and button text are chosen from the error code; a code outside every group leaves
		// both empty.
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = "";
		String buttonstr = "";
		final String code = errorReply.code;

		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016")
				|| code.equalsIgnoreCase("C1260")
				|| code.equalsIgnoreCase("C1282")
				|| code.equalsIgnoreCase("C1292")
				|| code.equalsIgnoreCase("C1969")
				|| code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1999")
				|| code.equalsIgnoreCase("C1902")
				|| code.equalsIgnoreCase("C1856")
				|| code.equalsIgnoreCase("C1857")
				|| code.equalsIgnoreCase("C1858")
				|| code.equalsIgnoreCase("C1859")
				|| code.equalsIgnoreCase("C1897")
				|| code.equalsIgnoreCase("C1898")
				|| code.equalsIgnoreCase("C1865")
				|| code.equalsIgnoreCase("C1889")
				|| code.equalsIgnoreCase("C1948")
				|| code.equalsIgnoreCase("C1774")
				|| code.equalsIgnoreCase("C2368")
				|| code.equalsIgnoreCase("C2389")
				|| code.equalsIgnoreCase("C2369")
				|| code.equalsIgnoreCase("C2039")
				|| code.equalsIgnoreCase("C1706")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		// The message is the localized error text followed by the code in parentheses, for example
		// "...(C2013)".
		currentLocationDialog.setTitle(title);
		currentLocationDialog
				.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")")
				.setCancelable(false)
				.setPositiveButton(buttonstr,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Click actions: C2010 opens transaction details, C2011 and C1706
								// open payment info, card and bank errors open payment edit,
								// identity codes open the compliance screens (C1948 the
								// second-level one), and receiver codes reopen this screen on its
								// bank or info segment. C2012, C2014 and C2015 only close the
								// dialog.
								if (code.equalsIgnoreCase("C2010")) {
									launchSendMoneyTransactionDetailsInEditMode();
								} else if (code.equalsIgnoreCase("C2011")
										|| code.equalsIgnoreCase("C1706")) {
									launchSendMoneyPaymentInfoScreen();
								} else if (code.equalsIgnoreCase("C2013")
										|| code.equalsIgnoreCase("C2016")
										|| code.equalsIgnoreCase("C2017")
										|| code.equalsIgnoreCase("C1260")
										|| code.equalsIgnoreCase("C1282")
										|| code.equalsIgnoreCase("C1292")
										|| code.equalsIgnoreCase("C1969")) {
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
										|| code.equalsIgnoreCase("C1889")) {
									launchComplianceInfoScreen();
								} else if (code.equalsIgnoreCase("C1948")) {
									launchIIndLevelComplianceInfoScreen();
								} else if (code.equalsIgnoreCase("C1774")
										|| code.equalsIgnoreCase("C2368")
										|| code.equalsIgnoreCase("C2389")
										|| code.equalsIgnoreCase("C2039")) {
									launchReceiverInfoScreen(REC_BANK);
								} else if (code.equalsIgnoreCase("C2369")) {
									launchReceiverInfoScreen(REC_INFO);
								}
							}
						});

		// When the error count reaches its configured value, the count resets to 0 and a neutral
		// Report button is added that takes a screenshot.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Utils.takeScreenshot(AddEditReceiverActivity.this);
						}
					});
		}
		// The dialog is kept in a field.
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// / Service Layer Callback classes
	// ///////////////////////////////////////////////////////////////////////////////////

	private class getBankAccountsCallback extends
			Callback<HashMap<String, ArrayList<BankAccount>>> {
		public getBankAccountsCallback(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(HashMap<String, ArrayList<BankAccount>> list) {
			// Any throwable raised while navigating is swallowed, which leaves the user on this
			// screen.
			try {

				// A non-empty map is stored as the current accounts and payment info opens to pick
				// one. The extra flow extras are added only with save-to-profile on an on-the-fly
				// receiver, and this screen closes only when save-to-profile is checked.
				if (list != null && list.size() > 0) {
					BankAccount.setCurrentAccounts(list);
					Intent intent = new Intent(AddEditReceiverActivity.this,
							PaymentInformationActivity.class);
					intent.putExtra("selectaccount", false);
					if (saveToProfileCheckBox.isChecked() && isOnTheFlyReceiver) {
						intent.putExtra("selected_position", position);
						intent.putExtra("from_add_edit_contact", true);
						intent.putExtra("FROM_SEND_MONEY_FLOW", true);
					}
					startActivity(intent);
					if (saveToProfileCheckBox.isChecked()){
						finish();
					}
				} else {
					// With no accounts, an empty map is stored and the add-bank screen opens for a
					// result.
					BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
					// clear any account still selected in the transaction flow
					TransactionFlow.account = null;
					Intent intent = new Intent(AddEditReceiverActivity.this,
							AddEditBankInfoActivity.class);
					intent.putExtra("IS_ADD_TRANSACTION", true);
					if (saveToProfileCheckBox.isChecked() && isOnTheFlyReceiver) {
						intent.putExtra("selected_position", position);
						intent.putExtra("from_add_edit_contact", true);
						intent.putExtra("FROM_SEND_MONEY_FLOW", true);
					}
					startActivityForResult(intent,
							PAYMENT_ADD_BANK_ACTIVITY);
					if (saveToProfileCheckBox.isChecked()){
						finish();
					}	
			 }
			} catch (Throwable e) {
			}
		}

		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException with a message is treated as having no accounts and opens add-bank;
			// any other failure gets the base handling.
			if (t instanceof ReplyException && t.getMessage() != null) {
				BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
				// clear any account still selected in the transaction flow
				TransactionFlow.account = null;
				Intent intent = new Intent(AddEditReceiverActivity.this,
						AddEditBankInfoActivity.class);
				intent.putExtra("IS_ADD_TRANSACTION", true);
				startActivityForResult(intent, PAYMENT_ADD_BANK_ACTIVITY);
			} else {
				super.onFailure(t);
			}
		}
	}

	/** Fetch the user's credit/debit cards. */
	private class CreditDebitsTask extends Callback<CreditDebitList> {
		public CreditDebitsTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// For failures whose message starts with the J3512 string, no error is shown and no
			// screen opens, so the user stays here.
			if (t != null && t.getMessage() != null) {
				if (t.getMessage().startsWith(getResources()
						.getString(R.string.J3512))) {
					// no cards on file - nothing to report
				} else {
					super.onFailure(t);

				}
			} else {
				super.onFailure(t);
			}
		}

		@Override
		public void onSuccess(CreditDebitList result) {

			// Cards found: payment info opens with the position and flow extras, and this screen
			// closes. No cards: the flow's card is cleared and the add-card screen opens for a
			// result.
			if (result != null && result.size() > 0) {
				Intent intent = new Intent(AddEditReceiverActivity.this,
						PaymentInformationActivity.class);
				intent.putExtra("selectaccount", false);
				intent.putExtra("selected_position", position);
				intent.putExtra("from_add_edit_contact", true);
				intent.putExtra("FROM_SEND_MONEY_FLOW", true);
				startActivity(intent);
				finish();
			} else {
				// Create Card Case
				TransactionFlow.card = null;
				Intent intent = new Intent(AddEditReceiverActivity.this,
						AddEditCardInfoActivity.class);
				intent.putExtra("IS_ADD_TRANSACTION", true);
				startActivityForResult(intent,
						PAYMENT_ADD_CARD_ACTIVITY);

			}
		}
	}

	/** Add a new receiver. */
	private class AddPersonCallBack extends
			Callback<ReceiversReplyJson> {

		public AddPersonCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {

			if (receiversList != null) {

				// The first returned receiver's uid and id are copied so that ReseiverListCallBack
				// can find the receiver by uid in the refreshed list.
				if (receiver!=null && receiversList.receiver != null && receiversList.receiver.size() > 0) {
					receiver.setUid(receiversList.receiver.get(0).getUid());
					receiver.setId(receiversList.receiver.get(0).getId());
				}

				// The shared contact filter is switched from Billers to People before the list is
				// refreshed.
				if (ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers")) {
					ApplicationConstants.CONTACT_FILTER_TYPE = "People";
				}
				getReceiverList("ALL", Session.getInstance().getSessionId());
			} else {
				// A null reply closes the screen without refreshing.
				finish();
			}
		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// / Edit Contact
	// ///////////////////////////////////////////////////////////////////////////////////////
	private class EditPersonCallBack extends
			Callback<ReceiversReplyJson> {

		public EditPersonCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {

			if (receiversList != null) {

				// Same id copy as after an add, so the refreshed list can be matched by uid.
				if (receiver!=null && receiversList.receiver != null && receiversList.receiver.size() > 0) {
					receiver.setUid(receiversList.receiver.get(0).getUid());
					receiver.setId(receiversList.receiver.get(0).getId());
				}

				if (ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers")) {
					ApplicationConstants.CONTACT_FILTER_TYPE = "People";
				}
				getReceiverList("ALL", Session.getInstance().getSessionId());
			} else {
				// A null reply continues the send-money flow with the locally edited receiver;
				// outside that flow nothing happens.
				if (isFromSendMoneyFlow) {
					TransactionFlow.receiver = receiver;
					continueSendMoneyFlow();
				}
			}
		}

		@Override
		protected void onFailure(Throwable t) {
			// In the send-money flow a failed edit also continues with the local data instead of
			// stopping the transaction.
			if (isFromSendMoneyFlow) {
				TransactionFlow.receiver = receiver;
				continueSendMoneyFlow();
			} else {
				super.onFailure(t);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// / Delete Contact
	// ///////////////////////////////////////////////////////////////////////////////////////

	private class DeletePersonCallBack extends Callback<Boolean> {

		public DeletePersonCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Boolean result) {
			// true refreshes the list; false, and any failure, acts only in the send-money flow,
			// where it continues with the current receiver.
			if (result) {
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
			} else {
				super.onFailure(t);
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////

	private class ReseiverListCallBack extends
			Callback<ReceiverAndBillersList> {

		public ReseiverListCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException whose message starts with "J3542" closes the screen; every other
			// failure gets the base handling.
			if (t instanceof ReplyException) {
				if (t.getMessage().startsWith("J3542")) {
					finish();
				} else
					super.onFailure(t);
			} else {
				super.onFailure(t);
			}
		}

		@Override
		public void onSuccess(ReceiverAndBillersList result) {

			try {
				// For a non-empty result, wuReceiver is rebuilt from the shared
				// ReceiverAndBillersList singleton, not from result itself.
				if (result != null && result.size() > 0) {
					SelectPaymentOptionsActivity.wuReceiver.clear();
					SelectPaymentOptionsActivity.wuReceiver.addAll(ReceiverAndBillersList.getInstance());
				}
				// After an add or edit in the send-money flow, the list entry with the same uid
				// replaces the local receiver and its index goes into position. Without a match,
				// the local receiver is used.
				if(!deleteflag){
					if (isFromSendMoneyFlow) {
						
						//load the new receiver with uid for send money flow
						if (receiver.getUid() != null) {
							for (int i = 0; i < result.size(); i++) {
								Receiver rec = result.get(i);
								if (rec.getUid() != null
										&& rec.getUid().equals(receiver.getUid())) {
									receiver = rec;
									position = i;
									break;
								}

							}
						}
							TransactionFlow.receiver = receiver;
							continueSendMoneyFlow();
					} else {
						// In My Account, an edited contact redraws the contact list, while a new
						// one reports RESULT_OK to the caller; the screen then closes. In other
						// contexts the send-money flow continues.
						if(ApplicationStateStore.getInstance().currentContext()
						.equalsIgnoreCase("MyAccount")){
							if(contactPosition!=-1){
								AccContactsLayout.placeContactList(context);
							}else{
								setResult(RESULT_OK);
							}
							finish();
							}
						else{							
							continueSendMoneyFlow();
						}
					}
				}
				else{
					// After a delete, My Account redraws the contact list and closes; any other
					// context continues the flow.
					if(ApplicationStateStore.getInstance().currentContext()
						.equalsIgnoreCase("MyAccount")){
							AccContactsLayout.placeContactList(context);
							finish();
							}
						else{	
						continueSendMoneyFlow();
							}
				}
			} catch (Throwable e) {
				// Exceptions are printed and the screen stays open.
				e.printStackTrace();
			}

		}
	}

	/** Result of the send money validation request. */
	private class ValidationCallBack extends Callback<Void> {

		public ValidationCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			Intent intent;
			// A risk or EDI decline sets the status code to "1000" and goes to the completion
			// screen; otherwise the review screen opens.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode = "1000";
				intent = new Intent(AddEditReceiverActivity.this,
						TransactionCompleteActivity.class);
			} else {
				intent = new Intent(AddEditReceiverActivity.this,
						ReviewTransactionDetailsActivity.class);
			}
			intent.putExtra("FROM_SEND_MONEY_FLOW", true);
			startActivity(intent);
		}

		@Override
		public void onFailure(Throwable t) {
			// The listed codes are counted and shown in the retry dialog, and other reply codes
			// get the base handling. A failure that is not a ReplyException gets neither.
			if (t instanceof ReplyException) {
				ErrorReply error = ((ReplyException) t).getError();
				if (error != null && error.code != null
						&& (error.code.equalsIgnoreCase("C2010")
						|| error.code.equalsIgnoreCase("C2011")
						|| error.code.equalsIgnoreCase("C2012")
						|| error.code.equalsIgnoreCase("C2013")
						|| error.code.equalsIgnoreCase("C2014")
						|| error.code.equalsIgnoreCase("C2015")
						|| error.code.equalsIgnoreCase("C2016")
						|| error.code.equalsIgnoreCase("C2017")
						|| error.code.equalsIgnoreCase("C1260")
						|| error.code.equalsIgnoreCase("C1282")
						|| error.code.equalsIgnoreCase("C1292")
						|| error.code.equalsIgnoreCase("C1969")
						|| error.code.equalsIgnoreCase("C1948")
						|| error.code.equalsIgnoreCase("C1902")
						|| error.code.equalsIgnoreCase("C1856")
						|| error.code.equalsIgnoreCase("C1857")
						|| error.code.equalsIgnoreCase("C1858")
						|| error.code.equalsIgnoreCase("C1859")
						|| error.code.equalsIgnoreCase("C1897")
						|| error.code.equalsIgnoreCase("C1898")
						|| error.code.equalsIgnoreCase("C1865")
						|| error.code.equalsIgnoreCase("C1889")
						|| error.code.equalsIgnoreCase("C1999")
						|| error.code.equalsIgnoreCase("C1774")
						|| error.code.equalsIgnoreCase("C2039")
						|| error.code.equalsIgnoreCase("C2368")
						|| error.code.equalsIgnoreCase("C2389")
						|| error.code.equalsIgnoreCase("C2369")
						|| error.code.equalsIgnoreCase("C1706"))) {
					Utils.counterror(t);
					showPaymentRetryDialog(error);
				} else {
					super.onFailure(t);
				}
			}
		}
	}
	
	/**
	 * Reopens this activity in edit-transaction mode, with INFO_FLAG choosing the segment.
	 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance, and this one
	 * finishes.
	 */
	private void launchReceiverInfoScreen(int flag) {
		Intent intent = new Intent(AddEditReceiverActivity.this,AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the second-level identification screen; this screen stays on the back stack.
	 */
	private void launchIIndLevelComplianceInfoScreen() {
		
		Intent identifyQuestionIntent = new Intent(this,
				IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
		
	}
	
	/**
	 * Opens payment info in edit mode, clears the activities above it and closes this screen.
	 */
	private void launchSendMoneyPaymentInfoScreen() {
		Intent intent = new Intent(AddEditReceiverActivity.this,
				PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens the purpose picker with key "purpose"; the result comes back as 45001.
	 */
	public void showPurposeOptions(){
		Intent selectDeliveryOptionsIntent = new Intent(this,
				SelectPurposeActivity.class);
		selectDeliveryOptionsIntent.putExtra("key", "purpose");
		startActivityForResult(selectDeliveryOptionsIntent, 45001);
	}

	/**
	 * Opens the identification info screen; this screen stays on the back stack.
	 */
	private void launchComplianceInfoScreen() {
		
		Intent identifyQuestionIntent = new Intent(this,
				IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
		
	}

	/**
	 * Credit and debit transactions reopen the card screen and all others the bank screen, both in
	 * edit mode.
	 */
	private void launchSendMoneyPaymentInfoScreenInEditMode() {
		Intent intent = null;

		if (TransactionFlow.transactionType()
				.equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType()
						.equalsIgnoreCase("DEBITCARD")) {
			intent = new Intent(AddEditReceiverActivity.this, AddEditCardInfoActivity.class);
		} else {
			intent = new Intent(AddEditReceiverActivity.this,
					AddEditBankInfoActivity.class);
		}

		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * A flow with a biller returns to bill-pay details; otherwise it returns to send-money
	 * details.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class<?> targetActivity = null;

		if (TransactionFlow.biller != null) {
			targetActivity = BillPayTxnDetails.class;
		} else {
			targetActivity = SendMoneyTxnDetails.class;
		}

		Intent intent = new Intent(AddEditReceiverActivity.this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		finish();
	}
	// ///////////////////////////////////////////////////////////////////////////////////
	// / Helper classes
	// ///////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Text Watcher for individual editable controls
	 */
	class AddEditTextWatcher implements TextWatcher {
		/**
		 * The constructor used decides which one of these is set; the other stays null.
		 */
		EditText editView  = null;
		Button buttonView = null;
		public AddEditTextWatcher(EditText view) {
			this.editView = view;
		}
		public AddEditTextWatcher(Button view) {
			this.buttonView = view;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both branches reset the text colour, clearing any red set by showInvalidDataFields,
			// and rerun the save-button check with the current length.
			if (buttonView != null) {
				buttonView.setTextColor(getResources().getColorStateList(
						R.color.btn_yellow_selector_color));
				verifyAllRequiredFieldsToEnableButton(buttonView.getText()
						.length());
			} else {				
				if(editView != null)
				{
					editView.setTextColor(getResources().getColor(R.color.text_input_field_color));
					verifyAllRequiredFieldsToEnableButton(editView.getText().length());
				}
			}
		}
	}
	
	/**
	 * Define listener for custom-listeners
	 */
	private class CustomSelectorListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The soft keyboard is hidden before each picker opens.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			switch (view.getId()) {
			case R.id.edit_state_input:				
				// The state picker needs a country first. It is started with the country's ISO
				// code as its key instead of "country", and its result comes back as 44090.
				if (countryText.getText().length() > 0) {
					inputMethodManager.hideSoftInputFromWindow(stateText
							.getWindowToken(), 0);
					stateText.clearFocus();
					String countryIsoCode = WUDatabaseResolver.getInstance(
							AddEditReceiverActivity.this).getCountryISO(
							countryText.getText().toString());
					if (countryIsoCode != null && !countryIsoCode.equals("")) {
						Intent selectStateIntent = new Intent(
								AddEditReceiverActivity.this,
								SelectCountryActivity.class);
						selectStateIntent.putExtra("key", countryIsoCode);
						startActivityForResult(selectStateIntent, 44090);
					}
				} else {
					displayToast(getResString("country_alert_msg"));
				}
				break;
			// Country picker with key "country"; the result comes back as 33090.
			case R.id.edit_country_input:
				inputMethodManager.hideSoftInputFromWindow(countryText
						.getWindowToken(), 0);
				countryText.clearFocus();
				Intent selectCountryIntent = new Intent(
						AddEditReceiverActivity.this,
						SelectCountryActivity.class);
				selectCountryIntent.putExtra("key", "country");
				startActivityForResult(selectCountryIntent, 33090);
				break;
			case R.id.edit_purpose_transaction:
				showPurposeOptions();
				break;
			// Biller picker with key "INMATE"; the result comes back as 11090 with the name and
			// the list index.
			case R.id.edit_correctional_facility_input:
				inputMethodManager.hideSoftInputFromWindow(edit_correctional_facility_input
						.getWindowToken(), 0);
				edit_correctional_facility_input.clearFocus();
				Intent selectStateIntent = new Intent(AddEditReceiverActivity.this,SelectBillerActivity.class);
				selectStateIntent.putExtra("key", "INMATE");
				startActivityForResult(selectStateIntent, 11090);
				
				break;

			// Relationship picker, started with request code 11094.
			case R.id.edit_relationship_input:
				inputMethodManager.hideSoftInputFromWindow(countryText
						.getWindowToken(), 0);
				Intent selectRelationshipIntent = new Intent(
						AddEditReceiverActivity.this,
						SelectRelationshipOptionsActivity.class);
				startActivityForResult(selectRelationshipIntent, 11094);
				break;

			default:
				break;
			}
		}		
	}

	void displayToast(String msg) {
		// Inflates the shared toast layout, with this screen's linearLayout1 as its parent for
		// layout, sets the text and centres the toast.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(msg);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	@Override
	protected void localize() {
		// Header buttons and the delete buttons get their localized labels first.
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_cancel, "cancel");
		internalizeButton(R.id.delete_bank_acc_btn, "contact_editContact_deleteAccount");
		internalizeButton(R.id.delete_contact_btn, "contact_editContact_deleteContact");
		// The right header button reads "next" in every mode.
		if (isFromEditTransaction) {
			internalizeButton(R.id.header_right, "next");
		}else if(isOnTheFlyReceiver) { 
			internalizeButton(R.id.header_right, "next");
		}
		else {
			internalizeButton(R.id.header_right, "next");
		}

		// Three hint sets: send money, add contact (contactPosition -1) and edit contact. The
		// inmate field hints are set only for contact management.
		if (isFromSendMoneyFlow) {
			internalizeTextView(R.id.header_title, "SendMoney_ReceiverInformation");

			internalizeHintEditText(R.id.edit_fname_input,
					"SendMoney_AddEditReceiver_firstName");
			internalizeHintEditText(R.id.edit_mname_input,
					"SendMoney_AddEditReceiver_middleName");
			internalizeHintEditText(R.id.edit_lname_input,
					"SendMoney_AddEditReceiver_lastName");
			internalizeHintButton(R.id.edit_state_input, "SendMoney_AddEditReceiver_state");
			internalizeHintEditText(R.id.edit_mobile_input,
					"SendMoney_AddEditReceiver_mobilePhone");
			internalizeHintEditText(R.id.edit_address_input,
					"SendMoney_AddEditReceiver_address");
			internalizeHintEditText(R.id.edit_city_input,
					"SendMoney_AddEditReceiver_city");
			internalizeHintEditText(R.id.edit_email_input,
					"SendMoney_AddEditReceiver_email");
			internalizeHintButton(R.id.edit_country_input, "SendMoney_AddEditReceiver_country");
			internalizeTextView(R.id.edit_terms_cond,"SendMoney_AddReceiver_saveReceiver");
			
			
		} else {
			if (contactPosition == -1) {
				internalizeTextView(R.id.header_title, "contact_addContact");
				internalizeHintEditText(R.id.edit_fname_input,
						"contact_addContact_firstName");
				internalizeHintEditText(R.id.edit_mname_input,
						"contact_addContact_middleName");
				internalizeHintEditText(R.id.edit_lname_input,
						"contact_addContact_lastName");
				internalizeHintButton(R.id.edit_state_input, "contact_addContact_state");
				internalizeHintEditText(R.id.edit_mobile_input,
						"contact_addContact_mobilePhone");
				internalizeHintEditText(R.id.edit_email_input,
						"contact_addContact_email");
				internalizeHintButton(R.id.edit_country_input, "contact_addContact_country");
				internalizeHintButton(R.id.edit_correctional_facility_input,"contact_correctionalFacility");
				internalizeHintEditText(R.id.edit_inmate_acc_input,
						"contact_inmateNumber");
				internalizeHintEditText(R.id.edit_attention_to,
						"contact_addContact_attentionTo");
				internalizeHintEditText(R.id.edit_address_input,
						"contact_addContact_address");
				internalizeHintEditText(R.id.edit_city_input,
						"contact_addContact_city");
			} else {
				internalizeTextView(R.id.header_title, "contact_editContact");
				internalizeHintEditText(R.id.edit_fname_input,
						"contact_editContact_firstName");
				internalizeHintEditText(R.id.edit_mname_input,
						"contact_editContact_middleName");
				internalizeHintEditText(R.id.edit_lname_input,
						"contact_editContact_lastName");
				internalizeHintButton(R.id.edit_state_input, "contact_editContact_state");
				internalizeHintEditText(R.id.edit_mobile_input,
						"contact_editContact_mobilePhone");
				internalizeHintEditText(R.id.edit_email_input,
						"contact_editContact_email");
				internalizeHintButton(R.id.edit_country_input, "contact_editContact_country");
				internalizeHintButton(R.id.edit_correctional_facility_input,"contact_correctionalFacility");
				internalizeHintEditText(R.id.edit_inmate_acc_input,
						"contact_inmateNumber");
				internalizeHintEditText(R.id.edit_attention_to,
						"contact_editContact_attentionTo");
				internalizeHintEditText(R.id.edit_address_input,
						"contact_editContact_address");
				internalizeHintEditText(R.id.edit_city_input,
						"contact_editContact_city");
			}
		}
		// Runs after the branches above, so edit_terms_cond ends with the correctional facility
		// text in every mode.
		internalizeTextView(R.id.edit_terms_cond, "contact_editContact_sendtocorrectionalFacility");
		internalizeCheckBox(R.id.send_to_correction_fecility, "no");
		internalizeCheckBox(R.id.checkbox_save_to_profile, "no");
		
		internalizeButton(R.id.edit_contact_info_btn,
				"contact_addContact_info");
		internalizeButton(R.id.edit_contact_bank_btn,
				"contact_bankAccount");
		
		internalizeButton(R.id.change_receiver,
				"SendMoney_SelectReceiver_changeReceiver");
		internalizeTextView(R.id.select_receiver_save_receiver, "SendMoney_AddReceiver_saveReceiver");
		internalizeTextView(R.id.bank_title,"SendMoney_AddEditReceiver_ReceiverBankAcc");
		internalizeTextView(R.id.bank_guide,"SendMoney_AddEditReceiver_ReceiverBankAccTip");
		internalizeTextView(R.id.warn,"SendMoney_ReceiverInformation_Tip");
		internalizeHintButton(R.id.edit_purpose_transaction,"SendMoney_Purpose_of_Transaction");
		
		

	}

	private boolean ediValidated() {
		// All five checks must pass; && stops at the first failure.
		boolean returnValue = false;
		;
		if (ediValidateFNames() && ediValidateLNames()
				&& ediValidateAddress1() && ediValidateCity()
				&& ediValidateMobileNumber()) {
			returnValue = true;
		} else {
			returnValue = false;
		}
		return returnValue;
	}
	
	/**
	 * Empty data counts as valid. A null or malformed regex throws, which is caught, logged and
	 * treated as invalid. Example: "" passes any regex, and "Ann" passes "^[A-Za-z]+$".
	 */
	public boolean ediValidatedata(String data, String regex) {
		boolean isValid = true;
		try {
			if (!Utils.isEmpty(data)) {
				Pattern p = Pattern.compile(regex);
				if (p.matcher(data).matches() != true) {
					isValid = false;
				}
			}

		} catch (Exception e) {
			Log.e("", "Regex validation error :" + e.toString());
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Created in onCreate before any of the regex lookups below.
	 */
	private FieldValidatorHelper fieldValidatorHelper;
	public boolean ediValidateFNames() {
		return ediValidatedata(firstNameText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_firstname"));
	}

	public boolean ediValidateLNames() {
		return ediValidatedata(lastNameText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_lastname"));
	}

	public boolean ediValidateAddress1() {
		return ediValidatedata(addrText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_address1"));
	}
	
	public boolean ediValidateCity() {
		return ediValidatedata(cityText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_city"));
	}

	public boolean ediValidateMobileNumber() {
		return ediValidatedata(mobileText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_mobilenumber"));
	}
	
	/**
	 * The validateRegex result is not used here; four fields are recoloured, and the address field
	 * is not among them.
	 */
	public void showInvalidDataFields() {
		validateRegex(fieldIds,viewList);
		showFNameEdiValidatedField();
		showLNameEdiValidatedField();
		showMobileEdiValidatedField();
		showCityEdiValidatedField();
	}
	
	public void showFNameEdiValidatedField() {
		if (ediValidatedata(firstNameText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_firstname"))) {
			firstNameText.setTextColor(getResources().getColor(R.color.text_input_field_color));
		} else {
			firstNameText.setTextColor(Color.RED);
		}
	}
	
	public void showLNameEdiValidatedField() {
		if (ediValidatedata(lastNameText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_lastname"))) {
			lastNameText.setTextColor(getResources().getColor(R.color.text_input_field_color));
		} else {
			lastNameText.setTextColor(Color.RED);
		}
	}
	
	public void showMobileEdiValidatedField() {
		if (ediValidatedata(mobileText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_mobilenumber"))) {
			mobileText.setTextColor(getResources().getColor(R.color.text_input_field_color));
		} else {
			mobileText.setTextColor(Color.RED);
		}
	}
	
	public void showCityEdiValidatedField() {
		if (ediValidatedata(cityText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_city"))) {
			cityText.setTextColor(getResources().getColor(R.color.text_input_field_color));
		} else {
			cityText.setTextColor(Color.RED);
		}
	}
	
	public void showAddressEdiValidatedField() {
		if (ediValidatedata(addrText.getText().toString(), fieldValidatorHelper.getRegex("EditContactInfo_address1"))) {
			addrText.setTextColor(getResources().getColor(R.color.text_input_field_color));
		} else {
			addrText.setTextColor(Color.RED);
		}
	}

	/**
	 * Outside the edit-transaction and send-money flows, an existing receiver gives
	 * EditContactAccount only when the control has more than one child and SEGMENT_ID differs from
	 * the first child's id, and EditContactInfo otherwise. In those flows an existing receiver
	 * gives EditContactInfo. A new receiver gives AddContactInfo in every case.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		
		return (!isFromEditTransaction && !isFromSendMoneyFlow) ? ((receiver != null) ?
		         ((edit_contact_detail_segment.getChildCount() > 1) ?
		            ((SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) ?
		               ApplicationState.state("EditContactInfo") :
		               ApplicationState.state("EditContactAccount") 
		            ) : 
		            ApplicationState.state("EditContactInfo") 
		     ) : (
				 (edit_contact_detail_segment.getChildCount() > 1) ?
		          ((SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) ?
		            ApplicationState.state("AddContactInfo") :
		            ApplicationState.state("AddContactInfo") 
		          ) : 
		           ApplicationState.state("AddContactInfo") 
		     )
		   ) : (receiver != null) ?
			     (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) ?
				   ApplicationState.state("EditContactInfo") :
				   ApplicationState.state("EditContactInfo") 
			   :
			     (SEGMENT_ID == edit_contact_detail_segment.getChildAt(0).getId()) ?
					ApplicationState.state("AddContactInfo") :
					ApplicationState.state("AddContactInfo") 
	    
	    ;
	}
	
}
