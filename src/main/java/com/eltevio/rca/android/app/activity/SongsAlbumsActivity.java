/*
 * Shows song albums in a two-column grid built from songs stored in a local database, grouped by
 * album name. Each resume rebuilds the list from the database, then starts a web load if nothing
 * is stored or the last update is more than a day old. Pull-to-refresh also starts a load. The
 * loader task reports through the pre-execute and post-execute callbacks, which set and clear
 * mSongsAlbumsLoading and the refresh spinner, then replace the list in place, rewrite the
 * database and store the new update time.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.SongDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.SongsAlbumRecycleAdapter;
import com.eltevio.rca.android.app.async.SongsAlbumsLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SongsAlbumsActivity extends AbstractActivity implements SongsAlbumsLoaderTask.AlbumLoaderTaskListener, SwipeRefreshLayout.OnRefreshListener {

    private static final int GRID_COLUMNS_NUMBER = 2;

    private SwipeRefreshLayout mSwipeLayout;

    private RecyclerView mRecyclerView;

    private GridLayoutManager mLayoutManager;

    private SongsAlbumRecycleAdapter mRecycleAdapter;

    private List<SongsAlbum> mSongsAlbumsList;

    /**
     * Set by the pre-execute callback and cleared by the post-execute callback. onRefresh checks
     * it to avoid starting a second task, but the load started in onResume does not check it.
     */
    private boolean mSongsAlbumsLoading;

    private long mLastUpdateTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_albums;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_songs_titles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
        // This call runs after setColorSchemeColors, so its colors are the ones the spinner shows.
        mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);
        mRecyclerView = (RecyclerView) findViewById(R.id.songsAlbumList);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, GRID_COLUMNS_NUMBER);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only when no item is fully visible (-1) or the
                // first item is; for example, with item 2 at the top the swipe is disabled, so
                // scrolling back up does not trigger a reload.
                int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                if (firstPos > 0) {
                    mSwipeLayout.setEnabled(false);
                } else {
                    mSwipeLayout.setEnabled(true);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.setOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));
    }

    @Override
    protected void onResume() {
        super.onResume();

        mLastUpdateTime = PreferenceHelper.getSongsListLastUpdateTime(this);

        List<Song> songs = SongDao.loadSongFromDb(this);

        mSongsAlbumsList = groupSongs(songs);

        // Set new list
        mRecycleAdapter = new SongsAlbumRecycleAdapter(this, mSongsAlbumsList);
        mRecyclerView.setAdapter(mRecycleAdapter);

        // Reload when nothing is cached or the cached list is older than one day
        if(mSongsAlbumsList.isEmpty() || System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS) {
            // Start task to load data from web
            new SongsAlbumsLoaderTask(this, this).execute();
        }
    }

    @Override
    public void onRefresh() {
        if (!mSongsAlbumsLoading) {
            // Start task to load data from web
            new SongsAlbumsLoaderTask(SongsAlbumsActivity.this, SongsAlbumsActivity.this).execute();
        }
    }

    @Override
    public void onSongsAlbumsLoaderTaskPreExecute() {
        // Show progress only if not already loading
        if (!mSongsAlbumsLoading) {
            // setRefreshing is posted to the view's queue rather than called directly, so it runs
            // after the layout has been laid out.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }
        mSongsAlbumsLoading = true;
        Toast.makeText(this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSongsAlbumsLoaderTaskPostExecute(List<SongsAlbum> result) {
        // A null or empty result leaves the shown list and the database untouched; only the
        // spinner and the loading flag are reset. On success the list is cleared and refilled in
        // place, because the adapter holds this same list object.
        if (result != null && !result.isEmpty()) {
            if (!mSongsAlbumsList.isEmpty()) {
                mSongsAlbumsList.clear();
            }
            mSongsAlbumsList.addAll(result);

            // Notify changes
            mRecycleAdapter.notifyDataSetChanged();

            // Save list to DB
            List<Song> songs = new ArrayList<>();
            for (SongsAlbum songsAlbum : result) {
                songs.addAll(songsAlbum.getSongs());
            }
            // Deleting everything before saving leaves the database holding exactly the songs of
            // the new result.
            SongDao.deleteAllSongsFromDb(this);
            SongDao.saveSongIntoDb(this, songs);

            // Save last update time
            mLastUpdateTime = System.currentTimeMillis();
            PreferenceHelper.setSongsListLastUpdateTime(this, mLastUpdateTime);
        }
        mSwipeLayout.setRefreshing(false);
        mSongsAlbumsLoading = false;
    }

    /**
     * The TreeMap orders albums by name, and songs keep their load order within an album; for
     * example, songs with albums "B", "A", "B" give [A with 1 song, B with 2 songs].
     */
    private List<SongsAlbum> groupSongs(List<Song> songs) {
        SortedMap<String, SongsAlbum> albumsMap = new TreeMap<>();
        for (Song song : songs) {
            String album = song.getAlbum();
            if (!albumsMap.containsKey(album)) {
                albumsMap.put(album, new SongsAlbum(album));
            }
            albumsMap.get(album).getSongs().add(song);
        }
        return new ArrayList<>(albumsMap.values());
    }
}
