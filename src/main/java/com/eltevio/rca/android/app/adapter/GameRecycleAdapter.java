/*
 * Binds a list of games to card views in a RecyclerView. onCreateViewHolder inflates a card_game
 * layout, and GameViewHolder looks up its six child views once. onBindViewHolder then fills those
 * views from the game at the given position: both team images go through BitmapsCache, and the
 * competition, date and team names are set as text.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Game;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.utils.BitmapsCache;

import java.util.List;

public class GameRecycleAdapter extends RecyclerView.Adapter<GameRecycleAdapter.GameViewHolder> {

    /**
     * Kept by reference, not copied, so a caller that changes the list must notify the adapter for
     * the count and the bindings to match.
     */
    private final List<Game> mGameList;
    private final LayoutInflater mInflater;

    public GameRecycleAdapter(Context context, List<Game> gameList) {
        mInflater = LayoutInflater.from(context);
        mGameList = gameList;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = mInflater.inflate(R.layout.card_game, viewGroup, false);
        return new GameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GameViewHolder gameViewHolder, int position) {
        Game game = mGameList.get(position);
        BitmapsCache.displayImageInView(game.getTeamOneImgUrl(), gameViewHolder.vTeamOneImage);
        BitmapsCache.displayImageInView(game.getTeamTwoImgUrl(), gameViewHolder.vTeamTwoImage);
        gameViewHolder.vCompetition.setText(game.getCompetition());
        gameViewHolder.vDate.setText(game.getDate());
        gameViewHolder.vTeamOneName.setText(game.getTeamOne());
        gameViewHolder.vTeamTwoName.setText(game.getTeamTwo());
    }

    @Override
    public int getItemCount() {
        return mGameList.size();
    }

    /**
     * Holds the view lookups so a recycled card is rebound without calling findViewById again.
     */
    public static class GameViewHolder extends RecyclerView.ViewHolder {

        protected TextView vCompetition;
        protected TextView vDate;
        protected ImageView vTeamOneImage;
        protected ImageView vTeamTwoImage;
        protected TextView vTeamOneName;
        protected TextView vTeamTwoName;

        public GameViewHolder(View itemView) {
            super(itemView);
            vCompetition = (TextView) itemView.findViewById(R.id.competition);
            vDate = (TextView) itemView.findViewById(R.id.date);
            vTeamOneImage = (ImageView) itemView.findViewById(R.id.team_one_image);
            vTeamTwoImage = (ImageView) itemView.findViewById(R.id.team_two_image);
            vTeamOneName = (TextView) itemView.findViewById(R.id.team_one);
            vTeamTwoName = (TextView) itemView.findViewById(R.id.team_two);
        }

    }
}
