/*
 * Drives the radio screen together with its player service: the play button sends commands to
 * RadioPlayerService, the test runs them by hand on mService, and the service's broadcasts update
 * the status text, spinner and button icon. ShadowMediaPlayer is given a 60000 ms stream with a
 * 500 ms preparation delay, so the playing state arrives only once the looper has advanced 500 ms.
 */
package com.eltevio.rca.android.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.android.app.service.RadioPlayerService;
import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	private RadioActivity mActivity;
	private ServiceController<RadioPlayerService> mService;

	@Test
	public void radioPlaysPausesAndStopsShowingItsStatus() throws Exception {
		TestSupport.webService();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WebServiceHelper.getRadioUrl()),
				new ShadowMediaPlayer.MediaInfo(60000, 500));
		mActivity = Robolectric.buildActivity(RadioActivity.class).setup().get();
		// The service is created apart from the activity and only receives the intents
		// assertStatus hands it, so the test controls when each command runs.
		mService = Robolectric.buildService(RadioPlayerService.class).create();
		View play = mActivity.findViewById(R.id.playButton);
		View progress = mActivity.findViewById(R.id.progress);

		play.performClick();
		// Right after the first click the player is still preparing and the spinner shows.
		assertStatus(R.string.media_player_status_preparing);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertStatus(R.string.media_player_status_playing);
		assertEquals(View.GONE, progress.getVisibility());
		// While playing, the button shows the pause icon; once paused it shows the play icon.
		assertEquals(R.drawable.ic_btn_pause_disabled, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		assertStatus(R.string.media_player_status_paused);
		assertEquals(R.drawable.ic_btn_play_disabled, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertStatus(R.string.media_player_status_playing);

		// A long click stops playback rather than toggling it.
		play.performLongClick();
		assertStatus(R.string.media_player_status_stopped);
		mService.destroy();
	}

	/** Runs the commands the activity sent to the service, then shows what its broadcasts said. */
	private void assertStatus(int status) {
		Intent intent;
		while ((intent = shadowOf(mActivity).getNextStartedService()) != null) {
			// Intents without a component are skipped; only those addressed to a class are run on
			// mService.
			if (intent.getComponent() != null) {
				mService.withIntent(intent).startCommand(0, 1);
			}
		}
		// Idling delivers the broadcasts the service sent, which set the status text read below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mActivity.getString(status), ((TextView) mActivity.findViewById(R.id.status)).getText().toString());
	}
}
