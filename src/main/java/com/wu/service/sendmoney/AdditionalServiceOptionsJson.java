/*
 * Wraps the additional_service_option list; FeeInquiryReply reads only its first entry.
 */
package com.wu.service.sendmoney;

import java.util.List;

public class AdditionalServiceOptionsJson
{
	List<AdditionalServiceOptionJson> additional_service_option;
}
