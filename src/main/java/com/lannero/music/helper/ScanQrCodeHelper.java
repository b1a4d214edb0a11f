/*
 * Turns the text of a scanned QR code into an action: playing an album, theme pack or single track
 * online, opening a comment screen, or opening a login web page. processQrCodeResult parses the
 * text's parameters and takes the first matching case. playMusicsOnline shows a progress dialog,
 * fetches the detail, records the source in MusicService's static fields, and loads the disks into
 * OnlinePlayer. It then starts the play service and opens the player screen. The dialog closes
 * when an id does not parse, when a request fails, or after playback starts.
 */
package com.lannero.music.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.recommend.Subject;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.HttpRequestUtil;
import com.lannero.music.util.StringUtil;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.fourthline.cling.model.XMLUtil;

public class ScanQrCodeHelper {

    private static final String TYPE_PLAYLIST = "playlist";
    private static final String TYPE_SINGLE = "single";
    private static final String TYPE_THEME = "theme";
    private static final String TYPE_ALBUM = "album";

    /**
     * Order decides the action. The "wechatalbum", "albumshare" and "appinstall" markers are
     * matched anywhere in the text before any plain parameter. After them "album" wins over
     * "theme", and both win over "id". For example, album=5&id=9 plays album 5 from track 9, while
     * id=9 alone plays track 9 as a single.
     */
    public static void processQrCodeResult(IntentResult result, final Context context){
        // A result with no contents has nothing to act on.
        if (result.getContents() == null)
            return;
         final Map<String, String> params = HttpRequestUtil.parseParam(result.getContents());
         // These codes pass "0" as the track, so playback begins at the album's first track.
         if (result.getContents().contains("wechatalbum") && params.get("id") != null) {
             playMusicsOnline(TYPE_ALBUM, params.get("id"), "0", context);
        } else if(result.getContents().contains("albumshare") && params.get("id") != null){
            // The start track comes from "firstmusicid" here, not "id".
            playMusicsOnline(TYPE_ALBUM, params.get("id"), params.get("firstmusicid"), context);
        } else if (result.getContents().contains("appinstall") && params.get("albumid") != null){
             // An "albumid" that is not numeric opens nothing.
             Long commentAlbumId = parseId(params.get("albumid"));
             if (commentAlbumId != null) {
                 UIHelper.startCommentActivity(context, commentAlbumId, null, null, null, true);
             }
        } else if (params.get("album") != null) {
            playMusicsOnline(TYPE_ALBUM, params.get("album"), params.get("id"), context);
        } else if (params.get("theme") != null) {
            playMusicsOnline(TYPE_THEME, params.get("theme"), params.get("id"), context);
        } else if (params.get("id") != null){
            playMusicsOnline(TYPE_SINGLE, null, params.get("id"), context);
        } else {
            // Falls back to the "identifier" query parameter; when it is missing or blank, nothing
            // happens.
            String identifier = Uri.parse(result.getContents()).getQueryParameter("identifier");
            if (!StringUtil.isBlank(identifier)) {
                UIHelper.startMagazineWebViewActivity(context, HttpHelper.getQrCodeLoginWebPage(), null, null, false, true, false, identifier);
            }
        }
    }

