/*
 * Copies Game objects to and from the "game" table opened through AppDbHelper. Each static method
 * opens its own helper and closes it before returning, so no handle is kept between calls. Saving
 * writes each new row id back into the passed Game, and loading rebuilds Games with those ids.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Game;

import java.util.ArrayList;
import java.util.List;

public class GameDao
{
	public static List<Game> saveGamesIntoDb(Context context, List<Game> gameList)
	{
		// A null or empty list returns before any database is opened.
		if(gameList == null || gameList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(Game game : gameList)
    	{
    		ContentValues values = new ContentValues();
    		values.put("competition", game.getCompetition());
		    values.put("date", game.getDate());
		    values.put("time", game.getTime());
		    values.put("team_one_name", game.getTeamOne());
		    values.put("team_one_image", game.getTeamOneImgUrl());
		    values.put("team_two_name", game.getTeamTwo());
		    values.put("team_two_image", game.getTeamTwoImgUrl());
    		// insert gives the new row id, or -1 if the row was not written, and either value is
    		// stored on the Game as is.
    		long gameId = db.insert("game", null, values);
    		game.setId(gameId);
    	}
    	dbHelper.close();
    	// Both paths return null, so callers read the ids from the Game objects they passed in.
    	return null;
    }
    public static List<Game> loadGameFromDb(Context context)
    {
    	List<Game> gameList = new ArrayList<Game>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "competition",
          "date",
          "time",
          "team_one_name",
          "team_one_image",
          "team_two_name",
          "team_two_image"
        };
        // Rows come back by ascending row id; for example, ids 3, 1, 2 are returned as 1, 2, 3.
        String sortOrder = "_id ASC";
    	Cursor cursor = db.query("game", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		// An empty table skips this block, and the method returns the empty list created above
    		// rather than null.
    		gameList = new ArrayList<Game>();
    		while (cursor.isAfterLast() == false) 
    		{
    			Game game = new Game();
    			// The indices 0 to 7 follow the projection order, so adding or moving a column
    			// there means shifting every index below.
    			game.setId(cursor.getLong(0));
    			game.setCompetition(cursor.getString(1));
    			game.setDate(cursor.getString(2));
    			game.setTime(cursor.getString(3));
    			game.setTeamOne(cursor.getString(4));
    			game.setTeamOneImgUrl(cursor.getString(5));
    			game.setTeamTwo(cursor.getString(6));
    			game.setTeamTwoImgUrl(cursor.getString(7));
    			gameList.add(game);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return gameList;
    }
    public static boolean deleteAllGamesFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
    			String[] selectionArgs = null;
    			// A null selection matches every row, so the whole table is cleared. The result is
    			// true only if at least one row went, so an already empty table gives false.
    			int nbRows = db.delete("game", selection, selectionArgs);
    			boolean deleted = nbRows > 0;
    			dbHelper.close();
    			return deleted;
    }
}
