/*
 * Feeds a pull-to-zoom RecyclerView that shows one artist: a header row with the artist image,
 * name and album total, then one row per album, then a footer row. Positions are mapped to three
 * view types, and the constructor registers a holder factory for each type's ordinal. Album rows
 * are tagged with their Album at bind time, so the adapter itself, as the single click handler,
 * can pass that album to the registered listener. The header also hands its zoom view and
 * container to the RecyclerView and, when the first image loads, drives the blurred and glass
 * backgrounds.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Album;
import com.lannero.music.bean.online.ArtistDetail;
import com.lannero.music.helper.image.ImageHelper;
import com.lannero.music.ui.activity.ArtistAlbumListActivity;
import com.lannero.music.util.StringUtil;
import com.lannero.music.widget.SpringProgressView;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;
import com.lannero.music.widget.pulltozoom.RecyclerListAdapter;
import com.idlestar.ratingstar.SimpleRatingStarView;

import java.util.List;

/**
 * The adapter itself is the click listener of every album row; see onClick.
 */
public class AlbumlistAdapter extends RecyclerListAdapter implements View.OnClickListener{
    private static final String TAG = "AlbumlistAdapter";
    private List<Album> items ;
    private ArtistDetail artistDetail;
    private Activity context;
    private PullZoomRecyclerView recyclerView;
    private ArtistAlbumListActivity.BlurBackgroundListener blurBackgroundListener;
    private boolean isFinishLoading = false;
    /**
     * Fixed at one, so album i sits at position i + 1.
     */
    private int headViewCount = 1;
    /**
     * Fixed at one and counted in getItemCount, which puts the footer at the last position.
     */
    private int footerViewCount = 1;

    /**
     * Stays null until setOnItemClickListener is called, and while it is null album taps do
     * nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * The ordinals serve as the view type ids: 0 is the header, 1 an album and 2 the footer.
     */
    enum ItemViewType {
        HEADER_TYPE,ALBUM_ITEM_TYPE,FOOTER_TYPE,
    }

    /**
     * The holder factories are registered here, so the adapter is ready before the RecyclerView
     * asks for any view type.
     */
    public AlbumlistAdapter(Activity context, PullZoomRecyclerView recyclerView, ArtistDetail artistDetail, List<Album> items, ArtistAlbumListActivity.BlurBackgroundListener blurBackgroundListener){
        this.items = items;
        this.artistDetail = artistDetail;
        this.context = context;
        this.recyclerView = recyclerView;
        this.blurBackgroundListener = blurBackgroundListener;
        addViewType();
    }

    public int getHeaderViewCount(){
        return headViewCount;
    }

    public void setIsFinishLoading(boolean isFinishLoading) {
        this.isFinishLoading = isFinishLoading;
    }

    public void setArtistDetail(ArtistDetail artistDetail){
        this.artistDetail = artistDetail;
    }

    public void setItems(List<Album> items) {
        this.items = items;
    }

    /**
     * Returns null for the header and footer, so callers must handle null.
     */
    @Override
    public Album getItem(int position){

        if(getViewTypeByPosition(position) == ItemViewType.HEADER_TYPE.ordinal()
           || getViewTypeByPosition(position) == ItemViewType.FOOTER_TYPE.ordinal()){
            return null;
        }
        Album ret = null;
        // Maps a list position to a list index by dropping the header; with 3 albums, positions 1
        // to 3 give indexes 0 to 2 and any other position gives null.
        if(position > 0 && (items != null && position <= items.size())){
            ret = items.get(position - 1);
        }
        return ret;
    }

    /**
     * Position 0 is always the header and position size + 1 is the footer; with 5 albums, 6 is the
     * footer and 1 to 5 are albums. The items list must be set because its size is read.
     */
    @Override
    public int getViewTypeByPosition(int position) {
        if (position == 0) {
            return ItemViewType.HEADER_TYPE.ordinal();
        }

        if (position == items.size() + headViewCount) {
            return ItemViewType.FOOTER_TYPE.ordinal();
        }

        return ItemViewType.ALBUM_ITEM_TYPE.ordinal();
    }

