/*
 * Adapts a list of search history entries to a list view, one text row per entry, recycling rows
 * through a holder kept as the view's tag.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.db.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Activity activity;

    private List<SearchHistory> items;

    public SearchHistoryAdapter(Activity activity, List<SearchHistory> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated against the parent for its layout params but not attached; a
        // recycled row reuses the holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);
            viewHolder.tv_history = ((TextView) convertView.findViewById(R.id.tv_history));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_history.setText(items.get(position).getHistory());

        return convertView;
    }

    /**
     * Replaces the list reference without notifying, so notifyDataSetChanged is needed afterwards.
     */
    public void setDataSource(List<SearchHistory> items) {
        this.items = items;
    }

    class ViewHolder {
        TextView tv_history;
    }
}
