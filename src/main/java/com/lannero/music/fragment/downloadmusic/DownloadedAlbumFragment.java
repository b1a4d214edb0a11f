/*
 * Shows the albums recorded in the local download database, with a bar that counts unfinished
 * downloads and shows whether they are all paused. When the view is created and the "RDAT" flag is
 * set, it rebuilds album rows from the download tasks under a blocking dialog, fetches each
 * album's details over HTTP, and clears the flag once every request succeeds; otherwise it reads
 * the albums straight from the database. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, refreshes the bar and the list as downloads change. The host
 * activity hears the album count when it implements the listener interface.
 */
package com.lannero.music.fragment.downloadmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.common.Footer;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.binder.DownlaodAlbumBinder;
import com.lannero.music.ui.adapter.binder.FooterBinder;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.DataManager;
import com.lannero.music.widget.CustomLoadingDailog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.Call;

public class DownloadedAlbumFragment extends BaseFragment {

    private static final String TAG = DownloadedAlbumFragment.class.getSimpleName();
    private int mLoadCount;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private Items mItems;
    private CustomLoadingDailog mLoadingDailog;
    private View cl_to_downloading;
    private TextView tv_downloading_count;
    private ImageView iv_status;
    private ImageView iv_none;
    private TextView tv_none;


    /**
     * Runs on the main thread because it is registered through the activity without a handler, so
     * it can touch views directly; the count action refreshes the bar and then reloads the list,
     * the last-task action only reloads the list, and the downloaded-list action only refreshes
     * the bar.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.lannero.update.downloading.count":
                    refreshDownloadingText();
                    // falls through: the album list is reloaded as well
                case "com.lannero.update.last_downloading_task":
                    loadDownloadAlbumFromDB();
                    break;
                case "com.lannero.update.downloadedlist":
                    refreshDownloadingText();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set only when the attached context implements the interface, so it may be null and every
     * call checks it first.
     */
    private OnAlbumCountChangeListener mOnAlbumDataChangeListener;
    /**
     * Reused across refreshes: cleared and refilled from the database each time, so it holds only
     * the latest query result.
     */
    private List<DownloadTask> unfinishDownloadTasks = new ArrayList<>();