    /**
     * After the base binding, album rows get their Album as the view tag. Rows are reused, so the
     * tag must be refreshed on every bind for onClick to report the right album.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(((ViewHolder) holder), position);
        int viewType = holder.getItemViewType();
        if(viewType == ItemViewType.ALBUM_ITEM_TYPE.ordinal()){
            holder.itemView.setTag(this.items.get(position - 1));
        }
    }

    /**
     * The albums plus one header and one footer, so an empty list still yields 2 rows.
     */
    @Override
    public int getItemCount() {
        return this.items.size() + headViewCount + footerViewCount;
    }

    /**
     * Pairs each view type id with a factory that inflates its holder against the parent.
     */
    private void addViewType() {
        addViewType(ItemViewType.HEADER_TYPE.ordinal(), new ViewHolderFactory<PullZoomHeaderHolder>() {
            @Override
            public PullZoomHeaderHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomHeaderHolder(parent);
            }
        });
        addViewType(ItemViewType.ALBUM_ITEM_TYPE.ordinal(), new ViewHolderFactory<PullZoomAlbumHolder>() {
            @Override
            public PullZoomAlbumHolder onCreateViewHolder(ViewGroup parent) {
                PullZoomAlbumHolder holder = new PullZoomAlbumHolder(parent);
                // The listener is attached once, when the holder is created; the tag set in
                // onBindViewHolder tells onClick which album the reused row shows now.
                holder.view.setOnClickListener(AlbumlistAdapter.this);
                return holder;
            }
        });
        addViewType(ItemViewType.FOOTER_TYPE.ordinal(), new ViewHolderFactory<PullZoomFooterHolder>() {
            @Override
            public PullZoomFooterHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomFooterHolder(parent);
            }
        });
    }

    /**
     * The header row reuses the zoom-header layout. Its constructor switches it to the artist form
     * by hiding the artist line, the play button and the action icons and by showing the album
     * count.
     */
    private class PullZoomHeaderHolder extends ViewHolder<Object>{

        private ImageView zoomView;
        private TextView albumName;
        private TextView artist;
        private ImageView playAlbum;
        private ViewGroup zoomHeaderContainer;
        private View ll_album_count;
        private TextView tv_album_count ;
        private View iv_collect ;
        private View iv_comment ;

        /**
         * Set after the first image arrives, so later rebinds of this holder do not redo the zoom
         * image, blur and glass background.
         */
        private boolean isInitedGlassBg = false;
        private SpringProgressView heat_progress_bar;
        private View ll_heat;
        private TextView tv_score;
        private SimpleRatingStarView rsv_rating;
        private View cl_score;

        public PullZoomHeaderHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_pull_zoom_header, parent, false));
        }

        public PullZoomHeaderHolder(@NonNull View itemView) {
            super(itemView);
            zoomView = itemView.findViewById(R.id.album_cover);
            albumName = itemView.findViewById(R.id.album_name);
            artist = itemView.findViewById(R.id.artist);
            playAlbum = itemView.findViewById(R.id.play_album);
            zoomHeaderContainer = itemView.findViewById(R.id.zoom_header_container);
            ll_album_count =  itemView.findViewById(R.id.ll_album_count);
            tv_album_count =  itemView.findViewById(R.id.tv_album_count);
            artist.setVisibility(View.GONE);
            playAlbum.setVisibility(View.GONE);
            ll_album_count.setVisibility(View.VISIBLE);
            iv_collect =  itemView.findViewById(R.id.iv_collect);
            iv_comment =  itemView.findViewById(R.id.iv_comment);
            // INVISIBLE rather than GONE keeps the icons' space in the layout.
            iv_collect.setVisibility(View.INVISIBLE);
            iv_comment.setVisibility(View.INVISIBLE);

            heat_progress_bar = itemView.findViewById(R.id.heat_progress_bar);
            ll_heat = itemView.findViewById(R.id.ll_heat);
            tv_score = itemView.findViewById(R.id.tv_score);
            rsv_rating = itemView.findViewById(R.id.rsv_rating);
            cl_score = itemView.findViewById(R.id.cl_score);

        }

        /**
         * Ignores data and reads the adapter's artistDetail and total instead, so a change to
         * either shows only after position 0 is bound again.
         */
        @Override
        public void bind(Object data, int position) {
            // Hands the current header views to the RecyclerView on each bind, so the zoom effect
            // follows whichever header holder is bound.
            recyclerView.setZoomView(zoomView);
            recyclerView.setHeaderContainer(zoomHeaderContainer);
            // The heat and score widgets of the shared layout are hidden on every bind.
            heat_progress_bar.setVisibility(View.GONE);
            ll_heat.setVisibility(View.GONE);
            tv_score.setVisibility(View.GONE);
            rsv_rating.setVisibility(View.GONE);
            cl_score.setVisibility(View.GONE);
            if(artistDetail!=null){
                albumName.setText(artistDetail.getArtistName());
                // The fixed suffix is appended to the image URL, and the bitmap is requested at
                // 520 by 520.
                String resUrl = artistDetail.getImgurl()+"@!520";
                PicassoHelper.loadBitmap(resUrl, 520, 520, new PicassoHelper.BitmapCallBack() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        //防止重复加载
                        if(!isInitedGlassBg) {
                            zoomView.setImageBitmap(bitmap);
                            // The blur listener and the glass background receive the same bitmap
                            // that fills the zoom view.
                            blurBackgroundListener.onBlurBackground(bitmap);
                            ImageHelper.setGlassBackground(context, recyclerView, bitmap);
                            isInitedGlassBg = true;
                        }
                    }

                    // A failed load changes nothing and leaves the flag false, so the next bind
                    // tries to apply a loaded image again.
                    @Override
                    public void onBitmapFailed() {

                    }
                });
                // Shows the value stored through setTotal, which stays 0 until that method is
                // called.
                tv_album_count.setText("" + total);
            }
        }
    }

    /**
     * Album row showing the cover, name and artist of one Album.
     */
    private class PullZoomAlbumHolder extends ViewHolder<Album>{

        /**
         * Public so that the factory in addViewType can attach the adapter as the click listener.
         */
        public View view;

        private ImageView albumCover;
        private TextView albumName;

        private TextView artist;

        public PullZoomAlbumHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_pull_zoom_album, parent, false));
        }

        public PullZoomAlbumHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            albumCover = itemView.findViewById(R.id.album_cover);
            albumName = itemView.findViewById(R.id.album_name);
            artist = itemView.findViewById(R.id.artist);
        }

        @Override
        public void bind(Album item, int position){
            // A null item leaves the row's previous texts and cover unchanged.
            if(item != null){
                String name = item.getName().trim();
                albumName.setText(name);
                artist.setText(item.getArtist().trim());
                // Without a small image URL no load starts, and the ImageView keeps whatever cover
                // it already held.
                if(!StringUtil.isEmpty(item.getSmallimg())){
                    PicassoHelper
                            .with()
                            .load(item.getSmallimg() + "@!150")
                            .placeholder(R.drawable.album_cover_default)
                            .into(albumCover);
                }
            }

        }

    }

    /**
     * The footer row inflates the common footer layout and binds nothing.
     */
    private class PullZoomFooterHolder extends ViewHolder<Object>{

        private TextView content;
        private ProgressBar more;

        public PullZoomFooterHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_common_footer, parent, false));
        }

        public PullZoomFooterHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object data, int position) {
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, Album album);
    }

    /**
     * Reads the Album tagged onto the row in onBindViewHolder and passes it, with the view, to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v, ((Album)v.getTag()));
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Album total shown in the header. Setting it only stores the number and does not trigger a
     * refresh.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
