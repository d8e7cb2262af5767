/*
 * Controls radio playback that runs in RadioPlayerService and mirrors the service's state on
 * screen. Play, stop and state requests go out as startService intents with an "action" extra.
 * State comes back as broadcasts whose "state" extra the receiver maps onto the progress bar,
 * status text and play button image. The receiver is registered only between onResume and onPause;
 * on each resume it first applies the activity's current intent and then asks the service for its
 * state. The volume seek bar and mute toggle drive the music stream through AudioManager and keep
 * each other in step.
 */
package com.eltevio.rca.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.service.RadioPlayerService;

import java.io.Serializable;

/**
 * Activity to control radio playback.
 *
 */
public class RadioActivity extends AbstractActivity {

    /**
     * Obtained in onCreate; the seek bar and the mute toggle use it only for STREAM_MUSIC.
     */
    private AudioManager mAudioManager;

    private Button mPlayButton;
    private TextView mStatusTextView;
    private ProgressBar mProgressBar;
    private SeekBar mVolumeSeekbar;
    private ToggleButton mVolumeMuteToggleButton;
    /**
     * Music-stream volume saved when mute is switched on and written back to the seek bar when
     * mute is switched off.
     */
    private int mVolumeProgress;

    @Override
    protected int getContentView() {
        return R.layout.activity_radio;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_radio_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        mPlayButton = (Button) findViewById(R.id.playButton);
        mPlayButton.setEnabled(true);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                toggleRadio();
            }
        });
        // Returning true consumes the long press, so the tap handler does not also toggle playback
        // right after the stop.
        mPlayButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                stopRadio();
                return true;
            }
        });

        mStatusTextView = (TextView) findViewById(R.id.status);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressBar.setVisibility(View.GONE);

        mVolumeSeekbar = (SeekBar) findViewById(R.id.volume);
        mVolumeSeekbar.setEnabled(true);
        // The bar's range equals the stream's own volume steps, so a progress value can go
        // straight to setStreamVolume; these two calls run before the listener is attached and so
        // change no volume.
        mVolumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging the bar while muted first unchecks the toggle, whose listener restores
                // the saved volume and unmutes the stream before the drag's own progress changes
                // apply.
                if (mVolumeMuteToggleButton.isChecked()) {
                    mVolumeMuteToggleButton.setChecked(false);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the mute toggle's setProgress calls alike, since
                // fromUser is not checked; flags of 0 ask for no system volume panel or sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        mVolumeMuteToggleButton = (ToggleButton) findViewById(R.id.mute);
        mVolumeMuteToggleButton .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Muting saves the current volume, then setProgress(0) drives onProgressChanged to
                // set the stream to 0; unmuting sets the bar back, which restores that volume,
                // e.g. a saved 7 gives 0 while muted and 7 again afterwards.
                if (isChecked) {
                    mVolumeProgress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mVolumeSeekbar.setProgress(0);
                } else {
                    mVolumeSeekbar.setProgress(mVolumeProgress);
                }
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isChecked);
            }
        });
    }

    private void toggleRadio() {
        Intent radioIntent = new Intent(this, RadioPlayerService.class);
        radioIntent.putExtra("action", "com.norsavik.rca.action.TOGGLE_PLAYBACK");
        startService(radioIntent);
    }

    private void stopRadio() {
        Intent radioIntent = new Intent(this, RadioPlayerService.class);
        radioIntent.putExtra("action", "com.norsavik.rca.action.STOP");
        startService(radioIntent);
    }

    /**
     * Any reply the service broadcasts with the action registered in onResume is handled by
     * radioPlayerServiceStateReceiver.
     */
    private void requestPlayerState() {
        Intent radioIntent = new Intent(this, RadioPlayerService.class);
        radioIntent.putExtra("action", "com.norsavik.rca.action.GET_STATE");
        startService(radioIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which runs after onNewIntent, apply the
        // newest intent's state instead of the one the activity was first started with.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(radioPlayerServiceStateReceiver, new IntentFilter("RadioPlayerServiceState"));

        // Calling onReceive directly applies any "state" extra carried by the current intent at
        // once; an intent without extras falls through the null checks and changes nothing.
        radioPlayerServiceStateReceiver.onReceive(this, getIntent());

        requestPlayerState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so state broadcasts are not handled while the
        // activity is paused.
        unregisterReceiver(radioPlayerServiceStateReceiver);
    }

    private BroadcastReceiver radioPlayerServiceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra leaves the screen as it is.
                Serializable state = bundle.getSerializable("state");
                if (state != null) {
                    switch ((RadioPlayerService.State) state) {
                        case Paused: {
                            mProgressBar.setVisibility(View.GONE);
                            mStatusTextView.setText(getString(R.string.media_player_status_paused));
                            mPlayButton.setBackgroundResource(R.drawable.ic_btn_play_disabled);
                        } break;
                        case Preparing: {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mStatusTextView.setText(getString(R.string.media_player_status_preparing));
                            // Preparing and Playing both show the pause image, Paused and Stopped
                            // the play image; only Preparing makes the progress bar visible.
                            mPlayButton.setBackgroundResource(R.drawable.ic_btn_pause_disabled);
                        } break;
                        case Playing: {
                            mProgressBar.setVisibility(View.GONE);
                            mStatusTextView.setText(getString(R.string.media_player_status_playing));
                            mPlayButton.setBackgroundResource(R.drawable.ic_btn_pause_disabled);
                        } break;
                        case Stopped: {
                            mStatusTextView.setText(getString(R.string.media_player_status_stopped));
                            mProgressBar.setVisibility(View.GONE);
                            mPlayButton.setBackgroundResource(R.drawable.ic_btn_play_disabled);
                        } break;
                        default: {
                            // Reached for any State value without its own case above.
                            Toast.makeText(RadioActivity.this, "Radio Activity Unmanaged State", Toast.LENGTH_LONG).show();
                        } break;
                    }
                }
            }
        }
    };
}
