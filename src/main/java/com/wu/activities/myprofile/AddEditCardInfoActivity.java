/*
 * Collects a payment card's number, expiry and billing address and then either saves the card to
 * the user's account or hands it straight to the money-sending flow. Intent extras read in
 * onCreate set mode flags that decide which buttons show, which field ids are validated, which
 * header text is used and where control goes after saving. Saving builds a CreditCard and runs a
 * BusinessLogicTask whose Callback inner class reacts to the server reply, sometimes chaining a
 * second request before finishing or moving to the next screen. State is shared with other screens
 * through static singletons such as UserInfo, Session, TransactionFlow and ApplicationConstants,
 * so results from these callbacks change what later screens read. Calls must run in order: the
 * flags are read, then localize runs, then initUI, and initUI sets up the address views before it
 * attaches the text watchers.
 */
package com.wu.activities.myprofile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.netswipe.sdk.core.INetswipeScannerCallback;
import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.enums.CreditCardType;
import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.EDIinterstitialScreenActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.IILevelIdentificationActivity;
import com.wu.activities.sendmoney.IdentificationInfoActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SendMoneyTestQuestionActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.activities.sendmoney.kyc.Ixrerex;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.CardEditView;
import com.wu.custom.FooterLayout;
import com.wu.custom.layouts.AccProfileLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.account.WalletJson;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.creditdebitcard.IxrerexInfo;
import com.wu.service.model.holder.session.Session;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.FieldValidatorHelper;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used by Send Money & My Profile flows to add & edit card info.
 */
public class AddEditCardInfoActivity extends BaseActivity {

  /**
   * Composite card view that holds both the number and expiry sub-views. The scanner callbacks
   * write into it, and validation and saving read back from it.
   */
  private CardEditView cardNumberEditText;
  /**
   * The first five flags come from intent extras and do not change after onCreate.
   * isChangeCardOrBank is set only by changeCardOrBank, and CreditDebitsTask reads it to send the
   * user to the payment information screen rather than continuing with the new card.
   */
  protected boolean isAddFromTransaction, isEditFromTransaction, isAddFromMyProfile, isEditFromMyProfile, isChangeCardOrBank, isEditCardOrBank;
  protected Button countryButton, stateButton, deleteBankOrCardButton;
  protected Button changeBankOrCardButton, doneOrNextButton, cancelOrBackButton;
  protected CheckBox saveToProfileChkBox;
  /**
   * Billing address inputs. setAddress assigns them, so they are null until initUI reaches that
   * call.
   */
  protected EditText addressLine1EditText, addressLine2EditText, cityEditText, zipCodeEditText;

  /**
   * Holds the selected card's address, the profile address, or a newly built Address. saveAddress
   * always replaces it right before saveInformation attaches it to the card.
   */
  protected Address address;
  protected String doneOrNextButtonText, cancelOrBackButtonText;

  /**
   * The card being edited. It comes from CreditDebitList at the AccProfileLayout position for a
   * profile edit, or from TransactionFlow.card for a transaction edit. In add modes it is not
   * assigned here.
   */
  private CreditCard selectedCard;
  /**
   * Set only after a profile edit has been saved and the wallet reloaded. onBackPressed then
   * reports result code 2 to the caller.
   */
  protected boolean isEditUpdateSuccessful;

  /**
   * fieldIds and viewList are parallel lists: entry i of one names the validation rule for entry i
   * of the other. They are appended to and never cleared, so they rely on initUI running once per
   * instance.
   */
  protected ArrayList<String> fieldIds = new ArrayList<String>();
  protected ArrayList<View> viewList = new ArrayList<View>();
  /**
   * Nothing in this class adds to this list. It is passed to attachFields and to the watcher's
   * enable check, which use it with viewList.
   */
  protected ArrayList<Boolean> isMandatoryFieldsArray = new ArrayList<Boolean>();

  /**
   * The card built by the latest save. The add callback copies server ids into it, and
   * CreditDebitsTask may swap it for the matching server copy before continuing the flow.
   */
  private CreditCard createdCard;

  private AlertDialog paymentRetryAlertDialog;

  /**
   * Regex source for the registration field rules, created in initUI. The EDI checks below call
   * it, so they cannot run before initUI.
   */
  private FieldValidatorHelper fDV;
  /**
   * Stays null until a scan starts. reference_id is non-null only after a scan is accepted, and
   * saveInformation attaches this record to the card only in that case.
   */
  private IxrerexInfo ixrerexInfo = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before initUI looks up any view by id.
    super.onCreate(savedInstanceState);

    setContentView(getLayoutId());
    
