/*
 * Feeds a swipeable pager one NewsFragment per news entry. The constructor builds the fragments in
 * list order, getItem returns the prebuilt fragment at that index, and the count comes from the
 * news list.
 */
package com.eltevio.rca.android.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.app.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the horizontal swiping in News fragment
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<News> mNews;
    /**
     * Built once in the constructor, index for index with mNews.
     */
    private List<Fragment> mNewsFragments;

    public NewsPagerAdapter(FragmentManager fm, List<News> news) {
        super(fm);
        mNews = news;
        mNewsFragments = new ArrayList<Fragment>(news.size());
        for (News newsItem : news) {
            mNewsFragments.add(new NewsFragment(newsItem));
        }
    }

    @Override
    public Fragment getItem(int i) {
        return mNewsFragments.get(i);
    }

    @Override
    public int getCount() {
        return mNews.size();
    }
}
