/*
 * Full news list screen backed by a RecyclerView, with pull-to-refresh for newer items and page
 * loading as the user scrolls to the end. The list starts from the database and is fetched again
 * in onCreate when empty or more than a day old. mLoadingMode tells the shared post-execute
 * callback whether to prepend a fresh first page or append the next page, and mNewsLoading keeps
 * refresh and scroll loads from overlapping. After each non-empty load the first 75 items are
 * written back to the database and the update time is stamped.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.NewsDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.NewsRecycleAdapter;
import com.eltevio.rca.android.app.async.NewsListLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener,
		NewsListLoaderTask.NewsLoaderTaskListener {

	private static final String TAG = "== "+NewsActivity.class.getSimpleName()+" - ";
	
	// === Enums
	private enum LoadMode {
		FIRST_PAGE, NEXT_PAGE
	}

	// === Swipe layout =================
	private SwipeRefreshLayout mSwipeLayout;

	// === News List ====================
	private LoadMode mLoadingMode = LoadMode.FIRST_PAGE;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private NewsRecycleAdapter mRecycleAdapter;
	private List<News> mNewsList;
	/**
	 * mNewsPage is the last page number loaded or requested; mNewsLoading is true from a task's
	 * pre-execute to its post-execute.
	 */
	private int mNewsPage;
	private boolean mNewsLoading;
	private long mLastUpdateTime;
	
	@Override
	protected int getContentView() { return R.layout.activity_news; }

	@Override
	protected int getContentTitle() { return R.string.app_news_title; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mLastUpdateTime = PreferenceHelper.getNewsListLastUpdateTime(this);
		mNewsList = NewsDao.loadNewsFromDb(this);
		// Pages are counted as 25 items: 60 stored items give page 2, while 10 give 0, which the
		// next line raises to 1.
		mNewsPage = mNewsList.size() / 25;
		mNewsPage = (mNewsPage == 0) ? 1 : mNewsPage;
		
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
		mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

		mRecyclerView = (RecyclerView) findViewById(R.id.newsList);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecycleAdapter = new NewsRecycleAdapter(this, mNewsList);
		mRecyclerView.setAdapter(mRecycleAdapter);
		
		RecyclerView.OnScrollListener loadNextPageOnScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int firstCompletelyVisiblePos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
				// Pull-to-refresh is allowed only when the first item is fully visible at the top,
				// or when the list has no items and the position is negative.
				mSwipeLayout.setEnabled(firstCompletelyVisiblePos <= 0);
				
				// Paging runs only on downward scrolls and while mNewsPage is below 7, so page 7
				// is the highest ever requested.
				if (dy > 0 && mNewsPage < 7) {
	                int totalItemCount = mLayoutManager.getItemCount();
					int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
					if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1 && !mNewsLoading) {
						Log.i(TAG, "=== Scroll End for page: " + mNewsPage);
						mLoadingMode = LoadMode.NEXT_PAGE;
						// The page counter is incremented before the call, so page 2 requests page
						// 3, and the pre-execute toast shows that new number.
						new NewsListLoaderTask(NewsActivity.this, 0).execute(++mNewsPage);
					}
	            }
				
				super.onScrolled(recyclerView, dx, dy);
			}
		};
		mRecyclerView.setOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(),
				true, false, loadNextPageOnScrollListener));
		
		
		// Fetches the first page when nothing is stored or the last update is over a day old,
		// passing the newest item's date or 0.
		if (mNewsList.isEmpty() || System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS) {
			long date = 0;
			if (mNewsList.size() > 0 && mNewsList.get(0).getDate() != null) {
				date = mNewsList.get(0).getDate().getTime();
			}
			
			mLoadingMode = LoadMode.FIRST_PAGE;
			new NewsListLoaderTask(NewsActivity.this, date).execute();
		}
	
    }

	@Override
	public void onRefresh() {
		// Ignored while any load is running, which keeps a refresh from colliding with a page load
		// over the shared mode field.
		if (!mNewsLoading) {
			long date = 0;
			if (mNewsList.size() > 0 && mNewsList.get(0).getDate() != null) {
				date = mNewsList.get(0).getDate().getTime();
			}
			
			mLoadingMode = LoadMode.FIRST_PAGE;
			new NewsListLoaderTask(NewsActivity.this, date).execute();
		}
	}

	@Override
	public void onNewsListLoaderTaskPreExecute() {
		if (!mNewsLoading) {
			// The spinner is switched on through the view's message queue, and only if no load was
			// already running.
			mSwipeLayout.post(new Runnable() {
	            @Override
	            public void run() {
	                mSwipeLayout.setRefreshing(true);
	            }
	        });
		}
		mNewsLoading = true;
		
		// The page toast uses mNewsPage, already incremented by the scroll listener.
		if (mLoadingMode == LoadMode.FIRST_PAGE) {
			Toast.makeText(NewsActivity.this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(NewsActivity.this, getString(R.string.app_loading_page_message, mNewsPage), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNewsListLoaderTaskPostExecute(List<News> result) {
		if (result != null && !result.isEmpty()) {
			if (mLoadingMode == LoadMode.FIRST_PAGE) {
				// Fresh items go on top, so the adapter is told of an insert at 0 and the list
				// scrolls up to show them.
				mNewsList.addAll(0, result);
				mRecycleAdapter.notifyItemRangeInserted(0, result.size());
				mRecyclerView.smoothScrollToPosition(0);
			} else if (mLoadingMode == LoadMode.NEXT_PAGE) {
				mNewsList.addAll(result);
				// Appended items start at the old size: 50 items plus 25 loaded give 75, so the
				// range starts at 50 with count 25.
				mRecycleAdapter.notifyItemRangeInserted(mNewsList.size() - result.size(), result.size());
				mRecyclerView.smoothScrollToPosition(mLayoutManager.findLastVisibleItemPosition()+1);
			}
			
			// Keep only the 75 last news
			List<News> newsListToPersist = mNewsList.size() > 75 ? mNewsList.subList(0, 75) : new ArrayList<News>(mNewsList);
					
			// Only the first 75 items are stored: with 100 in memory, the last 25 are shown but
			// not written.
			NewsDao.deleteNewsFromDb(this);
			NewsDao.saveNewsIntoDb(this, newsListToPersist);
			
			mLastUpdateTime = System.currentTimeMillis();
			PreferenceHelper.setNewsListLastUpdateTime(this, mLastUpdateTime);
		}
		
		// Both are reset even on a null or empty result, so a failed page load can be retried by
		// scrolling again.
		mSwipeLayout.setRefreshing(false);
		mNewsLoading = false;
	}

}
