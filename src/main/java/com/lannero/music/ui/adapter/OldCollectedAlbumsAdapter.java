/*
 * Backs a ListView of albums, one row per Album showing its cover, name and artists. Rows are
 * reused: a holder of the row's views is kept in the view's tag, so inflation and view lookups
 * happen only for new rows. Each bind sets a fresh click listener that opens the album's detail
 * screen by its id.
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
import com.lannero.music.db.Album;
import com.lannero.music.ui.UIHelper;

import java.util.List;

public class OldCollectedAlbumsAdapter extends BaseAdapter {

	private List<Album> items;
	private final Context mContext;

	public OldCollectedAlbumsAdapter(Context mContext, List<Album> items) {
		this.items = items;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so getView and getItem are not asked for any position.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items shift.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View rowView;
		// Only a new row is inflated and given a holder; a recycled row brings its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = LayoutInflater.from(mContext).inflate(
				R.layout. item_albumlist, parent, false);
			holder.albumCover = (ImageView) rowView.findViewById(R.id.album_cover);
			holder.albumName = (TextView) rowView.findViewById(R.id.album_name);
			holder.artist = (TextView) rowView.findViewById(R.id.artist);
			rowView.setTag(holder);
		}else{
			rowView = convertView;
			holder =  (ViewHolder) rowView.getTag();
		}  
		
		final Album item = items.get(position);
		holder.albumName.setText(item.getName());
		holder.artist.setText(item.getArtists());
		// The "@!150" suffix is appended to the small image URL, with the default cover shown
		// while it loads.
		PicassoHelper.with()
				.load(item.getSmallimg() + "@!150")
				.placeholder(R.drawable.album_cover_default)
				.into(holder.albumCover);
		// Setting a new listener on each bind replaces the old one, so a recycled row opens the
		// album it now shows.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startAlbumDetailActivity(mContext, item.getId());
			}
		});
		return rowView;
	}

	class ViewHolder {
		ImageView albumCover;
		TextView albumName,artist;
	}
}
