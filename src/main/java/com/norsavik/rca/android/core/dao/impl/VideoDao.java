package com.norsavik.rca.android.core.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavik.rca.android.core.dao.AppDbHelper;
import com.norsavik.rca.android.core.model.Video;
import com.eltevio.rca.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the "video" table. Each call opens and closes its own AppDbHelper.
 */
public class VideoDao
{
	/**
	 * Always returns null. Each video gets its new row id, or -1 where an insert failed.
	 */
	public static List<Video> saveVideosIntoDb(Context context, List<Video> videoList)
	{
		if(videoList == null || videoList.isEmpty())
		{
			return null;
		}
		AppDbHelper dbHelper = new AppDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for(Video video : videoList)
		{
			ContentValues values = new ContentValues();
			values.put("reference", video.getReference());
			values.put("name", video.getName());
			values.put("description", video.getDescription());
			values.put("thumbnail", video.getThumbnail());
			// Stored as epoch milliseconds, like the news dates.
			values.put("date", video.getDate().getTime());
			values.put("duration", video.getDuration());
			values.put("view_count", video.getViewCount());
			values.put("rating_average", video.getRatingAverage());
			values.put("raters_number", video.getRatersNumber());
			long videoId = db.insert("video", null, values);
			video.setId(videoId);
		}
		dbHelper.close();
		return null;
	}
	public static List<Video> loadVideoFromDb(Context context)
	{
		List<Video> videoList = new ArrayList<Video>();
		AppDbHelper dbHelper = new AppDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String[] projection =
		{
			"_id",
			"reference",
			"name",
			"description",
			"thumbnail",
			"date",
			"duration",
			"view_count",
			"rating_average",
			"raters_number"
		};
		// Newest first, as VideosActivity reads index 0. _id keeps equal dates in insertion order.
		String sortOrder = "date DESC, _id ASC";
		Cursor cursor = db.query("video", projection, null, null, null, null, sortOrder);
		// An empty table yields an empty list rather than null.
		if (cursor.moveToFirst())
		{
			while (cursor.isAfterLast() == false)
			{
				Video video = new Video();
				video.setId(cursor.getLong(0));
				video.setReference(cursor.getString(1));
				video.setName(cursor.getString(2));
				video.setDescription(cursor.getString(3));
				video.setThumbnail(cursor.getString(4));
				video.setDate(Utils.getParsedTime(cursor.getLong(5)));
				video.setDuration(cursor.getInt(6));
				video.setViewCount(cursor.getInt(7));
				// rating_average is REAL: getInt would drop its fraction.
				video.setRatingAverage(cursor.getDouble(8));
				video.setRatersNumber(cursor.getInt(9));
				videoList.add(video);
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbHelper.close();
		return videoList;
	}
	public static boolean deleteAllVideosFromDb(Context context)
	{
		AppDbHelper dbHelper = new AppDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String selection = null;
		String[] selectionArgs = null;
		// A null selection deletes every video. False means the table was already empty.
		int nbRows = db.delete("video", selection, selectionArgs);
		boolean deleted = nbRows > 0;
		dbHelper.close();
		return deleted;
	}
}
