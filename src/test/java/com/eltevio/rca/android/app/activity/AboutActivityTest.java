/*
 * Checks the About screen's two links: clicking the contact row must start a SENDTO intent with a
 * mailto address, and clicking the rating row must start a VIEW intent whose address ends with
 * "details?id=" plus the app's own package name.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Intent;

import com.eltevio.rca.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void contactSendsMailAndRatingOpensTheStore() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.appContact).performClick();
		// getNextStartedActivity pops the oldest recorded start, so the second call below sees
		// only the intent sent by the rating click.
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		about.findViewById(R.id.appRating).performClick();
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=" + about.getPackageName()));
	}
}
