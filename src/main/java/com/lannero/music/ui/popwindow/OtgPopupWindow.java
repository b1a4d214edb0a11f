/*
 * A bottom popup telling the user whether a USB OTG device is plugged in, chosen by the flag given
 * to the constructor. show sets the title text, then places the window at the bottom, raised by y.
 * Showing dims the host activity. Dismissing restores it and notifies the refresh listener before
 * the window closes. For y to be non-zero, initNavigationBarIfHas has to be called before show.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.util.NavigationBarUtil;

/**
 * USB OTG插拔“弹出框”
 */

public class OtgPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView tv_title;
    private View tv_cancle;
    private Activity parentActivity;
    private View parentView;
    /**
     * Bottom offset set by initNavigationBarIfHas; it is 0 until that method runs and finds a
     * navigation bar.
     */
    private int y;

    private RefreshDeviceListener deviceChangeListener;

    /**
     * Fixed at construction. show reads it on every call, so one instance always shows the same
     * message.
     */
    private boolean isConnected;

    public OtgPopupWindow(View parentView, Activity activity, boolean isConnected) {
        super(activity);
        parentActivity = activity;
        this.isConnected = isConnected;
        this.parentView = parentView;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_3point5, null);
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(activity.getResources().getDrawable(R.color.translucent_black_popup_play_list));
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Every touch on the content is consumed. An ACTION_UP above the title's top edge
        // dismisses the window, for example y = 10 with the title starting at 48.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.tv_title).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        tv_cancle = mMenuView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title text is filled in by show, not here.
        tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
    }

    public void show() {
        if (isConnected) {
            tv_title.setText("USB OTG已插入");
        } else {
            tv_title.setText("请插入USB OTG");
        }

        // Unlike CommonPopupWindow, show does not measure the navigation bar itself; it uses
        // whatever y initNavigationBarIfHas last stored.
        showAtLocation(parentView, Gravity.BOTTOM, 0, y);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming happens in this override, so it applies to every caller of showAtLocation,
        // including show.
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        parentActivity.getWindow().setAttributes(layoutParams);
        // The refresh listener is notified before the window is actually dismissed.
        deviceChangeListener.onRefreshDevice();
        super.dismiss();
    }

    /**
     * y becomes the navigation bar height only from KitKat on, and only when the device reports a
     * bar; otherwise y is left as it was.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(parentActivity)) {
                y = NavigationBarUtil.getNavigationBarHeight(parentActivity);
            }
        }
    }

    public void setRefreshDeviceListener(RefreshDeviceListener deviceChangeListener) {
        this.deviceChangeListener = deviceChangeListener;
    }
}
