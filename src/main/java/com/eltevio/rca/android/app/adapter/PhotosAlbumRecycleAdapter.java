/*
 * Shows a grid of photo albums: each cell shows the album's name and its thumbnail loaded through
 * Universal Image Loader, with a progress bar tracking the download, and a tap opens
 * PhotosAlbumActivity for that album. RecyclerView calls onCreateViewHolder to inflate a cell and
 * cache its child views in PhotosAlbumViewHolder, then onBindViewHolder to fill that cell for a
 * position. The album list is held by reference and not copied, so changes to it appear only after
 * the adapter is notified.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.PhotosAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.PhotosAlbumActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PhotosAlbumRecycleAdapter extends RecyclerView.Adapter<PhotosAlbumRecycleAdapter.PhotosAlbumViewHolder> {

    private final List<PhotosAlbum> mPhotosAlbumList;

    private final LayoutInflater mInflater;

    private final DisplayImageOptions mDisplayImageOptions;

    public PhotosAlbumRecycleAdapter(Context context, List<PhotosAlbum> photosAlbumList) {
        mInflater = LayoutInflater.from(context);
        mPhotosAlbumList = photosAlbumList;

        // Built once and shared by every bind. The logo is shown while loading, for an empty URI
        // and on failure. resetViewBeforeLoading clears a recycled ImageView so the previous
        // album's thumbnail does not linger in the new cell. Images are cached on disk only, and
        // RGB_565 uses two bytes per pixel instead of four.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_logo)
            .showImageForEmptyUri(R.drawable.ic_logo)
            .showImageOnFail(R.drawable.ic_logo)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
    @Override
    public PhotosAlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.a_photo_grid_item, viewGroup, false);
        return new PhotosAlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhotosAlbumViewHolder photosAlbumViewHolder, int i) {
        final PhotosAlbum photosAlbum = mPhotosAlbumList.get(i);

        photosAlbumViewHolder.vTitleView.setText(photosAlbum.getName());

        // Both listeners capture this holder, so the progress bar they drive is the one in the
        // cell being bound now.
        ImageLoader.getInstance().displayImage(
            photosAlbum.getThumbnail(),
            photosAlbumViewHolder.vImageView,
            mDisplayImageOptions,
            new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Reset to 0 before it is shown, because a recycled holder may still show
                    // progress from an earlier load.
                    photosAlbumViewHolder.vProgressBar.setProgress(0);
                    photosAlbumViewHolder.vProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The bar is hidden whether the load fails or completes, leaving the fallback
                    // logo or the loaded image visible.
                    photosAlbumViewHolder.vProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    photosAlbumViewHolder.vProgressBar.setVisibility(View.GONE);
                }
            },
            new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Scales bytes read to a percentage: 512 of 2048 gives round(25.0) = 25.
                    photosAlbumViewHolder.vProgressBar.setProgress(Math.round(100.0f * current / total));
                }
            });

        // Set again on every bind so the listener captures this position's album rather than the
        // one the recycled holder showed before.
        photosAlbumViewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startPhotosAlbumActivity(v.getContext(), photosAlbum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotosAlbumList.size();
    }

    private void startPhotosAlbumActivity(Context from, PhotosAlbum photosAlbum) {
        Intent intent = new Intent(from, PhotosAlbumActivity.class);
        // The album object itself goes into the intent, so PhotosAlbum has to be a type that one
        // of the putExtra overloads accepts, such as Serializable or Parcelable.
        intent.putExtra("album", photosAlbum);
        from.startActivity(intent);
    }

    class PhotosAlbumViewHolder extends RecyclerView.ViewHolder {

        protected View vContainer;

        protected ImageView vImageView;
        protected TextView vTitleView;
        protected ProgressBar vProgressBar;

        public PhotosAlbumViewHolder(View itemView) {
            super(itemView);

            // The root view is kept as the click target, so a tap anywhere in the cell opens the
            // album.
            vContainer = itemView;

            vImageView = (ImageView) itemView.findViewById(R.id.image);
            vTitleView = (TextView) itemView.findViewById(R.id.title);
            vProgressBar = (ProgressBar)itemView.findViewById(R.id.progress);
        }
    }

}
