/*
 * Shows a list of photos as pages, each an image with a loading spinner. instantiateItem inflates
 * a page, adds it to the container and starts an asynchronous load of the photo's thumbnail
 * through the shared ImageLoader. The loader's listener shows the spinner while loading, hides it
 * when done and shows a toast on failure. The page view is itself the key object, so
 * isViewFromObject compares it directly and destroyItem removes it. The pager keeps no saved
 * state.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norsavik.rca.android.core.model.Photo;
import com.eltevio.rca.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<Photo> mPhotos;
    private DisplayImageOptions mDisplayImageOptions;

    public PhotoPagerAdapter(Context context, List<Photo> photos) {
        mInflater = LayoutInflater.from(context);
        mPhotos = photos;
        // These options are shared by every page. The logo is shown for an empty URI or a failed
        // load, and the view is reset before each load so a page does not show an old image.
        // Images are cached on disk, scaled to the exact view size, decoded as RGB_565 with EXIF
        // orientation applied, and faded in over 300 ms.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_logo)
                .showImageOnFail(R.drawable.ic_logo)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false because the page is added to the container by hand further down.
        View imageLayout = mInflater.inflate(R.layout.item_pager_image, view, false);
        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        Photo photo = mPhotos.get(position);
        ImageLoader.getInstance()
                .displayImage(photo.getThumbnail(), imageView, mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        String message = null;
                        // Maps each failure type to a short message for the toast.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }
                });

        // The page is added at index 0 of the container. The returned layout is the object the
        // pager later passes to isViewFromObject and destroyItem.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only when the view is the layout returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState above ignores whatever it receives.
        return null;
    }
}
