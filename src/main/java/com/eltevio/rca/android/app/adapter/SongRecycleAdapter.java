/*
 * Lists songs as cards. Each card shows title, album and duration, a progress bar while the song
 * is downloading, and a play or download icon depending on whether the song has a local path; the
 * delete button appears only for songs that have one. Taps are not acted on here but forwarded,
 * with the item's Song, to the SongRecycleAdapterListener passed in. Callers that change a song's
 * state call updateSong, so only that card is rebound.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Song;
import com.eltevio.rca.android.R;

import java.util.List;

public class SongRecycleAdapter extends RecyclerView.Adapter<SongRecycleAdapter.SongViewHolder> {

    /**
     * Receives the user's actions from the cards. onSongDeleteClickItem can only fire for songs
     * with a path, because otherwise the delete button is hidden and its listener cleared.
     */
    public interface SongRecycleAdapterListener {
        public void onSongClickItem(Song song);
        public void onSongDeleteClickItem(Song song);
    }

    private LayoutInflater mInflater;

    private List<Song> mSongList;

    /**
     * Invoked on every tap without a null check, so it must be non-null.
     */
    private SongRecycleAdapterListener mOnClickListener;

    public SongRecycleAdapter(Context context, List<Song> defaultSongs, SongRecycleAdapterListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mSongList = defaultSongs;
        mOnClickListener = onClickListener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.card_song, viewGroup, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SongViewHolder songViewHolder, int i) {
        final Song song = mSongList.get(i);

        songViewHolder.vTitle.setText(song.getTitle());
        songViewHolder.vAlbum.setText(song.getAlbum());
        songViewHolder.vDuration.setText(song.getDuration());
        // Both branches set visibility explicitly, because a recycled holder keeps whatever state
        // the previous song left on it.
        if (song.isDownloading()) {
            songViewHolder.vProgressBar.setVisibility(View.VISIBLE);
        } else {
            songViewHolder.vProgressBar.setVisibility(View.GONE);
        }
        // A non-null path means the card offers play and delete; a null path means it offers
        // download and hides delete.
        if (song.getPath() != null) {
            songViewHolder.vState.setImageResource(R.drawable.ic_btn_play);
            songViewHolder.vDelete.setVisibility(View.VISIBLE);
        } else {
            songViewHolder.vState.setImageResource(R.drawable.ic_file_download);
            songViewHolder.vDelete.setVisibility(View.GONE);
        }

        songViewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                mOnClickListener.onSongClickItem(song);
            }
        });

        if (song.getPath() != null) {
            songViewHolder.vDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onSongDeleteClickItem(song);
                }
            });
        } else {
            // Cleared so that a recycled button cannot still delete the song that was bound to it
            // before.
            songViewHolder.vDelete.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mSongList.size();
    }

    @Override
    public long getItemId(int position) {
        // Two songs with the same title get the same id, and a null title would throw here.
        return mSongList.get(position).getTitle().hashCode();
    }

    /**
     * Finds the first song with the same id and rebinds only that position; if none matches,
     * nothing is refreshed. The argument is used only for its id, and binding reads the list
     * entry, so the entry itself must already hold the change.
     */
    public void updateSong(Song song) {
        Song currSong;
        for (int i = 0 ; i < mSongList.size() ; i++) {
            currSong = mSongList.get(i);
            if (currSong.getId() == song.getId()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {

        protected View vContainer;

        protected TextView vTitle;
        protected TextView vAlbum;
        protected TextView vDuration;
        protected ImageView vState;
        protected ImageButton vDelete;
        protected ProgressBar vProgressBar;

        public SongViewHolder(View itemView) {
            super(itemView);

            vContainer = itemView;

            vTitle = (TextView)itemView.findViewById(R.id.title);
            vAlbum = (TextView)itemView.findViewById(R.id.album);
            vDuration = (TextView)itemView.findViewById(R.id.duration);
            vState = (ImageView)itemView.findViewById(R.id.state);
            vDelete = (ImageButton)itemView.findViewById(R.id.delete);
            vProgressBar = (ProgressBar)itemView.findViewById(R.id.progress);
        }

    }

}
