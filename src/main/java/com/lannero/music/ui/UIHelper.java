/*
 * Collects static helpers that each build an explicit Intent for one screen class, attach extras
 * under the key constants declared here or under string literals, and start that screen from the
 * caller's Context. No state is kept between calls, so each method stands alone and can be called
 * in any order. The sending side and the receiving screen are joined only by these key strings, so
 * changing a constant's value changes what the receiver sees. Overloads taking an int flag OR it
 * into the intent's flags, for example FLAG_ACTIVITY_NEW_TASK, which Android generally requires
 * when the Context is not an Activity.
 */
package com.lannero.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lannero.music.bean.online.AlbumGroupItem;
import com.lannero.music.bean.online.ArtistGroupItem;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.bean.online.Menu;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.DialogHelper;
import com.lannero.music.ui.activity.ActivateCouponActivity;
import com.lannero.music.ui.activity.AddPlayListActivity;
import com.lannero.music.ui.activity.AddToPlayListActivity;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.ArtistAlbumListActivity;
import com.lannero.music.ui.activity.ArtistGroupActivity;
import com.lannero.music.ui.activity.ArtistListActivity;
import com.lannero.music.ui.activity.BoughtListActivity;
import com.lannero.music.ui.activity.CarlifeActivity;
import com.lannero.music.ui.activity.CategoryActivity;
import com.lannero.music.ui.activity.CategoryAlbumListActivity;
import com.lannero.music.ui.activity.ChangeNickNameActivity;
import com.lannero.music.ui.activity.ChannelActivity;
import com.lannero.music.ui.activity.CollectedMusicsActivity;
import com.lannero.music.ui.activity.CommentActivity;
import com.lannero.music.ui.activity.ConfirmTradeActivity;
import com.lannero.music.ui.activity.DFUniversalWebViewActivity;
import com.lannero.music.ui.activity.DeviceActivity;
import com.lannero.music.ui.activity.DownloadHistoryActivity;
import com.lannero.music.ui.activity.DownloadMusicActivity;
import com.lannero.music.ui.activity.DownloadingActivity;
import com.lannero.music.ui.activity.EditInfoActivity;
import com.lannero.music.ui.activity.HotCommentActivity;
import com.lannero.music.ui.activity.MVActivity;
import com.lannero.music.ui.activity.MagazineWebViewActivity;
import com.lannero.music.ui.activity.MobileSMLoginActivity;
import com.lannero.music.ui.activity.PlayListActivity;
import com.lannero.music.ui.activity.PlayListListActivity;
import com.lannero.music.ui.activity.PlayerActivity;
import com.lannero.music.ui.activity.ProfileActivity;
import com.lannero.music.ui.activity.RecentPlayMusicActivity;
import com.lannero.music.ui.activity.SearchActivity;
import com.lannero.music.ui.activity.SettingActivity;
import com.lannero.music.ui.activity.SettingActivityLite;
import com.lannero.music.ui.activity.ShopActivity;
import com.lannero.music.ui.activity.SubjectListActivity;
import com.lannero.music.ui.activity.VIPInfoActivity;
import com.lannero.music.ui.activity.VipWebViewActivity;
import com.lannero.music.ui.activity.WalletActivity;
import com.lannero.music.ui.activity.WalletPresentRecordActivity;
import com.lannero.music.ui.activity.WalletRechargeActivity;
import com.lannero.music.ui.activity.WalletTradeRecordActivity;
import com.lannero.music.ui.activity.WebViewActivity;
import com.lannero.music.ui.activity.YikaitongActivity;

import java.util.HashMap;

/**
 * Holds no instance state: every member is a static constant or a static method, and the class is
 * final so it cannot be extended.
 */
public final class UIHelper {
    public static final String TAG = "UIHelper";

    /**
     * Extra key for a Parcelable group item; the category album list starters pack an
     * AlbumGroupItem under it, while startArtistAlbumlistActivity packs an ArtistGroupItem under
     * the same key.
     */
    public static final String ALBUM_ATTRS_KEY = "albumAttrs";
    public static final String PACK_ATTRS_KEY = "packAttrs";
    public static final String PACK_ID_KEY = "packId";

    /**
     * Extra key for the page address, shared by every web view starter below, so all three web
     * view screens receive the URL under one name.
     */
    public static final String WEB_VIEW_URL = "webUrl";

