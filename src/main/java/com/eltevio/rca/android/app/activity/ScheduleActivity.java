/*
 * Shows the game schedule kept in a local store and refreshes it from ScheduleLoaderTask when the
 * store is empty, when it is more than a day old, or when the user swipes down. onCreate reads the
 * stored games and their timestamp, hands them to the adapter and may start a load; the task's
 * callbacks share a loading flag with onRefresh, so a swipe starts no second task while one is
 * running. Any non-null result, even an empty one, replaces the shown games, rewrites the store
 * and records the time.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Game;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.GameRecycleAdapter;
import com.eltevio.rca.android.app.async.ScheduleLoaderTask;

import java.util.List;

public class ScheduleActivity extends AbstractActivity implements ScheduleLoaderTask.ScheduleLoaderTaskListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<Game> mGames;
    private GameRecycleAdapter mRecycleAdapter;
    /**
     * True from a task's pre-execute callback until its post-execute callback; onRefresh starts no
     * task while it is set.
     */
    private boolean mScheduleLoading;
    /**
     * Milliseconds since the epoch of the last store, read from and written back to preferences.
     */
    private long mLastUpdateTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_schedule;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_schedule_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLastUpdateTime = PreferenceHelper.getSchedulesListLastUpdateTime(this);
        // This same list object goes to the adapter below and is later refilled in place, never
        // reassigned.
        mGames = GameDao.loadGameFromDb(this);
        mRecycleAdapter = new GameRecycleAdapter(this, mGames);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
        mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

        mRecyclerView = (RecyclerView) findViewById(R.id.gamesList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRecycleAdapter);

        // Reload when nothing is cached or the cache is older than one day
        if (mGames.isEmpty() || (System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS)) {
            // Games cached at time T are reused until the clock passes T plus one day, unless none
            // are cached.
            new ScheduleLoaderTask(this).execute();
        }
    }

    @Override
    public void onRefresh() {
        if (!mScheduleLoading) {
            new ScheduleLoaderTask(this).execute();
        }
    }

    @Override
    public void onScheduleLoaderTaskPreExecute() {

        if (!mScheduleLoading) {
            // post puts the call on the view's message queue, so when a load starts from onCreate
            // the spinner is turned on after the current setup finishes.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }

        mScheduleLoading = true;

        Toast.makeText(this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScheduleLoaderTaskPostExecute(List<Game> result) {

        // Only null is rejected: an empty result still clears the shown games, empties the store
        // and records a new timestamp.
        if (result != null) {

            if (!mGames.isEmpty()) {
                mGames.clear();
            }

            mGames.addAll(result);
            mRecycleAdapter.notifyDataSetChanged();

            // Cache schedules
            GameDao.deleteAllGamesFromDb(this);
            GameDao.saveGamesIntoDb(this, mGames);
            mLastUpdateTime = System.currentTimeMillis();
            PreferenceHelper.setSchedulesListLastUpdateTime(this, mLastUpdateTime);
        }

        // Runs on every outcome, so the spinner stops and onRefresh is unblocked even when the
        // load returned null.
        mSwipeLayout.setRefreshing(false);
        mScheduleLoading = false;
    }
}
