/*
 * Loads and stores serialized member data in the torbera table through the application's
 * ContentResolver. write checks a DTO_Member with Utils_Data_Verify and converts it to JSON with
 * Gson. It then deletes every existing row in the table and saves the JSON as one row of type
 * member with a formatted creation time. The getInstance methods query the table and copy the
 * first row in type order into a new object before closing the cursor. When nothing is found, they
 * return an object with rowId INVALID_ROW_ID and null fields.
 */
package com.torbera.m.provider.vo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.provider.scheme.Scheme_TorbeRa;
import com.torbera.m.utils.Utils_Data_Verify;

/**
 * Row view of the torbera table. name holds the type column, data the stored JSON, and created a
 * text timestamp.
 */
public class DAO_Member {

    private static final String LOG_TAG = DAO_Member.class.getSimpleName();
    /**
     * Every row that write inserts carries this value in the type column.
     */
    public static String PROVIDER_TYPE_MEMBER = "member";
    public static final int INVALID_ROW_ID =  -1;

    public int rowId = INVALID_ROW_ID;
    public String name;
    public String data;
    public String created;

    private DAO_Member () {} // not to be instantiated

    /**
     * Requires a cursor already positioned on a row that has all four columns of
     * DEFAULT_PROJECTION. The values are copied out, so the caller may close the cursor
     * afterwards.
     */
    private DAO_Member (Cursor c) {
        rowId = c.getInt(c.getColumnIndex(Scheme_TorbeRa.TorbeRaColumns._ID));
        name = c.getString(c.getColumnIndex(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_TYPE));
        data = c.getString(c.getColumnIndex(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_DATA));
        created = c.getString(c.getColumnIndex(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_CREATED));
    }

    private static DAO_Member getInitInstance () {
        DAO_Member member = new DAO_Member();
        member.rowId = INVALID_ROW_ID;
        return member;
    }

    /**
     * With no filter, this returns the row whose type sorts first.
     */
    public static DAO_Member getInstance () {
        DAO_Member member;
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        Cursor c = cr.query(
                Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI,
                Scheme_TorbeRa.TorbeRaColumns.DEFAULT_PROJECTION,
                null,
                null,
                Scheme_TorbeRa.TorbeRaColumns.DEFAULT_SORT_ORDER);
        // A null cursor and an empty result both yield the empty instance.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            member = new DAO_Member(c);
            Log.d(LOG_TAG, "from cursor: " + member);
        } else {
            member = getInitInstance();
            Log.d(LOG_TAG, "from init instance: " + member);
        }
        if (c != null) {
            c.close();
        }
        return member;
    }

    public static DAO_Member getInstance (String name) {
        DAO_Member member;
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        // The value is bound to the ? placeholder, so getInstance("member") selects the rows whose
        // type is member.
        String[] selectionArgs = {name};
        Cursor c = cr.query(
                Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI,
                Scheme_TorbeRa.TorbeRaColumns.DEFAULT_PROJECTION,
                Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_TYPE + "=?",
                selectionArgs,
                Scheme_TorbeRa.TorbeRaColumns.DEFAULT_SORT_ORDER);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            member = new DAO_Member(c);
            Log.d(LOG_TAG, "from cursor: " + member);
        } else {
            member = getInitInstance();
            Log.d(LOG_TAG, "from init instance: " + member);
        }
        if (c != null) {
            c.close();
        }
        return member;
    }

    public void write(DTO_Member data) {
        // A null DTO writes nothing and leaves this object unchanged.
        if (data == null) {return;}
        // Verification runs before serialization, so the JSON reflects whatever state the DTO has
        // once verifyMemberData returns.
        Utils_Data_Verify.verifyMemberData(data);
        write(new Gson().toJson(data));
    }

    private void write(String data) {
        Context appContext = Application_Torbera.getInstance();
        ContentResolver cr = appContext.getContentResolver();
        // this.created receives the formatted time, which is stored as created. The parameter data,
        // the JSON, goes to the data column. The text follows the device locale: numeric date plus
        // time.
        this.created = DateUtils.formatDateTime(
                appContext,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_NUMERIC_DATE);
        // Only this object's data and created fields are updated; rowId and name keep the values
        // they had before the write.
        ContentValues values = new ContentValues();
        values.put(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_TYPE, PROVIDER_TYPE_MEMBER);
        values.put(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_DATA, data);
        values.put(Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_CREATED, this.created);
        this.data = data;
        // The delete has no selection, so it targets every row of the table whatever its type; a
        // single member row is then inserted.
        cr.delete(Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI, null, null);
        cr.insert(Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI, values);
    }

    public void deleteAll() {
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        cr.delete(Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI, null, null);
    }

    @Override
    public String toString() {
        String string = new String();
        string += Scheme_TorbeRa.TorbeRaColumns._ID + ": " + rowId + ", ";
        // The created field is left out of this text.
        string += "name: " + name + ", ";
        string += Scheme_TorbeRa.TorbeRaColumns.COLUMN_NAME_DATA + ": " + data + ", ";
        return string;
    }

}
