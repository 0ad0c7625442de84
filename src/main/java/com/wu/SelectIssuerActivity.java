/*
 * Shows a sorted list of document-issuer names and returns the tapped one to the caller. The "key"
 * extra picks issuer countries or issuer states, and the list is built once in onCreate with no
 * search filter. A tap finishes with RESULT_OK and the name in "country". The back button finishes
 * without setting a result.
 */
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
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Picks the issuer of an identification document: with "key" = "country" a country from
 * COUNTRY_LIST, otherwise (the key is then a country ISO code) a state from ID_ISSUER_STATE_LIST.
 * The name goes back in "country"; callers map it with getIssuerCountryISO / getIssuerStateISO.
 */
public class SelectIssuerActivity extends BaseActivity {

	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// localize also reads key to choose the title.
		key = getIntent().getStringExtra("key");
		setContentView(R.layout.select_issuer);

		IWUDatabaseResolver db = WUDatabaseResolver.getInstance(this);
		final List<String> options = new ArrayList<String>();
		if ("country".equals(key)) {
			options.addAll(db.getIssuerCountries().values());
		} else {
			// Every key other than "country" gets the same list, because getIssuerStates takes no
			// argument. A null map leaves the list empty.
			Map<String, String> states = db.getIssuerStates();
			if (states != null) {
				options.addAll(states.values());
			}
		}
		// The list is sorted before the adapter is made, so adapter rows and options share one
		// order.
		Collections.sort(options);

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ListView list = (ListView) findViewById(R.id.select_issuer_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, options));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent resultIntent = new Intent();
				// options is never filtered, so the row at position is options.get(position).
				resultIntent.putExtra("country", options.get(position));
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeTextView(R.id.header_title,
				"country".equals(key) ? "EstimatePrice_PriceEstimate_chooseCountry" : "register_state");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}
}
