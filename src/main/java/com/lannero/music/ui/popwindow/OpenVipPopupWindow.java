/*
 * A popup built on CommonPopupWindow with the pop_open_vip layout: the close view dismisses it,
 * and the open view calls UIHelper.startVipWebViewActivity while leaving the popup open.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.ui.UIHelper;

public class OpenVipPopupWindow extends CommonPopupWindow {
    private View mOpenView;
    private View mCloseView;

    public OpenVipPopupWindow(View parentView, Activity activity) {
        super(parentView, activity);
    }

    @Override
    protected void initView() {
        // Runs from the superclass constructor, after contentView has been inflated.
        mOpenView = contentView.findViewById(R.id.v_open);
        mCloseView = contentView.findViewById(R.id.v_close);

        mCloseView.setOnClickListener(view -> dismiss());
        mOpenView.setOnClickListener(view -> {
            UIHelper.startVipWebViewActivity(activity, true);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_open_vip;
    }
}
