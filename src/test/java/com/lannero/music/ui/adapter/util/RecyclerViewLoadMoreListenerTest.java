/*
 * Tests RecyclerViewLoadMoreListener by calling its scroll callbacks directly on a measured list.
 * The tests check that a downward scroll ending with the last row visible requests one load, and
 * that an upward scroll or a stop short of the end requests none.
 */
package com.lannero.music.ui.adapter.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewLoadMoreListenerTest {

    /**
     * Counts onLoadMore calls. JUnit makes a new instance per test, so each test starts at zero.
     */
    private int loads;

    /**
     * Only counts requests, so each assertion is about when the listener decides to load.
     */
    private final RecyclerViewLoadMoreListener listener = new RecyclerViewLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loads++;
        }
    };

    /** A laid-out 1000 px list of rows 100 px high. */
    private static RecyclerView list(final int rows) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        // The list is never attached to a window, so it is measured and laid out by hand. At 1000
        // px high with 100 px rows, ten rows fit: all 5 rows of a short list are visible, but only
        // rows 0 to 9 of 50.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 500, 1000);
        return recyclerView;
    }

    @Test
    public void downwardScrollEndingAtLastRowLoadsNextPageOnce() {
        RecyclerView recyclerView = list(5);
        // Nothing actually scrolls; the dy of +30 only tells the listener that the last movement
        // was downward.
        listener.onScrolled(recyclerView, 0, 30);
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        // A second idle with no scroll in between must not request another page, as the count of 1
        // shows.
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        // An upward dy followed by idle loads nothing, even though the last row is still on
        // screen.
        listener.onScrolled(recyclerView, 0, -30);
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
    }

    @Test
    public void scrollStoppingBeforeLastRowLoadsNothing() {
        // With 50 rows only rows 0 to 9 are laid out, so the last row is not visible when the
        // scroll goes idle.
        RecyclerView recyclerView = list(50);
        listener.onScrolled(recyclerView, 0, 30);
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
    }
}
