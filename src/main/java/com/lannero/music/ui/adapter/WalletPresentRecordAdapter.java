/*
 * Lists coin present records followed by one loading footer row. Records fill positions 0 to
 * size-1 and the footer sits at position size, so getItemCount, getItemViewType and
 * onBindViewHolder all work from size+1 rows. The adapter keeps the caller's List object itself,
 * so records the caller adds show up once the caller notifies the adapter. After setFinishMode,
 * later binds of the footer hide its loading view.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.coin.PresentList;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.StringUtil;

import java.util.List;

public class WalletPresentRecordAdapter extends RecyclerView.Adapter {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private List<PresentList.CoinPresent> mList;
    /**
     * Starts false and is only ever set to true here; it only decides whether the footer's loading
     * view is shown.
     */
    private boolean isFinishMode = false;

    public WalletPresentRecordAdapter(Context context, List<PresentList.CoinPresent> data) {
        mList = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_footer_loading, parent, false));
            case TYPE_NORMAL:
                return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wallet_present_record, parent, false));
        }

        // Reached only for view types other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are records and position 3 is the footer; an empty list
        // gives the footer alone at position 0.
        if (position == mList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FOOTER:
                CommonLoadingFooterViewHolder footerViewHolder = (CommonLoadingFooterViewHolder) holder;
                footerViewHolder.getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
                break;
            case TYPE_NORMAL:
                NormalHolder normalHolder = (NormalHolder) holder;
                PresentList.CoinPresent present = mList.get(position);
                normalHolder.mGoodsName.setText(present.getExtra());
                // A blank expiry date hides the label view, but the date text below is still set,
                // to whatever blank value the record holds.
                if (StringUtil.isBlank(present.getExpiredDate())) {
                    normalHolder.mExpirationTimeText.setVisibility(View.GONE);
                } else {
                    normalHolder.mExpirationTimeText.setVisibility(View.VISIBLE);
                }
                normalHolder.mExpirationTime.setText(present.getExpiredDate());
                // The trade time is turned into a String by concatenation before
                // DateUtil.stampToDate2 formats it.
                normalHolder.mTradeTime.setText(DateUtil.stampToDate2(present.getTradeTime() + ""));
                // Two decimals are always shown, so a coin value of 3.5 reads "3.50".
                normalHolder.mGoodsPrice.setText(String.format("%.2f", present.getCoin()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1.
        return mList.size() + 1;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        TextView mGoodsName;
        TextView mTradeTime;
        TextView mGoodsPrice;
        TextView mExpirationTime;
        TextView mExpirationTimeText;

        public NormalHolder(View itemView) {
            super(itemView);
            mGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTradeTime = itemView.findViewById(R.id.tv_trade_time);
            mGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mExpirationTime = itemView.findViewById(R.id.tv_expiration_time);
            mExpirationTimeText = itemView.findViewById(R.id.tv_expiration_time_text);
        }
    }

    /**
     * Does not notify the adapter itself; the footer changes only when it is bound again, for
     * example after the caller notifies.
     */
    public void setFinishMode() {
        isFinishMode = true;
    }
}
