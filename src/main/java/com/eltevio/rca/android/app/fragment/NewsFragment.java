package com.eltevio.rca.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.activity.NewsDetailActivity;
import com.eltevio.rca.android.app.utils.BitmapsCache;

/**
 * One page of the home screen's news pager: the item's image and title. A tap opens
 * NewsDetailActivity with the item.
 */
public class NewsFragment extends Fragment {

    /**
     * Used by the system when it re-creates the fragment; the item comes back with the arguments.
     */
    public NewsFragment() {
    }

    public NewsFragment(News news) {
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final News news = (News) getArguments().getSerializable("news");
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        BitmapsCache.displayImageInView(news.getImage(), (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.title)).setText(news.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(v.getContext(), NewsDetailActivity.class);
                // NewsDetailActivity reads the item under the "news" key.
                intent.putExtra("news", news);
                startActivity(intent);
            }
        });
        return view;
    }
}
