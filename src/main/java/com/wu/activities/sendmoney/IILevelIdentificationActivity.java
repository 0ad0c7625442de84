/*
 * Collects the sender's second-level identification for a send-money transaction: a primary ID
 * type, number and issuer, the country of birth, the occupation, and a secondary ID whose type,
 * number and issuer can be forced, hidden or copied from the primary one. Pickers are opened with
 * startActivityForResult, and onActivityResult turns each result into button text, a resolved
 * issuer value, and visibility or enabled changes on the secondary controls. AddEditTextWatcher
 * re-runs the inherited required-field checks on every text change; these checks enable the Next
 * button and the secondary controls. On Next the screen validates the form and stores a
 * ComplianceDetails with two documents, plus birth country and occupation, in the static
 * TransactionFlow state. It then either opens the EDI details screen or runs a background
 * send-money validation, whose MainCallBack opens the review or completion screen, or an error
 * dialog that routes to the screen where the data can be changed.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.SelectIssuerActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.model.compliance.Document;
import com.wu.service.model.compliance.Documents;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 * Besides its own fields, the screen reads and writes static state in TransactionFlow and
 * ApplicationConstants, so values chosen here outlive the activity and are seen by the screens it
 * opens.
 */
public class IILevelIdentificationActivity extends BaseActivity implements OnClickListener {

    /**
     * Passed as the INFO_FLAG extra to AddEditReceiverActivity by launchReceiverInfoScreen;
     * REC_BANK is used for one group of error codes and REC_INFO for another.
     */
    private static final int REC_BANK = 2;
    private static final int REC_INFO = 1;

    Button nextBtn;
    EditText id_Number, senders_occupation, II_id_Number;
    /**
     * ISO code of the country of birth, resolved from the picked name in onActivityResult and
     * copied to TransactionFlow.place_of_birth when Next is pressed; it stays null until a country
     * is picked.
     */
    String countryIsoCode;
    Button choose_country_birth_Btn, choose_II_ID_Btn, chooseID_Btn;
    /**
     * fieldIds, viewList and isMandatory are parallel lists: entry i of fieldIds names the
     * validation field for view i. modifySSN relies on this by replacing an id at the index of
     * II_id_Number. isMandatory starts empty, is handed to attachFields, and is then read by the
     * verify checks.
     */
    private ArrayList<String> fieldIds = new ArrayList<String>();
    private ArrayList<View> viewList = new ArrayList<View>();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
    /**
     * A second set of lists holding only the primary type and issuer; it gates whether the
     * secondary ID button, the secondary issuer button and the secondary number field are enabled.
     */
    private ArrayList<String> secondaryFieldIds = new ArrayList<String>();
    private ArrayList<View> secondaryViewList = new ArrayList<View>();
    private ArrayList<Boolean> secondaryIsMandatory = new ArrayList<Boolean>();
    Button id_Issuer, II_id_Issuer;
    /**
     * Issuer values resolved through WUDatabaseResolver (a state ISO, a country ISO, or the
     * literal "United States" for SSN) rather than the display text on the issuer buttons. They go
     * into the two Document objects, and identfy_Issuer_value is compared against "United States"
     * to decide how the secondary section behaves.
     */
    String identfy_Issuer_value, sec_identfy_Issuer_value;

