/*
 * Converts one parsed DataBase reply into the model types required by GetDataBaseInterface: a
 * column map keyed by integer id, the table name, and a list of Record objects. Every method
 * dereferences the database field, so it must have been filled before any call.
 */
package com.wu.service.response;

import com.wu.database.model.Record;
import com.wu.database.model.TableColumn;
import com.wu.service.GetDataBaseInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDatabaseReply extends BaseReply implements GetDataBaseInterface{
	
	DataBase database;
	
	public Map<Integer,TableColumn> getColumns() {
		
		Map<Integer, TableColumn> columns = new HashMap<Integer, TableColumn>();
		// Each column id is parsed into an Integer key, so a non-numeric id throws
		// NumberFormatException; a null pk counts as false, and a duplicate id keeps the later
		// column.
		for(DatabaseColumn col: database.schema.cols.col)
		{
			columns.put(new Integer(col.id), new TableColumn(col.id, col.name,
					col.pk == null ? false : col.pk.booleanValue(), ""));
		}
		return columns;
	}
	
	public String getDataBaseName(){
		return database.info.name;
	}
	
	public List<Record> getRecords(){
		
		List<Record> records = new ArrayList<Record>();
		
		for(RecordResponse rec: database.records.record)
		{
			Map<Integer, String>  columns = new HashMap<Integer, String> ();
			// Each cell is keyed by its idref, so a cell with idref 1 and value EnglishTC maps 1
			// to EnglishTC; a duplicate idref keeps the later value.
			for(RecordColumn col :rec.col)
			{
				columns.put(new Integer(col.idref), col.value);
			}
			records.add(new Record(rec.action, rec.version, columns));
		}
		return records;
	}
}
