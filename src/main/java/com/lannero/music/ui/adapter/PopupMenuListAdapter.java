/*
 * Lists tracks for a popup play list, showing each track's name and artist and highlighting the
 * track whose id equals that of the music OnlinePlayer is playing. getView reuses recycled rows
 * through a holder stored under one tag key and stores the row's position under another.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.core.OnlinePlayer;

import java.util.List;

public class PopupMenuListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; setData swaps it without notifying, so notifyDataSetChanged is needed
     * afterwards.
     */
    private List<AbstractMusic> data;

    public void setData(List<AbstractMusic> data) {
        this.data = data;
    }

    public PopupMenuListAdapter(Context context, List<AbstractMusic> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled convertView already
        // carries its holder under tag_view_holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_window_play_list, null);
            holder = new ViewHolder();
            holder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.tv_artist_name = (TextView) convertView.findViewById(R.id.tv_artist_name);
            holder.v_indicator = convertView.findViewById(R.id.v_indicator);

            convertView.setTag(R.id.tag_view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_view_holder);
        }

        holder.tv_artist_name.setText(data.get(position).getArtist());
        holder.tv_music_name.setText(data.get(position).getName());

        // Ids are compared with equals, so the playing track matches by id; both branches set both
        // colors and the indicator, so a recycled row never keeps a previous highlight.
        if (data.get(position).getId().equals(OnlinePlayer.getInstance().getPlayingMusic().getId())) {
            holder.tv_artist_name.setTextColor(context.getResources().getColor(R.color.common_basic_color));
            holder.tv_music_name.setTextColor(context.getResources().getColor(R.color.common_basic_color));
            holder.v_indicator.setVisibility(View.VISIBLE);
        } else {
            holder.tv_artist_name.setTextColor(context.getResources().getColor(R.color.abc_secondary_text_material_dark));
            holder.tv_music_name.setTextColor(context.getResources().getColor(android.R.color.white));
            // INVISIBLE rather than GONE keeps the indicator's space, so highlighted and plain
            // rows line up.
            holder.v_indicator.setVisibility(View.INVISIBLE);
        }

        // The position is stored under its own tag key, separate from the holder.
        convertView.setTag(R.id.tag_data, Integer.valueOf(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_artist_name, tv_music_name;
        ImageView iv_quality;
        View v_indicator;
    }
}
