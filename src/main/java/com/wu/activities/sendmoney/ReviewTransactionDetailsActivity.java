/*
 * Shows a read-only summary of a pending money transfer or bill payment, filled from the static
 * TransactionFlow state, the UserInfo profile and the session, and lets the user edit details,
 * apply a promo or loyalty card, accept both terms boxes and submit. Submitting first records the
 * analytics state, then either opens the pinpad activity and submits when its result returns, or
 * calls sendMoneyStore at once; MainCallBack then picks the next screen or, on a server error
 * code, a dialog whose button reopens an earlier step. For transfers flagged as D2B, receiver bank
 * rows come from a dynamic template whose generated view is inserted just below a separator
 * through the two template callbacks. The screen both reads and writes shared static flags in
 * TransactionFlow and ApplicationConstants, so the order of these writes matters to the screens
 * opened afterwards.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnorex.mobile.android.pinpad.PinpadActivity;
import com.torbetia.android.mtapp.R;
import com.wu.DalnorexErrorsActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.kyc.KYCMainActivity;
import com.wu.activities.sendmoney.kyc.KYCMoreOptionsActivity;
import com.wu.activities.sendmoney.kyc.KYCSaveDeskCSCActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.BankAccount;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.HtmlSection;
import com.wu.uic.elements.html.Renderer;
import com.wu.uic.elements.html.TextItem;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Overrides localize, getCurrentApplicationState and the two template view callbacks from its
 * superclass, and calls inherited helpers such as getResString, getErrorString, the internalize
 * methods and loadDynamicTemplate.
 */
public class ReviewTransactionDetailsActivity extends BaseActivity {

    Button backBtn;
    Button saveBtn;
    /**
     * Static so that the static showInfoDialog can reach it from its button listener; it holds
     * whichever main-menu view the most recent onCreate looked up.
     */
    private static RelativeLayout mainMenu;
    Button cancelTxnBtn;
    Button goldCard;
    TextView goldCardTxt;
    Button promoCode;
    Button notifyBtn;
    CheckBox terms_chck;
    CheckBox thirdparty_terms_chck;
    Button edit_link;
    TextView service;
    TextView sent_amount;
    TextView fee;
    TextView total;
    LinearLayout rt_payment_method_layout;
    TextView card_number;
    /**
     * Filled only for the ACH payment type in setDFScreenData, from TransactionFlow.account, and
     * then read to show the sender's bank name, account type, number and routing number.
     */
    private BankAccount selectedBankAccount;
    TextView card_exp_date;
    TextView bank_name;
    TextView acc_no;
    TextView routing_no;
    TextView acc_type;
    TextView reciever;
    TextView received_amount;
    LinearLayout receiverBank_layout;
    LinearLayout senderBank_layout;
    LinearLayout receiver_country_layout;
    LinearLayout receiver_exchg_rate_layout;
    TextView exchange_rate;
    ImageView card_type;
    TextView payment_method;
    TextView fee_readonly;
    LinearLayout feeNote_Layout;
    TextView discount;

    TextView my_wu;
    TextView sender_Name;
    TextView sender_Phone;
    TextView sender_Email;
    TextView sender_State;
    TextView sender_Country;
    TextView country;
    LinearLayout testquestion_Layout;
    TextView question_input;
    LinearLayout testanswer_Layout;
    TextView answer_input;
    LinearLayout discount_layout;

    /**
     * Holds the warning dialog built by showDalnorexErrorDialog.
     */
    private AlertDialog alertDialog;
    /**
     * Holds the dialog built by showPaymentRetryDialog, replaced on each call.
     */
    private AlertDialog paymentRetryAlertDialog;
    /**
     * Passed as the INFO_FLAG extra to AddEditReceiverActivity when the retry dialog's code is
     * C2369; REC_BANK is passed for the bank-related receiver codes.
     */
    private static final int REC_INFO = 1;
    private static final int REC_BANK = 2;
    /**
     * Returned as the result code by launchEnterCVVScreen, so the activity that started this one
     * can tell a retry apart from RESULT_CANCELED sent by the back button.
     */
    private static final int RETRY_ACTIVITY = 1002;

    SendMoneyTxnDetails sendMoneytxnDetail;
    LinearLayout senders_Layout;
    String terms_url;
    String privacy_url;
    TextView terms_txt;
    TextView privacy_txt;
    /**
     * Stays null until LoalityCardsCallBack succeeds; showGoldCardOptions reads its size without a
     * null check, while setSelectedGoldCardInfo checks for null first.
     */
    private LoyaltCardList goldCardsList = null;

    /**
     * Anchor for the generated bank-details view: onSetViewForTemplate inserts that view at the
     * index right after this separator and makes it visible, and onRemoveViewForTemplate hides it
     * again.
     */
    View d2b_seperator = null;

