/*
 * Collects the server endpoint URLs and the request-parameter builders sent with them. Each URL is
 * a static string made from TConstant's host, its interface prefix and a fixed path. Each builder
 * makes a new collection on every call, so callers may add or change entries without affecting
 * other requests. The builders come in three shapes. Map<String,Object> sets carry an apikey, a
 * millisecond timestamp and the protocol version "zx/1.1". Hand-built form strings join key=value
 * pairs with "&". Map<String,String> sets are keyed by the account number from DataManager.
 * Identity values are read from DeviceUtil, DataManager or HttpHelper when a builder runs, and are
 * not cached here.
 */
package com.lannero.music.util;

import com.lannero.music.helper.http.HttpHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every URL field below is set once, when the class is first loaded, by calling
 * TConstant.getHosturl() and reading TConstant.InterfaceAddress. Because the join includes a
 * method call, these are not compile-time constants. A host changed after loading is not reflected
 * in them, and TConstant must already be able to answer when Config is first touched.
 */
public class Config {

    /**
     * 请求参数
     */
    private final static String PROTOCOLVER = "protocolver";//数据格式版本
    private static final String TERMINALTYPE = "terminaltype";//用户终端类型
    private static final String PLAYLIST_ID = "playlistId";//播放列表编号
    /**
     * Key for the caller identity. Most Object-map builders fill it from DeviceUtil.getdeviceno().
     * getParamMap uses an MD5 of a prefixed account number, the meal builders use
     * HttpHelper.getApikey(), getCommonParams uses the account number, and getTestCommonParams
     * uses a fixed literal.
     */
    private static final String APIKEY = "apikey";
    /**
     * START and MAX are used only by the string-valued playlist builders. The Object-map
     * paginators use "startitem"/"maxitems" or "startIndex"/"count" instead.
     */
    private static final String START = "start";
    private static final String MAX = "max";
    private static final String NAME = "name";
    private static final String ID = "id";
    /**
     * The timestamp is System.currentTimeMillis() taken when the map is built, so a map kept and
     * sent again later carries the old time.
     */
    private static final String TIMESTAMP = "timestamp";

    /**
     * Terminal value for the box client. getProductParams, getCommonMealParams,
     * getTestCommonParams and getCommonParams store it as an Integer, while getSliderParamMap
     * sends it as the string "20".
     */
    public static final int BOX_TERMINAL = 20;

    /**
     * Key for the account number. The value stored under it differs by builder: DataManager's
     * account number, the stored "username" entry, or HttpHelper.getApikey().
     */
    public static final String ACCOUNT_NO = "accountNo";

    public static final String AcNameKey = "AcName";

    /**
     * 获取微信二维码的url
     */
    public final static String WXQR_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/getWxQrUrl";

    /**
     * 获取用户信息url--用户身份验证
     */
    public final static String USER_INFO_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/download/getUser";

    /**
     * 微信验证二维码url
     */
    public final static String WXQR_ISSCAN_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/getWxQrIsScan";

    /**
     * 获取充值信息的url
     */
    public final static String RECHARGE_AMOUNT_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/getRechargeAmountList";

    /**
     * 获取微信付款二维码链接
     */
    public final static String WXPAYQR_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/getWxPayQr";

    /**
     * 获取付款是否成功链接
     */
    public final static String TRADESTATE_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/gettradestate";

    /**
     * 退出登陆
     */
    public final static String EXIT_LOGIN_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/account/loginout";

    /**
     * 购买单曲或专辑的参数
     */
    public static final String TYPE = "type";
    public final static String ORDER_ALBUM_MUSIC = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/albummusic";

    /**
     * 购买主题的参数
     */
    public final static String ORDER_THEME = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/pack";

    /**
     * 获取专辑详情
     */
    public final static String ALBUM_DETAIL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/album/detail";

    /**
     * 获取单曲详情
     */
    public final static String MUSIC_DETAIL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/music/detail";

    /**
     * 获取主题详情
     */
    public final static String THEME_DETAIL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/pack/detail";

