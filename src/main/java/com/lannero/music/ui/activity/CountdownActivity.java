/*
 * Lets the user pick a countdown of up to one hour on a dial and runs it in MusicService. A
 * release on the dial calls setupTimer, which stores a random clock id in DataManager and sends
 * the duration, interval and id to the service. Local "tick" and "finish" broadcasts then move the
 * dial and the time label. Ticks whose id differs from the stored one are dropped, and ticks are
 * ignored while the dial is being touched.
 */
package com.lannero.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.core.MusicService;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.widget.CountDownTimerView;

public class CountdownActivity extends TranslucentStatusBarActivity {
    private static final String TAG = "CountdownActivity";
    /**
     * Full dial range, one hour in milliseconds; any value above TOTAL - INTERVAL (3599500 ms) is
     * shown as 60:00.
     */
    private static final long TOTAL = 3600000L;
    /**
     * Tick interval in milliseconds sent to the service.
     */
    private static final long INTERVAL = 500L;

    private CountDownTimerView mCountDownTimerView;
    private TextView mLeftTime;
    private LocalBroadcastManager mLocalBroadcastManager;

    private boolean mIsTouching;
    private int currentClockId;

    @Override
    public void findViews() {
        super.findViews();
        mLeftTime = (TextView) findViewById(R.id.tv_left_time);
        mCountDownTimerView = (CountDownTimerView) findViewById(R.id.count_down_timer_view);
        mCountDownTimerView.setOnSeekChangeListener(mOnSeekChangeListener);
    }

    private CountDownTimerView.OnSeekChangeListener mOnSeekChangeListener = new CountDownTimerView.OnSeekChangeListener() {
        @Override
        public void onSeekChange(float seek, boolean isTouch) {
            mIsTouching = isTouch;
            // A seek of 3599800 ms shows 60:00 instead of going through millsToClock.
            if (seek > TOTAL - INTERVAL) {
                mLeftTime.setText("60:00");
            } else {
                mLeftTime.setText(DateUtil.millsToClock((long) seek));
            }
            // Only a change reported with isTouch false starts a timer; changes during the drag
            // just update the label.
            if (!isTouch) {
                setupTimer(Math.round(seek));

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countdown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tick");
        intentFilter.addAction("finish");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        mCountDownTimerView.setTotal(TOTAL);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "tick":
                    if (!mIsTouching) {
                        int clockId = intent.getIntExtra("extraCountDownCurrentId", 0);
                        // Ignore ticks from a timer that has since been replaced
                        if (DataManager.getInstance().getCurrentClockId() != clockId) {
                            return;
                        }
                        long l = intent.getLongExtra("millisUntilFinished", 0);
                        // Rounds the remaining time to whole seconds: 61499 ms becomes 61000 and
                        // 61500 becomes 62000.
                        l = Math.round(l / 1000.0) * 1000;
                        mCountDownTimerView.setProgress(l);
                        if (l > TOTAL - INTERVAL) {
                            mLeftTime.setText("60:00");
                        } else {
                            mLeftTime.setText(DateUtil.millsToClock(l));
                        }
                    }
                    break;
                case "finish":
                    // finish is not filtered by clock id; it always resets the dial and label to
                    // zero.
                    mCountDownTimerView.setProgress(0);
                    mLeftTime.setText(DateUtil.millsToClock(0));
                    break;
            }
        }
    };

    public void setupTimer(long value) {
        // A random id in 0..99999 marks this timer; the tick handler compares each tick's id with
        // this stored one.
        currentClockId = (int) (Math.random() * 100000);
        DataManager.getInstance().setCurrentClockId(currentClockId);
        Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
        intent.putExtra("extraCountDownFuture", value);
        intent.putExtra("extraCountDownInterval", INTERVAL);
        intent.putExtra("extraCountDownCurrentId", currentClockId);
        intent.setAction(MusicService.ACTION_COUNT_DOWN_START);
        AppContext.getMyContext().startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        // Clears the listener so no further dial changes start a timer.
        mCountDownTimerView.setOnSeekChangeListener(null);
    }

    /**
     * Sends the stop action to MusicService; the dial is not reset here and changes only through
     * later broadcasts.
     */
    public void onCancleClick(View v) {
        Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
        intent.setAction(MusicService.ACTION_COUNT_DOWN_STOP);
        AppContext.getMyContext().startService(intent);
    }


}
