/*
 * Feeds a swipeable pager one GameFragment per game. The constructor builds every fragment up
 * front in list order, getItem returns the prebuilt fragment at that index, and the page count
 * comes from the games list.
 */
package com.eltevio.rca.android.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norsavik.rca.android.core.model.Game;
import com.eltevio.rca.android.app.fragment.GameFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the horizontal swiping in Game fragment
 */
public class GamePagerAdapter extends FragmentStatePagerAdapter {

    private List<Game> mGames;
    /**
     * Built once in the constructor, index for index with mGames.
     */
    private List<Fragment> mGamesFragments;

    public GamePagerAdapter(FragmentManager fm, List<Game> games) {
        super(fm);
        mGames = games;
        mGamesFragments = new ArrayList<Fragment>(games.size());
        for (Game game : games) {
            mGamesFragments.add(new GameFragment(game));
        }
    }

    @Override
    public Fragment getItem(int i) {
        return mGamesFragments.get(i);
    }

    @Override
    public int getCount() {
        return mGames.size();
    }
}
