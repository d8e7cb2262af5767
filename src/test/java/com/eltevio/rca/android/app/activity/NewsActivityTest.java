/*
 * Checks the news list: rows from the web service appear in order, a tapped row opens its detail,
 * scrolling to the end appends a further page, and the detail web view keeps percent and hash
 * signs as text. setUp waits for the first 25 rows and then lays the list out, since RecyclerView
 * binds view holders only during layout.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.norsavik.rca.android.core.model.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	private NewsActivity mActivity;
	private RecyclerView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.webService();
		mActivity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		mList = (RecyclerView) mActivity.findViewById(R.id.newsList);
		TestSupport.idleUntil(() -> mList.getAdapter().getItemCount() == 25);
		// Without a measure and layout pass the list has no bound view holders, and row() would
		// find none.
		layout();
	}

	@Test
	public void tappingARowOpensItsDetail() {
		// Position 2 is the third row; titles are numbered from 1, so it reads "Club news 3".
		View row = row(2);
		assertEquals("Club news 3", title(row));
		row.performClick();
		Intent next = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Club news 3", ((News) next.getSerializableExtra("news")).getTitle());
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		// A scroll far past the content reaches the last row, which must load the next page: 25
		// rows plus 5 gives 30.
		mList.scrollBy(0, 100000);
		TestSupport.idleUntil(() -> mList.getAdapter().getItemCount() == 30);
		for (int i = 0; i < 30; i++) {
			// Only rows inside the 470-pixel viewport have holders, so each position is scrolled
			// into view and laid out before it is read; all 30 must continue the numbering with no
			// gap or repeat.
			mList.scrollToPosition(i);
			layout();
			assertEquals("Club news " + (i + 1), title(row(i)));
		}
	}

	@Test
	public void detailPageTakesPercentAndHashSignsAsText() {
		News news = new News();
		news.setTitle("Season tickets");
		news.setDescription("<p>50% off for members, stand #1</p>");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent(mActivity, NewsDetailActivity.class).putExtra("news", news)).setup().get();
		String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The description must sit unchanged inside the body, so '%' and '#' survive as plain
		// characters; the whole page is the failure message.
		assertTrue(page, page.contains("<body><p>50% off for members, stand #1</p></body>"));
	}

	private void layout() {
		// A fixed 320 by 470 size, so the same rows fit on screen in every run.
		mList.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		mList.layout(0, 0, 320, 470);
	}

	private View row(int position) {
		return mList.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}
}
