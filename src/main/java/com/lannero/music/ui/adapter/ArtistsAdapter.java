/*
 * Lists artist search results, each with an image and a name, recycling rows through a holder kept
 * in the view tag. Tapping a row opens that artist's album list.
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
import com.lannero.music.bean.online.search.Artist;
import com.lannero.music.ui.UIHelper;

import java.util.List;

public class ArtistsAdapter extends BaseAdapter {

    private List<Artist> items;
    private final Context mContext;

    public ArtistsAdapter(Context context, List<Artist> items) {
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
        final ViewHolder holer;
        // New rows are inflated and have their views looked up once; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            holer = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_artist_list, parent, false);
            holer.albumCover = (ImageView) convertView.findViewById(R.id.artist_head);
            holer.artist = (TextView) convertView.findViewById(R.id.artist);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        final Artist item = items.get(position);
        // The image URL gets the fixed suffix, and the default cover is the placeholder while the
        // image loads.
        PicassoHelper
                .with()
                .load(item.getImgurl() + "@!150")
                .placeholder(R.drawable.album_cover_default)
                .into(holer.albumCover);
        holer.artist.setText(item.getName());
        // Set anew on each bind, so a recycled row opens the album list of the artist it now
        // shows, passing that artist's content id and name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startArtistAlbumlistActivity(mContext, item.getContentid(), item.getName());
            }

        });

        return convertView;
    }

    /**
     * Child views of one row, kept in the row's tag.
     */
    class ViewHolder {
        ImageView albumCover;
        TextView artist;
    }
}
