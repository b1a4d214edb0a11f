/*
 * Lists albums stored in the local database in a ListView. findViews binds an adapter to the items
 * list and shows the progress area. Each onResume reloads the albums into that same list and
 * switches to the list view.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannero.music.R;
import com.lannero.music.db.Album;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.adapter.OldCollectedAlbumsAdapter;
import com.lannero.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OldCollectedAlbumsFragment extends BaseFragment {
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<Album> items = new ArrayList<>();
    private LinearLayout progressContainer;
    private ListView listView;
    private BaseAdapter adapter;


    public OldCollectedAlbumsFragment() {
        // Required empty public constructor
    }

    public static OldCollectedAlbumsFragment newInstance() {
        OldCollectedAlbumsFragment fragment = new OldCollectedAlbumsFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and super.onCreateView happen only for the first view; later calls return the
        // kept rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collected_albums,null);
            super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void findViews() {
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        adapter = new OldCollectedAlbumsAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        showProgress(true);
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void onResume() {
        // Reloads on every resume, so albums saved on another screen appear when the user returns.
        loadData();
        super.onResume();
    }

    /**
     * Shows exactly one of the progress area and the list.
     */
    private void showProgress(boolean isProgress) {
        progressContainer.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        listView.setVisibility(isProgress ? View.GONE : View.VISIBLE);
    }

    private void loadData() {
        List<Album> list = DBManager.getInstance().getAllAlbums();
        // An empty result still clears the old items and hides the progress area.
        items.clear();
        items.addAll(list);
        displayListView();

    }

    private void displayListView() {
        showProgress(false);
        // The adapter is assigned in findViews, so this check covers a load that runs before the
        // views are found.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
