/*
 * Holds a table's list of records together with the more marker sent with them.
 */
package com.wu.service.response;

import java.util.List;

public class DatabaseRecords {
	
	String more;
	
	List<RecordResponse> record;

}
