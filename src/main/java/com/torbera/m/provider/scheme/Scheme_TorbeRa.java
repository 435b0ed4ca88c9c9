/*
 * Supplies the URIs, MIME types, column names, sort order and projection that DAO_Member uses to
 * query, insert and delete rows through the content provider at this authority. The type column
 * separates kinds of rows, and queries sort on it by default.
 */
package com.torbera.m.provider.scheme;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only constants for the torbera table, which stores typed rows of text data.
 */
public final class Scheme_TorbeRa {
    private final static String LOG_TAG = Scheme_TorbeRa.class.getName();
    public static final String AUTHORITY = "com.torbera.provider.Scheme_TorbeRa";

    private Scheme_TorbeRa() {} // not to be instantiated

    public static final class TorbeRaColumns implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_DUMMIES = "/torbera";
        private static final String PATH_DUMMIES_ID = "/torbera/";
        public static final int ITEM_ID_PATH_POSITION = 1;

        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES);
        public static final Uri CONTENT_ID_URI_BASE
            = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES_ID);
        public static final Uri CONTENT_ID_URI_PATTERN
            = Uri.parse(SCHEME + AUTHORITY + PATH_DUMMIES_ID + "/#");

        /**
         * These MIME strings are the same as those in Dummy.Dummies, so only the authority and
         * path separate the two tables.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.torbera.dummy";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.torbera.dummy";
        public static final String TABLE_NAME = "torbera";

        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_DATA = "data";
        public static final String COLUMN_NAME_CREATED = "created";

        public static String DEFAULT_SORT_ORDER = "";
            static {
                DEFAULT_SORT_ORDER += COLUMN_NAME_TYPE + " COLLATE LOCALIZED ASC";
            }
        /**
         * If a column is left out here, DAO_Member's cursor constructor gets -1 from
         * getColumnIndex for it.
         */
        public static final String[] DEFAULT_PROJECTION = new String[] {
                _ID, COLUMN_NAME_TYPE, COLUMN_NAME_DATA, COLUMN_NAME_CREATED
        };
        private TorbeRaColumns() {} // not to be instantiated
    }
}
