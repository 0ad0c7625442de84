package com.wu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Country or state picker. The "key" extra chooses the list: "country" lists the destination
 * countries, "country_from" the countries a transfer can be sent from, and an ISO country code
 * lists the states of that country. The chosen name goes back in the "country" extra; callers turn
 * it into a code through WUDatabaseResolver.
 */
public class SelectCountryActivity extends BaseActivity {

	private String key;
	private ArrayAdapter<String> listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView, because localize picks the title by it.
		key = getIntent().getStringExtra("key");
		setContentView(R.layout.select_country);

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The option list is built once; the adapter holds it, and the search box only filters
		// what it shows.
		listAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, getOptions());
		ListView list = (ListView) findViewById(R.id.select_country_list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is asked, not the full list, because the search box filters it.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("country", listAdapter.getItem(position));
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		EditText search = (EditText) findViewById(R.id.select_country_search_edittext);
		search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter runs off the main thread, and the list updates when it finishes.
				listAdapter.getFilter().filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Names in alphabetical order. The countries a transfer is sent from are the app's countries
	 * (APP_COUNTRY_LIST), named as in DESTINATION_COUNTRY_LIST so that getCountryISO finds them.
	 */
	private List<String> getOptions() {
		IWUDatabaseResolver db = WUDatabaseResolver.getInstance(this);
		List<String> options = new ArrayList<String>();
		if ("country".equals(key)) {
			options.addAll(db.getCountries().values());
		} else if (ApplicationConstants.COUNTRY_FROM_KEY.equals(key)) {
			// Codes with no name in DESTINATION_COUNTRY_LIST are skipped, so the list can be
			// shorter than APP_COUNTRY_LIST.
			for (String iso : db.getLocaleCountriesList().keySet()) {
				String name = db.getCountryName(iso);
				if (name != null) {
					options.add(name);
				}
			}
		} else {
			// Countries without a states table (all but US, CA and MX) give no states.
			Map<String, String> states = db.getStates(key);
			if (states != null) {
				options.addAll(states.values());
			}
		}
		// This is plain String order, so it is case-sensitive and ignores locale.
		Collections.sort(options);
		return options;
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		// This test must match getOptions: any other key, null included, is treated as a state
		// list.
		if ("country".equals(key) || ApplicationConstants.COUNTRY_FROM_KEY.equals(key)) {
			internalizeTextView(R.id.header_title, "EstimatePrice_PriceEstimate_chooseCountry");
		} else {
			internalizeTextView(R.id.header_title, "register_state");
		}
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state(PageNameSendMoneySelectCountry);
	}
}
