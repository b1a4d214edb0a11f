/*
 * Shows the activity_yikaitong layout and nothing else, with no views, listeners or data loading
 * of its own.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannero.music.R;

public class YikaitongActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yikaitong);
    }
}
