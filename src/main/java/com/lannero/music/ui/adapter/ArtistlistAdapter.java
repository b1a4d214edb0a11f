/*
 * Lists artists from an Artists collection, each row showing a head image and a name. Rows are
 * recycled through a holder kept in the view tag. No tap handling is set here.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Artist;
import com.lannero.music.bean.online.Artists;

public class ArtistlistAdapter extends BaseAdapter {
    private static final String TAG = "ArtistlistAdapter";
    private final Artists items;
    private final Context mContext;

    public ArtistlistAdapter(Context context, Artists items){
        this.items = items;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null collection counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Artist getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoler holer;
        // Only new rows are inflated and have their views looked up; recycled rows reuse the
        // tagged holder.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_artist_list, parent, false);
            holer.albumCover = (ImageView) convertView.findViewById(R.id.artist_head);
            holer.artist = (TextView) convertView.findViewById(R.id.artist);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        Artist artist = items.get(position);
        // The image URL gets the fixed suffix. The default cover shows while loading and also when
        // the load fails, and the result is scaled and cropped to fill 150 by 150.
        PicassoHelper
                .with()
                .load(artist.getSmallimg()+"@!150")
                .placeholder(R.drawable.album_cover_default)
                .error(R.drawable.album_cover_default)
                //注意 resize 在 centerInside centerCrop函数之前调用
                .resize(150,150)
                .centerCrop()
                .into(holer.albumCover);
        holer.artist.setText(artist.getName());
        return convertView;
    }

    /**
     * Holds one row's head image view and name view.
     */
    class ViewHoler  {
        ImageView albumCover;
        TextView artist;
    }
}
