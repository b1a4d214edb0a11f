/*
 * Shows collected albums in an AdapterView, recycling row views through a holder kept in each
 * row's tag. Each row shows the album name, artist name and a cover loaded through Picasso over a
 * default placeholder, and tapping it opens the album detail screen by album id.
 */
package com.lannero.music.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.CollectedAlbum;
import com.lannero.music.ui.UIHelper;

import java.util.List;

public class CollectedAlbumsAdapter extends BaseAdapter {
    private final Context mContext;
    private List<CollectedAlbum> mCollectedAlbums;


    public CollectedAlbumsAdapter(Context context, List<CollectedAlbum> collectedAlbums) {
        mCollectedAlbums = collectedAlbums;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row in that case.
        return mCollectedAlbums != null ? mCollectedAlbums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the CollectedAlbum itself, typed as Object.
        return mCollectedAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CollectedAlbum item = mCollectedAlbums.get(position);
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collected_albumlist, parent, false);
            holder.albumCover = (ImageView) convertView.findViewById(R.id.album_cover);
            holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
            holder.artist = (TextView) convertView.findViewById(R.id.artist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.albumName.setText(item.getName());
        holder.artist.setText(item.getArtistname());
        // The image URL is the item's imgurl with a fixed suffix appended; no scheme prefix is
        // added.
        String imgUrl = item.getImgurl() + "@!150";
        PicassoHelper.with().load(imgUrl).placeholder(R.drawable.album_cover_default).into(holder.albumCover);
        // Set on every bind so the listener captures this row's item rather than the one a
        // recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAlbumDetailActivity(mContext, item.getAlbumId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView albumCover;
        TextView albumName;
        TextView artist;
    }
}
