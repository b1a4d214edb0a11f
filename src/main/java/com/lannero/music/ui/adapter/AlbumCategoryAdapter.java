/*
 * Shows a list of SliderContent items in which every row uses the single view type given to the
 * constructor, one of ChosenAdapter's TYPE_ constants. onCreateViewHolder maps that type to a
 * layout and a holder class. onBindViewHolder picks its branch by the holder's class to fill
 * titles, subtitles, cover images and bit-depth badges, and sends every row click to
 * ChosenAdapter.onSliderEvent. Some holders host a nested RecyclerView whose adapter is rebuilt on
 * each bind. AlbumViewHolder also listens for layout passes so it can hide an empty subtitle under
 * a wrapped title.
 */
package com.lannero.music.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.util.glide.GlideHepler;
import com.lannero.music.util.glide.transformation.SomeRoundedCorner;
import com.lannero.music.util.itemdecoration.HoriziontalDecoration;

import java.util.List;

public class AlbumCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SliderContent> mData;
    /**
     * Returned for every position by getItemViewType. A value matching none of ChosenAdapter's
     * TYPE_ constants falls through to the default album layout in onCreateViewHolder.
     */
    private int mType;


    public AlbumCategoryAdapter(List<SliderContent> data, int type) {
        mData = data;
        mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView only ever asks for one kind of
        // holder from this adapter.
        return mType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Several types share a holder class but not a layout: AlbumViewHolder is built from
        // item_discover_album, item_discover_album_2 or item_discover_album_4. Any change to
        // AlbumViewHolder's view ids has to hold for all of those layouts. TYPE_H1X1 and TYPE_URL
        // both give AlbumViewHolder2.
        switch (viewType) {
            case ChosenAdapter.TYPE_BANNER:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_banner, parent, false));
            case ChosenAdapter.TYPE_H1X1:
            case ChosenAdapter.TYPE_URL:
                return new AlbumViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album_3, parent, false));
            case ChosenAdapter.TYPE_H2X1:
            case ChosenAdapter.TYPE_H2X2:
            case ChosenAdapter.TYPE_H3X1:
            case ChosenAdapter.TYPE_H3X2:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album, parent, false));
            case ChosenAdapter.TYPE_RC:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album_4, parent, false));
            case ChosenAdapter.TYPE_V1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_video, parent, false));
            case ChosenAdapter.TYPE_V2:
                return new VideoViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_video_2, parent, false));
            case ChosenAdapter.TYPE_L1:
                return new MusicListHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_music_list_1, parent, false));
            case ChosenAdapter.TYPE_L2:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album, parent, false));
            case ChosenAdapter.TYPE_GOODS:
                return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_goods, parent, false));
            case ChosenAdapter.TYPE_P3X1:
                return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_top, parent, false));
            case ChosenAdapter.TYPE_MP:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album_2, parent, false));
            default:
                return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_album, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemCount reports 0 for a null mData, so RecyclerView never binds a position against
        // a null list.
        SliderContent item = mData.get(position);
        // The lambda captures this bind's item. A recycled holder gets a new listener on rebind,
        // so a click always reports the item currently shown.
        holder.itemView.setOnClickListener(v -> ChosenAdapter.onSliderEvent(holder.itemView.getContext(), item));

        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder viewHolder = ((AlbumViewHolder) holder);
            // The badge is only for "album" items: depth 16 shows the 16-bit icon, 24 shows the
            // 24-bit logo, and any other depth, such as 32, hides it. Each path sets the
            // visibility explicitly, so a badge from the item a recycled holder last showed cannot
            // linger.
            if (item.getType().equals("album")) {
                viewHolder.mAlbumLabel.setVisibility(View.VISIBLE);
                if (item.getBitDepth() == 16) {
                    viewHolder.mAlbumLabel.setImageResource(R.drawable.ic_music_16bit);
                } else if (item.getBitDepth() == 24) {
                    viewHolder.mAlbumLabel.setImageResource(R.drawable.alert_24bit_logo);
                } else {
                    viewHolder.mAlbumLabel.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mAlbumLabel.setVisibility(View.GONE);
            }
            // The title may use two lines only when the subtitle is empty and the type is
            // "musiclist". For example, a musiclist with no subtitle gets 2 lines, while an album
            // with no subtitle gets 1.
            viewHolder.mAlbumName.setMaxLines(TextUtils.isEmpty(item.getSubTitle()) && item.getType().equals("musiclist") ? 2 : 1);
            viewHolder.mAlbumName.setText(item.getTitle());
            viewHolder.mAlbumDescribe.setText(item.getSubTitle());
            // Removing before adding keeps the holder registered at most once, even though the
            // constructor registered it too. On the next layout pass onGlobalLayout then sees the
            // new title's line count.
            viewHolder.mAlbumName.getViewTreeObserver().removeGlobalOnLayoutListener(viewHolder);
            viewHolder.mAlbumName.getViewTreeObserver().addOnGlobalLayoutListener(viewHolder);
            // A source type of "gif" loads the animated cover from getGifUrl. Any other value
            // loads the still image from getImgUrl. The same split repeats in the branches below.
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mAlbumLogo,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mAlbumLogo, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
        } else if (holder instanceof MusicListHolder1) {
            MusicListHolder1 viewHolder = ((MusicListHolder1) holder);
            viewHolder.mAlbumTitleView.setText(item.getTitle());
            // A new MusicListAdapter replaces the nested list's adapter on every bind, so no state
            // from the previous item's adapter carries over.
            viewHolder.setAdapter(item.getMusicListcontent());
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mAlbumBGView,item.getGifUrl(),new SomeRoundedCorner(8),R.drawable.album_cover_default);
            } else {
                GlideHepler.roundImage(viewHolder.mAlbumBGView, item.getImgUrl(), new SomeRoundedCorner(8), R.drawable.album_cover_default, R.drawable.album_cover_default);
            }
        } else if (holder instanceof AlbumViewHolder2) {
            AlbumViewHolder2 viewHolder = ((AlbumViewHolder2) holder);
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mAlbumLogoView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mAlbumLogoView, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
        } else if (holder instanceof AlbumViewHolder3) {
            AlbumViewHolder3 viewHolder = ((AlbumViewHolder3) holder);
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mAlbumLogoView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mAlbumLogoView, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = ((VideoViewHolder) holder);
            // The nested vertical list is filled from the item's own child SliderContents, not
            // from its title or image.
            viewHolder.setAdapter(item.getSliderContents());
        } else if (holder instanceof VideoViewHolder2) {
            VideoViewHolder2 viewHolder = ((VideoViewHolder2) holder);
            viewHolder.mVideoName.setText(item.getTitle());
            viewHolder.mVideoDescribe.setText(item.getSubTitle());
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mVideoLogo,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mVideoLogo, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
        } else if (holder instanceof BannerViewHolder) {
            // banner items need no binding
        } else if (holder instanceof TopViewHolder) {
            TopViewHolder viewHolder = ((TopViewHolder) holder);
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mAlbumLogoView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mAlbumLogoView, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
            if (item.getType().equals("album")) {
                viewHolder.mAlbumLabelView.setVisibility(View.VISIBLE);
                if (item.getBitDepth() == 16) {
                    viewHolder.mAlbumLabelView.setImageResource(R.drawable.ic_music_16bit);
                } else if (item.getBitDepth() == 24) {
                    viewHolder.mAlbumLabelView.setImageResource(R.drawable.alert_24bit_logo);
                } else {
                    viewHolder.mAlbumLabelView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mAlbumLabelView.setVisibility(View.GONE);
            }
            viewHolder.mAlbumNameView.setText(item.getTitle());
            viewHolder.mAlbumDescribeView.setText(item.getSubTitle());
            // The rank comes from the adapter position plus one, so position 0 shows "1" and
            // position 2 shows "3".
            viewHolder.mRankingView.setText(String.valueOf(position + 1));
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = ((GoodsViewHolder) holder);
            viewHolder.mNameView.setText(item.getTitle());
            viewHolder.mDescribeView.setText(item.getSubTitle());
            if (item.getSourceType().equals("gif")) {
                GlideHepler.roundGif(viewHolder.mImageView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            } else {
                GlideHepler.showImage(viewHolder.mImageView, item.getImgUrl(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing until data is given.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holder for the single-cover album layouts. On the first layout pass after each bind it hides the subtitle
     * when the title wraps onto more than one line and the subtitle is empty.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener{

        private ImageView mAlbumLogo;
        private ImageView mAlbumLabel;
        private TextView mAlbumName;
        private TextView mAlbumDescribe;

        public AlbumViewHolder(View view) {
            super(view);
            mAlbumLogo = view.findViewById(R.id.iv_album_logo);
            mAlbumLabel = view.findViewById(R.id.iv_album_label);
            mAlbumName = view.findViewById(R.id.tv_album_name);
            mAlbumDescribe = view.findViewById(R.id.tv_album_describe);
            // Registered on the title's tree when the holder is created, and registered again
            // each time the holder is rebound.
            mAlbumName.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            // Removed on the first callback, so the visibility check runs once per bind.
            // Each rebind registers it again for the new text.
            mAlbumName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The line count is read during a layout pass, so it reflects how the title actually
            // wrapped at the view's width. For example, a title wrapped onto 2 lines with an empty
            // subtitle hides the subtitle, while a single-line title shows it.
            int lineCount = mAlbumName.getLineCount();
            if (lineCount > 1 && TextUtils.isEmpty(mAlbumDescribe.getText())) {
                mAlbumDescribe.setVisibility(View.GONE);
            } else {
                mAlbumDescribe.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for TYPE_H1X1 and TYPE_URL rows; binding only loads the cover into it.
     */
    public static class AlbumViewHolder2 extends RecyclerView.ViewHolder {

        private ImageView mAlbumLogoView;

        public AlbumViewHolder2(View view) {
            super(view);
            mAlbumLogoView = view.findViewById(R.id.iv_album_bg);
        }
    }

    public static class AlbumViewHolder3 extends RecyclerView.ViewHolder {

        private ImageView mAlbumLogoView;
        private TextView mAlbumNameView;
        private TextView mAlbumDescribeView;

        public AlbumViewHolder3(View view) {
            super(view);
            mAlbumLogoView = view.findViewById(R.id.iv_album_logo);
            mAlbumNameView = view.findViewById(R.id.tv_album_name);
            mAlbumDescribeView = view.findViewById(R.id.tv_album_describe);
        }
    }

    /**
     * Holder for TYPE_L1 rows: a background cover and title above a horizontal nested list of
     * AlbumGroupItemDetail entries.
     */
    public static class MusicListHolder1 extends RecyclerView.ViewHolder {
        private MusicListAdapter mAdapter;
        private ImageView mAlbumBGView;
        private ImageView mEnterView;
        private TextView mAlbumTitleView;
        private RecyclerView mMusicRV;


        public MusicListHolder1(View view) {
            super(view);
            mAlbumBGView = view.findViewById(R.id.iv_album_bg);
            mEnterView = view.findViewById(R.id.iv_enter);
            mAlbumTitleView = view.findViewById(R.id.tv_album_title);
            mMusicRV = view.findViewById(R.id.musicRV);
            // The decoration is added once, when the holder is created. Adding it on each bind
            // would stack a new spacing decoration every time the holder is reused.
            mMusicRV.addItemDecoration(new HoriziontalDecoration(view.getContext().getResources().getDimensionPixelSize(R.dimen.margin_padding_8dp)));
            mMusicRV.setLayoutManager(new LinearLayoutManager(mMusicRV.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // With nested scrolling disabled, the inner list does not pass scroll deltas to the
            // outer scrolling parent.
            mMusicRV.setNestedScrollingEnabled(false);
        }

        /**
         * Called on each bind with the item's music list content; it swaps in a fresh adapter
         * rather than updating the old one.
         */
        public void setAdapter(List<AlbumGroupItemDetail> data) {
            mAdapter = new MusicListAdapter(data);
            mMusicRV.setAdapter(mAdapter);
        }
    }

    /**
     * Holder for TYPE_V1 rows: a nested list that shows the item's child contents through
     * MVAdapter.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerView;
        private MVAdapter mvAdapter;

        public VideoViewHolder(View view) {
            super(view);
            mRecyclerView = view.findViewById(R.id.recyclerView);
            // LinearLayoutManager defaults to vertical orientation, so child contents stack top to
            // bottom.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mRecyclerView.setNestedScrollingEnabled(false);
        }

        public void setAdapter(List<SliderContent> data) {
            mvAdapter = new MVAdapter(data);
            mRecyclerView.setAdapter(mvAdapter);
        }

    }

    /**
     * Holder for TYPE_BANNER rows; onBindViewHolder sets only the row click on it.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public BannerViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.iv_banner);
        }
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mNameView;
        private TextView mDescribeView;

        public GoodsViewHolder(View view) {
            super(view);
            // The goods layout reuses the banner view ids for its image, name and description.
            mImageView = view.findViewById(R.id.iv_banner);
            mNameView = view.findViewById(R.id.tv_banner_name);
            mDescribeView = view.findViewById(R.id.tv_banner_describe);
        }
    }

    /**
     * Holder for TYPE_V2 rows: a single video cover with name and description.
     */
    public static class VideoViewHolder2 extends RecyclerView.ViewHolder {

        private ImageView mVideoLogo;
        private TextView mVideoName;
        private TextView mVideoDescribe;

        public VideoViewHolder2(View view) {
            super(view);
            mVideoLogo = view.findViewById(R.id.iv_video_logo);
            mVideoName = view.findViewById(R.id.tv_video_name);
            mVideoDescribe = view.findViewById(R.id.tv_video_describe);
        }
    }

    /**
     * Holder for TYPE_P3X1 rows: a ranked entry whose number comes from the adapter position, plus
     * cover, bit-depth badge, name and description.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder {

        private TextView mRankingView;
        private ImageView mAlbumLogoView;
        private ImageView mAlbumLabelView;
        private TextView mAlbumNameView;
        private TextView mAlbumDescribeView;

        public TopViewHolder(View view) {
            super(view);
            mAlbumLogoView = view.findViewById(R.id.iv_album_logo);
            mAlbumLabelView = view.findViewById(R.id.iv_album_label);
            mRankingView = view.findViewById(R.id.tv_top_ranking);
            mAlbumNameView = view.findViewById(R.id.tv_album_name);
            mAlbumDescribeView = view.findViewById(R.id.tv_album_describe);
        }
    }
}
