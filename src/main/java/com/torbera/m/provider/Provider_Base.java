/*
 * Shared ContentProvider body for a subclass that names one table, its URI and its MIME type; each
 * operation first checks the URI, then works on the writable database of the
 * Provider_DatabaseHelper singleton. Writes notify observers of the URI, and query cursors watch
 * that same URI, so an open cursor learns of later changes.
 */
package com.torbera.m.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * ContentProvider over one table of Provider_DatabaseHelper, served at a single collection URI.
 * Selections and values reach SQLite as parameters.
 */
public abstract class Provider_Base extends ContentProvider {

    private final String tableName;
    private final Uri contentUri;
    private final String contentType;

    protected Provider_Base(String tableName, Uri contentUri, String contentType) {
        this.tableName = tableName;
        this.contentUri = contentUri;
        this.contentType = contentType;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return Provider_DatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Matches the authority and path segments only; a row URI such as the collection URI plus /7
     * has one more segment and is rejected with IllegalArgumentException.
     */
    private void checkUri(Uri uri) {
        if (!contentUri.getAuthority().equals(uri.getAuthority())
                || !contentUri.getPathSegments().equals(uri.getPathSegments())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        Cursor cursor = getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long rowId = getDatabase().insert(tableName, null, values);
        // SQLiteDatabase.insert gives -1 on failure; the caller then gets null and no observer is
        // notified.
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        // For row id 7 this returns the collection URI with /7 appended; checkUri refuses that URI
        // on any later call.
        return Uri.withAppendedPath(contentUri, String.valueOf(rowId));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        checkUri(uri);
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // One transaction covers the whole batch: a row whose insert returns -1 is skipped and not
        // counted, while an exception thrown out of the loop skips setTransactionSuccessful, so
        // every row rolls back.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(tableName, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        // A null selection deletes every row of the table; observers are notified even when no row
        // matched.
        int count = getDatabase().delete(tableName, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = getDatabase().update(tableName, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
