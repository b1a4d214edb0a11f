/*
 * Binds shop goods to RecyclerView cards that show an image, a name and a price. Tapping a card
 * opens the goods detail page in a WeChat mini program when the user is logged in and the hosting
 * BaseActivity reports WeChat support. Otherwise the tap shows the login popup passed to the
 * constructor.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.Goods;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    private List<Goods> goodsList;
    private Activity context;
    private PopupWindow popupWindow;
    private ProgressDialog mProgressDialog;
    private LoginPopupWindow loginPopupWindow;

    public GoodsAdapter(Activity context, List<Goods> goodsList, LoginPopupWindow loginPopupWindow) {
        this.context = context;
        this.goodsList = goodsList;
        this.loginPopupWindow = loginPopupWindow;
    }


    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_correlative_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        final Goods goods = goodsList.get(position);
        String goodsImgUrl = "";
        if (goods != null) {
            // The suffix is added before the scheme check, and because the suffix alone is five
            // characters, substring(0, 4) always has enough input. Values not starting with http
            // get the host prefix, while http and https addresses pass through unchanged.
            goodsImgUrl = goods.getSmallImage() + "@!250";
            String startSrc = goodsImgUrl.substring(0, 4);
            if (!startSrc.equals("http")) {
                goodsImgUrl = "http://pic.goods-images.example/" + goodsImgUrl;
            }
            PicassoHelper.with().load(goodsImgUrl).placeholder(R.drawable.album_cover_default).into(holder.iv_goods);
        } else {
            // A null entry still has to reset the holder because it may be recycled, so the image,
            // texts and click listener are cleared and nothing from an earlier card remains.
            holder.iv_goods.setImageResource(R.drawable.album_cover_default);
            holder.tv_goods_name.setText("");
            holder.tv_goods_price.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The null branch above returns early, so goods is non-null here.
        holder.tv_goods_name.setText(goods.getName());
        // A TextView with marquee ellipsizing must be selected before it scrolls.
        holder.tv_goods_name.setSelected(true);
        holder.tv_goods_price.setText(goods.getShopPrice() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Status.hasLogined()) {
                    // The hosting Activity must be a BaseActivity for this cast, and a negative
                    // result ends the tap without launching anything.
                    if (((BaseActivity) context).isWeChatSupport() < 0) {
                        return;
                    }

                    // Only the query part of the goods link is passed on: a link ending in ?id=7
                    // gives the path /pages/goods/detail/index?id=7.
                    WxApiHelper.launchMiniProgram("MINI_PROGRAM_ID_PLACEHOLDER", "/pages/goods/detail/index?" + Uri.parse(goods.getWdUrl()).getQuery());

                } else {
                    loginPopupWindow.show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items.
        if (goodsList != null && goodsList.size() > 0) {
            return goodsList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_goods;
        TextView tv_goods_name, tv_goods_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goods = itemView.findViewById(R.id.iv_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = itemView.findViewById(R.id.tv_goods_price);


        }
    }
}
