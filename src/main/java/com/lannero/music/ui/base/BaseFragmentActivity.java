package com.lannero.music.ui.base;

import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.ui.activity.TranslucentStatusBarActivity;

/**
 * Toolbar screen whose content is one fragment put into R.id.container by the subclass.
 */
public class BaseFragmentActivity extends TranslucentStatusBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(title);
    }
}
