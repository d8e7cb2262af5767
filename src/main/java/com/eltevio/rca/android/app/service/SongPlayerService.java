/*
 * Plays one downloaded song at a time through a MediaPlayer behind a four-state machine, and also
 * builds the player notification that both players use. Start commands play a song from an album,
 * toggle pause, seek to a progress value, stop, or rebroadcast the state. setState is where each
 * change is broadcast, where a once-per-second time broadcast is started or cancelled, and where
 * the foreground notification is refreshed; that notification reopens SongsActivity on the current
 * album and song.
 */
package com.eltevio.rca.android.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.SongsActivity;
import com.eltevio.rca.android.app.utils.Utils;

import java.io.IOException;

/**
 * Plays downloaded songs. Driven by startService intents whose "action" extra names the command;
 * reports through "SongPlayerServiceState" and, while playing, "SongPlayerServiceTime" broadcasts.
 */
public class SongPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {

    public enum State { Stopped, Preparing, Playing, Paused }

    private static final int NOTIFICATION_ID = 1;

    /**
     * Indexed by State ordinal, the same for both players' State enums.
     */
    private static final int[] STATUS_TEXTS = { R.string.media_player_status_stopped,
            R.string.media_player_status_preparing, R.string.media_player_status_playing,
            R.string.media_player_status_paused };

    /**
     * Posting to the main looper runs the timer on the same thread as the service callbacks, so it
     * cannot run while release is freeing the player.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every second; only removeCallbacks, in setState or release, ends the loop.
     */
    private final Runnable mTimeUpdater = new Runnable() {
        @Override
        public void run() {
            sendTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    private MediaPlayer mPlayer;

    private State mState = State.Stopped;

    private SongsAlbum mSongsAlbum;

    private Song mSong;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        // A toggle while Stopped acts like PLAY, so that intent must also carry the album and the
        // song.
        if ("com.norsavik.rca.action.PLAY".equals(action)
                || ("com.norsavik.rca.action.TOGGLE_PLAYBACK".equals(action) && mState == State.Stopped)) {
            play((SongsAlbum) intent.getSerializableExtra("album"), (Song) intent.getSerializableExtra("song"));
        } else if ("com.norsavik.rca.action.TOGGLE_PLAYBACK".equals(action)) {
            if (mState == State.Playing) {
                mPlayer.pause();
                setState(State.Paused);
            } else if (mState == State.Paused) {
                mPlayer.start();
                setState(State.Playing);
            }
        } else if ("com.norsavik.rca.action.SEEK".equals(action)) {
            // Seeking needs a prepared player, so it is skipped while Preparing or Stopped.
            if (mState == State.Playing || mState == State.Paused) {
                // getDuration is in milliseconds and is passed to Utils.progressToTimer together
                // with the progress value; a paused player stays paused at the new position.
                mPlayer.seekTo(Utils.progressToTimer(intent.getIntExtra("seek_progress", 0), mPlayer.getDuration()));
            }
        } else if ("com.norsavik.rca.action.STOP".equals(action)) {
            // The stop reports the caller's song, which is null once that song's file is deleted.
            mSong = (Song) intent.getSerializableExtra("song");
            stop();
        } else if ("com.norsavik.rca.action.GET_STATE".equals(action)) {
            sendState();
        }
        if (mState == State.Stopped) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void play(SongsAlbum songsAlbum, Song song) {
        // Frees any player still held, so a PLAY during playback replaces the current song instead
        // of running two players.
        release();
        mSongsAlbum = songsAlbum;
        mSong = song;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        try {
            mPlayer.setDataSource(song.getPath());
            // Returns at once; onPrepared starts playback later, and the state is Preparing until
            // then.
            mPlayer.prepareAsync();
            setState(State.Preparing);
        } catch (IOException | RuntimeException e) {
            // Also a song without a downloaded file (null path).
            e.printStackTrace();
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(State.Playing);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Shows the new position at once, also while paused.
        sendTime();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
        stopSelf();
    }

    private void stop() {
        release();
        setState(State.Stopped);
    }

    private void release() {
        mHandler.removeCallbacks(mTimeUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void setState(State state) {
        mState = state;
        sendState();
        // Removing before the single post leaves at most one timer loop whatever the previous
        // state was; Paused and Preparing end up with none.
        mHandler.removeCallbacks(mTimeUpdater);
        if (state == State.Playing) {
            mHandler.post(mTimeUpdater);
        }
        if (state == State.Stopped) {
            stopForeground(true);
        } else {
            Intent intent = new Intent(this, SongsActivity.class);
            intent.putExtra("album_from_service", mSongsAlbum);
            intent.putExtra("song_from_service", mSong);
            intent.putExtra("state", mState);
            // A state other than Stopped is reached only after play got past song.getPath, so
            // mSong is set at this point.
            startForeground(NOTIFICATION_ID, buildNotification(this, mSong.getTitle(), mState, intent));
        }
    }

    private void sendState() {
        Intent intent = new Intent("SongPlayerServiceState");
        intent.putExtra("state", mState);
        intent.putExtra("song_from_service", mSong);
        sendBroadcast(intent);
    }

    private void sendTime() {
        // Both values are in milliseconds; the Utils calls below turn them into the display
        // strings and the progress value that the broadcast carries.
        long currentDuration = mPlayer.getCurrentPosition();
        long totalDuration = mPlayer.getDuration();
        Intent intent = new Intent("SongPlayerServiceTime");
        intent.putExtra("currentDuration", Utils.milliSecondsToTimer(currentDuration));
        intent.putExtra("totalDuration", Utils.milliSecondsToTimer(totalDuration));
        intent.putExtra("progress", Utils.getProgressPercentage(currentDuration, totalDuration));
        sendBroadcast(intent);
    }

    /**
     * Ongoing notification showing the player's status; a tap opens the given activity intent.
     */
    static Notification buildNotification(Context context, String title, Enum<?> state, Intent intent) {
        Notification.Builder builder;
        // Android 8.0 and later require a channel. Creating one again with the same id adds no
        // second channel, so this can run on every state change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("player", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "player");
        } else {
            builder = new Notification.Builder(context);
        }
        // CLEAR_TOP with SINGLE_TOP brings a running instance of the activity to the front and
        // passes it the intent through onNewIntent, rather than stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses one PendingIntent for this
        // activity and replaces its extras, so a tap carries the latest state; FLAG_IMMUTABLE is
        // required from Android 12 on.
        return builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(context.getString(STATUS_TEXTS[state.ordinal()]))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
