/*
 * Routes the app to a destination screen chosen by the integer "login_key" extra, then finishes
 * itself so that only that screen remains. Most keys resolve at once: with a logged-in session the
 * target screen opens, and without one the login screen opens carrying the same key. Send-money
 * flows that already have a transaction type take an asynchronous chain instead: a customer
 * verification status request, then either a KYC screen or a fee inquiry, then a gold card lookup
 * alongside a receiver list fetch, and finally the receiver selection screen. Static state in
 * TransactionFlow, ApplicationConstants and the singleton lists carries data between these steps,
 * while the data_value and transactionDetailsIntent_5 fields hold the key and the pending intent
 * across callbacks.
 */
package com.wu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneyPayBillsMainActivity;
import com.wu.activities.sendmoney.SendMoneySelectReceiverActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.kyc.KYCDULActivity;
import com.wu.activities.sendmoney.kyc.KYCSaveDeskCSCActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

public class DispatcherActivity extends BaseActivity {
    /**
     * Key from the dispatch request, kept here so the asynchronous callbacks can read it; -99
     * marks a request whose key is not forwarded to the receiver screen.
     */
    private int data_value;
    /**
     * Receiver screen intent built by redirecttoReceiverScreen and started later by
     * startSelectReceiverActivity, so it must be assigned before the receiver fetch completes.
     */
    Intent transactionDetailsIntent_5;
	/**
	 * Promotion code sent with the fee inquiry; it is reset to empty when the payment details
	 * carry none.
	 */
	private String promocode="";

