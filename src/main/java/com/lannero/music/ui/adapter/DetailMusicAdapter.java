/*
 * Builds the album or theme detail list on a pull-to-zoom RecyclerView. The rows are a cover
 * header, optional purchase, magazine and introduction rows, a multi-choice toolbar, a header row
 * per disk followed by its songs, optional related-album and goods rows, and a spacer footer.
 * calculateTotalCount stores every row position in index fields that getViewTypeByPosition and
 * getItem read, so it has to run again whenever the album or the related albums change. Song and
 * album taps go from the holders through playMusic or playWholeAlbum (24-bit and purchase checks),
 * then playByNetworkType (network and mobile-data checks), then the methods that set
 * MusicService's static fields and start OnlinePlayer. Collecting an album goes to the server when
 * logged in and to the local database otherwise; multi-choice selection is stored on each RMusic,
 * and changes are announced through broadcasts.
 */
package com.lannero.music.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.Album;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.db.PlayList;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.interf.IParseHtml;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.MenuAddToPlayListListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.popwindow.DownloadListPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DensityUtil;
import com.lannero.music.util.NumberFormatUtil;
import com.lannero.music.util.StringUtil;
import com.lannero.music.vipuserinfo.VipUserInfo;
import com.lannero.music.widget.LineationTextView;
import com.lannero.music.widget.SpringProgressView;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;
import com.lannero.music.widget.pulltozoom.RecyclerListAdapter;
import com.idlestar.ratingstar.SimpleRatingStarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.fourthline.cling.model.XMLUtil;

/**
 * Implements PayConfirmPopupWindow.AuditionListener so that the pay dialog it opens for unbought
 * 24-bit content can hand control back through onAuditionClick, which replays the song or album
 * that opened the dialog.
 */
public class DetailMusicAdapter extends RecyclerListAdapter implements PayConfirmPopupWindow.AuditionListener {
    private static final String TAG = "DetailMusicAdapter";
    /**
     * While this is null, calculateTotalCount reports a single row, so only the header position
     * exists.
     */
    private AlbumDetail albumDetail;
    private IParseHtml htmlParser;
    private PullZoomRecyclerView recyclerView=null;
    /**
     * Starts at 1, the slot right after the header; calculateTotalCount moves it to 2 or 3 when a
     * purchase row or magazine row comes first.
     */
    private int introduceItemIndex = 1;
    /**
     * This field and the index fields below it hold -1 while their row is absent. Adapter
     * positions start at 0, so a -1 never matches in getViewTypeByPosition.
     */
    private int magazineItemIndex = -1;
    private int buy24bitItemIndex=-1;
    private int mulChoiceItemIndex=-1;
    private int correlativeAlbumIndex =-1;
    private int correlativeGoodsIndex=-1;
    private int footerIndex=-1;
    /**
     * Position of each disk header row, in disk order. The default {2} is replaced only when the
     * album has at least one disk. getItemObject treats every position up to disksIndex[0] as a
     * non-song row.
     */
    private int[] disksIndex = {2};
    // 点击间隔
    private static final int INTERVAL_TIME = 3500;
    // 点击时间记录
    private long firstClickTime = 0;
    private boolean isMulChoice = false;
    /**
     * Shared login popup, handed to the song menu, the download popups, the goods list and the buy
     * button for actions that need a login.
     */
    private LoginPopupWindow loginPopupWindow;
    /**
     * Defaults to 1, so only the header row is counted until album data is set.
     */
    private int totalCount = 1;
    /**
     * A 90x90 copy of the magazine cover that is passed to the magazine web view. It stays null
     * until the cover loads, and in that case null is passed instead.
     */
    private Bitmap magazineBitmap;
    /**
     * A 320x320 copy of the header cover that is passed to PayConfirmPopupWindow. It is null if a
     * pay dialog opens before the header cover has loaded.
     */
    private Bitmap confirmBitmap;
    /**
     * Tells onAuditionClick what the pending pay dialog was opened for: true means the single song
     * in musicGonnaPlay, false means the whole album.
     */
    private boolean gonnaPlayMusicOrAlbum;
    private AlbumDetailActivity.BlurBackgroundListener blurBackgroundListener;
    private boolean isSubject;
    /**
     * A 90x90 cover handed to ShareClickListener from the song menu. It is set by the header's
     * first successful bitmap load or from outside through setSharebitmap.
     */
    private Bitmap sharebitmap;
    /**
     * The header shows its mask and button group only while this is true. A maskColor of 0 leaves
     * the mask's layout background untouched.
     */
    private boolean isMaskVisible;
    private int maskColor;
    private boolean isGonnaStartPlayerActivity;
    private int albumCollectionCount;
    /**
     * Mirrors the collect button state. It is set by updateCollectedButtonStatus and by the
     * collect callbacks, and onCollectClick reads it to choose between adding and removing.
     */
    private boolean isCollected;
    private int albumCommentCount;
    /**
     * Related albums. A row for them exists only while this list is non-empty when
     * calculateTotalCount runs.
     */
    private List<AlbumGroupItemDetail> correlativeAlbumList;
    /**
     * The song waiting behind an open pay dialog; onAuditionClick replays it when
     * gonnaPlayMusicOrAlbum is true.
     */
    private RMusic musicGonnaPlay;
    /**
     * Supplies resources, isBought() and the context for dialogs, popups, activity starts and
     * local broadcasts.
     */
    private AlbumDetailActivity activity;

    /**
     * The ordinal of each constant is its view type id. initType registers factories by ordinal
     * and getViewTypeByPosition returns ordinals, so the two stay in step even if the constants
     * are reordered.
     */
    enum ItemType {
        HEADER_TYPE,
        MAGAZINE_TYPE,
        INTRODUCTION_TYPE,
        DISK_TYPE,
        SONG_TYPE,
        BUY24BIT_TYPE,
        MUL_CHOICE_TYPE,
        CORRELATIVE_ALBUM_TYPE,
        CORRELATIVE_GOODS_TYPE,
        FOOTER_TYPE
    }

    public void setSharebitmap(Bitmap sharebitmap) {
        this.sharebitmap = sharebitmap;
    }

    public void setMaskVisible(boolean isMaskVisible) {
        this.isMaskVisible = isMaskVisible;
    }

    /**
     * The fields that calculateTotalCount reads are assigned before it runs, so the first row
     * count reflects the album passed in. The view type factories are registered last and depend
     * only on activity.
     */
    public DetailMusicAdapter(AlbumDetailActivity activity,AlbumDetail albumDetail, IParseHtml htmlParser, PullZoomRecyclerView recyclerView, LoginPopupWindow loginPopupWindow, AlbumDetailActivity.BlurBackgroundListener blurBackgroundListener) {
        this.activity =activity;
        this.recyclerView = recyclerView;
        this.albumDetail = albumDetail;
        this.htmlParser = htmlParser;
        this.loginPopupWindow = loginPopupWindow;
        this.totalCount = calculateTotalCount();
        this.blurBackgroundListener = blurBackgroundListener;
        initType();
    }

    /**
     * Recomputes the row positions for the new album. No notify call is made here, so the list on
     * screen changes only when the RecyclerView rebinds.
     */
    public void setAlbumDetail(AlbumDetail albumDetail) {
        Log.e(TAG, "setAlbumDetail: ");
        this.albumDetail = albumDetail;
        this.totalCount = calculateTotalCount();
    }

    /**
     * calculateTotalCount does not read isSubject, so the recount here changes nothing by itself.
     * The flag matters elsewhere: header layout choice at creation, disk labels, track numbering,
     * playback source type and download options.
     */
    public void setIsSubject(boolean isSubject) {
        this.isSubject = isSubject;
        this.totalCount = calculateTotalCount();
    }

    public void setHtmlParser(IParseHtml htmlParser) {
        this.htmlParser = htmlParser;
    }