    /**
     * 获取Tag获取更多
     */
    public final static String TAG_MORE_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/tag/contentlist";

    /**
     * 主题分页
     */
    public final static String THEME_MORE_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/pack/list";

    /**
     * 推荐分页
     */
    public final static String RECOMMEND_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/album/list";

    /**
     * 获取栏目
     */
    public final static String COLUMN_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/column";

    /**
     * 获取滚动栏
     */
    public final static String SLIDER_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/slider";

    /**
     * 获取主菜单
     */
    public final static String MENU_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/tv/index";

    /**
     * 播放列表操作接口
     */
    /**
     * - 新建播放列表或收藏专辑的时候同步
     */
    public final static String NEW_PLAYLIST = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/newPlayList";
    /**
     * - 删除播放列表或取消收藏
     */
    public final static String DEL_PLAYLIST = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/deletePlayList";
    /**
     * - 添加单曲到播放列表
     */
    public final static String ADD_PLIST_TRACK = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/addTrack";
    /**
     * - 从播放列表中移除
     */
    public final static String DEL_PLIST_TRACK = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/deleteTrack";
    /**
     * - 获取全部播放列表
     */
    public final static String GET_ALL_PLAYLIST = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getAll";
    /**
     * - 根据播放列表ID获取播放列表对象
     */
    public final static String GET_PLIST_BYID = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getPlayListById";

    /**
     * - 修改播放列表名称
     */
    public final static String UPDATE_PLAYLIST_NAME = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/updatePlayListName";
    /**
     * - 获取账号余额
     */
    public final static String GET_ACCOUNT_BALANCE = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/balance";

    /**
     * - 购买单曲/专辑/回音设类的订单
     */
    public final static String BUY_LISTEN_SET = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/listenSet";

    /**
     * - 创建订单
     */
    public final static String CREATE_ORDER = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/createOrder";

    /**
     * - 开通包月订单
     *
     */
    public final static String ACTIVE_MONTHLY = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/activeMonthly";

    /**
     * - 验证包月期限是否过期
     *
     */
    public final static String CHECK_VALID_PERIOD = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/checkValidPeriod";
    /**
     * - 获取包月产品
     *
     */
    public final static String GET_MONTHLY_PRODUCT = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/getMonthlyProduct";

    /**
     * - 获取免费包月产品
     *
     */
    public final static String GET_FREEMONTHLY_PRODUCT = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/getFreeMonthlyProduct";

    /**
     * - 获取倒计时
     */
    public final static String GET_COUNT_DOWN = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/getCountDown";

    /**
     * - 广告启动页面地址
     */
    public final static String BOOT_PAGE_URL = TConstant.getHosturl()+TConstant.InterfaceAddress+"nocheck/loadBootPage";

    /**
     * - 获取新包月产品
     */
    public final static String GET_NEW_MONTHLY_PRODUCT = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/getNewMonthlyProduct";

    /**
     * - 获取包月下载产品
     */
    public final static String GET_MONTHLY_DOWNLOADPRODUCT = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/order/getNewMonthlyDownloadProduct";

    /**
     * - 收藏专辑或单曲
     */
    public final static String COLLECT_ALBUM_OR_MUSIC = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/collectAlbumMusic";

    /**
     * - 取消收藏专辑或单曲
     */
    public final static String DELETE_ALBUM_OR_MUSIC_COLLECTION = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/deleteAlbumMusicCollection";

    /**
     * - 创建歌单
     */
    public final static String CREATE_PLAYLIST_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/createSongSheet";

    /**
     * - 添加单曲到歌单
     */
    public final static String ADD_MUSIC_TO_PLAYLIST_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/collectTrackToSongSheet";

    /**
     * - 从歌单中删除单曲
     */
    public final static String DELETE_MUSIC_FROM_PLAYLIST_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/deleteTrackFromSongSheet";

    /**
     * - 删除歌单
     */
    public final static String DELETE_PLAYLIST_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/deleteSongSheet";

