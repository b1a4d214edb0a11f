/*
 * Shows a full-width, content-high popup at the bottom of a parent view, holding two tappable
 * areas whose click listeners callers supply. Its content view is meant to come from
 * getLayoutView, or be any view holding left_layout and right_layout. show() lifts the popup above
 * a navigation bar when one is found and lowers the parent window's alpha to 0.7; dismiss() puts
 * the alpha back to 1, so both change the same parent window attributes.
 */
package com.lannero.music.ui;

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

public class WechatShareMenu extends PopupWindow {
    private View popupWindowView;// popupWindow view
    private Activity parentActivity;// 上下文
    private View parentView;// parent view
    private View left;// 左侧view
    private View right;// 右侧view
    private int navigationBarHeight;
    private View background_layout;


    // parent activity 获取popupWindow view对象
    public static View getLayoutView(Activity activity) {
        // Inflating with a null root ignores the root's own layout params; the sizes passed to the
        // PopupWindow constructor apply instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_wechat_share, null);
        return view;
    }

    public WechatShareMenu(Activity context, View customView, View parentView) {
        super(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.parentActivity = context;
        this.popupWindowView = customView;
        this.parentView = parentView;
        //获取view
        left = this.popupWindowView.findViewById(R.id.left_layout);
        right = this.popupWindowView.findViewById(R.id.right_layout);
        background_layout=this.popupWindowView.findViewById(R.id.ll_share_menu);
    }

    /**
     * 左侧view点击事件
     * @param listener
     */
    public void setLeftOnClickListener(android.view.View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /**
     * 右侧view点击事件
     * @param listener
     */
    public void setRightOnClickListener(android.view.View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }


    // 展示出来
    public void show() {
        initNavigationBarIfHas();
        // A background drawable, here fully transparent, is what older Android releases need for
        // outside touches and the back key to dismiss a PopupWindow.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams params = parentActivity.getWindow().getAttributes();
        params.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(params);
        setOutsideTouchable(true);
        setFocusable(true);
        // navigationBarHeight stays 0 unless initNavigationBarIfHas found a bar, so the y offset
        // lifts the popup exactly over the bar or not at all.
        showAtLocation(parentView, Gravity.BOTTOM, 0, navigationBarHeight);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            update();
        }
    }

    /**
     * 取消显示
     */
    @Override
    public void dismiss() {
        // Dismissals that reach this override restore full window alpha before the popup closes.
        WindowManager.LayoutParams params = parentActivity.getWindow().getAttributes();
        params.alpha = 1f;
        parentActivity.getWindow().setAttributes(params);
        super.dismiss();
    }

    // 检测是否有虚拟按键，如果有，则适配虚拟按键弹出的高度
    public void initNavigationBarIfHas() {
        // Height is fetched only on API 19 and above with a bar present; otherwise the field keeps
        // whatever value it already held.
        if (Build.VERSION.SDK_INT >= 19 && NavigationBarUtil.checkDeviceHasNavigationBar(parentActivity)) {
            int mNavigationBarHeight = NavigationBarUtil.getNavigationBarHeight(parentActivity);
            this.navigationBarHeight = mNavigationBarHeight;
        }
    }
}
