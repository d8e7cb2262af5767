/*
 * Names the prize table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class PrizeContract {

    public PrizeContract() {}

    public static abstract class PrizeEntry implements BaseColumns {
        public static final String TABLE_NAME = "prize";
        public static final String COLUMN_NAME_NAME = "name";
        /**
         * Like the player number column, this is TEXT, so it is compared as a string, not a
         * number.
         */
        public static final String COLUMN_NAME_NUMBER = "number";
        public static final String COLUMN_NAME_SUMMARY = "summary";
        public static final String COLUMN_NAME_LOGO_URL = "logo_url";
        public static final String COLUMN_NAME_IMAGE_URL = "image_url";
    }

    /**
     * All five data columns are TEXT NOT NULL, so every prize row needs a name, number, summary,
     * logo and image URL.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + PrizeEntry.TABLE_NAME + " (" +
            PrizeEntry._ID + " INTEGER PRIMARY KEY," +
            PrizeEntry.COLUMN_NAME_NAME + " TEXT NOT NULL," +
            PrizeEntry.COLUMN_NAME_NUMBER + " TEXT NOT NULL," +
            PrizeEntry.COLUMN_NAME_SUMMARY + " TEXT NOT NULL," +
            PrizeEntry.COLUMN_NAME_LOGO_URL + " TEXT NOT NULL," +
            PrizeEntry.COLUMN_NAME_IMAGE_URL + " TEXT NOT NULL )";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + PrizeEntry.TABLE_NAME;

}
