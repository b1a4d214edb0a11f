/*
 * Shows a bottom popup where a user picks a download quality for one track or a batch of tracks,
 * then queues the downloads. For a single track, show fetches the track detail and then its album
 * detail. A latch counted down by each response triggers loadDataFinish, which fills in the sizes
 * and closes the loading dialog. The batch path, showMulDownload, sums sizes from the tracks it
 * was given and makes no request. On confirm, onClick checks login, quality, purchase and VIP
 * state, orders tracks through buySingleMusic where needed, and each accepted track ends in
 * download, which resolves the album and hands a DownloadTask to startDownloadTask.
 */
package com.lannero.music.ui.popwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.streammealinfo.AudioFile;
import com.lannero.music.bean.streammealinfo.Resultcode;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.download.listener.DownloadNotificationListener;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.playassistant.YunOssInfo;
import com.lannero.music.playassistant.YunOssInfoUtil;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.MemoryUtil;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.vipuserinfo.VipUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

/**
 * Holds the selection state, fetched details and dialogs for one showing of the popup. The caller
 * inflates the view with getLayoutView, passes it to a constructor, then calls show for one track
 * or showMulDownload for a list.
 */
public class DownloadListPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "DownloadListPopupWindow";

    /**
     * Sent as the ordertype form value; every buySingleMusic call in onClick passes this constant.
     */
    private static final int MSGTOPBCANCEL = 5;

    private View parentView;
    private RelativeLayout rl_mp3;
    private RelativeLayout rl_16bit;
    private ImageView iv_mp3_select;
    private ImageView iv_16bit_select;
    private TextView tv_confirm;
    private TextView tv_mp3_capacity, tv_16bit_capacity;
    private ImageView iv_16bit_category;

    /**
     * Set only by the list constructor; it picks the batch branches in onClick, buySingleMusic and
     * getBitDepth.
     */
    private boolean isMulDownload;
    /**
     * Read only by the batch 24-bit branch of onClick, where true skips the order request and
     * queues each track directly.
     */
    private boolean isBought = false;

    private ProgressBar pb_capacity;
    private TextView tv_used, tv_available;
    private Activity parentActivity;
    /**
     * Track id from the single-track constructor; used for the detail request and as the contentid
     * when ordering at 16 bit.
     */
    private long musicid;
    /**
     * Null until the processDetailMusic response arrives; the single-track hi-res confirm path
     * checks for this and asks the user to retry.
     */
    private MusicDetail musicDetail;
    /**
     * After any row click exactly one of these two flags is true. The hi-res row starts selected,
     * and both constructors hide the mp3 row.
     */
    private boolean mp3_select = false;
    private boolean bit_select = true;
    private boolean has16bit = false;
    private boolean has24bit = false;
    private TextView tv_16bit_quality;
    private YunOssInfo yunOssInfo = null;

    /**
     * Counts two responses, the track detail and then its album detail. Nothing waits on it; it
     * only lets the second countDown call run loadDataFinish.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);
    private CountDownLatch countDownLatchBuyInfo = new CountDownLatch(1);

    private LoginPopupWindow loginPopupWindow;
    /**
     * Loading dialog. show opens it and loadDataFinish cancels it once both details have arrived.
     * The batch confirm paths show it themselves and close it from the UI thread after their
     * loops.
     */
    private ProgressDialog pb = null;
    /**
     * Bottom offset for showAtLocation that lifts the popup above a navigation bar; stays 0 when
     * initNavigationBarIfHas finds none.
     */
    private int y;
    private List<RMusic> rMusicList = new ArrayList<>();
    private VipUserInfo vipUserInfo;
    /**
     * Stored by showMulDownload from getBitDepth; onClick calls getBitDepth again rather than
     * reading this.
     */
    private String bitDepth;
    /**
     * When non-null, download skips the album request; the processAlbumDetail response replaces it
     * with the album of the fetched track.
     */
    private AlbumDetail mAlbumDetail;
    /**
     * Time the VIP page was last opened for result code 512. A new page opens only after more than
     * 500 ms, so responses at 1000 ms and 1300 ms open one page.
     */
    private long lastTime;
    private String bit16_download_url;
    private String mp3_download_url;

    /**
     * Builds the popup for one track by id. For a signed-in account other than guest, vipUserInfo
     * is asked to load download and stream meal info, which the 16-bit confirm path later checks
     * through isLoadDataFinish.
     */
    public DownloadListPopupWindow(Activity parentActivity, View view, View parentView, long musicid, LoginPopupWindow loginPopupWindow, VipUserInfo vipUserInfo, AlbumDetail mAlbumDetail) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parentActivity = parentActivity;
        this.parentView = parentView;
        this.musicid = musicid;
        this.loginPopupWindow = loginPopupWindow;
        this.vipUserInfo = vipUserInfo;
        rl_mp3 = (RelativeLayout) view.findViewById(R.id.rl_mp3);
        rl_16bit = (RelativeLayout) view.findViewById(R.id.rl_16bit);
        iv_mp3_select = (ImageView) view.findViewById(R.id.iv_mp3_select);
        iv_16bit_select = (ImageView) view.findViewById(R.id.iv_16bit_select);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_mp3_capacity = (TextView) view.findViewById(R.id.tv_mp3_capacity);
        tv_16bit_capacity = (TextView) view.findViewById(R.id.tv_16bit_capacity);
        iv_16bit_category = (ImageView) view.findViewById(R.id.iv_16bit_category);

        pb_capacity = (ProgressBar) view.findViewById(R.id.pb_capacity);
        pb_capacity.setMax(100);
        tv_used = (TextView) view.findViewById(R.id.tv_used);
        tv_available = (TextView) view.findViewById(R.id.tv_available);

        rl_mp3.setOnClickListener(this);
        rl_16bit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_16bit_quality = (TextView) view.findViewById(R.id.tv_16bit_quality);

        String accountNo = getAccountNo();
        if (accountNo != null && !accountNo.equals("guest")) {
            vipUserInfo.processDownloadMealInfo(getAccountNo());
            vipUserInfo.processNewStreamMealInfo(getAccountNo());
        }

        pb = new ProgressDialog(parentActivity);

        /**
         * 下线购买mp3
         */
        rl_mp3.setVisibility(View.GONE);
        this.mAlbumDetail = mAlbumDetail;
    }

    /**
     * Builds the popup for a batch of tracks. The list must hold at least one track, because
     * getBitDepth and the 24-bit price check read its first item.
     */
    public DownloadListPopupWindow(Activity parentActivity, View view, View parentView, List<RMusic> rMusicList, LoginPopupWindow loginPopupWindow, VipUserInfo vipUserInfo, boolean isMulDownload, boolean isBought, AlbumDetail mAlbumDetail) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parentActivity = parentActivity;
        this.parentView = parentView;
        this.rMusicList = rMusicList;
        this.loginPopupWindow = loginPopupWindow;
        this.vipUserInfo = vipUserInfo;
        this.isMulDownload = isMulDownload;
        this.isBought = isBought;

        rl_mp3 = (RelativeLayout) view.findViewById(R.id.rl_mp3);
        rl_16bit = (RelativeLayout) view.findViewById(R.id.rl_16bit);
        iv_mp3_select = (ImageView) view.findViewById(R.id.iv_mp3_select);
        iv_16bit_select = (ImageView) view.findViewById(R.id.iv_16bit_select);
        tv_mp3_capacity = (TextView) view.findViewById(R.id.tv_mp3_capacity);
        tv_16bit_capacity = (TextView) view.findViewById(R.id.tv_16bit_capacity);
        iv_16bit_category = (ImageView) view.findViewById(R.id.iv_16bit_category);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        pb_capacity = (ProgressBar) view.findViewById(R.id.pb_capacity);
        pb_capacity.setMax(100);
        tv_used = (TextView) view.findViewById(R.id.tv_used);
        tv_available = (TextView) view.findViewById(R.id.tv_available);
        tv_16bit_quality = (TextView) view.findViewById(R.id.tv_16bit_quality);

        rl_mp3.setOnClickListener(this);
        rl_16bit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        String accountNo = getAccountNo();
        if (accountNo != null && !accountNo.equals("guest")) {
            vipUserInfo.processDownloadMealInfo(DataManager.getInstance().getAccountno());
            vipUserInfo.processNewStreamMealInfo(DataManager.getInstance().getAccountno());
        }

        pb = new ProgressDialog(parentActivity);

        /**
         * 下线购买mp3
         */
        rl_mp3.setVisibility(View.GONE);

        this.mAlbumDetail = mAlbumDetail;
    }

    /**
     * Inflates the layout whose rows and labels the constructors look up by id.
     */
    public static View getLayoutView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.item_pop_download_list, null);
    }

    /**
     * Single-track entry point. It opens the loading dialog before the popup and starts the detail
     * fetch, whose results fill the size labels later; the storage bar is drawn right away.
     */
    public void show() {
        pb.show();
        initNavigationBarIfHas();
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        // Dims the activity window to 70% opacity while the popup is open; the overridden dismiss
        // restores 1.
        WindowManager.LayoutParams params = parentActivity.getWindow().getAttributes();
        params.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(params);
        // Outside touches and, with focus, the back key close the popup, and both reach the
        // overridden dismiss.
        setOutsideTouchable(true);

        setFocusable(true);
        showAtLocation(parentView, Gravity.BOTTOM, 0, y);
        if (Build.VERSION.SDK_INT < 24) {
            update();
        }
        processDetailMusic();
        long sdCardTotal = MemoryUtil.getSDCardTotal();
        long sdCardAvailable = MemoryUtil.getSDCardAvailable();
        // Used space is total minus available. With 64 GB total and 16 GB available, the labels
        // read 48 GB used and 16 GB free, and the bar gets 48*100/64 = 75 out of its max of 100.
        long all = sdCardTotal - sdCardAvailable;
        tv_used.setText("已用：" + Formatter.formatFileSize(AppContext.getMyContext(), all));
        tv_available.setText("可用：" + Formatter.formatFileSize(AppContext.getMyContext(), sdCardAvailable));
        int progress = (int) (all * 100 / sdCardTotal);
        pb_capacity.setProgress(progress);
    }

    /**
     * Batch entry point. Unlike show, it opens no loading dialog and makes no request, because the
     * sizes come from the audio files already in rMusicList.
     */
    public void showMulDownload() {
        initNavigationBarIfHas();
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams params = parentActivity.getWindow().getAttributes();
        params.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(params);
        setOutsideTouchable(true);

        setFocusable(true);
        showAtLocation(parentView, Gravity.BOTTOM, 0, y);
        if (Build.VERSION.SDK_INT < 24) {
            update();
        }

        long sdCardTotal = MemoryUtil.getSDCardTotal();
        long sdCardAvailable = MemoryUtil.getSDCardAvailable();
        long all = sdCardTotal - sdCardAvailable;
        tv_used.setText("已用：" + Formatter.formatFileSize(AppContext.getMyContext(), all));
        tv_available.setText("可用：" + Formatter.formatFileSize(AppContext.getMyContext(), sdCardAvailable));
        int progress = (int) (all * 100 / sdCardTotal);
        pb_capacity.setProgress(progress);

        // Totals are cast to int, so tracks of 3.7 and 4.6 show as 8m.
        tv_mp3_capacity.setText((int) caculateMp3Size(rMusicList) + "m");
        // Only one hi-res total is shown, chosen by the first track's bit depth. If that track has
        // neither a 16-bit nor a 24-bit file, the hi-res label and icon keep their layout values.
        bitDepth = getBitDepth();
        if (bitDepth.equals("16")) {
            tv_16bit_capacity.setText((int) caculate16BitSize(rMusicList) + "m");
            iv_16bit_category.setImageResource(R.drawable.icon_quality_16bit_selected);
        } else if (bitDepth.equals("24")) {
            tv_16bit_capacity.setText((int) caculate24BitSize(rMusicList) + "m");
            iv_16bit_category.setImageResource(R.drawable.icon_quality_24bit_selected);
        }
    }

    /**
     * Every close, whether from confirm, an outside touch or code, passes through here, so the
     * window alpha is always reset.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = parentActivity.getWindow().getAttributes();
        params.alpha = 1f;
        parentActivity.getWindow().setAttributes(params);
        super.dismiss();
    }

    /**
     * Row clicks switch the quality choice. Confirm branches first on batch or single, then on mp3
     * or hi-res, then on login, bit depth, and purchase or VIP state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:

                if (isMulDownload) {
                    // Batch mp3: each track is queued as category 0 on a pool thread, then the
                    // dialog and popup are closed on the UI thread. When no album is known, each
                    // download has only started its album request by then.
                    if (mp3_select) {
                        pb.show();

                        QueryTask.executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < rMusicList.size(); i++) {
                                    download(rMusicList.get(i), 0);
                                }

                                parentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.dismiss();
                                        dismiss();
                                    }
                                });
                            }
                        });

                    } else if (bit_select) {

                        // Hi-res needs a signed-in user; otherwise the popup closes and the login
                        // popup opens.
                        if (Status.hasLogined()) {
                            String externBit = getBitDepth();
                            // 24-bit batch: an already-bought batch is queued directly as category
                            // 2. Otherwise only a free batch is ordered, one track at a time with
                            // type 2.
                            if (externBit.equals("24")) {
                                dismiss();
                                if (isBought) {
                                    dismiss();
                                    pb.show();

                                    QueryTask.executorService.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < rMusicList.size(); i++) {
                                                download(rMusicList.get(i), 2);
                                            }

                                            parentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pb.dismiss();
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    // Only the first track's price is checked, so the whole batch
                                    // counts as free or paid. A price of 0.0 passes; any other
                                    // value ends with the buy-first toast.
                                    if (rMusicList.get(0).getPrice() != 0.0) {
                                        dismiss();
                                        ToastHelper.getInstance().showShortToast("请先购买再下载");
                                        return;
                                    }

                                    dismiss();
                                    pb.show();

                                    QueryTask.executorService.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < rMusicList.size(); i++) {
                                                // Each track gets its own order. A refused track
                                                // shows the server's message, and the loop goes on
                                                // with the rest.
                                                buySingleMusic(MSGTOPBCANCEL, rMusicList.get(i).getId(), rMusicList.get(i), 2);
                                            }

                                            parentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pb.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else if (externBit.equals("16")) {
                                // 16-bit batch: the meal info requested by the constructor must be
                                // loaded first. Tracks are ordered with type 1 when the user has
                                // downloads left or is a VIP; otherwise the VIP page opens. For a
                                // bit depth that is neither 16 nor 24, confirm does nothing and
                                // the popup stays open.
                                if (vipUserInfo.isLoadDataFinish()) {
                                    if (vipUserInfo.getLeftcount() > 0) {
                                        dismiss();
                                        pb.show();

                                        QueryTask.executorService.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (RMusic rMusic : rMusicList) {
                                                    buySingleMusic(MSGTOPBCANCEL, rMusic.getId(), rMusic, 1);
                                                }

                                                parentActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pb.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        if (vipUserInfo.isVip()) {
                                            dismiss();
                                            pb.show();

                                            QueryTask.executorService.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (RMusic rMusic : rMusicList) {
                                                        buySingleMusic(MSGTOPBCANCEL, rMusic.getId(), rMusic, 1);
                                                    }

                                                    parentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pb.dismiss();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            // Neither downloads left nor VIP: the VIP page opens
                                            // with true, while the 512 case in buySingleMusic
                                            // passes false.
                                            UIHelper.startVipWebViewActivity(parentActivity, true);
                                            dismiss();
                                        }
                                    }
                                } else {
                                    dismiss();
                                    ToastHelper.getInstance().showShortToast("数据加载中，请稍候...");
                                }
                            }
                        } else {
                            dismiss();
                            loginPopupWindow.show();
                        }
                    }
                } else {
                    // Single mp3: queues category 0 straight from musicDetail, with no order
                    // request.
                    if (mp3_select) {
                        download(musicDetail, 0);
                        dismiss();
                    } else if (bit_select) {
                        if (Status.hasLogined()) {
                            // Guards against a detail request that has not answered yet or has
                            // failed.
                            if (musicDetail == null) {
                                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
                                dismiss();
                                return;
                            }
                            //查询有无24bit
                            String externBit = getBitDepth();
                            // 24-bit single: a free track is ordered at once with type 2. A priced
                            // track is first checked against the purchase records by getBuyInfo.
                            if (externBit.equals("24")) {
                                if (musicDetail.getPrice() == 0) {
                                    // In single mode the response handler downloads from
                                    // musicDetail, not from this RMusic.
                                    buySingleMusic(MSGTOPBCANCEL, musicDetail.getId(), new RMusic(musicDetail), 2);
                                } else {
                                    getBuyInfo(musicDetail, 2);
                                }
                                dismiss();
                            } else {
                                // Every bit depth other than 24 lands here, including a track with
                                // no hi-res file. The order uses musicid and no RMusic, so the
                                // response handler queues musicDetail.
                                if (vipUserInfo.isLoadDataFinish()) {
                                    if (vipUserInfo.getLeftcount() > 0) {
                                        buySingleMusic(MSGTOPBCANCEL, musicid, null, 1);
                                        dismiss();
                                    } else {
                                        if (vipUserInfo.isVip()) {
                                            buySingleMusic(MSGTOPBCANCEL, musicid, null, 1);
                                            dismiss();
                                        } else {
                                            UIHelper.startVipWebViewActivity(parentActivity, true);
                                            dismiss();
                                        }
                                    }
                                } else {
                                    ToastHelper.getInstance().showShortToast("数据加载中，请稍候...");
                                    dismiss();
                                }
                            }
                        } else {
                            dismiss();
                            loginPopupWindow.show();
                        }
                    }
                }

                break;

            // Clicking the row that is already selected returns early and leaves state and icons
            // unchanged.
            case R.id.rl_16bit:
                if (bit_select)
                    return;
                mp3_select = false;
                bit_select = true;
                iv_mp3_select.setVisibility(View.GONE);
                iv_16bit_select.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_mp3:
                if (mp3_select)
                    return;
                mp3_select = true;
                bit_select = false;
                iv_16bit_select.setVisibility(View.GONE);
                iv_mp3_select.setVisibility(View.VISIBLE);

                break;
        }
    }

    private String getAccountNo() {
        return DataManager.getInstance().getAccountno();
    }

    /**
     * First of the two chained requests. On success it stores the detail, counts the latch down
     * once and starts the album request. On error it only shows a toast, so the latch stays above
     * zero and loadDataFinish never runs.
     */
    private void processDetailMusic() {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(musicid)), "processDetailMusic", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
            }

            @Override
            public void onResponse(Call request, MusicDetail response) {
                musicDetail = response;
                countDown();
                processAlbumDetail(musicDetail);
            }
        });
    }

    /**
     * Second chained request. Its response replaces any album passed to the constructor and brings
     * the latch to zero.
     */
    private void processAlbumDetail(MusicDetail musicDetail) {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumDetailUri(musicDetail.getAlbumid()),
                "getAlbumDetailRequest" + musicDetail.getAlbumid() + System.currentTimeMillis(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
                    }

                    @Override
                    public void onResponse(Call request, AlbumDetail response) {
                        mAlbumDetail = response;
                        countDown();
                    }
                });
    }


    private String getMp3_download_url(MusicDetail musicDetail2) {
        String serviceUrl = HttpHelper.getApikey();
        String path = musicDetail2.getListenurl();
        return path + HttpHelper.getDownloadURL(serviceUrl);
    }

    /**
     * Runs loadDataFinish when the count reaches 0, that is, after the album response that follows
     * the detail response.
     */
    private void countDown() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
            if (countDownLatch.getCount() == 0) {
                loadDataFinish();
            }
        }
    }

    private void countDLBuyInfo() {
        if (countDownLatchBuyInfo != null) {
            countDownLatchBuyInfo.countDown();
            if (countDownLatchBuyInfo.getCount() == 0) {
                if (isBought) {
                    download(musicDetail, 2);
                    dismiss();
                } else {
                    ToastHelper.getInstance().showShortToast("请先购买在下载");
                    dismiss();
                }
            }
        }
    }

    /**
     * Fills the size labels from musicDetail's audio files and closes the loading dialog. The
     * 16-bit and 24-bit cases share one icon, size label and quality label, so when a track lists
     * both, the later file in the list decides what is shown.
     */
    private void loadDataFinish() {
        List<AudioFile> audios = musicDetail.getAudioFileList();
        for (AudioFile audio : audios) {
            if (audio.isMp3()) {
                // Sizes are cast to int, so 9.8 shows as 9m.
                tv_mp3_capacity.setText((int) audio.getSize() + "m");
            }
            if (audio.is16Bit()) {
                has16bit = true;
                has24bit = false;
                iv_16bit_category.setImageResource(R.drawable.icon_quality_16bit_selected);
                tv_16bit_capacity.setText((int) audio.getSize() + "m");
                tv_16bit_quality.setText("HiFi音质");
            }
            if (audio.is24Bit()) {
                has16bit = false;
                has24bit = true;
                iv_16bit_category.setImageResource(R.drawable.icon_quality_24bit_selected);
                tv_16bit_capacity.setText((int) audio.getSize() + "m");
                tv_16bit_quality.setText("母带音质");
            }
        }
        if (pb != null) {
            pb.cancel();
        }
    }

    private void startNumberAnimator(int i, final TextView textview) {
        ValueAnimator anim = ValueAnimator.ofInt(0, i);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textview.setText("" + ((int) animation.getAnimatedValue()));
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    private YunOssInfo getYunOssInfoByPlayUrl(MusicDetail musicDetail) {

        String path = musicDetail.getPlayurl();
        Map<String, Object> paramterMap = Config.getCommonParams();
        paramterMap.put("version", "new");
        String requestUrl = SignaturGenUtil.createurl(path, paramterMap, SignaturGenUtil.getAndSetDeviceKey(DataManager.getInstance().getAccountno()));

        String result = HttpHelper.getRequestResutlByGetDownload(requestUrl);

        return YunOssInfoUtil.getYunOssInfo(result);
    }

    private YunOssInfo getYunOssInfo(MusicDetail musicDetail) {
        String path = musicDetail.getDownloadUrl();
        String accountNo = DataManager.getInstance().getAccountno();
        String deviceKey = SignaturGenUtil.getAndSetDeviceKey(accountNo);
        Map<String, Object> paramterMap = new HashMap<>();
        paramterMap.put("accountNo", accountNo);
        paramterMap.put("apikey", accountNo);
        paramterMap.put("protocolver", 1.1);
        paramterMap.put("terminaltype", 20);
        paramterMap.put("timestamp", System.currentTimeMillis());
        paramterMap.put("type", 20);
        paramterMap.put("version", "new");

        String requestUrl = SignaturGenUtil.createurl(path, paramterMap, deviceKey);
        String result = HttpHelper.getRequestResutlByGetDownload(requestUrl);
        return YunOssInfoUtil.getYunOssInfo(result);
    }

    private void buyMusicOrAlbum(final int type) {
        QueryTask.executorService.submit(new Runnable() {
            @Override
            public void run() {
                String userName = DataManager.getInstance().getAccountno();
                StringBuffer orderStringBuffer = new StringBuffer();
                String deviceKey = SignaturGenUtil.getAndSetDeviceKey(userName);

                orderStringBuffer.append("ordertype").append("=").append(URLEncoder.encode(type + "")).append("&").append("contentid").append("=").append(URLEncoder.encode(musicid + "")).append("&").append("username").append("=").append(URLEncoder.encode(userName)).append("&").append("password").append("=").append(URLEncoder.encode(deviceKey));
                String requestUrl = SignaturGenUtil.createurl(Config.ORDER_ALBUM_MUSIC, Config.getCommonParams(), SignaturGenUtil.getAndSetDeviceKey(userName));
                RequestResult requestResult = QueryTask.doPostInSameThread(requestUrl, orderStringBuffer.toString());
                int code = requestResult.getCode();
                String result = requestResult.getResult();
                if (code == 200) {
                    Gson gson = new Gson();
                    Resultcode resultcode = gson.fromJson(result, new TypeToken<Resultcode>() {
                    }.getType());
                    if (resultcode != null) {
                        final int code2 = resultcode.getResultcode();
                        switch (code2) {
                            case 1:
                                break;
                            case 5: //购买成功
                            case 30:
                                yunOssInfo = getYunOssInfo(musicDetail);

                                Log.i("abc", yunOssInfo.toString());

                                if (parentActivity != null) {
                                    parentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.getInstance().showShortToast("购买成功，正在下载...");
                                            download(musicDetail, 1);
                                        }
                                    });
                                }
                                break;
                            case 10: //不是在售的商品
                                if (parentActivity != null) {
                                    parentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.getInstance().showShortToast("不是在售的商品");
                                        }
                                    });
                                }

                                break;
                            case 15: //绑定用户无效
                                if (parentActivity != null) {
                                    parentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.getInstance().showShortToast("绑定用户无效");
                                        }
                                    });
                                }
                                break;
                            default:
                                if (parentActivity != null) {
                                    parentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.getInstance().showShortToast("其它未知错误");
                                        }
                                    });
                                }
                                break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Posts an order for one track to the order endpoint, using a signed URL built from the common
     * parameters and the user's device key. If the server allows the download, the track is queued
     * with the given type: from rMusic in batch mode, skipped when it is null, or from musicDetail
     * otherwise. Any other answer maps known codes to a toast and opens the VIP page for 512, and
     * the server's own message is then also shown without repeats.
     */
    private void buySingleMusic(int i, long musicId, final RMusic rMusic, final int type) {
        String userName = DataManager.getInstance().getAccountno();
        Map<String, Object> paramterMap = Config.getCommonParams();
        String requestUrl = SignaturGenUtil.createurl(Config.ORDER_ALBUM_MUSIC, paramterMap, SignaturGenUtil.getAndSetDeviceKey(userName));

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ordertype", String.valueOf(i));
        params.put("contentid", String.valueOf(musicId));
        params.put("username", userName);
        params.put("type", "newDownload");

        Log.e(TAG, "buySingleMusic: " + requestUrl);
        OkHttpClientManager.gsonDFPostRequest(requestUrl, "buySingleMusic" + musicId, params, new OkHttpClientManager.GsonResultCallback<Resultcode>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("请求数据发生" + id + "错误");
            }

            @Override
            public void onResponse(Call response, final Resultcode result) {
                if (result != null) {
                    if (result.canDownload()) {
                        if (isMulDownload) {
                            if (rMusic != null) {
                                download(rMusic, type);
                            }
                        } else {
                            download(musicDetail, type);
                        }
                    } else {
                        switch (result.getRealCode()) {
                            case 1:
                                break;
                            case 10:
                                ToastHelper.getInstance().showShortToast("不是在售的商品");
                                break;
                            case 11:
                                ToastHelper.getInstance().showShortToast("没有权限或者过期");
                                break;
                            case 15:
                                ToastHelper.getInstance().showShortToast("绑定用户无效");
                                break;
                            // Throttled by lastTime, so a batch of refused orders opens the VIP
                            // page at most once in any 500 ms window.
                            case 512:
                                long current = System.currentTimeMillis();
                                if (current - lastTime > 500) {
                                    UIHelper.startVipWebViewActivity(parentActivity, false);
                                    lastTime = current;
                                }
                                break;
                            default:
                                break;
                        }
                        Log.e(TAG, "onResponse: resultcode.getRealResult()" + result.getRealResult() + " " + musicId);
                        if (!isMulDownload) {
                            ToastHelper.getInstance().showToastNotRepeat(result.getRealResult());
                        } else if (isMulDownload) {
                            ToastHelper.getInstance().showToastNotRepeat(result.getRealResult());
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces every slash with a hyphen, so Live/Studio becomes Live-Studio.
     */
    public String formatFileName(String fileName) {
        return fileName.replace("/", "-");
    }

    /**
     * Uses the album detail if one is already known. Otherwise it fetches the album first, because
     * a DownloadTask is built from its DownloadAlbum. If that fetch fails, nothing is downloaded
     * and the user is told.
     */
    private void download(final MusicDetail musicDetail, int category) {
        if (mAlbumDetail != null) {
            download(musicDetail, category, mAlbumDetail);
        } else {
            getAlbumDetailAndDownload(musicDetail, category);
        }

    }

    /**
     * The callback passes the fetched album to the three-argument download but does not store it
     * in mAlbumDetail, so a later download for this track fetches the album again.
     */
    private void getAlbumDetailAndDownload(final MusicDetail musicDetail, final int category) {
        String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(musicDetail.getAlbumid());
        Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDetailUri);
        OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri, "getAlbumDetailRequest" + musicDetail.getAlbumid() + System.currentTimeMillis(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
            }

            @Override
            public void onResponse(Call response, AlbumDetail result) {
                download(musicDetail, category, result);
            }
        });
    }

    /**
     * Wraps the album in a DownloadAlbum, builds the task for the chosen category and starts it.
     * The toast goes through runOnUiThread so it shows whichever thread calls this.
     */
    private void download(MusicDetail musicDetail, int category, AlbumDetail result) {
        DownloadAlbum album = new DownloadAlbum(result);
        DownloadTask musicDownloadTask = new DownloadTask(musicDetail, category, album);
        startDownloadTask(category, musicDownloadTask);
        parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getInstance().showShortToast("已加入下载列表");
            }
        });
    }

    /**
     * Sets y to the navigation bar height only on API 19 and above when a bar is present;
     * otherwise y keeps its earlier value, 0 at first.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(parentActivity)) {
                y = NavigationBarUtil.getNavigationBarHeight(parentActivity);
            }
        }
    }

    /**
     * Sums the size of every mp3 file across all tracks. A track with several mp3 entries adds
     * each of them, and an empty list gives 0.
     */
    public double caculateMp3Size(List<RMusic> rMusicList) {
        double capacity = 0;
        for (RMusic rMusic : rMusicList) {
            List<AudioFile> audioFiles = rMusic.getAudioFileList();
            for (AudioFile audioFile : audioFiles) {
                if (audioFile.isMp3()) {
                    capacity = capacity + audioFile.getSize();
                }
            }
        }
        return capacity;
    }

    /**
     * Same sum as caculateMp3Size, counting only 16-bit files.
     */
    public double caculate16BitSize(List<RMusic> rMusicList) {
        double capacity = 0;
        for (RMusic rMusic : rMusicList) {
            List<AudioFile> audioFiles = rMusic.getAudioFileList();
            for (AudioFile audioFile : audioFiles) {
                if (audioFile.is16Bit()) {
                    capacity = capacity + audioFile.getSize();
                }
            }
        }
        return capacity;
    }

    /**
     * Same sum as caculateMp3Size, counting only 24-bit files.
     */
    public double caculate24BitSize(List<RMusic> rMusicList) {
        double capacity = 0;
        for (RMusic rMusic : rMusicList) {
            List<AudioFile> audioFiles = rMusic.getAudioFileList();
            for (AudioFile audioFile : audioFiles) {
                if (audioFile.is24Bit()) {
                    capacity = capacity + audioFile.getSize();
                }
            }
        }
        return capacity;
    }

    /**
     * Batch counterpart of the MusicDetail overload: uses the known album when one is set,
     * otherwise fetches it by the track's album id first.
     */
    private void download(RMusic rMusic, int category) {
        if (mAlbumDetail != null) {
            download(rMusic, category, mAlbumDetail);
        } else {
            getAlbumDetailAndDownload(rMusic, category);
        }

    }

    /**
     * The fetched album goes only to this track's download and is not stored, so without a known
     * album each track in a batch makes its own request.
     */
    private void getAlbumDetailAndDownload(final RMusic rMusics, final int category) {
        String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(rMusics.getAlbumid());
        Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDetailUri);
        OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri, "getAlbumDetailRequest" + rMusics.getAlbumid(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
            }

            @Override
            public void onResponse(Call response, AlbumDetail result) {
                download(rMusics, category, result);
            }
        });
    }

    /**
     * Queues one batch track. The toast fires only when this track's id equals the id of the last
     * list item, so a batch with ids 7, 9 and 12 shows it once, when 12 is queued, whatever order
     * the others finish in.
     */
    private void download(final RMusic rMusics, int category, AlbumDetail result) {
        DownloadAlbum album = new DownloadAlbum(result);
        DownloadTask musicDownloadTask = new DownloadTask(rMusics, category, album);
        startDownloadTask(category, musicDownloadTask);
        parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rMusics.getId() == rMusicList.get(rMusicList.size() - 1).getId()) {
                    ToastHelper.getInstance().showShortToast("已加入下载列表");
                }
            }
        });
    }

    /**
     * Looks up any stored task with the same music id. When a hi-res request replaces a stored mp3
     * task (category 0), the stored row is updated to the new task, a running mp3 download is
     * cancelled and removed from the manager's map, and its file is deleted. In every case a
     * notification is then sent and the download is started.
     */
    private void startDownloadTask(int category, DownloadTask task) {

        // The task stored for the music id, of any category, or null if there is none.
        DownloadTask storedTask = DBManager.getInstance().getDownloadTaskByMusicId(task.getMusicId());

        switch (category) {
            case 0: //normal
                // mp3 requests skip the stored-task check.
                break;
            case 1: //16 bit
                // A task of the same category already exists, so nothing is replaced; the new task
                // is still started below.
                if (storedTask != null && storedTask.getCategory().intValue() == 1) {
                    break;
                } else {
                    if (storedTask != null && storedTask.getCategory().intValue() == 0) {
                        DBManager.getInstance().updateDownloadTask(task);
                        //任务此刻正在执行
                        if (DownloadTaskManager.getInstance().getmDownloadMap().containsKey(storedTask)) {
                            //取消下载任务
                            DownloadTaskManager.getInstance().cancelledDownloadTask(storedTask);
                            //从集合中移除
                            DownloadTaskManager.getInstance().getmDownloadMap().remove(storedTask);
                        }
                        DownloadTaskManager.getInstance().deleteDownloadTaskFile(storedTask);
                    }
                }
                break;
            case 2: // 24bit
                if (storedTask != null && storedTask.getCategory().intValue() == 2) {
                    break;
                } else {
                    if (storedTask != null && storedTask.getCategory().intValue() == 0) {
                        DBManager.getInstance().updateDownloadTask(task);
                        //任务此刻正在执行
                        if (DownloadTaskManager.getInstance().getmDownloadMap().containsKey(storedTask)) {
                            //取消下载任务
                            DownloadTaskManager.getInstance().cancelledDownloadTask(storedTask);
                            //从集合中移除
                            DownloadTaskManager.getInstance().getmDownloadMap().remove(storedTask);
                        }
                        DownloadTaskManager.getInstance().deleteDownloadTaskFile(storedTask);
                    }
                }
                break;
        }
        // This listener instance only sends the opening notification; a separate instance is the
        // one registered with the manager for this task.
        DownloadNotificationListener downloadNotificationListener = new DownloadNotificationListener(AppContext.getMyContext(), task);

        downloadNotificationListener.sendNotification();
        DownloadTaskManager.getInstance().registerListener(task, new DownloadNotificationListener(AppContext.getMyContext(), task));
        DownloadTaskManager.getInstance().startDownload(task);
    }

    /**
     * Reads the audio files of the first batch track, or of musicDetail for a single track, and
     * reports the depth of the last hi-res file. For files mp3, 16-bit, 24-bit it returns 24. A
     * list with no hi-res file matches neither 16 nor 24 in any caller. In single mode musicDetail
     * must be set, and onClick checks this first.
     */
    private String getBitDepth() {
        String type = "";
        if (isMulDownload) {
            List<AudioFile> audios = rMusicList.get(0).getAudioFileList();
            for (AudioFile audio : audios) {
                if (audio.is16Bit()) {
                    type = "16";
                } else if (audio.is24Bit()) {
                    type = "24";
                }
            }
        } else {
            List<AudioFile> audios = musicDetail.getAudioFileList();
            for (AudioFile audio : audios) {
                if (audio.is16Bit()) {
                    type = "16";
                } else if (audio.is24Bit()) {
                    type = "24";
                }
            }
        }
        return type;
    }

    /**
     * Fetches the user's purchase records and looks for one whose album id equals the track's
     * album. A match is recorded in DataManager's bought-24-bit map and the track is queued with
     * the given category. No match, including an empty list, shows the buy-first toast.
     */
    private void getBuyInfo(final MusicDetail musicDetail, final int category) {
        String getBuyinfoRecordUrl = HttpHelper.getBuyInfoRecordUrl();
        OkHttpClientManager.gsonDFGetRequest(getBuyinfoRecordUrl, "getBuyInfoRecord + Downloadlistpopup", new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                Log.e(TAG, "onError: ");
                ToastHelper.getInstance().showShortToast("网络错误");
            }

            @Override
            public void onResponse(Call response, List<BoughtItemInfo> result) {
                // Reads the field musicDetail, which is the same object onClick passes in as the
                // parameter.
                long albumId = DownloadListPopupWindow.this.musicDetail.getAlbumid();
                for (BoughtItemInfo boughtItemInfo : result) {
                    if (boughtItemInfo.getAlbumId() == albumId) {
                        //存数据
                        DataManager.getInstance().getBought24bitArray().put(albumId, true);
                        download(musicDetail, category);
                        return;
                    }
                }
                ToastHelper.getInstance().showShortToast("请先购买再下载");
            }
        });
    }

    private String get16Bit_download_url(MusicDetail mMusicDetail) {
        return null;
    }
}
