/*
 * Shows photo albums in a two-column grid, starting from the albums cached in the database and
 * fetching more through PhotosAlbumsLoaderTask. mLoadingMode tells the shared post-execute
 * callback where results go. For a first page (from onCreate or swipe-to-refresh) they go at the
 * top; for a next page (from scrolling to the end) they go at the bottom. mPhotosAlbumsLoading is
 * set in the pre-execute callback and cleared in post-execute; refresh and scroll both check it
 * before starting a load. A non-empty result stamps the last update time in preferences. onStop
 * trims the list to 27 albums and rewrites the database in the background.
 */
package com.eltevio.rca.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.norsavik.rca.android.core.dao.impl.PhotosAlbumDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.PhotosAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.PhotosAlbumRecycleAdapter;
import com.eltevio.rca.android.app.async.PhotosAlbumsLoaderTask;
import com.eltevio.rca.android.app.listener.NewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Activity displaying photos albums
 * 
 */
public class PhotosActivity extends AbstractActivity implements PhotosAlbumsLoaderTask.GalleryLoaderTaskListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set just before each task is started and read in both task callbacks.
	 */
	private static enum LoadMode {
		FIRST_PAGE, NEXT_PAGE
	};

	private static final String TAG = "== " + PhotosActivity.class.getSimpleName() + " - ";
	
	private static final int GRID_COLUMNS_NUMBER = 2;
	private RecyclerView mRecyclerView;
	private PhotosAlbumRecycleAdapter mRecycleAdapter;
	private GridLayoutManager mLayoutManager;
	private SwipeRefreshLayout mSwipeLayout;

	private List<PhotosAlbum> mPhotosAlbumsList;
	/**
	 * Milliseconds since the epoch of the last non-empty load, also kept in preferences.
	 */
	private long mLastUpdateTime;

	private LoadMode mLoadingMode = LoadMode.FIRST_PAGE;
	private boolean mPhotosAlbumsLoading;
	/**
	 * Scroll paging only asks for pages while this is below 5, so page 5 is the last one fetched
	 * by scrolling.
	 */
	private int mPhotosAlbumsPage; // Retrieved Gallery page number

	@Override
	protected int getContentView() {
		return R.layout.activity_photos;
	}

	@Override
	protected int getContentTitle() {
		return R.string.app_photos_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLastUpdateTime = PreferenceHelper.getPhotosListLastUpdateTime(this);
		mPhotosAlbumsList = PhotosAlbumDao.loadPhotosAlbumFromDb(this);

		// The cached count is taken as whole pages of 9. For example, 27 cached albums give page
		// 3, so the next scroll asks for page 4. Fewer than 9 gives 0, which is raised to 1.
		mPhotosAlbumsPage = mPhotosAlbumsList.size() / 9;
		if (mPhotosAlbumsPage == 0) {
			mPhotosAlbumsPage = 1;
		}

		// SwipeRefreshLayout
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
		mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

		// RecycleView
		mRecyclerView = (RecyclerView) findViewById(R.id.photoList);
		mRecyclerView.setHasFixedSize(true);

		// use a grid layout manager
		mLayoutManager = new GridLayoutManager(this, GRID_COLUMNS_NUMBER);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// Create adapter
		mRecycleAdapter = new PhotosAlbumRecycleAdapter(this, mPhotosAlbumsList);
		mRecyclerView.setAdapter(mRecycleAdapter);

		// Create the on scroll listener
		RecyclerView.OnScrollListener loadNextPageOnScrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView rView, int dx, int dy) {
				// findFirstCompletelyVisibleItemPosition returns -1 when nothing is fully visible.
				// Swipe-to-refresh stays on only at the top, so pulling down mid-list scrolls
				// instead of refreshing.
				int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
				mSwipeLayout.setEnabled(firstPos <= 0);

				// Load next page when reaching ScrollList End
				if ((dy > 0) && (mPhotosAlbumsPage < 5)) {
					// Total number of items
					int totalItemCount = mLayoutManager.getItemCount();

					// Get last visible element position index
					int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

					// A next page starts only at the very end of the list. For example, with 27
					// items and last visible index 26, 26 >= 26 is true. A list of one item or a
					// load in progress never triggers it.
					if (totalItemCount > 1 && (lastVisibleItem >= totalItemCount - 1) && !mPhotosAlbumsLoading) {
						Log.i(TAG, "=== Scroll End for page: " + mPhotosAlbumsPage);
						// Target End of the list with Next page loading
						PhotosActivity.this.mLoadingMode = LoadMode.NEXT_PAGE;
						// The pre-increment passes the new page number to the task, and the
						// pre-execute toast shows that same number.
						new PhotosAlbumsLoaderTask(PhotosActivity.this, null).execute(++mPhotosAlbumsPage);
					}
				}

				super.onScrolled(rView, dx, dy);
			}

		};
		// Scroll events reach the paging listener through NewPauseOnScrollListener, which is also
		// given the ImageLoader.
		mRecyclerView.setOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, false, loadNextPageOnScrollListener));

		// Load first page if no photos or an old last update time
		if (mPhotosAlbumsList.isEmpty()
				|| System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS) {
			// A reload happens when nothing is cached or the last update is more than a day old.
			// The task gets the first cached album's name, or null when the cache is empty.
			String sinceName = null;
			// An empty cache passes null as the since-name.
			if (mPhotosAlbumsList.size() > 0) {
				sinceName = mPhotosAlbumsList.get(0).getName();
			}
			mLoadingMode = LoadMode.FIRST_PAGE;
			// No page argument is passed for a first-page load.
			new PhotosAlbumsLoaderTask(PhotosActivity.this, sinceName).execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Store 3 contiguous pages of Photos
		int itemsToPersist = 27;
		
		// 27 is three pages of 9. With 40 albums, only the first 27 are kept, and first-page
		// results are inserted at index 0.
		if (mPhotosAlbumsList.size() > itemsToPersist) {
			mPhotosAlbumsList = mPhotosAlbumsList.subList(0, itemsToPersist);
		}
		
		// An empty list skips the write, so the previous cache stays in the database.
		if (!mPhotosAlbumsList.isEmpty()) {
			// Delete runs before save on the same background thread, so the table ends up holding
			// exactly the trimmed list.
			new AsyncTask<Void, Integer, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					PhotosAlbumDao.deleteAllPhotosAlbumsFromDb(PhotosActivity.this);
					PhotosAlbumDao.savePhotosAlbumsIntoDb(PhotosActivity.this, mPhotosAlbumsList);
					return null;
				}
			}.execute();
		}
	}

	// Implements SwipeRefreshLayout.OnRefreshListener
	/** 
	 * On Swipe-to-refresh, when Photos List is displayed reloading first page
	 */
	@Override
	public void onRefresh() {
		// A swipe during a load is ignored.
		if (!mPhotosAlbumsLoading) {
			String sinceName = null;
			if (mPhotosAlbumsList.size() > 0) {
				sinceName = mPhotosAlbumsList.get(0).getName();
			}
			mLoadingMode = LoadMode.FIRST_PAGE;
			new PhotosAlbumsLoaderTask(PhotosActivity.this, sinceName).execute();
		}
	}

	// Implement GalleryLoaderTaskListener Interface
	@Override
	public void onPhotosAlbumsLoaderTaskPreExecute() {
		// The spinner is only started on the change from idle to loading. setRefreshing runs from
		// the view's message queue, after this callback returns.
		if (!mPhotosAlbumsLoading) {
			// Show Material Progress Loader on view top
			mSwipeLayout.post(new Runnable() {
				@Override
				public void run() {
					mSwipeLayout.setRefreshing(true);
				}
			});
		}

		mPhotosAlbumsLoading = true;
		
		// For a next page, mPhotosAlbumsPage has already been incremented, so the toast names the
		// page being fetched.
		if (mLoadingMode == LoadMode.FIRST_PAGE) {
			Toast.makeText(PhotosActivity.this, R.string.app_loading_message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PhotosActivity.this, getString(R.string.app_loading_page_message, mPhotosAlbumsPage),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPhotosAlbumsLoaderTaskPostExecute(List<PhotosAlbum> result) {
		// A null or empty result leaves the list and the timestamp unchanged, but the spinner and
		// the loading flag are still reset below.
		if (result != null && !result.isEmpty()) {
			if (mLoadingMode == LoadMode.FIRST_PAGE) {
				// For example, 3 new albums on 27 cached ones insert positions 0 to 2, and the
				// list becomes 30.
				mPhotosAlbumsList.addAll(0, result);
				mRecycleAdapter.notifyItemRangeInserted(0, result.size());
				mRecyclerView.smoothScrollToPosition(0);
			} else if (mLoadingMode == LoadMode.NEXT_PAGE){
				mPhotosAlbumsList.addAll(result);
				// The start index is the old size. For example, 27 + 9 = 36, minus 9 gives start
				// 27 with count 9.
				mRecycleAdapter.notifyItemRangeInserted(mPhotosAlbumsList.size() - result.size(), result.size());
				// Scrolls one row past the last visible one so the newly added albums come into
				// view.
				mRecyclerView.smoothScrollToPosition(mLayoutManager.findLastVisibleItemPosition() + 1);
			}
			
			mLastUpdateTime = System.currentTimeMillis();
			PreferenceHelper.setPhotosListLastUpdateTime(this, mLastUpdateTime);
		}

		// Always reached, whatever the result, so a failed load never leaves refresh or scroll
		// paging blocked.
		mSwipeLayout.setRefreshing(false);
		mPhotosAlbumsLoading = false;
	}
}
