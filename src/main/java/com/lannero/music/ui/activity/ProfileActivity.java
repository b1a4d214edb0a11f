package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.fragment.MyInformationFragment;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.ActivityUtils;

/**
 * The profile page: hosts MyInformationFragment, shows the login pop-up when the fragment asks for
 * it and closes it when a login ends; the toolbar's settings icon opens the settings.
 */
public class ProfileActivity extends LoginWindowActivity implements MyInformationFragment.OnPopLoginWindowListner,
        MyInformationFragment.VipNearlyTimeUpListener, MyInformationFragment.OnDismissLoginProgressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new MyInformationFragment(), R.id.container);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void findViews() {
        super.findViews();
        loginPopupWindow = new LoginPopupWindow(this, toolbar, null);
        findViewById(R.id.iv_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UIHelper.startSettingActivity(this);
    }

    @Override
    public void onPopLoginWindow() {
        loginPopupWindow.show();
    }

    @Override
    public void onDismissLoginProgress() {
        loginPopupWindow.disMiss();
    }

    /** The fragment shows the expiry tip itself; this screen has no other place for it. */
    @Override
    public void onVipNearlyTimeUp(boolean vipNearlyTimeUp) {
    }
}
