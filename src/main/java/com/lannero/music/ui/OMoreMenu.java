/*
 * Shows a full-width popup menu of track options anchored to the bottom of an activity window and
 * dims that window while the menu is open. Callers inflate the content with getLayoutView, pass it
 * to the constructor, hide unwanted options with the disable methods, attach click listeners, and
 * then call show. dismiss restores the window brightness unless the share flag is set, in which
 * case the window stays dimmed after the menu closes.
 */
package com.lannero.music.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lannero.music.R;
import com.lannero.music.util.NavigationBarUtil;

/**
 * 在线音乐播放列表展开选项
 * */
public class OMoreMenu extends PopupWindow {
    private Activity parentActivity;
    private View parentView;
    /**
     * Vertical offset from the bottom edge used by show; it stays 0 on devices without a
     * navigation bar or before KITKAT.
     */
    private int navigationBarHeight;
    private View downloadView;
    private View shareView;
    private View artistView;
    private View albumeView;
    private View deleteView;
    /**
     * When true, dismiss leaves the window dimmed; callers reset it through setShareViewClicked.
     */
    private boolean isShareViewClicked=false;


	/**
	 * The content view must come from getLayoutView or carry the same ids, because each option
	 * view is looked up once here and used directly by the later methods.
	 */
	public OMoreMenu(Activity context, View contentView, View anchorView) {
	    super(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
	    this.parentActivity=context;
	    this.parentView=anchorView;
        downloadView = contentView.findViewById(R.id.download_layout);
        shareView = contentView.findViewById(R.id.share_layout);
        artistView = contentView.findViewById(R.id.artist_layout);
        albumeView = contentView.findViewById(R.id.albume_layout);
        deleteView=contentView.findViewById(R.id.delete_layout);
        addView = contentView.findViewById(R.id.add_layout);
    }
    public static View getLayoutView(Activity context) {
        return LayoutInflater.from(context).inflate(R.layout.menu_online_more, null);
    }

    public void setShareViewClicked(boolean shareViewClicked) {
        isShareViewClicked=shareViewClicked;
    }

    /**
     * Besides hiding the view, this sets its column spec to start 0 with size 0, so the cell spans
     * no columns; the other disable methods repeat these steps on their own view.
     */
    public void disableAlbume() {
        albumeView.setVisibility(View.GONE);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) albumeView.getLayoutParams();
        params.columnSpec = GridLayout.spec(0, 0);
        albumeView.setLayoutParams(params);
    }

    public void disableDownload(){
    	 downloadView.setVisibility(View.GONE);
         GridLayout.LayoutParams params = (GridLayout.LayoutParams) downloadView.getLayoutParams();
         params.columnSpec = GridLayout.spec(0, 0);
         downloadView.setLayoutParams(params);
    }
    
    public void disableDelete(){
   	 deleteView.setVisibility(View.GONE);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) deleteView.getLayoutParams();
        params.columnSpec = GridLayout.spec(0, 0);
        deleteView.setLayoutParams(params);
   }

    public void disableArtist() {
        artistView.setVisibility(View.GONE);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) artistView.getLayoutParams();
        params.columnSpec = GridLayout.spec(0, 0);
        artistView.setLayoutParams(params);
    }

    public void disableShare() {
        shareView.setVisibility(View.GONE);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) shareView.getLayoutParams();
        params.columnSpec = GridLayout.spec(0, 0);
        shareView.setLayoutParams(params);
    }

    public void disableAdd() {
        addView.setVisibility(View.GONE);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) addView.getLayoutParams();
        params.columnSpec = GridLayout.spec(0, 0);
        addView.setLayoutParams(params);
    }

    /**
     * Declared after the methods but has no initializer, so the value assigned in the constructor
     * stands.
     */
    private View addView;

    /**
     * A null listener is ignored, so these setters cannot clear a listener that is already
     * attached.
     */
    public void setDownloadAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.downloadView.setOnClickListener(onClickListener);
        }
    }

    public void setShareAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.shareView.setOnClickListener(onClickListener);
        }
    }

    public void setArtistAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.artistView.setOnClickListener(onClickListener);
        }
    }

    public void setAlbumeAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.albumeView.setOnClickListener(onClickListener);
        }
    }
    
    public void setDeleteAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.deleteView.setOnClickListener(onClickListener);
        }
    }

    public void setAddAction(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.addView.setOnClickListener(onClickListener);
        }
    }

    public void show() {
        // The bar height is computed first because it is the vertical offset passed to
        // showAtLocation.
        initNavigationBarIfHas();
        // 设置弹出窗体背景和动画效果
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The activity's window attributes are changed in place and reapplied; alpha 0.7 makes the
        // whole window 70% opaque until dismiss sets it back to 1.
        WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
        // 当弹出Popupwindow时，背景变暗
        layoutParams.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(layoutParams);
        // 设置点击Popupwindow外屏幕其它地方消失
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Anchored at the bottom with a y offset of navigationBarHeight, so a 96-pixel navigation
        // bar lifts the menu 96 pixels off the bottom edge.
        showAtLocation(parentView, Gravity.BOTTOM, 0, navigationBarHeight);
        // Before Android N an explicit update() follows the show; on N and later the popup is left
        // as shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            update();
        }
    }

    @Override
    public void dismiss() {
        // The popup closes either way; only the brightness restore depends on the flag.
        if (!isShareViewClicked){
            WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
            // 当Popupwindow消失时屏幕变亮
            layoutParams.alpha = 1f;
            parentActivity.getWindow().setAttributes(layoutParams);
        }
        super.dismiss();
    }

    /**
     * Assigns only when a bar is detected, so a value set earlier is kept otherwise.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(parentActivity)) {
                navigationBarHeight= NavigationBarUtil.getNavigationBarHeight(parentActivity);
            }
        }
    }

}
