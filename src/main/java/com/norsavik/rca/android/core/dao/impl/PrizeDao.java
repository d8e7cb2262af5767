/*
 * Writes Prize objects into the "prize" table and reads or deletes them as a whole. Each method
 * opens a new AppDbHelper and closes it at the end. Saving stores the generated row id on each
 * Prize, and loading rebuilds Prizes in ascending row id order with those ids.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Prize;

import java.util.ArrayList;
import java.util.List;

public class PrizeDao
{
	public static List<Prize> savePrizeIntoDb(Context context, List<Prize> prizeList)
	{
		// With no prizes to save, the method returns null without opening the database.
		if(prizeList == null || prizeList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(Prize prize : prizeList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("name", prize.getName());
		    values.put("number", prize.getNumber());
		    values.put("summary", prize.getSummary());
		    values.put("logo_url", prize.getLogoUrl());
		    values.put("image_url", prize.getImageUrl());
    		// A failed insert yields -1, which is still set as the prize id.
    		long prizeId = db.insert("prize", null, values);
    		prize.setId(prizeId);
    	}
    	dbHelper.close();
    	// The return value is null on every path.
    	return null;
    }
    public static List<Prize> loadPrizeFromDb(Context context)
    {
    	List<Prize> prizeList = new ArrayList<Prize>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "name",
          "number",
          "summary",
          "logo_url",
          "image_url"
        };
        // Sorting is by row id only, so the number column has no effect on order.
        String sortOrder = "_id ASC";
    	Cursor cursor = db.query("prize", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		// An empty result skips this, leaving the empty list from the start as the result.
    		prizeList = new ArrayList<Prize>();
    		while (cursor.isAfterLast() == false) 
    		{
    			Prize prize = new Prize();
    			// Indices 0 to 5 match the projection entries in order.
    			prize.setId(cursor.getLong(0));
    			prize.setName(cursor.getString(1));
    			prize.setNumber(cursor.getString(2));
    			prize.setSummary(cursor.getString(3));
    			prize.setLogoUrl(cursor.getString(4));
    			prize.setImageUrl(cursor.getString(5));
    			prizeList.add(prize);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return prizeList;
    }
    public static boolean deleteAllPrizesFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
		String[] selectionArgs = null;
		// No selection means every prize row is deleted. The boolean reports whether any row was
		// removed.
		int nbRows = db.delete("prize", selection, selectionArgs);
		boolean deleted = nbRows > 0;
		dbHelper.close();
		return deleted;
    }
}
