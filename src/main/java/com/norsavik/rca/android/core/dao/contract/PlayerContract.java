/*
 * Names the player table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class PlayerContract {

    public PlayerContract() {}

    public static abstract class PlayerEntry implements BaseColumns {
        public static final String TABLE_NAME = "player";
        public static final String COLUMN_NAME_NAME = "name";
        /**
         * The number column is TEXT, so values keep any leading zeros and sort as strings. The
         * position column is stored as an INTEGER.
         */
        public static final String COLUMN_NAME_NUMBER = "number";
        public static final String COLUMN_NAME_POSITION = "position";
        public static final String COLUMN_NAME_IMAGE_URL = "image_url";
    }

    /**
     * All four data columns are NOT NULL.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + PlayerEntry.TABLE_NAME + " (" +
            PlayerEntry._ID + " INTEGER PRIMARY KEY," +
            PlayerEntry.COLUMN_NAME_NAME + " TEXT NOT NULL," +
            PlayerEntry.COLUMN_NAME_NUMBER + " TEXT NOT NULL," +
            PlayerEntry.COLUMN_NAME_POSITION + " INTEGER NOT NULL," +
            PlayerEntry.COLUMN_NAME_IMAGE_URL + " TEXT NOT NULL )";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + PlayerEntry.TABLE_NAME;

}
