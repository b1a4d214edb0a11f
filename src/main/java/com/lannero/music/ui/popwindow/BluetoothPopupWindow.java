/*
 * Shows a bottom sheet about Bluetooth that either says a device is connected or offers to open
 * the system Bluetooth settings. The constructor inflates the layout, sets a touch handler that
 * dismisses on taps above the title, and wires the two buttons. show() sets the text and buttons
 * from the connection flag, and the showAtLocation override dims the host window. Every dismissal
 * restores the window alpha and calls the refresh listener, so setRefreshDeviceListener must be
 * called before the sheet can be closed.
 */
package com.lannero.music.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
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

public class  BluetoothPopupWindow extends PopupWindow {

    private Activity parentActivity;
    private View mMenuView;
    private View parentView;
    private RefreshDeviceListener deviceChangeListener;
    private int navigationBarHeight;
    /**
     * Fixed at construction; show() uses it to choose between the connected text and the prompt to
     * pair.
     */
    private boolean isConnected;
    private TextView tv_positive;
    private TextView tv_negative;
    private TextView tv_title;
    private View v_line;


    @SuppressLint("InflateParams")
    public BluetoothPopupWindow(View parentView, Activity context, boolean isConnected) {
        super(context);
        this.parentActivity = context;
        this.isConnected = isConnected;
        this.parentView = parentView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_bluetooth, null);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体背景和动画效果
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent_black_popup_play_list));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                        // Touch y is measured in the content view, so any release above the
                        // title's top edge, the clear area over the sheet, dismisses it.
                        int bottom = mMenuView.findViewById(R.id.tv_title).getTop();
                        int y= (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < bottom) {
                    	dismiss();
                    }
                }
                // Returning true takes every touch on the content view, not only the ones that
                // dismiss.
                return true;
            }
        });

        tv_positive = (TextView) mMenuView.findViewById(R.id.tv_positive);
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                openBluetoothSetting();
            }
        });
        tv_negative = (TextView) mMenuView.findViewById(R.id.tv_negative);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
        v_line = mMenuView.findViewById(R.id.v_line);
    }

    public void show(){
        // When connected, the settings button and its divider are hidden, leaving only the cancel
        // button.
        if (isConnected){
            tv_title.setText("蓝牙设备已连接");
            tv_positive.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            tv_negative.setText("取消");
        } else {
            tv_title.setText("您需要在“设置”中打开蓝牙，并配对设备");
        }
        //设置layout在PopupWindow中显示的位置
        showAtLocation(parentView, Gravity.BOTTOM, 0, navigationBarHeight);

    }

    /**
     * Dimming is done here rather than in show(), so any caller of showAtLocation also gets the
     * dimmed window.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        //设置背景色
        WindowManager.LayoutParams lp = parentActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(lp);
    }

    /**
     * Runs for the cancel button, the settings button and outside taps alike, so the listener is
     * told on every close.
     */
    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = parentActivity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        parentActivity.getWindow().setAttributes(lp);
        deviceChangeListener.onRefreshDevice();
        super.dismiss();
    }

    /**
     * 支持虚拟按键，动态调整
     */
    public void initNavigationBarIfHas(){
        // show() does not call this, so navigationBarHeight stays 0 unless a caller runs it first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(NavigationBarUtil.checkDeviceHasNavigationBar(parentActivity)){
                navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(parentActivity);
            }
        }
    }

    private void openBluetoothSetting(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            parentActivity.startActivity(intent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setRefreshDeviceListener(RefreshDeviceListener deviceChangeListener){
        this.deviceChangeListener = deviceChangeListener;
    }

}
