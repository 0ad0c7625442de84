/*
 * Lists the payment options for the current transaction, lets the user pick one, and then sends
 * them to the next screen. onCreate turns the shared ServicesOptionsList into RowData rows and
 * draws them through CustomAdapter. In send money only options whose WU code matches the selected
 * product are kept; in bill pay every option is kept. A row tap or the header "next" button calls
 * onListItemClicked, which stores the choice in the static TransactionFlow. Depending on login,
 * KYC and bill-pay state, it then starts a verification, card or receiver request, and that
 * request's callback opens the following activity. State is shared through TransactionFlow, the
 * static wuReceiver list and selectedItemIndex, which getView updates as rows are drawn.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.WebViewActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.kyc.KYCDULActivity;
import com.wu.activities.sendmoney.kyc.KYCMoreOptionsActivity;
import com.wu.activities.sendmoney.kyc.KYCSaveDeskCSCActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.Helper;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.List;
import java.util.Vector;

public class SelectPaymentOptionsActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult when CreditDebitsTask opens the add-card
	 * screen.
	 */
	private static final int PAYMENT_ADD_CARD_ACTIVITY = 1001;
	private static final int PAYMENT_ADD_BANK_ACTIVITY = 1002;
	private String moreInfoUrl;
	/**
	 * Rows in list order; each row's mId equals its list position, so onListItemClicked can index
	 * this vector with the adapter position.
	 */
	private Vector<RowData> data;
	RowData rd;
	private LayoutInflater mInflater;
	TextView california_US_disclaimer;

	ListView payment_options_List;
	boolean selectedFlag = false;
	final boolean WUPayAvailable = true;
	/**
	 * Static, so it outlives this activity instance. ReceiverTask.onSuccess clears and refills it,
	 * and in edit or repeat mode onListItemClicked only requests receivers while it is empty.
	 */
	public static ReceiverAndBillersList wuReceiver = new ReceiverAndBillersList();
	/**
	 * Indexed by getPaymentImage: 0 is the card image, 1 the bank image and 2 the image shared by
	 * cash and WU Pay.
	 */
	Integer[] paymentImgTypes = { R.drawable.pricing_card,
			R.drawable.pricing_bank, R.drawable.pricing_wupay };
	/**
	 * Position of the row whose payment type matches the one already in TransactionFlow. getView
	 * sets it while drawing, and the header "next" button reuses it; it stays 0 if nothing
	 * matches.
	 */
	int selectedItemIndex = 0;
	private AlertDialog informationDialog;
	private boolean isEditTransaction = false, isRepeatTransaction = false;
	String cutOffTime = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_payment_options);

		// The send money footer tab is highlighted only when the flow is neither bill pay nor pay
		// at location.
		if (!Utils.isBillPay() && !Utils.isPayAtLocation())
			FooterLayout.highlightSendMoneyTab();

		// Both flags default to false when the starting intent lacks the extra.
		this.isEditTransaction = getIntent().getBooleanExtra(
				"IS_EDIT_TRANSACTION", false);
		this.isRepeatTransaction = getIntent().getBooleanExtra(
				"IS_REPEAT_TRANSACTION", false);

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationState
						.setanalyticevent(ApplicationState.getSubcontext()
								+ "|" + "Back");
				finish();
			}
		});

		Button moreButton = (Button) findViewById(R.id.header_right);
		// If a payment type was already chosen, for example when coming back to this screen, the
		// header right button becomes "next" through its tag. Otherwise it is restyled as a
		// secondary "more info" button; localize applies the same test to pick the label.
		if (TransactionFlow.getServiceOptions() != null
				&& TransactionFlow.getServiceOptions().getPaymentDetails() != null
				&& TransactionFlow.getServiceOptions().getPaymentDetails()
						.getPaymentType() != null) {
			moreButton.setTag(R.string.header_right_name_next);

		} else {
			moreButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.nav_secondary_btn_selector));
			moreButton.setTextColor(getResources().getColor(
					R.color.nav_btn_secondary_selector_color));
			moreButton.setPadding(11, 0, 11, 0);
		}
		moreButton.setVisibility(View.VISIBLE);
		moreInfoUrl = WUDatabaseResolver.getInstance(this).getUrl(
				"MORE_ABOUT_SERVICES");
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tag is the string resource id, so this equality is the only test separating
				// "next" from "more info".
				if (v.getTag() != null
						&& v.getTag().equals(R.string.header_right_name_next)) {

					// "Next" goes through the same path as a row tap, using the row that getView
					// marked as matching the stored choice.
					onListItemClicked(selectedItemIndex);
				} else {
					Intent moreInfoActivity = new Intent(
							SelectPaymentOptionsActivity.this,
							WebViewActivity.class);
					moreInfoActivity.putExtra("url", moreInfoUrl);
					moreInfoActivity.putExtra("title",
							Internalizator.getInstance(v.getContext())
									.getString("moreinfo", "LABELS_LIST"));
					startActivity(moreInfoActivity);
				}
			}
		});
		payment_options_List = (ListView) findViewById(R.id.payoptionslist);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data = new Vector<RowData>();

		// Stays 0 in bill pay or when no product is selected. In send money without a product,
		// only options whose WU code int is 0 are listed.
		int SelectedWuCode = 0;

		if (!Utils.isBillPay()) {// Only for sendmoney flow.
			if (TransactionFlow.getSelectedWuProduct() != null) {
				SelectedWuCode = TransactionFlow.getSelectedWuProduct()
						.getWuCodeInt();
			}
		}
		// Counts the rows added and becomes each row's id, so ids run 0, 1, 2 in list order.
		int i = 0;
		boolean cutOffTimeSet = false;
		for (ServiceOptions serviceOpt : ServicesOptionsList.getInstance()) {

			Integer payImage = paymentImgTypes[0];

			// The cut-off text is filled only when the selected product code is "500". It comes
			// from the first matching option for which the database returns a time, and
			// cutOffTimeSet stops later options from replacing it.
			if (TransactionFlow.getSelectedWuProduct() != null
					&& TransactionFlow.getSelectedWuProduct().getCode()
							.equals("500")) {
				if (serviceOpt.getWuCode().equals("500") && !cutOffTimeSet) {
					TextView cutOffTimeView = (TextView) findViewById(R.id.pay_options_cut_off_time_txt);
					String cutOffTime = WUDatabaseResolver.getInstance(this)
							.getCutOffTime(
									serviceOpt.getPaymentDetails()
											.getPaymentType(),
									serviceOpt.getWuCode(),
									serviceOpt.getPaymentDetails()
											.getCountryIsoCodeOr(),
									serviceOpt.getPaymentDetails()
											.getCountryIsoCodeDes());

					if (cutOffTime != null) {
						String cutOffText = (String) cutOffTimeView.getText();
						// Any "<time>" placeholder in the view's current text is replaced with the
						// formatted time.
						cutOffText = cutOffText.replace("<time>",
								Utils.formatTime(cutOffTime));
						cutOffTimeView.setText(cutOffText);
						cutOffTimeSet = true;
					}

				}

			}

			// Options without payment details keep the card image chosen above.
			if (serviceOpt.getPaymentDetails() != null) {

				payImage = getPaymentImage(serviceOpt.getPaymentDetails()
						.getPaymentType());
			}
			// In send money an option is listed only if its WU code matches the selected product.
			// For example, with product code 500 and options coded 500, 000 and 500, two rows are
			// added with ids 0 and 1.
			if (!Utils.isBillPay()) {
				if (serviceOpt.getWuCodeInt() == SelectedWuCode) {
					rd = new RowData(i, serviceOpt, payImage);
					data.add(rd);
					i = i + 1;
				}
			} else {
				rd = new RowData(i, serviceOpt, payImage);
				data.add(rd);
				i = i + 1;
			}

		}
		// With no rows, the alert from initDialog is shown, and its OK button closes this screen.
		if (i == 0) {

			initDialog();
		}

		payment_options_List.setAdapter(new CustomAdapter(this,
				R.layout.payment_options_list, R.id.payment_title, data));

		Helper.getListViewSize(payment_options_List);

		// Row taps and the header "next" button share onListItemClicked.
		payment_options_List
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						onListItemClicked(position);

					}
				});

		TextView SendMoney_Issuer_Disclaimer = (TextView) findViewById(R.id.SendMoney_Issuer_Disclaimer);
		TextView SendMoney_Funds_Delay_Disclaimer = (TextView) findViewById(R.id.SendMoney_Funds_Delay_Disclaimer);
		TextView SendMoney_BankHolidays_Disclaimer = (TextView) findViewById(R.id.SendMoney_BankHolidays_Disclaimer);

		// The superscript numbers tie each disclaimer to the marker getView adds: 3 on the card
		// title, 2 on availability, and 2,4 on availability for product "500".
		SendMoney_Issuer_Disclaimer.setText(Html
				.fromHtml("<sup><small>3</small></sup> "
						+ getResString("SendMoney_Issuer_Disclaimer")));

		Spannable spannedText = Spannable.Factory.getInstance()
				.newSpannable(
						Html.fromHtml("<sup><small>2</small></sup> "
								+ getResString("DF_review_and_send_date_availbale_disclaimer")));
		// URL spans are swapped for non-underlined ones, and LinkMovementMethod makes the links
		// inside the text respond to taps.
		Spannable processedText = removeUnderlines(spannedText);
		if (SendMoney_Funds_Delay_Disclaimer != null) {
			SendMoney_Funds_Delay_Disclaimer.setText(processedText);
		}
		SendMoney_Funds_Delay_Disclaimer
				.setMovementMethod(LinkMovementMethod.getInstance());

		if (!Utils.isBillPay()) {
			SendMoney_BankHolidays_Disclaimer
					.setText(Html.fromHtml("<sup><small>4</small></sup> "
							+ getResString("SendMoney_BankHolidays_Disclaimer")));
		}

		// The bank holiday disclaimer is visible only for product "500". In bill pay its text is
		// not set above, so it shows whatever the layout holds.
		if (TransactionFlow.getSelectedWuProduct() != null
				&& TransactionFlow.getSelectedWuProduct().getCode()
						.equals("500")) {
			SendMoney_BankHolidays_Disclaimer.setVisibility(View.VISIBLE);
		} else {
			SendMoney_BankHolidays_Disclaimer.setVisibility(View.GONE);
		}
		// Called after the loop, once it is known whether a cut-off time was written.
		setCutOffTimeVisibility(cutOffTimeSet);

		// The California disclaimer is shown only in send money when the user's country code is
		// "US"; otherwise it keeps its layout visibility.
		if (!Utils.isBillPay()) {
			String countryIsoCode = UserSettingsUtil
					.getUserCountryCode(SelectPaymentOptionsActivity.this);
			System.out.println("countryIsoCode:" + countryIsoCode);
			if ("US".equals(countryIsoCode)) {
				california_US_disclaimer = (TextView) findViewById(R.id.US_california_disclaimer);
				california_US_disclaimer.setVisibility(View.VISIBLE);
				Spannable spannedText_IST = Spannable.Factory
						.getInstance()
						.newSpannable(
								Html.fromHtml(getResString("SendMoney_US_california_transactions_Disclaimer")));
				Spannable processedTextIST = removeUnderlines(spannedText_IST);
				if (california_US_disclaimer != null) {
					california_US_disclaimer.setText(processedTextIST);
				}
				california_US_disclaimer
						.setMovementMethod(LinkMovementMethod.getInstance());
			}

		}

	}

	/**
	 * Changes the given Spannable in place and returns it. Each URLSpan is replaced by a
	 * URLSpanNoUnderline with the same URL over the same range; text without links comes back
	 * unchanged.
	 */
	public static Spannable removeUnderlines(Spannable p_Text) {
		URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		for (URLSpan span : spans) {
			// The range must be read before removeSpan, because a span that has been removed no
			// longer reports its start and end.
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}

		return p_Text;
	}

	/**
	 * In both branches the view ends up GONE, so the cut-off text is hidden whatever cutOffTimeSet
	 * holds.
	 */
	private void setCutOffTimeVisibility(boolean cutOffTimeSet) {
		TextView cutOffTimeView = (TextView) findViewById(R.id.pay_options_cut_off_time_txt);
		if (cutOffTimeSet && TransactionFlow.getSelectedWuProduct() != null
				&& TransactionFlow.getSelectedWuProduct().getCode()
						.equals("500")) {
			cutOffTimeView.setVisibility(View.GONE);
		} else {
			cutOffTimeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds and shows the "payment option not available" alert and keeps it in informationDialog.
	 * Its OK button finishes the activity.
	 */
	private void initDialog() {

		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				SelectPaymentOptionsActivity.this);

		currentLocationDialog.setTitle(getResString("alert_alert_title"));

		String content = getResString("alert_payment_option_nt_available");

		currentLocationDialog
				.setMessage(content)
				.setPositiveButton(getResString("alert_ok_btn"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

		informationDialog = currentLocationDialog.create();
		informationDialog.show();

	}

	/**
	 * Maps the payment type to an image without regard to case. For example, "ach" gives index 1
	 * and "DebitCard" gives index 0, while an empty or unknown type falls back to the card image.
	 */
	int getPaymentImage(String paymentType) {

		int payImage = 0;
		if (Utils.isEmpty(paymentType)) {
			payImage = paymentImgTypes[0];
		} else if (paymentType.equalsIgnoreCase("CREDITCARD")
				|| paymentType
						.equalsIgnoreCase("DEBITCARD")) {
			payImage = paymentImgTypes[0];
		} else if (paymentType.equalsIgnoreCase("ACH")) {
			payImage = paymentImgTypes[1];
		} else if (paymentType.equalsIgnoreCase("Cash")) {
			payImage = paymentImgTypes[2];
		} else if (paymentType.equalsIgnoreCase("WUPay")) {

			// As a side effect, meeting a WU Pay option while building rows marks WU Pay as
			// available in TransactionFlow.
			TransactionFlow.setWUPayAvailable(true);
			payImage = paymentImgTypes[2];

		} else {
			payImage = paymentImgTypes[0];
		}
		return payImage;

	}

	/**
	 * Position indexes data, so it must be a current list position; an index past the end makes
	 * data.get throw.
	 */
	void onListItemClicked(int position) {

		RowData row = data.get(position);
		if (Session.getInstance().isLogin()) {
			getCurrentApplicationState();
			// When KYC is required, the choice is not stored here. The verification status request
			// runs, and CustomerMainCallBack picks the KYC screen.
			if (TransactionFlow.isKycRequired()) {

				getCustomerVerificationStatus();

			} else {
				// Bill pay always records "CREDITCARD" and takes the option from the full
				// ServicesOptionsList by position. That lines up with data because bill pay lists
				// every option in order.
				if (Utils.isBillPay()) {
					TransactionFlow.setTransactionType("CREDITCARD");
					TransactionFlow.setServiceOptions(ServicesOptionsList
							.getInstance().get(position));
					// CreditDebitsTask opens either the saved-card screen or the add-card screen,
					// depending on whether cards come back.
					getCreditDebits(UserInfo.getInstance().getPcpNumber(),
							Session.getInstance().getSessionId());
				} else {
					TransactionFlow.setTransactionType(row.serviceOption
							.getPaymentDetails().getPaymentType());
					TransactionFlow.setServiceOptions(row.getServiceOption());

					// In edit or repeat mode the receiver list is requested only when wuReceiver
					// is empty, and AddEditReceiverActivity starts at once without waiting for the
					// reply. ReceiverTask then opens the select-receiver screen only if
					// TransactionFlow has no receiver with a first name.
					if (isRepeatTransaction || isEditTransaction) {// In case of
																	// RepeatTransacton
																	// or
																	// EditTransacton

						if (Session.getInstance().isLogin()
								&& wuReceiver.isEmpty()) {
							getReceiverAndBillersList(
									"ALL",
									Session.getInstance().getSessionId());
						}

						Intent select_Receiver = new Intent(this,
								AddEditReceiverActivity.class);
						select_Receiver
								.putExtra("IS_EDIT_TRANSACTION", true);
						select_Receiver.putExtra(
								"IS_REPEAT_TRANSACTION",
								isRepeatTransaction);
						select_Receiver.putExtra(
								"FROM_SEND_MONEY_FLOW", true);
						startActivity(select_Receiver);

					} else {

						if (Session.getInstance().isLogin()) {

							getReceiverAndBillersList(
									"ALL",
									Session.getInstance().getSessionId());
						} else {
							startSelectReceiverActivity(false);
						}
					}
				}
			}

		} else {
			// A logged-out user's choice is stored before the login dispatcher opens, with a key
			// asking it to continue to transaction details.
			TransactionFlow.setTransactionType(row.serviceOption
					.getPaymentDetails().getPaymentType());
			TransactionFlow.setServiceOptions(row.getServiceOption());
			Intent loginIntent = new Intent(this, DispatcherActivity.class);
			loginIntent.putExtra("login_key", ApplicationConstants.TO_TRANSACTION_DETAILS);
			startActivity(loginIntent);
		}

	}

	/**
	 * Does nothing when logged out. The reply goes to CustomerMainCallBack, which routes to a KYC
	 * screen.
	 */
	private void getCustomerVerificationStatus() {

		if (Session.getInstance().isLogin()) {
			new BusinessLogicTask<Void>(SelectPaymentOptionsActivity.this,
					new CustomerMainCallBack(SelectPaymentOptionsActivity.this)) {
				@Override
				protected Void execute(RequestService service) throws Throwable {
					service.getCustomerVerificationStatus();
					return null;
				}
			}.execute();
		}

	}

	/**
	 * The "key" extra is true when the fetched receiver list was non-empty, so the next screen can
	 * show the user's WU contacts.
	 */
	void startSelectReceiverActivity(boolean showWUContacts) {

		Intent select_Receiver = new Intent(this,
				SendMoneySelectReceiverActivity.class);
		select_Receiver.putExtra("IS_EDIT_TRANSACTION",
				this.isEditTransaction);
		select_Receiver.putExtra("key", showWUContacts);
		startActivity(select_Receiver);
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("PaymentOptions");
	}

	/**
	 * Holds one list row. Display text for type, availability and fee is worked out once in the
	 * constructor.
	 */
	private class RowData {
		protected int mId;
		private String payment_type;
		protected String payment_availability;
		protected String payment_fee;
		protected Integer payment_img_id;
		protected ServiceOptions serviceOption;

		RowData(int id, ServiceOptions serviceOption, Integer p_img_id) {
			mId = id;
			this.serviceOption = serviceOption;

			// Debit cards get the credit card title, so both card types show the same label.
			if (serviceOption.getPaymentDetails().getPaymentType()
					.equalsIgnoreCase("DEBITCARD"))
				this.payment_type = "CREDITCARD";
			else
				this.payment_type = serviceOption.getPaymentDetails()
						.getPaymentType();

			this.payment_type = Utils.convertPaymentTypeToDisplayTitle(
					this.payment_type, SelectPaymentOptionsActivity.this);

			// Availability comes from the local database. Bill pay looks it up with the option's
			// own WU code; send money uses the selected product's code when there is one.
			if (Utils.isBillPay()) {
				this.payment_availability = WUDatabaseResolver
						.getInstance(SelectPaymentOptionsActivity.this)
						.getAvailability(
								serviceOption.getPaymentDetails()
										.getPaymentType(),
								serviceOption.getWuCode(),
								serviceOption.getPaymentDetails()
										.getCountryIsoCodeOr(),
								serviceOption.getPaymentDetails()
										.getCountryIsoCodeDes());

			} else {
				String payId = serviceOption.getPaymentDetails()
						.getPaymentType();

				// Debit card availability is looked up under the "CreditCard" type, matching the
				// shared title above.
				if (serviceOption.getPaymentDetails().getPaymentType()
						.equalsIgnoreCase("DEBITCARD")) {
					// The send money path reads the selected product code, or the option's own
					// code when no product is selected.
					this.payment_availability = WUDatabaseResolver
							.getInstance(SelectPaymentOptionsActivity.this)
							.getAvailability(
									"CreditCard",
									TransactionFlow.getSelectedWuProduct() != null
											? TransactionFlow.getSelectedWuProduct().getCode()
											: serviceOption.getWuCode(),
									serviceOption.getPaymentDetails()
											.getCountryIsoCodeOr(),
									serviceOption.getPaymentDetails()
											.getCountryIsoCodeDes());

				} else {
					this.payment_availability = WUDatabaseResolver
							.getInstance(SelectPaymentOptionsActivity.this)
							.getAvailability(
									serviceOption.getPaymentDetails()
											.getPaymentType(),
									TransactionFlow.getSelectedWuProduct() != null
											? TransactionFlow.getSelectedWuProduct().getCode()
											: serviceOption.getWuCode(),
									serviceOption.getPaymentDetails()
											.getCountryIsoCodeOr(),
									serviceOption.getPaymentDetails()
											.getCountryIsoCodeDes());
				}
			}

			// Charges are converted from cents to a dollar amount string for display.
			this.payment_fee = serviceOption.getPaymentDetails().getCharges();
			this.payment_fee = Utils
					.convertCentsToDollarAmount(this.payment_fee);
			this.payment_img_id = p_img_id;
		}

		public ServiceOptions getServiceOption() {
			return serviceOption;
		}

		@Override
		public String toString() {
			return mId + " " + getPayment_type() + " " + payment_availability
					+ " " + payment_fee + " " + payment_img_id;
		}

		public String getPayment_type() {
			return payment_type;
		}

	}

	/**
	 * Recycles row views through a ViewHolder stored in each view's tag, reading rows from the
	 * shared data vector.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			RowData rowData = getItem(position);
			// A new row view is inflated and given a holder only when no recycled view is offered;
			// otherwise the holder from the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.payment_options_list,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TextView p_Title = holder.getType();

			// The test compares the display title, so the marker appears only when Utils gives the
			// card title exactly as "Credit/debit card", ignoring case.
			if (rowData.payment_type.equalsIgnoreCase("Credit/debit card")) {
				p_Title.setText(Html.fromHtml(rowData.payment_type
						+ String.valueOf("<sup><small>" + "3"
								+ "</small></sup>")));
			} else {
				p_Title.setText(Html.fromHtml(rowData.payment_type));
			}

			TextView p_Avail = holder.getAvail();

			// For product "500", send money rows get the marker "2,4". In bill pay this branch
			// leaves the availability text as it was.
			if (TransactionFlow.getSelectedWuProduct() != null
					&& TransactionFlow.getSelectedWuProduct().getCode()
							.equals("500")) {
				if (!Utils.isBillPay()) {
					p_Avail.setText(Html.fromHtml(rowData.payment_availability
							+ String.valueOf("<sup><small>" + "2,4"
									+ "</small></sup>")));

				}
			} else {
				p_Avail.setText(Html.fromHtml(rowData.payment_availability
						+ String.valueOf("<sup><small>" + "2"
								+ "</small></sup>")));
			}
			TextView p_Fee = holder.getFee();
			p_Fee.setText(rowData.payment_fee);
			ImageView p_Img = holder.getImg();
			p_Img.setImageResource(rowData.payment_img_id);

			holder.getAvailTitle().setText(
					getResString("SendMoney_paymentOption_tipAvailable"));
			holder.getFeeTitle().setText(
					getResString("SendMoney_paymentOption_tipfee"));
			holder.getcurrency().setText(
					getResString("SendMoney_PriceEstimate_transferCurrency"));

			// A row is highlighted when its payment type matches the stored choice, with DEBITCARD
			// counted as CREDITCARD. For example, a stored DEBITCARD highlights the CREDITCARD row
			// and moves selectedItemIndex to its position.
			if (TransactionFlow.getServiceOptions() != null
					&& TransactionFlow.getServiceOptions().getPaymentDetails() != null
					&& TransactionFlow.getServiceOptions().getPaymentDetails()
							.getPaymentType() != null
					&& rowData.getServiceOption() != null
					&& rowData.getServiceOption().getPaymentDetails() != null
					&& rowData.getServiceOption().getPaymentDetails()
							.getPaymentType() != null) {
				String pay_type = TransactionFlow.getServiceOptions()
						.getPaymentDetails().getPaymentType();
				if (pay_type.equalsIgnoreCase("DEBITCARD"))
					pay_type = "CREDITCARD";
				if (rowData.getServiceOption().getPaymentDetails()
						.getPaymentType().equalsIgnoreCase(pay_type)) {
					holder.getImgArrow().setImageResource(
							R.drawable.pointer_selected);
					selectedItemIndex = position;
				}
			} else {
				// With no stored payment type, every row gets the plain black pointer.
				holder.getImgArrow().setImageResource(R.drawable.pointer_black);
			}

			return convertView;
		}

		/**
		 * Each getter finds its view on first use and caches it, so findViewById runs at most once
		 * per view for each recycled row.
		 */
		private class ViewHolder {
			private TextView P_TYPE = null;
			private TextView P_AVAIL = null;
			private TextView P_FEE = null;
			private ImageView P_IMG = null;
			private ImageView P_IMG_ARROW = null;
			private TextView P_AVAIL_TITLE = null;
			private TextView P_FEE_TITLE = null;
			private TextView P_CURRENCY = null;
			private View mRow;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView getType() {
				if (null == P_TYPE) {
					P_TYPE = (TextView) mRow.findViewById(R.id.payment_title);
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
					P_IMG_ARROW = (ImageView) mRow
							.findViewById(R.id.pointer_img);
				}
				return P_IMG_ARROW;
			}

			public TextView getAvailTitle() {
				if (null == P_AVAIL_TITLE) {
					P_AVAIL_TITLE = (TextView) mRow
							.findViewById(R.id.payment_available_title);
				}
				return P_AVAIL_TITLE;
			}

			public TextView getFeeTitle() {
				if (null == P_FEE_TITLE) {
					P_FEE_TITLE = (TextView) mRow
							.findViewById(R.id.payment_fee_title);
				}
				return P_FEE_TITLE;
			}

			public TextView getcurrency() {
				if (null == P_CURRENCY) {
					P_CURRENCY = (TextView) mRow
							.findViewById(R.id.payment_money_title);

				}
				return P_CURRENCY;
			}

		}
	}

	@Override
	protected void localize() {
		// Same test as in onCreate, so the label matches the tag-driven click behaviour of the
		// header button.
		if (TransactionFlow.getServiceOptions() != null
				&& TransactionFlow.getServiceOptions().getPaymentDetails() != null
				&& TransactionFlow.getServiceOptions().getPaymentDetails()
						.getPaymentType() != null) {
			internalizeButton(R.id.header_right, "next");
		} else {
			internalizeButton(R.id.header_right, "moreinfo");
		}
		internalizeButton(R.id.header_back, "back");
		internalizeTextView(R.id.header_title, "SendMoney_sourceofpayment");
		internalizeTextView(R.id.pay_options_note_txt,
				"SendMoney_SelectPayment_serviceFeeDiscount");
		internalizeTextView(R.id.pay_options_cut_off_time_txt,
				"SendMoney_SelectPayment_cutofftime");

	}

	/**
	 * Handles the receiver list reply. A ReplyException whose message starts with "J3542" only
	 * resets the current context to "SendMoney"; every other failure goes to the default handling.
	 */
	private class ReceiverTask extends
			Callback<ReceiverAndBillersList> {
		public ReceiverTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			if (t instanceof ReplyException
					&& t.getMessage().startsWith("J3542")) {
				ApplicationStateStore.getInstance()
						.setCurrentContext("SendMoney");
			} else {
				super.onFailure(t);
			}

		}

		@Override
		public void onSuccess(ReceiverAndBillersList result) {
			// A null result does nothing, so the user stays on this screen.
			if (result != null) {
				try {
					if (result.size() > 0) {
						wuReceiver.clear();
						// wuReceiver is refilled from the shared ReceiverAndBillersList instance,
						// not from the result object itself.
						wuReceiver.addAll(ReceiverAndBillersList.getInstance());// getting
																				// Receiver
																				// and
																				// billers
																				// list

						// shows Screen to select WU contact, starts the
						// Add/Edit screen
						if ((!isEditTransaction && !isRepeatTransaction)
								|| TransactionFlow.receiver == null
								|| Utils.isEmpty(TransactionFlow.receiver
										.getFirstName())) {
							startSelectReceiverActivity(true);
						}

					} else {
						if ((!isEditTransaction && !isRepeatTransaction)
								|| TransactionFlow.receiver == null
								|| Utils.isEmpty(TransactionFlow.receiver
										.getFirstName()))
						// shows Receiver/Billers selection screen, Add
						// screen
						{
							startSelectReceiverActivity(false);
						}
					}

				} catch (Throwable e) {
					// Any error while routing is printed and swallowed, leaving the user on this
					// screen.
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * When saved cards come back, PaymentInformationActivity opens. When the list is empty or
	 * null, TransactionFlow.card is cleared and the add-card screen opens for a result.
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
				Intent intent = new Intent(
						SelectPaymentOptionsActivity.this,
						PaymentInformationActivity.class);
				intent.putExtra("IS_EDIT_TRANSACTION",
						isEditTransaction);
				intent.putExtra("selectaccount", false);
				startActivity(intent);
			} else {
				TransactionFlow.card = null;
				Intent intent = new Intent(SelectPaymentOptionsActivity.this,
						AddEditCardInfoActivity.class);
				intent.putExtra("IS_ADD_TRANSACTION", true);
				startActivityForResult(intent, PAYMENT_ADD_CARD_ACTIVITY);
			}
		}
	}

	/**
	 * Runs the receiver request through BusinessLogicTask and sends the reply to ReceiverTask. The
	 * callers in this class always pass "ALL" as the number.
	 */
	private void getReceiverAndBillersList(final String number,
			final String sessionId) {
		new BusinessLogicTask<ReceiverAndBillersList>(
				SelectPaymentOptionsActivity.this, new ReceiverTask(
						SelectPaymentOptionsActivity.this)) {

			@Override
			protected ReceiverAndBillersList execute(RequestService service)
					throws Throwable {
				return service.getReceivers(number, sessionId);
			}

		}.execute();
	}

	/**
	 * Requests the saved cards for the user's PCP number and session; CreditDebitsTask handles the
	 * reply.
	 */
	private void getCreditDebits(final String number, final String sessionId) {
		new BusinessLogicTask<CreditDebitList>(SelectPaymentOptionsActivity.this,
				new CreditDebitsTask(SelectPaymentOptionsActivity.this)) {

			@Override
			protected CreditDebitList execute(RequestService service)
					throws Throwable {
				return service.getCreditDebits(number, sessionId);
			}

		}.execute();
	}

	/**
	 * Runs after the verification status request. If KYC is still required, it picks a KYC screen
	 * in this order: soft description first, then CSC in progress, SD, DU, and finally the
	 * verification-code screen. If KYC is no longer required, nothing happens.
	 */
	private class CustomerMainCallBack extends Callback<Void> {
		public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {
			if (TransactionFlow.isKycRequired()) {
				// Marks that a transaction is on hold before the KYC screen opens.
				ApplicationConstants.hasOnHoldTransaction = true;
				Intent intent;
				if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails()
								.getSoft_desc() != null) {
					intent = new Intent(getContext(),
							KYCMoreOptionsActivity.class);
				} else if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getCsc() != null
						&& KYCUtils.getInstance().getKycDetails().getCsc()
								.getStatus()
								.equalsIgnoreCase("IN PROGRESS")) { // check
																	// CSC
																	// status

					TransactionFlow.statusCode="3000";
					intent = new Intent(getContext(),
							KYCSaveDeskCSCActivity.class);
				} else if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getSD() != null) {

					TransactionFlow.statusCode="4000";
					intent = new Intent(getContext(),
							KYCSaveDeskCSCActivity.class);
				}

				else if (KYCUtils.getInstance().getKycDetails() != null
						&& KYCUtils.getInstance().getKycDetails().getDu() != null) {
					intent = new Intent(getContext(), KYCDULActivity.class);

				} else {
					intent = new Intent(getContext(),
							KYCVerificationCode.class);
					// Later checks overwrite the SelectedOption extra, so voice beats email and
					// email beats SMS. For example, with both SMS and email present,
					// email_me_layout is sent. The email check only tests for null, not for size.
					if (KYCUtils.getInstance().getKycDetails() != null
							&& KYCUtils.getInstance().getKycDetails().getPbv() != null) {
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().sms_delivery != null
								&& KYCUtils.getInstance().getKycDetails()
										.getPbv().getDelivery_methods().sms_delivery
										.size() > 0)
							intent.putExtra("SelectedOption",
									R.id.text_me_layout);
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().email_delivery != null)
							intent.putExtra("SelectedOption",
									R.id.email_me_layout);
						if (KYCUtils.getInstance().getKycDetails()
								.getPbv().getDelivery_methods().voice_delivery != null
								&& KYCUtils.getInstance().getKycDetails()
										.getPbv().getDelivery_methods().voice_delivery
										.size() > 0)
							intent.putExtra("SelectedOption",
									R.id.call_me_layout);
					} else if (KYCUtils.getInstance().getKycDetails() != null
							&& KYCUtils.getInstance().getKycDetails().getSoft_desc() != null) {
						intent.putExtra("SelectedOption",
								R.id.softdesc_layout);
					}
				}
				// The KYC screen is started with clear-top, and this activity finishes, so going
				// back does not return to the payment list.
				Utils.setIntentClearTop(intent);
				getContext().startActivity(intent);
				finish();
			}
		}
	}
}
