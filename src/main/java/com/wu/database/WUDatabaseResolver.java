/*
 * Reads and writes per-locale reference tables through the Android content resolver, using one
 * shared instance handed out by getInstance. The query methods share one pattern. Each one turns a
 * base table name into a per-user table name with getTableNameByLocale, builds a content URI for
 * it with getUriForTable, runs one query and closes the cursor in a finally block. Incoming table
 * data arrives as Record lists that actionTable applies according to each record's action type,
 * while createTable and setTableVersion handle schema creation and the VERSION_TABLES bookkeeping.
 * Failures go through printErrorToLog, which only logs in normal builds but throws in development
 * builds, so lookups otherwise fall back to null, an empty string or an empty map.
 */
package com.wu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.wu.config.ApplicationConfiguration;
import com.wu.database.model.Record;
import com.wu.database.model.TableColumn;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.util.FieldValidator;
import com.wu.util.FileUtils;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WUDatabaseResolver implements IWUDatabaseResolver, DatabaseConstants, DatabaseTables {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * object to other threads.
	 */
	private static volatile WUDatabaseResolver instance;
	/**
	 * The Context from the first getInstance call; every content resolver call goes through it,
	 * and it also supplies the user's country and language codes to getTableNameByLocale.
	 */
	private final Context context;
	private static final String SCHEMA = "content://";
	/**
	 * Target for raw SQL: createTable puts its statement under the PURE_SQL_QUERY key and inserts
	 * that row here instead of into a table URI.
	 */
	public static final Uri URI_PURE_SQL = Uri.parse(SCHEMA + "com.torbetia.android.mtapp" + "/" + "PURE_SQL");
	public static final String TAG = "WUDataBaseResolver";

	/**
	 * Returns the shared resolver, creating it under the class lock at most once; because the
	 * inner check only tests for null, a later call with a different Context still gets the
	 * instance bound to the first one.
	 */
	public static IWUDatabaseResolver getInstance(Context context) {
		if(instance == null || instance.context.getContentResolver() == null) {
			synchronized (WUDatabaseResolver.class) {
				if (instance == null) {
					instance = new WUDatabaseResolver(context);
				}
			}
		}
		return instance;
	}
	
	private WUDatabaseResolver(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the version string stored in VERSION_TABLES for the localized table name, taken from
	 * the first matching row; an empty cursor makes moveToFirst false, so the result is null.
	 */
	public String getTableVersion(String tableName) {
		// Callers pass the base name; for a user with country us and language en, "ALERTS_LIST" is
		// looked up as "ALERTS_LIST_US_EN".
		tableName = getTableNameByLocale(tableName);
		Cursor versionCursor = null;
		try {
			versionCursor = context.getContentResolver().query(getUriForTable("VERSION_TABLES"),
					new String[] { "version" },
					"name_table" + "=?",
					new String[] { tableName }, null);
			if (versionCursor != null && versionCursor.moveToFirst())
				return versionCursor.getString(0);
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (versionCursor != null)
				versionCursor.close();
		}
		return null;
	}
	
	/**
	 * Upserts a version row: it inserts when getTableVersion finds no row for the table, otherwise
	 * it updates the row keyed by the localized name.
	 */
	public void setTableVersion(String tableName, String version) {
		// The base name is kept because getTableVersion localizes its argument itself; passing the
		// already localized name would add the suffix twice, e.g. "ALERTS_LIST_US_EN_US_EN", find
		// nothing, and always insert.
		String tableNameMod = tableName;
		tableName = getTableNameByLocale(tableName);
		ContentValues values = new ContentValues();
		values.put("name_table", tableName);
		values.put("version", version);
		if (getTableVersion(tableNameMod) == null)
			context.getContentResolver().insert(getUriForTable("VERSION_TABLES"), values);
		else
			context.getContentResolver().update(getUriForTable("VERSION_TABLES"),
					values,
					"name_table" + "=?",
					new String[] { tableName });
		
	}
	
	/**
	 * Builds a CREATE TABLE statement from the column list and sends it to the PURE_SQL URI. Names
	 * and types are concatenated as given, and a column with an empty type becomes TEXT. For
	 * columns id (INTEGER, primary key) and name (no type) on table T, a US/EN user gets "CREATE
	 * TABLE T_US_EN (id INTEGER PRIMARY KEY, name TEXT);".
	 */
	public void createTable(String tableName, List<TableColumn> columns) {
		String sQLtable = "CREATE TABLE " + getTableNameByLocale(tableName) + " (";
		for (int i = 0; i < columns.size(); i++) {
			TableColumn column = columns.get(i);
			sQLtable = sQLtable + column.getColumnName() + " ";
			if (Utils.isEmpty(column.getColumnType()))
				sQLtable = sQLtable + "TEXT";
			else
				sQLtable = sQLtable + column.getColumnType();
			sQLtable = sQLtable + (column.isPrimaryKey() ? " PRIMARY KEY" : "");
			// The separator goes only between columns, so the last column runs straight into the
			// closing parenthesis; an empty list yields "CREATE TABLE X_US_EN ();".
			if (i + 1 < columns.size())
				sQLtable = sQLtable + ", ";
		}
		sQLtable += ");";
		ContentValues values = new ContentValues();
		values.put("PURE_SQL_QUERY", sQLtable);
		context.getContentResolver().insert(URI_PURE_SQL, values);
	}
	
	public void actionTable(String tableName, List<Record> recordsValues, Map<Integer, TableColumn> columnsMap, boolean firstTimeFillTable) {
		tableName = getTableNameByLocale(tableName);
		for (Record rec : recordsValues) {
			ContentValues cv = new ContentValues();
			// Values are stored exactly as received, unlike fillD2BTemplateValues, which strips
			// single quotes from every value.
			for (Integer key : rec.getValue().keySet()) {
				String columnName = columnsMap.get(key).getColumnName();
				String columnValue = rec.getValue().get(key);
				cv.put(columnName, columnValue);
			}
			if(firstTimeFillTable)
			{
				if("I".equals(rec.getActionType()) || "".equals(rec.getActionType()) || "U".equals(rec.getActionType()))
					context.getContentResolver().insert(getUriForTable(tableName), cv);
				else if("D".equals(rec.getActionType()))
				{
					//nothing to do in case of non-existing table record
				}
				else
					printErrorToLog(new RuntimeException("Unsupported action type"));
			}
			else
			{
				if("I".equals(rec.getActionType()) || "".equals(rec.getActionType()))
					context.getContentResolver().insert(getUriForTable(tableName), cv);
				else if("U".equals(rec.getActionType()))
				{
					// Updates and deletes match on the column at map index 1. The record must
					// carry a value at index 1, or the call throws.
					String keyColumnName = columnsMap.get(1).getColumnName();
					// The key is matched as received, quotes included, as the insert above stores
					// it. The value columns in cv keep their quotes too.
					String keyColumnValue = rec.getValue().get(1);
					context.getContentResolver().update(getUriForTable(tableName), cv, keyColumnName + "=?", new String[] { keyColumnValue });
				}
				else if("D".equals(rec.getActionType()))
				{
					// Delete uses the same key column and raw, still quoted value as the update
					// branch, so a row inserted by this method can be found again by its key.
					String keyColumnName = columnsMap.get(1).getColumnName();
					String keyColumnValue = rec.getValue().get(1);
					context.getContentResolver().delete(getUriForTable(tableName), keyColumnName + "=?", new String[] {keyColumnValue });
				}
				else
					printErrorToLog(new RuntimeException("Unsupported action type"));
			}
		}
	}
	
	/**
	 * Variant of actionTable for template rows. Every value has single quotes removed, and the
	 * TEMPLATE column's content is written to a file through FileUtils.saveTemplate, whose return
	 * value is stored in its place. The insert, update and delete rules match actionTable, except
	 * that the U and D key value is unquoted too. Every value in a record must be non-null, since
	 * replaceAll is called on each one.
	 */
	private void fillD2BTemplateValues (String tableName, List<Record> recordsValues, Map<Integer, TableColumn> columnsMap, boolean firstTimeFillTable)
	{
		tableName = getTableNameByLocale(tableName);
		// Counts records from 1, so each saved template within one call gets a distinct file name.
		int recNumber = 0;
		for (Record rec : recordsValues) {
			ContentValues cv = new ContentValues();
			String fileName = null;
			recNumber++;
			for (Integer key : rec.getValue().keySet()) {
				// Finds the PATH column case-insensitively and derives the file name from its
				// value; "'abc'" in the second record gives "abc2". The break means only the first
				// PATH column found is used.
				if(columnsMap.get(key).getColumnName().equalsIgnoreCase("PATH"))
				{
					fileName = rec.getValue().get(key).replaceAll("'", "")+recNumber;
					break;
				}
			}
			Log.v(TAG , "fileName = "+fileName);
			// A second pass is needed because TEMPLATE may come before PATH in the map, and the
			// file name has to be known before any template is saved.
			for (Integer key : rec.getValue().keySet()) {
				String columnName = columnsMap.get(key).getColumnName();
				String columnValue;
				// Unlike the PATH check, this match is case-sensitive, so a column named
				// "template" is stored as an ordinary quote-stripped value.
				if(columnName.equals("TEMPLATE"))
				{
					// Without a PATH column the name falls back to the counter, e.g.
					// "d2bTemplate_3" for the third record.
					if(fileName==null)
						fileName = "d2bTemplate_"+recNumber;
					columnValue = new FileUtils().saveTemplate(rec.getValue().get(key), fileName, context);
				}
				else
					columnValue = rec.getValue().get(key).replaceAll("'", "");
				cv.put(columnName, columnValue);
			}
			if(firstTimeFillTable)
			{
				if("I".equals(rec.getActionType()) || "".equals(rec.getActionType()) || "U".equals(rec.getActionType()))
					context.getContentResolver().insert(getUriForTable(tableName), cv);
				else if("D".equals(rec.getActionType()))
				{
					//nothing to do in case of non-existing table record
				}
				else
					printErrorToLog(new RuntimeException("Unsupported action type"));
			}
			else
			{
				if("I".equals(rec.getActionType()) || "".equals(rec.getActionType()))
					context.getContentResolver().insert(getUriForTable(tableName), cv);
				else if("U".equals(rec.getActionType()))
				{
					String keyColumnName = columnsMap.get(1).getColumnName();
					// The key is unquoted here so that it matches the unquoted values this method
					// inserts.
					String keyColumnValue = rec.getValue().get(1).replaceAll("'", "");
					context.getContentResolver().update(getUriForTable(tableName), cv, keyColumnName + "=?", new String[] { keyColumnValue });
				}
				else if("D".equals(rec.getActionType()))
				{
					String keyColumnName = columnsMap.get(1).getColumnName();
					String keyColumnValue = rec.getValue().get(1).replaceAll("'", "");
					context.getContentResolver().delete(getUriForTable(tableName), keyColumnName + "=?", new String[] {keyColumnValue });
				}
				else
					printErrorToLog(new RuntimeException("Unsupported action type"));
			}
		}
	}
	
	/**
	 * Tries to find the list of countries with WU Names, and ISO Codes from database
	 * 
	 * @return list of pairs { ISOCode, WUName }
	 */
	public Map<String, String> getCountries() {
		String tableName = getTableNameByLocale("DESTINATION_COUNTRY_LIST");
		// A HashMap, so the pairs come back unordered and a repeated COUNTRY_CODE keeps the last
		// row read; getLocaleCountriesList uses a LinkedHashMap to keep row order.
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"COUNTRY_CODE",	"COUNTRY_NAME" }, 
					null, null, null);
			// A content resolver query may return null; the null check then leaves the map empty
			// instead of throwing.
			while (c != null && c.moveToNext()) {
				result.put(c.getString(0), c.getString(1));
			}
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find the country ISO Code in database by country's WU Name
	 * 
	 * @param country - WU Name of the country
	 * @return - 2 letter ISO Code; <b>null</b> in case of any errors in work with database
	 */
	public String getCountryISO(String country) {
		String tableName = getTableNameByLocale("DESTINATION_COUNTRY_LIST");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "COUNTRY_CODE" }, 
					"COUNTRY_NAME" + "=?", 
					new String[] { country }, null);
			// Only the first row is read, so if several rows share a COUNTRY_NAME, the provider's
			// row order decides which code is returned.
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find the country WU Name in database by country's ISO Code
	 * 
	 * @param isoCode - ISO Code of the country
	 * @return WU Name of the country; <b>null</b> in case of any errors in work with database
	 */
	public String getCountryName(String isoCode) {
		String tableName = getTableNameByLocale("DESTINATION_COUNTRY_LIST");
		String result = null;
		Cursor c = null;
		try {
			 c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "COUNTRY_NAME" },
					"COUNTRY_CODE" + "=?",
					new String[] { isoCode }, null);
			// The reverse of getCountryISO on the same localized destination table; null means no
			// row has this COUNTRY_CODE.
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find the list of credit card types with their names from database
	 * 
	 * @return list of pairs { CardType, CardTypeName }
	 */
	public Map<String, String> getCreditCards() {
		String tableName = getTableNameByLocale("CREDIT_CARD_TYPES");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "CARD_TYPE", "CARD_TYPE_NAME" }, 
					null, null, null);
			// A repeated CARD_TYPE overwrites the earlier name in the map.
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find the dialing prefix in database by 2 letter ISO Code of the country
	 * 
	 * @param isoCode - ISO Code of the country
	 * @return - international dialing prefix; <b>null</b> in case of any errors in work with database
	 */
	public String getDialingPrefix(String isoCode) {
		// Prefixes are keyed by ISO_COUNTRY_CD, which is a different column name from the
		// COUNTRY_CODE used by the country lists.
		String tableName = getTableNameByLocale("INTL_DIALING_PREF_LIST");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "DIALING_PREFIX" }, 
					"ISO_COUNTRY_CD" + "=?", 
					new String[] { isoCode }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find the phone number in database by it's key (i.e. <tt>customer.service.cerberus.phone.number</tt>)
	 * 
	 * @param key - key of phone number
	 * @return - phone number; <b>null</b> in case of any errors in work with database
	 */
	public String getPhoneNumber(String key) {
		String tableName = getTableNameByLocale("PHONE_NUMBERS_LIST");
		String result = null;
		Cursor c = null;
		try {
			// The key must match the KEY column exactly; the localized table means the same key
			// can map to different numbers per country and language.
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"VALUE" }, 
					"KEY" + "=?", 
					new String[] { key }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Tries to find a localized String in database by provided key
	 * 
	 * @param fieldName - key of string
	 * @param tableName - table name, where label is located
	 * @return - localized string; <b>null</b> in case of any errors in work with database
	 */
	public String getLocalizedString(String fieldName, String tableName) {
		// The caller names the label table here, but it is localized like the fixed ones, so a
		// base name must be passed, not one that already has its suffix.
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"LABEL"},
					"LABEL_CODE" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Same query as the two-argument overload, fixed to the localized VALIDATIONS_LIST table.
	 */
	public String getValidationString(String fieldName) {
		String tableName = getTableNameByLocale("VALIDATIONS_LIST");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"REGEX"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	public String getValidationString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"REGEX"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * The field-metadata getters down to getMinLengthString share one shape: the caller's
	 * localized table is searched by FIELD_ID and one column comes back as text, or null when no
	 * row matches.
	 */
	public String getErrorString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"ERROR_MESSAGE"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	public String getMandatoryString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"MANDATORY"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	public String getTypeString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"DATA_TYPE"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * MAX_RANGE comes back as stored text for the caller to parse; null means that no row matched,
	 * not a limit of zero.
	 */
	public String getMaxLengthString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"MAX_RANGE"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	public String getMinLengthString(String fieldName, String tableName) {
		tableName = getTableNameByLocale(tableName);
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"MIN_RANGE"},
					"FIELD_ID" + "=?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Maps a base table name to the per-user table. APP_LANGUAGE_LIST gets the upper-cased user
	 * country code, APP_COUNTRY_LIST stays unchanged, and every other name gets the country and
	 * language codes. For country "us" and language "en" that gives "APP_LANGUAGE_LIST_US" and
	 * "DELAYS_LIST_US_EN". The codes are read from UserSettingsUtil on every call, so a settings
	 * change takes effect at the next query.
	 */
	private String getTableNameByLocale(String fieldName){
		String result = fieldName;
		if(("APP_LANGUAGE_LIST").equals(fieldName)){
			result += "_" + UserSettingsUtil.getUserCountryCode(context).toUpperCase();
		}else if(("APP_COUNTRY_LIST").equals(fieldName) || ("APP_LANGUAGE_LIST").equals(fieldName)){
		}
		else{
			result += "_" + UserSettingsUtil.getUserCountryCode(context).toUpperCase() + "_" + UserSettingsUtil.getUserLaunguageCode(context).toUpperCase();
		}
		return result;
	}
	
	/**
	 * Looks up one question's QUESTION_STRING by its id; null when the id has no row.
	 */
	public String getSecurityQuestion(String fieldName) {
		String tableName = getTableNameByLocale("PROFILE_SECURITY_QUESTIONS");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"QUESTION_STRING"},
					"QUESTION_ID =?", 
					new String[] { fieldName }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Reads all questions as id-to-text pairs in one query; the HashMap keeps no row order.
	 */
	public Map<String, String> getSecurityQuestions() {
		String tableName = getTableNameByLocale("PROFILE_SECURITY_QUESTIONS");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"QUESTION_ID ", "QUESTION_STRING" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	public boolean isProvinceRequired(String isoCountry) {		
		//"US", "CA", "MX" are the only countries that have a valid Province/State field
		return getStatesTableName(isoCountry) != null;
	}
	
	/**
	 * Returns the localized state table for US, CA or MX and null for any other code, null
	 * included. The checks are separate ifs, but the codes differ, so at most one sets the result;
	 * for a US/EN user, "CA" becomes "CAN_STATE_LIST_US_EN".
	 */
	private String getStatesTableName(String isoCountry)
	{
		String result = null;
		if("US".equals(isoCountry))
			result = "USA_STATE_LIST";
		if("CA".equals(isoCountry))
			result = "CAN_STATE_LIST";
		if("MX".equals(isoCountry))
			result = "MEX_STATE_LIST";
		if(result != null)
			result = getTableNameByLocale(result);
		return result;
	}
	
	/**
	 * Returns the STATE_CODE for a state name. The result is an empty string, not null, both when
	 * the country has no state table and when no row matches.
	 */
	public String getStateISO(String isoCountry, String state) {
		String tableName = getStatesTableName(isoCountry);
		String result = "";
		if(tableName == null)
			return result;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "STATE_CODE"}, 
					"STATE_NAME" + "=?", 
					new String[] { state }, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Reverse of getStateISO, with the same empty-string result for unsupported countries and
	 * unknown codes.
	 */
	public String getStateName(String isoCountry, String iso) {
		String tableName = getStatesTableName(isoCountry);
		String result = "";
		if(tableName == null)
			return result;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"STATE_NAME"}, 
					"STATE_CODE" + "=?", 
					new String[] { iso }, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Returns null for a country without a state table but an empty map when the table exists and
	 * yields no rows, so callers can tell the two cases apart.
	 */
	public Map<String, String> getStates(String isoCountry) {
		Map<String, String> result = null;
		String tableName = getStatesTableName(isoCountry);
		if(tableName == null)
			return result;
		result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"STATE_CODE", "STATE_NAME" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * The table name becomes the last path segment under GENERIC_TABLE, so ALERTS_LIST_US_EN maps
	 * to a URI ending in /GENERIC_TABLE/ALERTS_LIST_US_EN.
	 */
	private Uri getUriForTable(String table) {
		return Uri.parse(SCHEMA + "com.torbetia.android.mtapp" + "/" + 
						"GENERIC_TABLE" + "/" + table);
	}
	
	/**
	 * Logs the exception message under TAG. In a development configuration it then throws a
	 * RuntimeException that carries only that message, not the original exception; the caller's
	 * finally block still closes its cursor.
	 */
	private void printErrorToLog(Exception e) {
		Log.e(TAG, e.getMessage());
		if (ApplicationConfiguration.isDevelopment(context))
			throw new RuntimeException(e.getMessage());
	}

	@Override
	public Map<String, String> getD2BTemplates() {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "PATH","TEMPLATE"}, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	@Override
	public StringReader getD2BTemplateStream (String path)
	{
		Cursor c = null;
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		StringReader stringReader = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "TEMPLATE"}, 
					"PATH" + "=?", 
					new String[] { path }, null);
			if (c != null && c.moveToFirst()){
				String document = c.getString(0);
				stringReader = new StringReader(document);
			}
		} catch(Exception e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return stringReader;
	}

	@Override
	public String getD2BCutOffTime(String path) {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		String result = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "CUTOFF_TIME"}, 
					"PATH"  + "=?", 
					new String[] { path.toUpperCase()}, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	@Override
	public String getD2BDelayCC(String path) {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		String result = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "CC_D2B_DELAY_SERVICES"}, 
					"PATH"  + "=?", 
					new String[] { path.toUpperCase()}, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	@Override
	public String getD2BDelayACH(String path) {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		String result = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "ACH_D2B_DELAY_SERVICES"}, 
					"PATH"  + "=?", 
					new String[] { path.toUpperCase()}, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	@Override
	public String getD2BDelayCCReceipt(String path) {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		String result = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "CC_D2B_DELAY_RECEIPT"}, 
					"PATH"  + "=?", 
					new String[] { path.toUpperCase()}, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
		
	@Override
	public String getD2BDelayACHReceipt(String path) {
		String tableName = getTableNameByLocale("D2B_TEMPLATES_LIST");
		String result = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "ACH_D2B_DELAY_RECEIPT"}, 
					"PATH"  + "=?", 
					new String[] { path.toUpperCase()}, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Reads the unsuffixed APP_COUNTRY_LIST into a LinkedHashMap, so the codes keep the provider's
	 * row order.
	 */
	public Map<String, String> getLocaleCountriesList() {
		String tableName = getTableNameByLocale("APP_COUNTRY_LIST");
		Map<String, String> result = new LinkedHashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"COUNTRY_CODE", "COUNTRY" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Reads the language table suffixed with the user's country code only, keeping row order in a
	 * LinkedHashMap.
	 */
	public Map<String, String> getLocaleLanguagesList(String countryISO) {
		String tableName = getTableNameByLocale("APP_LANGUAGE_LIST");
		Map<String, String> result = new LinkedHashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"LANGUAGE_CODE", "LANGUAGE" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	@Override
	public FieldValidator getFieldValidatorData(String key) {
		return null;
	}
	
	/**
	 * Reverse of getSecurityQuestion: returns the id whose QUESTION_STRING equals the given text
	 * exactly, or null.
	 */
	public String getSecurityQuestionID(String value) {
		String tableName = getTableNameByLocale("PROFILE_SECURITY_QUESTIONS");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"QUESTION_ID " },
					"QUESTION_STRING"  + "=?", 
					new String[] { value }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Lists delivery services for a destination country and currency as DSV_CODE-to-DSV_BANNER
	 * pairs. Code 800 is always left out. Code 500 is kept only when DynamicTemplate gives a
	 * non-empty D2B bank-details key for the country and getD2BTemplateStream finds a template
	 * under that key. Every other code is kept, and a row with a null code throws from
	 * equalsIgnoreCase.
	 */
	public Map<String, String> getDeliveryServices(String countryIsoCode, String currency) {
		String tableName = getTableNameByLocale("DELIVERY_SERVICES_LIST");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"DSV_CODE", "DSV_BANNER" }, 
					"DEST_COUNTRY_CODE"+ "=? AND " +"DEST_CURRENCY_CODE"+ "=?", 
					new String[] { countryIsoCode , currency}, null);
			while(c != null && c.moveToNext())
				if(c.getString(0).equalsIgnoreCase("500")){
					String templatePath = DynamicTemplate.getTemplateKey("D2B", "BANKDETAILS", countryIsoCode);
					if(!Utils.isEmpty(templatePath)){
						// The reader only serves as an existence check; its content is not read
						// here.
						StringReader template = getD2BTemplateStream(templatePath);
						if(template!=null)
							result.put(c.getString(0), c.getString(1));
					}
				}
				else if(!c.getString(0).equalsIgnoreCase("800"))
					result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * The argument is matched against DSV_CODE, and the result is that service's DSV_BANNER, or
	 * null when no service has the code.
	 */
	public String getDeliveryServiceName(String isoCode) {
		String tableName = getTableNameByLocale("DELIVERY_SERVICES_LIST");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"DSV_BANNER" },
					"DSV_CODE"  + "=?", 
					new String[] { isoCode }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Loads a whole label table as LABEL_CODE-to-LABEL pairs in one query, instead of one
	 * getLocalizedString call per label; the base name is localized first.
	 */
	public HashMap<String, String> getDatabaseHashMap(String tablename)
	{
		Log.e("", "getting labels hashmap");
        tablename = getTableNameByLocale(tablename);
		Cursor c = null;
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			c = context.getContentResolver().query(getUriForTable(tablename),
					new String[] {"LABEL_CODE", "LABEL"},
					null, null, null);
			while(c != null && c.moveToNext())
				map.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return map;
	}
	
	/**
	 * Returns AVAILABILITY from DELAYS_LIST for a payment type, delivery code and source country.
	 * For code 500 (any case) the destination country must also match. For other codes
	 * destination_iso_code is ignored, and the first row for the three keys wins. A null
	 * delivery_code throws a NullPointerException, which is not caught.
	 */
	public String getAvailability(String payment_type,String delivery_code,String country_iso_code,String destination_iso_code){
		String tableName = getTableNameByLocale("DELAYS_LIST");
		String result = null;
		Cursor c = null;
		try {
			if(delivery_code.equalsIgnoreCase("500")){
				c = context.getContentResolver().query(getUriForTable(tableName),
						new String[] {"AVAILABILITY" },
						"PAYMENT_TYPE"  + "=? AND " +"DELIVERY_SERVICE_CODE"  + "=? AND " + 
						"SOURCE_COUNTRY_CODE" +"=? AND " +"DESTINATION_COUNTRY_CODE" +"=?",
						new String[] { payment_type,delivery_code,country_iso_code,destination_iso_code}, null);
			}
			else
			{
				c = context.getContentResolver().query(getUriForTable(tableName),
						new String[] {"AVAILABILITY" },
						"PAYMENT_TYPE"  + "=? AND " +"DELIVERY_SERVICE_CODE"  + "=? AND " + 
						"SOURCE_COUNTRY_CODE" +"=?",
						new String[] { payment_type,delivery_code,country_iso_code}, null);
			}
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	
	/**
	 * Like getAvailability but reading CUTOFF_TIME, and only for delivery code 500; for any other
	 * code no query runs, the cursor stays null and the method returns null.
	 */
	public String getCutOffTime(String payment_type,String delivery_code,String country_iso_code,String destination_iso_code){
		String tableName = getTableNameByLocale("DELAYS_LIST");
		String result = null;
		Cursor c = null;
		try {
			if(delivery_code.equalsIgnoreCase("500")){
				c = context.getContentResolver().query(getUriForTable(tableName),
						new String[] {"CUTOFF_TIME" },
						"PAYMENT_TYPE"  + "=? AND " +"DELIVERY_SERVICE_CODE"  + "=? AND " + 
						"SOURCE_COUNTRY_CODE" +"=? AND " +"DESTINATION_COUNTRY_CODE" +"=?",
						new String[] { payment_type,delivery_code,country_iso_code,destination_iso_code}, null);
			}
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * The first matching URL has &amp; turned back into &.
	 */
	public String getUrl(String urlName)
	{
		String result = null;
		String tablename = getTableNameByLocale("URLS_LIST");
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tablename),
					new String[] { "URL"},
					"URL_NAME" + "=?", new String[] { urlName }, null);
			if(c != null && c.moveToFirst())
			{
				result = c.getString(0);
				// Every occurrence is replaced, and other escaped entities stay as stored;
				// "a?x=1&amp;y=2" becomes "a?x=1&y=2".
				result = result.replace("&amp;", "&");
			}
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Looks up ERROR_MESSAGE by ERROR_CODE in the localized alerts table; null when the code has
	 * no row.
	 */
	public String getErrorMessage(String errorCode){
		String result = null;
		String tablename = getTableNameByLocale("ALERTS_LIST");
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tablename),
					new String[] { "ERROR_MESSAGE"},
					"ERROR_CODE" + "=?", new String[] { errorCode }, null);
			if(c != null && c.moveToFirst())
			{
				result = c.getString(0);
			}
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Maps each purpose KEY to its VALUE; the HashMap keeps no row order.
	 */
	public Map<String, String> getPurpose() {
		String tableName = getTableNameByLocale("REMITTANCE_PURPOSE_LIST");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"KEY", "VALUE" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Returns identification types as KEY-to-VALUE pairs filtered by LEVEL_ID. "Level1" in any
	 * case excludes rows with LEVEL_ID 2, and any other level excludes rows with LEVEL_ID 1, so
	 * rows at every other level id appear either way. A null level throws before the query.
	 */
	public Map<String, String> getIdentification(String level) {
		String tableName = getTableNameByLocale("IDENTIFICATION_TYPES_LIST");
		String condition_2;
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		if(level.equalsIgnoreCase("Level1")){
			condition_2="2";
		}
		else
			condition_2="1";
		try {
			// The bound value goes into a not-equal test; for "LEVEL1", every row whose LEVEL_ID
			// differs from 2 is returned.
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"KEY", "VALUE" },
					"LEVEL_ID" + "!=?", new String[] { condition_2 }, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	public Map<String, String> getRelationship() {
		String tableName = getTableNameByLocale("RELATIONSHIP_LIST");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"KEY", "VALUE" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Issuer lists read COUNTRY_LIST, a separate table from the destination list behind
	 * getCountries, though both map COUNTRY_CODE to COUNTRY_NAME.
	 */
	public Map<String, String> getIssuerCountries() {
		String tableName = getTableNameByLocale("COUNTRY_LIST");
		Map<String, String> result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"COUNTRY_CODE", "COUNTRY_NAME" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Issuer-side counterpart of getCountryName; null when the code is not in COUNTRY_LIST.
	 */
	public String getIssuerCountryName(String isoCode) {
		String tableName = getTableNameByLocale("COUNTRY_LIST");
		String result = null;
		Cursor c = null;
		try {
			 c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "COUNTRY_NAME" },
					"COUNTRY_CODE" + "=?",
					new String[] { isoCode }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Issuer-side counterpart of getCountryISO; the name must match COUNTRY_NAME exactly.
	 */
	public String getIssuerCountryISO(String country) {
		String tableName = getTableNameByLocale("COUNTRY_LIST");
		String result = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "COUNTRY_CODE" }, 
					"COUNTRY_NAME" + "=?", 
					new String[] { country }, null);
			if(c != null && c.moveToFirst())
				result = c.getString(0);
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Returns the codes and names from the localized ID_ISSUER_STATE_LIST; unlike getStates it
	 * takes no country, and it yields an empty map when the query returns no rows.
	 */
	public Map<String, String> getIssuerStates() {
		String tableName = getTableNameByLocale("ID_ISSUER_STATE_LIST");
		Map<String, String> result = null;
		if(tableName == null)
			return result;
		result = new HashMap<String, String>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"STATE_CODE", "STATE_NAME" }, 
					null, null, null);
			while(c != null && c.moveToNext())
				result.put(c.getString(0), c.getString(1));
		} catch(SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Returns the issuer state name for a code, or an empty string when no row matches.
	 */
	public String getIssuerStateName(String iso) {
		String tableName = getTableNameByLocale("ID_ISSUER_STATE_LIST");
		String result = "";
		if(tableName == null)
			return result;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] {"STATE_NAME"}, 
					"STATE_CODE" + "=?", 
					new String[] { iso }, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Reverse of getIssuerStateName: returns the STATE_CODE for an exact STATE_NAME, or an empty
	 * string.
	 */
	public String getIssuerStateISO(String state) {
		String tableName = getTableNameByLocale("ID_ISSUER_STATE_LIST");
		String result = "";
		if(tableName == null)
			return result;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(getUriForTable(tableName),
					new String[] { "STATE_CODE"}, 
					"STATE_NAME" + "=?", 
					new String[] { state }, null);
			if (c != null && c.moveToFirst())
				result = c.getString(0);
		} catch (SQLiteException e) {
			printErrorToLog(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}
	
	
}
