/*
 * Checks that the video list gets a further page when scrolled to its end. After the first 50
 * rows, an adapter observer records the range inserted, and titles read on both sides of the page
 * boundary must run on without a gap.
 */
package com.eltevio.rca.android.app.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

	@Before
	public void setUp() throws Exception {
		// Called only for its effect; the returned value is not kept.
		TestSupport.webService();
	}

	/**
	 * Scrolls the row into view first, since only bound rows have a view holder, then reads its
	 * title text.
	 */
	private static String title(RecyclerView list, int row) throws Exception {
		list.scrollToPosition(row);
		TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
		return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void scrollingToTheEndAppendsTheSecondPage() throws Exception {
		VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.videoList);
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 50 && list.getChildCount() > 0);
		// A two-slot array lets the anonymous observer store the last inserted range as start and
		// count.
		final int[] inserted = new int[2];
		list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int start, int count) {
				inserted[0] = start;
				inserted[1] = count;
			}
		});
		// A distance far past the content scrolls to the last row, which the test expects to fetch
		// the next page.
		list.scrollBy(0, 100000);
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 55);
		assertArrayEquals(new int[] {50, 5}, inserted);
		assertEquals("Video 50", title(list, 49));
		assertEquals("Video 51", title(list, 50));
		assertEquals("Video 55", title(list, 54));
	}
}
