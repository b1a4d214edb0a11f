/*
 * Builds the discover category list from two group lists that are requested together. loadData
 * sends the artist-group and album-group requests at once, and each response is stored in a field.
 * Each response increments loadingStatus, and whichever response brings it to 2 hides the progress
 * view and calls rearrageDiscoverList. That method keeps only the album groups with ids 131 to
 * 135, gives each a fixed order index, sorts them, and shows them. The artist list is used only as
 * a non-null check. Loading happens only on the first onResume.
 */
package com.lannero.music.ui.activity;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumGroupList;
import com.lannero.music.bean.online.ArtistGroupList;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.DiscoverListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class CategoryActivity extends TranslucentStatusBarPlayingBarActivity {

    private static final String TAG = "CategoryActivity";
    private static final String REQUEST_TAG = "Discover";
    private Toolbar toolbar;//toolbar
    private TextView searchTextView;
    private ListView discoverListView;
    private LinearLayout progressContainer;
    private ArrayList<Object> discoverList;
    private ImageView iv_logo;
    private View backgroundLayout;
    private DiscoverListAdapter adapter;
    private AlbumGroupList albumList;
    private ArtistGroupList artistList;
    /**
     * Holds the picked album groups before sorting. It is filled only while discoverList is still
     * empty.
     */
    private ArrayList<GroupItem> arrageList;
    private boolean isFirstLoad = true;

    /**
     * Counts the successful responses of the current load. It is reset to 0 before loadData, and
     * the list is built when it reaches 2.
     */
    private AtomicInteger loadingStatus = new AtomicInteger(0);


    @Override
    public void findViews() {
        super.findViews();
        searchTextView = (TextView) findViewById(R.id.search_textview);
        // Both this method and setViewListener set a click listener on the search view, and a view
        // keeps only the last listener set.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: searchTextView");
            }
        });

        discoverListView = (ListView) findViewById(android.R.id.list);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);

        discoverList = new ArrayList<>();

        adapter = new DiscoverListAdapter(this, discoverList);

        arrageList = new ArrayList<>();

        discoverListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset only when data is loaded, which happens on the first resume.
        if (isFirstLoad) {
            // Reset before loading so the two new responses count from 0 to 2.
            loadingStatus.set(0);
            loadData();
            isFirstLoad = false;
        }
    }

    @Override
    public void setViewListener() {
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startSearchActvity(CategoryActivity.this);
            }
        });
    }

    private void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        discoverListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showLoadError(Exception e) {
        Log.e(TAG, "loadData failed", e);
        showProgress(false);
        ToastHelper.getInstance().showShortToast("网络错误");
    }

    public void loadData() {
        showProgress(true);
        Log.d(TAG, "loadData: " + HttpHelper.getArtistGroupListUri());
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getArtistGroupListUri(),"ArtistGroupListRequest", new OkHttpClientManager.GsonResultCallback<ArtistGroupList>() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                showLoadError(e);
            }

            @Override
            public void onResponse(Call call, ArtistGroupList response) {
                artistList = response;
                // A failed request never increments the count; it hides the spinner and shows a
                // message instead.
                if (loadingStatus.incrementAndGet() == 2) {
                    showProgress(false);
                    rearrageDiscoverList(albumList, artistList);
                }
            }
        });

        Log.d(TAG, "loadData: " + HttpHelper.getAlbumGroupListUri());
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumGroupListUri(), "AlbumGroupListRequest" ,new OkHttpClientManager.GsonResultCallback<AlbumGroupList>() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                showLoadError(e);
            }

            @Override
            public void onResponse(Call call, AlbumGroupList response) {
                for (GroupItem groupItem : response) {
                    // Marks every album group as type 4 before it is stored.
                    groupItem.setType(4);
                }
                albumList = response;
                if (loadingStatus.incrementAndGet() == 2) {
                    showProgress(false);
                    rearrageDiscoverList(albumList, artistList);
                }
            }
        });
    }

    private void rearrageDiscoverList(AlbumGroupList albumList, ArtistGroupList artistGroupList) {
        // Does nothing unless both lists have arrived and discoverList is still empty, so a second
        // call cannot add the groups twice.
        if (albumList != null && artistGroupList != null && discoverList.size() <= 0) {
            // Walks the album groups from last to first, and only the five ids in the switch are
            // kept; any other id is dropped.
            for (int i = albumList.size() - 1; i >= 0; i--) {
                GroupItem item = albumList.get(i);
                switch ((int) item.getId()) {
                    // Example: album groups with ids 131, 132, 133, 134 and 135 get order indices
                    // 4, 1, 5, 2 and 3.
                    case 131:
                        item.setOrderIndex(4);
                        arrageList.add(item);
                        break;
                    case 132:
                        item.setOrderIndex(1);
                        arrageList.add(item);
                        break;
                    case 133:
                        item.setOrderIndex(5);
                        arrageList.add(item);
                        break;
                    case 134:
                        item.setOrderIndex(2);
                        arrageList.add(item);
                        break;
                    case 135:
                        item.setOrderIndex(3);
                        arrageList.add(item);
                        break;
                }
            }
            // Sorted with a GroupItem instance as the comparator, then added to the adapter's list
            // in that order.
            Collections.sort(arrageList, new GroupItem());
            discoverList.addAll(arrageList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }
}
