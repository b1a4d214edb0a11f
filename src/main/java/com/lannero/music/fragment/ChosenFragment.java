/*
 * Builds the discover page. Menus come from a GET request, are sorted by display order and go into
 * a RecyclerView with pull-to-refresh, a failure panel inflated from a ViewStub and a connection
 * indicator. loadData checks connectivity, then either starts the request or shows the no-network
 * panel. Results reach the adapter through setAdapterData, which only acts when loadExtraCount is
 * zero; the album and subject loaders lower that count as each of their requests ends. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy refreshes the adapter's connection
 * state on headset, Bluetooth, DLNA and USB events.
 */
package com.lannero.music.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.Index;
import com.lannero.music.bean.online.Menu;
import com.lannero.music.bean.online.recommend.Subject;
import com.lannero.music.helper.ConnectionHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.ChosenAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.decoration.ChosenDecoration;
import com.lannero.music.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChosenFragment extends BaseFragment {
    private static final String TAG = "ChosenFragment";
    /**
     * App-defined broadcast action, added to the receiver's filter next to the system actions.
     */
    private static final String ACTION_DLNA_STATE_CHANGED = "com.lannero.music.action.DLNA_STATE_CHANGED";
    private RecyclerView rv_list;
    private ChosenAdapter adapter;
    private LinearLayout ll_loading;

    private List<Menu> menuList = new ArrayList<>();
    /**
     * Album details keyed by the first slider item's content id of an "album_one" menu.
     */
    private Map<Long, AlbumDetail> detailMap = new HashMap<>();
    /**
     * Subjects keyed by the id carried in each response, not by the id that was requested.
     */
    private Map<Long, Subject> subjectMap = new HashMap<>();
    private SwipeRefreshLayout swipe_refresh_layout;
    private ViewStub no_network;
    /**
     * Number of extra requests still pending; setAdapterData pushes data to the adapter only when
     * it is zero.
     */
    private int loadExtraCount;

    /**
     * Registered on the activity, so the receiver follows the fragment's onCreate/onDestroy span
     * rather than its view.
     */
    private void registerConnetionStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(ACTION_DLNA_STATE_CHANGED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    public static ChosenFragment newInstance() {
        ChosenFragment fragment = new ChosenFragment();
        return fragment;
    }

    public ChosenFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        registerConnetionStatusReceiver();
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chosen, container, false);
        rootView = v;
        // A new view holds a fresh, uninflated ViewStub; clearing the reference makes
        // setupFailedView inflate from the new view instead of reusing one from a discarded view.
        no_network = null;
        this.rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
        this.ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);
        // The adapter starts empty; setAdapterData later supplies the menus and both maps through
        // setDataSource.
        this.adapter = new ChosenAdapter(getActivity(), new ArrayList<Menu>(), new HashMap(), new HashMap());
        rv_list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        rv_list.addItemDecoration(new ChosenDecoration(10, adapter));
        swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        int offSet = getResources().getDimensionPixelSize(R.dimen.view_height_header_bar);
        // Both the start and the end offsets of the refresh spinner move down by the header bar
        // height, so the spinner appears below the header.
        swipe_refresh_layout.setProgressViewOffset(false, swipe_refresh_layout.getProgressViewStartOffset() + offSet, swipe_refresh_layout.getProgressViewEndOffset() + offSet);
        // A swipe reruns loadData, which checks connectivity again before any request.
        swipe_refresh_layout.setOnRefreshListener(() -> loadData());
        swipe_refresh_layout.setRefreshing(false);
        loadData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the adapter's connection flag each time the fragment resumes.
        refreshConnectionIcon();
    }

    private void loadData() {
        Log.e(TAG, "loadData: " + this);
        NetworkUtils networkUtils = new NetworkUtils(getActivity());
        if (networkUtils.isConnectingToInternet()) {
            if (no_network != null) {
                no_network.setVisibility(View.GONE);
            }
            startLoadData();
        } else {
            setupFailedView(Status.FailType.FAIL_TYPE_NO_NETOWORK);
        }
    }

    public void setupFailedView(Status.FailType type) {
        // The ViewStub is inflated only once per view; later failures just make it visible again and reuse
        // the same reload button.
        if (no_network == null) {
            no_network = (ViewStub) rootView.findViewById(R.id.no_network);
            no_network.inflate();
            // The reload button goes through loadData, so it rechecks the network instead of
            // requesting at once.
            rootView.findViewById(R.id.relood_network).setOnClickListener(v -> loadData());
        }
        no_network.setVisibility(View.VISIBLE);
        // Only these two failure types change the guidance text; any other type leaves it as it
        // was.
        switch (type) {
            case FAIL_TYPE_LOAD_ERROR:
                ((TextView) rootView.findViewById(R.id.guidance_label)).setText(R.string.load_failed);
                break;
            case FAIL_TYPE_NO_NETOWORK:
                ((TextView) rootView.findViewById(R.id.guidance_label)).setText(R.string.no_network_label);
                break;
        }
    }

    public void startLoadData() {
        if (no_network != null) {
            no_network.setVisibility(View.GONE);
        }
        showProgress(true);
        OkHttpClientManager.getInstance().gsonDFGetRequest(HttpHelper.getDiscoverUrl(), "discover", new OkHttpClientManager.GsonResultCallback<Index>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the refresh spinner and the progress panel are stopped, the error
                // panel is shown and the menus are cleared, so that setAdapterData pushes an empty
                // list rather than stale menus.
                swipe_refresh_layout.setRefreshing(false);
                showProgress(false);
                setupFailedView(Status.FailType.FAIL_TYPE_LOAD_ERROR);
                if (menuList != null) {
                    menuList.clear();
                    setAdapterData();
                }
            }

            @Override
            public void onResponse(Call call, Index index) {
                // The AD flag is set before the menus are pushed, so the refresh in setAdapterData
                // already uses it.
                adapter.setChannelADPublished(index.isChannelADPublished());
                // menuList now refers to the response's own list, which is sorted in place; for
                // example orders 3, 1, 2 become 1, 2, 3.
                menuList = index.getMenus();
                // Menus are sorted by ascending displayorder; equal values compare as 0.
                Collections.sort(menuList, (a, b) -> a.getDisplayorder() > b.getDisplayorder() ? 1 : (a.getDisplayorder() < b.getDisplayorder() ? -1 : 0));
                setAdapterData();
            }
        });
    }

    @Deprecated
    private void getExtraLoadCount(List<Menu> menus) {
        loadExtraCount = 0;
        for (Menu menu : menus) {
            if (menu.getMenutype().equals("musiclist") || menu.getMenutype().equals("album_one")) {
                loadExtraCount++;
            }
        }
        setAdapterData();
    }


    @Deprecated
    private void loadExtraData(List<Menu> menus) {
        detailMap.clear();
        subjectMap.clear();
        for (Menu menu : menus) {
            switch (menu.getMenutype()) {
                case "album_one":
                    loadAlbumDetail(menu);
                    break;
                case "musiclist":
                    loadSubject(menu);
                    break;
                default:
            }

        }
    }

    /**
     * Uses the first slider item as the album. Without slider content the count is lowered at
     * once, so it can still reach zero.
     */
    private void loadAlbumDetail(Menu menu) {
        if (menu.getSliderContent() != null && menu.getSliderContent().size() > 0) {
            long albumId = menu.getSliderContent().get(0).getContentId();
            Log.e(TAG, "loadData: " + HttpHelper.getAlbumDetailUri(albumId));
            // The tag includes the album id, so each album request gets a distinct tag.
            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumDetailUri(albumId), "getAlbumDetailRequest" + albumId, new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {

                @Override
                public void onError(Call request, Exception e, int id) {
                    loadExtraCount--;
                    setAdapterData();
                }

                @Override
                public void onResponse(Call call, AlbumDetail albumDetail) {
                    detailMap.put(albumId, albumDetail);
                    loadExtraCount--;
                    setAdapterData();
                }
            });
        } else {
            loadExtraCount--;
            setAdapterData();
        }
    }

    /**
     * Mirrors loadAlbumDetail for "musiclist" menus; each path, whether success, error or no
     * slider content, lowers the count exactly once.
     */
    private void loadSubject(Menu menu) {
        if (menu.getSliderContent() != null && menu.getSliderContent().size() > 0) {
            long subjectId = menu.getSliderContent().get(0).getContentId();
            String url = HttpHelper.getSubjectUrl(subjectId);
            Log.e(TAG, "loadSubject: " + url);
            OkHttpClientManager.gsonDFGetRequest(url, "loadSubject: " + subjectId + url, new OkHttpClientManager.GsonResultCallback<Subject>() {

                @Override
                public void onError(Call request, Exception e, int id) {
                    loadExtraCount--;
                    setAdapterData();
                }

                @Override
                public void onResponse(Call call, Subject response) {
                    subjectMap.put(response.getId(), response);
                    loadExtraCount--;
                    setAdapterData();
                }
            });
        } else {
            loadExtraCount--;
            setAdapterData();
        }
    }

    /**
     * Acts only when no extra requests are pending; it stops the refresh and progress views, then
     * hands the current list and maps to the adapter.
     */
    private void setAdapterData() {
        if (loadExtraCount == 0) {
            swipe_refresh_layout.setRefreshing(false);
            showProgress(false);
            adapter.setDataSource(menuList, subjectMap, detailMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Deprecated
    private List<Menu> reSortList(List<Menu> menuList) {
        List<Menu> list = new ArrayList<>();
        Collections.sort(menuList, new MenuComparator());
        for (int i = 0; i < menuList.size(); i++) {
            if (!menuList.get(i).getMenutype().equals("album"))
                list.add(menuList.get(i));
        }
        return list;
    }

    class MenuComparator implements Comparator<Menu> {
        @Override
        public int compare(Menu o1, Menu o2) {
            // Unlike the sort above, this never returns 0 for equal display orders.
            return o1.getDisplayorder() > o2.getDisplayorder() ? 1 : -1;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The loading panel and the list are always shown opposite each other.
     */
    private void showProgress(boolean isShow) {
        ll_loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rv_list.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Each handled event ends in refreshConnectionIcon; only the Bluetooth event also shows a
     * toast.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // 判断蓝牙是否已连接
                if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED) {
                    // 蓝牙耳机已连接
                    if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                        ToastHelper.getInstance().showShortToast("蓝牙连接");
                    }
                }
                refreshConnectionIcon();
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Refreshes for any "state" value when the extra is present; the 0 and 1 branches
                // take no action of their own.
                if (intent.hasExtra("state")) {
                    // 获取状态值
                    if (intent.getIntExtra("state", 2) == 0) {
                    } else if (intent.getIntExtra("state", 2) == 1) {
                    }
                    refreshConnectionIcon();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                refreshConnectionIcon();
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                refreshConnectionIcon();
            } else if (ACTION_DLNA_STATE_CHANGED.equals(action)) {
                refreshConnectionIcon();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registerConnetionStatusReceiver used in
        // onCreate.
        getActivity().unregisterReceiver(headsetPlugReceiver);
    }

    @Deprecated
    private void refreshConnectionIcon() {
        // The adapter's connection flag mirrors ConnectionHelper at the moment of the call.
        if (ConnectionHelper.getInstance().isConnected()) {
            adapter.setConnected(true);
        } else {
            adapter.setConnected(false);
        }
    }
}
