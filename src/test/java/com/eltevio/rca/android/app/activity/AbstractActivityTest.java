/*
 * Tests the navigation shared by the app's screens: drawer contents and order, which drawer row is
 * checked, where a tapped row leads, and the about, share and exit toolbar actions. Small helpers
 * start an activity through its whole lifecycle, find its drawer, tap a drawer row by position,
 * pop the next started activity intent and fire a toolbar menu item. The tap and menu helpers both
 * idle afterwards, so work posted by the click has run before anything is asserted. setUp calls
 * TestSupport.webService before every test.
 */
package com.eltevio.rca.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.android.app.service.RadioPlayerService;
import com.eltevio.rca.android.app.service.SongPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbstractActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.webService();
	}

	private static <T extends Activity> T start(Class<T> type) {
		// setup() drives create, start, resume and visible, so the drawer and toolbar views exist
		// when the helpers look them up.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static ListView drawer(Activity activity) {
		return activity.findViewById(R.id.navDrawer);
	}

	private static void tap(Activity activity, int row) throws Exception {
		ListView list = drawer(activity);
		// performItemClick needs a row view, so the adapter builds a fresh one for the position;
		// the id argument is also the position, so a listener reading either one sees the same
		// index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The condition holds at once, so nothing specific is awaited; the call is used only for
		// whatever idling the helper does before checking it.
		TestSupport.idleUntil(() -> true);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void menu(Activity activity, int id) throws Exception {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		TestSupport.idleUntil(() -> true);
	}

	@Test
	public void drawerListsSectionsAndItemsInPositionOrder() {
		// Labels in the order the drawer must show them, section headers mixed in with items.
		// Adapter position 0 is the header row, so label i is expected at position i + 1 and the
		// count is 13 labels + 1 = 14.
		int[] labels = {R.string.app_menu_section_club, R.string.app_news_title, R.string.app_prize_title,
				R.string.app_menu_section_season, R.string.app_players_title, R.string.app_ranking_title,
				R.string.app_schedule_title, R.string.app_menu_section_media, R.string.app_photos_title,
				R.string.app_videos_title, R.string.app_songs_titles, R.string.app_menu_section_live,
				R.string.app_radio_title};
		AboutActivity about = start(AboutActivity.class);
		ListView list = drawer(about);
		assertEquals(labels.length + 1, list.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			TextView label = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.label);
			assertEquals(about.getString(labels[i]), label.getText().toString());
		}
	}

	@Test
	public void drawerEntryOpensItsScreenAndCheckedRowFollowsTheScreen() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		// On home the checked row is position 0, the header row.
		assertEquals(0, drawer(home).getCheckedItemPosition());
		// Position 6 is labels[5], the ranking entry: header 0, club 1, news 2, prize 3, season 4,
		// players 5, ranking 6.
		tap(home, 6);
		Intent intent = next(home);
		assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());
		// The ranking screen is built from the intent home actually sent, so its checked row
		// reflects how the app opens it.
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
		assertEquals(6, drawer(ranking).getCheckedItemPosition());
		// a screen outside the menu keeps the last checked row; home checks the header row
		assertEquals(6, drawer(start(AboutActivity.class)).getCheckedItemPosition());
		assertEquals(0, drawer(start(HomeActivity.class)).getCheckedItemPosition());
	}

	@Test
	public void firstSectionLabelOpensNothingWhileHeaderGoesHome() throws Exception {
		RankingActivity ranking = start(RankingActivity.class);
		// Position 1 is the club section label, which starts nothing; the header at position 0
		// opens home.
		tap(ranking, 1);
		assertNull(next(ranking));
		tap(ranking, 0);
		assertEquals(HomeActivity.class.getName(), next(ranking).getComponent().getClassName());
	}

	@Test
	public void menuOpensAboutAndSharesThroughAChooser() throws Exception {
		RankingActivity ranking = start(RankingActivity.class);
		menu(ranking, R.id.action_about);
		assertEquals(AboutActivity.class.getName(), next(ranking).getComponent().getClassName());
		menu(ranking, R.id.action_share);
		Intent chooser = next(ranking);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser that wraps the real SEND intent under EXTRA_INTENT; its
		// text must contain the package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ranking.getPackageName()));
	}

	@Test
	public void exitAsksThenStopsBothPlayersAndShowsTheLauncher() throws Exception {
		RankingActivity ranking = start(RankingActivity.class);
		menu(ranking, R.id.action_exit);
		// The most recently shown alert dialog, which the exit action must have opened.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button cancels: afterwards neither a service nor an activity may have been
		// started.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idleUntil(() -> !dialog.isShowing());
		assertNull(shadowOf(ranking).getNextStartedService());
		assertNull(next(ranking));

		menu(ranking, R.id.action_exit);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> true);
		HashSet<String> stopped = new HashSet<>();
		// Exactly two started services are read, one per player; each must carry the STOP action
		// in its "action" extra, and the set comparison below ignores their order.
		for (int i = 0; i < 2; i++) {
			Intent service = shadowOf(ranking).getNextStartedService();
			assertEquals("com.norsavik.rca.action.STOP", service.getStringExtra("action"));
			stopped.add(service.getComponent().getClassName());
		}
		assertEquals(new HashSet<>(Arrays.asList(SongPlayerService.class.getName(), RadioPlayerService.class.getName())), stopped);
		// Once the players are stopped, the launcher's home screen is started with ACTION_MAIN and
		// CATEGORY_HOME.
		Intent launcher = next(ranking);
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
	}
}
