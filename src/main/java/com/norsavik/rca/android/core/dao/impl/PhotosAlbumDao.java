/*
 * Saves PhotosAlbum records into the "photos_album" table, reads them all back and clears the
 * table. Each call opens and closes its own AppDbHelper. The album date is stored as a millisecond
 * long and rebuilt through Utils.getParsedTime when loaded. Loaded albums keep the row ids that
 * saving wrote onto the objects.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.PhotosAlbum;
import com.eltevio.rca.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotosAlbumDao
{
	public static List<PhotosAlbum> savePhotosAlbumsIntoDb(Context context, List<PhotosAlbum> photosAlbumList)
	{
		// Nothing is written for a null or empty list, and null is returned.
		if(photosAlbumList == null || photosAlbumList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(PhotosAlbum photosAlbum : photosAlbumList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("name", photosAlbum.getName());
		    values.put("thumbnail", photosAlbum.getThumbnail());
		    values.put("url", photosAlbum.getUrl());
		    // A null date on any album throws here, after earlier albums in the list were already
		    // inserted.
		    values.put("date", photosAlbum.getDate().getTime());
    		// The row id from insert, or -1 on failure, becomes the album's id.
    		long photosAlbumId = db.insert("photos_album", null, values);
    		photosAlbum.setId(photosAlbumId);
    	}
    	dbHelper.close();
    	return null;
    }
    public static List<PhotosAlbum> loadPhotosAlbumFromDb(Context context)
    {
    	List<PhotosAlbum> photosAlbumList = new ArrayList<PhotosAlbum>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "name",
          "thumbnail",
          "url",
          "date"
        };
        // Results follow ascending row id, not the album date that is also stored.
        String sortOrder = "_id ASC";
    	Cursor cursor = db.query("photos_album", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		// Only reached when at least one row exists; otherwise the empty list from above is
    		// returned.
    		photosAlbumList = new ArrayList<PhotosAlbum>();
    		while (cursor.isAfterLast() == false) 
    		{
    			PhotosAlbum photosAlbum = new PhotosAlbum();
    			photosAlbum.setId(cursor.getLong(0));
    			photosAlbum.setName(cursor.getString(1));
    			photosAlbum.setThumbnail(cursor.getString(2));
    			photosAlbum.setUrl(cursor.getString(3));
    			// Index 4 is the date column from the projection, read as a long before
    			// conversion.
    			photosAlbum.setDate(Utils.getParsedTime(cursor.getLong(4)));
    			photosAlbumList.add(photosAlbum);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return photosAlbumList;
    }
    
    public static boolean deleteAllPhotosAlbumsFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
    			String[] selectionArgs = null;
    			// A null where-clause deletes all albums, and the method reports whether any were
    			// there.
    			int nbRows = db.delete("photos_album", selection, selectionArgs);
    			boolean deleted = nbRows > 0;
    			dbHelper.close();
    			return deleted;
    }
}
