/*
 * Checks that BaseActivity's onCreate sets the layout from getLayoutId before it calls findViews,
 * setViewListener and processExtraData in that order, and that it stores the activity in its
 * activity field.
 */
package com.lannero.music.ui.base;

import android.view.View;

import com.lannero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A minimal subclass that records each hook call in order into calls.
     */
    public static class OrderActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_base_fragment;
        }

        @Override
        public void findViews() {
            // Records a different string if the container is not yet findable, so a hook run
            // before setContentView fails the list comparison.
            calls.add(findViewById(R.id.container) != null ? "findViews" : "findViews before the layout");
        }

        @Override
        public void setViewListener() {
            calls.add("setViewListener");
        }

        @Override
        public void processExtraData() {
            calls.add("processExtraData");
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void onCreateSetsLayoutThenRunsHooksInOrder() {
        // Only create() runs, so the recorded calls come from onCreate alone.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).create().get();
        assertEquals(Arrays.asList("findViews", "setViewListener", "processExtraData"), activity.calls);
        assertSame(activity, activity.activity);
    }
}
