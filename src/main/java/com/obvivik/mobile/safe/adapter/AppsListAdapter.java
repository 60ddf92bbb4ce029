/*
 * Binds a list of scanned package items to inflated rows, showing each one's icon, name and
 * formatted cache size; setItems swaps the list and notifies observers.
 */
package com.obvivik.mobile.safe.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivik.mobile.safe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of scanned packages: icon, name and cache size.
 */
public class AppsListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so getCount is 0 before setItems.
     */
    private List<AppsListItem> items = new ArrayList<AppsListItem>();

    public AppsListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AppsListItem> items) {
        // Keeps the caller's list itself, so later changes to it reach the screen only after
        // another notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with the parent for layout params but without attaching, since the list adds
        // the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_app, parent, false);
        // Icon, name and size are all set below on every call, so a recycled row keeps nothing of
        // its former item; the cache size is treated as bytes.
        AppsListItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.app_name)).setText(item.getApplicationName());
        ((TextView) row.findViewById(R.id.app_size))
                .setText(Formatter.formatShortFileSize(context, item.getCacheSize()));
        return row;
    }
}
