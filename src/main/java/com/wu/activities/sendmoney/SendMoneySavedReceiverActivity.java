/*
 * Shows the contact details of the receiver chosen for a money transfer and, for D2B transactions,
 * a read-only bank-details template, then moves the user to the next step of the flow. onCreate
 * reads the intent extras and stores the chosen entry of ReceiverAndBillersList in the static
 * TransactionFlow.receiver, unless the receiver was just added. It then fills the screen with
 * placeUI. The Next button runs checkPreConditions, then ediValidated, then doNextOperation, which
 * branches on pay-at-location and on transaction type to fetch bank accounts or cards or to go on
 * to identification and validation. Almost all state is shared through static TransactionFlow
 * fields that other screens also read and write. Validation error replies open a dialog that maps
 * each error code to the screen where the user can correct the data.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.uic.elements.html.Renderer;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Screen built on BaseActivity, from which it inherits internalizeTextView, internalizeButton,
 * getResString, getErrorString and loadDynamicTemplate; it also overrides that class's template
 * view callbacks.
 */
public class SendMoneySavedReceiverActivity extends BaseActivity {
	private static final String TAG = "SendMoneySavedReceiverActivity";
	/**
	 * Built in showD2BInformation. It is compared by identity in onRemoveViewForTemplate, so only
	 * this template's views are cleared there.
	 */
	private DynamicTemplate bankAccountTemplate;
	/**
	 * Set to the rendered template view in onSetViewForTemplate and reset to null when the
	 * template's views are removed.
	 */
	private View bankAccountTemplateView;
	/**
	 * Looked up in showD2BInformation before the template is loaded, because onSetViewForTemplate
	 * renders into it.
	 */
	private LinearLayout bankDetailsLayout;
	/**
	 * Taken from the FROM_SEND_MONEY_FLOW extra and false when no extras exist; placeUI uses it to
	 * choose between the compact row set and the full address rows.
	 */
	private boolean isFromSendMoneyFlow=false;

