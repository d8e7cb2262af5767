/*
 * Checks the home screen: its two pagers render news and games stored beforehand through NewsDao
 * and GameDao, a news page opens the detail screen with that news passed along, and
 * pull-to-refresh keeps spinning until both background loads have delivered. Data is saved before
 * the activity is built, so the screen finds it in the database during setup.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.dao.impl.NewsDao;
import com.norsavik.rca.android.core.model.Game;
import com.norsavik.rca.android.core.model.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void pagersShowStoredNewsAndGamesAndANewsPageOpensItsDetail() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Two news items dated 1000 and 2000 ms; the current news page must show "Derby won", the
		// one with the later date.
		NewsDao.saveNewsIntoDb(context, Arrays.asList(news("Cup draw", 1000L), news("Derby won", 2000L)));
		Game game = new Game();
		game.setCompetition("League");
		game.setDate("12/05");
		game.setTime("20:00");
		game.setTeamOne("Home FC");
		game.setTeamTwo("Away SC");
		game.setTeamOneImgUrl("");
		game.setTeamTwoImgUrl("");
		GameDao.saveGamesIntoDb(context, Arrays.asList(game));

		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// page() asserts the page count, 2 news and 1 game here, and returns the adapter's
		// fragment for the current page.
		Fragment newsPage = page(activity, R.id.news, 2);
		Fragment gamePage = page(activity, R.id.schedule, 1);
		assertEquals("Derby won", text(newsPage, R.id.title));
		assertEquals("League", text(gamePage, R.id.competition));
		assertEquals("12/05", text(gamePage, R.id.date));
		assertEquals("20:00", text(gamePage, R.id.time));
		assertEquals("Home FC", text(gamePage, R.id.team_one));
		assertEquals("Away SC", text(gamePage, R.id.team_two));

		// Clicking the page's root view must start NewsDetailActivity with the News under the
		// "news" extra.
		newsPage.getView().performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Derby won", ((News) next.getSerializableExtra("news")).getTitle());
	}

	@Test
	public void pullToRefreshSpinsUntilNewsAndScheduleHaveBothEnded() throws Exception {
		TestSupport.webService();
		List<Runnable> loads = new ArrayList<>();
		// Each AsyncTask's work is captured in loads instead of being run, so the test chooses
		// when each load runs.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.mainContainer);
		swipe.setRefreshing(true); // as the pull gesture does before it calls onRefresh
		activity.onRefresh();
		// onRefresh must start exactly two loads, one for news and one for the schedule.
		assertEquals(2, loads.size());
		// Running a load and idling the main looper delivers its result; with the other load still
		// pending, the spinner must keep showing.
		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(swipe.isRefreshing());
		// Only after the second load has delivered does refreshing stop.
		loads.get(1).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(swipe.isRefreshing());
	}

	private static News news(String title, long date) {
		News news = new News();
		news.setTitle(title);
		news.setDate(new Date(date));
		news.setDescription("");
		news.setCategory("");
		news.setUrl("");
		news.setThumbnail("");
		news.setImage("");
		return news;
	}

	private static Fragment page(HomeActivity activity, int pagerId, int count) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		assertEquals(count, pager.getAdapter().getCount());
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}
}
