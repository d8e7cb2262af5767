/*
 * Fetches the photos at a given URL on a background thread and delivers the list to a listener.
 * The listener is notified on the UI thread before the fetch begins and once the result arrives.
 * It is dereferenced directly and must be non-null.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.Photo;

import java.util.List;

/**
 * Webservice async task
 */
public class PhotoLoaderTask extends AsyncTask<String, Integer, List<Photo>> {
    private PhotosAlbumLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link PhotosAlbumLoaderTaskListener}
     */
    public PhotoLoaderTask(final PhotosAlbumLoaderTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Photos loader listener
     */
    public interface PhotosAlbumLoaderTaskListener {
        void onPhotoLoaderTaskPreExecute();

        void onPhotoLoaderTaskPostExecute(final List<Photo> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onPhotoLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<Photo> result) {
        super.onPostExecute(result);
        this.listener.onPhotoLoaderTaskPostExecute(result);
    }

    /**
     * execute() needs at least one URL: with no arguments, params[0] throws
     * ArrayIndexOutOfBoundsException on the worker thread. Any extra URLs are ignored.
     */
    @Override
    protected List<Photo> doInBackground(String...params) {
        String url = params[0];

        return WebServiceHelper.loadPhotos(url);
    }
}
