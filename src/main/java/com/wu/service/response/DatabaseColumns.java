/*
 * Holds the list of schema columns that GetDatabaseReply turns into a column map.
 */
package com.wu.service.response;

import java.util.List;

public class DatabaseColumns {
	
	List<DatabaseColumn> col;

}
