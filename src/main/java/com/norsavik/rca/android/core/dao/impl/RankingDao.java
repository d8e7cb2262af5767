/*
 * Stores league table rows in "ranking_item" and reads them back sorted by rank. Each call opens
 * and closes its own AppDbHelper. Saving records the new row id on each Ranking. Loading maps the
 * ten projected columns back onto a fresh Ranking by position, with the statistics read as ints.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Ranking;

import java.util.ArrayList;
import java.util.List;

public class RankingDao
{
	public static List<Ranking> saveRankingItemIntoDb(Context context, List<Ranking> rankingItemList)
	{
		// A null or empty list returns null and leaves the table untouched.
		if(rankingItemList == null || rankingItemList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	for(Ranking rankingItem : rankingItemList)
    	{
    		ContentValues values = new ContentValues();
    		// Every row is inserted as given. Nothing here clears older rows first, so saving
    		// again without deleting keeps earlier rows alongside the new ones.
    		values.put("rank", rankingItem.getRank());
		    values.put("team", rankingItem.getTeam());
		    values.put("logo_url", rankingItem.getTeamImgUrl());
		    values.put("points", rankingItem.getPoints());
		    values.put("games_played", rankingItem.getGamesPlayed());
		    values.put("games_won", rankingItem.getGamesWon());
		    values.put("games_draw", rankingItem.getGamesDraw());
		    values.put("games_lost", rankingItem.getGamesLost());
		    values.put("goals_delta", rankingItem.getGoalsDelta());
    		// The id from insert, or -1 on failure, is stored on the Ranking.
    		long rankingItemId = db.insert("ranking_item", null, values);
    		rankingItem.setId(rankingItemId);
    	}
    	dbHelper.close();
    	// Null is returned whether or not rows were saved.
    	return null;
    }
    public static List<Ranking> loadRankingItemFromDb(Context context)
    {
    	List<Ranking> rankingItemList = new ArrayList<Ranking>();
    	AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
                
        String[] projection =
        {
          "_id",
          "rank",
          "team",
          "logo_url",
          "points",
          "games_played",
          "games_won",
          "games_draw",
          "games_lost",
          "goals_delta"
        };
        // Order comes from the stored rank, so ranks 3, 1, 2 load as 1, 2, 3. SQL gives no fixed
        // order between rows sharing a rank.
        String sortOrder = "rank ASC";
    	Cursor cursor = db.query("ranking_item", projection, null, null, null, null, sortOrder);
    	if (cursor.moveToFirst()) 
    	{
    		// Only filled when the query found at least one row; otherwise the empty list from
    		// above is returned.
    		rankingItemList = new ArrayList<Ranking>();
    		while (cursor.isAfterLast() == false) 
    		{
    			Ranking rankingItem = new Ranking();
    			rankingItem.setId(cursor.getLong(0));
    			// Indices 1 to 9 follow the projection after _id. The count columns use getInt, so
    			// values beyond the int range would not survive the read.
    			rankingItem.setRank(cursor.getInt(1));
    			rankingItem.setTeam(cursor.getString(2));
    			rankingItem.setTeamImgUrl(cursor.getString(3));
    			rankingItem.setPoints(cursor.getInt(4));
    			rankingItem.setGamesPlayed(cursor.getInt(5));
    			rankingItem.setGamesWon(cursor.getInt(6));
    			rankingItem.setGamesDraw(cursor.getInt(7));
    			rankingItem.setGamesLost(cursor.getInt(8));
    			rankingItem.setGoalsDelta(cursor.getInt(9));
    			rankingItemList.add(rankingItem);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	dbHelper.close();
    	return rankingItemList;
    }
    public static boolean deleteAllRankingItemsFromDb(Context context)
    {
    	AppDbHelper dbHelper = new AppDbHelper(context);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String selection = null;
    			String[] selectionArgs = null;
    			// Removes all ranking rows; the result is false when there were none.
    			int nbRows = db.delete("ranking_item", selection, selectionArgs);
    			boolean deleted = nbRows > 0;
    			dbHelper.close();
    			return deleted;
    }
}
