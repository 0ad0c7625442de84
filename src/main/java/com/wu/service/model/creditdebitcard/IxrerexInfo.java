/*
 * Holds a reference id and an attempt count that starts at 0.
 */
package com.wu.service.model.creditdebitcard;

public class IxrerexInfo {

	public String reference_id;
	public int attempt_count;

}
