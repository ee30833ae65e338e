/*
 * Exposes the connect_info table through a ContentProvider under its own authority. A UriMatcher
 * maps the connect_info path to code 0, and getTableName uses that code as an index into
 * TABLE_NAMES. Every operation therefore resolves its table from the URI before calling the shared
 * RobotDbHelper database. The handle is opened in onCreate and reopened by getDatabase if it is
 * still null. Inserts notify observers with the new row's URI, and bulkInsert wraps a run of
 * inserts in one transaction.
 */
package com.quadanex.cleanrobot.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class RobotProvider extends ContentProvider {

    /**
     * Matcher codes are indexes into this array, so adding a table needs an addURI code equal to
     * its index; dropTables also drops every name listed here on downgrade.
     */
    public static final String[] TABLE_NAMES = {"connect_info"};

    private SQLiteDatabase database;

    private RobotDbHelper dbHelper;

    private static final UriMatcher uriMatcher;

    public static final Uri CONTENT_URI;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.galdarix.tajia.patrol", "connect_info", 0);

        CONTENT_URI = Uri.parse("content://com.galdarix.tajia.patrol/connect_info/");
    }

    /**
     * Opens the writable database on first use when onCreate has not already set it.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            dbHelper = RobotDbHelper.getInstance(getContext());
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Each non-null entry goes through insert, so every row still sends its own change
     * notification; the returned count includes only entries whose insert produced a URI.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        int num = 0;
        getDatabase().beginTransaction();
        try {
            for (int i = 0; i < contentValues.length; i++) {
                if (contentValues[i] != null) {
                    Uri insertuUri = insert(uri,
                            contentValues[i]);
                    if (insertuUri != null) {
                        num++;
                    }
                }
            }
            // Marked successful only if the loop finished without throwing; otherwise
            // endTransaction rolls back every row of the batch.
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                getDatabase().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    @Override

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabase().delete(getTableName(uri), selection, selectionArgs);
    }

    @Override

    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI and
        // a notification; otherwise null is returned.
        long id = getDatabase().insert(getTableName(uri), null, values);
        if (id > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, id);
            Context context = getContext();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                resolver.notifyChange(insertUri, null);
            }
            return insertUri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.i("RobotProvider", "onCreate");
        dbHelper = RobotDbHelper.getInstance(getContext());
        database = dbHelper.getWritableDatabase();
        return true;

    }

    @Override

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor c;

        // Both branches run the same query on the table named by the URI.
        switch (uriMatcher.match(uri)) {

            case 0: //"connect_info"

                c = getDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);

                break;

            default:

                String tableName = getTableName(uri);

                c = getDatabase().query(tableName, projection, selection, selectionArgs,

                        null, null, sortOrder);

                break;

        }

        return c;

    }

    @Override
    public void shutdown() {
        if (this.dbHelper != null) {

            this.dbHelper.close();

            this.dbHelper = null;

        }
        super.shutdown();
    }

    @Override

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count;

        switch (uriMatcher.match(uri)) {

            case 0: //"connect_info"

                count = getDatabase().update(getTableName(uri), values, selection, selectionArgs);

                break;

            default:

                String tableName = getTableName(uri);

                count = getDatabase().update(tableName, values, selection, selectionArgs);

                break;

        }

        return count;

    }

    @Override

    public String getType(Uri uri) {

        // No MIME type is declared for any URI.
        return null;

    }

    private String getTableName(Uri uri) {

        int match = uriMatcher.match(uri);

        // A URI the matcher does not know gives -1, and therefore a null table name.
        if (match > -1 && match < TABLE_NAMES.length) {

            return TABLE_NAMES[match];

        }

        return null;

    }

}