    /**
     * The current receiver bank template; both template callbacks compare the template they
     * receive with this field by identity and ignore any other template.
     */
    private DynamicTemplate bankAccountTemplate = null;
    private TextView bankAccountTemplateTitleView = null;
    /**
     * Set when the template view is inserted and reset to null when it is removed, so it is
     * non-null only while the generated view is in the layout.
     */
    private View bankAccountTemplateView = null;
    /**
     * Product code read in setDFScreenData; 0 means no product was found, and 500 and 600 get
     * fixed labels and footnotes while any other value is looked up by name in the database. Being
     * a field, it keeps its last value when setDFScreenData runs again.
     */
    private int SelectedWuCode = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.df_review_send_layout);

        // The send-money tab is highlighted only outside the bill pay and pay-at-location flows.
        if (!Utils.isBillPay() && !Utils.isPayAtLocation()) {
            FooterLayout.highlightSendMoneyTab();

        }

        sendMoneytxnDetail = new SendMoneyTxnDetails();
        // Marks a transaction as in progress; the cancel dialog, MainCallBack success, the
        // unable-to-complete path and onDalnorexError all set it back to false.
        ApplicationConstants.isTransaction = true;

        backBtn = (Button) findViewById(R.id.header_back);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the promo button's current text into the payment details before leaving,
                // so the previous screen sees the code the user last applied here.
                TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(promoCode.getText().toString());

                // RESULT_CANCELED lets the calling screen tell a plain back press from the
                // RETRY_ACTIVITY result sent by launchEnterCVVScreen.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

        });

        saveBtn = (Button) findViewById(R.id.send_txn_btn);

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submission goes ahead only when both the terms box and the third-party terms box
                // are checked; otherwise each unchecked box gets its error label shown.
                if (terms_chck.isChecked() && thirdparty_terms_chck.isChecked()) {

                    // The analytics state is stored before the request starts, so it names this
                    // page even if the request moves the flow elsewhere.
                    ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());

                    // The comparison ignores case, so "false" or "FALSE" opens the pinpad first
                    // and submission happens in onActivityResult; null or any other value submits
                    // straight away.
                    if ("false".equalsIgnoreCase(TransactionFlow.accuAvaliable)) {
                        launchPinpad();
                    } else {

                        performGetMoneyStore();
                    }

                } else if (!terms_chck.isChecked() && !thirdparty_terms_chck.isChecked()) {
                    ((TextView) findViewById(R.id.thirdparty_terms_error)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.terms_cond_error)).setVisibility(View.VISIBLE);
                } else if (!terms_chck.isChecked()) {
                    ((TextView) findViewById(R.id.terms_cond_error)).setVisibility(View.VISIBLE);
                } else if (!thirdparty_terms_chck.isChecked()) {
                    ((TextView) findViewById(R.id.thirdparty_terms_error)).setVisibility(View.VISIBLE);
                } else {
                    displayToast(getResString("alert_accept_terms_conditions"));
                }

            }
        });

        mainMenu = (RelativeLayout) findViewById(R.id.main_Menu_button);

        cancelTxnBtn = (Button) findViewById(R.id.cancel_flow_btn);
        // Asks for confirmation first; showInfoDialog puts "yes" on the positive button, which
        // abandons the whole flow, and "no" on the negative button, which only closes the dialog.
        cancelTxnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(v.getContext(), v.getId(), getResString("yes"), getResString("no"),
                        getResString("mainMenu_sureTocancelMsg"), getResString("mainMenu_cancelTransaction"));

            }
        });

        promoCode = (Button) findViewById(R.id.review_transaction_promo_code);

        // The button starts with the code stored in TransactionFlow.promoCode only when that
        // object and its code are both non-null; otherwise it keeps the text set by the layout or
        // by localize.
        if (TransactionFlow.promoCode != null && TransactionFlow.promoCode.getCode() != null) {
            promoCode.setText(TransactionFlow.promoCode.getCode());
        }
        promoCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String promoCodeString = "";
                // When the button still shows the "apply promo code" label, an empty string is
                // sent instead, so EnterPromoCodeActivity opens with a blank field rather than
                // with the label text.
                if (!promoCode.getText().toString().equals(getResString("SendMoney_ReviewSend_applyPromocode"))) {
                    promoCodeString = promoCode.getText().toString();
                }

                Intent nextIntent = new Intent(ReviewTransactionDetailsActivity.this, EnterPromoCodeActivity.class);
                nextIntent.putExtra("PROMO_CODE", promoCodeString);
                nextIntent.putExtra("REVIEW_SEND",true);
                // Request code 11095 is matched in onActivityResult, which on RESULT_OK puts the
                // returned code on the button and redraws the amounts.
                startActivityForResult(nextIntent, 11095);

            }
        });

        goldCard = (Button) findViewById(R.id.review_transaction_gold_card_value);
        goldCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addGoldCardIntent = new Intent(ReviewTransactionDetailsActivity.this, EnterGoldCardActivity.class);
                // Request code 11092 is matched in onActivityResult; on RESULT_OK the button is
                // hidden and the returned card number appears in goldCardTxt instead.
                startActivityForResult(addGoldCardIntent, 11092);
            }
        });
        goldCardTxt = (TextView) findViewById(R.id.goldCard_txt_input);

        notifyBtn = (Button) findViewById(R.id.nofify_me_btn);
        notifyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(ReviewTransactionDetailsActivity.this, NotifyMeActivity.class);
                // Started without a request code, so nothing comes back to onActivityResult from
                // this screen.
                startActivity(nextIntent);
            }
        });

        terms_chck = (CheckBox) findViewById(R.id.review_terms_img);
        // The error label is hidden on every click, whether the click checks or unchecks the box;
        // it appears again only on the next failed send.
        terms_chck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.terms_cond_error)).setVisibility(View.GONE);
            }
        });
        thirdparty_terms_chck = (CheckBox) findViewById(R.id.thirdparty_terms_img);
        thirdparty_terms_chck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.thirdparty_terms_error)).setVisibility(View.GONE);
            }
        });

        edit_link = (Button) findViewById(R.id.review_transaction_edit_transaction_details);
        edit_link.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the shared review flag and saves the promo text before moving away, because
                // launchSendMoneyTransactionDetailsInEditMode finishes this activity.
                ApplicationConstants.isReviewAndSendON = true;
                TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(promoCode.getText().toString());

                launchSendMoneyTransactionDetailsInEditMode();

            }
        });

        service = (TextView) findViewById(R.id.service_input);
        sent_amount = (TextView) findViewById(R.id.sent_amount_input);
        fee_readonly = (TextView) findViewById(R.id.fee_read);


        // The fee label text set here can be replaced later by localize, which sets fee_read again
        // in several branches and once more unconditionally near its end.
        if (Utils.isBillPay()) {
            fee_readonly.setText(getResString("DF_reviewSend_transfer_fees"));
        } else if (ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent")) {
            fee_readonly.setText(getResString("DF_reviewSend_transfer_fees"));
        } else {
            fee_readonly.setText(getResString("DF_reviewSend_transfer_fees"));
        }

        TextView fee_note = (TextView) findViewById(R.id.activity_fee_note);
        // The note is wrapped in an i tag so Html.fromHtml renders it in italics.
        fee_note.setText(Html.fromHtml("<i>" + getResString("SendMoney_ReviewSend_feemayvary") + "</i>"));

        fee = (TextView) findViewById(R.id.fee_input);
        total = (TextView) findViewById(R.id.total_input);
        rt_payment_method_layout = (LinearLayout) findViewById(R.id.rt_payment_method_layout);
        card_number = (TextView) findViewById(R.id.pay_method_input);
        card_exp_date = (TextView) findViewById(R.id.card_exp_input);
        card_type = (ImageView) findViewById(R.id.payment_image);
        bank_name = (TextView) findViewById(R.id.bank_name);
        acc_no = (TextView) findViewById(R.id.acc_no);
        reciever = (TextView) findViewById(R.id.reciever_input);
        country = (TextView) findViewById(R.id.country_input);
        received_amount = (TextView) findViewById(R.id.receieve_amt_input);
        exchange_rate = (TextView) findViewById(R.id.exchg_rate_input);
        receiver_country_layout = (LinearLayout) findViewById(R.id.receiver_country_layout);
        receiver_exchg_rate_layout = (LinearLayout) findViewById(R.id.receiver_exchg_rate_layout);

        discount = (TextView) findViewById(R.id.discount_input);
        d2b_seperator = (View) findViewById(R.id.d2bseperator);

        senderBank_layout = (LinearLayout) findViewById(R.id.sender_bank_details_layout);
        receiverBank_layout = (LinearLayout) findViewById(R.id.receiver_bank_details_layout);

        TextView sender_details = (TextView) findViewById(R.id.sender_input);

        // The sender block is built as lines joined by newlines: full name first, then each
        // address part only when it is non-null, so missing parts leave no blank lines.
        String senderDetails = UserInfo.getInstance().getFirstName() + " " + UserInfo.getInstance().getLastName();
        if (UserInfo.getInstance().getAddress().getAddrLine() != null) {
            senderDetails = senderDetails + "\n" + UserInfo.getInstance().getAddress().getAddrLine();
        }
        if (UserInfo.getInstance().getAddress().getAddrLine2() != null) {
            senderDetails = senderDetails + "\n" + UserInfo.getInstance().getAddress().getAddrLine2();
        }
        if (UserInfo.getInstance().getAddress().getCity() != null) {
            senderDetails = senderDetails + "\n" + UserInfo.getInstance().getAddress().getCity();
        }
        if (UserInfo.getInstance().getAddress().getState() != null) {
            // The stored country value is first converted to an ISO code through the database, and
            // that code plus the stored state are used to look up the state's display name,
            // followed by a space and the postal code.
            senderDetails = senderDetails
                    + "\n"
                    + WUDatabaseResolver
                    .getInstance(ReviewTransactionDetailsActivity.this)
                    .getStateName(
                            WUDatabaseResolver.getInstance(this).getCountryISO(
                                    UserInfo.getInstance().getAddress().getCountry()),
                            UserInfo.getInstance().getAddress().getState()) + " "
                    + UserInfo.getInstance().getAddress().getPostalCode();
        }

        // Setting the phone number format

        if (UserInfo.getInstance().getPhoneOne().getNumberPhone() != null) {
            // Only one phone is shown: PhoneOne when its number is non-null, otherwise PhoneTwo;
            // the line reads "+", the contact country prefix, a space, then the number as
            // formatted by Utils.formatPhoneNumber.
            senderDetails = senderDetails + "\n" + "+" + UserInfo.getInstance().getContact_phone_country_prefix()
                    + " " + Utils.formatPhoneNumber(UserInfo.getInstance().getPhoneOne().getNumberPhone());
        } else if (UserInfo.getInstance().getPhoneTwo().getNumberPhone() != null) {
            senderDetails = senderDetails + "\n" + "+" + UserInfo.getInstance().getContact_phone_country_prefix() + " "
                    + Utils.formatPhoneNumber(UserInfo.getInstance().getPhoneTwo().getNumberPhone());
        }

        // The email line is added only in the PayAtAgent context, the same context in which the
        // sender layout is made visible further down.
        if (ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent")) {
            senderDetails = senderDetails + "\n" + UserInfo.getInstance().getEmail();
        }

        sender_details.setText(senderDetails);

        // Locale.ENGLISH fixes the month name in English whatever the device language; the pattern
        // gives the full month name, the day without a leading zero and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        String mydate = sdf.format(Calendar.getInstance().getTime());
        TextView today_date = (TextView) findViewById(R.id.today_date_input);
        today_date.setText(mydate);

        testquestion_Layout = (LinearLayout) findViewById(R.id.receiver_test_que_layout);
        testanswer_Layout = (LinearLayout) findViewById(R.id.receiver_test_ans_layout);

        // The question and answer rows, their separators and their values are shown only when the
        // identification indicator equals "REQUIRED", ignoring case; otherwise they keep the
        // visibility the layout gives them.
        if (TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().getIdentQuestionIndicator() != null) {

            if (TransactionFlow.getServiceOptions().getIdentQuestionIndicator().equalsIgnoreCase("REQUIRED")) {

                testquestion_Layout.setVisibility(View.VISIBLE);
                testanswer_Layout.setVisibility(View.VISIBLE);

                question_input = (TextView) findViewById(R.id.question_input);
                question_input.setText(TransactionFlow.securityQuestion);
                answer_input = (TextView) findViewById(R.id.answer_input);
                answer_input.setText(TransactionFlow.securityAnswer);

                findViewById(R.id.queseperator).setVisibility(View.VISIBLE);
                findViewById(R.id.ansseperator).setVisibility(View.VISIBLE);

            }

        }
        my_wu = (TextView) findViewById(R.id.my_wu_input);

        // In the PayAtAgent context the sender section is shown and the notify button is hidden.
        if (ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent")) {
            senders_Layout = (LinearLayout) findViewById(R.id.sender_layout);
            senders_Layout.setVisibility(View.VISIBLE);
            feeNote_Layout = (LinearLayout) findViewById(R.id.fee_note_layout);

            discount_layout = (LinearLayout) findViewById(R.id.discount_input_layout);

            notifyBtn.setVisibility(View.GONE);
        }

        // Order matters: setDFScreenData fills values and visibilities that hideDFFields then
        // overrides, such as the other-fees row and the exchange rate text, so hideDFFields must
        // run last.
        setDisclaimers();

        setDFScreenData();

        if (ApplicationConstants.isDoddFrankEnabled == false) {
            hideDFFields();
        }

        // Loyalty cards are fetched only for a logged-in session; the number of any card already
        // chosen in TransactionFlow is handed to the callback so that card stays selected if it is
        // still in the list.
        if (Session.getInstance().isLogin()) {

            new BusinessLogicTask<LoyaltCardList>(this, new LoalityCardsCallBack(this,
                    TransactionFlow.goldCard != null ? TransactionFlow.goldCard.getNumber() : null)) {

                @Override
                protected LoyaltCardList execute(RequestService service) throws Throwable {
                    return service.getLoyaltCards();
                }

            }.execute();
        }

        TextView transactionLegalInfo = (TextView) findViewById(R.id.terms_cond);
        // The legal text is a resource holding HTML; after parsing, its link spans are replaced by
        // spans without underlines, and LinkMovementMethod makes those links respond to taps.
        Spannable spannedText = Spannable.Factory.getInstance().newSpannable(
                Html.fromHtml(getResString("new_accept_text")));
        Spannable processedText = removeUnderlines(spannedText);

        if (null != transactionLegalInfo) {
            transactionLegalInfo.setText(processedText);
        }
        transactionLegalInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Mutates and returns the same Spannable. getSpans returns an array collected up front, so
     * removing and adding spans inside the loop does not disturb the iteration; each new
     * URLSpanNoUnderline keeps the old URL and the same start and end, with flags 0.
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
     * Runs only when isDoddFrankEnabled is false. It expects service options, payment details and
     * their destination country and currency codes to be non-null, unlike setDFScreenData, which
     * tolerates missing payment details.
     */
    private void hideDFFields() {

        ((LinearLayout) findViewById(R.id.add_services_layout)).setVisibility(View.GONE);

        PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();

        // The exchange rate row is hidden for destinations US, MX and CA, compared
        // case-sensitively; for other destinations it stays visible with the text set below.
        if (pd.getCountryIsoCodeDes().equals("US") || pd.getCountryIsoCodeDes().equals("MX")
                || pd.getCountryIsoCodeDes().equals("CA")) {
            ((LinearLayout) findViewById(R.id.receiver_exchg_rate_layout)).setVisibility(View.GONE);
        }

        ((LinearLayout) findViewById(R.id.receiver_other_fees_layout)).setVisibility(View.GONE);

        // Both branches build "1.00 USD = " plus the rate from Utils.formatDecimal and the
        // destination currency; only the non-USD branch passes the text through Html.fromHtml.
        if (pd.getCurrencyIsoCodeDes().equalsIgnoreCase("USD")) {
            exchange_rate.setText("1.00 USD = " + Utils.formatDecimal(TransactionFlow.getCurrency().getExchangeRate())
                    + " " + pd.getCurrencyIsoCodeDes());
        } else {
            exchange_rate.setText(Html.fromHtml("1.00 USD = "
                    + Utils.formatDecimal(TransactionFlow.getCurrency().getExchangeRate()) + " "
                    + pd.getCurrencyIsoCodeDes()));
        }

        ((TextView) findViewById(R.id.disclaimer_title)).setVisibility(View.GONE);

    }

    /**
     * to initlaise the disclaimers in estimate layout.
     */
    private void setDisclaimers() {

        // Chooses the estimate disclaimer from isDoddFrankEnabled and TransactionFlow.fix_on_send;
        // a non-empty value other than "Y" adds a footnote 1 line marking amounts as estimated,
        // which matches the superscript 1 labels that localize adds in the same case.
        TextView estimateDisclaimerTxt = (TextView) findViewById(R.id.estimate_disclaimer_title);

        // With the flag on the disclaimer is always shown: with footnote 1 when fix_on_send is
        // non-empty and not "Y", otherwise as the plain disclaimer string.
        if (ApplicationConstants.isDoddFrankEnabled) {
            if (!Utils.isEmpty(TransactionFlow.fix_on_send)) {
                if (!TransactionFlow.fix_on_send.equals("Y") && ApplicationConstants.isDoddFrankEnabled) {
                    estimateDisclaimerTxt.setText(Html.fromHtml("<sup><small>1 </small></sup>" + getResString("SendMoney_ReviewSend_Estimated") + "<br>" + getResString("DF_ReviewSend_Estimate_disclaimer")));
                } else {
                    estimateDisclaimerTxt.setText(getResString("DF_ReviewSend_Estimate_disclaimer"));
                }
            } else {
                estimateDisclaimerTxt.setText(getResString("DF_ReviewSend_Estimate_disclaimer"));
            }

        } else {
            // With the flag off, the disclaimer appears only in the estimated case; otherwise its
            // title and the separator above the promo code are both hidden.
            if (!Utils.isEmpty(TransactionFlow.fix_on_send) && !TransactionFlow.fix_on_send.equals("Y")) {
                estimateDisclaimerTxt.setText(Html.fromHtml("<sup><small>1 </small></sup>" + getResString("SendMoney_ReviewSend_Estimated") + "<br>" + getResString("DF_ReviewSend_Estimate_disclaimer")));
            } else {
                estimateDisclaimerTxt.setVisibility(View.GONE);
                findViewById(R.id.d2bseperatorPromoCode).setVisibility(View.GONE);
            }
        }
    }

    /**
     * setting the screen data with DF configurations.
     */
    private void setDFScreenData() {

        // pd stays null when service options or payment details are missing, and each amount block
        // below checks it, so in that case those rows keep their layout text.
        PaymentDetails pd = null;
        if (TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().getPaymentDetails() != null) {
            pd = TransactionFlow.getServiceOptions().getPaymentDetails();
        }

        TextView service_label = (TextView) findViewById(R.id.service_input_label);

        // Bill pay always shows the bill payment label. Otherwise the product code picks the
        // label: 0 gives delivery option 1, 500 the bank label with footnotes 2,4,9, 600 delivery
        // option 3 with footnotes 2,8 plus the note 8 text, and any other code is looked up by
        // name.
        if (Utils.isBillPay()) {
            service.setText(getResString("SendMoney_ReviewSend_billPayment"));
        } else {
            if (TransactionFlow.getSelectedWuProduct() != null) {
                SelectedWuCode = TransactionFlow.getSelectedWuProduct().getWuCodeInt();
            }

            if (SelectedWuCode == 0) {
                service.setText(getResString("SendMoney_PriceEstimate_getDeliveryOption1"));
            } else if (SelectedWuCode == 500) {
                service_label.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service") + " <sup><small>2,4,9</small></sup>"));
                service.setText(getResString("DF_reviewSend_Payment_Method_Bank"));
            } else if (SelectedWuCode == 600) {
                service_label.setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service") + " <sup><small>2,8</small></sup>"));
                service.setText(getResString("SendMoney_PriceEstimate_getDeliveryOption3"));
                ((TextView) findViewById(R.id.d2b_disclaimer_text)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.d2b_disclaimer_text)).setText(Html.fromHtml("<sup><small>8</small></sup> " + getResString("SendMoney_WU_Disclaimer_WalletMMT") + ""));
            } else {
                // The code is turned into a string for the database lookup, so code 100 is looked
                // up as "100".
                service.setText(WUDatabaseResolver.getInstance(this).getDeliveryServiceName("" + SelectedWuCode + ""));
            }

        }

        if (pd != null) {
            // Amounts arrive as whole minor units and are divided by 100.0 before
            // Utils.decimalFormat formats them; a principal of 12345 becomes 123.45 before
            // formatting, followed by the origin currency code.
            sent_amount.setText(Utils.decimalFormat.format((double) pd.getPrincipalAmountLong() / 100.0) + " " + pd.getCurrencyIsoCodeOr());
            // A positive fee gets a leading "+"; a zero fee is shown without a sign.
            if (pd.getChargesLong() > 0) {
                fee.setText("+" + Utils.decimalFormat.format((double) pd.getChargesLong() / 100.0) + " "
                        + pd.getCurrencyIsoCodeOr());
            } else {
                fee.setText(Utils.decimalFormat.format((double) pd.getChargesLong() / 100.0) + " "
                        + pd.getCurrencyIsoCodeOr());
            }

            // The total is the gross amount from the payment details, divided by 100.0 like the
            // others; it is not recomputed from principal, fee and discount here.
            double total_amount = pd.getGrossAmountLong();

            total.setText(Utils.decimalFormat.format(total_amount / 100.0) + " " + pd.getCurrencyIsoCodeOr());
        }

        // Payment rows depend on the transaction type, matched ignoring case: card types show the
        // card brand icon, last four digits and expiry; ACH, WUPAY and CASH hide the card rows and
        // fill the bank_name line instead. A type matching none of these leaves the rows as the
        // layout has them.
        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {

            // Brand matching ignores case and is exact, so "Visa", "Master" and "Discover" get
            // their icons and any other value, for example "Amex", gets the default card icon.
            if (TransactionFlow.card.getCardType().equalsIgnoreCase("Visa")) {
                card_type.setImageResource(R.drawable.cc_visa);
            } else if (TransactionFlow.card.getCardType().equalsIgnoreCase("Master")) {
                card_type.setImageResource(R.drawable.cc_mastercard);
            } else if (TransactionFlow.card.getCardType().equalsIgnoreCase("Discover")) {
                card_type.setImageResource(R.drawable.cc_discover);
            } else {
                card_type.setImageResource(R.drawable.cc_default);
            }

            card_number.setText(TransactionFlow.card.getLast4Digits());
            card_exp_date.setText(TransactionFlow.card.getExpirationDate());

            bank_name.setVisibility(View.GONE);
            acc_no.setVisibility(View.GONE);

        } else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {

            card_type.setVisibility(View.GONE);
            card_number.setVisibility(View.GONE);
            card_exp_date.setVisibility(View.GONE);

            bank_name.setText(getResString("SendMoney_paymentMethod_BankTransfer"));
            senderBank_layout.setVisibility(View.VISIBLE);

            // The sender's bank details come straight from the account stored in TransactionFlow;
            // this branch expects that account to be non-null.
            selectedBankAccount = TransactionFlow.account;

            ((TextView) findViewById(R.id.sender_bankName_input)).setText(selectedBankAccount.bankName);
            ((TextView) findViewById(R.id.sender_bank_acType_input)).setText(selectedBankAccount.accountType);
            ((TextView) findViewById(R.id.sender_bank_acNum_input)).setText(selectedBankAccount.accountNumber);
            ((TextView) findViewById(R.id.sender_bank_routingNum_input)).setText(selectedBankAccount.routingNumber);


        } else if (TransactionFlow.transactionType().equalsIgnoreCase("WUPAY")) {

            card_type.setVisibility(View.GONE);
            card_number.setVisibility(View.GONE);
            card_exp_date.setVisibility(View.GONE);

            bank_name.setText(Html.fromHtml(getResString("wu_pay_registered_text")));

        } else if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {

            card_type.setVisibility(View.GONE);
            card_number.setVisibility(View.GONE);
            card_exp_date.setVisibility(View.GONE);

            bank_name.setText(getResString("SendMoney_PriceEstimate_getDeliveryOption1"));
        }

        // The receiver's amount is the actual payout amount in the destination currency, shown in
        // bold through Html.fromHtml.
        if (pd != null) {
            received_amount.setText(Html.fromHtml("<b>" + Utils.decimalFormat.format((double) pd
                    .getActual_payout_amountLong() / 100.0)  + " " + pd.getCurrencyIsoCodeDes()+"</b>"));
        }

        // Shows the chosen loyalty card number, or the "plus" label when none is chosen;
        // LoalityCardsCallBack may later hide this button and show the number in goldCardTxt.
        if (TransactionFlow.goldCard != null) {
            goldCard.setText(TransactionFlow.goldCard.getNumber());
        } else {
            goldCard.setText(getResString("header_right_name_plus"));
        }

        // For bill pay the receiver is the biller's company name, and neither the exchange rate
        // nor the estimate disclaimer is shown.
        if (Utils.isBillPay()) {
            reciever.setText(TransactionFlow.biller.getCompany_name());

            receiver_exchg_rate_layout.setVisibility(View.GONE);

            ((LinearLayout) findViewById(R.id.estimate_disclaimer_layout)).setVisibility(View.GONE);
        } else {

            String receiverDetails;

            receiverDetails = (TransactionFlow.receiver.getFirstName() + " " + TransactionFlow.receiver.getLastName());

            if (TransactionFlow.receiver.getAddress().addr_line1 != null) {
                receiverDetails = receiverDetails + "\n" + TransactionFlow.receiver.getAddress().addr_line1;
            }
            if (TransactionFlow.receiver.getAddress().addr_line2 != null) {
                receiverDetails = receiverDetails + "\n" + TransactionFlow.receiver.getAddress().addr_line2;
            }

            reciever.setText(receiverDetails);

            // The mobile and email rows start hidden and are shown only when the receiver has a
            // value; the mobile reads "+", the receiver's country code, a space and the number
            // formatted by Utils.formatPhoneNumber.
            if (TransactionFlow.receiver.getMobilePhone() != null) {
                ((LinearLayout) findViewById(R.id.receiver_mobile_layout)).setVisibility(View.VISIBLE);
                TextView mobile_input = (TextView) findViewById(R.id.reciever_mobile_input);
                mobile_input.setText("+" + TransactionFlow.receiver.getCountryCode() + " "
                        + Utils.formatPhoneNumber(TransactionFlow.receiver.getMobilePhone()));

            }

            if (TransactionFlow.receiver.getEmail() != null) {
                ((LinearLayout) findViewById(R.id.receiver_email_layout)).setVisibility(View.VISIBLE);
                TextView email_input = (TextView) findViewById(R.id.reciever_email_input);
                email_input.setText(TransactionFlow.receiver.getEmail());
            }

            // A US destination, matched ignoring case, needs no conversion, so the exchange rate
            // row is hidden.
            if (TransactionFlow.countryDestinationIso.equalsIgnoreCase("US")) {
                receiver_exchg_rate_layout.setVisibility(View.GONE);

            }
        }

        // The receiver total uses the expected amount in the destination currency, while the
        // additional services row always shows 0.00 in the origin currency.
        if (pd != null) {
            ((TextView) findViewById(R.id.receiver_total_amount_input)).setText(Html.fromHtml("<b>"
                    + Utils.decimalFormat.format((double) pd.getExpectedAmountLong() / 100.0) + " "
                    + pd.getCurrencyIsoCodeDes() + "</b>"));
            ((TextView) findViewById(R.id.add_services_input)).setText("0.00 " + pd.getCurrencyIsoCodeOr());
        }

        // For a US destination the rate text is plain, and the estimate_txt_2 footnote is the
        // issuer disclaimer (note 3) for card payments or hidden otherwise; for other destinations
        // the text goes through Html.fromHtml and the footnote depends on payment type.
        if (pd != null && pd.getCountryIsoCodeDes().equalsIgnoreCase("US")) {
            exchange_rate.setText("1.00 USD = " + Utils.formatDecimal(TransactionFlow.getCurrency().getExchangeRate())
                    + " " + pd.getCurrencyIsoCodeDes());

            if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
                    || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
                ((TextView) findViewById(R.id.estimate_txt_2)).setText(Html.fromHtml("<sup><small>3 </small></sup>"
                        + getResString("SendMoney_Issuer_Disclaimer")));
            } else {
                ((TextView) findViewById(R.id.estimate_txt_2)).setVisibility(View.GONE);
            }

        } else {

            if (pd != null) {
                exchange_rate.setText(Html.fromHtml("1.00 USD = "
                        + Utils.formatDecimal(TransactionFlow.getCurrency().getExchangeRate()) + " "
                        + pd.getCurrencyIsoCodeDes()));
            }
            // ACH, WUPAY and CASH get only note 7; any other type, which includes cards, gets note
            // 3 followed by note 7.
            if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {

                ((TextView) findViewById(R.id.estimate_txt_2)).setText(Html.fromHtml("<sup><small>7 </small></sup>"
                        + getResString("SendMoney_WU_Disclaimer")));

            } else if (TransactionFlow.transactionType().equalsIgnoreCase("WUPAY")
                    || TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {

                ((TextView) findViewById(R.id.estimate_txt_2)).setText(Html.fromHtml("<sup><small>7 </small></sup>"
                        + getResString("SendMoney_WU_Disclaimer")));

            } else {
                ((TextView) findViewById(R.id.estimate_txt_2)).setText(Html.fromHtml("<sup><small>3 </small></sup>"
                        + getResString("SendMoney_Issuer_Disclaimer") + "<br><br><sup><small>7 </small></sup>"
                        + getResString("SendMoney_WU_Disclaimer")));
            }

        }

        // A positive discount gets a leading "-"; either way the amount is labelled with the
        // transfer currency resource string rather than an ISO code.
        if (pd != null && pd.getPromotionDiscountLong() > 0) {
            discount.setText("-" + Utils.decimalFormat.format((double) pd.getPromotionDiscountLong() / 100.0) + " "
                    + getResString("SendMoney_PriceEstimate_transferCurrency"));
        } else if (pd != null) {
            discount.setText(Utils.decimalFormat.format((double) pd.getPromotionDiscountLong() / 100.0) + " "
                    + getResString("SendMoney_PriceEstimate_transferCurrency"));
        }


        // The other-fees row is made visible only when the destination fee string is non-empty and
        // not exactly "0"; its value is the long amount divided by 100.0, with a leading "-".
        if (pd != null && !Utils.isEmpty(pd.getDestination_fees()) && !pd.getDestination_fees().equals("0")) {

            ((LinearLayout) findViewById(R.id.receiver_other_fees_layout)).setVisibility(View.VISIBLE);

            TextView other_fees_value = (TextView) findViewById(R.id.receieve_other_fees_input);

            other_fees_value.setText("-" + Utils.decimalFormat.format((double) pd.getDestination_feesLong() / 100.0)
                    + " " + pd.getCurrencyIsoCodeDes());

        }

        String countryName;

        // The location starts as the destination country name; for a send-money receiver with a
        // state it becomes "State,Country", and for bill pay with payment details it is the
        // country of the destination ISO code in those details.
        countryName = WUDatabaseResolver.getInstance(this).getCountryName(TransactionFlow.countryDestinationIso);
        if (!Utils.isBillPay()) {

            if (TransactionFlow.receiver.getAddress() != null && TransactionFlow.receiver.getAddress().state != null) {
                countryName = WUDatabaseResolver.getInstance(this).getStateName(
                        TransactionFlow.receiver.getAddress().country, TransactionFlow.receiver.getAddress().state)
                        + "," + countryName;
            }
        } else if (pd != null) {

            countryName = WUDatabaseResolver.getInstance(this).getCountryName(pd.getCountryIsoCodeDes());
        }

        country.setText(countryName);

        if (TransactionFlow.getServiceOptions() != null) {
            // For D2B transfers any earlier template view is removed first, so running
            // setDFScreenData again, as after a promo code, does not add a second copy; then the
            // template is loaded, the static bank layout is hidden and the disclaimer is replaced
            // with notes 4 and 9.
            if (TransactionFlow.getServiceOptions().isD2BTransaction()) {
                Document d2bDetailsDOM = TransactionFlow.receiver.getBankDetailsDOMDocument();

                if (bankAccountTemplate != null) {
                    onRemoveViewForTemplate(bankAccountTemplate);
                }

                loadD2BBankAccountTemplate(TransactionFlow.countryDestinationIso, d2bDetailsDOM);

                ((LinearLayout) findViewById(R.id.receiver_bank_details_layout)).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.d2b_disclaimer_text)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.d2b_disclaimer_text)).setText(Html.fromHtml("<sup><small>4</small></sup> "
                        + getResString("SendMoney_BankHolidays_Disclaimer") + "<br><br><sup><small>9</small></sup> "
                        + getResString("SendMoney_WU_Disclaimer_By_Submitting_Money") + ""));
            }
        }

        // Only card payments get the note 3 superscript on the payment method label, matching the
        // issuer disclaimer set above.
        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
            ((TextView) findViewById(R.id.pay_method_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_paymentMethod") + "<sup><small>3</small></sup>"));
        } else {
            ((TextView) findViewById(R.id.pay_method_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_paymentMethod")));
        }
    }

    /**
     * Returns the text of the element's first child only when that child is CharacterData, which
     * covers both text and CDATA nodes; an element with no children, or whose first child is an
     * element, gives an empty string.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    /**
     * Hands the pinpad the stored key values and GUID along with card details; the number has
     * dashes stripped first, so "1234-5678-9012-3456" gives last four "3456" and length "16". The
     * card must be set and its number at least four characters long, or substring throws.
     */
    private void launchPinpad() {

        Intent i = new Intent(this, PinpadActivity.class);

        String pan = TransactionFlow.card.getCardNumber().replace("-", "");

        i.putExtra("pinpadExponent", TransactionFlow.accuExponent);
        i.putExtra("pinpadGUID", TransactionFlow.accuGuid);
        i.putExtra("pinpadModulus", TransactionFlow.accuModulus);
        i.putExtra("pinpadPanLast4", pan.substring(pan.length() - 4));
        // The length goes as a string, formatted with %d, not as an int extra.
        i.putExtra("pinpadPanLength", String.format("%d", pan.length()));

        // Request code 128 brings the pinpad result back to onActivityResult, which stores it and
        // then submits.
        startActivityForResult(i, 128);
    }

    /**
     * Submits the transfer on a background task with the notification phone from TransactionFlow;
     * the outcome goes to MainCallBack. It is reached either directly from the send button or
     * after the pinpad returns.
     */
    private void performGetMoneyStore() {
        new BusinessLogicTask<Void>(this, new MainCallBack(this)) {
            @Override
            protected Void execute(RequestService service) throws Throwable {
                service.sendMoneyStore(TransactionFlow.notificationPhone);
                return null;
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pinpad's resultCode is stored whatever it is, including RESULT_CANCELED, and
        // submission goes ahead anyway; isPinPadAvaliableAndReturnSuccess later checks the stored
        // value equals RESULT_OK before mapping the pinpad-specific error codes.
        if (requestCode == 128) {
            TransactionFlow.accuResult = resultCode;
            performGetMoneyStore();
        } else if (11095 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The returned code is shown and the whole data section is redrawn, because a new
                // promo can change the fee, discount and total held in the payment details.
                promoCode.setText(data.getStringExtra("PROMO_CODE"));
                setDFScreenData();
            }
        } else if (11092 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A card chosen on EnterGoldCardActivity replaces the button with plain text
                // holding the returned card number.
                goldCard.setVisibility(View.GONE);
                goldCardTxt.setVisibility(View.VISIBLE);
                goldCardTxt.setText(data.getStringExtra("WU_GOLD_CARD"));
            }
        }
    }

    /**
     * Generates and loads D2B bank account based on given template
     */
    private void loadD2BBankAccountTemplate(String countryIsoCode, Document domD2BBankData) {

        // Loads all D2B templates into the database layer, then asks for the one keyed by D2B,
        // BANKDETAILS and the destination country. A null stream means no template exists, so
        // nothing is built and no view is added.
        String templatePath = null;
        StringReader templateStringReader = null;

        // Get all templates
        WUDatabaseResolver.getInstance(this).getD2BTemplates();

        // Get receiver bank info template
        templatePath = DynamicTemplate.getTemplateKey("D2B", "BANKDETAILS",
                countryIsoCode);
        templateStringReader = WUDatabaseResolver.getInstance(this).getD2BTemplateStream(templatePath);

        // The template is created for the user's locale as country code and language code joined
        // by "_", for example "US_en", and is set read-only, without instance data and without
        // committing UI changes, because it only displays the receiver's bank data.
        if (templateStringReader != null) {

            // Create template
            bankAccountTemplate = new DynamicTemplate("D2B",
                    "BANKDETAILS", countryIsoCode, UserSettingsUtil
                    .getUserCountryCode(this) + "_" + UserSettingsUtil.getUserLaunguageCode(this));
            bankAccountTemplate.setViewProvider(this);
            bankAccountTemplate.setEditable(false);
            bankAccountTemplate.ignoreTemplateInstanceData();
            bankAccountTemplate.setCommitUIChanges(false);
            // Bind data to template and load into dynamic template loader
            // engine
            bankAccountTemplate.addData(domD2BBankData, null);
            // The receiver's bank data is bound before loading, so the generated view already
            // holds those values when the template engine builds it.
            loadDynamicTemplate(bankAccountTemplate, templateStringReader);
        }
    }

    /**
     * Acts only on the current bank template. It expects bankAccountTemplateView to be attached to
     * a parent, removes it and any title view from that parent, hides the separator and clears
     * both references.
     */
    @Override
    public void onRemoveViewForTemplate(DynamicTemplate template) {
        if (template == bankAccountTemplate) {
            ViewGroup parent = ((ViewGroup) bankAccountTemplateView.getParent());
            parent.removeView(bankAccountTemplateView);
            if (bankAccountTemplateTitleView != null) {
                parent.removeView(bankAccountTemplateTitleView);
            }
            d2b_seperator.setVisibility(View.GONE);
            bankAccountTemplateView = null;
            bankAccountTemplateTitleView = null;
        }
    }

    /**
     * Shows the separator and renders the template with a Renderer on the separator's parent,
     * styled by setStylesForReceiverBankDetailsTemplate. The view goes at the separator's index
     * plus one, so with the separator at index 5 the view lands at 6 and later children move down.
     */
    @Override
    public void onSetViewForTemplate(DynamicTemplate template) {
        if (template == bankAccountTemplate) {

            d2b_seperator.setVisibility(View.VISIBLE);

            ViewGroup parent = (ViewGroup) d2b_seperator.getParent();
            // Create renderer. Every template can have it own renderer
            Renderer formRenderer = new Renderer(parent);
            // Configure rendering styles
            setStylesForReceiverBankDetailsTemplate(formRenderer);
            // Generate GUI
            bankAccountTemplateView = bankAccountTemplate.getContainer().getView(formRenderer, parent);
            // Set GUI to layout

            parent.addView(bankAccountTemplateView, parent.indexOfChild(d2b_seperator) + 1);
        }
    }

    /**
     * Applies styling to the special dynamic form generated section for the
     * receiver bank details
     */
    public static void setStylesForReceiverBankDetailsTemplate(Renderer formRenderer) {
        // Set styles for section
        Renderer.StyleDefinition sectionStylesDef = formRenderer.new StyleDefinition();
        // Registers style definitions for the classes "section", "dt", "dd", "xf:label" and
        // "xf:input"; the HtmlSection and TextItem instances are created only to reach their inner
        // style classes.
        HtmlSection.HtmlSectionStyles sectionStyles = (new HtmlSection()).htmlStyles;
        formRenderer.setClassStyleDefinition("section", sectionStylesDef);
        // Sections get a 5 dip margin converted to pixels, with the bottom margin then set to 0.
        BaseContainer.ContainerStyles.Margin sectionMargin = sectionStyles.new Margin(formRenderer.dipToPx(5.0F));
        sectionMargin.bottom = 0f;
        sectionStylesDef.addStyle(sectionMargin.getName(), sectionMargin);
        // Set styles for key of the bank account info (dt)
        Renderer.StyleDefinition dtStylesDef = formRenderer.new StyleDefinition();
        BaseItem.ItemStyles.StrokeParam stroke = sectionStyles.new StrokeParam(formRenderer.dipToPx(2.0F));
        stroke.color = 0xFF000000;
        formRenderer.setClassStyleDefinition("dt", dtStylesDef);
        // Create a TextItem instance. It will be used to generate styles for
        // text
        TextItem.TextItemStyles textStyles = (new TextItem(false)).textStyles;
        TextItem.TextItemStyles.Font dtFontStyle = textStyles.new Font();
        // Key cells (dt) use a 14 dip font with weight 0 and an opaque grey text colour,
        // 0xFF6E6E6E in ARGB.
        dtFontStyle.size = formRenderer.dipToPx(14.0F);
        dtFontStyle.weight = 0;
        dtStylesDef.addStyle(dtFontStyle.getName(), dtFontStyle);
        TextItem.TextItemStyles.Text dtTextStyle = textStyles.new Text();
        dtTextStyle.color = 0xFF6E6E6E;
        dtStylesDef.addStyle(dtTextStyle.getName(), dtTextStyle);
        // Set styles for value of the bank account info (dd)
        TextItem.TextItemStyles.Font ddFontStyle = textStyles.new Font();
        // Value cells (dd) use font weight 1, opaque black text and alignment 0.
        ddFontStyle.weight = 1;
        Renderer.StyleDefinition ddStylesDef = formRenderer.new StyleDefinition();
        ddStylesDef.addStyle(ddFontStyle.getName(), ddFontStyle);
        formRenderer.setClassStyleDefinition("dd", ddStylesDef);
        TextItem.TextItemStyles.Text ddTextStyle = textStyles.new Text();
        ddTextStyle.color = 0xFF000000;
        ddStylesDef.addStyle(ddTextStyle.getName(), ddTextStyle);
        BaseItem.ItemStyles.Alignment ddAlignStyle = textStyles.new Alignment();
        ddAlignStyle.align = 0;
        ddStylesDef.addStyle(ddAlignStyle.getName(), ddAlignStyle);
        // Finish setting styles for bank account info (dd). Get ready for
        // generating styles for editor
        // Styles for key of bank account info editor item
        Renderer.StyleDefinition textStylesDef = formRenderer.new StyleDefinition();
        // The same padding object of 5 is added to both label and input definitions, and inputs
        // get a null background.
        BaseItem.ItemStyles.Padding labelPadding = textStyles.new Padding(5);
        textStylesDef.addStyle(labelPadding.getName(), labelPadding);
        formRenderer.setClassStyleDefinition("xf:label", textStylesDef);
        // Styles for editor of bank account info editor item
        Renderer.StyleDefinition inputStylesDef = formRenderer.new StyleDefinition();
        BaseItem.ItemStyles.Background inputBg = textStyles.new Background(null);
        inputStylesDef.addStyle(inputBg.getName(), inputBg);
        inputStylesDef.addStyle(labelPadding.getName(), labelPadding);
        formRenderer.setClassStyleDefinition("xf:input", inputStylesDef);
    }

    /**
     * Expects goldCardsList to be loaded. With exactly one card that card is shown, stored in
     * TransactionFlow and used to continue to the EDI details screen or to validation through
     * Utils; with zero or several cards EnterGoldCardActivity opens instead.
     */
    public void showGoldCardOptions() {

        goldCard.setVisibility(View.GONE);
        // The array has one slot per card, and it is filled only in the single-card branch.
        String[] goldCardsArray = new String[goldCardsList.size()];
        int index = 0;
        if (goldCardsArray.length == 1) {
            for (LoyaltyCard loyalCard : goldCardsList) {
                goldCardsArray[index++] = loyalCard.getNumber();
            }

            TextView goldCardTxt = (TextView) findViewById(R.id.goldCard_txt_input);
            goldCardTxt.setText(goldCardsList.get(0).getNumber());
            TransactionFlow.goldCard = goldCardsList.get(0);

            if (!Utils.ediValidated(this)) {
                Utils.goToEDIdetailsScreen(this);
            } else {
                Utils.initSendMoneyValidation(this);

            }

        } else {
            Intent nextIntent = new Intent(this, EnterGoldCardActivity.class);
            startActivityForResult(nextIntent, 11092);
        }
    }

    /**
     * Clears the stored card first, then keeps the first card whose number equals selectCardNum;
     * with no match or no list, the stored card stays null and the button text is emptied.
     */
    private void setSelectedGoldCardInfo(String selectCardNum) {
        TransactionFlow.goldCard = null;
        if (goldCardsList != null && goldCardsList.size() > 0) {
            for (LoyaltyCard goldCard : goldCardsList) {
                if (goldCard.getNumber().equals(selectCardNum)) {
                    TransactionFlow.goldCard = goldCard;
                    break;
                }
            }
        }

        if (TransactionFlow.goldCard == null) {
            goldCard.setText("");
        } else {
            goldCard.setText(TransactionFlow.goldCard.getNumber());
        }
    }

    /**
     * Receives the loyalty card list fetched in onCreate; selectCardNum is the card already chosen
     * before this screen opened, or null.
     */
    private class LoalityCardsCallBack extends Callback<LoyaltCardList> {

        private String selectCardNum;

        public LoalityCardsCallBack(BaseActivity context, String selectCardNum) {
            super(context);
            this.selectCardNum = selectCardNum;
        }

        @Override
        public void onSuccess(LoyaltCardList goldCards) {
            // The list is kept on the activity so showGoldCardOptions and setSelectedGoldCardInfo
            // can use it later.
            goldCardsList = goldCards;

            // With cards present, the first card is the default and a card matching selectCardNum
            // takes its place; for a list of cards A and B, "B" selects B and a number in neither
            // selects A. The choice is shown as text and stored in TransactionFlow.
            if (goldCards.size() > 0) {

                goldCard.setVisibility(View.GONE);
                LoyaltyCard selectedCard = goldCardsList.get(0);
                if (selectCardNum != null) {
                    for (LoyaltyCard goldCard : goldCards) {
                        if (goldCard.getNumber().equals(selectCardNum)) {
                            selectedCard = goldCard;
                            break;
                        }
                    }
                }

                goldCardTxt.setVisibility(View.VISIBLE);
                goldCardTxt.setText(selectedCard.getNumber());
                TransactionFlow.goldCard = selectedCard;

            } else {

                // With an empty list the button stays visible and the text reads the NotApplicable
                // string.
                goldCardTxt.setVisibility(View.VISIBLE);
                goldCardTxt.setText(getResString("NotApplicable"));
            }
        }

        /**
         * goldCardsList stays null and the gold card button is left as it is.
         */
        @Override
        protected void onFailure(Throwable t) {
            // Gold card lookup errors are not shown to the user.
        }
    }

    /**
     * Handles the result of sendMoneyStore; success always clears isTransaction and opens the next
     * screen, and failure maps error codes to dialogs or screens.
     */
    private class MainCallBack extends Callback<Void> {

        public MainCallBack(BaseActivity context) {
            super(context);
        }

        @Override
        protected void onSuccess(Void res) {

            Intent intent = null;
            // Checked in this order: KYC required, then a WUPay payment type, then a risk or EDI
            // decline, then the status code; the first match chooses the screen.
            if (TransactionFlow.isKycRequired()) {

                // Alternate payment types are dropped when KYC is required.
                if (TransactionFlow.alternatePaymentTypes != null) {
                    TransactionFlow.alternatePaymentTypes = null;
                }
                // KYCMoreOptionsActivity is chosen only when the KYC details have no CSC, PBV, OOW
                // or DU, have a soft description, and TransactionFlow has no MTCN or account
                // number; any other case opens KYCMainActivity.
                if (KYCUtils.getInstance().getKycDetails().getCsc() == null
                        && KYCUtils.getInstance().getKycDetails().getCsc() == null && KYCUtils.getInstance().getKycDetails() != null
                        && TransactionFlow.mtcnOrAccountNumber == null && Utils.isEmpty(TransactionFlow.mtcnOrAccountNumber)
                        && KYCUtils.getInstance().getKycDetails().getPbv() == null
                        && KYCUtils.getInstance().getKycDetails().getSoft_desc() != null
                        && KYCUtils.getInstance().getKycDetails().getOow() == null && KYCUtils.getInstance().getKycDetails().getDu() == null) {
                    intent = new Intent(ReviewTransactionDetailsActivity.this, KYCMoreOptionsActivity.class);
                } else {
                    intent = new Intent(ReviewTransactionDetailsActivity.this, KYCMainActivity.class);
                }
                Utils.setIntentClearTop(intent);

            } else if (TransactionFlow.getServiceOptions().getPaymentDetails().getPaymentType()
                    .equalsIgnoreCase("WUPay")) {

                intent = new Intent(ReviewTransactionDetailsActivity.this, WUPayActivity.class);
                Utils.setIntentClearTop(intent);

            } else if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
                // A decline key sets status "1000" before the completion screen opens, so that
                // screen shows the declined outcome.
                TransactionFlow.statusCode = "1000";
                intent = new Intent(ReviewTransactionDetailsActivity.this, TransactionCompleteActivity.class);
                Utils.setIntentClearTop(intent);

            } else {

                // With status "3000" or "4000", the save-desk screen opens. Any other non-empty
                // status opens the completion screen.
                if (!Utils.isEmpty(TransactionFlow.statusCode)) {

                    if (TransactionFlow.statusCode.equals("3000")) {

                        intent = new Intent(ReviewTransactionDetailsActivity.this, KYCSaveDeskCSCActivity.class);
                        intent.putExtra("showView", true);

                    } else if (TransactionFlow.statusCode.equals("4000")) {
                        intent = new Intent(ReviewTransactionDetailsActivity.this, KYCSaveDeskCSCActivity.class);
                        intent.putExtra("showView", true);
                    } else {
                        intent = new Intent(ReviewTransactionDetailsActivity.this, TransactionCompleteActivity.class);
                    }

                } else {

                    // An empty or null status becomes "0" before opening the completion screen, so
                    // that screen always receives a non-empty status.
                    if (TransactionFlow.statusCode == null || Utils.isEmpty(TransactionFlow.statusCode)) {
                        TransactionFlow.statusCode = "0";
                    }
                    intent = new Intent(ReviewTransactionDetailsActivity.this, TransactionCompleteActivity.class);
                }
            }
            // The in-progress flag is cleared before leaving; this activity does not finish itself
            // here.
            ApplicationConstants.isTransaction = false;
            startActivity(intent);

        }

        /**
         * Only ReplyException is mapped here; any other throwable goes to the base Callback.
         * Checks run in order: the captcha mismatch message, then pinpad error prefixes, then
         * C1968, then the retry list, then a generic decline.
         */
        @Override
        protected void onFailure(Throwable t) {
            if (t instanceof ReplyException) {

                // Must match the whole message exactly; the user is told by toast, sent to
                // SecurityCheckActivity, and this callback's context is finished.
                if ("J3503 CAPTCHA MISMATCH".equals(t.getMessage())) {

                    displayToast(getResString("alert_captcha_mismatch"));

                    Intent i = new Intent(context, SecurityCheckActivity.class);
                    context.startActivity(i);
                    context.finish();
                } else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null
                        && t.getMessage().startsWith("U2401")) {
                    // These three branches apply only when the pinpad ran and returned RESULT_OK;
                    // messages starting U2401, U8021 and U8208 map to error numbers 55, 65 and 96
                    // passed to onDalnorexError.
                    Utils.counterror(t);
                    onDalnorexError(55);
                } else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null
                        && t.getMessage().startsWith("U8021")) {
                    Utils.counterror(t);
                    onDalnorexError(65);
                } else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null
                        && t.getMessage().startsWith("U8208")) {
                    Utils.counterror(t);
                    onDalnorexError(96);
                }

                else if (((ReplyException) t).getError().code.equals("C1968"))
                {
                    // C1968 gets its own warning dialog, whose button may send the user back to
                    // CVV entry.
                    Utils.counterror(t);
                    showDalnorexErrorDialog(((ReplyException) t).getError());
                } else {
                    // Codes in this list open the payment retry dialog; any other code, including
                    // one such as C2012 or C1774 that only the validation callback lists, ends on
                    // the completion screen with status "1000".
                    if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null
                            && (((ReplyException) t).getError().code.equalsIgnoreCase("C2010")
                            || ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
                            || ((ReplyException) t).getError().code.equalsIgnoreCase("C2038")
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
                            || ((ReplyException) t).getError().code.equalsIgnoreCase("C1889") || ((ReplyException) t)
                            .getError().code.equalsIgnoreCase("C1999"))) {
                        // counterror is called before every error dialog here;
                        // showPaymentRetryDialog later compares ApplicationConstants.error_count
                        // with error_count_value to decide whether to add a Report button.
                        Utils.counterror(t);
                        showPaymentRetryDialog(((ReplyException) t).getError());
                    } else {

                        Utils.counterror(t);
                        showTransactionUnableToComplete(((ReplyException) t).getError().code);
                    }
                }
            } else {
                super.onFailure(t);
            }
        }

        /**
         * The dialog cannot be dismissed by back or outside taps; its message is the localized
         * error text followed by the code in parentheses, for example "...(C1968)".
         */
        private void showDalnorexErrorDialog(ErrorReply errorReply) {

            String title = "", buttonstr = "";

            AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(ReviewTransactionDetailsActivity.this);

            title = getResString("Limits_Dailog_Title_Warning");
            buttonstr = getResString("ok");
            currentLocationDialog.setTitle(title);
            currentLocationDialog
                    .setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")")
                    .setCancelable(false)
                    .setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // The KYC flag is cleared either way; the user is sent back to CVV
                            // entry only when there is no on-hold transaction and no pending
                            // messages.
                            if (!ApplicationConstants.hasOnHoldTransaction && UserInfo.getInstance().getNoOfMessages() == 0) {
                                TransactionFlow.setKycRequired(false);
                                launchEnterCVVScreen();
                            } else {
                                TransactionFlow.setKycRequired(false);
                            }
                        }
                    });

            alertDialog = currentLocationDialog.create();

            alertDialog.show();

        }

        /**
         * True only when a pinpad result was stored, that result is RESULT_OK, accuAvaliable is
         * exactly "false" and the configuration enables the pinpad feature. This comparison is
         * case-sensitive, unlike the send button's equalsIgnoreCase check.
         */
        private boolean isPinPadAvaliableAndReturnSuccess() {

            return null != TransactionFlow.accuResult && Activity.RESULT_OK == TransactionFlow.accuResult
                    && "false".equals(TransactionFlow.accuAvaliable) && ApplicationConfiguration.isDalnorexEnabled(ReviewTransactionDetailsActivity.this);
        }
    }

    /**
     * Callback for initSendMoneyValidation. Success navigates only on a risk or EDI decline,
     * setting status "1000" first; otherwise it does nothing.
     */
    private class SendMoneyValidationCallBack extends Callback<Void> {

        public SendMoneyValidationCallBack(BaseActivity context) {
            super(context);
        }

        @Override
        public void onSuccess(Void r) {

            if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
                TransactionFlow.statusCode = "1000";
                Intent intent = new Intent(ReviewTransactionDetailsActivity.this, TransactionCompleteActivity.class);
                startActivity(intent);
            }

        }

        @Override
        public void onFailure(Throwable t) {
            if (t instanceof ReplyException) {
                // This list adds C2012, C1774, C2368, C2389, C2369, C2039, C1706 and C1771 to the
                // store callback's list but lacks C2038; listed codes open the retry dialog and
                // other codes go to the base Callback.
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
                    Utils.counterror(t);
                    showPaymentRetryDialog(((ReplyException) t).getError());
                } else {
                    super.onFailure(t);
                }

            } else {
                super.onFailure(t);
            }
        }

    }

    /**
     * The title and button text are chosen from the error code; a code with no branch leaves both
     * as empty strings. The message is the localized error text followed by the code in
     * parentheses.
     */
    private void showPaymentRetryDialog(ErrorReply errorReply) {
        String title = "", buttonstr = "";

        AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);

        String code = errorReply.code;
        // For example C2010 gets the bank-decline title and the update-amount button, and its
        // button reopens the transaction details; C2011 gets the change-payment-method button and
        // reopens payment info.
        if (code.equalsIgnoreCase("C2010")) {
            title = getResString("Alert_Title_Bank_Decline");
            buttonstr = getResString("Alert_Button_Update_amount");
        } else if (code.equalsIgnoreCase("C2011")) {
            title = getResString("Alert_Title_Bank_Decline");
            buttonstr = getResString("Alert_Button_Change_payment_method");
        } else if (code.equalsIgnoreCase("C2013")) {
            title = getResString("Alert_Title_Check_your_address");
            buttonstr = getResString("ok");
        }
        else if (code.equalsIgnoreCase("C2016")) {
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
        } else if (code.equalsIgnoreCase("C2038")) {
            title = getResString("Alert_Title_Bank_Decline");
            buttonstr = getResString("Alert_Button_Try_again");
        } else if (code.equalsIgnoreCase("C2014")) {
            title = getResString("Alert_Title_Try_again_later");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C2015")) {
            title = getResString("Alert_Title_Bank_Decline");
            buttonstr = getResString("Alert_Button_Try_again");
        } else if (code.equalsIgnoreCase("C1999")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1859")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
                || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1948")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368")
                || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2369")
                || code.equalsIgnoreCase("C2039")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1706")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        } else if (code.equalsIgnoreCase("C1771")) {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        }
        currentLocationDialog.setTitle(title);
        // Not cancelable, so the only way out is the button, whose action depends on the same
        // code.
        currentLocationDialog
                .setMessage(getErrorString(errorReply.code) + "(" + errorReply.code + ")")
                .setCancelable(false)
                .setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Each code group maps to one screen: amount edit, payment list, payment
                        // edit, CVV retry, compliance, second-level compliance, receiver bank or
                        // receiver info, or promo entry. Codes with no match only close the
                        // dialog.
                        String code = errorReply.code;
                        if (code.equalsIgnoreCase("C2010")) {
                            launchSendMoneyTransactionDetailsInEditMode();
                        } else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
                            launchSendMoneyPaymentInfoScreen();
                        } else if (code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017")
                                || code.equalsIgnoreCase("C1260") || code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292")
                                || code.equalsIgnoreCase("C1969")) {
                            launchSendMoneyPaymentInfoScreenInEditMode();
                        }
                        else if (code.equalsIgnoreCase("C2038") || code.equalsIgnoreCase("C2015")) {
                            launchEnterCVVScreen();
                        } else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902")
                                || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857") || code.equalsIgnoreCase("C1858")
                                || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
                                || code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
                            launchComplianceInfoScreen();
                        } else if (code.equalsIgnoreCase("C1948")) {
                            launchIIndLevelComplianceInfoScreen();
                        } else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368")
                                || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
                            // The bank-related codes open the receiver screen with REC_BANK; C2369
                            // uses REC_INFO.
                            launchReceiverInfoScreen(REC_BANK);
                        } else if (code.equalsIgnoreCase("C2369")) {
                            launchReceiverInfoScreen(REC_INFO);
                        } else if (code.equalsIgnoreCase("C1771")) {
                            launchPromoScreen();
                        }
                    }
                });

        // The Report button is added only when the count equals the configured value exactly, and
        // the count is reset to 0 at that moment; if the value is 3, the third counted error
        // offers Report and the next one starts again from 0.
        if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
            ApplicationConstants.error_count = 0;
            currentLocationDialog.setNeutralButton(getResString("Report"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Report takes a screenshot of this activity through Utils; it does
                            // not close the dialog's retry path.
                            Utils.takeScreenshot(ReviewTransactionDetailsActivity.this);
                        }
                    });
        }

        paymentRetryAlertDialog = currentLocationDialog.create();

        paymentRetryAlertDialog.show();

    }

    /**
     * Clears activities above the receiver screen and finishes this one, so the flow restarts from
     * receiver editing with the INFO_FLAG telling it which part to show.
     */
    private void launchReceiverInfoScreen(int flag) {
        Intent intent = new Intent(this, AddEditReceiverActivity.class);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.putExtra("INFO_FLAG", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void launchPromoScreen() {

        // Started without a request code, so the result does not reach onActivityResult and the
        // promo button text is not updated from here.
        Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
        promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
        startActivity(promoIntent);
    }

    /**
     * Opens on top of this screen; this activity is not finished.
     */
    private void launchComplianceInfoScreen() {

        Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
        startActivity(identifyQuestionIntent);
    }

    /**
     * Like launchComplianceInfoScreen, this stays on the stack under the new screen.
     */
    private void launchIIndLevelComplianceInfoScreen() {

        Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
        startActivity(identifyQuestionIntent);
    }

    /**
     * Reopens the payment list in edit mode with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    private void launchSendMoneyPaymentInfoScreen() {

        Intent intent = new Intent(this, PaymentInformationActivity.class);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void launchSendMoneyPaymentInfoScreenInEditMode() {

        Intent intent;
        // Card transaction types edit the card; any other type edits the bank account.
        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
                || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
            intent = new Intent(this, AddEditCardInfoActivity.class);
        } else {
            intent = new Intent(this, AddEditBankInfoActivity.class);
        }

        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void launchSendMoneyTransactionDetailsInEditMode() {

        Class<?> targetActivity;

        // A non-null biller means bill pay, which edits through BillPayTxnDetails; send money logs
        // an analytics event built as the subcontext plus "|Edit".
        if (TransactionFlow.biller != null) {
            targetActivity = BillPayTxnDetails.class;
        } else {
            ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Edit");
            targetActivity = SendMoneyTxnDetails.class;
        }

        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("IS_EDIT_TRANSACTION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns RETRY_ACTIVITY (1002) with no data intent and finishes, leaving the calling screen
     * to handle the retry.
     */
    private void launchEnterCVVScreen() {
        setResult(RETRY_ACTIVITY);
        finish();
    }

    /**
     * Sets status "1000" and clears the in-progress flag before opening the completion screen;
     * this activity stays on the stack.
     */
    private void showTransactionUnableToComplete(String error) {
        TransactionFlow.statusCode = "1000";
        Intent intent = new Intent(this, TransactionCompleteActivity.class);
        ApplicationConstants.isTransaction = false;
        startActivity(intent);
    }

    private void onDalnorexError(int errorCode) {
        Intent intent = new Intent(this, DalnorexErrorsActivity.class);
        // The in-progress flag is cleared because the error screen ends this attempt.
        ApplicationConstants.isTransaction = false;
        // The error code is passed to DalnorexErrorsActivity through accuResult, not through the
        // intent. This replaces the pinpad result stored earlier.
        TransactionFlow.accuResult = errorCode;
        startActivity(intent);
    }

    /**
     * Validates the transfer on a background task, with SendMoneyValidationCallBack handling
     * success and error codes.
     */
    private void initSendMoneyValidation() {

        new BusinessLogicTask<Void>(this, new SendMoneyValidationCallBack(this)) {
            @Override
            protected Void execute(RequestService service) throws Throwable {
                service.sendMoneyValidate();
                return null;
            }
        }.execute();
    }

    void displayToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The custom toast layout is inflated with the linearLayout1 view of the current layout as
        // its root.
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);

        // A Toast built with setView shows the inflated layout centered both ways.
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Static, so it reaches the activity only through context and the static mainMenu field. The
     * title is set only when it is non-empty.
     */
    private static void showInfoDialog(final Context context, int viewId, String buttonLeft, String buttonRight,
                                       String content, String title) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(content);
        alertDialogBuilder.setCancelable(false);
        // The negative button only closes the dialog and leaves the flow as it was.
        alertDialogBuilder.setNegativeButton(buttonRight, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Confirming broadcasts the finish action, resets the verification, transaction
                // and registration flags, highlights the main menu tab, sets the context to
                // "Welcome", clears TransactionFlow and opens AccountOverviewActivity with
                // clear-top.
                context.sendBroadcast(new Intent("intent.myaction.finish.activity"));

                if (ApplicationConstants.isVerification == true) {
                    ApplicationConstants.isVerification = false;
                }

                if (ApplicationConstants.isTransaction == true) {
                    ApplicationConstants.isTransaction = false;
                }

                if (ApplicationConstants.isRegister == true) {
                    ApplicationConstants.isRegister = false;

                }

                mainMenu.setBackgroundResource(R.drawable.tab_bar_on);

                ApplicationStateStore.getInstance().setCurrentContext("Welcome");
                // TransactionFlow is cleared before the overview opens, so no later screen sees
                // this transfer's data.
                TransactionFlow.clear();

                Intent mainMenuIntent = new Intent(context, AccountOverviewActivity.class);
                Utils.setIntentClearTop(mainMenuIntent);
                context.startActivity(mainMenuIntent);
            }
        });

        AlertDialog infoDialog = alertDialogBuilder.create();

        if (!title.equals("")) {
            infoDialog.setTitle(title);
        }
        infoDialog.show();
    }

    /**
     * Page name is "ReviewAndSend" for CASH transactions and for the SendMoney, SendMoneyRepeat
     * and BillPay contexts; in any other context a null page name goes to ApplicationState.state.
     */
    @Override
    public ApplicationState getCurrentApplicationState() {

        String pagename = null;

        if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {

            pagename = "ReviewAndSend";

        } else if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
                || ApplicationStateStore.getInstance().currentContext()
                .equals("SendMoneyRepeat")) {

            pagename = "ReviewAndSend";

        } else if (ApplicationStateStore.getInstance().currentContext().equals("BillPay")) {

            pagename = "ReviewAndSend";
        }

        return ApplicationState.state(pagename);

    }

    /**
     * Sets labels in two passes: a branch on isDoddFrankEnabled, then a common block that runs
     * every time and overwrites several of the same views. For example, with the flag off fee_read
     * first gets the bill pay or send-money fee label and is then reset to the transfer fees
     * label.
     */
    @Override
    protected void localize() {
        internalizeButton(R.id.header_back, "back");

        internalizeButton(R.id.header_right, "send");
        internalizeButton(R.id.send_txn_btn, "send");
        internalizeButton(R.id.cancel_flow_btn, "cancel");

        // With the flag off the labels depend on bill pay versus send money, and the PayAtAgent
        // context also gets sender and fee labels.
        if (ApplicationConstants.isDoddFrankEnabled == false) {
            if (Utils.isBillPay()) {

                internalizeTextView(R.id.header_title, "BillPay_ReviewSend");

                internalizeTextView(R.id.transaction_title, "BillPay_ReviewSend_transactionDetails");
                ((TextView) findViewById(R.id.service_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service")
                        + "<sup><small>2</small></sup> "));

                internalizeTextView(R.id.sent_amount_input_label, "BillPay_ReviewSend_transferAmount");
                internalizeTextView(R.id.total_input_label, "BillPay_ReviewSend_total");
                internalizeTextView(R.id.pay_method_input_label, "BillPay_ReviewSend_paymentMethod");
                internalizeTextView(R.id.reciever_input_label, "BillPay_ReviewSend_receiver");

                internalizeTextView(R.id.country_input_label, "DF_reviewSend_receiver_location");
                ((TextView) findViewById(R.id.exchg_rate_input_label)).setText(getResString("SendMoney_ReviewSend_exchangeRate"));

                internalizeTextView(R.id.discount_input_label, "DF_ReviewSend_PromotionDiscount");
                internalizeTextView(R.id.review_transaction_promo_code_label, "BillPay_ReviewSend_promoCode");
                internalizeHintButton(R.id.review_transaction_promo_code, "BillPay_ReviewSend_applyPromocode");
                internalizeTextView(R.id.review_transaction_gold_card_value_label, "BillPay_ReviewSend_goldCardnumber");
                internalizeHintButton(R.id.review_transaction_gold_card_value, "none");
                internalizeButton(R.id.review_transaction_edit_transaction_details, "BillPay_ReviewSend_edittxnDetails");
                internalizeButton(R.id.nofify_me_btn, "BillPay_reviewSend_notifyMewhenSent");
                internalizeButton(R.id.header_right, "BillPay_ReviewSend_send");
                internalizeTextView(R.id.fee_read, "BillPay_ReviewSend_fee");
                ((TextView) findViewById(R.id.estimate_txt)).setText(Html.fromHtml("<sup><small>2</small></sup> " + getResString("DF_review_and_send_date_availbale_disclaimer") + ""));

            } else {


                internalizeTextView(R.id.header_title, "SendMoney_ReviewSend");
                internalizeTextView(R.id.transaction_title, "SendMoney_ReviewSend_transactionDetails");
                ((TextView) findViewById(R.id.service_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service") + "<sup><small>2</small></sup> "));
                internalizeTextView(R.id.sent_amount_input_label, "SendMoney_ReviewSend_transferAmount");
                internalizeTextView(R.id.total_input_label, "SendMoney_ReviewSend_total");
                internalizeTextView(R.id.pay_method_input_label, "SendMoney_ReviewSend_paymentMethod");
                internalizeTextView(R.id.reciever_input_label, "SendMoney_ReviewSend_receiver");
                internalizeTextView(R.id.country_input_label, "SendMoney_ReviewSend_country");
                ((TextView) findViewById(R.id.exchg_rate_input_label)).setText(getResString("SendMoney_ReviewSend_exchangeRate"));

                ((TextView) findViewById(R.id.estimate_disclaimer_title)).setText(getResString("SendMoney_ReviewSend_Estimated"));

                internalizeTextView(R.id.discount_input_label, "DF_ReviewSend_PromotionDiscount");
                internalizeTextView(R.id.review_transaction_promo_code_label, "SendMoney_ReviewSend_promocode");
                internalizeHintButton(R.id.review_transaction_promo_code, "SendMoney_ReviewSend_applyPromocode");
                internalizeTextView(R.id.review_transaction_gold_card_value_label, "SendMoney_ReviewSend_goldCard");
                internalizeHintButton(R.id.review_transaction_gold_card_value, "none");
                internalizeButton(R.id.review_transaction_edit_transaction_details, "SendMoney_ReviewSend_edittxnDetails");
                internalizeButton(R.id.nofify_me_btn, "SendMoney_notifyMe_notifyMewhenReceived");
                internalizeTextView(R.id.fee_read, "SendMoney_ReviewSend_fee");
                ((TextView) findViewById(R.id.estimate_txt)).setText(Html.fromHtml("<sup><small>2</small></sup> " + getResString("DF_review_and_send_date_availbale_disclaimer") + ""));

            }

            if (Utils.isPayAtLocation()) {
                internalizeButton(R.id.header_right, "submit");
                internalizeTextView(R.id.header_title, "SendMoney_ReviewSubmit");
            }

            if (ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent")) {
                internalizeTextView(R.id.sender_input_label, "SendMoney_ReviewSend_sender");
                internalizeTextView(R.id.fee_read, "DF_reviewSend_transfer_fees");
            }

            internalizeTextView(R.id.activity_fee_note, "SendMoney_ReviewSend_feemayvary");
            internalizeTextView(R.id.my_wu_input_label, "SendMoney_TxnDeclineReceipt_wuAccount");
            ((TextView) findViewById(R.id.disclaimer_title)).setText(Html.fromHtml(getResString("DF_ReviewSend_Imp_notice_disclaimer") + "<br><br>" + getResString("sendMoney_Subjecttoapplicable") + ""));

        }
        else {
            // With the flag on, the receipt title and the sender bank labels are set, and the
            // header, receiver and amount labels again depend on bill pay.
            internalizeTextView(R.id.transaction_receipt_title, "SendMoney_ReviewSend_receipt_title");

            if (TransactionFlow.getServiceOptions() != null && TransactionFlow.getServiceOptions().isD2BTransaction()) {
                ((TextView) findViewById(R.id.estimate_txt)).setText(Html.fromHtml("<sup><small>2</small></sup> " + getResString("DF_review_and_send_date_availbale_disclaimer") + ""));
            } else {
                ((TextView) findViewById(R.id.estimate_txt)).setText(Html.fromHtml("<sup><small>2</small></sup> " + getResString("DF_review_and_send_date_availbale_disclaimer") + ""));
            }

            internalizeTextView(R.id.transaction_title, "SendMoney_ReviewSend_transactionDetails");
            ((TextView) findViewById(R.id.disclaimer_title)).setText(Html.fromHtml(getResString("DF_ReviewSend_Imp_notice_disclaimer") + "<br><br>" + getResString("sendMoney_Subjecttoapplicable") + ""));
            internalizeTextView(R.id.review_transaction_promo_code_label, "SendMoney_ReviewSend_promocode");
            internalizeTextView(R.id.review_transaction_gold_card_value_label, "SendMoney_ReviewSend_goldCard");

            internalizeTextView(R.id.sender_bank_acType_input_label, "SendMoney_ReviewSend_receipt_accounttype");
            internalizeTextView(R.id.sender_bank_routingNum_input_label, "SendMoney_ReviewSend_receipt_routingnum");

            if (Utils.isBillPay()) {

                internalizeTextView(R.id.header_title, "BillPay_ReviewSend");

                internalizeTextView(R.id.reciever_input_label, "BillPay_ReviewSend_receiver");
                ((TextView) findViewById(R.id.service_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service")
                        + "<sup><small>2</small></sup> "));
                internalizeTextView(R.id.sent_amount_input_label, "BillPay_ReviewSend_transferAmount");

            } else {
                internalizeTextView(R.id.header_title, "SendMoney_ReviewSend");
                internalizeTextView(R.id.reciever_input_label, "SendMoney_ReviewSend_receiver");
                ((TextView) findViewById(R.id.service_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_service")
                        + "<sup><small>2</small></sup> "));
                internalizeTextView(R.id.sent_amount_input_label, "SendMoney_ReviewSend_transferAmount");
            }

        }

        // Pay-at-location always ends with the submit button and review-submit title, whichever
        // branch ran above.
        if (Utils.isPayAtLocation()) {
            internalizeButton(R.id.header_right, "submit");
            internalizeTextView(R.id.header_title, "SendMoney_ReviewSubmit");
        }

        internalizeTextView(R.id.sender_bank_acType_input_label, "SendMoney_ReviewSend_receipt_accounttype");
        internalizeTextView(R.id.sender_bank_routingNum_input_label, "SendMoney_ReviewSend_receipt_routingnum");
        internalizeTextView(R.id.sender_bank_acNum_input_label, "DF_reviewSend_receiver_bank_acNumber");

        internalizeTextView(R.id.transaction_title, "SendMoney_ReviewSend_transactionDetails");
        internalizeTextView(R.id.reciever_mobile_label, "SendMoney_ReviewSend_Mobile_number");
        internalizeTextView(R.id.reciever_email_label, "SendMoney_ReviewSend_senderEmail");

        // Runs after both branches, so the transfer-fees label always wins over any fee label set
        // earlier.
        internalizeTextView(R.id.fee_read, "DF_reviewSend_transfer_fees");
        internalizeTextView(R.id.add_services_input_label, "DF_reviewSend_additonal_services");
        internalizeTextView(R.id.transfer_taxes_input_label, "DF_reviewSend_transfer_taxes");
        internalizeTextView(R.id.discount_input_label, "DF_ReviewSend_PromotionDiscount");

        internalizeTextView(R.id.total_input_label, "SendMoney_ReviewSend_total");

        internalizeTextView(R.id.today_date_input_label, "DF_reviewSend_today_date");
        internalizeTextView(R.id.sender_input_label, "SendMoney_ReviewSend_sender");
        internalizeTextView(R.id.country_input_label, "DF_reviewSend_receiver_location");

        ((TextView) findViewById(R.id.question_input_label)).setText(getResString("SendMoney_identificationInfo_Question")
                + ":");
        ((TextView) findViewById(R.id.answer_input_label)).setText(getResString("SendMoney_identificationInfo_Answer") + ":");

        // When fix_on_send is non-empty and not "Y" the rate label gets notes 1,7 and the receiver
        // amount, other fees and total labels get note 1; otherwise only the rate label gets note
        // 7. This matches the note 1 text chosen by setDisclaimers.
        if (!Utils.isEmpty(TransactionFlow.fix_on_send)) {
            if (!TransactionFlow.fix_on_send.equals("Y")) {
                ((TextView) findViewById(R.id.exchg_rate_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>1,7</small></sup>"));
                ((TextView) findViewById(R.id.receiver_total_amount_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_transferAmount") + "<sup><small>1</small></sup>"));
                ((TextView) findViewById(R.id.receieve_other_fees_input_label)).setText(Html.fromHtml(getResString("DF_reviewSend_other_fees") + "<sup><small>1</small></sup>"));
                ((TextView) findViewById(R.id.receieve_totalAmount_input_label)).setText(Html.fromHtml(getResString("DF_reviewSend_total_to_receiver") + "<sup><small>1</small></sup>"));

            } else {
                ((TextView) findViewById(R.id.exchg_rate_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>7</small></sup>"));
                ((TextView) findViewById(R.id.receiver_total_amount_input_label)).setText(getResString("SendMoney_ReviewSend_transferAmount"));
                ((TextView) findViewById(R.id.receieve_other_fees_input_label)).setText(getResString("DF_reviewSend_other_fees"));
                ((TextView) findViewById(R.id.receieve_totalAmount_input_label)).setText(getResString("DF_reviewSend_total_to_receiver"));

            }
        } else {
            ((TextView) findViewById(R.id.exchg_rate_input_label)).setText(Html.fromHtml(getResString("SendMoney_ReviewSend_exchangeRate") + "<sup><small>7</small></sup>"));
            ((TextView) findViewById(R.id.receiver_total_amount_input_label)).setText(getResString("SendMoney_ReviewSend_transferAmount"));
            ((TextView) findViewById(R.id.receieve_other_fees_input_label)).setText(getResString("DF_reviewSend_other_fees"));
            ((TextView) findViewById(R.id.receieve_totalAmount_input_label)).setText(getResString("DF_reviewSend_total_to_receiver"));

        }

        // The third-party terms text is set as a hint rather than as text.
        internalizeHintTextView(R.id.thirdparty_terms_cond, "Question_3rd_Party");

    }
}
