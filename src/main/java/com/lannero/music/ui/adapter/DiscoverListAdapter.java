/*
 * Feeds a list whose first rows are tappable category tiles and whose later rows each hold a grid
 * of artist groups. The constructor loads the category names and a font from app resources.
 * getView picks the row form by comparing the position with the number of loaded names: positions
 * inside that count get a styled title over a category image, and later positions get a GridView
 * backed by ArstistGroupItemAdapter. Rows are reused through a ViewHolder kept in the view tag, so
 * both children have their visibility set again on every bind.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.ArtistGroupList;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.ui.ImageSelector;
import com.lannero.music.ui.UIHelper;

import java.util.ArrayList;

public class DiscoverListAdapter extends BaseAdapter {
    private static final String TAG = "DiscoverListAdapter";
    private Context context;
    /**
     * Kept by reference from the constructor, so getCount and getView always read the caller's
     * current list.
     */
    private ArrayList<Object> columns;
    private String[] musicArray;
    private Typeface typeface;
    /**
     * Read by position in step with the names array: title row i uses imgArray[i], so there must
     * be an image for each name.
     */
    private int[] imgArray = new int[]{R.drawable.discover_category_hifi,
            R.drawable.discover_category_classical,
            R.drawable.discover_category_jazz,
            R.drawable.discover_category_pop,
            R.drawable.discover_category_folk,
            R.drawable.discover_category_composer,
            R.drawable.discover_category_conductor,
            R.drawable.discover_category_instrumentalist,
            R.drawable.discover_catogary_orchestra
    };
    /**
     * setTextSize(float) reads this value in scaled pixels.
     */
    private final static float TEXT_SIZE = 30;
    private final static int SELECTED_ALPHA = 0x19000000;
    private final static int NORMAL_ALPHA = 0x4C000000;
    private static final int ARTIST_GROUP_INDEX = 9;

    public DiscoverListAdapter(Context context, ArrayList<Object> columns) {
        super();
        this.context = context;
        this.columns = columns;
        // A missing string array resource is logged here and does not stop construction.
        try {
            musicArray = context.getResources().getStringArray(R.array.discover_category_music);
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadSetPro-Ultralight.ttf");
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Object column = columns.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_discover_list_item, null);
            viewHolder.columnGrid = (GridView) convertView.findViewById(R.id.artist_gridview);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.discover_catogary);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, with nine names loaded, positions 0 to 8 become title tiles and position 9
        // onward goes to the grid branch.
        if (position <= musicArray.length - 1) {
            viewHolder.columnGrid.setVisibility(View.GONE);
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.titleTextView.setTypeface(typeface);
            viewHolder.titleTextView.setTextSize(TEXT_SIZE);
            viewHolder.titleTextView.setText(musicArray[position]);
            // A new selector drawable is built from this row's image on every bind, with the
            // normal value passed before the selected one.
            Drawable drawable = ImageSelector.drawSelector(convertView.getContext(), imgArray[position], NORMAL_ALPHA, SELECTED_ALPHA);
            // Padding is read first because setBackgroundDrawable replaces the view's padding with
            // the drawable's own, and restoring it keeps the title's spacing.
            int paddingBottom = viewHolder.titleTextView.getPaddingBottom();
            int paddingTop = viewHolder.titleTextView.getPaddingTop();
            int paddingRight = viewHolder.titleTextView.getPaddingRight();
            int paddingLeft = viewHolder.titleTextView.getPaddingLeft();
            viewHolder.titleTextView.setBackgroundDrawable(drawable);
            viewHolder.titleTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            viewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title rows expect their item to be a GroupItem, and any other type fails
                    // this cast when the tile is tapped, not when it is bound.
                    GroupItem groupItem = (GroupItem) column;
                    // only the artist group categories open a detail page
                    if (groupItem.getId() == 127L
                            || groupItem.getId() == 128L
                            || groupItem.getId() == 129L
                            || groupItem.getId() == 130L) {

                        UIHelper.startArtistGroupDetailActivity(v.getContext(), groupItem);
                    }
                }
            });
        } else {
            if (column instanceof ArtistGroupList) {
                // A new grid adapter is made on each bind, so a recycled row shows the artist
                // group list for its current position.
                ArstistGroupItemAdapter adapter = new ArstistGroupItemAdapter(context, (ArtistGroupList) column);
                viewHolder.titleTextView.setVisibility(View.GONE);
                viewHolder.columnGrid.setVisibility(View.VISIBLE);
                viewHolder.columnGrid.setAdapter(adapter);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one row and is stored in the row's tag, so findViewById runs once
     * for each inflated view.
     */
    public static class ViewHolder {
        TextView titleTextView;
        GridView columnGrid;
    }
}
