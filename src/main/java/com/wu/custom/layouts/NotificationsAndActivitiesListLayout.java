/*
 * Builds one ListView of either notification rows (from MessageList) or transaction activity rows
 * (from TransactionList), and sends each tap to a detail screen, a KYC step, a cancellation or a
 * repeat send or bill payment. notificationData, setActivityData and contactActivity each rebuild
 * the parallel text arrays and the RowData vector, set mInflater, then install CustomAdapter or
 * ActivityAdapter and a click listener, so one of them must run before any row is drawn. The
 * global ApplicationConstants.ViewAll_KEY and the ApplicationStateStore current context are shared
 * state that pick the row layout, link visibility and click behaviour. Taps start
 * BusinessLogicTask requests whose Callback subclasses open the next activity on success, for
 * example transaction lookup, then biller lookup, then the bill pay repeat screen.
 */
package com.wu.custom.layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AccountActivityDetail;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.kyc.KYCDULActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.model.ServiceOptions;
import com.wu.model.Transaction;
import com.wu.model.TransactionFlow;
import com.wu.model.WuProduct;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.RequestService;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Custom linear layout that hosts the list; its content is chosen by which data method the owner
 * calls after construction.
 */
public class NotificationsAndActivitiesListLayout extends BaseLinearLayout {

	/**
	 * Rows backing the current adapter, rebuilt from scratch by each data method so old rows never
	 * mix with new ones.
	 */
	private Vector<RowData> data;
	/**
	 * Inflater used by both adapters' getView; it is set only inside the data methods, so rows can
	 * only be inflated after one of them has run.
	 */
	private LayoutInflater mInflater;
	/**
	 * Set true when an activity row is tapped in a SendMoney, SendMoneyRepeat or BillPay context,
	 * and never reset, so MainCallBack takes its notification branch from then on for the life of
	 * this view.
	 */
	private boolean notification=false;
	/**
	 * Cancel-transaction confirmation dialog, kept so the reference lives as long as the layout.
	 */
	private AlertDialog informationDialog;

	ListView not_act_list;
	int pos = 1;
	int[] images = {1,2,1,1,2,1}; // placeholder for list item images by indexing num
	String[] detailsTexts;
	String[] mainTexts;
	String[] subtitleTexts;
	String[] availableTexts;
	String[] linkTexts;
	/**
	 * Map list positions to TransactionList indices when setActivityData filters rows:
	 * sendmoney.get(p) or billpay.get(p) gives the transaction behind list row p.
	 */
	Vector<Integer> sendmoney, billpay;
	/**
	 * True when the last setActivityData call produced at least one row.
	 */
	boolean hasActivity = true;
	CustomAdapter adapter;
	ActivityAdapter activityAdapter;
	RowData rd;
	/**
	 * Filter values for setActivityData: all transactions, only send money, or only bill pay.
	 */
	public static final int ACTIVITY_SHOW_TYPE_ALL=1001;
	public static final int ACTIVITY_SHOW_TYPE_SEND_MONEY=1002;
	public static final int ACTIVITY_SHOW_TYPE_BILL_PAY=1003;

	/**
	 * Set from the tapped view in the activity click listener and then used by MainCallBack to
	 * start the next activity.
	 */
	Context context;
	
	String title;
	private boolean activity_layout;
	/**
	 * Activity used for the biller lookup and the bill pay repeat screen; it is cast to
	 * BaseActivity, so it must be one.
	 */
	Context contextForBillPay;

	public NotificationsAndActivitiesListLayout(Context context) {
		super(context);
		initView(context);
	}

	public NotificationsAndActivitiesListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Inflates list_view_main into this layout (attached as a child) and keeps the ListView that
	 * all data methods fill.
	 */
	private void initView(Context context) {
    	LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
    	View view = inflater.inflate(R.layout.list_view_main, this, true);
    	not_act_list = (ListView) view.findViewById(R.id.list);
	}
	
