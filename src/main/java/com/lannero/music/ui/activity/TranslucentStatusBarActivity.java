/*
 * Base screen with a toolbar whose back arrow finishes the activity, a background drawable and a
 * translucent white status bar. findViews does all of this setup. The other interface hooks are
 * left empty for subclasses.
 */
package com.lannero.music.ui.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannero.music.R;
import com.lannero.music.ui.base.BaseActivity;

public class TranslucentStatusBarActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected View background_layout;
    @Override
    public void findViews() {
        initToolBar();
        background_layout = findViewById(R.id.background_layout);

        // The layout must provide background_layout and toolbar, because both are used without
        // null checks.
        initBackground(background_layout, R.drawable.background);
        StatusBarCompat.compat(this, getResources().getColor(R.color.translucent_white));
    }

    @Override
    public void processExtraData() {
    }

    @Override
    public void setViewListener() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    public void initBackground(View background_layout, int id) {
        background_layout.setBackgroundResource(id);

    }
    public void initToolBar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        // On API levels below 19 the toolbar's top margin is reset to 0; from 19 up the margin
        // from the layout is kept.
        if (Build.VERSION.SDK_INT < 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
        }
        // The title is cleared and title display is turned off, so the toolbar shows only the back
        // arrow and any custom views.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The back arrow closes only this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
