/*
 * Shows videos in a two-column grid, with pull-to-refresh and page loading on scroll. onCreate
 * reads the cached list from the database and the last update time from preferences. It starts a
 * VideosLoaderTask when the cache is empty or more than a day old; a swipe starts the same
 * newest-first load, and scrolling to the end while below page 5 requests the next page. The task
 * calls back onVideosLoaderTaskPreExecute and onVideosLoaderTaskPostExecute, which use
 * mLoadingMode to put results at the top or the bottom of the list the adapter displays. onStop
 * writes up to 50 items back to the database.
 */
package com.eltevio.rca.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.VideoDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Video;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.VideoRecycleAdapter;
import com.eltevio.rca.android.app.async.VideosLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener, VideosLoaderTask.VideosLoaderTaskListener {

    private static final String TAG = "== " + VideosActivity.class.getSimpleName() + " - ";
    private static final int GRID_COLUMNS_NUMBER = 2;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private VideoRecycleAdapter mRecycleAdapter;
    /**
     * This is the same list instance the adapter shows, so results are inserted into it directly
     * and the adapter is then told which range was inserted.
     */
    private List<Video> mVideosList;
    private long mLastUpdateTime;
    /**
     * True from pre-execute until post-execute, so scrolling and swiping do not start a second
     * load while one is running.
     */
    private boolean mVideosLoading;
    /**
     * Last page number requested. It starts at the cached count divided by 50, never below 1, and
     * is incremented before each next-page request.
     */
    private int mVideosPage;
    /**
     * Set just before each task starts, so the callbacks know whether the results belong at the
     * top or the bottom of the list.
     */
    private LoadMode mLoadingMode = LoadMode.FIRST_PAGE;

    private enum LoadMode {FIRST_PAGE, NEXT_PAGE}

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_videos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentTitle() {
        return R.string.app_videos_title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLastUpdateTime = PreferenceHelper.getVideosListLastUpdateTime(this);
        mVideosList = VideoDao.loadVideoFromDb(this);

        // Integer division by the 50 items per page: 120 cached videos give page 2, while 30 give
        // 0, which is raised to 1 below.
        mVideosPage = mVideosList.size() / 50;
        if (mVideosPage == 0) {
            mVideosPage = 1;
        }

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(R.color.green_trans,R.color.dark_gray);
        mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);
        mRecyclerView = (RecyclerView) findViewById(R.id.videoList);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, GRID_COLUMNS_NUMBER);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecycleAdapter = new VideoRecycleAdapter(this, mVideosList);
        mRecyclerView.setAdapter(mRecycleAdapter);

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Swipe-to-refresh is enabled only when the first item is fully visible.
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // and that also passes this test.
                mSwipeLayout.setEnabled(firstPos <= 0);

                if (dy > 0) {
                    // next pages are only requested while mVideosPage is below 5
                    if (mVideosPage < 5) {
                        int totalItemCount = mLayoutManager.getItemCount();
                        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                        // A load starts when the last item is visible, the list has more than one
                        // item and no load is running. The page number is incremented before the
                        // task runs, so from page 1 the requests are pages 2, 3, 4 and 5, and then
                        // they stop.
                        if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1 && !mVideosLoading) {
                            Log.i(TAG, "=== Scroll End for page: " + mVideosPage);
                            mLoadingMode = LoadMode.NEXT_PAGE;
                            // Next-page loads pass 0 as the since-date and give the page number as
                            // the task argument.
                            new VideosLoaderTask(VideosActivity.this, 0L).execute(++mVideosPage);
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        mRecyclerView.setOnScrollListener(
                new NewPauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));

        // A load runs when nothing is cached or the last successful load is more than a day old;
        // otherwise the cached list is shown as it is.
        if (mVideosList.isEmpty() || System.currentTimeMillis() > (mLastUpdateTime + DateUtils.DAY_IN_MILLIS)) {
            long sinceDate = 0;
            // The first item is the newest, and its date is passed as the since-date; an empty
            // list or a null date passes 0.
            if (mVideosList.size() > 0 && mVideosList.get(0).getDate() != null) {
                sinceDate = mVideosList.get(0).getDate().getTime();
            }

            mLoadingMode = LoadMode.FIRST_PAGE;
            new VideosLoaderTask(this, sinceDate).execute();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Keeps only the first 50 items, which are the newest, matching the 50 per page used in
        // onCreate. The screen's own list, the one the adapter shows, stays whole.
        int itemsToPersist = 50;
        List<Video> videosToPersist = mVideosList;
        if (mVideosList.size() > itemsToPersist) {
            videosToPersist = mVideosList.subList(0, itemsToPersist);
        }
        // The table is wiped and rewritten off the main thread, from a copy, so the screen may
        // change its list while the save runs. An empty list skips this step so the stored cache
        // is not erased.
        final List<Video> savedVideos = new ArrayList<>(videosToPersist);
        if (!savedVideos.isEmpty()) {
            new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // The delete runs before the save, so the table ends up holding exactly the
                    // copied items.
                    VideoDao.deleteAllVideosFromDb(VideosActivity.this);
                    VideoDao.saveVideosIntoDb(VideosActivity.this, savedVideos);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        // A swipe while a load is running starts nothing; the running load's post-execute turns
        // the spinner off.
        if (!mVideosLoading) {
            long sinceDate = 0;
            if (mVideosList.size() > 0 && mVideosList.get(0).getDate() != null) {
                sinceDate = mVideosList.get(0).getDate().getTime();
            }
            mLoadingMode = LoadMode.FIRST_PAGE;
            new VideosLoaderTask(this, sinceDate).execute();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosLoaderTaskPreExecute() {
        // The spinner is switched on only when no load was already running. setRefreshing is
        // posted to the view's queue rather than called directly, so it runs after the current UI
        // work.
        if (!mVideosLoading) {
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }
        mVideosLoading = true;
        if (mLoadingMode == LoadMode.FIRST_PAGE) {
            Toast.makeText(this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
        } else {
            // mVideosPage was incremented before the task started, so the message shows the page
            // being loaded, for example 2 on the first next-page load.
            Toast.makeText(this, getString(R.string.app_loading_page_message, mVideosPage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosLoaderTaskPostExecute(List<Video> result) {
        // Null or empty results leave the list and the stored update time unchanged, but the
        // spinner and the loading flag are still cleared below. After an empty next-page result
        // mVideosPage stays advanced, so the next scroll asks for the page after it.
        if (result != null && !result.isEmpty()) {
            if (mLoadingMode == LoadMode.FIRST_PAGE) {
                // New videos go in front, which keeps the newest first; the since-date in
                // onRefresh and the first-50 save in onStop both rely on this order.
                mVideosList.addAll(0, result);
                mRecycleAdapter.notifyItemRangeInserted(0, result.size());
                mRecyclerView.smoothScrollToPosition(0);
            } else if (mLoadingMode == LoadMode.NEXT_PAGE) {
                mVideosList.addAll(result);
                // The start index is the size before appending: 50 items plus 20 results give a
                // size of 70 and an inserted range of 20 starting at 50.
                mRecycleAdapter.notifyItemRangeInserted(mVideosList.size() - result.size(), result.size());
                // Scrolls one step past the last visible item to reveal the first newly added
                // video.
                mRecyclerView.smoothScrollToPosition(mLayoutManager.findLastVisibleItemPosition() + 1);
            }
            mLastUpdateTime = System.currentTimeMillis();
            PreferenceHelper.setVideosListLastUpdateTime(this,mLastUpdateTime);
        }
        mSwipeLayout.setRefreshing(false);
        mVideosLoading = false;
    }
}
