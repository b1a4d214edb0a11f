/*
 * Toggles whether an album is collected and keeps a heart button in step with that state. When
 * logged in, a collection is a server play list made from the album, mirrored into local play-list
 * rows of type album. Otherwise it is only an Album row in the local database. onCollectClick
 * reads the current state through isCollected, then adds or removes on the matching side, swapping
 * the image and animating on add. The button stays disabled until each success or error path,
 * including the network callbacks, re-enables it.
 */
package com.lannero.music.helper;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.Result;
import com.lannero.music.db.Album;
import com.lannero.music.db.PlayList;
import com.lannero.music.db.PlayListMusic;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑收藏帮助类
 */
public class CollectionHelper {

    /**
     * 点击收藏 -> 改变按钮UI状态 -> 插入或者删除本地数据库
     */
    public static void onCollectClick(final ImageView view, final long albumId, final String title, final String album, final String albumArt) {
        // Blocks repeated taps while a request is pending. Each branch below must re-enable the
        // view.
        view.setClickable(false);

        final boolean isCollected = isCollected(albumId);
        // Read before branching. The delete path needs this list to be non-empty, which
        // isCollected already ensured when logged in, since it runs the same query.
        final List<PlayListMusic> playListMusics
                = DBManager.getInstance().getPlayListMusicByTypeAndAlbumId("album", albumId);
        if (Status.hasLogined()) {
            if (isCollected) {

                // Deletes the server play list made from this album, using only the first matching
                // row's play-list id.
                String url = HttpHelper.getDeletePlayListUrl(playListMusics.get(0).getPlayListId());
                Log.e("url", "getDeletePlayListUrl: " + url);
                OkHttpClientManager.getInstance().gsonDFPostRequest(
                        url,
                        "DeletePlayList", new HashMap<String, String>(), new OkHttpClientManager.GsonResultCallback<Result>() {
                            @Override
                            public void onError(Call request, Exception e, int tag) {
                                view.setClickable(true);
                            }

                            @Override
                            public void onResponse(Call request, Result response) {

                                // Local rows are removed and the icon reset only when the server
                                // reports success. Otherwise the album stays collected.
                                if (response != null && response.isResult()) {
                                    DBManager.getInstance().deletePlayListById(playListMusics.get(0).getPlayListId());
                                    view.setImageResource(R.drawable.icon_fm_like);
                                }
                                view.setClickable(true);
                            }
                        });

            } else {
                final Map<String, String> params = new HashMap<>();
                // Asks the server to turn the album into a play list. The request tag includes the
                // album id, so requests for different albums carry different tags.
                String AlbumUrl = HttpHelper.getConvertAlbumToPlayList(albumId, title, albumArt);
                OkHttpClientManager.stringDFPostRequest(AlbumUrl,
                        "ConvertAlbumToPlayList" + albumId, params, new OkHttpClientManager.StringResultCallBack() {
                            @Override
                            public void onError(Call request, Exception e, int tag) {

                                view.setClickable(true);
                            }

                            @Override
                            public void onResponse(Call request, String response) {
                                // If the response has no playListId or is not valid JSON, the
                                // button is re-enabled and nothing else changes.
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(response);
                                    String playListID = object.getString("playListId");
                                    if (!StringUtil.isEmpty(playListID)) {
                                        // The new play list is fetched and stored locally before
                                        // the button shows collected.
                                        insertIntoPlayListDB(playListID, view);
                                    } else {
                                        view.setClickable(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    view.setClickable(true);
                                }
                            }
                        }
                );
            }
        } else {
            // Logged out, the change is local and synchronous, so the button is re-enabled right
            // afterwards.
            if (isCollected) {
                DBManager.getInstance().deleteAlbumById(albumId);
                view.setImageResource(R.drawable.icon_fm_like);
            } else {
                Album albumModel = new Album(albumId, title, album, albumArt);
                DBManager.getInstance().insert(albumModel);
                view.setImageResource(R.drawable.icon_fm_like_selected);
                runCollectAnim(view);
            }
            view.setClickable(true);
        }
    }

    /**
     * Fetches the full play list by id and inserts it into the local database, which is what later
     * makes isCollected return true. The selected icon is set only when the insert returns a
     * positive value, but the animation and re-enabling run either way.
     */
    private static void insertIntoPlayListDB(String playListID, final ImageView imageView) {
        OkHttpClientManager.gsonDFGetRequest(
                HttpHelper.getGetPlayListByIdUrl(Long.parseLong(playListID)),
                "getGetPlayListById",
                new OkHttpClientManager.GsonResultCallback<PlayList>() {

                    @Override
                    public void onError(Call request, Exception e, int tag) {

                        imageView.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call request, PlayList response) {
                        if(DBManager.getInstance().insert(response) > 0) {
                            imageView.setImageResource(R.drawable.icon_fm_like_selected);
                        }
                        runCollectAnim(imageView);
                        imageView.setClickable(true);


                    }
                });


    }


    /**
     * 根据专辑ID更新用户当前专辑的收藏状态
     */
    public static void updateCollectedButtonStatus(long albumId, ImageView button) {
        // Uses the album-detail drawables, not the ones onCollectClick sets.
        if (isCollected(albumId)) {
            button.setImageResource(R.drawable.icon_album_detail_like_select);
        } else {
            button.setImageResource(R.drawable.icon_album_detail_like);
        }
    }

    /**
     * 专辑是否被收藏
     */
    private static boolean isCollected(long albumId) {
        // Login state decides which store is consulted, so the same album can read as collected or
        // not after a login or logout. A null or empty play-list result means not collected.
        if (Status.hasLogined()) {
            List<PlayListMusic> playListMusics
                    = DBManager.getInstance().getPlayListMusicByTypeAndAlbumId("album", albumId);
            return playListMusics != null && playListMusics.size() > 0;
        } else {
            Album albumModel = DBManager.getInstance().getAlbumById(albumId);
            return albumModel != null;
        }
    }

    private static void runCollectAnim(ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.anim_collect);
        // With fill-after off, the view returns to its pre-animation look once the animation ends.
        animation.setFillAfter(false);
        imageView.startAnimation(animation);
    }
}
