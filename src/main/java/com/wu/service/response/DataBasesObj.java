/*
 * Wraps a list of DataBase entries, as held by GetDataBaseListReply.
 */
package com.wu.service.response;

import java.util.List;

public class DataBasesObj {
	
	/*Instance Variables */
	
	public List<DataBase> database;
	
	
}
