package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.eltevio.rca.android.app.utils.Utils;

import java.util.List;

/**
 * One row per news item. Tapping a row opens NewsDetailActivity with that item. The list is held by
 * reference, so the caller must call a notify method after changing it.
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsRecycleAdapter.NewsViewHolder> {

    private final List<News> mNewsList;
    private final LayoutInflater mInflater;

    public NewsRecycleAdapter(Context context, List<News> newsList) {
        mInflater = LayoutInflater.from(context);
        mNewsList = newsList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.card_news, viewGroup, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int position) {
        final News news = mNewsList.get(position);
        BitmapsCache.displayImageInView(news.getThumbnail(), newsViewHolder.vImageView);
        newsViewHolder.vTitleView.setText(news.getTitle());
        // Every field is set on each bind so a recycled row never keeps its previous item's text.
        newsViewHolder.vDateView.setText(news.getDate() != null ? Utils.DISPLAY_DATE_FORMATTER.format(news.getDate()) : "");
        newsViewHolder.vCategoryView.setText(news.getCategory());

        newsViewHolder.vContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(v.getContext(), NewsDetailActivity.class);
                // NewsDetailActivity reads the item under the "news" key.
                intent.putExtra("news", news);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    /**
     * ViewHolder. The whole row is the click target.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        protected View vContainer;
        protected ImageView vImageView;
        protected TextView vTitleView;
        protected TextView vDateView;
        protected TextView vCategoryView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            vContainer = itemView;
            vImageView = (ImageView) itemView.findViewById(R.id.image);
            vTitleView = (TextView) itemView.findViewById(R.id.title);
            vDateView = (TextView) itemView.findViewById(R.id.date);
            vCategoryView = (TextView) itemView.findViewById(R.id.category);
        }
    }
}
