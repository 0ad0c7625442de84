/*
 * Shows fee estimates grouped by channel tab (mobile, online, agent, phone) and lets the user
 * start a transaction from a mobile row or, in MTR mode, from the first matching agent option.
 * Mobile options are copied from the shared ServicesOptionsList singleton when the screen is
 * created. The other three tabs each send one fee inquiry the first time they are selected, and
 * the FeeInquiryTask callback appends the reply to that tab's cache and redraws only if the static
 * PROFILE_FLAG still names that tab. The placePaymentsOptions methods turn a cache into RowData
 * rows, bind them through CustomAdapter and rebuild the footnoted disclaimer text. PROFILE_FLAG is
 * also read by the adapter and by the bottom buttons, so it must be set before a list is drawn or
 * a button is pressed.
 */
package com.wu.activities.estimateprice;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.WebViewActivity;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.Helper;
import com.wu.custom.SegmentedControl;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.Currency;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.biller.ui.Biller;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * initView registers this class as the segment control's checked-change listener. No view is given
 * it as a click listener, so its View.OnClickListener side does nothing.
 */
public class EstimatePricePaySelectActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Intent extras, which may be null. The only value read from them is the "DETAILS" string
	 * array.
	 */
	private Bundle bundle;
	private AlertDialog informationDialog;
	private LayoutInflater mInflater;
	/**
	 * Replaced by a new adapter each time any tab is drawn.
	 */
	CustomAdapter adapter;
	/**
	 * Rows of the list drawn most recently. The mobile item listener looks up the tapped row here
	 * by position. This stays consistent because a reply for another tab redraws only while that
	 * tab is showing.
	 */
	private Vector<RowData> data;
	RowData rd;
	/**
	 * Request inputs for fee inquiries. Index 0 is always passed as countryFrom. In MTR mode index
	 * 2 is countryTo and index 3 is the amount; otherwise index 1 is the amount and countryTo
	 * comes from the biller.
	 */
	private String[] arrayString;
	private Button rightBtn;
	private Button Btn_1;
	private Button Btn_2;
	ListView estimate_price_payment_options_list_mobile;
	ListView estimate_price_payment_options_list_web;
	ListView estimate_price_payment_options_list_agent;
	ListView estimate_price_payment_options_list_phone;
	SegmentedControl estimate_price_payment_select_segment_ctl;
	private AlertDialog paymentDialog;
	/**
	 * Each flag becomes true once that tab's fee inquiry has been sent. Later selections of the
	 * tab redraw from its cache instead of fetching again.
	 */
	private Boolean webBtnisPressed = false;
	private Boolean agtBtnisPressed = false;
	private Boolean telBtnisPressed = false;
	/**
	 * Per-tab caches. The mobile list is filled once in initView, and the other three are appended
	 * to by FeeInquiryTask.onSuccess.
	 */
	private ArrayList<ServiceOptions> mobileServicesOptionsList = new ArrayList<ServiceOptions>();
	private ArrayList<ServiceOptions> webServicesOptionsList = new ArrayList<ServiceOptions>();
	private ArrayList<ServiceOptions> agtServicesOptionsList = new ArrayList<ServiceOptions>();
	private ArrayList<ServiceOptions> telServicesOptionsList = new ArrayList<ServiceOptions>();
	/**
	 * The channel of the most recent request, copied into the callback so the reply can be routed
	 * to the right cache.
	 */
	private String channel;
	TextView feeDesclimer;
	private String moreInfoUrl;
	private String western_union_url;
	/**
	 * Row icons by index: card 0, bank 1, wupay 2, cash 3. Each place method maps CREDITCARD to 0,
	 * ACH to 1, WUPay to 2 and Cash to 3, and any other non-null type to 0.
	 */
	Integer paymentImgTypes[] = { R.drawable.pricing_card,
			R.drawable.pricing_bank, R.drawable.pricing_wupay,
			R.drawable.pricing_cash };
	/**
	 * The WU code of the selected product, used in MTR mode to filter every tab. It stays 0 when
	 * MTR mode is off or no product is selected.
	 */
	private int SelectedWuCode;
	private boolean show_desclimer = false;
	TextView california_US_disclaimer;
	private boolean show_ph_bank_disclaimer = false;
	private boolean show_ph_credit_disclaimer = false;
	private boolean show_ph_cash_disclaimer = false;

	/**
	 * The layout must be set before initView, because initView looks up every view by id.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estimate_price_payment_select);

		bundle = getIntent().getExtras();
		initView();
	}

	/**
	 * Wires the header, segment control and bottom buttons, resets the tab state to mobile, draws
	 * the mobile list and builds the disclaimer text.
	 */
	private void initView() {
		Button backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});
		// The URL is read once here. The right header button opens it in WebViewActivity with the
		// localized "moreinfo" title.
		moreInfoUrl = WUDatabaseResolver.getInstance(this).getUrl(
				"MORE_ABOUT_SERVICES");
		rightBtn = (Button) findViewById(R.id.header_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.nav_secondary_btn_selector));
		rightBtn.setTextColor(getResources().getColor(
				R.color.nav_btn_secondary_selector_color));
		rightBtn.setPadding(11, 0, 11, 0);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent moreInfoActivity = new Intent(
						EstimatePricePaySelectActivity.this,
						WebViewActivity.class);
				moreInfoActivity.putExtra("url", moreInfoUrl);
				moreInfoActivity.putExtra("title",
						EstimatePricePaySelectActivity.this
								.getResString("moreinfo"));
				startActivity(moreInfoActivity);
			}
		});

		estimate_price_payment_select_segment_ctl = (SegmentedControl) findViewById(R.id.estimate_price_payment_select_segment_ctl);
		estimate_price_payment_select_segment_ctl
				.setOnCheckedChangeListener(this);

		estimate_price_payment_options_list_mobile = (ListView) findViewById(R.id.estimate_price_payment_options_list_mobile);
		estimate_price_payment_options_list_web = (ListView) findViewById(R.id.estimate_price_payment_options_list_web);
		estimate_price_payment_options_list_agent = (ListView) findViewById(R.id.estimate_price_payment_options_list_agent);
		estimate_price_payment_options_list_phone = (ListView) findViewById(R.id.estimate_price_payment_options_list_phone);
		Btn_1 = (Button) findViewById(R.id.btn_one);
		// Btn_1 acts according to the tab recorded in PROFILE_FLAG. Online (2) and phone (4) open
		// the confirmation dialog from initDialog. Agent (3) records the "FindAgent" context and
		// opens the agent locator. On the mobile tab (1) the button is hidden and a click does
		// nothing.
		Btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ApplicationConstants.PROFILE_FLAG == 2
						|| ApplicationConstants.PROFILE_FLAG == 4) {
					initDialog();

				} else if (ApplicationConstants.PROFILE_FLAG == 3) {
					Intent intent = new Intent(
							EstimatePricePaySelectActivity.this,
							FindAgentCurrentLocation.class);
					ApplicationStateStore.getInstance().setCurrentContext(
							"FindAgent");
					startActivity(intent);
				}
			}
		});
		Btn_2 = (Button) findViewById(R.id.btn_two);
		Btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first agent option that the agent list would show is used: in MTR mode the
				// first one whose WU code matches the selected product. Nothing starts when no
				// such option has been fetched.
				ServiceOptions agtOption = null;
				for (ServiceOptions opt : agtServicesOptionsList) {
					if (!ApplicationConstants.ESTIMATE_PRICE_FOR_MTR
							|| opt.getWuCodeInt() == SelectedWuCode) {
						agtOption = opt;
						break;
					}
				}
				if (agtOption != null) {
					// Every value handed to the next screen comes from that agent option,
					// whatever its payment type, and is published through static TransactionFlow
					// fields that outlive this activity.
					TransactionFlow.amount = agtOption
							.getPaymentDetails().getPrincipalAmountLong();
					TransactionFlow.setTransactionType(agtOption
							.getPaymentDetails().getPaymentType());
					TransactionFlow.setServiceOptions(agtOption);
					Intent agtSendmoneyIntent = new Intent(
							EstimatePricePaySelectActivity.this,
							DispatcherActivity.class);
					// In MTR mode the "PayAtAgent" context is recorded and the dispatcher receives
					// TO_STAGE_TRANSACTION. Otherwise the dispatcher receives FROM_ESTIMATE_PRICE.
					if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
						ApplicationStateStore.getInstance().setCurrentContext(
								"PayAtAgent");
						agtSendmoneyIntent.putExtra("login_key", ApplicationConstants.TO_STAGE_TRANSACTION);
					} else {
						agtSendmoneyIntent.putExtra("login_key", ApplicationConstants.FROM_ESTIMATE_PRICE);
					}
					startActivity(agtSendmoneyIntent);
				}
			}
		});

		// Without extras, arrayString stays null, and the fee inquiries in onCheckedChanged index
		// into it.
		if (bundle != null) {
			arrayString = bundle.getStringArray("DETAILS");
		}
		// The static flag can keep a value from an earlier screen. It is reset to the mobile tab
		// here, before the first draw, so CustomAdapter keeps the row arrows visible.
		ApplicationConstants.PROFILE_FLAG = 1;

