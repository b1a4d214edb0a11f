/*
 * Adapts a list of CurrencyInfo records to a RecyclerView in one of five row styles. The style
 * comes from the single type string given to the constructor, not from each item. getItemViewType
 * maps that string to a view type, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the row and attaches a click handler that switches on the same string to
 * open an album, a music list, a video, a mini program or a web page. showLoading and hideLoading
 * toggle a flag that is read only when a footer holder is bound.
 */
package com.lannero.music.ui.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.Menu;
import com.lannero.music.entity.CurrencyInfo;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.glide.GlideHepler;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Values 0 to 4 correspond to the type strings, and onCreateViewHolder gives
     * any other viewType the loading footer layout.
     */
    private final int TYPE_ALBUM = 0;
    private final int TYPE_MUSIC_LIST = 1;
    private final int TYPE_VIDEO = 2;
    private final int TYPE_GOODS = 3;
    private final int TYPE_URL = 4;
    private final int TYPE_FOOTER = 5;
    /**
     * The caller's list, kept by reference, so outside changes show up after a notify call. A null
     * list counts as zero rows.
     */
    private List<CurrencyInfo> mData;
    /**
     * One of the Menu.MoreType strings. It decides both the layout and the click action, and it is
     * the same for every row.
     */
    private String type;
    /**
     * Read only when a FooterViewHolder is bound. It is false until showLoading is called.
     */
    private boolean showLoading = false;

    public MoreAdapter(List<CurrencyInfo> data, @Menu.MoreType String type) {
        mData = data;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so every row gets the view type of the adapter's type string. An
        // unmatched string falls back to TYPE_ALBUM: "Goods" gives 3, and an unknown string gives
        // 0.
        switch (type) {
            case "Album":
                return TYPE_ALBUM;
            case "Musiclist":
                return TYPE_MUSIC_LIST;
            case "Video":
                return TYPE_VIDEO;
            case "Goods":
                return TYPE_GOODS;
            case "URL":
                return TYPE_URL;
        }
        return TYPE_ALBUM;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ALBUM:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_albumlist, parent, false));
            case TYPE_MUSIC_LIST:
                return new MusicListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_music_list, parent, false));
            case TYPE_VIDEO:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_video, parent, false));
            // Goods and URL share URLViewHolder and the item_more_url layout, so they differ only
            // in what a tap does.
            case TYPE_GOODS:
            case TYPE_URL:
                return new URLViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_url, parent, false));
            default:
                // Any code outside 0 to 4 reaches here and gets the loading footer layout.
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CurrencyInfo info = mData.get(position);
        // The listener switches on the type string again rather than on the holder class. Any
        // exception from a missing field or a failed launch is caught and only logged, so a bad
        // item makes the tap do nothing else.
        holder.itemView.setOnClickListener(view -> {
            try {
                switch (type) {
                    case "Album":
                        // Albums may carry their id in either field. id wins, and albumId is used
                        // only when id is null.
                        Long id = info.getId() == null ? info.getAlbumId() : info.getId();
                        UIHelper.startAlbumDetailActivity(holder.itemView.getContext(), id);
                        break;
                    case "Musiclist":
                        // Music lists open the same detail screen as albums, passing the music
                        // list id with a trailing true.
                        UIHelper.startAlbumDetailActivity(holder.itemView.getContext(), info.getMusicListId(), true);
                        break;
                    case "Video":
                        UIHelper.startMVActivity(holder.itemView.getContext(), info.getId(), info.getTitle(), info.getIntroduce());
                        break;
                    case "Goods":
                        // A negative support result ends the tap before the URL is parsed or
                        // anything is launched.
                        if (WxApiHelper.isWeChatSupport() < 0) {
                            return;
                        }
                        // The URL's host and path plus query are passed separately; with no query
                        // the second argument is the path alone.
                        Uri uri = Uri.parse(info.getUrl());
                        WxApiHelper.launchMiniProgram(uri.getHost(), uri.getPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()));
                        break;
                    case "URL":
                        UIHelper.startMagazineWebViewActivity(holder.itemView.getContext(), info.getUrl(), info.getTitle(), null, true);
                        break;
                }
            } catch (Exception e) {
                //捕获null,或远端接口返回数据异常
                Log.e(MoreAdapter.this.getClass().getSimpleName(), "数据异常");
            }
        });

        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // Every image row loads the small image with the same arguments and uses the default
            // album cover drawable for both fallback slots.
            GlideHepler.showImage(albumHolder.mAlbumCoverView, info.getSmallImg(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            // Uses cnTitle when it is non-empty and falls back to title otherwise.
            albumHolder.mAlbumNameView.setText(TextUtils.isEmpty(info.getCnTitle()) ? info.getTitle() : info.getCnTitle());
            albumHolder.mArtistView.setText(info.getArtist());
        } else if (holder instanceof MusicListViewHolder) {
            MusicListViewHolder musicListHolder = (MusicListViewHolder) holder;
            GlideHepler.showImage(musicListHolder.mImageView, info.getSmallImg(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            // The name may wrap to two lines only when there is no introduction to show. An empty
            // introduce gives a limit of 2 lines; any text gives 1.
            musicListHolder.mNameView.setMaxLines(TextUtils.isEmpty(info.getIntroduce()) ? 2 : 1);
            musicListHolder.mNameView.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            musicListHolder.mDescribeView.setText(TextUtils.isEmpty(info.getIntroduce()) ? "" : info.getIntroduce());
            // Posted so it runs after this bind returns. It shows the description only when the
            // adapter holds exactly one item and the introduction is non-empty. With 3 items, or
            // with an empty introduction, this runnable sets the description GONE.
            musicListHolder.mNameView.post(() ->
                    musicListHolder.mDescribeView.setVisibility(getItemCount() == 1 && !TextUtils.isEmpty(info.getIntroduce()) ? View.VISIBLE : View.GONE));
        } else if (holder instanceof URLViewHolder) {
            URLViewHolder urlHolder = (URLViewHolder) holder;
            GlideHepler.showImage(urlHolder.mImageView, info.getSmallImg(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            // Same name and description handling as the music list row, with the same one-item
            // visibility rule below.
            urlHolder.mNameView.setMaxLines(TextUtils.isEmpty(info.getIntroduce()) ? 2 : 1);
            urlHolder.mNameView.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            urlHolder.mDescribeView.setText(TextUtils.isEmpty(info.getIntroduce()) ? "" : info.getIntroduce());
            urlHolder.mNameView.post(() ->
                    urlHolder.mDescribeView.setVisibility(getItemCount() == 1 && !TextUtils.isEmpty(info.getIntroduce()) ? View.VISIBLE : View.GONE));
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            GlideHepler.showImage(videoHolder.mImageView, info.getSmallImg(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            // Video rows apply the same max-lines, text and posted visibility logic as the other
            // text rows.
            videoHolder.mNameView.setMaxLines(TextUtils.isEmpty(info.getIntroduce()) ? 2 : 1);
            videoHolder.mNameView.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            videoHolder.mDescribeView.setText(TextUtils.isEmpty(info.getIntroduce()) ? "" : info.getIntroduce());
            videoHolder.mNameView.post(() ->
                    videoHolder.mDescribeView.setVisibility(getItemCount() == 1 && !TextUtils.isEmpty(info.getIntroduce()) ? View.VISIBLE : View.GONE));
        } else if (holder instanceof FooterViewHolder) {
            // INVISIBLE rather than GONE, so the footer keeps its space while the spinner is
            // hidden.
            holder.itemView.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Sets the flag, then asks for the last position to be rebound, so a footer in that row picks
     * up the new visibility.
     */
    public void showLoading() {
        showLoading = true;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same as showLoading but clears the flag before rebinding the last position.
     */
    public void hideLoading() {
        showLoading = false;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds the item_albumlist views, found once when the holder is created.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAlbumCoverView;
        private TextView mAlbumNameView;
        private TextView mArtistView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mAlbumCoverView = itemView.findViewById(R.id.album_cover);
            mAlbumNameView = itemView.findViewById(R.id.album_name);
            mArtistView = itemView.findViewById(R.id.artist);
        }
    }

    /**
     * Also waits for one global layout of the name view, so it can set description visibility from
     * the measured line count.
     */
    public static class MusicListViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {

        private ImageView mImageView;
        private TextView mNameView;
        private TextView mDescribeView;

        public MusicListViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_music_list_logo);
            mNameView = itemView.findViewById(R.id.tv_music_list_name);
            mDescribeView = itemView.findViewById(R.id.tv_music_list_describe);
            mNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            // Unregisters first, so this check runs once per holder on its first layout and not on
            // later rebinds. The description is hidden only when the name spans more than one line
            // and the description text is empty. For example, a two-line name with no description
            // gives GONE, and a one-line name gives VISIBLE.
            mNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mDescribeView.setVisibility(mNameView.getLineCount() > 1 && TextUtils.isEmpty(mDescribeView.getText()) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Used for both Goods and URL rows.
     */
    public static class URLViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mNameView;
        private TextView mDescribeView;

        public URLViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_url_bg);
            mNameView = itemView.findViewById(R.id.tv_name);
            mDescribeView = itemView.findViewById(R.id.tv_describe);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mNameView;
        private TextView mDescribeView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_video_logo);
            mNameView = itemView.findViewById(R.id.tv_video_name);
            mDescribeView = itemView.findViewById(R.id.tv_video_describe);
        }
    }

    /**
     * Has no child views; binding only toggles the visibility of its item view.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }
}
