/*
 * Swaps one tab layout at a time into a single container as the segmented control changes.
 * Overview and contacts fetch their data with BusinessLogicTask before drawing: transactions, then
 * messages, then the overview; receivers, then the contacts. The profile and activity tabs are
 * drawn at once. The header views and the control are static, so tab layouts and
 * showActivityLayout act on the most recently created instance. Results of screens opened from the
 * header or from the profile layout come back through onActivityResult.
 */
package com.wu.activities.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.custom.SegmentedControl;
import com.wu.custom.layouts.AccActivityLayout;
import com.wu.custom.layouts.AccContactsLayout;
import com.wu.custom.layouts.AccProfileLayout;
import com.wu.custom.layouts.AccountOverviewLayout;
import com.wu.custom.layouts.ListViewLayout;
import com.wu.model.OptInSettings;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * My Profile: hosts the overview, profile, contacts and activity tabs on a segmented control. The
 * tab layouts drive the shared header through the static fields below and record in
 * overviewSegNumber what the right header button does: 2 add a contact, 21/22 edit the shown
 * contact or biller, 31 edit the profile, 32 add a card or bank account, 33 save the alert
 * settings (1 overview and 4 activity have no button).
 */
public class AccountOverviewActivity extends BaseActivity {

	/**
	 * showTab sets 1 and 4 itself. The other values are left by the tab layouts, and the value is
	 * read only when the right header button is pressed.
	 */
	public static int overviewSegNumber;
	/**
	 * Reassigned on each onCreate, so these point at the views of the newest instance.
	 */
	public static TextView title;
	public static Button headerRightBtn;
	public static Button headerBackBtn;
	public static SegmentedControl account_overview_segment_ctl;

	/**
	 * Request codes for screens started from the header. The profile layout's own request codes
	 * and 1003/1004 also arrive in onActivityResult.
	 */
	private static final int EDIT_PROFILE = 1;
	private static final int ADD_CONTACT = 2;
	private static final int ADD_PAYMENT = 3;