    /**
     * - 重命名歌单
     */
    public final static String RENAME_PLAYLIST_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/renewSongSheetName";

    /**
     * - 获取单曲收藏
     */
    public final static String GET_MUSIC_COLLECTION_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getTrackCollection";

    /**
     * - 获取专辑收藏
     */
    public final static String GET_ALBUM_COLLECTION_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getAlbumCollectionNew";

    /**
     * - 获取全部歌单
     */
    public final static String GET_ALL_PLAYLISTS_NEW = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getSongSheetList";

    /**
     * - 根据歌单获取单曲
     */
    public final static String GET_MUSICS_BY_PLAYLIST = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getTrackBySongSheet";

    /**
     * - 获取专辑收藏数量
     */
    public final static String GET_ALBUM_COLLECTION_COUNT = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/syncPlayList/getAlbumCollectionCount";

    /**
     * - 获取授权
     */
    public final static String GET_TOKEN = TConstant.getHosturl()+TConstant.InterfaceAddress+"ws/content/getAuth";

    /**
     * - 完成任务(添加积分)
     */
    public final static String DO_TASK = TConstant.getHosturl()+TConstant.InterfaceAddress+"task/doTask";

    /**
     * - 获取任务记录
     */
    public final static String GET_RECORD = TConstant.getHosturl()+TConstant.InterfaceAddress+"task/getRecord";

    /**
     * - 微信二维码登录
     */
    public final static String QR_CODE_LOGIG = TConstant.getHosturl()+TConstant.InterfaceAddress+"wx/qrCodeLogin";

    /**
     * Boot page parameters: the caller's type string under "type", plus the device apikey,
     * timestamp and protocol version. type is stored as given, so a null is kept as a null value
     * in the HashMap.
     */
    public static Map<String, Object> getBootPageParamMap(String type){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Config.TYPE,type);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * String form of the same value as BOX_TERMINAL; BOX_TERMINAL+"" also gives "20".
     */
    public final static String terminaltye = "20";

    /**
     * The caller's tc value is passed through unchanged, beside the common device apikey,
     * timestamp and protocol fields.
     */
    public static Map<String, Object> getWxQrIsScanParamMap(String tc){//验证二维码的参数

        Map<String, Object> params = new HashMap<String, Object>();

        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        params.put("tc",tc);
        return params;
    }

    /**
     * Builds the payment-QR parameters, with checkQr stored boxed as a Long. getTradestateParamMap
     * takes a checkQr of the same type, together with a username.
     */
    public static Map<String, Object> getWxPayQrParamMap(String productId,long checkQr){//购买充值微信二维码

        Map<String, Object> params = new HashMap<String, Object>();

        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        params.put("productId",productId);
        params.put("checkQr",checkQr);
        return params;
    }


    /**
     * checkQr and username go in as given. Unlike getProductParams, this builder does not read the
     * username from DataManager.
     */
    public static Map<String, Object> getTradestateParamMap(long checkQr,String username){//获取是否付款成功url

        Map<String, Object> params = new HashMap<String, Object>();

        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        params.put("checkQr",checkQr);
        params.put("username",username);
        return params;
    }

    /**
     * The apikey here is Md5Util.process applied to a fixed prefix joined with DataManager's
     * account number, and no timestamp is added. A null account number is joined as the text
     * "null". getSyncPlayListParams starts from this map.
     */
    public static Map<String, Object> getParamMap(){//购买详情页面参数

        Map<String, Object> params = new HashMap<String, Object>();

        // apikey 为加盐后账号的MD5
        params.put(APIKEY, Md5Util.process("YOUR_APIKEY_SALT" + DataManager.getInstance().getAccountno()));
        params.put(PROTOCOLVER,"zx/1.1");
        return params;
    }

    /**
     * Detail request for one item by numeric id, boxed as a Long under "id". It has the same keys
     * as getMusicDetailParams.
     */
    public static Map<String, Object> getDetailParamMap(long id){//获取专辑详情数据

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("id",id);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        return params;
    }

