/*
 * Lists the songs of one album, offers to download a song that has no file, plays or deletes a
 * downloaded one, and drives the player panel at the bottom of the screen. Each resume reads the
 * album and an optional current song from the activity's intent extras, builds a fresh adapter and
 * registers three broadcast receivers, which onPause unregisters. Player commands go to the player
 * service as start-service intents carrying an action string, the album and the current song. The
 * service's state and time broadcasts update the button, status, labels and seek bar. The download
 * service's result broadcast sets or clears the song's path and its downloading flag.
 */
package com.eltevio.rca.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.SongDao;
import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.SongRecycleAdapter;
import com.eltevio.rca.android.app.service.DownloadSongService;
import com.eltevio.rca.android.app.service.SongPlayerService;
import com.eltevio.rca.android.app.utils.FileUtils;
import com.eltevio.rca.android.app.utils.SongUtils;

import java.io.IOException;
import java.io.Serializable;

public class SongsActivity extends AbstractActivity implements SongRecycleAdapter.SongRecycleAdapterListener {

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;

    private SongRecycleAdapter mRecycleAdapter;

    private SongsAlbum mSongsAlbum;

    /**
     * The song that player commands refer to. It is set by tapping a downloaded song, by starting
     * a download, by a state broadcast or by the intent's "song_from_service" extra, and cleared
     * when its file is deleted; the play button's click and long-click do nothing while it is
     * null.
     */
    private Song mCurrentSong;

    private TextView songNameLabel;
    private ImageButton playButton;
    private SeekBar progressBar;
    private TextView currentDurationLabel;
    private TextView totalDurationLabel;
    private TextView mStatusTextView;

