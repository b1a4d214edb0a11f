/*
 * Shows the songs stored in the local database as collected music, with shuffle play of the whole
 * list and a multi-choice mode for deleting entries. onResume reloads items from DBManager and
 * registers a receiver that closes the login popup, and onPause unregisters it, so those two calls
 * must stay paired. The more-option button switches the header into multi-choice mode and creates
 * isSelecteds, a flag array indexed like items that this fragment and the adapter share. The
 * adapter reports taps through onMulChoiceClick, which updates the delete icon. Deleting removes
 * flagged rows by id, leaves multi-choice mode and reloads.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.RMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.interf.Loadable;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.CollectedMusicsAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.music.playassistant.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class CollectedMusicsFragment extends BaseFragment implements Loadable,CollectedMusicsAdapter.OnMulChoiceItemClickListener {
    private LinearLayout progressContainer;
    private ListView listView;
    private TextView tv_downloaded_total_song;
    private LinearLayout ll_random_play;
    private LinearLayout ll_more_option;
    private LinearLayout ll_downloaded_select_cancel;
    private LinearLayout ll_downloaded_delete_cancel;
    private CheckBox cb_downloaded_select_cancel;
    private TextView tv_downloaded_select_cancel;
    private TextView tv_downloaded_cancel;
    private ImageView iv_downloaded_delete;

    //显示登录窗口
    private WxLoginProgressDialog pg;
    /**
     * Created in findViews with the progress dialog and handed to the adapter; the receiver below
     * dismisses it on request.
     */
    private LoginPopupWindow loginPopupWindow;
    /**
     * Handles only the dismiss action; any other action falls through the switch and does nothing.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.lannero.music.receiver.dismissPopupWindow":
                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    break;
            }
        }
    };

    public static CollectedMusicsFragment newInstance() {
        CollectedMusicsFragment fragment = new CollectedMusicsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collected_musics, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    private CollectedMusicsAdapter adapter;

    @Override
    public void findViews() {
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
        listView = (ListView) rootView.findViewById(android.R.id.list);

        tv_downloaded_total_song = (TextView) rootView.findViewById(R.id.tv_downloaded_total_song);
        ll_random_play = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_random_play);
        ll_more_option = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_more_option);
        ll_downloaded_select_cancel = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_select_cancel);
        ll_downloaded_delete_cancel = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_delete_cancel);
        cb_downloaded_select_cancel = ((CheckBox) rootView.findViewById(R.id.cb_downloaded_select_cancel));
        tv_downloaded_select_cancel = ((TextView) rootView.findViewById(R.id.tv_downloaded_select_cancel));
        iv_downloaded_delete = ((ImageView) rootView.findViewById(R.id.iv_downloaded_delete));
        tv_downloaded_cancel = ((TextView) rootView.findViewById(R.id.tv_downloaded_cancel));
        pg = new WxLoginProgressDialog(getActivity());
        loginPopupWindow = new LoginPopupWindow(getActivity(), rootView, pg);
        // The adapter gets the same items list that loadData refills, plus this fragment as its
        // multi-choice listener, so notifyDataSetChanged is enough to show new data.
        adapter = new CollectedMusicsAdapter(getActivity(), this,items,listView,loginPopupWindow,this);
        listView.setAdapter(adapter);
        showProgress(true);
    }

    @Override
    public void onResume() {
        // Reloading here means each return to the screen reflects the current database contents.
        loadData();
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // fragment is resumed.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
        // Hides any login progress dialog that is still showing when the fragment comes back.
        pg.disMissProgressDialog();
    }

    @Override
    public void processExtraData() {

    }


    private List<RMusic> items = new ArrayList<>();

    @Override
    public void loadData() {
        List<RMusic> rmusics = DBManager.getInstance().getAllRMusics();
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list object.
        items.clear();
        items.addAll(rmusics);
        // The count label is refreshed on every load, including when the list is empty.
        tv_downloaded_total_song.setText("随机播放歌曲（" + items.size() + "首）");
        displayListView();
    }

    private void displayListView() {
        showProgress(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showProgress(boolean isShow) {
        int showProgress = isShow ? View.VISIBLE : View.GONE;
        int showList = isShow ? View.GONE : View.VISIBLE;
        progressContainer.setVisibility(showProgress);
        listView.setVisibility(showList);
    }

    /**
     * One flag per row of items, in the same order. It is null until multi-choice mode is first
     * entered and is recreated on each entry, so its length matches items at that moment.
     */
    private boolean[] isSelecteds;

    /**
     * 取消多选删除
     */
    private void cancleMulChoice() {
        // Restores the normal header. The flag array is left as it is; the next entry into
        // multi-choice mode replaces it.
        ll_random_play.setVisibility(View.VISIBLE);
        ll_more_option.setVisibility(View.VISIBLE);
        ll_downloaded_select_cancel.setVisibility(View.GONE);
        ll_downloaded_delete_cancel.setVisibility(View.GONE);
        adapter.setMulChoice(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViewListener() {
        ll_more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_random_play.setVisibility(View.GONE);
                ll_more_option.setVisibility(View.GONE);
                ll_downloaded_select_cancel.setVisibility(View.VISIBLE);
                ll_downloaded_delete_cancel.setVisibility(View.VISIBLE);
                adapter.setMulChoice(true);
                // Each entry starts with nothing selected: the checkbox is cleared, the label
                // reset to select-all, the bar wired to onAllSelectClick, and the greyed delete
                // icon shown.
                cb_downloaded_select_cancel.setChecked(false);
                tv_downloaded_select_cancel.setText("全选");
                ll_downloaded_select_cancel.setOnClickListener(v1 -> onAllSelectClick());
                iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                // A fresh array of false flags sized to the current items, e.g. 12 songs give 12
                // flags. It is shared with the adapter so that row taps and select-all act on the
                // same data.
                isSelecteds = new boolean[items.size()];
                adapter.setIsSelecteds(isSelecteds);
                adapter.notifyDataSetChanged();
            }
        });
        tv_downloaded_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleMulChoice();
            }
        });
        ll_random_play.setOnClickListener(v -> randomPlayMusics());
        iv_downloaded_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index i in isSelecteds maps to items.get(i), so all deletions run before
                // loadData refills items. The loop changes only the database; the visible list
                // updates when loadData reloads it.
                for (int i = 0; i < isSelecteds.length; i++) {
                    if (isSelecteds[i]) {
                        DBManager.getInstance().deleteRMusicById(items.get(i).getId());
                    }
                }
                cancleMulChoice();
                loadData();
            }
        });
        // The checkbox only mirrors the selection state. Taps go to the surrounding layout, whose
        // handler switches between select-all and cancel-all.
        cb_downloaded_select_cancel.setClickable(false);
        cb_downloaded_select_cancel.setChecked(false);
        ll_downloaded_select_cancel.setOnClickListener(v -> onAllSelectClick());
    }

    private void randomPlayMusics() {
        // An empty list does nothing, so the get(0) calls below run only when there is at least
        // one song.
        if (items != null && items.size() > 0) {
            List<AbstractMusic> newList = new ArrayList<>();
            for (RMusic rmusic : items) {
                // Each database row is wrapped in the online RMusic type so the player receives
                // AbstractMusic items.
                newList.add(new com.lannero.music.bean.online.RMusic(rmusic));
            }
            // The service's static fields are all filled from the first song, with typeid and
            // detailaurl both set to its album id.
            MusicService.type = "single";
            MusicService.typeid = String.valueOf(newList.get(0).getAlbumid());
            MusicService.detailaurl = String.valueOf(newList.get(0).getAlbumid());
            MusicService.musicid = String.valueOf(newList.get(0).getId());
            // Shuffle is set on the player and also stored under playMode in DataManager, so the
            // saved preference matches the running mode.
            OnlinePlayer.getInstance().changePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
            // Passes the whole converted list together with the first song's id.
            OnlinePlayer.getInstance().setPlaylist(newList, items.get(0).getId().longValue());
            DataManager.getInstance().putInt("playMode", PlayListManager.PLAY_MODE_SHUFFLE);
            OnlinePlayer.getInstance().startPlayService();
            UIHelper.startPlayerActivity(getActivity(), "jumpFromOther");
        }
    }

    //点击全选之后
    public void onAllSelectClick() {
        // Sets every flag to true and swaps the bar's click handler to onCancleAllSelectClick, so
        // the next tap undoes the selection. It then calls onMulChoiceClick, which lights the
        // delete icon if there is at least one song.
        cb_downloaded_select_cancel.setChecked(true);
        tv_downloaded_select_cancel.setOnClickListener(null);
        for (int i = 0; i < isSelecteds.length; i++) {
            isSelecteds[i] = true;
        }
        adapter.notifyDataSetChanged();
        tv_downloaded_select_cancel.setText("取消全选");
        ll_downloaded_select_cancel.setOnClickListener(v -> onCancleAllSelectClick());
        onMulChoiceClick();
    }

    //点击取消全选之后
    public void onCancleAllSelectClick() {
        // Mirror of onAllSelectClick: clears every flag, restores the select-all label and
        // handler, and calls onMulChoiceClick, which shows the greyed delete icon because no flag
        // remains set.
        cb_downloaded_select_cancel.setChecked(false);
        tv_downloaded_select_cancel.setText("全选");
        for (int i = 0; i < isSelecteds.length; i++) {
            isSelecteds[i] = false;
        }
        adapter.notifyDataSetChanged();
        ll_downloaded_select_cancel.setOnClickListener(v -> onAllSelectClick());
        onMulChoiceClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onMulChoiceClick() {
        // Stops scanning at the first true flag; e.g. false, true, false switches to the active
        // delete icon, while all false gives the greyed one.
        boolean flag = false;
        for (boolean b : isSelecteds) {
            if (b) {
                flag = true;
                break;
            }
        }
        if (flag) {
            iv_downloaded_delete.setImageResource(R.drawable.delete);
        } else {
            iv_downloaded_delete.setImageResource(R.drawable.delete_no);
        }
    }
}
