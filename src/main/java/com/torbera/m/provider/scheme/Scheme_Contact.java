/*
 * Defines the contract for the contact table that DAO_Contact reads and writes: its authority,
 * content URIs, MIME types, column names, default sort order and projection.
 */
package com.torbera.m.provider.scheme;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Scheme_Contact {
    private final static String LOG_TAG = Scheme_Contact.class.getName();
    public static final String AUTHORITY = "com.torbera.provider.Scheme_Contact";

    private Scheme_Contact() {} // not to be instantiated

    public static final class Columns implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH = "/contact";
        private static final String PATH_ID = "/contact/";
        public static final int ITEM_ID_PATH_POSITION = 1;

        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        public static final Uri CONTENT_ID_URI_BASE
            = Uri.parse(SCHEME + AUTHORITY + PATH_ID);
        public static final Uri CONTENT_ID_URI_PATTERN
            = Uri.parse(SCHEME + AUTHORITY + PATH_ID + "/#");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.torbera.contact";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.torbera.contact";
        public static final String TABLE_NAME = "contact";

        public static final String COLUMN_NAME_DATA = "name";
        public static final String COLUMN_PHONE_DATA = "phone";

        public static String DEFAULT_SORT_ORDER = "";
            static {
                // This sorts by phone, not name, with a locale-aware ascending collation, so
                // DAO_Contact.getInstance() returns the contact whose phone sorts first.
                DEFAULT_SORT_ORDER += COLUMN_PHONE_DATA + " COLLATE LOCALIZED ASC";
            }
        /**
         * DAO_Contact's cursor constructor looks up each of these three columns by name. Leaving
         * one out here would make getColumnIndex return -1 for it.
         */
        public static final String[] DEFAULT_PROJECTION = new String[] {
                _ID, COLUMN_NAME_DATA, COLUMN_PHONE_DATA
        };
        private Columns() {} // not to be instantiated
    }
}