    /**
     * Handles "DownloadService" broadcasts and acts only when "progress" is 0; getInt also yields
     * 0 when the key is missing, and any other progress value is ignored.
     */
    private BroadcastReceiver downloadServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int progress = bundle.getInt("progress");
                if (progress == 0) {
                    Song updatedSong = (Song) bundle.getSerializable("object");
                    long updatedSongId = updatedSong.getId();

                    // Matches by id so that the album's own entry, the one the adapter shows, is
                    // the one updated. A song of another album keeps the broadcast's copy, which
                    // no row shows.
                    for (Song song : mSongsAlbum.getSongs()) {
                        if (song.getId() == updatedSongId) {
                            updatedSong = song;
                            break;
                        }
                    }

                    String path = bundle.getString("filepath");
                    int resultCode = bundle.getInt("result");
                    // RESULT_OK is -1 and getInt defaults to 0, so a broadcast without a "result"
                    // extra counts as a failure and clears the song's path.
                    if (resultCode == RESULT_OK) {
                        Toast.makeText(SongsActivity.this, getString(R.string.app_songs_download_ok_message, path), Toast.LENGTH_LONG).show();
                        updatedSong.setPath(path);
                    } else {
                        Toast.makeText(SongsActivity.this, R.string.app_songs_download_ko_message, Toast.LENGTH_SHORT).show();
                        updatedSong.setPath(null);
                    }
                    // The downloading flag is cleared on both outcomes so the row leaves its
                    // in-progress look whether or not a file arrived.
                    updatedSong.setDownloading(false);
                    mRecycleAdapter.updateSong(updatedSong);
                }
            }
        }
    };

    /**
     * Handles "SongPlayerServiceState" broadcasts and is also called directly from onResume with
     * the activity's own intent. It acts only if the bundle has both "song_from_service" and
     * "state"; if either is missing, the panel resets to the stopped look with the app name as
     * title.
     */
    private BroadcastReceiver songPlayerServiceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Serializable song = bundle.getSerializable("song_from_service");
                Serializable state = bundle.getSerializable("state");
                if (song != null && state != null) {
                    mCurrentSong = (Song) song;
                    // Stopped and Preparing reset the seek bar and both time labels. Playing only
                    // sets the title, status and pause icon, leaving the times to the time
                    // receiver. Paused changes only the status and icon.
                    switch ((SongPlayerService.State) state) {
                        case Stopped:
                            playButton.setImageResource(R.drawable.ic_btn_play);
                            mStatusTextView.setText(getString(R.string.media_player_status_stopped));
                            progressBar.setProgress(0);
                            currentDurationLabel.setText(getString(R.string.media_player_start_time));
                            totalDurationLabel.setText(getString(R.string.media_player_infinite_time));
                            break;
                        case Preparing:
                            playButton.setImageResource(R.drawable.ic_btn_play);
                            mStatusTextView.setText(getString(R.string.media_player_status_preparing));
                            progressBar.setProgress(0);
                            currentDurationLabel.setText(getString(R.string.media_player_start_time));
                            totalDurationLabel.setText(getString(R.string.media_player_infinite_time));
                            break;
                        case Playing:
                            songNameLabel.setText(mCurrentSong.getTitle());
                            mStatusTextView.setText(getString(R.string.media_player_status_playing));
                            playButton.setImageResource(R.drawable.ic_btn_pause);
                            break;
                        case Paused:
                            mStatusTextView.setText(getString(R.string.media_player_status_paused));
                            playButton.setImageResource(R.drawable.ic_btn_play);
                            break;
                        default:
                            Toast.makeText(SongsActivity.this, "Songs Activity Unmanaged State", Toast.LENGTH_LONG).show();
                    }
                } else {
                    songNameLabel.setText(getString(R.string.app_name));
                    playButton.setImageResource(R.drawable.ic_btn_play);
                    mStatusTextView.setText(getString(R.string.media_player_status_stopped));
                    progressBar.setProgress(0);
                    currentDurationLabel.setText(getString(R.string.media_player_start_time));
                    totalDurationLabel.setText(getString(R.string.media_player_infinite_time));
                }
            }
        }
    };

    /**
     * Handles "SongPlayerServiceTime" broadcasts by copying the already formatted time strings
     * into the labels and the "progress" value into the seek bar; a missing "progress" key moves
     * the bar to 0.
     */
    private BroadcastReceiver songPlayerServiceTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String currentDuration = bundle.getString("currentDuration");
                String totalDuration = bundle.getString("totalDuration");
                int percentage = bundle.getInt("progress");
                currentDurationLabel.setText(currentDuration);
                totalDurationLabel.setText(totalDuration);
                progressBar.setProgress(percentage);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_songs;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_songs_titles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init section layout
        mRecyclerView = (RecyclerView) findViewById(R.id.songsList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Bottom section layout
        songNameLabel = (TextView) findViewById(R.id.songName);
        currentDurationLabel = (TextView) findViewById(R.id.currentDuration);
        totalDurationLabel = (TextView) findViewById(R.id.totalDuration);
        progressBar = (SeekBar) findViewById(R.id.progressSeekBar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only releasing the thumb sends a SEEK command, so one drag produces a single command
            // carrying the final position rather than one command per change.
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekSong(seekBar.getProgress());
            }
        });
        playButton = (ImageButton) findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (mCurrentSong != null) {
                    toggleSong();
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also toggle
        // playback after a stop.
        playButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (mCurrentSong != null) {
                    stopSong();
                }
                return true;
            }
        });

        mStatusTextView = (TextView) findViewById(R.id.songStatus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, and it reads getIntent(), so replacing the intent here
        // is what makes the new extras take effect.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Init mSongsAlbum from intent
        Bundle bundle = getIntent().getExtras();
        // An "album" extra wins over "album_from_service"; if both are missing, mSongsAlbum keeps
        // the value from an earlier resume.
        if (bundle.getSerializable("album") != null) {
            mSongsAlbum = (SongsAlbum) bundle.getSerializable("album");
        } else if (bundle.getSerializable("album_from_service") != null) {
            mSongsAlbum = (SongsAlbum) bundle.getSerializable("album_from_service");
        }

        // The current song is replaced only when the extra is present, so a song chosen earlier
        // survives a resume whose intent lacks it.
        if(bundle.getSerializable("song_from_service") != null){
            mCurrentSong = (Song) bundle.getSerializable("song_from_service");
        }

        // Set activity title
        setTitle(mSongsAlbum.getTitle());

        // Set new list
        mRecycleAdapter = new SongRecycleAdapter(this, mSongsAlbum.getSongs(), this);
        // The adapter wraps the album's own song list, so setPath and setDownloading on those
        // objects followed by updateSong change what the rows show.
        mRecyclerView.setAdapter(mRecycleAdapter);

        // Register download service
        registerReceiver(downloadServiceReceiver, new IntentFilter("DownloadService"));
        // Register player state service
        registerReceiver(songPlayerServiceStateReceiver, new IntentFilter("SongPlayerServiceState"));
        // Register player time service
        registerReceiver(songPlayerServiceTimeReceiver, new IntentFilter("SongPlayerServiceTime"));

        // First sets the panel from the launch intent's extras, then asks the service for its live
        // state. The receivers are registered before this so the service's reply can be received.
        songPlayerServiceStateReceiver.onReceive(this, getIntent());
        requestPlayerState();
    }

    @Override
    protected void onPause() {
        // Each receiver is registered exactly once per resume and unregistered here, so the pairs
        // stay balanced across pause and resume cycles.
        super.onPause();

        // Unregister download service
        unregisterReceiver(downloadServiceReceiver);
        // Unregister player service
        unregisterReceiver(songPlayerServiceStateReceiver);
        // Unregister player time service
        unregisterReceiver(songPlayerServiceTimeReceiver);
    }

    @Override
    public void onSongDeleteClickItem(final Song song) {
        String path = song.getPath();
        if (path != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.app_songs_delete_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteSong(song);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Deletes the file, then on success stops playback if the song is current, clears its path,
     * refreshes its row and saves the null path to the database so a later load also shows it as
     * not downloaded. The success toast is built before the path is cleared, so it still shows the
     * deleted path.
     */
    private void deleteSong(Song song) {
        boolean deleted = FileUtils.deleteFile(song.getPath());
        if (deleted) {
            Toast.makeText(SongsActivity.this, getString(R.string.app_songs_delete_ok_message, song.getPath()), Toast.LENGTH_LONG).show();
            // Compares ids rather than references because mCurrentSong may be a different object,
            // taken from a broadcast or from the intent. Because it is cleared first, the STOP
            // intent that follows carries a null song.
            if (mCurrentSong != null && mCurrentSong.getId() == song.getId()) {
                mCurrentSong = null;
                stopSong();
            }
            song.setPath(null);
            mRecycleAdapter.updateSong(song);
            SongDao.updateSongPathIntoDb(this, song);
        } else {
            Toast.makeText(SongsActivity.this, R.string.app_songs_delete_ko_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSongClickItem(final Song song) {
        String path = song.getPath();
        if (path == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.app_songs_download_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            downloadSong(song);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing
                        }
                    });
            builder.create().show();
        } else {
            mCurrentSong = song;
            playSong();
        }
    }

    public void downloadSong(Song song) {
        // The song becomes current and is marked downloading before the service starts, so its row
        // shows the download at once. The result arrives in downloadServiceReceiver, which finds
        // the album's entry by id.
        mCurrentSong = song;
        mCurrentSong.setDownloading(true);
        mRecycleAdapter.updateSong(mCurrentSong);
        try {
            String urlPath = SongUtils.getSongDownloadUrl(song);
            String filepath = SongUtils.getSongFilePath(this, song, true);
            Intent intent = new Intent(this, DownloadSongService.class);
            intent.putExtra("object", song);
            intent.putExtra("filepath", filepath);
            intent.putExtra("urlpath", urlPath);
            startService(intent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.app_songs_download_ko_message, Toast.LENGTH_SHORT).show();
            mCurrentSong.setDownloading(false);
            mRecycleAdapter.updateSong(mCurrentSong);
        }
    }


    /**
     * Function to play a song
     */
    private void playSong() {
        // Every player command built here has the same shape: an "action" string plus the album
        // and the current song. Only SEEK adds the extra "seek_progress". startService is used for
        // every command.
        Intent intent = new Intent(this, SongPlayerService.class);
        intent.putExtra("action", "com.norsavik.rca.action.PLAY");
        intent.putExtra("album", mSongsAlbum);
        intent.putExtra("song", mCurrentSong);
        startService(intent);
    }

    private void stopSong() {
        Intent intent = new Intent(this, SongPlayerService.class);
        intent.putExtra("action", "com.norsavik.rca.action.STOP");
        intent.putExtra("album", mSongsAlbum);
        intent.putExtra("song", mCurrentSong);
        startService(intent);
    }

    private void seekSong(int seekProgress) {
        Intent intent = new Intent(this, SongPlayerService.class);
        intent.putExtra("action", "com.norsavik.rca.action.SEEK");
        intent.putExtra("album", mSongsAlbum);
        intent.putExtra("song", mCurrentSong);
        intent.putExtra("seek_progress", seekProgress);
        startService(intent);
    }

    private void toggleSong() {
        Intent intent = new Intent(this, SongPlayerService.class);
        intent.putExtra("action", "com.norsavik.rca.action.TOGGLE_PLAYBACK");
        intent.putExtra("album", mSongsAlbum);
        intent.putExtra("song", mCurrentSong);
        startService(intent);
    }

    private void requestPlayerState() {
        Intent intent = new Intent(this, SongPlayerService.class);
        // The answer to GET_STATE reaches this activity only if the service sends it as a
        // "SongPlayerServiceState" broadcast, which the state receiver then handles like any other
        // state change.
        intent.putExtra("action", "com.norsavik.rca.action.GET_STATE");
        intent.putExtra("album", mSongsAlbum);
        intent.putExtra("song", mCurrentSong);
        startService(intent);
    }
}
