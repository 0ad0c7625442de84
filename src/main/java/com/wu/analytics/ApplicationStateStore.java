/*
 * Keeps one shared record of the analytics current state, target state and current context, and
 * builds the map that reports them. ApplicationState.state() reads the context from here, so
 * setCurrentContext must be called before states for a new flow are built. setCurrentState ignores
 * null, which keeps currentState set, and neither state setter changes currentContext. The two
 * JSON methods differ only in the pending events they add from TransactionFlow.
 */
package com.wu.analytics;

import com.wu.model.TransactionFlow;
import com.wu.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationStateStore {

	private static ApplicationStateStore internalStore;
	/**
	 * This starting state matches FlowNameWelcome and PageNameMainMenu.
	 */
	private ApplicationState currentState= new ApplicationState("Welcome", "MainMenu", "MainMenu");
	private ApplicationState targetState = null ;
	/**
	 * Kept apart from currentState.context and updated only through setCurrentContext.
	 */
	private String currentContext = "Welcome";
	private  ArrayList<ApplicationState> statesList = new ArrayList<ApplicationState>();
	
	private ApplicationStateStore(){
	}
	
	public String currentContext(){
		return currentContext;
	}
	
	public String currentSubContext(){
		// The current state is never null after construction, so this is safe to call at any time.
		return currentState.subContext;
	}
	
	public void setCurrentContext(String cContext){
		
		currentContext = cContext;
	}
	public void setCurrentState(ApplicationState state){
		if(state != null) {
			currentState = state;
		}
	}
	public void setTargetState(ApplicationState state){
		targetState = state;
	}
	
	/**
	 * With no target state set, the result has only the "state" key, such as
	 * {state={context=Welcome, sub_context=MainMenu}}.
	 */
	public HashMap<String, Object> analyticsJSON(){
		HashMap<String  , Object> map = new HashMap<String , Object>();
		if(currentState != null) {
			map.put(AnalyticsConstants.TagCurrentState, currentState.applicationState());
			if(targetState != null){
				map.put(AnalyticsConstants.TagTargetState, targetState.applicationState());
			}
		}
		else {
			Log.analytics("MMT", "map: null");
		}
		
		Log.analytics("MMT", "map: "+map);
		
		return map;
	}
	
	// Like analyticsJSON, plus any pending analytics events
	public HashMap<String, Object> analytics_eventJSON(){
		HashMap<String  , Object> map = new HashMap<String , Object>();
		if(currentState != null) {
			map.put(AnalyticsConstants.TagCurrentState, currentState.applicationState());
			if(targetState != null){
				map.put(AnalyticsConstants.TagTargetState, targetState.applicationState());
			}
			
			// Events go under "analytic_event" only when the list exists and has at least one
			// entry.
			if(TransactionFlow.getAnalytics_details() != null && (TransactionFlow.getAnalytics_details().size()>0))
			{	
				map.put("analytic_event",  TransactionFlow.getAnalytics_details());
			}
			
		}
		else {
			Log.analytics("MMT", "map: null");
		}
		
		Log.analytics("MMT", "map: "+map);
		
		return map;
	}

	/**
	 * Created on the first call and returned to every later caller.
	 */
	public static ApplicationStateStore getInstance() {
		if(internalStore == null){
			internalStore = new ApplicationStateStore();
		}
		return internalStore;
	}
	
}
