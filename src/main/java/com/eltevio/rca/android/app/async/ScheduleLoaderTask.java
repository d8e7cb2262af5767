/*
 * Loads the list of scheduled games on a background thread and passes it to a listener. Both
 * listener callbacks run on the UI thread, one before the web service call and one after it with
 * its result. Because the listener is dereferenced unchecked, it has to be supplied.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Game;

import java.util.List;

/**
 * Webservice async task
 */
public class ScheduleLoaderTask extends AsyncTask<Void, Integer, List<Game>> {
    private ScheduleLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link ScheduleLoaderTaskListener}
     */
    public ScheduleLoaderTask(final ScheduleLoaderTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Schedule loader listener
     */
    public interface ScheduleLoaderTaskListener {
        void onScheduleLoaderTaskPreExecute();

        void onScheduleLoaderTaskPostExecute(final List<Game> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onScheduleLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<Game> result) {
        super.onPostExecute(result);
        this.listener.onScheduleLoaderTaskPostExecute(result);
    }

    /**
     * Runs with no arguments. The returned list, or null from the helper, goes straight to
     * onPostExecute.
     */
    @Override
    protected List<Game> doInBackground(Void... params) {
        // Execute WS call
        return WebServiceHelper.loadScheduleV2();
    }
}
