/*
 * Keeps Song records in the "song" table and checks their local file paths on load. Each method
 * opens and closes its own AppDbHelper. Loading clears a stored path whose file no longer exists.
 * When no path is stored, it tries the path from SongUtils.getSongFilePath and keeps it if that
 * file exists. These changes stay on the loaded objects; updateSongPathIntoDb is what writes a
 * path back to a row.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Song;
import com.eltevio.rca.android.app.utils.FileUtils;
import com.eltevio.rca.android.app.utils.SongUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SongDao
{
	public static List<Song> saveSongIntoDb(Context context, List<Song> songList)
	{
		// A null or empty list returns null before the database is opened.
		if(songList == null || songList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(Song song : songList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("title", song.getTitle());
		    values.put("album", song.getAlbum());
		    values.put("file_url", song.getUrl());
		    values.put("file_path", song.getPath());
		    values.put("duration", song.getDuration());
    		// The row id, or -1 if the insert failed, is set on the Song for later updates by id.
    		long songId = db.insert("song", null, values);
    		song.setId(songId);
    	}
    	dbHelper.close();
    	// Always null; ids are read from the saved Song objects.
    	return null;
    }
    public static List<Song> loadSongFromDb(Context context)
    {
    	List<Song> songList = new ArrayList<Song>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "title",
          "album",
          "file_url",
          "file_path",
          "duration"
        };
        // Songs are listed in ascending row id order.
        String sortOrder = "_id ASC";
    	Cursor cursor = db.query("song", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		songList = new ArrayList<Song>();
    		while (cursor.isAfterLast() == false) 
    		{
    			Song song = new Song();
    			song.setId(cursor.getLong(0));
    			song.setTitle(cursor.getString(1));
    			song.setAlbum(cursor.getString(2));
    			song.setUrl(cursor.getString(3));
    			song.setPath(cursor.getString(4));
    			// Column indices follow the projection, and duration is read back as text.
    			song.setDuration(cursor.getString(5));
    			// A stored path pointing at a missing file is nulled on the object only. The row
    			// keeps the old path, so every later load clears it again and never reaches the
    			// computed-path lookup below.
    			if(song.getPath() != null && !FileUtils.isFileExist(song.getPath()))
    			{
    				song.setPath(null);
    			}
    			else if(song.getPath() == null)
    			{
    				try 
    				{
						// If this throws IOException, the trace is printed and the song keeps a
						// null path; loading continues with the next row.
						String path = SongUtils.getSongFilePath(context, song, false);
						if(FileUtils.isFileExist(path))
						{
							song.setPath(path);
						}
					}
    				catch (IOException e) 
    				{
    					e.printStackTrace();
					}
    			}
    			songList.add(song);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return songList;
    }
    public static boolean deleteAllSongsFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
    			String[] selectionArgs = null;
    			// Every song row is deleted; true only if some existed.
    			int nbRows = db.delete("song", selection, selectionArgs);
    			boolean deleted = nbRows > 0;
    			dbHelper.close();
    			return deleted;
    }
    
    /**
     * Writes only the file_path column of the row whose _id equals song.getId(). A null path
     * stores NULL. The same Song object is returned whether or not any row matched.
     */
    public static Song updateSongPathIntoDb(Context context, Song song)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	ContentValues values = new ContentValues();
		values.put("file_path", song.getPath());
    	String selection = "_id=?";
    			// The id is passed as a bound argument, so the string form of the long (for
    			// example "42") fills the "?" placeholder.
    			String[] selectionArgs = {String.valueOf(song.getId())};
    			db.update("song", values, selection, selectionArgs);
    			dbHelper.close();
    	return song;
    }
}
