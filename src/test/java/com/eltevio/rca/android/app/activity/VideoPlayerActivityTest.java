/*
 * Drives the path from the video list to playback. VideosActivity is built against the server from
 * TestSupport, and its fourth row is tapped. The Intent that the tap starts is checked, then used
 * to build VideoPlayerActivity, whose video view, title and description are read back. Every
 * expected value carries the number 4 because adapter position 3 is the fourth record.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.norsavik.rca.android.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	@Test
	public void tappedVideoPlaysFromItsAddressWithNameAndDescription() throws Exception {
		String base = TestSupport.webService().getBaseUrl();
		VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
		RecyclerView list = (RecyclerView) videos.findViewById(R.id.videoList);
		// The first page holds 50 rows; a click before the adapter has them could find no row at
		// position 3.
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 50);
		// Measuring and laying out the list at 320 by 470 binds view holders for the rows that
		// fit; findViewHolderForAdapterPosition answers null for a row with no holder.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 470);
		list.findViewHolderForAdapterPosition(3).itemView.performClick();
		Intent next = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("v4", ((Video) next.getSerializableExtra("video")).getReference());

		// The started Intent becomes the player's launch intent, so the player starts from the
		// Video extra checked above.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
		assertEquals(base + "videos/v4.mp4", video.getVideoURIString());
		// START means the video view was told to play, not only given its address.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("Video 4", ((TextView) player.findViewById(R.id.title)).getText().toString());
		assertEquals("Highlights 4", ((TextView) player.findViewById(R.id.description)).getText().toString());
	}
}
