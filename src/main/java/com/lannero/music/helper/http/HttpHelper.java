/*
 * Collects the app's API addresses as static builders, plus a few blocking GETs. Most builders
 * pass a base address, a Config constant or api(path), to url. url appends the query pairs in
 * order and URL-encodes each value. POST endpoints return the bare address, and the caller sends
 * the fields in the form. Two keys travel in queries: getApikey's account key, mostly under
 * accountNo, and common()'s device number, sent under the name apikey with a timestamp and
 * protocol version.
 */
package com.lannero.music.helper.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DeviceUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.util.TConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The API's URLs (on Config's paths where it has them, otherwise below the same
 * host + InterfaceAddress), the account key, the network type and a few blocking fetches.
 */
public class HttpHelper {

    /** Network types: none, mobile data, Wi-Fi (or another unmetered link). */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_MOBILE = 4;
    private static final int NETWORK_WIFI = 5;

    /**
     * Query name under which most account-bound URLs send getApikey.
     */
    private static final String ACCOUNT_NO = "accountNo";
    /**
     * Largest number of subjects fetched in one request.
     */
    private static final int SUBJECT_LIST_MAX = 100;

    /** The account key of the logged-in user (its account number); empty when logged out. */
    public static String getApikey() {
        return DataManager.getInstance().getAccountno();
    }

