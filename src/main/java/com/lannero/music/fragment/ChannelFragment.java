/*
 * Loads channel menus with a GET request and lists them. onCreateView inflates a new view each
 * time, binds an adapter over the shared menus list and starts the load. The callback refills
 * menus, drops the first menu named "流行" and refreshes the adapter. An attached host that
 * implements OnFragmentInteractionListener receives uris through onButtonPressed between onAttach
 * and onDetach.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.channel.Menu;
import com.lannero.music.bean.online.channel.Menus;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.ChannelAdapter;
import com.lannero.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChannelFragment extends BaseFragment {
    private static final String TAG = "ChannelFragment";
    private OnFragmentInteractionListener mListener;

    private ListView listView;
    private LinearLayout progressContainer;
    private View footetView;
    private BaseAdapter adapter;
    /**
     * The adapter's backing list; it is cleared and refilled in place so the adapter sees each
     * change without being rebound.
     */
    private List<Menu> menus = new ArrayList<>();

    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        return fragment;
    }

    public ChannelFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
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
        View v = inflater.inflate(R.layout.fragment_channel, container, false);
        listView = (ListView) v.findViewById(R.id.lv_list);
        progressContainer = (LinearLayout) v.findViewById(R.id.progress_container);
        adapter = new ChannelAdapter(getActivity(), menus);
        listView.setAdapter(adapter);
        loadData();
        // The progress panel stays up until either callback hides it; on error the list stays
        // hidden too, because showProgress(false) shows it empty.
        showProgress(true);
        return v;

    }

    private void loadData() {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getChannelUrl(), "getChannel", new OkHttpClientManager.GsonResultCallback<Menus>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, Menus menusList) {
                // clear plus addAll keeps the same list instance that the adapter holds.
                menus.clear();
                menus.addAll(menusList.getMenus());
                // Only the first matching menu is removed, and the break stops the loop before the
                // indexes shift; for example [A, 流行, B] becomes [A, B].
                for(int i = 0;i<menus.size(); i++){
                    if("流行".equals(menus.get(i).getMenuname())){
                        menus.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                showProgress(false);
            }
        });
    }

    /**
     * The progress panel and the list are always shown opposite each other.
     */
    private void showProgress(boolean isShow){
        progressContainer.setVisibility(isShow?View.VISIBLE:View.GONE);
        listView.setVisibility(isShow?View.GONE:View.VISIBLE);
    }
}
