/*
 * Shows song albums in a grid, each cell with the album title and a line counting downloaded songs
 * against the total, and a tap opens SongsActivity for that album. onBindViewHolder fills a cell
 * and builds the count line through getDownloadedText; that is why the adapter keeps the Context,
 * for string formatting.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.SongsActivity;
import com.eltevio.rca.android.app.utils.FileUtils;

import java.util.List;

public class SongsAlbumRecycleAdapter extends RecyclerView.Adapter<SongsAlbumRecycleAdapter.SongsAlbumViewHolder> {

    private final Context mContext;

    private final LayoutInflater mInflater;

    private final List<SongsAlbum> mSongsAlbumList;

    public SongsAlbumRecycleAdapter(Context context, List<SongsAlbum> songsAlbumList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSongsAlbumList = songsAlbumList;
    }

    @Override
    public SongsAlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.a_songs_album_grid_item, viewGroup, false);
        return new SongsAlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SongsAlbumViewHolder songsAlbumViewHolder, int i) {
        final SongsAlbum songsAlbum = mSongsAlbumList.get(i);

        songsAlbumViewHolder.vTitleView.setText(songsAlbum.getTitle());
        // Recomputed on every bind, so the count reflects files added or removed since the last
        // display, at the cost of one file check per song each time.
        songsAlbumViewHolder.vDownloadView.setText(getDownloadedText(songsAlbum));

        songsAlbumViewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startSongsAlbumActivity(v.getContext(), songsAlbum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSongsAlbumList.size();
    }

    private void startSongsAlbumActivity(Context from, SongsAlbum songsAlbum) {
        Intent intent = new Intent(from, SongsActivity.class);
        intent.putExtra("album", songsAlbum);
        from.startActivity(intent);
    }

    /**
     * Counts the songs whose path FileUtils.isFileExist accepts and formats that count with the
     * total. For example, 3 existing files out of 10 songs fill the string resource with 3 and 10.
     * An album with no songs gives 0 and 0.
     */
    private String getDownloadedText(SongsAlbum songsAlbum) {
        int downloadedCount = 0;

        for (Song song : songsAlbum.getSongs()) {
            if (FileUtils.isFileExist(song.getPath())) {
                downloadedCount += 1;
            }
        }

        // The string resource must take two format arguments in this order: the downloaded count,
        // then the song total.
        return mContext.getString(R.string.app_songs_download_title, downloadedCount, songsAlbum.getSongs().size());
    }

    class SongsAlbumViewHolder extends RecyclerView.ViewHolder {

        protected View vContainer;

        protected TextView vTitleView;
        protected TextView vDownloadView;

        public SongsAlbumViewHolder(View itemView) {
            super(itemView);

            // The root view is the click target, so a tap anywhere in the cell opens the album.
            vContainer = itemView;

            vTitleView = (TextView) itemView.findViewById(R.id.title);
            vDownloadView = (TextView) itemView.findViewById(R.id.download);
        }
    }

}