    /**
     * Key for where the player was opened from; the three JUMP_FROM_* strings that follow are the
     * named values declared for it, not keys themselves.
     */
    public static final String JUMP_FROM = "jumpFrom";
    public static final String JUMP_FROM_OTHER = "jumpFromOther";
    public static final String JUMP_FROM_LOGO = "jumpFromlogo";
    public static final String JUMP_FROM_FM_BUTTON = "jumpFromFm";

    /**
     * Boolean extra key set only by the category album list overloads that take asMenuAlbum; the
     * other overloads leave the extra absent.
     */
    public static final String AS_MENU_ALBUM = "asMenuAlbum";

    public static final String PLAY_PHTH = "play_path";

    /**
     * Paired with IS_GOING_TO_PLAY in startAlbumDetailActivityAndPlay to carry the id of the track
     * given by the caller.
     */
    public static final String MUSIC_ID_KEY = "musicId";

    public static final String IS_FROM_LOGO = "isFromLogo";

    public static final String IS_GOING_TO_PLAY = "isGoingToPlay";

    /**
     * Set only by the album detail overloads that take isSubject; the plain album-id overloads do
     * not send it.
     */
    public static final String IS_SUBJECT = "isSubject";

    /**
     * Sent only by startCommentActivity.
     */
    public static final String KEY_IS_FROM_SCAN = "isFromScan";

    public static final String IS_FM_MODE = "isFmMode";

    /**
     * The key string is upper-case "TITLE", unlike the camelCase keys around it; extra keys are
     * case-sensitive, so a reader must use this exact spelling.
     */
    public static final String TITLE = "TITLE";

    /**
     * Holds the group's display name from getName() in startArtistGroupDetailActivity, used as the
     * screen's bar title extra.
     */
    public static final String BAR_TITLE_KEY = "barTitleId";

    /**
     * Extra key for the group id in startArtistGroupDetailActivity.
     */
    public static final String Discover_Group_ID_KEY = "groupId";

    public static final String KEY_ALBUM_NAME = "albumName";

    /**
     * Shared by the album detail, comment and hot comment starters; each puts a long under it, so
     * the value must be read as a long.
     */
    public static final String KEY_ALBUM_ID = "albumId";

    public static final String KEY_ARTISTS = "artists";

    public static final String KEY_IMG = "img";

    /**
     * Request code passed to startActivityForResult in startAddPlayListActivityForResult; the
     * calling activity's onActivityResult gets 434 back and compares it with this constant to
     * recognise the reply.
     */
    public static final int REQUEST_CODE_ADD_PLAY_LIST_ACTIVITY = 434;

    public static final String MEDIA_NAME_KEY = "mediaName";

    public static final String MEDIA_ARTIST_KEY = "mediaArtist";

    public static final String MEDIA_ID_KEY = "mediaId";

    public static final String MEDIA_COVER_KEY = "mediaCoverURL";

    public static final String MEDIA_VALUES_KEY = "mediaValues";

    /**
     * Opens the group's artist list (ArtistListActivity), passing the group id and name under
     * groupId and barTitleId. bigItem must not be null.
     */
    public static void startArtistGroupDetailActivity(Context context, GroupItem bigItem) {
        Intent intent = new Intent(context, ArtistListActivity.class);
        intent.putExtra(Discover_Group_ID_KEY, bigItem.getId());
        intent.putExtra(BAR_TITLE_KEY, bigItem.getName());
        context.startActivity(intent);
    }