	private LinearLayout mainLayout;
	/**
	 * Non-null only while the profile tab is shown, which lets onActivityResult drop profile
	 * results once the user has left that tab.
	 */
	private AccProfileLayout profileLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_overview_main);
		FooterLayout.highlightMyAccountTab();

		title = (TextView) findViewById(R.id.header_title);
		headerRightBtn = (Button) findViewById(R.id.header_right);
		headerBackBtn = (Button) findViewById(R.id.header_back);
		mainLayout = (LinearLayout) findViewById(R.id.account_overview_main_layout);
		headerRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onHeaderRight();
			}
		});
		account_overview_segment_ctl = (SegmentedControl) findViewById(R.id.account_overview_segment_ctl);
		account_overview_segment_ctl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		// Checking the first tab fires the listener, so the overview fetch starts from onCreate.
		account_overview_segment_ctl.check(R.id.overview_btn);
	}

	/** Opens the activity tab; the overview's "view all" link calls this. */
	public static void showActivityLayout(Context context) {
		// Goes through the static control, so the listener runs showTab on whichever instance
		// created it last.
		account_overview_segment_ctl.check(R.id.activity_btn);
	}

	private void showTab(int checkedId) {
		// Each tab starts from an empty container with back hidden and the right button shown.
		// Tabs without a button hide it with INVISIBLE, which keeps its place in the header.
		mainLayout.removeAllViews();
		profileLayout = null;
		headerBackBtn.setVisibility(View.GONE);
		headerRightBtn.setVisibility(View.VISIBLE);
		if (checkedId == R.id.overview_btn) {
			overviewSegNumber = 1;
			internalizeTextView(R.id.header_title, "mainMenu_myprofile");
			headerRightBtn.setVisibility(View.INVISIBLE);
			getTransactionHistory();
		} else if (checkedId == R.id.profile_btn) {
			profileLayout = new AccProfileLayout(this);
			mainLayout.addView(profileLayout);
			// The layout is sized from the screen width in pixels.
			profileLayout.placeUI(getResources().getDisplayMetrics().widthPixels);
			// The info sub tab is checked from the start, so its header is set here.
			profileLayout.setInfoTabUI(R.id.account_profile_info, false);
		} else if (checkedId == R.id.contact_btn) {
			// Nothing is added until the receivers arrive, and overviewSegNumber is not set in
			// this branch.
			getReceivers();
		} else if (checkedId == R.id.activity_btn) {
			overviewSegNumber = 4;
			internalizeTextView(R.id.header_title, "contact_activity");
			headerRightBtn.setVisibility(View.INVISIBLE);
			mainLayout.addView(new AccActivityLayout(this));
		}
	}

	private void onHeaderRight() {
		Intent intent;
		// Values without a case, such as 1 and 4, make the button do nothing.
		switch (overviewSegNumber) {
		case 2:
			intent = new Intent(this, AddEditPersonDetailsActivity.class);
			// -1 marks a new contact; the edit case below passes the selected list position
			// instead.
			intent.putExtra("selected_position", -1);
			startActivityForResult(intent, ADD_CONTACT);
			break;
		case 21:
		case 22:
			// The edit screen redraws the contact list itself when it is done.
			intent = new Intent(this, AddEditPersonDetailsActivity.class);
			intent.putExtra("selected_position", ListViewLayout.getPostion());
			startActivity(intent);
			break;
		case 31:
			startActivityForResult(new Intent(this, AccountEditProfileInfoActivity.class), EDIT_PROFILE);
			break;
		case 32:
			// ApplicationConstants.accountBankInfo picks the bank screen when true and the card
			// screen otherwise.
			intent = new Intent(this, ApplicationConstants.accountBankInfo ? AddEditBankInfoActivity.class
					: AddEditCardInfoActivity.class);
			intent.putExtra("MY_PROFILE_ADD", true);
			startActivityForResult(intent, ADD_PAYMENT);
			break;
		case 33:
			saveAlertSettings();
			break;
		}
	}

	private void saveAlertSettings() {
		// The five toggles of the profile layout are written into the user's OptInSettings object,
		// and then the whole UserInfo is sent. The empty onSuccess leaves the screen as it is, and
		// failures go to the Callback's own handling.
		OptInSettings settings = UserInfo.getInstance().getOptInSettings();
		settings.setDirectMail(AccProfileLayout.directMail_Btn.isChecked());
		settings.setMessage(AccProfileLayout.txtMsg_Btn.isChecked());
		settings.setEmail(AccProfileLayout.eMail_Btn.isChecked());
		settings.setTelephoneCall(AccProfileLayout.phone_Btn.isChecked());
		settings.setInfo_share(AccProfileLayout.info_share_Btn.isChecked());
		// Read on the calling thread and captured as final for the background execute.
		final String ip = Utils.getLocalIpAddress();
		new BusinessLogicTask<Boolean>(this, new Callback<Boolean>(this) {
			@Override
			protected void onSuccess(Boolean result) {
			}
		}) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.updateInfo(UserInfo.getInstance(), ip);
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new contact is handled before the null check because the contacts tab has no
		// profileLayout. For example, request 1004 with result 3 from a deleted card reaches the
		// last branch and reloads the payment tab, but only while the profile tab is still shown.
		if (requestCode == ADD_CONTACT && resultCode == RESULT_OK) {
			AccContactsLayout.placeContactList(this);
		} else if (profileLayout == null) {
			return;
		} else if (requestCode == EDIT_PROFILE && resultCode == RESULT_OK) {
			profileLayout.setScreenData();
		} else if (requestCode == AccProfileLayout.PAYMENT_UPDATE_USERINFO_ACTIVITY) {
			// Only an OK result that carries the WU_GOLD_CARD extra switches to the gold card
			// layout.
			if (resultCode == RESULT_OK && data != null && data.hasExtra("WU_GOLD_CARD")) {
				profileLayout.showGoldCardLayout();
			}
		} else if ((requestCode == ADD_PAYMENT && resultCode == RESULT_OK)
				|| ((requestCode == 1003 || requestCode == 1004) && (resultCode == 2 || resultCode == 3))) {
			// A card or bank account was added, edited or deleted: fetch the wallet again.
			profileLayout.setPaymentTabUI(R.id.account_profile_payment, true);
		}
	}

	/** The overview shows the latest transactions and the messages, so both are fetched first. */
	private void getTransactionHistory() {
		// Captured before the task runs so the background call uses the values of this moment.
		final String account = UserInfo.getInstance().getAccountNumber();
		final String pcp = UserInfo.getInstance().getPcpNumber();
		final String sessionId = Session.getInstance().getSessionId();
		new BusinessLogicTask<TransactionList>(this, new Callback<TransactionList>(this) {
			@Override
			protected void onSuccess(TransactionList result) {
				// Messages are fetched whether the transaction list succeeded or failed, so the
				// overview is always drawn. On failure super.onFailure reports the error first.
				getMessages();
			}

			@Override
			protected void onFailure(Throwable t) {
				super.onFailure(t);
				getMessages();
			}
		}) {
			@Override
			protected TransactionList execute(RequestService service) throws Throwable {
				return service.getTransactionList(account, pcp, sessionId);
			}
		}.execute();
	}

	private void getMessages() {
		final String pcp = UserInfo.getInstance().getPcpNumber();
		final String sessionId = Session.getInstance().getSessionId();
		new BusinessLogicTask<MessageList>(this, new Callback<MessageList>(this) {
			@Override
			protected void onSuccess(MessageList result) {
				// The notification badge is refreshed only when the message list arrived.
				FooterLayout.showNotificationBadge();
				showOverview();
			}

			@Override
			protected void onFailure(Throwable t) {
				super.onFailure(t);
				showOverview();
			}
		}) {
			@Override
			protected MessageList execute(RequestService service) throws Throwable {
				return service.getCustomerMessageList(pcp, sessionId);
			}
		}.execute();
	}

	private void showOverview() {
		// The user may have moved to another tab while the lists were loading. RadioGroup.check
		// tells the listener twice, so a second fetch may end here too: one overview is shown.
		if (account_overview_segment_ctl.getCheckedRadioButtonId() == R.id.overview_btn) {
			// Clearing before adding keeps a second completed fetch from stacking a second
			// overview.
			mainLayout.removeAllViews();
			AccountOverviewLayout overview = new AccountOverviewLayout(this);
			mainLayout.addView(overview);
			overview.overviewScreenData();
		}
	}

	private void getReceivers() {
		final String sessionId = Session.getInstance().getSessionId();
		new BusinessLogicTask<ReceiverAndBillersList>(this, new Callback<ReceiverAndBillersList>(this) {
			@Override
			protected void onSuccess(ReceiverAndBillersList result) {
				showContacts();
			}

			@Override
			protected void onFailure(Throwable t) {
				// J3542 means there are no contacts yet, which the tab shows as such.
				if (!(t instanceof ReplyException && t.getMessage() != null && t.getMessage().startsWith("J3542"))) {
					super.onFailure(t);
				}
				showContacts();
			}
		}) {
			@Override
			protected ReceiverAndBillersList execute(RequestService service) throws Throwable {
				return service.getReceivers("ALL", sessionId);
			}
		}.execute();
	}

	private void showContacts() {
		// The contacts layout is added only if the contacts tab is still checked when the reply
		// arrives.
		if (account_overview_segment_ctl.getCheckedRadioButtonId() == R.id.contact_btn) {
			AccContactsLayout contacts = new AccContactsLayout(this);
			mainLayout.addView(contacts);
			contacts.placeUI(getResources().getDisplayMetrics().widthPixels);
		}
	}

	@Override
	protected void localize() {
		// The header title is not set here, because showTab and the tab layouts set it for each
		// tab.
		internalizeButton(R.id.header_back, "back");
		internalizeRadioButton(R.id.contact_btn, "profile_contacts");
		internalizeRadioButton(R.id.activity_btn, "contact_activity");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// The same analytics page is reported whichever tab is shown.
		return ApplicationState.state(PageNameMyProfileOverview);
	}
}
