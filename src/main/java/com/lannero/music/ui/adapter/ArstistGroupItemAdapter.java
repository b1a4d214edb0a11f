/*
 * Fills a grid with artist group names, each drawn in a bundled typeface on a coloured selector
 * background. Tapping a cell opens that group's detail screen. Colours alternate for each row of
 * three cells.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.ArtistGroupItem;
import com.lannero.music.bean.online.ArtistGroupList;
import com.lannero.music.ui.ImageSelector;
import com.lannero.music.ui.UIHelper;

public class ArstistGroupItemAdapter extends BaseAdapter {
    private static final int ROW_NUM = 3;
    private final ArtistGroupList items;
    private final Context mContext;
    /**
     * Loaded from assets once per adapter and shared by every cell.
     */
    private Typeface typeface;

    /**
     * Colours cycled row by row; their count sets the cycle length.
     */
    private final int [] textColors = new int [] {
            R.color.text_color_1,
            R.color.text_color_2,
    };

    public ArstistGroupItemAdapter(Context context, ArtistGroupList items){
        this.items = items;
        this.mContext = context;
        this.typeface = Typeface.createFromAsset(this.mContext.getAssets(),"fonts/FZLTCXHJW.TTF");
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Returns the group name, not the group object.
        return items.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArtistGroupItem item = items.get(position);
        // Three cells per row: positions 0 to 2 use the first colour, 3 to 5 the second, and 6 to
        // 8 the first again.
        final int row = position/3;
        int colorPos = row % textColors.length;
        // The drawable and textColor below are both built from the resolved colour value.
        ColorDrawable textNormalBackgroundColor = new ColorDrawable(mContext.getResources().getColor(textColors[colorPos]));
        int textColor = mContext.getResources().getColor(textColors[colorPos]);
        // Keeps the colour's RGB and sets its alpha to 0x33; for example 0xFF336699 becomes
        // 0x33336699, a faint variant passed to the selector along with the full colour.
        int alpha = (0x33 << 24) | (textColor & 0x00FFFFFF);
        // A new selector is built on every call because a recycled cell may land in a row of the
        // other colour.
        Drawable drawable = ImageSelector.drawSelector(mContext,textNormalBackgroundColor,textColor, alpha);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discover_gridview_layout, parent, false);
        }
        // There is no holder here, so the text view is looked up on every bind.
        TextView textView = (TextView) convertView.findViewById(R.id.artist_name);
        textView.setBackgroundDrawable(drawable);
        textView.setTypeface(typeface);
        textView.setText(item.getName());
        // Rebound each time so that a tap opens the group this cell now shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startArtistGroupDetailActivity(mContext, item);
            }
        });
        return convertView;
    }

}