    /**
     * 启动专辑分类 (歌手分类, ...)
     * @param context  上下文
     * @param childItem  childItem;  子项对象
     * @param requestCode  requestCode
     */
    @Deprecated
    public static void startCategoryAlbumListActivity(Context context, AlbumGroupItem childItem, int requestCode) {
        // Deprecated overload: setType changes the caller's childItem in place, so that same
        // object, wherever else it is held, now carries requestCode as its type.
        Intent intent = new Intent(context, CategoryAlbumListActivity.class);
        Bundle bundle = new Bundle();
        // requestCode is only stored as the item's type; startActivity is used, so no result comes
        // back to the caller under this code.
        childItem.setType(requestCode);
        bundle.putParcelable(ALBUM_ATTRS_KEY, childItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动专辑分类 (歌手分类, ...)
     * @param context  上下文
     * @param childItem  childItem;  子项对象
     * @param requestCode  requestCode
     * @param asMenuAlbum   asMenuAlbum;   是否作为一级分类专辑启动
     */
    @Deprecated
    public static void startCategoryAlbumListActivity(Context context, AlbumGroupItem childItem, int requestCode,
                                                      boolean asMenuAlbum) {
        Intent intent = new Intent(context, CategoryAlbumListActivity.class);
        Bundle bundle = new Bundle();
        childItem.setType(requestCode);
        bundle.putParcelable(ALBUM_ATTRS_KEY, childItem);
        intent.putExtras(bundle);
        // Added after the bundle merge; the keys differ, so neither value overwrites the other.
        intent.putExtra(AS_MENU_ALBUM, asMenuAlbum);
        context.startActivity(intent);
    }

    /**
     * 启动专辑分类 (歌手分类, ...)
     * @param context  上下文
     * @param menuItem  menuItem
     */
    public static void startCategoryAlbumListActivity(Context context, Menu menuItem) {
        Intent intent = new Intent(context, CategoryAlbumListActivity.class);
        // Literal keys menuid, menuname and moretype rather than class constants; the
        // five-argument overload below uses the same strings, so both overloads send one format.
        intent.putExtra("menuid", menuItem.getMenuid());
        intent.putExtra("menuname", menuItem.getMenuname());
        intent.putExtra("moretype", menuItem.getMoretype());
        context.startActivity(intent);
    }

    /**
     * Same extras as the Menu overload plus AS_MENU_ALBUM, for callers that hold the fields
     * without a Menu object.
     */
    public static void startCategoryAlbumListActivity(Context context, Long menuid, String menuname, String moretype, boolean asMenuAlbum) {
        Intent intent = new Intent(context, CategoryAlbumListActivity.class);
        // A boxed Long makes Java pick Intent.putExtra(String, Serializable) over the long
        // overload, so a null menuid is stored as null instead of throwing on unboxing.
        intent.putExtra("menuid", menuid);
        intent.putExtra("menuname", menuname);
        intent.putExtra("moretype", moretype);
        intent.putExtra(AS_MENU_ALBUM, asMenuAlbum);
        context.startActivity(intent);
    }

    /**
     * 发送App异常崩溃报告
     * @param context  触发异常的上下文
     */
    public static void sendAppCrashReport(final Context context) {
        // The listener passed to the dialog calls System.exit(-1), which ends the whole process
        // with status -1 rather than finishing one screen.
        DialogHelper.getConfirmDialog(context, "程序发生异常", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                System.exit(-1);
            }
        }).show();
    }

    public static void startPlayLocalMusic() {
    }


    public static void startPlayerActivity(Context context, String jumpFrom) {
        Intent intent = new Intent();
        // setClass on an empty Intent targets the same component as the new Intent(context, Class)
        // form used by the other starters.
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra(JUMP_FROM, jumpFrom);
        context.startActivity(intent);
    }

