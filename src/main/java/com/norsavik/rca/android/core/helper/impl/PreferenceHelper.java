/*
 * Keeps one timestamp per content list (news, schedules, photos, players, prizes, ranking, videos,
 * songs) as a long under its own key in one private preferences file. Each getter and setter pair
 * repeats the same key text, so renaming it on one side only leaves the getter returning its
 * default. No call order is needed: a getter called before its setter simply gets the default.
 */
package com.norsavik.rca.android.core.helper.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last successful update time of each list, in epoch milliseconds, kept in the app's preferences
 * file. 0 when the list was never updated.
 */
public class PreferenceHelper
{
	/**
	 * Every key lives in this one file; renaming it makes all lists read their defaults again,
	 * since the old file is no longer opened.
	 */
	private static final String PREFERENCES_NAME = "rca_preferences";

	public static long getNewsListLastUpdateTime(Context context)
	{
		// getLong returns the default only when the key is absent; a value stored earlier under
		// the same key with another type throws ClassCastException instead.
		return getPreferences(context).getLong("news_list_last_update_time", 0L);
	}

	public static void setNewsListLastUpdateTime(Context context, long time)
	{
		// apply() changes the in-memory values at once and writes the file in the background, so a
		// getter called right after already sees the new time.
		getPreferences(context).edit().putLong("news_list_last_update_time", time).apply();
	}

	public static long getSchedulesListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("schedules_list_last_update_time", 0L);
	}

	public static void setSchedulesListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("schedules_list_last_update_time", time).apply();
	}

	public static long getPhotosListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("photos_list_last_update_time", 0L);
	}

	public static void setPhotosListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("photos_list_last_update_time", time).apply();
	}

	public static long getPlayersListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("players_list_last_update_time", 0L);
	}

	public static void setPlayersListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("players_list_last_update_time", time).apply();
	}

	public static long getPrizesListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("prizes_list_last_update_time", 0L);
	}

	public static void setPrizesListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("prizes_list_last_update_time", time).apply();
	}

	public static long getRankingListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("ranking_list_last_update_time", 0L);
	}

	public static void setRankingListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("ranking_list_last_update_time", time).apply();
	}

	public static long getVideosListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("videos_list_last_update_time", 0L);
	}

	public static void setVideosListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("videos_list_last_update_time", time).apply();
	}

	public static long getSongsListLastUpdateTime(Context context)
	{
		return getPreferences(context).getLong("songs_list_last_update_time", 0L);
	}

	public static void setSongsListLastUpdateTime(Context context, long time)
	{
		getPreferences(context).edit().putLong("songs_list_last_update_time", time).apply();
	}

	private static SharedPreferences getPreferences(Context context)
	{
		// MODE_PRIVATE limits the file to this app; the platform caches the instance per file
		// name, so opening it on every call does not reread the file.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
