/*
 * Describes one table column by id, name, primary-key flag and type, all set in the constructor;
 * with no setters, the class only reads them back afterwards.
 */
package com.wu.model;

public class TableColumn {
	private String columnName;
	private boolean isPrimaryKey;
	private String columnType;
	private String id;
	
	public TableColumn(String id, String coumnName, boolean isPrimaryKey, String columnType) {
		this.id = id;
		this.columnName = coumnName;
		this.isPrimaryKey = isPrimaryKey;
		this.columnType = columnType;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public boolean isPrimaryKey() {
		return isPrimaryKey;
	}
	
	public String getColumnType() {
		return columnType;
	}

	public String getId() {
		return id;
	}
}
