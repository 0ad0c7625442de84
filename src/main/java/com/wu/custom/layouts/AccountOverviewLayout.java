/*
 * Builds the account overview screen, which lists recent transactions and notifications and links
 * to their full views. The init method inflates the account_overview layout and sets up the two
 * "view all" links. overviewScreenData must run after init, because it changes the visibility of
 * those links. It reads the TransactionList and MessageList singletons. For each non-empty list it
 * adds a NotificationsAndActivitiesListLayout, with the height given by getLayoutHeight; for each
 * empty list it hides that section. The base class calls localize when the view is attached, and
 * localize fills in the label texts.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.myprofile.NotificationActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.TransactionList;
import com.wu.ui.BaseActivity;

/**
 * Account overview. This class will display the Recent notification and Activities
 * to user and user can navigate to more activities and notification based on
 * requirements
 * 
 */
public class AccountOverviewLayout extends BaseLinearLayout {
	Button send_money_btn;
	TextView activitylink,activitytext,notificationtext,notificationlink;
	LinearLayout act_list_layout, not_list_layout, no_activity_layout;
	NotificationsAndActivitiesListLayout notifications_List_view;
	NotificationsAndActivitiesListLayout alerts_List_view;
	AccountOverviewLayout acc_over_layout;
	ImageView reward_icon;
	/** The Constant NOTIFICATION_ACTIVITY_EACH_ITEM_HEIGHT. */
	private static final int NOTIFICATION_ACTIVITY_EACH_ITEM_HEIGHT = 105;
	
	/** The Constant NOTIFICATION_ACTIVITY_EMPTY_LIST_HEIGHT. */
	private static final int NOTIFICATION_ACTIVITY_EMPTY_LIST_HEIGHT = 30;
	/**
	 * Set only by the one-argument constructor; the attribute-set constructor leaves it null.
	 */
	BaseActivity mContext = null;

	/**
	 * Instantiates a new account overview layout.
	 *
	 * @param context the context
	 */
	public AccountOverviewLayout(Context context) {
		super(context);
		
		// get the Context Base Activity reference
		mContext = (BaseActivity) context;
		// The cast throws ClassCastException unless this view is created with a BaseActivity
		// context.
		init(context);
	}

	/**
	 * Instantiates a new account overview layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public AccountOverviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inits the.
	 *
	 * @param context the context
	 */
	public void init(Context context) {
		
		// attachToRoot is true, so the inflated views become children of this layout, and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.account_overview, this,
				true);
		
		
		notificationlink=(TextView)findViewById(R.id.notification_link);
		notificationlink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These are global static values, and they stay set after NotificationActivity
				// returns.
				ApplicationConstants.VIEWALL = true;
				ApplicationConstants.ViewAll_KEY="Notifications";
				Intent intent = new Intent(v.getContext(), NotificationActivity.class);
				v.getContext().startActivity(intent);
				
			}
		});
		activitylink=(TextView)findViewById(R.id.activity_link);
		activitylink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Switching to the activity list is left to AccountOverviewActivity, which gets
				// the context of the clicked view.
				AccountOverviewActivity.showActivityLayout(v.getContext());
				
			}
		});
	}
	
	/**
	 * Overview screen data.
	 */
	public void overviewScreenData() {
		LayoutParams params1;
		act_list_layout = (LinearLayout) findViewById(R.id.activity_list_layout);
		
		
		// A non-empty transaction list gets a list view; an empty one shows the no-activity panel
		// instead.
		if (TransactionList.getInstance().size() != 0) {		
			
			notifications_List_view = new NotificationsAndActivitiesListLayout(
					getContext());
			notifications_List_view.setActivityData(1001, false, true);
			
			// If the computed height is not positive, a strip 30 dp tall with the list background
			// colour is used. Otherwise the activity container fills its parent, and the computed
			// height is used only to choose between these two cases.
			if(getLayoutHeight(TransactionList.getInstance().size(),act_list_layout.getContext())<=0){
				params1=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(NOTIFICATION_ACTIVITY_EMPTY_LIST_HEIGHT*act_list_layout.getContext().getResources().getDisplayMetrics().density));
				act_list_layout.setBackgroundColor(getResources().getColor(R.color.list_background));
			}else{
				params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			}
			act_list_layout.setLayoutParams(params1);
			act_list_layout.addView(notifications_List_view);
			
		} else {
			// With no transactions, the empty-state panel is shown, and the list container and its
			// view-all link are hidden.
			no_activity_layout = (LinearLayout) findViewById(R.id.no_activity_layout);
			no_activity_layout.setVisibility(View.VISIBLE);
			act_list_layout.setVisibility(View.GONE);
			
			activitylink.setVisibility(View.GONE);
			send_money_btn = (Button) findViewById(R.id.send_money_new_txn_btn);
			// on Start new Txn clear all existing stored Txn content with empty and
			// invoke
			// TxnFlow screens
			send_money_btn.setVisibility(View.GONE);
			send_money_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TransactionFlow.clear();
					Intent sendMoneyFlow = new Intent(v.getContext(),
							SendMoneyTxnDetails.class);
					v.getContext().startActivity(sendMoneyFlow);
				}
			});

		}
		
		LayoutParams params; 
		not_list_layout = (LinearLayout) findViewById(R.id.notifications_list_layout);
		if (MessageList.getInstance().size() != 0) {			
			
			alerts_List_view = new NotificationsAndActivitiesListLayout(
					getContext());
			alerts_List_view.notificationData();
			// The notification container gets a fixed height for up to three rows. For example, 2
			// messages at density 1.5 give 2 * 105 * 1.5 = 315 px.
			int value=getLayoutHeight(MessageList.getInstance().size(),act_list_layout.getContext());
			if(value>0){
				params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, value);
			}else{
				params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(NOTIFICATION_ACTIVITY_EMPTY_LIST_HEIGHT*act_list_layout.getContext().getResources().getDisplayMetrics().density));
				not_list_layout.setBackgroundColor(getResources().getColor(R.color.list_background));
			}
			not_list_layout.setLayoutParams(params);
			not_list_layout.addView(alerts_List_view);
		} else {
			// With no messages, the label, the link and the container are all hidden, so the
			// section takes no space.
			findViewById(R.id.notification_label).setVisibility(GONE);
			notificationlink.setVisibility(GONE);
			not_list_layout.setVisibility(GONE);
		}
	}

	// Height in pixels for at most three list items
	private int getLayoutHeight(int listSize,Context context) {
		
		// Lists longer than three rows are capped, so the rest must be reached through "view all".
		// For example, 5 items at density 2.0 become 3 * 105 * 2.0 = 630 px.
		if(listSize>3){
			listSize=3;
		}
		return (int)(listSize * NOTIFICATION_ACTIVITY_EACH_ITEM_HEIGHT * context.getResources().getDisplayMetrics().density);
	}
	
	@Override
	public ApplicationState getCurrentApplicationState() {
		// The base class stores this state in ApplicationStateStore when the view is attached.
		return ApplicationState.state("Overview");
	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.notification_label, "profile_notificationMsg");
		internalizeTextView(R.id.recent_activity_label, "profile_activityType");
		internalizeTextView(R.id.notification_link, "profile_notificationViewAll");		
		// Both links use the same "view all" label key.
		internalizeTextView(R.id.activity_link, "profile_notificationViewAll");
		internalizeTextView(R.id.no_activity_label, "profile_overview_noRecentActivities");
		internalizeButton(R.id.send_money_new_txn_btn, "profile_overview_sendMoneyNow");
		
		
		
	}
}
