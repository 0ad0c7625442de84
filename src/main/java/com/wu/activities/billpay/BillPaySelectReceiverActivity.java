package com.wu.activities.billpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Biller picker of BillPayTxnDetails. With "key" true it lists the user's saved billers
 * (BillPayTxnDetails.wuReceiver) and offers the biller search on the header button; otherwise it
 * goes straight to the search. It returns "key" 3 with "billerpos" an index into ReceiverAndBillersList for a saved
 * biller, or "key" 1 with an index into BillersList for one found by the search.
 */
public class BillPaySelectReceiverActivity extends BaseActivity {

	/**
	 * Request code of the biller search; onActivityResult acts on no other code.
	 */
	private static final int SEARCH_BILLER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billpay_select_receiver);
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchBiller();
			}
		});
		// Without saved billers ("key" false) the list is never filled. The search opens at once,
		// and cancelling it closes this screen as well.
		if (!getIntent().getBooleanExtra("key", false)) {
			searchBiller();
			return;
		}

		List<String> rows = new ArrayList<String>();
		// Rows are added in wuReceiver order, so a list position is also an index into wuReceiver.
		for (Receiver receiver : BillPayTxnDetails.wuReceiver) {
			rows.add(receiver.getIsBillerReceiver() ? ((BillerReceiver) receiver).getCompany_name()
					: receiver.getFirstName() + " " + receiver.getLastName());
		}
		ListView list = (ListView) findViewById(R.id.billpay_select_receiver_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Receiver receiver = BillPayTxnDetails.wuReceiver.get(position);
				// The caller looks saved billers up in ReceiverAndBillersList, so the wuReceiver
				// position is turned into that list's index.
				returnBiller(3, ReceiverAndBillersList.getInstance().indexOf(receiver));
			}
		});
	}

	/** Inmate payments search correctional facilities only. */
	private void searchBiller() {
		Intent search = new Intent(this, SelectBillerActivity.class);
		search.putExtra("key", TransactionFlow.isInMate ? "INMATE" : "ALL");
		startActivityForResult(search, SEARCH_BILLER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEARCH_BILLER) {
			if (resultCode == RESULT_OK) {
				// The search passes its position as a string extra; this screen passes it back as
				// an int.
				returnBiller(1, Integer.parseInt(data.getStringExtra("billerpos")));
			} else if (!getIntent().getBooleanExtra("key", false)) {
				// Nothing else is shown on this screen without saved billers.
				finish();
			}
		}
	}

	private void returnBiller(int type, int position) {
		Intent result = new Intent();
		result.putExtra("key", type);
		result.putExtra("billerpos", position);
		// Only a pick returns RESULT_OK; leaving with back gives the caller RESULT_CANCELED.
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "search");
		internalizeTextView(R.id.header_title, "EstimatePrice_PriceEstimate_selectBiller");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state(PageNameBillPayChooseBiller);
	}
}
