/*
 * Shows a list of prizes kept in a local store and refreshes it from PrizesLoaderTask when the
 * store is empty, when it is more than a day old, or when the user swipes down. onCreate reads the
 * stored rows and their timestamp, hands the rows to the adapter and may start a load. The task
 * then calls onPrizesLoaderTaskPreExecute and onPrizesLoaderTaskPostExecute, which share a loading
 * flag with onRefresh, so a swipe starts no second task while one is running. A non-empty result
 * replaces the shown rows, rewrites the store and records the time.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.PrizeDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Prize;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.PrizeRecycleAdapter;
import com.eltevio.rca.android.app.async.PrizesLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrizeActivity extends AbstractActivity implements PrizesLoaderTask.PrizeLoaderTaskListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private List<Prize> mPrizeList;
    private PrizeRecycleAdapter mRecycleAdapter;
    /**
     * True from a task's pre-execute callback until its post-execute callback; onRefresh starts no
     * task while it is set.
     */
    private boolean mPrizeLoading;
    /**
     * Milliseconds since the epoch of the last successful store, read from and written back to
     * preferences.
     */
    private long mLastUpdateTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_prize;
    }

    @Override
    protected int getContentTitle() {
        return R.string.app_prize_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLastUpdateTime = PreferenceHelper.getPrizesListLastUpdateTime(this);
        // This same list object is handed to the adapter below and later refilled in place, so the
        // field and the adapter start out on one list.
        mPrizeList = PrizeDao.loadPrizeFromDb(this);
        mRecycleAdapter = new PrizeRecycleAdapter(this, mPrizeList);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
        mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

        mRecyclerView = (RecyclerView) findViewById(R.id.prizeList);
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, false, null));

        // Reload when nothing is cached or the cache is older than one day
        if (mPrizeList.isEmpty() || (System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS)) {
            // Rows saved at time T are reused until the clock passes T plus one day, unless the
            // cache is empty.
            new PrizesLoaderTask(this).execute();
        }
    }

    @Override
    public void onRefresh() {
        if (!mPrizeLoading) {
            new PrizesLoaderTask(this).execute();
        }
    }

    @Override
    public void onPrizesLoaderTaskPreExecute() {

        if (!mPrizeLoading) {
            // post puts the call on the view's message queue instead of running it now, so when a
            // load starts from onCreate the spinner is turned on after the current setup finishes.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }

        mPrizeLoading = true;

        Toast.makeText(this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrizesLoaderTaskPostExecute(List<Prize> result) {

        // A null or empty result leaves the shown rows, the stored rows and the timestamp
        // unchanged, so a failed load keeps the old cache and its old time.
        if (result != null && !result.isEmpty()) {

            if (!mPrizeList.isEmpty()) {
                mPrizeList.clear();
            }

            mPrizeList.addAll(result);
            mRecycleAdapter.notifyDataSetChanged();

            // Cache prizes
            PrizeDao.deleteAllPrizesFromDb(this);
            PrizeDao.savePrizeIntoDb(this, mPrizeList);
            mLastUpdateTime = System.currentTimeMillis();
            PreferenceHelper.setPrizesListLastUpdateTime(this, mLastUpdateTime);
        }

        // Runs on every outcome, so the spinner stops and onRefresh is unblocked even when the
        // load returned nothing.
        mSwipeLayout.setRefreshing(false);
        mPrizeLoading = false;
    }
}