    public static DownloadedAlbumFragment newInstance() {
        DownloadedAlbumFragment fragment = new DownloadedAlbumFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlbumCountChangeListener) {
            mOnAlbumDataChangeListener = (OnAlbumCountChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the adapter are built only on the first inflation; later calls reuse the kept
        // root view, and super.onCreateView runs only that first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_downloaded_album, null);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            cl_to_downloading = rootView.findViewById(R.id.cl_to_downloading);
            tv_downloading_count = (TextView) rootView.findViewById(R.id.tv_downloading_count);
            iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
            iv_none = (ImageView) rootView.findViewById(R.id.iv_none);
            tv_none = (TextView) rootView.findViewById(R.id.tv_none);
            mAdapter = new MultiTypeAdapter();
            mAdapter.register(DownloadAlbum.class, new DownlaodAlbumBinder(getActivity()));
            mAdapter.register(Footer.class, new FooterBinder());
            mRecyclerView.setAdapter(mAdapter);
            super.onCreateView(inflater, container, savedInstanceState);
        }

        // The flag chooses between rebuilding album details from the network and reading the
        // albums already stored.
        if (DataManager.getInstance().getBoolean("RDAT", false)) {
            showLoadingDialog();
            getAllAlbumByDownloadTask();
            loadAllAlbumDetails();
        } else {
            loadDownloadAlbumFromDB();
        }
        // Registered on every view creation; onDestroyView unregisters it, so the two calls stay
        // paired.
        registerReceiver();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lannero.update.last_downloading_task");
        filter.addAction("com.lannero.update.downloadedlist");
        filter.addAction("com.lannero.update.downloading.count");
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * Purges albums with no tasks, then shows the rest followed by one footer row; with 2 albums
     * the adapter holds 3 items and the listener receives 2.
     */
    private void loadDownloadAlbumFromDB() {
        List<DownloadAlbum> downloadAlbums = deleteEmptyAlbum(DBManager.getInstance().getAllDownloadAlbums());
        setViewVisibility(downloadAlbums.size());
        mItems = new Items();
        mItems.addAll(downloadAlbums);
        mItems.add(new Footer(false));
        mAdapter.setItems(mItems);
        mAdapter.notifyDataSetChanged();
        if (mOnAlbumDataChangeListener != null) {
            mOnAlbumDataChangeListener.onAlbumCountChange(downloadAlbums.size());
        }
    }

    /**
     * A count of zero hides the list and shows the placeholder image and text instead.
     */
    private void setViewVisibility(int size) {
        if(size>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            iv_none.setVisibility(View.GONE);
            tv_none.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            iv_none.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void findViews() {

    }


    /**
     * Deletes every album whose task list is empty, then returns a fresh read of the database
     * rather than the list passed in, so the deleted rows are absent from the result.
     */
    private List<DownloadAlbum> deleteEmptyAlbum(List<DownloadAlbum> downloadAlbums) {
        for (DownloadAlbum downloadAlbum : downloadAlbums) {
            if (downloadAlbum.getDownloadTaskList().size() == 0) {
                DBManager.getInstance().deleteDownloadAlbumByKey(downloadAlbum.getId());
            }
        }
        return DBManager.getInstance().getAllDownloadAlbums();
    }

    private void showLoadingDialog() {
        mLoadingDailog = new CustomLoadingDailog(getActivity());
        mLoadingDailog.setTitle("加载中");
        mLoadingDailog.setCancelable(false);
        mLoadingDailog.show();
    }

    /**
     * Makes one id-only album per task returned by the query, inserts them, and returns every
     * album now in the database.
     */
    private List<DownloadAlbum> getAllAlbumByDownloadTask() {

        List<DownloadTask> albumByTask = DBManager.getInstance().getDownloadAlbumByTask();
        List<DownloadAlbum> downloadAlbums = new ArrayList<DownloadAlbum>();
        for (DownloadTask downloadTask : albumByTask) {
            downloadAlbums.add(new DownloadAlbum(downloadTask.getAlbumId()));
        }
        DBManager.getInstance().insertDownloadAlbums(downloadAlbums);
        return DBManager.getInstance().getAllDownloadAlbums();
    }


    private void loadAllAlbumDetails() {
        List<DownloadAlbum> downloadAlbums = getAllAlbumByDownloadTask();
        // With no albums the dialog is closed and the method returns early; the flag is left set
        // and the list is not reloaded here.
        if (downloadAlbums == null || downloadAlbums.size() == 0) {
            mLoadingDailog.dismiss();
            return;
        }
        // mLoadCount counts down one per successful response; with three albums, the third success
        // brings it to 0 and finishes loading. An error shows the failure and lists the albums
        // that the database holds; RDAT stays set, so the details are fetched again next time.
        mLoadCount = downloadAlbums.size();
        for (DownloadAlbum downloadAlbum : downloadAlbums) {
            // The request tag carries the album id, so each album's request gets its own tag.
            String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(downloadAlbum.getId());
            Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDetailUri);
            OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri, "getAlbumDetailRequest" + downloadAlbum.getId(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //加载失败
                    mLoadingDailog.onFailure("加载失败,请重试");
                    loadDownloadAlbumFromDB();
                }

                @Override
                public void onResponse(Call call, AlbumDetail albumDetail) {
                    // Stores the name, artists, small image and track count for the album that was
                    // first inserted with only its id.
                    DBManager.getInstance().insertDownloadAlbum(new DownloadAlbum(Long.valueOf(albumDetail.getId()), albumDetail.getName(), albumDetail.getArtists(), albumDetail.getSmallimg(), Integer.valueOf(albumDetail.getMusiccount())));
                    mLoadCount--;
                    if (mLoadCount == 0) {
                        mLoadingDailog.onSuccess("加载成功");
                        DataManager.getInstance().putBoolean("RDAT", false);
                        loadDownloadAlbumFromDB();
                    }
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bar on each return to the screen, since downloads may have changed while
        // it was hidden.
        refreshDownloadingText();

    }

    @Override
    public void setViewListener() {
        // Tapping the bar opens the screen that lists the downloads in progress.
        cl_to_downloading.setOnClickListener(v -> UIHelper.startDownloadingActivity(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if one was shown, so it does not stay on screen after the fragment is
        // destroyed.
        if (mLoadingDailog != null) {
            mLoadingDailog.dismiss();
        }
    }

    /**
     * Hides the bar when nothing is unfinished; otherwise shows it. The count is formatted into
     * the string resource either way.
     */
    public void setDownloadingCountText(int count) {
        if(count == 0){
            cl_to_downloading.setVisibility(View.GONE);
        }else{
            cl_to_downloading.setVisibility(View.VISIBLE);
        }
        String downloadingText = getResources().getString(R.string.text_downing);
        tv_downloading_count.setText(String.format(downloadingText,count));
    }

    /**
     * refreshDownloadingText passes true when every unfinished task is paused, which shows the
     * pause icon; false shows the downloading icon.
     */
    public void setDownloadingStatusIcon(boolean download) {
        if (download) {
            iv_status.setImageResource(R.drawable.icon_status_download_pause);
        } else {
            iv_status.setImageResource(R.drawable.icon_status_downloading);
        }
    }


    /**
     * Compares each stored state with the ordinal of PAUSE and stops at the first task that is not
     * paused; for states [PAUSE, PAUSE] the pause icon stays, for [PAUSE, other] index 1 switches
     * to the downloading icon. An empty list also leaves allPause true.
     */
    private void refreshDownloadingText() {
        unfinishDownloadTasks.clear();
        unfinishDownloadTasks.addAll(DBManager.getInstance().getAllUnFinishDownloadTasks());
        setDownloadingCountText(unfinishDownloadTasks.size());
        boolean allPause = true;
        for (int i = 0; i < unfinishDownloadTasks.size(); i++) {
            if (unfinishDownloadTasks.get(i).getDownloadState() != DownloadState.PAUSE.ordinal()) {
                setDownloadingStatusIcon(false);
                allPause = false;
                break;
            }
        }
        if (allPause) {
            setDownloadingStatusIcon(true);
        }
    }

    /**
     * Implemented by the host activity to learn how many albums the list holds after each reload.
     */
    public interface OnAlbumCountChangeListener {
        void onAlbumCountChange(int count);
    }
}
