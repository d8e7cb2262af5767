/*
 * Covers two load cases of BitmapsCache against WebServiceStub. An image whose first load met an
 * HTTP 500 is fetched again once a view shows it. Showing an already cached image in a view drops
 * the load still pending for that view.
 */
package com.eltevio.rca.android.app.utils;

import android.widget.ImageView;

import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.stub.WebServiceStub;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapsCacheTest {

	private WebServiceStub mStub;

	@Before
	public void setUp() throws Exception {
		mStub = TestSupport.webService();
	}

	/**
	 * The broken flag lives on the server object, so it is cleared after every test whatever its
	 * outcome.
	 */
	@After
	public void tearDown() {
		mStub.setBroken(false);
	}

	@Test
	public void anImageThatFailedToLoadIsFetchedAgainWhenShown() throws Exception {
		String url = mStub.getBaseUrl() + "img/failed.png";
		// While broken, even .png addresses answer 500, so this load fails.
		mStub.setBroken(true);
		BitmapsCache.loadBitmap(url);
		mStub.setBroken(false);
		// The loader holds views weakly, so the test keeps this one until the image is in place.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapsCache.displayImageInView(url, view);
		TestSupport.idleUntil(() -> BitmapsCache.getBitmap(url) != null && view.getDrawable() != null);
	}

	@Test
	public void aCachedImageCancelsTheLoadPendingForItsView() throws Exception {
		String cached = mStub.getBaseUrl() + "img/cached.png";
		BitmapsCache.loadBitmap(cached);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// This address is not loaded beforehand, so the view still has a load in progress when the
		// cached image is shown.
		BitmapsCache.displayImageInView(mStub.getBaseUrl() + "img/pending.png", view);
		BitmapsCache.displayImageInView(cached, view);
		assertNull(ImageLoader.getInstance().getLoadingUriForView(view));
	}
}
