/*
 * Fills a league ranking table: each row shows a team's crest loaded through Universal Image
 * Loader, plus its rank, name, points, games played, won, drawn and lost, and goal delta.
 * RecyclerView inflates rows through onCreateViewHolder, where RankingItemViewHolder looks up the
 * nine child views once, and onBindViewHolder copies one Ranking into them. The list is kept by
 * reference, so getItemCount and each bind see the caller's current contents.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Ranking;
import com.eltevio.rca.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class RankingItemRecycleAdapter extends RecyclerView.Adapter<RankingItemRecycleAdapter.RankingItemViewHolder> {

    private LayoutInflater mInflater;

    private final DisplayImageOptions mDisplayImageOptions;

    private List<Ranking> rankingList;

    public RankingItemRecycleAdapter(Context context, List<Ranking> rankingList) {
        this.mInflater = LayoutInflater.from(context);
        this.rankingList = rankingList;

        // Built once for all rows. A blank logo is shown while loading, for an empty URL and on
        // failure. Crests are cached both in memory and on disk, so rows scrolled back into view
        // can reuse decoded bitmaps, and RGB_565 uses half the memory per pixel of ARGB_8888.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_empty_logo)
            .showImageForEmptyUri(R.drawable.ic_empty_logo)
            .showImageOnFail(R.drawable.ic_empty_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }

    @Override
    public RankingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.a_ranking_list_item, parent, false);
        return new RankingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RankingItemViewHolder rankingViewHolder, int position) {
        final Ranking ranking = this.rankingList.get(position);
        // Every callback in both listeners is empty, so the load behaves as it would with no
        // listeners, and the row shows no progress.
        ImageLoader.getInstance().displayImage(
            ranking.getTeamImgUrl(),
            rankingViewHolder.vImage,
            mDisplayImageOptions,
            new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            },
            new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        // Each value is turned into text with String.valueOf. Passing a bare int to setText would
        // select the overload that treats it as a string resource id.
        rankingViewHolder.vRank.setText(String.valueOf(ranking.getRank()));
        rankingViewHolder.vTeam.setText(ranking.getTeam());
        rankingViewHolder.vPoints.setText(String.valueOf(ranking.getPoints()));
        rankingViewHolder.vGamesPlayed.setText(String.valueOf(ranking.getGamesPlayed()));
        rankingViewHolder.vGamesWon.setText(String.valueOf(ranking.getGamesWon()));
        rankingViewHolder.vGamesDraw.setText(String.valueOf(ranking.getGamesDraw()));
        rankingViewHolder.vGamesLost.setText(String.valueOf(ranking.getGamesLost()));
        rankingViewHolder.vGoalsDelta.setText(String.valueOf(ranking.getGoalsDelta()));
    }

    @Override
    public int getItemCount() {
        return rankingList.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Its views are looked up once per inflated
     * row and reused whenever RecyclerView recycles that row.
     */
    protected static class RankingItemViewHolder extends RecyclerView.ViewHolder {

        protected ImageView vImage;
        protected TextView vRank;
        protected TextView vTeam;
        protected TextView vPoints;
        protected TextView vGamesPlayed;
        protected TextView vGamesWon;
        protected TextView vGamesDraw;
        protected TextView vGamesLost;
        protected TextView vGoalsDelta;

        public RankingItemViewHolder(View item) {

            super(item);
            vImage = (ImageView)item.findViewById(R.id.team_image);
            vRank = (TextView)item.findViewById(R.id.rank);
            vTeam = (TextView)item.findViewById(R.id.team);
            vPoints = (TextView)item.findViewById(R.id.points);
            vGamesPlayed = (TextView)item.findViewById(R.id.games_played);
            vGamesWon = (TextView)item.findViewById(R.id.games_won);
            vGamesDraw = (TextView)item.findViewById(R.id.games_draw);
            vGamesLost = (TextView)item.findViewById(R.id.games_lost);
            vGoalsDelta = (TextView)item.findViewById(R.id.goals_delta);
        }
    }

}
