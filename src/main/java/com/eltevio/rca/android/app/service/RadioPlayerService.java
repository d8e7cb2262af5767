/*
 * Holds one MediaPlayer for the radio stream behind a four-state machine. Each start command
 * toggles playback, stops it, or rebroadcasts the state. play builds a player and prepares it
 * asynchronously, and onPrepared starts it; completion or a failed data source returns to Stopped.
 * Every state change goes through setState, which broadcasts the state and keeps the service in
 * the foreground with a notification in every state except Stopped.
 */
package com.eltevio.rca.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.RadioActivity;

import java.io.IOException;

/**
 * Streams the radio. Driven by startService intents whose "action" extra names the command;
 * reports through "RadioPlayerServiceState" broadcasts.
 */
public class RadioPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * The constants stay in this order because buildNotification picks the status text by ordinal.
     */
    public enum State { Stopped, Preparing, Playing, Paused }

    private static final int NOTIFICATION_ID = 2;

    private MediaPlayer mPlayer;

    private State mState = State.Stopped;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        // A toggle while Preparing does nothing, and the pending prepare still starts playback.
        if ("com.norsavik.rca.action.TOGGLE_PLAYBACK".equals(action)) {
            if (mState == State.Stopped) {
                play();
            } else if (mState == State.Playing) {
                mPlayer.pause();
                setState(State.Paused);
            } else if (mState == State.Paused) {
                mPlayer.start();
                setState(State.Playing);
            }
        } else if ("com.norsavik.rca.action.STOP".equals(action)) {
            stop();
        } else if ("com.norsavik.rca.action.GET_STATE".equals(action)) {
            sendState();
        }
        // Ends the service only when no stream is active, for example after STOP or a GET_STATE
        // sent while idle; stopSelf(startId) has no effect if a newer start request has arrived.
        if (mState == State.Stopped) {
            stopSelf(startId);
        }
        // If the system kills the service it is not restarted, so playback resumes only on a new
        // command.
        return START_NOT_STICKY;
    }

    private void play() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(WebServiceHelper.getRadioUrl());
            mPlayer.prepareAsync();
            setState(State.Preparing);
        } catch (IOException e) {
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
    public void onCompletion(MediaPlayer mp) {
        stop();
        stopSelf();
    }

    private void stop() {
        release();
        setState(State.Stopped);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Clearing the field makes a later release, such as the one in onDestroy after stop,
            // do nothing.
            mPlayer = null;
        }
    }

    private void setState(State state) {
        mState = state;
        sendState();
        if (state == State.Stopped) {
            stopForeground(true);
        } else {
            Intent intent = new Intent(this, RadioActivity.class);
            intent.putExtra("state", mState);
            startForeground(NOTIFICATION_ID, SongPlayerService.buildNotification(this,
                    getString(R.string.app_radio_title), mState, intent));
        }
    }

    private void sendState() {
        Intent intent = new Intent("RadioPlayerServiceState");
        intent.putExtra("state", mState);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
