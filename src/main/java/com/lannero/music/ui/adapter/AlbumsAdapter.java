/*
 * Lists album search results in a ListView, one row per album with its cover, name and artist.
 * Rows are recycled through a holder kept in the view tag. Each bind rewires the row tap to open
 * that album's detail screen.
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
import com.lannero.music.bean.online.search.Album;
import com.lannero.music.ui.UIHelper;

import java.util.List;

public class AlbumsAdapter extends BaseAdapter {

    private List<Album> items;
    private final Context mContext;

    public AlbumsAdapter(Context context, List<Album> items){
        this.items = items;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final ViewHolder holer;
            // A recycled row already carries its holder in the tag; only new rows are inflated and
            // have their child views looked up.
            if (convertView != null) {
                holer = (ViewHolder) convertView.getTag();
            } else {
                holer = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_albumlist, parent, false);
                holer.albumCover = (ImageView) convertView.findViewById(R.id.album_cover);
                holer.albumName = (TextView) convertView.findViewById(R.id.album_name);
                holer.artist = (TextView) convertView.findViewById(R.id.artist);
                convertView.setTag(holer);
            }
            final Album item = items.get(position);
            holer.albumName.setText(item.getName());
            // Selecting the name lets a marquee-ellipsized TextView scroll it.
            holer.albumName.setSelected(true);
            holer.artist.setText(item.getArtistname());
            // The cover URL gets the fixed suffix, and the default cover shows until the image
            // loads.
            PicassoHelper
                    .with()
                    .load(item.getImgurl() + "@!150")
                    .placeholder(R.drawable.album_cover_default)
                    .into(holer.albumCover);
            // A new listener is set on each bind and captures this position's item, so a recycled
            // row opens, by content id, the album it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startAlbumDetailActivity(mContext, item.getContentid());
                }
            });
        } catch (Exception e) {
            // the row is returned as far as it was built
        }
        return convertView;
    }


    /**
     * Child views of one row, kept in the row's tag.
     */
    class ViewHolder {
        ImageView albumCover;
        TextView albumName;
        TextView artist;
    }
}
