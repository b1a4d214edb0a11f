/*
 * Plays one music video and shows its title and description. onCreate reads the video id, name and
 * intro from the intent, connects the video view to the shared receiver group and event handler,
 * and binds the text views. The first onResume runs initData, which fetches VideoInfo by id. A
 * background thread then resolves the play URL, and playback starts on the UI thread through the
 * app proxy, which sets hasStart. Later resumes only resume or replay. Orientation changes resize
 * the player and store isLandscape in the receiver group. The share button opens a WeChat menu
 * after checking WeChat support, and the send button only shows a toast.
 */
package com.lannero.music.ui.activity;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.core.ijkplayer.ReceiverGroupManager;
import com.lannero.music.entity.VideoInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.WechatShareMenu;
import com.lannero.music.ui.adapter.MVCommentAdapter;
import com.lannero.music.util.TDevice;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MVActivity extends AppCompatActivity implements OnPlayerEventListener, View.OnClickListener {

    public static final String PARAM_MV_ID = "param_mv_id";
    public static final String PARAM_MV_NAME = "param_mv_name";
    public static final String PARAM_MV_INTRODUCE = "param_mv_introduce";

    /**
     * Portrait height as a fraction of screen width; a 1080 px wide display gives (int)(0.56 *
     * 1080) = 604 px.
     */
    private static final double VIDEO_SIZE_DIMENSION_RATIO = 0.56;

    private BaseVideoView mPlayer;
    private boolean isLandscape;
    /**
     * Set on the UI thread only after start(); until then every onResume repeats the fetch in
     * initData.
     */
    private boolean hasStart;

    /**
     * Set when the event handler receives -66001 and never cleared here, so after that onResume no
     * longer resumes playback.
     */
    private boolean userPause;

    private ReceiverGroup mReceiverGroup;

    private TextView mMVTitleView;
    private TextView mMVDescribeView;
    private TextView mShareView;
    private RecyclerView mCommentView;
    private EditText mEditCommentView;
    private TextView mSendView;

    private MVCommentAdapter mAdapter;

    /**
     * A missing extra becomes 0, which initData treats as no video and skips.
     */
    private Long mvId;
    private String name;
    private String introduce;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupInfos, which reads name and introduce.
        getIntentData();
        setContentView(R.layout.activity_mv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initPlayer();
        initViews();
        setupInfos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the player reports state 6, the activity neither pauses nor stops it.
        if (mPlayer.getState() == 6) {
            return;
        }
        // A player in playback state is paused so it keeps its position; otherwise it is stopped.
        if (mPlayer.isInPlaybackState()){
            mPlayer.pause();
        } else {
            mPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer.getState() == 6) {
            return;
        }
        // A video the user paused stays paused; a player not in playback state is replayed from
        // position 0.
        if (mPlayer.isInPlaybackState()){
            if (!userPause){
                mPlayer.resume();
            }
        } else {
            mPlayer.rePlay(0);
        }
        // Returns at once after the first successful start because of hasStart.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.stopPlayback();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        Log.i(getClass().getSimpleName(), "code = " + eventCode);
    }

    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // -66001 marks a user pause, -111 stops the player, -100 leaves landscape or else
            // closes the screen, and -104 switches orientation.
            switch (eventCode) {
                case -66001:
                    userPause = true;
                    break;
                case -111:
                    mPlayer.stop();
                    break;
                case -100:
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104:
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView assist, Bundle bundle) {
            // Retries only when this activity is the top of its task, so nothing restarts while
            // another screen covers it.
            if (isActivityTop(MVActivity.class)) {
                super.requestRetry(assist, bundle);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of closing the activity.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            updateVideo(true);
        } else {
            isLandscape = false;
            updateVideo(false);
        }
        // Receivers that read the "isLandscape" group value see the new orientation.
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    private void initPlayer() {
        mReceiverGroup = ReceiverGroupManager.getInstance().getReceiverGroup(this);
        // Set before the group is attached, so the receivers can read the "controller_top_enable"
        // value as soon as they attach.
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);

        mPlayer = findViewById(R.id.videoView);
        mPlayer.setReceiverGroup(mReceiverGroup);
        mPlayer.setEventHandler(onVideoViewEventHandler);
        mPlayer.setOnPlayerEventListener(this);
    }

    private void initViews() {
        mMVTitleView = findViewById(R.id.tv_mv_title);
        mMVDescribeView = findViewById(R.id.tv_mv_describe);
        mShareView = findViewById(R.id.tv_mv_share);
        mCommentView = findViewById(R.id.rv_comment);
        mEditCommentView = findViewById(R.id.edit_comment);
        mSendView = findViewById(R.id.tv_comment_send);

        mShareView.setOnClickListener(this);
        mSendView.setOnClickListener(this);
    }

    private void updateVideo(boolean landscape){
        // The cast requires the video view's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPlayer.getLayoutParams();
        if (landscape) {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // Width times the ratio gives the portrait height; landscape fills the parent in both
            // directions.
            layoutParams.height = (int)(VIDEO_SIZE_DIMENSION_RATIO * TDevice.getDisplay(this).widthPixels);
        }
        mPlayer.setLayoutParams(layoutParams);
    }

    private void initData() {
        if (hasStart) {
            return;
        }
        if (mvId != null && mvId != 0) {
            // Request errors are ignored and hasStart stays false, so the next onResume fetches
            // again.
            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMVUrl(mvId), "loadMV", new OkHttpClientManager.GsonResultCallback<VideoInfo>() {
                @Override
                public void onError(Call call, Exception e, int id) {}

                @Override
                public void onResponse(Call call, VideoInfo response) {
                    if (response != null && !TextUtils.isEmpty(response.getPlayurl())) {
                        // getRealUrl makes a blocking HTTP call, so it runs on its own thread
                        // rather than the callback thread.
                        Thread thread = new Thread(() -> {
                            getRealUrl(response.getPlayurl());
                        });
                        thread.start();
                    }
                }
            });
        }
    }

    @WorkerThread
    final void getRealUrl(@NonNull String newUrl) {
        newUrl = HttpHelper.getMVStreamUri(newUrl);
        try {
            // OkHttp's response.request() is the final request after redirects, so url holds the
            // address the stream actually resolved to.
            Response response = OkHttpClientManager.getInstance().getDFOkHttpHeadResponseWithTag(newUrl, "getRealMVURL");
            String url = response.request().url().toString();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Player calls and hasStart are updated on the UI thread.
            runOnUiThread(() -> {
                // Playback goes through the app proxy URL rather than the resolved address itself.
                String proxyUrl = AppContext.getProxy().getProxyUrl(url);
                DataSource dataSource = new DataSource(proxyUrl);
                dataSource.setTitle(name);
                mPlayer.setDataSource(dataSource);
                mPlayer.start();
                hasStart = true;
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityTop(Class activityClass) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task and compares its top activity's class name with the given
        // class.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String cmpNameTemp = list.get(0).topActivity.getClassName();
        return cmpNameTemp.equals(activityClass.getName()); //获取到当前activity的名称
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mv_share:
                onShare(v);
                break;
            case R.id.tv_comment_send:
                // Sending comments is not implemented; the button only shows a notice.
                ToastUtils.showShort("即将上线");
                break;
        }
    }

    private void getIntentData() {
        mvId = getIntent().getLongExtra(PARAM_MV_ID, 0L);
        name = getIntent().getStringExtra(PARAM_MV_NAME);
        introduce = getIntent().getStringExtra(PARAM_MV_INTRODUCE);
    }

    private void setupInfos() {
        // A null or empty extra shows as blank text.
        mMVTitleView.setText(TextUtils.isEmpty(name) ? "" : name);
        mMVDescribeView.setText(TextUtils.isEmpty(introduce) ? "" : introduce);
    }

    private void onShare(View view) {
        // The menu appears only when WeChat is installed and supports the API; its left and right
        // handlers do nothing.
        if (!WxApiHelper.isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return;
        } else if (!WxApiHelper.isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return;
        }

        WechatShareMenu menu = new WechatShareMenu(this, WechatShareMenu.getLayoutView(this), view);
        menu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        menu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        menu.show();
    }
}