	/**
	 * Message type per notification row, indexed by list position so click handlers can look up
	 * the type of the tapped row.
	 */
	String type[];
	//*********************------NOTIFICATION---------**********************************//
	@SuppressWarnings("rawtypes")
	public void notificationData() {

		// Starts as plain notifications; the loops below upgrade it to
		// "Notifications-Cancellation" if any listed message has a cancellation or document-upload
		// type, and the adapter then checks each row's own type.
		ApplicationConstants.ViewAll_KEY = "Notifications";
		// Both branches use the full message count, so the arrays below always have one slot per
		// message even when only three rows are shown.
		int size = 0;
		if(ApplicationConstants.VIEWALL) {
			size = MessageList.getInstance().size();
		}
		else {
			size= MessageList.getInstance().size();
		}
		mainTexts = new String[size];
		subtitleTexts = new String[size];
		detailsTexts = new String[size];
		availableTexts= new String[size];
		linkTexts =new String[size]; 

		images = new int[size];
		type = new String[size];

		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		// In view-all mode every message becomes a row, in order, so list position i matches
		// message i and type[i].
		if(ApplicationConstants.VIEWALL) {
			for(int i=0; i<size; i++){
				// Image id 3 makes the adapter show the warning icon on every notification row.
				images[i]=3;
				type[i] = MessageList.getInstance().get(i).getType();
				// A null type, like any unrecognised type, falls back to the general notification
				// texts and action link.
				if (type[i] != null) {
					// Types "3000", "4000", "DUL_PENDING_UPLOAD" and "DUL_PENDING_VERIFICATION"
					// each get their own texts and all share the cancel-transaction link label.
					if(type[i].equals("3000")){
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_csc_onhold_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_csc_onhold_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("4000")){ 
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_savedesk_onhold_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_savedesk_onhold_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("DUL_PENDING_UPLOAD")){
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_dul_pending_upload_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_dul_pending_upload_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("DUL_PENDING_VERIFICATION")){
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_dul_pending_verification_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_dul_pending_verification_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else {
						mainTexts[i] = getResString("profile_overview_notification_message1");
						subtitleTexts[i] = getResString("profile_overview_notification_message2");	
						linkTexts[i] = Internalizator.getInstance(context).getString("profile_notificationAction","LABELS_LIST");
					}
				} else {
					mainTexts[i] = getResString("profile_overview_notification_message1");
					subtitleTexts[i] = getResString("profile_overview_notification_message2");	
					linkTexts[i] = Internalizator.getInstance(context).getString("profile_notificationAction","LABELS_LIST");
				}

				try {
					// In MyAccount the longer RowData constructor keeps the link label and type,
					// which the adapter needs to show and route the link; elsewhere both stay
					// null.
					if (ApplicationStateStore.getInstance()
							.currentContext().equals("MyAccount")) {
						rd = new RowData(images[i], mainTexts[i],
								subtitleTexts[i], detailsTexts[i],
								availableTexts[i], linkTexts[i], type[i],
								ApplicationConstants.NOTIFICATION);
					} else {
						rd = new RowData(images[i], mainTexts[i],
								subtitleTexts[i], detailsTexts[i],
								availableTexts[i],
								ApplicationConstants.NOTIFICATION);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If the RowData constructor threw, rd still holds the previous row, which is then
				// added again.
				data.add(rd);
			} 
		}
		else {
			// only the first three notifications are listed
			for(int i=0; i<size; i++){
				// Summary mode: with 5 messages only indices 0, 1 and 2 become rows; the arrays
				// stay sized 5 with the rest unused.
				if(i==3)
					break;
				images[i]=3;
				type[i] = MessageList.getInstance().get(i).getType();
				if (type[i] != null) {
					if(type[i].equals("3000")){ 
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_csc_onhold_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_csc_onhold_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("4000")){
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_savedesk_onhold_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_savedesk_onhold_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("DUL_PENDING_UPLOAD")){ 
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_dul_pending_upload_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_dul_pending_upload_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else if(type[i].equals("DUL_PENDING_VERIFICATION")){
						ApplicationConstants.ViewAll_KEY = "Notifications-Cancellation";
						mainTexts[i] = getResString("kyc_money_transfer_dul_pending_verification_stmt_one");
						subtitleTexts[i] = getResString("kyc_money_transfer_dul_pending_verification_stmt_two");
						linkTexts[i] = Internalizator.getInstance(context).getString("SendMoney_TxnPendingReview_cancelTransaction","LABELS_LIST");
					} else {
						mainTexts[i] = getResString("profile_overview_notification_message1");
						subtitleTexts[i] = getResString("profile_overview_notification_message2");	
						linkTexts[i] = Internalizator.getInstance(context).getString("profile_notificationAction","LABELS_LIST");
					}
				} else {
					mainTexts[i] = getResString("profile_overview_notification_message1");
					subtitleTexts[i] = getResString("profile_overview_notification_message2");	
					linkTexts[i] = Internalizator.getInstance(context).getString("profile_notificationAction","LABELS_LIST");
				}

				try {
					if (ApplicationStateStore.getInstance()
							.currentContext().equals("MyAccount")) {
						rd = new RowData(images[i], mainTexts[i],
								subtitleTexts[i], detailsTexts[i],
								availableTexts[i], linkTexts[i], type[i],
								ApplicationConstants.NOTIFICATION);
					} else {
						rd = new RowData(images[i], mainTexts[i],
								subtitleTexts[i], detailsTexts[i],
								availableTexts[i],
								ApplicationConstants.NOTIFICATION);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				data.add(rd);
			}
		}
		
		// A single row needs no divider line.
		if(size==1) not_act_list.setDivider(null);

		// MyAccount uses the notification/activity row layout; other contexts use the send money /
		// bill pay history row layout, and getView inflates the same choice.
		if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) {
			adapter = new CustomAdapter(getContext(), R.layout.notif_activity_custom_list_row, R.id.notif_text_1_input, data);
		}
		else {
			adapter = new CustomAdapter(getContext(), R.layout.smoney_bpay_history_custom_list_row, R.id.notif_text_1_input, data);
		}
		not_act_list.setAdapter(adapter);

		// Row taps: in notification mode only the two document-upload types react, opening
		// KYCDULActivity; other notification rows act only through their link text.
		not_act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				// This branch applies when ViewAll_KEY is the "Activities" value set by
				// setActivityData, passing the list position as the transaction index.
				if(ApplicationConstants.ViewAll_KEY == "Activities") {
					Intent intent = new Intent(view.getContext(), AccountActivityDetail.class);
					intent.putExtra("position", position);

					view.getContext().startActivity(intent);
				}
				else if(ApplicationConstants.ViewAll_KEY == "Notifications-Cancellation"){
					// type[position] lines up with the row because notification rows are added in
					// message order without skipping.
					if("DUL_PENDING_UPLOAD".equals(type[position]) || "DUL_PENDING_VERIFICATION".equals(type[position])) {
						Intent intent = new Intent(view.getContext(), KYCDULActivity.class);
						view.getContext().startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Fetches the customer verification status in the background; CustomerMainCallBack then opens
	 * the verification code screen with a preselected delivery option.
	 */
	private void getCustomerVerificationStatus() {
		BaseActivity context = (BaseActivity) getContext();
		new BusinessLogicTask<Void>(context,
				new CustomerMainCallBack(context)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.getCustomerVerificationStatus();
				return null;
			}
		}.execute();
	}

	/**
	 * Runs after the verification status request succeeds and reads the KYC details it is expected
	 * to have stored in KYCUtils.
	 */
	private class CustomerMainCallBack extends Callback<Void> {

		public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onSuccess(Void res) {
			// With no KYC details nothing opens, so the link tap has no visible effect.
			if(KYCUtils.getInstance().getKycDetails()!= null) {
				Intent intent = new Intent(getContext(),KYCVerificationCode.class);
				// Later checks overwrite earlier ones, so voice beats email beats SMS: with SMS
				// and voice methods both present, call_me_layout is selected.
				if(KYCUtils.getInstance().getKycDetails().getPbv() !=null) {
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery!=null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().sms_delivery.size()>0)
						intent.putExtra("SelectedOption", R.id.text_me_layout);
					// Email only needs to be non-null, unlike SMS and voice, which also need at
					// least one entry.
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().email_delivery!=null)
						intent.putExtra("SelectedOption", R.id.email_me_layout);
					if(KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery!=null && KYCUtils.getInstance().getKycDetails().getPbv().getDelivery_methods().voice_delivery.size()>0)
						intent.putExtra("SelectedOption", R.id.call_me_layout);
				} else if(KYCUtils.getInstance().getKycDetails().getSoft_desc()!=null) {
					intent.putExtra("SelectedOption", R.id.soft_desc_layout);
				} 
				getContext().startActivity(intent);
			}
		}
	}


	/**
	 * True for the four message types that carry a cancel-transaction link; CustomAdapter uses it
	 * to tell cancellable rows from plain ones when ViewAll_KEY is "Notifications-Cancellation".
	 */
	private boolean isCancellationType(String t) {
		return "3000".equals(t) || "4000".equals(t) || "DUL_PENDING_UPLOAD".equals(t) || "DUL_PENDING_VERIFICATION".equals(t);
	}

	/**
	 * Confirmation dialog that can't be dismissed by back or an outside touch; "No" just closes
	 * it, "Yes" cancels the transaction held in TransactionFlow.tempTransactionId.
	 */
	private void initCancelTransactionDialog() {
		final BaseActivity context = (BaseActivity) getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResString("KYC_cancelTransactiondialog"));
		builder.setMessage(getResString("kyc_alert_cancel_transaction_txt"))
		.setCancelable(false)
		.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})
		.setPositiveButton(getResString("KYC_cancelTransactiondialogYes"),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Clears the KYC method-selection flag before the cancel request starts.
				ApplicationConstants.isKYCSelectMethod = false; 
				cancelTransaction(TransactionFlow.tempTransactionId);
			}
		});
		informationDialog = builder.create();
		informationDialog.show();
	}

