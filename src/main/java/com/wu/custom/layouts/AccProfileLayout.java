/*
 * Shows a signed-in user's account profile in three tabs (personal info, payment instruments, and
 * alert and newsletter preferences), switched by a segmented control, with the payment tab split
 * again into cards and bank accounts. placeUI wires the top control and fills the info tab from
 * the UserInfo singleton; the other tabs are built the first time they are picked and later only
 * shown or hidden. Server data comes through BusinessLogicTask subclasses whose Callback inner
 * classes write results into shared holders (CreditDebitList, BankAccount's current accounts,
 * TransactionFlow.goldCard) and then redraw. The static flag ApplicationConstants.accountBankInfo
 * records which payment list is showing, and the list builder, row adapter and item-click handler
 * all read it, so it must be set before any of them runs.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ParseException;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountCardOrBankDetailsActivity;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.sendmoney.EnterGoldCardActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.SegmentedControl;
import com.wu.internalisation.Internalizator;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.WalletJson;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AccProfileLayout extends BaseLinearLayout
{
	/**
	 * Only logs each draw pass, then draws exactly as the base layout would.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		Log.v("", "************* onDraw *********");
		
		super.onDraw(canvas);
	}
	
    /**
     * Public keys for caption and title entries; the private ITEM_* keys below are the ones
     * createItem and the bank-account click handler use.
     */
    public static final String ITEM_CAPTION = "caption";
    public static final String ITEM_TITLE = "title";
    /**
     * These keys are all null, so every put in createItem targets the same map key; the click
     * handler reads the account back with ITEM_ACCOUNT, which is that same key.
     */
    private static final String ITEM_NAME = null;
    private static final String ITEM_TYPE = null;
    private static final String ITEM_ACCNO = null;
    private static final String ITEM_ROUTING = null;
    private static final String ITEM_DESCRIPTION = null;
    private static final String ITEM_ACCOUNT_DESCRIPTION = null;
    private static final String ITEM_ACCOUNT = null;
    
    SegmentedControl acc_activity_sgt_ctrl;
	View view;
	LinearLayout profile_Info_layout;
	LinearLayout profile_Payments_layout;
	LinearLayout account_main_view;
	LinearLayout sub_view_layout;
	LinearLayout profile_Alerts_Notifications_layout = null;
	ProfileAlertsNotificationsLayout profile_alerts_noti_layout;
	SegmentedControl profile_payment_seg_ctrl;
	LinearLayout payment_main_view_layout;
	ListView payments_cardRbank_List;
	EditText viaEmail_text = null;
	EditText htmlEmail_text, viaSms_text;
	CheckBox viaEmail_Btn, htmlEmail_Btn, viaSms_Btn,allAlerts_Btn,impAlerts_Btn,mostAlerts_Btn;
	/**
	 * Static and public, so the alert checkboxes hold the views of the most recently built
	 * instance and can be read from outside this class.
	 */
	public static CheckBox info_share_Btn,
							phone_Btn, 
							eMail_Btn, 
							txtMsg_Btn,
							directMail_Btn;
	/**
	 * Per-status item lists built by placePaymentsAccounts; AccountsItems points at whichever
	 * group is on screen, so list positions map straight onto it.
	 */
	List<Map<String, ?>> enabledAccountsItems = null;
	List<Map<String, ?>> disabledAccountsItems = null;
	List<Map<String, ?>> otfAccountsItems = null;
	List<Map<String, ?>> AccountsItems = null;
	String[] proList = { "Info", "Payment", "Alerts & Notifications" };
	int previousID = 0;
	int screenWidth=0;
	String[] paymentList = { "Credit/Debit Cards", "Bank Accounts"};
	private Integer[] imgid = { R.drawable.icon_star_off};
	/**
	 * Brand icons picked by index in getView: 0, 1 and 2 for the three recognised card types, 3
	 * for every other type.
	 */
	private Integer[] imgvisa = {R.drawable.cc_visa, R.drawable.cc_discover, R.drawable.cc_mastercard, R.drawable.cc_default,R.drawable.cc_visa};
	TextView txtemail_address,
			 txtfirst_name, 
			 txtmiddle_name,
			 txtlast_name,
			 txtpwd, 
			 txtmobile_no,
			 txtphone_no,
			 txtstreet_address,
			 txtcountry, 
			 txtcity,
			 txtstate, 
			 txtaddress_info,
			 txtbirth_date, 
			 txtdate_of_birthday,
			 txtmobile_isd, 
			 txtphone_isd,
			 txtzip_code,
			 txtGold_card,
			 txtTotal_points,
			 newssms_text,
			 newsEmail_text,
			 newsPhone_text,newsPhone_code,smsPhone_code,alertMailText;
	LinearLayout activityGoldcard_layout;
	Button goldCard;
	RelativeLayout newsPhone_layout,activityPhone_layout;
	String[] region;
	String[] sub_data;
	ListViewLayout list_view_main_layout;
	/**
	 * Starts false so the first visit to the payment tab builds the layout and fetches;
	 * InstrumentTask sets it true on success or failure, and later visits only show the layout.
	 */
	boolean paymentDetailsFetched = false;
	/**
	 * Starts true, so choosing the info tab normally reuses UserInfo; if set false, the next visit
	 * fetches the profile again.
	 */
	boolean userInfoFetched = true;
	CustomAdapter adapter;
	RowData rd;
	TextView noCardsRBnaks;
	private WalletJson walletJson;
	HashMap<String, ArrayList<BankAccount>> accounts;
	HashMap<String, ArrayList<BankAccount>> bank_result;
	private String card_type;
	private LayoutInflater mInflater;
	/**
	 * Request code used when the gold-card entry screen is started, so the host activity can tell
	 * that result apart from the card (1004) and bank (1003) detail screens.
	 */
	public static final int PAYMENT_UPDATE_USERINFO_ACTIVITY = 1005;
	private BaseActivity context;
	/**
	 * Set only by the one-argument constructor; the list click handler starts the detail screens
	 * through it.
	 */
	BaseActivity mContext = null;
 	 /**
 	  * SEGMENT_ID holds one of these four values and decides the analytics state; it starts at 0,
 	  * which getCurrentApplicationState treats as the info tab.
 	  */
 	 int INFO_SEGMENT = 1;
 	 int PAYMENT_SEGMENT = 2;
 	 int ALERT_SEGMENT = 3;
 	 int BANK_SEGMENT = 4;
 	 int SEGMENT_ID;
	private Vector<RowData> data;
	private LoyaltCardList goldCardsList = null;
	/**
	 * Static so that the detail screen can read the tapped row through getPosition after this
	 * layout has started it.
	 */
	static int list_position;

	/**
	 * Keeps the activity both as context and as mContext, then inflates the profile layout into
	 * this view.
	 */
	public AccProfileLayout(BaseActivity context)
	{
		super(context);
		mContext = context;
		init(context);
	}

	/**
	 * Used for XML inflation; mContext is left unset here.
	 */
	public AccProfileLayout(BaseActivity context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflates account_profile with this view as the attached root, so both view.findViewById and
	 * findViewById search the same tree.
	 */
	public void
			init(BaseActivity context)
	{
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.account_profile, this,true);
	}

	
	/**
	 * Must be called once after construction and before any tab code runs, because it creates the
	 * top segment listener and builds the info tab that the other methods expect.
	 */
	public void placeUI(int width)
	{
		screenWidth=width;
		acc_activity_sgt_ctrl = (SegmentedControl) view.findViewById(R.id.account_profile_segment_ctl);
		// The first segment's id is recorded as the starting selection; each tab setter overwrites
		// previousID with the id it was given.
		previousID = acc_activity_sgt_ctrl.getChildAt(0).getId(); 
				
		acc_activity_sgt_ctrl.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Ignores events from any other radio group that might share this listener.
				if (group == acc_activity_sgt_ctrl)
				{
					// Drops any sub view added by placeProfileAlertsNotificationsLayout before the
					// new tab is drawn.
					if(sub_view_layout !=null)
					account_main_view.removeView(sub_view_layout);
					int i, id;
					RadioButton btn;
					int count = group.getChildCount();
					 String text = null ;
					// Stops at the checked button, leaving that button's label in text; tab choice
					// is made by label, so the buttons must carry the same localized strings that
					// localize sets.
					for (i = 0; i < count; i++)
					{
						btn = (RadioButton) group.getChildAt(i);
						 text = (String) btn.getText();
						String prolist= proList[i];

						id = btn.getId();
						if (checkedId == id)

							break;
					}
					// Compares against the same LABELS_LIST entries that localize writes on the
					// three buttons, so changing a label key here also needs the matching key
					// changed there.
					if (text.equals(getOptions("profile_info")))
					{
						SEGMENT_ID = INFO_SEGMENT;
						// With userInfoFetched true the cached profile is shown; otherwise the
						// profile is requested again and shown by PersonlInformatioTask.
						if(userInfoFetched){
							setInfoTabUI(checkedId, false);
						}else{
							setInfoTabUI(checkedId, true);
						}
						
					} else if (text.equals(getOptions("profile_payment")))
					{
						SEGMENT_ID = PAYMENT_SEGMENT;
						// The first visit finds the payment views and wires the card/bank control,
						// then starts the wallet fetch; later visits only make the existing layout
						// visible.
						if(paymentDetailsFetched){
							setPaymentTabUI(checkedId, false);
						}else{
							placeProfilePaymentsLayout();
							setPaymentTabUI(checkedId,true);
						}
						} else
						if (text
								.equals(getOptions("Profile_alertsNotifications")))
							{
								SEGMENT_ID = ALERT_SEGMENT;
								setAlertsTabUI(checkedId);

							}
					
					// Records the analytics state after SEGMENT_ID has been updated for the chosen
					// tab.
					ApplicationStateStore.getInstance()
					.setCurrentState(getCurrentApplicationState());
				}
			}
		});
		placeProfileInfoUI();
	}
	
	
	/**
	 * Looks up key in the LABELS_LIST table of the shared Internalizator, the same table the
	 * localize step reads.
	 */
	String getOptions(String key){
    	return Internalizator.getInstance(this.getContext()).getString(key, "LABELS_LIST");
    }

	/**
	 * With flag true the payment layout is left as it is and filled later by InstrumentTask; with
	 * flag false it is just made visible.
	 */
	public void setPaymentTabUI(int checkedId, boolean flag)
	{
		if (profile_Info_layout != null)
			profile_Info_layout.setVisibility(View.GONE);
		if (profile_Alerts_Notifications_layout != null)
			profile_Alerts_Notifications_layout.setVisibility(View.GONE);
		
		if(flag){
			getPayementInstrument(UserInfo.getInstance().getPcpNumber(), Session
					.getInstance().getSessionId());
		}else{
			profile_Payments_layout.setVisibility(View.VISIBLE);
		}

		// All three tab setters also write the host activity's static title, header button text
		// and overviewSegNumber, so the header always follows the last tab shown.
		previousID = checkedId;

		AccountOverviewActivity.overviewSegNumber = 32;
		AccountOverviewActivity.title.setText(getResString("profile_PaymentInformation"));
		AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(context).getString("add", "LABELS_LIST"));
	}

	/**
	 * Hides the other two tabs, then either shows the info layout or fetches the profile, which
	 * PersonlInformatioTask writes into the fields.
	 */
	public void setInfoTabUI(int checkedId, boolean flag)
	{
		if (profile_Payments_layout != null)
			profile_Payments_layout.setVisibility(View.GONE);
		if (profile_Alerts_Notifications_layout != null)
			profile_Alerts_Notifications_layout.setVisibility(View.GONE);
		
		if(flag){
			getPersonalInfo(UserInfo.getInstance().getPcpNumber(),Session
					.getInstance().getSessionId());
		}else{
			if(profile_Info_layout !=null)
			profile_Info_layout.setVisibility(View.VISIBLE);
		}

		previousID = checkedId;

		// The info tab titles the header with the user's first and last name joined by a space,
		// and labels the header button for editing.
		AccountOverviewActivity.overviewSegNumber = 31;
		AccountOverviewActivity.title.setText(UserInfo
				.getInstance().getFirstName()
				+ " "
				+ UserInfo.getInstance().getLastName());
		AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(context).getString("edit", "LABELS_LIST"));
	}

	/**
	 * The alert views are looked up and filled only on the first visit; after that the layout is
	 * only made visible again.
	 */
	public void setAlertsTabUI(int checkedId)
	{
		if (profile_Info_layout != null)
			profile_Info_layout.setVisibility(View.GONE);
		if (profile_Payments_layout != null)
			profile_Payments_layout.setVisibility(View.GONE);
		// A null profile_Alerts_Notifications_layout means placeAlertsUIlayout has not run yet.
		if(profile_Alerts_Notifications_layout == null)
			placeAlertsUIlayout();
		else
			profile_Alerts_Notifications_layout.setVisibility(View.VISIBLE);
		
		previousID = checkedId;

		AccountOverviewActivity.overviewSegNumber = 33;
		AccountOverviewActivity.title.setText(getOptions("Profile_alertsNotifications"));
		AccountOverviewActivity.headerRightBtn
				.setText(getOptions("save"));
	}

	/**
	 * Binds every info-tab field, attaches phone formatters to the two phone fields, wires the
	 * gold-card add button, then fills everything from UserInfo.
	 */
	public void placeProfileInfoUI()
	{
		AccountOverviewActivity.overviewSegNumber = 31;

		profile_Info_layout = (LinearLayout) view.findViewById(R.id.profile_info_layout);
		txtemail_address = (TextView) findViewById(R.id.email_address_value);
		txtfirst_name = (TextView) findViewById(R.id.first_name_value);
		txtmiddle_name = (TextView) findViewById(R.id.middle_name_value);
		txtlast_name = (TextView) findViewById(R.id.last_name_value);
		txtpwd = (TextView) findViewById(R.id.pwd_value);
		txtmobile_no = (TextView) findViewById(R.id.mobile_no_value);
		// The formatting watchers are attached before setScreenData writes the numbers, so the
		// numbers are formatted as they are set.
		txtmobile_no.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		txtphone_no = (TextView) findViewById(R.id.primary_no_value);
		txtphone_no.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		txtstreet_address = (TextView) findViewById(R.id.street_address_value);
		txtaddress_info = (TextView) findViewById(R.id.address_info_value);
		txtcity = (TextView) findViewById(R.id.city_value);
		txtstate = (TextView) findViewById(R.id.state_value);
		txtcountry = (TextView) findViewById(R.id.country_value);
		txtbirth_date = (TextView) findViewById(R.id.date_birth_value);
		txtzip_code = (TextView) findViewById(R.id.zip_code_value);

		activityGoldcard_layout = (LinearLayout) view.findViewById(R.id.goldCardView_layout);
		txtGold_card = (TextView) view.findViewById(R.id.goldCard_value);
		txtTotal_points = (TextView) view.findViewById(R.id.totalPoints_value);
		// The button starts the gold-card entry screen with request code 1005; the host activity
		// handles the result, for example through showGoldCardLayout.
		goldCard = (Button) view.findViewById(R.id.btn_gold_card_value);
		goldCard.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent addGoldCardIntent = new Intent(context,
						EnterGoldCardActivity.class);
				context
						.startActivityForResult(
								addGoldCardIntent,
								PAYMENT_UPDATE_USERINFO_ACTIVITY);
			}
		});
		setScreenData();
	}

	/**
	 * Hides the info tab and makes the main container visible; it is also the only place
	 * account_main_view is assigned, which placeProfileAlertsNotificationsLayout and the segment
	 * listeners rely on.
	 */
	public void removeProfileInfoLayout()
	{
		profile_Info_layout.setVisibility(View.GONE);
		account_main_view = (LinearLayout) view.findViewById(R.id.account_profile_main_layout);
		account_main_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies UserInfo into the info fields and then starts the gold-card lookup, so every refresh
	 * of the info tab also sends a loyalty-card request.
	 */
	public void setScreenData()
	{
		txtemail_address.setText(UserInfo.getInstance().getEmail());
		txtfirst_name.setText(UserInfo.getInstance().getFirstName());
		txtmiddle_name.setText(UserInfo.getInstance().getMiddleName());
		txtlast_name.setText(UserInfo.getInstance().getLastName());
		// The password variation makes the field mask the stored login password written on the
		// next line.
		txtpwd.setInputType( InputType.TYPE_CLASS_TEXT |
				InputType.TYPE_TEXT_VARIATION_PASSWORD );
		txtpwd.setText(ApplicationConfiguration.getLoginPassword(context));
		// Phone text is a plus sign followed by the country code and the number; for example,
		// country code 44 and number 2071234567 give +442071234567 before the watcher formats it.
		txtmobile_no.setText("+"+UserInfo.getInstance().getPhoneTwo().getCountryCode() + UserInfo.getInstance().getPhoneTwo().getNumberPhone());
		txtphone_no.setText("+"+UserInfo.getInstance().getPhoneTwo().getCountryCode() + UserInfo.getInstance().getPhoneOne().getNumberPhone());
		txtstreet_address.setText(UserInfo.getInstance().getAddress().getAddrLine());
		txtaddress_info.setText(UserInfo.getInstance().getAddress().getAddrLine2());
		txtcity.setText(UserInfo.getInstance().getAddress().getCity());
		txtstate.setText(UserInfo.getInstance().getAddress().getStateDescription());
		txtcountry.setText(UserInfo.getInstance().getAddress().getCountry());
		txtbirth_date.setText(UserInfo.getInstance().getBirthday());
		txtzip_code.setText(UserInfo.getInstance().getAddress().getPostalCode());
		
		// Gold-card details arrive asynchronously through LoalityCardsCallBack, after the rest of
		// the screen has been filled.
		initGoldCardInfo();
	}

	/**
	 * Resets the shared flag so the cards list is the default sub-tab, binds the payment views and
	 * wires the card/bank control before showing the layout.
	 */
	public void placeProfilePaymentsLayout()
	{
		ApplicationConstants.accountBankInfo = false;
		profile_Payments_layout = (LinearLayout) view.findViewById(R.id.profile_payments_main_layout);
		profile_payment_seg_ctrl = (SegmentedControl) view.findViewById(R.id.profile_payment_segment_ctl);
		payment_main_view_layout = (LinearLayout) view.findViewById(R.id.payments_layout);
		paymentSegmentData();
		profile_Payments_layout.setVisibility(View.VISIBLE);
	}
	

	/**
	 * The wallet request runs through BusinessLogicTask, and InstrumentTask receives the result.
	 */
	private void getPayementInstrument(final String number, final String sessionId)
	{
		new BusinessLogicTask<WalletJson>(context, new InstrumentTask(context))
		{
			@Override
			protected WalletJson execute(RequestService service) throws Throwable
			{
				return service.getPaymentInstrument(number, sessionId);
			}
		}.execute();
	}
	
	/**
	 * pcpNumber and sessionId are not passed to the request; the result goes to
	 * PersonlInformatioTask.
	 */
	private void getPersonalInfo(final String pcpNumber, final String sessionId){
		new BusinessLogicTask<UserInfo>(context, new PersonlInformatioTask(context))
		{
			@Override
			protected UserInfo execute(RequestService service) throws Throwable
			{
				return service.getCustomerProfileRequest();
			}
		}.execute();
	}

	/**
	 * Requests loyalty cards only for a logged-in session and passes the number of any card
	 * already chosen in TransactionFlow, so the callback can select it again.
	 */
	private void initGoldCardInfo()
	{
		getCurrentApplicationState();
		
		// With no login no request is made and the gold-card views keep their current state.
		if (Session.getInstance().isLogin())
		{
			String selectedCard = null;
			if(TransactionFlow.goldCard!=null){
				selectedCard = TransactionFlow.goldCard.getNumber();
			}
			new BusinessLogicTask<LoyaltCardList>(context, new LoalityCardsCallBack(context,
					selectedCard))
					{
				
				@Override
				protected LoyaltCardList execute(RequestService service) throws Throwable
				{
					return service.getLoyaltCards();
				}
			}.execute();
		}
	}
	
	
	/**
	 * Redraws the info fields after the profile fetch; a failure while filling is caught and
	 * printed so the flag below is still set.
	 */
	private class PersonlInformatioTask extends Callback<UserInfo> {

		public PersonlInformatioTask(BaseActivity context) {
			super(context);
		}
		@Override
		public void onSuccess(UserInfo result) {
					try{
						setScreenData();								
					}catch(Exception e){
						e.printStackTrace();
					}
				 // Set after a successful fetch, so the next info-tab visit shows the cached data.
				 userInfoFetched = true;
		}
		
	}

	
	
	/**
	 * Stores the fetched cards and picks the active gold card, then shows its number and points,
	 * or shows an add button when the list is empty.
	 */
	private class LoalityCardsCallBack extends Callback<LoyaltCardList>
	{
		private String selectCardNum;
		public LoalityCardsCallBack(BaseActivity context, String selectCardNum)
		{
			super(context);
			this.selectCardNum = selectCardNum;
		}

		/**
		 * Failures are ignored, so the gold-card views keep whatever they showed before.
		 */
		@Override
		protected void onFailure(Throwable t)
		{
		}

		/**
		 * goldCardsList keeps the whole result even though only the selected card is shown.
		 */
		@Override
		public void onSuccess(LoyaltCardList goldCards)
		{
			goldCardsList = goldCards;
			
			// An empty list takes the else branch: the number is hidden, the add button is shown
			// and the points field gets the not-applicable text.
			if (goldCards.size() > 0)
			{
				LoyaltyCard selectedGoldCard = null;
				// Matches on the card number string; with no previous selection, or no match,
				// selectedGoldCard stays null.
				if (selectCardNum != null){
					for (LoyaltyCard goldCard : goldCards){
						if (goldCard.getNumber().equals(selectCardNum)){
							selectedGoldCard = goldCard;
							break;
						}
					}
			}
				// Fall back to the first card when the selected one is not in the list
				TransactionFlow.goldCard = selectedGoldCard != null ? selectedGoldCard : goldCards.get(0);
				
			    activityGoldcard_layout.setVisibility(View.VISIBLE);
			    txtGold_card.setText(TransactionFlow.goldCard.getNumber());
				txtTotal_points.setText(TransactionFlow.goldCard.getPoints());
				txtGold_card.setVisibility(View.VISIBLE);
			    goldCard.setVisibility(View.GONE);
			} else
			{
			    txtGold_card.setVisibility(View.GONE);
			    goldCard.setVisibility(View.VISIBLE);
			    goldCard.setText(getResString("header_right_name_plus"));
			    txtTotal_points.setText(getResString("NotApplicable"));
			}
		}

	}
	
	
	/**
	 * Shows TransactionFlow.goldCard without a fetch, so it must be non-null when called, for
	 * example after a card has been added.
	 */
	public void showGoldCardLayout(){
		activityGoldcard_layout.setVisibility(View.VISIBLE);
		txtGold_card.setText(TransactionFlow.goldCard.getNumber());
		txtTotal_points.setText(TransactionFlow.goldCard.getPoints());
		txtGold_card.setVisibility(View.VISIBLE);
		goldCard.setVisibility(View.GONE);
	}

	/**
	 * Returns the row last tapped in the payment list, as set by the item-click handler.
	 */
	public static int getPosition()
	{
		return list_position;

	}

	/**
	 * Wires the card/bank control: each switch sets SEGMENT_ID and the shared accountBankInfo
	 * flag, swaps the empty-list message and, once wallet data exists, rebuilds the list.
	 */
	public void paymentSegmentData()
	{
		profile_payment_seg_ctrl
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						if (group == profile_payment_seg_ctrl)
						{
							if(sub_view_layout !=null)
							account_main_view.removeView(sub_view_layout);
							int i, id;
							RadioButton btn;
							int count = group.getChildCount();
							String text = null;
							for (i = 0; i < count; i++)
							{
								btn = (RadioButton) group.getChildAt(i);
								id = btn.getId();
								// The label of the checked button decides the sub-tab; any label
								// other than the localized card label is treated as bank accounts.
								if (checkedId == id)
								{
									text = (String) btn.getText();
									break;
								}

							}

							// The comparison uses the same profile_creditDebitCard key that
							// localize puts on the card button.
							if (text
									.equals(Internalizator
											.getInstance(context).getString(
													"profile_creditDebitCard",
													"LABELS_LIST")))
							{
								SEGMENT_ID = PAYMENT_SEGMENT;
								ApplicationConstants.accountBankInfo = false;
								internalizeTextView(R.id.no_cards_banks, "profile_nocardInfo");
								 // Before the wallet fetch returns, walletJson is null and nothing
								 // is drawn; InstrumentTask draws later using the flag set just
								 // above.
								 if(walletJson != null)
								placePaymentsCards();

							} else
							{
								SEGMENT_ID = BANK_SEGMENT;
								ApplicationConstants.accountBankInfo = true;
								internalizeTextView(R.id.no_cards_banks, "profile_nobankInfo");
								if(walletJson != null)
								placePaymentsAccounts();

							}
							
						}
						// Called even when the event came from another group, so the state tracks
						// whatever SEGMENT_ID currently holds.
						ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
					}

					
				});
	}

	/**
	 * Maps SEGMENT_ID to an analytics state; any value outside the four segments, including the
	 * starting 0, gives ProfileInfo.
	 */
	@Override
	public ApplicationState getCurrentApplicationState()
	{
		return (SEGMENT_ID == INFO_SEGMENT)
					? ApplicationState.state("ProfileInfo")
					: (SEGMENT_ID == PAYMENT_SEGMENT)
						? ApplicationState.state("CreditDebitCards")
						: (SEGMENT_ID == BANK_SEGMENT)
							? ApplicationState.state("ProfileBankAccounts")
							: (SEGMENT_ID == ALERT_SEGMENT)
								? ApplicationState.state("ProfileAlertsNotifications")
								: ApplicationState.state("ProfileInfo");
	}

	/**
	 * Looks up the list view if needed, then builds the card or bank list according to the shared
	 * flag; InstrumentTask calls this once the wallet data is stored.
	 */
	public void placeDataInPaymentLayout()
	{
		// The list view is looked up lazily here and in the no-data helpers; the builders use it
		// directly and so depend on one of these having run first.
		if (payments_cardRbank_List == null)
			payments_cardRbank_List = (ListView) view.findViewById(R.id.card_R_bank_list);
		if (!ApplicationConstants.accountBankInfo)
		{
			placePaymentsCards();

		} else
		{
			placePaymentsAccounts();

		}

	}

	/**
	 * Builds one RowData per card in CreditDebitList, puts the name as title with last digits,
	 * expiry and type, and binds the credit-card row layout; an empty holder shows the no-data
	 * text instead.
	 */
	public void placePaymentsCards()
	{	
		mInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		data = new Vector<RowData>();
		region = new String[] {"REI Visa", "Chase Visa", "Expenses", "Slate Blue"};
		sub_data = new String[] {"5/13 6789", "11/12 1239", "9/15 4567", "7/12 1234"};
		// The size is read from the shared holder that fetchCredicardData fills, not from
		// walletJson.
		int size = CreditDebitList.getInstance().size();
		if(size != 0)
		{
			removeNodataText();
		
		// For example, a card belonging to Ann Lee gets the title Ann Lee at row i, with its last
		// digits and expiry copied alongside.
		String[] last_4_digit = new String[size];
		String[] exp_date = new String[size];
		region = new String[size];

		 for(int i=0;i<size;i++){ CreditCard creditcard =
		 CreditDebitList.getInstance().get(i); card_type =
		 creditcard.getCardType(); region[i] = creditcard.getFirstName()
		 +" "+creditcard.getLastName(); last_4_digit[i] =
		 creditcard.getLast4Digits(); exp_date[i] =
		 creditcard.getExpirationDate(); try { rd = new RowData(i, region[i],
		 "",last_4_digit[i], exp_date[i],card_type); } catch (ParseException e)
		 { e.printStackTrace(); } data.add(rd); }
		
			
		// The adapter inflates its own rows in getView, choosing the layout from accountBankInfo,
		// so the resource passed here only serves the base class.
		adapter = new CustomAdapter(getContext(), R.layout.credit_card_list,R.id.title, data);
		payments_cardRbank_List.setAdapter(adapter);
		}else{
			placeNodataText();
			
			}

		// The click listener is attached again after every rebuild so that taps follow the current
		// flag and items.
		paymentsSegCtrlSelection();
	}
	
	/**
	 * Hides the list and shows the no-data message, looking up either view if it has not been
	 * found yet.
	 */
	public void placeNodataText()
	{
		if(noCardsRBnaks == null)
		   noCardsRBnaks = (TextView) findViewById(R.id.no_cards_banks);
		if(payments_cardRbank_List == null)
			payments_cardRbank_List = (ListView) view.findViewById(R.id.card_R_bank_list);
		payments_cardRbank_List.setVisibility(View.GONE);
		noCardsRBnaks.setVisibility(View.VISIBLE);
	}
	/**
	 * The reverse of placeNodataText: shows the list and hides the message.
	 */
	public void removeNodataText()
	{
		if(noCardsRBnaks == null)
			   noCardsRBnaks = (TextView) findViewById(R.id.no_cards_banks);
		if(payments_cardRbank_List == null)
			payments_cardRbank_List = (ListView) view.findViewById(R.id.card_R_bank_list);
			payments_cardRbank_List.setVisibility(View.VISIBLE);
			noCardsRBnaks.setVisibility(View.GONE);
	}

	/**
	 * Wraps one account in a map for the item lists; a null account gives an empty map.
	 */
	public Map<String, ?> createItem(BankAccount acc)
	{
		Map<String, Object> item;
		if (acc == null)
		{
			item = new HashMap<String, Object>();
		} else
		{
			item = new HashMap<String, Object>();
			item.put(ITEM_NAME, acc.bankName);
			item.put(ITEM_TYPE, acc.accountType);
			item.put(ITEM_ACCNO, acc.accountNumber);
			item.put(ITEM_ROUTING, acc.routingNumber);
			item.put(ITEM_DESCRIPTION, acc.accountDescription());
			item.put(ITEM_ACCOUNT_DESCRIPTION, acc.shortAccountDescription());
			item.put(ITEM_ACCOUNT, acc);
		}
		return item;
	}
	
	/**
	 * Builds the bank list from BankAccount.currentAccounts grouped by status, shows one group,
	 * and keeps that group's items in AccountsItems for the click handler.
	 */
	public void placePaymentsAccounts()
	{
		mInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		data = new Vector<RowData>();
		// These are the groups that getBankAccounts built and InstrumentTask stored.
		accounts = BankAccount.currentAccounts();
		if(accounts.size()>0){
			removeNodataText();

		ArrayList<BankAccount> BankList;
		int size = 0;
		
		// Each status group becomes its own list of items; a missing group leaves an empty list.
		ArrayList<BankAccount> disabledBankAccounts = accounts.get(BankAccount.DisabledAccount);
		disabledAccountsItems = new LinkedList<Map<String,?>>();
		if(disabledBankAccounts != null){
			for (BankAccount ba : disabledBankAccounts)
			{
				disabledAccountsItems.add(createItem(ba));
			} 
		}
		
		ArrayList<BankAccount> enaabledBankAccounts = accounts.get(BankAccount.ActiveAccount);
		enabledAccountsItems = new LinkedList<Map<String,?>>();
		if(enaabledBankAccounts != null){
			for (BankAccount ba : enaabledBankAccounts)
			{
				enabledAccountsItems.add(createItem(ba));
			}
		}
		
		ArrayList<BankAccount> otfBankAccounts = accounts.get(BankAccount.OnTheFlyAccount);
		otfAccountsItems = new LinkedList<Map<String,?>>();
		if(otfBankAccounts != null){
			for (BankAccount ba : otfBankAccounts)
			{
				otfAccountsItems.add(createItem(ba));
			}
		}
		
		// Only one group is listed: active accounts first, then disabled, then on-the-fly
		if (enaabledBankAccounts != null){
			BankList = enaabledBankAccounts;
			size = enaabledBankAccounts.size();
			AccountsItems = enabledAccountsItems;
		}else if (disabledBankAccounts != null){
				BankList = disabledBankAccounts;
				size = disabledBankAccounts.size();
				AccountsItems = disabledAccountsItems;
	    }else{
			BankList = otfBankAccounts;
			size = otfBankAccounts != null ? otfBankAccounts.size() : 0;
			AccountsItems = otfAccountsItems;
		}
		
		
		// If no group exists, size is 0 and the list is bound with no rows.
		String[] last_2_digit = new String[size];
		String[] title = new String[size];
		String[] bank_name = new String[size];
		String[] account_type = new String[size];
		for (int i = 0; i < size; i++)
		{
			BankAccount listbank = BankList.get(i);
			last_2_digit[i] = listbank.getLast2Digits();
			// An account type of "0" is shown as Savings; any other type is shown as given, so the
			// title reads bank name, a space, then the type.
			if(listbank.getAccountType().equals("0"))
				account_type[i] = "Savings";
			else
				account_type[i] = listbank.getAccountType();
		    title[i] = listbank.getBankName()+" "+account_type[i];
			bank_name[i] = listbank.getBankName();
			try
			{
				rd = new RowData(i, title[i], "",last_2_digit[i]);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			data.add(rd);
		}
		}else
			placeNodataText();
		
		// Runs on both branches, so with no accounts an empty adapter is still bound under the
		// no-data message.
		adapter = new CustomAdapter(getContext(), R.layout.bank_account_list,
				R.id.title, data);
		payments_cardRbank_List.setAdapter(adapter);
		paymentsSegCtrlSelection();
	}


	/**
	 * Taps on a card row start the detail screen with type true and request 1004; taps on a bank
	 * row start it with type false and request 1003, but only once the account has been found.
	 */
	public void paymentsSegCtrlSelection()
	{
		payments_cardRbank_List.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Stored before branching so the detail screen can find the card by position
				// through getPosition.
				list_position = position;
				if (!ApplicationConstants.accountBankInfo)
				{
					Intent i = new Intent(view.getContext(),
							AccountCardOrBankDetailsActivity.class);
					i.putExtra("type", true);
					mContext.startActivityForResult(i, 1004);
				} else
				{
					BankAccount b = null;
					try {
						// Rows were built from the group that AccountsItems points at, so the same
						// position finds the tapped account; a failed lookup is printed and no
						// screen is started.
						HashMap<String, ?> t = (HashMap<String, ?>)AccountsItems.get(position);
						b = (BankAccount)t.get(ITEM_ACCOUNT);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(b != null)
					{
						// The chosen account goes through a static field for the detail screen to
						// read.
						BankAccount.selectedBankAccount = b;
						Intent i = new Intent(view.getContext(),
								AccountCardOrBankDetailsActivity.class);
						i.putExtra("type", false);
						mContext.startActivityForResult(i, 1003);
					}
				}
			}
		});

	}

	
	/**
	 * Renders RowData in one of two row layouts, chosen by accountBankInfo when a row is first
	 * inflated.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData>
	{
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * Caches each child lookup per row so recycled rows skip findViewById; the two title
		 * setters also write localized labels each time they are called.
		 */
		private class ViewHolder
		{
			private View mRow;
			private TextView title = null;
			private TextView detail = null;
			private ImageView image = null;
			private ImageView visa =  null;
			private TextView last_4 = null;
			private TextView exp = null;
			private TextView txt_last_4 = null;
			private TextView last_4_title = null;
			private TextView exp_title = null;
			public ViewHolder(View row)
			{
				mRow = row;
			}

			public TextView gettitle()
			{
				if (title == null)
				{
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}

			public TextView getSubtitle()
			{
				if (detail == null)
				{
					detail = (TextView) mRow.findViewById(R.id.subtitle);
				}
				return detail;
			}

			public ImageView getImage()
			{
				if (image == null)
					image = (ImageView) mRow.findViewById(R.id.img);
				return image;
			}
			
			public ImageView getImageVisa()
			{
				if (visa == null)
					visa = (ImageView) mRow.findViewById(R.id.card);
				return visa;
			}
			
			public TextView getlast4(){
				if(last_4 == null){
					last_4  = (TextView)mRow.findViewById(R.id.last_4_value);
				}
				return last_4;
			}
			
			public TextView getexp(){
				if(exp == null){
					exp  = (TextView)mRow.findViewById(R.id.exp_value);
				}
				return exp;
			}
			
			public TextView gettxtlast4(){
				if(txt_last_4 == null){
					txt_last_4  = (TextView)mRow.findViewById(R.id.last4_static);
				}
				return txt_last_4;
			}
			
			public void setlast4title()
			{
				if (last_4_title == null){
					last_4_title= (TextView) mRow.findViewById(R.id.last_4_title);
				}
				last_4_title.setText(Internalizator.getInstance(context).getString("profile_card_last4", "LABELS_LIST"));
			}
			
			public void setexptitle()
			{
				if (exp_title == null){
					exp_title= (TextView) mRow.findViewById(R.id.exp_title);
				}
				exp_title.setText(Internalizator.getInstance(context).getString("profile_card_exp", "LABELS_LIST"));
			}
			
		}

		/**
		 * Binds title, subtitle and star icon for every row, then either card fields and a brand
		 * icon or the bank last-two-digits label and value.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			ViewHolder holder = null;
			RowData rowData = getItem(position);
			
			// A recycled row keeps the layout it was inflated with, so rows are reused within a
			// single list type.
			if (row == null)
			{
				if (ApplicationConstants.accountBankInfo){
				    row = mInflater.inflate(R.layout.bank_account_list, null);
				    ViewHolder holder1 = new ViewHolder(row);
				    row.setTag(holder1);
				}else{
					row = mInflater.inflate(R.layout.credit_card_list, null);
					holder = new ViewHolder(row);
					row.setTag(holder);
				}
				
				
			}
							
				// The holder is always read back from the tag, which covers both inflate branches.
				holder = (ViewHolder) row.getTag();
				TextView title =  holder.gettitle();
				title.setText(rowData.mTitle);
				TextView detail = holder.getSubtitle();
				detail.setText(rowData.mSubtitle);
				ImageView image = holder.getImage();
				image.setImageResource(imgid[0]);
			TextView last_4;
			if(!ApplicationConstants.accountBankInfo){
				holder.setexptitle();
				holder.setlast4title();
				ImageView visa = holder.getImageVisa();
				last_4 =  holder.getlast4();
				last_4.setText(rowData.mLast4value);
				TextView exp = holder.getexp();
				exp.setText(rowData.mExpdate);
				
				
				//set image based upon card type				
				if(rowData.mCardtype != null && rowData.mCardtype.equalsIgnoreCase("Visa")){
					// Type matching ignores case and a null type gets the default icon; for
					// example, a type string that matches the first test shows imgvisa[0].
					visa.setImageResource(imgvisa[0]);
				}else if(rowData.mCardtype != null && rowData.mCardtype.equalsIgnoreCase("Discover")){
					visa.setImageResource(imgvisa[1]);
				}else if(rowData.mCardtype != null && rowData.mCardtype.equalsIgnoreCase("Master")){
					visa.setImageResource(imgvisa[2]);
				}else{
					//default
					visa.setImageResource(imgvisa[3]);
				}
			
			}else{
				// Bank rows reuse the last-four value field, here holding the account's last two
				// digits.
				TextView txt_last4 =  holder.gettxtlast4();
    			txt_last4.setText(getResString("profile_bank_last2"));
				last_4 =  holder.getlast4();
				last_4.setText(rowData.mLast4value);				
			}
			
			return row;
		}

	}
	
	/**
	 * Stores the wallet, moves cards into CreditDebitList and grouped bank accounts into
	 * BankAccount, then draws whichever list the flag selects.
	 */
	private class InstrumentTask extends Callback<WalletJson> {

		public InstrumentTask(BaseActivity context) {
			super(context);
		}
		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
			paymentDetailsFetched = true;
		}
		@Override
		public void onSuccess(WalletJson result) {
			// walletJson becoming non-null is what lets the card/bank control rebuild lists from
			// now on.
			walletJson = result;
			AccProfileLayout.fetchCredicardData(result);
			bank_result = getBankAccounts(result);
			  BankAccount.setCurrentAccounts(bank_result);
			  placeDataInPaymentLayout();
				 paymentDetailsFetched = true;
		}
		
	}
	
	
	/**
	 * One list row; card rows use the six-argument constructor, bank rows the four-argument one,
	 * which leaves expiry and type null.
	 */
	private class RowData
	{
		protected int mId;
		protected String mTitle;
		protected String mSubtitle;
		protected String mLast4value;
		protected String mExpdate;
		protected String mCardtype;

		
		  /**
		   * Card rows fill every field; the id is the row's index in the list.
		   */
		  RowData(int id, String title, String detail,String last4value,String expdate,String cardtype) {
		   
			  mId = id;
			  mTitle = title; mSubtitle = detail;
			  mLast4value = last4value;
			  mExpdate = expdate;
			  mCardtype = cardtype;
		  
		  }
		 
			RowData(int id, String title, String detail)
			{
				mId = id;
				mTitle = title;
				mSubtitle = detail;
			}

			RowData(int id, String title, String detail,String last4value)
			{
				mId = id;
				mTitle = title;
				mSubtitle = detail;
				mLast4value = last4value;
			}

		@Override
		public String toString()
		{
			return mId + " " + mTitle + " " + mSubtitle;
		}
	}
	
	/**
	 * Replaces any earlier sub view with a new alerts view inside account_main_view, which must
	 * already have been assigned by removeProfileInfoLayout.
	 */
	public void placeProfileAlertsNotificationsLayout()
	{
		if(sub_view_layout !=null)
		account_main_view.removeView(sub_view_layout);
		AccountOverviewActivity.headerRightBtn.setText("Save");
		AccountOverviewActivity.title.setText("Alerts/Notifications");
		profile_alerts_noti_layout = new ProfileAlertsNotificationsLayout(this.getContext());
		account_main_view.addView(profile_alerts_noti_layout);
		sub_view_layout = profile_alerts_noti_layout;
	}
	
	/**
	 * Binds the alert views once, wires each checkbox to switch its yes/no label and show or clear
	 * its contact field, then loads the saved choices.
	 */
	public void placeAlertsUIlayout()
	{
		profile_Alerts_Notifications_layout = (LinearLayout) view.findViewById(R.id.profile_alerts_layout);
		profile_Alerts_Notifications_layout.setVisibility(View.VISIBLE);
		alertMailText = (TextView) findViewById(R.id.alerts_mail_text);
		alertMailText.setText(UserInfo.getInstance().getEmail());
		newssms_text = (TextView) view.findViewById(R.id.news_sms_input);
		newsEmail_text = (TextView) view.findViewById(R.id.news_email_input);
		newsPhone_layout = (RelativeLayout) view.findViewById(R.id.news_phone_layout);
		newsPhone_text = (TextView) view.findViewById(R.id.news_phone_input);
		newsPhone_code = (TextView) view.findViewById(R.id.news_phone_code_input);
		// The direct-mail and info-sharing boxes only switch their labels; the others also reveal
		// contact details.
		directMail_Btn =(CheckBox)view.findViewById(R.id.direct_mail_btn);
		directMail_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()){
					Utils.checkBoxOnClick((CheckBox)v, getOptions("yes"));
				}else{
					Utils.checkBoxOffClick((CheckBox)v, getOptions("no"));
				}
				
			}
		});
		// Checking the text-message box shows the second phone number; unchecking hides and clears
		// it.
		txtMsg_Btn =(CheckBox)view.findViewById(R.id.txt_msg_btn);
		txtMsg_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()){
					newssms_text.setVisibility(View.VISIBLE);
					newssms_text.setText(UserInfo.getInstance().getPhoneTwo().getNumberPhone());
					Utils.checkBoxOnClick((CheckBox)v, getOptions("yes"));
				}else{
					newssms_text.setVisibility(View.GONE);
					newssms_text.setText("");
					Utils.checkBoxOffClick((CheckBox)v, getOptions("no"));
				}
				
			}
		});
		eMail_Btn =(CheckBox)view.findViewById(R.id.e_mail_btn);
		eMail_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()){
					newsEmail_text.setVisibility(View.VISIBLE);
					newsEmail_text.setText(UserInfo.getInstance().getEmail());
					Utils.checkBoxOnClick((CheckBox)v, getOptions("yes"));
				}else{
					newsEmail_text.setVisibility(View.GONE);
					newsEmail_text.setText("");
					Utils.checkBoxOffClick((CheckBox)v, getOptions("no"));
				}
				
			}
		});
		phone_Btn =(CheckBox)view.findViewById(R.id.news_phone_chek_btn);
		phone_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()){
					newsPhone_layout.setVisibility(View.VISIBLE);
					newsPhone_code.setText("+"+UserInfo.getInstance().getPhoneTwo().getCountryCode());
					newsPhone_text.setText(UserInfo.getInstance().getPhoneOne().getNumberPhone());
					Utils.checkBoxOnClick((CheckBox)v, getOptions("yes"));
				}else{
					newsPhone_layout.setVisibility(View.GONE);
					newsPhone_code.setText("");
					newsPhone_text.setText("");
					Utils.checkBoxOffClick((CheckBox)v, getOptions("no"));
				}
				
			}
		});
		
		// This box and the others above are kept in the static fields, so the latest values can be
		// read from outside.
		info_share_Btn =(CheckBox)view.findViewById(R.id.info_sharing_chek_btn);
		info_share_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()){
					Utils.checkBoxOnClick((CheckBox)v, getOptions("yes"));
				}else{
					Utils.checkBoxOffClick((CheckBox)v, getOptions("no"));
				}
				
			}
		});
		// Saved settings are applied after the listeners are in place.
		setAlertScreenData();
	}

	/**
	 * Copies the saved opt-in flags into the checkboxes, labels and contact fields.
	 */
	public void setAlertScreenData(){
		// Without saved settings nothing is changed and the boxes keep their layout defaults and
		// the labels set by localize.
		if(UserInfo.getInstance().getOptInSettings() !=null){
			
			if(UserInfo.getInstance().getOptInSettings().isDirectMail()){
				directMail_Btn.setChecked(true);
				Utils.checkBoxOnClick(directMail_Btn, getOptions("yes"));

			}else{
				Utils.checkBoxOffClick(directMail_Btn, getOptions("no"));
			}
			
			if(UserInfo.getInstance().getOptInSettings().isMessage()){
				txtMsg_Btn.setChecked(true);
				Utils.checkBoxOnClick(txtMsg_Btn, getOptions("yes"));
				newssms_text.setVisibility(View.VISIBLE);
				newssms_text.setText(UserInfo.getInstance().getPhoneTwo().getNumberPhone());
			}else{
				newssms_text.setVisibility(View.GONE);
				newssms_text.setText("");
				Utils.checkBoxOffClick(txtMsg_Btn, getOptions("no"));
			}
			
			if(UserInfo.getInstance().getOptInSettings().isEmail()){
				eMail_Btn.setChecked(true);
				Utils.checkBoxOnClick(eMail_Btn, getOptions("yes"));
				newsEmail_text.setVisibility(View.VISIBLE);
				newsEmail_text.setText(UserInfo.getInstance().getEmail());
			}else{
				newsEmail_text.setVisibility(View.GONE);
				newsEmail_text.setText("");
				Utils.checkBoxOffClick(eMail_Btn, getOptions("no"));
			}

			if(UserInfo.getInstance().getOptInSettings().isTelephoneCall()){
				phone_Btn.setChecked(true);
				Utils.checkBoxOnClick(phone_Btn, getOptions("yes"));
				newsPhone_layout.setVisibility(View.VISIBLE);
				newsPhone_code.setText("+"+UserInfo.getInstance().getPhoneTwo().getCountryCode());
				newsPhone_text.setText(UserInfo.getInstance().getPhoneOne().getNumberPhone());
			}else{
				newsPhone_layout.setVisibility(View.GONE);
				newsPhone_code.setText("");
				newsPhone_text.setText("");
				Utils.checkBoxOffClick(phone_Btn, getOptions("no"));
			}
			
			// Only this box is also unchecked explicitly when its flag is off.
			if(UserInfo.getInstance().getOptInSettings().isInfo_share()){
				info_share_Btn.setChecked(true);
				Utils.checkBoxOnClick(info_share_Btn, getOptions("yes"));
			}else{
				info_share_Btn.setChecked(false);
				Utils.checkBoxOffClick(info_share_Btn, getOptions("no"));
			}
			
		}
		
	}
	
	

	/**
	 * Converts each card in the wallet to a CreditCard and appends it to the shared
	 * CreditDebitList; a null wallet or card section adds nothing.
	 */
	public static void fetchCredicardData(WalletJson wallet)
	{
		// Only the card section is checked for null before its inner list is iterated.
		if (wallet != null && wallet.credit_debit_cards != null)
		{
			List<CreditDebitCardJson> list = wallet.credit_debit_cards.credit_debit_card;
			CreditCard creditCard = null;
			for (CreditDebitCardJson card : list)
			{
				creditCard = new CreditCard();
				creditCard.setId(card.getCard_id());
				creditCard.setpaymentInstrumentId(card.getPaymentInstrumentId());
				creditCard.setCardNumber(card.getCard_number());
				creditCard.setCardType(card.getCard_type());
				creditCard.setCardDigest(card.getCard_digest());
				creditCard.setExpirationDate(card.getExpiration_date());
				if (card.getName() != null)
				{
					creditCard.setFirstName(card.getName().getFirst_name());
					creditCard.setLastName(card.getName().getLast_name());
				}
				// Cards without their own address use the user's address
				if (card.getAddress() != null)
					creditCard.setAddress(card.getAddress());
				else
					creditCard.setAddress(UserInfo.getInstance().getAddress());

				CreditDebitList.getInstance().add(creditCard);
				// The card is created anew each time round the loop, so each entry in the holder
				// is a separate object.
				creditCard = null;
			}
		} 
	}

	/**
	 * Groups the wallet's bank accounts by status into a new map; a null wallet or account section
	 * returns an empty map.
	 */
	public HashMap<String, ArrayList<BankAccount>> getBankAccounts(WalletJson wallet)
	{
		HashMap<String, ArrayList<BankAccount>> list = new HashMap<String, ArrayList<BankAccount>>();
		ArrayList<BankAccount> accs;
		
		if(wallet != null)
		if(wallet.bank_accounts != null) 
		for (BankAccountJson json : wallet.bank_accounts.bank_account)
		{
			BankAccount account = json.getBankAccount();
			// Accounts with a null or empty number are skipped and appear in no group.
			if (account.accountNumber == null
					|| account.accountNumber.length() == 0)
				continue;
				
			if (list == null)
				list = new HashMap<String, ArrayList<BankAccount>>();
			// Accounts are grouped by status; those without a status count as on-the-fly accounts
			String key = account.accountStatus;
			 // For a known status the existing group is copied, the account appended and the copy
			 // stored again; for example, a second account with status A gives a two-entry list
			 // under A.
			 accs = new ArrayList<BankAccount>();
			if (key != null)
			{
				if (list.get(key) != null)
					accs.addAll(list.get(account.accountStatus));
				accs.add(account);
				list.put(key, accs);
			} else
			{
				accs.add(account);
				list.put(BankAccount.OnTheFlyAccount, accs);
			}
		}
		return list;
	}

	/**
	 * Logs each layout-parameter update and then defers to the base behaviour.
	 */
	@Override
	public void updateViewLayout(View view, ViewGroup.LayoutParams params)
	{
		Log.v("", "************* updateViewLayout *********");
		super.updateViewLayout(view, params);
	}

	/**
	 * Sets every label, segment button and checkbox from the localization table; the segment
	 * listeners compare button text against these same keys.
	 */
	@Override
	protected void localize()
	{
		internalizeTextView(R.id.email_address_value_label, "profile_email");
		internalizeTextView(R.id.first_name_value_label, "profile_firstName");
		internalizeTextView(R.id.middle_name_value_label, "profile_middleName");
		internalizeTextView(R.id.last_name_value_label, "profile_lastName");
		internalizeTextView(R.id.pwd_value_label, "profile_password");
		internalizeTextView(R.id.mobile_no_value_label, "profile_mobilePhone");
		internalizeTextView(R.id.primary_no_value_label, "profile_primaryPhone");
		internalizeTextView(R.id.street_address_value_label, "profile_address");
		internalizeTextView(R.id.address_info_value_label, "profile_address2");
		internalizeTextView(R.id.city_value_label, "profile_city");
		internalizeTextView(R.id.state_value_label, "profile_state");
		internalizeTextView(R.id.country_value_label, "profile_country");
		internalizeTextView(R.id.date_birth_value_label, "profile_birthdate");
		internalizeTextView(R.id.zip_code_value_label, "profile_zip");
		internalizeButton(R.id.account_profile_info, "profile_info");
		internalizeButton(R.id.account_profile_payment, "profile_payment");
		internalizeButton(R.id.account_profile_alert_options, "Profile_alertsNotifications");
		internalizeButton(R.id.account_profile_card_btn, "profile_creditDebitCard");
		internalizeButton(R.id.account_profile_payment_bank_btn, "profile_bankAccount");
		internalizeTextView(R.id.account_alert_activity, "profile_alert_accountActivity");
		internalizeTextView(R.id.alerts_mail_text1, "profile_alert_accountActivity_msg");
		internalizeTextView(R.id.alerts_mail_text, "profile_alerttext");
		internalizeTextView(R.id.about_us_screen_events_text, "profile_alert_newsPromotion");
		internalizeTextView(R.id.news_note_txt, "profile_alert_newsPromotion_msg");
		internalizeTextView(R.id.accept_note_txt, "profile_alert_newsPromotion_msg1");
		internalizeTextView(R.id.direct_mail_txt, "profile_alert_directMail");
		// The checkboxes start with the no label; setAlertScreenData and the click listeners
		// switch them to yes.
		internalizeCheckBox(R.id.direct_mail_btn, "no");
		internalizeTextView(R.id.txt_msg_txt, "profile_alert_sms");
		internalizeCheckBox(R.id.txt_msg_btn, "no");
		internalizeTextView(R.id.e_mail_txt, "profile_alertEmail");
		internalizeCheckBox(R.id.e_mail_btn, "no");
		internalizeTextView(R.id.alert_phone, "profile_alertPhone");
		internalizeCheckBox(R.id.news_phone_chek_btn, "no");
		// Starts with the no-cards message; the card/bank listener swaps this text for the bank
		// message when the bank accounts are shown.
		internalizeTextView(R.id.no_cards_banks, "profile_nocardInfo");
		internalizeTextView(R.id.goldCard_value_label, "profile_activityGoldCardnumber");
	}
}