	/**
	 * Returns true only when every check passes. The checks run in order, and the first one that
	 * fails logs its condition and stops the chain. Both TransactionFlow.receiver and its address
	 * must be non-null, because several checks dereference them directly. Destination codes are
	 * compared case-insensitively, so "mx" and "MX" take the same branch.
	 */
	private boolean checkPreConditions() {
		boolean returnValue = false;
		Receiver receiver = TransactionFlow.receiver;
		if (Utils.isEmpty(receiver.getFirstName()) || Utils.isEmpty(receiver.getLastName())) {
			Log.e(TAG, "Utils.isEmpty(receiver.getFirstName()) || Utils.isEmpty(receiver.getLastName())");
		} else if (TransactionFlow.countryDestinationIso == null
				|| !TransactionFlow.countryDestinationIso.equalsIgnoreCase(receiver.getAddress().getCountry())) {
			Log.e(
					TAG,
					"TransactionFlow.countryDestinationIso == null || !TransactionFlow.countryDestinationIso.equalsIgnoreCase(receiver.getAddress().getCountry())");
		} else if (WUDatabaseResolver.getInstance(this).isProvinceRequired(receiver.getAddress().getCountry())
				&& receiver.getAddress().getState() == null) {
			Log.e(TAG,
					"WUDatabaseResolver.getInstance(this).isProvinceRequired(receiver.getAddress().getCountry())\t&& receiver.getAddress().getState() == null");
		} else if (TransactionFlow.getServiceOptions() == null) {
			Log.e(TAG, "TransactionFlow.getServiceOptions() == null");
		} else if (TransactionFlow.getServiceOptions().isMMTTransaction()
				&& Utils.isEmpty(receiver.getMobilePhone())) {
			Log.e(TAG,
					"TransactionFlow.getServiceOptions().isMMTTransaction() && Utils.isEmpty(receiver.getMobilePhone())");
		} else if (TransactionFlow.getServiceOptions().isD2BTransaction()
				&& !receiver.bankDetailsAvailable()) {
			Log.e(TAG,
					"TransactionFlow.getServiceOptions().isD2BTransaction() && !receiver.bankDetailsAvailable()");
		} else if (TransactionFlow.countryDestinationIso.equalsIgnoreCase("IN") && TransactionFlow.getServiceOptions().isD2BTransaction()) {
			Log.e(
					TAG,
					"TransactionFlow.getServiceOptions().isD2BTransaction() && !receiver.bankDetailsAvailable()");
		} else if ((TransactionFlow.countryDestinationIso.equalsIgnoreCase("BR") || TransactionFlow
				.countryDestinationIso.equalsIgnoreCase("BD"))
				&& TransactionFlow.getServiceOptions().isD2BTransaction() && Utils.isEmpty(receiver.getMobilePhone())) {
			Log.e(
					TAG,
					"TransactionFlow.countryDestinationIso.equalsIgnoreCase(BR)||TransactionFlow.countryDestinationIso.equalsIgnoreCase(BD))" +
							"&& TransactionFlow.getServiceOptions().isD2BTransaction()" +
							"&& Utils.isEmpty(receiver.getMobilePhone())");
		} else if(TransactionFlow.countryDestinationIso.equalsIgnoreCase("MX")&&receiver.getAddress()!=null&& Utils.isEmpty(receiver.getAddress().getCity())){
			Log.e(
					TAG,
					"TransactionFlow.countryDestinationIso.equalsIgnoreCase(BR)||TransactionFlow.countryDestinationIso.equalsIgnoreCase(BD))" +
							"&& TransactionFlow.getServiceOptions().isD2BTransaction()" +
							"&& Utils.isEmpty(receiver.getMobilePhone())");
		} else {
			// This is reached only when none of the branches above matched.
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Fixed analytics state name reported for this screen.
	 */
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("ContactInfo");
	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "SendMoney_ReceiverInformation");
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.contact_info_name_label, "SendMoney_SelectReceiver_Name");
		internalizeTextView(R.id.contact_info_email_label, "SendMoney_SelectReceiver_email");
		internalizeTextView(R.id.contact_info_relationship_label, "SendMoney_SelectReceiver_relationship");
		internalizeTextView(R.id.contact_info_phone1_label, "SendMoney_SelectReceiver_primaryPhone");
		internalizeTextView(R.id.contact_info_mobno_label, "SendMoney_SelectReceiver_mobilePhone");
		internalizeTextView(R.id.contact_info_addr1_label, "SendMoney_SelectReceiver_address");
		internalizeTextView(R.id.contact_info_addr2_label, "SendMoney_SelectReceiver_address2");
		internalizeTextView(R.id.contact_info_city_label, "SendMoney_SelectReceiver_city");
		internalizeTextView(R.id.contact_info_state_label, "SendMoney_SelectReceiver_state");
		internalizeTextView(R.id.contact_info_zip_label, "SendMoney_SelectReceiver_zipcode");
		internalizeTextView(R.id.contact_info_country_label, "SendMoney_SelectReceiver_country");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.edit_contact_details, "SendMoney_editContactinfo");
		internalizeTextView(R.id.warn, "SendMoney_ReceiverInformation_Tip");
	}

	private final static int REC_INFO = 1;
	private final static int REC_BANK = 2;
	/**
	 * Index into ReceiverAndBillersList. It stays 0 when no extras are passed, and it is handed
	 * back to the editor so the same entry is edited.
	 */
	private int selectedPosition;
	/**
	 * When true, TransactionFlow.receiver already holds the receiver and is not replaced from the
	 * list.
	 */
	private boolean isAddedReceiver;
	/**
	 * Passed back to ReceiversListActivity under "key" and to the editor, so the list keeps the
	 * same contact mode.
	 */
	private boolean isShowAndroidContacts;
	/**
	 * Supplies the regex for each EditContactInfo_* key used by the edi* validators.
	 */
	private FieldValidatorHelper fieldValidatorHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_receiver_layout);
		// The helper is created before any validator can run, because ediValidated is reached only
		// from the Next button.
		fieldValidatorHelper = new FieldValidatorHelper(SendMoneySavedReceiverActivity.this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedPosition = extras.getInt("selected_position");
			isAddedReceiver = extras.getBoolean("ADDED_RECEIVER");
			isShowAndroidContacts = extras.getBoolean("isShowAndroidContacts");
			isFromSendMoneyFlow=extras.getBoolean("FROM_SEND_MONEY_FLOW");
		}

		// initView only wires listeners and does not read the receiver, so it can run before
		// TransactionFlow.receiver is chosen.
		initView();

		if (!isAddedReceiver) {
			// Overwrites the shared receiver with the selected list entry; later screens read this
			// same static field.
			TransactionFlow.receiver = ReceiverAndBillersList.getInstance().get(selectedPosition);
		}

		// placeUI must follow the receiver selection, because it reads TransactionFlow.receiver
		// immediately.
		placeUI();

	}

	private void initView() {
		// The send-money tab is highlighted only when the flow is neither bill pay nor
		// pay-at-location.
		if(!Utils.isBillPay() && !Utils.isPayAtLocation()){
			FooterLayout.highlightSendMoneyTab();
		}
		Button nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A failed precondition opens the editor and finishes this screen. A failed regex
				// check opens the editor but keeps this screen, so its onActivityResult redraws
				// the details when the editor returns.
				if (!checkPreConditions()){
					launchEditPersonDetailsActivity();
					finish();
				}else if(!ediValidated()){
					launchEditPersonDetailsActivity();
				}else{
					doNextOperation();
				}
			}
		});

		Button backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Back starts a new receivers list instead of returning to an earlier one, passing
				// the contact-mode flag under "key".
				Intent select_Receiver = new Intent(SendMoneySavedReceiverActivity.this, ReceiversListActivity.class);
				select_Receiver.putExtra("key", isShowAndroidContacts);
				startActivity(select_Receiver);
				finish();
			}
		});

		// Editing always replaces this screen; the editor gets the same extras as after a failed
		// check.
		Button editContactDetailsBtn = (Button) findViewById(R.id.edit_contact_details);
		editContactDetailsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				launchEditPersonDetailsActivity();
				finish();
			}
		});

	}

	/**
	 * Fills the common fields first, then shows either the compact row set (send-money flow) or
	 * the full address rows. The address is dereferenced without a check, so it must be non-null.
	 */
	public void placeUI() {
		Receiver receiver = TransactionFlow.receiver;
		String Name = receiver.getFullName();

		((TextView) findViewById(R.id.contact_info_name)).setText(Name);
		((TextView) findViewById(R.id.contact_info_email)).setText(receiver.getEmail());
		((TextView) findViewById(R.id.SM_contact_info_email)).setText(receiver.getEmail());
		((TextView) findViewById(R.id.contact_info_mobno)).setText(receiver.getMobilePhone());
		if(receiver.getAddress().city != null){
			((TextView) findViewById(R.id.contact_info_city)).setText(receiver.getAddress().city);
		}
		// The "+" prefix is shown only beside phone numbers that exist; for example, country code
		// 52 with a mobile number but no contact phone labels just the mobile row "+52".
		if(receiver.getCountryCode() != null){
		if(!Utils.isEmpty(receiver.getMobilePhone()))
			((TextView) findViewById(R.id.mobile_no_isd_code_value)).setText("+" + receiver.getCountryCode());
		if(!Utils.isEmpty(receiver.getContactPhone()))
			((TextView) findViewById(R.id.primary_no_isd_code_value)).setText("+" + receiver.getCountryCode());
		}
		((TextView) findViewById(R.id.contact_info_state)).setText(WUDatabaseResolver.getInstance(this).getStateName(receiver.getAddress().country, receiver.getAddress().state));
		if (isFromSendMoneyFlow) {
			((TableRow)findViewById(R.id.relationShip_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.relationShipView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.phoneOne_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.phoneOneView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.addressOne_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.addressOneView_layout)).setVisibility(View.GONE);
			// The destination is compared case-sensitively here, unlike in checkPreConditions.
			if(TransactionFlow.countryDestinationIso != null && TransactionFlow.countryDestinationIso.equals("TH")) {


						((TableRow)findViewById(R.id.addressOne_layout)).setVisibility(View.VISIBLE);
					((TableRow)findViewById(R.id.addressOneView_layout)).setVisibility(View.VISIBLE);
					((TableRow)findViewById(R.id.city_layout)).setVisibility(View.VISIBLE);
					((TableRow)findViewById(R.id.cityView_layout)).setVisibility(View.VISIBLE);
				if(receiver.getAddress() != null) {
					if(!Utils.isEmpty(receiver.getAddress().addr_line1)){
							((TextView) findViewById(R.id.contact_info_addr1)).setText(receiver.getAddress().addr_line1);
					}
					if(!Utils.isEmpty(receiver.getAddress().city)){
						((TextView)findViewById(R.id.contact_info_city)).setText(receiver.getAddress().city);
						}
				}
			}
			else if (TransactionFlow.countryDestinationIso != null && TransactionFlow.countryDestinationIso.equals("MX")) {

				((TableRow)findViewById(R.id.city_layout)).setVisibility(View.VISIBLE);
				((TableRow)findViewById(R.id.cityView_layout)).setVisibility(View.VISIBLE);
				if(receiver.getAddress() != null) {
					if(!Utils.isEmpty(receiver.getAddress().city)){
						((TextView)findViewById(R.id.contact_info_city)).setText(receiver.getAddress().city);
						}
				}
			}
			else {
			((TableRow)findViewById(R.id.addressOne_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.addressOneView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.city_layout)).setVisibility(View.VISIBLE);
			((TableRow)findViewById(R.id.cityView_layout)).setVisibility(View.VISIBLE);
			}
				((TableRow)findViewById(R.id.addressTwo_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.addressTwoView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.zip_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.zipView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.country_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.stateView_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.SM_email_layout)).setVisibility(View.VISIBLE);
			System.out.println("receiver.getCountryCode():"+receiver.getCountryCode());
			// The state row is shown only when the address has a country that the database marks
			// as province-required; otherwise it is hidden.
			if(receiver.getAddress()!=null && receiver.getAddress().country != null && WUDatabaseResolver.getInstance(this).isProvinceRequired(receiver.getAddress().country)){
				((TableRow) findViewById(R.id.SM_state_layout)).setVisibility(View.VISIBLE);
			}else{
				((TableRow) findViewById(R.id.SM_state_layout)).setVisibility(View.GONE);
			}
			((TableRow)findViewById(R.id.email_layout)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.state_layout)).setVisibility(View.GONE);

		} else {
		((TextView) findViewById(R.id.contact_info_relationship)).setText(receiver.getRelationship());
		((TextView) findViewById(R.id.contact_info_phone1)).setText(receiver.getContactPhone());
		((TextView) findViewById(R.id.contact_info_addr1)).setText(receiver.getAddress().getAddrLine());
		((TextView) findViewById(R.id.contact_info_addr2)).setText(receiver.getAddress().getAddrLine2());
		((TextView) findViewById(R.id.contact_info_city)).setText(receiver.getAddress().city);
		((TextView) findViewById(R.id.contact_info_zip)).setText(receiver.getAddress().getPostalCode());
		((TextView) findViewById(R.id.contact_info_country)).setText(WUDatabaseResolver.getInstance(this).getCountryName(receiver.getAddress().country));
		}
		((TextView) findViewById(R.id.contact_info_state)).setText(WUDatabaseResolver.getInstance(this).getStateName(receiver.getAddress().country, receiver.getAddress().state));
		((TextView) findViewById(R.id.SM_contact_info_state)).setText(WUDatabaseResolver.getInstance(this).getStateName(receiver.getAddress().country, receiver.getAddress().state));

		// The bank template is shown only for D2B service options; with no options nothing is
		// added.
		if (TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().isD2BTransaction()) {
			showD2BInformation(receiver);
		}

	}

	/**
	 * Shows the receiver's bank details template for D2B transactions.
	 * 
	 * @param receiver
	 */
	private void showD2BInformation(Receiver receiver) {
		// Looks up the D2B bank-details template for the receiver's country. A null template
		// stream means there is no template for that country, and the screen is left without bank
		// rows.
		try {
			String templatePath = DynamicTemplate.getTemplateKey("D2B", "BANKDETAILS", receiver.getAddress()
					.getCountry());
			StringReader templateStringReader = WUDatabaseResolver.getInstance(this).getD2BTemplateStream(
					templatePath);
			if (templateStringReader != null) {
				// The locale argument joins the user's country and language codes with an
				// underscore; for example, "US" and "en" give "US_en".
				bankAccountTemplate = new DynamicTemplate("D2B", "BANKDETAILS", receiver.getAddress().getCountry(),
						new StringBuilder(String.valueOf(UserSettingsUtil.getUserCountryCode(this))).append("_").append(
								UserSettingsUtil.getUserLaunguageCode(this))
								.toString());
				// Registers this activity as the view provider, so the template's view callbacks
				// are the overrides below.
				bankAccountTemplate.setViewProvider(this);
				// When the receiver already carries a bank-details document, the template's own
				// instance data is ignored and the receiver's document fills it instead.
				if (receiver.getBankDetailsDOMDocument() != null) {
					bankAccountTemplate.ignoreTemplateInstanceData();
					bankAccountTemplate.addData(receiver.getBankDetailsDOMDocument(), null);
					bankAccountTemplate.setEditable(false);
				}
				// The template stays read-only whether or not receiver data was added; this screen
				// only displays bank details.
				bankAccountTemplate.setEditable(false);
				bankAccountTemplate.setCommitUIChanges(false);
				// The layout is assigned and made visible before loading, because
				// onSetViewForTemplate renders into bankDetailsLayout.
				bankDetailsLayout = (LinearLayout) findViewById(R.id.saved_receiver_bank_template_layout);
				bankDetailsLayout.setVisibility(View.VISIBLE);
				((TableRow) findViewById(R.id.template_line)).setVisibility(View.VISIBLE);
				loadDynamicTemplate(bankAccountTemplate, templateStringReader);
			}
		} catch (Throwable t) {
			// Any failure is only logged, so the rest of the screen still works without the bank
			// section.
			Log.e(TAG, "showD2BInformation()\n" + t.toString());
		}
	}

	/**
	 * Renders the template container into bankDetailsLayout, using the receiver-bank styles shared
	 * with ReviewTransactionDetailsActivity.
	 */
	public void onSetViewForTemplate(DynamicTemplate template) {
		try {
			Renderer formRenderer = new Renderer(bankDetailsLayout);
			ReviewTransactionDetailsActivity.setStylesForReceiverBankDetailsTemplate(formRenderer);
			bankAccountTemplateView = bankAccountTemplate.getContainer().getView(formRenderer, bankDetailsLayout);
			// The old content is replaced only when rendering produced a view; a null result
			// leaves the previous content in place.
			if (bankAccountTemplateView != null) {
				bankDetailsLayout.removeAllViews();
				bankDetailsLayout.addView(bankAccountTemplateView);
			}
		} catch (Throwable t) {
			Log.e(TAG, "onSetViewForTemplate()\n" + t.toString());
		}
	}

	@Override
	public void showMessageForTemplate(DynamicTemplate template, String title, String message) {
		// Template messages ignore the title and appear as the custom centered toast from
		// displayToast.
		displayToast(message);
	};

	@Override
	public void onRemoveViewForTemplate(DynamicTemplate template) {
		// Only the bank template owns views in this layout, so other templates are ignored.
		if (template == bankAccountTemplate) {
			bankDetailsLayout.removeAllViews();
			bankAccountTemplateView = null;
		}
	}

	private void launchEditPersonDetailsActivity() {
		// The editor is started for a result with request code 0. When it finishes,
		// onActivityResult redraws this screen, but only if this activity was not finished when
		// the editor was opened.
		Intent intent = new Intent(this, AddEditReceiverActivity.class);

		intent.putExtra("selected_position", selectedPosition);
		// The added-receiver flag travels under the ON_THE_FLY_CARD key, and FROM_SEND_MONEY_FLOW
		// is always true from this screen.
		intent.putExtra("ON_THE_FLY_CARD", isAddedReceiver);
		intent.putExtra("FROM_SEND_MONEY_FLOW", true);
		intent.putExtra("isShowAndroidContacts", isShowAndroidContacts);
		startActivityForResult(intent, 0);
	}

	/**
	 * Holds the last dialog built by showPaymentRetryDialog.
	 */
	private AlertDialog paymentRetryAlertDialog;

	/**
	 * Pay-at-location is tested first, so it wins over any transaction type. ACH fetches bank
	 * accounts, CREDITCARD and DEBITCARD fetch cards, and every other type follows the same
	 * identification, EDI and validation steps as pay-at-location. Service options are non-null
	 * here, because checkPreConditions must pass before this method runs.
	 */
	private void doNextOperation() {

		if(Utils.isPayAtLocation()){
			if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator()!=null ){
				// The question screen opens only when the indicator is "REQUIRED" (in any case)
				// and both question and answer are empty. For example, with an empty question and
				// the answer "x", the flow goes on to the EDI check.
				if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED") && (Utils.isEmpty(TransactionFlow.securityQuestion) && Utils.isEmpty(TransactionFlow.securityAnswer))){
					Intent testQuestionIntent = new Intent(SendMoneySavedReceiverActivity.this,SendMoneyTestQuestionActivity.class);
					startActivity(testQuestionIntent);
				}else if(!Utils.ediValidated(this)){
					Utils.goToEDIdetailsScreen(this);
				}else {
					Utils.initSendMoneyValidation(this);
				}
			}else if(!Utils.ediValidated(this)){
				Utils.goToEDIdetailsScreen(this);
			}else{
				Utils.initSendMoneyValidation(this);
			}
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			// The PCP number and session id come from the UserInfo and Session singletons.
			getBankAccounts(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			getCreditDebits(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
		} else {
			if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null){
				if(TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED") && (Utils.isEmpty(TransactionFlow.securityQuestion) && Utils.isEmpty(TransactionFlow.securityAnswer))){
					Intent testQuestionIntent = new Intent(SendMoneySavedReceiverActivity.this,SendMoneyTestQuestionActivity.class);
					startActivity(testQuestionIntent);
				} else if (!Utils.ediValidated(this)) {
					Utils.goToEDIdetailsScreen(this);
				} else {
					Utils.initSendMoneyValidation(this);
				}
			}else if (!Utils.ediValidated(this)) {
				Utils.goToEDIdetailsScreen(this);
			} else {
				Utils.initSendMoneyValidation(this);
			}
		}
	}

	/**
	 * Runs the bank-accounts request inside BusinessLogicTask and hands the map to
	 * getBankAccountsCallback. The service receives the session id first and the number second.
	 */
	private void getBankAccounts(final String number, final String sessionId) {
		new BusinessLogicTask<HashMap<String, ArrayList<BankAccount>>>(this, new getBankAccountsCallback(this)) {
			@Override
			protected HashMap<String, ArrayList<BankAccount>> execute(RequestService service) throws Throwable {
				return service.getBankAccountsList(sessionId, number);
			}
		}.execute();
	}

	/**
	 * Sends the user to account selection when accounts exist, or to the add-bank editor when none
	 * exist.
	 */
	private class getBankAccountsCallback extends Callback<HashMap<String, ArrayList<BankAccount>>> {

		public getBankAccountsCallback(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(HashMap<String, ArrayList<BankAccount>> result) {

			try {
				// A non-empty map is stored as the current accounts before the payment screen
				// opens with selectaccount false.
				if (result != null && result.size() > 0) {
					BankAccount.setCurrentAccounts(result);
					startActivity(new Intent(SendMoneySavedReceiverActivity.this, PaymentInformationActivity.class).putExtra("selectaccount",false));
				} else {
					// A null or empty result clears the stored accounts and the selected account,
					// so the add-bank editor starts from nothing.
					BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
					TransactionFlow.account = null;
					Intent intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditBankInfoActivity.class);

					intent.putExtra("IS_ADD_TRANSACTION", true);
					startActivityForResult(intent, PAYMENT_ADD_BANK_ACTIVITY);
				}

			} catch (Throwable e) {

			}
		}

		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException that carries a message is treated like an empty account list. Any
			// other failure goes to the inherited handling.
			if (t instanceof ReplyException && t.getMessage() != null) {
				BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
				TransactionFlow.account = null;
				Intent intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditBankInfoActivity.class);

				intent.putExtra("IS_ADD_TRANSACTION", true);
				startActivityForResult(intent, PAYMENT_ADD_BANK_ACTIVITY);
			} else {
				super.onFailure(t);
			}
		}

	}

	/**
	 * Same pattern as getBankAccounts, for cards. This service call takes the number first and the
	 * session id second.
	 */
	private void getCreditDebits(final String number, final String sessionId) {
		new BusinessLogicTask<CreditDebitList>(this, new CreditDebitsTask(this)) {
			@Override
			protected CreditDebitList execute(RequestService service) throws Throwable {
				return service.getCreditDebits(number, sessionId);
			}
		}.execute();
	}

	/**
	 * On success, a non-empty list opens payment selection; a null or empty list clears
	 * TransactionFlow.card and opens the add-card editor with PAYMENT_ADD_CARD_ACTIVITY.
	 */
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
			if (result != null && result.size() > 0) {
				Intent intent = new Intent(SendMoneySavedReceiverActivity.this, PaymentInformationActivity.class);
				intent.putExtra("selectaccount",false);
				startActivity(intent);
			} else {
				TransactionFlow.card = null;
				Intent intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditCardInfoActivity.class);

				intent.putExtra("IS_ADD_TRANSACTION", true);
				startActivityForResult(intent, PAYMENT_ADD_CARD_ACTIVITY);
			}

		}
	}

	/**
	 * Runs sendMoneyValidate in the background and passes the outcome to MainCallBack, which
	 * ignores the Void result.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}
		}.execute();
	}

	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			Intent intent;
			// Without either decline key the flow goes to review. With a risk or EDI decline key,
			// statusCode is set to "1000" and the completion screen opens instead.
			if (!TransactionFlow.isRskDeclineKey() && !TransactionFlow.isEdiDeclineKey()) {
				intent = new Intent(SendMoneySavedReceiverActivity.this, ReviewTransactionDetailsActivity.class);
			} else {

				TransactionFlow.statusCode = "1000";
				intent = new Intent(SendMoneySavedReceiverActivity.this, TransactionCompleteActivity.class);

			}
			startActivity(intent);

		}

		@Override
		public void onFailure(Throwable t) {

			// Only a ReplyException whose error code is in this list gets the retry dialog; every
			// other failure, including a null error or null code, goes to the inherited handling.
			// Codes are compared case-insensitively.
			if (t instanceof ReplyException) {
				if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code.equalsIgnoreCase("C2010")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2012")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2013")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2014")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2015")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2016")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2017")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1260")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1282")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1292")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1969")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1948")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1902")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1856")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1857")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1858")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1859")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1897")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1898")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1865")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1889")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1999")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1774")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2368")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2389")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2369")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2039")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1706")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1771"))) {
					// Runs before the dialog is built, because the dialog decides whether to add a
					// Report button by comparing ApplicationConstants.error_count.
					Utils.counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());

				} else {
					super.onFailure(t);
				}
			} else
				super.onFailure(t);

		}

	}

	// Dialog offering to retry the payment after an error reply
	private void showPaymentRetryDialog(final ErrorReply errorReply) {
		// Picks a title and button label per code; a code matching no branch would leave both
		// empty. The caller ensures errorReply.code is non-null.
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = "", buttonstr = "";
		String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C1260")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1282")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1292")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1969")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856")
				|| code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859")
				|| code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898") || code.equalsIgnoreCase("C1865")
				|| code.equalsIgnoreCase("C1889")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1948")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1706")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}  else if (code.equalsIgnoreCase("C1771")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}else if (code.equalsIgnoreCase("C2369")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		currentLocationDialog.setTitle(title);
		// The message is the localized text for the code followed by the code in parentheses; for
		// example, C2013 gives "<text>(C2013)". The dialog cannot be dismissed without pressing a
		// button.
		currentLocationDialog.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")")
				.setCancelable(false).setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
					// After closing the dialog, routes by code. C2010 goes to transaction details,
					// C2011 and C1706 to payment information, card and bank decline codes to the
					// payment editor, compliance codes to identification, C1948 to second-level
					// identification, C1774, C2368, C2389 and C2039 to receiver info with flag 2,
					// C2369 to receiver info with flag 1, and C1771 to the promo screen. C2012,
					// C2014 and C2015 only close the dialog.
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						String code = errorReply.code;
						if (code.equalsIgnoreCase("C2010")) {
							launchSendMoneyTransactionDetailsInEditMode();
						} else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
							launchSendMoneyPaymentInfoScreen();
						} else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C2013")
								|| code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017")
								|| code.equalsIgnoreCase("C1260") || code.equalsIgnoreCase("C1282")
								|| code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969")) {
							launchSendMoneyPaymentInfoScreenInEditMode();
						} else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902")
								|| code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857")
								|| code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859")
								|| code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
								|| code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
							launchComplianceInfoScreen();
						} else if (code.equalsIgnoreCase("C1948")) {
							launchIIndLevelComplianceInfoScreen();
						}else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
							launchReceiverInfoScreen(2);
						} else if (code.equalsIgnoreCase("C2369")) {
							launchReceiverInfoScreen(1);
						} else if (code.equalsIgnoreCase("C1771")) {
							launchPromoScreen();
						}
					}
				});

		// When the error count reaches the configured value, it is reset to 0 and a Report button
		// is added that takes a screenshot; the next report then needs another full run of errors.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;

			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(SendMoneySavedReceiverActivity.this);
				}
			});
		}

		// Kept in a field so that this activity holds a reference to the showing dialog.
		paymentRetryAlertDialog = currentLocationDialog.create();

		paymentRetryAlertDialog.show();
	}

	private void launchPromoScreen() {
		Intent promoIntent = new Intent(SendMoneySavedReceiverActivity.this, EnterPromoCodeActivity.class);
		// Pre-fills the promo screen with the promotion code from the current service options'
		// payment details.
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
	}

	/**
	 * The flag tells the receiver editor which part to open: 2 for the C1774 group and 1 for
	 * C2369. The activity stack above the editor is cleared, and this screen finishes.
	 */
	private void launchReceiverInfoScreen(int flag) {
		Intent intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Started on top of this screen, which stays open so the user returns here.
	 */
	private void launchIIndLevelComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(SendMoneySavedReceiverActivity.this,
				IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}
	/**
	 * Request codes for the add-card and add-bank editors; onActivityResult treats every request
	 * code the same way.
	 */
	private static final int PAYMENT_ADD_CARD_ACTIVITY = 1001;
	private static final int PAYMENT_ADD_BANK_ACTIVITY = 1002;

	/**
	 * Opens payment information in edit mode, clears the stack above it and finishes this screen.
	 */
	private void launchSendMoneyPaymentInfoScreen() {
		Intent intent = new Intent(SendMoneySavedReceiverActivity.this, PaymentInformationActivity.class);

		intent.putExtra("IS_EDIT_TRANSACTION", true);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void launchComplianceInfoScreen() {
		// Started on top of this screen, which stays open.
		Intent identifyQuestionIntent = new Intent(SendMoneySavedReceiverActivity.this, IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}

	private void launchSendMoneyPaymentInfoScreenInEditMode() {

		Intent intent;
		// "CREDITCARD" and "DEBITCARD" go to the card editor; every other type goes to the bank
		// editor.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditCardInfoActivity.class);
		} else {
			intent = new Intent(SendMoneySavedReceiverActivity.this, AddEditBankInfoActivity.class);
		}

		// Whichever editor was chosen opens in edit mode with the stack above it cleared, and this
		// screen finishes.
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class<?> targetActivity;
		// A non-null biller means a bill payment, so bill-pay details open; otherwise send-money
		// details open.
		if (TransactionFlow.biller != null) {
			targetActivity = BillPayTxnDetails.class;
		} else {
			targetActivity = SendMoneyTxnDetails.class;
		}

		Intent intent = new Intent(SendMoneySavedReceiverActivity.this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the request code or result, the details are redrawn from the shared receiver,
		// which the editor may have changed; nothing is drawn when the receiver is null.
		if (TransactionFlow.receiver != null) {
			placeUI();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void displayToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflates the custom toast layout, setting the message text and centering it on screen.
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * Picks which fields to check by destination. MX and TH add the city, while BR, BD and MMT add
	 * the mobile number; other destinations check the names and then the mobile number and city
	 * only when present. The && chains stop at the first field that fails, and empty fields always
	 * pass ediValidatedata.
	 */
	private boolean ediValidated() {
		boolean returnValue;
		if (TransactionFlow.countryDestinationIso.equalsIgnoreCase("MX")
				|| TransactionFlow.countryDestinationIso.equalsIgnoreCase("TH")){
			// An empty city passes ediValidateCity here; for MX, checkPreConditions has already
			// rejected an empty city.
			if (ediValidateFNames() && ediValidateLNames() && ediValidateMNames() && ediValidateCity()){
				returnValue = true;
			}else {
				returnValue = false;
			}
		}else if(TransactionFlow.countryDestinationIso.equalsIgnoreCase("BR")
				|| TransactionFlow.countryDestinationIso.equalsIgnoreCase("BD")
				|| TransactionFlow.getServiceOptions().isMMTTransaction()) {
			if (ediValidateFNames() && ediValidateLNames() && ediValidateMNames() && ediValidateMobileNumber()) {
				returnValue = true;
			}else {
				returnValue = false;
			}
		}else {
			if (ediValidateFNames() && ediValidateLNames() && ediValidateMNames()) {
				returnValue = true;
			} else {
				returnValue = false;
			}
			// When a mobile number is present it must also pass its check, and so must a present
			// city.
			if (!Utils.isEmpty(TransactionFlow.receiver.getMobilePhone())){
				// Combining with && keeps an earlier name failure false; for example, a bad first
				// name stays false even when the mobile number matches.
				returnValue = returnValue && ediValidateMobileNumber();
			}
			if (!Utils.isEmpty(TransactionFlow.receiver.getAddress().getCity())){
				returnValue = returnValue && ediValidateCity();
			}

		}
		return returnValue;
	}
	/**
	 * Returns true for null or empty input. Otherwise the whole string must match the regex: with
	 * "[A-Za-z]+", "Ann" passes and "Ann1" fails. A regex that does not compile, including a null
	 * one, which makes Pattern.compile throw, is logged and counts as a failure.
	 */
	public boolean ediValidatedata(String inputData, String regexLabel) {
		boolean res = true;
		try {
			if(!Utils.isEmpty(inputData)) {
				Pattern P = Pattern.compile(regexLabel);
				if (!P.matcher(inputData).matches()) {
					res = false;

				}
			}

		}catch (Exception e){
			Log.e("","Regex validation error :"+e.toString());
			res = false;
		}
		return res;
	}
	public boolean ediValidateFNames(){
		boolean res=false;
		// Validates the receiver's first name against the EditContactInfo_firstname regex; an
		// empty name passes.
		res=ediValidatedata(TransactionFlow.receiver.getFirstName(),fieldValidatorHelper.getRegex("EditContactInfo_firstname"));
		return res;
	}
	public boolean ediValidateLNames(){
		boolean res=false;
		// Same check for the last name with its own regex key.
		res=ediValidatedata(TransactionFlow.receiver.getLastName(),fieldValidatorHelper.getRegex("EditContactInfo_lastname"));
		return res;
	}
	public boolean ediValidateMNames(){
		// Middle names are often empty, and ediValidatedata treats empty as valid, so a receiver
		// without one passes.
		return ediValidatedata(TransactionFlow.receiver.getMiddleName(),fieldValidatorHelper.getRegex("EditContactInfo_middlename"));
	}
	public boolean ediValidateAddress1(){
		return ediValidatedata(TransactionFlow.receiver.getAddress().addr_line1,fieldValidatorHelper.getRegex("EditContactInfo_address1"));
	}
	public boolean  ediValidateCity(){
		// The address must be non-null, because the city is read without a check.
		return ediValidatedata(TransactionFlow.receiver.getAddress().getCity(),fieldValidatorHelper.getRegex("EditContactInfo_city"));
	}
	public boolean ediValidatePrimaryNumber(){
		// The contact phone is checked against the same EditContactInfo_mobilenumber regex used
		// for the mobile number.
		return ediValidatedata(TransactionFlow.receiver.getContactPhone(),fieldValidatorHelper.getRegex("EditContactInfo_mobilenumber"));
	}
	public boolean ediValidateMobileNumber(){
		// The mobile number is checked against the EditContactInfo_mobilenumber regex; an empty
		// number passes.
		return ediValidatedata(TransactionFlow.receiver.getMobilePhone(),fieldValidatorHelper.getRegex("EditContactInfo_mobilenumber"));
	}
}
