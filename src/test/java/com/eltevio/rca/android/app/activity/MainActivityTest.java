/*
 * Checks the launch screen: with the web service set up, it must store fresh news and games, open
 * the home screen and finish itself.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Intent;

import com.eltevio.rca.android.app.TestSupport;
import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.dao.impl.NewsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.webService();
	}

	@Test
	public void launchStoresFreshNewsAndScheduleThenOpensHome() throws Exception {
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting for isFinishing ties the assertions to the point where the launch screen has
		// handed over to home.
		TestSupport.idleUntil(() -> controller.get().isFinishing());
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// 25 rows, the size of the first news page, the same count NewsActivityTest waits for.
		assertEquals(25, NewsDao.loadNewsFromDb(controller.get()).size());
		assertTrue(GameDao.loadGameFromDb(controller.get()).size() > 0);
	}
}
