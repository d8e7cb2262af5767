/*
 * Startup screen that decides whether to refresh data before opening the home screen. It refreshes
 * when the older of the stored news and schedule update times is more than a day old, running both
 * loader tasks and writing their non-empty results to the database and preferences; otherwise it
 * moves on at once. Each task's callback sets its flag and tries to launch the home screen, which
 * only happens when both flags are set. An interstitial ad is requested in onCreate and shown as
 * soon as it loads.
 */
package com.eltevio.rca.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norsavik.rca.android.core.dao.impl.GameDao;
import com.norsavik.rca.android.core.dao.impl.NewsDao;
import com.norsavik.rca.android.core.helper.impl.PreferenceHelper;
import com.norsavik.rca.android.core.model.Game;
import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.async.NewsListLoaderTask;
import com.eltevio.rca.android.app.async.ScheduleLoaderTask;
import com.eltevio.rca.android.app.utils.Utils;

import java.util.List;

public class MainActivity extends Activity implements NewsListLoaderTask.NewsLoaderTaskListener,
		ScheduleLoaderTask.ScheduleLoaderTaskListener {

	private static final String TAG = "== MainActivity - ";

	private boolean mNewsTaskFinished;
	private boolean mScheduleTaskFinished;
	private long mLastUpdateTime;

	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		long lastNewsUpdate = PreferenceHelper.getNewsListLastUpdateTime(this);
		long lastScheduleUpdate = PreferenceHelper.getSchedulesListLastUpdateTime(this);

		// The older of the two times decides: news updated 2 hours ago and schedule 30 hours ago
		// give the schedule time, which is over a day old, so both lists are refetched.
		mLastUpdateTime = Math.min(lastNewsUpdate, lastScheduleUpdate);
		if (System.currentTimeMillis() > mLastUpdateTime + DateUtils.DAY_IN_MILLIS) {
			// Passing 0 as the date here, unlike the home screen's refresh, which passes the
			// newest stored news date.
			new NewsListLoaderTask(MainActivity.this, 0).execute();
			new ScheduleLoaderTask(MainActivity.this).execute();
		} else {
			// Both flags are set before the call because launchNextActivity only proceeds when
			// both are true.
			mNewsTaskFinished = true;
			mScheduleTaskFinished = true;
			launchNextActivity();
		}

		AdRequest adRequest = Utils.buildAdRequest();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.app_ad_unit_id_interstitiel));
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.i(TAG, "=== onAdLoaded()");
				// The ad is shown as soon as it loads.
				interstitial.show();
			}

			public void onAdClosed() {
				Log.i(TAG, "=== onAdClosed()");
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.i(TAG, "=== onAdFailedToLoad()");
			}
		});
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onNewsListLoaderTaskPreExecute() {
	}

	@Override
	public void onNewsListLoaderTaskPostExecute(List<News> result) {
		// An empty or null result leaves the stored news and its timestamp untouched, but the flag
		// below is still set so startup goes on.
		if (result != null && !result.isEmpty()) {
			mLastUpdateTime = System.currentTimeMillis();
			PreferenceHelper.setNewsListLastUpdateTime(this, mLastUpdateTime);

			NewsDao.deleteNewsFromDb(this);
			NewsDao.saveNewsIntoDb(this, result);
		}

		mNewsTaskFinished = true;
		launchNextActivity();
	}

	@Override
	public void onScheduleLoaderTaskPreExecute() {
	}

	@Override
	public void onScheduleLoaderTaskPostExecute(List<Game> result) {
		if (result != null && !result.isEmpty()) {
			mLastUpdateTime = System.currentTimeMillis();
			PreferenceHelper.setSchedulesListLastUpdateTime(this, mLastUpdateTime);

			GameDao.deleteAllGamesFromDb(this);
			GameDao.saveGamesIntoDb(this, result);
		}

		mScheduleTaskFinished = true;
		launchNextActivity();
	}

	private void launchNextActivity() {
		// Called after each task; the first task to finish returns here without launching, and
		// finish removes this screen from the back stack.
		if (mNewsTaskFinished && mScheduleTaskFinished) {
			Intent startActivityIntent = new Intent(this, HomeActivity.class);
			startActivity(startActivityIntent);
			finish();
		}
	}

}
