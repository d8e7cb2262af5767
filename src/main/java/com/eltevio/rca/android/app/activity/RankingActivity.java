/*
 * Shows a ranking list kept in a local store and refreshes it from RankingLoaderTask when the
 * store is empty, when it is more than a day old, or when the user swipes down. onCreate reads the
 * stored items and their timestamp, builds a vertical list with dividers and item animations, and
 * may start a load. The task's pre- and post-execute callbacks share a loading flag with
 * onRefresh, so a swipe starts no second task while one is running. Only a non-empty result
 * replaces the shown items, rewrites the store and records the time.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.RankingDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Ranking;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.RankingItemRecycleAdapter;
import com.eltevio.rca.android.app.async.RankingLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.eltevio.rca.android.app.widget.DividerItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Ranking Activity.
 *
 */
public class RankingActivity extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener, RankingLoaderTask.RankingLoaderTaskListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeLayout;
    private List<Ranking> mRankingItemList;
    private RankingItemRecycleAdapter mRecycleAdapter;
    /**
     * True from a task's pre-execute callback until its post-execute callback; onRefresh starts no
     * task while it is set.
     */
    private boolean mRankingLoading;
    /**
     * Milliseconds since the epoch of the last successful store, read from and written back to
     * preferences.
     */
    private long mLastUpdateTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_ranking_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLastUpdateTime = PreferenceHelper.getRankingListLastUpdateTime(this);
        // This same list object goes to the adapter below and is later refilled in place, never
        // reassigned.
        mRankingItemList = RankingDao.loadRankingItemFromDb(this);
        mRecycleAdapter = new RankingItemRecycleAdapter(this, mRankingItemList);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
        mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

        mRecyclerView = (RecyclerView) findViewById(R.id.rankingList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Draws a divider between vertical rows; the orientation matches the layout manager set
        // just above.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, false, null));

        // Reload when nothing is cached or the cache is older than one day
        if (mRankingItemList.isEmpty() || (System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS)) {
            // Items cached at time T stay in use until the clock passes T plus one day, unless none
            // are cached.
            new RankingLoaderTask(this).execute();
        }
    }

    @Override
    public void onRefresh() {
        if (!mRankingLoading) {
            new RankingLoaderTask(this).execute();
        }
    }

    @Override
    public void onRankingLoaderTaskPreExecute() {

        if (!mRankingLoading) {
            // post puts the call on the view's message queue instead of running it now, so when a
            // load starts from onCreate the spinner is turned on after the current setup finishes.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }

        mRankingLoading = true;

        Toast.makeText(this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRankingLoaderTaskPostExecute(List<Ranking> result) {

        // A null or empty result keeps the shown items, the stored items and the old timestamp, so
        // a failed load leaves the cache as it was.
        if (result != null && !result.isEmpty()) {

            if (!mRankingItemList.isEmpty()) {
                mRankingItemList.clear();
            }

            mRankingItemList.addAll(result);
            mRecycleAdapter.notifyDataSetChanged();

            // Cache ranking
            RankingDao.deleteAllRankingItemsFromDb(this);
            RankingDao.saveRankingItemIntoDb(this, mRankingItemList);
            mLastUpdateTime = System.currentTimeMillis();
            PreferenceHelper.setRankingListLastUpdateTime(this, mLastUpdateTime);
        }

        // Runs on every outcome, so the spinner stops and onRefresh is unblocked even when the
        // load returned nothing.
        mSwipeLayout.setRefreshing(false);
        mRankingLoading = false;
    }
}