    public static Map<String, Object> getSliderParamMap(String sliderId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        // Only this builder sends the terminal value under the literal key "terminaltye", as the
        // string "20" rather than the Integer used under TERMINALTYPE. sliderid is passed through
        // unchanged.
        params.put("terminaltye",BOX_TERMINAL+""); //终端类型
        params.put("sliderid",sliderId);
        return params;
    }

    /**
     *  获取栏目参数
     * @param type
     * @return
     */
    public static Map<String,Object> getColumnParamMap(int type){
        // type goes in as an Integer, unlike the String type in getBootPageParamMap, so whatever
        // encodes this map sees a boxed number.
        Map<String,Object> params = new HashMap<String, Object>();

        params.put(TYPE,type);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * 获取推荐分页参数
     * @param type
     * @return
     */
    public static Map<String,Object> getRecommendParamMap(int type,long id,int maxitems,int startitem){
        // startitem and maxitems are stored without bounds checks, so zero or negative values are
        // sent as they are. For example, type 1, id 7, maxitems 20 and startitem 40 give exactly
        // those four entries plus the common fields. HashMap keeps no insertion order.
        Map<String,Object> params = new HashMap<String, Object>();

        params.put(TYPE,type);
        params.put("id",id);
        params.put("maxitems",maxitems);
        params.put("startitem",startitem);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        return params;
    }

    /**
     * Uses the same paging keys as getRecommendParamMap but has no type or id. The argument order
     * is (max, start).
     */
    public static Map<String,Object> getThemeMoreParamMap(int max,int start){
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("maxitems",max);
        params.put("startitem",start);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * 获取Tag获取更多
     */
    public static Map<String,Object> getTagMoreParamMap(int tagid,int max,int start){
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("id",tagid);
        // type is always 0 here, so only the tag id and the paging values change between calls.
        params.put("type",0);
        params.put("maxitems",max);
        params.put("startitem",start);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * Returns a form string, not a map. For example, contentid 42, ordertype 1 and a stored
     * username "u" give "ordertype=1&contentid=42&username=u". The username is DataManager's
     * "username" entry with "" as its default, so a missing one yields a trailing "username=".
     * URLEncoder.encode(String) uses the platform default charset.
     */
    public static String getOrderAlbumMusicParam(long contentid,int ordertype){
        StringBuffer params = new StringBuffer();
        params
                .append("ordertype").append("=").append(URLEncoder.encode(ordertype+"")).append("&")
                .append("contentid").append("=").append(URLEncoder.encode(contentid+"")).append("&")
                .append("username").append("=").append(URLEncoder.encode(DataManager.getInstance().getString("username","")))
        ;
        return params.toString();
    }

    /**
     * Same form-string shape as getOrderAlbumMusicParam, with packid in place of the order fields.
     * For example, packid 5 gives "packid=5&username=" followed by the encoded username.
     */
    public static String getThemeParam(long packid){

        StringBuffer params = new StringBuffer();
        params
                .append("packid").append("=").append(URLEncoder.encode(packid+"")).append("&")
                .append("username").append("=").append(URLEncoder.encode(DataManager.getInstance().getString("username","")))
        ;

        return params.toString();
    }

    /**
     * - 根据ID获取音乐详情
     * @param id
     * @return
     */
    public static Map<String,Object> getMusicDetailParams(long id){
        // Keys and values are identical to getDetailParamMap. The two are separate methods, so
        // changing one does not change the other.
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("id", id);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * 删除播放列表或取消收藏参数
     */
    public static String getDelPlaylistParams(long playListId){
        StringBuffer buf = new StringBuffer();

        // The id is appended without URLEncoder because a long's decimal text, such as 12345 or
        // -3, holds only digits and a minus sign, which encoding leaves unchanged.
        buf.append("playListId").append("=").append(playListId);

        return buf.toString();
    }

    /**
     * 添加单曲到播放列表的参数
     */
    public static String getAddedPlistTrackParams(long playListId, long trackId, int displayOredr){

        StringBuffer buf = new StringBuffer();

        // Three numeric fields joined by "&". For example, (10, 99, 2) gives
        // "playListId=10&trackId=99&displayOrder=2".
        buf.append("playListId").append("=").append(playListId).append("&")
                .append("trackId").append("=").append(trackId).append("&")
                .append("displayOrder").append("=").append(displayOredr);

        return buf.toString();
    }

    /**
     * 从播放列表中移除
     */
    public static String getDelPlistTrackParams(long playListId,long trackId){
        // Same as getAddedPlistTrackParams without the order field. For example, (10, 99) gives
        // "playListId=10&trackId=99".
        StringBuffer buf = new StringBuffer();

        buf.append("playListId").append("=").append(playListId).append("&")
                .append("trackId").append("=").append(trackId);

        return buf.toString();
    }

    /**
     * 新建播放列表(收藏专辑)
     */
    public static String getAlbumPlaylistParams(long albumid,String name,String pictureUrl){
        StringBuffer buf = new StringBuffer();
        // When StringUtil.isBlank reports the picture URL as blank, the literal "error" is sent in
        // its place. name is not checked and must be non-null, because URLEncoder.encode throws
        // NullPointerException on null. For example, albumid 3 and name "My list" give
        // "albumid=3&name=My+list&picture=" followed by the encoded picture.
        if(StringUtil.isBlank(pictureUrl)){
            pictureUrl = "error";
        }
        buf.append("albumid").append("=").append(albumid).append("&")
                .append("name").append("=").append(URLEncoder.encode(name)).append("&")
                .append("picture").append("=").append(URLEncoder.encode(pictureUrl));
        return buf.toString();
    }

    /**
     * 修改播放列表名称参数
     * @param playlistid
     * @param name
     * @return
     */
    public static String getModifyPlistNameParams(long playlistid,String name){
        StringBuffer buf = new StringBuffer();

        // A blank name is replaced by the four-letter text "null", not a null value. The key here
        // is the lower-case "playlistid". For example, (8, "Road trip") gives
        // "playlistid=8&name=Road+trip".
        if(StringUtil.isBlank(name)){
            name = "null";
        }

        buf.append("playlistid").append("=").append(playlistid).append("&")
                .append("name").append("=").append(URLEncoder.encode(name));

        return buf.toString();
    }

    /**
     * 获取全部播放列表参数
     * @param startIndex
     * @param count
     * @return
     */
    public static Map<String,Object> getAllPlaylistParams(int startIndex,int count){
        // Paging by startIndex and count, passed through unchanged with the device apikey,
        // timestamp and protocol version.
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * 根据播放列表ID获取播放列表参数
     * @param playlistId
     * @param startIndex
     * @param count
     * @return
     */
    public static Map<String,Object> getPlaylistByIdParams(long playlistId,int startIndex,int count){
        // Adds the playlist id under the lower-case key "playlistid" to the startIndex/count
        // paging that getAllPlaylistParams also uses.
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("playlistid", playlistId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP,System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }

    /**
     * - 获取包月产品参数
     * @param productId
     * @return
     */
    public static Map<String,Object> getProductParams(long productId){
        Map<String,Object> params = new HashMap<String, Object>();

        params.put("productId", productId);
        params.put(TERMINALTYPE, Config.BOX_TERMINAL);
        params.put(APIKEY, DeviceUtil.getdeviceno());
        params.put(TIMESTAMP, System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");
        // The account number here is DataManager's stored "username" entry, defaulting to "",
        // while the apikey is still the device number.
        params.put(ACCOUNT_NO, DataManager.getInstance().getString("username",""));

        return params;
    }

    /**
     * 套餐接口通用参数
     */
    public static Map<String,Object> getCommonMealParams(){
        Map<String,Object> params = new HashMap<String, Object>();

        params.put(TERMINALTYPE, Config.BOX_TERMINAL);
        // Base map for the meal builders: the apikey comes from HttpHelper.getApikey() and the
        // terminal type is the Integer 20. getActiveMonthlyParams, getUserMealParams and
        // getMonthlyMealParams each take the new map this returns and add to it.
        params.put(APIKEY, HttpHelper.getApikey());
        params.put(TIMESTAMP, System.currentTimeMillis());
        params.put(PROTOCOLVER,"zx/1.1");

        return params;
    }


    /**
     * Adds productId and also puts HttpHelper.getApikey() under accountNo, so apikey and accountNo
     * hold the same value in this map.
     */
    public static Map<String,Object> getActiveMonthlyParams(long productId){
        Map<String,Object> params = getCommonMealParams();
        params.put("productId", productId);
        params.put(Config.ACCOUNT_NO, HttpHelper.getApikey());
        return params;
    }

    /**
     * Adds DataManager's account number under accountNo to the common meal map.
     */
    public static Map<String,Object> getUserMealParams(){
        Map<String,Object> params = getCommonMealParams();
        params.put(Config.ACCOUNT_NO, DataManager.getInstance().getAccountno());
        return params;
    }
    /**
     * 获取播放列表
     */
    public static Map<String,Object> getSyncPlayListParams(int startIndex,int Count){
        // Starts from getParamMap, so this map carries the MD5 apikey and no timestamp, then adds
        // startIndex and count.
        Map<String,Object> params = getParamMap();
        params.put("startIndex", startIndex);
        params.put("count", Count);
        return params;
    }

    /**
     * Same as getUserMealParams, with type 0 added.
     */
    public static Map<String, Object> getMonthlyMealParams() {
        Map<String, Object> params = getCommonMealParams();
        params.put("type", 0);
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        return params;
    }

    /**
     * Same keys as getMonthlyMealParams but built on getTestCommonParams. Both apikey and
     * accountNo hold the same fixed literal instead of live account data.
     */
    public static Map<String, Object> getTestMonthlyMealParams() {
        Map<String, Object> params = getTestCommonParams();
        params.put("type", 0);
        params.put(ACCOUNT_NO, "1500000000000");
        return params;
    }

    /**
     * Same shape as getCommonParams, with a fixed literal apikey in place of the account number.
     */
    public static Map<String, Object> getTestCommonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(APIKEY, "1500000000000");
        params.put(TIMESTAMP, System.currentTimeMillis());
        params.put(TERMINALTYPE, Config.BOX_TERMINAL);
        params.put(PROTOCOLVER, "zx/1.1");
        return params;
    }

    /**
     * Uses DataManager's account number itself as the apikey, with the Integer terminal type, the
     * timestamp and the protocol version.
     */
    public static Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(APIKEY, DataManager.getInstance().getAccountno());
        params.put(TIMESTAMP, System.currentTimeMillis());
        params.put(TERMINALTYPE, Config.BOX_TERMINAL);
        params.put(PROTOCOLVER, "zx/1.1");
        return params;
    }

/**
     * 获取专辑或单曲参数
     */

    public static Map<String, String> getBuyAlbumOrSingleByHifibiPostParams(long id){
        // String-valued order body. ordertype is always "1" and contentid is the id in decimal.
        // username is HttpHelper.getApikey(), not the stored username that getOrderAlbumMusicParam
        // reads.
        Map<String, String> body = new HashMap<>();
        body.put("ordertype", "1");
        body.put("contentid", String.valueOf(id));
        String username = HttpHelper.getApikey();
        body.put("username", username);
        return body;
    }

    /**
     * 获取所有播放列表，返回播放列表中的音乐
     * @param start
     * @param max
     * @return
     */
    public static Map<String, String> getGetAllPlaylistListParams(int start, int max){
        // From here on, the string-map builders carry accountNo plus call-specific fields only,
        // with no apikey, timestamp or protocol version. Numbers are converted with
        // String.valueOf; for example, start 0 and max 50 give start="0" and max="50".
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(START, String.valueOf(start));
        params.put(MAX, String.valueOf(max));

        return params;
    }

    /**
     * 创建播放列表
     * @param id
     * @param name
     * @param imgUrl
     * @return
     */
    public static Map<String, String> getCreatePlaylistParams(long id, String name, String imgUrl){
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        // An id of 0 is treated as absent and the id key is left out, and a null imgUrl is left
        // out too. For example, (0, "Mix", null) yields only accountNo and name. name is put
        // without a check, so a null is stored as a null value.
        if(id != 0){
            params.put(Config.ID, String.valueOf(id));
        }
        params.put(Config.NAME, name);
        if(imgUrl != null){
            params.put("imgUrl", imgUrl);
        }
        return params;
    }

    /**
     * 删除播放列表
     * @param playlistId
     * @return
     */
    public static Map<String, String> getDeletePlaylistParams(long playlistId){
        // The playlist id goes in under playlistId as decimal text.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(PLAYLIST_ID, String.valueOf(playlistId));
        return params;
    }

    /**
     * 重命名播放列表
     * @param playlistId
     * @param name
     * @return
     */
    public static Map<String, String> getRenamePlaylistParams(long playlistId, String name){
        // name is stored as given, without the blank-to-"null" substitution that
        // getModifyPlistNameParams makes.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(PLAYLIST_ID, String.valueOf(playlistId));
        params.put(NAME, name);
        return params;
    }

    /**
     * 加单曲到播放列表
     * @param playlistId
     * @param id
     * @return
     */
    public static Map<String, String> getAddMusicToPlaylistParams(long playlistId, long id){
        // The track id is sent under the generic "id" key next to playlistId.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(PLAYLIST_ID, String.valueOf(playlistId));
        params.put(ID, String.valueOf(id));
        return params;
    }

    /**
     * 从列表中删除单曲
     * @param playlistId
     * @param id
     * @return
     */
    public static Map<String, String> getDeleteMusicFromPlaylistParams(long playlistId, long id){
        // Delegates to getAddMusicToPlaylistParams, so adding and removing send identical keys,
        // and any change to that builder changes both.
        return getAddMusicToPlaylistParams(playlistId, id);
    }

    /**
     * 根据播放列表查找出音乐
     * @param start
     * @param max
     * @param playlistId
     * @return
     */
    public static Map<String, String> getGetMusicByPlaylistParams(int start, int max, long playlistId){
        // Combines playlistId with start/max paging. For example, (20, 10, 5) gives start="20",
        // max="10" and playlistId="5", plus accountNo.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(PLAYLIST_ID, String.valueOf(playlistId));
        params.put(START, String.valueOf(start));
        params.put(MAX, String.valueOf(max));
        return params;
    }

    /**
     *  收藏单曲或专辑
     * @param id
     * @param type
     * @return
     */
    public static Map<String, String> getCollectMusicOrAlbumParams(long id, int type){
        // Both id and type are sent as decimal text. getDeleteMusicOrAlbumCollectionParams reuses
        // this builder unchanged.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put(Config.ID, String.valueOf(id));
        params.put(Config.TYPE, String.valueOf(type));
        return params;
    }


    /**
     *  取消收藏单曲或专辑
     * @param id
     * @param type
     * @return
     */
    public static Map<String, String> getDeleteMusicOrAlbumCollectionParams(long id, int type){
       // Returns exactly the map from getCollectMusicOrAlbumParams, so collecting and removing a
       // collection cannot be told apart by their parameters.
       return getCollectMusicOrAlbumParams(id, type);
    }

    /**
     * 添加积分
     * @param type
     * @return
     */
    public static Map<String, String> getDoTaskParams(String type){
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        // type is already a String, so String.valueOf resolves to the Object overload and a null
        // type becomes the text "null" rather than a null value.
        params.put(Config.TYPE, String.valueOf(type));
        return params;
    }

    /**
     * 根据微信二维码获取用户信息
     * @param identifier
     * @return
     */
    public static Map<String, String> getQrCodeLoginParams(String identifier){
        // identifier is passed through unchanged next to the current account number.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNT_NO, DataManager.getInstance().getAccountno());
        params.put("identifier", identifier);
        return params;
    }

}
