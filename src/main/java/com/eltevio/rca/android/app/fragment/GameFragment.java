package com.eltevio.rca.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Game;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.utils.BitmapsCache;

/**
 * One page of the home screen's schedule pager: the game's competition, date and time, and both
 * teams with their crests.
 */
public class GameFragment extends Fragment {

    /**
     * Used by the system when it re-creates the fragment; the game comes back with the arguments.
     */
    public GameFragment() {
    }

    public GameFragment(Game game) {
        Bundle args = new Bundle();
        args.putSerializable("game", game);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Game game = (Game) getArguments().getSerializable("game");
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        ((TextView) view.findViewById(R.id.competition)).setText(game.getCompetition());
        ((TextView) view.findViewById(R.id.date)).setText(game.getDate());
        ((TextView) view.findViewById(R.id.time)).setText(game.getTime());
        ((TextView) view.findViewById(R.id.team_one)).setText(game.getTeamOne());
        ((TextView) view.findViewById(R.id.team_two)).setText(game.getTeamTwo());
        BitmapsCache.displayImageInView(game.getTeamOneImgUrl(), (ImageView) view.findViewById(R.id.team_one_image));
        BitmapsCache.displayImageInView(game.getTeamTwoImgUrl(), (ImageView) view.findViewById(R.id.team_two_image));
        return view;
    }
}
