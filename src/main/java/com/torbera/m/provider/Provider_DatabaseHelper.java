/*
 * Singleton SQLiteOpenHelper for both provider tables: SQLiteOpenHelper runs onCreate when the
 * database file is first opened, and onUpgrade when the stored version is below
 * DATABASE_VERSION_TORBERA_M.
 */
package com.torbera.m.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbera.m.config.Config_Sqlite;
import com.torbera.m.provider.scheme.Scheme_Contact;
import com.torbera.m.provider.scheme.Scheme_TorbeRa;

/**
 * The app database, shared by Provider_TorbeRa and Provider_Contact. Both tables only cache data
 * fetched again from the server or the phone book, so an upgrade recreates them.
 */
public class Provider_DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Guarded by the synchronized getInstance, so all threads share one helper.
     */
    private static Provider_DatabaseHelper instance;

    public static synchronized Provider_DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the helper never holds on to the activity or
            // service that asked first.
            instance = new Provider_DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private Provider_DatabaseHelper(Context context) {
        super(context, Config_Sqlite.DATABASE_NAME_TORBERA_M, null, Config_Sqlite.DATABASE_VERSION_TORBERA_M);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Scheme_TorbeRa.TorbeRaColumns.TABLE_NAME + " ("
                + Scheme_TorbeRa.TorbeRaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_TYPE + " TEXT, "
                + Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_DATA + " TEXT, "
                + Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_CREATED + " TEXT)");
        db.execSQL("CREATE TABLE " + Scheme_Contact.Columns.TABLE_NAME + " ("
                + Scheme_Contact.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Scheme_Contact.Columns.COLUMN_NAME_DATA + " TEXT, "
                + Scheme_Contact.Columns.COLUMN_PHONE_DATA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped whatever the old version was, so every cached row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + Scheme_TorbeRa.TorbeRaColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Scheme_Contact.Columns.TABLE_NAME);
        // Rebuilds through onCreate, so the schema for both paths is written in one place.
        onCreate(db);
    }
}
