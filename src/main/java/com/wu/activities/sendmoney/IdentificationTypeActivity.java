/*
 * Shows the identification types for the level passed in the "key" extra, loaded from the database
 * or, for Level3, a single fixed SSN entry. Types already chosen in TransactionFlow are left out.
 * Labels go to DisplayList and codes go to EnumList, which are kept as parallel lists. Tapping a
 * row stores its code in TransactionFlow's first or second identification slot, depending on the
 * level. It then returns the label as "IDENTIFICATION_TYPE" with RESULT_OK and finishes.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentificationTypeActivity extends BaseActivity {

	private String selectedIdentificationType = null;

	ListView identify_type_List;
	boolean selectedFlag = false;
	private List<String> OPTIONS = new ArrayList<String>();
	List<String> DisplayList = new ArrayList<String>();
	List<String> EnumList = new ArrayList<String>();
	String level = "Level1";
	private ArrayAdapter<String> listAdapter;
	
	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title,"SendMoney_identificationTypepage");
		internalizeButton(R.id.header_right, "next");		
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return null;
	}

	List<String> identifyOptions;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification_type);

		// The caller must supply the "key" extra, because the comparison below calls a method on
		// it.
		level = getIntent().getStringExtra("key");

		Map<String,String> identification = null;
		if(!level.equalsIgnoreCase("Level3"))
			identification = WUDatabaseResolver.getInstance(this).getIdentification(level);
		else{
			identification = new HashMap<String, String>();
			identification.put("SSN", "SSN / EIN");
		}


		// Removing the types already picked for either slot keeps the same document from being
		// chosen for both the first and the second identification.
		identification.remove(TransactionFlow.selected_identification);
		identification.remove(TransactionFlow.selected_second_identification);		
		// DisplayList and EnumList line up by index only because values() and keySet() of the same
		// unchanged map iterate in matching order.
		identifyOptions = new ArrayList<String>(identification.values());

		for (String identifyOption : identifyOptions) {
			DisplayList.add(identifyOption);
		}
		
		identifyOptions = new ArrayList<String>(identification.keySet());
		
		for (String identifyOption : identifyOptions) {
			EnumList.add(identifyOption);
		}
		
		// Header back button initialization
		final Button backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				finish();
			}
		});

		final Button nextButton;
		nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setEnabled(false);

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedFlag) {

					Intent resultIntent = new Intent();
					resultIntent.putExtra("OPTION",
							selectedIdentificationType);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
		});
		
		FooterLayout.highlightSendMoneyTab();
		identify_type_List = (ListView) findViewById(R.id.identify_list);
		listAdapter = new ArrayAdapter<String>(this,R.layout.simple_list_item_center_text,R.id.title,DisplayList);
		identify_type_List.setAdapter(listAdapter);
		identify_type_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				String option = DisplayList.get(pos);

				// Only "Level1" writes the first slot; every other level, Level3 included, writes
				// the second slot.
				if(level.equals("Level1")){
					TransactionFlow.selected_identification = EnumList.get(pos);
				}
				else
					TransactionFlow.selected_second_identification = EnumList.get(pos);

				Intent resultIntent = new Intent();
				resultIntent.putExtra("IDENTIFICATION_TYPE", option);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	/**
	 * Returns the index of the selection among entries longer than one character, and 0 when there
	 * is no match. For ["Passport","-","License"] with "License", "Passport" counts 1 and "-" is
	 * skipped, so the result is 1.
	 */
	private int getSelectionPosition(String selection) {
		int typePosition = 0;
		for (int i = 0; i < OPTIONS.size(); i++) {
			if (selection.equals(OPTIONS.get(i))) {
				return typePosition;
			} else if (OPTIONS.get(i).length() > 1) {
				typePosition++;
			}
		}
		return 0;
	}
}
