package com.wu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the purposes of a transfer from REMITTANCE_PURPOSE_LIST and returns the chosen label as
 * "PURPOSE_NAME"; its key is kept in TransactionFlow, as the relationship picker does.
 */
public class SelectPurposeActivity extends BaseActivity {

	private final List<String> labels = new ArrayList<String>();
	private final List<String> keys = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_purpose);

		// Keys and labels are read from the same map, so index i of both belongs to one row.
		for (Map.Entry<String, String> purpose : WUDatabaseResolver.getInstance(this).getPurpose().entrySet()) {
			// The rows keep the map's iteration order; the list is not sorted.
			keys.add(purpose.getKey());
			labels.add(purpose.getValue());
		}
		// TransactionFlow now shares this same list object, not a copy.
		TransactionFlow.purposeOptions = labels;

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ListView list = (ListView) findViewById(R.id.select_purpose_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The key and the label come from the same index because the list is shown
				// unfiltered and unsorted.
				TransactionFlow.selected_transaction_purpose = keys.get(position);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("PURPOSE_NAME", labels.get(position));
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeTextView(R.id.header_title, "SendMoney_Purpose_of_Transaction");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}
}
