/*
 * Adds the same toolbar, background and translucent white status bar setup on top of
 * PlayingBarActivity. findViews runs the parent's view lookup first and then applies this setup.
 * setReturnButton turns on the back arrow, which finishes the activity.
 */
package com.lannero.music.ui.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannero.music.R;

public class TranslucentStatusBarPlayingBarActivity extends PlayingBarActivity {
    protected Toolbar toolbar;

    @Override
    public void findViews() {
        super.findViews();
        initToolBar();
        initBackground(background_layout, R.drawable.background);
        StatusBarCompat.compat(this, getResources().getColor(R.color.translucent_white));
    }


    public void initToolBar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Below API 19 the toolbar's top margin is reset to 0, as in the other translucent bases.
        if (Build.VERSION.SDK_INT < 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
        }
        setSupportActionBar(toolbar);
        setReturnButton();
    }

    public void setReturnButton() {
        // Title display is turned off, but unlike TranslucentStatusBarActivity the title text is
        // not cleared.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initBackground(View background_layout, int id) {
        background_layout.setBackgroundResource(id);
    }

}
