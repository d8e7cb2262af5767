/*
 * Runs each list screen once against the web service and checks what it shows, what it saves
 * through its DAO and that it records a last update time. One further case makes loads fail or
 * return garbage and checks that the cached ranking survives until a good refresh. Screens are
 * started through start(), which also waits for their background tasks; rows are read after a
 * forced layout.
 */
package com.eltevio.rca.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.android.app.utils.SongUtils;
import com.eltevio.rca.stub.WebServiceStub;
import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.dao.impl.NewsDao;
import com.norsavik.rca.android.core.dao.impl.PlayerDao;
import com.norsavik.rca.android.core.dao.impl.PrizeDao;
import com.norsavik.rca.android.core.dao.impl.RankingDao;
import com.norsavik.rca.android.core.dao.impl.SongDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Ranking;
import com.norsavik.rca.android.core.model.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each list screen loads through WebServiceHelper from the stand-in, shows and stores what it got,
 * and keeps its cache when a load fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensLoadTest {

	/**
	 * Kept from setUp so a test can switch the service into its broken or garbage mode.
	 */
	private WebServiceStub mStub;
	private Context mContext;

	@Before
	public void setUp() throws Exception {
		mStub = TestSupport.webService();
		mContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Both switches are reset after every test, so no test ends with them set.
		mStub.setBroken(false);
		mStub.setGarbage(false);
	}

	/** Waits until the AsyncTasks started so far have run and delivered their results. */
	private static void finishTasks() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
		// after every task queued before it has done its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.idleUntil(done::get);
		// Those tasks' results are posted to the main looper; idling it runs them so the screens
		// show the data.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The intent may be null for screens that need no extras.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		finishTasks();
		return activity;
	}

	private static RecyclerView list(Activity activity, int id, int count) {
		RecyclerView list = (RecyclerView) activity.findViewById(id);
		// Asserts the row count before handing the list back.
		assertEquals(count, list.getAdapter().getItemCount());
		return list;
	}

	/** The text of view id in the row at position, as bound by the list's adapter. */
	private static String text(RecyclerView list, int position, int id) {
		// Measures and lays out at the list's current bounds so holders exist for the visible
		// positions.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return text(list.findViewHolderForAdapterPosition(position).itemView, id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void newsScreenShowsAndStoresFirstPage() throws Exception {
		NewsActivity activity = start(NewsActivity.class, null);
		// 25 rows, one full first page.
		assertEquals("Club news 1", text(list(activity, R.id.newsList, 25), 0, R.id.title));
		assertEquals(25, NewsDao.loadNewsFromDb(activity).size());
		assertTrue(PreferenceHelper.getNewsListLastUpdateTime(activity) > 0);
	}

	@Test
	public void scheduleScreenShowsAndStoresGames() throws Exception {
		ScheduleActivity activity = start(ScheduleActivity.class, null);
		// 4 games stored and shown.
		RecyclerView list = list(activity, R.id.gamesList, 4);
		assertEquals("Atlas United", text(list, 0, R.id.team_one));
		assertEquals("Coastal SC", text(list, 0, R.id.team_two));
		assertEquals(4, GameDao.loadGameFromDb(activity).size());
		assertTrue(PreferenceHelper.getSchedulesListLastUpdateTime(activity) > 0);
	}

	@Test
	public void rankingScreenShowsEachRowsValuesAndStoresThem() throws Exception {
		RankingActivity activity = start(RankingActivity.class, null);
		RecyclerView list = list(activity, R.id.rankingList, 8);
		// Each bound field is read as text, numbers included: rank 1, points 47, goal difference
		// 21; row 4's "-1" checks a negative value.
		assertEquals("1", text(list, 0, R.id.rank));
		assertEquals("Atlas United", text(list, 0, R.id.team));
		assertEquals("47", text(list, 0, R.id.points));
		assertEquals("21", text(list, 0, R.id.goals_delta));
		assertEquals("Harbour Athletic", text(list, 4, R.id.team));
		assertEquals("-1", text(list, 4, R.id.goals_delta));
		assertEquals(8, RankingDao.loadRankingItemFromDb(activity).size());
		assertTrue(PreferenceHelper.getRankingListLastUpdateTime(activity) > 0);
	}

	@Test
	public void teamScreenGroupsPlayersByPositionAndStoresThem() throws Exception {
		PlayersActivity activity = start(PlayersActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.playersList);
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
		// Rows per position section; 2 + 3 + 3 + 3 + 2 = 13, matching the 13 players stored.
		int[] counts = new int[adapter.getSectionCount()];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = adapter.getCountForSection(i);
		}
		assertEquals("[2, 3, 3, 3, 2]", Arrays.toString(counts));
		// Adapter position 0 is the first section header, so position 1 is that section's first
		// player.
		assertEquals("Yassine Amrani", text(adapter.getView(1, null, list), R.id.name));
		assertEquals(13, PlayerDao.loadPlayerFromDb(activity).size());
		assertTrue(PreferenceHelper.getPlayersListLastUpdateTime(activity) > 0);
	}

	@Test
	public void prizeScreenShowsEachRowsValuesAndStoresThem() throws Exception {
		PrizeActivity activity = start(PrizeActivity.class, null);
		RecyclerView list = list(activity, R.id.prizeList, 3);
		assertEquals("League title", text(list, 0, R.id.name));
		assertEquals("11", text(list, 0, R.id.number));
		assertEquals("National champions eleven times.", text(list, 0, R.id.description));
		assertEquals("Continental cup", text(list, 2, R.id.name));
		assertEquals("3", text(list, 2, R.id.number));
		assertEquals(3, PrizeDao.loadPrizeFromDb(activity).size());
		assertTrue(PreferenceHelper.getPrizesListLastUpdateTime(activity) > 0);
	}

	@Test
	public void albumsScreenShowsFirstPage() throws Exception {
		PhotosActivity activity = start(PhotosActivity.class, null);
		assertEquals("Gallery 1", text(list(activity, R.id.photoList, 9), 0, R.id.title));
		assertTrue(PreferenceHelper.getPhotosListLastUpdateTime(activity) > 0);
	}

	@Test
	public void albumScreenPagesThroughTheAlbumsPhotos() throws Exception {
		Intent intent = new Intent(mContext, PhotosAlbumActivity.class)
				.putExtra("album", WebServiceHelper.loadPhotosAlbums(null, 1).get(1));
		PhotosAlbumActivity activity = start(PhotosAlbumActivity.class, intent);
		assertEquals("Gallery 2", text(activity.findViewById(android.R.id.content), R.id.title));
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		// The counter reads "1 / 4" on the first of the album's 4 photos, and the empty view stays
		// hidden because photos exist.
		assertEquals("1 / 4", text(activity.findViewById(android.R.id.content), R.id.page));
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void videosScreenShowsFirstPage() throws Exception {
		VideosActivity activity = start(VideosActivity.class, null);
		// 50 videos on the first page.
		assertEquals("Video 1", text(list(activity, R.id.videoList, 50), 0, R.id.title));
		assertTrue(PreferenceHelper.getVideosListLastUpdateTime(activity) > 0);
	}

	@Test
	public void songsScreenShowsAlbumsAndFindsSongsAlreadyOnTheDevice() throws Exception {
		// Songs are placed on external storage, which must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Song onDevice = new Song();
		onDevice.setAlbum("Anthems");
		onDevice.setUrl("songs/anthems/our-stadium.mp3");
		String path = SongUtils.getSongFilePath(mContext, onDevice, true);
		// The file is created before the screen starts, so the load must find this one song
		// already on the device.
		assertTrue(new File(path).createNewFile());

		SongsAlbumsActivity activity = start(SongsAlbumsActivity.class, null);
		RecyclerView list = list(activity, R.id.songsAlbumList, 3);
		assertEquals("Anthems", text(list, 0, R.id.title));
		// One of the album's 4 songs counts as downloaded.
		assertEquals("1 of 4 songs downloaded", text(list, 0, R.id.download));
		int stored = 0;
		for (Song song : SongDao.loadSongFromDb(activity)) {
			stored++;
			// Only the stored song titled "Our Stadium" carries a path, the one created above; the
			// other 11 have none.
			assertEquals(song.getTitle().equals("Our Stadium") ? path : null, song.getPath());
		}
		assertEquals(12, stored);
		assertTrue(PreferenceHelper.getSongsListLastUpdateTime(activity) > 0);
	}

	@Test
	public void failedLoadsKeepTheCachedRankingAndALaterRefreshReplacesIt() throws Exception {
		Ranking cached = new Ranking();
		cached.setRank(1);
		cached.setTeam("Old FC");
		cached.setTeamImgUrl("");
		RankingDao.saveRankingItemIntoDb(mContext, Collections.singletonList(cached));
		// An update time of 1000 ms lets the test tell whether a later save stamped a newer time.
		PreferenceHelper.setRankingListLastUpdateTime(mContext, 1000L);

		// Broken: the first load fails outright.
		mStub.setBroken(true);
		RankingActivity activity = start(RankingActivity.class, null);
		assertKeepsCache(activity);
		mStub.setBroken(false);
		// Garbage: a response arrives but cannot be used, and the cache must still survive.
		mStub.setGarbage(true);
		activity.onRefresh();
		finishTasks();
		assertKeepsCache(activity);

		mStub.setGarbage(false);
		activity.onRefresh();
		finishTasks();
		// The good refresh replaces the single cached row with the 8 from the service and moves
		// the stamp past 1000.
		assertEquals("Atlas United", text(list(activity, R.id.rankingList, 8), 0, R.id.team));
		assertTrue(PreferenceHelper.getRankingListLastUpdateTime(activity) > 1000L);
	}

	private static void assertKeepsCache(RankingActivity activity) {
		// Screen, database and stamp must all still hold the single "Old FC" row at time 1000.
		assertEquals("Old FC", text(list(activity, R.id.rankingList, 1), 0, R.id.team));
		assertEquals(1, RankingDao.loadRankingItemFromDb(activity).size());
		assertEquals(1000L, PreferenceHelper.getRankingListLastUpdateTime(activity));
	}
}
