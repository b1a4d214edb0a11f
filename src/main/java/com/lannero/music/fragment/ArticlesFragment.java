/*
 * Tabbed news screen. It fetches the news types, builds one ArticleListFragment per type, and
 * shows them in a ViewPager linked to a TabLayout titled with the type names. The fetch starts in
 * onCreateView, and setUserVisibleHint starts it again when the screen becomes visible with no
 * types and no fetch pending. On an answer the child fragments are rebuilt, every page is kept
 * alive offscreen, and the pager adapter reads from fragmentList.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.NewsType;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticlesFragment extends BaseFragment {
    private List<NewsType> newsTypes;
    private List<Fragment> fragmentList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static final String TAG = "ArticlesFragment";
    private boolean isLoading;

    public static ArticlesFragment newInstance() {
        ArticlesFragment fragment = new ArticlesFragment();
        return fragment;
    }

    public ArticlesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_articles, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_container);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_title);
        // A fresh list for each new view, filled by addFragment when the types arrive.
        fragmentList = new ArrayList<>();
        loadData();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches again only when no types have arrived and no request is out; isLoading is
        // cleared on error as well, so a failed fetch can be retried this way.
        if(isVisibleToUser && newsTypes == null && !isLoading){
            loadData();
        }
    }

    public void loadData() {
        String url = HttpHelper.getNewsTypeListUrl();
        Log.e(TAG, "onCreateView: " + url);
        final OkHttpClientManager.GsonResultCallback<List<NewsType>> callback = new OkHttpClientManager.GsonResultCallback<List<NewsType>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, List<NewsType> result) {
                isLoading = false;
                // A screen left before the answer came has no child fragment manager to fill.
                if (!isAdded()) {
                    return;
                }
                newsTypes = result;
                addFragment(newsTypes);
                // Keeps every tab's fragment alive: 5 types give a limit of 4; ViewPager treats a
                // value under 1 as 1.
                viewPager.setOffscreenPageLimit(newsTypes.size() - 1);
                viewPager.setAdapter(new SimpleFragmentAdapter(getChildFragmentManager()));
                // Creates one tab per adapter page; the adapter gives no page titles, so
                // setTabTitle names them afterwards.
                tabLayout.setupWithViewPager(viewPager);
                setTabTitle(newsTypes);

            }
        };
        // Set just before sending, as onCreateView calls loadData without checking the flag.
        isLoading = true;
        OkHttpClientManager.gsonDFGetRequest(url, "getNewsTypeList", callback);

    }

    /**
     * Must run after setupWithViewPager, when there is one tab per type at the same index.
     */
    private void setTabTitle(List<NewsType> newsTypes) {
        for (int i = 0; i < newsTypes.size(); i++) {
            tabLayout.getTabAt(i).setText(newsTypes.get(i).getTypeName());
        }
    }

    private void addFragment(List<NewsType> newsTypes) {
        // Cleared first so a second answer replaces the pages instead of adding to them.
        fragmentList.clear();
        for (NewsType type : newsTypes) {
            fragmentList.add(ArticleListFragment.newInstance(type.getTypeName(),type.getNewstypeid()));
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void processExtraData() {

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
     * Pages come straight from fragmentList, so it must be filled before this adapter is set, and
     * getCount follows its size.
     */
    class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }


    }
}