    /**
     * Registers one holder factory per ItemType ordinal. The footer is a bare View whose height is
     * the playing bar dimension, so the last real row can scroll clear of the bar.
     */
    public void initType() {
        this.addViewType(ItemType.HEADER_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomHeaderHolder>() {
            @Override
            public PullZoomHeaderHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomHeaderHolder(parent);
            }
        });
        this.addViewType(ItemType.MAGAZINE_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomMagazineItemHolder>() {
            @Override
            public PullZoomMagazineItemHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomMagazineItemHolder(parent);
            }
        });

        this.addViewType(ItemType.INTRODUCTION_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomIntroductionItemHolder>() {
            @Override
            public PullZoomIntroductionItemHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomIntroductionItemHolder(parent);
            }
        });

        this.addViewType(ItemType.DISK_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomDiscItemHolder>() {
            @Override
            public PullZoomDiscItemHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomDiscItemHolder(parent);
            }
        });

        this.addViewType(ItemType.SONG_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomMusicItemHolder>() {
            @Override
            public PullZoomMusicItemHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomMusicItemHolder(parent);
            }
        });
        this.addViewType(ItemType.BUY24BIT_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomBuy24bitItemHolder>() {
            @Override
            public PullZoomBuy24bitItemHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomBuy24bitItemHolder(parent);
            }
        });
        this.addViewType(ItemType.MUL_CHOICE_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<PullZoomMulChoiceHolder>() {
            @Override
            public PullZoomMulChoiceHolder onCreateViewHolder(ViewGroup parent) {
                return new PullZoomMulChoiceHolder(parent);
            }
        });
        this.addViewType(ItemType.CORRELATIVE_ALBUM_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<CorrelativeAlbumViewHolder>() {
            @Override
            public CorrelativeAlbumViewHolder onCreateViewHolder(ViewGroup parent) {
                return new CorrelativeAlbumViewHolder(parent);
            }
        });
        this.addViewType(ItemType.CORRELATIVE_GOODS_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<CorrelativeGoodsViewHolder>() {
            @Override
            public CorrelativeGoodsViewHolder onCreateViewHolder(ViewGroup parent) {
                return new CorrelativeGoodsViewHolder(parent);
            }
        });
        this.addViewType(ItemType.FOOTER_TYPE.ordinal(), new RecyclerListAdapter.ViewHolderFactory<FooterHolder>() {
            @Override
            public FooterHolder onCreateViewHolder(ViewGroup parent) {
                View view=new View(activity);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(0, activity.getResources().getDimensionPixelOffset(R.dimen.height_playing_bar));
                view.setLayoutParams(layoutParams);
                return new FooterHolder(view);
            }
        });
    }

    /**
     * Lays the rows out top to bottom: header at 0, purchase if the price is above 0, magazine if
     * a reference exists, then introduction, multi-choice, each disk header followed by its songs,
     * optional related albums, optional goods, and the footer. Example on a fresh adapter with no
     * price, no reference and disks of 3 and 2 songs: introduction 1, multi-choice 2, disk headers
     * 3 and 7, songs 4-6 and 8-9, related albums 10, goods 11, footer 12, for a count of 13.
     */
    private int calculateTotalCount() {
        int totalCount = 0;
        if (albumDetail != null) {
            // Default layout when there is neither a purchase row nor a magazine row: multi-choice
            // at 2, following the introduction at its current index (1 on a fresh adapter).
            mulChoiceItemIndex = 2;
            boolean has24BitMusic = albumDetail.getPrice()>0;
            if (has24BitMusic) {
                totalCount = 3;
            } else {
                totalCount = 2;
            }
            if (!StringUtil.isEmpty(albumDetail.getIntroduction())) {
                totalCount += 1;
            }
            // With a price, the purchase row takes position 1, which pushes the introduction to 2
            // and multi-choice to 3.
            if(has24BitMusic) {
                buy24bitItemIndex = 1;
                introduceItemIndex = 2;
                mulChoiceItemIndex = introduceItemIndex + 1;
            }
            if (!StringUtil.isEmpty(albumDetail.getReference())) {
                totalCount += 1;
                magazineItemIndex = 1;
                introduceItemIndex = 2;
                mulChoiceItemIndex = introduceItemIndex + 1;
                // A price and a reference together give purchase 1, magazine 2, introduction 3 and
                // multi-choice 4.
                if (has24BitMusic) {
                    buy24bitItemIndex = 1;
                    magazineItemIndex=2;
                    introduceItemIndex = 3;
                    mulChoiceItemIndex = introduceItemIndex + 1;
                }
            }

            // The rows before the first disk end with the multi-choice row, and the introduction
            // position is laid out even when the album has no introduction.
            totalCount = mulChoiceItemIndex + 1;

            // The first disk header sits two past the introduction, which in each layout above is
            // the row right after multi-choice.
            if (albumDetail.getDisks().size() > 0) {
                disksIndex = new int[albumDetail.getDisks().size()];
                disksIndex[0] = introduceItemIndex + 2;
                totalCount += albumDetail.getDisks().size();
            }
            // Each later disk header follows the previous header and its songs: disksIndex[i] =
            // disksIndex[i-1] + songs in disk i-1 + 1. For example, 3 + 3 + 1 = 7 when the first
            // disk has 3 songs.
            for (int i = 0; i < albumDetail.getDisks().size(); i++) {
                totalCount += albumDetail.getDisks().get(i).getMusics().size();
                if (i != 0) {
                    disksIndex[i] = disksIndex[i - 1] + albumDetail.getDisks().get(i - 1).getMusics().size() + 1;
                }
            }

            // Optional rows take the next free position, so the goods row follows the
            // related-albums row when both exist, and the footer comes last.
            if (correlativeAlbumList != null && correlativeAlbumList.size() > 0) {
                totalCount +=1;
                correlativeAlbumIndex =totalCount-1;
            }
            if(albumDetail.getGoods()!=null&&albumDetail.getGoods().size()>0) {
                totalCount +=1;
                correlativeGoodsIndex=totalCount-1;
            }
            totalCount++;
            footerIndex=totalCount-1;//footer 底部留出播放条
        } else {
            // Without album data only the header row is counted.
            totalCount = 1;
        }
        return totalCount;
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    /**
     * Maps a position to its song, or returns null for any non-song row. Every row up to and
     * including the first disk header is null. For each disk, a position equal to its header is
     * null, and a position within the header plus its song count maps to offset position - header
     * - 1. Example with headers at 3 and 7 and three songs on disk 0: position 8 is past 3 + 3, so
     * disk 1 gives index 8 - 7 - 1 = 0. Rows after the last song fall through to null.
     */
    private RMusic getItemObject(int position) {
        if (position <= disksIndex[0]) {
            return null;
        } else {
            for (int i = 0; i < albumDetail.getDisks().size(); i++) {
                Disk disk = albumDetail.getDisks().get(i);
                if (position == disksIndex[i]) {
                    return null;
                }
                // Keeps the lookup inside disksIndex when that array has fewer entries than the
                // album has disks.
                if (disksIndex.length > i) {
                    if (position <= disksIndex[i] + disk.getMusics().size()) {
                        return disk.getMusics().get(position - disksIndex[i] - 1);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Non-song rows receive null here. Every holder except the song holder ignores its item
     * argument.
     */
    @Override
    public RMusic getItem(int position) {
        return getItemObject(position);
    }

    /**
     * Fixed rows are checked first, with position 0 always being the header. Any remaining
     * position is a disk header if it appears in disksIndex and a song otherwise.
     */
    @Override
    public int getViewTypeByPosition(int position) {
        ItemType itemType;
        if (position == 0) {
            itemType = ItemType.HEADER_TYPE;
        } else if (position == magazineItemIndex) {
            itemType = ItemType.MAGAZINE_TYPE;
        } else if (position == introduceItemIndex) {
            itemType = ItemType.INTRODUCTION_TYPE;
        } else if (position == buy24bitItemIndex) {
            itemType = ItemType.BUY24BIT_TYPE;
        } else if (position == mulChoiceItemIndex) {
            itemType = ItemType.MUL_CHOICE_TYPE;
        } else if ( position == this.correlativeAlbumIndex) {
            itemType = ItemType.CORRELATIVE_ALBUM_TYPE;
        }else if (position == correlativeGoodsIndex) {
            itemType = ItemType.CORRELATIVE_GOODS_TYPE;
        } else if (position == footerIndex) {
            itemType = ItemType.FOOTER_TYPE;
        } else {
            itemType = null;
            for (int diskIndex : disksIndex) {
                if (position == diskIndex) {
                    itemType = ItemType.DISK_TYPE;
                    break;
                }
            }
            if (itemType == null) {
                itemType = ItemType.SONG_TYPE;
            }
        }
        return itemType.ordinal();
    }

    /**
     * Header row. It binds the zoomable cover, names, rating, heat bar and the collect and comment
     * controls. Its cover load is also where confirmBitmap and sharebitmap are produced.
     */
    private class PullZoomHeaderHolder extends RecyclerListAdapter.ViewHolder<Object> {
        private ImageView zoomView;
        private TextView albumName;
        private TextView artist;
        private ImageView playAlbum;
        /**
         * A per-holder flag, so only the first successful cover load sets the image, triggers the
         * blur and creates the scaled copies. Later binds of the same holder keep those results.
         */
        private boolean isInitedGlassBg = false;
        private ViewGroup zoomHeaderContainer;
        private ImageView iv_collect;
        private ImageView iv_comment;

        private View view_masking;
        private View ll_button_group;
        private TextView tv_collect_count;
        private TextView tv_comment_count;
        private View rl_comment;
        private View rl_collect;
        private SpringProgressView heat_progress_bar;
        private View ll_heat;
        private TextView tv_score;
        private SimpleRatingStarView rsv_rating;
        private View cl_score;
        private ImageView iv_holder;

        public PullZoomHeaderHolder(@NonNull ViewGroup parent) {
            // The layout is chosen from isSubject when the holder is created, so a later
            // setIsSubject does not change an existing header.
            this(LayoutInflater.from(activity).inflate(!isSubject?R.layout.item_pull_zoom_header:R.layout.item_pull_zoom_header_subject, parent, false));
        }

        public PullZoomHeaderHolder(@NonNull View itemView) {
            super(itemView);
            zoomView = (ImageView) itemView.findViewById(R.id.album_cover);
            albumName = (TextView) itemView.findViewById(R.id.album_name);
            artist = (TextView) itemView.findViewById(R.id.artist);
            playAlbum = (ImageView) itemView.findViewById(R.id.play_album);
            zoomHeaderContainer = itemView.findViewById(R.id.zoom_header_container);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);

            view_masking = itemView.findViewById(R.id.view_masking);
            ll_button_group = itemView.findViewById(R.id.ll_button_group);
            tv_collect_count = itemView.findViewById(R.id.tv_collect_count);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            rl_comment = itemView.findViewById(R.id.rl_comment);
            rl_collect = itemView.findViewById(R.id.rl_collect);
            heat_progress_bar = itemView.findViewById(R.id.heat_progress_bar);
            ll_heat = itemView.findViewById(R.id.ll_heat);
            tv_score = itemView.findViewById(R.id.tv_score);
            rsv_rating = itemView.findViewById(R.id.rsv_rating);
            cl_score = itemView.findViewById(R.id.cl_score);
            iv_holder = itemView.findViewById(R.id.iv_holder);
            // The play button plays the whole album, starting with the purchase checks in
            // playWholeAlbum.
            playAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWholeAlbum(v);
                }
            });
        }

        @Override
        public void bind(Object item, final int position) {
            // The zoom view and header container are handed to the PullZoomRecyclerView on every
            // bind, so a newly created header holder takes over the zoom effect.
            recyclerView.setZoomView(zoomView);
            recyclerView.setHeaderContainer(zoomHeaderContainer);
            if (albumDetail != null) {
                if (!isSubject) {
                    // Albums show cn_name in parentheses only when it differs from the name after
                    // trimming; for example, name X and cn_name Y become "X(Y)". Subjects show
                    // only the name.
                    if (albumDetail.getName().trim().equals(albumDetail.getCn_name().trim())) {
                        albumName.setText(albumDetail.getName().trim());
                    } else {
                        albumName.setText(albumDetail.getName().trim() + "(" + albumDetail.getCn_name().trim() + ")");
                    }
                } else {
                    albumName.setText(albumDetail.getName().trim());
                }
                if (albumDetail.getArtists() != null) {
                    artist.setText(albumDetail.getArtists().trim());
                } else {
                    artist.setVisibility(View.GONE);
                }
                //设置跑马效果
                albumName.setSelected(true);
                artist.setSelected(true);

                if (maskColor != 0) {
                    view_masking.setBackgroundColor(maskColor);
                }
                if (isMaskVisible) {
                    view_masking.setVisibility(View.VISIBLE);
                    ll_button_group.setVisibility(View.VISIBLE);
                } else {
                    view_masking.setVisibility(View.INVISIBLE);
                    ll_button_group.setVisibility(View.INVISIBLE);
                }
                if(!isSubject) {

                // The heat level is drawn against a maximum of 6, using the colors from the
                // heat_progress_color array.
                heat_progress_bar.setMaxCount(6f);
                heat_progress_bar.setColor(activity.getResources().getIntArray(R.array.heat_progress_color));
                heat_progress_bar.setCurrentCount(albumDetail.getHeatLevel());

                rl_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startCommentActivity(activity, albumDetail.getId(), albumDetail.getName(), albumDetail.getArtists(), albumDetail.getSmallimg(),false);
                    }
                });
                updateCollectedButtonStatus(iv_collect);
                iv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCollectClick((ImageView) v);
                    }
                });
                // A grade of 0 hides the score block. It also removes the badge's horizontal
                // centering in favor of a 20dp left margin.
                if(albumDetail.getGrade()==0){
                    cl_score.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_holder.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
                    layoutParams.leftMargin=DensityUtil.getInstance().dp2px(20);
                }else{
                    cl_score.setVisibility(View.VISIBLE);
                    tv_score.setText(String.format("%.1f",albumDetail.getGrade()));

                }
                // The rating view receives half the rounded grade. For example, 7.6 rounds to 8
                // and gives 4.0, while 7.4 rounds to 7 and gives 3.5.
                rsv_rating.setRating(Math.round(albumDetail.getGrade())/2f);
                // The badge image is shown only when getHolderId() is 1.
                if(albumDetail.getHolderId()==1){
                    iv_holder.setVisibility(View.VISIBLE);
                }else{
                    iv_holder.setVisibility(View.GONE);
                }
            }
                // The requested height depends on isSubject: 257 for the subject header, 520
                // otherwise, with a width of 520 in both cases.
                PicassoHelper.loadBitmap(albumDetail.getBigimg() + "@!520", 520, isSubject?257:520, new PicassoHelper.BitmapCallBack() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (!isInitedGlassBg) {
                            zoomView.setImageBitmap(bitmap);
                            blurBackgroundListener.onBlurBackground(bitmap);
                            // confirmBitmap (320x320) feeds the pay dialog and sharebitmap (90x90)
                            // feeds the share action. Both stay null until this callback first
                            // runs.
                            confirmBitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
                            sharebitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
                            isInitedGlassBg = true;
                        }
                    }

                    @Override
                    public void onBitmapFailed() {

                    }
                });
            }
            // The counts are capped for display. 100001 collections shows "100000+" while exactly
            // 100000 shows "100000"; comment counts show "999+" from 1000 upward.
            if(!isSubject) {
                if (albumCollectionCount > 100000) {
                    tv_collect_count.setText("100000+");
                } else {
                    tv_collect_count.setText("" + albumCollectionCount);
                }
                if (albumCommentCount > 999) {
                    tv_comment_count.setText("999+");
                } else {
                    tv_comment_count.setText("" + albumCommentCount);
                }
            }

        }
    }

    /**
     * Decides whether a single song may play directly. With the high-quality preference on, a
     * 24-bit album on the local device that is not bought, where the song has no category-2
     * download task, goes through the once-per-album pay hint. On a non-local device the same
     * 24-bit case shows a toast and switches the preferences to the MP3 path before playing. Each
     * path that plays ends in playByNetworkType.
     */
    private void playMusic(RMusic musicGonnaPlay, View clickedView) {

        boolean is24BitPlayAble = false;//如果是高品质选项，则可以播放24bit
        is24BitPlayAble = isHighQuality();
        String category = getMusicDepth();
        // When the album reports no bit depth, the depth of the song's second audio file entry
        // decides instead, so that list must hold at least two entries.
        if (category == null) {
            category = "" + musicGonnaPlay.getAudioFileList().get(1).getBitDepth();
        }
        // The purchase gate applies only when all four conditions hold; a 24-bit download task for
        // the song is enough to skip it.
        if (!is24bitDownloaded(musicGonnaPlay) && category.equals("24") && is24BitPlayAble && AppContext.isLocalDevice()) {
            if (activity.isBought()) {
                playByNetworkType(musicGonnaPlay);
            } else {
                confirmAlbumDetailAlreadyHinted();

                if (DataManager.getInstance().isNeedHint()) {
                    PayConfirmPopupWindow popupWindow = new PayConfirmPopupWindow(clickedView, activity, albumDetail, confirmBitmap, this);
                    popupWindow.show();
                    // The song and the flag are stored so that onAuditionClick can play this song
                    // if the dialog reports an audition.
                    this.musicGonnaPlay = musicGonnaPlay;
                    gonnaPlayMusicOrAlbum = true;
                } else {
                    playByNetworkType(musicGonnaPlay);
                }
            }
        } else if (!AppContext.isLocalDevice() && category.equals("24") && is24BitPlayAble) {
            ToastHelper.getInstance().showShortToast("24bit的歌曲需先购买才能播放");
            // Persisting isHighQuality=false means later plays skip both 24-bit branches until the
            // preference is turned back on.
            DataManager.getInstance().putBoolean("isHighQuality", false);
            DataManager.getInstance().putBoolean("isTempToMp3", true);
            playByNetworkType(musicGonnaPlay);
        } else {
            playByNetworkType(musicGonnaPlay);
        }
    }

    /**
     * Implements the once-per-album hint. The first 24-bit attempt on an album id stores that id
     * and sets needHint; a repeat on the same id clears needHint. Example: albums 5 then 5 show
     * the hint once, while 5, 7, 5 show it three times, because only the last id is remembered.
     */
    private void confirmAlbumDetailAlreadyHinted() {
        if (DataManager.getInstance().getCurrentHint24bitAlbumId() != albumDetail.getId()) {
            DataManager.getInstance().setNeedHint(true);
            DataManager.getInstance().setCurrentHint24bitAlbumId(albumDetail.getId());
        } else {
            DataManager.getInstance().setNeedHint(false);
        }
    }


    /**
     * The album counterpart of playMusic; it passes null downstream so the whole disk list plays.
     * The fallback bit depth comes from the first song of the first disk, so the album needs at
     * least one disk with one song. Unlike playMusic, it does not look for a downloaded 24-bit
     * copy, and it checks the non-local device case first.
     */
    private void playWholeAlbum(View clickedView) {
        boolean is24BitPlayAble = false;//如果是高品质选项，则可以播放24bit
        is24BitPlayAble = isHighQuality();

        String category = getMusicDepth();
        RMusic musicGonnaPlay = albumDetail.getDisks().get(0).getMusics().get(0);
        if (category == null) {
            category = "" + musicGonnaPlay.getAudioFileList().get(1).getBitDepth();
        }
        if (!AppContext.isLocalDevice() && category.equals("24") && is24BitPlayAble) {
            ToastHelper.getInstance().showShortToast("24bit的歌曲需先购买才能播放");
            DataManager.getInstance().putBoolean("isHighQuality", false);
            DataManager.getInstance().putBoolean("isTempToMp3", true);
            playByNetworkType(null);
        } else if (category.equals("24") && is24BitPlayAble && AppContext.isLocalDevice()) {
            if (activity.isBought()) {
                playByNetworkType(null);
            } else {
                confirmAlbumDetailAlreadyHinted();

                if (DataManager.getInstance().isNeedHint()) {
                    PayConfirmPopupWindow popupWindow = new PayConfirmPopupWindow(clickedView, activity, albumDetail, confirmBitmap, this);
                    popupWindow.show();
                    // false makes onAuditionClick replay the whole album rather than a single
                    // song.
                    gonnaPlayMusicOrAlbum = false;
                } else {
                    playByNetworkType(null);
                }
            }
        } else {
            playByNetworkType(null);
        }
    }
    /**
     * @param musicGonnaPlay if isGonnaPlayMusic is true then this param has value,otherwise it's null.
     */
    public void playByNetworkType(RMusic musicGonnaPlay) {
        // Only three network type values act here: 0 shows a no-network toast, 4 goes through the
        // mobile-data permission dialog, and 5 plays straight away. Any other value does nothing.
        int netType = HttpHelper.getNetWorkType(activity);
        switch (netType) {
            case 0://无网络
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
            case 4://移动网络
                showAllowMobileDialog(musicGonnaPlay);
                break;
            case 5:
                playAlbumOrSingleSong(musicGonnaPlay);
                break;
        }
    }

    /**
     * When mobile-data playback is off, a dialog asks to enable it. Accepting stores the setting
     * through SettingFragment and plays; cancelling plays nothing. When the setting is already on,
     * playback starts without a dialog.
     */
    private void showAllowMobileDialog(final RMusic musicGonnaPlay) {
        final boolean allow = SettingFragment.isAllowMobilePlay(activity);
        if (!allow) {
            new AlertDialog.Builder(activity).setTitle("是否打开2G/3G/4G播放开关")
                    .setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("打开播放开关", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingFragment.setAllowMobilePlay(activity, true);
                    playAlbumOrSingleSong(musicGonnaPlay);
                }
            }).create().show();

        } else {
            playAlbumOrSingleSong(musicGonnaPlay);
        }
    }

    /**
     * A null song means the whole album, and only that path also opens the player screen. A single
     * song starts playback and leaves the user on this list.
     */
    private void playAlbumOrSingleSong(RMusic musicGonnaPlay) {
        if (musicGonnaPlay != null) {//单首歌在线试听
            playSelectedSongOnline(musicGonnaPlay);
        } else {
            playAlbumOnline();
            UIHelper.startPlayerActivity(activity, "jumpFromOther");
        }
    }

    /**
     * MusicService's static type, typeid and detailaurl are set to "album" or "theme" with the
     * matching XML-encoded detail URI. They are written before the disk list is handed to
     * OnlinePlayer, its state is reset to Stopped and the service is started.
     */
    private void playAlbumOnline() {
        if (!isSubject) {
            MusicService.type = "album";
            MusicService.typeid = String.valueOf(albumDetail.getId());
            MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getAlbumDetailUri(albumDetail.getId()));
        } else {
            MusicService.type = "theme";
            MusicService.typeid = String.valueOf(albumDetail.getId());
            MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getPackDetailUri(albumDetail.getId()));
        }
        OnlinePlayer.getInstance().setPlayDiskList(albumDetail.getDisks(),isSubject);
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().startPlayService();
    }

    private void playSelectedSongOnline(RMusic musicGonnaPlay) {
        if (!isSubject) {
            MusicService.type = "album";
            MusicService.typeid = String.valueOf(albumDetail.getId());
            MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getAlbumDetailUri(albumDetail.getId()));
        } else {
            MusicService.type = "theme";
            MusicService.typeid = String.valueOf(albumDetail.getId());
            MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getPackDetailUri(albumDetail.getId()));
        }

        // Tapping the song that is already current toggles play and pause instead of restarting
        // it; the match is by song id.
        if (PlayListManager.getInstance().getPlayingMusic() != null &&
                musicGonnaPlay.getId() == PlayListManager.getInstance().getPlayingMusicId()) {
            OnlinePlayer.getInstance().togglePlayService();

        } else {
            // Otherwise MusicService.musicid and OnlinePlayer receive this song's id together with
            // the full disk list, and playback restarts from the Stopped state.
            MusicService.musicid = String.valueOf(musicGonnaPlay.getId());
            OnlinePlayer.getInstance().setPlayDiskList(albumDetail.getDisks(), musicGonnaPlay.getId(),isSubject);
            OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
            OnlinePlayer.getInstance().startPlayService();
        }
    }

    private void playRandomSongOnline() {
    }


    /**
     * diskCount must be positive, because Random.nextInt throws IllegalArgumentException for a
     * bound of 0. The result is a uniform index from 0 to diskCount-1.
     */
    private int getRandomDiskToPlay() {
        int diskCount = albumDetail.getDisks().size();
        Random diskRandom = new Random();
        return diskRandom.nextInt(diskCount);
    }

    /**
     * Picks a uniformly random song from the given disk. For the same nextInt reason, the disk
     * needs at least one song.
     */
    private RMusic getRandomPlayMusic(int diskIndex) {
        Disk randomDisk = albumDetail.getDisks().get(diskIndex);
        int musicCount = randomDisk.getMusics().size();
        Random musicRandom = new Random();
        int musicPos = musicRandom.nextInt(musicCount);
        return randomDisk.getMusics().get(musicPos);
    }

    /**
     * Returns null for an empty list. The caller then shows a toast and plays nothing.
     */
    private RMusic getRandomPlayFirstMusic(List<RMusic> list) {
        int musicCount = list.size();
        if (musicCount <= 0) {
            return null;
        }
        // Every song in the list has an equal chance of being picked.
        Random musicRandom = new Random();
        int musicPos = musicRandom.nextInt(musicCount);
        return list.get(musicPos);
    }

    /**
     * Magazine row, laid out only when the album has a reference. Its content comes from
     * htmlParser, which may be supplied later through setHtmlParser.
     */
    private class PullZoomMagazineItemHolder extends RecyclerListAdapter.ViewHolder<Object> {
        private ImageView cover;
        private TextView description;
        private TextView title;

        public PullZoomMagazineItemHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_magazine, parent, false));
        }

        public PullZoomMagazineItemHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.magazine_cover);
            this.description = (TextView) itemView.findViewById(R.id.magazine_description);
            this.title = (TextView) itemView.findViewById(R.id.magazine_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a parser or source URL the tap does nothing. Otherwise the web view
                    // opens with the parser's title and the scaled cover if one has loaded.
                    if (htmlParser==null||htmlParser.getSourceUrl() == null) {

                    } else {
                        if (magazineBitmap != null) {
                            UIHelper.startMagazineWebViewActivity(activity, htmlParser.getSourceUrl(), htmlParser.getTitle(), magazineBitmap,true);
                        } else {
                            UIHelper.startMagazineWebViewActivity(activity, htmlParser.getSourceUrl(), htmlParser.getTitle(), null,true);
                        }
                    }
                }
            });

        }

        @Override
        public void bind(Object item, int position) {
            // Views whose parsed value is empty keep whatever the layout or a previous bind left
            // in them.
            if (htmlParser != null) {
                if (!StringUtil.isEmpty(htmlParser.getTitle())) {
                    title.setText(htmlParser.getTitle());
                }

                if (!StringUtil.isEmpty(htmlParser.getDescription())) {
                    description.setText(htmlParser.getDescription());
                }
                if (!StringUtil.isEmpty(htmlParser.getCoverImage())) {
                    PicassoHelper.loadBitmap(htmlParser.getCoverImage()+"@!250", 250, 250, new PicassoHelper.BitmapCallBack() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            cover.setImageBitmap(bitmap);
                            // The 90x90 copy is kept for the click handler set in the constructor.
                            magazineBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
                        }

                        @Override
                        public void onBitmapFailed() {

                        }
                    });

                }
            }
        }
    }

    /**
     * Introduction row that switches between a two-line ellipsized preview and the full text on
     * each tap.
     */
    private class PullZoomIntroductionItemHolder extends RecyclerListAdapter.ViewHolder<Object> {
        private static final int LINE_NUM = 2;
        private TextView introduction;
        private View.OnClickListener listener = new ClickListener();
        private ImageView iv_arrow;

        private class ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // A non-null ellipsize means the text is collapsed; expanding clears it and allows
                // multiple lines. Which branch the first tap takes depends on how the layout sets
                // up the TextView.
                if (introduction.getEllipsize() != null) {
                    introduction.setEllipsize(null);
                    introduction.setSingleLine(false);
                    iv_arrow.setImageResource(R.drawable.arrow_down);
                } else {
                    introduction.setEllipsize(TextUtils.TruncateAt.END);
                    introduction.setMaxLines(2);
                    iv_arrow.setImageResource(R.drawable.arrow);
                }
            }
        }

        public PullZoomIntroductionItemHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_introduction, parent, false));
        }

        public PullZoomIntroductionItemHolder(@NonNull View itemView) {
            super(itemView);
            introduction = (TextView) itemView.findViewById(R.id.introductions);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            itemView.setOnClickListener(listener);
        }

        @Override
        public void bind(Object item, int position) {
            // Runs whenever the row exists, which includes albums without an introduction, because
            // the position is laid out regardless.
            if (albumDetail != null) {
                introduction.setText(albumDetail.getIntroduction());
            }
        }

    }

    private class PullZoomDiscItemHolder extends RecyclerListAdapter.ViewHolder<Integer> {
        private TextView disc;

        public PullZoomDiscItemHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_disk, parent, false));
        }

        public PullZoomDiscItemHolder(@NonNull View itemView) {
            super(itemView);
            disc = (TextView) itemView.findViewById(R.id.disc_name);
        }

        @Override
        public void bind(Integer item, int position) {
            // Labels the header with its 1-based disk number by finding its position in
            // disksIndex; for example, position 7 with headers {3, 7} reads as disk 2. Subject
            // disk headers get no label here.
            for (int i = 0; i < disksIndex.length; i++) {
                if (position == disksIndex[i] && !isSubject) {
                    disc.setText(activity.getResources().getString(R.string.text_disc_name, i+1+""));
                }
            }
        }
    }

    /**
     * Song row. Its item is the RMusic from getItem, which bind also stores on the more button and
     * on the root view as tags.
     */
    private class PullZoomMusicItemHolder extends RecyclerListAdapter.ViewHolder<RMusic> {
        private TextView musicName;
        private TextView artist;
        private TextView seriesNo;
        private View moreOpt;
        private VipUserInfo vipUserInfo;
        private CheckBox cb_to_downloaded;
        private View dividerLine;
        private ImageView iv_category;

        public PullZoomMusicItemHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_song, parent, false));
        }

        public PullZoomMusicItemHolder(@NonNull View itemView) {
            super(itemView);
            musicName = (TextView) itemView.findViewById(R.id.music_name);
            artist = (TextView) itemView.findViewById(R.id.artist);
            cb_to_downloaded = (CheckBox) itemView.findViewById(R.id.cb_mul_choice_todownload);
            seriesNo = (TextView) itemView.findViewById(R.id.series_no);
            moreOpt = itemView.findViewById(R.id.song_more_opt);
            dividerLine = itemView.findViewById(R.id.music_divider_line);
            v_indicator = itemView.findViewById(R.id.v_indicator);
            iv_category = itemView.findViewById(R.id.iv_category);
            // listener is already set at this point even though it is declared below, because Java
            // runs field initializers after super() and before the rest of the constructor body.
            itemView.setOnClickListener(listener);
            vipUserInfo = new VipUserInfo();
            moreOpt.setOnClickListener(listener);

        }

        private View.OnClickListener listener = new ClickListener();
        private View v_indicator;

        private class ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The more button's tag holds the song set in bind. The menu gets download, share
                // using sharebitmap, artist and add-to-playlist actions, with its album and delete
                // entries disabled.
                if (id == R.id.song_more_opt) {
                    final RMusic music = (RMusic) v.getTag();
                    OMoreMenu oMoreMenu = new OMoreMenu(activity, OMoreMenu.getLayoutView(activity), recyclerView);
                    VipUserInfo userInfo = new VipUserInfo();
                    String id1 = String.valueOf(music.getId());
                    if (id1 != null && id1 != "") {
                        oMoreMenu.setDownloadAction(new DownloadPopWindowListener(activity, oMoreMenu, music.getId(), loginPopupWindow,v,albumDetail));
                        //下载

                    }
                    oMoreMenu.disableAlbume();
                    oMoreMenu.disableDelete();
                    oMoreMenu.setShareAction(new ShareClickListener(oMoreMenu, activity, recyclerView, music, sharebitmap));
                    oMoreMenu.setArtistAction(new ArtistClickListener(music, oMoreMenu, activity));
                    oMoreMenu.setAddAction(new MenuAddToPlayListListener(music, oMoreMenu, activity, loginPopupWindow));

                    oMoreMenu.show();
                } else {
                    // Row taps are throttled through the adapter-wide firstClickTime, so the limit
                    // spans all song rows. A later tap plays only when the player is paused or
                    // playing, or when more than INTERVAL_TIME (3500 ms) has passed since the last
                    // accepted tap. For example, taps at 0 and 2000 ms while the player is in
                    // neither state play only the first.
                    if (firstClickTime == 0) {//第一点击
                        firstClickTime = System.currentTimeMillis();
                        // The song comes from the row's root view tag, which is written in bind.
                        RMusic rMusic = (RMusic) getRootView().getTag();
                        playMusic(rMusic,v);
                    } else {
                        long secondClickTime = System.currentTimeMillis();
                        if ((OnlinePlayer.getInstance().isPaused() || OnlinePlayer.getInstance().isPlaying()) || secondClickTime - firstClickTime > INTERVAL_TIME) {//如果播放状态是被暂停的则可以马上播放
                            RMusic rMusic = (RMusic) getRootView().getTag();
                            playMusic(rMusic,v);
                            firstClickTime = System.currentTimeMillis();
                        } else {
                            Log.d("DetailMusicAdapter", "onClick Clicked too quickly: ignored");
                        }
                    }
                }
            }
        }


        @Override
        public void bind(RMusic item, int position) {
            moreOpt.setTag(item);
            musicName.setText(item.getName().trim());
            artist.setText(item.getArtist().trim());
            if(!isSubject) {
                // Albums show the track number. Subjects number rows by their distance from the
                // first disk header, so with the header at 3, position 4 reads 1.
                seriesNo.setText(item.getTrackno() + "");
            }else{
                seriesNo.setText((position-disksIndex[0])+"");
            }

            // 16-bit is tested before 24-bit, and anything else gets the MP3 icon, so every song
            // row shows a quality icon.
            if (item.is16bit()) {
                iv_category.setVisibility(View.VISIBLE);
                iv_category.setImageResource(R.drawable.icon_quality_16bit_selected);
            } else if (item.is24Bit()) {
                iv_category.setVisibility(View.VISIBLE);
                iv_category.setImageResource(R.drawable.icon_quality_24bit_selected);
            } else {//默认MP3
                iv_category.setVisibility(View.VISIBLE);
                iv_category.setImageResource(R.drawable.icon_quality_mp3_selected);
            }


            // In multi-choice mode the checkbox replaces the track number and the more button.
            if (isMulChoice) {
                cb_to_downloaded.setVisibility(View.VISIBLE);
                seriesNo.setVisibility(View.GONE);
                moreOpt.setVisibility(View.GONE);
            } else {
                cb_to_downloaded.setVisibility(View.GONE);
                seriesNo.setVisibility(View.VISIBLE);
                moreOpt.setVisibility(View.VISIBLE);
            }
            // The divider is hidden when the next row is a disk header, and shown otherwise.
            dividerLine.setVisibility(View.VISIBLE);
            for (int startPosition : disksIndex) {
                if (startPosition == position + 1) {
                    dividerLine.setVisibility(View.INVISIBLE);
                }
            }
            // The tag is read back by the row click handler to find which song to play.
            getRootView().setTag(item);
            // The current song is highlighted by id with the indicator and accent colors. Every
            // other row is reset to the normal colors, which matters because holders are recycled.
            if (item.getId() == PlayListManager.getInstance().getPlayingMusicId()) {
                v_indicator.setVisibility(View.VISIBLE);
                artist.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
                musicName.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
                seriesNo.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
            } else {
                artist.setTextColor(activity.getResources().getColor(R.color.abc_secondary_text_material_dark));
                musicName.setTextColor(activity.getResources().getColor(android.R.color.white));
                seriesNo.setTextColor(activity.getResources().getColor(R.color.abc_secondary_text_material_dark));
                v_indicator.setVisibility(View.INVISIBLE);
            }

            // Selection lives on the RMusic itself, so it survives view recycling. The broadcast
            // lets the multi-choice row recompute its download and select-all state. The listener
            // is replaced on each bind so it acts on the song just bound.
            cb_to_downloaded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cb_to_downloaded.isChecked()) {
                        item.setToDownload(true);
                    } else {
                        item.setToDownload(false);
                    }
                    BroadcastHelper.sendBroadcast("com.lannero.mulchoice.item.checkbox.selectorcancel.todownload");
                }
            });
            //根据歌曲的下载选择状态，更新checkbox
            if (item.isToDownload()) {
                // setChecked does not invoke the OnClickListener set above, so syncing the box
                // from the song sends no broadcast.
                cb_to_downloaded.setChecked(true);
            } else {
                cb_to_downloaded.setChecked(false);
            }
        }
    }

    /**
     * Logged-in users follow the server's getIsCollect() flag, where 1 means collected. Guests
     * follow whether the local database holds the album id.
     */
    private void updateCollectedButtonStatus(ImageView iv_collect) {
        if (Status.hasLogined()) {
            if (albumDetail.getIsCollect() == 1) {
                isCollected = true;
                iv_collect.setImageResource(R.drawable.icon_album_detail_like_select);
            } else {
                isCollected = false;
                iv_collect.setImageResource(R.drawable.icon_album_detail_like);
            }
        } else {
            if (DBManager.getInstance().getAlbumById(albumDetail.getId()) == null) {
                isCollected = false;
                iv_collect.setImageResource(R.drawable.icon_album_detail_like);
            } else {
                isCollected = true;
                iv_collect.setImageResource(R.drawable.icon_album_detail_like_select);
            }
        }
        Log.e(TAG, "updateMediaInfo: isCollected:" + isCollected);
    }

    /**
     * The button is made unclickable during the change so repeated taps cannot overlap. Logged-in
     * changes go to the server and make the button clickable again in the request callbacks. Guest
     * changes write the local database, update the icon and broadcast at once.
     */
    public void onCollectClick(final ImageView iv_collect) {
        iv_collect.setClickable(false);
        if (Status.hasLogined()) {
            if (isCollected) {
                removeAlbumFromCollection(iv_collect);
            } else {
                addAlbumToCollection(iv_collect);
            }
        } else {
            if (isCollected) {
                DBManager.getInstance().deleteAlbumById(albumDetail.getId());
                iv_collect.setImageResource(R.drawable.icon_fm_like);
                isCollected = false;
                sendRemoveAlbumCollectionBoradcast();//取消
            } else {
                Album album = new Album(albumDetail);
                DBManager.getInstance().insert(album);
                iv_collect.setImageResource(R.drawable.icon_fm_like_selected);
                iv_collect.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_collect));
                isCollected = true;
                sendCollectAlbumBoradcast();//收藏
            }
            iv_collect.setClickable(true);
        }
    }


    private void removeAlbumFromCollection(final ImageView iv_collect) {
        // The collection state changes only after a positive result code. A failed result or a
        // network error just makes the button clickable again and leaves isCollected as it was.
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getDeleteAlbumMusicCollectionUrl(), "delete collection" + albumDetail.getId(), Config.getDeleteMusicOrAlbumCollectionParams(albumDetail.getId(), 1), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iv_collect.setClickable(true);
            }

            @Override
            public void onResponse(Call call, CommonPlaylistResult response) {
                iv_collect.setClickable(true);
                if (response.isResultCode()) {
                    iv_collect.setImageResource(R.drawable.icon_fm_like);
                    isCollected = false;
                    sendRemoveAlbumCollectionBoradcast();//取消
                }
            }
        });
    }

    /**
     * Unlike removal, both a network error and a failed result show a toast here. Success updates
     * the icon, plays the collect animation, sets isCollected and broadcasts.
     */
    private void addAlbumToCollection(final ImageView iv_collect) {
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getCollectAlbumOrMusicUrl(), "collect" + albumDetail.getId(), Config.getCollectMusicOrAlbumParams(albumDetail.getId(), 1), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("网络异常，收藏失败");
                iv_collect.setClickable(true);
            }

            @Override
            public void onResponse(Call call, CommonPlaylistResult response) {
                if (response.isResultCode()) {
                    iv_collect.setImageResource(R.drawable.icon_fm_like_selected);
                    runCollectAnim(iv_collect);
                    isCollected = true;
                    sendCollectAlbumBoradcast();//收藏
                } else {
                    ToastHelper.getInstance().showShortToast("添加失败");
                }
                iv_collect.setClickable(true);
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it; the album id
     * travels under the "albumId" extra.
     */
    private void sendCollectAlbumBoradcast() {
        Intent intent = new Intent();
        intent.setAction("com.lannero.music.receiver.collect_album");
        intent.putExtra("albumId", albumDetail.getId());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void sendRemoveAlbumCollectionBoradcast() {
        Intent intent = new Intent();
        intent.setAction("com.lannero.music.receiver.remove_album_collection");
        intent.putExtra("albumId", albumDetail.getId());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void runCollectAnim(ImageView iv_collect) {
        iv_collect.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_collect));
    }

    /**
     * Fetches a playlist by id and stores it locally. listId must parse as a long, or
     * Long.parseLong throws before any request is made. The button is refreshed only when the
     * insert returns a positive row id, but the animation runs and the button becomes clickable
     * again on every response.
     */
    private void insertIntoPlayListDB(String listId, final ImageView iv_collect) {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getGetPlayListByIdUrl(Long.parseLong(listId)), "getGetPlayListById", new OkHttpClientManager.GsonResultCallback<PlayList>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iv_collect.setClickable(true);
            }

            @Override
            public void onResponse(Call call, PlayList response) {
                long rowId = DBManager.getInstance().insert(response);
                if (rowId > 0) {
                    updateCollectedButtonStatus(iv_collect);
                }
                runCollectAnim(iv_collect);
                iv_collect.setClickable(true);
            }
        });


    }

    /**
     * Keeps the first list instance it received and replaces that list's contents on later calls,
     * then recounts rows so the related-albums row appears once the list is non-empty. No notify
     * call happens here.
     */
    public void setCorrelativeAlbumList(List<AlbumGroupItemDetail> correlativeAlbumList) {
        if (this.correlativeAlbumList != null) {
            this.correlativeAlbumList.clear();
            this.correlativeAlbumList.addAll(correlativeAlbumList);
        } else {
            this.correlativeAlbumList = correlativeAlbumList;
        }
        this.totalCount = calculateTotalCount();
    }

    class CorrelativeAlbumViewHolder extends RecyclerListAdapter.ViewHolder<Object> {

        RecyclerView rv_album;

        public CorrelativeAlbumViewHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_correlative_album, parent, false));
        }

        public CorrelativeAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_album = (RecyclerView) itemView.findViewById(R.id.rv_album);
        }

        /**
         * A new horizontal layout manager and a new AlbumGroupItemDetailAdapter are created on
         * each bind. With an empty list, the inner RecyclerView keeps whatever adapter it had
         * before.
         */
        @Override
        public void bind(Object item, int position) {
            Log.e(TAG, " CorrelativeAlbumViewHolder bind: ");
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_album.setLayoutManager(layoutManager);
            if (correlativeAlbumList != null && correlativeAlbumList.size() > 0) {
                AlbumGroupItemDetailAdapter adapter = new AlbumGroupItemDetailAdapter(activity, correlativeAlbumList);
                rv_album.setAdapter(adapter);
            }
        }
    }
    class CorrelativeGoodsViewHolder extends RecyclerListAdapter.ViewHolder<Object> {
        RecyclerView rv_goods;

        public CorrelativeGoodsViewHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_correlative_goods, parent, false));
        }

        public CorrelativeGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_goods= (RecyclerView) itemView.findViewById(R.id.rv_goods);
        }

        /**
         * Follows the same pattern for goods in a vertical list; GoodsAdapter also receives
         * loginPopupWindow.
         */
        @Override
        public void bind(Object item, int position) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_goods.setLayoutManager(layoutManager);
            if (albumDetail.getGoods() != null && albumDetail.getGoods().size()>0) {
                GoodsAdapter adapter = new GoodsAdapter(activity, albumDetail.getGoods(),loginPopupWindow);
                rv_goods.setAdapter(adapter);
            }
        }
    }
    /**
     * Has nothing to bind; its view is the spacer built in initType.
     */
    class FooterHolder extends RecyclerListAdapter.ViewHolder<Object> {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item, int position) {
        }
    }
    /**
     * Toolbar row above the first disk. In normal mode it offers random play, with the album's
     * song count, and an entry into multi-choice mode. In multi-choice mode it offers select-all
     * and a download of the flagged songs.
     */
    private class PullZoomMulChoiceHolder extends RecyclerListAdapter.ViewHolder<Object> {
        private LinearLayout ll_mul_choice_random_play;
        private TextView tv_mul_choice_total_song;
        private LinearLayout ll_mul_choice_select_cancel;
        private CheckBox cb_mul_choice_select_cancel;
        private TextView tv_mul_choice_select_cancel;
        private LinearLayout ll_mul_choice_mulchoice;
        private LinearLayout ll_mul_choice_cancel;
        private ImageView iv_mul_choice_download;
        private TextView tv_mul_choice_cancel_mulchoice;
        private MulChoiceClickListener mulChoiceClickListener;

        public PullZoomMulChoiceHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_donwload_mul_choice, parent, false));
        }

        public PullZoomMulChoiceHolder(@NonNull View itemView) {
            super(itemView);
            ll_mul_choice_random_play = (LinearLayout) itemView.findViewById(R.id.ll_mul_choice_random_play);
            tv_mul_choice_total_song = (TextView) itemView.findViewById(R.id.tv_mul_choice_total_song);
            ll_mul_choice_select_cancel = (LinearLayout) itemView.findViewById(R.id.ll_mul_choice_select_cancel);
            cb_mul_choice_select_cancel = (CheckBox) itemView.findViewById(R.id.cb_mul_choice_select_cancel);
            tv_mul_choice_select_cancel = (TextView) itemView.findViewById(R.id.tv_mul_choice_select_cancel);

            ll_mul_choice_mulchoice = (LinearLayout) itemView.findViewById(R.id.ll_mul_choice_more_option);

            ll_mul_choice_cancel = (LinearLayout) itemView.findViewById(R.id.ll_mul_choice_download_cancel);
            iv_mul_choice_download = (ImageView) itemView.findViewById(R.id.iv_mul_choice_download);
            tv_mul_choice_cancel_mulchoice = (TextView) itemView.findViewById(R.id.tv_mul_choice_cancel);

            mulChoiceClickListener = new MulChoiceClickListener();
        }

        @Override
        public void bind(Object item, int position) {

            if (isMulChoice) {
                ll_mul_choice_random_play.setVisibility(View.GONE);
                ll_mul_choice_select_cancel.setVisibility(View.VISIBLE);
                ll_mul_choice_mulchoice.setVisibility(View.GONE);
                ll_mul_choice_cancel.setVisibility(View.VISIBLE);
                boolean downloadable = false;
                // The download icon becomes clickable as soon as one song anywhere in the album is
                // flagged.
                find:for (Disk disk : albumDetail.getDisks()) {
                    for (RMusic music : disk.getMusics()) {
                        if (music.isToDownload()) {
                            downloadable = true;
                            break find;
                        }
                    }
                }
                if (downloadable) {
                    iv_mul_choice_download.setImageResource(R.drawable.icon_mulchoice_download);
                    iv_mul_choice_download.setClickable(true);
                } else {
                    iv_mul_choice_download.setImageResource(R.drawable.icon_mulchoice_download_no);
                    iv_mul_choice_download.setClickable(false);
                }
            } else {
                // The count shown comes from getMusiccount(), not from counting the disk lists.
                tv_mul_choice_total_song.setText("随机播放（" + albumDetail.getMusiccount() + "首）");
                ll_mul_choice_random_play.setVisibility(View.VISIBLE);
                ll_mul_choice_select_cancel.setVisibility(View.GONE);
                ll_mul_choice_mulchoice.setVisibility(View.VISIBLE);
                ll_mul_choice_cancel.setVisibility(View.GONE);

            }

            // Listeners are reattached on every bind.
            ll_mul_choice_random_play.setOnClickListener(mulChoiceClickListener);
            ll_mul_choice_mulchoice.setOnClickListener(mulChoiceClickListener);
            tv_mul_choice_cancel_mulchoice.setOnClickListener(mulChoiceClickListener);
            cb_mul_choice_select_cancel.setOnClickListener(mulChoiceClickListener);
            iv_mul_choice_download.setOnClickListener(mulChoiceClickListener);
            // This replaces the shared listener just set on the same checkbox. The checkbox
            // therefore broadcasts select-all or cancel-all based on its new checked state.
            cb_mul_choice_select_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cb_mul_choice_select_cancel.isChecked()) {
                        BroadcastHelper.sendBroadcast("com.lannero.mulchoice.selectall");
                    } else {
                        BroadcastHelper.sendBroadcast("com.lannero.mulchoice.cancelall");
                    }

                }
            });

            // The checkbox shows as checked only when every song is flagged. An album with no
            // songs leaves alldownloadable true, so it also shows as checked.
            boolean alldownloadable = true;
            find:for (Disk disk : albumDetail.getDisks()) {
                for (RMusic music : disk.getMusics()) {
                    if (!music.isToDownload()) {
                        alldownloadable = false;
                        break find;
                    }
                }
            }
            if (alldownloadable) {
                cb_mul_choice_select_cancel.setChecked(true);
                tv_mul_choice_select_cancel.setText("取消全选");
            } else {
                cb_mul_choice_select_cancel.setChecked(false);
                tv_mul_choice_select_cancel.setText("全选");
            }
        }

        class MulChoiceClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Random play gathers the songs of every non-null disk and starts a random one
                    // through playByNetworkType, which skips the 24-bit checks in playMusic. An
                    // empty album only shows a toast.
                    case R.id.ll_mul_choice_random_play:
                        List<RMusic> musics = new ArrayList<>();
                        for (Disk disk : albumDetail.getDisks()) {
                            if (disk != null && disk.getMusics().size() > 0) {
                                musics.addAll(disk.getMusics());
                            }
                        }
                        RMusic rMusic = getRandomPlayFirstMusic(musics);
                        if(rMusic==null){
                            ToastHelper.getInstance().showShortToast("此专辑无歌曲");
                            break;
                        }
                        playByNetworkType(rMusic);
                        break;
                    // Entering and leaving multi-choice mode are requested by broadcast; this
                    // holder never changes isMulChoice itself.
                    case R.id.ll_mul_choice_more_option:
                        BroadcastHelper.sendBroadcast("com.lannero.mulchoice.mulchoice.onclick");
                        break;
                    case R.id.tv_mul_choice_cancel:
                        BroadcastHelper.sendBroadcast("com.lannero.mulchoice.mulchoice.cancel.onclick");
                        break;
                    // Download collects the flagged songs and does nothing when none are flagged.
                    // For albums, the popup's 16-bit dialog flag is true only when the album depth
                    // is "24" and the album is bought. Subjects always pass false and no album.
                    case R.id.iv_mul_choice_download:
                        List<RMusic> listDatas = new ArrayList<>();
                        for (Disk disk : albumDetail.getDisks()) {
                            for (RMusic music : disk.getMusics()) {
                                if (music.isToDownload()) {
                                    listDatas.add(music);
                                }
                            }
                        }
                        if (listDatas.size() ==0)
                            return;
                        VipUserInfo userInfo=new VipUserInfo();
                        boolean isDownload16Dialog;
                        boolean is24bit;

                        if(!isSubject) {
                            is24bit = albumDetail.getBitDepth().equals("24");
                            isDownload16Dialog = is24bit && activity.isBought() ? true : false;
                            new DownloadListPopupWindow(activity, DownloadListPopupWindow.getLayoutView(activity), iv_mul_choice_download, listDatas, loginPopupWindow, userInfo, true, isDownload16Dialog, albumDetail).showMulDownload();
                        }else{
                            new DownloadListPopupWindow(activity, DownloadListPopupWindow.getLayoutView(activity), iv_mul_choice_download, listDatas, loginPopupWindow, userInfo, true, false, null).showMulDownload();
                        }
                        break;
                    default:
                        break;
                }
            }


        }
    }
    /**
     * Purchase row, laid out when the album price is above 0.
     */
    private class PullZoomBuy24bitItemHolder extends RecyclerListAdapter.ViewHolder<Object> {
        private static final String URL_PLAY_ILLUSTARTION = "http://docs.example/24bit-play-guide";
        private TextView tv_price;
        private TextView tv_buy_now;
        private ImageView iv_question;
        private TextView tv_question;
        private View ll_how_to_listen;
        private LineationTextView tv_prime_price;
        private TextView tv_bit_detph;
        private ImageView iv_category_logo;

        public PullZoomBuy24bitItemHolder(@NonNull ViewGroup parent) {
            this(LayoutInflater.from(activity).inflate(R.layout.item_pull_zoom_buy24bit, parent, false));
        }

        public PullZoomBuy24bitItemHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_buy_now = (TextView) itemView.findViewById(R.id.tv_buy_now);
            iv_question = (ImageView) itemView.findViewById(R.id.iv_question);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            ll_how_to_listen = itemView.findViewById(R.id.ll_how_to_listen);
            tv_prime_price = itemView.findViewById(R.id.tv_prime_price);
            tv_bit_detph = itemView.findViewById(R.id.tv_bit_detph);
            iv_category_logo = itemView.findViewById(R.id.iv_category_logo);
        }

        @Override
        public void bind(Object item, int position) {
            if(albumDetail!=null) {
                tv_price.setText(NumberFormatUtil.doubleToPoint2Number(albumDetail.getPrice()));
                tv_prime_price.setText(String.format("￥%s", NumberFormatUtil.doubleToPoint2Number(albumDetail.getPrimePrice())));
                // The original price is hidden when it equals the current price, leaving only the
                // current price visible.
                if(albumDetail.getPrice()==albumDetail.getPrimePrice()){
                    tv_prime_price.setVisibility(View.GONE);
                }else{
                    tv_prime_price.setVisibility(View.VISIBLE);
                }
                // Unbought albums get a buy button. It opens PayConfirmPopupWindow with no
                // audition listener for logged-in users, or the login popup otherwise. 16-bit
                // albums also get their own depth label, guide text and logo; other depths keep
                // the layout defaults.
                if (!activity.isBought()) {
                    tv_buy_now.setClickable(true);
                    tv_buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Status.hasLogined()) {
                                new PayConfirmPopupWindow(tv_buy_now, activity, albumDetail, confirmBitmap, null).show();
                            } else {
                                loginPopupWindow.show();
                            }
                        }
                    });
                   if( albumDetail.getBitDepth().equals("16")) {
                       tv_bit_detph.setText(albumDetail.getBitDepth());
                       tv_question.setText("如何更好地聆听16bit音乐");
                       iv_category_logo.setImageResource(R.drawable.icon_buy_album_16bit_logo);
                   }
                } else {
                    // Bought albums get an unclickable, restyled button and the owned-privilege
                    // text instead.
                    tv_buy_now.setClickable(false);
                    tv_buy_now.setBackgroundResource(R.drawable.shape_bought);
                    tv_buy_now.setText("已购买");
                    tv_buy_now.setTextColor(activity.getResources().getColor(R.color.translucent_white_30percent));
                    tv_question.setText("永久享用特权");
                    iv_question.setImageResource(R.drawable.icon_buy_album_downloaded);
                }
            }

            // The how-to-listen link opens the fixed guide page in the in-app web view, whatever
            // the purchase state.
            ll_how_to_listen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startMagazineWebViewActivity(activity, URL_PLAY_ILLUSTARTION, "24bit播放说明",null,true);
                }
            });
        }
    }

    /**
     * isMulChoice is read when song rows and the toolbar bind. setMulChoice only stores the value,
     * so visible rows change on their next bind.
     */
    public boolean isMulChoice() {
        return isMulChoice;
    }

    public void setMulChoice(boolean mulChoice) {
        isMulChoice = mulChoice;
    }


    /**
     * Returns true only when a download task exists for the song and its category is 2; playMusic
     * then skips the purchase gate.
     */
    private boolean is24bitDownloaded(RMusic musicGonnaPlay) {
        DownloadTask Download24Task = DBManager.getInstance().getDownloadTaskByMusicId(musicGonnaPlay.getId());
        return Download24Task!=null&&Download24Task.getCategory()==2?true:false;
    }


    /**
     * Reads the persisted isHighQuality preference, which is false if never set. playMusic and
     * playWholeAlbum apply their 24-bit checks only when it is true.
     */
    private boolean isHighQuality() {
        boolean isHighQuality;
        isHighQuality = DataManager.getInstance().getBoolean("isHighQuality", false);
        return isHighQuality;
    }

    /**
     * The album-level bit depth as text. It may be null, in which case the callers read the depth
     * from a song's audio file list.
     */
    private String getMusicDepth() {
        return albumDetail.getBitDepth();
    }


    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public boolean isMaskVisible() {
        return isMaskVisible;
    }

    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    public boolean isGonnaStartPlayerActivity() {
        return isGonnaStartPlayerActivity;
    }

    public void setGonnaStartPlayerActivity(boolean gonnaStartPlayerActivity) {
        isGonnaStartPlayerActivity = gonnaStartPlayerActivity;
    }


    /**
     * These counts are read when the header binds; setting them does not rebind the header.
     */
    public void setAlbumCollectionCount(int count) {
        this.albumCollectionCount = count;
    }

    public void setAlbumCommentCount(int albumCommentCount) {
        this.albumCommentCount =albumCommentCount;
    }


    /**
     * Called back by the PayConfirmPopupWindow opened in playMusic or playWholeAlbum. It goes
     * straight to playByNetworkType, so the 24-bit purchase checks and the once-per-album hint do
     * not run again.
     */
    @Override
    public void onAuditionClick() {
        if (gonnaPlayMusicOrAlbum) {
            playByNetworkType(musicGonnaPlay);
        } else {
            playByNetworkType(null);
        }
    }
}
