/*
 * Shows the lyrics of the current PlayListManager song and keeps them in step with OnlinePlayer.
 * On creation and on each switchSong broadcast, initLyricList resets the LrcView and readLyricURL
 * reads the cached lyric file on a QueryTask worker thread. parseLyric then decides from the first
 * lines whether the text is timed, and on the UI thread either fills lv_static_lrc through
 * LrcAdapter or hands the rows to mLrcView and starts the 100 ms polling handler. The player seek
 * bar and the LrcView seek listener move playback, on the local player or through DMCControl for a
 * remote device. D-pad keys only preview a lyric position, which a delayed runnable later drops.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.dlna.dmc.DMCControl;
import com.lannero.music.dlna.util.Utils;
import com.lannero.music.entity.FeedBack;
import com.lannero.music.helper.DialogHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.lyric.DefaultLrcParser;
import com.lannero.music.lyric.LrcListView;
import com.lannero.music.lyric.LrcRow;
import com.lannero.music.lyric.LrcRowText;
import com.lannero.music.lyric.LrcView;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.DFMd5FileNameGenerator;
import com.lannero.music.util.StringUtil;
import com.lannero.music.util.TextUtils;
import com.lannero.music.util.common.StorageUtils;
import com.lannero.music.util.common.WeakHandler;
import com.lannero.music.widget.BoxTextView;
import com.lannero.music.widget.HandScrollLyricView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class PagerLyricFragment extends BaseFragment {

    public static final String TAG = PagerLyricFragment.class.getSimpleName();
    /**
     * Offset in milliseconds that D-pad presses have added to the player position for the lyric
     * preview. It is always a multiple of cacheSeekTime and is reset to 0 by runnable and
     * onDestroyView.
     */
    private int cachePosition = 0;
    /**
     * Size of each D-pad step in milliseconds, used both for the move and for the range checks in
     * onKeyDown.
     */
    private int cacheSeekTime = 3 * 1000;
    /**
     * Previewed position in milliseconds, worked out at the start of each onKeyDown before the new
     * press is applied. It is used only to check that the next step stays between 0 and the song's
     * duration.
     */
    private long setPosition = 0;
    private BoxTextView LrcTips;
    /**
     * True when parseLyric found plain text without leading time tags; it routes D-pad keys to
     * lyricViewText instead of the timed preview.
     */
    private boolean isText = false;
    private HandScrollLyricView lyricViewText;
    private List<LrcRow> lrcRowList;
    public LrcView mLrcView;
    private View navView;
    private SeekBar mLrcSeekBar, mPlayerSeekBar;
    private IntentFilter filter = new IntentFilter();
    /**
     * Plain lyric lines keyed by row index and read by LrcAdapter; it is replaced only on the UI
     * thread.
     */
    private ConcurrentSkipListMap<Integer, LrcRowText> lyricListMap;
    private boolean exists = false;
    private LrcListView lv_static_lrc;
    /**
     * Reloads the lyrics whenever the song changes; registered in assignReceiver and unregistered
     * in onDestroyView.
     */
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.e(TAG, "onReceive: get action");
                if (action != null) {
                    if ("com.lannero.music.core.MusicService.switchSong".equals(action)) {
                        Log.e(TAG, "onReceive: ");
                        initLyricList();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
    private List<LrcRowText> lrcRowTextList;
    private ImageView ivback;

    /**
     * Called when the user drags the LrcView to a line, with progress in milliseconds. The local
     * player seeks directly; for a remote device the state is set to Preparing and the position is
     * sent as a time string built from whole seconds, so 95500 ms is sent as 95 s.
     */
    LrcView.OnSeekToListener onSeekToListener = new LrcView.OnSeekToListener() {
        @Override
        public void onSeekTo(int progress) {
            if (AppContext.getMyContext().isLocalDevice()) {
                OnlinePlayer.getInstance().seekTo(progress);
            } else {
                OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Preparing);
                String s = Utils.secToTime(progress / 1000);
                DMCControl.getInstance().seekBarPosition(s);
            }
        }
    };
    /**
     * Polls the player every 100 ms: each message sets the bar's range and position, then re-posts
     * itself, so the loop runs until message 0 is removed. Setting the progress fires
     * onProgressChanged, which is how mLrcView follows playback.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mPlayerSeekBar.setMax(OnlinePlayer.getInstance().getDurationMS());
            mPlayerSeekBar.setProgress(OnlinePlayer.getInstance().getCurrentPositionMS());
            handler.sendEmptyMessageDelayed(0, 100);
            return true;
        }
    });
    /**
     * Static, so its value is shared by every instance of this fragment. While it is true, player
     * progress updates do not move mLrcView, which keeps a D-pad preview on screen.
     */
    public static boolean isPress;
    /**
     * One listener serves both seek bars and tells them apart by reference.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == mPlayerSeekBar) {
                if (!isPress) {
                    mLrcView.seekTo(progress, true, fromUser);
                }

            } else if (seekBar == mLrcSeekBar) {
                // Maps the 0–100 bar onto a scaling factor of 0.5–1.5: progress 50 gives 1.0 and
                // progress 100 gives 1.5.
                mLrcView.setLrcScalingFactor(((float) progress / 100) + 0.5f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == mPlayerSeekBar) {
                // Stops polling while the thumb is held, so the handler does not pull it back to
                // the playing position.
                handler.removeMessages(0);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == mPlayerSeekBar) {
                if (AppContext.getMyContext().isLocalDevice()) {
                    // Progress is in milliseconds, the same unit the handler writes into the bar.
                    OnlinePlayer.getInstance().seekTo(seekBar.getProgress());
                } else {
                    OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Preparing);
                    String s = Utils.secToTime(seekBar.getProgress() / 1000);
                    DMCControl.getInstance().seekBarPosition(s);
                }
                // Restarts the polling that onStartTrackingTouch stopped.
                handler.sendEmptyMessageDelayed(0, 100);

            }
        }
    };
    /**
     * Posts runnable on the main thread to end a D-pad preview.
     */
    Handler jumphandler = new Handler();


    /**
     * Ends a D-pad preview by restarting polling, dropping the offset and clearing isPress. The
     * next progress update then moves mLrcView back to the playing position.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            cachePosition = 0;
            isPress = false;

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept by the base class, so inflation and the base call happen only while it
        // is still null; a later call reuses the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pagerlyric, container, false);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        findResources();
        Log.e(TAG, "onCreateView: ");
        initLyricList();

        assignReceiver();
        return rootView;
    }

    /**
     * 注册播放歌曲改变时的广播
     */
    private void assignReceiver() {
        try {
            filter.addAction("com.lannero.music.core.MusicService.switchSong");

            filter.setPriority(889);
            // Any exception, for example from getActivity() returning null, is printed and leaves
            // the receiver unregistered.
            getActivity().registerReceiver(musicReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        LrcTips = (BoxTextView) findViewById(R.id.ID_LrcTips);
        LrcTips.setOnClickListener(this);
        TextUtils.textClickable(LrcTips, getString(R.string.fail_lrc), 8,
                ContextCompat.getColor(getContext(), R.color.commom_white),
                ContextCompat.getColor(getContext(), R.color.colorHightLight), null);
        mLrcView = (LrcView) findViewById(R.id.lrcView);
        mLrcView.setOnSeekToListener(onSeekToListener);
        mPlayerSeekBar = (SeekBar) findViewById(R.id.include_player_seekbar);
        mLrcSeekBar = (SeekBar) findViewById(R.id.include_lrc_seekbar);
        mLrcSeekBar.setMax(100);
        // Places the bar at the view's current scale using the inverse of the mapping in
        // onProgressChanged: a factor of 1.0 gives (1.0 - 0.5) * 100 = 50.
        mLrcSeekBar.setProgress((int) ((mLrcView.getmCurScalingFactor() - 0.5f) / 1.0f * 100));
        mLrcSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mPlayerSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        lyricViewText = (HandScrollLyricView) findViewById(R.id.lyricView);
        lv_static_lrc = (LrcListView) findViewById(R.id.lv_static_lrc);

    }

    @Override
    public void setViewListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ID_LrcTips:
                requestFeedBack();
                break;
        }
    }

    /**
     * Clears the previous song's rows and marks mLrcView as the pager lyric view before loading.
     * With no current song nothing is loaded, and the views keep their present visibility.
     */
    private void initLyricList() {
        Log.e(TAG, "initLyricList: ");
        mLrcView.reset();
        mLrcView.isPageLyric = true;
        if (PlayListManager.getInstance().getCurrentMusicDetail() != null) {


            readLyricURL(PlayListManager.getInstance().getCurrentMusicDetail().getLyrics());
        }


    }


    private void initViews() {
        // Starts the polling loop that drives mPlayerSeekBar and, through its listener, mLrcView.
        handler.sendEmptyMessageDelayed(0, 100);
    }



    @Override
    public void processExtraData() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each key release restarts a 5-second timer, so the preview ends 5 seconds after the last
        // release.
        jumphandler.removeCallbacks(runnable);
        jumphandler.postDelayed(runnable, 5000);
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Previewed position before this press; the bounds checks below compare against it.
        setPosition = OnlinePlayer.getInstance().getCurrentPositionMS() + cachePosition;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (isText) {
                // Plain lyrics carry no times, so the key code itself is passed to lyricViewText.
                lyricViewText.seekTo(keyCode);
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Example: at 10000 ms with no offset, UP passes 10000 - 3000 >= 0, the offset
                    // becomes -3000 and the lyrics show 7000 ms. The player itself is not sought.
                    if (setPosition - cacheSeekTime >= 0) {
                        cachePosition -= cacheSeekTime;
                        isPress = true;
                        // Polling stops so the preview is not overwritten until runnable restarts
                        // it.
                        handler.removeMessages(0);
                        mLrcView.seekTo(OnlinePlayer.getInstance().getCurrentPositionMS() + cachePosition, true, true);
                    }
                } else {
                    // A step that would go past the song's duration is ignored.
                    if (setPosition + cacheSeekTime <= OnlinePlayer.getInstance().getDurationMS()) {
                        cachePosition += cacheSeekTime;
                        isPress = true;
                        handler.removeMessages(0);
                        mLrcView.seekTo(OnlinePlayer.getInstance().getCurrentPositionMS() + cachePosition, true, true);
                    }
                }
            }
        } else {
            // Any other key clears the preview flag at once, but the offset stays until runnable
            // runs.
            isPress = false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void findResources() {

    }


    /**
     * Formats milliseconds as mm:ss: 75000 gives 75 s, which prints as "01:15". Minutes of 100 or
     * more print with extra digits.
     */
    private String formatTimeFromProgress(int progress) {
        int s = progress / 1000;
        int minute = s / 60;
        int second = s % 60;
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * 加载歌词文件
     *
     * @param urlLryric
     */
    public void readLyricURL(String urlLryric) {
        if (StringUtil.isBlankOrNullText(urlLryric)) {
            showNoLyricsTip();
        } else {
            QueryTask.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The cache file name is derived from the lyric URL, so this only reads a
                        // file already stored under that name; nothing is downloaded here.
                        String newURl = new DFMd5FileNameGenerator().generate(urlLryric);
                        File lyricFile = StorageUtils.getLyricCacheFile(newURl);
                        // java.io.File reports length 0 for a missing file, so a missing file and
                        // an empty one both show the tip.
                        if (lyricFile.length() == 0) {
                            // 歌词未获取到
                            runOnUiThread(PagerLyricFragment.this::showNoLyricsTip);
                            return;
                        }
                        Source source = Okio.source(lyricFile);
                        BufferedSource buffer = Okio.buffer(source);
                        // The buffer is closed even when parsing throws. Exceptions that escape
                        // parseLyric reach the outer catch and show the tip.
                        try {
                            InputStream inputStream = buffer.inputStream();
                            parseLyric(inputStream, "utf-8");
                        } finally {
                            buffer.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(PagerLyricFragment.this::showNoLyricsTip);
                    }


                }
            });
        }
    }

    /** Shows the no-lyrics tip in place of both lyric views. */
    private void showNoLyricsTip() {
        LrcTips.setVisibility(View.VISIBLE);
        mLrcView.setVisibility(View.GONE);
        lyricViewText.setVisibility(View.GONE);
    }

    /**
     * 解析歌词 判断是否是非动态歌词
     * 非动态歌词在 lv_static_lrc显示
     * 动态歌词在mLrcView显示
     *
     * @param inputStream
     * @param charset
     */
    private void parseLyric(InputStream inputStream, String charset) {
        // Runs on the QueryTask worker thread. It reads the whole stream into buffer, ending each
        // line with a newline, and then scans that text again.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream, charset));
            String line = null;
            StringBuffer buffer = new StringBuffer();

            try {
                while ((line = in.readLine()) != null) {
                    buffer.append(line + "\n");

                }
                // 判断是否是动态歌词
                System.out.println(buffer.toString());
                BufferedReader reader = new BufferedReader(new StringReader(buffer.toString()));
                // Only the first five lines are checked, and the first line starting with '['
                // marks the lyrics as timed and stops the scan. isText therefore ends true only if
                // every line read, up to five, lacks a leading '['; a title line followed by a
                // time-tagged line counts as timed.
                for (int i = 0; i < 5; i++) {
                    String content = reader.readLine();
                    if (content == null) {
                        break;
                    }
                    if (!content.startsWith("[")) {
                        isText = true;
                    } else {
                        isText = false;
                        break;
                    }
                }

                //如果是非动态
                if (isText) {
                    // The parse runs on the worker thread; only the data swap and the view switch
                    // are posted to the UI thread.
                    final ConcurrentSkipListMap<Integer, LrcRowText> parsedMap = DefaultLrcParser.getIstance().getlyricListMap(buffer.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyricListMap = parsedMap;
                            LrcTips.setVisibility(View.GONE);
                            mLrcView.setVisibility(View.GONE);
                            lyricViewText.setVisibility(View.GONE);
                            lv_static_lrc.setAdapter(new LrcAdapter());
                            lv_static_lrc.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Timed rows are parsed here on the worker thread and handed to mLrcView on
                    // the UI thread.
                    lrcRowList = DefaultLrcParser.getIstance().getLrcRows(buffer.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lv_static_lrc.setVisibility(View.GONE);
                            LrcTips.setVisibility(View.GONE);
                            mLrcView.setVisibility(View.VISIBLE);
                            lyricViewText.setVisibility(View.GONE);
                            mLrcView.setLrcRows(lrcRowList);
                            // Polling starts only for timed lyrics, since polling is what moves
                            // mLrcView.
                            initViews();
                        }
                    });


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 用户点击反馈提示
     */
    private final String TAG_FEEDBACK = "lyricsFeedBack";

    private void requestFeedBack() {

        // With no current song, no request is sent.
        if (PlayListManager.getInstance().getCurrentMusicDetail() != null) {
            // The request carries TAG_FEEDBACK so that onStop can cancel it.
            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getLyricsFeedback(PlayListManager.getInstance().getCurrentMusicDetail().getId()), TAG_FEEDBACK, new OkHttpClientManager.GsonResultCallback<FeedBack>() {
                @Override
                public void onError(Call request, Exception e, int code) {
                    DialogHelper.getMessageDialog(getContext(), "反馈失败，请稍候重试", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }

                @Override
                public void onResponse(Call request, FeedBack feedBack) {
                    // The server's message is shown only when the code is 1 and the message is not
                    // empty; otherwise a default thank-you text is shown.
                    DialogHelper.getMessageDialog(getContext(), feedBack != null && feedBack.getCode() == 1 && !android.text.TextUtils.isEmpty(feedBack.getMsg()) ? feedBack.getMsg() : "感谢您的反馈，我们会尽快补充歌词", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }
            });


        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any feedback request still running under TAG_FEEDBACK.
        OkHttpClientManager.cancel(TAG_FEEDBACK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending preview end and resets the static isPress, so another instance does not
        // start with it set.
        jumphandler.removeCallbacks(runnable);
        cachePosition = 0;
        isPress = false;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if assignReceiver failed. The catch keeps teardown going but skips the two
        // lines after it.
        try {
            getActivity().unregisterReceiver(musicReceiver);
            handler.removeMessages(0);
            mLrcView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    /**
     * Lists plain lyric lines from lyricListMap, using each position as the map key. The keys must
     * run from 0 to size - 1 without gaps, or get returns null for the missing rows.
     */
    class LrcAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lyricListMap.size();
        }

        @Override
        public Object getItem(int position) {
            return lyricListMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Standard view recycling: a holder is created once per row view and kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_static_lrc_row, parent, false);
                holder.tv_lrc_row = (TextView) convertView.findViewById(R.id.tv_lrc_row);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_lrc_row.setText(lyricListMap.get(position).getContent());

            return convertView;
        }

        class ViewHolder {
            TextView tv_lrc_row;
        }
    }

}
