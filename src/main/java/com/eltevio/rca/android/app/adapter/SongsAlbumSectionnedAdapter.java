/*
 * Feeds a list with pinned section headers, where each section is an album whose label is the
 * header and whose songs are the rows. Sections are addressed by index: mSongs maps a section
 * index to its songs, and mHeaders holds the label at the same index, so both must cover every
 * index from 0 up to the section count minus one. Row and header views are reused through holders
 * stored in each view's tag.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Song;
import com.eltevio.rca.android.R;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * PinnedHeaderListView Adapter
 */
public class SongsAlbumSectionnedAdapter extends SectionedBaseAdapter {

    private final LayoutInflater mInflater;

    private final List<String> mHeaders;
    /**
     * SparseArray.get returns null for a missing key. getSectionCount uses size(), so the keys
     * must run 0 to size−1 without gaps for every section lookup to find a list.
     */
    private final SparseArray<List<Song>> mSongs;

    public SongsAlbumSectionnedAdapter(Context context, List<String> albumsLabels, SparseArray<List<Song>> songsAlbums) {
        mInflater = LayoutInflater.from(context);
        mHeaders = albumsLabels;
        mSongs = songsAlbums;
    }

    @Override
    public Object getItem(int section, int position) {
        return mSongs.get(section).get(position);
    }
    @Override
    public long getItemId(int section, int position) {
        // A negative position yields 0 instead of indexing the list. Otherwise the id is the
        // title's hash, which songs with equal titles share.
        return position>-1 ? mSongs.get(section).get(position).getTitle().hashCode(): 0;
    }

    @Override
    public int getSectionCount() {
        return mSongs.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mSongs.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        SongsAlbumItemHolder songsAlbumItemHolder = null;

        // A fresh view gets its holder attached as its tag; a reused view has the holder read back
        // from the tag. Any convertView passed in must therefore have been built by this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.card_song, parent, false);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView album = (TextView) convertView.findViewById(R.id.album);
            TextView duration = (TextView) convertView.findViewById(R.id.duration);

            songsAlbumItemHolder = new SongsAlbumItemHolder();
            songsAlbumItemHolder.vTitle = title;
            songsAlbumItemHolder.vAlbum = album;
            songsAlbumItemHolder.vDuration = duration;

            convertView.setTag(songsAlbumItemHolder);
        }

        if (songsAlbumItemHolder == null) {
            songsAlbumItemHolder = (SongsAlbumItemHolder) convertView.getTag();
        }

        // Only title, album and duration of the card layout are filled here; its other children
        // stay as the layout defines them.
        Song song = (Song)this.getItem(section, position);
        songsAlbumItemHolder.vTitle.setText(song.getTitle());
        songsAlbumItemHolder.vAlbum.setText(song.getAlbum());
        songsAlbumItemHolder.vDuration.setText(song.getDuration());

        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        SongsAlbumSectionHolder songsAlbumSectionHolder = null;

        // Same tag-holder reuse as the rows, with a separate layout and holder type for headers.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.a_list_section_header, parent, false);

            TextView label = (TextView)convertView.findViewById(R.id.label);
            songsAlbumSectionHolder = new SongsAlbumSectionHolder();
            songsAlbumSectionHolder.vLabel = label;
            convertView.setTag(songsAlbumSectionHolder);
        }

        if (songsAlbumSectionHolder == null) {
            songsAlbumSectionHolder = (SongsAlbumSectionHolder)convertView.getTag();
        }

        songsAlbumSectionHolder.vLabel.setText(mHeaders.get(section));

        return convertView;
    }

    class SongsAlbumSectionHolder {

        protected TextView vLabel;
    }

    class SongsAlbumItemHolder {

        protected TextView vTitle;
        protected TextView vAlbum;
        protected TextView vDuration;
    }
}
