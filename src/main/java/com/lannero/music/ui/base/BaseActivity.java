package com.lannero.music.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lannero.music.helper.WxApiHelper;

/**
 * Base of the app's screens: onCreate sets the layout from getLayoutId, then runs findViews,
 * setViewListener and processExtraData in that order, so a subclass can use its views right
 * after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** This activity, for popups, adapters and dialogs that need an Activity. */
    protected Activity activity;

    /** Set when a WeChat share is handed off, so the screen knows a share is under way. */
    protected boolean isSharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        init(savedInstanceState);
    }

    protected void init(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        findViews();
        setViewListener();
        processExtraData();
    }

    /**
     * Each screen returns its layout; the bare base screens have none and are never started.
     */
    protected int getLayoutId() {
        return 0;
    }

    public abstract void findViews();

    public abstract void setViewListener();

    public abstract void processExtraData();

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    /**
     * A negative value means WeChat cannot be used (not installed or too old).
     */
    public int isWeChatSupport() {
        return WxApiHelper.isWeChatSupport();
    }
}
