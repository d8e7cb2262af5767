package com.eltevio.rca.android.app.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.eltevio.rca.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache keyed by image URL. Nothing in this class ever removes an entry, so every
 * cached bitmap stays referenced for the life of the process.
 */
public class BitmapsCache {

	/**
	 * stores the cached bitmaps.
	 */
	private static final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * image loading, displaying and caching.
	 */
	private static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_logo)
			.showImageForEmptyUri(R.drawable.ic_logo)
			.showImageOnFail(R.drawable.ic_logo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	/**
	 * fades in and caches the loaded image.
	 */
	private static ImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);

			// Only the first completed load for a URL fades in and is stored. Later loads of the
			// same URL skip the animation and keep the bitmap stored first.
			if (!bitmapCache.containsKey(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
				bitmapCache.put(imageUri, loadedImage);
			}

		}
	};

	/**
	 * displays image in imageview.
	 */
	public static void displayImageInView(String imageUrl, ImageView imageView) {

		// This one URL is never fetched. The bundled logo is shown instead.
		// Both direct branches first cancel any load still pending for this view, recycled from
		// another row, so that it cannot overwrite the image set here.
		if ("http://site.rajacasablanca.com/fr/skin/images/corps/icon_raja.png".equals(imageUrl)) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.ic_logo);
		} else if (bitmapCache.containsKey(imageUrl)) {

			// Cache hits are set directly, so no placeholder or fade-in is shown.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageBitmap(bitmapCache.get(imageUrl));

		} else {

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imageUrl, imageView, displayImageOptions, imageLoadingListener);
		}

	}

	public static Bitmap getBitmap(String imageUrl) {
		return bitmapCache.get(imageUrl);
	}

	/**
	 * loads image to cache.
	 */
	public static void loadBitmap(String imageUrl) {
		if (!bitmapCache.containsKey(imageUrl)) {
			// This call blocks the calling thread until the load ends. Only a loaded bitmap is
			// stored, so a failed load (null) is tried again later.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, displayImageOptions);
			if (bitmap != null) {
				bitmapCache.put(imageUrl, bitmap);
			}
		}
	}

}
