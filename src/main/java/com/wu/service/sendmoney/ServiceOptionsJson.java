/*
 * Wraps a list of service options that starts empty, so it is non-null until reassigned.
 */
package com.wu.service.sendmoney;

import java.util.ArrayList;
import java.util.List;

public class ServiceOptionsJson {
	
	List<ServiceOptionJson> service_option = new ArrayList<ServiceOptionJson>();
}
