/*
 * Shows the details of one past transaction picked by list index and lets the user repeat it as a
 * new send-money or bill-pay flow. onCreate reads the "position" extra, wires the header buttons
 * and starts an asynchronous fetch of that entry from TransactionList; MainCallBack stores the
 * fetched Transaction and fills the detail rows. The Repeat button copies the stored transaction
 * into the static TransactionFlow state, then opens the send-money details screen directly, or for
 * bill payments first looks up the biller and opens the bill-pay screen from BillerTask.
 * TransactionFlow is shared static state read by the next screens, so it must be filled before
 * they start.
 */
package com.wu.activities.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.ServiceOptions;
import com.wu.model.Transaction;
import com.wu.model.TransactionFlow;
import com.wu.model.WuProduct;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.Receiver;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This activity shows the account activity details and provide functionality
 * to get repeat flow for a perticular transaction using some prepopulated data
 * 
 */
public class AccountActivityDetail extends BaseActivity {
	/**
	 * Stays null until the fetch in getTransactionHistoryDetails succeeds; the Repeat button
	 * checks it to decide whether prepopulated data can be built.
	 */
	Transaction currentTransactionDetails;
	TextView headTitle;
	Button headerBack;
	Button headerRight;

	String title;

	/**
	 * Index into TransactionList taken from the "position" intent extra; it is also passed to the
	 * service calls for the transaction and biller lookups.
	 */
	int position;
	boolean editSelected = false;
	int pos = 1;
	LinearLayout discount_layout;
	LinearLayout exchange_layout;
	LinearLayout promo_layout;
	LinearLayout gold_layout;
	/**
	 * One-element array whose only entry is set from a string resource in onCreate.
	 */
	String[] region = new String[1];
	String billerName;
	View gold_view;
	boolean infoselected;
	Biller biller;
	boolean isInmate;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Bundle bundle = getIntent().getExtras();
		this.position = bundle.getInt("position");

		region[0] = getResources().getString(R.string.acc_activ_bank_america);

		if (position < 0)
		{
			this.finish();
		}
		setContentView(R.layout.account_activity_detail);
		this.title = getResources().getString(R.string.acc_activ_title_txt);
		// When the account overview screen has its contact segment selected, the header uses the
		// contact-specific title key instead.
		if (AccountOverviewActivity.account_overview_segment_ctl
				.getCheckedRadioButtonId() == R.id.contact_btn) {
			this.internalizeTextView(R.id.header_title,"contact_activityDetails");
		}
		discount_layout = (LinearLayout) findViewById(R.id.discount_layout);
		exchange_layout = (LinearLayout) findViewById(R.id.exch_layout);
		promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
		gold_layout = (LinearLayout) findViewById(R.id.gold_layout);
		gold_view = (View) findViewById(R.id.Promo_view);
		headTitle = (TextView) findViewById(R.id.header_title);

