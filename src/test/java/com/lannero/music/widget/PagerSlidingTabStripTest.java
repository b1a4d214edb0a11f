/*
 * Checks that PagerSlidingTabStrip builds one titled tab per pager page and keeps the tab colours
 * in step with the selected page, whether the page changes through the pager or through a tap on a
 * tab.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void selectedPageColoursOnlyItsTabAndTabTapSelectsPage() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // Three plain pages, titled "tab0" to "tab2", are enough for the strip to build three
        // tabs.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(context);
        // Builds one tab per page from the adapter's titles.
        tabs.setViewPager(pager);
        tabs.setTextColorResource(android.R.color.black);
        tabs.setTextColorResourceSelected(android.R.color.white);
        // Applies the colours once for page 0, before any page change.
        tabs.updateTabTextColor(0);
        // The strip's first child is the row holding the tab views in page order.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        int normal = context.getResources().getColor(android.R.color.black);
        int selected = context.getResources().getColor(android.R.color.white);

        // Selecting page 2 through the pager must recolour the tabs: tab 2 gets the selected
        // colour and tab 0 the normal one.
        pager.setCurrentItem(2);
        assertEquals(normal, ((TextView) row.getChildAt(0)).getCurrentTextColor());
        assertEquals(selected, ((TextView) row.getChildAt(2)).getCurrentTextColor());

        // Tapping tab 1 selects page 1, moves the selected colour to tab 1, and returns tab 2 to
        // normal.
        row.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) row.getChildAt(1)).getCurrentTextColor());
        assertEquals(normal, ((TextView) row.getChildAt(2)).getCurrentTextColor());
        assertEquals("tab1", ((TextView) row.getChildAt(1)).getText().toString());
    }
}
