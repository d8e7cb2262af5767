/*
 * Owns the app's SQLite file "rca.db" and defines its schema of eight tables, one for each
 * contract class in the contract package. Android's SQLiteOpenHelper drives it: onCreate runs when
 * the file does not exist yet, and onUpgrade or onDowngrade runs when the stored schema version
 * differs from DATABASE_VERSION. Both version paths drop every table with each contract's
 * SQL_DELETE_TABLE and then rebuild through onCreate, so any version change discards all stored
 * rows. Table and column names come from the contracts' Entry classes, so the schema and the code
 * that reads and writes these tables share one set of names.
 */
package com.norsavik.rca.android.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsavik.rca.android.core.dao.contract.GameContract;
import com.norsavik.rca.android.core.dao.contract.GameContract.GameEntry;
import com.norsavik.rca.android.core.dao.contract.NewsContract;
import com.norsavik.rca.android.core.dao.contract.NewsContract.NewsEntry;
import com.norsavik.rca.android.core.dao.contract.PhotosAlbumContract;
import com.norsavik.rca.android.core.dao.contract.PhotosAlbumContract.PhotosAlbumEntry;
import com.norsavik.rca.android.core.dao.contract.PlayerContract;
import com.norsavik.rca.android.core.dao.contract.PlayerContract.PlayerEntry;
import com.norsavik.rca.android.core.dao.contract.PrizeContract;
import com.norsavik.rca.android.core.dao.contract.PrizeContract.PrizeEntry;
import com.norsavik.rca.android.core.dao.contract.RankingItemContract;
import com.norsavik.rca.android.core.dao.contract.RankingItemContract.RankingItemEntry;
import com.norsavik.rca.android.core.dao.contract.SongContract;
import com.norsavik.rca.android.core.dao.contract.SongContract.SongEntry;
import com.norsavik.rca.android.core.dao.contract.VideoContract;
import com.norsavik.rca.android.core.dao.contract.VideoContract.VideoEntry;