// SelectedWuCode must be set before placePaymentsOptionsMobile filters by it.
if(ApplicationConstants.ESTIMATE_PRICE_FOR_MTR && TransactionFlow.getSelectedWuProduct() !=null)
		{
			SelectedWuCode = TransactionFlow.getSelectedWuProduct().getWuCodeInt();
		}
		// The singleton is copied here, before any tab switch calls getServiceOptions and clears
		// it. Without the copy the mobile options would be lost.
		mobileServicesOptionsList.addAll(ServicesOptionsList.getInstance());
		
		feeDesclimer = (TextView) findViewById(R.id.pay_options_cut_off_time_txt);
		
		// The same reset comes before every draw, as in onCheckedChanged and the fetch callback.
		show_ph_bank_disclaimer =false;
		show_ph_credit_disclaimer =false;
		show_ph_cash_disclaimer=false;
		placePaymentsOptionsMobile();
		String disclaimers;
		// Footnote markers 2, 3 and, when the product's WU code is 500, 4 match the superscripts
		// CustomAdapter adds to row titles and availability values.
		if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer")+"<br><br>"+"<sup><small>4</small></sup>"+" "+getResString("SendMoney_BankHolidays_Disclaimer");
		}else{
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer");
		}
		// The California note is added only outside BP mode and only when the user's country code
		// is "US". Because the comparison is written as "US".equals, a null code is simply
		// skipped.
		if(ApplicationConstants.ESTIMATE_PRICE_FOR_BP == false){
			String countryIsoCode=UserSettingsUtil.getUserCountryCode(this);
			if ("US".equals(countryIsoCode)) {
				disclaimers+=  "<br><br>"+getResString("SendMoney_US_california_transactions_Disclaimer");
			}
		}
		// Html.fromHtml returns a Spanned. Wrapping it in a new Spannable allows removeUnderlines
		// to swap its link spans.
		Spannable spannedText1  = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(disclaimers));
		Spannable processedText1 = removeUnderlines(spannedText1);
		if (feeDesclimer != null) {
			feeDesclimer.setText(processedText1);
		}
		// Links in the disclaimer respond to taps only with LinkMovementMethod set.
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
	}
	  /**
	   * Swaps every URLSpan for a URLSpanNoUnderline that has the same URL and covers the same
	   * range. For example, a link over characters 10 to 25 is removed and re-added over 10 to 25.
	   * The text is changed in place and the same object is returned. Text with no links is
	   * returned unchanged.
	   */
	  public static Spannable removeUnderlines(Spannable p_Text) {
          URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

          for(URLSpan span:spans) {
              int start = p_Text.getSpanStart(span);
              int end = p_Text.getSpanEnd(span);
              p_Text.removeSpan(span);
              span = new URLSpanNoUnderline(span.getURL());
              p_Text.setSpan(span, start, end, 0);
          }
          return p_Text;
      }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Checked changes from any other group are ignored.
		if (group == estimate_price_payment_select_segment_ctl) {
			// The mobile tab never fetches; each visit redraws from the list copied in initView.
			// PROFILE_FLAG is set to 1 before the draw so the adapter keeps the row arrows.
			if (checkedId == R.id.estimate_price_payment_select_btn_mobile) {
				ApplicationConstants.PROFILE_FLAG = 1;
				ApplicationStateStore.getInstance().setCurrentState(
						getCurrentApplicationState());
				// Both buttons are hidden on the mobile tab, because its rows are tapped directly.
				Btn_1.setVisibility(android.view.View.GONE);
				Btn_2.setVisibility(android.view.View.GONE);
				show_ph_bank_disclaimer = false;
				show_ph_credit_disclaimer = false;
				show_ph_cash_disclaimer = false;
				placePaymentsOptionsMobile();
			} else if (checkedId == R.id.estimate_price_payment_select_btn_online) {
				// getCurrentApplicationState reads the checked segment, not PROFILE_FLAG, so
				// recording the state before or after the flag change gives the same result.
				ApplicationStateStore.getInstance().setCurrentState(
						getCurrentApplicationState());
				ApplicationConstants.PROFILE_FLAG = 2;
				// Both buttons are hidden first so that Btn_2, which only the agent tab can show,
				// does not stay visible. Then Btn_1 is shown.
				Btn_1.setVisibility(android.view.View.GONE);
				Btn_2.setVisibility(android.view.View.GONE);
				Btn_1.setVisibility(android.view.View.VISIBLE);
				internalizeButton(R.id.btn_one,
						"EstimatePrice_PricingOnline_gotoWu.com");
				if (webBtnisPressed == false) {
					channel = "WEB";
					// The singleton is cleared before each request, so the reply holds only this
					// request's options.
					ServicesOptionsList.getInstance().clear();
					// In MTR mode no biller is sent, and getServiceOptions uses the current
					// estimate currency. Otherwise the biller's country, or "" when there is no
					// biller, is sent as countryTo, together with the biller.
					if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0], arrayString[2],
								arrayString[3], "", null, "", true);
					} else {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0],
								(ApplicationConstants.ESTIMATE_PRICE_BILLER != null ? ApplicationConstants.ESTIMATE_PRICE_BILLER
										.getCountryCode() : ""), arrayString[1],
								"", ApplicationConstants.ESTIMATE_PRICE_BILLER,
								"", false);
					}
					// The flag is set as soon as the request is sent. A return to this tab before
					// the reply arrives redraws the still-empty cache, and the "not available"
					// alert appears.
					webBtnisPressed = true;
				} else {
					show_ph_bank_disclaimer = false;
					show_ph_credit_disclaimer = false;
					show_ph_cash_disclaimer = false;
					placePaymentsOptionsOnline();
				}

			} else if (checkedId == R.id.estimate_price_payment_select_btn_agent) {
				ApplicationStateStore.getInstance().setCurrentState(
						getCurrentApplicationState());
				ApplicationConstants.PROFILE_FLAG = 3;
				Btn_1.setVisibility(android.view.View.GONE);
				Btn_2.setVisibility(android.view.View.GONE);
				Btn_1.setVisibility(android.view.View.VISIBLE);
				// Btn_2 is shown only in MTR mode and only once agent options are cached. On the
				// first visit the cache is still empty, so FeeInquiryTask shows the button after
				// the reply arrives.
				if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
					if (agtServicesOptionsList.isEmpty() == false) {
						Btn_2.setVisibility(android.view.View.VISIBLE);
					}
				}
				internalizeButton(R.id.btn_one,
						"EstimatePrice_PricingInPerson_findAgent");
				internalizeButton(R.id.btn_two,
						"EstimatePrice_PriceComparison_start_txn");

				if (agtBtnisPressed == false) {
					channel = "AGT";
					ServicesOptionsList.getInstance().clear();
					if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0], arrayString[2],
								arrayString[3], "", null, "", true);
					} else {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0],
								(ApplicationConstants.ESTIMATE_PRICE_BILLER != null ? ApplicationConstants.ESTIMATE_PRICE_BILLER
										.getCountryCode() : ""), arrayString[1],
								"", ApplicationConstants.ESTIMATE_PRICE_BILLER,
								"", false);
					}
					agtBtnisPressed = true;
				} else {

					show_ph_bank_disclaimer = false;
					show_ph_credit_disclaimer = false;
					show_ph_cash_disclaimer = false;
					placePaymentsOptionsAgent();
				}

			} else {
				ApplicationStateStore.getInstance().setCurrentState(
						getCurrentApplicationState());
				ApplicationConstants.PROFILE_FLAG = 4;
				Btn_1.setVisibility(android.view.View.GONE);
				Btn_2.setVisibility(android.view.View.GONE);
				Btn_1.setVisibility(android.view.View.VISIBLE);
				internalizeButton(R.id.btn_one,
						"EstimatePrice_PricingbyPhone_callWU");
				if (telBtnisPressed == false) {
					// "IVR" is the channel name for the phone tab. FeeInquiryTask routes every
					// channel other than WEB and AGT to the phone cache.
					channel = "IVR";
					ServicesOptionsList.getInstance().clear();
					if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0], arrayString[2],
								arrayString[3], "", null, "", true);
					} else {
						getServiceOptions(Session.getInstance().getSessionId(),
								channel, arrayString[0],
								(ApplicationConstants.ESTIMATE_PRICE_BILLER != null ? ApplicationConstants.ESTIMATE_PRICE_BILLER
										.getCountryCode() : ""), arrayString[1],
								"", ApplicationConstants.ESTIMATE_PRICE_BILLER,
								"", false);
					}
					telBtnisPressed = true;
				} else {
					show_ph_bank_disclaimer = false;
					show_ph_credit_disclaimer = false;
					show_ph_cash_disclaimer = false;
					placePaymentsOptionsPhone();
				}

			}
		}
	}

	/**
	 * Builds the mobile rows. In MTR mode it keeps options whose WU code equals SelectedWuCode;
	 * otherwise it keeps options whose channel type is exactly "SMARTPHONE". Then it shows only
	 * the mobile list, makes its rows open the transaction flow and rebuilds the disclaimer.
	 */
	public void placePaymentsOptionsMobile() {
		// CustomAdapter.getView inflates rows with this inflater, so it must be set before the
		// adapter is bound.
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// i counts kept rows only. For example, with options coded 100, 200 and 100 and a
		// SelectedWuCode of 100, the two kept rows get ids 0 and 1.
		int i = 0;
		data = new Vector<RowData>();
		// payImage is declared outside the loop. A row whose payment type is null keeps the icon
		// of the previous kept row, which is the card icon for the first row.
		Integer payImage = paymentImgTypes[0];
		if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
			for (ServiceOptions serviceOpt : mobileServicesOptionsList) {
				if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		} else {
			for (ServiceOptions serviceOpt : mobileServicesOptionsList) {
				if (serviceOpt.getChannelType() != null
						&& serviceOpt.getChannelType().equals("SMARTPHONE")) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		}
		// With no kept rows, an alert says no payment option is available and the disclaimer is
		// hidden. The empty list is still bound.
		if (data.size() == 0) {
			paymentDialog();
			feeDesclimer.setVisibility(android.view.View.GONE);
		} else {
			feeDesclimer.setVisibility(android.view.View.VISIBLE);
		}
		// The four lists share one screen area, so exactly one is visible after each draw.
		estimate_price_payment_options_list_mobile
				.setVisibility(android.view.View.VISIBLE);
		estimate_price_payment_options_list_web
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_agent
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_phone
				.setVisibility(android.view.View.GONE);
		adapter = new CustomAdapter(EstimatePricePaySelectActivity.this,
				R.layout.payment_options_list, R.id.payment_title, data);
		estimate_price_payment_options_list_mobile.setAdapter(adapter);
		Helper.getListViewSize(estimate_price_payment_options_list_mobile);
		// Only the mobile list gets an item listener. The other tabs' rows are for display only.
		estimate_price_payment_options_list_mobile
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						RowData row = data.get(position);
						// The chosen option is published through static TransactionFlow fields
						// that DispatcherActivity's flow reads after this screen closes.
						TransactionFlow.amount = row.getServiceOption()
								.getPaymentDetails().getPrincipalAmountLong();
						TransactionFlow.setTransactionType(row
								.getServiceOption().getPaymentDetails()
								.getPaymentType());
						TransactionFlow.setServiceOptions(row
								.getServiceOption());
						// Appends "|StartTransaction" to the current subcontext as the analytics
						// event name.
						ApplicationState.setanalyticevent(ApplicationState
								.getSubcontext()
								+ "|StartTransaction");
						Intent sendmoneyIntent = new Intent(
								EstimatePricePaySelectActivity.this,
								DispatcherActivity.class);
						if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
							// The dispatcher receives FROM_ESTIMATE_PRICE in both modes.
							sendmoneyIntent.putExtra("login_key", ApplicationConstants.FROM_ESTIMATE_PRICE);
						} else {
							sendmoneyIntent.putExtra("login_key", ApplicationConstants.FROM_ESTIMATE_PRICE);
						}
						startActivity(sendmoneyIntent);
						// Finishing this activity means Back from the transaction flow does not
						// return to the estimate list.
						finish();
					}
				});
		// This is the same footnote composition as in initView, rebuilt each time the mobile tab
		// is drawn.
		String disclaimers;
		if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer")+"<br><br>"+"<sup><small>4</small></sup>"+" "+getResString("SendMoney_BankHolidays_Disclaimer");
		}else{
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer");
		}
		if(ApplicationConstants.ESTIMATE_PRICE_FOR_BP == false){
			String countryIsoCode=UserSettingsUtil.getUserCountryCode(this);
			if ("US".equals(countryIsoCode)) {
				disclaimers+=  "<br><br>"+getResString("SendMoney_US_california_transactions_Disclaimer");
			}
		}
		Spannable spannedText1  = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(disclaimers));
		Spannable processedText1 = removeUnderlines(spannedText1);
		if (feeDesclimer != null) {
			feeDesclimer.setText(processedText1);
		}
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the online rows from the WEB cache. In MTR mode it filters by SelectedWuCode;
	 * otherwise it keeps options whose channel type is "WEB". Its rows get no click listener;
	 * Btn_1 handles this tab instead.
	 */
	public void placePaymentsOptionsOnline() {
		int i = 0;
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		Integer payImage = paymentImgTypes[0];
		if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
			for (ServiceOptions serviceOpt : webServicesOptionsList) {
				if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		} else {
			for (ServiceOptions serviceOpt : webServicesOptionsList) {
				if (serviceOpt.getChannelType() != null
						&& serviceOpt.getChannelType().equals("WEB")) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		}
		// An empty cache, including one not yet filled by the reply, shows the "not available"
		// alert.
		if (data.size() == 0) {
			paymentDialog();
			feeDesclimer.setVisibility(android.view.View.GONE);
		} else {
			feeDesclimer.setVisibility(android.view.View.VISIBLE);
		}
		estimate_price_payment_options_list_mobile
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_web
				.setVisibility(android.view.View.VISIBLE);
		estimate_price_payment_options_list_agent
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_phone
				.setVisibility(android.view.View.GONE);
		adapter = new CustomAdapter(EstimatePricePaySelectActivity.this,
				R.layout.payment_options_list, R.id.payment_title, data);
		estimate_price_payment_options_list_web.setAdapter(adapter);
		Helper.getListViewSize(estimate_price_payment_options_list_web);
		// The online tab uses the same footnotes as the mobile tab, including 4 for WU code 500.
		String disclaimers;
		if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer")+"<br><br>"+"<sup><small>4</small></sup>"+" "+getResString("SendMoney_BankHolidays_Disclaimer");
		}else{
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer");
		}
		if(ApplicationConstants.ESTIMATE_PRICE_FOR_BP == false){
			String countryIsoCode=UserSettingsUtil.getUserCountryCode(this);
			if ("US".equals(countryIsoCode)) {
				disclaimers+=  "<br><br>"+getResString("SendMoney_US_california_transactions_Disclaimer");
			}
		}
		Spannable spannedText1  = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(disclaimers));
		Spannable processedText1 = removeUnderlines(spannedText1);
		if (feeDesclimer != null) {
			feeDesclimer.setText(processedText1);
		}
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the agent rows from the AGT cache. In MTR mode it filters by SelectedWuCode;
	 * otherwise it keeps options whose channel type is "AGT". The rows are for display only; Btn_2
	 * starts a transaction from the first matching cached option.
	 */
	public void placePaymentsOptionsAgent() {
		int i = 0;
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		Integer payImage = paymentImgTypes[0];
		if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
			for (ServiceOptions serviceOpt : agtServicesOptionsList) {
				if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		} else {
			for (ServiceOptions serviceOpt : agtServicesOptionsList) {
				if (serviceOpt.getChannelType() != null
						&& serviceOpt.getChannelType().equals("AGT")) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		}
		if (data.size() == 0) {
			paymentDialog();
			feeDesclimer.setVisibility(android.view.View.GONE);
		} else {
			feeDesclimer.setVisibility(android.view.View.VISIBLE);
		}
		estimate_price_payment_options_list_mobile
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_web
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_agent
				.setVisibility(android.view.View.VISIBLE);
		estimate_price_payment_options_list_phone
				.setVisibility(android.view.View.GONE);
		adapter = new CustomAdapter(EstimatePricePaySelectActivity.this,
				R.layout.payment_options_list, R.id.payment_title, data);
		estimate_price_payment_options_list_agent.setAdapter(adapter);
		Helper.getListViewSize(estimate_price_payment_options_list_agent);
		// The agent disclaimer leaves out footnote 3. It keeps footnote 2 and, for WU code 500,
		// footnote 4.
		String disclaimers;
		if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+ "<br><br>"+"<sup><small>4</small></sup>"+" "+getResString("SendMoney_BankHolidays_Disclaimer");
		}else{
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer");
		}
		if(ApplicationConstants.ESTIMATE_PRICE_FOR_BP == false){
			String countryIsoCode=UserSettingsUtil.getUserCountryCode(this);
			if ("US".equals(countryIsoCode)) {
				disclaimers+=  "<br><br>"+getResString("SendMoney_US_california_transactions_Disclaimer");
			}
		}
		Spannable spannedText1  = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(disclaimers));
		Spannable processedText1 = removeUnderlines(spannedText1);
		if (feeDesclimer != null) {
			feeDesclimer.setText(processedText1);
		}
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the phone rows from the IVR cache. In MTR mode it filters by SelectedWuCode;
	 * otherwise it keeps options whose channel type is "IVR".
	 */
	public void placePaymentsOptionsPhone() {
		int i = 0;
		mInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		Integer payImage = paymentImgTypes[0];
		if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
			for (ServiceOptions serviceOpt : telServicesOptionsList) {
				if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		} else {
			for (ServiceOptions serviceOpt : telServicesOptionsList) {
				if (serviceOpt.getChannelType() != null
						&& serviceOpt.getChannelType().equals("IVR")) {
					if (serviceOpt.getPaymentDetails().getPaymentType() != null) {
						if (serviceOpt.getPaymentDetails().getPaymentType()
								.equalsIgnoreCase("CREDITCARD")) {
							payImage = paymentImgTypes[0];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("ACH")) {
							payImage = paymentImgTypes[1];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("Cash")) {
							payImage = paymentImgTypes[3];
						} else if (serviceOpt.getPaymentDetails()
								.getPaymentType()
								.equalsIgnoreCase("WUPay")) {
							payImage = paymentImgTypes[2];
						} else {
							payImage = paymentImgTypes[0];
						}
					}
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i++;
				}
			}
		}
		if (data.size() == 0) {
			paymentDialog();
			feeDesclimer.setVisibility(android.view.View.GONE);
		} else {
			feeDesclimer.setVisibility(android.view.View.VISIBLE);
		}
		estimate_price_payment_options_list_mobile
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_web
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_agent
				.setVisibility(android.view.View.GONE);
		estimate_price_payment_options_list_phone
				.setVisibility(android.view.View.VISIBLE);
		adapter = new CustomAdapter(EstimatePricePaySelectActivity.this,
				R.layout.payment_options_list, R.id.payment_title, data);
		estimate_price_payment_options_list_phone.setAdapter(adapter);
		Helper.getListViewSize(estimate_price_payment_options_list_phone);
		// The phone tab shows footnotes 2 and 3 whatever the product's WU code, although row
		// availability values still get the "2,4" superscript for WU code 500.
		String disclaimers;
		if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer");
		}else{
			disclaimers =""+getResString("SendMoney_SelectPayment_serviceFeeDiscount")+"<br><br>"+"<sup><small>2</small></sup>"+" "+getResString("DF_review_and_send_date_availbale_disclaimer")+"<br><br>"+"<sup><small>3</small></sup>"+" "+getResString("SendMoney_Issuer_Disclaimer");
		}
		if(ApplicationConstants.ESTIMATE_PRICE_FOR_BP == false){
			String countryIsoCode=UserSettingsUtil.getUserCountryCode(this);
			if ("US".equals(countryIsoCode)) {
				disclaimers+=  "<br><br>"+getResString("SendMoney_US_california_transactions_Disclaimer");
			}
		}
		Spannable spannedText1  = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(disclaimers));
		Spannable processedText1 = removeUnderlines(spannedText1);
		if (feeDesclimer != null) {
			feeDesclimer.setText(processedText1);
		}
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
		feeDesclimer.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * One displayed row. Its strings are resolved once, when the row is built, so getView only
	 * binds them.
	 */
	private class RowData {

		/**
		 * Position among the kept rows, read only by toString.
		 */
		protected int mId;
		protected ServiceOptions serviceOption;
		protected String payment_type;
		protected String payment_availability;
		protected String payment_fee;
		protected Integer payment_img_id;

		RowData(int id, ServiceOptions serviceOption, Integer p_img_id) {
			mId = id;
			this.serviceOption = serviceOption;
			// The raw payment type is replaced by its display title. CustomAdapter compares that
			// title with "Credit/debit card" to add footnote 3.
			this.payment_type = serviceOption.getPaymentDetails()
					.getPaymentType();
			payment_type = Utils.convertPaymentTypeToDisplayTitle(
					payment_type, EstimatePricePaySelectActivity.this);
			// Availability text is looked up with the raw payment type, not the display title,
			// together with the WU code and the origin and destination country ISO codes.
			this.payment_availability = (WUDatabaseResolver.getInstance(EstimatePricePaySelectActivity.this)
					.getAvailability(serviceOption.getPaymentDetails()
							.getPaymentType(), serviceOption.getWuCode(),
							serviceOption.getPaymentDetails()
									.getCountryIsoCodeOr(), serviceOption
									.getPaymentDetails().getCountryIsoCodeDes()));
			// Charges are stored as a cents string and converted to a dollar amount string for
			// display.
			this.payment_fee = serviceOption.getPaymentDetails().getCharges();
			this.payment_fee = Utils.convertCentsToDollarAmount(payment_fee);
			this.payment_img_id = p_img_id;
		}

		@Override
		public String toString() {
			return mId + " " + getPayment_type() + " "
					+ payment_availability + " " + payment_fee + " "
					+ payment_img_id;
		}

		public String getPayment_type() {
			return payment_type;
		}

		public ServiceOptions getServiceOption() {
			return serviceOption;
		}
	}

	/**
	 * Binds RowData into payment_options_list rows. getView is overridden, so the text view id
	 * passed to the superclass is not used for binding.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused when convertView is given. A new row gets a ViewHolder stored as
			// its tag, and later binds read the holder back from the tag.
			RowData rowData = getItem(position);
			if (null == convertView) {
				// Uses the inflater field set by the place method that created this adapter. No
				// parent is passed, so the row is not attached.
				convertView = mInflater.inflate(R.layout.payment_options_list,
						null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView p_Title = holder.getType();
			// Only the credit/debit card title gets superscript 3, which points to footnote 3 of
			// the disclaimer.
			if (rowData.payment_type
					.equalsIgnoreCase("Credit/debit card")) {
				p_Title.setText(Html.fromHtml(rowData.payment_type
						+ "<sup><small>3</small></sup>"));
				show_desclimer = true;
			} else {
			p_Title.setText(Html.fromHtml(rowData.payment_type));
			}
			TextView p_Avail = holder.getAvail();
			// For WU code 500, availability carries footnotes 2 and 4; otherwise it carries only
			// 2.
			if(TransactionFlow.getSelectedWuProduct() !=null && TransactionFlow.getSelectedWuProduct().getWuCodeInt() == 500){
				p_Avail.setText(Html.fromHtml(rowData.payment_availability
						+ "<sup><small>2,4</small></sup>"));
			}else{
				p_Avail.setText(Html.fromHtml(rowData.payment_availability
					+ "<sup><small>2</small></sup>"));
			}
			TextView p_Fee = holder.getFee();
			p_Fee.setText(rowData.payment_fee);
			ImageView p_Img = holder.getImg();
			p_Img.setImageResource(rowData.payment_img_id);
			TextView p_Fee_title = holder.getFeeTitle();
			// Captions are set on every bind from localized strings rather than left to the
			// layout.
			p_Fee_title.setText(getResString("SendMoney_paymentOption_tipfee"));
			TextView p_Available = holder.getavailtitle();
			p_Available.setText(getResString("SendMoney_paymentOption_tipAvailable"));
			TextView p_currency = holder.getcurrency();
			p_currency.setText(getResString("SendMoney_PriceEstimate_transferCurrency"));
			// The arrow is hidden on every tab except mobile, because only mobile rows react to
			// taps.
			if(ApplicationConstants.PROFILE_FLAG != 1){
				ImageView p_arrow_img = holder.getImgArrow();
				p_arrow_img.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Finds each child view on the first call to its getter and returns the cached view
		 * afterwards. One holder belongs to each inflated row.
		 */
		private class ViewHolder {

			private TextView P_TYPE = null;
			private TextView P_AVAIL = null;
			private TextView P_FEE = null;
			private ImageView P_IMG = null;
			private ImageView P_IMG_ARROW = null;
			private TextView P_CURRENCY = null;
			private TextView P_AVAIL_TITLE=null;
			private TextView P_FEE_TITLE=null;
			private View mRow;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView getType() {
				if (null == P_TYPE) {
					P_TYPE = (TextView) mRow
							.findViewById(R.id.payment_title);
				}
				return P_TYPE;
			}

			public TextView getAvail() {
				if (null == P_AVAIL) {
					P_AVAIL = (TextView) mRow
							.findViewById(R.id.payment_available_value);
				}
				return P_AVAIL;
			}

			public TextView getFee() {
				if (null == P_FEE) {
					P_FEE = (TextView) mRow
							.findViewById(R.id.payment_fee_value);
				}
				return P_FEE;
			}

			public ImageView getImg() {
				if (null == P_IMG) {
					P_IMG = (ImageView) mRow.findViewById(R.id.payment_icon);
				}
				return P_IMG;
			}
			public ImageView getImgArrow() {
				if (null == P_IMG_ARROW) {
					P_IMG_ARROW = (ImageView) mRow.findViewById(R.id.pointer_img);
				}
				return P_IMG_ARROW;
			}
			public TextView getFeeTitle() {
				if (null == P_FEE_TITLE) {
					P_FEE_TITLE = (TextView) mRow.findViewById(R.id.payment_fee_title);
				}
				return P_FEE_TITLE;
			}
			public TextView getavailtitle() {
				if (null == P_AVAIL_TITLE) {
					P_AVAIL_TITLE = (TextView) mRow.findViewById(R.id.payment_available_title);
				}
				return P_AVAIL_TITLE;
			}
			public TextView getcurrency() {
				if (null == P_CURRENCY) {
					P_CURRENCY = (TextView) mRow.findViewById(R.id.payment_money_title);
				}
				return P_CURRENCY;
			}

		}
	}

	/**
	 * Builds and shows a new alert each time no payment option is available. The OK listener is
	 * empty, and the dialog still closes when OK is tapped. The field keeps the latest dialog.
	 */
	private void paymentDialog() {
		
		final AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		
		currentLocationDialog.setTitle(getResString("alert_alert_title"));
		
			final String content = getResString("alert_payment_option_nt_available");
		currentLocationDialog
				.setMessage(content)
				.setPositiveButton(getResString("alert_ok_btn"),new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,final int id) {
					}
		});
		paymentDialog = currentLocationDialog.create();
		paymentDialog.show();
	}

	/**
	 * Called only from Btn_1 with PROFILE_FLAG at 2 or 4. A value of 2 builds the browser dialog;
	 * any other value builds the phone dialog.
	 */
	private void initDialog() {
		final AlertDialog.Builder phoneDialog = new AlertDialog.Builder(this);
		String content;
		if (ApplicationConstants.PROFILE_FLAG == 2) {
			phoneDialog
					.setTitle(getResString("EstimatePrice_PricingOnline_openWu.com"));
			content = getResString("EstimatePrice_PricingOnline_browserWillOpen");
			// The URL is stored in a field here, and the button listener reads it when tapped.
			western_union_url = WUDatabaseResolver.getInstance(this).getUrl(
					"WESTERN_UNION");
			// The negative button carries the OK label and opens the URL with ACTION_VIEW. The
			// positive button carries the Cancel label and cancels the dialog.
			// setCancelable(false) keeps Back from dismissing the dialog.
			phoneDialog
					.setMessage(content)
					.setCancelable(false)
					.setNegativeButton(
							getResString("EstimatePrice_PricingOnline_gotoWU.comdialogOK"),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									Intent webIntent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(western_union_url));
									startActivity(webIntent);
								}
							})
					.setPositiveButton(
							getResString("EstimatePrice_PricingOnline_gotoWU.comdialogCancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
		} else {
			phoneDialog
					.setTitle(getResString("EstimatePrice_PricingbyPhone_callTorbeTia"));
			// The customer-care number comes from the database and is shown in the message text
			// before the call is placed.
			final String phoneNumber = WUDatabaseResolver.getInstance(this)
					.getPhoneNumber("Phone_Common_CustomerCare__phone");
			content = getResString("EstimatePrice_PricingbyPhone_willExitTheApp")
					+ " " + phoneNumber + " ";
			phoneDialog
					.setMessage(content)
					.setCancelable(false)
					.setNegativeButton(
							getResString("EstimatePrice_PricingbyPhone_callWUdialogOK"),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									call(phoneNumber);
								}
							})
					.setPositiveButton(
							getResString("EstimatePrice_PricingbyPhone_callWUdialogCancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
		}
		informationDialog = phoneDialog.create();
		informationDialog.show();
	}

	/**
	 * Places the call directly with ACTION_CALL and a "tel:" URI. Only ActivityNotFoundException
	 * is caught, and it is logged.
	 */
	private void call(final String number) {
		try {
			final Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("dialing-example", "Call failed", activityException);
		}
	}

	/**
	 * No view uses this activity as its click listener, so this method is empty.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Sets the header and segment labels from localized keys. The Btn_1 and Btn_2 labels are set
	 * per tab in onCheckedChanged.
	 */
	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "moreinfo");
		internalizeTextView(R.id.header_title,
				"EstimatePrice_PriceEstimate");
		internalizeButton(R.id.estimate_price_payment_select_btn_mobile,
				"EstimatePrice_PriceComparison_mobile");
		internalizeButton(R.id.estimate_price_payment_select_btn_online,
				"EstimatePrice_PriceComparison_online");
		internalizeButton(R.id.estimate_price_payment_select_btn_agent,
				"EstimatePrice_PriceComparison_agent");
		internalizeButton(R.id.estimate_price_payment_select_btn_phone,
				"EstimatePrice_PriceComparison_phone");
	}

	/*
	 * fee inquiry service call
	 */
	private void getServiceOptions(final String sessionId,
			final String channel, final String countryFrom,
			final String countryTo, final String amount, final String code,
			final Biller biller, final String promotionCode,
			final boolean getCurrencyForPerson) {

		// Each request gets its own callback holding its channel. Replies for different tabs
		// therefore go to the right caches even if they arrive out of order.
		final FeeInquiryTask callback = new FeeInquiryTask(this);
		callback.requestChannel = channel;
		final BusinessLogicTask<ServicesOptionsList> task = new BusinessLogicTask<ServicesOptionsList>(
				this, callback) {

			@Override
			protected ServicesOptionsList execute(RequestService service)
					throws Throwable {
				
				// With getCurrencyForPerson set (MTR mode), the request uses the current estimate
				// currency. Otherwise it uses a Currency built from the biller's currency code, or
				// null when there is no biller.
				if (getCurrencyForPerson) {
					service.feeInqueryRequest(
							channel,
							countryFrom,
							countryTo,
							ApplicationConstants.ESTIMATE_PRICE_CurrentCurrency,
							amount, code, biller, promotionCode);
				} else {
					Currency currency=null;
					if(biller !=null){
						currency=new Currency();
						currency.setCode(biller.getCurrencyCode());}
					service.feeInqueryRequest(channel, countryFrom, countryTo,
							currency != null ? currency : null, amount, code,
							biller, promotionCode);
				}
				// Returns the shared singleton, which was cleared before this request. onSuccess
				// then copies its contents into the matching tab cache.
				return ServicesOptionsList.getInstance();
			}
		};
		// BusinessLogicTask runs execute with a RequestService and hands the returned list to the
		// FeeInquiryTask callback.
		task.execute();
	}

	/**
	 * Routes results by the channel that was requested. They are drawn only if that channel's tab
	 * is still showing; otherwise they are kept for the next visit to that tab.
	 */
	private class FeeInquiryTask extends Callback<ServicesOptionsList> {

		/**
		 * Set by getServiceOptions before the task runs. A value other than "WEB" or "AGT", such
		 * as "IVR", routes the reply to the phone cache.
		 */
		private String requestChannel;

		public FeeInquiryTask(final BaseActivity context) {
			super(context);
		}

		/**
		 * A null result changes nothing. Otherwise options are appended to the cache, and the tab
		 * is redrawn only if PROFILE_FLAG still shows the channel that made the request.
		 */
		@Override
		public void onSuccess(final ServicesOptionsList result) {
			if (result != null) {
				if ("WEB".equals(requestChannel)) {
					webServicesOptionsList.addAll(result);
					if (ApplicationConstants.PROFILE_FLAG == 2) {
						show_ph_bank_disclaimer = false;
						show_ph_credit_disclaimer = false;
						show_ph_cash_disclaimer = false;
						placePaymentsOptionsOnline();
					}
				} else if ("AGT".equals(requestChannel)) {
					agtServicesOptionsList.addAll(result);
					if (ApplicationConstants.PROFILE_FLAG == 3) {
						// Btn_2 can appear only after agent options arrive, so it is shown here
						// when the agent tab is still open in MTR mode.
						if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
							if (agtServicesOptionsList.isEmpty() == false) {
								Btn_2.setVisibility(android.view.View.VISIBLE);
							}
						}
						show_ph_bank_disclaimer = false;
						show_ph_credit_disclaimer = false;
						show_ph_cash_disclaimer = false;
						placePaymentsOptionsAgent();
					}
				} else {
					telServicesOptionsList.addAll(result);
					if (ApplicationConstants.PROFILE_FLAG == 4) {
						show_ph_bank_disclaimer = false;
						show_ph_credit_disclaimer = false;
						show_ph_cash_disclaimer = false;
						placePaymentsOptionsPhone();
					}
				}
			}
		}
	}

	/**
	 * Maps the checked segment button to an analytics state name: mobile to "Mobile", online to
	 * "Online", agent to "Agent". Any other id, including the phone button or no selection, maps
	 * to "Phone".
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		return estimate_price_payment_select_segment_ctl
				.getCheckedRadioButtonId() == R.id.estimate_price_payment_select_btn_mobile ? ApplicationState
				.state("Mobile")
				: estimate_price_payment_select_segment_ctl
						.getCheckedRadioButtonId() == R.id.estimate_price_payment_select_btn_online ? ApplicationState
						.state("Online")
						: estimate_price_payment_select_segment_ctl
								.getCheckedRadioButtonId() == R.id.estimate_price_payment_select_btn_agent ? ApplicationState
								.state("Agent")
								: ApplicationState
										.state("Phone");
	}

}
