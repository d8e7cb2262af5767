/*
 * Checks when the ranking screen shows its database cache and when it fetches. setUp stores two
 * rows with goal differences 7 and -3. One test stamps the cache as just updated and expects those
 * rows on screen. The other leaves the update time unset and expects the 8 rows from the web
 * service to replace them and the time to be stamped.
 */
package com.eltevio.rca.android.app.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.norsavik.rca.android.core.dao.impl.RankingDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Ranking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.webService();
		List<Ranking> cached = new ArrayList<>();
		// Ranks follow insertion order, 1 then 2; the negative value checks that the minus sign
		// reaches the screen.
		for (int goals : new int[] {7, -3}) {
			Ranking ranking = new Ranking();
			ranking.setRank(cached.size() + 1);
			ranking.setTeam("Cached " + goals);
			ranking.setTeamImgUrl("img/cached.png");
			ranking.setGoalsDelta(goals);
			cached.add(ranking);
		}
		RankingDao.saveRankingItemIntoDb(RuntimeEnvironment.getApplication(), cached);
	}

	private static String text(RecyclerView list, int row, int id) {
		return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
	}

	@Test
	public void recentCacheShowsEachTeamsStoredGoalDifference() throws Exception {
		// Stamping the update time with the current time marks the cache as recent, so the screen
		// must show it without fetching.
		PreferenceHelper.setRankingListLastUpdateTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
		RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.rankingList);
		// Waits until the second row has a bound holder, which means both rows are laid out.
		TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("Cached 7", text(list, 0, R.id.team));
		assertEquals("7", text(list, 0, R.id.goals_delta));
		assertEquals("-3", text(list, 1, R.id.goals_delta));
	}

	@Test
	public void cacheNeverStampedIsFetchedOnFirstStart() throws Exception {
		RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.rankingList);
		// With no stamp the first start fetches, and the 8 fetched rows replace the two cached
		// ones in the database too.
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 8);
		assertEquals(8, RankingDao.loadRankingItemFromDb(activity).size());
		assertTrue(PreferenceHelper.getRankingListLastUpdateTime(activity) > 0);
	}
}
