package com.wu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the application's database. It creates only the table of table versions; the reference
 * tables are created by WUDatabaseResolver.createTable when GwpGetDatabase first downloads them.
 */
public class WUDataBaseHelper extends SQLiteOpenHelper implements DatabaseConstants {

	private static final int DATABASE_VERSION = 1;

	public WUDataBaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_VERSION + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_NAME_TABLE + " TEXT, " + COLUMN_VERSION + " TEXT)");
	}

	/**
	 * Drops every table, so that the version table is new and each reference table is downloaded
	 * again at the next session.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
				new String[] { "table", "sqlite_%" });
		try {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
		onCreate(db);
	}
}
