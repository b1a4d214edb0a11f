package com.lannero.music.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: a subclass sets rootView, then super.onCreateView runs findViews,
 * setViewListener and processExtraData in that order and returns rootView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected Activity mAttachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttachedActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findViews();
        setViewListener();
        processExtraData();
        return rootView;
    }

    public abstract void findViews();

    public abstract void setViewListener();

    public abstract void processExtraData();

    @Override
    public void onClick(View v) {
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    protected void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    /** Key events the host passes on; true when the fragment used the event. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** True when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }
}
