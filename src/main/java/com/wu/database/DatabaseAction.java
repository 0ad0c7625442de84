package com.wu.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.wu.util.Log;

/**
 * Base class that execute actions on the database of the application using a
 * WUDataBaseHelper object.
 * 
 * @param <T>
 *            The return type of the execute action
 */
public abstract class DatabaseAction<T> {
	
	/** TAG for class */
	private static final String TAG = "WUDataBaseProvider.DatabaseAction"; //$NON-NLS-1$
	
	/**
	 * Tries to execute a action on the database of the application.
	 * 
	 * @param context
	 *            The context
	 * @param index
	 *            A instance of WUDataBaseHelper object
	 * @param name
	 *            The name of the table
	 * @return The result of the action, or null if it failed
	 */
	public T make(final Context context, final WUDataBaseHelper index, String name) {
		// Only NullPointerException and SQLiteException are caught and logged with the table name;
		// any other exception reaches the caller.
		try {
			return execute(context, index, name);
		} catch (NullPointerException npe) {
			Log.e(TAG, "NullPointerException while trying to work with table: " + name); //$NON-NLS-1$
		} catch (SQLiteException sqlioe) {
			Log.e(TAG, "SQLiteException  while trying to work with table: " + name +
					" - error:" + sqlioe.toString()); //$NON-NLS-1$
		}		
		// Null is returned on either caught failure, so callers cannot tell a failed action from
		// an execute that returned null.
		return null;
	}

	/**
	 * Execute a action on the database of the application.
	 * 
	 * @param context
	 *            The context
	 * @param index
	 *            A instance of WUDataBaseHelper object
	 * @param name
	 *            The name of the table
	 * @return The result of the action as type T
	 */
	protected abstract T execute(final Context context, final WUDataBaseHelper index, String name);

}
