/*
 * Lists the relationship labels read from the local database and returns the user's choice to the
 * calling activity. The database map is split into two parallel lists, display values and their
 * keys. A tapped row's position then yields both the label sent back in the result and the key
 * stored in TransactionFlow.selected_relationShip.
 */
package com.wu.activities.myprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class is used for contact _ Relationship screen options
 * 
 * 
 * 
 */

public class SelectRelationshipOptionsActivity extends BaseActivity {

	private List<String> RELATIONSHIP_OPTIONS;
	ListView relationship_List;
	private ArrayAdapter<String> listAdapter;
	private String selectedRelationship = null;
	boolean selectedFlag = false;
	private List<String> RELATIONSHIPS = new ArrayList<String>();
	List<String> EnumList = new ArrayList<String>();

	/**
	 * 
	 *  method to initialize the View
	 *  
	 */


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gold_card);
		Map<String, String> map = WUDatabaseResolver.getInstance(this).getRelationship();
		
		// Values become the shown labels and keys the stored codes. Index i in both lists names
		// the same entry only because values and keySet iterate one map in the same order.
		RELATIONSHIP_OPTIONS = new ArrayList<String>(map.values());
		for (Iterator<String> iterator = RELATIONSHIP_OPTIONS.iterator(); iterator.hasNext();) {
			String relationOption = iterator.next();
			RELATIONSHIPS.add(relationOption);
		}
		RELATIONSHIP_OPTIONS = new ArrayList<String>(map.keySet());		
		for (Iterator<String> iterator = RELATIONSHIP_OPTIONS.iterator(); iterator.hasNext();) {
			String relationOption = iterator.next();	
			EnumList.add(relationOption);
		}
		
		TextView description = (TextView) findViewById(R.id.header_title);

		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button nextButton = (Button) findViewById(R.id.header_right);
		// The Next button is hidden and disabled, so the choice is made by tapping a row; its
		// listener returns OPTION only when selectedFlag is true.
		nextButton.setText(getResources().getString(R.string.header_right_name_next));
		nextButton.setEnabled(false);
		nextButton.setVisibility(View.GONE);
		// Marks the My Account tab as the active one in the footer.
		FooterLayout.highlightMyAccountTab();
		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (selectedFlag) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("OPTION", selectedRelationship);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
		});

		relationship_List = (ListView) findViewById(R.id.goldcards_list);
		ArrayList<String> optionsList = new ArrayList<String>();
		optionsList.addAll(RELATIONSHIPS);
		// The adapter shows the copied label list, whose positions line up with EnumList.
		listAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, optionsList);
		relationship_List.setAdapter(listAdapter);
		
		relationship_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String option = optionsList.get(position);

				// The row position indexes the parallel key list, so the key stored here belongs
				// to the label returned below as RECEIVER_RELATIONSHIP.
				TransactionFlow.selected_relationShip = EnumList.get(position);
			
				Intent resultIntent = new Intent();
				resultIntent.putExtra("RECEIVER_RELATIONSHIP", option);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}
	
	@Override
	protected void localize() {
		// Sets the localized title and back button text.
		internalizeTextView(R.id.header_title, "contact_relationship_title");

		internalizeButton(R.id.header_back, "back");
	}
	@Override
	public ApplicationState getCurrentApplicationState() {
		// No application state is supplied for this screen.
		return null;
	}
}
