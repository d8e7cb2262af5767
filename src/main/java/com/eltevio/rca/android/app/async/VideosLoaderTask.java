/*
 * Loads one page of videos newer than a date set at construction on a background thread and
 * delivers the list to a listener on the UI thread. The listener is notified before the load and
 * again with its result. The page number comes from execute() and falls back to 1 when none is
 * given.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Video;

import java.util.List;

public class VideosLoaderTask extends AsyncTask<Integer, Integer, List<Video>>{

    private VideosLoaderTaskListener listener;
    private long sinceDate;

    public VideosLoaderTask(final VideosLoaderTaskListener listener, long sinceDate){
        this.listener = listener;
        this.sinceDate = sinceDate;
    }

    public interface VideosLoaderTaskListener {
        void onVideosLoaderTaskPreExecute();

        void onVideosLoaderTaskPostExecute(List<Video> listvideo);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.listener.onVideosLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(List<Video> result) {
        super.onPostExecute(result);
        this.listener.onVideosLoaderTaskPostExecute(result);
    }
    @Override
    protected List<Video> doInBackground(Integer... params) {
        // Get page parameter
        int page = params.length != 0 ? params[0] : 1;

        return WebServiceHelper.loadVideosV3(sinceDate, page);
    }
}
