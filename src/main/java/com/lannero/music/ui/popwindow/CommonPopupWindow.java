/*
 * A full-screen popup that inflates a layout chosen by a subclass, dims the host activity while
 * shown and restores it on dismiss. Subclasses override getLayoutId and initView, and the
 * constructor calls them in that order before sizing the window. Before placing the window at the
 * bottom, show measures the navigation bar so that the popup sits above it.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lannero.music.R;
import com.lannero.music.util.NavigationBarUtil;

public class CommonPopupWindow extends PopupWindow {

    protected View parentView;
    protected Activity activity;
    protected View contentView;
    /**
     * Bottom offset in pixels for showAtLocation. It stays 0 unless initNavigationBarIfHas finds a
     * navigation bar.
     */
    private int y;

    public CommonPopupWindow(View parentView, Activity activity) {
        this.activity = activity;
        this.parentView = parentView;
        // getLayoutId and initView run from this constructor, before a subclass's own field
        // initializers run. A subclass field given an initial value would therefore overwrite
        // whatever initView stored in it.
        this.contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(contentView);
        initView();

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show() {
        initNavigationBarIfHas();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(android.R.style.Animation_Toast);

        //调暗Activity背景
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // An alpha of 0.7 on the whole activity window acts as the dim, and dismiss sets it back
        // to 1.
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        //设置可以获取焦点，并且触摸popup之外的区域时，PopupWindow会消失
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // The window is anchored to the bottom and raised by y. For example, a navigation bar of
        // 96 px puts the popup 96 px up.
        showAtLocation(parentView, Gravity.BOTTOM, 0, y);
        // Below API 24 only, update() is called after showing to re-apply the window's current
        // state.
        if (Build.VERSION.SDK_INT < 24) {
            update();
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        super.dismiss();
    }

    protected int getLayoutId() {
        return R.layout.pop_ad;
    }

    protected void initView() {

    }

    /**
     * y is set to the bar height only from KitKat on, and only when the device reports a
     * navigation bar. Otherwise y keeps its previous value.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(activity)) {
                y = NavigationBarUtil.getNavigationBarHeight(activity);
            }
        }
    }
}
