/*
 * A centred popup offering WeChat or phone-number login. Either choice closes the window first.
 * WeChat login starts only after checks that WeChat is installed and supports the API, with a
 * toast explaining any failure. Phone login opens MobileSMLoginActivity, for a result when the
 * host is Main2Activity. A progress dialog, passed in or created here, is shown before either
 * login starts and is closed only by disMiss.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.Main2Activity;
import com.lannero.music.ui.activity.MobileSMLoginActivity;

public class LoginPopupWindow extends PopupWindow {
    private static final String TAG = "LoginPopupWindow";
    private View rootView;
    private Activity activity;
    private WxLoginProgressDialog pg;//微信登陆等待进度条

    public LoginPopupWindow(final Activity activity, View rootView, WxLoginProgressDialog pg) {
        this.rootView = rootView;
        this.activity = activity;
        // A dialog supplied by the caller is reused; null makes this window create its own.
        if (pg != null) {
            this.pg = pg;
        } else {
            this.pg = new WxLoginProgressDialog(activity);

        }
        // Inflated with the context from AppContext rather than with the activity.
        View view = LayoutInflater.from(AppContext.getMyContext()).inflate(R.layout.pop_login, null);

        //微信登录
        view.findViewById(R.id.weixin_login_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window closes before the checks, so it is already gone when a toast says
                // login cannot go on.
                dismiss();
                if (!WxApiHelper.isWxInstalled()) {
                    //未安装微信
                    ToastHelper.getInstance().showLongToast("未安装微信...");
                    return;
                }
                if (!WxApiHelper.isWxSupportAPI()) {
                    //微信版本不支持当前API
                    ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
                    return;
                }
                // Shown just before loginWx; nothing in this handler closes it again.
                LoginPopupWindow.this.pg.showProgressDialog();
                WxApiHelper.loginWx();
            }
        });

        //手机号登录
        view.findViewById(R.id.phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                LoginPopupWindow.this.pg.showProgressDialog();
                // Main2Activity starts the screen for a result with
                // MobileSMLoginActivity.REQUEST_CODE; any other activity goes through UIHelper.
                if (activity instanceof Main2Activity) {
                    activity.startActivityForResult(new Intent(activity, MobileSMLoginActivity.class), MobileSMLoginActivity.REQUEST_CODE);
                } else {
                    UIHelper.startSMMobileLoginActivity(activity);
                }
            }
        });

        this.setContentView(view);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Returning false passes every touch on to the window's normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置PopupWindow的背景
        this.setBackgroundDrawable(AppContext.getMyContext().getResources().getDrawable(R.drawable.pop_login_bg_01));
        //设置PopupWindow弹出窗体的动画效果
        this.setAnimationStyle(R.style.loginpopwindow_anim_style);
    }

    //显示popwindow
    public void show() {
        showAtLocation(rootView, Gravity.CENTER, 0, 0);//显示在屏幕正中间
    }

    //取消
    public void disMiss() {
        super.dismiss();
        if (pg != null) {
            pg.disMissProgressDialog();
        }
    }

}
