/*
 * Shows team players as a pinned-header sectioned list, one header per section and one card per
 * player, and loads each player's portrait in the background while a progress bar tracks the
 * download. The section index is used in two ways: as a key into the players SparseArray and as a
 * position in the headers list, so the two must agree. Row and header views are reused through
 * holder objects kept in each view's tag. For each row, the portrait request and its progress
 * callbacks are bound before the number and name text is set.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Player;
import com.eltevio.rca.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Sectioned adapter listing team players with a loading progress per picture
 */
public class TeamSectionnedAdapter extends SectionedBaseAdapter {
    /**
     * Section titles, read by section index, so entry i labels the players stored under key i.
     */
    private final List<String> mHeaders;
    /**
     * Players grouped by section and looked up with get(section), which reads by key rather than
     * by position. Because the section count is size(), the keys should run 0..size-1; a missing
     * key returns null from get and the next call on it throws.
     */
    private final SparseArray<List<Player>> mPlayers;
    private final LayoutInflater mInflater;
    /**
     * Portrait options: the portrait drawable is shown while loading, for an empty URI and on
     * failure. Nothing is cached in memory or on disk, so a picture is downloaded again each time
     * its row is bound. RGB_565 decodes two bytes per pixel with no alpha.
     */
    private final DisplayImageOptions mDisplayImageOptions;

    public TeamSectionnedAdapter(Context context, List<String> headers, SparseArray<List<Player>> players) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mHeaders = headers;
        this.mPlayers = players;
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_portrait)
                .showImageForEmptyUri(R.drawable.ic_portrait)
                .showImageOnFail(R.drawable.ic_portrait)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public Object getItem(int section, int position) {
        return mPlayers.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the hash of the player's name, widened from int to long. A position of -1 or
        // lower gives 0L. Two players with the same name get the same id.
        return position > -1 ? mPlayers.get(section).get(position).getName().hashCode() : 0L;
    }

    @Override
    public int getSectionCount() {
        return mPlayers.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mPlayers.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Stays null when a recycled view is passed in and is then read back from that view's tag.
        PlayerItemHolder itemHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.card_player, parent, false);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress);
            TextView number = (TextView) convertView.findViewById(R.id.number);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            itemHolder = new PlayerItemHolder();
            itemHolder.vImage = image;
            itemHolder.vProgressBar = progress;
            itemHolder.vNumber = number;
            itemHolder.vName = name;
            // The holder is stored in the tag so that a later call with this view as convertView
            // can skip the findViewById lookups.
            convertView.setTag(itemHolder);
        }

        if (itemHolder == null) {
            itemHolder = (PlayerItemHolder) convertView.getTag();
        }

        // getItem reads the same SparseArray key and list position, so an out-of-range position
        // throws here.
        final Player player = (Player) getItem(section, position);

        // Load image asynchronously
        final ProgressBar progressBar = itemHolder.vProgressBar;
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(player.getPictureUrl(), itemHolder.vImage, mDisplayImageOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The bar is reset to 0 before it is shown, so a reused row does not
                        // briefly display the previous picture's progress.
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Converts bytes into a percentage, for example 3072 of 4096 gives
                        // round(75.0) = 75, which assumes the bar's maximum is 100.
                        progressBar.setProgress(Math.round(100.0f * current / total));
                    }
                });

        // Bind data
        itemHolder.vNumber.setText(player.getNumber());
        itemHolder.vName.setText(player.getName());

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PlayerSectionHolder sectionHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.a_list_section_header, parent, false);
            TextView label = (TextView) convertView.findViewById(R.id.label);

            sectionHolder = new PlayerSectionHolder();
            sectionHolder.vLabel = label;
            convertView.setTag(sectionHolder);
        }
        if (sectionHolder == null) {
            sectionHolder = (PlayerSectionHolder) convertView.getTag();
        }
        // The header text comes from mHeaders at the same index that was used as the SparseArray
        // key for this section's players.
        sectionHolder.vLabel.setText(mHeaders.get(section));

        return convertView;
    }

    /**
     * Item holder
     */
    class PlayerItemHolder {
        protected ImageView vImage;
        protected ProgressBar vProgressBar;
        protected TextView vNumber;
        protected TextView vName;
    }

    /**
     * Section header
     */
    class PlayerSectionHolder {
        protected TextView vLabel;
    }
}
