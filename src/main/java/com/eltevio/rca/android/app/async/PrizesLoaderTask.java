/*
 * Loads the prize list on a background thread with no input and gives it to a listener. The
 * pre-execute and post-execute callbacks both run on the UI thread, bracketing the web service
 * call. The listener is called without a null check.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Prize;

import java.util.List;

/**
 * Webservice async task
 */
public class PrizesLoaderTask extends AsyncTask<Void, Integer, List<Prize>> {
    private PrizeLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link PrizeLoaderTaskListener}
     */
    public PrizesLoaderTask(final PrizeLoaderTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Prize loader listener
     */
    public interface PrizeLoaderTaskListener {
        void onPrizesLoaderTaskPreExecute();

        void onPrizesLoaderTaskPostExecute(final List<Prize> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onPrizesLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<Prize> result) {
        super.onPostExecute(result);
        this.listener.onPrizesLoaderTaskPostExecute(result);
    }

    /**
     * Takes no arguments, so it is started with a bare execute(). Whatever the helper returns,
     * including null, reaches onPostExecute unchanged.
     */
    @Override
    protected List<Prize> doInBackground(Void... params) {
        // Execute WS call
        return WebServiceHelper.loadRajaCasablancaPrizes();
    }
}
