/*
 * Defines the contract for a content provider's dummies table: its authority, content URIs, MIME
 * types, table and column names, default sort order and projection. Callers build their queries
 * from these constants, and nothing here touches a database.
 */
package com.torbera.m.provider.scheme;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Dummy {
    private final static String LOG_TAG = Dummy.class.getName();
    public static final String AUTHORITY = "com.torbera.provider.Dummy";

    private Dummy() {} // not to be instantiated

    public static final class Dummies implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_DUMMIES = "/dummies";
        private static final String PATH_DUMMIES_ID = "/dummies/";
        public static final int ITEM_ID_PATH_POSITION = 1;

        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES);
        public static final Uri CONTENT_ID_URI_BASE
            = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES_ID);
        public static final Uri CONTENT_ID_URI_PATTERN
            = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES_ID + "/#");

        /**
         * Following Android's content provider MIME convention, the dir type describes a cursor of
         * many rows and the item type a single row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.torbera.dummy";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.torbera.dummy";
        public static final String TABLE_NAME = "dummies";

        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_CREATED = "created";
        public static final String COLUMN_NAME_MODIFIED = "modified";

        public static String DEFAULT_SORT_ORDER = "";
            static {
                // Static initializers run in source order, so this append sees the empty string
                // set just above and yields name COLLATE LOCALIZED ASC, a locale-aware ascending
                // sort by name.
                DEFAULT_SORT_ORDER += COLUMN_NAME_NAME + " COLLATE LOCALIZED ASC";
            }
        public static final String[] DEFAULT_PROJECTION = new String[] {
                _ID, COLUMN_NAME_NAME,
                COLUMN_NAME_CREATED, COLUMN_NAME_MODIFIED
        };
        private Dummies() {} // not to be instantiated
    }
}
