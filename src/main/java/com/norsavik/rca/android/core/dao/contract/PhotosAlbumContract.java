/*
 * Names the photos_album table and its columns, and holds its CREATE and DROP statements;
 * AppDbHelper.onUpgrade uses the DROP during its reset.
 */
package com.norsavik.rca.android.core.dao.contract;

import android.provider.BaseColumns;

public final class PhotosAlbumContract {

    public PhotosAlbumContract() {}

    public static abstract class PhotosAlbumEntry implements BaseColumns {
        public static final String TABLE_NAME = "photos_album";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_URL = "url";
    }

    /**
     * Every data column is NOT NULL, and date is the only INTEGER among them.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + PhotosAlbumEntry.TABLE_NAME + " (" +
            PhotosAlbumEntry._ID + " INTEGER PRIMARY KEY," +
            PhotosAlbumEntry.COLUMN_NAME_NAME + " TEXT NOT NULL," +
            PhotosAlbumEntry.COLUMN_NAME_THUMBNAIL + " TEXT NOT NULL," +
            PhotosAlbumEntry.COLUMN_NAME_DATE + " INTEGER NOT NULL," +
            PhotosAlbumEntry.COLUMN_NAME_URL + " TEXT NOT NULL )";

    /**
     * IF EXISTS lets the reset run even when this table is absent.
     */
    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + PhotosAlbumEntry.TABLE_NAME;

}
