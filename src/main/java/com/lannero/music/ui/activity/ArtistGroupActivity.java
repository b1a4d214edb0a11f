/*
 * Shows the artist groups in a list. processExtraData requests the group list, and only when a
 * response arrives does it build the adapter, add a footer and attach the click handler. Until
 * then the list is empty, and it stays empty after an error because onError does nothing. Tapping
 * a row opens the detail screen for the group at that position.
 */
package com.lannero.music.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.ArtistGroupList;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.ArtistGroupAdapter;

import okhttp3.Call;

public class ArtistGroupActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = "ArtistGroupActivity";
    private ArtistGroupList artistGroupList;
    ListView listView;

    @Override
    public void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void processExtraData() {
        String url = HttpHelper.getArtistGroupListUri();
        Log.d(TAG, "loadData: " + url);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.gsonDFGetRequest(url, "getArtistGroupList", new OkHttpClientManager.GsonResultCallback<ArtistGroupList>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Call call, ArtistGroupList response) {
                // The response is kept in a field because the click handler later looks groups up
                // in it by position.
                artistGroupList = response;

                ArtistGroupAdapter artistGroupAdapter = new ArtistGroupAdapter(
                        activity, artistGroupList);
                // The footer is added before setAdapter. Any footer or header must be added before
                // the adapter is set on an older ListView. It is not selectable, so tapping it
                // raises no onItemClick.
                listView.addFooterView(inflateView(R.layout.item_common_footer), null, false);
                listView.setAdapter(artistGroupAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Each row's position indexes artistGroupList directly, which works
                        // because the only extra view is a footer below all the rows.
                        UIHelper.startArtistGroupDetailActivity(ArtistGroupActivity.this, (GroupItem) artistGroupList.get(position));


                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist_group;
    }

    @Override
    public void findViews() {
        super.findViews();
        // The response callback in processExtraData uses this field, so it has to be set before
        // that response arrives.
        listView = (ListView) findViewById(android.R.id.list);
    }
}
