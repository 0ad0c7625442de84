/*
 * Lets the user add a bank account, or edit the billing address of an existing one, on a screen
 * split by a segmented control into a bank-details segment and a billing-address segment. The
 * inherited mode flags (add or edit, from the profile or from a transaction) decide which controls
 * are shown, locked or relabelled. Done/Next first moves from the details segment to the address
 * segment. On the address segment it validates and calls saveInformation, which either adds or
 * updates the account through a background task or passes it straight to the send-money flow.
 * After a server add or update in a transaction, the account list is reloaded and the matching
 * record is selected before the flow goes on through the EDI check to send-money validation. State
 * is shared through static holders such as BankAccount.selectedBankAccount,
 * TransactionFlow.account and the ApplicationConstants flags and error counters.
 */
package com.wu.activities.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.WebViewActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.EDIinterstitialScreenActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.IILevelIdentificationActivity;
import com.wu.activities.sendmoney.IdentificationInfoActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.SegmentedControl;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.account.BankAccountJson;
import com.wu.service.model.CustomerName;
import com.wu.service.model.holder.session.Session;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends the card screen and reuses its mode flags, address widgets, inherited field lists,
 * header buttons and the abstract hooks initUI, fillWithExisitingData, saveInformation and
 * localize, overriding them for bank accounts.
 */
public class AddEditBankInfoActivity extends AddEditCardInfoActivity
{
	/**
	 * Created in initUI. It supplies the regular expressions that the EDI checks read with
	 * getRegex.
	 */
	private FieldValidatorHelper validator;

	private EditText bankNameEditText;
	private EditText accountNumberEditText;
	private EditText reAccountNumberEditText;
	private EditText routingNumberEditText;
	private Button accountTypeButton;
	private SegmentedControl segmentedCtrl;
	private LinearLayout detailsLayout;
	private LinearLayout billAddressLayout;
	/**
	 * Loaded in initUI from the local database under the key FINDING_ACCOUNT_ROUTING_NUMBER, and
	 * passed as the "url" extra when the find-routing-number link opens the web view.
	 */
	private String bank_info_url;
	private TextView findBankInfoLink;
	/**
	 * The three Tab2 lists describe the billing-address segment in the same way that the inherited
	 * fieldIds, viewList and isMandatoryFieldsArray describe the details segment. They are always
	 * handed on together, so they must be kept in step.
	 */
	private ArrayList<String> fieldIdsTab2 = new ArrayList<String>();
	private ArrayList<View> viewListTab2 = new ArrayList<View>();
	private ArrayList<Boolean> isMandatoryFieldsArrayTab2 = new ArrayList<Boolean>();
	/**
	 * Request code used when the review screen is started for a result from MainCallBack.
	 */
	private final static int REVIEW_ACTIVITY = 1001;
	/**
	 * The position picked in the spinner indexes this array, and the chosen string is written onto
	 * accountTypeButton. saveInformation reads the account type from that button.
	 */
	private static final String[] ACCOUNT_TYPE_LIST = new String[] { "Checking", "Savings", "Investment" };
	/**
	 * Never shown as a control of its own. accountTypeButton opens its dropdown through
	 * performClick.
	 */
	private Spinner accountTypeSpinner;
	/**
	 * The account being edited. It is taken from BankAccount.selectedBankAccount in profile edits
	 * and from TransactionFlow.account in transaction edits. No add mode assigns it, so
	 * fillWithExisitingData does nothing there.
	 */
	private BankAccount selectedBankAccount;
	/**
	 * Built by saveInformation. The add callback copies the server ids into it, and
	 * GetBankAccountsCallback replaces it with the matching reloaded record, which is then handed
	 * to continueSendMoneyFlow.
	 */
	private BankAccount createdBankAccount;
	private AlertDialog paymentRetryAlertDialog;

	/**
	 * Binds the widgets and then configures them through a series of mode blocks. Each block
	 * assigns the header button texts, so when more than one flag is true the last matching block
	 * decides the text. Finally it wires the segment control, the header buttons and the
	 * account-type spinner, and builds the text-watcher lists.
	 */
	@Override
	protected void initUI()
	{
		validator = new FieldValidatorHelper(this);
		bankNameEditText = (EditText) findViewById(R.id.add_bank_name_input);
		accountTypeButton = (Button) findViewById(R.id.add_bank_account_type_btn);
		accountNumberEditText = (EditText) findViewById(R.id.add_bank_account_number_input);
		// The account, re-entry and routing inputs use a numeric keyboard. collectAndVerifyInput
		// still checks the routing number's format, because pasted text can bypass the keyboard.
		accountNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		reAccountNumberEditText = (EditText) findViewById(R.id.add_bank_retype_account_number_input);
		reAccountNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		routingNumberEditText = (EditText) findViewById(R.id.add_bank_routing_number_input);
		routingNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		findBankInfoLink = (TextView) findViewById(R.id.find_bank_info);
		deleteBankOrCardButton = (Button) findViewById(R.id.delete_bank_button);
		changeBankOrCardButton = (Button) findViewById(R.id.change_bank_button);
		saveToProfileChkBox = (CheckBox) findViewById(R.id.save_to_profile);
		accountTypeSpinner = (Spinner) findViewById(R.id.add_bank_account_type_spinner);
		bank_info_url = WUDatabaseResolver.getInstance(this).getUrl("FINDING_ACCOUNT_ROUTING_NUMBER");

		findViewById(R.id.add_edit_bank_all_fields_required_text).setVisibility(View.GONE);

		// In a profile edit the account comes from the static selection. The save-to-profile row
		// is hidden and the box is forced on, so saveInformation always takes the server save
		// path.
		if (isEditFromMyProfile)
		{
			selectedBankAccount = BankAccount.selectedBankAccount;
			findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);
			changeBankOrCardButton.setVisibility(View.GONE);
			deleteBankOrCardButton.setOnClickListener(getDeleteBankButtonListener());
			doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
			cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
			saveToProfileChkBox.setChecked(true);
			internalizeCheckBox(R.id.save_to_profile, "yes");
		}

