/*
 * Loads the team and its players on a background thread and hands the resulting Team to a listener
 * on the UI thread. The listener is first notified before the call starts. Because it is called
 * without a null check, it must be non-null.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Team;

/**
 * Webservice async task
 */
public class TeamLoaderTask extends AsyncTask<Void, Integer, Team> {
    private TeamLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link TeamLoaderTaskListener}
     */
    public TeamLoaderTask(final TeamLoaderTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Team loader listener
     */
    public interface TeamLoaderTaskListener {
        void onTeamLoaderTaskPreExecute();

        void onTeamLoaderTaskPostExecute(final Team result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onTeamLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final Team result) {
        super.onPostExecute(result);
        this.listener.onTeamLoaderTaskPostExecute(result);
    }

    /**
     * Runs with no arguments. The Team returned by the helper, even if null, is forwarded to
     * onPostExecute as it is.
     */
    @Override
    protected Team doInBackground(Void... params) {
        // Execute WS call
        return WebServiceHelper.loadTeamPlayers();
    }
}
