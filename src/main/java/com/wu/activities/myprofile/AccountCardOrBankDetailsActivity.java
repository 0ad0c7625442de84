/*
 * Builds a card or bank detail view in code and puts it into the screen's container. The "type"
 * extra picks the layout, the header title and the analytics page. Edit starts the edit screen for
 * a result. A result of 2 redraws the view from the same AccountInfoLayout reference and is passed
 * on, while 3 is passed on and closes the screen.
 */
package com.wu.activities.myprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.custom.layouts.AccountBankInfoLayout;
import com.wu.custom.layouts.AccountCardInfoLayout;
import com.wu.custom.layouts.AccountInfoLayout;
import com.wu.ui.BaseActivity;

/**
 * One saved payment instrument of My Profile: the card at AccProfileLayout.getPosition() ("type"
 * true) or BankAccount.selectedBankAccount ("type" false). Edit opens the card or bank screen in
 * MY_PROFILE_EDIT mode, which also deletes; its result (2 edited, 3 deleted) is passed back so the
 * profile refreshes its list.
 */
public class AccountCardOrBankDetailsActivity extends BaseActivity {

	private boolean isCard;
	private AccountInfoLayout infoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "type" extra counts as true, so an intent without it shows a card.
		isCard = getIntent().getBooleanExtra("type", true);
		setContentView(R.layout.account_card_or_bank_details);
		FooterLayout.highlightMyAccountTab();

		// Both layouts are cast to AccountInfoLayout below, so the one reference can reload either
		// kind after an edit.
		View info = isCard ? new AccountCardInfoLayout(this) : new AccountBankInfoLayout(this);
		((LinearLayout) findViewById(R.id.account_details_layout)).addView(info);
		infoLayout = (AccountInfoLayout) info;
		infoLayout.setScreenData();

		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent edit = new Intent(AccountCardOrBankDetailsActivity.this,
						isCard ? AddEditCardInfoActivity.class : AddEditBankInfoActivity.class);
				edit.putExtra("MY_PROFILE_EDIT", true);
				// The request codes are 1004 for a card and 1003 for a bank account; the result
				// handler here checks only the result code.
				startActivityForResult(edit, isCard ? 1004 : 1003);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 (edited) reloads the shown data and keeps the screen open, but records 2 so the
		// caller refreshes when it closes. Result 3 (deleted) leaves nothing to show, so it
		// finishes with 3. Any other code, such as a cancel, changes nothing.
		if (resultCode == 2) {
			infoLayout.setScreenData();
			setResult(2);
		} else if (resultCode == 3) {
			setResult(3);
			finish();
		}
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "edit");
		// The title key follows isCard, which onCreate sets before setContentView.
		internalizeTextView(R.id.header_title, isCard ? "profile_cardInformation" : "profile_bankInformation");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state(isCard ? PageNameMyProfileProfileCreditDebitCardsInfo
				: PageNameMyProfileProfileBankAccountsInfo);
	}
}
