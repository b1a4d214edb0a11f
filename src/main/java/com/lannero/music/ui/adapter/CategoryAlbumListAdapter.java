/*
 * Shows albums in an AdapterView through the BaseAdapter contract, recycling row views through a
 * holder stored in each row's tag. Each row displays cn_name when it is non-null, else name, plus
 * the artist and a cover fetched through Picasso. Tapping a row opens the album detail screen and
 * logs the album's name and id.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Album;
import com.lannero.music.ui.UIHelper;

import java.util.List;

@Deprecated
public class CategoryAlbumListAdapter extends BaseAdapter {

    private static final String TAG = "AlbumlistAdapter";
    private final Context mContext;
    private final List<Album> items;
    public CategoryAlbumListAdapter(Context context, List<Album> items) {
        this.items = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row in that
        // case.
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Returns the album's name rather than the Album itself.
        return items.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Album gridItem = items.get(position);
        // On first use a row is inflated and its holder stored as the tag; recycled rows read the
        // holder back and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_albumlist, parent, false);
            holder.albumCover = (ImageView) convertView.findViewById(R.id.album_cover);
            holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
            holder.artist = (TextView) convertView.findViewById(R.id.artist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only null falls back to the name; an empty cn_name is still shown as is.
        if (gridItem.getCn_name() != null) {
            holder.albumName.setText(gridItem.getCn_name());
        }else{
            holder.albumName.setText(gridItem.getName());
        }
        holder.artist.setText(gridItem.getArtist());

        String imgUrl = gridItem.getSmallimg()+"@!150";
        PicassoHelper.with().load(imgUrl).placeholder(R.drawable.album_cover_default).into(holder.albumCover);
        // Set again on every call so a recycled row opens the album now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAlbumDetailActivity(mContext, gridItem.getId());
                Log.d(TAG, "onClick: "+gridItem.getName()+gridItem.getId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView albumCover;
        TextView albumName;
        TextView artist;
    }
}