		headerRight = (Button) findViewById(R.id.header_right);
		headerRight.setVisibility(View.VISIBLE);
		// Repeat handler. With details loaded, it first rebuilds TransactionFlow from them, then
		// branches on product type; without details it opens the send-money screen, leaving
		// TransactionFlow as it was.
		headerRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(currentTransactionDetails!=null)
				{
					prepareTransactionFlowPrepopulateData(currentTransactionDetails,getApplicationContext());
					// For bill payments the biller name comes from the company field for inmate
					// payments and from the first name otherwise.
					if(Utils.isTransactiontypeBillPay(currentTransactionDetails.getProductName())){
						if(currentTransactionDetails.isInmate()){
							billerName = currentTransactionDetails.getCompany();

						}
					else{
						billerName = currentTransactionDetails.getFirstName();
					}
						// Keeps only the text before the first backslash; an index of 0 is not
						// cut, so a name starting with a backslash passes whole. For example "Acme
						// Power\\123" becomes "Acme Power".
						int idx = billerName.indexOf("\\");
						if(idx>0)
							billerName = billerName.substring(0, idx);

						getBillerDetails(billerName);
					}
					else
					{
						// The context is set before the analytics event is built, so the event is
						// tagged with the repeat context.
						ApplicationStateStore.getInstance().setCurrentContext("SendMoneyRepeat");
                        ApplicationState.setanalyticevent(ApplicationState.getSubcontext()+"|"+"Repeat");
						Intent txnDtls = new Intent(AccountActivityDetail.this,
								SendMoneyTxnDetails.class);
						startActivity(txnDtls);
					}
				}
				else
				{
					ApplicationStateStore.getInstance().setCurrentContext("SendMoneyRepeat");
					Intent txnDtls = new Intent(AccountActivityDetail.this,
                            SendMoneyTxnDetails.class);
					startActivity(txnDtls);
				}
			}
		});

		this.headerBack = (Button) findViewById(R.id.header_back);
		this.headerBack.setVisibility(View.VISIBLE);
		this.headerBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs last, after all views are bound, because the callback fills those views when the
		// data arrives.
		getTransactionHistoryDetails();
	}


	private void placeUI(Transaction transactionHistory) {
		FooterLayout.highlightMyAccountTab();
		showStaticdata_info(transactionHistory);
	}

	/**
	 * Fills every detail row from the fetched transaction. All amounts arrive as longs in
	 * hundredths and are divided by 100 before formatting, e.g. a principal of 12345 shows as
	 * 123.45 followed by the send currency.
	 */
	private void showStaticdata_info(Transaction result) {
		TextView mtcn_no = (TextView) findViewById(R.id.mtcn_no_input);
		TextView sent_amount = (TextView) findViewById(R.id.sent_amount_input);
		TextView service = (TextView) findViewById(R.id.service_input);
		TextView fee = (TextView) findViewById(R.id.fee_input);
		TextView total = (TextView) findViewById(R.id.total_input);
		TextView pay_method = (TextView) findViewById(R.id.pay_method_input);
		TextView reciever = (TextView) findViewById(R.id.reciever_input);
		TextView country = (TextView) findViewById(R.id.country_input);
		TextView recevie_amount = (TextView) findViewById(R.id.receieve_amt_input);
		TextView exchg_rate = (TextView) findViewById(R.id.exchg_rate_input);
		TextView discount = (TextView) findViewById(R.id.discount_input);
		TextView promo_code = (TextView) findViewById(R.id.promo_code_input);
		TextView gold_card_input = (TextView) findViewById(R.id.gold_card_input);
		String receiveCurrency = result.getPaymentDetails()
				.getCurrencyIsoCodeDes();
		String sendCurrency = result.getPaymentDetails().getCurrencyIsoCodeOr();
		// Falls back to a default currency label when the origin currency is missing, so the
		// amount rows never end with "null".
		if(sendCurrency==null)
		{
			sendCurrency = getResString("SendMoney_PriceEstimate_transferCurrency");
		}

		mtcn_no.setText(result.getMoneyTransferMtcn());

		if (result.getProductCode()!=null) {
			// Whatever is set in this block is then replaced by the product-name check below,
			// when a product name is present.
			if (result.getProductCode()
					.equalsIgnoreCase("000") && result.getProductName()!=null&& !result.getProductName().equalsIgnoreCase("CCQC")
					&& !result.getProductName().startsWith("QQC") &&!result.getProductName().startsWith("BILL")) {
				service.setText(Html
						.fromHtml(getResString("SendMoney_PriceEstimate_getDeliveryOption1")));
			} else if (result.getProductCode().equalsIgnoreCase("600")) {
				service.setText(Html
						.fromHtml(getResString("SendMoney_PriceEstimate_getDeliveryOption3")));
			} else if (result.getProductCode().equalsIgnoreCase("500")) {
				service.setText(Html
						.fromHtml(getResString("DF_reviewSend_Payment_Method_Bank")));
			}
			// Bill-pay names (CCQC, or starting with QQC or BILL) show a fixed bill-payment label;
			// any other product name is shown as HTML.
			if (result.getProductName()!=null && (result.getProductName().equalsIgnoreCase("CCQC")
					|| result.getProductName().startsWith("QQC") || result.getProductName().startsWith("BILL"))) {
				service.setText(getResString("SendMoney_ReviewSend_billPayment"));
			} else if (result.getProductName()!=null) {
				service.setText(Html.fromHtml(result.getProductName()));
			}
		} else {
			if (result.getProductName()!=null) {
				if (!result.getProductName().equalsIgnoreCase("CCQC") && !result.getProductName().startsWith("QQC")&& !result.getProductName().startsWith("BILL")) {
					service.setText(Html.fromHtml(result.getProductName()));
				} else {
					service.setText(getResString("SendMoney_ReviewSend_billPayment"));
				}
			}

		}

		sent_amount.setText(Utils.decimalFormat.format((double) result.getPaymentDetails().getPrincipalAmountLong() / 100 )+ " "+ sendCurrency );

		fee.setText(Html.fromHtml("<i>" + Utils.decimalFormat.format((double) result.getPaymentDetails().getChargesLong() / 100) + " "
				+ sendCurrency  + "</i>"));

		total.setText(Utils.decimalFormat.format((double)result.getPaymentDetails().getGrossAmountLong()
				/ 100)+ " "+sendCurrency);
		// ACH and CREDITCARD map to localized labels; any other payment type string is shown as
		// HTML.
		if (result.getPaymentDetails().getPaymentType().equalsIgnoreCase("ACH")) {
			pay_method.setText(Html
					.fromHtml(getResString("SendMoney_paymentMethod_BankTransfer")));
		} else if (result.getPaymentDetails().getPaymentType()
				.equalsIgnoreCase("CREDITCARD")) {
			pay_method.setText(Html
					.fromHtml(getResString("SendMoney_paymentOptionsCards")));
		} else {
			pay_method.setText(Html.fromHtml(result.getPaymentDetails()
					.getPaymentType()));
		}
		reciever.setText(result.getFullReceiverName());
		country.setText(WUDatabaseResolver.getInstance(this).getCountryName(
				result.getReceiverCountry()));

		recevie_amount
				.setText(Utils.decimalFormat.format(((double) result.getPaymentDetails()
						.getExpectedAmountLong() / 100))
						+ " " + receiveCurrency);
		// A null rate or the exact string "0" hides the whole exchange-rate row. Otherwise the
		// line reads like "1 USD = 0.92 EUR".
		if (result.getPaymentDetails().getExchangeRate() != null
				&& !result.getPaymentDetails().getExchangeRate().equals("0")) {
			exchg_rate
					.setText("1 "
							+ sendCurrency
							+ " = "
							+ Utils.formatDecimal(Double.valueOf(result
									.getPaymentDetails().getExchangeRate()))
							+ " " + receiveCurrency);
		} else {
			exchange_layout.setVisibility(View.GONE);
		}

		// Three cases: no code with a discount of "0", or no code with any other discount, both
		// show "None" and hide the discount row; only a present code shows the code and its
		// discount, parsed as hundredths (250 shows as 2.50).
		if (result.getPaymentDetails().getPromotionCode() == null
				&& result.getPaymentDetails().getPromotionDiscount()
						.equals("0")) {
			promo_code.setText(this.getResString("profile_activityNone"));
			discount_layout.setVisibility(View.GONE);
		} else if (result.getPaymentDetails().getPromotionCode() != null) {
			promo_code.setText(result.getPaymentDetails().getPromotionCode());
			double discountValue = (double) Long.parseLong(result
					.getPaymentDetails().getPromotionDiscount()) / 100;

			discount.setText(Utils.decimalFormat.format(discountValue) + " "
					+ sendCurrency );

		} else {
			promo_code.setText(this.getResString("profile_activityNone"));
			discount_layout.setVisibility(View.GONE);
		}
		if (result.getGold_card() != null) {
			gold_card_input.setText(result.getGold_card());
		} else {
			gold_card_input.setText(getResString("NotApplicable"));
		}

	}

	/**
	 * Does nothing unless the list is non-empty and holds an entry at this position; the network
	 * call then runs inside BusinessLogicTask and hands its result to MainCallBack.
	 */
	private void getTransactionHistoryDetails() {
		if (TransactionList.getInstance()!=null && 
				TransactionList.getInstance().size() > 0  && TransactionList.getInstance().get(this.position) != null) {
			final Transaction transaction = TransactionList.getInstance().get(this.position);
			BusinessLogicTask<Transaction> logicTask = new BusinessLogicTask<Transaction>(
					AccountActivityDetail.this,
					new MainCallBack(this,transaction.getPaymentDetails().getPaymentType())) {
				@Override
				protected Transaction execute(RequestService requestService)
						throws Throwable {

					// Bill payments are fetched as full transactions, everything else as a receipt
					if (transaction!=null && transaction.getProductName() != null  && ( transaction.getProductName().startsWith("CCQ") || transaction.getProductName().startsWith("QQC") || transaction.getProductName().startsWith("BILL") ))
					{
						// Full transaction lookup needs the account and PCP numbers, the transfer
						// and filing date/time, the current session id and the list position.
						return requestService.getTransaction(UserInfo
								.getInstance().getAccountNumber(), UserInfo
								.getInstance().getPcpNumber(),
								transaction.getMoneyTransferDate(), transaction.getMoneyTransferMtcn(), transaction.getFilingDate(), transaction.getFilingTime(), Session
								.getInstance().getSessionId(), position);
					}

					else
					{
					return requestService.getReceipt(transaction.getMoneyTransferMtcn());
				}
				}
			};
			logicTask.execute();
		}
	}
	/**
	 * Builds the static TransactionFlow state that the repeat screens start from. It always clears
	 * the previous state first, so a null transaction leaves the flow empty rather than stale.
	 */
	public static void prepareTransactionFlowPrepopulateData(Transaction transaction, Context context) {
		TransactionFlow.clear();
		if(transaction!=null)
		{
			TransactionFlow.receiver = new Receiver();

			TransactionFlow.receiver.setFirstName(transaction.getFirstName());
			TransactionFlow.receiver.setLastName(transaction.getLastName());
			TransactionFlow.receiver.setAddress(new Address());
			
			// Country and state are copied only when a receiver state exists; otherwise the
			// receiver keeps an empty Address.
			if (transaction.getReceiverState() != null) {
				TransactionFlow.receiver.getAddress().setCountry(
						transaction.getReceiverCountry());
				TransactionFlow.receiver.getAddress().setState(transaction.getReceiverState());
			
				
			}
			if(transaction.getReceiverid()!=null)
				TransactionFlow.receiver.setId(transaction.getReceiverid());
			if(transaction.getReceiveruid()!=null)
				TransactionFlow.receiver.setUid(transaction.getReceiveruid());
			
			if(transaction.getReceiverWallet()!=null)
				TransactionFlow.receiver.setBankDetailsDOM(transaction.getReceiverWallet());
			// The original payment details object is attached to the new service options, so later
			// changes through TransactionFlow act on that same object; BillerTask clears its
			// promotion code this way.
			TransactionFlow.setServiceOptions(new ServiceOptions());
			TransactionFlow.getServiceOptions().setPaymentDetails(transaction.getPaymentDetails());
			TransactionFlow.countryDestinationIso = transaction.getPaymentDetails().getCountryIsoCodeDes();
			TransactionFlow.amount = transaction.getPaymentDetails().getPrincipalAmountLong();
			
			// Delivery services for the destination country and currency are loaded as a map of
			// product code to name and searched below for the transaction's product code.
			Map<String, String> map = WUDatabaseResolver.getInstance(
					context).getDeliveryServices(
							transaction.getPaymentDetails().getCountryIsoCodeDes(),
							transaction.getPaymentDetails().getCurrencyIsoCodeDes());
			Set<String> keyset = map.keySet();
			TransactionFlow.setTransactionType(transaction.getPaymentDetails().getPaymentType());
			// A promo code is carried over only when it is non-null and non-empty, paired with the
			// original discount.
			if (transaction.getPaymentDetails()
					.getPromotionCode() != null &&  !transaction.getPaymentDetails()
					.getPromotionCode().equals("")) {

				TransactionFlow.promoCode = new PromoCode(
						transaction.getPaymentDetails()
						.getPromotionCode(), transaction
						.getPaymentDetails()
						.getPromotionDiscount());
			}

			Iterator<String> setIterator = keyset.iterator();
			// Matches keys case-insensitively and stops at the first match; with no match no
			// product is selected.
			while (setIterator.hasNext()) {
				String keyString = setIterator.next();
				if (keyString.equalsIgnoreCase(transaction.getProductCode())) {
					TransactionFlow.setSelectedWuProduct(new WuProduct(keyString, map
							.get(keyString), "", ""));
					break;
				}
				
				}
		}	
	}

	/**
	 * Callback for the transaction fetch. It keeps the payment type passed by the caller,
	 * defaulting to "CREDITCARD" before the constructor runs.
	 */
	private class MainCallBack extends Callback<Transaction> {
		String paymentType = "CREDITCARD";
		public MainCallBack(BaseActivity context,String paymentTye) {
			super(context);
			this.paymentType = paymentTye;
		}

		@Override
		public void onSuccess(Transaction result) {
			// A null result leaves the screen unfilled and the Repeat button in its no-details
			// branch.
			if (result != null) {
				currentTransactionDetails = result;
				placeUI(currentTransactionDetails);
			}

		}

	}


	/**
	 * Looks up the biller by name asynchronously; BillerTask continues the repeat flow once the
	 * result arrives.
	 */
	private void getBillerDetails(final String billerName ) {
		BusinessLogicTask<BillersList> logicTask = new BusinessLogicTask<BillersList>(AccountActivityDetail.this,new BillerTask(AccountActivityDetail.this)){

			@Override
			protected BillersList execute(RequestService requestService) throws Throwable {
				return requestService.getBiller(billerName, "", position,"");
			}
		};
		logicTask.execute();

	}

	/**
	 * Finishes the bill-pay repeat. It relies on prepareTransactionFlowPrepopulateData having
	 * already set the service options, since it writes into their payment details.
	 */
	private class BillerTask extends Callback<BillersList>{

		public BillerTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(BillersList billerDetails) {

			try {
				if(billerDetails != null)
				{
					// Reads the first biller from the BillersList singleton rather than from the
					// callback argument; the argument is only checked for null.
					biller = BillersList.getInstance().get(0);

					// Prison billers mark the flow as an inmate payment; for any other industry
					// the receiver built from the old transaction is dropped.
					if( biller.getIndustry().equalsIgnoreCase("PRISON")){
						TransactionFlow.isInMate = true;
					} else {
						TransactionFlow.isInMate = false;
						TransactionFlow.receiver = null;
					}
					// The old promotion code is cleared before the bill-pay screen opens, so it is
					// not applied to the repeated payment.
					TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(null);
					ApplicationStateStore.getInstance().setCurrentContext("BillPayRepeat");
					Intent txnDtls = new Intent(AccountActivityDetail.this,
							BillPayTxnDetails.class);
					startActivity(txnDtls);

				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void localize() {
		this.internalizeButton(R.id.header_back, "back");
		this.internalizeButton(R.id.header_right,"profile_activityRepeat");
		this.internalizeTextView(R.id.header_title, "profile_activityDetail");

		this.internalizeTextView(R.id.mtcn_label, "profile_activityTrackingNumber");
		this.internalizeTextView(R.id.service_input_label, "profile_activityService");
		this.internalizeTextView(R.id.sent_amount_input_label, "profile_activitySendamont");
		this.internalizeTextView(R.id.fee_input_label, "profile_activityFee");
		this.internalizeTextView(R.id.total_input_label, "profile_activityTotal");
		this.internalizeTextView(R.id.pay_method_input_label, "profile_activityPaymentmethod");
		this.internalizeTextView(R.id.reciever_input_label, "profile_activityReceiver");
		this.internalizeTextView(R.id.country_input_label, "profile_activityCountry");
		this.internalizeTextView(R.id.receieve_amt_input_label, "profile_activityReceiveamount");
		this.internalizeTextView(R.id.exchg_rate_input_label, "profile_activityExchangerate");
		this.internalizeTextView(R.id.promo_code_input_label, "profile_activitypromoCode");
		this.internalizeTextView(R.id.discount_input_label, "profile_activityDiscount");
		this.internalizeTextView(R.id.gold_card_input_label, "profile_activityGoldcard");

	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen to analytics under the "ActivityDetails" state name.
		return ApplicationState.state("ActivityDetails");
	}

}
