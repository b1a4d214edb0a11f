/*
 * One news category as a paged list. The category comes from the argument bundle set by
 * newInstance; onCreateView sets up a vertical RecyclerView with a NewsAdapter and requests page
 * 0. The scroll listener asks for the next page once the last item is on screen. Each answer
 * clears isloading, goes through processList, which fills or extends the adapter's list and sets
 * finish mode on a short page, and then advances page. The isloading flag keeps a scroll from
 * starting a second request while one is out.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.NewsList;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.NewsAdapter;
import com.lannero.music.ui.base.BaseFragment;

import okhttp3.Call;

public class ArticleListFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE_ID = "typeId";
    private String title;
    private int typeId;
    private RecyclerView rv_list;
    private NewsAdapter adapter;
    /**
     * A page counter that grows by one per response and is sent to getNewsListUrl along with
     * PAGE_SIZE.
     */
    private int page = 0;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private static final String TAG = "ArticleListFragment";
    private boolean isloading;

    /**
     * Arguments survive fragment re-creation, which constructor fields would not.
     */
    public static ArticleListFragment newInstance(String title, int typeId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE,title);
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    public ArticleListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments typeId stays 0 and that value is sent in the request.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            typeId = getArguments().getInt(ARG_TYPE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
        initRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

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

    private void initRecyclerView(View rootView) {
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Headers are taken off the item count so only content rows are compared.
                int headerViewCount = adapter.getHeaderViewCount();//RecyclerView的HeaderView个数
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //当前可见的Item个数
                int mItemCount = mLayoutManager.getChildCount();
                //第一个可见的ItemPosition
                int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                //滑到底部时加载下一页
                if (mItemCount + firstVisiblePosition == mLayoutManager.getItemCount() - headerViewCount) {
                    // The flag stops a second request while one is pending; onError clears
                    // it, so paging can retry after a failure.
                    if (!isloading) {
                        loadData();
                    }
                }

            }

        });
        // Starts with an empty NewsList, so the first answer goes through setDataSource in
        // processList.
        adapter = new NewsAdapter(getActivity(),new NewsList());
        rv_list.setAdapter(adapter);
        // Each new view starts again from page 0.
        page = 0;
        loadData();
    }

    private void loadData(){
        // Set before sending so scroll events during the request do not send it again.
        isloading = true;
        String url = HttpHelper.getNewsListUrl(page,PAGE_SIZE,typeId);
        Log.e(TAG, "loadData: "+typeId+":"+url );
        final OkHttpClientManager.GsonResultCallback<NewsList> callback = new OkHttpClientManager.GsonResultCallback<NewsList>() {
          @Override
          public void onError(Call call, Exception e, int id) {
              isloading = false;
              Log.e(TAG, "loadData failed: " + typeId, e);
          }

          @Override
          public void onResponse(Call call, NewsList result) {
              isloading = false;
                processList(result);
                // Advanced only after a successful answer, so a failed page is asked for again on
                // the next scroll.
                page++;
          }
        };
        OkHttpClientManager.gsonDFGetRequest(url,"getNewsList"+typeId,callback);
    }

    private void processList(NewsList list){
        // The first response replaces the data source.
        if(adapter.getList() == null || adapter.getList().size() == 0){
            adapter.setDataSource(list);
        }else if (list.getList() != null) {
            // Later pages append to the adapter's own list; a page with a null list adds nothing.
            adapter.getList().addAll(list.getList());
        }
        // A page shorter than PAGE_SIZE, or with no list, switches the adapter to finish mode.
        if(list.getList() == null || list.getList().size() < PAGE_SIZE){
            adapter.setFinishMode();
        }
        // Runs for every answer, including an empty one that only switches on finish mode.
        adapter.notifyDataSetChanged();
    }

}
