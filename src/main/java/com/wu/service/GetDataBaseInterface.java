/*
 * Contract for a source that reports a database name, its columns keyed by integer, and its
 * records.
 */
package com.wu.service;

import com.wu.database.model.Record;
import com.wu.database.model.TableColumn;

import java.util.List;
import java.util.Map;

public interface GetDataBaseInterface {
	 
	String getDataBaseName();
	Map<Integer, TableColumn> getColumns();			
	public List<Record> getRecords();
	
}
