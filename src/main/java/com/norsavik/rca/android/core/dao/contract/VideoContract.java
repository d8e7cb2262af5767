/*
 * Names the video table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class VideoContract {

    public VideoContract() {}

    public static abstract class VideoEntry implements BaseColumns {
        public static final String TABLE_NAME = "video";
        public static final String COLUMN_NAME_REFERENCE = "reference";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_VIEW_COUNT = "view_count";
        /**
         * This is the only REAL column in the whole schema. The other numeric video fields (date,
         * duration, view_count and raters_number) are INTEGER.
         */
        public static final String COLUMN_NAME_RATING_AVERAGE = "rating_average";
        public static final String COLUMN_NAME_RATERS_NUMBER = "raters_number";
    }

    /**
     * All nine data columns are NOT NULL, so each insert must supply the reference, text fields
     * and all the counts.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + VideoEntry.TABLE_NAME + " (" +
            VideoEntry._ID + " INTEGER PRIMARY KEY," +
            VideoEntry.COLUMN_NAME_REFERENCE + " TEXT NOT NULL," +
            VideoEntry.COLUMN_NAME_NAME + " TEXT NOT NULL," +
            VideoEntry.COLUMN_NAME_DESCRIPTION + " TEXT NOT NULL," +
            VideoEntry.COLUMN_NAME_THUMBNAIL + " TEXT NOT NULL," +
            VideoEntry.COLUMN_NAME_DATE + " INTEGER NOT NULL," +
            VideoEntry.COLUMN_NAME_DURATION + " INTEGER NOT NULL," +
            VideoEntry.COLUMN_NAME_VIEW_COUNT + " INTEGER NOT NULL," +
            VideoEntry.COLUMN_NAME_RATING_AVERAGE + " REAL NOT NULL," +
            VideoEntry.COLUMN_NAME_RATERS_NUMBER + " INTEGER NOT NULL )";

    /**
     * IF EXISTS lets this drop succeed even when the table has not been created.
     */
    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + VideoEntry.TABLE_NAME;
}
