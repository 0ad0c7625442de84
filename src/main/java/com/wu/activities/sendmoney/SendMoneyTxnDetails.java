/*
 * Drives the send-money details screen: a destination country (guests first give a postal code),
 * an amount to send or to receive, and a delivery option. Picking a country starts a chain of
 * background tasks. onCountrySelected loads currencies, CurrenciesCallBack picks one and calls
 * onCurrencySelected, which loads limits, and LimitsCallBack may run feeinquirycall, whose
 * ServiceCallBack turns fee options into delivery choices. fillAmounts converts each amount box
 * into the other, and ApplicationConstants.isReciverExpectedAmount records which box was typed in
 * last. State passes through static holders such as TransactionFlow and ServicesOptionsList, and
 * any edit to country, postal code, amount or currency clears the cached options.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.SelectCountryActivity;
import com.wu.activities.sendmoney.kyc.KYCDULActivity;
import com.wu.activities.sendmoney.kyc.KYCSaveDeskCSCActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.Currency;
import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionLimit;
import com.wu.model.WuProduct;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on helpers inherited from BaseActivity: getResString, getErrorString, the internalize
 * methods, validateRegex, attachFields, verifyAllRequiredFieldsToEnableButton and the amountFilter
 * input filter. Both amount boxes register this activity as their editor-action listener, so the
 * base class must supply that interface.
 */
public class SendMoneyTxnDetails extends BaseActivity {
	LinearLayout amontAndcurrency_layout;
	LinearLayout promo_layout;
	LinearLayout gold_layout;
	EditText txnSendMondy_zip;
	TextView sendAmtCurrency_text;
	private Spinner receiverCurrencySpinner;

	TextView amtLimitCurrency_text;
	TextView amtLimit_text;
	TextView receiverAmtCrency_txt;
	TextView gold_opt_text;
	TextView promo_opt_text;
	TextView exchangeSendAmt_text;
	TextView exchangeSendAmtCode_text;
	TextView exchangeReceiverAmt_text;
	TextView exchangeReceiverCode_text;
	TextView california_US_disclaimer;
	EditText zipCode_text;
	EditText sendAmt_text;

	EditText receiverAmt_text;
	Button receiverAmtCrency_Btn;
	Button selectCountry_Btn;
	Button deliveryOptions_Btn;
	Button promoCode_text;
	Button selectGoldCard_Btn;
	Button headNext;
	LinearLayout zipcode_layout;
	LinearLayout sm_inmateLayout ;


	private boolean fillAmountRightNow = false;
	/**
	 * Held in fields rather than created inline so fillAmounts can remove and re-add these exact
	 * instances while it writes both boxes. Otherwise each programmatic write would re-enter the
	 * other box's watcher.
	 */
	private TextWatcher amountTextWatcher = new AmountTextWatcher();
	private TextWatcher receivedTextWatcher = new ReceivedTextWatcher();
	/**
	 * Limits per delivery channel, read by LimitsCallBack from limitsMap under the keys PERSONAL,
	 * QUICKCOLLECT, MMT, D2B and OHD.
	 */
	private TransactionLimit personalLimit = null;
	private TransactionLimit MIMLimit = null;
	private TransactionLimit MMTLimit = null;
	private TransactionLimit D2BLimit = null;
	private TransactionLimit OHDLimit = null;
	/**
	 * Limits in currency units. LimitsCallBack divides each positive server value by 100, so
	 * 250000 becomes 2500.0. amountLimit starts as the personal limit, but checkLimit overwrites
	 * it with the limit of the chosen delivery option, and isValid compares against whichever was
	 * set last.
	 */
	private Double amountLimit;
	private Double mimAmtLimit;
	private Double mmtAmtLimit;
	private Double d2bAmtLimit;
	private Double ohdAmtLimit;
	private String originationCountry = "";
	/**
	 * Replaced wholesale by the limits task, or by an empty map on failure. It is handed to
	 * TransactionFlow.limitsMap when Next leads to the payment options screen.
	 */
	private Map<String, TransactionLimit> limitsMap = new HashMap<String, TransactionLimit>();
	private LoyaltCardList goldCardsList = null;
	/**
	 * Destination currency in use. It is null until the first currency list arrives, and
	 * fillAmounts does nothing while it is null.
	 */
	private Currency currentCurrency;
	private String countryIsoCode;
	private String postalCode;
	/**
	 * Destination as it stood when the screen was created. feeinquirycall compares against it to
	 * decide whether the receiver's state must be blanked.
	 */
	private String countryIsoOnStart;
	/**
	 * Two parallel field sets. The first (country, amount, delivery option) gates the Next button,
	 * and the second (country, amount, promo code) gates the delivery option button; guests get
	 * the postal code added to both. Id, view and mandatory flag share an index. onNewIntent
	 * replaces all six lists before rerunning onCreate so they are not appended twice.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	private ArrayList<String> fieldIds_1 = new ArrayList<String>();
	private ArrayList<View> viewList_1 = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory_1 = new ArrayList<Boolean>();
	/**
	 * Mode flags set by prePopulateDataForRepeatTransaction and onNewIntent. clickDelivery marks
	 * that the fee inquiry came from a tap on the delivery button, so ServiceCallBack opens the
	 * picker once the fees arrive.
	 */
	private boolean isEditTransaction = false;
	private boolean isRepeatTransaction = false;
	private boolean isEstimateTransaction = false;
	private boolean isFromLogin = false;
	private boolean clickDelivery = false;
	private AlertDialog.Builder informationDialog;
	private AlertDialog limitAlertDialog;
	/**
	 * Destination of a repeated or estimated transaction. While it equals the current destination,
	 * LimitsCallBack starts the fee inquiry on its own; ServiceCallBack blanks it after the first
	 * repeat reply so this happens once.
	 */
	private String repeatTransactioncountryISOcode;
	private AlertDialog paymentDialog;
	private String limitAlertMesg;
	/**
	 * True when the Next handler has already opened the receiver editor itself. ReceiverTask then
	 * only refreshes the shared receiver list and does not open a second screen.
	 */
	private boolean receiverScreenOpened = false;

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the shown texts go into the bundle. Currency, limits and fee options are not part
		// of it.
		super.onSaveInstanceState(savedInstanceState);

		// save the current country
		savedInstanceState.putString("country", selectCountry_Btn.getText().toString());

		// save the current value from the send text box
		savedInstanceState.putString("amount", sendAmt_text.getText().toString());

