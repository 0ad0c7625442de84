/*
 * Shows the weekly opening hours of one agent as a seven-row list. The constructor takes the
 * shared AgentLocatorList instance. initView, run from onCreate after the layout is set, reads the
 * agent index from the "agent_Position" extra and picks that agent from the shared list. It then
 * formats the agent's first seven hours entries into one line each for an ArrayAdapter.
 */
package com.wu.activities.findagent;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.AgentLocator;
import com.wu.model.Hours;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindAgentHours extends BaseActivity implements View.OnClickListener {
	ListView myList;
	private List<AgentLocator> showAgents;
	int AgentPosition;
	private List<Hours> hoursList;
	private AgentLocatorList agents;

	public FindAgentHours() {
		agents = AgentLocatorList.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_agenthours);

		initView();
	}

	private void initView() {
		Button back_btn = (Button) findViewById(R.id.header_back);
		back_btn.setVisibility(View.VISIBLE);
		// The back button closes only this screen, returning to whichever activity opened it.
		back_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});

		TextView mt_hrd = (TextView) findViewById(R.id.header_title);

		Bundle extras = getIntent().getExtras();
		// agents.get below uses this index on the full shared list, including entries flagged
		// no-show.
		AgentPosition = extras.getInt("agent_Position");

		showAgents = new ArrayList<AgentLocator>();

		// Collects the agents whose getNoShow is false into showAgents.
		for (AgentLocator agent : agents) {
			if (!agent.getNoShow()) {
				showAgents.add(agent);
			}
		}

		AgentLocator agentItem = agents.get(AgentPosition);
		String[] listContent = null;

		// hoursList needs at least seven entries; indexes 0 to 6 are read in order and become the
		// rows, whatever day names getDayOfWeek returns.
		hoursList = agentItem.getHours();

		// Each row joins the day, the open time and the close time with fixed AM and PM suffixes;
		// for example, day "Monday", open "9:00" and close "5:00" give "Monday: 9:00 AM - 5:00
		// PM".
		String monday = hoursList.get(0).getDayOfWeek() + ": "
				+ hoursList.get(0).getOpen() + " AM" + " - "
				+ hoursList.get(0).getClose() + " PM";
		String tuesday = hoursList.get(1).getDayOfWeek() + ": "
				+ hoursList.get(1).getOpen() + " AM" + " - "
				+ hoursList.get(1).getClose() + " PM";
		String wednesday = hoursList.get(2).getDayOfWeek() + ": "
				+ hoursList.get(2).getOpen() + " AM" + " - "
				+ hoursList.get(2).getClose() + " PM";
		String thursday = hoursList.get(3).getDayOfWeek() + ": "
				+ hoursList.get(3).getOpen() + " AM" + " - "
				+ hoursList.get(3).getClose() + " PM";
		String friday = hoursList.get(4).getDayOfWeek() + ": "
				+ hoursList.get(4).getOpen() + " AM" + " - "
				+ hoursList.get(4).getClose() + " PM";
		String saturday = hoursList.get(5).getDayOfWeek() + ": "
				+ hoursList.get(5).getOpen() + " AM" + " - "
				+ hoursList.get(5).getClose() + " PM";
		String sunday = hoursList.get(6).getDayOfWeek() + ": "
				+ hoursList.get(6).getOpen() + " AM" + " - "
				+ hoursList.get(6).getClose() + " PM";

		listContent = new String[] { monday, tuesday, wednesday, thursday,
				friday, saturday, sunday };

		myList = (ListView) findViewById(R.id.receivers_list_data);
		myList.setScrollContainer(false);
		// Each string is placed in the title text view of the simple_list_item_center_text row
		// layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_center_text, R.id.title, listContent);
		myList.setAdapter(adapter);
	}

	/**
	 * Does nothing; the back button uses its own listener set in initView.
	 */
	public void onClick(View v) {

	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title,
				"FindAgentLocator_agentLocationHours");
		internalizeButton(R.id.header_back, "back");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		return ApplicationState.state("AgentLocationHours");
	}

}
