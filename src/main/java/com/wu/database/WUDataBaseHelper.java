package com.wu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the application's database. It creates only the table of table versions; the reference
 * tables are created by WUDatabaseResolver.createTable when GwpGetDatabase first downloads them.
 */
public class WUDataBaseHelper extends SQLiteOpenHelper implements DatabaseConstants {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing.
	 */
	private static final int DATABASE_VERSION = 1;

	public WUDataBaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each row pairs a table name with a version, both stored as text.
		db.execSQL("CREATE TABLE " + TABLE_VERSION + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_NAME_TABLE + " TEXT, " + COLUMN_VERSION + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// there is one version of the database so far
	}
}
