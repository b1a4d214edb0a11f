/*
 * Shows a single playlist. The toolbar title comes from the "playListName" extra, and a
 * PlayListFragment, built from "playListId" and the same name, fills R.id.container. The fragment
 * is added only when the container is empty. When the fragment manager has already restored one
 * after recreation, that instance is kept and no duplicate is added.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.fragment.PlayListFragment;
import com.lannero.music.util.ActivityUtils;

public class PlayListActivity extends TranslucentStatusBarPlayingBarActivity {


    private TextView tv_toolbar_title;

    @Override
    public void findViews() {
        super.findViews();
        // Runs before onCreate's setText, which needs this view.
        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_toolbar_title.setText(getIntent().getCharSequenceExtra("playListName"));

        PlayListFragment fragment = (PlayListFragment) getSupportFragmentManager().
                findFragmentById(R.id.container);
        if (fragment == null) {
            // The id defaults to 0 when the extra is missing. The name extra is required, because
            // toString() is called on it.
            fragment = PlayListFragment.newInstance(getIntent().getLongExtra("playListId", 0),
                    getIntent().getCharSequenceExtra("playListName").toString());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.container);
        }

    }
}
