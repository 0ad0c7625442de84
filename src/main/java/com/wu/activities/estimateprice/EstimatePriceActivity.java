/*
 * Estimates the price of either a money transfer or a bill payment before any money is sent, with
 * a segmented control switching between the two forms and profileNum recording which one is
 * active. For a money transfer, picking a destination country starts a chain of background calls:
 * currencies (CurrenciesCallBack), then transaction limits (LimitsCallBack), then delivery options
 * loaded from the local database, while fillAmounts keeps the send and receive amounts converted
 * into each other. The header next button runs checkLimit or checkBPLimit, which validate the
 * input and start a fee inquiry whose callback opens EstimatePricePaySelectActivity with a DETAILS
 * string array. Picker activities all return through onActivityResult, which tells them apart by
 * the flag field set just before launch. Results are handed forward through static fields on
 * TransactionFlow and ApplicationConstants rather than through the intent alone.
 */
package com.wu.activities.estimateprice;

import android.app.Activity;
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
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.activities.billpay.SelectBillerActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.SegmentedControl;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.Currency;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionLimit;
import com.wu.model.WuProduct;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens to its own segmented control through onCheckedChanged and to the header next button
 * through onClick; the other views get anonymous or inner listeners built in initView.
 */
public class EstimatePriceActivity extends BaseActivity implements OnCheckedChangeListener, OnClickListener {
    SegmentedControl estimate_price_info_segment_ctl;
    private EditText bpSendAmt;
    private EditText mtrSendFromZip;
    private Button mtrDeliveryOption;
    private EditText bpProCode;
    private EditText mtrProCode;
    RelativeLayout estimate_price_money_transfer_layout;
    RelativeLayout estimate_price_bill_pay_layout;
    LinearLayout estimate_price_money_transfer_send_from_zip_code_layout;
    LinearLayout estimate_price_money_transfer_send_from_layout;
    private TextView mtrSendFrom;
    private TextView mtrSendAmtCurrency_text;
    private TextView bpSendFrom;
    private Button bpSendTo;
    private Button mtrSendTo;
    TextView exchDesclimer;
    private EditText mtrSendAmt;
    private String amount;
    private String originationCountryIso;
    private String destinationCountryIso;
    TextView amtLimit_text;
    TextView amtLimitCurrency_text;
    /**
     * Per-delivery-option limits in major currency units, already divided by 100 in
     * LimitsCallBack; null means no usable limit arrived, and checkLimit then does nothing for
     * that option.
     */
    private Double mimAmtLimit;
    private Double mmtAmtLimit;
    private Double d2bAmtLimit;
    Button rightBtn;
    private EditText receiverAmt_text;
    TextView exchangeSendAmt_text;
    TextView exchangeSendAmtCode_text;
    TextView exchangeReceiverAmt_text;
    TextView exchangeReceiverCode_text;
    private Spinner receiverCurrencySpinner;
    private Button receiverAmtCrency_Btn;
    private Spinner deliveryOptionSpinner;
    /**
     * Limit most recently shown in amtLimit_text and used for comparison; written by checkLimit,
     * checkBPLimit and LimitsCallBack.
     */
    private Double amountLimit;
    private AlertDialog limitAlertDialog;
    private String limitAlertMesg;
    private TransactionLimit personalLimit = null;
    private TransactionLimit MIMLimit = null;
    private TransactionLimit MMTLimit = null;
    private TransactionLimit D2BLimit = null;
    /**
     * Records which picker was launched last (1 send-from, 2 send-to, 3 delivery option, 4 bill
     * pay send-from, 5 biller), because several pickers share request code 33090 and
     * onActivityResult switches on this value, not on the request code.
     */
    public int flag = 0;
    /**
     * 1 while the money transfer tab is active, 2 for bill pay; chooses between checkLimit and
     * checkBPLimit in onClick and the DETAILS layout in FeeInquiryTask.
     */
    private int profileNum = 1;
    /**
     * Keyed by limit type ("PERSONAL", "QUICKCOLLECT", "MMT", "D2B"); replaced wholesale by the
     * background limit tasks and reset to an empty map whenever a limit reply fails or cannot be
     * parsed.
     */
    private Map<String, TransactionLimit> limitsMap = new HashMap<String, TransactionLimit>();
    /**
     * Kept as fields, not inlined, so fillAmounts can detach and reattach exactly these instances
     * while it rewrites both amount fields.
     */
    private TextWatcher amountTextWatcher = new AmountTextWatcher();
    private TextWatcher receivedTextWatcher = new ReceivedTextWatcher();
    private Currency currentCurrency;
    /**
     * Parallel lists for the money transfer form: index i of fieldIds, viewList and isMandatory
     * all describe the same field, so entries must always be added to fieldIds and viewList in the
     * same order. isMandatory starts empty and is handed to attachFields alongside the other two.
     */
    private ArrayList<String> fieldIds = new ArrayList<String>();
    private ArrayList<View> viewList = new ArrayList<View>();
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
    /**
     * Same parallel layout for the bill pay form, which only has a destination (biller) and an
     * amount.
     */
    private ArrayList<String> fieldIdsBP = new ArrayList<String>();
    private ArrayList<View> viewListBP = new ArrayList<View>();
    private ArrayList<Boolean> isMandatoryBP = new ArrayList<Boolean>();
    /**
     * Biller picked on the bill pay tab, found by name in BillersList after the picker returns;
     * checkBPLimit refuses to continue while this is null.
     */
    private Biller biller;

    TextView california_US_disclaimer;
    RelativeLayout showMoneyTransfer_Layout;
    TextView estimate_price_bp_promo_opt_text, estimate_price_mtr_promo_opt_text;
    LinearLayout estimate_price_bp_promo_layout;
    LinearLayout estimate_price_mtr_promo_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views from this layout, so the content view must be set first; the
        // attachFields calls below in turn need the views initView assigned.
        setContentView(R.layout.estimate_price);

        initView();

        // The zip field is only required when logged out, and it is added first in both lists so
        // its id and view share index 0; logged in, the lists start with the destination instead.
        if (!Session.getInstance().isLogin()) {
            fieldIds.add("TransactionDetails_zipcode");
            viewList.add(mtrSendFromZip);
        }

        fieldIds.add("TransactionDetails_destinationcountry");
        fieldIds.add("TransactionDetails_amount");
        fieldIds.add("TransactionDetails_deliveryoption");

        viewList.add(mtrSendTo);

        viewList.add(mtrSendAmt);
        viewList.add(mtrDeliveryOption);

        fieldIdsBP.add("TransactionDetails_destinationcountry");
        fieldIdsBP.add("TransactionDetails_amount");
        viewListBP.add(bpSendTo);
        viewListBP.add(bpSendAmt);

        // Binds each form's ids to its views; the two forms are tracked separately so each tab can
        // enable the next button from its own fields.
        attachFields(fieldIds, viewList, isMandatory);
        attachFields(fieldIdsBP, viewListBP, isMandatoryBP);

