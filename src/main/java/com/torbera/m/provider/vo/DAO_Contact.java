/*
 * Reads and replaces rows of the contact table through the application's ContentResolver. The two
 * static getInstance methods query either all contacts or those matching a phone. They copy the
 * first row in phone order into a new object and then close the cursor. When nothing matches, they
 * return an object whose rowId is INVALID_ROW_ID and whose fields are null. write deletes every
 * contact and then bulk-inserts the supplied rows, while deleteAll only deletes.
 */
package com.torbera.m.provider.vo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.torbera.m.application.Application_Torbera;
import com.torbera.m.provider.scheme.Scheme_Contact;

public class DAO_Contact {

    private static final String LOG_TAG = DAO_Contact.class.getSimpleName();
    public static String PROVIDER_TYPE_CONTACT = "contact";
    /**
     * Callers can compare rowId with this value to tell that no row was found.
     */
    public static final int INVALID_ROW_ID =  -1;

    public int rowId = INVALID_ROW_ID;
    public String name;
    public String phone;

    private DAO_Contact () {} // not to be instantiated

    /**
     * Expects a cursor already positioned on a row that has the columns of DEFAULT_PROJECTION. The
     * values are copied out, so the caller may close the cursor afterwards.
     */
    private DAO_Contact (Cursor c) {
        rowId = c.getInt(c.getColumnIndex(Scheme_Contact.Columns._ID));
        name = c.getString(c.getColumnIndex(Scheme_Contact.Columns.COLUMN_NAME_DATA));
        phone = c.getString(c.getColumnIndex(Scheme_Contact.Columns.COLUMN_PHONE_DATA));
    }

    private static DAO_Contact getInitInstance () {
        DAO_Contact contact = new DAO_Contact();
        contact.rowId = INVALID_ROW_ID;
        return contact;
    }

    public static DAO_Contact getInstance () {
        DAO_Contact contact;
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        Cursor c = cr.query(
                Scheme_Contact.Columns.CONTENT_URI,
                Scheme_Contact.Columns.DEFAULT_PROJECTION,
                null,
                null,
                Scheme_Contact.Columns.DEFAULT_SORT_ORDER);
        // A null cursor and an empty result are treated alike: both give the empty instance.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            contact = new DAO_Contact(c);
            Log.d(LOG_TAG, "from cursor: " + contact);
        } else {
            contact = getInitInstance();
            Log.d(LOG_TAG, "from init instance: " + contact);
        }
        // The cursor is closed on both paths, after the constructor has copied out the row's
        // values.
        if (c != null) {
            c.close();
        }
        return contact;
    }

    public static DAO_Contact getInstance (String phone) {
        DAO_Contact contact;
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        // The phone is bound as a selection argument for the ? placeholder rather than spliced
        // into the SQL text.
        String[] selectionArgs = {phone};
        Cursor c = cr.query(
                Scheme_Contact.Columns.CONTENT_URI,
                Scheme_Contact.Columns.DEFAULT_PROJECTION,
                Scheme_Contact.Columns.COLUMN_PHONE_DATA + "=?",
                selectionArgs,
                Scheme_Contact.Columns.DEFAULT_SORT_ORDER);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            contact = new DAO_Contact(c);
            Log.d(LOG_TAG, "from cursor: " + contact);
        } else {
            contact = getInitInstance();
            Log.d(LOG_TAG, "from init instance: " + contact);
        }
        if (c != null) {
            c.close();
        }
        return contact;
    }

    /**
     * Replaces all stored contacts with the given rows.
     * @param allContacts
     */
    public void write(ContentValues[] allContacts) {
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        // The unfiltered delete runs before the insert, so earlier contacts never mix with the new
        // set. An empty array leaves the table empty.
        cr.delete(Scheme_Contact.Columns.CONTENT_URI, null, null);
        cr.bulkInsert(Scheme_Contact.Columns.CONTENT_URI, allContacts);
    }

    public void deleteAll() {
        ContentResolver cr = Application_Torbera.getInstance().getContentResolver();
        cr.delete(Scheme_Contact.Columns.CONTENT_URI, null, null);
    }

    @Override
    public String toString() {
        String string = new String();
        // Every field is followed by a comma and a space, the last one included, as in _id: 3,
        // name: x, phone: 123, .
        string += Scheme_Contact.Columns._ID + ": " + rowId + ", ";
        string += Scheme_Contact.Columns.COLUMN_NAME_DATA + ": " + name + ", ";
        string += Scheme_Contact.Columns.COLUMN_PHONE_DATA + ": " + phone + ", ";
        return string;
    }

}