/**
 * The file opens lazily through the inherited getWritableDatabase or getReadableDatabase. The
 * first such call decides whether onCreate or one of the version callbacks below runs.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    /**
     * This number is stored in the database file. Raising it makes the next open of an existing
     * install call onUpgrade, which wipes and recreates all tables. Lowering it calls onDowngrade,
     * which has the same effect.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * This is the file name in the app's database directory. Changing it makes the next open
     * create a new empty database rather than read the old file.
     */
    public static final String DATABASE_NAME = "rca.db";

    /**
     * These SQL fragments are appended after a column name. Each type and constraint starts with a
     * space, so no separator is needed: COLUMN_NAME_TITLE + TYPE_TEXT + NOT_NULL + COMMA_SEP gives
     * "title TEXT NOT NULL,". COMMA_SEP has no space, and each statement closes with " )".
     */
    public static final String TYPE_REAL = " REAL",
                                TYPE_INTEGER = " INTEGER",
                                TYPE_TEXT = " TEXT",
                                NOT_NULL = " NOT NULL",
                                COMMA_SEP = ",";

    /**
     * The null cursor factory means queries return the default cursor type.
     */
    public AppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This runs on the first open when no file exists, and again after onUpgrade has dropped
     * everything. No CREATE TABLE here uses IF NOT EXISTS, so each one fails if its table is
     * already present; that is why onUpgrade must drop all eight tables first. The column lists
     * are written out here instead of using each contract's SQL_CREATE_TABLE. Both currently give
     * the same schema, so a column change must be made in both places to keep them matching. Every
     * _id is INTEGER PRIMARY KEY, which SQLite treats as the row id and fills in when an insert
     * leaves it out.
     */
    public void onCreate(SQLiteDatabase db) {

        // Create news table
        db.execSQL("CREATE TABLE " + NewsEntry.TABLE_NAME + " (" +
                        NewsEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_TITLE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_DESCRIPTION + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_CATEGORY + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_URL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_THUMBNAIL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_IMAGE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        NewsEntry.COLUMN_NAME_DATE + TYPE_INTEGER + NOT_NULL + " )");

        // Create player table
        db.execSQL("CREATE TABLE " + PlayerEntry.TABLE_NAME + " (" +
                        PlayerEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        PlayerEntry.COLUMN_NAME_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PlayerEntry.COLUMN_NAME_NUMBER + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PlayerEntry.COLUMN_NAME_POSITION + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        PlayerEntry.COLUMN_NAME_IMAGE_URL + TYPE_TEXT + NOT_NULL + " )");

        // Create prize table
        db.execSQL("CREATE TABLE " + PrizeEntry.TABLE_NAME + " (" +
                        PrizeEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        PrizeEntry.COLUMN_NAME_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PrizeEntry.COLUMN_NAME_NUMBER + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PrizeEntry.COLUMN_NAME_SUMMARY + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PrizeEntry.COLUMN_NAME_LOGO_URL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PrizeEntry.COLUMN_NAME_IMAGE_URL + TYPE_TEXT + NOT_NULL + " )");

        // Create ranking_item table
        db.execSQL("CREATE TABLE " + RankingItemEntry.TABLE_NAME + " (" +
                        RankingItemEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_RANK + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_TEAM + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_LOGO_URL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_POINTS + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_GAMES_PLAYED + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_GAMES_WON + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_GAMES_DRAW + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_GAMES_LOST + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        RankingItemEntry.COLUMN_NAME_GOALS_DELTA + TYPE_INTEGER + NOT_NULL + " )");

        // Create song table
        db.execSQL("CREATE TABLE " + SongEntry.TABLE_NAME + " (" +
                        SongEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        SongEntry.COLUMN_NAME_TITLE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        SongEntry.COLUMN_NAME_ALBUM + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        SongEntry.COLUMN_NAME_FILE_URL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        SongEntry.COLUMN_NAME_FILE_PATH + TYPE_TEXT + COMMA_SEP +
                        SongEntry.COLUMN_NAME_DURATION + TYPE_TEXT + " )");

        // Create game table
        db.execSQL("CREATE TABLE " + GameEntry.TABLE_NAME + " (" +
                        GameEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        GameEntry.COLUMN_NAME_COMPETITION + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_DATE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_TIME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_TEAM_ONE_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_TEAM_ONE_IMAGE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_TEAM_TWO_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        GameEntry.COLUMN_NAME_TEAM_TWO_IMAGE + TYPE_TEXT + NOT_NULL + " )");

        // Create photos_album table
        db.execSQL("CREATE TABLE " + PhotosAlbumEntry.TABLE_NAME + " (" +
                        PhotosAlbumEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                        PhotosAlbumEntry.COLUMN_NAME_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PhotosAlbumEntry.COLUMN_NAME_THUMBNAIL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                        PhotosAlbumEntry.COLUMN_NAME_DATE + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                        PhotosAlbumEntry.COLUMN_NAME_URL + TYPE_TEXT + NOT_NULL + " )");

        // Create video table
        db.execSQL("CREATE TABLE " + VideoEntry.TABLE_NAME + " (" +
                VideoEntry._ID + TYPE_INTEGER + " PRIMARY KEY" + COMMA_SEP +
                VideoEntry.COLUMN_NAME_REFERENCE + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_NAME + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_DESCRIPTION + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_THUMBNAIL + TYPE_TEXT + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_DATE + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_DURATION + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_VIEW_COUNT + TYPE_INTEGER + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_RATING_AVERAGE + TYPE_REAL + NOT_NULL + COMMA_SEP +
                VideoEntry.COLUMN_NAME_RATERS_NUMBER + TYPE_INTEGER + NOT_NULL + " )");

    }

    /**
     * Both version numbers are ignored: there is no step-by-step migration, only a full reset, and
     * all rows in every table are lost. DROP TABLE IF EXISTS lets each drop succeed even if its
     * table is missing. No foreign keys are declared, so the order of the drops does not matter.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delete all app tables
        db.execSQL(NewsContract.SQL_DELETE_TABLE);
        db.execSQL(PlayerContract.SQL_DELETE_TABLE);
        db.execSQL(PrizeContract.SQL_DELETE_TABLE);
        db.execSQL(RankingItemContract.SQL_DELETE_TABLE);
        db.execSQL(SongContract.SQL_DELETE_TABLE);
        db.execSQL(GameContract.SQL_DELETE_TABLE);
        db.execSQL(PhotosAlbumContract.SQL_DELETE_TABLE);
        // Every table created in onCreate needs its drop listed here. A table left behind would
        // make the matching CREATE TABLE in onCreate throw and abort the reset.
        db.execSQL(VideoContract.SQL_DELETE_TABLE);
        // Recreate database
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default downgrade throws. Delegating here means a build with a lower
     * DATABASE_VERSION resets the schema instead of failing to open the database.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