    /**
     * Builds the screen, wires every control to its picker or watcher, registers the field lists,
     * and runs the first required-field checks so Next starts in the state that matches empty
     * inputs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.ii_level_identification);
        // Both selections are reset on each creation, so the handlers below start with no primary
        // or secondary type chosen. This includes the case where
        // launchIIndLevelComplianceInfoScreen opens a fresh copy of this screen.
        TransactionFlow.selected_identification = null;
        TransactionFlow.selected_second_identification = null;

        //Initialize button elements in the header
        nextBtn = (Button) findViewById(R.id.header_right);
        nextBtn.setVisibility(Button.VISIBLE);
        // Next stays disabled until verifyAllRequiredFieldsToEnableButton enables it; that check
        // runs below and again on every text change.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (validate()) {

                    // For ALIEN_ID, or a PASSPORT whose issuer value is set and is not "United
                    // States", the secondary section is hidden. The primary document is therefore
                    // copied into the secondary slot with the same type, issuer value and number.
                    // For example, a PASSPORT with a non-US issuer value yields two identical
                    // PASSPORT documents.
                    if (TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID")
                            || (TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT")
                            && !((Utils.isEmpty(identfy_Issuer_value))) && !identfy_Issuer_value
                            .equalsIgnoreCase("United States"))) {
                        sec_identfy_Issuer_value = identfy_Issuer_value;
                        TransactionFlow.selected_second_identification = TransactionFlow.selected_identification;
                        II_id_Number.setText(id_Number.getText().toString());
                    }
                    // The document list always gets exactly two entries, primary first and
                    // secondary second, even when the second was copied from the first above.
                    ComplianceDetails complianceDetails = new ComplianceDetails();
                    complianceDetails.setId_documents(new Documents());
                    Document document = new Document();
                    document.setData(id_Number.getText().toString());
                    document.settype(TransactionFlow.selected_identification);
                    document.setIssuer(identfy_Issuer_value);
                    complianceDetails.getId_documents().setDocument(new ArrayList<Document>());
                    complianceDetails.getId_documents().getDocument().add(document);
                    // Birth country and occupation are kept directly on TransactionFlow, not
                    // inside the ComplianceDetails object.
                    TransactionFlow.place_of_birth = countryIsoCode;
                    TransactionFlow.occupation = senders_occupation.getText().toString();
                    Document document2 = new Document();
                    document2.setData(II_id_Number.getText().toString());
                    document2.settype(TransactionFlow.selected_second_identification);
                    document2.setIssuer(sec_identfy_Issuer_value);
                    complianceDetails.getId_documents().getDocument().add(document2);

                    // Stored on TransactionFlow before either branch below, so it is in place
                    // whichever screen comes next.
                    TransactionFlow.setCompliance_details(complianceDetails);

                    // If the EDI data has not passed Utils.ediValidated, the user goes to the EDI
                    // details screen instead; only otherwise is the send-money validation request
                    // started from here.
                    if (!Utils.ediValidated(IILevelIdentificationActivity.this)) {
                        Utils.goToEDIdetailsScreen(IILevelIdentificationActivity.this);
                    } else {
                        initSendMoneyValidation();
                    }

                }
            }
        });

        Button backButton = (Button) findViewById(R.id.header_back);
        backButton.setVisibility(Button.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back only closes this screen; anything already stored in TransactionFlow is
                // kept.
                finish();
            }
        });

        FooterLayout.highlightSendMoneyTab();
        chooseID_Btn = (Button) findViewById(R.id.choose_id_type_btn);
        // Every input gets its own AddEditTextWatcher, so setting text in code, as
        // onActivityResult does, also re-runs the required-field checks.
        chooseID_Btn.addTextChangedListener(new AddEditTextWatcher(chooseID_Btn));

        chooseID_Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the ID type list with key "Level1"; the chosen type comes back in
                // onActivityResult under request code 33092.
                Intent intent = new Intent(IILevelIdentificationActivity.this, IdentificationTypeActivity.class);
                intent.putExtra("key", "Level1");
                startActivityForResult(intent, 33092);
            }
        });

        id_Number = (EditText) findViewById(R.id.id_number_input);
        id_Number.addTextChangedListener(new AddEditTextWatcher(id_Number));

        id_Issuer = (Button) findViewById(R.id.id_issuer_input);
        id_Issuer.addTextChangedListener(new AddEditTextWatcher(id_Issuer));
        id_Issuer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Which issuer list opens depends on the primary ID type, so without a type a
                // toast asks for one and nothing is launched.
                if (!Utils.isEmpty(TransactionFlow.selected_identification)) {
                    if (TransactionFlow.selected_identification.equalsIgnoreCase("STATE_ID")
                            || (TransactionFlow.selected_identification.equalsIgnoreCase("DRIVER_LICENSE"))) {
                        // STATE_ID and DRIVER_LICENSE use an issuer list keyed by "US"; the result
                        // comes back under 44090 and is resolved to a state ISO.
                        imm.hideSoftInputFromWindow(id_Issuer.getWindowToken(), 0);
                        String country = "US";
                        String code = country;
                        if ((code != null) && (!code.equals(""))) {
                            Intent intent = new Intent(IILevelIdentificationActivity.this, SelectIssuerActivity.class);
                            intent.putExtra("key", code);
                            startActivityForResult(intent, 44090);
                        }
                    } else if (TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID")
                            || TransactionFlow.selected_identification.equalsIgnoreCase("GOVERNMENT_ID")
                            || TransactionFlow.selected_identification.equalsIgnoreCase("MILITARY_ID")
                            || TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT")
                            || TransactionFlow.selected_identification
                            .equalsIgnoreCase("INTERNATIONAL_DRIVER_LICENSE")) {
                        // The country-based ID types open the issuer list with key "country"; the
                        // result comes back under 66001 and is resolved to a country ISO. Any
                        // other primary type matches neither branch, and the click does nothing.
                        imm.hideSoftInputFromWindow(id_Issuer.getWindowToken(), 0);
                        id_Issuer.clearFocus();
                        Intent intent_issuer = new Intent(IILevelIdentificationActivity.this,
                                SelectIssuerActivity.class);
                        intent_issuer.putExtra("key", "country");
                        startActivityForResult(intent_issuer, 66001);
                    }
                } else {
                    displayToast("Please select identification type");
                }
            }
        });

        senders_occupation = (EditText) findViewById(R.id.sender_occupation_input);
        senders_occupation.addTextChangedListener(new AddEditTextWatcher(senders_occupation));

        choose_country_birth_Btn = (Button) findViewById(R.id.country_birth_btn);
        choose_country_birth_Btn.addTextChangedListener(new AddEditTextWatcher(choose_country_birth_Btn));

        // The country-of-birth picker is the only control that uses CustomSelectorListener; its
        // result returns under request code 33090.
        OnClickListener listener_country = new CustomSelectorListener();
        choose_country_birth_Btn.setOnClickListener(listener_country);

        choose_II_ID_Btn = (Button) findViewById(R.id.choose_secondary_id_btn);
        choose_II_ID_Btn.addTextChangedListener(new AddEditTextWatcher(choose_II_ID_Btn));

        choose_II_ID_Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The secondary type list opens only when the primary type is not DRIVER_LICENSE
                // and is not a PASSPORT whose issuer value is "United States". In those two cases
                // onActivityResult has already fixed the secondary type to SSN and disabled this
                // button.
                if ((!(TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT"))
                        || (((Utils.isEmpty(identfy_Issuer_value))) ||
                        (!(identfy_Issuer_value
                                .equalsIgnoreCase("United States")))))
                        && !(TransactionFlow.selected_identification.equalsIgnoreCase("DRIVER_LICENSE"))) {

                    // Key "Level2" asks for the secondary type list; the result comes back under
                    // 33093.
                    Intent intent = new Intent(IILevelIdentificationActivity.this, IdentificationTypeActivity.class);
                    intent.putExtra("key", "Level2");
                    startActivityForResult(intent, 33093);
                }
            }
        });

        II_id_Number = (EditText) findViewById(R.id.secondary_id_number_input);
        II_id_Number.addTextChangedListener(new AddEditTextWatcher(II_id_Number));

        II_id_Issuer = (Button) findViewById(R.id.secondary_issuer_input);
        II_id_Issuer.addTextChangedListener(new AddEditTextWatcher(II_id_Issuer));
        II_id_Issuer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Works like the primary issuer click but keys on the secondary type. STATE_ID and
                // DRIVER_LICENSE return under 66002 as a state ISO, and the country-based types
                // return under 66003 as a country ISO. SSN matches neither branch, so the click
                // does nothing while SSN is the secondary type.
                if (TransactionFlow.selected_second_identification.equalsIgnoreCase("STATE_ID")
                        || (TransactionFlow.selected_second_identification.equalsIgnoreCase("DRIVER_LICENSE"))) {
                    imm.hideSoftInputFromWindow(II_id_Issuer.getWindowToken(), 0);
                    String country = "US";
                    String code = country;
                    if ((code != null) && (!code.equals(""))) {
                        Intent intent = new Intent(IILevelIdentificationActivity.this, SelectIssuerActivity.class);
                        intent.putExtra("key", code);
                        startActivityForResult(intent, 66002);
                    }
                } else if (TransactionFlow.selected_second_identification.equalsIgnoreCase("ALIEN_ID")
                        || TransactionFlow.selected_second_identification.equalsIgnoreCase("GOVERNMENT_ID")
                        || TransactionFlow.selected_second_identification.equalsIgnoreCase("MILITARY_ID")
                        || TransactionFlow.selected_second_identification.equalsIgnoreCase("PASSPORT")
                        || TransactionFlow.selected_second_identification
                        .equalsIgnoreCase("INTERNATIONAL_DRIVER_LICENSE")) {
                    imm.hideSoftInputFromWindow(II_id_Issuer.getWindowToken(), 0);
                    II_id_Issuer.clearFocus();
                    Intent intent_issuer = new Intent(IILevelIdentificationActivity.this,
                            SelectIssuerActivity.class);
                    intent_issuer.putExtra("key", "country");
                    startActivityForResult(intent_issuer, 66003);
                }
            }
        });

        // These eight ids must stay in the same order as the eight views added below, because each
        // id names the validation field for the view at the same index; II_id_Number sits at index
        // 5.
        fieldIds.add("ComplianceInfo_identificationtype");
        fieldIds.add("ComplianceInfo_identificationnumber");
        fieldIds.add("ComplianceInfo_identificationissuer");
        fieldIds.add("ComplianceInfo_countryofbirth");
        fieldIds.add("ComplianceInfo_identificationtype2");
        fieldIds.add("ComplianceInfo_identificationnumber2");
        fieldIds.add("ComplianceInfo_identificationissuer2");
        fieldIds.add("ComplianceInfo_sendersoccupation");
        viewList.add(chooseID_Btn);
        viewList.add(id_Number);
        viewList.add(id_Issuer);
        viewList.add(choose_country_birth_Btn);
        viewList.add(choose_II_ID_Btn);
        viewList.add(II_id_Number);
        viewList.add(II_id_Issuer);
        viewList.add(senders_occupation);

        // Only the primary type and issuer are registered here; these lists decide whether the
        // secondary controls are enabled.
        secondaryFieldIds.add("ComplianceInfo_identificationtype");
        secondaryFieldIds.add("ComplianceInfo_identificationissuer");
        secondaryViewList.add(id_Issuer);
        secondaryViewList.add(chooseID_Btn);

        // attachFields and the verify and validateRegex methods are inherited; each call receives
        // one field list, its views, and the mandatory list to fill.
        attachFields(fieldIds, viewList, isMandatory);
        attachFields(secondaryFieldIds, secondaryViewList, secondaryIsMandatory);
        // Running the checks once with length 0 sets Next and the three secondary controls to
        // match the empty form before any text changes.
        verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, nextBtn);
        verifyAllRequiredFieldsToEnableButton(0, secondaryViewList, secondaryIsMandatory, choose_II_ID_Btn);
        verifyAllRequiredFieldsToEnableButton(0, secondaryViewList, secondaryIsMandatory, II_id_Issuer);
        // The secondary number field uses the EditText form of the check, with the same secondary
        // lists.
        verifyAllRequiredFieldsToEnableEditText(0, secondaryViewList, secondaryIsMandatory, II_id_Number);
    }

    /**
     * Swaps the validation field id of II_id_Number between the SSN variant and the plain
     * second-number variant, so the checks follow whether the secondary type is SSN. The id is
     * removed and reinserted at the same index, for example index 5, which keeps fieldIds aligned
     * with viewList. isMandatory is replaced by a new empty list and everything is attached again,
     * as in onCreate.
     */
    private void modifySSN(boolean enable) {
        isMandatory = new ArrayList<Boolean>();
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);

