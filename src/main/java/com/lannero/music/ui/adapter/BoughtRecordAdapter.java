/*
 * Binds bought albums to a RecyclerView, inflating a grid or a list row layout according to a flag
 * fixed at construction. Each row shows album and artist names, a bit-depth logo chosen by the
 * audio category's prefix, and a cover loaded through Picasso over a default placeholder. Tapping
 * a row opens that album's detail screen by album id.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.StringUtil;

import java.util.List;

/**
 * if this file is used for grid showing, the isGrid should be set as true, and the rv should be set double column.
 */


public class BoughtRecordAdapter extends RecyclerView.Adapter<BoughtRecordAdapter.ViewHolder> {
	private String TAG = getClass().getSimpleName();

	private List<BoughtItemInfo> boughtItemInfos;
	private Activity activity;
	/**
	 * Fixed at construction, so every holder this adapter creates uses the same layout.
	 */
	private boolean isGrid;
	private TypedValue typedValue;

	public BoughtRecordAdapter(Activity activity, List<BoughtItemInfo> boughtItemInfos, boolean isGrid) {
		this.activity = activity;
		this.boughtItemInfos = boughtItemInfos;
		this.isGrid = isGrid;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (isGrid) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_bought_album_grid, parent, false);
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.item_bought_album, parent, false);
		}
		typedValue = new TypedValue();
		// Resolves the theme's selectableItemBackground attribute to a drawable resource so every
		// row gets the theme's touch feedback.
		activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
		view.setBackgroundResource(typedValue.resourceId);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Null and empty lists leave the holder untouched; getItemCount reports zero rows for
		// both, so binding normally does not reach here.
		if (boughtItemInfos == null || boughtItemInfos.isEmpty()) {
			return;
		}
		holder.itemView.setClickable(true);
		// Returning false leaves long presses unconsumed.
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		BoughtItemInfo boughtItemInfo = boughtItemInfos.get(position);
		holder.tv_album_name.setText(boughtItemInfo.getName());
        holder.tv_artist_name.setText(boughtItemInfo.getArtistname());
        // Only values starting with "24" or "16" set a logo; otherwise the logo is cleared so a
        // recycled view does not keep the one it showed before.
        if (boughtItemInfo.getAudioCategory().startsWith("24")) {
            holder.iv_category_logo.setImageResource(R.drawable.icon_buy_album_24bit_logo);
        } else if (boughtItemInfo.getAudioCategory().startsWith("16")) {
            holder.iv_category_logo.setImageResource(R.drawable.icon_buy_album_16bit_logo);
        } else {
            holder.iv_category_logo.setImageDrawable(null);
        }
		if (boughtItemInfo != null && !StringUtil.isBlank(boughtItemInfo.getSmallImg())) {
            // The suffix is added before the scheme check below, so even a one-character path is
            // long enough for substring(0, 4); for example "a" becomes "a@!250".
            String imageUrl = boughtItemInfo.getSmallImg() + "@!250";
            // relative image paths get the image host prefixed
            imageUrl = imageUrl.substring(0, 4).equals("http") ? imageUrl : "http://pic.cdn.example/" + imageUrl;
            PicassoHelper.with().load(imageUrl).placeholder(R.drawable.album_cover_default).into(holder.iv_bought_album_cover);
		} else {
			holder.iv_bought_album_cover.setImageResource(R.drawable.album_cover_default);
		}
		// A fresh listener on each bind captures the current item, so a recycled row opens the
		// album it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startAlbumDetailActivity(activity, boughtItemInfo.getAlbumId());
			}
		});
	}

	@Override
	public int getItemCount() {
		return (boughtItemInfos == null || boughtItemInfos.isEmpty()) ? 0 : boughtItemInfos.size();
	}

	/**
	 * Only swaps the reference; rows are not redrawn until the caller notifies the adapter.
	 */
	public void setDataSource(List<BoughtItemInfo> boughtItemInfos) {
		this.boughtItemInfos = boughtItemInfos;
	}

	private void refresh() {
	}

	/**
	 * Caches the four child views once per inflated row; both row layouts must define all four ids
	 * or binding hits a null view.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_bought_album_cover;
		TextView tv_album_name;
		TextView tv_artist_name;
		ImageView iv_category_logo;

		public ViewHolder(View view) {
			super(view);
			iv_bought_album_cover = (ImageView) view.findViewById(R.id.iv_bought_album_cover);
			tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
			tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
			iv_category_logo = (ImageView) view.findViewById(R.id.iv_category_logo);
		}
	}
}
