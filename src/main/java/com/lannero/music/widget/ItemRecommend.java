/*
 * Builds a horizontal row for recommended albums: a large card for the album at index 4 and a
 * two-column grid for the albums at positions 0 to 3, placed in either order according to isEven.
 * The constructors build nothing; setSwitch has to be called first because it runs init once, and
 * setDataSource then refreshDataSource fill the views. The data list needs at least five entries,
 * since the card reads index 4.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Album;
import com.lannero.music.ui.UIHelper;

import java.util.List;

public class ItemRecommend extends LinearLayout {

    View view1;
    ImageView imageView;
    TextView tv_album_name, tv_songer_name;
    GridView child;

    /**
     * Card-first ordering when true, grid-first when false; it is only applied when init runs.
     */
    private boolean isEven = true;
    /**
     * Ensures that init, and so addView, runs only once.
     */
    private boolean isLoaded;
    private Context context;
    private List<Album> dataSource;
    MyAdapter adapter;

    public ItemRecommend(Context context) {
        super(context);
        this.context = context;
    }

    public ItemRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    private void init(final Context context) {
        setOrientation(HORIZONTAL);
        // Inflated without a parent, so addView later gives it default LinearLayout params, which
        // the loop below casts and edits.
        view1 = LayoutInflater.from(context).inflate(R.layout.recommend_album, null);
        imageView = view1.findViewById(R.id.iv_album_small);
        tv_album_name = view1.findViewById(R.id.tv_album_name);
        tv_songer_name = view1.findViewById(R.id.tv_songer_name);

        // Shows the card right away if data was set before setSwitch.
        refreshBigImageData();

        child = new GridView(context);
        child.setNumColumns(2);
        child.setHorizontalSpacing(10);
        child.setVerticalSpacing(10);
        adapter = new MyAdapter();
        child.setAdapter(adapter);
        child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 3 map directly to indices in dataSource.
                if (dataSource != null && dataSource.size() > 0) {
                    UIHelper.startAlbumDetailActivity(context, dataSource.get(position).getId());
                }
            }
        });
        //注意组装顺序
        if (isEven) {
            addView(view1);
            addView(child);
        } else {
            addView(child);
            addView(view1);
        }
        // Both children get weight 1, so they share the row's spare width equally, and the 10 px
        // inner margins put a 20 px gap between them.
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            if (i == 0) {
                params.rightMargin = 10;
            }
            if (i == 1) {
                params.leftMargin = 10;
            }
            params.weight = 1;
        }
    }

    public void setSwitch(int type) {
        // An even type forces card-first; an odd type flips the current value, so a fresh view
        // given 3 becomes grid-first. A negative odd type also flips, because -1 reaches the
        // default branch.
        switch (type % 2) {
            case 0:
                isEven = true;
                break;
            default:
                isEven = !isEven;
                break;
        }
        if (!isLoaded) {
            init(context);
            isLoaded = true;
        }
    }

    public void setDataSource(List<Album> dataSource) {
        this.dataSource = dataSource;
    }

    public void refreshDataSource() {
        refreshBigImageData();
        refreshGridData();
    }

    private void refreshGridData() {
        adapter.notifyDataSetChanged();
    }

    public void refreshBigImageData() {
        if (dataSource != null && dataSource.size() > 0) {
            // Index 4 is the fifth album; a shorter non-empty list throws here.
            Album album = dataSource.get(4);
            tv_album_name.setText(album.getName());
            tv_songer_name.setText(album.getArtist());
            // Loads the image URL with a fixed suffix, centre-cropped to 520x520, and shows the
            // default cover while it loads.
            PicassoHelper.with().load(album.getSmallimg() + "@!520").placeholder(R.drawable.album_cover_whole_default).centerCrop().resize(520, 520).into(imageView);
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startAlbumDetailActivity(ItemRecommend.this.context, album.getId());
                }
            });
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid always shows four cells, whatever the list size.
            return 4;
        }

        @Override
        public Album getItem(int position) {
            // With no data, each cell gets an empty Album, so the grid shows placeholders.
            if (dataSource != null && dataSource.size() > 0) {
                return dataSource.get(position);
            }
            return new Album();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, which avoids new findViewById
            // lookups.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_layout, null);
                convertView.setTag(holder);
                holder.imageView = convertView.findViewById(R.id.nciv_pug);
                holder.album_name = (TextView) convertView.findViewById(R.id.album_name);
            }

            holder.album_name.setText(getItem(position).getName());
            // Each cell loads its image at 250x250, with the default cover both as placeholder and
            // on error.
            PicassoHelper.with()
                    .load(getItem(position).getSmallimg() + "@!250")
                    .placeholder(R.drawable.album_cover_whole_default)
                    .error(R.drawable.album_cover_whole_default)
                    .centerCrop()
                    .resize(250, 250)
                    .into(holder.imageView);

            return convertView;
        }

        class ViewHolder {
            ImageView imageView = null;
            TextView album_name;
        }
    }

}
