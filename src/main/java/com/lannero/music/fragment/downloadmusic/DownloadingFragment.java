/*
 * Lists the unfinished download tasks that DownloadTaskManager reports, keeps each row's progress
 * current, and lets the user pause, resume or retry one task, pause or start all of them, or clear
 * them all. refreshData rebuilds the shared downloadTasks list that the adapter reads, and
 * registers a MyDownloadingListener per task so manager callbacks can change task state and redraw
 * rows on the UI thread. Bulk actions run on QueryTask.executorService behind a progress dialog,
 * then post a message to the handler, which dismisses the dialog, broadcasts an update intent and
 * refreshes either the list or the bulk bar. refreshData dereferences the views that findViews
 * assigns, so those must be found first.
 */
package com.lannero.music.fragment.downloadmusic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.QueryTask;
import com.lannero.music.R;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.download.listener.DownloadListener;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.ListFooter;
import com.lannero.music.ui.adapter.downloadmusic.DownloadingAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadingFragment extends BaseFragment {
    private static final String TAG = "DownloadingFragment";
    private ListView listView;
    private DownloadingAdapter adapter;
    /**
     * Backing list for the adapter; refreshData clears and refills this same instance rather than
     * replacing it, so the adapter built in findViews keeps seeing current contents.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    private TextView tv_clear;
    /**
     * Created lazily on the first bulk action and reused afterwards; the handler dismisses it once
     * the worker thread reports back.
     */
    private ProgressDialog pb = null;
    private RelativeLayout rl_more_option;
    private ImageView iv_start_pause_all, listView_background_iv;
    private TextView tv_total_downloading,no_downloading_tv;

    private static final int MSGTOCLEAR = 5;
    private static final int STARTPAUSEALL = 6;
    private static final int ITEMCLICK = 7;

    /**
     * Holds the last hasDLTask result; it is recomputed right before each use, so it is a cached
     * check rather than live state.
     */
    private boolean hasDownloadTask = false;

    /**
     * Returns a new fragment on every call, not a shared one.
     */
    public static DownloadingFragment getInstance() {
        DownloadingFragment sf = new DownloadingFragment();
        return sf;
    }

    //进行UI更新操作，进行需要处理的数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that constructs the
        // fragment, so worker threads send messages here to get the follow-up work back onto that
        // thread.
        @Override
        public void handleMessage(Message msg) {
            // Clearing rebuilds the whole list with refreshData because the tasks were removed
            // from the manager; the bulk toggle and item click only redraw the bar with
            // refreshMulBar, as rows are updated through listener callbacks.
            switch (msg.what) {
                case MSGTOCLEAR:
                    if (pb != null) {
                        pb.dismiss();
                    }
                    Intent mDownloadingTask = new Intent("com.lannero.update.last_downloading_task");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(mDownloadingTask);
                    }
                    refreshData();
                    break;
                case STARTPAUSEALL:
                    if (pb != null) {
                        pb.dismiss();
                    }
                    Intent mDownLoadingTask = new Intent("com.lannero.update.last_downloading_task");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(mDownLoadingTask);
                    }
                    refreshMulBar();
                    break;
                // Item clicks never show the dialog, so this case has nothing to dismiss.
                case ITEMCLICK:
                    Intent videoDownloadedTask = new Intent("com.lannero.update.last_downloading_task");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(videoDownloadedTask);
                    }
                    refreshMulBar();
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation; when it already exists the cached view is returned
        // and super.onCreateView is skipped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_downloading, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void findViews() {
        listView_background_iv = rootView.findViewById(R.id.downloading_listview_background_iv);
        no_downloading_tv = rootView.findViewById(R.id.downloading_no_download_tv);
        rl_more_option = rootView.findViewById(R.id.rl_more_option);
        iv_start_pause_all = rootView.findViewById(R.id.iv_start_pause_all);
        tv_total_downloading = rootView.findViewById(R.id.tv_total_downloading);
        tv_clear = (TextView) rootView.findViewById(R.id.tv_downloading_clear);
        listView = (ListView) rootView.findViewById(R.id.downloading_music_lv);
        ListFooter listFooter = ListFooter.initListFooter(getActivity(), listView);
        listFooter.setFinishMode();
        // The adapter receives the same list instance the rest of the fragment mutates.
        adapter = new DownloadingAdapter(getActivity(), 0, downloadTasks);
        listView.setAdapter(adapter);
    }

    @Override
    public void setViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (downloadTasks == null || downloadTasks.size() == 0) {
                    return;
                }
                // Positions at or beyond the task count are ignored.
                if (position < downloadTasks.size()) {
                    DownloadTask downloadTask = downloadTasks.get(position);
                    Message msg = new Message();
                    // Raw state codes decide the action: 0 and 1 pause the task, 4 resumes it, 2
                    // restarts it after deleting its file, and any other code does nothing. Each
                    // path updates the task, saves it through DBManager, calls the manager,
                    // re-registers a listener and sends ITEMCLICK so the bar label follows.
                    switch (downloadTask.getDownloadState()) {
                        case 0:
                        case 1:
                            downloadTask.setDownloadState(DownloadState.PAUSE.ordinal());
                            DBManager.getInstance().updateDownloadTask(downloadTask);
                            DownloadTaskManager.getInstance().pauseDownload(downloadTask);
                            // A fresh listener is registered so the manager's pause callback for
                            // this task reaches this fragment.
                            addListener(downloadTask);
                            msg.what = ITEMCLICK;
                            handler.sendMessage(msg);
                            break;
                        case 4:
                            // The connectivity check returns before any state change, so an
                            // offline click only shows a toast and leaves the task and database
                            // untouched.
                            if (!new NetworkUtils(getActivity()).isConnectingToInternet()) {
                                ToastHelper.getInstance().showShortToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\uff01");
                                return;
                            }
                            downloadTask.setDownloadState(DownloadState.INITIALIZE.ordinal());
                            DBManager.getInstance().updateDownloadTask(downloadTask);
                            DownloadTaskManager.getInstance().continueDownload(downloadTask);
                            addListener(downloadTask);
                            msg.what = ITEMCLICK;
                            handler.sendMessage(msg);
                            break;
                        case 2:
                            Log.i(TAG, "FAILED continue "+downloadTask.getFileName());

                            NetworkUtils networkUtils = new NetworkUtils(getActivity());
                            if (!networkUtils.isConnectingToInternet()) {
                                ToastHelper.getInstance().showShortToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\uff01");
                                return;
                            }
                            downloadTask.setDownloadState(DownloadState.INITIALIZE.ordinal());
                            DBManager.getInstance().updateDownloadTask(downloadTask);
                            // Category picks the extension: 0 gives .mp3, while 1 and 2 both give
                            // .flac. For example savePath "/music", fileName "song" and category 1
                            // give "/music/song.flac". Deleting that file before continueDownload
                            // means the retry no longer finds the earlier file on disk.
                            File file=new File("");
                            if(downloadTask.getCategory()==0){
                                file = new File(downloadTask.getSavePath()+"/"+downloadTask.getFileName()+".mp3");
                            }else if(downloadTask.getCategory()==1){
                                file = new File(downloadTask.getSavePath()+"/"+downloadTask.getFileName()+".flac");
                            }else if(downloadTask.getCategory()==2){
                                file = new File(downloadTask.getSavePath()+"/"+downloadTask.getFileName()+".flac");
                            }
                            if(file.exists()){
                                file.delete();
                            }
                            DownloadTaskManager.getInstance().continueDownload(downloadTask);
                            addListener(downloadTask);
                            msg.what = ITEMCLICK;
                            handler.sendMessage(msg);
                            break;
                    }
                }

            }
        });


        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pb == null) {
                    pb = new ProgressDialog(getActivity());
                }
                pb.show();
 
                // The task list is read on the UI thread before the worker starts, so the worker
                // loops over a fixed list fetched from the database.
                final List<DownloadTask> mTasks = DBManager.getInstance().getAllUnFinishDownloadTasks();

                QueryTask.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // For each unfinished task: pause, cancel, delete the stored record and
                        // the file, then drop it from the manager's map; the containsKey check
                        // skips tasks already absent from the map.
                        for (DownloadTask downloadTask : mTasks) {
                            DownloadTaskManager.getInstance().pauseDownload(downloadTask);
                            DownloadTaskManager.getInstance().cancelledDownloadTask(downloadTask);
                            DownloadTaskManager.getInstance().deleteDownloadTask(downloadTask);
                            DownloadTaskManager.getInstance().deleteDownloadTaskFile(downloadTask);
                            if(DownloadTaskManager.getInstance().getmDownloadMap().containsKey(downloadTask)){
                                DownloadTaskManager.getInstance().getmDownloadMap().remove(downloadTask);
                            }
                        }
                        // Sent from the worker thread; the handler runs the dismissal and
                        // refreshData on its own Looper.
                        Message msg = new Message();
                        msg.what = MSGTOCLEAR;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        // Rebuilding on every resume picks up tasks that started, finished or changed while the
        // fragment was hidden.
        refreshData();
        super.onResume();
    }

    /**
     * Pulls the current unfinished tasks from DownloadTaskManager, refills the shared list,
     * switches between the list view and the empty-state views, sorts by insert date, redraws the
     * bulk bar and rebinds the start/pause-all button.
     */
    private void refreshData() {
        List<DownloadTask> dlTasks = DownloadTaskManager.getInstance().getDownloadingTask();
        downloadTasks.clear();
        if (dlTasks.size() != 0) {
            for (DownloadTask task : dlTasks) {
                // Tasks with no running job in the manager are forced to paused and saved, and get
                // an insert time when it is missing so the sort below has a value to compare.
                boolean flag = DownloadTaskManager.getInstance().existRunningTask(task);

                if (!flag) {
                    task.setDownloadState(DownloadState.PAUSE.ordinal());
                    if (task.getInsertdate() == null) {
                        task.setInsertdate(System.currentTimeMillis());
                    }
                    DBManager.getInstance().updateDownloadTask(task);
                }
                downloadTasks.add(task);
                // Called on every refresh, so each rebuild creates and registers a new
                // MyDownloadingListener per task.
                addListener(task);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView_background_iv.setVisibility(View.GONE);
            no_downloading_tv.setVisibility(View.GONE);
            rl_more_option.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);


        } else {
            listView_background_iv.setVisibility(View.VISIBLE);
            no_downloading_tv.setVisibility(View.VISIBLE);
            // The more-options bar is hidden here and shown again in the non-empty branch.
            rl_more_option.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        // Oldest first: insert dates 200, 100 and 300 are ordered 100, 200, 300.
        Collections.sort(downloadTasks, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask o1, DownloadTask o2) {
                return Long.compare(o1.getInsertdate(), o2.getInsertdate());
            }
        });
        refreshMulBar();
        // The listener is reassigned on every refresh; the view keeps only the latest one.
        iv_start_pause_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils networkUtils = new NetworkUtils(getActivity());
                if (!networkUtils.isConnectingToInternet()) {
                    ToastHelper.getInstance().showShortToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\uff01");
                    return;
                }

                // The same check that sets the bar icon picks the action: if anything is running,
                // pause all; otherwise start all.
                hasDownloadTask = hasDLTask();
                // Copying means refreshData or listener callbacks that change downloadTasks
                // afterwards do not alter what the worker iterates.
                final List<DownloadTask> snapshot = new ArrayList<>(downloadTasks);
                if (hasDownloadTask) {
                    if (pb == null) {
                        pb = new ProgressDialog(getActivity());
                    }
                    pb.show();



                    QueryTask.executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // This loop runs on the executor thread, over a copy of the list taken
                            // on the UI thread before the worker starts.
                            for (DownloadTask downloadTask : snapshot) {
                                // Only tasks counted as running are paused; paused or failed ones
                                // stay as they are.
                                if (downloadTask.getDownloadState() == DownloadState.DOWNLOADING.ordinal()
                                        || downloadTask.getDownloadState() == DownloadState.INITIALIZE.ordinal()) {
                                    downloadTask.setDownloadState(DownloadState.PAUSE.ordinal());
                                    DBManager.getInstance().updateDownloadTask(downloadTask);
                                    DownloadTaskManager.getInstance().pauseDownload(downloadTask);
                                }
                            }
                            // Called once after the per-task pauses.
                            DownloadTaskManager.getInstance().cancelAllDownloadTask();
                            Message msg = new Message();
                            msg.what = STARTPAUSEALL;
                            handler.sendMessage(msg);

                        }
                    });
                } else {
                    if (pb == null) {
                        pb = new ProgressDialog(getActivity());
                    }
                    pb.show();
                    QueryTask.executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Every task in the copy is set to INITIALIZE and continued, failed
                            // ones included, without the file deletion that a single click on
                            // state 2 performs.
                            for (DownloadTask downloadTask : snapshot) {
                                downloadTask.setDownloadState(DownloadState.INITIALIZE.ordinal());
                                DBManager.getInstance().updateDownloadTask(downloadTask);
                                DownloadTaskManager.getInstance().continueDownload(downloadTask);
                            }
                            Message msg = new Message();
                            msg.what = STARTPAUSEALL;
                            handler.sendMessage(msg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Example: three tasks with one downloading makes hasDLTask true, so the pause-all image is
     * shown and the label is one fixed string with the count 3 inserted; with none running the
     * start-all image and the other string are used.
     */
    private void refreshMulBar() {
        hasDownloadTask = hasDLTask();
        if (hasDownloadTask) {
            iv_start_pause_all.setImageResource(R.drawable.pause_all);
            tv_total_downloading.setText("\u5168\u90e8\u6682\u505c\uff08" + downloadTasks.size() + "\u9996\uff09");
        } else {
            iv_start_pause_all.setImageResource(R.drawable.start_all);
            tv_total_downloading.setText("\u5168\u90e8\u542f\u52a8\uff08" + downloadTasks.size() + "\u9996\uff09");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ties the manager's callbacks for this task to a new listener that updates this fragment's
     * rows.
     */
    public void addListener(DownloadTask downloadTask) {
        DownloadTaskManager.getInstance().registerListener(downloadTask, new MyDownloadingListener(downloadTask));
    }

    /**
     * True as soon as one task is DOWNLOADING or INITIALIZE; an empty list returns false, so the
     * bar then offers start-all.
     */
    public boolean hasDLTask() {
        for (DownloadTask downloadTask : downloadTasks) {
            if (downloadTask.getDownloadState() == DownloadState.DOWNLOADING.ordinal()
                    || downloadTask.getDownloadState() == DownloadState.INITIALIZE.ordinal()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void processExtraData() {
    }

    /**
     * Callbacks set fields on mTask, the same object held in downloadTasks, directly on the
     * calling thread, then post adapter work through runOnUiThread only while the fragment is
     * attached to an activity.
     */
    class MyDownloadingListener implements DownloadListener {
        private DownloadTask mTask;

        public MyDownloadingListener(DownloadTask task) {
            mTask = task;
        }

        @Override
        public void onDownloadFinish(String path) {
            Log.i(TAG, "onDownloadFinish");
            mTask.setDownloadState(DownloadState.FINISH.ordinal());
            mTask.setFinishedSize(mTask.getFinishedSize());
            // Percent is pinned to 100 before the row is removed.
            mTask.setPercent(100);

            // On the UI thread the finished task leaves both the adapter and the list; the update
            // action is broadcast when none remain, and refreshData then rebuilds everything from
            // the manager.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.remove(mTask);
                        downloadTasks.remove(mTask);
                        if (downloadTasks.isEmpty()) {
                            Intent mDownloadingTask = new Intent("com.lannero.update.last_downloading_task");
                            getActivity().sendBroadcast(mDownloadingTask);
                        }
                        adapter.notifyDataSetChanged();
                        refreshData();
                    }
                });
            }

            // Sent in addition to the broadcast inside the runnable, so when the last task
            // finishes the action goes out twice.
            Intent i = new Intent("com.lannero.update.last_downloading_task");
            if (getActivity() != null) {
                getActivity().sendBroadcast(i);
            }
        }

        @Override
        public void onDownloadProgress(long finishedSize, long totalSize, int speed) {
            mTask.setDownloadState(DownloadState.DOWNLOADING.ordinal());
            mTask.setFinishedSize(finishedSize);
            mTask.setTotalSize(totalSize);
            // The product is computed in long before dividing, so large sizes do not overflow int:
            // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
            mTask.setPercent(((int) (finishedSize * 100 / totalSize)));
            mTask.setSpeed(speed);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onDownloadStart() {
            Log.i(TAG, "onDownloadStart");
            // INITIALIZE counts as running in hasDLTask, so a starting task makes the bar offer
            // pause-all.
            mTask.setDownloadState(DownloadState.INITIALIZE.ordinal());
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onDownloadStop() {
            Log.i(TAG, "onDownloadStop");
            // Unlike a pause, a stop saves the task through the manager and also removes its row
            // from the list and the adapter.
            mTask.setDownloadState(DownloadState.PAUSE.ordinal());
            DownloadTaskManager.getInstance().updateDownloadTask(mTask);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.remove(mTask);
                        downloadTasks.remove(mTask);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onDownloadPause() {
            Log.i(TAG, "onDownloadPause");
            mTask.setDownloadState(DownloadState.PAUSE.ordinal());
            Log.e("aaa", mTask.getFileName());
            // Saved through the manager; the row stays in the list and is only redrawn.
            DownloadTaskManager.getInstance().updateDownloadTask(mTask);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public void onDownloadFail() {
            // The failed state is saved through the manager first; a toast naming the track is
            // shown only when the device is offline, posted to the main Looper since this callback
            // may arrive on another thread.
            mTask.setDownloadState(DownloadState.FAILED.ordinal());
            DownloadTaskManager.getInstance().updateDownloadTask(mTask);

            if (getActivity() != null) {
                NetworkUtils networkUtils = new NetworkUtils(getActivity());
                if (!networkUtils.isConnectingToInternet()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            ToastHelper.getInstance().showShortToast(mTask.getMusicName() + "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
                        }
                    });
                }
            }

            // getActivity is checked again because the fragment can detach between the two blocks.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