    /**
     * Returns null instead of throwing when the text is null, non-numeric or out of long range,
     * since Long.parseLong throws NumberFormatException for each; "12a" gives null and "42" gives
     * 42.
     */
    private static Long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * albumId carries the album id or the theme id, depending on playType; musicId is the track to
     * start from. The dialog is shown before the switch, so each case must dismiss it.
     */
    private static void playMusicsOnline(String playType, String albumId, String musicId, final Context context) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.show();
        switch (playType) {
            case TYPE_ALBUM:
                // albumId must be numeric, or the dialog closes before any request is sent.
                Long parsedAlbumId = parseId(albumId);
                if (parsedAlbumId == null) {
                    pd.dismiss();
                    break;
                }
                final String albumDetailUri = HttpHelper.getAlbumDetailUri(parsedAlbumId.longValue());
                OkHttpClientManager.getInstance().gsonDFGetRequest(albumDetailUri, "getAlbumDetailRequest" + HttpHelper.getApikey(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                    @Override
                    public void onError(Call request, Exception e, int code) {
                         pd.dismiss();
                    }
                    @Override
                    public void onResponse(Call response, AlbumDetail albumDetail) {
                        final Long parsedMusicId = parseId(musicId);
                        if (parsedMusicId == null) {
                            pd.dismiss();
                            return;
                        }
                        // Records where playback came from before the player service starts.
                        MusicService.type = "album";
                        MusicService.typeid = albumDetail.getId()+"";
                        MusicService.detailaurl = XMLUtil.encodeText(albumDetailUri);
                        // For album codes musicId may be null when "id" was absent, and the dialog
                        // then closes without playing.
                        long playMusicId = parsedMusicId;
                        // 0 means start from the first track of the first disk
                        if (playMusicId == 0){
                            playMusicId = albumDetail.getDisks().get(0).getMusics().get(0).getId();
                        }
                        // Starts from playMusicId within the album's disks.
                        OnlinePlayer.getInstance().setPlayDiskList(albumDetail.getDisks(), playMusicId, false);
                        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
                        OnlinePlayer.getInstance().startPlayService();
                        UIHelper.startPlayerActivity(context, "jumpFromOther");
                        // Closes the dialog only after the player screen is launched.
                        pd.dismiss();
                    }
                });
                break;

            // Unlike albums, a theme has no "0" shortcut, so the start track must be given as a
            // number.
            case TYPE_THEME:
                Long parsedThemeId = parseId(albumId);
                if (parsedThemeId == null) {
                    pd.dismiss();
                    break;
                }
                final String packDetailUri = HttpHelper.getPackDetailUri(parsedThemeId.longValue());
                OkHttpClientManager.getInstance().gsonDFGetRequest(packDetailUri, "getPackDetailUri" + HttpHelper.getApikey(), new OkHttpClientManager.GsonResultCallback<Subject>() {
                    @Override
                    public void onError(Call request, Exception e, int code) {
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(Call response, Subject subject) {
                        // A missing or non-numeric track id closes the dialog without playing.
                        final Long parsedMusicId = parseId(musicId);
                        if (parsedMusicId == null) {
                            pd.dismiss();
                            return;
                        }
                        MusicService.type = "theme";
                        MusicService.typeid = subject.getId() + "";
                        MusicService.detailaurl = XMLUtil.encodeText(packDetailUri);

                        // Wraps the pack as an AlbumDetail, so its disks go through the same
                        // player call as an album's.
                        AlbumDetail albumDetail = new AlbumDetail(subject);
                        OnlinePlayer.getInstance().setPlayDiskList(albumDetail.getDisks(), parsedMusicId.longValue(), true);
                        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
                        OnlinePlayer.getInstance().startPlayService();
                        UIHelper.startPlayerActivity(context, "jumpFromOther");
                        pd.dismiss();
                    }
                });
                break;

            // The track id goes to the URI unparsed. This is the only case whose request failure
            // shows a toast.
            case TYPE_SINGLE:
                final String musicDetailUri = HttpHelper.getMusicDetailUri(musicId);
                OkHttpClientManager.getInstance().gsonDFGetRequest(musicDetailUri, "getMusicDetailTask", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                    @Override
                    public void onError(Call request, Exception e, int code) {
                        ToastHelper.getInstance().showLongToast("播放链接加载失败");
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(Call response, MusicDetail musicDetail) {
                        MusicService.type = "single";
                        MusicService.typeid = musicDetail.getAlbumid()+"";
                        // Here detailaurl holds the album id, not an encoded URI as in the other
                        // two cases.
                        MusicService.detailaurl = musicDetail.getAlbumid()+"";

                        // Builds one disk holding the single track, and the player starts from
                        // that list without a start id.
                        RMusic music = new RMusic(musicDetail);
                        List<RMusic> musics = new ArrayList<>();
                        musics.add(music);
                        ArrayList<Disk> disks = new ArrayList<>();
                        disks.add(new Disk(musics));
                        OnlinePlayer.getInstance().setPlayDiskList(disks, false);
                        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
                        OnlinePlayer.getInstance().startPlayService();
                        UIHelper.startPlayerActivity(context, "jumpFromOther");
                        pd.dismiss();
                    }
                });
                break;
        }
    }
}
