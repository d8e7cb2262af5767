/*
 * Names the game table and its columns for the schema code and data access, and holds ready-made
 * CREATE and DROP statements; AppDbHelper.onUpgrade runs SQL_DELETE_TABLE during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class GameContract {

    public GameContract() {}

    /**
     * This class holds only constants. BaseColumns supplies _ID ("_id"), which is used as the
     * primary key.
     */
    public static abstract class GameEntry implements BaseColumns {
        public static final String TABLE_NAME = "game";
        public static final String COLUMN_NAME_COMPETITION = "competition";
        /**
         * The date and time columns are TEXT, unlike the INTEGER date columns of news,
         * photos_album and video. SQLite therefore compares and sorts them as strings.
         */
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_TIME = "time";
        public static final String COLUMN_NAME_TEAM_ONE_NAME = "team_one_name";
        public static final String COLUMN_NAME_TEAM_ONE_IMAGE = "team_one_image";
        public static final String COLUMN_NAME_TEAM_TWO_NAME = "team_two_name";
        public static final String COLUMN_NAME_TEAM_TWO_IMAGE = "team_two_image";
    }

    /**
     * All seven data columns are NOT NULL, so an insert that leaves out any team name or image
     * fails.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + GameEntry.TABLE_NAME + " (" +
            GameEntry._ID + " INTEGER PRIMARY KEY," +
            GameEntry.COLUMN_NAME_COMPETITION + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_DATE + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_TIME + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_TEAM_ONE_NAME + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_TEAM_ONE_IMAGE + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_TEAM_TWO_NAME + " TEXT NOT NULL," +
            GameEntry.COLUMN_NAME_TEAM_TWO_IMAGE + " TEXT NOT NULL )";

    /**
     * IF EXISTS keeps this drop from failing when the table was never created.
     */
    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + GameEntry.TABLE_NAME;

}