		// save the current value from the receive text box
		savedInstanceState.putString("received", receiverAmt_text.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// restore the current country
		selectCountry_Btn.setText(savedInstanceState.getString("country"));

		savedInstanceState.getDouble("currentCurrencyValue");

		String amountStr = savedInstanceState.getString("amount");
		String receivedStr = savedInstanceState.getString("received");

		// restore the value to the appropriate text box
		if ((amountStr != null && !amountStr.trim().equals(""))) {
			sendAmt_text.setText(amountStr);
		} else if ((receivedStr != null && !receivedStr.trim().equals(""))) {
			receiverAmt_text.setText(receivedStr);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Binds views and listeners, builds the field sets and postal-code rules, then starts the
		// verification-status and loyalty-card requests. The postal code and country watchers use
		// deliveryOptions_Btn, which is bound further down. This works only because no text is set
		// on those views before that binding.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_money_txn_details);
		FooterLayout.highlightSendMoneyTab();

		// Records the page for analytics before branching. In the PayAtAgent context no footer tab
		// is highlighted and the analytics event is skipped.
		ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		
		if(ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent"))
		{
			FooterLayout.highlightNone();
		}
		else{
			addanalytics();

		}
		zipcode_layout = (LinearLayout) findViewById(R.id.sendM_zip_layout);
		promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
		gold_layout = (LinearLayout) findViewById(R.id.gold_card_layout);
		promo_opt_text = (TextView) findViewById(R.id.promo_opt_text);
		gold_opt_text = (TextView) findViewById(R.id.gold_opt_text);

		// Logged-in users send from their profile country and never see the postal code box.
		// Guests send from the country saved in their settings, and the optional markers on promo
		// and gold card are hidden.
		if(Session.getInstance().isLogin()){
			originationCountry = UserInfo.getInstance().getAddress().getCountry();
			zipcode_layout.setVisibility(View.GONE);
			promo_layout.setVisibility(View.VISIBLE);
			gold_layout.setVisibility(View.GONE);		
		}
		else{
			originationCountry = WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(this));
			promo_layout.setVisibility(View.VISIBLE);
			gold_layout.setVisibility(View.GONE);	
			promo_opt_text.setVisibility(View.GONE);
			gold_opt_text.setVisibility(View.GONE);
		}

		// ---------------------------------------------------
		// head Next button
		// ----------------------------------------------------

		headNext = (Button) findViewById(R.id.header_right);
		headNext.setVisibility(View.VISIBLE);

		// Next is usable right away only when some earlier screen already stored a destination in
		// TransactionFlow.
		if (TransactionFlow.countryDestinationIso != null) {
			headNext.setEnabled(true);
		} else {
			headNext.setEnabled(false);
		}
		headNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay-at-location path. It finds the fee option whose numeric code equals the
				// selected product and takes its payment type. When no option matches, for
				// instance after an edit cleared ServicesOptionsList, it shows a dialog and stops.
				if(Utils.isPayAtLocation())
				{

					TransactionFlow.setServiceOptions(null);
					receiverScreenOpened = false;
					int SelectedWuCode = TransactionFlow.getSelectedWuProduct().getWuCodeInt();
					System.out.println("SelectedWuCode:"+SelectedWuCode);
					for(ServiceOptions serviceOpt : ServicesOptionsList.getInstance()){
						if(serviceOpt.getWuCodeInt() == SelectedWuCode){
							TransactionFlow.setTransactionType(serviceOpt.getPaymentDetails().getPaymentType());
							TransactionFlow.setServiceOptions(serviceOpt);
							break;
						}
					}
					if(TransactionFlow.getServiceOptions()==null)
					{
						paymentDialog();
						return;
					}
					// With a receiver already named, a new transaction fetches the receiver list
					// and lets ReceiverTask open the picker. A repeat or edit sets
					// receiverScreenOpened first, so the fetch only refreshes the list, and opens
					// the receiver editor directly. Without a receiver, logged-in users also go
					// through the fetch, while guests open the picker with no saved contacts.
					if (TransactionFlow.receiver != null	&& !Utils.isEmpty(TransactionFlow.receiver.getFirstName())) {
						if (!isRepeatTransaction && !isEditTransaction)
							getReceiverAndBillersList("ALL",Session.getInstance().getSessionId());
						else{
							receiverScreenOpened = true;
							getReceiverAndBillersList("ALL",Session.getInstance().getSessionId());
							Intent select_Receiver = new Intent(SendMoneyTxnDetails.this , com.wu.activities.sendmoney.AddEditReceiverActivity.class);
							select_Receiver.putExtra("IS_EDIT_TRANSACTION", isEditTransaction);
							select_Receiver.putExtra("FROM_SEND_MONEY_FLOW", true);
							startActivity(select_Receiver);
						}
					} else if(Session.getInstance().isLogin()){
						getReceiverAndBillersList("ALL",Session.getInstance().getSessionId());					    
					}
					else {
						startSelectReceiverActivity(false);
					}

				}
				else{
				// Other path: the current limits travel through TransactionFlow. The result of
				// request 9999 lands in the final branch of onActivityResult, which rebuilds the
				// delivery options.
				TransactionFlow.limitsMap = limitsMap;
				Intent selectPaymentIntent = new Intent(SendMoneyTxnDetails.this,SelectPaymentOptionsActivity.class);
				selectPaymentIntent.putExtra("IS_EDIT_TRANSACTION", isEditTransaction);
				selectPaymentIntent.putExtra("IS_REPEAT_TRANSACTION", isRepeatTransaction);
				startActivityForResult(selectPaymentIntent, 9999);
				}
			}
		});

		// Both start from the same value. countryIsoOnStart is kept as a snapshot, while
		// countryIsoCode follows later selections.
		countryIsoOnStart = TransactionFlow.countryDestinationIso;
		countryIsoCode = TransactionFlow.countryDestinationIso;

		// ---------------------------------------------------
		// Zip code
		// ----------------------------------------------------

		zipCode_text = (EditText) findViewById(R.id.txn_details_zip_input);

		// A postal code change invalidates the fee options, because guests' postal code is sent
		// with the currency and fee requests. It then re-evaluates both gated buttons.
		zipCode_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				zipCode_text.setTextColor(Color.BLACK);
				deliveryOptions_Btn.setText("");
				deliveryOptions_Btn.setEnabled(true);
				ServicesOptionsList.getInstance().clear();
				verifyAllRequiredFieldsToEnableButton(zipCode_text.getText().length(), viewList,isMandatory, headNext);
				verifyAllRequiredFieldsToEnableButton(zipCode_text.getText().length(), viewList_1,isMandatory_1, deliveryOptions_Btn);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// ---------------------------------------------------
		// country button to select country
		// ----------------------------------------------------
		selectCountry_Btn = (Button) findViewById(R.id.txn_details_country_btn);
		CustomSelectorListener buttonListener = new CustomSelectorListener();
		selectCountry_Btn.setOnClickListener(buttonListener);
		// A new country label means earlier options and the wallet footnote no longer apply.
		// onCountrySelected sets this text, so this runs on every country load, retries included.
		selectCountry_Btn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(0, viewList,isMandatory, headNext);
				verifyAllRequiredFieldsToEnableButton(0, viewList_1,isMandatory_1, deliveryOptions_Btn);
				deliveryOptions_Btn.setText("");
				deliveryOptions_Btn.setEnabled(true);
				internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");	
				findViewById(R.id.wallet_lbl).setVisibility(View.GONE);
				ServicesOptionsList.getInstance().clear();
			}
		});

		// ---------------------------------------------------
		// delivery option button
		// ----------------------------------------------------
		deliveryOptions_Btn = (Button) findViewById(R.id.txn_select_option_btn);
		deliveryOptions_Btn.setEnabled(false);
		CustomDeliveryOptionSelectorListener buttonListenerDO = new CustomDeliveryOptionSelectorListener();
		deliveryOptions_Btn.setOnClickListener(buttonListenerDO);
		deliveryOptions_Btn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(0, viewList,isMandatory, headNext);
			}
		});


		// ---------------------------------------------------
		// gold card information
		// ----------------------------------------------------
		initGoldCardInfo();

		// ---------------------------------------------------
		// send amount
		// ----------------------------------------------------
		amontAndcurrency_layout = (LinearLayout) findViewById(R.id.txn_details_money_layout);

		sendAmt_text = (EditText) findViewById(R.id.txn_send_amount_input);
		// Both amount boxes report editor actions to this activity and convert into each other
		// through fillAmounts. Only the receive box gets amountFilter in this class.
		sendAmt_text.setOnEditorActionListener(this);
		sendAmt_text.addTextChangedListener(amountTextWatcher);

		sendAmtCurrency_text = (TextView) findViewById(R.id.country_crncy_code);
		amtLimit_text = (TextView) findViewById(R.id.limits_amount_input);
		amtLimitCurrency_text = (TextView) findViewById(R.id.limits_crncy_code_input);

		// ---------------------------------------------------
		// send receiver amount
		// ----------------------------------------------------
		receiverAmt_text = (EditText) findViewById(R.id.txn_send_receiver_amt_input);

		// set filter on the edit text control, so only the amount format is valid
		receiverAmt_text.setFilters(new InputFilter[] { amountFilter });
		receiverAmt_text.setOnEditorActionListener(this);
		receiverAmt_text.addTextChangedListener(receivedTextWatcher);

		receiverAmtCrency_Btn = (Button) findViewById(R.id.txn_rcvr_crncy_code_btn);
		// Changing the receive currency code invalidates the delivery option and the cached fee
		// options, just as a new country does.
		receiverAmtCrency_Btn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(0, viewList,isMandatory, headNext);
				verifyAllRequiredFieldsToEnableButton(0, viewList_1,isMandatory_1, deliveryOptions_Btn);
				deliveryOptions_Btn.setText("");
				deliveryOptions_Btn.setEnabled(true);
				internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
				findViewById(R.id.wallet_lbl).setVisibility(View.GONE);
				ServicesOptionsList.getInstance().clear();
				
			}
		});
		receiverAmtCrency_txt = (TextView) findViewById(R.id.txn_rcvr_crncy_code_txt);

		// Placeholder click handler. CurrenciesCallBack replaces it with one that opens the
		// currency spinner.
		receiverAmtCrency_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		exchangeSendAmt_text = (TextView) findViewById(R.id.exchange_send_rate_amt);
		exchangeSendAmtCode_text = (TextView) findViewById(R.id.exchange_send_crncy_code);
		exchangeReceiverAmt_text = (TextView) findViewById(R.id.exchange_rcvr_rate_amt);
		exchangeReceiverCode_text = (TextView) findViewById(R.id.exchange_rcvr_crncy_code);

		// dropdown to select receiver currency
		receiverCurrencySpinner = (Spinner) findViewById(R.id.receiver_currency_spinner);

		// ---------------------------------------------------
		// promo code
		// ---------------------------------------------------
		promoCode_text = (Button) findViewById(R.id.txn_promo_code_input);
		// The promo code is a required field of the second set, so its changes re-check both gated
		// buttons.
		promoCode_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				promoCode_text.setTextColor(Color.BLACK);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(0, viewList,isMandatory, headNext);
				verifyAllRequiredFieldsToEnableButton(0, viewList_1,isMandatory_1, deliveryOptions_Btn);

			}
		});



		// Opens the promo entry screen only after isValid passes, first pushing destination,
		// currency and guest postal code into shared state. getOrigAmount also stores the amount
		// in cents in TransactionFlow.amount. The current code is passed unless the button still
		// shows its placeholder label, and request 11095 returns the chosen code.
		promoCode_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isValid()){
					String promoCodeString = "";
					
					
					if(!Session.getInstance().isLogin())
					{
						postalCode = zipCode_text.getText().toString().trim();
						UserInfo.getInstance().getAddress().setPostalCode(postalCode);
					}
					TransactionFlow.countryDestinationIso = countryIsoCode;
					TransactionFlow.setCurrency(currentCurrency);
					
					String amountForWU  =""+getOrigAmount(  sendAmt_text);  

					if(!promoCode_text.getText().toString().equals(getResString("SendMoney_ReviewSend_applyPromocode"))){
						promoCodeString = promoCode_text.getText().toString();
					}
					Intent nextIntent = new Intent(SendMoneyTxnDetails.this , EnterPromoCodeActivity.class);			
					nextIntent.putExtra("PROMO_CODE", promoCodeString);
					nextIntent.putExtra("isFromSendMoney", true);
					nextIntent.putExtra("Amount", amountForWU);
					startActivityForResult(nextIntent, 11095);
				}

			}
		});
		
		// Logged-in users only. Its callback may redirect to a KYC screen and finish this one, or
		// prefill a repeat transaction.
		getCustomerVerificationStatus();

		// Ids and views are added in the same order so each index pairs an id with its view.
		fieldIds.add("TransactionDetails_destinationcountry");
		fieldIds.add("TransactionDetails_amount");
		fieldIds.add("TransactionDetails_deliveryoption");

		viewList.add(selectCountry_Btn);
		viewList.add(sendAmt_text);
		viewList.add(deliveryOptions_Btn);

		fieldIds_1.add("TransactionDetails_destinationcountry");
		fieldIds_1.add("TransactionDetails_amount");
		fieldIds_1.add("TransactionDetails_promocode");

		viewList_1.add(selectCountry_Btn);
		viewList_1.add(sendAmt_text);
		viewList_1.add(promoCode_text);

		if(!Session.getInstance().isLogin())
		{
			fieldIds.add("TransactionDetails_zipcode");
			viewList.add(zipCode_text);

			fieldIds_1.add("TransactionDetails_zipcode");
			viewList_1.add(zipCode_text);

		}

		// Each id list, view list and its isMandatory list go to the inherited attachFields. The
		// same isMandatory list is later handed with its views to
		// verifyAllRequiredFieldsToEnableButton.
		attachFields(fieldIds,viewList,isMandatory);
		attachFields(fieldIds_1,viewList_1,isMandatory_1);

		// Postal code input follows the user's configured country: US takes 5 digits, CA and MX
		// take 6 characters, and any other country takes 20 characters. Any exception here is
		// swallowed.
		if(!Session.getInstance().isLogin()){

		try{
			String countryIsoCode = UserSettingsUtil.getUserCountryCode(this);

			InputFilter[] filter = new InputFilter[1];
			if("US".equals(countryIsoCode)){
				zipCode_text.setInputType(InputType.TYPE_CLASS_NUMBER);
				filter[0] = new InputFilter.LengthFilter(5);
				zipCode_text.setFilters(filter);
			} else if("CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)){
				zipCode_text.setInputType(InputType.TYPE_CLASS_TEXT);
				filter[0] = new InputFilter.LengthFilter(6);
				zipCode_text.setFilters(filter);
			} else{
				zipCode_text.setInputType(InputType.TYPE_CLASS_TEXT);
				filter[0] = new InputFilter.LengthFilter(20);
				zipCode_text.setFilters(filter);
			}
		} catch (Exception e){
			
		}
		} else{
			// The box is hidden for logged-in users but still filled from the profile. The text
			// change runs the postal code watcher, which clears the fee options.
			zipCode_text.setText(UserInfo.getInstance().getAddress().getPostalCode());
		}
		
		//inmate layout settings
		
		sm_inmateLayout = (LinearLayout) findViewById(R.id.SM_inmate_layout);
		
		TextView learn_more = (TextView)findViewById(R.id.sm_inmate_link);
		learn_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		
			
			// The inmate guide opens through the dispatcher. On return, onActivityResult drops the
			// biller and resets the context to SendMoney.
			Intent inmateIntent = new Intent(SendMoneyTxnDetails.this,DispatcherActivity.class);
			inmateIntent.putExtra("login_key",ApplicationConstants.TO_BILL_PAY_INMATE);
			startActivityForResult(inmateIntent,ApplicationConstants.CODE_RESULT_INMATE);
			
			}
		});
		
		//hide inmate layout if payatagent context is active
		if(ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent")){
			sm_inmateLayout.setVisibility(View.GONE);			
		}
		
		// Built once here so the amount-limit builder is ready before any amount is typed.
		initDialog();


	}
	private void getCustomerVerificationStatus(	) {
		// Guests skip the request entirely, so for them CustomerMainCallBack never runs and no
		// repeat data is prefilled from here.
		if(Session.getInstance().isLogin())
			new BusinessLogicTask<Void>(this, new CustomerMainCallBack(this)){

				@Override
				protected Void execute(RequestService service) throws Throwable {
					service.getCustomerVerificationStatus();
					return null;
				}

			}.execute();
		
	}
	private void prePopulateDataForRepeatTransaction(){
		
			// Chooses the mode. An estimate flag set elsewhere is consumed and reset here,
			// arriving from login means a fresh transaction, and anything else counts as both
			// repeat and edit.
			if(ApplicationConstants.isFromEstimate){
				isEditTransaction = false;
				isRepeatTransaction = false;
				isEstimateTransaction = true;
				ApplicationConstants.isFromEstimate = false;
			}else if(isFromLogin){
				isEditTransaction = false;
				isRepeatTransaction = false;
				isEstimateTransaction =false;
			}else{
				isEditTransaction = true;
				isRepeatTransaction = true;
				isEstimateTransaction = false;
			}
			
			
			
			
			// Remembered so the limits and fee callbacks can tell whether the user kept this
			// destination.
			String country = WUDatabaseResolver.getInstance(this).getCountryName(TransactionFlow.countryDestinationIso);
			
			repeatTransactioncountryISOcode = TransactionFlow.countryDestinationIso;
			setLayoutVisibility(true);
	selectCountry_Btn.setText(country);
	// Amounts stored in cents are shown in units, so 2550 becomes 25.5 before Utils.decimalFormat
	// formats it. Writing the receive box fires its watcher, which also sets the direction flag to
	// true.
	if(ApplicationConstants.isReciverExpectedAmount){
		receiverAmt_text.setText((""+(Utils.decimalFormat.format(TransactionFlow.getServiceOptions().getPaymentDetails().getExpectedAmountLong()/100.0))));
	}
	else if(TransactionFlow.amount!=null){
			sendAmt_text.setText(""+(Utils.decimalFormat.format(TransactionFlow.amount/100.0)));
			}

	exchangeSendAmt_text.setText(Html.fromHtml(getExchangeRateText(TransactionFlow.getCurrency())));
	headNext.setEnabled(true);
	if(TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().getPaymentDetails() != null){
	
	sendAmtCurrency_text.setText(TransactionFlow.getServiceOptions().getPaymentDetails().getCurrencyIsoCodeOr());
	receiverAmtCrency_Btn.setText(TransactionFlow.getServiceOptions().getPaymentDetails().getCurrencyIsoCodeDes());
	receiverAmtCrency_txt.setText(TransactionFlow.getServiceOptions().getPaymentDetails().getCurrencyIsoCodeDes());
	}
	// Recomputes the other box from the restored one. This is a no-op until a currency exists,
	// which onCountrySelected below provides through its callbacks.
	if(ApplicationConstants.isReciverExpectedAmount) fillAmounts(true, false);
	else fillAmounts(false, false);
	if(TransactionFlow.getSelectedWuProduct() != null)
	{
		// Set after the amount writes, because the amount watchers clear the delivery label.
		deliveryOptions_Btn.setText(TransactionFlow.getSelectedWuProduct().getName().toUpperCase());
	}
	// A repeat starts without the previous promo code; the other modes keep it.
	if((!isRepeatTransaction) && TransactionFlow.promoCode != null)
	{
		promoCode_text.setText(TransactionFlow.promoCode.getCode());
	}
	// Reloads currencies and limits, and fees if the destination is unchanged, for the prefilled
	// destination.
	onCountrySelected(TransactionFlow.countryDestinationIso,false);
	verifyAllRequiredFieldsToEnableButton(0, viewList,isMandatory, headNext);
	verifyAllRequiredFieldsToEnableButton(0, viewList_1,isMandatory_1, deliveryOptions_Btn);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Marks a transaction screen as active; onDestroy resets the flag.
		ApplicationConstants.isTransaction = true;
		
	};
	@Override
	protected void onStop ()
	{
		super.onStop();
	}
	private void initDialog() {
		// Prepares a builder for the amount-over-limit message; its OK button only closes the
		// dialog.
		informationDialog = new AlertDialog.Builder(this);
		informationDialog.setTitle(getResString("SendMoney_InvalidAmount_dialog"));
		TextView TextOut = new TextView(this);
		TextOut.setText(getResString("SendMoney_txnLimitExceeds_msg"));
		ViewGroup.LayoutParams textOutLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextOut.setLayoutParams(textOutLayoutParams);
		LinearLayout dialogLayout = new LinearLayout(this);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.addView(TextOut);
		informationDialog.setView(dialogLayout).setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
	}
	private void paymentDialog(){

		// Tells the user the selected product has no matching payment option. The created dialog
		// is kept in paymentDialog.
		AlertDialog.Builder currentLocationDialog= new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("alert_alert_title"));

		String content = getResString("alert_payment_option_nt_available");
		currentLocationDialog.setMessage(content)
		.setPositiveButton(getResString("alert_ok_btn"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});



		paymentDialog = currentLocationDialog.create();
		paymentDialog.show();


	}
	private boolean isValid() {
		// Returns true only if the first field set passes the inherited regex check, a destination
		// is set, and the send amount parses as whole cents without exceeding amountLimit.
		// Example: with amountLimit 2500.0, entering 2600 gives 260000 cents, and 2600.0 > 2500.0,
		// so a toast appears and false is returned. A null amountLimit skips the limit check. An
		// empty amount makes getOrigAmount show its toast and parsing "" fails, so false is
		// returned.
		boolean z = false;
		boolean isValidRegex = false;
		if(fieldIds != null && viewList != null){
			isValidRegex = validateRegex(fieldIds,viewList);
		}
		if (isValidRegex) {
			if (null == countryIsoCode) {
				displayToast(getErrorString("C1861"));
			} else {
				String origAmount = getOrigAmount(sendAmt_text);
				long amount;
				try
				{
					amount = Long.parseLong(origAmount);
				}
				catch (NumberFormatException e)
				{
					return z;
				}
				if (null != amountLimit && (amount/100.0) > amountLimit) {
					displayToast(getResString("Alert_amount_less_than_limit"));
				} else {
					z = true;
				}
			}

		}
		return z;
	}

	protected boolean isStagedTransaction()
	{
		return false;
	}

	// ---------------------------------------------------
	// fill transaction details if set on transactionFlow
	// ---------------------------------------------------

	private void fillTransaction() {
		// Loads currencies for a destination already stored in TransactionFlow, asking
		// CurrenciesCallBack to fill amount and currency from the saved payment details.
		if (null != TransactionFlow.countryDestinationIso) {
			countryIsoCode = TransactionFlow.countryDestinationIso;

			// activate everything on the activity the country has been set on transaction flow
			// do in the same time the switch currency too
			onCountrySelected(countryIsoCode, true);
		}
	}

	/**
	 * Send-box watcher. onTextChanged runs before afterTextChanged, so checkLimit still sees the
	 * previously chosen delivery option. afterTextChanged then clears that option and the fee
	 * list, since fees depend on the amount. replaceFirstZero stays false because nothing assigns
	 * it.
	 */
	private class AmountTextWatcher implements TextWatcher {
		private boolean replaceFirstZero = false;
		int sendAmount = 0;
	     int limitAmount = 0;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Recomputes the receive box first. fillAmounts detaches both watchers while writing,
			// so this does not recurse.
			fillAmounts(false, replaceFirstZero);
			verifyAllRequiredFieldsToEnableButton(sendAmt_text.getText().length(), viewList,isMandatory, headNext);
			verifyAllRequiredFieldsToEnableButton(sendAmt_text.getText().length(), viewList_1,isMandatory_1, deliveryOptions_Btn);
			deliveryOptions_Btn.setText("");
			deliveryOptions_Btn.setEnabled(true);		
			internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
			findViewById(R.id.wallet_lbl).setVisibility(View.GONE);
			ServicesOptionsList.getInstance().clear();	
			ApplicationConstants.isReciverExpectedAmount = false;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
					sendAmt_text.setTextColor(Color.BLACK);
					System.out.println("here");
					if(deliveryOptions_Btn.getText()!=null && deliveryOptions_Btn.getText().length()!= 0)
						checkLimit(sendAmt_text);
					ApplicationConstants.isReciverExpectedAmount = false;
}

	};
	/**
	 * Receive-box counterpart. It marks the receive amount as the one the fee inquiry must send
	 * and converts it back into the send box.
	 */
	private class ReceivedTextWatcher implements TextWatcher {
		private boolean replaceFirstZero = false;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			fillAmounts(true, replaceFirstZero);
			verifyAllRequiredFieldsToEnableButton(sendAmt_text.getText().length(), viewList,isMandatory, headNext);
			deliveryOptions_Btn.setText("");
			deliveryOptions_Btn.setEnabled(true);
			internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
			findViewById(R.id.wallet_lbl).setVisibility(View.GONE);
			ServicesOptionsList.getInstance().clear();
			ApplicationConstants.isReciverExpectedAmount = true;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			ApplicationConstants.isReciverExpectedAmount = true;
		}

	};
	private void fillAmounts(boolean inverse, boolean replaceFirstZero) {

		if (null != currentCurrency) {
			EditText amountFrom;
			EditText amountTo;
			String originalStr;
			if (!inverse) {
				amountFrom = sendAmt_text;
				amountTo = receiverAmt_text;
				originalStr = amountFrom.getText().toString();
			} else {
				amountFrom = receiverAmt_text;
				amountTo = sendAmt_text;
				originalStr = amountFrom.getText().toString();
			}

			Log.e("string", "originalStr -->" + originalStr);
			Double exchangeRate = currentCurrency.getExchangeRate();
			if (exchangeRate == null) {
				amountTo.setText("");

				displayToast(getResString("alert_server_prblm_exchange_rate"));
			} else {

				BigDecimal b = new BigDecimal(exchangeRate);

				if (inverse) {
					exchangeRate = 1 / exchangeRate;
				}

				double orignalValue = 0;

				try {
					orignalValue = Double.valueOf(originalStr);
				} catch (NumberFormatException e) {

					originalStr = "";
				}

				currentCurrency.getCode();

				if (inverse) {
					currentCurrency.getCode();
				}


				// The receive box gets amountFilter again before it is rewritten.
				if(amountFrom.getId() == R.id.txn_send_receiver_amt_input)
				{
					amountFrom.setFilters(new InputFilter[]{
							amountFilter
					});
				}

				try {

					// Both watchers are detached so the writes below don't fire them and loop back
					// into this method. The finally block re-attaches them even if a write throws.
					sendAmt_text.removeTextChangedListener(amountTextWatcher);
					receiverAmt_text.removeTextChangedListener(receivedTextWatcher);


					// The caret is kept where the user typed, clamped to the text length. After
					// non-numeric input originalStr is emptied, so a caret at 3 becomes 0.
					int position = amountFrom.getSelectionStart();

					if (originalStr.equals("")) {
						amountFrom.setText(originalStr);
						amountTo.setText(originalStr);
					} else {
						amountFrom.setText(originalStr);
						amountTo.setText(Utils.decimalFormat.format((orignalValue * exchangeRate)));
					}
					//avoid having the cursor after the text length
					if (position > originalStr.length() - 1) {
						position = originalStr.length();
					}
					//setting the position

					amountFrom.setSelection(position);
				} finally {
					sendAmt_text.addTextChangedListener(amountTextWatcher);
					receiverAmt_text.addTextChangedListener(receivedTextWatcher);
				}


				// Footnote 7, the exchange disclaimer, is hidden for US destinations, matching the
				// hidden rate row in CurrenciesCallBack.
				TextView exchDesclimer = (TextView) findViewById(R.id.txn_limits_lbl_two);
				
				exchDesclimer.setText(Html.fromHtml("<sup><small>7</small></sup> "+ getResString("SendMoney_WU_Disclaimer")));
				if(TransactionFlow.countryDestinationIso.equalsIgnoreCase("US")){
					exchDesclimer.setVisibility(View.GONE);
					
				}
				else{
					exchDesclimer.setVisibility(View.VISIBLE);
					
				}
				
				// The California disclaimer depends on the user's configured country, not on the
				// destination. Its links stay clickable through LinkMovementMethod but lose their
				// underline.
				final String countryIsoCode = UserSettingsUtil.getUserCountryCode(this);
				if("US".equals(countryIsoCode)){
					
					california_US_disclaimer = (TextView) findViewById(R.id.US_california_disclaimer);
					california_US_disclaimer.setVisibility(View.VISIBLE);

					Spannable spannedText_IST = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getResString("SendMoney_US_california_transactions_Disclaimer")));
					final Spannable processedTextIST = removeUnderlines(spannedText_IST);
					if(california_US_disclaimer != null){

						california_US_disclaimer.setText(processedTextIST);			
					}
					california_US_disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

				}
				
				
			}
		}
	}

	public static Spannable removeUnderlines(Spannable p_Text) 
	{
		URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		for(URLSpan span:spans) 
		{
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}
		return p_Text;
	}

	@Override
	protected void onDestroy() {
		// Shared transaction state survives when KYC is required, since the KYC screens started by
		// CustomerMainCallBack continue with it. Otherwise it is cleared.
		if(!TransactionFlow.isKycRequired())
			TransactionFlow.clear();
		ApplicationConstants.isTransaction = false;
		super.onDestroy();
	}

	private String formatAmount(String originalStr, boolean replaceFirstZero) {
		// Normalises typed amount text to a dot decimal with two places. It optionally drops the
		// second character, strips three trailing non-digits, keeps the text before the first
		// space, inserts a dot before the last two digits when none exists, drops a second dot and
		// cuts a third decimal. Examples: "1234 USD" loses "USD", becomes 1234, then 12.34; 12.345
		// becomes 12.34; 1.2.3 becomes 1.23. Any failure is rethrown as a RuntimeException naming
		// the input.
		try
		{
			int len = originalStr.length();
			//drop the second character
			if (replaceFirstZero) {
				// With replaceFirstZero set, 0512 becomes 012, and len shrinks to match.
				originalStr = originalStr.charAt(0) + originalStr.substring(2);
				len = len - 1;
			}
			if (len > 3) {
				Character lastChar = originalStr.charAt(len - 1);
				Character firstDecChar = originalStr.charAt(len - 2);
				Character secondDecChar = originalStr.charAt(len - 3);
				if (!Character.isDigit(lastChar) && !Character.isDigit(firstDecChar) && !Character.isDigit(secondDecChar) ) {
					originalStr = originalStr.substring(0, originalStr.length() - 3);
				}
			}
			originalStr = originalStr.split(" ")[0];
			//without a dot insert one before the last two digits; with two dots drop the second one
			int firstDot = originalStr.indexOf(".");
			int secondDot = originalStr.lastIndexOf(".");
			len = originalStr.length();
			if (firstDot == -1 && len >= 2) {
				originalStr = originalStr.substring(0, len - 2) + "." + originalStr.substring(len - 2);
			}
			else if (firstDot != secondDot && secondDot > 0)
			{
				if ((secondDot + 1) < len)
				{
					originalStr = originalStr.substring(0, secondDot) + originalStr.substring(secondDot + 1, len);
				}
				else 
				{
					originalStr = originalStr.substring(0, secondDot);
				}
			}
			len = originalStr.length();
			int dotPosition = originalStr.indexOf(".");
			if (len - dotPosition == 4){
				originalStr = originalStr.substring(0, len - 1);
			}
			return originalStr;
		} catch(Throwable t){
			throw new RuntimeException("Error formatting amount [" + originalStr + "] with replace first zero = [" + replaceFirstZero + "]", t);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (33090 == requestCode) {
			// ---------------------------------------------
			// Country selected
			// ---------------------------------------------
			if (RESULT_OK == resultCode) {
				// The picker returns a country name, which is mapped back to an ISO code through
				// the local database before currencies load.
				countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
				onCountrySelected(countryIsoCode, false);
				deliveryOptions_Btn.setText("");
				
				setLayoutVisibility(true);
			}
		} else if (11092 == requestCode) {
			// ---------------------------------------------
			// Gold card selected
			// ---------------------------------------------			
			if (RESULT_OK == resultCode) {
				setSelectedGoldCardInfo(data.getStringExtra("WU_GOLD_CARD"));
			}
		} else if (requestCode == 11095) {
			// ---------------------------------------------
			// get promo code information
			// ---------------------------------------------
			if (RESULT_OK == resultCode) {
				promoCode_text.setText(data.getStringExtra("PROMO_CODE"));
				// The delivery list is rebuilt from the currently cached fee options after the new
				// promo code is shown.
				getDeliveryOptions(currentCurrency);

			}
		} else if(requestCode == ApplicationConstants.CODE_RESULT_INMATE) {
			// ---------------------------------------------
			// clean up information related to biller
			// ---------------------------------------------

			TransactionFlow.biller = null;

			// Back from the inmate flow: the biller is dropped and the context returns to
			// SendMoney.
			ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
			if(Session.getInstance().isLogin()){

				zipcode_layout.setVisibility(View.GONE);
			}


		} 
		else if(45000 == requestCode) {
			if(RESULT_OK == resultCode){
				deliveryOptions_Btn.setText(data.getStringExtra("OPTION"));
				sendAmt_text.setTextColor(Color.BLACK);
				checkLimit(sendAmt_text);

			}
		}

		else {
			// Rebuilds the delivery choices and restores the promo code from the chosen fee
			// option, unless PENDING_PROMO_FLAG asks for it to be blank. It then resends the
			// analytics event.
			getDeliveryOptions(currentCurrency);

			if(TransactionFlow.getServiceOptions() !=null && TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode() != null)
			{
				if(!ApplicationConstants.PENDING_PROMO_FLAG)
					promoCode_text.setText(TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
				else
					promoCode_text.setText("");
			}
			if(Session.getInstance().isLogin()){

				zipcode_layout.setVisibility(View.GONE);
				}
			addanalytics();
		}
	}	
	/**
	 * Picks the limit matching the delivery label, shows it, and warns with red text and a dialog
	 * when the amount exceeds it. The label is matched case-insensitively against fixed texts, so
	 * any other label or a limit not yet loaded changes nothing. Example: label "Bank account",
	 * d2bAmtLimit 1000.0 and amount 1500 give 150000 cents, and 1500.0 > 1000.0 shows message 3.
	 * amountLimit keeps the chosen limit for isValid.
	 */
	private void checkLimit(EditText sendAmt_text){
		long mtrAmt = 0;
		// An empty or unparsable amount counts as 0 cents.
		if(!Utils.isEmpty(sendAmt_text)){
			try{
				mtrAmt = Long.parseLong(getOrigAmount(sendAmt_text));
			}catch(NumberFormatException nfe){
			}
		}
		if(deliveryOptions_Btn.getText().toString().trim().equalsIgnoreCase("Agent location")){
			if(mimAmtLimit != null)
			{
				amountLimit = mimAmtLimit;
				String valueStr = Utils.decimalFormat.format(amountLimit);
				amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
				if((mtrAmt/100.0) > amountLimit ){

					limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_1");
					sendAmt_text.setTextColor(Color.RED);
					initLimitDialog();
				}

			}
		}else if(deliveryOptions_Btn.getText().toString().trim().equalsIgnoreCase("Mobile wallet")){
			if(mmtAmtLimit != null)
			{
				amountLimit = mmtAmtLimit;
				String valueStr = Utils.decimalFormat.format(amountLimit);
				amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
				if((mtrAmt/100.0)> amountLimit ){
					
					limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_2");
					sendAmt_text.setTextColor(Color.RED);

					initLimitDialog();
				}
			}
		}else if(deliveryOptions_Btn.getText().toString().trim().equalsIgnoreCase("Bank account")){
			if(d2bAmtLimit != null)
			{
				amountLimit = d2bAmtLimit;
				String valueStr = Utils.decimalFormat.format(amountLimit);
				amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
				if((mtrAmt/100.0) > amountLimit ){

					limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_3");
					sendAmt_text.setTextColor(Color.RED);
					initLimitDialog();

				}
			}

		}else if(deliveryOptions_Btn.getText().toString().trim().equalsIgnoreCase("Prepaid Home delivery")){
			if(ohdAmtLimit != null)
			{
				amountLimit = ohdAmtLimit;
				String valueStr = Utils.decimalFormat.format(amountLimit);
				amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
				if((mtrAmt/100.0)> amountLimit ){
					
					limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_4");
					sendAmt_text.setTextColor(Color.RED);
					initLimitDialog();
				}
			}

		}

	}

	private void initLimitDialog(){
		// Cannot be dismissed by back or outside touch; only OK closes it. The message comes from
		// limitAlertMesg, so checkLimit sets that first.
		AlertDialog.Builder currentLocationDialog= new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		
		currentLocationDialog.setMessage(limitAlertMesg)
		.setCancelable(false)
		.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		limitAlertDialog = currentLocationDialog.create();
		limitAlertDialog.show();


	}
	// ---------------------------------------------------
	// load the currencies available for the selected destination country
	// ---------------------------------------------------
	private void onCountrySelected(String countryIsoCode,boolean needfillCurrency) {
		TransactionFlow.countryDestinationIso = countryIsoCode;

		String originationCountryIsoCode = null;
		if(Session.getInstance().isLogin()){
			originationCountryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
		}else{
			originationCountryIsoCode = getResources().getString(R.string.sendmondy_txn_details_origi_Cntry_Iso_Code);
		}

		String country = WUDatabaseResolver.getInstance(this).getCountryName(countryIsoCode);
		selectCountry_Btn.setText(country);
		selectCountry_Btn.setFocusable(false);
		selectCountry_Btn.setFocusableInTouchMode(false);

		if(!Session.getInstance().isLogin())
		{

			// Guests' postal code is copied into the shared profile and the postalCode field
			// before the request reads it.
			postalCode = zipCode_text.getText().toString().trim();	

			UserInfo.getInstance().getAddress().setPostalCode(postalCode);
		}
		if (countryIsoCode != null) {

			// Copied into a final local for the anonymous task; the task reads postalCode when it
			// runs.
			final String s1 =  originationCountryIsoCode;
			new BusinessLogicTask<List<Currency>>(this, new CurrenciesCallBack(this,needfillCurrency), 3) {
				@Override
				protected List<Currency> execute(RequestService service) throws Throwable {

					List<Currency> currenciesResult = service.getCurrencies(s1, countryIsoCode, postalCode);
					return currenciesResult;
				}
			}.execute();

		}
	}

	private class CurrenciesCallBack extends Callback<List<Currency>> {
		private boolean needFillCurrency = false;

		public CurrenciesCallBack(BaseActivity context, boolean needFillCurrency) {
			super(context);
			this.needFillCurrency = needFillCurrency;
		}

		@Override
		public void onSuccess(final List<Currency> result) {
			amtLimit_text.setText("");
			boolean flag = false;
			if (result == null || result.isEmpty()) {
				showDialogCurrencyOrLimitsError();
			} else {

				// The loop has no break, so the last entry with a matching code wins.
				if(isRepeatTransaction && TransactionFlow.getServiceOptions() !=null && TransactionFlow.getServiceOptions().getPaymentDetails()!=null){
					String curr_code =	TransactionFlow.getServiceOptions().getPaymentDetails().getCurrencyIsoCodeDes();
					for(int i =0;i<result.size();i++)
					{
						if(result.get(i).getCode().equalsIgnoreCase(curr_code))
						{
							currentCurrency = result.get(i);
							flag=true;
						}
					}
					if(!flag) currentCurrency = result.get(0);
				}
				else if(isEstimateTransaction && TransactionFlow.getCurrency() !=null && TransactionFlow.getCurrency().getCode()!=null){
					currentCurrency = TransactionFlow.getCurrency();

				}
				else{
					currentCurrency = result.get(0);
				}
				// Starts the limits request and recomputes the amounts before the spinner is set
				// up. The keyboard is forced open on the send box.
				onCurrencySelected();
				sendAmt_text.requestFocus();
				showKeyboard(sendAmt_text);

				// exchange rate is not displayed for US destinations

				if(countryIsoCode!=null && countryIsoCode.equalsIgnoreCase("US")){

					((LinearLayout)findViewById(R.id.exchange_rate_layout)).setVisibility(View.GONE);
					((TextView)findViewById(R.id.txn_ex_rate)).setVisibility(View.GONE);
				}
				else{
					((LinearLayout)findViewById(R.id.exchange_rate_layout)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.txn_ex_rate)).setVisibility(View.VISIBLE);
				}

				exchangeSendAmt_text.setText(Html.fromHtml(getExchangeRateText(currentCurrency)));

				// A single currency is shown as plain text; several turn the code into a button
				// that opens the spinner.
				if (result.size() == 1) {
					receiverAmtCrency_Btn.setVisibility(View.GONE);
					receiverAmtCrency_txt.setVisibility(View.VISIBLE);
				} else {
					receiverAmtCrency_Btn.setVisibility(View.VISIBLE);
					receiverAmtCrency_txt.setVisibility(View.GONE);
				}

				sendAmtCurrency_text.setText(ApplicationConstants.ORIGINATION_CURRENCY_CODE);

				ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(SendMoneyTxnDetails.this,android.R.layout.simple_spinner_item, result);
				//set the view for the Drop down list
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//set the ArrayAdapter to the spinner
				receiverCurrencySpinner.setAdapter(adapter);
				// Starts on the currency chosen above, so that the spinner's first layout does not
				// choose again and clear the options a repeat or estimate inquiry has just filled.
				receiverCurrencySpinner.setSelection(Math.max(0, result.indexOf(currentCurrency)), false);
				receiverCurrencySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View selectedView, int arg2, long arg3) {
						currentCurrency = result.get(arg2);
						onCurrencySelected();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

				receiverAmtCrency_Btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//open the currency spinner
						receiverCurrencySpinner.performClick();
					}
				});

				// When filling from saved payment details, the principal in cents goes into the
				// send box, so 2550 shows 25.5. The spinner then moves to the saved destination
				// currency, and that setSelection may fire onItemSelected and run
				// onCurrencySelected again.
				if (needFillCurrency && TransactionFlow.getServiceOptions() != null) {
					PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
					if (pd.getPrincipalAmount() != null && pd.getPrincipalAmount().length() > 0) {
						sendAmt_text.setText(""+(pd.getPrincipalAmountLong()/100.0));
					}
					for (int i = 0; i < receiverCurrencySpinner.getAdapter().getCount(); i++) {
						Currency currency = (Currency) receiverCurrencySpinner.getItemAtPosition(i);
						String currCode = currency.getCode();
						if (currCode !=null && currCode.equals(pd.getCurrencyIsoCodeDes())) {
							currentCurrency = currency;
							receiverCurrencySpinner.setSelection(i);
							break;
						}
					}
				}
			}
		}

		@Override
		protected void onFailure(Throwable t)
		{
			if(t instanceof ReplyException){
				setLayoutVisibility(false);
				if(!Session.getInstance().isLogin()){
					selectCountry_Btn.setText("");
				}
				super.onFailure(t);
			}else{
				showDialogCurrencyOrLimitsError();
			}
		}
	}
	/**
	 * Requests fee options for origin country, destination, currency, amount in cents and promo
	 * code. The amount is the receive amount when isReciverExpectedAmount is set, else the send
	 * amount, so typing 200 in the receive box sends 20000. countryIsoCode must be set first, as
	 * the first check calls equals on it; isValid ensures this on the delivery-button path.
	 */
	private void feeinquirycall() {
		// Moving to a destination other than the starting one, outside US, CA and MX, blanks the
		// saved receiver's state.
		if (!countryIsoCode.equals(countryIsoOnStart)
				&& !countryIsoCode.equals("US")
				&& !countryIsoCode.equals("CA")
				&& !countryIsoCode.equals("MX")
				&& TransactionFlow.receiver != null
				&& TransactionFlow.receiver.getAddress() != null) {
			TransactionFlow.receiver.getAddress().setState("");
		}
		if(!Session.getInstance().isLogin())
		{
			postalCode = zipCode_text.getText().toString().trim();

			UserInfo.getInstance().getAddress().setPostalCode(postalCode);
		}

		TransactionFlow.countryDestinationIso = countryIsoCode;
		TransactionFlow.setCurrency(currentCurrency);

		



		// Both conversions run, and each writes TransactionFlow.amount, so afterwards it holds the
		// receive amount in cents. An empty box makes getOrigAmount show its toast.
		String amountForWU = "" + getOrigAmount(sendAmt_text);
		String receiverAmountForWU = "" + getOrigAmount(receiverAmt_text);
		String finalAmount;
		if(ApplicationConstants.isReciverExpectedAmount){
			finalAmount =receiverAmountForWU; 
			System.out.println("Receiver Expected Amount:"+finalAmount);
		}
		else{
			finalAmount =amountForWU; 
			System.out.println("Sender Expected Amount:"+finalAmount);
		}
		final String finalAmountForWU = finalAmount;

		new BusinessLogicTask<ServicesOptionsList>(this,new ServiceCallBack(this)){
			@Override
			protected ServicesOptionsList execute(RequestService service) throws Throwable {
				
				service.feeInqueryTransactionFlowRequest(
						originationCountry, 
						countryIsoCode, 
						currentCurrency, 
						finalAmountForWU.trim(),
						promoCode_text.getText().toString());
				// Returns the shared singleton after the request, and ServiceCallBack reads the
				// options from ServicesOptionsList.getInstance().
				return ServicesOptionsList.getInstance();
			}

			
		}.execute();


	}
	private class ServiceCallBack extends Callback<ServicesOptionsList>{

		public ServiceCallBack(BaseActivity context) {
			super(context);
		}
		@Override
		public void onSuccess(ServicesOptionsList result) {
			
			if(isRepeatTransaction && repeatTransactioncountryISOcode.equals(TransactionFlow.countryDestinationIso)){
				if(TransactionFlow.getSelectedWuProduct() != null)
				{
					boolean isAvailable = false;
					for(ServiceOptions serviceOpt : ServicesOptionsList.getInstance()){
						if(serviceOpt.getWuCode().equals(TransactionFlow.getSelectedWuProduct().getCode())){
							isAvailable = true;
						}
					}

					if(!isAvailable){
						showPaymentError();
					}
					else{
						deliveryOptions_Btn.setText(TransactionFlow.getSelectedWuProduct().getName());

						if(TransactionFlow.getSelectedWuProduct() != null)
						{
							if(TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 600){
								TextView delivery_label = (TextView) findViewById(R.id.sendM_delivery_txt);
								delivery_label.setText(Html.fromHtml(getResString("SendMoney_PriceEstimate_deliveryOption")+"<sup><small>8</small></sup>"));
								findViewById(R.id.wallet_lbl).setVisibility(View.VISIBLE);

							}else{
								internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
								findViewById(R.id.wallet_lbl).setVisibility(View.GONE);

							}
						}

					}
				}
				repeatTransactioncountryISOcode = "";
				getDeliveryOptions(currentCurrency);
			}else if(isEstimateTransaction){
				boolean isAvailable = false;
				for(ServiceOptions serviceOpt : ServicesOptionsList.getInstance()){
					if(serviceOpt.getWuCode().equals(TransactionFlow.getSelectedWuProduct().getCode())){
						isAvailable = true;
					}
				}

				if(!isAvailable){
					showPaymentError();
				}
				else{
					deliveryOptions_Btn.setText(TransactionFlow.getSelectedWuProduct().getName());

					if(TransactionFlow.getSelectedWuProduct() != null)
					{
						if(TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 600){
							TextView delivery_label = (TextView) findViewById(R.id.sendM_delivery_txt);
							delivery_label.setText(Html.fromHtml(getResString("SendMoney_PriceEstimate_deliveryOption")+"<sup><small>8</small></sup>"));
							findViewById(R.id.wallet_lbl).setVisibility(View.VISIBLE);

						}else{
							internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
							findViewById(R.id.wallet_lbl).setVisibility(View.GONE);

						}
					}
				}

				isEstimateTransaction = false;
				getDeliveryOptions(currentCurrency);
			}else{
				if(isEditTransaction && !clickDelivery)
				{
					getDeliveryOptions(currentCurrency);
				}
				else{
					clickDelivery = false;
					getDeliveryOptions(currentCurrency);
					showDeliveryOptions(currentCurrency);
				}
			}

		}
		@Override
		protected void onFailure(Throwable t){
			super.onFailure(t);
		}
	

	}


	/**
	 * Lists TransactionFlow.deliveryOptions plus a trailing cancel row, so with two products the
	 * dialog has three rows and index 2 does nothing. Picking a product stores its name, type and
	 * product in shared state, toggles footnote 8 for code 600 and runs checkLimit against the new
	 * option.
	 */
	public void showDeliveryOptions(Currency destCurrency) {
		final List<WuProduct> deliveryOptions = TransactionFlow.deliveryOptions;
		int i = 0;
		String options[] = new String[deliveryOptions.size() + 1];
		for (WuProduct deliveryOption : deliveryOptions ) {
			options[i] = deliveryOption.getName();
			i++;
		}
		options[i] = getResString("cancel");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.drop_down,options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item != options.length-1) {
					// Setting the label fires the delivery watcher, which re-checks Next.
					deliveryOptions_Btn.setText(TransactionFlow.deliveryOptions.get(item).getName());
					sendAmt_text.setTextColor(Color.BLACK);
					TransactionFlow.setTransactionType(TransactionFlow.deliveryOptions.get(item).getType());
					TransactionFlow.setSelectedWuProduct(TransactionFlow.deliveryOptions.get(item));

					if(TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 600){
						TextView delivery_label = (TextView) findViewById(R.id.sendM_delivery_txt);
						delivery_label.setText(Html.fromHtml(getResString("SendMoney_PriceEstimate_deliveryOption")+"<sup><small>8</small></sup>"));
						findViewById(R.id.wallet_lbl).setVisibility(View.VISIBLE);

					}else{
						internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
						findViewById(R.id.wallet_lbl).setVisibility(View.GONE);

					}
					checkLimit(sendAmt_text);



				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Turns the cached fee options into products, in the order their codes first appear. Entries
	 * come only from codes 000, 500 and 600, each at most once. Code 500 also needs a locally
	 * stored D2B bank-details template for the destination. The list replaces
	 * TransactionFlow.deliveryOptions and is empty when nothing matches.
	 */
	public void getDeliveryOptions(Currency destCurrency) {
	
			List<WuProduct> wuProducts = new ArrayList<WuProduct>();

			boolean agent_flag = false;
			boolean bank_flag = false;
			boolean wallet_flag = false;
			boolean ohd_flag = false;
			boolean bank2cash_flag = false;

			if(ServicesOptionsList.getInstance() != null){

				for(ServiceOptions serviceOpt : ServicesOptionsList.getInstance()){

					if(serviceOpt.getWuCode().equals("000") && !agent_flag){
						String service_name = getResString("SendMoney_PriceEstimate_getDeliveryOption1");
						WuProduct product = new WuProduct(serviceOpt.getWuCode(), service_name, "", "");
						wuProducts.add(product);							
						agent_flag = true;

					}
					else if(serviceOpt.getWuCode().equals("500") && !bank_flag){

						String templatePath = DynamicTemplate.getTemplateKey("D2B", "BANKDETAILS", countryIsoCode);

						if(!Utils.isEmpty(templatePath) && WUDatabaseResolver.getInstance(this).getD2BTemplateStream(templatePath) != null){
							String service_name = getResString("SendMoney_PriceEstimate_getDeliveryOption2");
							WuProduct product = new WuProduct(serviceOpt.getWuCode(), service_name, "", "");
							wuProducts.add(product);
							bank_flag = true;
						}
					}
					else if(serviceOpt.getWuCode().equals("600") && !wallet_flag){
						String service_name = getResString("SendMoney_PriceEstimate_getDeliveryOption3");
						WuProduct product = new WuProduct(serviceOpt.getWuCode(), service_name, "", "");
						wuProducts.add(product);
						wallet_flag = true;
					}

					else if(serviceOpt.getWuCode().equals("800") && !ohd_flag){
						String service_name = getResString("SendMoney_PriceEstimate_getDeliveryOption4");
						ohd_flag = true;
					}

					else if(serviceOpt.getWuCode().equals("999") && !wallet_flag){
						String service_name = getResString("SendMoney_PriceEstimate_getDeliveryOption3");
						wallet_flag = true;
					}
					else if(serviceOpt.getWuCode().equals("300") && !bank2cash_flag){
						bank2cash_flag = true;
					}

				}
			}

			TransactionFlow.deliveryOptions = wuProducts;
			if(wuProducts.size() == 0){
			}

	}

	/**
	 * Needs goldCardsList from the loyalty-card request. It passes all card numbers and the
	 * current one, and the choice comes back as request 11092.
	 */
	public void showGoldCardOptions(Currency destCurrency) {
		int i = 0;
		String goldCardsArray[] = new String[goldCardsList.size()];
		for (LoyaltyCard card : goldCardsList) {
			goldCardsArray[i++] = card.getNumber();
		}

		Intent selectGoldCardOptionsIntent = new Intent(this,SelectGoldCardOptionActivity.class);
		selectGoldCardOptionsIntent.putExtra("SELECTED_GOLD_CARD", TransactionFlow.goldCard != null ? TransactionFlow.goldCard.getNumber() : null);
		selectGoldCardOptionsIntent.putExtra("GOLD_CARDS_LIST", goldCardsArray);

		startActivityForResult(selectGoldCardOptionsIntent,11092);
	}

	// ---------------------------------------------------
	// Creating Inner Class which implements onClick
	// ---------------------------------------------------
	private class CustomSelectorListener implements View.OnClickListener {
		/**
		 * Guests must type at least 5 postal code characters before choosing a country, because
		 * the currency request that follows sends the postal code. Otherwise an error toast
		 * appears.
		 */
		@Override
		public void onClick(View view) {

			if(Session.getInstance().isLogin()) {
				Intent selectCountryIntent = new Intent(SendMoneyTxnDetails.this,SelectCountryActivity.class);
				selectCountryIntent.putExtra("key", "country");
				startActivityForResult(selectCountryIntent,33090);
			} else if(zipCode_text.getText().length() >= 5) {
				Intent selectCountryIntent = new Intent(SendMoneyTxnDetails.this,SelectCountryActivity.class);
				selectCountryIntent.putExtra("key", "country");
				startActivityForResult(selectCountryIntent,33090);
			    		
			}
			else{
				displayToast(getErrorString("C1678"));
				
			}
		}
	}
	private class CustomDeliveryOptionSelectorListener implements View.OnClickListener {
		/**
		 * With no option shown and no cached fee options, it validates the form and runs the fee
		 * inquiry, whose callback opens the picker because clickDelivery is set. Otherwise it
		 * opens the picker over the cached TransactionFlow.deliveryOptions.
		 */
		@Override
		public void onClick(View view) {
			if (Utils.isEmpty(deliveryOptions_Btn.getText().toString())
					&& (ServicesOptionsList.getInstance() == null || ServicesOptionsList.getInstance().size() <= 0)) {
				if(isValid() ){
					clickDelivery = true;
					feeinquirycall();
				}

			} else {
				showDeliveryOptions(currentCurrency);
			}
		}
	}
	/**
	 * Shows either the amount block or the inmate guide, never both.
	 */
	private void setLayoutVisibility(boolean isVisible) {


		amontAndcurrency_layout.setVisibility(isVisible ? View.VISIBLE: View.GONE);	
		if(isVisible){

			sm_inmateLayout.setVisibility(View.GONE);
		}
		else
		{
			sm_inmateLayout.setVisibility(View.VISIBLE);
		}
		String originationCountryIsoCode = null;
		if(Session.getInstance().isLogin()){
			originationCountryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
		}else{
			originationCountryIsoCode = "US";
		}
		if(!originationCountryIsoCode.equals(countryIsoCode) ){
			if(!isVisible){
}
			else {


			}
			}
	}

	@Override
	protected void showKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void hideKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
	}

	/**
	 * Updates the rate text and code labels and starts the limits request for this currency and
	 * destination. It then recomputes the amounts from the box typed last, without waiting for
	 * limits. limitsMap is assigned inside the task and read by LimitsCallBack. currentCurrency
	 * must be non-null.
	 */
	private void onCurrencySelected() {
		exchangeSendAmt_text.setText(Html.fromHtml(getExchangeRateText(currentCurrency)));
		receiverAmtCrency_Btn.setText(currentCurrency.getCode());
		receiverAmtCrency_txt.setText(currentCurrency.getCode());

		new BusinessLogicTask<Void>(this, new LimitsCallBack(this), 3) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				limitsMap = service.getTransactionLimit(currentCurrency.getCode(),countryIsoCode);
				return null;
			}
		}.execute();

		if(ApplicationConstants.isReciverExpectedAmount) fillAmounts(true, false);
		else fillAmounts(false, false);
	}

	private class LimitsCallBack extends Callback<Void> {
		public LimitsCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {
			
			// For a repeat or estimate with an unchanged destination, the fee inquiry starts here
			// automatically, once limits are known.
			if((isRepeatTransaction || isEstimateTransaction)&& repeatTransactioncountryISOcode.equals(TransactionFlow.countryDestinationIso)){
				feeinquirycall();
			}
			// Leaving the estimate context here makes later state lookups treat the screen as
			// plain send money.
			if(ApplicationStateStore.getInstance().currentContext().equals("EstimatePrice")){
				ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
			}
			if(limitsMap != null ){
				if(limitsMap.get("PERSONAL") != null){
					personalLimit = limitsMap.get("PERSONAL");
				}

				if(limitsMap.get("QUICKCOLLECT") != null){
					MIMLimit = limitsMap.get("QUICKCOLLECT");
					try{
						mimAmtLimit = Double.valueOf(MIMLimit.getLimit());
						if(mimAmtLimit != null && mimAmtLimit > 0){
							mimAmtLimit = mimAmtLimit/100;
						}
					}catch(NumberFormatException nfe){

						showDialogCurrencyOrLimitsError();
					}
				}



				if(limitsMap.get("MMT") != null){
					MMTLimit = limitsMap.get("MMT");
					try{
						mmtAmtLimit = Double.valueOf(MMTLimit.getLimit());
						if(mmtAmtLimit != null && mmtAmtLimit > 0){
							mmtAmtLimit = mmtAmtLimit/100;
						}	
					}catch(NumberFormatException nfe){

						showDialogCurrencyOrLimitsError();
					}

				}


				if(limitsMap.get("D2B") != null){
					D2BLimit = limitsMap.get("D2B");
					try{
						d2bAmtLimit = Double.valueOf(D2BLimit.getLimit());
						if(d2bAmtLimit != null && d2bAmtLimit > 0){
							d2bAmtLimit = d2bAmtLimit/100;
						}
					}catch(NumberFormatException nfe){

						showDialogCurrencyOrLimitsError();
					}
				}

				if(limitsMap.get("OHD") != null){
					OHDLimit = limitsMap.get("OHD");
					try{
						ohdAmtLimit = Double.valueOf(OHDLimit.getLimit());
						if(ohdAmtLimit != null && ohdAmtLimit > 0){
							ohdAmtLimit = ohdAmtLimit/100;
						}
					}catch(NumberFormatException nfe)
					{
						showDialogCurrencyOrLimitsError();
					}
				}
			}




			if(personalLimit != null ){
				try{
					amountLimit = Double.valueOf(personalLimit.getLimit());

					if(amountLimit != null && amountLimit > 0){
						amountLimit = amountLimit/100;
					}

					String valueStr = Utils.decimalFormat.format(amountLimit);
					amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));

					setLayoutVisibility(true);

				}catch(NumberFormatException nfe){

					limitsMap = new HashMap<String,TransactionLimit>();
					amtLimit_text.setText("");
					showDialogCurrencyOrLimitsError();
				}
			}else{

				limitsMap = new HashMap<String, TransactionLimit>();
				amtLimit_text.setText("");
				showDialogCurrencyOrLimitsError();
			}
		}

		@Override
		protected void onFailure(Throwable t){
			if(t instanceof ReplyException){
				if(ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException)t).getError().code)){
					ApplicationConstants.error_count++;
				}else{
					ApplicationConstants.error_code = ((ReplyException)t).getError().code;
					ApplicationConstants.error_count = 1;
				}
				amtLimit_text.setText("");
				limitsMap = new HashMap<String,TransactionLimit>();
				showDialogCurrencyOrLimitsError();
			}else{
				amtLimit_text.setText("");
				limitsMap = new HashMap<String,TransactionLimit>();
				showDialogCurrencyOrLimitsError();
			}

		}
	}


	/**
	 * Builds text of the form "1 USD = <rate> <code>" using Utils.formatDecimal. Any exception,
	 * including a null currency, leaves the fallback text.
	 */
	private String getExchangeRateText(Currency currentCurrency) {
		String s = "** Invalid exchange rate";
		try {
			if(currentCurrency.getCode().equalsIgnoreCase("USD")){
				s = " 1 USD = "+ Utils.formatDecimal(currentCurrency.getExchangeRate()) + " " + currentCurrency.getCode(); 
			}else{
				s = " 1 USD = "	+ Utils.formatDecimal(currentCurrency.getExchangeRate())+ " " + currentCurrency.getCode();
			}
		} catch (Exception e) {
		}
		return s;
	}

	private void showDialogCurrencyOrLimitsError() {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResString("Alert_Title_Error"));
		String message = getErrorString("S1001");
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getResString("alert_retry_btn"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				onCountrySelected(countryIsoCode, false);
				dialog.cancel();
			}
		});
		if(ApplicationConstants.error_count ==  ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			alertDialogBuilder.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					Utils.takeScreenshot(SendMoneyTxnDetails.this);
				}
			});
		}
		alertDialogBuilder.setNegativeButton(getResString("alert_cancel_btn"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				selectCountry_Btn.setText("");
				setLayoutVisibility(false);
				dialog.cancel();
			}
		});

		alertDialogBuilder.create().show();
	}
	private void showPaymentError() {
		// Shown when a repeated or estimated product is no longer offered for the destination; OK
		// only closes it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResString("Alert_Title_Error"));

		alertDialogBuilder.setMessage(getErrorString("C1704"));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		alertDialogBuilder.create().show();
	}


	/**
	 * The key extra tells the picker whether to show saved contacts. Request 9999 brings control
	 * back to the final branch of onActivityResult.
	 */
	void startSelectReceiverActivity(boolean showWUContacts){
		Intent select_Receiver = new Intent(SendMoneyTxnDetails.this , SendMoneySelectReceiverActivity.class);
		select_Receiver.putExtra("IS_EDIT_TRANSACTION", isEditTransaction);
		select_Receiver.putExtra("key", showWUContacts);
		startActivityForResult(select_Receiver,9999);
	}

	/**
	 * Fetches all receivers for the session; ReceiverTask decides which screen opens.
	 */
	private void getReceiverAndBillersList(final String number1, final String sessionId) {
		new BusinessLogicTask<ReceiverAndBillersList>(this, new ReceiverTask(this)) {

			@Override
			protected ReceiverAndBillersList execute(final RequestService service) throws Throwable {

				return service.getReceivers(number1, sessionId);
			}
		}.execute();

	}

	private class ReceiverTask extends Callback<ReceiverAndBillersList> {

		public ReceiverTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			if (t instanceof ReplyException && ((ReplyException) t).getMessage().startsWith("J3542")) {
				ApplicationStateStore.getInstance().setCurrentContext("PayAtAgent");
			} else {
				super.onFailure(t);
			}
		}

		@Override
		public void onSuccess(ReceiverAndBillersList result) {
			if (result != null) {

				try {

					if (result.size() > 0) {
						SelectPaymentOptionsActivity.wuReceiver.clear();
						SelectPaymentOptionsActivity.wuReceiver.addAll(ReceiverAndBillersList.getInstance());
						if (!receiverScreenOpened)
							startSelectReceiverActivity(true);
					} else if (!receiverScreenOpened) {
						startSelectReceiverActivity(false);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns the box's amount as whole-cent text and stores it in TransactionFlow.amount. A
	 * trailing USD is removed with the character before it, so "20 USD" becomes 20. 20 times 100
	 * is then formatted and cut at its first dot, giving 2000. An empty box shows error C1673 and
	 * returns an empty string, and non-numeric text returns an empty string silently.
	 */
	private String getOrigAmount(EditText sendAmt_text) {
		String amountForWU = "";

		try{    	
			if (Utils.isEmpty(sendAmt_text)) {
				displayToast(getErrorString("C1673"));

			} else {
				String amountStr = sendAmt_text.getText().toString().trim();
				if(amountStr.endsWith("USD")){
					amountStr = amountStr.substring(0, amountStr.length() - 4);}
				amountForWU = ""	+ Utils.decimalFormat.format(Double.valueOf(amountStr) *100);
				amountForWU = amountForWU.split("\\.")[0];
				TransactionFlow.amount = Long.parseLong(amountForWU);
			}
		} catch (Exception e) {
		}
		return amountForWU;

	}
	@Override
	protected void localize() {
		if(ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent"))
		{
			internalizeTextView(R.id.header_title,"PayAtAgent_payAtAgent");
		}else{
			internalizeTextView(R.id.header_title,"SendMoney_SendMoney");
		}
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.sendM_sendfrom_zip_txt,"SendMoney_PriceEstimate_sendFrom");
		internalizeHintEditText(R.id.txn_details_zip_input,"SendMoney_SelectReceiver_zipcode");
		internalizeTextView(R.id.sendM_sendto_txt,"SendMoney_PriceEstimate_sendTo");
		internalizeHintButton(R.id.txn_details_country_btn,"EstimatePrice_PriceEstimate_chooseCountry");
		internalizeTextView(R.id.send_amt_txt,"SendMoney_PriceEstimate_transferAmount");
		internalizeTextView(R.id.country_crncy_code,"SendMoney_PriceEstimate_transferCurrency");
		internalizeTextView(R.id.recvr_amt_txt,"SendMoney_PriceEstimate_receiveCurrency");
		internalizeTextView(R.id.txn_limit,"SendMoney_PriceEstimate_transactionLimit");
		((TextView) findViewById(R.id.txn_ex_rate)).setText(Html.fromHtml(getResString("SendMoney_PriceEstimate_exchangeRate")+"<sup><small>7</small></sup>"));
		((TextView)findViewById(R.id.wallet_lbl)).setText(Html.fromHtml("<sup><small>8</small></sup>"+getResString("SendMoney_WU_Disclaimer_WalletMMT")));
		internalizeTextView(R.id.sendM_delivery_txt,"SendMoney_PriceEstimate_deliveryOption");
		internalizeHintButton(R.id.txn_select_option_btn,"SendMoney_PriceEstimate_pickupoption");
		internalizeTextView(R.id.promo_txt,"SendMoney_PriceEstimate_promoCode");
		internalizeTextView(R.id.gold_card_txt,"SendMoney_PriceEstimate_goldCard");
		internalizeTextView(R.id.gold_opt_text,"SendMoney_Optional");
		internalizeTextView(R.id.promo_opt_text,"SendMoney_Optional");
		internalizeTextView(R.id.txn_limits_lbl_one,"SendMoney_PriceEstimate_disclaimerInfo1");
		internalizeTextView(R.id.txn_limits_lbl_two,"SendMoney_PriceEstimate_disclaimerInfo2");
		internalizeHintButton(R.id.txn_promo_code_input, "BillPay_ReviewSend_applyPromocode");
		internalizeTextView(R.id.sm_inmate_lbl_txt,"SendMoney_inmate_guide_sending_money_to");
		internalizeTextView(R.id.sm_inmate_msg_txt,"SendMoney_inmate_guide_WU_makes_it_easy");
		internalizeTextView(R.id.sm_inmate_link, "SendMoney_inmate_Link");



	}
	// --------------------------------------------------------- 
	// Gold card implementation
	// ---------------------------------------------------------

	private void initGoldCardInfo() {
		getCurrentApplicationState();
		selectGoldCard_Btn = (Button) findViewById(R.id.txn_select_gold_card_btn);
		selectGoldCard_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGoldCardOptions(currentCurrency);

			}
		});

		if(Session.getInstance().isLogin())
			new BusinessLogicTask<LoyaltCardList>(this, new LoalityCardsCallBack(this, TransactionFlow.goldCard != null ? TransactionFlow.goldCard.getNumber() : null)){
			@Override
			protected LoyaltCardList execute(final RequestService service)
					throws Throwable {
				return service.getLoyaltCards();
			}
		}.execute();
	}

	private class LoalityCardsCallBack extends Callback<LoyaltCardList> {
		private String selectCardNum ;

		public LoalityCardsCallBack(BaseActivity context, String selectCardNum) {
			super(context);
			this.selectCardNum = selectCardNum;
		}

		@Override
		public void onSuccess(LoyaltCardList goldCards) {

			goldCardsList = goldCards;
			if (TransactionFlow.goldCard == null && goldCards.size() > 0) {
				if ( selectCardNum != null ) {
					for (LoyaltyCard goldCard : goldCards) {
						if ( goldCard.getNumber().equals(selectCardNum) ) {
							TransactionFlow.goldCard = goldCard;
							break;
						}
					}
				} else {
					TransactionFlow.goldCard = goldCards.get(0);
				}
			} else {
				selectGoldCard_Btn.setEnabled(false);
				internalizeHintButton(R.id.txn_select_gold_card_btn, "none");
			}
		}

		@Override
		protected void onFailure(Throwable t) {
		}

	}

	private void setSelectedGoldCardInfo(String selectCardNum) {
		// Shows the number of TransactionFlow.goldCard, or the none label when there is no card;
		// the argument is not read. The shown label is copied to a static field, so it is shared
		// by every instance and outlives this one.
		if(TransactionFlow.goldCard == null) {
			internalizeButton(R.id.txn_select_gold_card_btn, "none");
		} else {
			selectGoldCard_Btn.setText(TransactionFlow.goldCard.getNumber());
		}
		selectedGoldCardValue = selectGoldCard_Btn.getText().toString();
	}
	private static String selectedGoldCardValue = "";

	public String getSelectedGoldCard(){
		return selectedGoldCardValue;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		isEditTransaction = intent.getBooleanExtra("IS_EDIT_TRANSACTION", false);
		isFromLogin = intent.getBooleanExtra("IS_FROM_LOGIN", false);
		if(isFromLogin)
		{
			fieldIds = new ArrayList<String>();
			viewList = new ArrayList<View>();
			isMandatory = new ArrayList<Boolean>();

			fieldIds_1 = new ArrayList<String>();
			viewList_1 = new ArrayList<View>();
			isMandatory_1 = new ArrayList<Boolean>();
			onCreate(null);
		}
		else if(isEditTransaction)
		{
			if(Session.getInstance().isLogin()){
				originationCountry = UserInfo.getInstance().getAddress().getCountry();
				zipcode_layout.setVisibility(View.GONE);
				promo_layout.setVisibility(View.VISIBLE);
				gold_layout.setVisibility(View.GONE);
				if(TransactionFlow.getServiceOptions()!=null && TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode() != null){
					if(!ApplicationConstants.PENDING_PROMO_FLAG)
						promoCode_text.setText(TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
					else
						promoCode_text.setText("");
				}
				feeinquirycall();
			}
		}
		else
		{
			if(Session.getInstance().isLogin()){
				zipcode_layout.setVisibility(View.GONE);
			}
		}
		super.onNewIntent(intent);

	}



	/**
	 * Sends an analytics event; on success, AnalyticsUserTask clears the pending analytics
	 * details.
	 */
	void addanalytics() {

		new BusinessLogicTask<Void>(this, new AnalyticsUserTask(this)) {
			@Override
			protected Void execute(RequestService service)
			throws Throwable {
				service.add_AnalyticsEvent();
				return null;
			}
		}.execute();
	}


	private class AnalyticsUserTask extends Callback<Void> {
		public AnalyticsUserTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(final Void res) {
			TransactionFlow.setAnalytics_details(null);
		}
	}
	/**
	 * Shows a centred custom toast inflated from toast_layout.
	 */
	void displayToast(String message){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private class CustomerMainCallBack extends Callback<Void> {
		public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(final Void res) {
			if (TransactionFlow.isKycRequired()) {
				ApplicationConstants.hasOnHoldTransaction = true;
				
				Intent intent;

				if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getCsc() != null
						&& KYCUtils.getInstance().getKycDetails().getCsc().getStatus().equalsIgnoreCase("IN PROGRESS")) {
					TransactionFlow.statusCode = "3000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				} else if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getSD() != null) {
					TransactionFlow.statusCode = "4000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				} else if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getDu() != null) {
					intent = new Intent(getContext(), KYCDULActivity.class);
				} else {
					intent = new Intent(getContext(), KYCVerificationCode.class);
					// Each delivery method present overwrites SelectedOption, so when several
					// exist the later checks win: voice over email over text.
					if(KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getPbv() !=null){
						if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery != null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.size() > 0)
							intent.putExtra("SelectedOption", R.id.text_me_layout); 
						if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery != null)
							intent.putExtra("SelectedOption", R.id.email_me_layout); 
						if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery != null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size() > 0)
							intent.putExtra("SelectedOption", R.id.call_me_layout);
					} else if(KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getSoft_desc()!=null) {
						intent.putExtra("SelectedOption", R.id.soft_desc_layout);
					}
				}
				Utils.setIntentClearTop(intent);
				getContext().startActivity(intent);
				finish();

			} else if (TransactionFlow.getServiceOptions() != null) {

				prePopulateDataForRepeatTransaction();
			}
		}
	}
	@Override
	public ApplicationState getCurrentApplicationState() {

		String pagename = null;

		if(ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent"))
		{
			pagename = "PayAtAgentDetails";
		}
		else if(ApplicationStateStore.getInstance().currentContext().equals("SendMoney") || ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat"))
		{
			pagename = "TransactionDetails";
		}

		return ApplicationState.state(pagename);     

	}




}
