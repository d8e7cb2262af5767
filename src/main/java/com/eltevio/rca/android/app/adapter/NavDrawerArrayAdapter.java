/*
 * Builds rows for the navigation drawer list from a mix of items and section headers. getView
 * checks each entry's type: type 1 is cast to NavDrawerItem and shown with a label and an icon,
 * and any other type is cast to NavDrawerSection and shown with a label only. getViewTypeCount and
 * getItemViewType let ListView tell the two kinds apart. A recycled row is then handed back only
 * to a row of its own kind, so each builder can reuse the holder kept in the row's tag.
 */
package com.eltevio.rca.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.NavDrawer;
import com.norsavik.rca.android.core.model.NavDrawerItem;
import com.norsavik.rca.android.core.model.NavDrawerSection;
import com.eltevio.rca.android.R;

import java.util.List;

/**
 * An {@link ArrayAdapter} that displays sliding menu options
 */
public class NavDrawerArrayAdapter extends ArrayAdapter<NavDrawer> {

    private LayoutInflater inflater;

    public NavDrawerArrayAdapter(Context context, int textViewResourceId, List<NavDrawer> menuItems) {
        super(context, textViewResourceId, menuItems);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        NavDrawer navDrawer = this.getItem(position);
        // type 1 is an item, anything else is a section
        if (navDrawer.getNavDrawerType() == 1) {
            rowView = getNavDrawerItemView(convertView, parent, (NavDrawerItem) navDrawer);
        } else {
            rowView = getNavDrawerSectionView(convertView, parent, (NavDrawerSection) navDrawer);
        }
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, items and sections; ListView expects each value from getItemViewType to
        // lie between 0 and this count minus 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type serves as the view type, so a recycled row matches the layout the
        // builder expects when it reads the tag.
        return getItem(position).getNavDrawerType();
    }

    private View getNavDrawerItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        // A holder is made only for a freshly inflated row; a recycled row gets the holder stored
        // in its tag.
        NavDrawerItemHolder navMenuItemHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a_nav_drawer_item, parentView, false);
            TextView labelView = (TextView) convertView.findViewById(R.id.label);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

            navMenuItemHolder = new NavDrawerItemHolder();
            navMenuItemHolder.labelView = labelView;
            navMenuItemHolder.iconView = iconView;

            convertView.setTag(navMenuItemHolder);
        }

        if (navMenuItemHolder == null) {
            navMenuItemHolder = (NavDrawerItemHolder) convertView.getTag();
        }

        // The label and icon are set on every call, fresh or recycled, so a reused row never shows
        // the previous entry.
        navMenuItemHolder.labelView.setText(navDrawerItem.getLabelResId());
        navMenuItemHolder.iconView.setImageResource(navDrawerItem.getDrawableSliderResId());

        return convertView;
    }

    private View getNavDrawerSectionView(View convertView, ViewGroup parentView, NavDrawerSection navDrawerSection) {
        NavDrawerSectionHolder navMenuSectionHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a_nav_drawer_section, parentView, false);
            TextView labelView = (TextView) convertView.findViewById(R.id.label);

            navMenuSectionHolder = new NavDrawerSectionHolder();
            navMenuSectionHolder.labelView = labelView;

            convertView.setTag(navMenuSectionHolder);
        }

        if (navMenuSectionHolder == null) {
            navMenuSectionHolder = (NavDrawerSectionHolder) convertView.getTag();
        }

        // Sections follow the same reuse pattern as items but set only a label.
        navMenuSectionHolder.labelView.setText(navDrawerSection.getLabelResId());
        return convertView;
    }

    /**
     * Holds the view lookups for an item row and is stored as that row's tag.
     */
    private static class NavDrawerItemHolder {
        private ImageView iconView;
        private TextView labelView;
    }

    private class NavDrawerSectionHolder {
        private TextView labelView;
    }
}
