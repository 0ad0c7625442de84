package com.wu.database;

/**
 * Defines constants use in everything that is database (Case sensitive)
 */
public interface DatabaseConstants {
	/** The authority name of the application */
	String AUTHORITY			= "com.torbetia.android.mtapp";

	// Names of tables in the database
	/** The table name to keep versions of tables with default data */
	String TABLE_VERSION		= "VERSION_TABLES";
	
	/** The column name of the table of tables */
	String COLUMN_NAME_TABLE	= "name_table";
	
	/** The column id */
	String COLUMN_ID			= "ID";
	
	/** The column version */
	String COLUMN_VERSION		= "version";
	
	/** Name of the table where a generic record is keep */
	String GENERIC_TABLE		= "GENERIC_TABLE";
	
	/** Name of the table where a pure sql is keep */
	String PURE_SQL				= "PURE_SQL";
	
	/** Name of the table where a pure sql query is keep */
	String PURE_SQL_QUERY		= "PURE_SQL_QUERY";
}
