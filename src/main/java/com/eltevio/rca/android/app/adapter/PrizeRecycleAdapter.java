/*
 * Binds a list owned by the caller to RecyclerView cards: onCreateViewHolder inflates a card_prize
 * layout into a PrizeViewHolder, and onBindViewHolder fills that holder's logo, name, number and
 * summary from the prize at the given position. The list is never copied, so getItemCount and each
 * bind read whatever it holds at that moment.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.Prize;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.utils.BitmapsCache;

import java.util.List;

/**
 * Shows one card per prize. The list is held by reference, so changes made by the caller appear
 * only after a notify call.
 */
public class PrizeRecycleAdapter extends RecyclerView.Adapter<PrizeRecycleAdapter.PrizeViewHolder> {

    /**
     * Shared with the caller; the position given to onBindViewHolder indexes straight into it.
     */
    private final List<Prize> mPrizeList;
    private final LayoutInflater mInflater;

    public PrizeRecycleAdapter(Context context, List<Prize> prizeList) {
        mInflater = LayoutInflater.from(context);
        mPrizeList = prizeList;
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is
        // passed only so the card's layout params are resolved against it.
        View itemView = mInflater.inflate(R.layout.card_prize, viewGroup, false);
        return new PrizeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder prizeViewHolder, int position) {
        Prize prize = mPrizeList.get(position);
        // All four views are set on every bind, so a recycled card keeps nothing from the prize it
        // showed before.
        BitmapsCache.displayImageInView(prize.getLogoUrl(), prizeViewHolder.vLogo);
        prizeViewHolder.vName.setText(prize.getName());
        prizeViewHolder.vNumber.setText(prize.getNumber());
        prizeViewHolder.vSummary.setText(prize.getSummary());
    }

    @Override
    public int getItemCount() {
        return mPrizeList.size();
    }

    /**
     * Looks up the card's views once at creation so that binding does not search the layout again.
     */
    public static class PrizeViewHolder extends RecyclerView.ViewHolder {

        protected ImageView vLogo;
        protected TextView vName;
        protected TextView vNumber;
        protected TextView vSummary;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            vLogo = (ImageView) itemView.findViewById(R.id.image);
            vName = (TextView) itemView.findViewById(R.id.name);
            vNumber = (TextView) itemView.findViewById(R.id.number);
            vSummary = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
