/*
 * Shows downloaded music in two pager tabs, one built from DownloadedAlbumFragment and one from
 * DownloadedFragment. It also offers a button that opens download history for a logged-in user or
 * a login popup otherwise. onCreate builds the pager and tabs, then registers a receiver for four
 * broadcast actions, which onDestroy unregisters. The fragments report their counts back through
 * the two listener interfaces, and each report rewrites a custom tab view holding a label and a
 * count in parentheses. The receiver can refresh the pager adapter or dismiss the login popup
 * created by the history button.
 */
package com.lannero.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.fragment.downloadmusic.DownloadedAlbumFragment;
import com.lannero.music.fragment.downloadmusic.DownloadedFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.DensityUtil;

/**
 * 下载 主页
 */

public class DownloadMusicActivity extends TranslucentStatusBarPlayingBarActivity implements DownloadedAlbumFragment.OnAlbumCountChangeListener, DownloadedFragment.OnDownloadedMusicCountChangeListener {

    private static final String TAG = "DownloadMusicActivity";
    private DownloadedAlbumFragment mDownloadedAlbumFragment;
    private DownloadedFragment mDownloadedFragment;
    /**
     * Page order is fixed: index 0 holds the album fragment and index 1 the track fragment, and
     * the tab and count callbacks use the same indexes.
     */
    private Fragment[] viewFragments;
    private ViewPager resultPager;
    /**
     * Tab labels from the download_music string array; initResultView reads only its first two
     * entries.
     */
    private String[] TITLES;
    private ResultPagerAdapter resultPagerAdapter = null;
    private FragmentManager fm;
    private View iv_download_history;
    private TabLayout tabLayout;
    /**
     * Kept as a field so the receiver can dismiss the popup opened by the last history click; it
     * stays null until the first click.
     */
    private LoginPopupWindow loginPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloadmusic;
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void findViews() {
        super.findViews();
        iv_download_history = findViewById(R.id.iv_download_history);
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // Runs before the receiver is registered, so the adapter field already exists when a
        // delete broadcast asks it to refresh.
        initResultView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.update.downloadedlist");
        intentFilter.addAction("com.lannero.update.last_downloading_task");
        intentFilter.addAction("com.lannero.update.delete.downloaded.task");
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void setViewListener() {
        iv_download_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginProgressDialog wxLoginProgressDialog = new WxLoginProgressDialog(activity);
                // A new popup replaces the field on each click, so the receiver's dismiss action
                // reaches the latest one.
                loginPopupWindow = new LoginPopupWindow(activity, background_layout, wxLoginProgressDialog);
                if (Status.hasLogined()) {
                    UIHelper.startDownloadHistoryActivity(DownloadMusicActivity.this);
                } else {
                    loginPopupWindow.show();
                }
            }
        });
    }

    private void initResultView() {
        TITLES = getResources().getStringArray(R.array.download_music);
        resultPager = (ViewPager) findViewById(R.id.dowloadmusic_pager);
        mDownloadedAlbumFragment = DownloadedAlbumFragment.newInstance();
        mDownloadedFragment = DownloadedFragment.newInstance();
        viewFragments = new Fragment[]{mDownloadedAlbumFragment, mDownloadedFragment};
        fm = getSupportFragmentManager();
        resultPagerAdapter = new ResultPagerAdapter(fm, viewFragments);
        resultPager.setAdapter(resultPagerAdapter);
        int pageMargin = DensityUtil.getInstance().dp2px(this, 4.0F);
        resultPager.setPageMargin(pageMargin);
        // With two pages, a limit of 2 keeps both fragments' views alive while swiping between
        // them.
        resultPager.setOffscreenPageLimit(2);

        Intent intent = getIntent();
        // Only a value of 1 selects the second page; a missing extra, 0 or any other number leaves
        // the pager on the first page.
        int tabIndex = intent.getIntExtra("tabIndex", 0);
        if (tabIndex == 1) {
            resultPager.setCurrentItem(1);
        }
        // The tabs are rebuilt from the adapter here, and the adapter gives no page titles, so the
        // labels are set on the tabs right after this call.
        tabLayout.setupWithViewPager(resultPager);
        tabLayout.getTabAt(0).setText(TITLES[0]);
        tabLayout.getTabAt(1).setText(TITLES[1]);
    }

    /**
     * Serves the fixed fragment array by position; the page count equals the array length, which
     * is two here.
     */
    class ResultPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fgs;

        public ResultPagerAdapter(FragmentManager fm, Fragment[] fgs) {
            super(fm);
            this.fgs = fgs;
        }

        @Override
        public int getCount() {
            return fgs.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fgs[position];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onAlbumCountChange(int count) {
        // The first report inflates and attaches a custom tab view, and later reports only rewrite
        // its text views, so each tab's view is inflated once.
        if (tabLayout.getTabAt(0).getCustomView() == null) {
            tabLayout.getTabAt(0).setCustomView(getTabView("专辑", count));
        } else {
            setCustomTab(0, "专辑", count);
        }
    }

    /**
     * Expects the tab at pos to already carry a view made by getTabView, because it looks up the
     * name and count views inside that view.
     */
    public void setCustomTab(int pos, final String name, final int count) {
        TextView tabName = (TextView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.tv_tab_name);
        tabName.setText(name);
        TextView tabCount = (TextView) tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.tv_tab_count);
        // A count of 5 is shown as "(5)".
        tabCount.setText("(" + count + ")");
    }

    public View getTabView(String name, int count) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_download_tab, null);
        TextView tv_tab_name = (TextView) v.findViewById(R.id.tv_tab_name);
        TextView tv_tab_count = (TextView) v.findViewById(R.id.tv_tab_count);
        tv_tab_name.setText(name);
        tv_tab_count.setText("(" + count + ")");
        return v;
    }

    @Override
    public void onDownloadMusicCountChange(int count) {
        if (tabLayout.getTabAt(1).getCustomView() == null) {
            tabLayout.getTabAt(1).setCustomView(getTabView("单曲", count));
        } else {
            setCustomTab(1, "单曲", count);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.lannero.update.downloadedlist":
                    break;

                case "com.lannero.update.last_downloading_task":
                    break;
                case "com.lannero.update.delete.downloaded.task":
                    // The pager adapter is refreshed only when the database holds no finished
                    // download tasks after a delete.
                    if (DBManager.getInstance().getAllFinishedDownloadTasks().size() == 0) {
                        resultPagerAdapter.notifyDataSetChanged();
                    }
                    break;
                case "com.lannero.music.receiver.dismissPopupWindow":
                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    break;
            }
        }
    };

    public ResultPagerAdapter getResultPagerAdapter() {
        return resultPagerAdapter;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

}