    public static void startPlayerActivity(Context context, String jumpFrom, int flag) {
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra(JUMP_FROM, jumpFrom);
        // addFlags ORs flag into flags already set, so 0 leaves the intent unchanged; passing
        // Intent.FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context open the player.
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * 启动分类页
     * @param context  context
     */
    public static void startCategoryActivity(Context context) {
        Intent intent = new Intent(context, CategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     *  启动歌手分组列表 Activity
     * @param context  context
     */
    public static void startArtistGroupActivity(Context context) {
        Intent intent = new Intent(context, ArtistGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动歌手专辑列表 Activity
     * @param context  context
     * @param artistId  artistId
     */
    public static void startArtistAlbumlistActivity(Context context, long artistId, String name) {
        Intent intent = new Intent(context, ArtistAlbumListActivity.class);
        // Builds a fresh ArtistGroupItem holding only the id and name, so every other field of the
        // bean keeps its default value.
        ArtistGroupItem childItem = new ArtistGroupItem();
        childItem.setId(artistId);
        childItem.setName(name);
        Bundle bundle = new Bundle();
        // Under ALBUM_ATTRS_KEY the value here is an ArtistGroupItem, not the AlbumGroupItem the
        // category album starters put under the same key.
        bundle.putParcelable(ALBUM_ATTRS_KEY, childItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Sends only KEY_ALBUM_ID; IS_SUBJECT, IS_GOING_TO_PLAY and MUSIC_ID_KEY stay absent, so the
     * receiver gets its own read defaults for them.
     */
    public static void startAlbumDetailActivity(Context context, long albumId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    public static void startAlbumDetailActivity(Context context, long albumId, int flag) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        // Same extra as the two-argument form with flag ORed in, for starting from a Context that
        // needs extra launch flags.
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * 启动专辑详情页
     * @param context  context
     * @param albumId  albumId
     *  @param isSubject 是否来自于专题
     */
    public static void startAlbumDetailActivity(Context context, long albumId, boolean isSubject) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(IS_SUBJECT, isSubject);
        context.startActivity(intent);
    }

    /**
     * 启动专辑详情页
     * @param context  context
     * @param albumId  albumId
     *  @param isSubject 是否来自于专题
     *  @param musicId 直接播放的歌曲id
     */
    public static void startAlbumDetailActivityAndPlay(Context context, long albumId, boolean isSubject, long musicId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(IS_SUBJECT, isSubject);
        // The only starter that sets IS_GOING_TO_PLAY, always to true, and it always sends
        // MUSIC_ID_KEY with it, so the two extras arrive together.
        intent.putExtra(IS_GOING_TO_PLAY, true);
        intent.putExtra(MUSIC_ID_KEY, musicId);
        context.startActivity(intent);
    }


    /**
     * 启动专辑详情页
     * @param context  context
     * @param albumId  albumId
     * @param isSubject 是否来自于专题
     */
    public static void startAlbumDetailActivity(Context context, long albumId, boolean isSubject, int flag) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(IS_SUBJECT, isSubject);
        // Combines the isSubject extra with a caller-supplied launch flag; the other extras match
        // the three-argument isSubject overload.
        intent.addFlags(flag);
        context.startActivity(intent);
    }



    /**
     * 启动Web浏览器
     * @param context  context
     * @param url  浏览器访问地址
     * @param title  标题
     * @param bitmap  bitmap
     */
    public static void startWebViewActivity(Context context, String url, String title, Bitmap bitmap, boolean canShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        // The bitmap extra is added only when non-null, so a missing key marks the no-bitmap case.
        // The Bitmap travels inside the Intent, and Android caps the data an Intent may carry, so
        // a large bitmap can make startActivity fail.
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        // canShare is always written, whatever its value, unlike the optional bitmap.
        intent.putExtra("canShare", canShare);
        context.startActivity(intent);
    }

    /**
     * 启动Web浏览器
     * @param context  context
     * @param url  浏览器访问地址
     * @param title  标题
     * @param bitmap  bitmap
     */
    public static void startWebViewActivity(Context context, String url, String title, Bitmap bitmap, boolean canShare, HashMap<String, String> header) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }

        intent.putExtra("canShare", canShare);
        Bundle bundle = new Bundle();
        // putSerializable stores the HashMap as a Serializable; a null header is stored as a null
        // entry rather than skipped, unlike the bitmap above.
        bundle.putSerializable("header", header);
        // putExtras merges the bundle into the extras already set; its only key is header, so url,
        // title, bitmap and canShare are kept.
        intent.putExtras(bundle);

        context.startActivity(intent);
    }


    /**
     * 启动自定义WebviewActivity浏览器
     * @param context  context
     * @param url  浏览器访问地址
     * @param title  标题
     * @param bitmap  bitmap
     */
    public static void startUniversalWebViewActivity(Context context, String url, String title,
                                                     Bitmap bitmap, boolean canShare) {
        // Sends the same four extras as startWebViewActivity but targets
        // DFUniversalWebViewActivity; there is no header overload for this screen.
        Intent intent = new Intent(context, DFUniversalWebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("canShare", canShare);
        context.startActivity(intent);
    }

    /**
     * 启动杂志webview
     * @param context  context
     * @param url  访问地址
     * @param title  标题
     * @param bitmap  bitmap
     * @param canShare   canShare
     */
    public static void startMagazineWebViewActivity(Context context, String url, String title, Bitmap bitmap,
                                                    boolean canShare) {
        // Base magazine overload: sends neither withToolbar, needToken nor identifier, so all
        // three are absent for the receiver.
        Intent intent = new Intent(context, MagazineWebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("canShare", canShare);
        context.startActivity(intent);
    }

    /**
     * 启动杂志webview
     * @param context  context
     * @param url  访问地址
     * @param title  标题
     * @param bitmap  bitmap
     * @param canShare   canShare
     */
    public static void startMagazineWebViewActivity(Context context, String url, String title, Bitmap bitmap,
                                                    boolean canShare, boolean isMagazine, boolean needToken) {
        Intent intent = new Intent(context, MagazineWebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("canShare", canShare);
        // isMagazine is stored under the key withToolbar, not under a key named after the
        // parameter.
        intent.putExtra("withToolbar", isMagazine);
        intent.putExtra("needToken", needToken);
        context.startActivity(intent);
    }

    /**
     * 启动杂志webview
     * @param context  context
     * @param url  访问地址
     * @param title  标题
     * @param bitmap  bitmap
     * @param canShare   canShare
     */
    public static void startMagazineWebViewActivity(Context context, String url, String title, Bitmap bitmap,
                                                    boolean canShare, boolean isMagazine, boolean needToken, String identifier) {
        Intent intent = new Intent(context, MagazineWebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("canShare", canShare);
        intent.putExtra("withToolbar", isMagazine);
        intent.putExtra("needToken", needToken);
        // identifier goes through putExtra(String, String), which accepts null, so a null
        // identifier arrives as a null value rather than a missing key.
        intent.putExtra("identifier", identifier);
        context.startActivity(intent);
    }

    /**
     * 通用WebView Activity方法
     * @param context  context
     * @param url  要跳转的Url
     * @param title  title
     * @param bitmap   bitmap
     * @param canShare  canShare
     * @param  flag  flag
     */
    public static void startMagazineWebViewActivity(Context context, String url, String title, Bitmap bitmap,
                                                    boolean canShare, int flag) {
        // flag is OR-ed onto the intent.
        Intent intent = new Intent(context, MagazineWebViewActivity.class);
        // Sends only the base extras; withToolbar, needToken and identifier are not set in this
        // flag overload.
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(TITLE, title);
        if (bitmap != null) {
            intent.putExtra("bitmap", bitmap);
        }
        intent.putExtra("canShare", canShare);
        intent.addFlags(flag);
        context.startActivity(intent);
    }



    public static void startSearchActvity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动收藏音乐页面
     * @param context  context
     */
    public static void startCollectedMusicsActivity(Context context) {
        Intent intent = new Intent(context, CollectedMusicsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动设置页
     * @param context
     */
    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动设置页
     * @param context
     */
    public static void startSettingActivityLite(Context context) {
        Intent intent = new Intent(context, SettingActivityLite.class);
        context.startActivity(intent);
    }

    public static void startAddPlayListActivityForResult(Activity context) {
        Intent intent = new Intent(context, AddPlayListActivity.class);
        // Needs an Activity because startActivityForResult is an Activity method; the reply
        // reaches that activity's onActivityResult with request code 434.
        context.startActivityForResult(intent, REQUEST_CODE_ADD_PLAY_LIST_ACTIVITY);
    }

    /**
     * Declared with Activity although it only calls startActivity, which any Context also offers.
     */
    public static void startPlayListListActivity(Activity context) {
        Intent intent = new Intent(context, PlayListListActivity.class);
        context.startActivity(intent);
    }

    public static void startAddToPlayListActivity(Activity context, RMusic music) {
        Intent intent = new Intent(context, AddToPlayListActivity.class);
        // The whole RMusic object travels under the literal key music, so it must be Parcelable or
        // Serializable for an Intent putExtra overload to accept it.
        intent.putExtra("music", music);
        context.startActivity(intent);
    }

    public static void startPlayListActivity(Activity context, long id, String name) {
        Intent intent = new Intent(context, PlayListActivity.class);
        // Playlist id as a long under playListId and its name under playListName, both literal
        // keys not shared with other starters.
        intent.putExtra("playListId", id);
        intent.putExtra("playListName", name);
        context.startActivity(intent);
    }

    /**
     * 启动下载音乐页
     * @param context
     */
    public static void startDownloadMusicActivity(Context context) {
        Intent intent = new Intent(context, DownloadMusicActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动用户信息的一卡通
     * @param context
     */
    public static void startYikaitongActivity(Context context) {
        Intent intent = new Intent(context, YikaitongActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动用户信息的购买VIP
     * @param context
     */
    public static void startVIPInfoActivity(Context context) {
        Intent intent = new Intent(context, VIPInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动VIP和增量宝webview
     * @param context
     * @param VipOrZengliangbao boolean
     */
    public static void startVipWebViewActivity(Context context ,boolean VipOrZengliangbao) {
        Intent intent = new Intent(context, VipWebViewActivity.class);
        // The boolean goes under the literal key VipOrZengliangbao, spelled the same as the
        // parameter.
        intent.putExtra("VipOrZengliangbao", VipOrZengliangbao);
        context.startActivity(intent);
    }

    /**
     * 启动 已购专辑
     * @param context
     */
    public static void startBoughtListActivity(Context context) {
        Intent intent = new Intent(context, BoughtListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 下载历史
     * @param context
     */
    public static void startDownloadHistoryActivity(Context context) {
        Intent intent = new Intent(context, DownloadHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 专题列表
     * @param context
     */
    public static void startSubjectListActivity(Context context) {
        Intent intent = new Intent(context, SubjectListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 频道
     * @param context
     */
    public static void startChannelActivity(Context context) {
        Intent intent = new Intent(context, ChannelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 手机登录
     * @param context
     */
    public static void startSMMobileLoginActivity(Context context) {
        Intent intent = new Intent(context, MobileSMLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 Carlife 页面
     * @param context
     */
    public static void startCarlifeActivity(Context context) {
        Intent intent = new Intent(context, CarlifeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 修改个人信息
     * @param context
     */
    public static void startEditInfoActivity(Context context) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 修改昵称信息
     * @param context
     */
    public static void startChangeNickNameActivity(Context context) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 评论页
     * @param context
     */
    public static void startCommentActivity(Context context, long albumId, String albumName, String artists, String picUrL, boolean isFromScan) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(KEY_ALBUM_NAME, albumName);
        intent.putExtra(KEY_ARTISTS, artists);
        // picUrL is sent under KEY_IMG, whose string is img, next to the album id, name and
        // artists keys.
        intent.putExtra(KEY_IMG, picUrL);
        intent.putExtra(KEY_IS_FROM_SCAN, isFromScan);
        context.startActivity(intent);
    }

    /**
     * 启动 热点评论
     * @param context
     */
    public static void startHotCommentActivity(Context context, long albumId) {
        Intent intent = new Intent(context, HotCommentActivity.class);
        // Only the album id is sent; the name, artists, image and scan extras used by
        // startCommentActivity are not.
        intent.putExtra(KEY_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    /**
     * 启动 我的设备
     * @param context
     */
    public static void startDeviceActivity(Context context) {
        Intent intent = new Intent(context, DeviceActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 服务中心
     * @param context
     */
    public static void startShopActivity(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 钱包
     * @param context
     */
    public static void startWalletActivity(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 钱包--优惠券
     * @param context
     */
    public static void startActivateCouponActivity(Context context) {
        Intent intent = new Intent(context, ActivateCouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 钱包--交易记录
     * @param context
     */
    public static void startWalletTradeRecordActivity(Context context) {
        Intent intent = new Intent(context, WalletTradeRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 钱包--赠送记录
     * @param context
     */
    public static void startWalletPresentRecordActivity(Context context) {
        Intent intent = new Intent(context, WalletPresentRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 钱包--充值
     * @param context
     */
    public static void startWalletRechargeActivity(Context context, float extraBalance) {
        Intent intent = new Intent(context, WalletRechargeActivity.class);
        // extraBalance goes in as a float extra; reading it back with getIntExtra or
        // getDoubleExtra would return the default, because Bundle lookups check the stored type.
        intent.putExtra("extraBalance", extraBalance);
        context.startActivity(intent);
    }

    /**
     * 启动 确认交易
     * @param context
     */
    public static void startConfirmTradeActivity(Context context, String goodName, float price, long productID) {
        Intent intent = new Intent(context, ConfirmTradeActivity.class);
        // goodName is sent as goodsName and productID as contentId; price is a float, so the same
        // type rule applies when it is read.
        intent.putExtra("goodsName", goodName);
        intent.putExtra("price", price);
        intent.putExtra("contentId", productID);
        context.startActivity(intent);
    }

    public static void startRecentPlayMusicActivity(Context context) {
        Intent intent = new Intent(context, RecentPlayMusicActivity.class);
        context.startActivity(intent);
    }

    public static void startProfileActivity(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    public static void startDownloadingActivity(Context context) {
        Intent intent = new Intent(context, DownloadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动 MV 播放页面
     * @param context  上下文
     * @param mvId  mvId
     * @param mvName   mvName
     *  @param mvIntroduce   mvIntroduce
     */
    public static void startMVActivity(Context context, @Nullable Long mvId, @Nullable String mvName,
                                       @Nullable String  mvIntroduce) {
        Intent intent = new Intent(context, MVActivity.class);
        // A boxed @Nullable Long selects putExtra(String, Serializable), so a null mvId is stored
        // as null; the nullable strings are stored as given.
        intent.putExtra("param_mv_id", mvId);
        intent.putExtra("param_mv_name", mvName);
        intent.putExtra("param_mv_introduce", mvIntroduce);
        context.startActivity(intent);
    }
}
