/*
 * Receives the callbacks of a Google Mobile Ads AdListener and writes one log line per event under
 * a shared tag: failures at warning level with their error code, the other events at info level.
 */
package com.eltevio.rca.android.app.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that only logs each event of the banner.
 */
public class LogAdListener extends AdListener {

    private static final String TAG = "== " + LogAdListener.class.getSimpleName() + " - ";

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "Ad loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.w(TAG, "Ad failed to load, error code: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        Log.i(TAG, "Ad opened");
    }

    @Override
    public void onAdClosed() {
        Log.i(TAG, "Ad closed");
    }

    @Override
    public void onAdLeftApplication() {
        Log.i(TAG, "Ad left application");
    }
}
