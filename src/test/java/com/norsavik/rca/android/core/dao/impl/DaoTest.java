/*
 * Saves model objects through NewsDao, VideoDao and PlayerDao into the Robolectric application's
 * database and loads them back. It checks that dates survive to the millisecond and that videos
 * come back newest first. It also checks that loading leaves the default time zone unchanged and
 * that each Player.Position value round-trips.
 */
package com.norsavik.rca.android.core.dao.impl;

import android.content.Context;

import com.norsavik.rca.android.core.model.News;
import com.norsavik.rca.android.core.model.Player;
import com.norsavik.rca.android.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Both values have a non-zero millisecond part (234 and 567), so a store keeping only whole
	 * seconds would fail the equality checks.
	 */
	private static final long NEWER = 1717243201234L, OLDER = 1717156800567L;
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newsAndVideosKeepTheirDatesToTheMillisecondNewestFirst() {
		News news = new News();
		news.setTitle("t");
		news.setDescription("d");
		news.setCategory("c");
		news.setUrl("u");
		news.setThumbnail("th");
		news.setImage("i");
		news.setDate(new Date(NEWER));
		NewsDao.saveNewsIntoDb(context, Arrays.asList(news));
		assertEquals(NEWER, NewsDao.loadNewsFromDb(context).get(0).getDate().getTime());

		List<Video> videos = new ArrayList<>();
		// Each video's reference includes its date, so the two references differ.
		for (long date : new long[] {NEWER, OLDER}) {
			Video video = new Video();
			video.setReference("v" + date);
			video.setName("n");
			video.setDescription("d");
			video.setThumbnail("th");
			video.setDate(new Date(date));
			videos.add(video);
		}
		VideoDao.saveVideosIntoDb(context, videos);
		List<Video> loaded = VideoDao.loadVideoFromDb(context);
		assertEquals(2, loaded.size());
		assertEquals(NEWER, loaded.get(0).getDate().getTime());
		assertEquals(OLDER, loaded.get(1).getDate().getTime());
	}

	@Test
	public void loadingStoredDatesLeavesTheDeviceTimeZoneAlone() {
		TimeZone device = TimeZone.getDefault();
		// Setting a non-UTC default lets the second assertion catch a load that resets the default
		// zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Africa/Casablanca"));
		try {
			Video video = new Video();
			video.setReference("v");
			video.setName("n");
			video.setDescription("d");
			video.setThumbnail("th");
			video.setDate(new Date(NEWER));
			VideoDao.saveVideosIntoDb(context, Arrays.asList(video));
			assertEquals(NEWER, VideoDao.loadVideoFromDb(context).get(0).getDate().getTime());
			assertEquals("Africa/Casablanca", TimeZone.getDefault().getID());
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void playerComesBackWithEachPosition() {
		List<Player> players = new ArrayList<>();
		// One player per Position value, named after it, so each loaded player's name tells which
		// position it must have.
		for (Player.Position position : Player.Position.values()) {
			Player player = new Player();
			player.setName(position.name());
			player.setNumber("1");
			player.setPictureUrl("p");
			player.setPosition(position);
			players.add(player);
		}
		PlayerDao.savePlayerIntoDb(context, players);
		List<Player> loaded = PlayerDao.loadPlayerFromDb(context);
		assertEquals(players.size(), loaded.size());
		for (Player player : loaded) {
			assertEquals(player.getName(), player.getPosition().name());
		}
	}
}
