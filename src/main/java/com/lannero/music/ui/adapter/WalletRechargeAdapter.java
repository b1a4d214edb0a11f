/*
 * Builds a wallet recharge screen as one list: a header with the nickname and balance, one row per
 * coin product, and a footer with a buy button. Product rows map adapter position p to product
 * index p-1, and the footer follows the last product, so n products give n+2 rows. Tapping a
 * product stores its index in mSelectedIndex and rebinds every row, so only that row gets the
 * chosen background. Tapping the footer button reads mSelectedIndex at that moment, builds a
 * Product from that entry's id and shop price, and shows a PayWayPopupWindow. Products whose extra
 * text is blank use a separate layout with no description.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.coin.CoinProductList;
import com.lannero.music.bean.coin.Product;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;

import java.util.List;

public class WalletRechargeAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CION_PRODUCT_ITEM = 2;
    private static final int TYPE_CION_PRODUCT_ITEM_NO_DISCOUNT = 3;
    private Context mContext;
    /**
     * Index into the product list, not an adapter position; it starts at 0, so the first product
     * is highlighted before any tap, and replacing the list does not reset it.
     */
    private int mSelectedIndex;
    private CoinProductList mCoinProductList;
    /**
     * Used only by the header, which prints it with two decimals.
     */
    private double mBalance;

    public WalletRechargeAdapter(Context context, CoinProductList coinProductList, double balance) {
        mContext = context;
        mCoinProductList = coinProductList;
        mBalance = balance;
    }

    public void setCoinProductList(CoinProductList coinProductList) {
        mCoinProductList = coinProductList;
        // A full refresh is used because the header, every product row and the footer all depend
        // on the list.
        notifyDataSetChanged();
    }

    public void setBalance(double balance) {
        mBalance = balance;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHodler(LayoutInflater.from(mContext).
                        inflate(R.layout.item_wallet_recharge_header, parent, false));
                break;
            case TYPE_FOOTER:
                holder = new FooterViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.item_wallet_recharge_footer, parent, false));
                break;
            case TYPE_CION_PRODUCT_ITEM:
                holder = new CoinProductItemHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.item_wallet_recharge, parent, false));
                break;
            case TYPE_CION_PRODUCT_ITEM_NO_DISCOUNT:
                holder = new CoinProductItemHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.item_wallet_recharge_no_discount, parent, false));
                break;
        }
        // Null only for a view type other than the four above, and getItemViewType returns only
        // those four.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                HeaderViewHodler headerHolder = (HeaderViewHodler) holder;
                // The nickname is read from DataManager on every header bind, and an empty string
                // is shown if none is stored.
                headerHolder.mUserName.setText(DataManager.getInstance().getString("nickname", ""));
                headerHolder.mBalance.setText(String.format("%.2f", mBalance));
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // A new listener is set on each bind; it reads mSelectedIndex when clicked, so the
                // latest selection is bought.
                footerHolder.mBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Product product = new Product(mCoinProductList.getProductList().get(mSelectedIndex).getProductId(), mCoinProductList.getProductList().get(mSelectedIndex).getShopPrice());
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity context or this cast throws ClassCastException.
                        PayWayPopupWindow payWayPopupWindow = new PayWayPopupWindow(footerHolder.mBuyButton, (Activity) mContext, product);
                        payWayPopupWindow.show();
                    }
                });
                break;
            case TYPE_CION_PRODUCT_ITEM:
                CoinProductItemHolder productHolder = (CoinProductItemHolder) holder;
                List<CoinProductList.CoinProduct> list = mCoinProductList.getProductList();
                // Subtracting 1 skips the header row: position 1 maps to product 0 and position 3
                // to product 2.
                CoinProductList.CoinProduct coinProduct = list.get(position - 1);
                // The market price is cast to int before display, so 100.0 shows "100" and 99.9
                // shows "99".
                productHolder.mHifiCoinCount.setText((int) coinProduct.getMarketPrice() + "");
                productHolder.mPrice.setText(coinProduct.getShopPrice() + "");
                productHolder.mDescription.setText(coinProduct.getExtra());
                // Only the row whose product index equals mSelectedIndex gets the chosen
                // background; every other row is reset, which matters because holders are reused.
                if (mSelectedIndex == (position - 1)) {
                    productHolder.mBackground.setBackgroundResource(R.drawable.shape_recharge_item_bg_chosen);
                } else {
                    productHolder.mBackground.setBackgroundResource(R.drawable.shape_recharge_item_bg);
                }
                productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time picks the index, and the full refresh
                        // clears the highlight from the row chosen before.
                        mSelectedIndex = position - 1;
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_CION_PRODUCT_ITEM_NO_DISCOUNT:
                CoinProductItemHolder productItemHolder = (CoinProductItemHolder) holder;
                List<CoinProductList.CoinProduct> productList = mCoinProductList.getProductList();
                // Same mapping as discount rows, but mDescription is not set, since this layout is
                // chosen only when extra is blank.
                CoinProductList.CoinProduct product = productList.get(position - 1);
                productItemHolder.mHifiCoinCount.setText((int) product.getMarketPrice() + "");
                productItemHolder.mPrice.setText(product.getShopPrice() + "");
                if (mSelectedIndex == (position - 1)) {
                    productItemHolder.mBackground.setBackgroundResource(R.drawable.shape_recharge_item_bg_chosen);
                } else {
                    productItemHolder.mBackground.setBackgroundResource(R.drawable.shape_recharge_item_bg);
                }
                productItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSelectedIndex = position - 1;
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }

        if (isFooter(position)) {
            return TYPE_FOOTER;
        }

        // Both product layouts share CoinProductItemHolder; the only difference is whether extra
        // is blank, which selects the layout without a description.
        CoinProductList.CoinProduct coinProduct = mCoinProductList.getProductList().get(position - 1);
        if (StringUtil.isBlank(coinProduct.getExtra())) {
            return TYPE_CION_PRODUCT_ITEM_NO_DISCOUNT;
        } else {
            return TYPE_CION_PRODUCT_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A missing or empty product list gives zero rows, with no header or footer either, so the
        // methods below that read the list without null checks run only when it has entries.
        if (mCoinProductList != null && mCoinProductList.getProductList() != null && mCoinProductList.getProductList().size() > 0) {
            // For example 4 products give 6 rows: header at 0, products at 1 to 4, footer at 5.
            return mCoinProductList.getProductList().size() + 2;
        } else {
            return 0;
        }
    }

    static class HeaderViewHodler extends RecyclerView.ViewHolder {
        TextView mUserName;
        TextView mBalance;

        public HeaderViewHodler(View itemView) {
            super(itemView);
            mUserName = itemView.findViewById(R.id.tv_user_name);
            mBalance = itemView.findViewById(R.id.tv_balance);
        }
    }

    static class CoinProductItemHolder extends RecyclerView.ViewHolder {
        TextView mHifiCoinCount;
        TextView mPrice;
        TextView mDescription;
        View mBackground;

        public CoinProductItemHolder(View itemView) {
            super(itemView);
            mHifiCoinCount = itemView.findViewById(R.id.tv_hifi_coin_count);
            mPrice = itemView.findViewById(R.id.tv_price);
            mDescription = itemView.findViewById(R.id.tv_description);
            mBackground = itemView.findViewById(R.id.rl_background);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mBuyButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mBuyButton = itemView.findViewById(R.id.tv_buy_now);
        }
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * The footer is the row just after the last product, at position size+1.
     */
    public boolean isFooter(int position) {
        return position == (mCoinProductList.getProductList().size() + 1);
    }
}
