/*
 * Persists Player objects in the "player" table, with the position enum kept as its ordinal. Load,
 * save and delete each open and close a separate AppDbHelper. Saved players get their new row ids,
 * and loaded players are rebuilt in row id order.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Player;

import java.util.ArrayList;
import java.util.List;

public class PlayerDao
{
	public static List<Player> savePlayerIntoDb(Context context, List<Player> playerList)
	{
		// A null or empty list exits with null before any database work.
		if(playerList == null || playerList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(Player player : playerList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("name", player.getName());
		    values.put("number", player.getNumber());
		    // Storing ordinal() ties the data to the enum's declaration order: reordering or
		    // inserting constants in Player.Position changes which position old rows map to. A
		    // null position throws NullPointerException here.
		    values.put("position", player.getPosition().ordinal());
		    values.put("image_url", player.getPictureUrl());
    		long playerId = db.insert("player", null, values);
    		player.setId(playerId);
    	}
    	dbHelper.close();
    	// Null is returned in every case; ids are set on the Players themselves.
    	return null;
    }
    public static List<Player> loadPlayerFromDb(Context context)
    {
    	List<Player> playerList = new ArrayList<Player>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "name",
          "number",
          "position",
          "image_url"
        };
        String sortOrder = "_id ASC";
    	Cursor cursor = db.query("player", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		playerList = new ArrayList<Player>();
    		while (cursor.isAfterLast() == false) 
    		{
    			Player player = new Player();
    			player.setId(cursor.getLong(0));
    			player.setName(cursor.getString(1));
    			// The number column is read back with getString, whatever type getNumber gave when
    			// saving.
    			player.setNumber(cursor.getString(2));
    			// The stored integer indexes values() directly; a stored 2 gives the third
    			// constant. A value outside the enum's range throws
    			// ArrayIndexOutOfBoundsException.
    			player.setPosition(Player.Position.values()[cursor.getInt(3)]);
    			player.setPictureUrl(cursor.getString(4));
    			playerList.add(player);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return playerList;
    }
    public static boolean deleteAllPlayersFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
		String[] selectionArgs = null;
		// Clears every player row; false means the table was already empty.
		int nbRows = db.delete("player", selection, selectionArgs);
		boolean deleted = nbRows > 0;
		dbHelper.close();
		return deleted;
    }
}
