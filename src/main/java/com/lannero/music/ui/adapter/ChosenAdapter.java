/*
 * Builds the rows of a home feed list from a list of Menu objects. Each row gets its view type
 * from the menu's pattern when the menu is flagged new, and from its menu type otherwise, and one
 * blank footer row always follows the last menu. Only banner rows and category rows are bound with
 * data, and each category row hands its slider contents to a nested horizontal grid. The banner
 * starts only after every asynchronous native ad request it made has answered. A Handler rebinds
 * row 0 every ten minutes while the activity lives, and onSliderEvent sends a tapped item to a
 * screen, to playback or to a login broadcast, chosen by its type string.
 */
package com.lannero.music.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.Menu;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.bean.online.recommend.Subject;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.WMBannerImpl;
import com.lannero.music.util.glide.GlideImageLoader;
import com.lannero.music.util.itemdecoration.GridHoriziontalDecoration;
import com.lannero.music.widget.slideview.BaseSliderView;
import com.lannero.music.widget.slideview.InfiniteIndicatorLayout;
import com.lannero.music.widget.slideview.TextSliderView;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 精选
 */
public class ChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for legacy menu types (0 to 6). They stay below the pattern view types (10 to 24)
     * and the placeholder (999), so no two row kinds share a number.
     */
    private static final int HEADER_VIEW = 0;
    private static final int LINE_TITLE_ALBUM_VIEW = 1;
    private static final int SUBJECT_VIEW = 2;
    private static final int ONE_ALBUM_VIEW = 3;
    private static final int MORE_ALBUM_VIEW = 4;
    private static final int LINK_VIEW = 5;
    private static final int FOOTER_VIEW = 6;
    /**
     * What code of the refresh message that autoUpdateWMAd posts and mHandler consumes.
     */
    private static final int MESSAGE_WHAT_UPDATE_WM_AD = 1000;

    /**
     * Menu type strings, matched in getItemViewType only when a menu is not flagged new.
     */
    public static final String MENU_TYPE_ALBUM = "album";
    public static final String MENU_TYPE_ALBUM_WEEK = "album_week";
    public static final String MENU_TYPE_ALBUM_HEAD = "album_head";
    public static final String MENU_TYPE_ALBUM_NEW = "album_new";
    public static final String MENU_TYPE_ALBUM_ONE = "album_one";
    public static final String MENU_TYPE_ALBUM_MORE = "album_more";
    public static final String MENU_TYPE_MUSICLIST = "musiclist";
    public static final String MENU_TYPE_PLACE_HOLDER = "place_holder";
    /**
     * Pattern strings, matched against Menu.getPattern in getItemViewType and again in
     * CategoryViewHolder.setAdapter to choose the grid shape.
     */
    public static final String PATTERN_BANNER = "Banner";
    public static final String PATTERN_H1X1 = "H1X1";
    public static final String PATTERN_H2X1 = "H2X1";
    public static final String PATTERN_H2X2 = "H2X2";
    public static final String PATTERN_H3X1 = "H3X1";
    public static final String PATTERN_H3X2 = "H3X2";
    public static final String PATTERN_RC = "RC";
    public static final String PATTERN_MP = "MP";
    public static final String PATTERN_URL = "URL";
    public static final String PATTERN_L1 = "L1";
    public static final String PATTERN_L2 = "L2";
    public static final String PATTERN_V1 = "V1";
    public static final String PATTERN_V2 = "V2";
    public static final String PATTERN_P3X1 = "P3X1";
    public static final String PATTERN_GOODS = "Goods";

    /**
     * View types for pattern rows. Several of them are also passed to AlbumCategoryAdapter as the
     * item kind to draw.
     */
    public static final int TYPE_BANNER = 10;
    public static final int TYPE_H1X1 = 11;
    public static final int TYPE_H2X1 = 12;
    public static final int TYPE_H2X2 = 13;
    public static final int TYPE_H3X1 = 14;
    public static final int TYPE_H3X2 = 15;
    public static final int TYPE_RC = 16;
    public static final int TYPE_URL = 17;
    public static final int TYPE_V1 = 18;
    public static final int TYPE_V2 = 19;
    public static final int TYPE_L1 = 20;
    public static final int TYPE_L2 = 21;
    public static final int TYPE_GOODS = 22;
    public static final int TYPE_P3X1 = 23;
    public static final int TYPE_MP = 24;

    /**
     * View type for a menu whose pattern or menu type is empty or unknown. It gets a bare View
     * with nothing bound.
     */
    private static final int PLACE_HOLDER_VIEW = 999;
    /**
     * 1000 × 60 × 10 = 600000 ms, so the banner refresh fires ten minutes after it is last armed.
     */
    private static final int UPDATE_WM_AD_DELAYED = 1000 * 60 * 10;

    /**
     * 数据源
     */
    private List<Menu> menus;

    /**
     * Slider type strings read from SliderContent.getType. Album and musiclist both open the album
     * detail screen; musiclist passes true as the extra flag.
     */
    private static final String SWIPER_TYPE_ALBUM = "album";

    private static final String SWIPER_TYPE_MUSICLIST = "musiclist";

    private static final String SWIPER_TYPE_URL = "url";
    /**
     * Held by reference and refilled in place by setDataSource, so the caller's maps change along
     * with this adapter.
     */
    private Map<Long, AlbumDetail> detailMap;
    private Map<Long, Subject> subjectMap;

    /**
     * The activity used for inflation and navigation. Its finishing or destroyed state stops the
     * refresh timer.
     */
    private Activity context;
    /**
     * When true, setBanner requests ads for flagged items, and taps on items filled by an ad skip
     * onSliderEvent.
     */
    private boolean channelADPublished = false;
    private boolean isSwiperLoaded;
    private boolean isConnected;
    private String URL_HOMEPAGE = "https://shop.example/v2/showcase/homepage?alias=example";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_UPDATE_WM_AD) {
                Log.i("ChosenAdapter", "got message");
                // A finishing or destroyed screen stops the refresh so the timer is not re-armed.
                if (context.isFinishing() || context.isDestroyed()) return;
                // Row 0 is expected to be the banner row. Rebinding it re-requests its ads through
                // setBanner.
                notifyItemChanged(0);
                // Re-arms the timer, so refreshes repeat every ten minutes until the activity
                // finishes.
                autoUpdateWMAd();
            }
        }
    };

    /**
     * 构造方法
     */
    public ChosenAdapter(Activity context, List<Menu> menus, Map<Long, AlbumDetail> detailMap, Map<Long, Subject> subjectMap) {
        // Stores references to the caller's list and maps, not copies. Later changes made through
        // setDataSource are therefore visible to the caller.
        this.context = context;
        this.menus = menus;
        this.detailMap = detailMap;
        this.subjectMap = subjectMap;

    }

    /**
     * Set this before the banner row is bound, because setBanner and the banner click listener
     * read the flag each time they run.
     */
    public void setChannelADPublished(boolean channelADPublished) {
        this.channelADPublished = channelADPublished;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Position menus.size() is the extra row added by getItemCount, so it maps to the footer. For
     * example, with 5 menus, position 5 is FOOTER_VIEW and positions 0 to 4 read their menu.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == menus.size()) {
            return FOOTER_VIEW;
        }
        Menu menu = menus.get(position);
        //复杂单元
        if (menu.isIsnew()) {
            // TextUtils.isEmpty is true for both null and empty, so a new menu without a pattern
            // becomes a placeholder instead of reaching the string switch.
            if (TextUtils.isEmpty(menus.get(position).getPattern()))
                return PLACE_HOLDER_VIEW;
            // For example, a new menu with pattern "H2X2" maps to TYPE_H2X2, which is 13. An
            // unrecognised pattern such as "X9" falls to PLACE_HOLDER_VIEW.
            switch (menus.get(position).getPattern()) {
                case PATTERN_H1X1:
                    return TYPE_H1X1;
                case PATTERN_H2X1:
                    return TYPE_H2X1;
                case PATTERN_H3X1:
                    return TYPE_H3X1;
                case PATTERN_RC:
                    return TYPE_RC;
                case PATTERN_BANNER:
                    return TYPE_BANNER;
                case PATTERN_H2X2:
                    return TYPE_H2X2;
                case PATTERN_H3X2:
                    return TYPE_H3X2;
                case PATTERN_URL:
                    return TYPE_URL;
                case PATTERN_L1:
                    return TYPE_L1;
                case PATTERN_L2:
                    return TYPE_L2;
                case PATTERN_V1:
                    return TYPE_V1;
                case PATTERN_V2:
                    return TYPE_V2;
                case PATTERN_GOODS:
                    return TYPE_GOODS;
                case PATTERN_P3X1:
                    return TYPE_P3X1;
                case PATTERN_MP:
                    return TYPE_MP;
                default:
                    return PLACE_HOLDER_VIEW;
            }
        } else {

            // A switch on a String throws NullPointerException when the value is null, so legacy
            // menus must carry a non-null menu type. Both "album_week" and "album_new" share
            // LINE_TITLE_ALBUM_VIEW.
            switch (menu.getMenutype()) {
                case MENU_TYPE_ALBUM:
                    return LINK_VIEW;
                case MENU_TYPE_ALBUM_WEEK:
                    return LINE_TITLE_ALBUM_VIEW;
                case MENU_TYPE_ALBUM_HEAD:
                    return HEADER_VIEW;
                case MENU_TYPE_ALBUM_NEW:
                    return LINE_TITLE_ALBUM_VIEW;
                case MENU_TYPE_ALBUM_ONE:
                    return ONE_ALBUM_VIEW;
                case MENU_TYPE_ALBUM_MORE:
                    return MORE_ALBUM_VIEW;
                case MENU_TYPE_MUSICLIST:
                    return SUBJECT_VIEW;
                default:
                    return PLACE_HOLDER_VIEW;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to a layout and holder. Pattern rows pass their row count to the
        // grid decoration: H2X1, H2X2 and V2 get 2; H3X1 and H3X2 get 3; the rest get 1.
        switch (viewType) {
            // Header
            case HEADER_VIEW:
            // The legacy header type and the pattern banner type share one layout and one
            // HeaderViewHolder.
            case TYPE_BANNER:
                return new HeaderViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_header_new, parent, false));
            case SUBJECT_VIEW:
                return new SubjectViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_type_subject, parent, false));
            case ONE_ALBUM_VIEW:
                return new OneAlbumViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_type_one, parent, false));
            case LINE_TITLE_ALBUM_VIEW:
                return new LineTitleAlbumViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_type_album, parent, false));
            case MORE_ALBUM_VIEW:
                return new MoreAlbumViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_type_album_more, parent, false));
            case LINK_VIEW:
                return new LinkViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_slider_type_link, parent, false));
            // footer
            case FOOTER_VIEW:
                // A blank view as tall as the playing bar dimension. It leaves that much empty
                // space after the last menu row.
                View footerView = new View(context);
                footerView.setLayoutParams(new RelativeLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.height_playing_bar)));
                return new FooterHolder(footerView);
            //complicated albums
            case TYPE_RC:
                // RC and URL rows both use one row. URL rows get a layout without a title, handled
                // by NoTitleCategoryViewHolder.
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_URL:
                return new NoTitleCategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category_notitle, parent, false), 1);
            case TYPE_H2X2:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 2);
            case TYPE_H3X1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 3);
            case TYPE_H3X2:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 3);
            case TYPE_MP:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_L1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_L2:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_V1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_P3X1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_V2:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 2);
            case TYPE_H1X1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            case TYPE_H2X1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 2);
            case TYPE_GOODS:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_discover_category, parent, false), 1);
            // default
            case PLACE_HOLDER_VIEW:
            // Placeholder and any unlisted view type both get an empty View inside a FooterHolder,
            // and onBindViewHolder skips them.
            default:
                View itemView = new View(context);
                return new FooterHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no menus, the only row is the footer at position 0, so there is nothing to bind.
        if (menus.size() <= 0) return;
        if (getItemViewType(position) == FOOTER_VIEW || getItemViewType(position) == PLACE_HOLDER_VIEW)
            return;
        // Placeholder and footer positions have returned already, so position is a valid index
        // into menus here.
        Menu menu = menus.get(position);
        List<SliderContent> sliderContents = menu.getSliderContent();
        // A null slider list becomes an empty one, so the holders can iterate without null checks.
        if (sliderContents == null)
            sliderContents = new ArrayList<>();
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.setBanner(sliderContents);
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.mNameTV.setText(menu.getMenuname());
            // The more link is shown only when the menu reports that more items exist. Its
            // listener captures this menu, so a tap opens the list for the row as last bound.
            categoryViewHolder.mMoreTV.setVisibility(menu.isHasmore() ? View.VISIBLE : View.GONE);
            categoryViewHolder.mMoreTV.setOnClickListener(v -> {
                UIHelper.startCategoryAlbumListActivity(context, menu);
            });
            // The pattern is non-empty here because CategoryViewHolder is only created for view
            // types mapped from a matched pattern.
            categoryViewHolder.setAdapter(sliderContents, menu.getPattern());
        } else if (holder instanceof NoTitleCategoryViewHolder) {
            NoTitleCategoryViewHolder categoryViewHolder = (NoTitleCategoryViewHolder) holder;
            categoryViewHolder.setAdapter(sliderContents);
        }
    }

    /**
     * One more than the menu count, for the footer row. An empty list still yields 1.
     */
    @Override
    public int getItemCount() {
        //获取adapter展示数量
        return menus.size() + 1;
    }

    /**
     * 轮播content
     */
    public void setSwiperContent(List<SliderContent> sliderContents, InfiniteIndicatorLayout mInfiniteIndicatorLayout) {
        // Appends one TextSliderView per content to the given layout. Nothing here removes sliders
        // already in it, so calling this twice shows every item twice.
        for (SliderContent content : sliderContents) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView.image(content.getImgUrl())
                    .showImageResForEmpty(R.drawable.album_cover_whole_default)
                    .setOnSliderClickListener(slider -> {
                        // The type is read from the slider's bundle at tap time, so it must be
                        // non-null; a null would make type.equals throw. Any type other than album
                        // or musiclist opens the web view.
                        String type = slider.getBundle().getString("type");
                        if (type.equals(SWIPER_TYPE_ALBUM)) {
                            UIHelper.startAlbumDetailActivity(context, slider.getBundle().getLong("albumId"));
                        } else if (type.equals(SWIPER_TYPE_MUSICLIST)) {
                            UIHelper.startAlbumDetailActivity(context, slider.getBundle().getLong("albumId"), true);
                        } else {
                            // A 90×90 thumbnail is loaded first so it can go to the web view
                            // screen. If loading fails, the screen still opens with a null bitmap.
                            PicassoHelper.loadBitmap(slider.getBundle().getString("imageUrl"), 90, 90, new PicassoHelper.BitmapCallBack() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    UIHelper.startMagazineWebViewActivity(context, slider.getBundle().getString("url"),
                                            slider.getBundle().getString("title"), bitmap, true);
                                }

                                @Override
                                public void onBitmapFailed() {
                                    UIHelper.startMagazineWebViewActivity(context, slider.getBundle().getString("url"),
                                            slider.getBundle().getString("title"), null, true);
                                }
                            });
                        }
                    });
            // These bundle values are read only when a slider is tapped, so filling them after the
            // listener is attached still works.
            textSliderView.getBundle().putLong("albumId", content.getContentId());
            textSliderView.getBundle().putString("type", content.getType());
            textSliderView.getBundle().putString("url", content.getLinkUrl());
            textSliderView.getBundle().putString("title", content.getContentTitle());
            textSliderView.getBundle().putString("imageUrl", content.getImgUrl());
            mInfiniteIndicatorLayout.addSlider(textSliderView);
        }
    }

    /**
     * Empties and refills the list and maps held since construction, and does not notify the list.
     * The caller must request a rebind afterwards. If the caller passes the very list this adapter
     * holds, clear() empties it before addAll, and the feed ends up empty.
     */
    public void setDataSource(List<Menu> menus, Map<Long, Subject> subjectMap, Map<Long, AlbumDetail> detailMap) {
        this.menus.clear();
        this.menus.addAll(menus);

        this.detailMap.clear();
        this.detailMap.putAll(detailMap);

        this.subjectMap.clear();
        this.subjectMap.putAll(subjectMap);
    }

    /**
     * Removing any pending refresh before posting keeps at most one in the queue. Each call pushes
     * the refresh back to a full ten minutes from now.
     */
    private synchronized void autoUpdateWMAd() {
        Log.i("ChosenAdapter", "send message");
        mHandler.removeMessages(MESSAGE_WHAT_UPDATE_WM_AD);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_WM_AD, UPDATE_WM_AD_DELAYED);
    }

    /**
     * ViewHolder define
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the SliderContent list itself through setImages. Every listener below therefore
         * casts getImages() entries back to SliderContent.
         */
        Banner banner;
        private View mConnectDevicesView, mMusicListView, mShopMallView, mRadioStationView, mMusicCategoryView;
        /**
         * Touch points kept between a press and a release on an ad item. down stays null, or keeps
         * an older press, if a release arrives without a press recorded for it.
         */
        private Point down = null;
        private Point up = null;

        HeaderViewHolder(View view) {
            super(view);
            banner = (Banner) view.findViewById(R.id.banner);
            mConnectDevicesView = view.findViewById(R.id.view_connect_devices);
            mMusicListView = view.findViewById(R.id.view_music_list);
            mShopMallView = view.findViewById(R.id.view_shap_mall);
            mRadioStationView = view.findViewById(R.id.view_radio_station);
            mMusicCategoryView = view.findViewById(R.id.view_music_category);
            initBanner();
            initListener();
        }

        /**
         * Banner height is 0.48 × (screen width − 2 × horizontal margin), truncated to an int. For
         * example, width 1080 and margin 30 give 0.48 × 1020 = 489.6, so 489. The cast needs the
         * banner's parent to be a RelativeLayout.
         */
        private void initBanner() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    banner.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int mHorizontal = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_horizontal);
            layoutParams.height = (int) (0.48 * (dm.widthPixels - mHorizontal * 2));

            banner.setImageLoader(new GlideImageLoader());
            // banner点击事件
            banner.setOnBannerListener(position -> {
                // When ads are published and this item holds a filled ad, the tap is left to the
                // touch listener, which reports it to the ad response. Any exception, such as a
                // bad cast or index, is swallowed, so the tap simply does nothing.
                try {
                    SliderContent content = (SliderContent) banner.getImages().get(position);
                    if (content instanceof SliderContent) {
                        if (channelADPublished && content.isSuccess)
                            return;
                        onSliderEvent(context, content);
                    }
                } catch (Exception ignore) {
                }
            });

            // Touch events arrive here with the current page position. Only items holding an ad
            // response use them.
            banner.setOnBannerTounchListener((v, event, position) -> {
                try {
                    SliderContent content = (SliderContent) banner.getImages().get(position);
                    if (content instanceof SliderContent) {
                        NativeWmResponse response = content.response;
                        // Ad items report every touch with the latest down and up points; plain
                        // items open their target through the click listener.
                        if (response != null) {
                            // 记录按下与抬起的触摸坐标
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                down = new Point((int) event.getX(), (int) event.getY());
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                up = new Point((int) event.getX(), (int) event.getY());
                                response.onClick(banner, down, up);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            });

            // Only scroll-to-page selection is used; the other two callbacks are empty.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        SliderContent content = (SliderContent) banner.getImages().get(position);
                        // Exposure is reported at most once per SliderContent, through the
                        // isExposured flag, and only for items that hold an ad response.
                        if (content != null && content.response != null && !content.isExposured) {
                            content.response.onExposured(banner);
                            content.isExposured = true;
                        }
                    } catch (Exception e) {
                        Log.e("ChosenAdapter", "旺脉信息数据异常");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Wires the five header shortcuts. The mall shortcut does nothing when
         * WxApiHelper.isWeChatSupport() is negative; otherwise it launches the mini program at the
         * given page path.
         */
        private void initListener() {
            mConnectDevicesView.setOnClickListener(v ->
                    UIHelper.startDeviceActivity(context));
            mMusicListView.setOnClickListener(v ->
                    UIHelper.startSubjectListActivity(context));
            mShopMallView.setOnClickListener(v -> {
                if (WxApiHelper.isWeChatSupport() < 0) return;
                WxApiHelper.launchMiniProgram("YOUR_MINI_PROGRAM_ID",
                        "pages/home/dashboard/index");
            });
            mRadioStationView.setOnClickListener(v -> {
                UIHelper.startPlayerActivity(context, "jumpFromFm");
            });
            mMusicCategoryView.setOnClickListener(v -> UIHelper.startChannelActivity(context));
        }

        /**
         * Ad requests start only for items that meet all three conditions: ads are published, the
         * item is flagged, and it has an activity code. Each such item is marked incomplete until
         * its request answers, so the banner waits.
         */
        public void setBanner(List<SliderContent> slist) {
            for (SliderContent sc : slist) {
                // For example, with three items where only the second qualifies, the second is
                // marked incomplete. The final showBanner below then returns, and the banner
                // starts when the second item's callback runs showBanner again.
                if (channelADPublished && sc.isADPublished() && !TextUtils.isEmpty(sc.getADActivityCode())) {
                    sc.isCompleted = false;
                    switch (sc.getAdContentType()) {
                        case "flow":
                            // Both callbacks mark the item complete and call showBanner again.
                            // Whichever request answers last finds every item complete and starts
                            // the banner.
                            WMBannerImpl.creatNativePot(context, sc.getADActivityCode(), new WmNativeListener() {
                                @Override
                                public void onNativepresent(List<NativeWmResponse> nativeWmResponses) {
                                    try {
                                        // Only the first response is used. An empty or null list
                                        // throws here, which leaves isSuccess false, and finally
                                        // still marks the item complete.
                                        NativeWmResponse response = nativeWmResponses.get(0);
                                        sc.response = response;
                                        sc.isSuccess = true;
                                    } catch (Exception e) {
                                        sc.isSuccess = false;
                                    } finally {
                                        sc.isCompleted = true;
                                        showBanner(slist);
                                    }
                                }

                                @Override
                                public void onNativeFail(String s) {
                                    sc.isCompleted = true;
                                    sc.isSuccess = false;
                                    showBanner(slist);
                                }

                                @Override
                                public void onAdRequests() {
                                }
                            });
                            // Arms the ten-minute refresh for each flow request. Removing the
                            // pending message first means several flow items still leave only one
                            // refresh queued.
                            autoUpdateWMAd();
                            break;
                        // Other ad content types are never requested. They count as complete and
                        // hold no ad, so the banner does not wait for them.
                        default:
                            sc.isCompleted = true;
                            sc.isSuccess = false;
                    }
                } else {
                    // Items that do not qualify for an ad never block the tap listener, because
                    // isSuccess stays false.
                    sc.isSuccess = false;
                }
            }

            // Starts the banner at once when no request is pending. Otherwise canShow stops it,
            // and a later callback starts the banner instead.
            showBanner(slist);
        }

        /**
         * Returns true only when every item is complete. An empty list returns true, so the banner
         * is started with no images.
         */
        private boolean canShow(List<SliderContent> slist) {
            boolean show = true;
            for (SliderContent sc : slist) {
                if (!sc.isCompleted) {
                    show = false;
                    break;
                }
            }
            return show;
        }

        /**
         * Called both at the end of setBanner and from each ad callback. The completeness check
         * makes only the call that sees every item finished start the banner.
         */
        private void showBanner(List<SliderContent> slist) {
            if (!canShow(slist))
                return;
            banner.setImages(slist);
            banner.start();
        }
    }

    /**
     * 轮播广告位
     */
    @Deprecated
    static class CarouselAdapter extends LoopingPagerAdapter<SliderContent> {

        public CarouselAdapter(Context context, List<SliderContent> itemList, boolean isInfinite) {
            super(context, itemList, isInfinite);
        }

        /**
         * The view is inflated with a null parent, so layout params declared on the item root are
         * not applied.
         */
        @Override
        protected View inflateView(int viewType, ViewGroup container, int listPosition) {
            return LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        }

        /**
         * The image source depends on sourceType: empty or "img" loads imgUrl as a still image;
         * "gif" loads gifUrl as an animation; any other value loads nothing. skipMemoryCache
         * bypasses the in-memory cache on each bind.
         */
        @Override
        protected void bindView(View convertView, int listPosition, int viewType) {
            ImageView ivBanner = (ImageView) convertView.findViewById(R.id.iv_banner);
            SliderContent content = itemList.get(listPosition);
            if (TextUtils.isEmpty(content.getSourceType())) {
                Glide.with(convertView.getContext())
                        .load(content.getImgUrl()).skipMemoryCache(true)
                        .placeholder(R.drawable.album_cover_default)
                        .error(R.drawable.album_cover_default)
                        .into(ivBanner);
            } else if (content.getSourceType().equals("img")) {
                Glide.with(convertView.getContext())
                        .load(content.getImgUrl()).skipMemoryCache(true)
                        .placeholder(R.drawable.album_cover_default)
                        .error(R.drawable.album_cover_default)
                        .into(ivBanner);
            } else if (content.getSourceType().equals("gif")) {
                Glide.with(convertView.getContext())
                        .asGif()
                        .load(content.getGifUrl()).skipMemoryCache(true)
                        .placeholder(R.drawable.album_cover_default)
                        .error(R.drawable.album_cover_default)
                        .into(ivBanner);
            }

            // context here is the field inherited from LoopingPagerAdapter, since a static nested
            // class cannot reach the outer adapter's activity. A null type throws in the string
            // switch, and types without a case do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (content.getType()) {
                        case SWIPER_TYPE_ALBUM:
                            UIHelper.startAlbumDetailActivity(context, content.getContentId());
                            break;
                        case SWIPER_TYPE_MUSICLIST:
                            UIHelper.startAlbumDetailActivity(context, content.getContentId(), true);
                            break;
                        case SWIPER_TYPE_URL:
                            PicassoHelper.loadBitmap(content.getImgUrl(), 90, 90, new PicassoHelper.BitmapCallBack() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    UIHelper.startMagazineWebViewActivity(context, content.getLinkUrl(), content.getContentTitle(), bitmap, true);
                                }

                                @Override
                                public void onBitmapFailed() {
                                    UIHelper.startMagazineWebViewActivity(context, content.getLinkUrl(), content.getContentTitle(), null, true);
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    /**
     * ViewHolder 专题广告位
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_enter_play_list;
        RecyclerView rv_album;
        ImageView iv_background;

        /**
         * Nested scrolling is turned off on the inner list so that vertical drags reach the outer
         * feed.
         */
        SubjectViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_enter_play_list = (TextView) view.findViewById(R.id.tv_enter_play_list);
            rv_album = (RecyclerView) view.findViewById(R.id.rv_album);
            rv_album.setNestedScrollingEnabled(false);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
        }
    }

    /**
     * ViewHolder 单个专辑
     */
    class OneAlbumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_album_name;
        TextView tv_artist_name;
        ImageView iv_album_small;
        ImageView iv_back;

        OneAlbumViewHolder(View view) {
            super(view);
            iv_album_small = (ImageView) view.findViewById(R.id.iv_album_small);
            tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
            tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
        }
    }

    /**
     * ViewHolder 带标题专辑视图（每周应该更新专辑、新碟上線）
     */
    class LineTitleAlbumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_album;

        LineTitleAlbumViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            rv_album = (RecyclerView) view.findViewById(R.id.rv_album);
            rv_album.setNestedScrollingEnabled(false);
        }
    }

    /**
     * ViewHolder 分类专辑
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTV, mMoreTV;
        RecyclerView mRecyclerView;

        /**
         * The decoration is added once, at creation. Rebinding a recycled holder therefore does
         * not stack decorations, and a holder's row count stays tied to the view type it was
         * created for.
         */
        public CategoryViewHolder(View itemView, int row) {
            super(itemView);
            mNameTV = (TextView) itemView.findViewById(R.id.tv_album_category_name);
            mMoreTV = (TextView) itemView.findViewById(R.id.tv_more);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_album);
            mRecyclerView.addItemDecoration(new GridHoriziontalDecoration(row,
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_horizontal),
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.recycler_view_divider)));
        }

        /**
         * Installs a new horizontal GridLayoutManager and adapter on each bind. The span count is
         * the number of grid rows: 2 for H2X2 and H3X2, 3 for P3X1, and 1 for the rest. A null
         * pattern would throw in the string switch.
         */
        public void setAdapter(List<SliderContent> sliderContents, @NonNull String pattern) {
            mRecyclerView.setNestedScrollingEnabled(false);
            switch (pattern) {
                case PATTERN_RC:
                case PATTERN_MP:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_RC));
                    break;
                case PATTERN_H2X1:
                case PATTERN_H3X1:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_H2X1));
                    break;
                case PATTERN_H2X2:
                case PATTERN_H3X2:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_H2X1));
                    break;
                case PATTERN_V1:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    // 每三个内容合为一组
                    List<SliderContent> slist = new ArrayList<>();
                    // Number of groups of three is the ceiling of size ÷ 3. For example, 7 items
                    // give 7 % 3 = 1, so 7 / 3 + 1 = 3 groups. A null or empty list gives 0
                    // groups.
                    int groupnum = sliderContents == null || sliderContents.size() == 0 ? 0 : (sliderContents.size() % 3 == 0 ? sliderContents.size() / 3 : sliderContents.size() / 3 + 1);
                    for (int i = 0; i < groupnum; i++) {
                        List<SliderContent> sliderContentList = new ArrayList<>();
                        // Collects indices 3i to 3i + 2. The bounds check leaves the last group
                        // short: with 7 items the groups are [0..2], [3..5] and [6].
                        for (int j = 3 * i; j <= 3 * (i + 1) - 1; j++) {
                            if (j <= sliderContents.size() - 1) {
                                sliderContentList.add(sliderContents.get(j));
                            }
                        }
                        // Wraps each group in a new SliderContent, so the V1 item adapter receives
                        // one entry per group rather than per item.
                        SliderContent groupsc = new SliderContent();
                        groupsc.setSliderContents(sliderContentList);
                        slist.add(groupsc);
                    }
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(slist, TYPE_V1));
                    break;
                case PATTERN_V2:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_V2));
                    break;
                case PATTERN_L1:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_L1));
                    break;
                case PATTERN_L2:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_L2));
                    break;
                case PATTERN_GOODS:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_GOODS));
                    break;
                case PATTERN_P3X1:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 3, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_P3X1));
                    break;

                // H1X1 has no case of its own and lands here, together with any pattern not listed
                // above.
                default:
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                    mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_H1X1));
                    break;
            }
        }
    }

    public static class NoTitleCategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;

        /**
         * Used only for URL rows. The decoration receives an extra false argument that the titled
         * category rows do not pass.
         */
        public NoTitleCategoryViewHolder(View itemView, int row) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_album);
            mRecyclerView.addItemDecoration(new GridHoriziontalDecoration(row,
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_horizontal),
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.recycler_view_divider), false));
        }

        public void setAdapter(List<SliderContent> sliderContents) {
            mRecyclerView.setNestedScrollingEnabled(false);
            // Always a single-row horizontal grid drawing the URL item kind, whatever the slider
            // contents hold.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(new AlbumCategoryAdapter(sliderContents, TYPE_URL));
        }
    }

    /**
     * ViewHolder 精选更多
     */
    class MoreAlbumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_album;
        View ll_title;

        MoreAlbumViewHolder(View view) {
            super(view);
            rv_album = (RecyclerView) view.findViewById(R.id.rv_album);
            rv_album.setNestedScrollingEnabled(false);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_title = view.findViewById(R.id.ll_title);
        }
    }

    /**
     * Shared by the footer row and placeholder rows. onBindViewHolder returns before touching
     * either.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        LinkViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Static, so it needs only a Context and the tapped item. It dispatches on the type string,
     * and types without a case are ignored. A null type would throw in the string switch.
     */
    public static void onSliderEvent(Context context, SliderContent content) {
        switch (content.getType()) {
            case SWIPER_TYPE_ALBUM:
                UIHelper.startAlbumDetailActivity(context, content.getContentId());
                break;
            case SWIPER_TYPE_MUSICLIST:
                UIHelper.startAlbumDetailActivity(context, content.getContentId(), true);
                break;
            case "track":
                // Fetches the track's detail by content id, tagging the request with that id; for
                // id 42 the tag is "getmusicdetail42". A failure shows a toast and nothing plays.
                OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(content.getContentId())), "getmusicdetail" + content.getContentId(),
                        new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                            @Override
                            public void onError(Call request, Exception e, int code) {
                                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
                            }

                            @Override
                            public void onResponse(Call call, MusicDetail response) {
                                // On success, the MusicService static fields are filled first.
                                // Then the player's playlist is replaced with this single track
                                // and the play service is started.
                                MusicService.type = "single";
                                MusicService.typeid = String.valueOf(response.getAlbumid());
                                MusicService.detailaurl = String.valueOf(response.getAlbumid());
                                MusicService.musicid = String.valueOf(response.getId());
                                List<AbstractMusic> abstractMusicList = new ArrayList<AbstractMusic>();
                                abstractMusicList.add(new RMusic(response));
                                OnlinePlayer.getInstance().setPlaylist(abstractMusicList);
                                OnlinePlayer.getInstance().startPlayService();
                            }
                        });
                break;
            case SWIPER_TYPE_URL:
                UIHelper.startMagazineWebViewActivity(context, content.getLinkUrl(),
                        content.getContentTitle(), null, true);
                break;
            case "vipPay":
                // VIP pay and wallet charge open only for a logged-in user. Otherwise a login
                // broadcast is sent and no screen opens.
                if (Status.hasLogined())
                    UIHelper.startVipWebViewActivity(context, true);
                else {
                    BroadcastHelper.sendBroadcast("com.lannero.music.receiver.login");
                }
                break;
            case "charge":
                if (Status.hasLogined())
                    UIHelper.startWalletRechargeActivity(context, -1.0F);
                else {
                    BroadcastHelper.sendBroadcast("com.lannero.music.receiver.login");
                }
                break;
            case "goods":
                // Nothing launches when the support check is negative.
                if (WxApiHelper.isWeChatSupport() < 0) return;
                Uri uri = Uri.parse(content.getLinkUrl());
                // The link's host is taken as the mini program id and its path plus any encoded
                // query as the page. For example, a link with host "abc", path "/pages/x" and
                // query "id=3" launches "abc" at "/pages/x?id=3".
                WxApiHelper.launchMiniProgram(uri.getHost(), uri.getPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()));
                break;
            case "safari":
                UIHelper.startMagazineWebViewActivity(context, content.getLinkUrl(),
                        content.getContentTitle(), null, true);
                break;
            // Both video and mv open the same MV screen, with the item's id, title and subtitle.
            case "video":
            case "mv":
                UIHelper.startMVActivity(context, content.getContentId(), content.getTitle(), content.getSubTitle());
                break;
            case "broadcast":
                // Opens the player exactly as the header's radio station shortcut does.
                UIHelper.startPlayerActivity(context, "jumpFromFm");
        }
    }
}
