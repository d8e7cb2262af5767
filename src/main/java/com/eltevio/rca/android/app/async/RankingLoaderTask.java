/*
 * Loads the ranking table on a background thread and delivers it to a listener on the UI thread.
 * The listener is told before the load starts, so it can show a loading state, and again with the
 * result. It must be non-null, because both hooks call it directly.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Ranking;

import java.util.List;

/**
 * Webservice async task
 */
public class RankingLoaderTask extends AsyncTask<Void, Integer, List<Ranking>> {
    private RankingLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link RankingLoaderTaskListener}
     */
    public RankingLoaderTask(final RankingLoaderTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Ranking loader listener
     */
    public interface RankingLoaderTaskListener {
        void onRankingLoaderTaskPreExecute();

        void onRankingLoaderTaskPostExecute(final List<Ranking> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onRankingLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<Ranking> result) {
        super.onPostExecute(result);
        this.listener.onRankingLoaderTaskPostExecute(result);
    }

    /**
     * No parameters are read, so execute() is called with no arguments. The helper's result,
     * including null, is forwarded unchanged.
     */
    @Override
    protected List<Ranking> doInBackground(Void... params) {
        // Execute WS call
        return WebServiceHelper.loadRankingV2();
    }
}