    public static int getNetWorkType(Context context) {
        // A missing connectivity service, no active network or a network not yet connected all
        // give NETWORK_NONE.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only the mobile type maps to NETWORK_MOBILE; every other connected type reports
        // NETWORK_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    // ---- blocking fetches (call off the main thread) ----

    /** Body of a GET (one retry), or "" when it did not answer 200. */
    public static String getRequestResutlByGet(String url) {
        RequestResult result = QueryTask.doGetInSameThread(url);
        // Every non-200 status collapses to an empty string, so callers cannot tell an empty body
        // from a failed request.
        return result.getCode() == 200 ? result.getResult() : "";
    }

    /** Body of a GET over the download connection, or "" when it did not answer 200. */
    public static String getRequestResutlByGetDownload(String url) {
        RequestResult result = QueryTask.httpGetByDownLoad(url);
        // Same rule as the GET above; only the connection used differs.
        return result.getCode() == 200 ? result.getResult() : "";
    }

    /**
     * Asks a FLAC info URL where to play from. When the URL answers with the audio itself, the
     * result is code 200 with the body "music_file" (play the URL as it is).
     */
    public static RequestResult getFlacStreamRequestResult(String url) {
        RequestResult result = QueryTask.httpGetByDownLoad(url);
        // Only a content type containing audio/flac rewrites the result; any other answer is
        // returned as fetched.
        if (result.getContentType() != null && result.getContentType().contains("audio/flac")) {
            result.setCode(200);
            result.setResult("music_file");
        }
        return result;
    }

    // ---- streams ----

    /** Query suffix that makes a listen URL a download of the account's copy. */
    public static String getDownloadURL(String apikey) {
        // Unlike url(), this returns just a query that starts with ?, for a listen URL that has
        // none yet. The key is encoded, so a b becomes ?apikey=a+b&type=download.
        return "?apikey=" + encode(apikey) + "&type=download";
    }

    public static String getMP3StreamUri(String listenurl) {
        return url(listenurl, "apikey", getApikey());
    }

    public static String getFlacStreamUri(String url) {
        return url(url, "apikey", getApikey());
    }

    public static String getMVStreamUri(String url) {
        return url(url, "apikey", getApikey());
    }

    // ---- catalogue ----

    public static String getAlbumDetailUri(long albumId) {
        return url(Config.ALBUM_DETAIL, Config.getDetailParamMap(albumId));
    }

    public static String getMusicDetailUri(String musicId) {
        Map<String, Object> params = Config.getMusicDetailParams(0);
        // put replaces any id value that the map from Config already holds.
        params.put("id", musicId);
        return url(Config.MUSIC_DETAIL, params);
    }

    public static String getPackDetailUri(long packId) {
        return url(Config.THEME_DETAIL, Config.getDetailParamMap(packId));
    }

    public static String getSubjectUrl(long subjectId) {
        // Subjects use the theme detail address, so a subject id is sent as a pack id.
        return getPackDetailUri(subjectId);
    }

    public static String getSubjectListUrl() {
        // Start 0 with the maximum page size fetches up to SUBJECT_LIST_MAX subjects in one
        // request.
        return url(Config.THEME_MORE_URL, Config.getThemeMoreParamMap(SUBJECT_LIST_MAX, 0));
    }

    public static String getSliderUri(int sliderId) {
        return url(Config.SLIDER_URL, Config.getSliderParamMap(String.valueOf(sliderId)));
    }

    public static String getFocusColumsUri() {
        return url(Config.COLUMN_URL, Config.getColumnParamMap(0));
    }

    /** Albums of a column group. */
    public static String getAlbumListUri(Long groupId, int max) {
        // Type 0 and start 0 fetch the first page of the group.
        return url(Config.RECOMMEND_URL, Config.getRecommendParamMap(0, groupId, max, 0));
    }

    /** Albums of an artist (type 3) or a category (type 1), one page. */
    public static String getAlbumListUri(int type, long id, int start, int size) {
        // Config takes size before start, the reverse of this method's parameter order.
        return url(Config.RECOMMEND_URL, Config.getRecommendParamMap(type, id, size, start));
    }

    public static String getMoreTypeUrl(long menuId, String moreType, int start, int size) {
        // startitem is an item offset, not a page number; maxitems is the page size.
        return url(api("ws/content/menu/more"), "menuid", menuId, "moretype", moreType, "startitem", start, "maxitems", size);
    }

    public static String getMenuAlbumUrl(long menuId, int start, int size) {
        return url(api("ws/content/menu/album"), "menuid", menuId, "startitem", start, "maxitems", size);
    }

    public static String getRecommendUrl() {
        // Recommend and discover use the same menu address; two such URLs differ only in their
        // timestamp.
        return url(Config.MENU_URL, common());
    }

    public static String getDiscoverUrl() {
        return url(Config.MENU_URL, common());
    }

    public static String getChannelUrl() {
        return url(api("ws/content/channel"), common());
    }

    public static String getArtistGroupListUri() {
        return url(api("ws/content/artist/group"), common());
    }

    public static String getAlbumGroupListUri() {
        return url(api("ws/content/album/group"), common());
    }

    public static String getArtistGroupDetailUri(String groupId, int start, int max) {
        return url(api("ws/content/artist/list"), "id", groupId, "startitem", start, "maxitems", max);
    }

    public static String getArtistDetailUri(long artistId) {
        return url(api("ws/content/artist/detail"), "id", artistId);
    }

    public static String getCorrelativeAlbumUrl(long albumId) {
        return url(api("ws/content/album/correlative"), "id", albumId);
    }

    public static String getIntelligentRecommendUrl() {
        // Recommendations are asked for the logged-in account only, so a logged-out user sends an
        // empty key.
        return url(api("ws/content/album/intelligentRecommend"), ACCOUNT_NO, getApikey());
    }

    /** POST with the form field key; type 1 albums, 5 tracks, 10 artists. */
    public static String getSearchUri(int type, int start, int max) {
        return url(api("ws/content/search"), "type", type, "startitem", start, "maxitems", max);
    }

    public static String getMVUrl(Long mvId) {
        return url(api("ws/content/mv/detail"), "id", mvId);
    }

    public static String getNewsTypeListUrl() {
        return url(api("ws/news/type/list"), common());
    }

    public static String getNewsListUrl(int start, int size, int typeId) {
        return url(api("ws/news/list"), "typeid", typeId, "startitem", start, "maxitems", size);
    }

    public static String getLyricsFeedback(long musicId) {
        // The track id and the account key both go in the query.
        return url(api("ws/content/lyrics/feedback"), "id", musicId, ACCOUNT_NO, getApikey());
    }

    // ---- playlists and collections (POST ones carry their fields in the form) ----

    public static String getAllPlaylistListUrl(int start, int count) {
        // Start and count come in as an item offset and a page size, which Config turns into query
        // parameters.
        return url(Config.GET_ALL_PLAYLISTS_NEW, Config.getGetAllPlaylistListParams(start, count));
    }

    public static String getMusicByPlaylistUrl(int start, int count, long playlistId) {
        return url(Config.GET_MUSICS_BY_PLAYLIST, Config.getGetMusicByPlaylistParams(start, count, playlistId));
    }

    public static String getMusicCollecionUrl(int start, int count) {
        return url(Config.GET_MUSIC_COLLECTION_NEW, Config.getGetAllPlaylistListParams(start, count));
    }

    public static String getAlbumCollecionUrl(int start, int count) {
        return url(Config.GET_ALBUM_COLLECTION_NEW, Config.getGetAllPlaylistListParams(start, count));
    }

    /**
     * POST addresses are returned as Config holds them, and the caller puts the fields in the
     * form.
     */
    public static String getCreatePlaylistUrl() { return Config.CREATE_PLAYLIST_NEW; }

    public static String getDeletePlaylistNewUrl() { return Config.DELETE_PLAYLIST_NEW; }

    public static String getRenamePlaylistUrl() { return Config.RENAME_PLAYLIST_NEW; }

    public static String getAddMusicToPlaylistUrl() { return Config.ADD_MUSIC_TO_PLAYLIST_NEW; }

    public static String getDeleteMusicFromPlaylistUrl() { return Config.DELETE_MUSIC_FROM_PLAYLIST_NEW; }

    public static String getCollectAlbumOrMusicUrl() { return Config.COLLECT_ALBUM_OR_MUSIC; }

    public static String getDeleteAlbumMusicCollectionUrl() { return Config.DELETE_ALBUM_OR_MUSIC_COLLECTION; }

    /** POST with an empty form: the album's fields ride in the URL. */
    public static String getConvertAlbumToPlayList(long albumId, String name, String picture) {
        // The base already carries Config's query, so url joins the account key with & instead of
        // ?.
        return url(Config.NEW_PLAYLIST + "?" + Config.getAlbumPlaylistParams(albumId, name, picture), ACCOUNT_NO, getApikey());
    }

    public static String getGetPlayListByIdUrl(long playListId) {
        return url(Config.GET_PLIST_BYID, "playlistid", playListId, ACCOUNT_NO, getApikey());
    }

    /** POST with an empty form. */
    public static String getDeletePlayListUrl(long playListId) {
        // Same shape as the conversion URL above: Config's query first, then the account key after
        // &.
        return url(Config.DEL_PLAYLIST + "?" + Config.getDelPlaylistParams(playListId), ACCOUNT_NO, getApikey());
    }

    public static String getAlbumCollectionUrl(String albumName) {
        // The album name is percent-encoded, so spaces and non-ASCII names survive in the query.
        return url(Config.GET_ALBUM_COLLECTION_COUNT, "name", albumName);
    }

    // ---- purchases, wallet, VIP ----

    /** Signed order URL for buying with Hifi coins; the order fields go in the form. */
    public static String getBuyAlbumOrMusicByHifibiUrl(long contentId) {
        Map<String, Object> params = Config.getCommonParams();
        params.put("contentid", contentId);
        // contentid is added before the map reaches createurl, which builds the URL with a key
        // taken from the account key.
        return SignaturGenUtil.createurl(Config.ORDER_ALBUM_MUSIC, params, SignaturGenUtil.getAndSetDeviceKey(getApikey()));
    }

    public static String getBuy24bitAliPayUrl(long productId) {
        // The product id goes first, then the account key; no form fields are needed.
        return url(api("ws/order/alipay"), "productId", productId, ACCOUNT_NO, getApikey());
    }

    public static String getCreateWxWebOrderUrl(String productId) {
        return url(api("ws/order/wxWebOrder"), "productId", productId, ACCOUNT_NO, getApikey());
    }

    public static String getCustomerServiceUrl() {
        return url(api("ws/account/customerService"), ACCOUNT_NO, getApikey());
    }

    /** POST musicTicketNo, accountno. */
    public static String getRechargeByMusicTicketUrl() {
        return api("ws/coin/rechargeByMusicTicket");
    }

    public static String getVipUrl() {
        return url(api("ws/page/vip"), ACCOUNT_NO, getApikey());
    }

    public static String getZengliangbaoUrl() {
        return url(api("ws/page/zengliangbao"), ACCOUNT_NO, getApikey());
    }

    public static String getDownloadHistoryUrl(int page, int count) {
        // Wallet, gift and history lists page by page number and count, unlike the startitem and
        // maxitems offsets of the content lists.
        return url(api("ws/download/history"), ACCOUNT_NO, getApikey(), "page", page, "count", count);
    }

    public static String getBuyInfoRecordUrl() {
        return url(api("ws/order/boughtRecord"), ACCOUNT_NO, getApikey());
    }

    public static String getWalletInfoUrl() {
        return url(api("ws/coin/wallet"), ACCOUNT_NO, getApikey());
    }

    public static String getCoinProductListUrl() {
        return url(api("ws/coin/productList"), common());
    }

    public static String getPresentCoinListUrl(int page, int count) {
        return url(api("ws/coin/presentList"), ACCOUNT_NO, getApikey(), "page", page, "count", count);
    }

    public static String getTradeRecordUrl(int page, int count) {
        return url(api("ws/coin/tradeRecord"), ACCOUNT_NO, getApikey(), "page", page, "count", count);
    }

    // ---- account ----

    public static String getRegisterGetIdentifyCodeURL(String phoneNumber) {
        // The phone number is encoded, so a leading + is sent as %2B.
        return url(api("ws/account/getIdentifyCode"), "phoneNumber", phoneNumber);
    }

    /** POST phoneNumber, code. */
    public static String getIdentifyIdentifyingCodeUrl() { return api("ws/account/checkIdentifyCode"); }

    /** POST phoneNumber [, nickname, unionid, headimgurl]. */
    public static String getOneButtonLoginUrl() { return api("ws/account/oneButtonLogin"); }

    /** POST phoneNumber, password. */
    public static String getMobileLoginURl() { return api("ws/account/mobileLogin"); }

    /** POST phoneNumber, password, code. */
    public static String getMobileRegisterURL() { return api("ws/account/mobileRegister"); }

    /** POST phoneNumber, newPwd, code. */
    public static String getResetPassWordURl() { return api("ws/account/resetPassword"); }

    /** POST nickname. */
    public static String getUploadNicknameUrl() {
        // The account key rides in the query while the nickname goes in the form.
        return url(api("ws/account/uploadNickname"), ACCOUNT_NO, getApikey());
    }

    /** POST multipart, part "filename". */
    public static String getUploadHeadimgUrl() {
        return url(api("ws/account/uploadHeadimg"), ACCOUNT_NO, getApikey());
    }

    /** POST accountNo, identifier. */
    public static String getQrCodeLoginUrl() { return Config.QR_CODE_LOGIG; }

    public static String getQrCodeLoginWebPage() { return api("wx/qrCodeLoginPage"); }

    public static String getInviteUrl() {
        return url(api("ws/page/invite"), ACCOUNT_NO, getApikey());
    }

    public static String getMissionCenterUrl() {
        return url(api("ws/page/missionCenter"), ACCOUNT_NO, getApikey());
    }

    public static String getSignInUrl() {
        return url(api("ws/page/signIn"), ACCOUNT_NO, getApikey());
    }

    public static String getGetTokenUrl() {
        return url(Config.GET_TOKEN, ACCOUNT_NO, getApikey());
    }

    public static String getGetRecordUrl(String type) {
        return url(Config.GET_RECORD, ACCOUNT_NO, getApikey(), "type", type);
    }

    public static String getYouZanLoginUrl() {
        return url(api("ws/youzan/login"), ACCOUNT_NO, getApikey());
    }

    public static String getYouzanLogoutUrl() {
        return url(api("ws/youzan/logout"), ACCOUNT_NO, getApikey());
    }

    // ---- comments ----

    public static String getGetCommentUrl(long albumId, int page, int size) {
        // Comments are paged by page number and size for one album; the hot list uses the same
        // parameters.
        return url(api("ws/comment/list"), "albumId", albumId, "page", page, "size", size);
    }

    public static String getGetHotCommentUrl(long albumId, int page, int size) {
        return url(api("ws/comment/hot"), "albumId", albumId, "page", page, "size", size);
    }

    /** POST accountNo, albumId, replyid, content. */
    public static String getUploadCommentUrl() { return api("ws/comment/upload"); }

    /** POST accountNo, commentId. */
    public static String getDeleteCommentUrl() { return api("ws/comment/delete"); }

    /** POST accountNo, commentId. */
    public static String getUpVoteUrl() { return api("ws/comment/upvote"); }

    public static String getAlbumCommentCountUrl(long albumId) {
        return url(api("ws/comment/count"), "albumId", albumId);
    }

    // ---- start, update, ads ----

    public static String getNewBootpageUrl() {
        // Asks for the boot page of the Android platform.
        return url(Config.BOOT_PAGE_URL, Config.getBootPageParamMap("android"));
    }

    public static String getAdUrl() {
        return url(api("ws/ad/list"), common());
    }

    public static String getSelfUpdeteUrl() {
        return url(api("ws/app/selfUpdate"), common());
    }

    public static String getVersionInfoUrl() {
        // Sends a fixed channel name instead of the common parameters.
        return url(api("ws/app/versionInfo"), "channel", "new_android");
    }

    public static String getSwitchUrl(int versionCode) {
        // The server's switches depend on the versionCode given, such as the one
        // PackageHelper.getVersionCode reads.
        return url(api("ws/app/switch"), "versionCode", versionCode);
    }

    // ---- building ----

    private static String api(String path) {
        // Host, interface address and path are joined with no separator added.
        return TConstant.getHosturl() + TConstant.InterfaceAddress + path;
    }

    /** Device key, time and protocol version, as Config's content parameters carry them. */
    private static Map<String, Object> common() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The device number goes under the name apikey here, not the account key that getApikey
        // returns.
        params.put("apikey", DeviceUtil.getdeviceno());
        // Read on each call, so URLs built at different moments differ.
        params.put("timestamp", System.currentTimeMillis());
        params.put("protocolver", "zx/1.1");
        return params;
    }

    /** base with name/value pairs appended to its query, values URL-encoded. */
    private static String url(String base, Object... pairs) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Keys sit at even positions with their values after them. A trailing key without a value
        // is dropped, and a repeated key keeps its first position with the last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return url(base, params);
    }

    private static String url(String base, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(base);
        // A base that already has a query gets & before the first pair: a?x=1 with id 5 gives
        // a?x=1&id=5, and a gives a?id=5.
        char sep = base.contains("?") ? '&' : '?';
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Values pass through String.valueOf, so a null value is sent as the text null; keys
            // are appended unencoded.
            sb.append(sep).append(e.getKey()).append('=').append(encode(String.valueOf(e.getValue())));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always available in Java, so the catch does not fire in practice; spaces
            // are encoded as +.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
