/*
 * Lists channel menus in an AdapterView, each row holding the menu name, a background image and a
 * horizontal RecyclerView of that menu's albums. On each bind the menu's contents are wrapped into
 * AlbumGroupItemDetail objects and handed to a new nested AlbumGroupItemDetailAdapter. The row's
 * "more" link opens the category album list for that menu.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumGroupItem;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.channel.Menu;
import com.lannero.music.bean.online.channel.MenuContent;
import com.lannero.music.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private List<Menu> datas;
    private Activity context;

    public ChannelAdapter(Activity context, List<Menu> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
        return datas.size();
    }

    @Override
    public Menu getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The horizontal layout manager is attached only when a row is inflated; a recycled row
        // keeps it, so binding only needs to replace the nested adapter.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            holder.tv_channel_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.rv_album = (RecyclerView) convertView.findViewById(R.id.rv_album);
            holder.iv_type_background = (ImageView) convertView.findViewById(R.id.iv_type_background);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_album.setLayoutManager(layoutManager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Menu item = datas.get(position);
        holder.tv_channel_name.setText(item.getMenuname());
        AlbumGroupItem albumGroupItem = new AlbumGroupItem(item);
        // The click handler captures this row's menu, so a recycled row always opens the list for
        // the menu it currently shows.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* get menu id and name here */
                UIHelper.startCategoryAlbumListActivity(v.getContext(), Long.valueOf(item.getMenuid()), item.getMenuname(), "Album", true);
            }
        });
        // The nested album list is rebuilt from the menu's contents on every bind, one detail item
        // per MenuContent in the same order, and replaces whatever adapter the recycled
        // RecyclerView held.
        List<AlbumGroupItemDetail> data = new ArrayList<>();
        List<MenuContent> menuContents = item.getMenuContent();
        for (MenuContent detailItem : menuContents) {
            data.add(new AlbumGroupItemDetail(detailItem));
        }
        holder.rv_album.setAdapter(new AlbumGroupItemDetailAdapter(context, data));
        String imgUrl = item.getImage();
        // A fixed suffix is appended to the image URL before loading; the default cover shows
        // until Picasso finishes.
        PicassoHelper.with().load(imgUrl + "@!1100").placeholder(R.drawable.album_cover_default).into(holder.iv_type_background);
        return convertView;
    }

    class ViewHolder {
        TextView tv_channel_name;
        TextView tv_more;
        RecyclerView rv_album;
        ImageView iv_type_background;
    }
}
