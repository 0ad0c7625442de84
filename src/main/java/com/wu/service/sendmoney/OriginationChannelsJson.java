package com.wu.service.sendmoney;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON definition of the origination_channels structure.<br/><br/>
 * 
 * <pre>{@code "origination_channels":{
		"channel":[{
				"type":"SMARTPHONE"
			}
		]
	}
 * }
 */
public class OriginationChannelsJson {
	
	/**
	 * List of origination channel types.
	 */
	List<TypeJson> channel;

	
		/**
	* default constructor
	*/
	public OriginationChannelsJson()
	{
	}
	
	/**
	 * Replaces any existing list with a single channel of the given type.
	 */
	public void fillForMyProfile(String channelType) {
		
		TypeJson c = new TypeJson(channelType);
		channel = new ArrayList<TypeJson>();
		channel.add(c);
		
	}
	
	/**
	 * Replaces any existing list with the single SMARTPHONE channel.
	 */
	public void fillForTransactionFlow() {
		channel = new ArrayList<TypeJson>();
		channel.add(new TypeJson("SMARTPHONE"));
	}
	
	/**
	 * used only for pay@agent
	 */
	public void fillForPayAtAgent() {
		// Builds the same single SMARTPHONE channel as the transaction flow.
		channel = new ArrayList<TypeJson>();
		channel.add(new TypeJson("SMARTPHONE"));
	}
	
}
