/*
 * Shows a purchase-success popup whose image and title come from the given result. Listeners are
 * wired in show(): tapping the image closes the popup and passes the result's comment to AdHelper
 * with a fresh login popup, and the close icon just dismisses. After dismissal, a
 * VipWebViewActivity host is sent on to the VIP info screen.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.BoughtSuccessResult;
import com.lannero.music.ui.AdHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.VipWebViewActivity;

/**
 * 购买成功
 */
public class BoughtSuccessPopupWindow extends CommonPopupWindow{
    private BoughtSuccessResult mResult;
    private ImageView mActivityImage;
    private TextView mActivityTitle;
    private ImageView mCloseView;
    /**
     *
     * @param parentView 父布局
     */
    public BoughtSuccessPopupWindow(View parentView, Activity activity,BoughtSuccessResult result) {
        super(parentView, activity);
        this.mResult = result;
        // contentView comes from the superclass and must already hold the inflated layout when
        // these lookups run.
        mActivityImage = (ImageView) contentView.findViewById(R.id.iv_activity);
        mActivityTitle = (TextView) contentView.findViewById(R.id.tv_activity_title);
        mCloseView = (ImageView) contentView.findViewById(R.id.iv_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_bought_success_with_ad;
    }

    @Override
    public void show() {
        // The avatar drawable is shown while the image loads and stays if loading fails.
        PicassoHelper.with().load(mResult.getImg()).placeholder(R.drawable.my_avator).into(mActivityImage);
        mActivityTitle.setText(mResult.getName());
        mActivityImage.setOnClickListener(v -> {
            dismiss();
            // The popup is dismissed before the jump, so the VIP redirect in dismiss runs before
            // AdHelper handles the comment.
            AdHelper.jumpToAd(activity, mResult.getComment(),new LoginPopupWindow(activity,parentView,null));
        });

        mCloseView.setOnClickListener(v -> dismiss());
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a VipWebViewActivity host is sent to the VIP info screen; other hosts stay where
        // they are.
        if(activity instanceof VipWebViewActivity){
            UIHelper.startVIPInfoActivity(activity);
        }
    }
}
