package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.R;

/**
 * The 3.5 mm headphone sheet: the OTG sheet's layout and behaviour with the headphone wording.
 */
public class ThreePointFiveMMPopupWindow extends OtgPopupWindow {

    private final boolean isConnected;

    public ThreePointFiveMMPopupWindow(View parentView, Activity activity, boolean isConnected) {
        super(parentView, activity, isConnected);
        this.isConnected = isConnected;
    }

    @Override
    public void show() {
        super.show();
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(isConnected ? "3.5mm耳机已插入" : "请插入3.5mm耳机");
    }
}
