/*
 * Exercises a song album screen end to end: downloading a song, playing, pausing, seeking and
 * stopping it, deleting it, a failed download, and a download that ends after the user has moved
 * to another album. setUp opens the first album the way the app does, from a tap on
 * SongsAlbumsActivity's grid. Services do not run by themselves here: serve() drains the started
 * intents and runs each on one ServiceController per class, kept in mServices until tearDown
 * destroys them, so helpers call serve() before waiting on the screen.
 */
package com.eltevio.rca.android.app.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.android.app.utils.SongUtils;
import com.eltevio.rca.stub.WebServiceStub;
import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsActivityTest {

	private WebServiceStub mStub;
	private SongsAlbumsActivity mAlbums;
	private ActivityController<SongsActivity> mController;
	private SongsActivity mActivity;
	/**
	 * One controller per service class name, created on first use so later commands reach the same
	 * instance.
	 */
	private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		mStub = TestSupport.webService();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opened as the app does: the first album's cell of SongsAlbumsActivity, loaded from the stand-in.
		mAlbums = Robolectric.buildActivity(SongsAlbumsActivity.class).setup().get();
		RecyclerView grid = (RecyclerView) mAlbums.findViewById(R.id.songsAlbumList);
		TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
		row(grid, 0).performClick();
		// Built from the intent the tap started, so the screen carries the album extra exactly as
		// the app passes it.
		mController = Robolectric.buildActivity(SongsActivity.class, shadowOf(mAlbums).getNextStartedActivity()).setup();
		mActivity = mController.get();
		// Runs any services the new screen started during setup.
		serve();
	}

	@After
	public void tearDown() {
		// Resets the broken switch so no test ends with it set.
		mStub.setBroken(false);
		for (ServiceController<? extends Service> service : mServices.values()) {
			service.destroy();
		}
	}

	@Test
	public void downloadSavesTheSongThenOffersPlayAndDelete() throws Exception {
		String path = download();
		// The saved file must hold exactly the bytes the service sent, here the song's URL path.
		assertEquals("songs/anthems/green-forever.mp3", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		assertEquals(mActivity.getString(R.string.app_songs_download_ok_message, path), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, song(0).findViewById(R.id.progress).getVisibility());
		// After a download the progress bar hides and the row's state icon turns to play.
		assertEquals(R.drawable.ic_btn_play, stateIcon(0));
	}

	@Test
	public void playPauseSeekAndStopShowStatusAndTime() throws Exception {
		play(download());
		assertEquals("Green Forever", text(R.id.songName));
		// The 200000 ms MediaInfo registered in play() gives the 03:20 total.
		assertEquals("00:00", text(R.id.currentDuration));
		assertEquals("03:20", text(R.id.totalDuration));

		mActivity.findViewById(R.id.playButton).performClick();
		awaitStatus(R.string.media_player_status_paused);

		SeekBar bar = (SeekBar) mActivity.findViewById(R.id.progressSeekBar);
		// 50 on the bar maps to 01:40, half of 03:20, so the bar runs from 0 to 100.
		bar.setProgress(50);
		// setProgress does not end a drag, so the listener's onStopTrackingTouch is called as a
		// finished drag would, which sends the seek to the service.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		serve();
		TestSupport.idleUntil(() -> text(R.id.currentDuration).equals("01:40"));
		assertEquals(50, bar.getProgress());

		mActivity.findViewById(R.id.playButton).performLongClick();
		awaitStatus(R.string.media_player_status_stopped);
		// Stop resets the bar and the current time, and the total shows "--:--".
		assertEquals(0, bar.getProgress());
		assertEquals("00:00", text(R.id.currentDuration));
		assertEquals("--:--", text(R.id.totalDuration));
	}

	@Test
	public void deletingThePlayingSongRemovesItsFileAndStopsIt() throws Exception {
		String path = download();
		play(path);
		song(0).findViewById(R.id.delete).performClick();
		confirm();
		awaitStatus(R.string.media_player_status_stopped);
		assertFalse(new File(path).exists());
		// The parent folder goes too, since it held only this song.
		assertFalse(new File(path).getParentFile().exists());
		// With no song loaded, the title falls back to the app name, the delete button hides and
		// the row offers download again.
		assertEquals(mActivity.getString(R.string.app_name), text(R.id.songName));
		assertEquals(View.GONE, song(0).findViewById(R.id.delete).getVisibility());
		assertEquals(R.drawable.ic_file_download, stateIcon(0));
	}

	@Test
	public void failedDownloadSaysSoAndStillOffersDownload() throws Exception {
		mStub.setBroken(true);
		// The second song's row starts a download once the dialog is confirmed, and the service
		// fails it.
		song(1).performClick();
		confirm();
		serve();
		TestSupport.idleUntil(() -> song(1).findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(mActivity.getString(R.string.app_songs_download_ko_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, song(1).findViewById(R.id.delete).getVisibility());
		assertEquals(R.drawable.ic_file_download, stateIcon(1));
	}

	@Test
	public void downloadEndingWhileAnotherAlbumShowsKeepsTheFileAndThatAlbum() throws Exception {
		song(0).performClick();
		confirm();
		// The path is taken now, while mActivity is still the first album's screen.
		String path = firstSongPath(mActivity);
		// Back to the albums and into the second one before the download ends.
		mController.pause().stop().destroy();
		row((RecyclerView) mAlbums.findViewById(R.id.songsAlbumList), 1).performClick();
		mActivity = Robolectric.buildActivity(SongsActivity.class, shadowOf(mAlbums).getNextStartedActivity()).setup().get();
		serve();
		String done = mActivity.getString(R.string.app_songs_download_ok_message, path);
		TestSupport.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(path).exists());
		// The second album's first row still offers download, since the finished file belongs to
		// the first album.
		assertEquals(R.drawable.ic_file_download, stateIcon(0));
	}

	/** Downloads the first song through its row and returns the path of its file. */
	private String download() throws Exception {
		song(0).performClick();
		confirm();
		// The progress bar shows as soon as the download is confirmed, before any service has run.
		assertEquals(View.VISIBLE, song(0).findViewById(R.id.progress).getVisibility());
		serve();
		// The delete button appears only once the file is saved.
		TestSupport.idleUntil(() -> song(0).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
		return firstSongPath(mActivity);
	}

	private static String firstSongPath(SongsActivity activity) throws IOException {
		// The first song of the album passed in the intent's "album" extra.
		Song first = ((SongsAlbum) activity.getIntent().getSerializableExtra("album")).getSongs().get(0);
		return SongUtils.getSongFilePath(activity, first, false);
	}

	private void play(String path) throws Exception {
		// Registers a 200000 ms track with no preparation delay under the file's path, so the
		// player can open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
		// Tapping a downloaded song's row plays it.
		song(0).performClick();
		awaitStatus(R.string.media_player_status_playing);
	}

	private void awaitStatus(int status) throws Exception {
		serve();
		TestSupport.idleUntil(() -> text(R.id.songStatus).equals(mActivity.getString(status)));
	}

	private void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirmation posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Runs the services the activity started, each kept alive across its commands as on a device. */
	private void serve() throws Exception {
		Intent intent;
		while ((intent = shadowOf(mActivity).getNextStartedService()) != null) {
			if (intent.getComponent() == null) {
				continue; // the ads library's billing bind, not an app service
			}
			String name = intent.getComponent().getClassName();
			if (!mServices.containsKey(name)) {
				// The class is loaded by name so one loop can create any service the activity
				// starts.
				mServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
			}
			// Each command runs on the kept controller, so a service keeps its state from one
			// command to the next.
			mServices.get(name).withIntent(intent).startCommand(0, 1);
		}
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	private int stateIcon(int position) {
		return shadowOf(((ImageView) song(position).findViewById(R.id.state)).getDrawable()).getCreatedFromResId();
	}

	private View song(int position) {
		return row((RecyclerView) mActivity.findViewById(R.id.songsList), position);
	}

	private static View row(RecyclerView list, int position) {
		// A fixed 480 by 800 size so rows are laid out and get holders.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