    // Every extra defaults to false, so a caller sets only the flag for its own entry path.
    isAddFromMyProfile = getIntent().getBooleanExtra("MY_PROFILE_ADD", false);
    isEditFromMyProfile = getIntent().getBooleanExtra("MY_PROFILE_EDIT", false);
    isAddFromTransaction = getIntent().getBooleanExtra("IS_ADD_TRANSACTION", false);
    isEditFromTransaction = getIntent().getBooleanExtra("IS_EDIT_TRANSACTION", false);
    isEditCardOrBank =  getIntent().getBooleanExtra("IS_EDIT_CARD_OR_BANK", false);
    Log.e(getClass().getSimpleName(),"isAddFromMyProfile " + isAddFromMyProfile + ", isEditFromMyProfile " + isEditFromMyProfile + ", isAddFromTransaction " + isAddFromTransaction + ", isEditFromTransaction " + isEditFromTransaction  );
    // Both localize and initUI branch on the flags, so they run only after all extras are read.
    localize();
    initUI();
  }

  /*Ixrerex scan card*/
  private void IxrerexScan() {
    // Each scan session starts a fresh record: attempt count zero and no reference. The scanner's
    // retry limit comes from UserInfo.
    ixrerexInfo = new IxrerexInfo();
    ixrerexInfo.attempt_count = 0;
    ixrerexInfo.reference_id = null;
    Ixrerex ixrerexReference = new Ixrerex();
    ixrerexReference.scanCardUsingIxrerex(this, UserInfo.getInstance().getIxrerex_max_retries(), new INetswipeScannerCallback() {

      // A scan result is accepted only when the number is non-empty and the type is VISA,
      // MASTER_CARD or DISCOVER. Any other result clears both card fields and drops the reference,
      // so the save will not attach scan data.
      @Override
      public void netswipeScannerDidFinishWithCardInfo(NetswipeCardInformation cardInformation, String ixrerexScanReference) {
        com.wu.util.Log.v("IxrerexScan", "successfully didfinishWithCardInfo");
        if (cardInformation.getCardNumber() != null && !(cardInformation.getCardNumber().equals("")) && (CreditCardType.VISA.equals(cardInformation.getCardType()) || CreditCardType.MASTER_CARD.equals(cardInformation.getCardType()) || CreditCardType.DISCOVER.equals(cardInformation.getCardType()))) {
          cardNumberEditText.setCardNumber(cardInformation.getCardNumber());
          // Expiry is built as month + "/20" + year. For example, month 07 and year 27 give
          // "07/2027", the seven-character shape that validateCard checks for.
          cardNumberEditText.setExpirationDate(cardInformation.getExpiryDateMonth() + "/20" + cardInformation.getExpiryDateYear());
          ixrerexInfo.reference_id = ixrerexScanReference;
        }
        else {
          cardNumberEditText.setCardNumber("");
          cardNumberEditText.setExpirationDate("");
          ixrerexInfo.reference_id = null;
        }
      }

      // When the user cancels the scan, typed card data is cleared and the reference is dropped,
      // so the user starts again from empty fields.
      @Override
      public void netswipeScannerDidCancel() {
        com.wu.util.Log.v("IxrerexScan", "successfully didcancel");
        cardNumberEditText.setCardNumber("");
        cardNumberEditText.setExpirationDate("");
        ixrerexInfo.reference_id = null;
      }

      // Counts every scan attempt. The count reaches the server only if a later scan is accepted
      // and sets reference_id.
      @Override
      public void netswipeScanAttempt(String ixrerexScanReference) {
        com.wu.util.Log.v("IxrerexScan", "new  scan attempt: " + ixrerexScanReference);
        ixrerexInfo.attempt_count += 1;

      }

      // Only logs. The card fields and the scan record stay as they were, so reference_id remains
      // null.
      @Override
      public void platformNotSupported() {
        com.wu.util.Log.v("IxrerexScan", "this platform is not supported");
      }
    });
  }

  protected void initUI() {

    // Must be created before any EDI check runs, because those checks call fDV.getRegex.
    fDV = new FieldValidatorHelper(this);
    cardNumberEditText = (CardEditView) findViewById(R.id.card_edit_input);
    deleteBankOrCardButton = (Button) findViewById(R.id.delete_card_button);
    changeBankOrCardButton = (Button) findViewById(R.id.change_card_button);
    // A global switch decides whether the change button is shown by default. The profile-edit and
    // both add blocks below hide it again.
    if(ApplicationConstants.isReviewAndSendON)
    {
		changeBankOrCardButton.setVisibility(View.VISIBLE);
	  
    }
    else
    {
    	changeBankOrCardButton.setVisibility(View.GONE);
    }
    changeBankOrCardButton.setText(R.string.send_money_change_card);
    saveToProfileChkBox = (CheckBox) findViewById(R.id.save_to_profile);
    // The all-fields-required notice is hidden in every mode.
    findViewById(R.id.add_card_all_fields_required_text).setVisibility(View.GONE);

    // Profile edit is the only mode that wires the delete button. The save-to-profile row is
    // hidden but its box is checked, so saving always goes through the server update or add path.
    if (isEditFromMyProfile) {
      selectedCard = CreditDebitList.getInstance().get(AccProfileLayout.getPosition());

      findViewById(R.id.add_new_card_screen_we_accept_layout).setVisibility(View.GONE);
      findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);
      deleteBankOrCardButton.setOnClickListener(getDeleteCardButtonListener());
      changeBankOrCardButton.setVisibility(View.GONE);

      doneOrNextButtonText = Internalizator.getInstance(this).getString("save", "LABELS_LIST");
      cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
      saveToProfileChkBox.setChecked(true);

    }

    // Transaction edit and edit-card-or-bank share this setup. The card comes from
    // TransactionFlow, the delete button is hidden, and the hidden save box is checked, so a save
    // still goes through the server.
    if (isEditFromTransaction || isEditCardOrBank) {
      selectedCard = TransactionFlow.card;
      deleteBankOrCardButton.setVisibility(View.GONE);
      findViewById(R.id.add_new_card_screen_we_accept_layout).setVisibility(View.GONE);
      findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);
      saveToProfileChkBox.setOnClickListener(getSaveToProfileListener());

      changeBankOrCardButton.setOnClickListener(getChangeCardOrBankButtonListener());
      doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
      cancelOrBackButtonText = Internalizator.getInstance(this).getString("back", "LABELS_LIST");
      Utils.checkBoxOnClick(saveToProfileChkBox, Internalizator.getInstance(this).getString("yes", "LABELS_LIST"));
      saveToProfileChkBox.setChecked(true);
    }

    // Profile add hides the save option and keeps it checked, so a new card here is always added
    // to the account.
    if (isAddFromMyProfile) {
      deleteBankOrCardButton.setVisibility(View.GONE);
      changeBankOrCardButton.setVisibility(View.GONE);

      findViewById(R.id.save_to_profile_layout).setVisibility(View.GONE);

      doneOrNextButtonText = Internalizator.getInstance(this).getString("save", "LABELS_LIST");
      cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
      saveToProfileChkBox.setChecked(true);
    }

    // Transaction add is the only mode where the save box stays visible. Unchecking it lets the
    // card go straight to the send flow without a server call.
    if (isAddFromTransaction) {
      deleteBankOrCardButton.setVisibility(View.GONE);
      changeBankOrCardButton.setVisibility(View.GONE);

      saveToProfileChkBox.setOnClickListener(getSaveToProfileListener());

      doneOrNextButtonText = Internalizator.getInstance(this).getString("next", "LABELS_LIST");
      cancelOrBackButtonText = Internalizator.getInstance(this).getString("cancel", "LABELS_LIST");
      Utils.checkBoxOnClick(saveToProfileChkBox, Internalizator.getInstance(this).getString("yes", "LABELS_LIST"));
      saveToProfileChkBox.setChecked(true);
    }

    // Profile modes highlight the account tab. Other modes highlight the send tab unless the flow
    // is bill pay or pay at location.
    if (isAddFromMyProfile || isEditFromMyProfile) {
      FooterLayout.highlightMyAccountTab();
    }
    else {
      if (!Utils.isBillPay() && !Utils.isPayAtLocation())
        FooterLayout.highlightSendMoneyTab();
    }

    FooterLayout.showNotificationBadge();

    // The right header button becomes Done/Save or Next. Its label was chosen by the mode blocks
    // above.
    doneOrNextButton = (Button) findViewById(R.id.header_right);
    doneOrNextButton.setVisibility(View.VISIBLE);
    doneOrNextButton.setText(doneOrNextButtonText);
    doneOrNextButton.setOnClickListener(getDoneOrNextButtonListener());

    // Only transaction edit uses the back-style header button. Every other mode, including
    // edit-card-or-bank, uses the cancel-style one.
    if (isEditFromTransaction) {
      cancelOrBackButton = (Button) findViewById(R.id.header_back);
    }
    else {
      cancelOrBackButton = (Button) findViewById(R.id.header_cancel);
    }

    cancelOrBackButton.setVisibility(View.VISIBLE);
    cancelOrBackButton.setText(cancelOrBackButtonText);
    cancelOrBackButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Edit-card-or-bank goes back to the card-or-bank information screen without setting a
        // result. Every other mode reports RESULT_CANCELED. Both then finish.
        if (isEditCardOrBank) {  
        	Intent select_Receiver = new Intent(AddEditCardInfoActivity.this, ReceiversCardRBankInformationActivity.class);
            startActivity(select_Receiver);
        }else {
          setResult(RESULT_CANCELED);
        } 
        finish();
      }
    });

    // Add modes start with the button disabled, and the text watchers enable it once the required
    // fields are filled. Edit modes start enabled because their fields are prefilled.
    if (isAddFromMyProfile || isAddFromTransaction) {
      internalizeTextView(R.id.header_title, "profile_payment_add_card");
      doneOrNextButton.setEnabled(false);
    }
    else {
      internalizeTextView(R.id.header_title, "profile_cardInformation");
    } 

    // setAddress must run before the watchers are attached, because it assigns the address views
    // that the watchers and viewList use.
    setAddress();

    setEnableDisableTextWatcherForViews();
    // Profile add always opens the scanner. Transaction add opens it only when the configured
    // retry limit is above zero.
    if (isAddFromMyProfile) {
      IxrerexScan();
    }
    else if (isAddFromTransaction && UserInfo.getInstance().getIxrerex_max_retries() > 0) {
      IxrerexScan();
    }
  }

  /**
   * Layout hook called from onCreate. A subclass can override it to supply a different layout.
   */
  protected int getLayoutId() {
    return R.layout.add_or_edit_card_info_layout;
  }

  private View.OnClickListener getDoneOrNextButtonListener() {

    // Regex validation runs first. saveAddress then runs before saveInformation, because
    // saveInformation attaches whatever the address field holds at that moment.
    return new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (validate()) {
          saveAddress();
          saveInformation();
        }
      }
    };
  }
  
  private boolean validate() {

	    // Relies on fieldIds and viewList being filled in the same order, so that each id's rule
	    // checks the matching view.
	    boolean isValidated = validateRegex(fieldIds, viewList);
	    
	    return isValidated;
	  }

  protected View.OnClickListener getSaveToProfileListener() {

    // Swaps the checkbox label between the localized yes and no to match its checked state.
    return new OnClickListener() {

      @Override
      public void onClick(View v) {

        if (((CheckBox) v).isChecked()) {
          Utils.checkBoxOnClick((CheckBox) v, Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST"));
        }
        else {
          Utils.checkBoxOffClick((CheckBox) v, Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST"));
        }
      }
    };
  }

  protected View.OnClickListener getChangeCardOrBankButtonListener() {

    return new OnClickListener() {

      @Override
      public void onClick(View v) {

        changeCardOrBank();
      }
    };
  }

  protected void setAddress() {

    // Looks up the address views. The rest of the screen depends on these references.
    addressLine1EditText = (EditText) findViewById(R.id.add_card_address_one);
    addressLine2EditText = (EditText) findViewById(R.id.add_card_address_two);
    cityEditText = (EditText) findViewById(R.id.add_card_city);
    zipCodeEditText = (EditText) findViewById(R.id.add_card_zip_code);
    stateButton = (Button) findViewById(R.id.add_card_state);
    stateButton.setOnClickListener(new StateOrCountryOnClickListener());

    // The country button is disabled and preset to the name looked up from the user's country
    // code, so the billing country defaults to the user's own country.
    countryButton = (Button) findViewById(R.id.add_card_country); 
    countryButton.setEnabled(false);
    countryButton.setText(WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(this)));
    countryButton.setOnClickListener(new StateOrCountryOnClickListener());

    // Edit modes prefill from the selected card. Add modes start with empty address fields.
    if (isEditFromMyProfile || isEditFromTransaction || isEditCardOrBank) {
      fillWithExisitingData();
    }
    else {
      clearAddressFieldsData();
    }

    // Checking this box copies the profile address into the fields and locks them. Unchecking
    // unlocks them and either restores the edited card's address or clears them, depending on the
    // mode.
    CheckBox billAddressCB = (CheckBox) findViewById(R.id.checkbox_billing_address);
    billAddressCB.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
           Utils.checkBoxOnClick((CheckBox) v, Internalizator.getInstance(v.getContext()).getString("yes", "LABELS_LIST"));
           setUserProfileAddress();
           changeAddressFieldsEditability(false);
        }
        else {
           Utils.checkBoxOffClick((CheckBox) v, Internalizator.getInstance(v.getContext()).getString("no", "LABELS_LIST"));
           changeAddressFieldsEditability(true);
           if (isEditFromMyProfile || isEditFromTransaction || isEditCardOrBank) {
             fillWithExisitingData();
           }
           else {
             clearAddressFieldsData();
           }
        } 
      }
    });
  }

  private void setEnableDisableTextWatcherForViews() {
    // Both lists are filled before any watcher is added and before attachFields receives them.
    addFieldIdsInFieldsIdsList();
    addViewsInViewList();
    addDoneOrNextButtonEnableDisableTextWatcher((EditText) cardNumberEditText.getCardNumberView());
    addDoneOrNextButtonEnableDisableTextWatcher((EditText) cardNumberEditText.getCardExpiryView());
    addDoneOrNextButtonEnableDisableTextWatcher(addressLine1EditText);
    addDoneOrNextButtonEnableDisableTextWatcher(addressLine2EditText);
    addDoneOrNextButtonEnableDisableTextWatcher(cityEditText);
    addDoneOrNextButtonEnableDisableTextWatcher(zipCodeEditText);
    addDoneOrNextButtonEnableDisableTextWatcher(stateButton);
    addDoneOrNextButtonEnableDisableTextWatcher(countryButton);
    attachFields(fieldIds, viewList, isMandatoryFieldsArray);
  }

  /**
   * Each mode contributes eight ids in the same order as addViewsInViewList, so index i refers to
   * the same field in both lists.
   */
  private void addFieldIdsInFieldsIdsList() {
    if (isAddFromMyProfile || isAddFromTransaction) {
      fieldIds.add("AddCardInfo_number");
      fieldIds.add("AddCardInfo_expirydate");
      fieldIds.add("AddCardInfo_address1");
      fieldIds.add("AddCardInfo_address2");
      fieldIds.add("AddCardInfo_city");
      fieldIds.add("AddCardInfo_zipcode");
      fieldIds.add("AddCardInfo_state");
      fieldIds.add("AddCardInfo_country");
    }
    if (isEditFromMyProfile || isEditFromTransaction || isEditCardOrBank) {
      fieldIds.add("EditCardInfo_number");
      fieldIds.add("EditCardInfo_expirydate");
      fieldIds.add("EditCardInfo_address1");
      fieldIds.add("EditCardInfo_address2");
      fieldIds.add("EditCardInfo_city");
      fieldIds.add("EditCardInfo_zipcode");
      fieldIds.add("EditCardInfo_state");
      fieldIds.add("EditCardInfo_country");
    }
  }

  /**
   * The order must match addFieldIdsInFieldsIdsList: number, expiry, address 1, address 2, city,
   * zip, state, country.
   */
  private void addViewsInViewList() {
    viewList.add(cardNumberEditText.getCardNumberView());
    viewList.add(cardNumberEditText.getCardExpiryView());
    viewList.add(addressLine1EditText);
    viewList.add(addressLine2EditText);
    viewList.add(cityEditText);
    viewList.add(zipCodeEditText);
    viewList.add(stateButton);
    viewList.add(countryButton);
  }

  private void addDoneOrNextButtonEnableDisableTextWatcher(final TextView textView) {
    // Button is a TextView, so the state and country buttons get this watcher too. Text set from
    // code, such as a picker result or a prefill, also fires it.
    textView.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change resets the text to black and rechecks all mandatory views, so the done
        // button turns on or off as the last required field is filled or emptied.
        textView.setTextColor(Color.BLACK);
        verifyAllRequiredFieldsToEnableButton(textView.getText().length(), viewList, isMandatoryFieldsArray, doneOrNextButton);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  protected void setUserProfileAddress() {
    // Uses the shared profile Address object. saveAddress later replaces the field with a new
    // instance, so the profile object is not written through.
    address = UserInfo.getInstance().getAddress();
    addressLine1EditText.setText(address.getAddrLine());
    addressLine2EditText.setText(address.getAddrLine2());
    cityEditText.setText(address.getCity());
    zipCodeEditText.setText(address.getPostalCode());
    // The profile stores a country name and a state code. The country is turned into an ISO code
    // first, so the state name can be looked up inside that country.
    stateButton.setText(WUDatabaseResolver.getInstance(this).getStateName(WUDatabaseResolver.getInstance(this).getCountryISO(address.getCountry()), address.getState()));
  }

  protected void fillWithExisitingData() {
    // Does nothing when there is no selected card, which is the case in add modes.
    if (selectedCard != null) {
      cardNumberEditText.setCardNumber(selectedCard.getCardNumber());
      cardNumberEditText.setExpirationDate(selectedCard.getExpirationDate());
      cardNumberEditText.setCardType(selectedCard.getCardType());
      cardNumberEditText.setPostalCode(selectedCard.getAddress().getPostalCode());
      if (!Utils.isEmpty(selectedCard.getId())) {
        Utils.isEmpty(selectedCard.getpaymentInstrumentId());
      }
      // The field points at the card's own Address until saveAddress replaces it at save time.
      address = selectedCard.getAddress();
      addressLine1EditText.setText(address.getAddrLine());
      addressLine2EditText.setText(address.getAddrLine2());
      cityEditText.setText(address.getCity());
      zipCodeEditText.setText(address.getPostalCode());
      stateButton.setText(WUDatabaseResolver.getInstance(this).getStateName(address.getCountryISOCode(), address.getState()));
    }
  }

  private void clearAddressFieldsData() {
    addressLine1EditText.setText("");
    addressLine2EditText.setText("");
    cityEditText.setText("");
    zipCodeEditText.setText("");
    stateButton.setText("");
  }

  /**
   * Locks or unlocks every address input except country, which setAddress has already disabled.
   */
  private void changeAddressFieldsEditability(boolean isEditable) {
    addressLine1EditText.setEnabled(isEditable);
    addressLine2EditText.setEnabled(isEditable);
    cityEditText.setEnabled(isEditable);
    zipCodeEditText.setEnabled(isEditable);
    stateButton.setEnabled(isEditable);
  }

  private View.OnClickListener getDeleteCardButtonListener() {

    return new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Asks for confirmation first. Only the right, delete-labelled button sends the delete
        // request. The left button just closes the dialog.
        Utils.showInfoDialogWithCallBack(AddEditCardInfoActivity.this, getResString("cancel"), getResString("alert_delete_btn"), getResString("profile_Addcard_sure_to_del_card"), getResString("alert_delete_title"), new DialogCallBack() {

          @Override
          public void onRightButtonClicked(DialogInterface dialog, int id) {
            // The delete request needs only the two ids of the selected card, plus the session and
            // the account number.
            CreditCard creditCard = new CreditCard();
            creditCard.setId(selectedCard.getId());
            creditCard.setpaymentInstrumentId(selectedCard.getpaymentInstrumentId());
            deleteCard(creditCard, Session.getInstance().getSessionId(), UserInfo.getInstance().getAccountNumber());
          }

          @Override
          public void onLeftButtonClicked(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
      }
    };
  }

  protected void saveInformation() {

    CreditCard creditCard = new CreditCard();
    // Nothing is sent or handed on unless validateCard passes. On failure it has already shown the
    // error toast.
    if (validateCard()) {
      creditCard.setFirstName(UserInfo.getInstance().getFirstName());
      creditCard.setLastName(UserInfo.getInstance().getLastName());
      creditCard.setMiddleInitial(UserInfo.getInstance().getMiddleName());
      creditCard.setExpirationDate(cardNumberEditText.getExpirationDate());
      creditCard.setAddress(address);
      // Edits keep the stored number, type and ids, because the number is not re-entered or
      // checked in edit modes. Adds take the typed number and derive the type from it.
      if (isEditFromTransaction || isEditFromMyProfile || isEditCardOrBank) {
        creditCard.setCardNumber(selectedCard.getCardNumber());
        creditCard.setCardType(selectedCard.getCardType());
        creditCard.setpaymentInstrumentId(selectedCard.getpaymentInstrumentId());
        creditCard.setId(selectedCard.getId());
      }
      else {
        creditCard.setCardType(cardNumberEditText.getCardType(cardNumberEditText.getCardNumber()));
        creditCard.setCardNumber(cardNumberEditText.getCardNumber());
      }
      // Scan data travels with the card only when a scan was accepted.
      if (ixrerexInfo != null && ixrerexInfo.reference_id != null)
        creditCard.setIxrerexInfo(ixrerexInfo);

      // Kept in a field so that the asynchronous callbacks can fill in ids and continue with this
      // card.
      createdCard = creditCard;

      if (saveToProfileChkBox.isChecked()) {
        // The card is updated on the server only when it already has both a non-empty id and a
        // payment instrument id. Otherwise it is added as new, as with any freshly typed card. An
        // unchecked box skips the server.
        if (createdCard.getId() != null && !createdCard.getId().equalsIgnoreCase("") && !Utils.isEmpty(createdCard.getpaymentInstrumentId())) {
          updateCard(creditCard, Session.getInstance().getSessionId(), UserInfo.getInstance().getPcpNumber());
        }
        else {
          addNewCard(creditCard, Session.getInstance().getSessionId(), UserInfo.getInstance().getPcpNumber());
        }
      }
      else {
        continueSendMoneyFlow(createdCard);
      }
    }
  }

  protected boolean validateCard() {
    // The first failing check sets the message and moves focus to the card view. Any message means
    // a toast and a false result.
    String error = null;
    if (!isEditFromTransaction && !isEditFromMyProfile && !isEditCardOrBank) {
      // Add modes require at least 16 digits and a passing validateCardNumber check before the
      // expiry is checked at all.
      if ((cardNumberEditText.getCardNumber().length() >= 16) && cardNumberEditText.validateCardNumber(cardNumberEditText.getCardNumber())) {
        // Expiry must be non-empty, exactly seven characters long as in MM/YYYY, and not earlier
        // than the current month.
        if (!Utils.isEmpty(cardNumberEditText.getExpirationDate()) && cardNumberEditText.getExpirationDate().length() == 7 && isvalidDate() == true) {

        }
        else {
          error = getResString("add_card_expiration_error_msg");
          cardNumberEditText.requestFocus();
        }
      }
      else {
        error = getResources().getString(R.string.add_new_card_screen_alert_card_number);
        cardNumberEditText.requestFocus();
      }
    }
    else {
      // Edit modes check only the expiry, because the stored number is reused unchanged.
      if (!Utils.isEmpty(cardNumberEditText.getExpirationDate()) && cardNumberEditText.getExpirationDate().length() == 7 && isvalidDate() == true) {

      }
      else {
        error = getResString("add_card_expiration_error_msg");
        cardNumberEditText.requestFocus();
      }
    }
    if (error != null) {
      displayToast(error);
      return false;
    }
    return true;

  }

  void displayToast(String message) {
    // Uses a custom toast layout centered on screen. The same helper shows validation errors, the
    // missing-country notice and the J3523 message.
    LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

    TextView text = (TextView) layout.findViewById(R.id.textView1);
    text.setText(message);

    Toast toast = new Toast(this);
    toast.setView(layout);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();

  }

  protected void saveAddress() {
    // A new Address is built on each save, so no earlier address object is changed.
    address = new Address();
    address.setAddrLine(addressLine1EditText.getText().toString());
    address.setAddrLine2(addressLine2EditText.getText().toString());
    address.setCity(cityEditText.getText().toString());
    address.setPostalCode(zipCodeEditText.getText().toString());
    // The displayed country name is mapped to its ISO code, and that code is then used to turn the
    // displayed state name into its state code within that country.
    String country_iso_code = WUDatabaseResolver.getInstance(this).getCountryISO(countryButton.getText().toString());
    address.setCountryISOCode(country_iso_code);
    address.setState(WUDatabaseResolver.getInstance(this).getStateISO(country_iso_code, stateButton.getText().toString()));
  }

  private void updateCard(final CreditCard card, final String sessionId, final String number) {
    // BusinessLogicTask runs execute with a RequestService and delivers the returned value or the
    // thrown error to the given Callback.
    new BusinessLogicTask<Boolean>(this, new UpdateCreditCardCallBack(this)) {
      @Override
      protected Boolean execute(RequestService service) throws Throwable {
        return service.updateCard(card, sessionId, number);
      }
    }.execute();
  }

  private void getPayementInstrument(final String number, final String sessionId) {
    new BusinessLogicTask<WalletJson>(this, new InstrumentTask(this)) {
      @Override
      protected WalletJson execute(RequestService service) throws Throwable {
        return service.getPaymentInstrument(number, sessionId);
      }
    }.execute();
  }

  private void addNewCard(final CreditCard card, final String sessionId, final String number) {
    new BusinessLogicTask<List<CreditDebitCardJson>>(this, new AddCreditCardCallBack(this)) {
      @Override
      protected List<CreditDebitCardJson> execute(RequestService service) throws Throwable {
        return service.addNewCard(card, sessionId, number);
      }
    }.execute();
  }

  private boolean isvalidDate() {
    boolean valid = true;
    // Splits "MM/YYYY" into month and year. Calendar.MONTH counts from 0, hence the +1 below. For
    // example, in March 2025 "03/2025" is valid, "02/2025" is not, and "01/2026" is valid because
    // its year is later.
    String[] monthYear = cardNumberEditText.getExpirationDate().split("/");
    Date date = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH);
    if (Integer.parseInt(monthYear[1]) == year) {
      if (Integer.parseInt(monthYear[0]) >= (month) + 1) {
        valid = true;
      }
      else {
        valid = false;
      }
    }
    else if (Integer.parseInt(monthYear[1]) > year) {
      valid = true;
    }
    else {
      valid = false;
    }
    return valid;
  }

  private void deleteCard(final CreditCard card, final String sessionId, final String number) {
    new BusinessLogicTask<Boolean>(this, new DeleteCardCallBack(this)) {
      @Override
      protected Boolean execute(RequestService service) throws Throwable {
        return service.deleteCard(card, sessionId, number);
      }
    }.execute();
  }

  private void continueSendMoneyFlow(CreditCard creditCard) {
    // The card becomes the flow's chosen card. It is added to the unsaved list only when it is new
    // and was not saved to the profile, so an edited card is never listed twice.
    TransactionFlow.card = creditCard;
    if (!isEditFromTransaction && !isEditCardOrBank && !saveToProfileChkBox.isChecked()) {
      TransactionFlow.unsavedCreditCardsList.add(creditCard);
    }
    // Moves on to the card-or-bank information screen and closes this one.
    Intent select_Receiver = new Intent(this, ReceiversCardRBankInformationActivity.class);
    startActivity(select_Receiver);
    finish();
  }

  private class AddCreditCardCallBack extends Callback<List<CreditDebitCardJson>> {
    public AddCreditCardCallBack(BaseActivity context) {
      super(context);
    }

    @Override
    protected void onFailure(Throwable t) {
      // A ReplyException whose message starts with J3523 gets its own toast and no default
      // handling. Every other error falls back to the base Callback.
      if (t instanceof ReplyException && t.getMessage().startsWith("J3523")) {
        displayToast(getResources().getString(R.string.J3523));
      }
      else {
        super.onFailure(t);
      }
    }

    @Override
    public void onSuccess(List<CreditDebitCardJson> creditDebitList) {
      // Profile add reports RESULT_OK when the reply list is non-null and RESULT_CANCELED
      // otherwise, then returns to the caller.
      if (isAddFromMyProfile) {
        if (creditDebitList != null) {
          setResult(RESULT_OK);
          finish();
        }
        else {
          setResult(RESULT_CANCELED);
          finish();
        }
      }
      else {
        if (creditDebitList != null) {
          // Transaction paths copy the server's card id and payment instrument id from the first
          // entry into createdCard, so the list reload below can find the matching saved card.
          if (isEditFromTransaction || isAddFromTransaction || isEditCardOrBank) {
            try {
              CreditDebitCardJson card = creditDebitList.get(0);
              if (card != null) {
                if (card.getCard_id() != null)
                  createdCard.setId(card.getCard_id());
                if (card.getPaymentInstrumentId() != null)
                  createdCard.setpaymentInstrumentId(card.getPaymentInstrumentId());
              }
            } catch (Exception e) {
              com.wu.util.Log.e("", e.getLocalizedMessage());
            }
          }
          // CreditDebitsTask continues from here, either to the payment information screen or into
          // the send flow.
          getCreditDebits(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
        }
        else {
          finish();
        }
      }
    }
  }

  private class UpdateCreditCardCallBack extends Callback<Boolean> {
    public UpdateCreditCardCallBack(BaseActivity context) {
      super(context);
    }

    @Override
    protected void onFailure(Throwable t) {
      if (t instanceof ReplyException && t.getMessage().startsWith("J3523")) {
        displayToast(getResources().getString(R.string.J3523));
      }
      else {
        super.onFailure(t);
      }
    }

    @Override
    public void onSuccess(Boolean result) {
      try {
        // On success, a profile edit reloads the wallet and closes with result 2 through
        // InstrumentTask. Other modes reload the card list and continue through CreditDebitsTask.
        // A false reply simply finishes.
        if (result) {
          if (isEditFromMyProfile) {
            getPayementInstrument(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
          }
          else {
            getCreditDebits(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
          }
        }
        else {
          finish();
        }
      } catch (Throwable th) {
        th.printStackTrace();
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
    public void onSuccess(CreditDebitList creditDebitList) {
      if (creditDebitList != null) {
        // When this load was started by the change-card button, the user goes to the payment
        // information screen with selectaccount set to false instead of continuing with this card.
        if (isChangeCardOrBank) {
          Intent intent = new Intent(AddEditCardInfoActivity.this, PaymentInformationActivity.class);
          intent.putExtra("selectaccount", false);
          startActivity(intent);
          finish();
        }
        else {
          // Swaps createdCard for the server's entry that has the same payment instrument id,
          // keeping the first match. With no id, or no match, the locally built card continues
          // unchanged.
          if (createdCard.getpaymentInstrumentId() != null) {
            for (int i = 0; i < creditDebitList.size(); i++) {
              CreditCard creditCard = creditDebitList.get(i);
              if (creditCard.getpaymentInstrumentId() != null && creditCard.getpaymentInstrumentId().equals(createdCard.getpaymentInstrumentId())) {
                createdCard = creditCard;
                break;
              }
            }
          }
          continueSendMoneyFlow(createdCard);
        }
      }
    }
  }

  private class InstrumentTask extends Callback<WalletJson> {
    public InstrumentTask(BaseActivity context) {
      super(context);
    }

    @Override
    protected void onFailure(Throwable t) {
      super.onFailure(t);
    }

    @Override
    public void onSuccess(WalletJson wallet) {
      // The reloaded wallet refreshes the profile card list. Result 2 tells the caller that an
      // edit was saved.
      if (wallet != null) {
        AccProfileLayout.fetchCredicardData(wallet);
        isEditUpdateSuccessful = true;
        setResult(2);
        finish();
      }
    }
  }

  private class DeleteCardCallBack extends Callback<Boolean> {
    public DeleteCardCallBack(BaseActivity context) {
      super(context);
    }

    @Override
    protected void onFailure(Throwable t) {
      super.onFailure(t);
    }

    @Override
    public void onSuccess(Boolean result) {
      // Result code 3 tells the caller that the card was deleted. A false reply leaves the screen
      // open.
      if (result) {
        setResult(3);
        finish();
      }
    }
  }

  /**
   * Opens the state or country picker for the billing address buttons.
   */
  private class StateOrCountryOnClickListener implements OnClickListener {
    @Override
    public void onClick(View view) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // Both pickers hide the keyboard and clear focus from their button before opening
      // SelectCountryActivity.
      switch (view.getId()) {
      case R.id.add_card_state:

        // The state picker needs a country first. The country name is turned into an ISO code and
        // passed under "key", with request code 44090. An empty country shows message M1804
        // instead.
        if (countryButton.length() > 0) {
          inputMethodManager.hideSoftInputFromWindow(stateButton.getWindowToken(), 0);
          stateButton.clearFocus();
          String countryIsoCode = WUDatabaseResolver.getInstance(AddEditCardInfoActivity.this).getCountryISO(countryButton.getText().toString());
          if (countryIsoCode != null && !countryIsoCode.equals("")) {
            Intent selectStateIntent = new Intent(AddEditCardInfoActivity.this, SelectCountryActivity.class);
            selectStateIntent.putExtra("key", countryIsoCode);
            startActivityForResult(selectStateIntent, 44090);
          }
        }
        else {
          displayToast(getResources().getString(R.string.M1804));
        }
        break;
      case R.id.add_card_country:
        inputMethodManager.hideSoftInputFromWindow(countryButton.getWindowToken(), 0);
        countryButton.clearFocus();
        Intent selectCountryIntent = new Intent(AddEditCardInfoActivity.this, SelectCountryActivity.class);
        // The country picker is opened with key "country" and request code 33090. Its result is
        // handled in onActivityResult.
        selectCountryIntent.putExtra("key", "country");
        startActivityForResult(selectCountryIntent, 33090);
        break;
      default:
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A new country clears the state and zip, since both depend on the country.
    if (33090 == requestCode && RESULT_OK == resultCode) {
      countryButton.setText(data.getStringExtra("country"));
      stateButton.setText("");
      zipCodeEditText.setText("");

      try {
        String countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
        // Zip limits depend on the picked country: US allows 5 digits, CA and MX allow 6 text
        // characters, and any other country allows 20 text characters. Focus then moves to the
        // state picker for those three countries.
        InputFilter[] filter = new InputFilter[1];
        if ("US".equals(countryIsoCode)) {
          zipCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
          filter[0] = new InputFilter.LengthFilter(5);
          zipCodeEditText.setFilters(filter);
        }
        else if ("CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)) {
          zipCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
          filter[0] = new InputFilter.LengthFilter(6);
          zipCodeEditText.setFilters(filter);
        }
        else {
          zipCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
          filter[0] = new InputFilter.LengthFilter(20);
          zipCodeEditText.setFilters(filter);
        }

        if (countryIsoCode != null && ("US".equals(countryIsoCode) || "CA".equals(countryIsoCode) || "MX".equals(countryIsoCode))) {
          stateButton.requestFocusFromTouch();
        }
      } catch (Exception e) {
      }
    }
    // The state picker returns its choice under the same "country" extra key. Focus then moves to
    // the zip field.
    if (44090 == requestCode && RESULT_OK == resultCode) {
      zipCodeEditText.requestFocus();
      stateButton.setText(data.getStringExtra("country"));
    }
  }

  private void changeCardOrBank() {
    // Pay at location never reloads cards. It goes to the test question screen when identification
    // is REQUIRED and no question or answer is stored, and otherwise to the EDI screen or to send
    // validation, depending on ediValidated.
    if (Utils.isPayAtLocation()) {
      if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null) {
        if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED") && Utils.isEmpty(TransactionFlow.securityQuestion) && Utils.isEmpty(TransactionFlow.securityAnswer)) {
          Intent testQuestionIntent = new Intent(this, SendMoneyTestQuestionActivity.class);
          startActivity(testQuestionIntent);
        }
        else {
          if (!ediValidated()) {
            goToEDIdetailsScreen();
          }
          else
            Utils.initSendMoneyValidation(this);
        }
      }
      else {
        if (!ediValidated()) {
          goToEDIdetailsScreen();
        }
        else
          Utils.initSendMoneyValidation(this);
      }

    }
    else {
      // Setting this flag makes CreditDebitsTask send the user to payment information once the
      // card list reloads.
      isChangeCardOrBank = true;
      // Credit card and ACH transactions reload the card list. Other types go through the same
      // question and EDI checks as the pay-at-location branch.
      if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
        getCardDebitsOrBankAccounts();
      }
      else {
        if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null) {
          if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED") && Utils.isEmpty(TransactionFlow.securityQuestion) && Utils.isEmpty(TransactionFlow.securityAnswer)) {
            Intent testQuestionIntent = new Intent(this, SendMoneyTestQuestionActivity.class);
            startActivity(testQuestionIntent);
          }
          else {
            if (!ediValidated()) {
              goToEDIdetailsScreen();
            }
            else
              Utils.initSendMoneyValidation(this);
          }
        }
        else {
          if (!ediValidated()) {
            goToEDIdetailsScreen();
          }
          else
            Utils.initSendMoneyValidation(this);
        }
      }
    }
  }

  protected void getCardDebitsOrBankAccounts() {
    // Always loads cards, using the profile number and current session. A subclass may override
    // this to load something else.
    getCreditDebits(UserInfo.getInstance().getPcpNumber(), Session.getInstance().getSessionId());
  }

  private void getCreditDebits(final String number, final String sessionId) {
    new BusinessLogicTask<CreditDebitList>(this, new CreditDebitsTask(this)) {
      @Override
      protected CreditDebitList execute(RequestService service) throws Throwable {
        return service.getCreditDebits(number, sessionId);
      }
    }.execute();
  }

  @SuppressWarnings("unused")
  private void initSendMoneyValidation() {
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
    public void onFailure(Throwable t) {
      // Only a ReplyException whose error code is in this set gets the retry dialog, after the
      // consecutive-error counter is updated. Every other failure, including a missing error or
      // code, gets the default handling.
      if (t instanceof ReplyException) {
        if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null) {
          if (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2011") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2012")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C2013") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2014") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2015")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C2016") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2017") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1260")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1282") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1292") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1969")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1948") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1902") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1856")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1857") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1858") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1859")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1897") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1898") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1865")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1889") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1999") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1706")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("C1771") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")
              || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("") || ((ReplyException) t).getError().code.equalsIgnoreCase("")) {
            counterror(t);
            showPaymentRetryDialog(((ReplyException) t).getError());
          }
          else {
            super.onFailure(t);
          }
        }
        else {
          super.onFailure(t);
        }
      }
      else {
        super.onFailure(t);
      }
    }

    @Override
    public void onSuccess(Void result) {
      Intent intent;
      // When a risk or EDI decline key is set, the status code becomes "1000" and the user goes to
      // the completion screen. Otherwise the user goes to the review screen.
      if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()){
    	  TransactionFlow.statusCode = "1000"; 		
	    	intent = new Intent(AddEditCardInfoActivity.this, TransactionCompleteActivity.class);
      }else{
    		intent = new Intent(AddEditCardInfoActivity.this, ReviewTransactionDetailsActivity.class);
      }
      startActivity(intent);
    }
  }

  void counterror(Throwable t) {
    // Counts repeats of the same error code across screens through static state. For example,
    // C2010, C2010, C2011 gives counts 1, 2, then 1 with C2011 stored.
    if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code)) {
      ApplicationConstants.error_count = ApplicationConstants.error_count + 1;
    }
    else {
      ApplicationConstants.error_code = ((ReplyException) t).getError().code;
      ApplicationConstants.error_count = 1;
    }

  }

  private void showPaymentRetryDialog(final ErrorReply errorReply) {
    AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
    String title = "";
    String buttonstr = "";
    // The title and button label depend on the code. Bank declines get a decline title with try
    // again, change payment method or update amount, and the compliance and promo codes get a
    // generic error title with OK.
    String code = errorReply.code;

    if (code.equalsIgnoreCase("C2010")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Update_amount");
    }
    else if (code.equalsIgnoreCase("C2011")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Change_payment_method");
    }
    else if (code.equalsIgnoreCase("C2013")) {
      title = getResString("Alert_Title_Check_your_address");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C2016")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C2017")) {
      title = getResString("Alert_Title_Check_Expiration_Date");
      buttonstr = getResString("Alert_Button_Change");
    }
    else if (code.equalsIgnoreCase("C1260")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C1282")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C1292")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C1969")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C2012")) {
      title = getResString("Alert_Title_Check_security_code");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C2014")) {
      title = getResString("Alert_Title_Try_again_later");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C2015")) {
      title = getResString("Alert_Title_Bank_Decline");
      buttonstr = getResString("Alert_Button_Try_again");
    }
    else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859")
        || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898") || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C1948")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C1706")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("C1771")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
        || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
        || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")) {
      title = getResString("Alert_Title_Error");
      buttonstr = getResString("ok");
    }
    
    currentLocationDialog.setTitle(title);
    // The message is the localized text for the code followed by the code in parentheses, for
    // example "...(C2012)". The dialog cannot be dismissed without pressing a button.
    currentLocationDialog.setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")").setCancelable(false).setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        String code = errorReply.code;

        // Pressing the button routes by code: C2010 to the transaction details edit, C2011 and
        // C1706 to payment information, the address and decline codes to the card or bank edit,
        // the listed compliance codes to identification info, C1948 to second-level
        // identification, and C1771 to the promo screen.
        if (code.equalsIgnoreCase("C2010")) {
          launchSendMoneyTransactionDetailsInEditMode();
        }

        else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
          launchSendMoneyPaymentInfoScreen();
        }

        else if (code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017") || code.equalsIgnoreCase("C1260")
            || code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969")) {
          launchSendMoneyPaymentInfoScreenInEditMode();
        }

        else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858")
            || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898") || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
          launchComplianceInfoScreen();
        }

        else if (code.equalsIgnoreCase("C1948")) {
          launchIIndLevelComplianceInfoScreen();
        }
        else if (code.equalsIgnoreCase("C1771")) {
          launchPromoScreen();
        }
        else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
            || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")) {
          launchEDISendersCoplianceInfoScreen();
        }
        else if (code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")
            || code.equalsIgnoreCase("") || code.equalsIgnoreCase("")) {
          launchEDIReceiversCoplianceInfoScreen();
        }
      }
    });

    // When the same code repeats until the counter equals error_count_value, the counter resets
    // and a Report button is added that takes a screenshot. For instance, with a value of 3 the
    // third identical error in a row shows it.
    if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
      ApplicationConstants.error_count = 0;
      currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          Utils.takeScreenshot(AddEditCardInfoActivity.this);
        }
      });

    }

    paymentRetryAlertDialog = currentLocationDialog.create();
    paymentRetryAlertDialog.show();
  }

  private void launchPromoScreen() {
    Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
    // Opens the promo screen prefilled with the promotion code already in the transaction's
    // payment details.
    promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
    startActivity(promoIntent);

  }

  private void launchIIndLevelComplianceInfoScreen() {
    Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
    startActivity(identifyQuestionIntent);

  }

  private void launchSendMoneyPaymentInfoScreen() {
    Intent intent = new Intent(this, PaymentInformationActivity.class);
    // CLEAR_TOP brings back an existing payment information screen, and the edit flag opens it for
    // changes. This screen then finishes.
    intent.putExtra("IS_EDIT_TRANSACTION", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  private void launchComplianceInfoScreen() {

    Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
    startActivity(identifyQuestionIntent);

  }

  /**
   * The edit screen opened depends on the transaction type: the card form for CREDITCARD and
   * DEBITCARD, otherwise the bank form. CLEAR_TOP brings back an existing instance instead of stacking a new
   * one.
   */
  private void launchSendMoneyPaymentInfoScreenInEditMode() {
    Intent intent;
    if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
      intent = new Intent(this, AddEditCardInfoActivity.class);
    }
    else {
      intent = new Intent(this, AddEditBankInfoActivity.class);
    }
    intent.putExtra("IS_EDIT_TRANSACTION", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  private void launchSendMoneyTransactionDetailsInEditMode() {
    Class<?> targetActivity;

    // A set biller means a bill payment, so the bill pay details screen is opened. Otherwise the
    // send money details screen is opened. Either one opens in edit mode.
    if (TransactionFlow.biller != null) {
      targetActivity = BillPayTxnDetails.class;
    }
    else {
      targetActivity = SendMoneyTxnDetails.class;
    }
    Intent intent = new Intent(this, targetActivity);
    intent.putExtra("IS_EDIT_TRANSACTION", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Lets a back press after a saved profile edit report result 2, the same as the save path
    // does.
    if (isEditUpdateSuccessful) {
      setResult(2);
    }
    super.onBackPressed();
  }

  private void launchEDISendersCoplianceInfoScreen() {
    Intent ediComplianceSenderInfoscreen = new Intent(this, EDIinterstitialScreenActivity.class);
    startActivity(ediComplianceSenderInfoscreen);

  }

  private void launchEDIReceiversCoplianceInfoScreen() {
    Intent ediComplianceReceiverInfoscreen = new Intent(this, AddEditReceiverActivity.class);
    startActivity(ediComplianceReceiverInfoscreen);
  }

  @Override
  protected void localize() {
    // Default header labels. initUI later replaces both button texts with the ones chosen for the
    // mode.
    internalizeButton(R.id.header_right, "next");
    internalizeButton(R.id.header_cancel, "cancel");

    // Transaction modes use the SendMoney hint keys. Profile modes and the no-flag case use
    // profile keys that differ only in the state and country hints.
    if (isAddFromTransaction || isEditFromTransaction || isEditCardOrBank) {
      internalizeTextView(R.id.add_card_bill_address_id_2, "SendMoney_Addcard_BillingAddress");
      internalizeHintEditText(R.id.add_card_address_one, "SendMoney_Addcard_cardAddress");
      internalizeHintEditText(R.id.add_card_address_two, "SendMoney_Addcard_cardAddress2");
      internalizeHintEditText(R.id.add_card_city, "SendMoney_Addcard_cardCity");
      internalizeHintEditText(R.id.add_card_zip_code, "SendMoney_Addcard_cardZipcode");
      internalizeHintButton(R.id.add_card_state, "SendMoney_Addcard_cardChooseState");
      internalizeHintButton(R.id.add_card_country, "SendMoney_Addcard_cardChooseCountry");
    }
    else {
      if (isAddFromMyProfile || isEditFromMyProfile) {
        internalizeTextView(R.id.add_card_bill_address_id_2, "profile_Addcard_BillingAddress");
        internalizeHintEditText(R.id.add_card_address_one, "profile_Addcard_cardAddress");
        internalizeHintEditText(R.id.add_card_address_two, "profile_Addcard_cardAddress2");
        internalizeHintEditText(R.id.add_card_city, "profile_Addcard_cardCity");
        internalizeHintEditText(R.id.add_card_zip_code, "profile_Addcard_cardZipcode");
        internalizeHintButton(R.id.add_card_state, "profile_Addcard_chooseState");
        internalizeHintButton(R.id.add_card_country, "profile_Addcard_chooseCountry");
      }
      else {
        internalizeTextView(R.id.add_card_bill_address_id_2, "profile_Addcard_BillingAddress");
        internalizeHintEditText(R.id.add_card_address_one, "profile_Addcard_cardAddress");
        internalizeHintEditText(R.id.add_card_address_two, "profile_Addcard_cardAddress2");
        internalizeHintEditText(R.id.add_card_city, "profile_Addcard_cardCity");
        internalizeHintEditText(R.id.add_card_zip_code, "profile_Addcard_cardZipcode");
        internalizeHintButton(R.id.add_card_state, "profile_Addcard_cardState");
        internalizeHintButton(R.id.add_card_country, "profile_Addcard_cardCountry");
      }
    }

    internalizeTextView(R.id.card_details_txt, "profile_Addcard_cardDetails");
    internalizeTextView(R.id.add_card_bill_address_id_2, "profile_Addcard_BillingAddress");
    internalizeTextView(R.id.card_same_add_hint_txt, "profile_Addcard_saveProfileaddress");
    // Both checkboxes start with the "no" label. initUI relabels the save box to "yes" in
    // transaction modes.
    internalizeCheckBox(R.id.checkbox_billing_address, "no");
    internalizeCheckBox(R.id.save_to_profile, "no");
    internalizeTextView(R.id.card_we_accept_txt, "profile_Addcard_weAccept");
    internalizeButton(R.id.delete_card_button, "profile_deleteCard");
    internalizeTextView(R.id.save_card_info_txt, "SendMoney_Addcard_saveCard");
  }

  @Override
  public ApplicationState getCurrentApplicationState() {
    String pagename;
    // Page name for analytics. Add modes map to AddCardInfo, and every other case, including no
    // flag at all, maps to EditCardInfo.
    if (isEditFromMyProfile) {
      pagename = "EditCardInfo";
    }
    else if (isAddFromMyProfile) {
      pagename = "AddCardInfo";
    }
    else if (isEditFromTransaction) {
      pagename = "EditCardInfo";
    }
    else if (isAddFromTransaction) {
      pagename = "AddCardInfo";
    }
    else {
      pagename = "EditCardInfo";
    }
    return ApplicationState.state(pagename);
  }

  private boolean ediValidated() {
	    boolean returnValue;

	    // All flags are reset to true first, and verifyEdivalidation then overwrites each one. The
	    // result is true only when all seven flags are true.
	    makeAllEDIflagsTrue();
	    verifyEdivalidation();

	    if (ApplicationConstants.isEdiValidFName && ApplicationConstants.isEdiValidLName && ApplicationConstants.isEdiValidMName && ApplicationConstants.isEdiValidAddress && ApplicationConstants.isEdiValidCity && ApplicationConstants.isEdiValidPhone && ApplicationConstants.isEdiValidPrimaryPhone) {
	      returnValue = true;
	    }
	    else {
	      returnValue = false;
	    }

	    return returnValue;
	  }

	  public void makeAllEDIflagsTrue() {
	    ApplicationConstants.isEdiValidFName = true;
	    ApplicationConstants.isEdiValidLName = true;
	    ApplicationConstants.isEdiValidMName = true;
	    ApplicationConstants.isEdiValidAddress = true;
	    ApplicationConstants.isEdiValidCity = true;
	    ApplicationConstants.isEdiValidPhone = true;
	    ApplicationConstants.isEdiValidPrimaryPhone = true;
	  }

	  public boolean ediValidatedata(String fullname, String stringPattern) {
	    // When Utils.isEmpty reports the value empty, matching is skipped and the result stays
	    // true. Otherwise the whole value must match the pattern. A bad pattern or any other
	    // exception gives false.
	    boolean returnValue = true;
	    try {
	      if (!Utils.isEmpty(fullname)) {
	        Pattern pattern = Pattern.compile(stringPattern);
	        Matcher matcher = pattern.matcher(fullname);
	        if (matcher.matches()) {
	        }
	        else {
	          returnValue = false;
	        }
	      }

	    } catch (Exception e) {
	      com.wu.util.Log.e("", "Regex validation error :" + e.toString());
	      returnValue = false;
	    }

	    return returnValue;
	  }

	  public void verifyEdivalidation() {
	    // Each profile field is checked against its registration rule, and the result is stored in
	    // the shared ApplicationConstants flag that ediValidated reads.
	    if (ediValidatedata(UserInfo.getInstance().getFirstName(), fDV.getRegex("RegistrationAccountSetup_firstname"))) {
	      ApplicationConstants.isEdiValidFName = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidFName = false;
	    }
	    if (ediValidatedata(UserInfo.getInstance().getLastName(), fDV.getRegex("RegistrationAccountSetup_lastname"))) {
	      ApplicationConstants.isEdiValidLName = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidLName = false;
	    }

	    if (ediValidatedata(UserInfo.getInstance().getMiddleName(), fDV.getRegex("RegistrationAccountSetup_middlename"))) {
	      ApplicationConstants.isEdiValidMName = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidMName = false;
	    }

	    // An address line equal, ignoring case, to the US state name for the profile state or to
	    // the profile city fails before any regex runs. For example, address "Springfield" with
	    // city "Springfield" fails.
	    if (!UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(WUDatabaseResolver.getInstance(this).getStateName("US", UserInfo.getInstance().getAddress().getState()))
	        && !UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(UserInfo.getInstance().getAddress().getCity())) {

	      if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), fDV.getRegex("RegistrationBillingInfo_add1"))) {
	        ApplicationConstants.isEdiValidAddress = true;
	      }
	      else {
	        ApplicationConstants.isEdiValidAddress = false;
	      }
	    }
	    else {
	      ApplicationConstants.isEdiValidAddress = false;
	    }

	    if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), fDV.getRegex("RegistrationBillingInfo_city"))) {
	      ApplicationConstants.isEdiValidCity = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidCity = false;
	    }

	    // The primary flag checks phone one against the contact-phone rule. The other phone flag
	    // checks phone two against the mobile rule.
	    if (ediValidatedata(UserInfo.getInstance().getPhoneOne().getNumberPhone(), fDV.getRegex("RegistrationBillingInfo_contactph"))) {
	      ApplicationConstants.isEdiValidPrimaryPhone = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidPrimaryPhone = false;
	    }
	    if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), fDV.getRegex("RegistrationBillingInfo_mobileph"))) {
	      ApplicationConstants.isEdiValidPhone = true;
	    }
	    else {
	      ApplicationConstants.isEdiValidPhone = false;
	    }
	  }

	  public boolean ediValidateFNames() {
		    // Sets the first-name flag and returns the same outcome.
		    boolean valid = true;

		    if (ediValidatedata(UserInfo.getInstance().getFirstName(), fDV.getRegex("RegistrationAccountSetup_firstname"))) {
		      ApplicationConstants.isEdiValidFName = true;
		    }
		    else {
		      ApplicationConstants.isEdiValidFName = false;
		      
		      valid = false;
		    }

		    return valid;

		  }

		  public boolean ediValidateLNames() {
		    boolean valid = true;
		    if (ediValidatedata(UserInfo.getInstance().getLastName(), fDV.getRegex("RegistrationAccountSetup_lastname"))) {
		      ApplicationConstants.isEdiValidLName = true;
		    }
		    else {
		      ApplicationConstants.isEdiValidLName = false;		      
		      valid = false;
		    }
		    return valid;

		  }

		  public boolean ediValidateAddress1() {
		    // Sets the address flag from the first address line and returns the same outcome.
		    boolean valid = true;

		    if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), fDV.getRegex("RegistrationAccountSetup_lastname"))) {
		      ApplicationConstants.isEdiValidAddress = true;
		    }
		    else {
		      ApplicationConstants.isEdiValidAddress = false;		      
		      valid = false;
		    }
		    return valid;
		  }

		  public boolean  ediValidateCity() {
		      // Starts false. It becomes true only when the city differs from the state text,
		      // ignoring case, and also matches the city rule.
		      boolean valid = false;

		      if (UserInfo.getInstance().getAddress().getCity().equalsIgnoreCase(UserInfo.getInstance().getAddress().getState())) {
		        ApplicationConstants.isEdiValidCity = false;		      
		      }
		      else {
		        if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), fDV.getRegex("RegistrationBillingInfo_city"))) {
		          ApplicationConstants.isEdiValidCity = true;
		          valid = true;
		        }
		        else {
		          ApplicationConstants.isEdiValidCity = false;		          
		        }
		      }

		    return valid;
		  }

		  public boolean ediValidatePhonenumber() {
		    // Checks phone two against the mobile rule, sets the flag and returns the outcome.
		    boolean valid = true;

		    if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), fDV.getRegex("RegistrationBillingInfo_mobileph"))) {
		      ApplicationConstants.isEdiValidPhone = true;
		    }
		    else {
		      ApplicationConstants.isEdiValidPhone = false;
		      valid = false;
		    }
		    return valid;
		  }

		  public void goToEDIdetailsScreen() {
		    // Opens the EDI interstitial screen on top of this one without finishing it.
		    Intent mainMenuIntent = new Intent(this, EDIinterstitialScreenActivity.class);
		    startActivity(mainMenuIntent);
		  }
}
