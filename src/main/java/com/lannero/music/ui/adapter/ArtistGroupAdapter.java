/*
 * Shows a list of artist groups by name, recycling rows through a holder kept in the view tag.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.ArtistGroupItem;

import java.util.List;

public class ArtistGroupAdapter extends BaseAdapter {

    private Activity activity;
    private List<ArtistGroupItem> items;

    public ArtistGroupAdapter(Activity activity, List<ArtistGroupItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must be non-null because its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and given a holder; recycled rows return the holder stored in
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_artist_group, parent, false);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows show only the name, while getItem returns the whole group to callers.
        holder.tv_group_name.setText(items.get(position).getName());
        return convertView;
    }

    /**
     * Caches the name view of one row.
     */
    class ViewHolder {
        TextView tv_group_name;
    }
}
