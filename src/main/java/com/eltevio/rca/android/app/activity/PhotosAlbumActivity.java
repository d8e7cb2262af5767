/*
 * Shows the photos of one album passed in the intent under "album". The title comes from the album
 * name. PhotoLoaderTask then fetches the photos from the album URL. When they arrive, a ViewPager
 * is filled with them, and a "current / total" counter changes as pages are selected.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Photo;
import com.norsavik.rca.android.core.model.PhotosAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.adapter.PhotoPagerAdapter;
import com.eltevio.rca.android.app.async.PhotoLoaderTask;

import java.util.List;

/**
 * Activity displaying a Photo Set 
 * 
 */
public class PhotosAlbumActivity extends AbstractActivity implements PhotoLoaderTask.PhotosAlbumLoaderTaskListener {

	private TextView mAlbumTitle;
	private ViewPager mPager;
	private TextView mPage;
	private TextView mEmptyMessage;

	private PhotosAlbum mPhotosAlbum;
	private List<Photo> mAlbumPhotos;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_album;
	}

	@Override
	protected int getContentTitle() {
		return R.string.app_photos_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The intent must carry a Serializable PhotosAlbum under "album".
		mPhotosAlbum = (PhotosAlbum)getIntent().getExtras().getSerializable("album");
		
		mAlbumTitle = (TextView) findViewById(R.id.title);
		mAlbumTitle.setText(mPhotosAlbum.getName());

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int selectedPosition) {
				// Positions start at 0, so the third page shows "3 / n". mPage is assigned further
				// down in onCreate, before any page can be selected.
				mPage.setText( (selectedPosition + 1) + " / " + mAlbumPhotos.size());			
			}
		});
		
		mPage = (TextView)findViewById(R.id.page);
		mEmptyMessage = (TextView)findViewById(R.id.empty);
		
		new PhotoLoaderTask(this).execute(mPhotosAlbum.getUrl());
	}

	// Implements PhotosAlbumLoaderTaskListener
	@Override
	public void onPhotoLoaderTaskPreExecute() {
	}

	@Override
	public void onPhotoLoaderTaskPostExecute(List<Photo> photos) {
		// The empty message shows when no photos come back. It also shows when mAlbumPhotos was
		// already set by an earlier call; the pager is then left as it is.
		if (photos == null || photos.isEmpty() || mAlbumPhotos != null) {
			mEmptyMessage.setVisibility(View.VISIBLE);
		} else {
			mEmptyMessage.setVisibility(View.GONE);

			mAlbumPhotos = photos;
			
			mPager.setAdapter(new PhotoPagerAdapter(this, mAlbumPhotos));
			
			// The counter starts at the first page because the pager opens at position 0.
			mPage.setText("1 / " + mAlbumPhotos.size());		
		}
	}

}
