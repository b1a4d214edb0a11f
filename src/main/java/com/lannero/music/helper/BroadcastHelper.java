/*
 * Holds the action strings that app components use to signal one another, plus thin static senders
 * that wrap an action in an Intent and send it through the application context from AppContext. An
 * action goes out as a plain broadcast, as an ordered broadcast, with one string extra, or as a
 * ready-made Intent. The login-success helper sends its action in two ways. Senders and receivers
 * must use the same constant, so changing a string here changes which receivers match.
 */
package com.lannero.music.helper;

import android.content.Intent;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.receiver.LoginReceiver;

public class BroadcastHelper {


    //同步播放数据
    public static final String FILTER_ACTION_CHANGE_MUSIC = "com.lannero.chang.playingMusic";
    /**
     * Actions that tell list screens to reload local music, album or theme data.
     */
    public static final String FILTER_ACTION_Update_MusicList = "com.lannero.local.update.MusicList";
    public static final String FILTER_ACTION_Update_AlbumList = "com.lannero.local.update.AlbumList";
    public static final String FILTER_ACTION_Update_ThemeList = "com.lannero.local.update.ThemeList";

    /**
     * Requests to sync or clear the play list.
     */
    public static final String FILTER_ACTION_SYNC_PLAY_LIST = "com.lannero.music.receiver.syncPlayList";
    public static final String FILTER_ACTION_CLEAN_PLAY_LIST = "com.lannero.music.receiver.cleanPlaylist";

    public static final String FILTER_ACTION_SYN_MEDIA = "com.lannero.control.box.synMedia";
    public static final String FILTER_ACTION_LOAD_VIP_INFO = "com.lannero.music.receiver.loadVIPInfo";
    public static final String FILTER_ACTION_LOAD_WX_USER_INFO = "com.lannero.music.receiver.loadWxUserInfo";
    public static final String FILTER_ACTION_LOAD_MOBILE_USER_INFO = "com.lannero.music.receiver.loadMobileUserInfo";
    public static final String FILTER_ACTION_LOAD_BOUGHT_24BIT_ALBUM = "com.lannero.music.receiver.loadBought24bitAlbum";
    public static final String SUCCESS_LOGIN_MOBILE = "com.lannero.music.mobilelogin.success";
    public static final String FAILURE_LOGIN_MOBILE = "com.lannero.music.mobilelogin.failure";
    public static final String AUTH_DENIED_WXLOGIN = "com.lannero.music.wxlogin.denied";
    public static final String FAILURE_ACTION_WXLOGIN = "com.lannero.music.wxlogin.failure";
    public static final String FILTER_ACTION_NETWORK_INVALID = "com.lannero.music.core.MusicService.networkInvalid";
    public static final String FILTER_ACTION_SWITCH_PLAY_MODE = "com.lannero.music.core.MusicService.switchPlayMode";
    public static final String FILTER_ACTION_CHANGE_PLAYSTATUS = "MusicService.changePlayStatus";
    public static final String FILTER_ACTION_SWITCH_SONG = "com.lannero.music.core.MusicService.switchSong";
    public static final String FILTER_ACTION_WXLOGIN_ERROR = "com.lannero.music.upnp.wxlogin";

    public static final String FILTER_ACTION_DLNA_STATE_CHANGED = "com.lannero.music.action.DLNA_STATE_CHANGED";
    public static final String FILTER_ACTION_UPDATE_PLAYING_CACHE_PROGRESS = "com.lannero.music.receiver.updatePlayingCacheProgress";
    public static final String FILTER_ACTION_LOGIN = "com.lannero.music.receiver.login";
    public static final String FILTER_ACTION_LOGOUT = "com.lannero.music.receiver.logout";
    public static final String FILTER_ACTION_COLLECT_ALBUM = "com.lannero.music.receiver.collect_album";
    public static final String FILTER_ACTION_REMOVE_ALBUM_COLLECTION = "com.lannero.music.receiver.remove_album_collection";
    public static final String FILTER_ACTION_DISMISS_POPUP_WINDOW = "com.lannero.music.receiver.dismissPopupWindow";
    public static final String FILTER_ACTION_REFRESH_WEBPAGE = "com.lannero.music.receiver.refresh_webpage";
    public static final String FILTER_ACTION_LOGIN_SUCCESS = "com.lannero.music.login.success";
    public static final String FILTER_ACTION_NOT_BOUGHT_24BIT = "com.lannero.music.receiver.NOT_BOUGHT_24BIT";
    public static final String FILTER_ACTION_SHOW_USER_VIEW = "com.lannero.music.receiver.showUserView";

