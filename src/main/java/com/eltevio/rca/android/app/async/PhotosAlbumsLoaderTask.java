/*
 * Loads one page of photo albums, filtered by an album name set at construction, on a background
 * thread. The listener is called on the UI thread first before the load and then with the
 * resulting list. The page comes from the execute() arguments and defaults to 1.
 */
package com.eltevio.rca.android.app.async;

import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.PhotosAlbum;

import java.util.List;

/**
 * Webservice async task
 */
public class PhotosAlbumsLoaderTask extends AsyncTask<Integer, Integer, List<PhotosAlbum>> {
    private GalleryLoaderTaskListener listener;
    /**
     * Name filter handed to the web service unchanged, including when it is null.
     */
    private String sinceName;

    /**
     * Ctor.
     *
     * @param listener {@link com.eltevio.rca.android.app.async.PhotosAlbumsLoaderTask.GalleryLoaderTaskListener}
     * @param sinceName filter on photos album name
     */
    public PhotosAlbumsLoaderTask(final GalleryLoaderTaskListener listener, String sinceName) {
        this.listener = listener;
        this.sinceName = sinceName;
    }

    /**
     * Gallery loader listener
     */
    public interface GalleryLoaderTaskListener {
        void onPhotosAlbumsLoaderTaskPreExecute();

        void onPhotosAlbumsLoaderTaskPostExecute(final List<PhotosAlbum> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onPhotosAlbumsLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<PhotosAlbum> result) {
        super.onPostExecute(result);
        this.listener.onPhotosAlbumsLoaderTaskPostExecute(result);
    }

    /**
     * A plain execute() passes an empty array, so the length check picks page 1. The value stays
     * boxed as an Integer and is passed to the helper as it is.
     */
    @Override
    protected List<PhotosAlbum> doInBackground(Integer... params) {
        // Get page parameter
        Integer page = params.length != 0 ? params[0] : 1;

        // Execute WS call
        return WebServiceHelper.loadPhotosAlbums(sinceName, page);
    }
}
