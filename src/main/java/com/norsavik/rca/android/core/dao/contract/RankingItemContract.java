/*
 * Names the ranking_item table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class RankingItemContract {

    public RankingItemContract() {}

    /**
     * Apart from team and logo_url, which are TEXT, all seven value columns (rank, points and the
     * game and goal counts) are INTEGER NOT NULL.
     */
    public static abstract class RankingItemEntry implements BaseColumns {
        public static final String TABLE_NAME = "ranking_item";
        public static final String COLUMN_NAME_RANK = "rank";
        public static final String COLUMN_NAME_TEAM = "team";
        public static final String COLUMN_NAME_LOGO_URL = "logo_url";
        public static final String COLUMN_NAME_POINTS = "points";
        public static final String COLUMN_NAME_GAMES_PLAYED = "games_played";
        public static final String COLUMN_NAME_GAMES_WON = "games_won";
        public static final String COLUMN_NAME_GAMES_DRAW = "games_draw";
        public static final String COLUMN_NAME_GAMES_LOST = "games_lost";
        /**
         * SQLite INTEGER is signed, so this column can hold negative values such as -3.
         */
        public static final String COLUMN_NAME_GOALS_DELTA = "goals_delta";
    }

    /**
     * This builds "CREATE TABLE ranking_item (_id INTEGER PRIMARY KEY,rank INTEGER NOT NULL,team
     * TEXT NOT NULL,...". The schema only requires each count to be present. Nothing here enforces
     * that games_won + games_draw + games_lost equals games_played, or that rank values are
     * unique.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + RankingItemEntry.TABLE_NAME + " (" +
            RankingItemEntry._ID + " INTEGER PRIMARY KEY," +
            RankingItemEntry.COLUMN_NAME_RANK + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_TEAM + " TEXT NOT NULL," +
            RankingItemEntry.COLUMN_NAME_LOGO_URL + " TEXT NOT NULL," +
            RankingItemEntry.COLUMN_NAME_POINTS + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_GAMES_PLAYED + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_GAMES_WON + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_GAMES_DRAW + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_GAMES_LOST + " INTEGER NOT NULL," +
            RankingItemEntry.COLUMN_NAME_GOALS_DELTA + " INTEGER NOT NULL )";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + RankingItemEntry.TABLE_NAME;

}