	/**
	 * Latest gold card list returned by the loyalty card lookup.
	 */
	private  LoyaltCardList goldCardsList =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);
		// Routing happens only when extras are present, and the key reads as 0 when the bundle
		// lacks it.
		Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            int to_activity = bundle.getInt("login_key");
            switch (to_activity) {
                // account overview
                case ApplicationConstants.TO_MY_PROFILE:
                    if (Session.getInstance().isLogin()) {
                        ApplicationStateStore.getInstance().setCurrentContext("MyAccount");
                        Intent myProfileIntent = new Intent(this, AccountOverviewActivity.class);
                        startActivity(myProfileIntent);
                    } else {
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;

                // pay at agent
                case ApplicationConstants.TO_STAGE_TRANSACTION:
                    ApplicationStateStore.getInstance().setCurrentContext("PayAtAgent");
                    if (Session.getInstance().isLogin()) {
                        TransactionFlow.setTransactionType("CASH");
                        Intent intent = new Intent(this, SendMoneyTxnDetails.class);
                        startActivity(intent);
                    } else {
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;

                // send money
                case ApplicationConstants.TO_TRANSACTION_DETAILS:
                    // A logged-in user with no transaction type starts at the send/pay main
                    // screen; with a type already set, verification runs first and -99 replaces
                    // the key, so the receiver screen gets no login_key.
                    if (Session.getInstance().isLogin()) {
                        if (TransactionFlow.transactionType() == null) {
                            ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
                            Intent transactionIntent_1 = new Intent(this, SendMoneyPayBillsMainActivity.class);
                            startActivity(transactionIntent_1);
                        }else {
                            getCustomerVerificationStatus(-99);
                            // Returning skips the finish call below, so this activity stays alive
                            // until the verification callbacks start the next screen and finish
                            // it.
                            return;
                        }
                    } else if (TransactionFlow.transactionType() == null) {
                        Intent transactionIntent_3 = new Intent(this, SendMoneyTxnDetails.class);
                        startActivity(transactionIntent_3);
                    } else {
                        Intent transactionIntent_4 = new Intent(this, WelcomeLoginScreenActivity.class);
                        transactionIntent_4.putExtra("login_key", to_activity);
                        startActivity(transactionIntent_4);
                    }
                break;

                case ApplicationConstants.TO_AFTER_REGISTRATION:
                    if (TransactionFlow.transactionType() == null) {
                        Intent mainMenuIntent = new Intent(this, MainMenuActivity.class);
                        Utils.setIntentClearTop(mainMenuIntent);
                        startActivity(mainMenuIntent);
                    } else {
                        // The real key is passed here, so redirecttoReceiverScreen later copies it
                        // onto the receiver intent as login_key.
                        getCustomerVerificationStatus(to_activity);
                        return;
                    }
                break;

                // estimate price
                case ApplicationConstants.FROM_ESTIMATE_PRICE:
                    // Set before any branch, so the estimate flag is raised whether or not the
                    // user is logged in.
                    ApplicationConstants.isFromEstimate = true;
                    if (Session.getInstance().isLogin()) {
                        if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
                            ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
                            Intent transactionDetailsIntent = new Intent(this,  SendMoneyTxnDetails.class);
                            startActivity(transactionDetailsIntent);
                            // The MTR flag is cleared only on this path; the bill pay and login
                            // paths leave it as it was.
                            ApplicationConstants.ESTIMATE_PRICE_FOR_MTR = false;
                        } else {
                            ApplicationStateStore.getInstance().setCurrentContext("BillPay");
                            Intent billPayIntent_2 = new Intent(this, BillPayTxnDetails.class);
                            startActivity(billPayIntent_2);
                        }
                    } else {
                        // The context is chosen from the same flag before login, so it matches
                        // whichever flow the estimate was for.
                        if (ApplicationConstants.ESTIMATE_PRICE_FOR_MTR) {
                            ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
                        } else {
                            ApplicationStateStore.getInstance().setCurrentContext("BillPay");
                        }
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;

                case ApplicationConstants.TO_AFTER_RESETPASSWORD:
                    // With a transaction type set, no screen is started and the activity only
                    // finishes.
                    if (TransactionFlow.transactionType() == null) {
                        Intent mainMenuIntent = new Intent(this, MainMenuActivity.class);
                        Utils.setIntentClearTop(mainMenuIntent);
                        startActivity(mainMenuIntent);
                    }
                break;

                // bill pay
                case ApplicationConstants.TO_BILL_PAY:
                    ApplicationStateStore.getInstance().setCurrentContext("BillPay");
                    if (Session.getInstance().isLogin()) {
                        Intent billPayIntent_1 = new Intent(this, SendMoneyPayBillsMainActivity.class);
                        startActivity(billPayIntent_1);
                    } else {
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;

                // verify billers
                case ApplicationConstants.TO_BILL_PAY_INMATE:
                    ApplicationStateStore.getInstance().setCurrentContext("BillPay");
                    if (Session.getInstance().isLogin()) {
                        Intent billPayIntent = new Intent(this, BillPayTxnDetails.class);
                        startActivity(billPayIntent);
                    } else {
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;

                // review staged transaction
                case ApplicationConstants.TO_MAIN_MENU:
                    if (Session.getInstance().isLogin()) {
                        ApplicationStateStore.getInstance().setCurrentContext("Welcome");
                        Intent stageTransactionIntent = new Intent(this, MainMenuActivity.class);
                        Utils.setIntentClearTop(stageTransactionIntent);
                        startActivity(stageTransactionIntent);
                    } else {
                        Intent loginIntent = new Intent(this, WelcomeLoginScreenActivity.class);
                        loginIntent.putExtra("login_key", to_activity);
                        startActivity(loginIntent);
                    }
                break;
                default:
                break;
            }
            // Reached by every case that does not return early, including unknown keys through
            // default.
            finish();
        }
	}

    /**
     * Prepares the receiver selection intent and fetches all receivers; the screen starts only
     * once ReceiverTask gets a non-null result. For example, a key of -99 leaves login_key off the
     * intent, while the TO_AFTER_REGISTRATION key is copied onto it.
     */
    private void redirecttoReceiverScreen(int to_activity) {

        ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
        transactionDetailsIntent_5 = new Intent(this,SendMoneySelectReceiverActivity.class);
        if (to_activity != -99)
            transactionDetailsIntent_5.putExtra("login_key", to_activity);

        getReceiverAndBillersList("ALL", Session.getInstance().getSessionId());
    }

    /**
     * Records whether receivers were found as the "key" extra, starts the prepared intent and
     * finishes this activity; redirecttoReceiverScreen must run first so the intent exists.
     */
    void startSelectReceiverActivity(boolean key) {
        transactionDetailsIntent_5.putExtra("key", key);
        startActivity(transactionDetailsIntent_5);
        finish();
    }

    /**
     * Runs the receiver request through BusinessLogicTask with "ALL" and the current session id,
     * and ReceiverTask handles the result.
     */
    private void getReceiverAndBillersList(final String number1, final String sessionId){

        new BusinessLogicTask<ReceiverAndBillersList>(DispatcherActivity.this, new ReceiverTask(this)) {

            @Override
            protected ReceiverAndBillersList execute(RequestService service) throws Throwable {
                return service.getReceivers(number1, sessionId);
            }

        }.execute();
    }

    private  class ReceiverTask extends Callback<ReceiverAndBillersList> {

        public ReceiverTask(BaseActivity context) {
            super(context);
        }

        @Override
        public void onSuccess(ReceiverAndBillersList result) {

            // A null result starts no screen, so this activity stays open.
            if (result != null) {
                try {
                    if (result.size() > 0) {
                        // Refills the shared receiver list from the ReceiverAndBillersList
                        // singleton rather than from result itself, clearing it first so no
                        // earlier entries remain.
                        SelectPaymentOptionsActivity.wuReceiver.clear();
                        SelectPaymentOptionsActivity.wuReceiver.addAll(ReceiverAndBillersList.getInstance());
                        startSelectReceiverActivity(true);
                    } else {
                        startSelectReceiverActivity(false);
                    }

                } catch (Throwable e) {
                    // A failure while copying or starting is only printed, and the activity then
                    // stays open.
                    e.printStackTrace();
                }
            }
        }

    }

	/**
	 * Starts a loyalty card lookup only when logged in, passing the number of the gold card
	 * already chosen, or null if none, for the callback to match against.
	 */
	private void initGoldCardInfo() {

		//Get my goldcards
		if (Session.getInstance().isLogin()) {
			new BusinessLogicTask<LoyaltCardList>(DispatcherActivity.this, new LoalityCardsCallBack(this, TransactionFlow.goldCard !=null ? TransactionFlow.goldCard.getNumber():null)) {
				@Override
				protected LoyaltCardList execute(RequestService service) throws Throwable {
					return service.getLoyaltCards();
				}
			}.execute();
		}
	}
	private class LoalityCardsCallBack extends Callback<LoyaltCardList> {

		private String selectCardNum;

		public LoalityCardsCallBack(BaseActivity context, String selectCardNum) {
			super(context);
			// Number captured when the lookup starts, used to pick the matching card from the
			// returned list.
			this.selectCardNum = selectCardNum;
		}

		@Override
		public void onSuccess(LoyaltCardList goldCards) {
			// Stored on every success, whether or not a card is picked below.
			goldCardsList=goldCards;
			// Picks a card only when none is chosen yet and the list is non-empty. With a number
			// given, the first card with that number wins and none is picked if it is absent; with
			// no number, the first card is used. For example, cards A and B with no number gives
			// A.
			if(TransactionFlow.goldCard ==null && goldCards.size()>0){
				if(selectCardNum!=null){
					for(LoyaltyCard goldCard: goldCards){
						if(goldCard.getNumber().equals(selectCardNum)){
							TransactionFlow.goldCard =goldCard;
							break;
						}
					}
				}else{
					TransactionFlow.goldCard = goldCards.get(0);
				}

			}
		}

		/**
		 * Overrides the base failure handling with an empty body, so a failed card lookup leaves
		 * the flow unchanged and shows nothing.
		 */
		@Override
		protected void onFailure(Throwable t) {

		}
	}

    private void getCustomerVerificationStatus(int data_value) {
		// Stored in the field first, because the callbacks that follow read the key from there and
		// not from this parameter.
		this.data_value=data_value;

		// A logged-in user gets a verification status request whose callback decides the next step
		// from TransactionFlow and KYCUtils state; otherwise the receiver screen path runs
		// directly.
		if (Session.getInstance().isLogin()) {
			new BusinessLogicTask<Void>(DispatcherActivity.this, new CustomerMainCallBack(this)) {

				@Override
				protected Void execute(RequestService service) throws Throwable {
					service.getCustomerVerificationStatus();
					return null;
				}
			}.execute();
		}else {
			redirecttoReceiverScreen(data_value);
		}
    }

	private void feeinquirycall(final int to_activity){

		// Requests a fee quote for the current payment; the caller reads the quoted options from
		// the ServicesOptionsList singleton.
		PaymentDetails payment = TransactionFlow.getServiceOptions().getPaymentDetails();
		// A missing promotion code becomes an empty string, so the request never gets null here.
		if (payment.getPromotionCode() != null) {
			promocode = payment.getPromotionCode();
		}else{
			promocode ="";
		}

		// The origin country is sent by name, looked up in the local database from the payment's
		// origin ISO code.
		final String Origicountry = WUDatabaseResolver.getInstance(this).getCountryName(TransactionFlow.getServiceOptions().getPaymentDetails().getCountryIsoCodeOr());

		new BusinessLogicTask<ServicesOptionsList>(this, new ServiceCallBack(this)){
			@Override
			protected ServicesOptionsList execute(RequestService service) throws Throwable {

				// Quotes on the expected payout amount when the receiver amount mode is on,
				// otherwise on the principal amount; the other arguments are identical.
				if (ApplicationConstants.isReciverExpectedAmount) {
					service.feeInqueryTransactionFlowRequest(Origicountry,
							TransactionFlow.countryDestinationIso,
							TransactionFlow.getCurrency(),
							TransactionFlow.getServiceOptions().getPaymentDetails().getExpectedPayoutAmount(),
							promocode);
				}else{
					service.feeInqueryTransactionFlowRequest(Origicountry,
							TransactionFlow.countryDestinationIso,
							TransactionFlow.getCurrency(),
							TransactionFlow.getServiceOptions().getPaymentDetails().getPrincipalAmount(),
							promocode);
				}
				// Returns the shared singleton instead of a value from the request call.
				return ServicesOptionsList.getInstance();
			}
		}.execute();
	}

    /**
     * Handles the fee quote: it checks that the chosen product is still offered and then moves on
     * to the receiver screen or an error.
     */
    private class ServiceCallBack extends Callback<ServicesOptionsList> {

		public ServiceCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ServicesOptionsList result) {


			// Starts the gold card lookup alongside; the redirect below does not wait for it.
			initGoldCardInfo();

			boolean isAvailable=false;

			// Checks every returned option: a product code match marks the product available, and
			// a further match on name and payment type replaces the current options, so with
			// several such matches the last one is kept.
			for(ServiceOptions serviceOpt: ServicesOptionsList.getInstance()){
				if(serviceOpt.getWuCode().equals(TransactionFlow.getSelectedWuProduct().getCode()) ){

					isAvailable=true;

					//Keep the returned option matching the name and payment type the user already selected
					if(serviceOpt.getWuName().equals(TransactionFlow.getServiceOptions().getWuName()) && serviceOpt.getPaymentDetails().getPaymentType().equals(TransactionFlow.getServiceOptions().getPaymentDetails().getPaymentType())){
						TransactionFlow.setServiceOptions(serviceOpt);
					}
				}
			}

			/*
		   if the selected WU product is no longer available, show an error
		  */
			if(!isAvailable){

				// No option with the selected product code leads to the error dialog instead of
				// the receiver screen.
				showPaymentError();

			}else{

                // Uses the key stored by getCustomerVerificationStatus, so -99 still leaves
                // login_key off the receiver intent.
                redirecttoReceiverScreen(data_value);

			}
		}

		@Override
		protected void onFailure(Throwable t) {
			// Delegates to the base failure handling, so no redirect or dialog happens here.
			super.onFailure(t);
		}

	}

	/**
	 * Shows an error that cannot be cancelled; its only way out is OK, which returns to
	 * transaction details with IS_FROM_LOGIN set and clear-top, then finishes this activity.
	 */
	private void showPaymentError() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle(getResString("Alert_Title_Error"));

		// set dialog message
		alertDialogBuilder
				.setMessage(getErrorString("C1704"))
				.setCancelable(false)
				.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// if this button is clicked, go back to the transaction details
						Intent intent = new Intent(DispatcherActivity.this, SendMoneyTxnDetails.class);
						intent.putExtra("IS_FROM_LOGIN",true);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

    /**
     * Left empty: nothing on this screen is localized.
     */
    @Override
    protected void localize() {
        
    }

    @Override
    public ApplicationState getCurrentApplicationState() {
        // Returns null, so no application state is reported for this screen.
        return null;
    }

	/**
	 * Runs after the verification status request and sends the user either to a KYC step or on to
	 * the fee inquiry.
	 */
	private class CustomerMainCallBack extends Callback<Void> {

		public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}

		/**
		 * When KYC is not required, the fee inquiry runs with the stored key; otherwise a KYC
		 * screen opens and this activity finishes.
		 */
		@Override
		protected void onSuccess(Void res) {

			Intent intent = null;

			if (TransactionFlow.isKycRequired()) {
				// Marks the transaction as on hold before any KYC screen opens.
				ApplicationConstants.hasOnHoldTransaction = true;
				// Checks run in this order: a CSC in progress gives status 3000, then any SD gives
				// 4000, both on the same CSC screen; then DU details open the DU screen, and
				// anything else opens verification code entry. For example, with both a
				// non-progress CSC and an SD present, the SD branch with 4000 is taken.
				if(KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getCsc() != null && KYCUtils.getInstance().getKycDetails().getCsc().getStatus().equalsIgnoreCase("IN PROGRESS")) {
					TransactionFlow.statusCode = "3000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				}else if(KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getSD() != null) {
					TransactionFlow.statusCode = "4000";
					intent = new Intent(getContext(), KYCSaveDeskCSCActivity.class);
				}
				else if (KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getDu() != null) {
					intent = new Intent(getContext(), KYCDULActivity.class);
				} else {
					// The earlier checks allow null KYC details to reach this branch, so the
					// details are checked before use.
					intent = new Intent(getContext(), KYCVerificationCode.class);
					// Later checks overwrite SelectedOption, so voice takes priority over email
					// and email over SMS; with SMS and voice both present, the call option is
					// preselected. Email needs only a non-null list, while SMS and voice must also
					// be non-empty.
					if (KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getPbv() != null ) {
						if (KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery != null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.size() > 0)
							intent.putExtra("SelectedOption", R.id.text_me_layout);
						if (KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery != null)
							intent.putExtra("SelectedOption", R.id.email_me_layout);
						if (KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery != null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size() > 0)
							intent.putExtra("SelectedOption", R.id.call_me_layout);
					} else {
						// The soft description option is preselected only when there are no PBV
						// details.
						if (KYCUtils.getInstance().getKycDetails() != null && KYCUtils.getInstance().getKycDetails().getSoft_desc() != null)
							intent.putExtra("SelectedOption", R.id.soft_desc_layout);
					}
				}
				// Every KYC branch above assigns the intent, so it is non-null here; it is started
				// from the callback context and this activity then finishes.
				Utils.setIntentClearTop(intent);
				getContext().startActivity(intent);
				finish();

			}else{
				// call fee inquiry
				feeinquirycall(data_value);

			}

		}
	}
}
