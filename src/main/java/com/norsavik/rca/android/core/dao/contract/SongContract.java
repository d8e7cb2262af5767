/*
 * Names the song table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class SongContract {

    public SongContract() {}

    public static abstract class SongEntry implements BaseColumns {
        public static final String TABLE_NAME = "song",
                COLUMN_NAME_TITLE = "title",
                COLUMN_NAME_ALBUM = "album",
                COLUMN_NAME_FILE_URL = "file_url",
                COLUMN_NAME_FILE_PATH = "file_path",
                COLUMN_NAME_DURATION = "duration",
                COLUMN_NAME_ALBUM_ID = "ALBUM_ID";
    }

    /**
     * The file_path and duration columns are the only ones in the schema without NOT NULL, so a
     * song row can be inserted with only title, album and file_url. The duration column is TEXT
     * here, while video's duration is INTEGER.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + SongEntry.TABLE_NAME + " (" +
            SongEntry._ID + " INTEGER PRIMARY KEY," +
            SongEntry.COLUMN_NAME_TITLE + " TEXT NOT NULL," +
            SongEntry.COLUMN_NAME_ALBUM + " TEXT NOT NULL," +
            SongEntry.COLUMN_NAME_FILE_URL + " TEXT NOT NULL," +
            SongEntry.COLUMN_NAME_FILE_PATH + " TEXT," +
            SongEntry.COLUMN_NAME_DURATION + " TEXT )";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + SongEntry.TABLE_NAME;

}