            if (view == II_id_Number) {
                fieldIds.remove(i);
                if (enable) {
                    fieldIds.add(i, "ComplianceInfo_identificationnumberssn");
                } else {
                    fieldIds.add(i, "ComplianceInfo_identificationnumber2");
                }

            }
        }
        attachFields(fieldIds, viewList, isMandatory);
    }

    /**
     * Chooses which fields are checked. When the secondary section is hidden (ALIEN_ID, or a
     * PASSPORT with a set issuer value other than "United States"), only the five primary,
     * birth-country and occupation fields are passed, so the hidden secondary inputs are left out.
     * Otherwise all eight entries of fieldIds are checked, including the SSN variant set by
     * modifySSN.
     */
    private boolean validate() {

        ArrayList<String> fields = new ArrayList<String>();
        ArrayList<View> views = new ArrayList<View>();
        boolean isValid = false;

        if (TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID")
                || (TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT")
                && !((Utils.isEmpty(identfy_Issuer_value))) && !identfy_Issuer_value.equalsIgnoreCase("United States"))) {
            fields.add("ComplianceInfo_identificationtype");
            fields.add("ComplianceInfo_identificationnumber");
            fields.add("ComplianceInfo_identificationissuer");
            fields.add("ComplianceInfo_countryofbirth");
            fields.add("ComplianceInfo_sendersoccupation");

            views.add(chooseID_Btn);
            views.add(id_Number);
            views.add(id_Issuer);
            views.add(choose_country_birth_Btn);
            views.add(senders_occupation);

            isValid = validateRegex(fields, views);
        } else {

            isValid = validateRegex(fieldIds, viewList);

        }

        // The result of validateRegex decides whether the Next handler builds the compliance data.
        return isValid;
    }

    /**
     * Next depends on every view in viewList; length is the current text length of the view that
     * changed.
     */
    private void verifyAllRequiredFieldsToEnableButton(int length) {

        verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory, nextBtn);

    }

    /**
     * This wrapper and the two below each pair the secondary lists with one target: the secondary
     * type button, the secondary issuer button and the secondary number field.
     */
    private void verifyAllRequiredFieldsToEnableSecondaryIdButton(int length) {

        verifyAllRequiredFieldsToEnableButton(length, secondaryViewList, secondaryIsMandatory, choose_II_ID_Btn);

    }


    private void verifyAllRequiredFieldsToEnableSecondaryIssuerButton(int length) {

        verifyAllRequiredFieldsToEnableButton(length, secondaryViewList, secondaryIsMandatory, II_id_Issuer);

    }


    private void verifyAllRequiredFieldsToEnableEditText(int length) {

        verifyAllRequiredFieldsToEnableEditText(length, secondaryViewList, secondaryIsMandatory, II_id_Number);

    }

    /**
     * Runs sendMoneyValidate on the RequestService through a BusinessLogicTask. The outcome is
     * delivered to MainCallBack, which opens the next screen or the error dialog. The Void task
     * returns null because only success or failure matters.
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


    /**
     * Clear data which stored for previous transaction
     */
    void clearData() {
        // Only the compliance details are dropped; birth country, occupation and the ID selections
        // stay in TransactionFlow.
        TransactionFlow.setCompliance_details(null);
    }

    /**
     * Builds a dialog that cannot be cancelled for a reply error. The code picks the title and
     * positive button text. The message is the localized error text followed by the code in
     * parentheses. The positive button navigates to the screen where the failing data can be
     * changed.
     */
    private void showPaymentRetryDialog(final ErrorReply errorReply) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IILevelIdentificationActivity.this);

        String nuetralBtnText;
        String positiveBtnText;
        String errCode = errorReply.code;

        String alertTitle;
        // Every code except C1771, which leads to the promo code screen, clears the stored
        // compliance details before the dialog is shown, so the next attempt must rebuild them
        // from this form.
        if (!errCode.equalsIgnoreCase("C1771")) {
            clearData();
        }//Clear data for previous transaction


        // Only the title and button text vary here, and several codes share the same pair; any
        // code not listed, such as C8160, gets the generic error title with an "ok" button.
        if (errCode.equalsIgnoreCase("C2010")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Update_amount");
        } else if (errCode.equalsIgnoreCase("C2011")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Change_payment_method");
        } else if (errCode.equalsIgnoreCase("C2013")) {
            alertTitle = getResString("Alert_Title_Check_your_address");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C2016")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C2017")) {
            alertTitle = getResString("Alert_Title_Check_Expiration_Date");
            positiveBtnText = getResString("Alert_Button_Change");
        } else if (errCode.equalsIgnoreCase("C1260")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C1282")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C1292")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C1969")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C2012")) {
            alertTitle = getResString("Alert_Title_Check_security_code");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C2014")) {
            alertTitle = getResString("Alert_Title_Try_again_later");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C2015")) {
            alertTitle = getResString("Alert_Title_Bank_Decline");
            positiveBtnText = getResString("Alert_Button_Try_again");
        } else if (errCode.equalsIgnoreCase("C1999")) {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C1948")) {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C1774") || errCode.equalsIgnoreCase("C2368")
                || errCode.equalsIgnoreCase("C2389") || errCode.equalsIgnoreCase("C2369")
                || errCode.equalsIgnoreCase("C2039")) {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C1706")) {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        } else if (errCode.equalsIgnoreCase("C1771")) {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        } else {
            alertTitle = getResString("Alert_Title_Error");
            positiveBtnText = getResString("ok");
        }

        alertDialogBuilder.setTitle(alertTitle);

        // For example, code C2014 gives the message getErrorString("C2014") followed by "(C2014)".
        final String errString = getErrorString(errorReply.code) + "(" + errorReply.code + ")";
        alertDialogBuilder.setMessage(errString).setCancelable(false)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog closes first; codes with no branch below, such as C2012,
                        // C2014 and C2015, only close it. Branches are tried in order, so C1905,
                        // which is listed for both sender and receiver, always goes to
                        // launchSenderScreen.
                        dialog.cancel();
                        if (errorReply.code.equalsIgnoreCase("C2010")) {

                            launchSendMoneyTransactionDetailsInEditMode();

                        } else if (errorReply.code.equalsIgnoreCase("C2011")
                                || errorReply.code.equalsIgnoreCase("C1706")) {

                            launchSendMoneyPaymentInfoScreen();

                        } else if (errorReply.code.equalsIgnoreCase("C2013")
                                || errorReply.code.equalsIgnoreCase("C2016")
                                || errorReply.code.equalsIgnoreCase("C2017")
                                || errorReply.code.equalsIgnoreCase("C1260")
                                || errorReply.code.equalsIgnoreCase("C1282")
                                || errorReply.code.equalsIgnoreCase("C1292")
                                || errorReply.code.equalsIgnoreCase("C1969")) {

                            launchSendMoneyPaymentInfoScreenInEditMode();
                        } else if (errorReply.code.equalsIgnoreCase("C1999")) {
                            launchComplianceInfoScreen();
                        } else if (errorReply.code.equalsIgnoreCase("C1948")) {
                            launchIIndLevelComplianceInfoScreen();
                        } else if (errorReply.code.equalsIgnoreCase("C1774") ||
                                errorReply.code.equalsIgnoreCase("C2368") ||
                                errorReply.code.equalsIgnoreCase("C2389") ||
                                errorReply.code.equalsIgnoreCase("C2039")) {

                            // These codes reopen the receiver screen with REC_BANK, while C2369
                            // and C8160 below use REC_INFO.
                            launchReceiverInfoScreen(REC_BANK);

                        } else if (errorReply.code.equalsIgnoreCase("C2369") ||
                                errorReply.code.equalsIgnoreCase("C8160")) {
                            launchReceiverInfoScreen(REC_INFO);

                            //Promo code
                        } else if (errorReply.code.equalsIgnoreCase("C1771")) {
                            launchPromoScreen();
                        } else if (errorReply.code.equalsIgnoreCase("C1886") ||
                                errorReply.code.equalsIgnoreCase("C1905") ||
                                errorReply.code.equalsIgnoreCase("C1883") ||
                                errorReply.code.equalsIgnoreCase("C1884") ||
                                errorReply.code.equalsIgnoreCase("C1891") ||
                                errorReply.code.equalsIgnoreCase("C0552") ||
                                errorReply.code.equalsIgnoreCase("C0507") ||
                                errorReply.code.equalsIgnoreCase("C0509") ||
                                errorReply.code.equalsIgnoreCase("C1903") ||
                                errorReply.code.equalsIgnoreCase("C8395")) {
                            // The code is passed on so launchSenderScreen can mark which EDI
                            // fields failed.
                            launchSenderScreen(errorReply.code);
                        } else if (errorReply.code.equalsIgnoreCase("C1866") ||
                                errorReply.code.equalsIgnoreCase("C1869") ||
                                errorReply.code.equalsIgnoreCase("C1905") ||
                                errorReply.code.equalsIgnoreCase("C1864") ||
                                errorReply.code.equalsIgnoreCase("C1874") ||
                                errorReply.code.equalsIgnoreCase("C0511") ||
                                errorReply.code.equalsIgnoreCase("C0512") ||
                                errorReply.code.equalsIgnoreCase("C0513") ||
                                errorReply.code.equalsIgnoreCase("C0514")) {
                            launchReceiverScreen();
                        }
                    }

                });

        // Utils.counterror is called just before this dialog in MainCallBack.onFailure. When
        // ApplicationConstants.error_count equals error_count_value, the counter is reset to 0 and
        // a Report button that takes a screenshot is added.
        if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
            ApplicationConstants.error_count = 0;
            nuetralBtnText = getResString("Report");
            alertDialogBuilder.setNeutralButton(nuetralBtnText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    Utils.takeScreenshot(IILevelIdentificationActivity.this);
                }
            });

        }
        // create alert dialog
        paymentRetryAlertDialog = alertDialogBuilder.create();

        // show alert
        paymentRetryAlertDialog.show();
    }

    /**
     * Navigate to Receiver edit screen
     */
    private void launchReceiverScreen() {

        // Opens the receiver screen in edit mode with FLAG_ACTIVITY_CLEAR_TOP, and finish() closes
        // this screen so back does not return here.
        Intent intent = new Intent(this, AddEditReceiverActivity.class);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Navigate to EDI Interstitial screen
     */
    private void launchSenderScreen(String errorCode) {
        // Each code clears the ApplicationConstants flags for the sender fields it names before
        // the EDI interstitial opens. For example, C8395 clears city, zip and state, and C1891
        // clears both phone flags. The checks are independent if statements, but each code matches
        // only one of them.
        if (errorCode.equalsIgnoreCase("C1886") || errorCode.equalsIgnoreCase("C0507")) {
            ApplicationConstants.isEdiValidFName = false;
        }
        if (errorCode.equalsIgnoreCase("C1905") || errorCode.equalsIgnoreCase("C0509")) {
            ApplicationConstants.isEdiValidLName = false;
        }
        if (errorCode.equalsIgnoreCase("C1883") || errorCode.equalsIgnoreCase("C0552")) {
            ApplicationConstants.isEdiValidAddress = false;
        }
        if (errorCode.equalsIgnoreCase("C1884")) {
            ApplicationConstants.isEdiValidCity = false;
        }
        if (errorCode.equalsIgnoreCase("C1891")) {
            ApplicationConstants.isEdiValidPhone = false;
            ApplicationConstants.isEdiValidPrimaryPhone = false;
        }
        if (errorCode.equalsIgnoreCase("C1903")) {
            ApplicationConstants.isEdiValidZip = false;
        }
        if (errorCode.equalsIgnoreCase("C8395")) {
            ApplicationConstants.isEdiValidCity = false;
            ApplicationConstants.isEdiValidZip = false;
            ApplicationConstants.isEdiValidState = false;
        }

        Intent intent = new Intent(this, EDIinterstitialScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Navigate to PromoCode editing screen
     */
    private void launchPromoScreen() {

        // Passes the current promotion code for editing; unlike most of the launchers here it does
        // not call finish, so this screen stays below the promo screen.
        Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
        promoIntent.putExtra("PROMO_CODE",
                TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
        startActivity(promoIntent);

    }

    /**
     * Navigate to Receiver info edit screen
     */
    private void launchReceiverInfoScreen(int INFO_FLAG) {

        // Same as launchReceiverScreen, plus INFO_FLAG, which is REC_BANK or REC_INFO.
        Intent intent = new Intent(this, AddEditReceiverActivity.class);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.putExtra("INFO_FLAG", INFO_FLAG);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Navigate to second level compliance info screen
     */
    private void launchIIndLevelComplianceInfoScreen() {
        // Starts another instance of this same screen without flags or finish; its onCreate resets
        // the selected identifications.
        Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
        startActivity(identifyQuestionIntent);

    }

    /**
     * Navigate to Payment Info screen
     */
    private void launchSendMoneyPaymentInfoScreen() {

        // Opens payment info in edit mode and closes this screen.
        Intent intent = new Intent(this, PaymentInformationActivity.class);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Navigate to Compliance Info screen
     */
    private void launchComplianceInfoScreen() {
        // Opens the first-level identification screen and keeps this one on the stack.
        Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
        startActivity(identifyQuestionIntent);

    }

    /**
     * Navigate to Payment Info Edit screen
     */
    private void launchSendMoneyPaymentInfoScreenInEditMode() {
        Intent intent;
        // CREDITCARD and DEBITCARD transactions edit the card; any other transaction type edits
        // the bank account.
        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
            intent = new Intent(this, AddEditCardInfoActivity.class);
        } else {
            intent = new Intent(this, AddEditBankInfoActivity.class);
        }
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Navigate to Transaction details screen in Edit mode
     */
    private void launchSendMoneyTransactionDetailsInEditMode() {

        Class<?> classToLaunch;
        // A non-null TransactionFlow.biller selects the bill pay details screen; otherwise the
        // send-money details screen opens.
        if (TransactionFlow.biller != null) {
            classToLaunch = BillPayTxnDetails.class;
        } else {
            classToLaunch = SendMoneyTxnDetails.class;
        }
        Intent intent = new Intent(this, classToLaunch);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Holds the dialog last built by showPaymentRetryDialog.
     */
    private AlertDialog paymentRetryAlertDialog;

    /**
     * Dispatches each picker result by request code. Results other than RESULT_OK are ignored, and
     * codes not listed fall through without effect.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        if (33092 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {

                // A new primary type clears the secondary type, the secondary issuer and the
                // primary issuer text, because the issuer lists and the secondary rules depend on
                // the primary type.
                chooseID_Btn.setText(data.getStringExtra("IDENTIFICATION_TYPE"));

                choose_II_ID_Btn.setText("");
                II_id_Issuer.setText("");
                TransactionFlow.selected_second_identification = "";

                id_Issuer.setText("");

                // For these two types the issuer is fixed to Mexico, with its ISO looked up from
                // the display name.
                if (TransactionFlow.selected_identification.equalsIgnoreCase("INSTITUTIO_FEDERAL_MATURO_MX")
                        || TransactionFlow.selected_identification.equalsIgnoreCase("MATRICULAR_CONSULAR_CARD_MX")) {
                    id_Issuer.setText("Mexico");
                    identfy_Issuer_value = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getCountryISO("Mexico");
                } else {
                    id_Issuer.setText("");
                }
                // Hides the secondary section for ALIEN_ID, or for a PASSPORT with a set issuer
                // value other than "United States", using the same test as validate and the Next
                // handler; otherwise the section is shown.
                if (TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID")
                        || (TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT")
                        && !((Utils.isEmpty(identfy_Issuer_value))) && !identfy_Issuer_value
                        .equalsIgnoreCase("United States"))) {

                    choose_II_ID_Btn.setVisibility(View.GONE);
                    II_id_Issuer.setVisibility(View.GONE);
                    II_id_Number.setVisibility(View.GONE);
                    chooseID_Btn.setText(data.getStringExtra("IDENTIFICATION_TYPE"));
                } else {
                    choose_II_ID_Btn.setVisibility(View.VISIBLE);
                    II_id_Issuer.setVisibility(View.VISIBLE);
                    II_id_Number.setVisibility(View.VISIBLE);

                }
            }
        } else if (33090 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {

                // The button shows the country name, while the ISO code resolved from that name is
                // what is saved on Next.
                choose_country_birth_Btn.setText(data.getStringExtra("country"));
                countryIsoCode = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getCountryISO(
                        data.getStringExtra("country"));
            }
        } else if (33093 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {

                choose_II_ID_Btn.setText(data.getStringExtra("IDENTIFICATION_TYPE"));

                // An SSN secondary type fixes its issuer to the United States name from the
                // database, stores "United States" as the issuer value and locks the issuer
                // button. modifySSN then switches the number field to the SSN validation id; any
                // other type undoes both.
                if (TransactionFlow.selected_second_identification.equalsIgnoreCase("SSN")) {

                    II_id_Issuer.setText(WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerCountryName("United States"));
                    sec_identfy_Issuer_value = "United States";
                    II_id_Issuer.setEnabled(false);

                    modifySSN(true);

                } else {
                    modifySSN(false);
                    II_id_Issuer.setEnabled(true);
                }
            }
        } else if (44090 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {

                // State issuer result for STATE_ID or DRIVER_LICENSE: the name is shown, and its
                // state ISO becomes the primary issuer value.
                id_Issuer.setText(data.getStringExtra("country"));
                identfy_Issuer_value = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerStateISO(
                        data.getStringExtra("country"));

                // A DRIVER_LICENSE, or a PASSPORT whose issuer value is "United States", forces
                // the secondary ID to SSN. The section is shown, the type button reads "SSN / EIN"
                // and is disabled, the issuer is fixed to the United States, and the number uses
                // the SSN validation id.
                if ((TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT") && !((Utils
                        .isEmpty(identfy_Issuer_value))) && (identfy_Issuer_value.equalsIgnoreCase("United States")))
                        || TransactionFlow.selected_identification.equalsIgnoreCase("DRIVER_LICENSE")) {

                    choose_II_ID_Btn.setVisibility(View.VISIBLE);
                    II_id_Issuer.setVisibility(View.VISIBLE);
                    II_id_Number.setVisibility(View.VISIBLE);

                    choose_II_ID_Btn.setText("SSN / EIN");
                    choose_II_ID_Btn.setEnabled(false);
                    TransactionFlow.selected_second_identification = "SSN";
                    if (TransactionFlow.selected_second_identification.equalsIgnoreCase("SSN")) {

                        II_id_Issuer.setText(WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerCountryName("United States"));
                        II_id_Issuer.setEnabled(false);
                        sec_identfy_Issuer_value = "United States";

                        modifySSN(true);

                    } else {
                        II_id_Issuer.setEnabled(true);
                        modifySSN(false);
                    }
                }
            }

        } else if (66001 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {
                // Country issuer result: the name is shown, its country ISO becomes the primary
                // issuer value, and any secondary type and issuer chosen earlier are cleared
                // because the rules below may change them.
                id_Issuer.setText(data.getStringExtra("country"));

                identfy_Issuer_value = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerCountryISO(
                        data.getStringExtra("country"));

                choose_II_ID_Btn.setText("");
                II_id_Issuer.setText("");
                TransactionFlow.selected_second_identification = "";

                // Three outcomes follow. DRIVER_LICENSE, or a PASSPORT with issuer value "United
                // States", forces an SSN secondary ID, as in the 44090 case.
                if ((TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT") && !((Utils
                        .isEmpty(identfy_Issuer_value))) && (identfy_Issuer_value.equalsIgnoreCase("United States")))
                        || TransactionFlow.selected_identification.equalsIgnoreCase("DRIVER_LICENSE")) {

                    choose_II_ID_Btn.setVisibility(View.VISIBLE);
                    II_id_Issuer.setVisibility(View.VISIBLE);
                    II_id_Number.setVisibility(View.VISIBLE);

                    choose_II_ID_Btn.setText("SSN / EIN");
                    choose_II_ID_Btn.setEnabled(false);
                    TransactionFlow.selected_second_identification = "SSN";
                    if (TransactionFlow.selected_second_identification.equalsIgnoreCase("SSN")) {
                        II_id_Issuer.setText(WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerCountryName("United States"));
                        II_id_Issuer.setEnabled(false);
                        sec_identfy_Issuer_value = "United States";

                        modifySSN(true);

                    } else {
                        II_id_Issuer.setEnabled(true);
                        modifySSN(false);
                    }
                } else if (!(TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID")) && (identfy_Issuer_value
                        .equalsIgnoreCase("United States") || Utils
                        .isEmpty(TransactionFlow.selected_identification) || !(TransactionFlow.selected_identification
                        .equalsIgnoreCase("PASSPORT")))) {
                    // Types other than ALIEN_ID and PASSPORT land here and get a visible, enabled
                    // secondary type picker so the user chooses the second ID; GOVERNMENT_ID is
                    // one example.
                    choose_II_ID_Btn.setEnabled(true);
                    choose_II_ID_Btn.setVisibility(View.VISIBLE);
                    II_id_Issuer.setVisibility(View.VISIBLE);
                    II_id_Number.setVisibility(View.VISIBLE);
                } else {
                    // ALIEN_ID, or a PASSPORT with any other issuer value, hides the secondary
                    // section and copies the primary issuer name and number into it, matching what
                    // the Next handler copies into the second document.
                    II_id_Issuer.setText(data.getStringExtra("country"));
                    choose_II_ID_Btn.setVisibility(View.GONE);
                    choose_II_ID_Btn.setEnabled(true);
                    II_id_Issuer.setVisibility(View.GONE);
                    II_id_Number.setVisibility(View.GONE);
                    II_id_Number.setText(id_Number.getText().toString());

                }
            }
        } else if (66002 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {
                // Secondary issuer from the state list: the state ISO becomes
                // sec_identfy_Issuer_value.
                II_id_Issuer.setText(data.getStringExtra("country"));

                sec_identfy_Issuer_value = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerStateISO(
                        data.getStringExtra("country"));
            }

        } else if (66003 == requestCode) {
            if (Activity.RESULT_OK == responseCode) {
                // Secondary issuer from the country list: the country ISO becomes
                // sec_identfy_Issuer_value.
                II_id_Issuer.setText(data.getStringExtra("country"));
                sec_identfy_Issuer_value = WUDatabaseResolver.getInstance(IILevelIdentificationActivity.this).getIssuerCountryISO(
                        data.getStringExtra("country"));

            }

        }
    }

    @Override
    public ApplicationState getCurrentApplicationState() {
        // Reports this screen as the "IdentificationInformation" state.
        return ApplicationState.state("IdentificationInformation");
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

    }// end of onClick

    /**
     * Display the toast messages when the operation is not success
     *
     * @param message - appropriate error message
     */
    void displayToast(String message) {
        // inflate the custom toast layout
        LayoutInflater inflater = getLayoutInflater();

        // Inflates the custom toast layout and puts the message into its text view before showing
        // it.
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.linearLayout1));

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);

        // Toast...
        Toast toast = new Toast(IILevelIdentificationActivity.this);
        toast.setView(layout);
        // Centered on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sets the localized header title and the back and next button labels by key.
     */
    @Override
    protected void localize() {
        // set header title key
        internalizeTextView(R.id.header_title, "SendMoney_identificationInfo");

        // set header left & right button key
        internalizeButton(R.id.header_back, "back");
        internalizeButton(R.id.header_right, "next");

    }

    /**
     * Watches either a Button or an EditText, depending on which constructor is used, and re-runs
     * the required-field checks on each change; only onTextChanged does any work.
     */
    class AddEditTextWatcher implements TextWatcher {

        EditText editView = null;
        Button buttonView = null;

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A button's text changes when a picker result is set, so all four checks run with the
            // button's new text length, covering Next and the three secondary controls.
            if (buttonView != null) {
                buttonView.setTextColor(getResources().getColorStateList(R.color.btn_yellow_selector_color));
                verifyAllRequiredFieldsToEnableButton(buttonView.getText().length());
                verifyAllRequiredFieldsToEnableSecondaryIdButton(buttonView.getText().length());
                verifyAllRequiredFieldsToEnableSecondaryIssuerButton(buttonView.getText().length());
                verifyAllRequiredFieldsToEnableEditText(buttonView.getText().length());
            } else if (editView != null) {
                // A typed field only affects Next, so just that check runs after the text colour
                // is reset.
                editView.setTextColor(getResources().getColor(R.color.text_input_field_color));
                // While the secondary section is hidden (ALIEN_ID, or a PASSPORT with a set non-US
                // issuer value), each change to the primary number is copied into the secondary
                // number so the hidden field stays equal to it. The empty checks on the type come
                // first, so an unset type skips the copy.
                if (editView == id_Number && ((!Utils.isEmpty(TransactionFlow.selected_identification) && (TransactionFlow.selected_identification
                        .equalsIgnoreCase("ALIEN_ID"))) || (!Utils.isEmpty(TransactionFlow.selected_identification) && (TransactionFlow.selected_identification
                        .equalsIgnoreCase("PASSPORT")) && !Utils.isEmpty(identfy_Issuer_value) && !identfy_Issuer_value
                        .equalsIgnoreCase("United States")))) {
                    II_id_Number.setText(id_Number.getText().toString());
                }
                verifyAllRequiredFieldsToEnableButton(editView.getText().length());
            }

        }

        public AddEditTextWatcher(Button btnIdentification) {
            this.buttonView = btnIdentification;
        }

        public AddEditTextWatcher(EditText txtCustomer) {
            this.editView = txtCustomer;
        }
    }

    /**
     * Custom selector click listener
     */
    private class CustomSelectorListener implements OnClickListener {

        /**
         * Opens the country list for the country of birth; the result returns under 33090.
         */
        @Override
        public void onClick(View view) {
            // Country selection Activity invoked

            Intent intent = new Intent(IILevelIdentificationActivity.this, SelectCountryActivity.class);
            intent.putExtra("key", "country");
            startActivityForResult(intent, 33090);

        }
    }// end of CustomSelector

    /**
     * Receives the outcome of the send-money validation started by initSendMoneyValidation.
     */
    private class MainCallBack extends Callback<Void> {

        public MainCallBack(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Void result) {
            Intent intent;
            // When TransactionFlow reports a risk or EDI decline, the status code "1000" is stored
            // and the completion screen opens; otherwise the transaction goes to review. This
            // screen is not finished in either case.
            if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
                TransactionFlow.statusCode = "1000";
                intent = new Intent(IILevelIdentificationActivity.this, TransactionCompleteActivity.class);
            } else {
                intent = new Intent(IILevelIdentificationActivity.this, ReviewTransactionDetailsActivity.class);
            }
            IILevelIdentificationActivity.this.startActivity(intent);
        }

        @Override
        public void onFailure(Throwable t) {
            // Only a ReplyException whose error code is in this list gets the routing dialog,
            // after Utils.counterror; the same codes are handled in showPaymentRetryDialog. Any
            // other reply error uses the default Callback handling and then clears the compliance
            // details. A failure that is not a ReplyException uses only the default handling and
            // leaves the details in place.
            if (t instanceof ReplyException) {
                if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null &&
                        (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2011") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2012") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2013") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2014") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2015") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2016") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2017") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1260") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1282") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1292") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1969") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1948") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1999") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1774") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2368") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2389") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2369") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C2039") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1706") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1771") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1886") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1905") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1883") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1884") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1891") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0552") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0507") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0509") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1903") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C8395") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1866") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1869") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1905") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1864") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C1874") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0511") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0512") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0513") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C0514") ||
                                ((ReplyException) t).getError().code.equalsIgnoreCase("C8160"))) {
                    Utils.counterror(t);
                    showPaymentRetryDialog(((ReplyException) t).getError());
                } else {
                    super.onFailure(t);
                    clearData();
                }
            } else {
                super.onFailure(t);
            }
        }
    }
}
