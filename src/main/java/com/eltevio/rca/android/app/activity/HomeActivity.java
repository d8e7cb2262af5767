/*
 * Home screen that shows two swipeable pagers, one with the five newest stored news items and one
 * with the stored game schedule, plus buttons that open the news, photos, videos and radio
 * screens. onCreate fills both pagers from the local database; pull-to-refresh starts a news task
 * and a schedule task together, and their post-execute callbacks rebuild the adapters, rewrite the
 * database and stamp update times in preferences. Those timestamps are snapshotted in onStop and
 * compared in onResume, so data saved by another screen while this one was hidden is reloaded. The
 * news pager auto-advances every five seconds through a self-reposting runnable, which starts in
 * onResume, stops in onStop and pauses while a pager is touched.
 */
package com.eltevio.rca.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.dao.impl.NewsDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Game;
import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.GamePagerAdapter;
import com.eltevio.rca.android.app.adapter.NewsPagerAdapter;
import com.eltevio.rca.android.app.async.NewsListLoaderTask;
import com.eltevio.rca.android.app.async.ScheduleLoaderTask;
import com.eltevio.rca.android.app.widget.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class HomeActivity extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener,
		NewsListLoaderTask.NewsLoaderTaskListener, ScheduleLoaderTask.ScheduleLoaderTaskListener {

	private FragmentManager mFragmentManager;
	private SwipeRefreshLayout mSwipeLayout;

	private CustomViewPager newsViewPager;
	private Handler mNewsPagerUpdaterHandler;
	private Runnable mNewsPagerUpdaterRunnable;
	private NewsPagerAdapter newsViewPagerAdapter;
	private CirclePageIndicator newsPagerIndicator;
	private Button newsMoreButton;

	/**
	 * mNewsDB holds every stored news item and mNews at most its first five for the pager; when
	 * mNews comes from subList it is a view backed by mNewsDB, not a separate list.
	 */
	private List<News> mNewsDB;
	private List<News> mNews;
	private List<Game> mScheduledGames;

	private CustomViewPager scheduleViewPager;
	private GamePagerAdapter scheduleViewPagerAdapter;
	private CirclePageIndicator schedulePagerIndicator;

	private Button photosButton;
	private Button videosButton;
	private ImageButton radioImageButton;

	/**
	 * Each flag is cleared by its task's pre-execute callback and set by its post-execute
	 * callback, and postRefreshing reads both.
	 */
	private boolean mNewsTaskFinished;
	private boolean mScheduleTaskFinished;

	/**
	 * Both stay 0 until the first onStop, so the onResume right after onCreate never reloads data
	 * that onCreate has just read.
	 */
	private long mLastScheduleUpdateTime;
	private long mLastNewsUpdateTime;

	@Override
	protected int getContentView() { return R.layout.activity_home; }

	@Override
	protected int getContentTitle() { return R.string.app_name; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		mFragmentManager = getSupportFragmentManager();
		// Pull to refresh | Swipe Layout for pull to refresh behaviour
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mainContainer);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeColors(R.color.green_trans, R.color.dark_gray);
		mSwipeLayout.setColorSchemeResources(R.color.green, R.color.dark_gray);

		// Link for news list
		newsMoreButton = (Button) findViewById(R.id.moreNews);
		newsMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent intent = new Intent(view.getContext(), NewsActivity.class);
				startActivity(intent);
			}
		});

		// Common Pager onTouch Listener for disapling SwipeLayout refresh when pager is touched
		View.OnTouchListener pagerOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event cancels the pending auto-advance, so the news pager never
				// moves under the finger; this listener is shared by both pagers.
				mNewsPagerUpdaterHandler.removeCallbacks(mNewsPagerUpdaterRunnable);
				switch (event.getAction()) {
				// Lifting or cancelling the gesture turns pull-to-refresh back on and starts a
				// fresh five second countdown before auto-advance resumes.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwipeLayout.setEnabled(true);
					mNewsPagerUpdaterHandler.postDelayed(mNewsPagerUpdaterRunnable,
							5000L);
					break;
				case MotionEvent.ACTION_MOVE:
					mSwipeLayout.setEnabled(false);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the pager itself still handles
				// the swipe.
				return false;
			}
		};
		
		// News Pager
		mNewsDB = NewsDao.loadNewsFromDb(this);
		// The pager shows at most five items: 12 stored items give the first five, 3 give all
		// three.
		if (mNewsDB.size() > 5) {
			this.mNews = mNewsDB.subList(0, 5);
		} else {
			this.mNews = mNewsDB;
		}
		
		newsViewPagerAdapter = new NewsPagerAdapter(mFragmentManager, this.mNews);
		newsViewPager = (CustomViewPager) findViewById(R.id.news);
		newsViewPager.setAdapter(newsViewPagerAdapter);
		// The listener reads the handler and runnable fields only when an event arrives, by which
		// point the lines below have assigned them.
		newsViewPager.setOnTouchListener(pagerOnTouchListener);

		mNewsPagerUpdaterHandler = new Handler();
		mNewsPagerUpdaterRunnable = new Runnable() {
			@Override
			public void run() {
				// Moves to the next page and wraps to the first after the last: with 5 pages,
				// current item 4 is not below 4, so the pager returns to 0.
				int pos = newsViewPager.getCurrentItem() < (newsViewPager.getAdapter()
						.getCount() - 1) ? newsViewPager.getCurrentItem() + 1 : 0;
				newsViewPager.setCurrentItem(pos, true);
				// Reposting itself keeps one chain going every five seconds until removeCallbacks
				// breaks it.
				mNewsPagerUpdaterHandler.postDelayed(this, 5000L);
			}
		};
		newsPagerIndicator = (CirclePageIndicator) findViewById(R.id.newsPagerIndicator);
		newsPagerIndicator.setViewPager(newsViewPager, 0);

		// Schedules Pager
		mScheduledGames = GameDao.loadGameFromDb(this);
		scheduleViewPagerAdapter = new GamePagerAdapter(mFragmentManager, mScheduledGames);
		scheduleViewPager = (CustomViewPager) findViewById(R.id.schedule);
		scheduleViewPager.setAdapter(scheduleViewPagerAdapter);
		scheduleViewPager.setOnTouchListener(pagerOnTouchListener);
		schedulePagerIndicator = (CirclePageIndicator) findViewById(R.id.schedulePagerIndicator);
		schedulePagerIndicator.setViewPager(scheduleViewPager, 0);

		// Photos Viewer
		photosButton = (Button) findViewById(R.id.photos);
		photosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent intent = new Intent(HomeActivity.this, PhotosActivity.class);
				startActivity(intent);
			}
		});

		// Videos Viewer
		videosButton = (Button) findViewById(R.id.videos);
		videosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent intent = new Intent(HomeActivity.this, VideosActivity.class);
				startActivity(intent);
			}
		});

		// Radio Player
		radioImageButton = (ImageButton) findViewById(R.id.radio);
		radioImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent intent = new Intent(HomeActivity.this, RadioActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
			
		// Auto-advance starts here and is cancelled in onStop. A chain left from a pause without a
		// stop is removed first, so only one runs.
		mNewsPagerUpdaterHandler.removeCallbacks(mNewsPagerUpdaterRunnable);
		mNewsPagerUpdaterHandler.postDelayed(mNewsPagerUpdaterRunnable, 5000L);
		
		// Update News Adapter if DB has been changed
		long lastNewsUpdate = PreferenceHelper.getNewsListLastUpdateTime(this);
		// Reloads only if preferences hold a newer news time than the one saved at the last
		// onStop, meaning the list was rewritten while this screen was hidden.
		if (mLastNewsUpdateTime != 0 && mLastNewsUpdateTime < lastNewsUpdate) {
			mNewsDB = NewsDao.loadNewsFromDb(this);
			if (mNewsDB.size() > 5) {
				this.mNews = mNewsDB.subList(0, 5);
			} else {
				this.mNews = mNewsDB;
			}
			newsViewPagerAdapter = new NewsPagerAdapter(mFragmentManager, this.mNews);
			newsViewPager.setAdapter(newsViewPagerAdapter);
		}
		
		// Update Schedule Adapter if DB has been changed
		long lastScheduleUpdateTime = PreferenceHelper.getSchedulesListLastUpdateTime(this);
		// Same check for the schedule; the adapter is replaced because the old one still holds the
		// previous list.
		if (mLastScheduleUpdateTime != 0 && mLastScheduleUpdateTime < lastScheduleUpdateTime) {
			mScheduledGames = GameDao.loadGameFromDb(this);
			scheduleViewPagerAdapter = new GamePagerAdapter(mFragmentManager, mScheduledGames);
			scheduleViewPager.setAdapter(scheduleViewPagerAdapter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Auto-advance stops while hidden, and the current timestamps are stored for onResume to
		// compare against.
		mNewsPagerUpdaterHandler.removeCallbacks(mNewsPagerUpdaterRunnable);
		
		mLastNewsUpdateTime = PreferenceHelper.getNewsListLastUpdateTime(this);
		mLastScheduleUpdateTime = PreferenceHelper.getSchedulesListLastUpdateTime(this); 
	}

	@Override
	public void onRefresh() {
		long date = 0;
		// Uses the date of the first stored item as a millisecond value, or 0 when the list is
		// empty or that date is null.
		if (mNewsDB.size() > 0 && mNewsDB.get(0).getDate() != null) {
			date = mNewsDB.get(0).getDate().getTime();
		}
		
		// Both tasks run at once; the spinner stays until both post-execute callbacks have
		// reported.
		new NewsListLoaderTask(HomeActivity.this, date).execute();
		new ScheduleLoaderTask(HomeActivity.this).execute();
	}
	
	@Override
	public void onNewsListLoaderTaskPreExecute() {
		mNewsTaskFinished = false;
	}

	@Override
	public void onNewsListLoaderTaskPostExecute(List<News> result) {
		if (result != null && !result.isEmpty()) {
			// New items go in front, then the first five are taken again: 3 new items plus 10
			// stored give 13, and the pager shows the 3 new and the first 2 old.
			mNewsDB.addAll(0, result);
			this.mNews = mNewsDB.subList(0, Math.min(5, mNewsDB.size()));
			newsViewPagerAdapter = new NewsPagerAdapter(mFragmentManager, this.mNews);
			newsViewPager.setAdapter(newsViewPagerAdapter);
			
			// The stored news is deleted and rewritten with the full merged list, then its update
			// time is stamped for onResume checks.
			NewsDao.deleteNewsFromDb(this);
			NewsDao.saveNewsIntoDb(this, mNewsDB);
			PreferenceHelper.setNewsListLastUpdateTime(this, System.currentTimeMillis());
		}
		// The flag is set even when the result is null or empty, so a failed or empty load still
		// lets the spinner stop.
		mNewsTaskFinished = true;
		postRefreshing();
	}

	@Override
	public void onScheduleLoaderTaskPreExecute() {
		mScheduleTaskFinished = false;
	}

	@Override
	public void onScheduleLoaderTaskPostExecute(List<Game> result) {
		if (result != null && !result.isEmpty()) {
			// Unlike news, the schedule is replaced outright, not merged with the stored games.
			mScheduledGames = result;
			scheduleViewPagerAdapter = new GamePagerAdapter(mFragmentManager, mScheduledGames);
			scheduleViewPager.setAdapter(scheduleViewPagerAdapter);
			
			GameDao.deleteAllGamesFromDb(this);
			GameDao.saveGamesIntoDb(this, mScheduledGames);
			PreferenceHelper.setSchedulesListLastUpdateTime(this, System.currentTimeMillis());
		}
		mScheduleTaskFinished = true;
		postRefreshing();
	}

	private void postRefreshing() {
		// The spinner stays on while either task is unfinished: news done and schedule pending
		// gives false or true, which is true.
		mSwipeLayout.setRefreshing(!mNewsTaskFinished || !mScheduleTaskFinished);
	}

}
