/*
 * Stores News items in the "news" table and reads them back, newest first. Dates are kept as epoch
 * milliseconds from Date.getTime() and turned back into a date by Utils.getParsedTime on load.
 * Every method opens and closes its own AppDbHelper. Saving puts the generated row ids on the
 * passed objects.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsDao
{
	public static List<News> saveNewsIntoDb(Context context, List<News> newsList)
	{
		// Null or empty input returns null at once, without touching the database.
		if(newsList == null || newsList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(News news : newsList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("title", news.getTitle());
		    values.put("description", news.getDescription());
		    values.put("category", news.getCategory());
		    values.put("url", news.getUrl());
		    values.put("thumbnail", news.getThumbnail());
		    values.put("image", news.getImage());
		    // getDate() must not be null here, or getTime() throws NullPointerException and the
		    // insert loop stops partway with the helper still open.
		    values.put("date", news.getDate().getTime());
    		long newsId = db.insert("news", null, values);
    		news.setId(newsId);
    	}
    	dbHelper.close();
    	// The returned value is always null; the inserted ids live on the News objects instead.
    	return null;
    }
    public static List<News> loadNewsFromDb(Context context)
    {
    	List<News> newsList = new ArrayList<News>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "title",
          "description",
          "category",
          "url",
          "thumbnail",
          "image",
          "date"
        };
        // Newest dates first, and equal dates fall back to row id. For example, rows (id 1, date
        // 200), (id 2, date 100), (id 3, date 200) load as ids 1, 3, 2.
        String sortOrder = "date DESC, _id ASC";
    	Cursor cursor = db.query("news", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		newsList = new ArrayList<News>();
    		while (cursor.isAfterLast() == false) 
    		{
    			News news = new News();
    			news.setId(cursor.getLong(0));
    			news.setTitle(cursor.getString(1));
    			news.setDescription(cursor.getString(2));
    			news.setCategory(cursor.getString(3));
    			news.setUrl(cursor.getString(4));
    			news.setThumbnail(cursor.getString(5));
    			news.setImage(cursor.getString(6));
    			// Column 7 holds the stored millisecond value, which is read as a long before it
    			// is converted.
    			news.setDate(Utils.getParsedTime(cursor.getLong(7)));
    			newsList.add(news);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return newsList;
    }
    public static boolean deleteNewsFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
    			String[] selectionArgs = null;
    			// With no selection every news row is removed; true means at least one row
    			// existed.
    			int nbRows = db.delete("news", selection, selectionArgs);
    			boolean deleted = nbRows > 0;
    			dbHelper.close();
    			return deleted;
    }
}
