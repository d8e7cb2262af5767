/*
 * Fetches a single news detail off the main thread and passes it to a listener. The listener is
 * told on the UI thread first before the fetch starts and then again with the result, which may be
 * whatever the helper returns, including null. The listener is required, because both callbacks
 * call it without a null check.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.News;

/**
 * Webservice async task
 */
public class NewsDetailLoaderTask extends AsyncTask<String, String, News> {
    private NewsDetailLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener News detail loader task listener
     */
    public NewsDetailLoaderTask(final NewsDetailLoaderTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onNewsDetailLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final News result) {
        super.onPostExecute(result);

        this.listener.onNewsDetailLoaderTaskPostExecute(result);
    }

    /**
     * Only the first argument is used as the URL. When execute() is called with no arguments, null
     * is passed to the helper.
     */
    @Override
    protected News doInBackground(String... params) {
        // Get url parameter
        String url = params != null && params.length != 0 ? params[0] : null;

        // Execute WS call
        return WebServiceHelper.loadRajaCasablancaNewsDetail(url);
    }

    /**
     * News detail loader listener
     */
    public interface NewsDetailLoaderTaskListener {
        void onNewsDetailLoaderTaskPreExecute();

        void onNewsDetailLoaderTaskPostExecute(final News result);
    }
}
