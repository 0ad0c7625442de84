/*
 * A content provider that maps URIs onto tables of one SQLite database, opened through
 * WUDataBaseHelper in onCreate. A URI GENERIC_TABLE/<name> addresses the table named by its last
 * path segment. PURE_SQL is accepted only by insert, which runs the SQL text stored in the values
 * under "PURE_SQL_QUERY". Each operation wraps its database work in an anonymous DatabaseAction
 * and passes the context, helper and table name to its make method. Deletes, updates and table
 * inserts notify observers of the URI, and query cursors are registered for those notifications. A
 * URI that matches no pattern is logged and, in a development configuration, raises
 * IllegalArgumentException.
 */
package com.wu.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.wu.config.ApplicationConfiguration;
import com.wu.util.Log;

/**
 * @see ContentProvider
 */
public class WUDatabaseProvider extends ContentProvider {
    public static final String DATABASE_NAME_STANDALONE = "torbetia.db";
    /**
     * onCreate opens the helper under this name.
     */
    public static final String DATABASE_NAME = DATABASE_NAME_STANDALONE;

    private static final String TAG = "WUDataBaseProvider";

    /**
     * The root code -1 equals UriMatcher.NO_MATCH, so the bare authority matches no pattern.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    private static final int KEY_GENERIC_TABLE = 1;
    private static final int KEY_PURE_SQL = 2;

    private WUDataBaseHelper dbHelper = null;

    private WUDataBaseHelper getDBHelper() {
        return this.dbHelper;
    }

    static {
        // "*" matches exactly one segment, so GENERIC_TABLE/orders gives KEY_GENERIC_TABLE, and
        // "orders" later becomes the table name through getLastPathSegment.
        URI_MATCHER.addURI("com.torbetia.android.mtapp", "GENERIC_TABLE/*", KEY_GENERIC_TABLE);
        URI_MATCHER.addURI("com.torbetia.android.mtapp", "PURE_SQL", KEY_PURE_SQL);
    }

    @Override
    public boolean onCreate() {
        boolean result = false;
        final Context context = getContext();
        // If the helper constructor throws SQLiteDiskIOException, onCreate returns false and
        // dbHelper stays null.
        try {
            dbHelper = new WUDataBaseHelper(context, DATABASE_NAME);
            result = true;
        } catch (SQLiteDiskIOException e) {
            result = false;
        }

        return result;
    }

    @Override
    public int delete(Uri uri, final String selection, final String[] selectionArgs) {
        int result = 0;
        final int code = getDataDaoByUri(uri);
        // PURE_SQL URIs are refused here, and the call returns 0 without touching the database.
        if ((code != UriMatcher.NO_MATCH) && (code != KEY_PURE_SQL)) {
            final DatabaseAction<Integer> action = new DatabaseAction<Integer>() {
                @Override
                protected Integer execute(Context context, WUDataBaseHelper dbHelper, String tableName) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    int n = db.delete(tableName, selection, selectionArgs);
                    // Observers are notified even when no row was deleted.
                    WUDatabaseProvider.this.getContext().getContentResolver().notifyChange(uri, null);
                    return n;
                }
            };

            final String tableName = uri.getLastPathSegment();
            Integer n = action.make(getContext(), getDBHelper(), tableName);
            // A null from make is reported as zero rows.
            result = (n != null) ? n : 0;
        }

        return result;
    }

    /**
     * Returns the matcher code. In a development configuration an unmatched URI throws inside
     * printErrorToLog instead of returning NO_MATCH.
     */
    private int getDataDaoByUri(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            printErrorToLog(uri);
        }

        return code;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        final int code = getDataDaoByUri(uri);
        Uri result = null;

        if (code == UriMatcher.NO_MATCH) {
            return result;
        }

        DatabaseAction<Uri> action = new DatabaseAction<Uri>() {
            @Override
            protected Uri execute(Context context, WUDataBaseHelper dbHelper, String tableName) {
                Uri insertedUri = null;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // On the PURE_SQL path nothing is notified, and the method returns null even when
                // the SQL succeeds.
                if (code == KEY_PURE_SQL) {
                    String sql = (String)values.get("PURE_SQL_QUERY");

                    db.execSQL(sql);
                } else {
                    long id = db.insert(tableName, null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so only a stored row leads to a
                    // notification and a result URI.
                    if (id > 0) {
                        // post the insert content to UI
                        WUDatabaseProvider.this.getContext().getContentResolver().notifyChange(uri, null);
                        // For example, an insert into .../GENERIC_TABLE/orders that gets row id 7
                        // returns .../GENERIC_TABLE/orders/7.
                        insertedUri = ContentUris.withAppendedId(uri, id);
                    }
                }
                return insertedUri;
            }
        };

        String tableName = uri.getLastPathSegment();
        Uri insertedUri = action.make(getContext(), getDBHelper(), tableName);
        result = insertedUri;

        return result;
    }

    @Override
    public int update(Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        int result = 0;
        final int code = getDataDaoByUri(uri);

        if ((code != UriMatcher.NO_MATCH) && (code != KEY_PURE_SQL)) {
            DatabaseAction<Integer> action = new DatabaseAction<Integer>() {
                @Override
                protected Integer execute(Context context, WUDataBaseHelper dbHelper, String tableName) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    int n = db.update(tableName, values, selection, selectionArgs);

                    WUDatabaseProvider.this.getContext().getContentResolver().notifyChange(uri, null);

                    return n;
                }
            };

            String tableName = uri.getLastPathSegment();
            Integer n = action.make(getContext(), getDBHelper(), tableName);
            result = (n != null) ? n : 0;

        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        final int code = getDataDaoByUri(uri);

        // The query also returns null when any selection argument is null, as checkSelectionArgs
        // reports.
        if ((code != UriMatcher.NO_MATCH) &&
                (code != KEY_PURE_SQL) && !checkSelectionArgs(uri, selectionArgs)) {
            DatabaseAction<Cursor> action = new DatabaseAction<Cursor>() {
                @Override
                protected Cursor execute(Context context, WUDataBaseHelper dbHelper, String tableName) {

                    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                    qb.setTables(tableName);
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
                            sortOrder); // groupBy, having, sort order.

                    // update the query data to UI when database change on this URI
                    c.setNotificationUri(WUDatabaseProvider.this.getContext().getContentResolver(), uri);

                    return c;
                }
            };

            String tableName = uri.getLastPathSegment();
            Cursor c = action.make(getContext(), getDBHelper(), tableName);
            result = c;
        }

        return result;
    }

    /**
     * Returns true at the first null element and logs the URI. A null array counts as acceptable.
     */
    private boolean checkSelectionArgs(Uri uri, String[] selectionArgs) {
        boolean result = false;

        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                if (arg == null) {
                    Log.e(TAG, "selectionArgs contains null for URI: " + uri);
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    private void printErrorToLog(Uri uri) {
        Log.e(TAG, "Unsupported URI: " + uri);
        // Outside development the error is only logged, and callers go on to treat the URI as
        // unmatched.
        if (ApplicationConfiguration.isDevelopment(this.getContext())) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

}
