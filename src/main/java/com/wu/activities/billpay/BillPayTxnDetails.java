/*
 * Collects a bill payment's biller or inmate account, account number, attention line and amount.
 * It checks the amount against the customer's personal limit, optionally saves the biller or
 * receiver to the profile, then runs a fee inquiry and moves on to payment options or receiver
 * selection. onCreate wires the fields and starts the loyalty card and verification status
 * requests; a passed verification then loads the limits, and the form may be prefilled from
 * TransactionFlow. The next button drives the chain checkLimit, performNextOperation, an optional
 * add or edit call, and feeinquiry, each network step ending in a Callback that starts the
 * following one. Static TransactionFlow state carries the biller, amount, inmate flag and limits
 * between these steps and to later screens.
 */
package com.wu.activities.billpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneySelectReceiverActivity;
import com.wu.activities.sendmoney.kyc.KYCDULActivity;
import com.wu.activities.sendmoney.kyc.KYCSaveDeskCSCActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.Currency;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionLimit;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.biller.RoutingParameter;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillPayTxnDetails extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Public static list filled by getBillers with receivers that carry a biller or an inmate
	 * account. It is cleared before each refill for the biller picker and outlives any single
	 * instance of this screen.
	 */
	public static ReceiverAndBillersList wuReceiver = new ReceiverAndBillersList();
	private EditText amount, acc_Number, attention_To, firstName, middleName,
			lastName;
	TextView amtLimit_text, amtLimitCurrency_text;
	private TextView accountNumberTxt;
	private LinearLayout billerInfoLayout, inMateInfoLayout,
			saveBillerToProfileLayout;
	/**
	 * Limits in whole currency units: LimitsCallBack divides each raw limit by 100 when it is
	 * positive. checkLimit overwrites amountLimit with the undivided value before comparing.
	 */
	private Double amountLimit, mimAmtLimit, mmtAmtLimit, d2bAmtLimit,
			ohdAmtLimit;

	private Button selectBillerButton;
	Button nextButton, backButton;
	private CheckBox saveBillerToProfile;
	/**
	 * Maps a limit type key to its limit. The getlimits background task replaces it wholesale, and
	 * it is reset to an empty map whenever loading or parsing fails; ServiceCallBack hands it on
	 * to TransactionFlow.
	 */
	private Map<String, TransactionLimit> limitsMap = new HashMap<String, TransactionLimit>();
	private AlertDialog limitAlertDialog;
	private String limitAlertMesg;
	private TextView saveBillerToProfileTxt;
	/**
	 * 1 when the picker returned a plain biller from BillersList, 3 when it returned an entry of
	 * ReceiverAndBillersList. It stays 0 for a prefilled repeat transaction, which sends
	 * performNextOperation down its reuse branch.
	 */
	private int selectedBillerType;
	/**
	 * Holds a Biller, a BillerReceiver or a Receiver, depending on selectedBillerType and on
	 * whether the form was prefilled.
	 */
	Object selectedBillerObject;
	int selectedPosition = 0;
	/**
	 * fieldIds, viewList and isMandatory are parallel lists matched by index: entry i of fieldIds
	 * names the validation rule for view i. Every add or remove must therefore touch all of them
	 * at the same position.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	/**
	 * Set from the routing context menu. Both must be non-empty for performNextOperation to attach
	 * a RoutingParameter to the biller.
	 */
	String routing_type = "", routing_parameter = "";
	/**
	 * True when the user opens the picker, false when the list is refreshed after saving a biller
	 * or receiver. ReseiverListCallBack uses it to choose between showing the picker and running
	 * the fee inquiry.
	 */
	boolean select_biller = true;
	private TransactionLimit personalLimit = null, MIMLimit = null,
			MMTLimit = null, D2BLimit = null, OHDLimit = null;
	private LoyaltCardList goldCardsList = null;
	boolean isRepeatTranasaction = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_bills_txndetails);

		billerInfoLayout = (LinearLayout) findViewById(R.id.biller_info_layout);
		inMateInfoLayout = (LinearLayout) findViewById(R.id.inmate_info_layout);
		saveBillerToProfileLayout = (LinearLayout) findViewById(R.id.save_biller_layout);
		selectBillerButton = (Button) findViewById(R.id.billpay_biller_btn);
		amtLimit_text = (TextView) findViewById(R.id.limits_amount_input);
		amtLimitCurrency_text = (TextView) findViewById(R.id.limits_crncy_code_input);

		// The context menu on the biller button is how a routing parameter is chosen;
		// ServiceCallBack opens it when a fee inquiry reply asks for one.
		registerForContextMenu(selectBillerButton);
		// Each input gets a watcher like this one: typing resets the text to black and
		// re-evaluates whether every mandatory field is filled, which enables or disables next.
		// The BillPayTextWatcher added later in setUpListnersAndValidationFramework is called
		// after it and sets the final text color.
		selectBillerButton.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				selectBillerButton.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(selectBillerButton
						.getText().length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(selectBillerButton
						.getText().length(), viewList, isMandatory, nextButton);
			}
		});
		accountNumberTxt = (TextView) findViewById(R.id.biller_account_number);
		acc_Number = (EditText) findViewById(R.id.send_acc_number_input);
		acc_Number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				acc_Number.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(acc_Number.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(acc_Number.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});

		attention_To = (EditText) findViewById(R.id.send_attention_to_input);
		attention_To.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				attention_To.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(attention_To.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(attention_To.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});

		
		amount = (EditText) findViewById(R.id.send_amount_input);
		amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				amount.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(amount.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(amount.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});
		firstName = (EditText) findViewById(R.id.biller_inmate_first_name);
		firstName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				firstName.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(firstName.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(firstName.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});
		middleName = (EditText) findViewById(R.id.biller_inmate_middle_name);
		middleName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				middleName.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(middleName.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(middleName.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});
		lastName = (EditText) findViewById(R.id.biller_inmate_last_name);
		lastName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastName.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(lastName.getText()
						.length(), viewList, isMandatory, nextButton);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				verifyAllRequiredFieldsToEnableButton(lastName.getText()
						.length(), viewList, isMandatory, nextButton);
			}
		});
		saveBillerToProfile = (CheckBox) findViewById(R.id.profile_note_chk_box);
		saveBillerToProfileTxt = (TextView) findViewById(R.id.save_biller_to_profile);

		backButton = (Button) findViewById(R.id.header_back);
		// Hidden on entry. When shown, it returns RESULT_OK to the caller and closes the screen.
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(Button.VISIBLE);
		// Stays disabled until verifyAllRequiredFieldsToEnableButton finds the mandatory fields
		// filled.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the submit chain. checkLimit only proceeds to performNextOperation when a
				// personal limit has been loaded and the amount does not exceed it.
				checkLimit(amount);
				getCurrentApplicationState();
			}
		});
		ApplicationStateStore.getInstance().setCurrentState(
				getCurrentApplicationState());
		// Must run before prePopulateDataForRepeatTransaction, which adds or removes the inmate
		// entries in the lists this call builds.
		setUpListnersAndValidationFramework();
		initGoldCardInfo();
		// Asynchronous. Its callback either leaves for a KYC screen or loads the transaction
		// limits that checkLimit needs.
		getCustomerVerificationStatus();
		// Prefill only when a previous transaction's service options are present in
		// TransactionFlow.
		if (TransactionFlow.getServiceOptions() != null) {
			prePopulateDataForRepeatTransaction();
		}

	}

	private void initGoldCardInfo() {
		// Loyalty cards are only fetched for a logged-in session. The number of the currently
		// chosen card, if any, is captured now and passed to the callback.
		if (Session.getInstance().isLogin()) {

			new BusinessLogicTask<LoyaltCardList>(BillPayTxnDetails.this,
					new LoalityCardsCallBack(BillPayTxnDetails.this,
							TransactionFlow.goldCard != null ? TransactionFlow.goldCard
									.getNumber() : null)) {
				@Override
				protected LoyaltCardList execute(RequestService service)
						throws Throwable {
					LoyaltCardList _goldCards = service.getLoyaltCards();
					return _goldCards;

				}

			}.execute();

		}
	}

	/**
	 * Stores the fetched cards and picks a default TransactionFlow.goldCard only while none is
	 * set: the card whose number equals the one captured at request time, otherwise the first
	 * card. Example: captured null with cards A and B gives A; captured B's number gives B; a
	 * captured number with no match leaves the card null.
	 */
	private class LoalityCardsCallBack extends Callback<LoyaltCardList> {

		private String selectCardNum;

		public LoalityCardsCallBack(BaseActivity context, String selectCardNum) {
			super(context);
			this.selectCardNum = selectCardNum;
		}

		@Override
		public void onSuccess(LoyaltCardList goldCards) {
			goldCardsList = goldCards;

			if (TransactionFlow.goldCard == null && goldCards.size() > 0) {
				if (selectCardNum != null) {
					for (LoyaltyCard goldCard : goldCards) {
						if (goldCard.getNumber().equals(selectCardNum)) {
							TransactionFlow.goldCard = goldCard;
							break;
						}
					}

				} else {
					TransactionFlow.goldCard = goldCards.get(0);
				}

			}
		}

		@Override
		protected void onFailure(Throwable t) {

		}
	}

	/**
	 * Fills the form for a repeat transaction. A biller already in TransactionFlow is reused as it
	 * is, with the save box shown ticked. Otherwise the first BillersList entry becomes a new
	 * BillerReceiver, the PRISON industry switches to the inmate flow, and the receiver's names
	 * are copied in. selectedBillerType is not changed here, so performNextOperation later reuses
	 * selectedBillerObject rather than rebuilding it.
	 */
	private void prePopulateDataForRepeatTransaction() {

		if (TransactionFlow.biller != null) {// If a user repeats previous
												// transaction

			selectedBillerObject = TransactionFlow.biller;
			selectBillerButton.setText(TransactionFlow.biller
					.getCompany_name());
			acc_Number.setText(TransactionFlow.biller.getAccount_no());
			attention_To.setText(TransactionFlow.biller.getAttention());
			backButton.setVisibility(View.GONE);
			saveBillerToProfileLayout.setVisibility(View.VISIBLE);
			saveBillerToProfile.setChecked(true);
			Utils.checkBoxON(saveBillerToProfile);
			internalizeCheckBox(R.id.profile_note_chk_box, "yes");
		} else {
			// Requires BillersList to be non-empty; its first entry is the default biller.
			Biller biller = BillersList.getInstance().get(0);
			if (biller.getIndustry().equalsIgnoreCase("PRISON")) {
				TransactionFlow.isInMate = true;
			}

			TransactionFlow.biller = new BillerReceiver();
			TransactionFlow.biller.fromBiller(biller);
			if (TransactionFlow.isInMate && TransactionFlow.receiver != null) {
				TransactionFlow.biller.setFirstName(TransactionFlow.receiver
						.getFirstName());
				TransactionFlow.biller.setLastName(TransactionFlow.receiver
						.getLastName());
			}

			selectedBillerObject = TransactionFlow.biller;
			selectBillerButton.setText(TransactionFlow.biller
					.getCompany_name());
			acc_Number.setText(TransactionFlow.biller.getAccount_no());
			attention_To.setText(TransactionFlow.biller.getAttention());
			saveBillerToProfileLayout.setVisibility(View.GONE);
			saveBillerToProfile.setChecked(false);
			Utils.checkBoxOFF(saveBillerToProfile);
			internalizeCheckBox(R.id.profile_note_chk_box, "no");
		}
		// The inmate flow shows both layouts and validates the three name fields. The biller flow
		// hides the names and drops their rules so they no longer block next.
		if (TransactionFlow.isInMate) {
			inMateInfoLayout.setVisibility(View.VISIBLE);
			billerInfoLayout.setVisibility(View.VISIBLE);
			addFieldValidationsForInmateFlow();
			accountNumberTxt.setText(getResString("BillPay_InmateNumber"));
			saveBillerToProfileTxt.setText(getResString("BillPay_saveReceiverToProfile"));
			

			if (TransactionFlow.biller != null) {
				selectedBillerObject = TransactionFlow.biller;
				firstName.setText(TransactionFlow.biller.getFirstName());
				middleName.setText(TransactionFlow.biller.getMiddleName());
				lastName.setText(TransactionFlow.biller.getLastName());
			}
		} else {
			billerInfoLayout.setVisibility(View.VISIBLE);
			inMateInfoLayout.setVisibility(View.GONE);
			removeFieldValidationsForInmateFlow();
			accountNumberTxt.setText(getResString("BillPay_billerAccountNumber"));
			saveBillerToProfileTxt.setText(getResString("BillPay_saveBillerToProfile"));
		}
		// TransactionFlow.amount is in cents, and dividing by 100.0 keeps the fraction: 2550
		// becomes 25.5 before Utils.decimalFormat formats it.
		amount.setText(new StringBuilder().append(
				Utils.decimalFormat.format(TransactionFlow.amount / 100.0))
				.toString());
		ApplicationStateStore.getInstance().setCurrentContext("BillPay");
		// Re-checks all mandatory fields after the programmatic setText calls above.
		verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory,
				nextButton);
	}

	/**
	 * Builds TransactionFlow.biller from the chosen entry and the typed fields. It then either
	 * saves the biller to the profile or goes straight to feeinquiry. The save callbacks normally
	 * end in feeinquiry as well.
	 */
	private void performNextOperation() {
		if (validate()) {
			TransactionFlow.biller = new BillerReceiver();
			// Type 1 copies a directory biller. Type 3 converts a saved receiver for inmates or
			// reuses a saved biller receiver. Any other value, including 0 after prefill, reuses
			// selectedBillerObject, which must then be a BillerReceiver.
			if (selectedBillerType == 1) {
				TransactionFlow.biller
						.fromBiller((Biller) selectedBillerObject);
			} else if (selectedBillerType == 3) {
				if (TransactionFlow.isInMate) {
					TransactionFlow.biller
							.fromReciever((Receiver) selectedBillerObject);
				} else {
					TransactionFlow.biller = (BillerReceiver) selectedBillerObject;
				}
			} else {
				TransactionFlow.biller = (BillerReceiver) selectedBillerObject;
			}

			TransactionFlow.biller.setAccount_no(acc_Number.getText()
					.toString());

			// An empty attention field keeps whatever attention the selected biller already had.
			if (!Utils.isEmpty(attention_To.getText().toString()))
				TransactionFlow.biller.setAttention(attention_To.getText()
						.toString());

			// Names are copied in both flows; in the biller flow they hold whatever the hidden
			// fields contain.
			TransactionFlow.biller.setFirstName(firstName.getText().toString());
			TransactionFlow.biller
					.setMiddelName(middleName.getText().toString());
			TransactionFlow.biller.setLastName(lastName.getText().toString());

			/* routing parameter */
			if (routing_parameter.length() > 0 && routing_type.length() > 0) {
				TransactionFlow.biller.setRouting_params(new RoutingParameter());
				TransactionFlow.biller.getRouting_params().setRoutingType(
						routing_type);
				TransactionFlow.biller
						.getRouting_params()
						.setRoutingParam(
								new ArrayList<String>());
				TransactionFlow.biller.getRouting_params().getRoutingParam()
						.add(routing_parameter);
			}
			// Inmate accounts are saved as receivers through toReceiver, other billers as billers.
			// An entry lacking either a uid or an id is added; one that has both is edited.
			if (saveBillerToProfile.isChecked()) {
				if (TransactionFlow.isInMate) {
					if (Utils.isEmpty(TransactionFlow.biller.getUid())
							|| Utils.isEmpty(TransactionFlow.biller.getId())) {

						addPerson(TransactionFlow.biller.toReceiver());// no
																		// details
																		// available
																		// need
																		// to
																		// add
					} else {
						editPerson(TransactionFlow.biller.toReceiver());
					}

				} else {
					if (Utils.isEmpty(TransactionFlow.biller.getUid())
							|| Utils.isEmpty(TransactionFlow.biller.getId())) {

						addNewBiller(TransactionFlow.biller);// no details
																// available
																// need to add

					} else {

						editBiller(TransactionFlow.biller);
					}
				}
			} else {
				feeinquiry();
			}
		}
	}

	/**
	 * Converts the amount text into whole cents, stores it in TransactionFlow.amount and returns
	 * it as a string. A trailing USD and the character before it are cut off, so 25.50 USD becomes
	 * 25.50, and times 100 gives 2550. The formatted value is cut at its first dot, so only whole
	 * cents remain. An empty field shows error C1673 and returns an empty string. Exceptions are
	 * caught, and then TransactionFlow.amount keeps its earlier value.
	 */
	private String getOrigAmount(EditText sendAmt_text) {
		String amountForWU = "";
		try {
			if (Utils.isEmpty(sendAmt_text)) {
				displayToast(getErrorString("C1673"));
			} else {
				String amountStr = sendAmt_text.getText().toString().trim();
				if (amountStr.endsWith("USD")) {
					amountStr = amountStr
							.substring(0, amountStr.length() - 4);
				}
				amountForWU = new StringBuilder().append(
						Utils.decimalFormat.format(Double.valueOf(amountStr)
								.doubleValue() * 100)).toString();
				amountForWU = amountForWU.split("\\.")[0];
				TransactionFlow.amount = Long.parseLong(amountForWU);
			}
		} catch (Exception e) {

		}
		return amountForWU;
	}

	/**
	 * Shows the message in a centered toast built from the custom toast_layout rather than a plain
	 * text toast.
	 */
	void displayToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * Compares the amount in cents with the personal limit as getLimit returns it, without the
	 * division by 100 used for display. Example: 25.50 gives 2550, which passes a limit of 250000.
	 * 3000.00 gives 300000, which fails: the warning shows, the amount turns red and next stays
	 * disabled until the amount is edited. An unparsable amount counts as 0. Without a loaded
	 * personal limit, neither branch runs.
	 */
	private void checkLimit(EditText sendAmt_text) {
		long mtrAmt = 0;
		if (!Utils.isEmpty(sendAmt_text)) {
			try {
				mtrAmt = Long.parseLong(getOrigAmount(sendAmt_text));
			} catch (NumberFormatException e) {
			}

		}
		if (personalLimit != null) {

			amountLimit = Double.valueOf(personalLimit.getLimit());
			Utils.decimalFormat.format(amountLimit);

			if (mtrAmt > amountLimit) {

				limitAlertMesg = getResString("SendMoney_txnLimitExceeds_msg");
				sendAmt_text.setTextColor(Color.RED);
				nextButton.setEnabled(false);
				initLimitDialog();
			} else {
				performNextOperation();
			}
		}
	}

	/**
	 * Builds a warning that only its OK button dismisses. limitAlertMesg must be set before this
	 * call.
	 */
	private void initLimitDialog() {

		nextButton.setEnabled(false);
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));

		currentLocationDialog
				.setMessage(limitAlertMesg)
				.setCancelable(false)

				.setPositiveButton(getResString("ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		limitAlertDialog = currentLocationDialog.create();
		limitAlertDialog.show();
	}

	/**
	 * Registers the click handlers and the color-restoring watchers, then builds the parallel
	 * rule-name and view lists and passes them to attachFields together with isMandatory. Both
	 * lists put the inmate names last, in the same firstname, lastname, middlename order, so later
	 * removal by name and by view stays aligned.
	 */
	private void setUpListnersAndValidationFramework() {
		saveBillerToProfile.setOnClickListener(checkBoxOnClickListener);
		selectBillerButton.setOnClickListener(new CustomSelectorListener());
		selectBillerButton.addTextChangedListener(new BillPayTextWatcher(
				selectBillerButton));
		acc_Number.addTextChangedListener(new BillPayTextWatcher(acc_Number));
		attention_To
				.addTextChangedListener(new BillPayTextWatcher(attention_To));
		amount.addTextChangedListener(new BillPayTextWatcher(amount));
		firstName.addTextChangedListener(new BillPayTextWatcher(firstName));
		middleName.addTextChangedListener(new BillPayTextWatcher(middleName));
		lastName.addTextChangedListener(new BillPayTextWatcher(lastName));
		fieldIds.add("BillPayDetails_billername");
		fieldIds.add("BillPayDetails_accountnumber");
		fieldIds.add("BillPayDetails_attention");
		fieldIds.add("BillPayDetails_amount");
		fieldIds.add("InmateBillPayDetails_firstname");
		fieldIds.add("InmateBillPayDetails_lastname");
		fieldIds.add("InmateBillPayDetails_middlename");

		viewList.add(selectBillerButton);
		viewList.add(acc_Number);
		viewList.add(attention_To);
		viewList.add(amount);
		viewList.add(firstName);
		viewList.add(lastName);
		viewList.add(middleName);

		attachFields(fieldIds, viewList, isMandatory);
	}

	/**
	 * Shorthand for the watchers; it always checks against this screen's lists and next button.
	 */
	private void verifyAllRequiredFieldsToEnableButton(int length) {

		verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory,
				nextButton);
	}

	/**
	 * Only for logged-in sessions. The callback reads the outcome through
	 * TransactionFlow.isKycRequired and KYCUtils, not through a return value.
	 */
	private void getCustomerVerificationStatus() {
		if (Session.getInstance().isLogin()) {
			new BusinessLogicTask<Void>(BillPayTxnDetails.this,
					new CustomerMainCallBack(BillPayTxnDetails.this)) {
				@Override
				protected Void execute(RequestService service) throws Throwable {
					service.getCustomerVerificationStatus();
					return null;
				}
			}.execute();
		}
	}

	/**
	 * When verification is required, it marks the transaction as on hold, picks a KYC screen and
	 * closes this one; otherwise it loads the limits.
	 */
	private class CustomerMainCallBack extends Callback<Void> {

		public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {

			if (TransactionFlow.isKycRequired()) {  // Navigate to KYC Screen 
				// When a receiver is set, the bill-pay biller is cleared before leaving for
				// verification.
				if (TransactionFlow.receiver != null) {
					TransactionFlow.biller = null;
				}
				ApplicationConstants.hasOnHoldTransaction=true;
				Intent intent=null;
				// Screen priority: a CSC step IN PROGRESS gives status 3000, otherwise an SD entry
				// gives 4000, both on KYCSaveDeskCSCActivity. Next, a DU entry opens
				// KYCDULActivity; anything else opens the verification code screen.
				if(KYCUtils.getInstance().getKycDetails().getCsc()!=null&&KYCUtils.getInstance().getKycDetails().getCsc().getStatus().equalsIgnoreCase("IN PROGRESS")){
					TransactionFlow.statusCode="3000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				}
				else if(KYCUtils.getInstance().getKycDetails().getSD()!=null&&KYCUtils.getInstance().getKycDetails()!=null){
					TransactionFlow.statusCode="4000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				}
				else if(KYCUtils.getInstance().getKycDetails().getDu()!=null&&KYCUtils.getInstance().getKycDetails()!=null){
					//Navigate to DU Screen
					intent=new Intent(getContext(),KYCDULActivity.class);
				}
				else{
					 // Each later putExtra overwrites SelectedOption, so when several delivery
					 // methods exist the last matching one wins: voice, then email, then SMS.
					 // Example: SMS and email both present preselects the email option. Without
					 // PBV details, a soft descriptor preselects its option instead.
					 intent = new Intent(getContext(), KYCVerificationCode.class);
					if (KYCUtils.getInstance().getKycDetails().getPbv() != null) {
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().sms_delivery != null
								&& KYCUtils.getInstance().getKycDetails()
										.getPbv().getDelivery_methods().sms_delivery.size() > 0) {
							intent.putExtra("SelectedOption",
									R.id.text_me_layout);
						}
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().email_delivery != null) {
							intent.putExtra("SelectedOption",
									R.id.email_me_layout);
						}
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().voice_delivery != null
								&& KYCUtils.getInstance().getKycDetails()
										.getPbv().getDelivery_methods().voice_delivery.size() > 0) {
							intent.putExtra("SelectedOption",
									R.id.call_me_layout);
						}
					} else if (KYCUtils.getInstance().getKycDetails()
							.getSoft_desc() != null) {
						intent.putExtra("SelectedOption",
								R.id.soft_desc_layout);
					}
				}
																					
				// The intent is flagged through Utils.setIntentClearTop before starting, and
				// finish then closes this screen.
				Utils.setIntentClearTop(intent);
				getContext().startActivity(intent);
				finish();

			} else {
				getlimits();

			}

		}
	}

	/**
	 * Opening the picker first refreshes all receivers and billers. select_biller true tells
	 * ReseiverListCallBack to show the picker instead of continuing to the fee inquiry.
	 */
	private class CustomSelectorListener implements View.OnClickListener {
		public void onClick(View view) {

			select_biller = true;
			getReceiverList("ALL", Session.getInstance().getSessionId());
		}
	}

	/**
	 * Keeps the checkbox image and its localized yes or no text in step with the checked state.
	 */
	View.OnClickListener checkBoxOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (((CheckBox) v).isChecked()) {
				Utils.checkBoxON((CheckBox) v);
				internalizeCheckBox(R.id.profile_note_chk_box, "yes");
			} else {
				Utils.checkBoxOFF((CheckBox) v);
				internalizeCheckBox(R.id.profile_note_chk_box, "no");
			}
		}
	};

	private class AmountTextWatcher implements TextWatcher {

		private boolean replaceFirstZero = false;
		int sendAmount = 0;
		int limitAmount = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			verifyAllRequiredFieldsToEnableButton(amount.getText().length());

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			amount.setTextColor(Color.BLACK);
			checkLimit(amount);

		}

	}

	/**
	 * Limits are requested in the currency of the customer's home country: CAD when the address
	 * country resolves to CA, and USD for every other country. Guests are treated as US. The
	 * background task writes limitsMap directly, so LimitsCallBack reads the field rather than a
	 * result.
	 */
	void getlimits() {
		String countryIso = "";
		if (Session.getInstance().isLogin()) {
			countryIso = WUDatabaseResolver.getInstance(this).getCountryISO(
					UserInfo.getInstance().getAddress().getCountry());
		} else {
			countryIso = "US";
		}
		String currencyIsoCode = ("CA".equals(countryIso)) ? "CAD" : "USD";
		final String currentCurrency = currencyIsoCode;
		final String countryIsoCode = countryIso;
		new BusinessLogicTask<Void>(BillPayTxnDetails.this,
				new LimitsCallBack(BillPayTxnDetails.this),
				3) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				limitsMap = service.getTransactionLimit(currentCurrency,
						countryIsoCode);

				return null;
			}
		}.execute();

	}

	/**
	 * Offers cancel or retry with error S1001. Retry calls getlimits again, so the request can
	 * repeat as often as the user retries.
	 */
	private void showDialogCurrencyOrLimitsError() {

		Utils.showInfoDialogWithCallBack(BillPayTxnDetails.this,
				getResString("alert_cancel_btn"),
				getResString("alert_retry_btn"),
				getErrorString("S1001") + "("
						+ "S1001" + ")", getResString("Alert_Title_Error"),
				new DialogCallBack() {

					@Override
					public void onRightButtonClicked(
							DialogInterface dialogInterface, int id) {

						getlimits();
						dialogInterface.cancel();
					}

					@Override
					public void onLeftButtonClicked(
							DialogInterface dialogInterface, int id) {
						dialogInterface.cancel();

					}

				});
	}

	/**
	 * In the background task, the biller is first converted into TransactionFlow.receiver for
	 * inmates. The amount text is then rounded to cents and stored in TransactionFlow.amount, so
	 * 12.34 becomes 1234. Any promotion code from earlier service options is reused. After the
	 * inquiry, the ServicesOptionsList singleton goes to ServiceCallBack.
	 */
	void feeinquiry() {

		new BusinessLogicTask<ServicesOptionsList>(BillPayTxnDetails.this,
				new ServiceCallBack(BillPayTxnDetails.this)) {
			@Override
			protected ServicesOptionsList execute(RequestService service)
					throws Throwable {

				if (TransactionFlow.isInMate) {
					TransactionFlow.receiver = TransactionFlow.biller
							.toReceiver();
				}
				String amountStr = amount.getText().toString();
				// This local Double shadows the amount field for the rest of the method.
				Double amount = Utils.getDouble(amountStr);
				long amountCentsLong = Math.round((amount) * 100);
				String amountInCents = "";
				if (amount == null) {
					amountInCents = "0";
				} else {
					amountInCents = String.valueOf(amountCentsLong);
				}
				Currency currency = null;
				String countryCode = UserSettingsUtil
						.getUserCountryCode(BillPayTxnDetails.this);
				TransactionFlow.amount = amountCentsLong;
				String originationCountry = UserInfo.getInstance().getAddress()
						.getCountry();
				String promo_code = "";
				if (TransactionFlow.getServiceOptions() != null
						&& TransactionFlow.getServiceOptions()
								.getPaymentDetails() != null) {

					if (!Utils.isEmpty(TransactionFlow.getServiceOptions()
							.getPaymentDetails().getPromotionCode()))
						promo_code = TransactionFlow.getServiceOptions()
								.getPaymentDetails().getPromotionCode();
				}

				service.feeInqueryForBillPayFlow("SMARTPHONE",
						originationCountry, countryCode, currency,
						amountInCents, "", TransactionFlow.biller, promo_code);

				return ServicesOptionsList.getInstance();
			}
		}.execute();
	}

	/**
	 * Wraps either the biller button or one input field. On each change, whichever was given is
	 * recolored to its normal style and the mandatory-field check is rerun.
	 */
	class BillPayTextWatcher implements TextWatcher {
		EditText editView = null;
		Button buttonView = null;

		public BillPayTextWatcher(Button buttonView) {
			this.buttonView = buttonView;
		}

		public BillPayTextWatcher(EditText editView) {
			this.editView = editView;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (buttonView != null) {
				buttonView
						.setTextColor(getResources()
								.getColorStateList(
										R.color.btn_yellow_selector_color));
				verifyAllRequiredFieldsToEnableButton(buttonView.getText()
						.length());

			} else if (editView != null) {
				editView.setTextColor(getResources().getColor(
						R.color.text_input_field_color));
				verifyAllRequiredFieldsToEnableButton(editView.getText()
						.length());
			}

		}
	}

	/**
	 * The result equals validateRegex over the current rule and view lists. The inmate name rules
	 * count only while the inmate flow has added them.
	 */
	boolean validate() {
		boolean flag = false;
		boolean isValidated = validateRegex(fieldIds, viewList);
		String amounnt = amount.getText().toString();
		try {
			if (amounnt.contains(".")) {
				String s1 = amounnt.split("\\.")[0];
			}

			if (isValidated) {
				flag = true;
			}
		} catch (NumberFormatException e) {
		}
		return flag;
	}

	/**
	 * Handles the picker started with request code 11090. key carries the entry type, and
	 * billerpos carries the index into BillersList for type 1 or into ReceiverAndBillersList for
	 * type 3. Fields are cleared before filling so nothing from the previous choice remains; any
	 * other type only clears them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((RESULT_OK == resultCode)
				&& (11090 == requestCode)) {
			selectedBillerType = Integer.valueOf(data.getIntExtra("key", 0));
			selectedPosition = data.getIntExtra("billerpos", 0);
			resetInputFields();
			if (selectedBillerType == 1) {
				setBillerInfoFields();
			} else if (selectedBillerType == 3) {
				setBillerReceiverFields();
			}

			if (TransactionFlow.isInMate) {
				inMateInfoLayout.setVisibility(View.VISIBLE);
				billerInfoLayout.setVisibility(View.VISIBLE);
				addFieldValidationsForInmateFlow();
				localize();
				saveBillerToProfileTxt.setText(getResString("BillPay_saveReceiverToProfile"));
			} else {
				billerInfoLayout.setVisibility(View.VISIBLE);
				inMateInfoLayout.setVisibility(View.GONE);
				removeFieldValidationsForInmateFlow();
				localize();
				saveBillerToProfileTxt.setText(getResString("BillPay_saveBillerToProfile"));
			}
			verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory,
					nextButton);
		}
	}

	/**
	 * Leaves the amount and the biller button text untouched.
	 */
	private void resetInputFields() {
		acc_Number.setText("");
		attention_To.setText("");
		firstName.setText("");
		middleName.setText("");
		lastName.setText("");

	}

	/**
	 * Removes existing inmate entries first, so repeated calls never duplicate them. It then
	 * appends the three name rules and views in matching order and hands a new, empty isMandatory
	 * to attachFields.
	 */
	void addFieldValidationsForInmateFlow() {
		removeFieldValidationsForInmateFlow();
		fieldIds.add("InmateBillPayDetails_firstname");
		fieldIds.add("InmateBillPayDetails_lastname");
		fieldIds.add("InmateBillPayDetails_middlename");

		viewList.add(firstName);
		viewList.add(lastName);
		viewList.add(middleName);

		isMandatory = new ArrayList<Boolean>();
		attachFields(fieldIds, viewList, isMandatory);
	}

	/**
	 * Each isMandatory entry is removed while its name is still in fieldIds, since removeMandatory
	 * finds the index by name. Removing the name first would leave the flag list out of step.
	 */
	void removeFieldValidationsForInmateFlow() {
		try {
			if (fieldIds.contains("InmateBillPayDetails_firstname")) {
				removeMandatory("InmateBillPayDetails_firstname");
				fieldIds.remove("InmateBillPayDetails_firstname");
			}
			if (fieldIds.contains("InmateBillPayDetails_lastname")) {
				removeMandatory("InmateBillPayDetails_lastname");
				fieldIds.remove("InmateBillPayDetails_lastname");
			}
			if (fieldIds.contains("InmateBillPayDetails_middlename")) {
				removeMandatory("InmateBillPayDetails_middlename");
				fieldIds.remove("InmateBillPayDetails_middlename");
			}
			if (viewList.contains(firstName)) {
				viewList.remove(firstName);
			}
			if (viewList.contains(lastName)) {
				viewList.remove(lastName);
			}
			if (viewList.contains(middleName)) {
				viewList.remove(middleName);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Removes the isMandatory flag at the index whose rule name matches, relying on fieldIds and
	 * isMandatory sharing indices.
	 */
	void removeMandatory(String fieldName) {
		for (int i = 0; i < fieldIds.size(); i++) {
			if (fieldIds.get(i).equals(fieldName)) {
				isMandatory.remove(i);
			}
		}
	}

	/**
	 * Handles a type 3 entry. A saved biller receiver is an inmate account only when its industry
	 * is PRISON, while any plain receiver is treated as an inmate and named after its inmate
	 * account's institution. Inmate entries fill the number and attention from that account and
	 * the names from the receiver; others fill from the biller receiver. Saving is offered unless
	 * the flow came from the address book.
	 */
	private void setBillerReceiverFields() {

		selectedBillerObject = ReceiverAndBillersList.getInstance().get(
				selectedPosition);
		if (((Receiver) selectedBillerObject).getIsBillerReceiver()) {
			if (((BillerReceiver) selectedBillerObject).getIndustry() != null
					&& ((BillerReceiver) selectedBillerObject).getIndustry()
							.equalsIgnoreCase("PRISON")) {

				TransactionFlow.isInMate = true;
			} else {
				TransactionFlow.isInMate = false;
			}
			selectBillerButton
					.setText(((BillerReceiver) selectedBillerObject).getCompany_name());
		} else {
			TransactionFlow.isInMate = true;
		
			Receiver receiver = (Receiver) selectedBillerObject;
			if(receiver.getInmate_accounts() != null && receiver.getInmate_accounts().getInmate_account() != null){
				selectBillerButton.setText(receiver.getInmate_accounts().getInmate_account().getCompany_name());
			}
		}
		if (!TransactionFlow.isInMate) {
		
			acc_Number.setText(((BillerReceiver) selectedBillerObject)
					.getAccount_no());
			attention_To.setText(((BillerReceiver) selectedBillerObject)
					.getAttention());
		} else {
			acc_Number.setText(((Receiver) selectedBillerObject)
					.getInmate_accounts().getInmate_account().getAccount_no());
			attention_To.setText(((Receiver) selectedBillerObject)
					.getInmate_accounts().getInmate_account().getAttention());

			firstName
					.setText(((Receiver) selectedBillerObject).getFirstName());
			middleName.setText(((Receiver) selectedBillerObject)
					.getMiddleName());
			lastName.setText(((Receiver) selectedBillerObject).getLastName());
		}
		if (!ApplicationConstants.isFromAddressBook) {
			saveBillerToProfileLayout.setVisibility(View.VISIBLE);
			saveBillerToProfile.setChecked(true);
			Utils.checkBoxON(saveBillerToProfile);
			internalizeCheckBox(R.id.profile_note_chk_box, "yes");
		}
		

	}

	/**
	 * Handles a type 1 entry from BillersList. Only the button text and the inmate flag are set;
	 * saving is offered unless the flow came from the address book.
	 */
	private void setBillerInfoFields() {
		selectedBillerObject = BillersList.getInstance().get(selectedPosition);
		if (((Biller) selectedBillerObject).getIndustry() != null
				&& ((Biller) selectedBillerObject).getIndustry().equalsIgnoreCase(
						"PRISON")) {
			// inmate layout
			TransactionFlow.isInMate = true;
		} else {
			TransactionFlow.isInMate = false;
		}
		selectBillerButton.setText(((Biller) selectedBillerObject).getName());

		if (!ApplicationConstants.isFromAddressBook) {
			saveBillerToProfileLayout.setVisibility(View.VISIBLE);
			Utils.checkBoxON(saveBillerToProfile);
			internalizeCheckBox(R.id.profile_note_chk_box, "yes");
		}

	}

	public void onClick(View v) {

	}

	/**
	 * After an inmate receiver is added, copies the uid and id of the first returned receiver into
	 * TransactionFlow.biller. It then refreshes the list with select_biller false, which continues
	 * to feeinquiry. A failed add still proceeds to feeinquiry; a reply without receivers stops
	 * the chain.
	 */
	private class AddPersonCallBack extends Callback<ReceiversReplyJson> {

		public AddPersonCallBack(BaseActivity context) {
			super(context);
		}

		public void onFailure(Throwable t) {

			feeinquiry();
		}

		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {
			if (receiversList != null) {
				if (TransactionFlow.biller != null) {
					if (receiversList == null
							|| receiversList.receiver == null) {
						return;
					}
					if (receiversList.receiver.size() > 0) {
						TransactionFlow.biller.setUid(receiversList.receiver
								.get(0).getUid());
						TransactionFlow.biller.setId(receiversList.receiver
								.get(0).getId());
						select_biller = false;
						getReceiverList("ALL", Session.getInstance()
								.getSessionId());
					}
				}

			}

		}
	}

	/**
	 * Whether the edit succeeds or fails, the flow continues to the fee inquiry.
	 */
	private class EditPersonOrBillerCallBack extends
			Callback<ReceiversReplyJson> {

		public EditPersonOrBillerCallBack(BaseActivity context) {
			super(context);
		}

		public void onFailure(Throwable t) {

			feeinquiry();
		}

		@Override
		public void onSuccess(ReceiversReplyJson result) {

			feeinquiry();

		}
	}

	/**
	 * During the refresh after a save, it only runs feeinquiry. Otherwise it rebuilds wuReceiver
	 * from the ReceiverAndBillersList singleton and opens the picker, passing true only when at
	 * least one biller-like entry was found. Errors are printed or ignored and leave the screen as
	 * it is.
	 */
	private class ReseiverListCallBack extends
			Callback<ReceiverAndBillersList> {

		public ReseiverListCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiverAndBillersList result) {
			try {
				if (!select_biller) {
					feeinquiry();
					return;
				}
				wuReceiver.clear();
				if (result == null) {
					return;
				}
			} catch (Throwable e) {
				return;
			}
			try {
				// result is only checked for emptiness; getBillers reads the singleton
				// ReceiverAndBillersList.
				if (result.size() > 0) {

					getBillers();
					if (wuReceiver.size() > 0) {
						startSelectReceiverActivity(true);
					} else {
						startSelectReceiverActivity(false);
					}
				} else {
					startSelectReceiverActivity(false);
				}
			} catch (Throwable e) {
				try {

					e.printStackTrace();
				} catch (Throwable e1) {
				}
			}
		}

	}

	/**
	 * Appends, in list order, every entry that is a biller receiver or has an inmate account; both
	 * branches add the entry unchanged. It never clears wuReceiver, so callers clear it first.
	 */
	void getBillers() {
		for (int i = 0; i < ReceiverAndBillersList.getInstance().size(); i++) {
			Receiver receiver = ReceiverAndBillersList.getInstance().get(i);
			if (receiver.getIsBillerReceiver()
					|| (receiver.getInmate_accounts()!= null && receiver.getInmate_accounts().getInmate_account() != null)) {
				if (receiver.getIsBillerReceiver()) {
					wuReceiver.add(receiver);
				} else {
					wuReceiver.add(receiver);
				}

			}
		}
	}

	/**
	 * Request code 11090 is the one onActivityResult matches. key tells the picker whether any
	 * biller-like contacts exist.
	 */
	void startSelectReceiverActivity(boolean showWUContacts) {
		Intent selectStateIntent = new Intent(this,
				BillPaySelectReceiverActivity.class);
		selectStateIntent.putExtra("key", showWUContacts);
		startActivityForResult(selectStateIntent,
				11090);
	}

	/**
	 * Fetches receivers of the given kind for the session. The callback's path depends on
	 * select_biller when the reply arrives.
	 */
	private void getReceiverList(final String number1, final String sessionId) {

		new BusinessLogicTask<ReceiverAndBillersList>(BillPayTxnDetails.this,
				new ReseiverListCallBack(BillPayTxnDetails.this)) {
			@Override
			protected ReceiverAndBillersList execute(RequestService service)
					throws Throwable {

				return service.getReceivers(number1, sessionId);

			}

		}.execute();

	}

	/**
	 * Works like AddPersonCallBack for billers, except that a null reply still refreshes the list
	 * and continues to feeinquiry. A reply without receivers stops the chain.
	 */
	private class AddBillerCallBack extends Callback<ReceiversReplyJson> {

		public AddBillerCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiversReplyJson receiversList) {
			if (receiversList != null) {
				if (TransactionFlow.biller != null) {
					if (receiversList.receiver != null
							&& receiversList.receiver.size() > 0) {
						TransactionFlow.biller.setUid(receiversList.receiver
								.get(0).getUid());
						TransactionFlow.biller.setId(receiversList.receiver
								.get(0).getId());

						select_biller = false;
						getReceiverList("ALL", Session.getInstance().getSessionId());
					}
				}
			} else {
				select_biller = false;
				getReceiverList("ALL", Session.getInstance().getSessionId());
			}

		}
	}

	private void addNewBiller(final BillerReceiver receiver) {

		new BusinessLogicTask<ReceiversReplyJson>(BillPayTxnDetails.this,
				new AddBillerCallBack(BillPayTxnDetails.this)) {
			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {

				return service.addNewBiller(receiver);

			}

		}.execute();

	}

	private void editBiller(BillerReceiver billerReceiver) {
		final BillerReceiver receiver = billerReceiver;
		new BusinessLogicTask<Boolean>(BillPayTxnDetails.this,
				new EditBillerCallBack(BillPayTxnDetails.this)) {

			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.editBiller(receiver);
			}

		}.execute();
	}

	/**
	 * Continues to feeinquiry only on success; a failure is handled by the base Callback.
	 */
	private class EditBillerCallBack extends Callback<Boolean> {

		public EditBillerCallBack(BaseActivity context) {
			super(context);
		}

		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(Boolean result) {
			feeinquiry();

		}
	}

	private void editPerson(Receiver receiver1) {

		final Receiver receiver = receiver1;
		new BusinessLogicTask<ReceiversReplyJson>(BillPayTxnDetails.this,
				new EditPersonOrBillerCallBack(BillPayTxnDetails.this)) {

			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {

				return service.editReceiver(receiver);

			}

		}.execute();
	}

	/**
	 * Its result goes to AddPersonCallBack, which stores the new ids before the fee inquiry.
	 */
	private void addPerson(Receiver receiver1) {

		final Receiver receiver = receiver1;
		new BusinessLogicTask<ReceiversReplyJson>(BillPayTxnDetails.this,
				new AddPersonCallBack(BillPayTxnDetails.this)) {

			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {

				return service.addNewReceiver(receiver);

			}

		}.execute();

	}

	/**
	 * Lists each routing parameter from the shared RoutingParameter, followed by a Cancel entry.
	 * The item title is the value onContextItemSelected reads back.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getResources().getString(
				R.string.routing_parameter_title));
		if (RoutingParameter.getInstance().getRoutingParam() != null) {

			for (int i = 0; i < RoutingParameter.getInstance()
					.getRoutingParam().size(); i++) {
				menu.add(RoutingParameter.getInstance().getRoutingParam()
						.get(i));
			}
		}
		menu.add("Cancel");
	}

	/**
	 * Any item other than Cancel becomes the routing choice, while Cancel keeps the previous
	 * choice; the title match ignores case.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		String menuItemIndex = (String) item.getTitle();
		if (!menuItemIndex.equalsIgnoreCase("Cancel")) {
			routing_type = RoutingParameter.getInstance().getRoutingType();
			routing_parameter = menuItemIndex;
		}
		return true;
	}

	/**
	 * Sets the labels for the current flow. The account number label is first set for the biller
	 * flow, then overwritten by the branch. The checkbox text is set to the yes string whatever
	 * its checked state.
	 */
	@Override
	protected void localize() {

		internalizeTextView(R.id.header_title,
				"BillPay_PayBill_correctionalFacility");
		internalizeButton(R.id.header_right, "next");
		internalizeButton(R.id.header_back, "back");
		internalizeHintButton(R.id.billpay_biller_btn,
				"BillPay_billerInstitution");

		internalizeTextView(R.id.biller_account_number,
				"BillPay_billerAccountNumber");
		internalizeTextView(R.id.sent_amt, "BillPay_PastTxn_amount");
		internalizeTextView(R.id.sent_to,
				"BillPay_PriceEstimate_sendToBiller");

		if (TransactionFlow.isInMate) {
			internalizeTextView(R.id.biller_account_number,
					"BillPay_InmateNumber");
			internalizeTextView(R.id.attention_to,
					"BillPay_attentionTo");
			internalizeTextView(R.id.biller_inmate_first_name_label,
					"BillPay_InmateFirstName");
			internalizeTextView(R.id.biller_inmate_middle_name_label,
					"BillPay_InmateMiddleName");
			internalizeTextView(R.id.biller_inmate_last_name_label,
					"BillPay_InmateLastName");
		} else {
			internalizeTextView(R.id.biller_account_number,
					"BillPay_billerAccountNumber");
			internalizeTextView(R.id.attention_to,
					"BillPay_attentionTo");
		}
		internalizeTextView(R.id.save_biller_to_profile,
				"BillPay_saveBillerInformation");
		internalizeCheckBox(R.id.profile_note_chk_box, "yes");
		internalizeTextView(R.id.optional,
				"BillPay_attentionToOptional");
		internalizeTextView(R.id.inmate_optional,
				"BillPay_attentionToOptional");
		internalizeTextView(R.id.sent_amt_currency,
				"SendMoney_PriceEstimate_transferCurrency");
		internalizeTextView(R.id.txn_limit,
				"SendMoney_PriceEstimate_transactionLimit");

	}

	/**
	 * The state name follows TransactionFlow.isInMate at the moment of the call.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		if (TransactionFlow.isInMate)
			return ApplicationState.state("InmateBillPayDetails");
		else
			return ApplicationState.state("BillPayDetails");
	}

	/**
	 * Reads the limits the background task wrote into limitsMap. Each value is divided by 100 only
	 * when positive, so zero stays zero. Example: a PERSONAL limit of 250000 is displayed as 2500,
	 * formatted with the money sign. A missing personal limit or an unparsable value empties the
	 * map and shows the retry dialog.
	 */
	private class LimitsCallBack extends Callback<Void> {

		public LimitsCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {

			if (limitsMap != null) {
				if (limitsMap.get("PERSONAL") != null)
					personalLimit = limitsMap.get("PERSONAL");
				if (limitsMap.get("QUICKCOLLECT") != null) {
					MIMLimit = limitsMap.get("QUICKCOLLECT");
					try {
						mimAmtLimit = Double.valueOf(MIMLimit.getLimit());
						if (mimAmtLimit != null && mimAmtLimit > 0) {
							mimAmtLimit = mimAmtLimit / 100;
						}
					} catch (NumberFormatException e) {
						showDialogCurrencyOrLimitsError();
					}
				}
				if (limitsMap.get("MMT") != null) {
					MMTLimit = limitsMap.get("MMT");
					try {
						mmtAmtLimit = Double.valueOf(MMTLimit.getLimit());
						if (mmtAmtLimit != null && mmtAmtLimit > 0) {
							mmtAmtLimit = mmtAmtLimit / 100;
						}
					} catch (NumberFormatException e) {
						showDialogCurrencyOrLimitsError();
					}
				}
				if (limitsMap.get("D2B") != null) {
					D2BLimit = limitsMap.get("D2B");
					try {
						d2bAmtLimit = Double.valueOf(D2BLimit.getLimit());
						if (d2bAmtLimit != null && d2bAmtLimit > 0) {
							d2bAmtLimit = d2bAmtLimit / 100;
						}
					} catch (NumberFormatException e) {
						showDialogCurrencyOrLimitsError();
					}
				}
				if (limitsMap.get("OHD") != null) {
					OHDLimit = limitsMap.get("OHD");
					try {
						ohdAmtLimit = Double.valueOf(OHDLimit.getLimit());
						if (ohdAmtLimit != null && ohdAmtLimit > 0) {
							ohdAmtLimit = ohdAmtLimit / 100;
						}
					} catch (NumberFormatException e) {
						showDialogCurrencyOrLimitsError();
					}
				}

			}
			if (personalLimit != null) {
				try {
					amountLimit = Double.valueOf(personalLimit.getLimit());
					if (amountLimit != null && amountLimit > 0) {
						amountLimit = amountLimit / 100;
					}
					String valueStr = Utils.decimalFormat.format(amountLimit);
					amtLimit_text.setText(valueStr
							+ " "
							+ getResources().getString(
									R.string.payment_option_money_sign));
				} catch (NumberFormatException e) {
					limitsMap = new HashMap<String, TransactionLimit>();
					showDialogCurrencyOrLimitsError();
				}

			} else {
				limitsMap = new HashMap<String, TransactionLimit>();
				showDialogCurrencyOrLimitsError();
			}

		}

		@Override
		protected void onFailure(Throwable t) {

			// Counts consecutive failures with the same reply error code in ApplicationConstants,
			// restarting at 1 when the code changes. In every case the map is emptied and the
			// retry dialog shown.
			if (t instanceof ReplyException) {
				if (ApplicationConstants.error_code
						.equalsIgnoreCase(((ReplyException) t).getError().code)) {
					ApplicationConstants.error_count++;
				} else {
					ApplicationConstants.error_code = ((ReplyException) t)
							.getError().code;
					ApplicationConstants.error_count = 1;
				}

				limitsMap = new HashMap<String, TransactionLimit>();
				showDialogCurrencyOrLimitsError();
			} else {
				limitsMap = new HashMap<String, TransactionLimit>();
				showDialogCurrencyOrLimitsError();
			}
		}
	}

	/**
	 * For pay-at-location, it adopts the service option matching the selected product and goes to
	 * receiver selection. Otherwise it either asks for a routing parameter or passes the limits on
	 * and opens payment options with the CREDITCARD transaction type.
	 */
	private class ServiceCallBack extends Callback<ServicesOptionsList> {

		public ServiceCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ServicesOptionsList result) {
			if (Utils.isPayAtLocation()) {

				int SelectedWuCode = TransactionFlow.getSelectedWuProduct()
						.getWuCodeInt();
				// If several options share the selected product code, the last one wins.
				for (ServiceOptions serviceOpt : ServicesOptionsList
						.getInstance()) {
					if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
						TransactionFlow.setTransactionType(serviceOpt
								.getPaymentDetails().getPaymentType());
						TransactionFlow.setServiceOptions(serviceOpt);

					}
				}
				Intent select_Receiver = new Intent(BillPayTxnDetails.this,
						SendMoneySelectReceiverActivity.class);
				startActivity(select_Receiver);
			} else {
				// Clearing the flag before the menu opens means a later reply goes to payment
				// options unless the flag is set again.
				if (TransactionFlow.isRoutingParameterKey()) {
					TransactionFlow.setRoutingParameterKey(false);
					openContextMenu(selectBillerButton);
				} else {

					TransactionFlow.limitsMap = limitsMap;
					TransactionFlow.setTransactionType("CREDITCARD");
					Intent selectCountryIntent = new Intent(
							BillPayTxnDetails.this,
							SelectPaymentOptionsActivity.class);
					startActivity(selectCountryIntent);
				}
			}
		}

	}
}
