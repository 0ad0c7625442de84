/*
 * Channel description; the fee inquiry replies copy only its type into ServiceOptions.
 */
package com.wu.service.sendmoney;

public class ChannelJson
{
	String name;
	String version;
	String type;
}