    /**
     * Download actions: network lost, task finished, deletions, and updates to the count and the
     * last task.
     */
    public static final String FILTER_ACTION_UPDATE_PLAYLIST = "com.lannero.music.core.OnlinePlayer.updatePlaylist";
    public static final String FILTER_ACTION_DOWNLOAD_NOT_NETWORK = "com.lannero.download.notnetwork";
    public static final String FILTER_ACTION_DOWNLOADTASK_FINISH = "com.lannero.downloadtask.finish";
    public static final String FILTER_ACTION_UPDATE_DELETE_DOWNLOAD_TASK = "com.lannero.update.delete.task";
    public static final String FILTER_ACTION_UPDATE_DELETE_DOWNLOADED_TASK = "com.lannero.update.delete.downloaded.task";
    public static final String FILTER_ACTION_UPDATE_DOWNLOADING_COUNT = "com.lannero.update.downloading.count";
    public static final String FILTER_ACTION_UPDATE_LAST_DOWNLOADING_TASK = "com.lannero.update.last_downloading_task";
    public static final String FILTER_ACTION_UPDATE_DOWNLOAD_MUSIC = "com.lannero.update.download.music";
    public static final String FILTER_ACTION_UPDATE_FINISH_DOWNLOADED_LIST = "com.lannero.update.downloadedlist";
    /**
     * Multi-select actions: entering or leaving multi-select mode, selecting or clearing all,
     * toggling one item, and picking or cancelling downloaded items to delete.
     */
    public static final String FILTER_ACTION_MUL_CHOICE_MULCHOICE = "com.lannero.mulchoice.mulchoice.onclick";
    public static final String FILTER_ACTION_MUL_CHOICE_SELECT_ALL = "com.lannero.mulchoice.selectall";
    public static final String FILTER_ACTION_MUL_CHOICE_CANCEL_ALL = "com.lannero.mulchoice.cancelall";
    public static final String FILTER_ACTION__MUL_CHOICE_ITEM_CHECKBOX_SELECT_CANCEL = "com.lannero.mulchoice.item.checkbox.selectorcancel.todownload";
    public static final String FILTER_ACTION_MUL_CHOICE_DOWNLOADED_TO_DELETE = "com.lannero.mulchoice.downloaded.selecttodelete";
    public static final String FILTER_ACTION_MUL_CHOICE_DOWNLOADED_CANCEL_DELETE = "com.lannero.mulchoice.downloaded.canceldelete";
    public static final String FILTER_ACTION_MUL_CHOICE_CANCEL_MULCHOICE = "com.lannero.mulchoice.mulchoice.cancel.onclick";

    /**
     * Intent extra key for an album id. No sender here sets it, so callers put it on their own
     * Intent.
     */
    public static final String EXTRA_ALBUM_ID = "albumId";

    /**
     * Logs the action, then sends an implicit Intent that carries only the action, with no extras
     * and no receiver permission.
     */
    public static void sendBroadcast(String action) {
        Log.d("BroadcastHelper", "sendBroadcast: "+action);
        AppContext.getMyContext().sendBroadcast(new Intent(action));
    }

    /**
     * Ordered delivery hands the Intent to matching receivers one at a time by priority, and any
     * of them may abort it. The null permission lets any receiver get it.
     */
    public static void sendOrderedBroadcast(String action){
        Log.d("BroadcastHelper","sendBroadcast: "+action);
        AppContext.getMyContext().sendOrderedBroadcast(new Intent(action),null);
    }

    /**
     * Puts value under key tag as a string extra and delegates to sendBroadcast(Intent), so this
     * path is not logged.
     */
    public static void sendBroadcast(String action, String tag, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(tag, value);
        sendBroadcast(intent);
    }

    /**
     * Sends the caller's Intent unchanged. Whether it is implicit or explicit depends on how the
     * caller built it.
     */
    public static void sendBroadcast(Intent intent) {
        AppContext.getMyContext().sendBroadcast(intent);
    }

    /**
     * Sends FILTER_ACTION_LOGIN_SUCCESS twice. The first is an implicit broadcast for every
     * receiver filtering on that action. The second is an explicit Intent addressed to
     * LoginReceiver as a component rather than by filter match. A receiver reached both ways gets
     * two deliveries.
     */
    public static void sendLoginSuccessBroadcast() {
        BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.FILTER_ACTION_LOGIN_SUCCESS));
        Intent intent = new Intent(AppContext.getMyContext(), LoginReceiver.class);
        intent.setAction(FILTER_ACTION_LOGIN_SUCCESS);
        sendBroadcast(intent);
    }



}
