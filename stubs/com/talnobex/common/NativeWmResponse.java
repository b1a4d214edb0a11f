// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.NativeWmResponse): one native ad, also a
// Gson-read field of the app's beans. The stand-in's placeholder ad has no picture of its own (so the
// app shows its item's picture) and a blank landing page, which a click opens in WmAdActivity.
package com.talnobex.common;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeWmResponse {
    /** Picture URLs separated by ";". */
    private String imgUrl = "";
    private List<String> imageList = new ArrayList<>();
    private String clickUrl;
    private transient Point lastUp;

    public NativeWmResponse() {
    }

    public NativeWmResponse(String clickUrl) {
        imageList.add("");
        this.clickUrl = clickUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List getImageList() {
        return imageList;
    }

    public void onExposured(View view) {
        Log.d("NativeWmResponse", "ad shown");
    }

    /** Told on each touch with the latest down and up points; a new up point is a click. */
    public void onClick(View view, Point down, Point up) {
        if (clickUrl != null && up != null && up != lastUp) {
            lastUp = up;
            view.getContext().startActivity(new Intent()
                    .setClassName(view.getContext(), "com.talnobex.appsdkdex.WmAdActivity")
                    .putExtra("LOAD_URL", clickUrl)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
