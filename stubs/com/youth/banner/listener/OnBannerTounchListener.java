// Stand-in for the forked youth Banner's touch listener (com.youth.banner): every touch event on a
// banner page, with the page's position.
package com.youth.banner.listener;

import android.view.MotionEvent;
import android.view.View;

public interface OnBannerTounchListener {
    void onTouch(View v, MotionEvent event, int position);
}
