package com.dalterex.app.ui.widget.gridview.StickyGrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections: items next to each other with the same header id
 * share one header row, built by getHeaderView for the first item of the section.
 */
public interface StickyHeaderAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
