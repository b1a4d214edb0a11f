/*
 * Shows one of two CarLife screens, chosen by whether the CarLife app is installed: a download
 * prompt or a sync screen. Each screen gets its own background and button image. The button either
 * shows a toast or starts a connection through CLPlatformHelper.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.carlife.platform.CLPlatformManager;
import com.lannero.music.R;
import com.lannero.music.carlife.CLPlatformHelper;
import com.lannero.music.helper.ToastHelper;

public class CarlifeActivity extends TranslucentStatusBarActivity {

    private ImageView mButton;

    @Override
    public void findViews() {
        super.findViews();
        mButton = (ImageView) findViewById(R.id.iv_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mButton and background_layout must already be set when super.onCreate returns, because
        // both are used right after it.
        super.onCreate(savedInstanceState);
        // Checked only once, in onCreate, so the screen does not switch if CarLife is installed
        // while this activity stays open.
        if (!CLPlatformManager.isCarlifeInstalled(this)) {
            background_layout.setBackgroundResource(R.drawable.background_carlife_download);
            mButton.setImageResource(R.drawable.icon_carlife_download);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastHelper.getInstance().showShortToast("前往下载");
                }
            });
        }else {
            background_layout.setBackgroundResource(R.drawable.background_carlife_sync);
            mButton.setImageResource(R.drawable.icon_carlife_sync);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CLPlatformHelper.getInstance(CarlifeActivity.this).connect();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carlife;
    }
}
