/*
 * Lists group items in an AdapterView, each row showing the group's name and an ItemRecommend
 * widget fed with albums. The albums arrive separately through setAlbums as a SparseArray keyed by
 * row position, which triggers a full redraw; until then rows keep whatever data their
 * ItemRecommend already holds.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.Album;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.widget.ItemRecommend;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
    private List<GroupItem> data;
    /**
     * Null until setAlbums is called; keys are row positions.
     */
    private SparseArray<List<Album>> albums;
    private Context context;

    public ClassifyAdapter(List<GroupItem> groupItemList, Context context) {
        this.data = groupItemList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The group list must be non-null; its size alone sets the row count, whatever albums
        // holds.
        return data.size();
    }

    @Override
    public GroupItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_music, null);
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.itemRecommend = (ItemRecommend) convertView.findViewById(R.id.custom_item);
            holder.ll_classify_title = convertView.findViewById(R.id.ll_classify_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_category_name.setText(getItem(position).getName());
        if (albums != null) {
            // Albums are looked up by row position; a row past the array's size gets an empty
            // list.
            if (albums.size() > position) {
                // size() counts entries, not the highest key, and get returns null for a missing
                // key. With keys 0 and 2 only, size is 2, so row 1 receives null and row 2 an
                // empty list.
                holder.itemRecommend.setDataSource(albums.get(position));
            } else {
                holder.itemRecommend.setDataSource(new ArrayList<Album>());
            }
        }
        // Position and data are set before refreshDataSource, so the widget redraws with this
        // row's settings.
        holder.itemRecommend.setSwitch(position);
        holder.itemRecommend.refreshDataSource();
        holder.ll_classify_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupItem groupItem = data.get(position);
            }
        });
        return convertView;
    }

    /**
     * Replaces the whole position-to-albums map and redraws all visible rows.
     */
    public void setAlbums(SparseArray<List<Album>> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    class ViewHolder {

        TextView tv_category_name;
        ItemRecommend itemRecommend;
        View ll_classify_title;
    }
}
