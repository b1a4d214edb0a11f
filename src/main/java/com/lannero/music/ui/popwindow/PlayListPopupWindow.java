/*
 * Wraps a PopupWindow that holds one ListView. The constructor inflates the sheet, attaches the
 * caller's click listener and sets the background, animation and dismiss handling. showAtLocation
 * opens the sheet and dims the host activity's window to 0.7 alpha, and the dismiss listener puts
 * it back to 1. getListView and getAdapter let the caller set and refresh the list contents.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannero.music.R;

/**
 * The "now playing" queue sheet shown from the bottom; the caller sets the list's adapter. The
 * screen is dimmed while it is open. It wraps its PopupWindow, so showAtLocation takes only a
 * View anchor.
 */
public class PlayListPopupWindow {

    private final Activity activity;
    private final ListView listView;
    private final PopupWindow popupWindow;

    public PlayListPopupWindow(Activity activity, AdapterView.OnItemClickListener itemClickListener) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_play_list, null);
        listView = (ListView) view.findViewById(R.id.lv_play_list);
        listView.setOnItemClickListener(itemClickListener);
        // Full width, height of its content; focusable, so the back key and taps outside close the
        // sheet.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets outside touches close the popup on older platforms.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.translucent_black_popup_play_list));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the sheet passes through here, so the host screen is never
                // left dimmed.
                setAlpha(1f);
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public BaseAdapter getAdapter() {
        // Null until the caller sets an adapter; fails if that adapter is not a BaseAdapter.
        return (BaseAdapter) listView.getAdapter();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dims the host window behind the sheet; 1f is full brightness, and 0.7f lets 70% of it
        // show.
        setAlpha(0.7f);
    }

    private void setAlpha(float alpha) {
        // The attributes are changed and then assigned back, which is what makes the window apply
        // the new alpha.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }
}
