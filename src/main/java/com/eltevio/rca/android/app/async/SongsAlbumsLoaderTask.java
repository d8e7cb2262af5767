/*
 * Loads the song albums on a background thread and passes them to a listener, which is called on
 * the UI thread before and after the load. Unlike the other loaders, it also holds a Context for
 * the helper call. That Context stays referenced for as long as the task object lives.
 */
package com.eltevio.rca.android.app.async;

import android.content.Context;
import android.os.AsyncTask;

import com.norsavik.rca.android.core.helper.impl.WebServiceHelper;
import com.norsavik.rca.android.core.model.SongsAlbum;

import java.util.List;

/**
 * Albums loader task. Notifies the listener when loading is done.
 */
public class SongsAlbumsLoaderTask extends AsyncTask<Void, Integer, List<SongsAlbum>> {
    /**
     * Used only inside doInBackground, so the helper receives it on the worker thread.
     */
    private Context context;
    private AlbumLoaderTaskListener listener;

    /**
     * Ctor.
     *
     * @param listener {@link AlbumLoaderTaskListener}
     */
    public SongsAlbumsLoaderTask(Context context, final AlbumLoaderTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Songs albums loader listener
     */
    public interface AlbumLoaderTaskListener {
        void onSongsAlbumsLoaderTaskPreExecute();

        void onSongsAlbumsLoaderTaskPostExecute(final List<SongsAlbum> result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onSongsAlbumsLoaderTaskPreExecute();
    }

    @Override
    protected void onPostExecute(final List<SongsAlbum> result) {
        super.onPostExecute(result);
        this.listener.onSongsAlbumsLoaderTaskPostExecute(result);
    }

    /**
     * Takes no arguments. The Context given in the constructor is the only input to the call.
     */
    @Override
    protected List<SongsAlbum> doInBackground(Void... params) {
        // Execute WS call
        return WebServiceHelper.loadSongsV2(context);
    }
}
