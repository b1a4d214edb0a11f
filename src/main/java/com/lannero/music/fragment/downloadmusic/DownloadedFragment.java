/*
 * Shows the finished downloads stored in the database as a list. It lets the user play one song or
 * a random one, and offers a multi-choice mode that deletes the selected downloads' records and
 * files. onResume reloads and sorts the shared downloadTasks list, which the adapter also reads. A
 * broadcast receiver registered in onCreateView patches that list and the selection set
 * tasksToDelect as download and selection events arrive, while select-all and delete-button state
 * also flow through a main-thread Handler keyed by message codes 0 to 2. A banner counts
 * unfinished downloads and switches its icon when all of them are paused.
 */
package com.lannero.music.fragment.downloadmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.ListFooter;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.downloadmusic.DownloadedAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class DownloadedFragment extends BaseFragment{
    private static final String TAG = "DownloadedFragment";

    private TextView no_downloaded_tv;
    private ImageView listView_background_iv;
    private ListView listView;
    private WxLoginProgressDialog pg;
    private LoginPopupWindow loginPopupWindow;

    private LinearLayout ll_random_play;
    private RelativeLayout rl_downloaded_moreOption;
    private LinearLayout ll_more_option;
    private TextView tv_downloaded_total_song;

    private TextView tv_downloaded_select_cancel;
    private TextView tv_downloaded_cancel;
    private LinearLayout ll_downloaded_select_cancel;
    private LinearLayout ll_downloaded_delete_cancel;
    private ImageView iv_downloaded_delete;
    private CheckBox cb_downloaded_select_cancel;

    private DownloadedAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in findViews, so every add, remove or
     * clear here shows in the list once notifyDataSetChanged is called; assigning a new list to
     * this field would detach it from the adapter.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Holds the tasks picked for deletion in multi-choice mode; contains and remove rely on
     * DownloadTask equality, and each add is preceded by a contains check so entries are not
     * duplicated.
     */
    private List<DownloadTask> tasksToDelect = new ArrayList<>();

    private View cl_to_downloading;
    private TextView tv_downloading_count;
    private ImageView iv_status;
    /**
     * Stays null unless the host activity implements the interface, as decided in onAttach.
     */
    private OnDownloadedMusicCountChangeListener mOnCountChangerListener;
    /**
     * Publishes the count, switches between the list and the empty-state views, and rewrites the
     * random-play label with the song count. On an empty list the label keeps its old text, but
     * its row is hidden by refreshVisibility.
     */
    public void updateView(){
        notifyCountChange(downloadTasks.size());
        refreshVisibility();
        if(downloadTasks.size() != 0){
            tv_downloaded_total_song.setText("随机播放歌曲（" + downloadTasks.size() + "首）");
        }
    }

    public static DownloadedFragment newInstance() {
        DownloadedFragment fragment = new DownloadedFragment();
        return fragment;
    }

    /**
     * Lets the host activity receive the downloaded-song count each time this fragment recomputes
     * it.
     */
    public interface OnDownloadedMusicCountChangeListener{
        void onDownloadMusicCountChange(int count);
    }
    /**
     * Registers the host as count listener only when it implements the interface; otherwise
     * notifyCountChange does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnDownloadedMusicCountChangeListener){
            mOnCountChangerListener = (OnDownloadedMusicCountChangeListener) context;
        }
    }

    /**
     * The root view is inflated once and reused when the view is recreated, so the base setup runs
     * only on the first inflate. The receiver is registered on every call and unregistered in
     * onDestroyView, which keeps the two calls paired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.frament_download_finish, container, false);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        Log.e(TAG, "onCreateView: ");
        registerReceiver();
        return rootView;
    }

    /**
     * Looks up the widgets and builds the adapter over downloadTasks. The progress dialog is
     * passed into the login popup so both share it, and onResume later dismisses it.
     */
    @Override
    public void findViews() {
        listView_background_iv = (ImageView) rootView.findViewById(R.id.downloaded_listview_background_iv);
        no_downloaded_tv = (TextView) rootView.findViewById(R.id.downloaded_no_downloaded_tv);
        listView = (ListView) rootView.findViewById(R.id.downloaded_lv);
        ListFooter.initListFooter(getActivity(), listView).setFinishMode();
        pg = new WxLoginProgressDialog(getActivity());
        loginPopupWindow = new LoginPopupWindow(getActivity(), rootView,pg);

        adapter = new DownloadedAdapter(getActivity(), 0, downloadTasks, listView, loginPopupWindow);
        listView.setAdapter(adapter);
        rl_downloaded_moreOption = (RelativeLayout) rootView.findViewById(R.id.rl_downloaded_moreOption);
        ll_random_play = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_random_play);
        tv_downloaded_total_song = (TextView) rootView.findViewById(R.id.tv_downloaded_total_song);
        ll_more_option = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_more_option);

        ll_downloaded_select_cancel = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_select_cancel);
        cb_downloaded_select_cancel = (CheckBox) rootView.findViewById(R.id.cb_downloaded_select_cancel);
        tv_downloaded_select_cancel = (TextView) rootView.findViewById(R.id.tv_downloaded_select_cancel);

        ll_downloaded_delete_cancel = (LinearLayout) rootView.findViewById(R.id.ll_downloaded_delete_cancel);
        iv_downloaded_delete = (ImageView) rootView.findViewById(R.id.iv_downloaded_delete);
        tv_downloaded_cancel = (TextView) rootView.findViewById(R.id.tv_downloaded_cancel);

        cl_to_downloading = rootView.findViewById(R.id.cl_to_downloading);
        tv_downloading_count = (TextView) rootView.findViewById(R.id.tv_downloading_count);
        iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
    }
    /**
     * An empty list shows the background image and message and hides the list and options bar; a
     * non-empty list does the reverse.
     */
    private void refreshVisibility(){
        if(downloadTasks.size() == 0){
            rl_downloaded_moreOption.setVisibility(View.GONE);
            listView_background_iv.setVisibility(View.VISIBLE);
            no_downloaded_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            listView_background_iv.setVisibility(View.GONE);
            no_downloaded_tv.setVisibility(View.GONE);
            rl_downloaded_moreOption.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reloads finished tasks from the database every time the fragment resumes, replacing anything
     * the receiver added in memory.
     */
    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        downloadTasks.clear();
        List<DownloadTask> list = DBManager.getInstance().getAllFinishedDownloadTasks();
        if(list.size() != 0){
            for(DownloadTask task : list){
                // Missing insert dates get the current time so the sort below can unbox them; the
                // date is set only on the loaded object and is not saved here.
                if(task.getInsertdate() == null){
                    task.setInsertdate(System.currentTimeMillis());
                }
                downloadTasks.add(task);
            }
            listView_background_iv.setVisibility(View.GONE);
            no_downloaded_tv.setVisibility(View.GONE);
            rl_downloaded_moreOption.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        if(downloadTasks.size() == 0){
            rl_downloaded_moreOption.setVisibility(View.GONE);
            listView_background_iv.setVisibility(View.VISIBLE);
            no_downloaded_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        if(downloadTasks.size() != 0){
            tv_downloaded_total_song.setText("随机播放歌曲（" + downloadTasks.size() + "首）");
        }
        // For example, tasks with dates 300, 100 and 200 end up ordered 100, 200, 300.
        Collections.sort(downloadTasks, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask o1, DownloadTask o2) {
                // Equal dates compare as 0; the
                // result is oldest first by insert date. Nulls were filled in above, so the
                // unboxing here does not throw for tasks loaded in this pass.
                return Long.compare(o1.getInsertdate(), o2.getInsertdate());
            }
        });
        super.onResume();
        // Closes the dialog shared with the login popup in case it is still showing.
        pg.disMissProgressDialog();
        notifyCountChange(downloadTasks.size());
        adapter.notifyDataSetChanged();

        // Refreshes the unfinished-download banner, since it may have changed while the fragment
        // was paused.
        refreshDownloadingText();
    }
    /**
     * Listens for popup dismissal, downloaded-list updates, selection add and remove, and the
     * downloading count. Registering without a handler makes myBroadcastReceiver run on the main
     * thread, so it can touch views directly.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        intentFilter.addAction("com.lannero.update.downloadedlist");
        intentFilter.addAction("com.lannero.mulchoice.downloaded.selecttodelete");
        intentFilter.addAction("com.lannero.downloadtask.finish");
        intentFilter.addAction("com.lannero.mulchoice.downloaded.canceldelete");
        intentFilter.addAction("com.lannero.update.downloading.count");
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void notifyCountChange(int count){
        if(mOnCountChangerListener != null){
            mOnCountChangerListener.onDownloadMusicCountChange(count);
        }
    }
    /**
     * Hides the banner when nothing is downloading but still fills the text; for example, a count
     * of 3 goes into the text_downing format string.
     */
    public void setDownloadingCountText(int count) {
        if (count == 0) {
            cl_to_downloading.setVisibility(View.GONE);
        } else {
            cl_to_downloading.setVisibility(View.VISIBLE);
        }
        tv_downloading_count.setText(String.format(getResources().getString(R.string.text_downing), count));
    }

    /**
     * true shows the pause icon and false shows the downloading icon.
     */
    public void setDownloadingStatusIcon(boolean hasPaused) {
        if (hasPaused) {
            iv_status.setImageResource(R.drawable.icon_status_download_pause);
        } else {
            iv_status.setImageResource(R.drawable.icon_status_downloading);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These guards stop a click from indexing past the end, for example when it
                // arrives after a delete has shrunk the list.
                if(downloadTasks == null || downloadTasks.size() == 0)
                    return;
                if(position >= downloadTasks.size())
                    return;
                DownloadTask task = downloadTasks.get(position);
                File file = new File("");
                // Category 0 maps to an .mp3 file and any other value to .flac, both built from
                // the task's save path and file name.
                if(task.getCategory() == 0){
                    file = FileUtils.getDownloadFile(task.getSavePath() + "/" + task.getFileName() + ".mp3");
                }else {
                    file = FileUtils.getDownloadFile(task.getSavePath() + "/" + task.getFileName() + ".flac");
                }
                // A null from getDownloadFile is treated as a missing or damaged file. Its
                // database record is dropped and its row removed, and when the list becomes empty
                // a broadcast reports that the last downloaded task is gone.
                if(file == null){
                    ToastHelper.getInstance().showShortToast("文件不存在或者已损坏，请重新下载...");
                    DBManager.getInstance().deleteDownloadTaskByKey(task.getMusicId());
                    downloadTasks.remove(task);
                    if(downloadTasks.size() == 0){
                        Intent intent = new Intent("com.lannero.update.delete.downloaded.task");
                        AppContext.getMyContext().sendBroadcast(intent);
                    }
                    adapter.notifyDataSetChanged();
                    updateView();
                    return;
                }

                // Playback takes the whole downloaded list as its queue, starting at the clicked
                // task.
                playSelectLocalSong(downloadTasks.get(position));
                UIHelper.startPlayerActivity(getActivity(),"jumpFromOther");
                adapter.notifyDataSetChanged();
            }
        });
        //多选删除
        ll_more_option.setOnClickListener(new View.OnClickListener() {
            // Enters multi-choice mode by swapping the random-play and more-option row for the
            // select-all and delete/cancel controls. It clears every task's delete flag and the
            // selection, and keeps delete disabled until something is picked.
            @Override
            public void onClick(View v) {
                ll_random_play.setVisibility(View.GONE);
                ll_more_option.setVisibility(View.GONE);
                ll_downloaded_select_cancel.setVisibility(View.VISIBLE);
                ll_downloaded_delete_cancel.setVisibility(View.VISIBLE);

                adapter.setMulChoice(true);
                for(DownloadTask task : downloadTasks){
                    task.setIstodelete(false);
                }
                cb_downloaded_select_cancel.setChecked(false);
                tv_downloaded_select_cancel.setText("全选");
                iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                iv_downloaded_delete.setClickable(false);
                adapter.notifyDataSetChanged();
                tasksToDelect.clear();
            }
        });
        //取消删除
        tv_downloaded_cancel.setOnClickListener(new View.OnClickListener() {
            // Leaves multi-choice mode and clears both the per-task flags and the selection, so
            // the next entry starts empty.
            @Override
            public void onClick(View v) {
                ll_random_play.setVisibility(View.VISIBLE);
                ll_more_option.setVisibility(View.VISIBLE);
                ll_downloaded_select_cancel.setVisibility(View.GONE);
                ll_downloaded_delete_cancel.setVisibility(View.GONE);

                adapter.setMulChoice(false);
                for(DownloadTask task : downloadTasks){
                    task.setIstodelete(false);
                }
                adapter.notifyDataSetChanged();
                tasksToDelect.clear();
            }
        });
        //随机播放
        ll_random_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard is needed because getRandomPos throws on an empty list.
                if(downloadTasks == null || downloadTasks.size() <= 0){
                    return;
                }
                DownloadedFragment.this.randomPlayLocalSong(downloadTasks);
                UIHelper.startPlayerActivity(getActivity(),"jumpFromOther");
                adapter.notifyDataSetChanged();
            }
        });

        //确定删除
        iv_downloaded_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected task loses its database record and its file before it is removed
                // from the shown list.
                if(tasksToDelect.size() != 0){
                    for(DownloadTask task : tasksToDelect){
                        DBManager.getInstance().deleteDownloadTaskByKey(task.getMusicId());
                        DownloadTaskManager.getInstance().deleteDownloadTaskFile(task);
                        if(downloadTasks.contains(task)){
                            downloadTasks.remove(task);
                        }
                    }
                }
                tasksToDelect.clear();
                // Multi-choice stays on after a delete so the user can keep picking; the handler's
                // case 0 then updates the delete button from the now-empty selection.
                adapter.setMulChoice(true);
                adapter.notifyDataSetChanged();
                updateView();

                BroadcastHelper.sendBroadcast("com.lannero.update.last_downloading_task");
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

        //全选取消
        cb_downloaded_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click picks the message: checked sends 1, which
                // selects all, and unchecked sends 2, which clears all. Because the handler
                // processes the message later, the change runs after this click handler returns.
                int seleted = 2;
                if(cb_downloaded_select_cancel.isChecked()){
                    seleted = 1;
                }
                Message msg = new Message();
                msg.what = seleted;
                handler.sendMessage(msg);
            }
        });
        cl_to_downloading.setOnClickListener(view -> {
            UIHelper.startDownloadingActivity(getActivity());
        });
    }

    /**
     * Created on the thread that builds the fragment, so its messages run on that thread's looper.
     * Message 0 refreshes the delete button after a delete, 1 selects every task and 2 clears
     * every selection.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://删除后刷新删除按钮状态
                    // When nothing is left, this sends the same broadcast as the delete click
                    // again instead of changing the button.
                    if(downloadTasks.size() == 0){
                        BroadcastHelper.sendBroadcast("com.lannero.update.last_downloading_task");
                    }else {
                        if(tasksToDelect.size() == 0){
                            iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                            iv_downloaded_delete.setClickable(false);
                        }else {
                            iv_downloaded_delete.setImageResource(R.drawable.delete);
                            iv_downloaded_delete.setClickable(true);
                        }
                    }
                    break;
                case 1://全选
                    tv_downloaded_select_cancel.setText("取消全选");
                    adapter.setMulChoice(true);
                    // Sets each task's flag and adds the task only once, so selecting all twice
                    // does not double the set.
                    for(DownloadTask task : downloadTasks){
                        task.setIstodelete(true);
                        if(!tasksToDelect.contains(task)){
                            tasksToDelect.add(task);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if(tasksToDelect.size() != 0){
                        iv_downloaded_delete.setImageResource(R.drawable.delete);
                        iv_downloaded_delete.setClickable(true);
                    }else {
                        iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                        iv_downloaded_delete.setClickable(false);
                    }
                    break;
                case 2://取消全选
                    tv_downloaded_select_cancel.setText("全选");
                    adapter.setMulChoice(true);
                    // Only tasks in the current list are removed from the selection.
                    for(DownloadTask task : downloadTasks){
                        task.setIstodelete(false);
                        if(tasksToDelect.contains(task)){
                            tasksToDelect.remove(task);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if(tasksToDelect.size() != 0){
                        iv_downloaded_delete.setImageResource(R.drawable.delete);
                        iv_downloaded_delete.setClickable(true);
                    }else {
                        iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                        iv_downloaded_delete.setClickable(false);
                    }
                    break;
            }
        }
    };

    /**
     * With max 5, nextInt gives 0 to 4; taking that modulo 6 leaves it unchanged, and it never
     * equals 5, so the result is 0 to 4. A max of 0 makes nextInt throw IllegalArgumentException.
     */
    public int getRandomPos(List<DownloadTask> playList) {
        int max = playList.size();
        int tempPos = new Random().nextInt(max) % (max + 1);
        int randomPos = tempPos == max ? tempPos - 1 : tempPos;
        return randomPos;
    }

    /**
     * Parses "h:m:s" into seconds; for example, "01:02:03" gives 3600 + 120 + 3 = 3723. Any other
     * number of parts returns 0, and a non-numeric part throws NumberFormatException.
     */
    public long getDuration(DownloadTask downloadTask){
        String[] duration = downloadTask.getTotalTime().split(":");
        if(duration.length == 0 || duration.length != 3)
            return 0;

        int time = 0;
        time += Integer.valueOf(duration[0]) * 3600;
        time += Integer.valueOf(duration[1]) * 60;
        time += Integer.valueOf(duration[2]);

        return time;
    }
    /**
     * Plays the task at a random index, with the whole downloaded list as the queue.
     */
    public void randomPlayLocalSong(List<DownloadTask> playList) {
        int pos = getRandomPos(playList);
        playSelectLocalSong(playList.get(pos));
    }
    /**
     * 播放下载列表的歌曲
     * @param downloadTask
     */
    public void playSelectLocalSong(DownloadTask downloadTask){
        // Sets static MusicService fields that mark this as a single-song play; the album id fills
        // both typeid and detailaurl.
        RMusic rMusic = new RMusic(downloadTask);
        MusicService.type = "single";
        MusicService.typeid = String.valueOf(rMusic.getAlbumid());
        MusicService.detailaurl = String.valueOf(rMusic.getAlbumid());
        MusicService.musicid = String.valueOf(rMusic.getId());
        // The queue holds every downloaded task, not only the chosen one, so playback can move on
        // through the rest.
        List<AbstractMusic> rMusics = new ArrayList<>();
        for(DownloadTask task : downloadTasks){
            AbstractMusic abrMusic = new RMusic(task);
            rMusics.add(abrMusic);
        }
        AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
        // Picking the song that is already playing toggles play and pause. Any other song replaces
        // the playlist, starts at its id, resets the state to Stopped and starts the service.
        if (abstractMusic !=null && downloadTask.getMusicId() == PlayListManager.getInstance().getPlayingMusicId()) {
            OnlinePlayer.getInstance().togglePlayService();
        } else {

            OnlinePlayer.getInstance().setPlaylist(rMusics,rMusic.getId());
            OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
            OnlinePlayer.getInstance().startPlayService();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the live list, so callers see and can change the same data the adapter shows.
     */
    public List<DownloadTask> getDownloadTask() {
        return downloadTasks;
    }

    /**
     * Unregistering here pairs with the registration in onCreateView; without it the receiver
     * would stay registered with the activity after this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myBroadcastReceiver);
        tasksToDelect.clear();
    }

    /**
     * A working list that is refilled from the database on each banner refresh.
     */
    private List<DownloadTask> unfinishDownloadTasks = new ArrayList<>();

    /**
     * The icon shows paused only when every unfinished task is in the PAUSE state; one task in any
     * other state shows downloading. An empty list also gives paused, but the banner is hidden in
     * that case.
     */
    private void refreshDownloadingText() {
        unfinishDownloadTasks.clear();
        unfinishDownloadTasks.addAll(DBManager.getInstance().getAllUnFinishDownloadTasks());
        setDownloadingCountText(unfinishDownloadTasks.size());
        boolean farRun = true;
        for(DownloadTask task : unfinishDownloadTasks){
            if(task.getDownloadState() != DownloadState.PAUSE.ordinal()){
                farRun = false;
                break;
            }
        }
        setDownloadingStatusIcon(farRun);
    }
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read for every action but used only by the two selection cases; other actions simply
            // leave it null.
            DownloadTask task  = (DownloadTask) intent.getSerializableExtra("task");
            switch (action){
                case "com.lannero.music.receiver.dismissPopupWindow": {
                    if (loginPopupWindow != null)
                        loginPopupWindow.disMiss();
                    break;
                }
                case "com.lannero.downloadtask.finish":
                case "com.lannero.update.downloadedlist":
                    // A positive id refreshes one task: any equal task is removed first, so the
                    // fresh copy appears once, at the end. A missing or zero id reloads all
                    // finished tasks, without the date fill and sort that onResume applies.
                    long musicid = intent.getLongExtra("musicid",0);
                    if(musicid > 0){
                        DownloadTask downloadTask = DBManager.getInstance().getDownloadTaskByMusicId(musicid);
                        if(downloadTask != null){
                            if(downloadTasks.contains(downloadTask)){
                                downloadTasks.remove(downloadTask);
                            }
                            downloadTasks.add(downloadTask);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        downloadTasks.clear();
                        downloadTasks.addAll(DBManager.getInstance().getAllFinishedDownloadTasks());
                        adapter.notifyDataSetChanged();
                    }
                    updateView();
                    refreshDownloadingText();
                    break;
                case "com.lannero.mulchoice.downloaded.selecttodelete":
                    // Adds the task to the selection once and sets the delete button from whether
                    // anything is selected. Select-all is ticked only when the selection size
                    // equals the list size.
                    if(task != null){
                        if(!tasksToDelect.contains(task))
                            tasksToDelect.add(task);
                    }
                    if(tasksToDelect.size() != 0){
                        iv_downloaded_delete.setImageResource(R.drawable.delete);
                        iv_downloaded_delete.setClickable(true);
                    }else {
                        iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                        iv_downloaded_delete.setClickable(false);
                    }
                    if(tasksToDelect.size() == downloadTasks.size()){
                        cb_downloaded_select_cancel.setChecked(true);
                        tv_downloaded_select_cancel.setText("取消全选");
                    }else {
                        cb_downloaded_select_cancel.setChecked(false);
                        tv_downloaded_select_cancel.setText("全选");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case "com.lannero.mulchoice.downloaded.canceldelete":
                    // Mirrors the select case: it removes the task, then recomputes the delete
                    // button and the select-all box the same way.
                    if(task != null){
                        if(tasksToDelect.contains(task))
                            tasksToDelect.remove(task);
                    }
                    if(tasksToDelect.size() != 0){
                        iv_downloaded_delete.setImageResource(R.drawable.delete);
                        iv_downloaded_delete.setClickable(true);
                    }else {
                        iv_downloaded_delete.setImageResource(R.drawable.delete_no);
                        iv_downloaded_delete.setClickable(false);
                    }
                    if(tasksToDelect.size() == downloadTasks.size()){
                        cb_downloaded_select_cancel.setChecked(true);
                        tv_downloaded_select_cancel.setText("取消全选");
                    }else {
                        cb_downloaded_select_cancel.setChecked(false);
                        tv_downloaded_select_cancel.setText("全选");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case "com.lannero.update.downloading.count":
                    // There is no break here, so after the banner refresh this case falls through
                    // to updateView.
                    refreshDownloadingText();
                case "com.lannero.update.last_downloading_task":
                    updateView();
                    break;
            }
        }
    };
}
