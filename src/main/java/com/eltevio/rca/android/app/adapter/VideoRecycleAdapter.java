/*
 * Binds a grid of video cards in a RecyclerView, showing each card's title, formatted date and a
 * thumbnail loaded in the background with a progress bar. Tapping a card starts
 * VideoPlayerActivity and passes it the selected video. Holders are created once in
 * onCreateViewHolder and rebound in onBindViewHolder, so every visible field is rewritten on each
 * bind.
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

import com.norsavik.rca.android.core.model.Video;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.VideoPlayerActivity;
import com.eltevio.rca.android.app.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class VideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapter.VideoViewHolder> {
    /**
     * Backing list read by position, and its size is the item count. Changes made to it elsewhere
     * are seen on the next bind.
     */
    private final List<Video> mVideosList;
    private final LayoutInflater mInflater;
    private final DisplayImageOptions mDisplayImageOptions;

    public VideoRecycleAdapter(Context context, List<Video> videoList) {
        this.mInflater = LayoutInflater.from(context);
        this.mVideosList = videoList;
        // Thumbnails are cached in memory and on disk, and the logo is shown while loading, for an
        // empty URI and on failure. resetViewBeforeLoading clears the ImageView first, so a
        // recycled card does not show the previous video's thumbnail. EXACTLY scales the decoded
        // image to the target view size.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_logo)
                .showImageForEmptyUri(R.drawable.ic_logo)
                .showImageOnFail(R.drawable.ic_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.a_video_grid_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int position) {
        final Video video = mVideosList.get(position);

        videoViewHolder.vTitleView.setText(video.getName());
        // A missing date writes an empty string instead of skipping the call, so a reused holder
        // never keeps the previous video's date.
        videoViewHolder.vDateView.setText(video.getDate() != null ? Utils.DISPLAY_DATE_FORMATTER.format(video.getDate()) : "");

        // Load image asynchronously
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(video.getThumbnail(), videoViewHolder.vImageView, mDisplayImageOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The bar is set to 0 before it becomes visible, so progress left over
                        // from an earlier bind on this holder is not shown.
                        videoViewHolder.vProgressBar.setProgress(0);
                        videoViewHolder.vProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        videoViewHolder.vProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        videoViewHolder.vProgressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Percentage of bytes received, for example 512 of 2048 gives round(25.0)
                        // = 25, which assumes the bar's maximum is 100.
                        videoViewHolder.vProgressBar.setProgress(Math.round(100.0f * current / total));
                    }
                });

        // Open the video player on click
        videoViewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // The view's own context is used to start the activity, because the adapter keeps
                // no Context.
                startVideoPlayerActivity(v.getContext(), video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideosList.size();
    }

    private void startVideoPlayerActivity(Context context, Video video) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // The "video" key has to match the one the player activity reads. putExtra accepts Video
        // because it is Serializable or Parcelable.
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    /**
     * ViewHolder
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the whole item view, so the click listener covers the entire card.
         */
        protected View vContainer;
        protected ImageView vImageView;
        protected TextView vTitleView;
        protected TextView vDateView;
        protected ProgressBar vProgressBar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            vContainer = itemView;
            vImageView = (ImageView) itemView.findViewById(R.id.image);
            vTitleView = (TextView) itemView.findViewById(R.id.title);
            vDateView = (TextView) itemView.findViewById(R.id.date);
            vProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
