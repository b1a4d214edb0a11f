package com.lannero.music.ui.base;

import com.lannero.music.R;

/**
 * Bridged web page with a toolbar: the magazine web screen's bridge, progress and title handling
 * on the plain toolbar layout.
 */
public abstract class JsBridgeWebViewActivity extends MagazineJsBridgeWebViewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_bridge_web_view;
    }
}