	/**
	 * Sends the cancel request in the background; CancelCallBack handles the result.
	 */
	private void cancelTransaction(final String transactionid) {
		BaseActivity context = (BaseActivity) getContext();
		new BusinessLogicTask<Void>(context,
				new CancelCallBack(context)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.cancelTransaction(transactionid);
				return null;
			}
		}.execute();
	}

	/**
	 * On success clears the message count, refreshes the footer badge and opens the cancellation
	 * confirmation screen; failures go to the base Callback handling.
	 */
	private class CancelCallBack extends Callback<Void> {

		public CancelCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(Void res) {
			// The unread count is set to zero, not decremented, so the badge reflects no pending
			// messages after a cancellation.
			UserInfo.getInstance().setNoOfMessages(0);
			FooterLayout.showNotificationBadge();

			Intent cancelIntent = new Intent(getContext(), TransactionCancelActivity.class);
			getContext().startActivity(cancelIntent);

		}
	}
	
	/**
	 * Fills the list with transactions filtered by showActivityType; activity=true lists every
	 * match, otherwise at most three, and repeatlink decides whether rows carry the repeat link
	 * label.
	 */
	public void setActivityData(int showActivityType,boolean activity,boolean repeatlink) {
		activity_layout =activity;

		// Switches adapter and click handling to activity mode.
		ApplicationConstants.ViewAll_KEY = "Activities";

		int size=TransactionList.getInstance().size();
		billpay = new Vector<Integer>();
		sendmoney = new Vector<Integer>();
		String pre ="";
		int limit = 0;

		// Text arrays are indexed by transaction index i, while data is indexed by row count, so
		// the two differ once rows are skipped.
		mainTexts = new String[size];
		subtitleTexts = new String[size];
		detailsTexts = new String[size];
		availableTexts= new String[size];
		linkTexts =new String[size];

		images = new int[size];
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();

		// Limit example: activity=false with 5 transactions gives 3, with 2 gives 2; activity=true
		// with 5 gives 5.
		if(activity) {
			limit = size;
		}
		else if(size<3) {
			limit = size;
		}
		else
			limit = 3;

		int count = 0;
		// count only rises for kept rows, so with a filter the loop may read past the first three
		// transactions to find three matching ones.
		for(int i=0; i<size && count<limit; i++){
			if (repeatlink) {
				linkTexts[i] = Internalizator.getInstance(context).getString(
						"profile_activityAction", "LABELS_LIST");
			} else {
				linkTexts[i] = "";
			}
			
			// Bill pay is decided from the product name; any transaction that is not bill pay is
			// treated as send money.
			if (Utils.isTransactiontypeBillPay(TransactionList.getInstance().get(i).getProductName())) {
				// Non-matching types skip the row before count rises; kept indices go into billpay
				// or sendmoney so clicks can map back.
				if(showActivityType==ACTIVITY_SHOW_TYPE_ALL || showActivityType==ACTIVITY_SHOW_TYPE_BILL_PAY) {
					if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) 
						pre =  getResString("profile_activity_bill_paid_to")+" ";
					images[i] = 2;
					billpay.add(i);
				} else {
					continue;
				}
				
			}
			else{
				if(showActivityType==ACTIVITY_SHOW_TYPE_ALL || showActivityType==ACTIVITY_SHOW_TYPE_SEND_MONEY) {
					if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
						pre =  getResString("profile_activity_money_sent_to")+" ";
					images[i] = 1;
					sendmoney.add(i);
				} else {
					continue;
				}
			}

		
			count++;
			// Row title is the receiver's first and last name joined with a space.
			mainTexts[i] = TransactionList.getInstance().get(i).getFirstName()+" "+
					TransactionList.getInstance().get(i).getLastName();
			// Principal amounts are in minor units: "12345" becomes 123.45 before
			// Utils.decimalFormat formats it; MyAccount shows date then amount and currency, other
			// contexts show amount, currency, the "sent" label and date.
			if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
				subtitleTexts[i] = TransactionList.getInstance().get(i).getMoneyTransferDate()+","
						+ Utils.decimalFormat.format(Long.parseLong(TransactionList.getInstance().get(i).getPaymentDetails().getPrincipalAmount())/100.00)+" "+TransactionList.getInstance().get(i).getPaymentDetails().getCurrencyIsoCodeOr();
			else
				subtitleTexts[i] = Utils.decimalFormat.format(Long.parseLong(TransactionList.getInstance().get(i).getPaymentDetails().getPrincipalAmount())/100.00)+" "+TransactionList.getInstance().get(i).getPaymentDetails().getCurrencyIsoCodeOr()+" "+getResString("BillPay_sent")+" "+ TransactionList.getInstance().get(i).getMoneyTransferDate();
			// The MTCN label is joined to the number with no separator here, unlike
			// contactActivity, which adds ": ".
			detailsTexts[i] = getResString("profile_activityMtcn") + TransactionList.getInstance().get(i).getMoneyTransferMtcn()  ;
			// Raw status code; ActivityAdapter turns it into a localized label with getStatus.
			availableTexts[i] = TransactionList.getInstance().get(i).getStatus();
			try {
				if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
					rd = new RowData(images[i], pre+mainTexts[i], subtitleTexts[i], detailsTexts[i], availableTexts[i],linkTexts[i],"",ApplicationConstants.ACITIVTY);
				else
					rd = new RowData(images[i], mainTexts[i], subtitleTexts[i], detailsTexts[i], availableTexts[i],ApplicationConstants.ACITIVTY);
			} catch (ParseException e) {

				e.printStackTrace();
			}
			data.add(rd);
		}

		// An empty filter result leaves hasActivity false and the adapter with no rows.
		if (data.size()== 0) {
			hasActivity = false; 

		} else {
			hasActivity=true; 
		}

		if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
			activityAdapter = new ActivityAdapter(getContext(), R.layout.notif_activity_custom_list_row, R.id.notif_text_1_input, data);
		else
			activityAdapter = new ActivityAdapter(getContext(), R.layout.smoney_bpay_history_custom_list_row, R.id.notif_text_1_input, data);
		not_act_list.setAdapter(activityAdapter);

		// Row taps: in send money or bill pay contexts the transaction is fetched again and the
		// repeat flow starts; elsewhere the activity detail screen opens.
		not_act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				context = view.getContext();
				int getposition;
				if(ApplicationStateStore.getInstance().currentContext().equals("SendMoney") || ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat") || ApplicationStateStore.getInstance().currentContext().equals("BillPay"))
				{
					
					notification = true;
					
					if(ApplicationStateStore.getInstance().currentContext().equals("BillPay"))
					{
						// Example: billpay = [1, 4], tapping list row 1 selects transaction 4.
						getposition = billpay.get(position);
					}
					else
					{
						getposition = sendmoney.get(position);
					}
					Transaction transaction = TransactionList.getInstance().get(getposition);
					// The list position, not the transaction index, is passed as the request
					// position.
					getTransactionHistory(UserInfo.getInstance().getAccountNumber(), UserInfo.getInstance().getPcpNumber(),transaction.getMoneyTransferDate(),transaction.getMoneyTransferMtcn(),transaction.getFilingDate(),transaction.getFilingTime(),Session.getInstance().getSessionId(),position,transaction.getPaymentDetails().getPaymentType());
				}
				else
				{
					// map the list position back to the transaction list index
					if (showActivityType==ACTIVITY_SHOW_TYPE_ALL) {
						// With no filter nothing is skipped, so list position equals transaction
						// index.
						getposition = position;
					} else if(showActivityType==ACTIVITY_SHOW_TYPE_SEND_MONEY) {
						getposition = sendmoney.get(position);
					} else {
						getposition = billpay.get(position);
					}
					Intent intent = new Intent(view.getContext(), AccountActivityDetail.class);
					// Marks the detail screen as opened from the activity list.
					ApplicationConstants.CONTACT_SUB_SCREEN = "ACTIVITY";
					intent.putExtra("position", getposition);
					view.getContext().startActivity(intent);
				}
				
					
			}
			
		});

	}

	/**
	 * Loads TransactionList entry position into the shared TransactionFlow so the repeat send
	 * screens open prefilled; TransactionFlow is cleared first so nothing from an earlier flow
	 * remains.
	 */
	public static void prepareTransactionFlowPrepopulateData(int position,Context context) {
		TransactionFlow.clear();
		Transaction transactionDetails = TransactionList.getInstance().get(position);
		// A null transaction leaves TransactionFlow cleared and empty.
		if(transactionDetails!=null) {
			TransactionFlow.receiver = new Receiver();
			TransactionFlow.receiver.setFirstName(transactionDetails.getFirstName());
			TransactionFlow.receiver.setLastName(transactionDetails.getLastName());
			TransactionFlow.setServiceOptions(new ServiceOptions());
			TransactionFlow.getServiceOptions().setPaymentDetails(transactionDetails.getPaymentDetails());
			TransactionFlow.countryDestinationIso = transactionDetails.getPaymentDetails().getCountryIsoCodeDes();
			// Amount is taken in its long form, unlike the list text, which parses the principal
			// string.
			TransactionFlow.amount = transactionDetails.getPaymentDetails().getPrincipalAmountLong();

			// Delivery services for the destination country and currency map a product key to a
			// name; the key whose name matches the product name, ignoring case, becomes the
			// selected product.
			Map<String,String> DeliveryServices =  WUDatabaseResolver.getInstance(context).getDeliveryServices(transactionDetails.getPaymentDetails().getCountryIsoCodeDes(),transactionDetails.getPaymentDetails().getCurrencyIsoCodeDes());
			Set<String> keyset = DeliveryServices.keySet();
			for(String key : keyset) {
				// If several names match, the last one iterated wins; if none match, no product is
				// selected.
				if(DeliveryServices.get(key).equalsIgnoreCase(transactionDetails.getProductName())) {
					TransactionFlow.setSelectedWuProduct(new WuProduct(key, DeliveryServices.get(key), "", ""));
				}
			}

		}
	}

	
	/**
	 * Fetches the full transaction in the background: bill pay uses the detailed lookup with
	 * account, date, MTCN and filing data, other flows fetch the receipt by MTCN alone.
	 */
	private void getTransactionHistory(final String accountNumber, final String pcbnumber,final String date, final  String mtcn,final String filingdate,final String filingtime,final String sessionId, final int position,final  String transactionType) {
		BaseActivity activity =  (BaseActivity) getContext();
		new BusinessLogicTask<Transaction>(activity, new MainCallBack(activity,transactionType)) {
			@Override
			protected Transaction execute(RequestService service) throws Throwable {
				if(Utils.isBillPay()){
				return service.getTransaction(accountNumber, pcbnumber, date, mtcn, filingdate, filingtime, sessionId, position);
				} else{
					return service.getReceipt(mtcn);
				}
			}
		}.execute();
	}

	/**
	 * Handles the fetched transaction: it is loaded into TransactionFlow, then a send money
	 * transaction opens the repeat details screen and anything else starts the biller lookup for a
	 * repeat bill payment.
	 */
	private class MainCallBack extends Callback<Transaction> {

		/**
		 * Payment type of the tapped transaction, replaced by the constructor argument.
		 */
		String paymentType = "CREDITCARD"; 
		public MainCallBack(BaseActivity context,String type) {
			super(context);
			this.paymentType = type;
		}

		@Override
		public void onSuccess(Transaction result) {
			// A null result does nothing, so the tap has no visible effect.
			if(result!=null){
			AccountActivityDetail.prepareTransactionFlowPrepopulateData(result,getContext());
			if(notification)
			{
				if(ApplicationStateStore.getInstance().currentContext().equals("SendMoney") || ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat"))
				{
					// Switches the context to SendMoneyRepeat before the details screen starts.
					ApplicationStateStore.getInstance().setCurrentContext("SendMoneyRepeat"); 
					
					ApplicationState.setanalyticevent(ApplicationState.getSubcontext()+"|"+"Repeat");
									
					// The notification branch starts from the context saved at tap time, not from
					// the callback's own context.
					Intent intent = new Intent(NotificationsAndActivitiesListLayout.this.context, SendMoneyTxnDetails.class);
					context.startActivity(intent);
				}
				else
					repeatBillPayment(NotificationsAndActivitiesListLayout.this.context,result);
			}
			else
			{
				if(ApplicationStateStore.getInstance().currentContext().equals("SendMoney") || ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat"))
				{
					ApplicationStateStore.getInstance().setCurrentContext("SendMoneyRepeat");
					Intent intent = new Intent(getContext(), SendMoneyTxnDetails.class);
					getContext().startActivity(intent);
				}
				else
				{
					repeatBillPayment(getContext(),result);
				}
			}
			}
		}

	}
	
	/**
	 * Takes the biller name (company for inmate payments, first name otherwise), cuts it at the
	 * first backslash and looks up that biller; for example "Acme\Pay" is searched as "Acme".
	 */
	public void repeatBillPayment(Context contextForBillPay,Transaction result)
	{
		this.contextForBillPay = contextForBillPay;
		String biilerNameStr;
		if(result.isInmate()){
			biilerNameStr = result.getCompany();
		}else{
			biilerNameStr = result.getFirstName();
		}
		int index = biilerNameStr.indexOf("\\");
		// A backslash at index 0 or none at all leaves the name unchanged.
		if(index > 0){
			biilerNameStr = biilerNameStr.substring(0, index);
		}
		getBillerDetails(biilerNameStr);
	}
	
	/**
	 * Searches billers by name in the background on contextForBillPay; BillerTask takes the
	 * result.
	 */
	private void getBillerDetails(final String biilerNameStr) { 
		new BusinessLogicTask<BillersList>(
				(BaseActivity) contextForBillPay, new BillerTask((BaseActivity) contextForBillPay)) {

			@Override
			protected BillersList execute(RequestService service) throws Throwable {
				return service.getBiller(biilerNameStr,"", 0, "");
			}
		}.execute();
	}

	/**
	 * Uses the first biller found to set the inmate flag, clears the promotion code and opens the
	 * bill pay repeat screen.
	 */
	private class BillerTask extends Callback<BillersList> {

		public BillerTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(BillersList result) {
			// Any failure here, including an empty biller list or missing service options, is
			// caught and printed, so no screen opens.
			try{
				if(result!=null){
				Biller biller = result.get(0);
				if(biller.getIndustry().equalsIgnoreCase("PRISON")){
					TransactionFlow.isInMate = true;
				} else{
					TransactionFlow.isInMate = false;
					// Non-prison billers drop the receiver copied from the old transaction.
					TransactionFlow.receiver = null;
				}

				TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(null);
				// BillPayRepeat is set before the details screen starts.
				ApplicationStateStore.getInstance().setCurrentContext("BillPayRepeat");
				Intent intent = new Intent((BaseActivity)contextForBillPay, BillPayTxnDetails.class);
				((BaseActivity)contextForBillPay).startActivity(intent);
			}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Lists only the transactions whose first and last names exactly equal those of the receiver
	 * selected in ListViewLayout; list_positions maps each row back to its transaction index.
	 */
	public void contactActivity() { 
		int position = ListViewLayout.getPostion();
		Receiver receiver = ReceiverAndBillersList.getInstance().get(position);

		String contact_fname = receiver.getFirstName();
		String contact_lname = receiver.getLastName();

		int size = TransactionList.getInstance().size();

		Vector<Integer> list_positions = new Vector<Integer>();
		String subtitle = "";
		String detail = "";
		String available = "";
		String main = "";
		String pre = "";
		int size1 =TransactionList.getInstance().size();
		// Images are sized to all transactions but only matching indices are set.
		images = new int[size1];
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();

		for(int i=0; i<size1; i++){
			Transaction transaction = TransactionList.getInstance().get(i);
			if(transaction.getFirstName().equals(contact_fname) && transaction.getLastName().equals(contact_lname)){
				list_positions.add(i);

				// Product names starting with "CCQ" get the bill pay icon and prefix; all others
				// are shown as money sent.
				if(!TransactionList.getInstance().get(i).getProductName().startsWith("CCQ")) {
					if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) 
						pre =  getResString("profile_activity_money_sent_to")+" ";
					images[i] = 1;
				}
				else {
					if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount")) 
						pre =  getResString("profile_activity_bill_paid_to")+" ";
					images[i] = 2;
				}

				main = TransactionList.getInstance().get(i).getFirstName()+" "+ TransactionList.getInstance().get(i).getLastName();
				subtitle = TransactionList.getInstance().get(i).getMoneyTransferDate()+", "
						+ Utils.decimalFormat.format(Long.parseLong(TransactionList.getInstance().get(i).getPaymentDetails().getPrincipalAmount())/100.00)+" "+TransactionList.getInstance().get(i).getPaymentDetails().getCurrencyIsoCodeOr();
				detail = getResString("profile_activityMtcn") + ": " + TransactionList.getInstance().get(i).getMoneyTransferMtcn();
				available = TransactionList.getInstance().get(i).getStatus();

				// These rows use the short constructor, so they carry no link label or type.
				try {
					rd = new RowData(images[i], pre+main, subtitle, detail, available,ApplicationConstants.ACITIVTY);
				} catch (ParseException e) {

					e.printStackTrace();
				}
				data.add(rd);
			}
		} 

		if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
			activityAdapter = new ActivityAdapter(getContext(), R.layout.notif_activity_custom_list_row, R.id.notif_text_1_input, data);
		else
			activityAdapter = new ActivityAdapter(getContext(), R.layout.smoney_bpay_history_custom_list_row, R.id.notif_text_1_input, data);
		not_act_list.setAdapter(activityAdapter);

		// Example: list_positions = [2, 7], tapping row 1 opens the detail for transaction 7.
		not_act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				int index = list_positions.get(position);
				Intent intent = new Intent(view.getContext(), AccountActivityDetail.class);
				ApplicationConstants.CONTACT_SUB_SCREEN = "ACTIVITY";
				intent.putExtra("position", index);
				view.getContext().startActivity(intent);
			}
		});

	}

	/**
	 * Opens the activity detail for the given position only when CONTACT_SUB_SCREEN is "ACTIVITY".
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		if(!ApplicationConstants.CONTACT_SUB_SCREEN.equals("BANK")
				&& !ApplicationConstants.CONTACT_SUB_SCREEN.equals("EVENT")
				&& ApplicationConstants.CONTACT_SUB_SCREEN.equals("ACTIVITY")) {
			Intent intent = new Intent(getContext(), AccountActivityDetail.class);
			ApplicationConstants.CONTACT_SUB_SCREEN = "ACTIVITY";
			intent.putExtra("position", position);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Maps a status code, ignoring case, to its localized label; UNKNOWN and UNKNOWNORPURGED share
	 * one label and any other code is returned unchanged. The code must not be null.
	 */
	String getStatus(String code) {
		String status = code;
		if(code.equalsIgnoreCase("PAID"))
			status = getResString("txn_status_PAID");
		else if(code.equalsIgnoreCase("NOT_PAID"))
			status = getResString("txn_status_NOT_PAID");
		else if(code.equalsIgnoreCase("NOT_AVAILABLE"))
			status = getResString("txn_status_NOT_AVAILABLE");
		else if(code.equalsIgnoreCase("AVAILABLE"))
			status = getResString("txn_status_AVAILABLE");
		else if(code.equalsIgnoreCase("PAID_OTHER"))
			status = getResString("txn_status_PAID_OTHER");
		else if(code.equalsIgnoreCase("QUEUED"))
			status = getResString("txn_status_QUEUED");
		else if(code.equalsIgnoreCase("ON_HOLD"))
			status = getResString("txn_status_ON_HOLD");
		else if(code.equalsIgnoreCase("CANCELLED"))
			status = getResString("txn_status_CANCELLED"); 
		else if(code.equalsIgnoreCase("SUSPENDED"))
			status = getResString("txn_status_SUSPENDED");
		else if(code.equalsIgnoreCase("UNKNOWNORPURGED") || code.equalsIgnoreCase("UNKNOWN"))
			status = getResString("txn_status_UNKNOWNORPURGED");
		else if(code.equalsIgnoreCase("FAILED"))
			status = getResString("txn_status_FAILED"); 
		else if(code.equalsIgnoreCase("KYC_PENDING")) 
			status = getResString("txn_status_KYC_PENDING");
		else if(code.equalsIgnoreCase("REFUNDED")) 
			status = getResString("txn_status_REFUNDED");
		return status;
	}
	
	/**
	 * Adapter for notification rows (also installed by nothing else in this layout); it reuses
	 * recycled rows and sets text, link and icon for each.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {
		public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects); 
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 
			View row = convertView;
			final RowData rowData = getItem(position);

			// New rows use the same layout choice that notificationData passed to the adapter,
			// keyed on the current context.
			if (row == null)
				if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
					row = mInflater.inflate(R.layout.notif_activity_custom_list_row, null);
				else 
					row = mInflater.inflate(R.layout.smoney_bpay_history_custom_list_row, null);

			// The holder caches child views in the row tag so findViewById runs once per view per
			// row.
			ViewHolder holder = (ViewHolder) row.getTag();

			if (holder == null) {
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
		
			// In MyAccount, document-upload rows hide their arrow because their tap opens the
			// upload screen directly.
			if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount") && rowData.type != null) {
				if(rowData.type.equalsIgnoreCase("DUL_PENDING_UPLOAD") || rowData.type.equalsIgnoreCase("DUL_PENDING_VERIFICATION")) {
					holder.getArraowImage().setVisibility(View.INVISIBLE);
				}
			}
				

			TextView wrapper = holder.gettitle();
			wrapper.setText(rowData.mTitle);

			wrapper = holder.getSubtitle();
			wrapper.setText(rowData.mSubtitle);

			wrapper = holder.getDetails();
			wrapper.setText(rowData.mDetails);
			// Empty details or availability text hides that view; notification rows leave both
			// empty.
			if(wrapper.getText().length()==0)
				wrapper.setVisibility(View.GONE);

			wrapper = holder.getAvailable();
			wrapper.setText(rowData.mAvailable);
			if(wrapper.getText().length()==0)
				wrapper.setVisibility(View.GONE);

			// Shows the link only when the row has a non-empty label; the ViewAll_KEY check below
			// still decides final visibility.
			wrapper = holder.getLinkText();
			if(rowData.linkText != null) {
				if(rowData.linkText.length()>0) {
					wrapper.setText(rowData.linkText);
					wrapper.setVisibility(View.VISIBLE);
				}
			}

			ImageView image = holder.getImage();

			// Link visibility here overrides the label check above: shown in both notification
			// modes, hidden otherwise.
			if(ApplicationConstants.ViewAll_KEY == "Notifications" || ApplicationConstants.ViewAll_KEY == "Notifications-Cancellation") {
				wrapper.setVisibility(View.VISIBLE);
			} else {
				wrapper.setVisibility(View.GONE);
			}

			// document upload rows have no link
			if(rowData.type!=null) {
				if(rowData.type.equalsIgnoreCase("DUL_PENDING_UPLOAD") || rowData.type.equalsIgnoreCase("DUL_PENDING_VERIFICATION")) {
					wrapper.setVisibility(View.GONE);
				}
			}
			
			// Link taps: plain notifications and non-cancellable rows check verification status;
			// cancellable rows ask to cancel; anything else starts a repeat send using position as
			// the transaction index.
			wrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In "Notifications-Cancellation" mode a row still counts as plain unless its
					// own type passes isCancellationType.
					if(ApplicationConstants.ViewAll_KEY == "Notifications" || (ApplicationConstants.ViewAll_KEY == "Notifications-Cancellation" && !isCancellationType(NotificationsAndActivitiesListLayout.this.type[position]))) {
						getCustomerVerificationStatus();
					} else {
						if(ApplicationConstants.ViewAll_KEY == "Notifications-Cancellation") {
							initCancelTransactionDialog();
						}
						else {
							// Repeat link
							prepareTransactionFlowPrepopulateData(position, getContext());
							if(activity_layout) {
								ApplicationState.setanalyticevent(ApplicationState.getSubcontext()+"|"+"Repeat");
							} else {
								ApplicationState.setanalyticevent(ApplicationState.getSubcontext()+"|"+"Repeat");
							}
															
							// Both analytics branches log the same event; the context is then set
							// to SendMoneyRepeat before the details screen starts.
							ApplicationStateStore.getInstance().setCurrentContext("SendMoneyRepeat"); 
							
							Intent intent = new Intent(getContext(), SendMoneyTxnDetails.class);
							getContext().startActivity(intent);
						}
					}
				}
			});

			// Icon ids: 1 send money, 2 bill pay, 3 and 4 both the warning icon; any other id
			// keeps the row's previous image.
			int imgID = rowData.mId;
			if(imgID==1){	
				image.setImageResource(R.drawable.icon_gry_send_money);
			} else if(imgID==2){
				image.setImageResource(R.drawable.icon_gry_bill_pay);
			} else if(imgID==3){
				image.setImageResource(R.drawable.icon_blk_warning);
			} else if(imgID==4){
				image.setImageResource(R.drawable.icon_blk_warning);
			}
			return row; 
		}

		/**
		 * Lazily finds and caches each child view of one row.
		 */
		private class ViewHolder {
			private View mRow;
			private TextView title = null;
			private TextView subtitle = null;
			private TextView detail = null;
			private TextView available = null;
			private TextView linkTe = null;
			private ImageView img = null;
			private ImageView arrowimg = null;
			
			public ViewHolder(View row) {
				mRow = row;
			}
			
			public TextView gettitle() { 
				if (title == null) {
					title = (TextView) mRow.findViewById(R.id.notif_text_1_input);
				}
				return title;
			}

			public TextView getSubtitle() {
				if (subtitle == null) {
					subtitle = (TextView) mRow.findViewById(R.id.notif_text_2_input);
				}
				return subtitle;
			}

			public TextView getDetails() {
				if (detail == null) {
					detail = (TextView) mRow.findViewById(R.id.notif_text_3_input);
				}
				return detail;
			}

			public TextView getAvailable() {
				if (available == null) {
					available = (TextView) mRow.findViewById(R.id.notif_text_4_input);
				}
				return available;
			}
			
			public TextView getLinkText() { 
				if(linkTe == null){
					linkTe = (TextView) mRow.findViewById(R.id.notif_text_link);
				}
				return linkTe;
			}
			
			public ImageView getImage() {
				if(img == null){
					img = (ImageView) mRow.findViewById(R.id.notif_img);
				}
				return img;
			}

			public ImageView getArraowImage() {
				if(arrowimg == null){
					arrowimg = (ImageView) mRow.findViewById(R.id.arrow_image);
				}
				return arrowimg;
			}
		}
	}
	/**
	 * One list row: icon id, four text fields, a list-kind flag and, from the long constructor
	 * only, the link label and message type; the short constructor leaves those two null, which
	 * the adapters treat as no link and no type.
	 */
	private class RowData {
		protected int mId;
		protected String mTitle;
		protected String mSubtitle;
		protected String mDetails;
		protected String mAvailable;
		protected String flag;
		protected String linkText;
		protected String type;
		RowData(int id,String headTitle, String subTitle, String details, String available,String flag) {
			mId = id;
			mTitle = headTitle;
			mSubtitle = subTitle;
			mDetails = details;
			mAvailable = available;
			this.flag=flag;
		}
		
		RowData(int id,String headTitle, String subTitle, String details, String available,String linkTitle,String type,String flag) {
			mId = id;
			mTitle = headTitle;
			mSubtitle = subTitle;
			mDetails = details;
			mAvailable = available;
			linkText=linkTitle;
			this.flag=flag;
			this.type = type;
		}

		@Override
		public String toString() {
			if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
				return mId+" "+mTitle+" "+mSubtitle+" "+mDetails+" "+mAvailable+" "+linkText;
			else
				return mId+" "+ " " +mTitle+" "+mSubtitle+mDetails +" "+ mAvailable;
		}
	}

	/**
	 * Adapter for transaction rows from setActivityData and contactActivity; it shows the status
	 * as a localized label and the link only in MyAccount.
	 */
	private class ActivityAdapter extends ArrayAdapter<RowData> {

		public ActivityAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View row = convertView;
			final RowData rowData = getItem(position);

			// The holder is only created for a freshly inflated row; recycled rows come from this
			// adapter, so their tag already holds one.
			if (row == null) {
				if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
					row = mInflater.inflate(R.layout.notif_activity_custom_list_row, null);
				else
					row = mInflater.inflate(R.layout.smoney_bpay_history_custom_list_row, null);
				ViewHolder holder = new ViewHolder(row);
				row.setTag(holder);
			}


			ViewHolder holder = (ViewHolder) row.getTag();
			TextView wrapper = holder.gettitle();
			wrapper.setText(rowData.mTitle);

			wrapper = holder.getSubtitle();
			wrapper.setText(rowData.mSubtitle);

			wrapper = holder.getDetails();
			wrapper.setText(rowData.mDetails);
			if(wrapper.getText().length()==0)
				wrapper.setVisibility(View.GONE);

			wrapper = holder.getAvailable();
		
			// A null status skips getStatus, which would fail on null, and leaves the view's
			// current text.
			if(rowData.mAvailable != null)
				wrapper.setText(getStatus(rowData.mAvailable));
			if(wrapper.getText().length()==0)
				wrapper.setVisibility(View.GONE);

			// Outside MyAccount the link view is never touched, so it keeps the visibility the
			// layout gives it.
			if(ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
			{
				wrapper = holder.getLinkText();
				if(rowData.linkText != null) {
					if(rowData.linkText.length()>0) {
						wrapper.setText(rowData.linkText);
						wrapper.setVisibility(View.VISIBLE);
					}
				}
			}

			ImageView image = holder.getImage();
			int imgID = rowData.mId;
			if(imgID==1){	
				image.setImageResource(R.drawable.icon_gry_send_money);
			} else if(imgID==2){
				image.setImageResource(R.drawable.icon_gry_bill_pay);
			} else if(imgID==3){
				image.setImageResource(R.drawable.icon_blk_warning);
			} else if(imgID==4){
				image.setImageResource(R.drawable.icon_blk_warning);
			}
			return row;  
		}

		private class ViewHolder {
			private TextView title = null;
			private TextView subtitle = null;
			private TextView detail = null;
			private TextView linkTe = null;
			private TextView available = null;
			private ImageView img = null;
			private View mRow; 
			
			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView gettitle() {
				if (title == null) {
					title = (TextView) mRow.findViewById(R.id.notif_text_1_input);
				}
				return title;
			}

			public TextView getSubtitle() {
				if (subtitle == null) {
					subtitle = (TextView) mRow.findViewById(R.id.notif_text_2_input);
				}
				return subtitle;
			}

			public TextView getDetails() {
				if (detail == null) {
					detail = (TextView) mRow.findViewById(R.id.notif_text_3_input);
				}
				return detail;
			}

			public TextView getAvailable() {
				if (available == null) {
					available = (TextView) mRow.findViewById(R.id.notif_text_4_input);
				}
				return available;
			} 
			
			public TextView getLinkText() {
				if(linkTe==null){
					linkTe = (TextView) mRow.findViewById(R.id.notif_text_link);
				}
				return linkTe;
			}
			public ImageView getImage() {
				if(img==null){
					img = (ImageView) mRow.findViewById(R.id.notif_img);
				} 
				return img;
			}
		}
	}

	@Override
	protected void localize() {

	}
	
	@Override
	public ApplicationState getCurrentApplicationState() {
		if(ApplicationStateStore.getInstance().currentContext().equals("SendMoney")||ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat")){
			return ApplicationState.state("StartNewTransaction");
		}else if(ApplicationStateStore.getInstance().currentContext().equals("BillPay")){
			return ApplicationState.state("Start");
		}
		else{   
			if(ApplicationConstants.ViewAll_KEY.equals("Notifications")) {
				return ApplicationState.state("Notifications");
			} else {
				return ApplicationState.state("Activity");
			}
		}
	}
}
