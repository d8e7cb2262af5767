/*
 * Names the news table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade runs SQL_DELETE_TABLE when it resets the database.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class NewsContract {

    public NewsContract() {}

    public static abstract class NewsEntry implements BaseColumns {
        public static final String TABLE_NAME = "news";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_CATEGORY = "category";
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_IMAGE = "image";
        /**
         * The date column is declared INTEGER, so values are stored and ordered as numbers, not
         * text.
         */
        public static final String COLUMN_NAME_DATE = "date";
    }

    /**
     * This concatenates to "CREATE TABLE news (_id INTEGER PRIMARY KEY,title TEXT NOT
     * NULL,...,date INTEGER NOT NULL )". All seven data columns are NOT NULL, so an insert missing
     * any of them fails.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + NewsEntry.TABLE_NAME + " (" +
            NewsEntry._ID + " INTEGER PRIMARY KEY," +
            NewsEntry.COLUMN_NAME_TITLE + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_DESCRIPTION + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_CATEGORY + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_URL + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_THUMBNAIL + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_IMAGE + " TEXT NOT NULL," +
            NewsEntry.COLUMN_NAME_DATE + " INTEGER NOT NULL )";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + NewsEntry.TABLE_NAME;

}
