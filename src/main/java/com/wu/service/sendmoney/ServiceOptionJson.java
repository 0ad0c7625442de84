/*
 * Holds one service option as package-private fields with no methods, tying payment details,
 * product, channel and extra options together.
 */
package com.wu.service.sendmoney;

import com.wu.model.WuProduct;
import com.wu.service.accountoverview.PaymentDetailsJson;

public class ServiceOptionJson {
	
	PaymentDetailsJson payment_details;
	
	WuProduct wu_product;
	
	String identification_question_indicator;
	
	AdditionalServiceOptionsJson additional_service_options;
	
	ChannelJson channel;
}