		// Transaction edits take the account from TransactionFlow and keep the box checked but
		// hidden. They also wire the change-bank button, and label the header button back.
		if (isEditFromTransaction || isEditCardOrBank)
		{
			selectedBankAccount = TransactionFlow.account;
			deleteBankOrCardButton.setVisibility(View.GONE);
			findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);
			saveToProfileChkBox.setChecked(true);
			internalizeCheckBox(R.id.save_to_profile, "yes");
			saveToProfileChkBox.setOnClickListener(getSaveToProfileListener());
			changeBankOrCardButton.setOnClickListener(getChangeCardOrBankButtonListener());
			doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
			cancelOrBackButtonText = Internalizator.getInstance(this).getString("back", "LABELS_LIST");
		}

		// Adding from the profile hides the save option and forces it on, because an account added
		// here is always meant to be stored.
		if (isAddFromMyProfile)
		{
			changeBankOrCardButton.setVisibility(View.GONE);
			findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);
			findBankInfoLink.setOnClickListener(getFindBankInfoListener());
			deleteBankOrCardButton.setVisibility(View.GONE);
			doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
			cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
			saveToProfileChkBox.setChecked(true);
			internalizeCheckBox(R.id.save_to_profile, "yes");
		}

		// Adding during a transaction is the only mode that leaves the save-to-profile row
		// visible. That lets the user uncheck it, so the account is used for this transaction
		// only.
		if (isAddFromTransaction)
		{
			changeBankOrCardButton.setVisibility(View.GONE);
			findBankInfoLink.setOnClickListener(getFindBankInfoListener());
			deleteBankOrCardButton.setVisibility(View.GONE);
			saveToProfileChkBox.setChecked(true);
			internalizeCheckBox(R.id.save_to_profile, "yes");
			saveToProfileChkBox.setOnClickListener(getSaveToProfileListener());
			doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
			cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
		}

		// In every edit mode the fields that identify the account are locked and greyed, so only
		// the billing address can change. The re-entry field is hidden, but fillWithExisitingData
		// fills it with the same number, which lets the mismatch check in collectAndVerifyInput
		// pass.
		if (isEditFromMyProfile || isEditFromTransaction || isEditCardOrBank)
		{
			accountTypeButton.setEnabled(false);
			reAccountNumberEditText.setVisibility(View.GONE);
			findBankInfoLink.setVisibility(View.GONE);
			bankNameEditText.setEnabled(false);
			bankNameEditText.setTextColor(Color.GRAY);
			accountNumberEditText.setEnabled(false);
			accountNumberEditText.setTextColor(Color.GRAY);
			routingNumberEditText.setEnabled(false);
			routingNumberEditText.setTextColor(Color.GRAY);
		}

		/* bank details, address layout , control */
		detailsLayout = (LinearLayout) findViewById(R.id.add_new_bank_info_layout);
		billAddressLayout = (LinearLayout) findViewById(R.id.add_new_bank_biiling_address_layout);
		// The screen opens on the details segment. The segment listener swaps the visibility of
		// these two layouts afterwards.
		billAddressLayout.setVisibility(View.GONE);
		segmentedCtrl = (SegmentedControl) findViewById(R.id.add_bank_segment_control);
		segmentedCtrl.setOnCheckedChangeListener(getSegmentedControlListener());

		// Profile modes highlight the account tab. Other modes highlight the send-money tab unless
		// the flow is bill pay or pay-at-location, in which case neither tab is highlighted here.
		if (isAddFromMyProfile || isEditFromMyProfile)
			FooterLayout.highlightMyAccountTab();
		else if (!Utils.isBillPay() && !Utils.isPayAtLocation())
			FooterLayout.highlightSendMoneyTab();
		FooterLayout.showNotificationBadge();

		doneOrNextButton = (Button) findViewById(R.id.header_right);
		doneOrNextButton.setVisibility(View.VISIBLE);
		doneOrNextButton.setText(doneOrNextButtonText);
		doneOrNextButton.setOnClickListener(getDoneOrNextButtonListener());

		// A transaction edit uses the header's back button slot, and every other mode uses the
		// cancel slot. The same listener is attached either way.
		if (isEditFromTransaction)
			cancelOrBackButton = (Button) findViewById(R.id.header_back);
		else
			cancelOrBackButton = (Button) findViewById(R.id.header_cancel);

		cancelOrBackButton.setVisibility(View.VISIBLE);
		cancelOrBackButton.setText(cancelOrBackButtonText);
		cancelOrBackButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// When editing the receiver's card or bank, cancelling reopens that information
				// screen before this one finishes. Otherwise the caller gets RESULT_CANCELED.
				if (isEditCardOrBank)
				{
					Intent select_Receiver = new Intent(AddEditBankInfoActivity.this, ReceiversCardRBankInformationActivity.class);
					startActivity(select_Receiver);
				}
				else
				{
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});

		// Add modes start with Done/Next disabled. The text watchers built by
		// setEnableDisableTextWatcherForViews enable it again once the required fields have text.
		if (isAddFromMyProfile || isAddFromTransaction)
		{
			internalizeTextView(R.id.header_title, "profile_AddBankAccount_Title");
			doneOrNextButton.setEnabled(false); // Disable button, enables when required fields have some text
		}
		else
		{
			internalizeTextView(R.id.header_title, "profile_payment_bank_info_editBankInfo");
		}

		if (isAddFromMyProfile || isAddFromTransaction)
		{
			doneOrNextButton.setEnabled(false);
		}

		// The spinner shows the three account types from ACCOUNT_TYPE_LIST with the platform's
		// stock item layouts.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ACCOUNT_TYPE_LIST);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountTypeSpinner.setAdapter(dataAdapter);

		accountTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 1, for example, writes "Savings" onto the button. The button text is
				// what gets saved.
				accountTypeButton.setText((ACCOUNT_TYPE_LIST[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});

		accountTypeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accountTypeSpinner.performClick();
			}
		});

		// setEnableDisableTextWatcherForViews runs after setAddress, so the address widgets it
		// registers in the Tab2 lists exist by then.
		setAddress();
		setEnableDisableTextWatcherForViews();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.add_or_edit_bank_info_layout;
	}

	/**
	 * On the details segment a tap only switches to the address segment. The segment listener then
	 * relabels the buttons and rechecks which fields are required. Only on the address segment
	 * does it validate and save. saveAddress runs before saveInformation, which copies the
	 * inherited address field into the account.
	 */
	private OnClickListener getDoneOrNextButtonListener()
	{
		return new OnClickListener()
		{
			public void onClick(View v)
			{
				if (R.id.add_bank_segment_control_info_button == segmentedCtrl.getCheckedRadioButtonId())
					segmentedCtrl.check(R.id.add_bank_segment_control_bill_address_button);
				else
				{
					if (validate())
					{
						saveAddress();
						saveInformation();
					}
				}
			}
		};
	}

	/**
	 * Checks only the first-segment ids and views. In edit modes this class adds nothing to those
	 * lists.
	 */
	private boolean validate()
	{
		boolean isValidated = validateRegex(fieldIds, viewList);
		return isValidated;
	}

	/**
	 * Besides swapping the layouts, each switch writes 1 or 2 to the global PROFILE_FLAG. On the
	 * address segment it relabels Done/Next to save in profile modes and to done when adding from
	 * a transaction, while other modes keep their current labels. It then re-runs the
	 * required-field check for the segment now shown.
	 */
	private OnCheckedChangeListener getSegmentedControlListener()
	{
		return new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.add_bank_segment_control_info_button)
				{
					detailsLayout.setVisibility(View.VISIBLE);
					billAddressLayout.setVisibility(View.GONE);
					ApplicationConstants.PROFILE_FLAG = 1;
					if (isEditFromMyProfile || isAddFromMyProfile)
					{
						doneOrNextButtonText = Internalizator.getInstance(group.getContext()).getString("next", "LABELS_LIST");
						cancelOrBackButtonText = Internalizator.getInstance(group.getContext()).getString("cancel", "LABELS_LIST");
					}
					if (isAddFromTransaction)
					{
						doneOrNextButtonText = Internalizator.getInstance(group.getContext()).getString("next", "LABELS_LIST");
						cancelOrBackButtonText = Internalizator.getInstance(group.getContext()).getString("cancel", "LABELS_LIST");
					}
					// The length argument is 1 here because no single field changed.
					verifyAllRequiredFieldsToEnableButton(1, false);
				}
				else if (checkedId == R.id.add_bank_segment_control_bill_address_button)
				{
					detailsLayout.setVisibility(View.GONE);
					billAddressLayout.setVisibility(View.VISIBLE);
					ApplicationConstants.PROFILE_FLAG = 2;
					if (isEditFromMyProfile || isAddFromMyProfile)
					{
						doneOrNextButtonText = Internalizator.getInstance(group.getContext()).getString("save", "LABELS_LIST");
						cancelOrBackButtonText = Internalizator.getInstance(group.getContext()).getString("cancel", "LABELS_LIST");
					}
					if (isAddFromTransaction)
					{
						doneOrNextButtonText = Internalizator.getInstance(group.getContext()).getString("done", "LABELS_LIST");
						cancelOrBackButtonText = Internalizator.getInstance(group.getContext()).getString("cancel", "LABELS_LIST");
					}
					verifyAllRequiredFieldsToEnableButton(1, true);
				}
				doneOrNextButton.setText(doneOrNextButtonText);
				cancelOrBackButton.setText(cancelOrBackButtonText);
				// Runs after the switch, so getCurrentApplicationState reports the page name of
				// the segment just selected.
				ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			}
		};
	}

	/**
	 * Opens the in-app web view on bank_info_url with a fixed English title. The listener is
	 * attached only in the two add modes, because edit modes hide the link.
	 */
	private OnClickListener getFindBankInfoListener()
	{
		return new OnClickListener()
		{
			public void onClick(View v)
			{

				Intent webIntent = new Intent(AddEditBankInfoActivity.this, WebViewActivity.class);
				webIntent.putExtra("url", bank_info_url);
				webIntent.putExtra("title", "Find routing number");
				startActivity(webIntent);
			}
		};
	}

	/**
	 * Attached only in profile edit mode. A confirmation dialog is shown, its right button deletes
	 * selectedBankAccount through DeleteBankAccountTask, and its left button only dismisses the
	 * dialog.
	 */
	private OnClickListener getDeleteBankButtonListener()
	{
		return new OnClickListener()
		{
			public void onClick(View v)
			{
				Utils.showInfoDialogWithCallBack(AddEditBankInfoActivity.this, getResString("cancel"), getResString("alert_delete_btn"), getResString("profile_edit_bank_alert_msg"), getResString("alert_delete_title"), new DialogCallBack()
				{
					public void onRightButtonClicked(DialogInterface dialog, int id)
					{
						deleteBankAccount(selectedBankAccount);
					}

					public void onLeftButtonClicked(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
			}
		};
	}

	/**
	 * Fills both sets of lists and then attaches a watcher to each relevant widget. Add modes
	 * watch the details fields against the first-segment lists and the address fields against the
	 * Tab2 lists. Edit modes watch only the address fields, because the details fields are locked.
	 */
	private void setEnableDisableTextWatcherForViews()
	{
		addFieldIdsInFieldsIdsList();
		addViewsInViewList();
		if (isAddFromMyProfile || isAddFromTransaction)
		{
			addDoneOrNextButtonEnableDisableTextWatcher(bankNameEditText, false);
			addDoneOrNextButtonEnableDisableTextWatcher(accountTypeButton, false);
			addDoneOrNextButtonEnableDisableTextWatcher(accountNumberEditText, false);
			addDoneOrNextButtonEnableDisableTextWatcher(reAccountNumberEditText, false);
			addDoneOrNextButtonEnableDisableTextWatcher(routingNumberEditText, false);
			addDoneOrNextButtonEnableDisableTextWatcher(addressLine1EditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(addressLine2EditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(cityEditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(zipCodeEditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(stateButton, true);
			addDoneOrNextButtonEnableDisableTextWatcher(countryButton, true);
			attachFields(fieldIds, viewList, isMandatoryFieldsArray);
			attachFields(fieldIdsTab2, viewListTab2, isMandatoryFieldsArrayTab2);
		}
		else
		{
			addDoneOrNextButtonEnableDisableTextWatcher(addressLine1EditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(addressLine2EditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(cityEditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(zipCodeEditText, true);
			addDoneOrNextButtonEnableDisableTextWatcher(stateButton, true);
			addDoneOrNextButtonEnableDisableTextWatcher(countryButton, true);
			attachFields(fieldIdsTab2, viewListTab2, isMandatoryFieldsArrayTab2);
		}
	}

	/**
	 * The ids line up by position with the views added in addViewsInViewList: five each for the
	 * details segment in add modes and six each for the address segment. In the details list, the
	 * second entry sits in the account-type button's position. Address ids carry an Add or Edit
	 * prefix depending on the mode.
	 */
	private void addFieldIdsInFieldsIdsList()
	{
		if (isAddFromMyProfile || isAddFromTransaction)
		{
			fieldIds.add("AddBankInfo_financialinstitution");
			fieldIds.add("AddBankInfo_financialinstitution");
			fieldIds.add("AddBankInfo_accountnumber");
			fieldIds.add("AddBankInfo_confirmaccountnumber");
			fieldIds.add("AddBankInfo_routingnumber");
			fieldIdsTab2.add("AddBankBillingAddress_address1");
			fieldIdsTab2.add("AddBankBillingAddress_address2");
			fieldIdsTab2.add("AddBankBillingAddress_city");
			fieldIdsTab2.add("AddBankBillingAddress_zipcode");
			fieldIdsTab2.add("AddBankBillingAddress_state");
			fieldIdsTab2.add("AddBankBillingAddress_country");
		}
		else
		{
			fieldIdsTab2.add("EditBankBillingAddress_address1");
			fieldIdsTab2.add("EditBankBillingAddress_address2");
			fieldIdsTab2.add("EditBankBillingAddress_city");
			fieldIdsTab2.add("EditBankBillingAddress_zipcode");
			fieldIdsTab2.add("EditBankBillingAddress_state");
			fieldIdsTab2.add("EditBankBillingAddress_country");
		}
	}

	/**
	 * The details views are registered only in add modes, so in edit modes the inherited viewList
	 * gets nothing from this class.
	 */
	private void addViewsInViewList()
	{
		if (isAddFromMyProfile || isAddFromTransaction)
		{
			viewList.add(bankNameEditText);
			viewList.add(accountTypeButton);
			viewList.add(accountNumberEditText);
			viewList.add(reAccountNumberEditText);
			viewList.add(routingNumberEditText);
		}
		viewListTab2.add(addressLine1EditText);
		viewListTab2.add(addressLine2EditText);
		viewListTab2.add(cityEditText);
		viewListTab2.add(zipCodeEditText);
		viewListTab2.add(stateButton);
		viewListTab2.add(countryButton);
	}

	/**
	 * Every text change resets the field to black, undoing the grey set for locked fields or any
	 * highlight. It then re-runs the enable check for the segment that the field belongs to.
	 * Buttons are watched too, because Button extends TextView and its text changes when a state,
	 * country or account type is picked.
	 */
	private void addDoneOrNextButtonEnableDisableTextWatcher(final TextView textView, final boolean isSecondSegment)
	{
		textView.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				textView.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(textView.getText().length(), isSecondSegment);
			}
		});
	}

	/**
	 * Chooses the list set for the segment and delegates to the inherited overload, which decides
	 * whether doneOrNextButton is enabled.
	 */
	private void verifyAllRequiredFieldsToEnableButton(int length, boolean isSecondSegment)
	{
		if (isSecondSegment)
			verifyAllRequiredFieldsToEnableButton(length, viewListTab2, isMandatoryFieldsArrayTab2, doneOrNextButton);
		else
			verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatoryFieldsArray, doneOrNextButton);
	}

	/**
	 * Copies the stored account into the form. The account number also goes into the re-entry
	 * field so that the equality check in collectAndVerifyInput passes in edit modes, where that
	 * field is hidden. The state and country buttons show names that the local database resolves
	 * from the address's ISO country code and state value.
	 */
	@Override
	protected void fillWithExisitingData()
	{
		if (selectedBankAccount != null)
		{
			bankNameEditText.setText(selectedBankAccount.bankName);
			accountTypeButton.setText(selectedBankAccount.accountType);
			accountNumberEditText.setText(selectedBankAccount.accountNumber);
			reAccountNumberEditText.setText(selectedBankAccount.accountNumber);
			routingNumberEditText.setText(selectedBankAccount.routingNumber);
			address = selectedBankAccount.address;
			addressLine1EditText.setText(address.getAddrLine());
			addressLine2EditText.setText(address.getAddrLine2());
			cityEditText.setText(address.getCity());
			zipCodeEditText.setText(address.getPostalCode());
			stateButton.setText(WUDatabaseResolver.getInstance(this).getStateName(address.getCountryISOCode(), address.getState()));
			countryButton.setText(WUDatabaseResolver.getInstance(this).getCountryName(address.getCountryISOCode()));
		}
	}

	/**
	 * Starts from an empty account and returns early with an alert if collectAndVerifyInput
	 * reports an error. Otherwise it copies the form values in again. In edit modes it carries
	 * over the payment instrument id and record id, so the server updates the existing record.
	 * Accounts marked for the profile go to the server, and others go straight to the send-money
	 * flow as the current selection.
	 */
	@Override
	protected void saveInformation()
	{
		BankAccount newaccount = new BankAccount(null);
		String error = collectAndVerifyInput(newaccount);
		if (error != null)
		{
			new AlertDialog.Builder(this).setMessage(error).setTitle(getResString("add_edit_bank_alert_title")).setPositiveButton(getResString("alert_dismiss_btn"), null).create().show();
		}
		else
		{
			newaccount.routingNumber = routingNumberEditText.getText().toString();
			newaccount.accountNumber = accountNumberEditText.getText().toString().trim();
			newaccount.bankName = bankNameEditText.getText().toString().trim();
			if (!Utils.isEmpty(accountTypeButton.getText().toString().trim()))
			{
				newaccount.accountType = accountTypeButton.getText().toString().trim();
			}
			newaccount.address = address;
			newaccount.customer_name = new CustomerName();
			newaccount.customer_name.setFirst_name(UserInfo.getInstance().getFirstName());
			newaccount.customer_name.setLast_name(UserInfo.getInstance().getLastName());
			if (isEditFromTransaction || isEditFromMyProfile || isEditCardOrBank)
			{
				newaccount.setPaymentInstrumentId(selectedBankAccount.getPaymentInstrumentId());
				newaccount.setId(selectedBankAccount.getId());
			}
			createdBankAccount = newaccount;

			if (newaccount.saveToProfile)
			{
				// The id decides the server call. An id copied from selectedBankAccount in an edit
				// mode routes to updateBankAccount, and a null or empty id routes to
				// addBankAccount.
				if ((createdBankAccount.getId()!=null)&&(!createdBankAccount.getId().equalsIgnoreCase("")))
					updateBankAccount(newaccount);
				else
					addBankAccount(newaccount);
			}
			else
			{
				BankAccount.selectedBankAccount = createdBankAccount;
				continueSendMoneyFlow(createdBankAccount);
			}
		}
	}

	/**
	 * Fills the account while checking the fields in order and returns the first error message, or
	 * null when every check passes. The routing number is not trimmed, so " 123456789" fails the
	 * pattern and "12345678" fails the length test. Account numbers are trimmed and must be 3 to
	 * 25 characters, so "12" fails and "123" passes. The re-entry must then match exactly. The
	 * bank name is not checked here.
	 */
	private String collectAndVerifyInput(BankAccount newaccount)
	{
		newaccount.saveToProfile = saveToProfileChkBox.isChecked();
		newaccount.routingNumber = routingNumberEditText.getText().toString();
		if (!newaccount.routingNumber.matches("-?\\d+?"))
			return getResString("profile_add_bank_routing_error_1");

		if (newaccount.routingNumber.length() != 9)
			return getResString("profile_add_bank_routing_error_2");

		newaccount.accountNumber = accountNumberEditText.getText().toString().trim();
		if (newaccount.accountNumber.length() < 3 || newaccount.accountNumber.length() > 25)
			return getResString("profile_add_bank_account_error");

		String confirmaccountnumber = reAccountNumberEditText.getText().toString().trim();
		if (!confirmaccountnumber.equals(newaccount.accountNumber))
			return getResString("profile_AddEditBank_accountNumberMismatch_AlertMessage");

		newaccount.bankName = bankNameEditText.getText().toString().trim();
		if (!Utils.isEmpty(accountTypeButton.getText().toString().trim()))
		{
			newaccount.accountType = accountTypeButton.getText().toString().trim();
		}
		newaccount.address = address;
		newaccount.customer_name = new CustomerName();
		newaccount.customer_name.setFirst_name(UserInfo.getInstance().getFirstName());
		newaccount.customer_name.setLast_name(UserInfo.getInstance().getLastName());
		return null;
	}

	/**
	 * Add calls send the value of getPcpNumber as the number, while update and delete send
	 * getAccountNumber. In each task the fields are filled before execute, because the task's
	 * execute reads them when it makes the service call.
	 */
	private void addBankAccount(BankAccount account)
	{
		AddBankAccountTask task = new AddBankAccountTask(this, new AddBankAccountsCallback(this, account));
		task.account = account;
		task.number = UserInfo.getInstance().getPcpNumber();
		task.sesssionId = Session.getInstance().getSessionId();
		task.execute();
	}

	private void updateBankAccount(BankAccount account)
	{
		UpdateBankAccountTask task = new UpdateBankAccountTask(this, new UpdateBankAccountCallback(this, account));
		task.account = account;
		task.number = UserInfo.getInstance().getAccountNumber();
		task.sesssionId = Session.getInstance().getSessionId();
		task.execute();
	}

	private void deleteBankAccount(BankAccount account)
	{
		DeleteBankAccountTask task = new DeleteBankAccountTask(this, new DeleteBankAccountCallback(this));
		task.account = account;
		task.sesssionId = Session.getInstance().getSessionId();
		task.number = UserInfo.getInstance().getAccountNumber();
		task.execute();
	}

	/**
	 * Sends the edited account to the service's updateBankAccount, together with the number and
	 * session id that updateBankAccount set on it, and passes the Boolean reply to
	 * UpdateBankAccountCallback.
	 */
	private class UpdateBankAccountTask extends BusinessLogicTask<Boolean>
	{
		public String sesssionId;
		public BankAccount account;
		public String number;

		public UpdateBankAccountTask(BaseActivity context, Callback<Boolean> callback)
		{
			super(context, callback);
		}

		@Override
		protected Boolean execute(RequestService service) throws Throwable
		{
			return service.updateBankAccount(number, sesssionId, account);
		}
	}

	/**
	 * Asks the service to delete the account with the number and session id set by
	 * deleteBankAccount. The Boolean reply goes to DeleteBankAccountCallback.
	 */
	private class DeleteBankAccountTask extends BusinessLogicTask<Boolean>
	{
		public String sesssionId;
		public BankAccount account;
		public String number;

		public DeleteBankAccountTask(BaseActivity context, Callback<Boolean> callback)
		{
			super(context, callback);
		}

		@Override
		protected Boolean execute(RequestService service) throws Throwable
		{
			return service.deleteBankAccount(number, sesssionId, account);
		}
	}

	/**
	 * Returns the list of bank account records that the service sends back after adding the
	 * account, which AddBankAccountsCallback reads.
	 */
	private class AddBankAccountTask extends BusinessLogicTask<List<BankAccountJson>>
	{
		public String sesssionId;
		public BankAccount account;
		public String number;

		public AddBankAccountTask(BaseActivity context, Callback<List<BankAccountJson>> callback)
		{
			super(context, callback);
		}

		@Override
		protected List<BankAccountJson> execute(RequestService service) throws Throwable
		{
			return service.addBankAccount(number, sesssionId, account);
		}
	}

	/**
	 * In profile add mode a non-null list gives RESULT_OK and a null list gives RESULT_CANCELED,
	 * and both finish the screen. In transaction mode the first record's id, payment instrument id
	 * and account number are copied into createdBankAccount, which becomes the selection before
	 * the list is reloaded. An empty list makes get(0) throw, and the catch absorbs that, so the
	 * screen stays as it is.
	 */
	private class AddBankAccountsCallback extends Callback<List<BankAccountJson>>
	{
		public AddBankAccountsCallback(BaseActivity context, BankAccount account)
		{
			super(context);
		}

		@Override
		public void onSuccess(List<BankAccountJson> banksList)
		{
			try
			{
				if (isAddFromMyProfile)
				{
					if (banksList != null)
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
					else
					{
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}
				else
				{
					if (banksList != null)
					{
						BankAccountJson bankacc = banksList.get(0);
						if (bankacc != null)
						{
							if (bankacc.getId() != null)
							    createdBankAccount.setId(bankacc.getId());
							if (bankacc.getPaymentInstrumentId() != null)
								createdBankAccount.setPaymentInstrumentId(bankacc.getPaymentInstrumentId());
							if ((bankacc.getBankAccount() != null)&&(bankacc.getBankAccount().getAccountNumber()!=null))
								createdBankAccount.setAccountNumber(bankacc.getBankAccount().getAccountNumber());
						}
						BankAccount.selectedBankAccount = createdBankAccount;
						getBankAccounts(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
					}
				}
				return;
			}
			catch (Throwable e)
			{
				return;
			}
		}
	}

	/**
	 * A false result only finishes the screen. A true result in a profile edit replaces the
	 * matching record in the cached list for the account's status, under a lock on that map, and
	 * then finishes with result code 2. In other edit modes the account is selected and the list
	 * is reloaded. A null result fails unboxing and lands in the catch.
	 */
	private class UpdateBankAccountCallback extends Callback<Boolean>
	{
		private BankAccount updatedAccount;

		public UpdateBankAccountCallback(BaseActivity context, BankAccount bankAccount)
		{
			super(context);
			updatedAccount = bankAccount;
		}

		@Override
		public void onSuccess(Boolean result)
		{
			try
			{
				if (result)
				{
					if (isEditFromMyProfile)
					{
						synchronized (BankAccount.currentAccounts())
						{
							BankAccount newaccount = new BankAccount(updatedAccount);
							ArrayList<BankAccount> validlist = BankAccount.currentAccounts().get(newaccount.accountStatus);
							if (validlist != null)
							{
								// The record is replaced at the same index, so the order of the
								// cached list is kept, and the loop stops at the first match.
								for (int index = 0; index < validlist.size(); index++)
								{
									BankAccount iaccount = validlist.get(index);
									if (iaccount.checkIfSameBankRecord(updatedAccount))
									{
										validlist.remove(index);
										validlist.add(index, newaccount);
										break;
									}
								}
							}
							else
							{
								validlist = new ArrayList<BankAccount>();
								validlist.add(0, newaccount);
							}
							BankAccount.selectedBankAccount = updatedAccount;
							isEditUpdateSuccessful = true;
							setResult(2);
							finish();
						}
					}
					else
					{
						BankAccount.selectedBankAccount = updatedAccount;
						getBankAccounts(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
					}
				}
				else
				{
					finish();
				}
			}
			catch (Throwable th)
			{
				th.printStackTrace();
			}
		}
	}

	/**
	 * Finishes with result code 3 whatever the Boolean says, so the caller treats any successful
	 * reply as a deletion.
	 */
	private class DeleteBankAccountCallback extends Callback<Boolean>
	{
		public DeleteBankAccountCallback(BaseActivity context)
		{
			super(context);
		}

		@Override
		public void onSuccess(Boolean result)
		{
			try
			{
				setResult(3);
				finish();
			}
			catch (Throwable e)
			{
			}
		}
	}

	@Override
	protected void getCardDebitsOrBankAccounts()
	{
		getBankAccounts(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
	}

	/**
	 * The number and session id are captured by the anonymous task, which hands the service's
	 * status-keyed map of accounts to GetBankAccountsCallback.
	 */
	private void getBankAccounts(final String number, final String sessionId)
	{
		BusinessLogicTask<HashMap<String, ArrayList<BankAccount>>> task = new BusinessLogicTask<HashMap<String, ArrayList<BankAccount>>>(this, new GetBankAccountsCallback(this))
		{
			@Override
			protected HashMap<String, ArrayList<BankAccount>> execute(RequestService service) throws Throwable
			{
				return service.getBankAccountsList(sessionId, number);
			}
		};
		task.execute();
	}

	/**
	 * Stores the reloaded map as the global account cache. It then joins the Active, Disabled and
	 * OnTheFly lists, in that order, and makes the first record matching the current selection
	 * both the selection and createdBankAccount, so the server's copy replaces the local one. A
	 * null map is stored as an empty map. In both cases it finishes by opening payment info when
	 * changing card or bank, or by continuing the send-money flow.
	 */
	private class GetBankAccountsCallback extends Callback<HashMap<String, ArrayList<BankAccount>>>
	{
		public GetBankAccountsCallback(BaseActivity context)
		{
			super(context);
		}

		@Override
		public void onSuccess(HashMap<String, ArrayList<BankAccount>> result)
		{
			if (result != null)
			{
				BankAccount.setCurrentAccounts(result);
				ArrayList<BankAccount> validlist = new ArrayList<BankAccount>();
				if (BankAccount.currentAccounts() != null && BankAccount.totalNumberOfBanks() > 0)
				{
					if (BankAccount.currentAccounts().get(BankAccount.ActiveAccount) != null)
					{
						for (BankAccount account : BankAccount.currentAccounts().get(BankAccount.ActiveAccount))
						{
							validlist.add(account);
						}
					}

					if (BankAccount.currentAccounts().get(BankAccount.DisabledAccount) != null)
					{
						for (BankAccount account : BankAccount.currentAccounts().get(BankAccount.DisabledAccount))
						{
							validlist.add(account);
						}
					}

					if (BankAccount.currentAccounts().get(BankAccount.OnTheFlyAccount) != null)
					{
						for (BankAccount account : BankAccount.currentAccounts().get(BankAccount.OnTheFlyAccount))
						{
							validlist.add(account);
						}
					}

					for (int index = 0; index < validlist.size(); index++)
					{
						BankAccount iaccount = validlist.get(index);
						if (iaccount.checkIfSameBankRecord(BankAccount.selectedBankAccount))
						{
							BankAccount.selectedBankAccount = iaccount;
							createdBankAccount = iaccount;
							break;
						}
					}
				}

			}
			else
			{
				BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
			}
			if (isChangeCardOrBank)
				startPaymentInformationActivity();
			else
				continueSendMoneyFlow(createdBankAccount);
		}

		/**
		 * A reply error with a message clears the cache and still opens the payment information
		 * screen. Any other failure gets the inherited handling.
		 */
		@Override
		protected void onFailure(Throwable t)
		{
			if (t instanceof ReplyException && t.getMessage() != null)
			{
				BankAccount.setCurrentAccounts(new HashMap<String, ArrayList<BankAccount>>());
				startPaymentInformationActivity();
			}
			else
			{
				super.onFailure(t);
			}
		}
	}

	/**
	 * Opens the payment information screen with selectaccount set to false.
	 */
	private void startPaymentInformationActivity()
	{
		Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("selectaccount", false);
		startActivity(intent);
	}

	/**
	 * Makes the account the selection both for the profile holder and for TransactionFlow. An
	 * account added during a transaction with save-to-profile unchecked is also kept in
	 * TransactionFlow's unsaved list, because it exists nowhere on the server. If any EDI field
	 * check fails, the EDI screen opens; otherwise send-money validation starts.
	 */
	@SuppressWarnings("unchecked")
	private void continueSendMoneyFlow(BankAccount bankAccount)
	{
		BankAccount.selectedBankAccount = bankAccount;
		TransactionFlow.account = bankAccount;
		if (!isEditFromTransaction && !isEditCardOrBank && !saveToProfileChkBox.isChecked())
		{
			TransactionFlow.unsavedBankAccountsList.add(bankAccount);
		}
		if (!ediValidated())
		{
			goToEDIdetailsScreen();
		}
		else
		{
			Utils.initSendMoneyValidation(this);
		}
	}

	/**
	 * Runs the service's sendMoneyValidate call and passes the outcome to MainCallBack.
	 */
	private void initSendMoneyValidation()
	{
		BusinessLogicTask<Void> task = new BusinessLogicTask<Void>(this, new MainCallBack(this))
		{
			@Override
			protected Void execute(RequestService service) throws Throwable
			{
				service.sendMoneyValidate();
				return null;
			}
		};
		task.execute();
	}

	/**
	 * On success, a risk or EDI decline key sets the transaction status code to "1000" and opens
	 * the completion screen. Otherwise it opens the review screen with REVIEW_ACTIVITY as the
	 * request code. Outside transaction edits, this screen is finished as well.
	 */
	private class MainCallBack extends Callback<Void>
	{
		public MainCallBack(BaseActivity context)
		{
			super(context);
		}

		@Override
		public void onSuccess(Void result)
		{
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey())
			{
				TransactionFlow.statusCode = "1000";
				Intent intent = new Intent(AddEditBankInfoActivity.this, TransactionCompleteActivity.class);
				startActivity(intent);
				context.finish();
			}
			else
			{
				Intent intent = new Intent(AddEditBankInfoActivity.this, ReviewTransactionDetailsActivity.class);
				startActivityForResult(intent, REVIEW_ACTIVITY);
				context.finish();
			}
			if (!isEditFromTransaction)
			{
				finish();
			}
		}

		/**
		 * A reply error whose code is in the listed set updates the repeat counter and opens the
		 * retry dialog. Every other failure, including an error with no code, gets the inherited
		 * handling.
		 */
		@Override
		public void onFailure(Throwable t)
		{
			if (t instanceof ReplyException)
			{
				if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null && (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2011") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2012") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2013") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2014") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2015") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2016") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2017")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1260") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1282") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1292") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1969") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1948") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1902") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1856") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1857") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1858")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1859") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1897") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1898") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1865") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1889") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1999") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1706") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1771")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
						|| ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")))
				{
					counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());
				}
				else
				{
					super.onFailure(t);
				}
			}
			else
			{
				super.onFailure(t);
			}
		}

	}

	/**
	 * Counts how many times in a row the same error code has come back. For example, the sequence
	 * C2010, C2010, C2011 gives counts 1, 2 and then 1. The caller must pass a ReplyException with
	 * a non-null error.
	 */
	@Override
	void counterror(Throwable t)
	{
		if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code))
		{
			ApplicationConstants.error_count++;
		}
		else
		{
			ApplicationConstants.error_code = ((ReplyException) t).getError().code;
			ApplicationConstants.error_count = 1;
		}
	}

	/**
	 * Picks the dialog title and button label from the error code. A code without a branch leaves
	 * both empty. The message is the localized error text followed by the code in parentheses, and
	 * the dialog cannot be dismissed with the back key.
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply)
	{
		Builder currentLocationDialog = new AlertDialog.Builder(this);
		String title = "";
		String buttonstr = "";

		String code = errorReply.code;

		if (code.equalsIgnoreCase("C2010"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		}
		else if (code.equalsIgnoreCase("C2011"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		}
		else if (code.equalsIgnoreCase("C2013"))
		{
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C2016"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C2017"))
		{
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		}
		else if (code.equalsIgnoreCase("C1260"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C1282"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C1292"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C1969"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C2012"))
		{
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C2014"))
		{
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C2015"))
		{
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898") || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889"))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1948"))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1706"))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1771"))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase(""))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
				|| code.equalsIgnoreCase("") || code.equalsIgnoreCase(""))
		{
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		currentLocationDialog.setTitle(title);

		currentLocationDialog.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")").setCancelable(false).setPositiveButton(buttonstr, new DialogInterface.OnClickListener()
		{
			// The button routes by code. C2010 reopens the transaction details. C2011 and C1706
			// reopen payment information, and C2011 never reaches the next branch. The card and
			// bank decline codes reopen the payment entry screen in edit mode. The compliance
			// codes open the identification screens, and C1771 opens the promo screen. C2012,
			// C2014 and C2015 only dismiss the dialog.
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();

				String code = errorReply.code;

				if (code.equalsIgnoreCase("C2010"))
				{
					launchSendMoneyTransactionDetailsInEditMode();
				}
				else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706"))
				{
					launchSendMoneyPaymentInfoScreen();
				}
				else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017") || code.equalsIgnoreCase("C1260") || code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969"))
				{
					launchSendMoneyPaymentInfoScreenInEditMode();
				}
				else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898") || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889"))
				{
					launchComplianceInfoScreen();
				}
				else if (code.equalsIgnoreCase("C1948"))
				{
					launchIIndLevelComplianceInfoScreen();
				}
				else if (code.equalsIgnoreCase("C1771"))
				{
					launchPromoScreen();
				}
				else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase(""))
				{
					launchEDISendersCoplianceInfoScreen();
				}
				else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
						|| code.equalsIgnoreCase("") || code.equalsIgnoreCase(""))
				{
					launchEDIReceiversCoplianceInfoScreen();
				}
			}
		});	

		// When the same code has been seen error_count_value times in a row, the counter is reset
		// and a Report button is added that captures a screenshot of this screen.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value)
		{
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Utils.takeScreenshot(AddEditBankInfoActivity.this);
				}
			});
		}

		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}

	/**
	 * Opens the promo code screen prefilled with the promotion code from the current payment
	 * details.
	 */
	private void launchPromoScreen()
	{
		Intent promoIntent = new Intent(AddEditBankInfoActivity.this, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
	}

	private void launchIIndLevelComplianceInfoScreen()
	{
		Intent identifyQuestionIntent = new Intent(AddEditBankInfoActivity.this, IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Reopens payment information in edit mode. CLEAR_TOP brings back an existing instance and
	 * drops the screens above it, and this screen finishes.
	 */
	private void launchSendMoneyPaymentInfoScreen()
	{
		Intent intent = new Intent(AddEditBankInfoActivity.this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void launchComplianceInfoScreen()
	{
		Intent identifyQuestionIntent = new Intent(AddEditBankInfoActivity.this, IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}

	private void launchSendMoneyPaymentInfoScreenInEditMode()
	{
		Intent intent;
		// The retry screen is chosen from the transaction type: the card screen for "CREDITCARD"
		// and "DEBITCARD", and this bank screen otherwise. Both are opened in edit mode, with
		// CLEAR_TOP.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		{
			intent = new Intent(AddEditBankInfoActivity.this, AddEditCardInfoActivity.class);
		}
		else
		{
			intent = new Intent(AddEditBankInfoActivity.this, AddEditBankInfoActivity.class);
		}
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Bill-pay transactions, which have a biller, go back to the bill-pay details screen. All
	 * others go to the send-money details screen, and both open in edit mode.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode()
	{
		Class<?> targetActivity = (TransactionFlow.biller!=null) ? BillPayTxnDetails.class : SendMoneyTxnDetails.class;

		Intent intent = new Intent(AddEditBankInfoActivity.this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the EDI interstitial screen without finishing this screen.
	 */
	private void launchEDISendersCoplianceInfoScreen()
	{
		Intent ediComplianceSenderInfoscreen = new Intent(AddEditBankInfoActivity.this, EDIinterstitialScreenActivity.class);
		startActivity(ediComplianceSenderInfoscreen);
	}

	/**
	 * Opens the receiver add/edit screen so that receiver data can be corrected.
	 */
	private void launchEDIReceiversCoplianceInfoScreen()
	{
		Intent ediComplianceReceiverInfoscreen = new Intent(AddEditBankInfoActivity.this, AddEditReceiverActivity.class);
		startActivity(ediComplianceReceiverInfoscreen);
	}

	/**
	 * Only the account and routing number hints differ by mode. Adding from a transaction uses the
	 * send-money receiver keys, and every other mode uses the profile keys. The keys after the
	 * branch are shared by all modes.
	 */
	@Override
	protected void localize()
	{
		if (isAddFromTransaction)
		{
			internalizeHintEditText(R.id.add_bank_name_input, "profile_AddEditBank_FinancialInstitution");
			internalizeButton(R.id.add_bank_account_type_btn, "profile_Addbank_bankAccounttype");
			internalizeHintEditText(R.id.add_bank_account_number_input, "SendMoney_Receiver_bankAccountnumber");
			internalizeHintEditText(R.id.add_bank_retype_account_number_input, "profile_Addbank_retypeBankAccountNumber");
			internalizeHintEditText(R.id.add_bank_routing_number_input, "SendMoney_Receiver_bankRoutingnumber");
			internalizeButton(R.id.add_bank_segment_control_info_button, "profile_bankInformation");
			internalizeButton(R.id.add_bank_segment_control_bill_address_button, "profile_addBank_billingAddress");
			internalizeHintEditText(R.id.add_card_address_one, "profile_Addbank_bankAddress");
			internalizeHintEditText(R.id.add_card_address_two, "profile_AddEditBank_bankAddress2");
			internalizeHintEditText(R.id.add_card_city, "profile_AddEditBank_bankCity");
			internalizeHintEditText(R.id.add_card_zip_code, "profile_AddEditBank_bankZipcode");
			internalizeHintButton(R.id.add_card_state, "profile_AddEditBank_bankState");
			internalizeHintButton(R.id.add_card_country, "profile_AddEditBank_bankCountry");
		}
		else
		{
			internalizeHintEditText(R.id.add_bank_name_input, "profile_AddEditBank_FinancialInstitution");
			internalizeButton(R.id.add_bank_account_type_btn, "profile_Addbank_bankAccounttype");
			internalizeHintEditText(R.id.add_bank_account_number_input, "profile_AddEditBank_bankAccountNumber");
			internalizeHintEditText(R.id.add_bank_retype_account_number_input, "profile_Addbank_retypeBankAccountNumber");
			internalizeHintEditText(R.id.add_bank_routing_number_input, "profile_AddEditBank_bankaccountRoutingNumber");
			internalizeButton(R.id.add_bank_segment_control_info_button, "profile_bankInformation");
			internalizeButton(R.id.add_bank_segment_control_bill_address_button, "profile_addBank_billingAddress");
			internalizeHintEditText(R.id.add_card_address_one, "profile_Addbank_bankAddress");
			internalizeHintEditText(R.id.add_card_address_two, "profile_AddEditBank_bankAddress2");
			internalizeHintEditText(R.id.add_card_city, "profile_AddEditBank_bankCity");
			internalizeHintEditText(R.id.add_card_zip_code, "profile_AddEditBank_bankZipcode");
			internalizeHintButton(R.id.add_card_state, "profile_AddEditBank_bankState");
			internalizeHintButton(R.id.add_card_country, "profile_AddEditBank_bankCountry");
		}
		internalizeTextView(R.id.find_bank_info, "profile_AddEditBank_findRountingNumber");
		internalizeButton(R.id.delete_bank_button, "profile_Editbank_deleteAccount");
		internalizeCheckBox(R.id.checkbox_billing_address, "no");
		internalizeTextView(R.id.card_same_add_hint_txt, "profile_Addbank_saveProfileaddress");
		internalizeTextView(R.id.add_card_bill_address_id_2, "profile_addBank_billingAddress");
		internalizeTextView(R.id.save_card_info_txt, "profile_AddEditBank_saveBankAcctProfile");
		internalizeCheckBox(R.id.save_to_profile, "no");
		internalizeButton(R.id.change_bank_button, "profile_AddEditBank_selectDiffrentBank");

	}

	/**
	 * The page name depends on the segment (Info or BillingAddress) and the mode (Add or Edit).
	 * Profile and transaction modes share names, so a transaction edit on the address segment
	 * reports EditBankBillingAddress. If no mode flag is set, a null name is passed to
	 * ApplicationState.state.
	 */
	@Override
	public ApplicationState getCurrentApplicationState()
	{
		String pagename = null;
		if (segmentedCtrl.getCheckedRadioButtonId() == R.id.add_bank_segment_control_info_button)
		{
			if (isEditFromMyProfile)
				pagename = "EditBankInfo";
			else if (isAddFromMyProfile)
				pagename = "AddBankInfo";
			else if (isEditFromTransaction || isEditCardOrBank)
				pagename = "EditBankInfo";
			else if (isAddFromTransaction)
				pagename = "AddBankInfo";
		}
		else
		{
			if (isEditFromMyProfile)
				pagename = "EditBankBillingAddress";
			else if (isAddFromMyProfile)
				pagename = "AddBankBillingAddress";
			else if (isEditFromTransaction || isEditCardOrBank)
				pagename = "EditBankBillingAddress";
			else if (isAddFromTransaction)
				pagename = "AddBankBillingAddress";
		}
		return ApplicationState.state(pagename);
	}

	/**
	 * Resets all seven global EDI flags to true, recomputes them from the user's profile, and
	 * returns true only if every flag stays true.
	 */
	private boolean ediValidated()
	{
		boolean returnValue = false;

		makeAllEDIflagsTrue();
		verifyEdivalidation();

		if (ApplicationConstants.isEdiValidFName && ApplicationConstants.isEdiValidLName && ApplicationConstants.isEdiValidMName && ApplicationConstants.isEdiValidAddress && ApplicationConstants.isEdiValidCity && ApplicationConstants.isEdiValidPhone && ApplicationConstants.isEdiValidPrimaryPhone)
		{
			returnValue = true;
		}
		else
		{
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public void makeAllEDIflagsTrue()
	{
		ApplicationConstants.isEdiValidFName = true;
		ApplicationConstants.isEdiValidLName = true;
		ApplicationConstants.isEdiValidMName = true;
		ApplicationConstants.isEdiValidAddress = true;
		ApplicationConstants.isEdiValidCity = true;
		ApplicationConstants.isEdiValidPhone = true;
		ApplicationConstants.isEdiValidPrimaryPhone = true;
	}

	/**
	 * Empty data counts as valid whatever the regex is. Otherwise the whole string must match the
	 * pattern. Any exception from compiling or matching the pattern is logged and treated as
	 * invalid.
	 */
	@Override
	public boolean ediValidatedata(String data, String regex)
	{
		boolean isValid = true;
		try
		{
			if (!Utils.isEmpty(data))
			{
				Pattern pattern = Pattern.compile(regex);
				Matcher m = pattern.matcher(data);
				if (!m.matches())
					isValid = false;
			}
		}
		catch (Exception excp)
		{
			Log.e("", "Regex validation error :" + excp.toString());
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Recomputes every EDI flag from the stored user profile. The first address line is rejected
	 * outright if it equals, ignoring case, the US state name resolved from the state field or the
	 * city; for example, an address line "Springfield" with city "Springfield" fails without any
	 * regex check. The first phone sets the primary-phone flag and the second phone sets the phone
	 * flag.
	 */
	@Override
	public void verifyEdivalidation()
	{
		if (ediValidatedata(UserInfo.getInstance().getFirstName(), validator.getRegex("RegistrationAccountSetup_firstname")))
		{
			ApplicationConstants.isEdiValidFName = true;
		}
		else
		{
			ApplicationConstants.isEdiValidFName = false;
		}
		if (ediValidatedata(UserInfo.getInstance().getLastName(), validator.getRegex("RegistrationAccountSetup_lastname")))
		{
			ApplicationConstants.isEdiValidLName = true;
		}
		else
		{
			ApplicationConstants.isEdiValidLName = false;
		}
		if (ediValidatedata(UserInfo.getInstance().getMiddleName(), validator.getRegex("RegistrationAccountSetup_middlename")))
		{
			ApplicationConstants.isEdiValidMName = true;
		}
		else
		{
			ApplicationConstants.isEdiValidMName = false;
		}
		if ((UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(WUDatabaseResolver.getInstance(this).getStateName("US", UserInfo.getInstance().getAddress().getState())))
				|| (UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(UserInfo.getInstance().getAddress().getCity())))
		{
			ApplicationConstants.isEdiValidAddress = false;
		}
		else
		{
			if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), validator.getRegex("RegistrationBillingInfo_add1")))
			{
				ApplicationConstants.isEdiValidAddress = true;
			}
			else
			{
				ApplicationConstants.isEdiValidAddress = false;
			}

		}

		if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), validator.getRegex("RegistrationBillingInfo_city")))
		{
			ApplicationConstants.isEdiValidCity = true;
		}
		else
		{
			ApplicationConstants.isEdiValidCity = false;
		}

		if (ediValidatedata(UserInfo.getInstance().getPhoneOne().getNumberPhone(), validator.getRegex("RegistrationBillingInfo_contactph")))
		{
			ApplicationConstants.isEdiValidPrimaryPhone = true;
		}
		else
		{
			ApplicationConstants.isEdiValidPrimaryPhone = false;
		}

		if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), validator.getRegex("RegistrationBillingInfo_mobileph")))
		{
			ApplicationConstants.isEdiValidPhone = true;
		}
		else
		{
			ApplicationConstants.isEdiValidPhone = false;
		}

	}

	/**
	 * Checks only the first name, updates its global flag and returns the same result.
	 */
	@Override
	public boolean ediValidateFNames()
	{
		boolean isValid = true;
		if (!ediValidatedata(UserInfo.getInstance().getFirstName(), validator.getRegex("RegistrationAccountSetup_firstname")))
		{
			ApplicationConstants.isEdiValidFName = false;
			isValid = false;
		}
		else
		{
			ApplicationConstants.isEdiValidFName = true;
		}

		return isValid;
	}

	/**
	 * Checks only the last name, updates its global flag and returns the same result.
	 */
	@Override
	public boolean ediValidateLNames()
	{
		boolean isValid = true;
		if (!ediValidatedata(UserInfo.getInstance().getLastName(), validator.getRegex("RegistrationAccountSetup_lastname")))
		{
			ApplicationConstants.isEdiValidLName = false;
			isValid = false;
		}
		else
		{
			ApplicationConstants.isEdiValidLName = true;
		}

		return isValid;
	}

	/**
	 * Unlike verifyEdivalidation, this applies only the regex and does not compare the address
	 * line with the state or city.
	 */
	public boolean ediValidateAddress()
	{
		boolean isValid = true;

		if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), validator.getRegex("RegistrationBillingInfo_add1")))
		{
			ApplicationConstants.isEdiValidAddress = true;
		}
		else
		{
			ApplicationConstants.isEdiValidAddress = false;
			isValid = false;
		}

		return isValid;
	}

	/**
	 * A city equal to the raw state value, ignoring case, is rejected before the regex runs; for
	 * example, city "NY" with state "ny" returns false.
	 */
	@Override
	public boolean ediValidateCity()
	{
		boolean isValid = false;

		if (UserInfo.getInstance().getAddress().getCity().equalsIgnoreCase(UserInfo.getInstance().getAddress().getState()))
		{
			ApplicationConstants.isEdiValidCity = false;
		}
		else if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), validator.getRegex("RegistrationBillingInfo_city")))
		{
			ApplicationConstants.isEdiValidCity = true;
			isValid = true;
		}
		else
		{
			ApplicationConstants.isEdiValidCity = false;
		}
		return isValid;
	}

	/**
	 * Checks only the second phone, the one that verifyEdivalidation checks against the
	 * mobile-phone regex.
	 */
	@Override
	public boolean ediValidatePhonenumber()
	{
		boolean isValid = true;
		if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), validator.getRegex("RegistrationBillingInfo_mobileph")))
		{
			ApplicationConstants.isEdiValidPhone = true;
		}
		else
		{
			ApplicationConstants.isEdiValidPhone = false;
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Opens the EDI interstitial screen when ediValidated fails. This screen stays open under it.
	 */
	@Override
	public void goToEDIdetailsScreen()
	{
		Intent mainMenuIntent = new Intent(AddEditBankInfoActivity.this, EDIinterstitialScreenActivity.class);
		startActivity(mainMenuIntent);
	}

}
