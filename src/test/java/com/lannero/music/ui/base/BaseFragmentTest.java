/*
 * Checks that BaseFragment.onCreateView calls findViews, setViewListener and processExtraData in
 * that order and returns the fragment's rootView. The fragment is driven directly, without a host
 * or fragment manager.
 */
package com.lannero.music.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Records hook calls in order. onCreateView is overridden only to give the base class a root
     * view.
     */
    public static class OrderFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View set before the super call stands in for a layout, so the test can check
            // that super returns this same object.
            rootView = new View(inflater.getContext());
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void findViews() {
            calls.add("findViews");
        }

        @Override
        public void setViewListener() {
            calls.add("setViewListener");
        }

        @Override
        public void processExtraData() {
            calls.add("processExtraData");
        }
    }

    @Test
    public void createViewRunsHooksInOrderAndReturnsRootView() {
        OrderFragment fragment = new OrderFragment();
        // Called directly with a null container and null saved state; no activity or fragment
        // manager is involved.
        View view = fragment.onCreateView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null);
        assertEquals(Arrays.asList("findViews", "setViewListener", "processExtraData"), fragment.calls);
        assertSame(fragment.rootView, view);
    }
}