        exchDesclimer = (TextView) findViewById(R.id.txn_limits_lbl_one);
        boolean login = Session.getInstance().isLogin();
        // Zip length and keyboard depend on the user's country: US allows 5 digits with a numeric
        // keyboard, CA and MX 6 text characters, any other country 20. An exception here is
        // swallowed and leaves the layout's own input settings in place.
        try {
            if (!login) {
                String countryIsoCode = com.wu.internalisation.UserSettingsUtil.getUserCountryCode(this);
                InputFilter[] filter = new InputFilter[1];
                if ("US".equals(countryIsoCode)) {
                    mtrSendFromZip.setInputType(InputType.TYPE_CLASS_NUMBER);
                    filter[0] = new InputFilter.LengthFilter(5);
                    mtrSendFromZip.setFilters(filter);
                } else if ("CA".equals(countryIsoCode) || "MX".equals(countryIsoCode)) {
                    mtrSendFromZip.setInputType(InputType.TYPE_CLASS_TEXT);
                    filter[0] = new InputFilter.LengthFilter(6);
                    mtrSendFromZip.setFilters(filter);
                } else {
                    mtrSendFromZip.setInputType(InputType.TYPE_CLASS_TEXT);
                    filter[0] = new InputFilter.LengthFilter(20);
                    mtrSendFromZip.setFilters(filter);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up every view and attaches the listeners that keep the next button's enabled state in
     * step with the form contents.
     */
    private void initView() {

        Button backButton = (Button) findViewById(R.id.header_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showMoneyTransfer_Layout = (RelativeLayout) findViewById(R.id.estimate_show_money_transfer_layout);
        rightBtn = (Button) findViewById(R.id.header_right);
        rightBtn.setVisibility(View.VISIBLE);
        // Starts disabled; the text watchers below and onCheckedChanged turn it on once the
        // required fields of the active tab are filled.
        rightBtn.setEnabled(false);
        rightBtn.setOnClickListener(this);

        estimate_price_info_segment_ctl = ((SegmentedControl) findViewById(R.id.estimate_price_info_segment_ctl));
        estimate_price_info_segment_ctl.setOnCheckedChangeListener(this);

        estimate_price_money_transfer_layout = (RelativeLayout) findViewById(R.id.estimate_price_money_transfer_layout);
        estimate_price_bill_pay_layout = (RelativeLayout) findViewById(R.id.estimate_price_bill_pay_layout);

        estimate_price_money_transfer_send_from_zip_code_layout = (LinearLayout) findViewById(R.id.estimate_price_money_transfer_send_from_zip_code_layout);

        estimate_price_money_transfer_send_from_layout = (LinearLayout) findViewById(R.id.estimate_price_money_transfer_send_from_layout);

        mtrSendFromZip = (EditText) findViewById(R.id.estimate_price_mtr_send_from_zip_code);

        // Each zip edit rechecks the money transfer fields, since a logged-out user needs the zip
        // before the next button can enable.
        mtrSendFromZip.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, rightBtn);
            }
        });

        estimate_price_mtr_promo_layout = (LinearLayout) findViewById(R.id.estimate_price_mtr_promo_layout);
        estimate_price_bp_promo_layout = (LinearLayout) findViewById(R.id.estimate_price_bp_promo_layout);
        estimate_price_bp_promo_opt_text = (TextView) findViewById(R.id.estimate_price_bp_promo_opt_text);
        estimate_price_mtr_promo_opt_text = (TextView) findViewById(R.id.estimate_price_mtr_promo_opt_text);

        // Logged in, the zip row and both promo code rows are hidden and the send-from country row
        // is shown; logged out, it is the other way round.
        if (Session.getInstance().isLogin()) {
            estimate_price_money_transfer_send_from_zip_code_layout.setVisibility(View.GONE);
            estimate_price_mtr_promo_layout.setVisibility(View.GONE);
            estimate_price_bp_promo_layout.setVisibility(View.GONE);
            estimate_price_bp_promo_opt_text.setVisibility(View.GONE);
            estimate_price_mtr_promo_opt_text.setVisibility(View.GONE);
        } else {
            estimate_price_money_transfer_send_from_layout.setVisibility(View.GONE);
        }

        mtrSendAmt = (EditText) findViewById(R.id.estimate_price_money_transfer_send_amount_input);
        mtrSendAmt.addTextChangedListener(amountTextWatcher);

        mtrSendAmtCurrency_text = (TextView) findViewById(R.id.estimate_price_send_amount_money_sign_1);
        internalizeTextView(R.id.estimate_price_send_amount_money_sign_2, "TrackaTransfer_billPay_currency");
        mtrSendAmtCurrency_text.setText(ApplicationConstants.ORIGINATION_CURRENCY_CODE);

        mtrSendFrom = (TextView) findViewById(R.id.estimate_price_mtr_send_from_country);
        // Both send-from labels show the user's own country name and are disabled, so a touch does
        // not reach the CustomSelectorListener attached to them.
        mtrSendFrom.setText(WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(EstimatePriceActivity.this)));
        mtrSendFrom.setEnabled(false);

        originationCountryIso = UserSettingsUtil.getUserCountryCode(this);
        CustomSelectorListener mtrSendFromSelector = new CustomSelectorListener();
        mtrSendFrom.setOnClickListener(mtrSendFromSelector);

        amtLimit_text = (TextView) findViewById(R.id.estimate_price_limits_amount_input);
        amtLimitCurrency_text = (TextView) findViewById(R.id.estimate_price_limits_crncy_code_input);

        mtrSendTo = (Button) findViewById(R.id.estimate_price_mtr_send_to_country);

        CustomSelectorListener mtrSendToSelector = new CustomSelectorListener();
        mtrSendTo.setOnClickListener(mtrSendToSelector);

