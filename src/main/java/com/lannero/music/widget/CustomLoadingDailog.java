/*
 * A loading dialog showing a rotating icon with an optional tip text; it can switch to a success
 * or failure icon and then closes itself after two seconds. Its views exist only after onCreate
 * inflates dialog_loading. Because of that, setTitle keeps the tip in a field, which is applied
 * then or at once if the views already exist, and setImage needs the dialog to have been created.
 * Window focus changes start the rotation and setNotRotate stops it. One Timer field holds the
 * pending auto-dismiss.
 */
package com.lannero.music.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomLoadingDailog extends Dialog {
    private Context context = null;
    /**
     * Once true, later focus changes no longer restart the rotation.
     */
    private boolean notRotate;
    private ImageView iv_loading;
    private TextView tv_tips;
    private String tips;
    private Animation animation;
    /**
     * Holds at most one pending auto-dismiss; onSuccess and onFailure replace it, and dismiss
     * cancels it.
     */
    private Timer timer;

    public CustomLoadingDailog(Context context) {

            // Only this constructor loads the rotate animation; with the themed constructor
            // animation stays null and no rotation is shown.
            super(context, R.style.loading_dialog);// 加载style
        this.context = context;
        animation = AnimationUtils.loadAnimation(
                context, R.anim.loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant instead of easing at each turn.
        animation.setInterpolator(lir);
    }

    /**
     * 使用指定主题创建
     *
     * @param context
     * @param themeResId
     */
    public CustomLoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        initView();
        initData();
    }

    private void initView() {
        iv_loading = (ImageView)findViewById(R.id.iv_loading);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    private void initData() {
        // A null or empty tip leaves the layout's default text in place.
        if (tips != null && !tips.isEmpty()) {
            if (tv_tips != null) {
                tv_tips.setText(tips);
            }
        }
    }

    /**
     * Runs on both gaining and losing focus, and restarts the shared animation each time unless
     * notRotate is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!notRotate && animation != null) {
            iv_loading.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * 不旋转，不再显示动画
     *
     * @param notRotate
     */
    public void setNotRotate(boolean notRotate) {
        // Cancelling stops a running rotation at once; the flag keeps onWindowFocusChanged from
        // starting it again.
        this.notRotate = notRotate;
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * 设置加载图标
     *
     * @param id
     */
    public void setImage(int id) {
        // Needs onCreate to have run, because iv_loading is null before the dialog is first shown.
        iv_loading.setImageResource(id);
    }

    /**
     * 设置提示
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // title must not be null, since toString is called on it; the text goes to tv_tips, and
        // the window title is not changed.
        tips = title.toString();
        initData();
    }
        // 成功提示框
    public void onSuccess(String string) {
        // Text and icon change first and the timer comes last, so the result shows for 2000 ms
        // before dismiss runs on the Timer's own thread.
        setTitle(string);
        setNotRotate(true);
        setImage(R.drawable.success_icon);
        // 消失
        if (timer != null) {
            // Dropping the previous timer cancels an older pending dismiss, so only the latest one
            // counts.
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    /**
     * Same flow as onSuccess, with the failure icon.
     */
    public void onFailure(String string) {
        setTitle(string);
        setNotRotate(true);
        setImage(R.drawable.fail_icon);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    @Override
    public void dismiss() {
        // Cancelling afterwards keeps a pending auto-dismiss from firing after a manual dismiss; a
        // Timer may also be cancelled from inside its own task.
        super.dismiss();
        if (timer != null) {
            timer.cancel();
        }
    }
}
