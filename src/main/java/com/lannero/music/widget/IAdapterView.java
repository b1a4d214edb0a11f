/*
 * Declares handlers for middle, left and right clicks and for wiring a title bar's click events.
 */
package com.lannero.music.widget;

import android.view.View;

interface IAdapterView {
    //处理全部点击事件
    void handlerMiddle();

    //处理向左的点击事件
    void handlerLeft();

    //处理向右的点击事件
    void handlerRight();

    //初始化头部标题栏的点击事件
    void initTitleBarView(View titleBar);
}
