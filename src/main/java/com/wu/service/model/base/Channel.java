package com.wu.service.model.base;

import com.wu.constants.ApplicationConstants;

/**
 * Channel block of the request envelope; this app always sends as a smartphone.
 */
public class Channel {
	/**
	 * No setter, so every instance carries the smartphone channel.
	 */
	String type = ApplicationConstants.CHANNEL_SMARTPHONE;
}
