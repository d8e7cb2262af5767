/*
 * Loads one page of news items published since a given date on a background thread and hands the
 * list to a listener on the UI thread. The date filter is fixed in the constructor, while the page
 * number is passed to execute(). The listener is called without a null check, so it must not be
 * null.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.News;

import java.util.List;

/**
 * Webservice async task
 */
public class NewsListLoaderTask extends AsyncTask<Integer, Integer, List<News>> {
    private NewsLoaderTaskListener listener;
    /**
     * Passed through unchanged to the web service on every execution of this task.
     */
    private long sinceDate;

    /**
     * Ctor.
     *
     * @param listener {@link NewsLoaderTaskListener}
     * @param sinceDate Filter on date
     */
    public NewsListLoaderTask(final NewsLoaderTaskListener listener, long sinceDate) {
        this.listener = listener;
        this.sinceDate = sinceDate;
    }

    public interface NewsLoaderTaskListener {
        void onNewsListLoaderTaskPreExecute();

        void onNewsListLoaderTaskPostExecute(final List<News> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onNewsListLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<News> result) {
        super.onPostExecute(result);
        this.listener.onNewsListLoaderTaskPostExecute(result);
    }

    /**
     * When execute() gets no arguments the page defaults to 1. Only the first argument is read, so
     * execute(3) loads page 3.
     */
    @Override
    protected List<News> doInBackground(Integer... params) {
        // Get page parameter
        int page = params != null && params.length != 0 ? params[0] : 1;

        // Execute WS call
        return WebServiceHelper.loadRajaCasablancaNewsV2(sinceDate, page);
    }

}
