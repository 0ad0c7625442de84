/*
 * Holds one analytics state, a context and sub-context pair, and turns it into the map that
 * ApplicationStateStore reports. state() takes the context from the store at the time of the call.
 * setanalyticevent builds a one-event list carrying an "action" field and hands it to
 * TransactionFlow.
 */
package com.wu.analytics;

import com.wu.model.TransactionFlow;
import com.wu.service.model.analytics.AnalyticsEvent;
import com.wu.service.model.analytics.Field;
import com.wu.service.model.analytics.Fields;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationState {
	public String context,subContext;
	public String identifier;
	/**
	 * Static and overwritten by every constructor call, so it holds the sub-context of the most
	 * recently built state, not necessarily the store's current one.
	 */
	public static String l_subContext;
	
	public ApplicationState(String aContext, String aSubContext, String anIdentifier){
		identifier = anIdentifier;
		context = aContext;
		subContext = aSubContext;
		l_subContext = aSubContext;
	}
	
	public static ApplicationState state(String aSubContext) {
		// The identifier is always null for states built this way.
		return new ApplicationState(ApplicationStateStore.getInstance().currentContext(), aSubContext, null);
	}
	public static String getSubcontext() {
		return l_subContext;	
	}
	public static void setanalyticevent(String action) {
		Field f  = new Field();
		f.setName("action");
		f.setValue(action);
		ArrayList<AnalyticsEvent> list=new ArrayList<AnalyticsEvent>();
		AnalyticsEvent ae =new AnalyticsEvent();
		ae.setFields(new Fields());
		ae.getFields().setField(new ArrayList<Field>());
		ae.getFields().getField().add(f);
		
		list.add(ae);
		TransactionFlow.setAnalytics_details(list);

	}
	@Override
	public String toString() {
		return "("+context + ","  + subContext+")";
	}
	public HashMap<String, String> applicationState(){
		HashMap<String, String> map = new HashMap<String, String>();
		// The map stays empty unless both context and sub-context are set.
		if(context != null && subContext != null){
			map.put(AnalyticsConstants.TagFlowname, context);
			map.put(AnalyticsConstants.TagPagename, subContext);
		}
		return map;
	}
}
