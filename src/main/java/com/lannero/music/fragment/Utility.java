package com.lannero.music.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling by itself.
 */
public class Utility {
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Builds every row with no recycled view, so the cost grows with the item count.
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0, 0 is UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers between rows; for example 3 rows of 100 with a 2 px divider
        // give 304. An empty adapter gives no dividers.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }
}