        // A new destination resets the delivery option label to its plain text and hides the
        // wallet footnote, since the previous delivery choice no longer applies.
        mtrSendTo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, rightBtn);
                internalizeTextView(R.id.estimate_price_mtr_deliver_option_label, "EstimatePrice_PriceEstimate_deliveryOption");

                TextView delivery_label = (TextView) findViewById(R.id.wallet_lbl);
                delivery_label.setVisibility(View.GONE);
            }
        });

        receiverAmt_text = (EditText) findViewById(R.id.estimate_price_mtr_receiver_amt_input);
        // Receive amount edits flow back to the send amount through receivedTextWatcher and
        // fillAmounts with inverse set.
        receiverAmt_text.setFilters(new InputFilter[]{amountFilter});
        receiverAmt_text.setOnEditorActionListener(this);
        receiverAmt_text.addTextChangedListener(receivedTextWatcher);

        receiverAmtCrency_Btn = (Button) findViewById(R.id.estimate_price_mtr_rcvr_crncy_code_btn);

        receiverAmtCrency_Btn.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, rightBtn);
                internalizeTextView(R.id.estimate_price_mtr_deliver_option_label, "EstimatePrice_PriceEstimate_deliveryOption");

                TextView delivery_label = (TextView) findViewById(R.id.wallet_lbl);
                delivery_label.setVisibility(View.GONE);
            }
        });

        // Placeholder listener; CurrenciesCallBack replaces it with one that opens the currency
        // spinner once currencies have loaded.
        receiverAmtCrency_Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        receiverCurrencySpinner = (Spinner) findViewById(R.id.estimate_price_mtr_receiver_currency_spinner);

        exchangeSendAmt_text = (TextView) findViewById(R.id.estimate_price_mtr_exchange_send_rate_amt);
        exchangeSendAmtCode_text = (TextView) findViewById(R.id.estimate_price_mtr_exchange_send_crncy_code);

        exchangeReceiverAmt_text = (TextView) findViewById(R.id.estimate_price_mtr_exchange_rcvr_rate_amt);
        exchangeReceiverCode_text = (TextView) findViewById(R.id.estimate_price_mtr_exchange_rcvr_crncy_code);

        // The delivery option is picked from a dialog, not typed, so this button's text is what
        // checkLimit and FeeInquiryTask later match against option names.
        mtrDeliveryOption = (Button) findViewById(R.id.estimate_price_mtr_deliver_option);
        CustomOptionSelectorListener optionSelector = new CustomOptionSelectorListener();
        mtrDeliveryOption.setOnClickListener(optionSelector);
        deliveryOptionSpinner = (Spinner) findViewById(R.id.delivery_opt_spinner);
        deliveryOptionSpinner.setPrompt(getResString("SendMoney_receiverpickoptions"));

        mtrDeliveryOption.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, rightBtn);
            }
        });

        mtrProCode = (EditText) findViewById(R.id.estimate_price_mtr_promo_code_input);
        // Promo edits reset the text colour and recheck the money transfer fields; the promo code
        // itself is only read when the fee inquiry starts.
        mtrProCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mtrProCode.setTextColor(Color.BLACK);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, rightBtn);
            }
        });

        bpSendAmt = (EditText) findViewById(R.id.estimate_price_bill_pay_send_amount_input);
        // Bill pay amounts accept at most two digits after the decimal separator.
        bpSendAmt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        bpSendAmt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bpSendAmt.setTextColor(Color.BLACK);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String bpNum = bpSendAmt.getText().toString();

                // Strips one leading zero unless it begins "0.", so "05" becomes "5" while "0" and
                // "0.5" stay. setText re-enters this watcher, so "005" is stripped to "05" and
                // then "5" before the outer call resumes, and the cursor is then placed after the
                // first character of the final text.
                if ((bpNum.length()>=2) && (bpNum.startsWith("0")) && (!bpNum.startsWith("0."))) {
                    String bp_send_amt = bpNum.substring(1, bpNum.length());
                    bpSendAmt.setText(bp_send_amt);

                    Editable etext = bpSendAmt.getText();
                    Selection.setSelection(etext, 1);

                }

                verifyAllRequiredFieldsToEnableButton(0, viewListBP, isMandatoryBP, rightBtn);
            }
        });

        bpSendFrom = (TextView) findViewById(R.id.estimate_price_bp_send_from_country);
        bpSendFrom.setText(WUDatabaseResolver.getInstance(this).getCountryName(UserSettingsUtil.getUserCountryCode(EstimatePriceActivity.this)));
        bpSendFrom.setEnabled(false);

        CustomSelectorListener bpSendFromSelector = new CustomSelectorListener();
        bpSendFrom.setOnClickListener(bpSendFromSelector);

        // Tapping the bill pay destination opens the biller list, not a country list; see
        // CustomSelectorListener.
        bpSendTo = (Button) findViewById(R.id.estimate_price_bill_pay_send_to);
        CustomSelectorListener bpSendToSelector = new CustomSelectorListener();
        bpSendTo.setOnClickListener(bpSendToSelector);

        bpSendTo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                verifyAllRequiredFieldsToEnableButton(0, viewListBP, isMandatoryBP, rightBtn);
            }
        });

        bpProCode = (EditText) findViewById(R.id.estimate_price_bp_promo_code_input);
        bpProCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bpProCode.setTextColor(Color.BLACK);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                verifyAllRequiredFieldsToEnableButton(0, viewListBP, isMandatoryBP, rightBtn);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Switching tabs swaps the visible form, updates profileNum and the global bill pay flag,
        // and recomputes the next button directly from the new tab's fields instead of through
        // verifyAllRequiredFieldsToEnableButton.
        if (group == estimate_price_info_segment_ctl) {

            if (checkedId == R.id.estimate_price_btn_money_transfer) {
                estimate_price_money_transfer_layout.setVisibility(View.VISIBLE);
                estimate_price_bill_pay_layout.setVisibility(View.GONE);

                profileNum = 1;
                ApplicationConstants.ESTIMATE_PRICE_FOR_BP = false;

                if (Session.getInstance().isLogin()) {
                    if ((mtrDeliveryOption.getText().length() > 0) && (mtrSendTo.getText().length() > 0) && (mtrSendAmt.getText().length() > 0)) {
                        rightBtn.setEnabled(true);
                    } else {
                        rightBtn.setEnabled(false);
                    }
                } else {
                    // Logged-out money transfer also needs at least five zip characters before next
                    // is enabled.
                    if ((mtrDeliveryOption.getText().length() > 0) && (mtrSendTo.getText().length() > 0) && (mtrSendAmt.getText().length() > 0)
                            && (mtrSendFromZip.getText().length() >= 5)) {
                        rightBtn.setEnabled(true);
                    } else {
                        rightBtn.setEnabled(false);
                    }
                }

            } else if (checkedId == R.id.estimate_price_btn_bill_pay) {
                estimate_price_money_transfer_layout.setVisibility(View.GONE);
                estimate_price_bill_pay_layout.setVisibility(View.VISIBLE);

                profileNum = 2;
                ApplicationConstants.ESTIMATE_PRICE_FOR_BP = true;

                // Bill pay needs only a biller and an amount to enable next.
                if ((bpSendTo.getText().length() > 0) && (bpSendAmt.getText().length() > 0)) {
                    rightBtn.setEnabled(true);
                } else {
                    rightBtn.setEnabled(false);
                }

                // Bill pay limits are fetched for the user's home country and currency, as worked
                // out in getlimits, not for a destination.
                getlimits();
            }

            // Any tab switch makes the send amount, not the receive amount, the one nextStep uses
            // next.
            ApplicationConstants.isReciverExpectedAmount = false;
            getCurrentApplicationState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is ignored; flag, set just before the picker was launched, decides how
        // to read the result, and a cancelled picker leaves the form as it was.
        switch (flag) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {

                    mtrSendFrom.setText(data.getStringExtra("country"));
                    originationCountryIso = WUDatabaseResolver.getInstance(this).getCountryISO(mtrSendFrom.getText().toString());

                }
                break;

            case 2:
                if (Activity.RESULT_OK == resultCode) {

                    String country_to = data.getStringExtra("country");

                    mtrSendTo.setText(country_to);

                    // The picker returns a country name, converted to an ISO code through the
                    // local database; the currency request then drives limits and delivery
                    // options, so the old delivery choice is cleared here.
                    destinationCountryIso = WUDatabaseResolver.getInstance(this).getCountryISO(mtrSendTo.getText().toString());
                    onCountrySelected(destinationCountryIso, false);
                    mtrDeliveryOption.setText("");
                    setLayoutVisibility(true);
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode) {

                    // Rechecking the limit here can go straight on to nextStep when the amount
                    // fits.
                    mtrDeliveryOption.setText(data.getStringExtra("OPTION"));
                    mtrSendAmt.setTextColor(Color.BLACK);
                    checkLimit(mtrSendAmt);
                }
                break;

            case 4:
                if (Activity.RESULT_OK == resultCode) {

                    bpSendFrom.setText(data.getStringExtra("country"));
                }
                break;
            case 5:
                if (Activity.RESULT_OK == resultCode) {

                    String billerName = data.getStringExtra("biller");
                    // billerpos is parsed as an index into BillersList to build
                    // TransactionFlow.biller, and a PRISON industry marks the flow as an inmate
                    // payment. this.biller is found separately by name, so with duplicate names
                    // the last match in the list wins.
                    int position = Integer.parseInt(data.getStringExtra("billerpos"));
                    Biller biller = BillersList.getInstance().get(position);
                    if (biller.getIndustry().equalsIgnoreCase("PRISON")) {
                        TransactionFlow.isInMate = true;
                    } else {
                        TransactionFlow.isInMate = false;
                    }
                    TransactionFlow.biller = new BillerReceiver();
                    TransactionFlow.biller.fromnewBiller(biller);
                    bpSendTo.setText(billerName);
                    for (Biller bill : BillersList.getInstance()) {
                        if (billerName.equals(bill.getName())) {
                            this.biller = bill;
                        }
                    }
                    // Only ever enables next here; an empty amount leaves the button as it was.
                    if (bpSendAmt.getText().length() > 0 || bpSendAmt.getText().length() != 0) {
                        rightBtn.setEnabled(true);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Converts the send amount to cents through getOrigAmount (unparsable text counts as 0) and
     * compares it with the limit for the chosen delivery option, matched by trimmed label ignoring
     * case. Example: "250.50" gives 25050 cents, 250.5 in major units, so against a 200.0 limit
     * the amount turns red and the alert shows. A label matching none of the three options, or a
     * null limit, ends here without calling nextStep.
     */
    private void checkLimit(EditText amt) {
        long mtrAmt = 0;

        if (!Utils.isEmpty(amt)) {
            try {
                mtrAmt = Long.parseLong(getOrigAmount(amt));
            } catch (NumberFormatException e) {
            }
        }

        if (mtrDeliveryOption.getText().toString().trim().equalsIgnoreCase("Agent location")) {
            if (mimAmtLimit != null) {
                amountLimit = mimAmtLimit;
                String valueStr = Utils.decimalFormat.format(amountLimit);
                amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
                if ((mtrAmt / 100.0) > amountLimit) {
                    limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_1");
                    amt.setTextColor(Color.RED);
                    initLimitDialog();
                } else {
                    nextStep();
                }
            }
        } else if (mtrDeliveryOption.getText().toString().trim().equalsIgnoreCase("Mobile wallet")) {
            if (mmtAmtLimit != null) {
                amountLimit = mmtAmtLimit;
                String valueStr = Utils.decimalFormat.format(amountLimit);
                amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
                if ((mtrAmt / 100.0) > amountLimit) {
                    limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_2");
                    amt.setTextColor(Color.RED);
                    initLimitDialog();
                } else {
                    nextStep();
                }
            }
        } else if (mtrDeliveryOption.getText().toString().trim().equalsIgnoreCase("Bank account")) {
            if (d2bAmtLimit != null) {
                amountLimit = d2bAmtLimit;
                String valueStr = Utils.decimalFormat.format(amountLimit);
                amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));
                if ((mtrAmt / 100.0) > amountLimit) {
                    limitAlertMesg = getResString("sendmoney_txn_details_limit_Alert_Msg_3");
                    amt.setTextColor(Color.RED);
                    initLimitDialog();
                } else {
                    nextStep();
                }
            }
        }

    }

    /**
     * Validates the money transfer form and starts the fee inquiry. The amount comes from the
     * receive field when isReciverExpectedAmount is set, otherwise from the send field.
     */
    private void nextStep() {

        String countryTo = mtrSendFrom.getText().toString();
        String amount;
        if (ApplicationConstants.isReciverExpectedAmount) {
            amount = String.valueOf(getOrigAmount(receiverAmt_text));
        } else {
            amount = String.valueOf(getOrigAmount(mtrSendAmt));
        }

        String error = null;

        // Checks run in order and only the first failure is shown: send-from empty, then zip
        // shorter than 5 when logged out, then an amount under one whole unit. Example: "0.99"
        // gives 99 cents, 99 / 100 is 0 in long division, so it fails.
        if (countryTo.length() == 0) {
            mtrSendFrom.requestFocusFromTouch();
            error = getErrorString("M1706");
        } else if ((mtrSendFromZip.getText().length() < 5) && (!Session.getInstance().isLogin())) {
            error = getErrorString("C1678");
            mtrSendFromZip.requestFocusFromTouch();
        } else if (Utils.isEmpty(amount) || (Long.parseLong(amount) / 100 < 1)) {
            error = getResString("estimateprice_err_msg_for_trans_amt");
            mtrSendAmt.requestFocusFromTouch();
        }

        if (error != null) {
            displayToast(error);
        } else {

            String countryToIso = WUDatabaseResolver.getInstance(this).getCountryISO(mtrSendTo.getText().toString());

            // Saved to the field because FeeInquiryTask parses this.amount when the reply arrives.
            this.amount = amount.trim();
            if (!Session.getInstance().isLogin()) {
                String postalCode = mtrSendFromZip.getText().toString().trim();
                UserInfo.getInstance().getAddress().setPostalCode(postalCode);
            }

            // The origin is passed as the displayed country name while the destination is an ISO
            // code; true makes the fee inquiry use currentCurrency.
            getServiceOptions(Session.getInstance().getSessionId(), mtrSendFrom.getText().toString(), countryToIso, amount.trim(), "", null, mtrProCode.getText().toString().trim(), true);
        }
    }

    /**
     * Bill pay counterpart of checkLimit. It compares the cent amount with the personal limit
     * value parsed afresh from personalLimit, not with the divided amountLimit that LimitsCallBack
     * displays. With no personal limit loaded it does nothing.
     */
    private void checkBPLimit(EditText amt) {
        long mtrAmt = 0;

        if (!Utils.isEmpty(amt)) {
            try {
                mtrAmt = Long.parseLong(getOrigAmount(amt));
            } catch (NumberFormatException e) {
            }
        }
        if (personalLimit != null) {
            amountLimit = Double.valueOf(personalLimit.getLimit());
            if (mtrAmt > amountLimit) {
                limitAlertMesg = getResString("SendMoney_txnLimitExceeds_msg");
                amt.setTextColor(Color.RED);
                initLimitDialog();
            } else {
                amt.setTextColor(Color.BLACK);

                String error = null;
                String bpamount = String.valueOf(getOrigAmount(bpSendAmt));

                // A missing biller is reported before the amount; the amount must again be at
                // least one whole unit (100 cents).
                if (biller == null) {
                    error = getErrorString("M1703");
                } else if (Utils.isEmpty(bpamount) || (Long.parseLong(bpamount) / 100 < 1)) {
                    error = getResString("estimateprice_err_msg_for_trans_amt");
                }
                if (error != null) {
                    displayToast(error);
                } else {
                    amount = bpamount.trim();
                    // Logged out, the postal code is copied from the zip field on the money
                    // transfer tab and cleared to null on the bill pay tab, so a bill pay inquiry
                    // carries no postal code.
                    if (!Session.getInstance().isLogin() && (estimate_price_info_segment_ctl.getCheckedRadioButtonId() == R.id.estimate_price_btn_money_transfer)) {
                        String postalCode = mtrSendFromZip.getText().toString().trim();
                        UserInfo.getInstance().getAddress().setPostalCode(postalCode);
                    } else if (!Session.getInstance().isLogin() && (estimate_price_info_segment_ctl.getCheckedRadioButtonId() == R.id.estimate_price_btn_bill_pay)) {

                        UserInfo.getInstance().getAddress().setPostalCode(null);
                    }

                    // false makes the fee inquiry build its currency from the biller's currency
                    // code, and the destination is the biller's country code.
                    getServiceOptions(Session.getInstance().getSessionId(), bpSendFrom.getText().toString(), (biller != null) ? biller.getCountryCode() : "", bpamount.trim(), "", biller, bpProCode.getText().toString().trim(), false);
                }
            }
        }
    }

    /**
     * Shows limitAlertMesg, which the caller must set first; the dialog cannot be dismissed by
     * back or by touching outside, only by its OK button.
     */
    private void initLimitDialog() {
        AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
        currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
        currentLocationDialog.setMessage(limitAlertMesg).setCancelable(false).setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        limitAlertDialog = currentLocationDialog.create();
        limitAlertDialog.show();
    }

    /**
     * Loads the delivery options for destinationCountryIso and the current currency code from the
     * database; each map entry, code to display name, becomes a WuProduct. Needs currentCurrency
     * to be non-null, as it is by the time LimitsCallBack calls this after a currency was chosen.
     */
    public void getDeliveryOptions(Currency currency) {
        List<WuProduct> wuProduct = new ArrayList<WuProduct>();
        Map<String, String> DeliveryServices = WUDatabaseResolver.getInstance(this).getDeliveryServices(destinationCountryIso, currentCurrency.getCode());

        Set<String> keyset = DeliveryServices.keySet();

        for (String key : keyset) {
            WuProduct wuproduct = new WuProduct(key, DeliveryServices.get(key), "", "");
            wuProduct.add(wuproduct);
        }

        TransactionFlow.deliveryOptions = wuProduct;

        // A single option is selected for the user, shown in upper case, and the button is locked;
        // with several, or none, the choice is cleared and left to the user.
        if (TransactionFlow.deliveryOptions.size() == 1) {

            TransactionFlow.setSelectedWuProduct(TransactionFlow.deliveryOptions.get(0));

            if (TransactionFlow.getSelectedWuProduct() != null) {

                mtrDeliveryOption.setText(TransactionFlow.getSelectedWuProduct().getName().toUpperCase());
                mtrDeliveryOption.setEnabled(false);
            }
        } else {
            mtrDeliveryOption.setText("");
            mtrDeliveryOption.setEnabled(true);
        }
    }

    /**
     * Builds the same option list as getDeliveryOptions but lets the user choose. Without a
     * currency it shows the retry dialog instead, and with no options it does nothing.
     */
    private void showDeliveryOptions(Currency currency) {
        if (currentCurrency == null) {
            showDialogCurrencyOrLimitsError();
            return;
        }

        List<WuProduct> wuProduct = new ArrayList<WuProduct>();
        Map<String, String> DeliveryServices = WUDatabaseResolver.getInstance(this).getDeliveryServices(destinationCountryIso, currentCurrency.getCode());

        Set<String> keyset = DeliveryServices.keySet();

        for (String key : keyset) {
            WuProduct wuproduct = new WuProduct(key, DeliveryServices.get(key), "", "");
            wuProduct.add(wuproduct);
        }
        TransactionFlow.deliveryOptions = wuProduct;

        if (wuProduct.size() == 0) {

        } else if (wuProduct.size() == 1) {
            mtrDeliveryOption.setText(TransactionFlow.deliveryOptions.get(0).getName());
        } else {

            final List<WuProduct> deliveryOptions = TransactionFlow.deliveryOptions;
            // One slot more than the options for a trailing cancel entry. Example: three options
            // give an array of four, and picking index 3 only closes the dialog.
            final String[] options = new String[deliveryOptions.size() + 1];
            int i = 0;
            for (final WuProduct option : deliveryOptions) {
                options[i] = option.getName();
                i++;
            }
            options[i] = getResString("cancel");
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.drop_down, options);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int item) {
                    if (item != (options.length - 1)) {
                        mtrDeliveryOption.setText(TransactionFlow.deliveryOptions.get(item).getName());
                        mtrSendAmt.setTextColor(Color.BLACK);
                        TransactionFlow.setTransactionType(TransactionFlow.deliveryOptions.get(item).getType());
                        TransactionFlow.setSelectedWuProduct(TransactionFlow.deliveryOptions.get(item));
                        // A product with code 600 adds a superscript 8 footnote marker to the
                        // delivery label and shows the wallet disclaimer; any other product
                        // restores the plain label and hides it.
                        if (TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 600) {

                            TextView delivery_label = (TextView) findViewById(R.id.estimate_price_mtr_deliver_option_label);
                            delivery_label.setText(Html.fromHtml(getResString("EstimatePrice_PriceEstimate_deliveryOption") + "<sup><small>8</small></sup>"));
                            TextView disLabel_one = (TextView) findViewById(R.id.wallet_lbl);
                            disLabel_one.setVisibility(View.VISIBLE);
                        } else {
                            internalizeTextView(R.id.estimate_price_mtr_deliver_option_label, "EstimatePrice_PriceEstimate_deliveryOption");
                            TextView delivery_label = (TextView) findViewById(R.id.wallet_lbl);
                            delivery_label.setVisibility(View.GONE);
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    private void setLayoutVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        showMoneyTransfer_Layout.setVisibility(visibility);
    }

    /**
     * Saves the zip into UserInfo before the request when logged out, then fetches the currencies
     * available from the origin to the given destination in the background; CurrenciesCallBack
     * handles the reply.
     */
    private void onCountrySelected(final String countryIsoCode, final boolean needfillCurrency) {

        if (!Session.getInstance().isLogin()) {

            String postalCode = mtrSendFromZip.getText().toString().trim();
            UserInfo.getInstance().getAddress().setPostalCode(postalCode);
        }

        new BusinessLogicTask<List<Currency>>(this, new CurrenciesCallBack(this, needfillCurrency), 3) {

            @Override
            protected List<Currency> execute(final RequestService service) throws Throwable {
                final List<Currency> currenciesResult = service.getCurrencies(originationCountryIso, countryIsoCode, mtrSendFromZip.getText().toString().trim());
                return currenciesResult;
            }
        }.execute();
    }

    /**
     * Runs whenever the current currency changes: refreshes the rate text and currency button,
     * starts a limits request for the new currency and destination, and converts the amount at
     * once without waiting for the limits reply.
     */
    private void onCurrencySelected() {

        exchangeSendAmt_text.setText(Html.fromHtml(getExchangeRateText(currentCurrency)));

        receiverAmtCrency_Btn.setText(currentCurrency.getCode());
        UserSettingsUtil.getUserCountryCode(EstimatePriceActivity.this);
        new BusinessLogicTask<Void>(this, new LimitsCallBack(this), 3) {

            @Override
            protected Void execute(final RequestService service) throws Throwable {
                limitsMap = service.getTransactionLimit(currentCurrency.getCode(), destinationCountryIso);
                return null;
            }
        }.execute();

        fillAmounts(false, false);
    }

    void getlimits() {
        String countryIso;
        String currencyIsoCode;
        // Logged in, the country comes from the user's stored address; otherwise it is fixed to
        // "US". Only Canada uses CAD, every other country USD.
        if (Session.getInstance().isLogin()) {
            countryIso = WUDatabaseResolver.getInstance(this).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
        } else {
            countryIso = "US";
        }
        if (!"CA".equals(countryIso)) {
            currencyIsoCode = "USD";
        } else {
            currencyIsoCode = "CAD";
        }

        // Final copies for the anonymous task; inside it, currentCurrency names this local string,
        // not the Currency field.
        final String currentCurrency = currencyIsoCode;
        final String countryIsoCode = countryIso;
        new BusinessLogicTask<Void>(this, new LimitsCallBack(this), 3) {

            @Override
            protected Void execute(final RequestService service) throws Throwable {
                limitsMap = service.getTransactionLimit(currentCurrency, countryIsoCode);
                return null;
            }
        }.execute();
    }

    /**
     * Converts between send and receive amounts with the current currency's exchange rate. inverse
     * false copies send to receive multiplied by the rate; inverse true copies receive to send
     * using 1 / rate. Example: rate 20.0 turns a send of "10" into a receive of 200.0 formatted by
     * Utils.decimalFormat, and a receive of "200" back into 10 sent. Does nothing before a
     * currency is chosen.
     */
    private void fillAmounts(boolean inverse, boolean replaceFirstZero) {
        if (currentCurrency != null) {
            EditText from;
            EditText to;

            String originalStr;

            if (!inverse) {
                from = mtrSendAmt;
                to = receiverAmt_text;

                originalStr = from.getText().toString();
            } else {
                from = receiverAmt_text;
                to = mtrSendAmt;

                originalStr = from.getText().toString();
            }

            Log.e("string", "originalStr -->" + originalStr);
            Double exchangeRate = currentCurrency.getExchangeRate();

            // With no rate the target field is cleared and a toast explains; the source text is
            // left as typed.
            if (exchangeRate == null) {
                to.setText("");
                displayToast(getResources().getString(R.string.M2022));
            } else {
                if (inverse) {
                    exchangeRate = 1 / exchangeRate;
                }

                // Unparsable source text becomes an empty string, and both fields are then cleared
                // below.
                double orignalValue = 0;
                try {
                    orignalValue = Double.valueOf(originalStr);
                } catch (NumberFormatException e) {
                    originalStr = "";
                }

                if (from.getId() == R.id.txn_send_receiver_amt_input) {
                    from.setFilters(new InputFilter[]{amountFilter});
                }

                try {
                    // Both watchers are detached while the fields are rewritten, so these setText
                    // calls do not fire fillAmounts again; finally restores them even if a write
                    // throws.
                    mtrSendAmt.removeTextChangedListener(amountTextWatcher);
                    receiverAmt_text.removeTextChangedListener(receivedTextWatcher);
                    int position = from.getSelectionStart();
                    if (originalStr.equals("")) {
                        from.setText("");
                        to.setText("");
                    } else {
                        from.setText(originalStr);
                        to.setText(Utils.decimalFormat.format(exchangeRate * orignalValue));
                    }
                    // Reducing the cursor position when it excedes the length of a string
                    if (position > (originalStr.length() - 1)) {
                        position = originalStr.length();
                    }
                    from.setSelection(position);
                } finally {
                    mtrSendAmt.addTextChangedListener(amountTextWatcher);
                    receiverAmt_text.addTextChangedListener(receivedTextWatcher);
                }
                String countryIsoCode = com.wu.internalisation.UserSettingsUtil.getUserCountryCode(this);

                // The state disclaimer depends on the user's own country, not the destination; its
                // links have underlines removed and are made clickable by LinkMovementMethod.
                if ("US".equals(countryIsoCode)) {
                    california_US_disclaimer = (TextView) findViewById(R.id.US_california_disclaimer);
                    california_US_disclaimer.setVisibility(View.VISIBLE);

                    Spannable spannedText_IST = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getResString("SendMoney_US_california_transactions_Disclaimer")));
                    Spannable processedTextIST = removeUnderlines(spannedText_IST);

                    if (california_US_disclaimer != null) {
                        california_US_disclaimer.setText(processedTextIST);
                    }

                    california_US_disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

                }
                // A US destination shows the plain disclaimer and exchange rate label; any other
                // destination adds a superscript 7 footnote and the extra disclaimer it refers to.
                if(destinationCountryIso.equalsIgnoreCase("US")){
                	TextView disLabel_one = (TextView) findViewById(R.id.txn_limits_lbl_one);
                    disLabel_one.setText(getResString("SendMoney_PriceEstimate_disclaimerInfo1"));
                    
                    TextView ex_rate = (TextView) findViewById(R.id.estimate_price_mtr_ex_rate);
                    ex_rate.setText(Html.fromHtml(getResString("EstimatePrice_PriceEstimate_exchangeRate")));
                } else {
                    TextView disLabel_one = (TextView) findViewById(R.id.txn_limits_lbl_one);
                    disLabel_one.setText(Html.fromHtml(getResString("SendMoney_PriceEstimate_disclaimerInfo1") + "<br><br>" + "<sup><small>7</small></sup>" + " " + getResString("SendMoney_WU_Disclaimer")));
                    
                    TextView ex_rate = (TextView) findViewById(R.id.estimate_price_mtr_ex_rate);
                    ex_rate.setText(Html.fromHtml(getResString("EstimatePrice_PriceEstimate_exchangeRate") + "<sup><small>7</small></sup>"));
                }
               

            }
        }
    }

    /**
     * Send amount edits recompute the receive amount and mark the send amount as the one nextStep
     * uses.
     */
    private class AmountTextWatcher implements TextWatcher {

        private boolean replaceFirstZero = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillAmounts(false, replaceFirstZero);
            verifyAllRequiredFieldsToEnableButton(mtrSendAmt.getText().length(), viewList, isMandatory, rightBtn);
            ApplicationConstants.isReciverExpectedAmount = false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mtrSendAmt.setTextColor(Color.BLACK);
            ApplicationConstants.isReciverExpectedAmount = false;
        }
    }

    /**
     * Receive amount edits recompute the send amount backwards and mark the receive amount as the
     * one nextStep uses.
     */
    private class ReceivedTextWatcher implements TextWatcher {

        private boolean replaceFirstZero = false;

        /**
         * Runs when the activity's fields are initialised, so the global flag starts true for each
         * new instance until a send edit or a tab switch clears it.
         */
        public ReceivedTextWatcher() {
            ApplicationConstants.isReciverExpectedAmount = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillAmounts(true, replaceFirstZero);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
    			mtrSendAmt.setTextColor(Color.BLACK);
    			verifyAllRequiredFieldsToEnableButton(mtrSendAmt.getText().length(), viewList, isMandatory, rightBtn);
    			ApplicationConstants.isReciverExpectedAmount = true;
        
        }
    }

    /**
     * Handles the currency list for a chosen destination: the first currency becomes current, and
     * an empty or null list shows the retry dialog.
     */
    private class CurrenciesCallBack extends Callback<List<Currency>> {

        private boolean needFillCurrency = false;

        public CurrenciesCallBack(BaseActivity context, boolean needFillCurrency) {
            super(context);
            this.needFillCurrency = needFillCurrency;
        }

        public void onSuccess(final List<Currency> result) {
            if ((result != null) && !result.isEmpty()) {
                // onCurrencySelected starts the limits request; the currency spinner's own
                // selection listener later calls it again whenever the user picks another
                // currency.
                currentCurrency = result.get(0);
                onCurrencySelected();
                mtrSendAmt.requestFocus();
                showKeyboard(mtrSendAmt);
                exchangeSendAmt_text.setText(Html.fromHtml(getExchangeRateText(currentCurrency)));
                // The currency button is only usable when there is a choice, that is more than one
                // currency.
                if (result.size() == 1) {
                    receiverAmtCrency_Btn.setEnabled(false);
                } else {
                    receiverAmtCrency_Btn.setEnabled(true);
                }
                mtrSendAmtCurrency_text.setText(ApplicationConstants.ORIGINATION_CURRENCY_CODE);
                ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(EstimatePriceActivity.this, android.R.layout.simple_spinner_item, result);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                receiverCurrencySpinner.setAdapter(adapter);
                receiverCurrencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> arg0, View selectedView, int arg2, long arg3) {
                        currentCurrency = result.get(arg2);
                        onCurrencySelected();
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                receiverAmtCrency_Btn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // onClick spinner will be pop up
                        receiverCurrencySpinner.performClick();
                    }
                });

                // When refilling from an earlier fee inquiry, the principal in cents is written
                // back in major units (12345 becomes 123.45) and the spinner moves to the currency
                // whose code matches the earlier destination currency.
                if (needFillCurrency && (TransactionFlow.getServiceOptions() != null)) {
                    PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
                    if ((pd.getPrincipalAmount() != null) && (pd.getPrincipalAmount().length() > 0)) {
                        mtrSendAmt.setText(String.valueOf((double) pd.getPrincipalAmountLong() / 100));
                    }
                    for (int i = 0; i < receiverCurrencySpinner.getAdapter().getCount(); i++) {
                        Currency currency = (Currency) receiverCurrencySpinner.getItemAtPosition(i);
                        String currCode = currency.getCode();
                        if ((currCode != null) && currCode.equals(pd.getCurrencyIsoCodeDes())) {
                            currentCurrency = currency;
                            receiverCurrencySpinner.setSelection(i);
                            break;
                        }
                    }
                }
            } else {
                showDialogCurrencyOrLimitsError();
            }
        }

        @Override
        protected void onFailure(Throwable t) {
            // A server reply error also hides the money transfer details; any failure is then
            // passed to the base handling.
            if (t instanceof ReplyException) {
                setLayoutVisibility(false);
                super.onFailure(t);
            } else {
                super.onFailure(t);
            }
        }

    }

    private class LimitsCallBack extends Callback<Void> {

        public LimitsCallBack(BaseActivity context) {
            super(context);
        }

        @Override
        protected void onSuccess(Void res) {
            // On the money transfer tab, the delivery options are reloaded for the current
            // currency before the limits are applied.
            if (estimate_price_info_segment_ctl.getCheckedRadioButtonId() == R.id.estimate_price_btn_money_transfer) {
                getDeliveryOptions(currentCurrency);
            }

            boolean moneyTransfer = estimate_price_info_segment_ctl.getCheckedRadioButtonId() == R.id.estimate_price_btn_money_transfer;
            // Option limits belong to the money transfer destination, so a reply on that tab
            // replaces them all and a reply on the bill pay tab leaves them as they are.
            if (moneyTransfer) {
                MIMLimit = null;
                mimAmtLimit = null;
                MMTLimit = null;
                mmtAmtLimit = null;
                D2BLimit = null;
                d2bAmtLimit = null;
            }

            if (limitsMap != null) {

                // The personal limit is only replaced when the reply has one, so a reply without
                // it keeps the earlier value.
                if (limitsMap.get("PERSONAL") != null) {
                    personalLimit = limitsMap.get("PERSONAL");
                }

                if (moneyTransfer && limitsMap.get("QUICKCOLLECT") != null) {
                    MIMLimit = limitsMap.get("QUICKCOLLECT");

                    try {
                        mimAmtLimit = Double.valueOf(MIMLimit.getLimit());
                        // Server limits are in cents and converted only when positive. Example:
                        // "50000" becomes 500.0, while 0 stays 0; unparsable text shows the retry
                        // dialog.
                        if ((mimAmtLimit != null) && (mimAmtLimit > 0)) {
                            mimAmtLimit = mimAmtLimit / 100;
                        }
                    } catch (NumberFormatException e) {
                        showDialogCurrencyOrLimitsError();
                    }

                }

                if (moneyTransfer && limitsMap.get("MMT") != null) {
                    MMTLimit = limitsMap.get("MMT");

                    try {
                        mmtAmtLimit = Double.valueOf(MMTLimit.getLimit());
                        if ((mmtAmtLimit != null) && (mmtAmtLimit > 0)) {
                            mmtAmtLimit = mmtAmtLimit / 100;
                        }
                    } catch (NumberFormatException e) {
                        showDialogCurrencyOrLimitsError();
                    }
                }

                if (moneyTransfer && limitsMap.get("D2B") != null) {
                    D2BLimit = limitsMap.get("D2B");

                    try {
                        d2bAmtLimit = Double.valueOf(D2BLimit.getLimit());
                        if ((d2bAmtLimit != null) && (d2bAmtLimit > 0)) {
                            d2bAmtLimit = d2bAmtLimit / 100;
                        }
                    } catch (NumberFormatException e) {
                        showDialogCurrencyOrLimitsError();
                    }
                }
            }

            // The personal limit is shown in major units; a missing or unparsable one empties the
            // map and the label and offers a retry.
            if (personalLimit != null) {
                try {
                    amountLimit = Double.valueOf(personalLimit.getLimit());
                    if ((amountLimit != null) && (amountLimit > 0)) {
                        amountLimit = amountLimit / 100;
                    }

                    String valueStr = Utils.decimalFormat.format(amountLimit);
                    amtLimit_text.setText(valueStr + " " + getResources().getString(R.string.payment_option_money_sign));

                } catch (NumberFormatException e) {
                    limitsMap = new HashMap<String, TransactionLimit>();
                    amtLimit_text.setText("");
                    showDialogCurrencyOrLimitsError();

                }
            } else {
                limitsMap = new HashMap<String, TransactionLimit>();
                amtLimit_text.setText("");
                showDialogCurrencyOrLimitsError();
            }
        }

        @Override
        protected void onFailure(Throwable t) {
            // Either failure type empties the limits, clears the label and offers a retry.
            if (t instanceof ReplyException) {
                amtLimit_text.setText("");
                limitsMap = new HashMap<String, TransactionLimit>();
                showDialogCurrencyOrLimitsError();
            } else {
                amtLimit_text.setText("");
                limitsMap = new HashMap<String, TransactionLimit>();
                showDialogCurrencyOrLimitsError();
            }
        }

    }

    /**
     * Swaps each URLSpan for a URLSpanNoUnderline over the same range with the same URL, changing
     * and returning the Spannable it was given.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }

        return p_Text;
    }

    /**
     * Shows the generic error with its code. Retry (right) fetches the currencies for the current
     * destination again; Cancel (left) clears the destination text, which through its watcher also
     * rechecks the next button.
     */
    private void showDialogCurrencyOrLimitsError() {
        Utils.showInfoDialogWithCallBack(this, getResString("alert_cancel_btn"), getResString("alert_retry_btn"), getErrorString("S1001") + "(" + "S1001" + ")", getResString("Alert_Title_Error"), new DialogCallBack() {

            @Override
            public void onRightButtonClicked(DialogInterface dialog, int id) {
                onCountrySelected(destinationCountryIso, false);
                dialog.cancel();
            }

            @Override
            public void onLeftButtonClicked(DialogInterface dialog, int id) {
                mtrSendTo.setText("");
                dialog.cancel();
            }
        });
    }

    /**
     * Formats the rate as " 1 USD = <rate> <code>" with USD always on the left; if the currency or
     * its rate cannot be formatted, the fallback text is returned.
     */
    private String getExchangeRateText(Currency currentCurrency) {
        String s = "** Invalid exchange rate";
        try {
            s = currentCurrency.getCode().equalsIgnoreCase("USD") ? " 1 USD = " + Utils.formatDecimal(currentCurrency.getExchangeRate()) + " " + currentCurrency.getCode() : " 1 USD = " + Utils.formatDecimal(currentCurrency.getExchangeRate()) + " " + currentCurrency.getCode();
        } catch (Exception e) {
        	
        }
        return s;
    }

    /**
     * Turns an amount field into whole cents as a string, also storing them in
     * TransactionFlow.amount. Text ending in the transfer currency resource loses its last four
     * characters first. Example: "12.5" times 100 is 1250.0, formatted, then cut at the first dot
     * to "1250". An empty field shows a toast and returns ""; any other failure returns whatever
     * was built so far.
     */
    private String getOrigAmount(EditText amt) {
        String amountForWU = "";
        try {
            if (Utils.isEmpty(amt)) {
                displayToast(getErrorString("C1664"));
            } else {
                String amountStr = amt.getText().toString().trim();
                if (amountStr.endsWith(getResString("EstimatePrice_PriceEstimate_transferCurrency"))) {
                    amountStr = amountStr.substring(0, amountStr.length() - 4);
                }
                amountForWU = String.valueOf(Utils.decimalFormat.format(Double.valueOf(amountStr) * 100));
                amountForWU = amountForWU.split("\\.")[0];
                TransactionFlow.amount = Long.parseLong(amountForWU);
            }
        } catch (Exception e) {
        	
        }
        return amountForWU;
    }

    /**
     * Each picker sets flag before launching, so onActivityResult knows which field the result
     * belongs to.
     */
    private class CustomSelectorListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            switch (view.getId()) {
                case R.id.estimate_price_mtr_send_from_country:
                    flag = 1;
                    inputManager.hideSoftInputFromWindow(mtrSendFrom.getWindowToken(), 0);
                    mtrSendFrom.clearFocus();
                    Intent mtrSelectFromCountryIntent = new Intent(EstimatePriceActivity.this, SelectCountryActivity.class);
                    mtrSelectFromCountryIntent.putExtra("key", "country_from");
                    startActivityForResult(mtrSelectFromCountryIntent, 33090 + 1);

                    break;
                case R.id.estimate_price_mtr_send_to_country:
                    flag = 2;
                    if (Session.getInstance().isLogin()) {
                        inputManager.hideSoftInputFromWindow(mtrSendTo.getWindowToken(), 0);
                        mtrSendTo.clearFocus();
                        Intent mtrSelectToCountryIntent = new Intent(EstimatePriceActivity.this, SelectCountryActivity.class);
                        mtrSelectToCountryIntent.putExtra("key", "country");
                        startActivityForResult(mtrSelectToCountryIntent, 33090);
                    } else {

                        // Logged out, the destination cannot be picked until the zip has at least
                        // five characters, since the currency request that follows sends the zip.
                        if (mtrSendFromZip.getText().length() >= 5) {
                            inputManager.hideSoftInputFromWindow(mtrSendTo.getWindowToken(), 0);
                            mtrSendTo.clearFocus();
                            Intent mtrSelectToCountryIntent = new Intent(EstimatePriceActivity.this, SelectCountryActivity.class);
                            mtrSelectToCountryIntent.putExtra("key", "country");
                            startActivityForResult(mtrSelectToCountryIntent, 33090);
                        } else {
                            displayToast(getErrorString("C1678"));
                        }
                    }
                    break;

                case R.id.estimate_price_bp_send_from_country:
                    flag = 4;
                    inputManager.hideSoftInputFromWindow(bpSendFrom.getWindowToken(), 0);
                    bpSendFrom.clearFocus();
                    Intent bpSelectFromCountryIntent = new Intent(EstimatePriceActivity.this, SelectCountryActivity.class);
                    bpSelectFromCountryIntent.putExtra("key", "country");
                    startActivityForResult(bpSelectFromCountryIntent, 33090);


                    break;
                case R.id.estimate_price_bill_pay_send_to:
                    flag = 5;
                    inputManager.hideSoftInputFromWindow(bpSendTo.getWindowToken(), 0);
                    bpSendTo.clearFocus();
                    Intent selectStateIntent = new Intent(EstimatePriceActivity.this, SelectBillerActivity.class);
                    selectStateIntent.putExtra("key", "ALL");
                    startActivityForResult(selectStateIntent, 44090);

                    break;

                default:
                    break;
            }
        }
    }

    private class CustomOptionSelectorListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            flag = 3;
            // Delivery options depend on the destination, so a destination must be chosen first.
            if ((mtrSendTo.getText() != null) && (mtrSendTo.getText().length() != 0)) {
                showDeliveryOptions(currentCurrency);
            } else {
                displayToast(getErrorString("C1690"));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the header next button is handled here; exceptions from either check are swallowed
        // and the user stays on the form.
        if (v.getId() == R.id.header_right) {
            ApplicationStateStore.getInstance().setCurrentContext("EstimatePrice");
            try {
                switch (profileNum) {
                    case 1:
                        checkLimit(mtrSendAmt);
                        break;
                    case 2:
                        checkBPLimit(bpSendAmt);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs the fee inquiry in the background; the reply is read from the ServicesOptionsList
     * singleton, which the task returns for FeeInquiryTask. getCurrencyForPerson picks
     * currentCurrency for a money transfer or a currency built from the biller's code for a bill
     * pay, null when there is no biller.
     */
    private void getServiceOptions(final String sessionId, final String countryFrom, final String countryTo, final String amount, final String code, final Biller biller,
                                   final String promotionCode, final boolean getCurrencyForPerson) {
        BusinessLogicTask<ServicesOptionsList> task = new BusinessLogicTask<ServicesOptionsList>(this, new FeeInquiryTask(this)) {
            @Override
            protected ServicesOptionsList execute(final RequestService service) throws Throwable {
                if (getCurrencyForPerson) {
                    service.feeInqueryRequest("SMARTPHONE", countryFrom, countryTo, currentCurrency, amount, code, biller, promotionCode);
                } else {
                    Currency newcurrency = null;
                    if (biller != null) {
                        newcurrency = new Currency();
                        newcurrency.setCode(biller.getCurrencyCode());
                    }
                    service.feeInqueryRequest("SMARTPHONE", countryFrom, countryTo, newcurrency, amount, code, biller, promotionCode);
                }
                return ServicesOptionsList.getInstance();
            }
        };
        task.execute();
    }

    private class FeeInquiryTask extends Callback<ServicesOptionsList> {

        public FeeInquiryTask(BaseActivity context) {
            super(context);

        }

        /**
         * Copies the chosen currency, biller, amount and destination into the static transaction
         * state before opening the next screen; amount must already have been set by nextStep or
         * checkBPLimit.
         */
        @Override
        public void onSuccess(ServicesOptionsList result) {
            Intent selectToIntent = new Intent(EstimatePriceActivity.this, EstimatePricePaySelectActivity.class);

            ApplicationConstants.ESTIMATE_PRICE_CurrentCurrency = currentCurrency;
            ApplicationConstants.ESTIMATE_PRICE_BILLER = biller;

            TransactionFlow.setCurrency(currentCurrency);
            TransactionFlow.amount = Long.parseLong(amount.trim());
            TransactionFlow.countryDestinationIso = destinationCountryIso;

            // Finds the delivery product whose name matches the button text, ignoring case; with
            // no currency the map is empty and the earlier selection stays.
            Map<String, String> DeliveryServices = (TransactionFlow.getCurrency() == null) ? new HashMap<String, String>() : WUDatabaseResolver.getInstance(EstimatePriceActivity.this).getDeliveryServices(TransactionFlow.countryDestinationIso, TransactionFlow.getCurrency().getCode());
            Set<String> keyset = DeliveryServices.keySet();
            for (String key : keyset) {

                if (DeliveryServices.get(key).equalsIgnoreCase(mtrDeliveryOption.getText().toString().trim())) {
                    TransactionFlow.setSelectedWuProduct(new WuProduct(key, DeliveryServices.get(key), "", ""));
                    break;
                }
            }

            Bundle passBundle = new Bundle();
            // DETAILS holds four entries for a money transfer (send-from name, origin ISO,
            // destination ISO, amount in cents) and two for a bill pay (send-from name, amount in
            // cents).
            if (profileNum == 1) {
                String[] arrayString = {mtrSendFrom.getText().toString(), originationCountryIso, destinationCountryIso, amount};
                passBundle.putStringArray("DETAILS", arrayString);
                ApplicationConstants.ESTIMATE_PRICE_FOR_MTR = true;
            } else {
                String[] arrayString = {bpSendFrom.getText().toString(), amount};
                passBundle.putStringArray("DETAILS", arrayString);
                ApplicationConstants.ESTIMATE_PRICE_FOR_MTR = false;
            }
            selectToIntent.putExtras(passBundle);
            startActivity(selectToIntent);
        }
    }

    /**
     * Shows the message in the app's own toast layout, centred on screen.
     */
    void displayToast(String message) {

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
    public ApplicationState getCurrentApplicationState() {
        if (estimate_price_info_segment_ctl.getCheckedRadioButtonId() == R.id.estimate_price_btn_money_transfer) {
            return ApplicationState.state("Mobile");
        } else {
            return ApplicationState.state("Mobile");
        }
    }

    @Override
    protected void localize() {
        internalizeButton(R.id.header_right, "next");
        internalizeButton(R.id.header_back, "back");
        internalizeButton(R.id.estimate_price_btn_bill_pay, "EstimatePrice_PriceEstimate_billPay");
        internalizeButton(R.id.estimate_price_btn_money_transfer, "EstimatePrice_PriceEstimate_moneyTransfer");

        internalizeTextView(R.id.header_title, "EstimatePrice_PriceEstimate");

        internalizeTextView(R.id.estimate_price_mtr_send_from_zip_code_label, "EstimatePrice_PriceEstimate_sendFrom");

        internalizeHintEditText(R.id.estimate_price_mtr_send_from_zip_code, "EstimatePrice_PriceEstimate_zipCode");

        internalizeTextView(R.id.estimate_price_money_transfer_send_to_label, "EstimatePrice_PriceEstimate_sendTo");
        internalizeHintButton(R.id.estimate_price_mtr_send_to_country, "EstimatePrice_PriceEstimate_chooseCountry");

        internalizeTextView(R.id.estimate_price_mtr_send_from_country_label, "EstimatePrice_PriceEstimate_sendFrom");

        internalizeTextView(R.id.estimate_price_money_transfer_send_amount_label, "EstimatePrice_PriceEstimate_transferAmount");

        internalizeTextView(R.id.estimate_price_mtr_recvr_amt_txt, "EstimatePrice_PriceEstimate_receiveAmount");

        internalizeTextView(R.id.estimate_price_mtr_deliver_option_label, "EstimatePrice_PriceEstimate_deliveryOption");

        internalizeHintButton(R.id.estimate_price_mtr_deliver_option, "SendMoney_PriceEstimate_pickupoption");

        internalizeTextView(R.id.estimate_price_send_from_billpay, "EstimatePrice_PriceEstimate_sendFrom");
        internalizeTextView(R.id.estimate_price_bp_send_to_lbl, "EstimatePrice_PriceEstimate_sendTo");

        internalizeTextView(R.id.estimate_price_transfer_amount_hint_label, "EstimatePrice_PriceEstimate_transferAmount");

        internalizeHintButton(R.id.estimate_price_bill_pay_send_to, "EstimatePrice_PriceEstimate_selectBiller");
        internalizeTextView(R.id.estimate_price_mtr_promo_txt, "EstimatePrice_PriceEstimate_promoCode");
        internalizeTextView(R.id.estimate_price_bp_promo_txt, "EstimatePrice_PriceEstimate_promoCode");
        internalizeTextView(R.id.estimate_price_mtr_promo_opt_text, "EstimatePrice_PriceEstimate_promoCodeOptional");
        internalizeTextView(R.id.estimate_price_bp_promo_opt_text, "EstimatePrice_PriceEstimate_promoCodeOptional");

        internalizeTextView(R.id.estimate_price_mtr_ex_rate, "EstimatePrice_PriceEstimate_exchangeRate");
        TextView disLabel_one = (TextView) findViewById(R.id.wallet_lbl);
        // Prefixes the wallet disclaimer with the superscript 8 marker that showDeliveryOptions
        // adds to the delivery label.
        disLabel_one.setText(Html.fromHtml("<sup><small>8</small></sup>" + getResString("SendMoney_WU_Disclaimer_WalletMMT")));
    }

    /**
     * Limits the number of digits typed after the first '.' or ',' in the existing text; only the
     * current text is inspected, not whether the typed text itself holds a separator.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        private final int decimalDigits;

        /**
         * Constructor.
         * 
         * @param decimalDigits maximum decimal digits
         */
        public DecimalDigitsInputFilter(final int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
            // null keeps the input as typed, "" rejects it
            CharSequence s = null;
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            // reject input after the separator once all decimal digits are used
            if (dotPos > 0 && dend > dotPos && len - dotPos > decimalDigits) {
                s = "";
            }
            return s;
        }
    }

}
