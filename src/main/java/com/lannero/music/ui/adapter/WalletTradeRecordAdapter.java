/*
 * Lists wallet trade records followed by one loading footer row, with records at positions 0 to
 * size-1 and the footer at position size. The adapter keeps the caller's List object itself, so
 * records the caller adds show up once the caller notifies the adapter. Each record row shows the
 * name, the last update time formatted by DateUtil, the deal price with two decimals and an icon
 * chosen from the trade type string. After setFinishMode, later binds of the footer hide its
 * loading view.
 */
package com.lannero.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.coin.TradeRecordResult;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.util.DateUtil;

import java.util.List;

public class WalletTradeRecordAdapter extends RecyclerView.Adapter {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private List<TradeRecordResult.TradeRecord> mTradeRecords;
    private boolean isFinishMode = false;

    public WalletTradeRecordAdapter(Context context, List<TradeRecordResult.TradeRecord> data) {
        mTradeRecords = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_footer_loading, parent, false));
            case TYPE_NORMAL:
                return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wallet_trade_record, parent, false));
        }

        // Reached only for view types other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records the footer is at position 5; an empty list gives the footer alone at
        // position 0.
        if (position == mTradeRecords.size()) {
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
                // The loading view stays visible until finish mode has been set and the footer is
                // bound again.
                footerViewHolder.getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
                break;
            case TYPE_NORMAL:
                NormalHolder normalHolder = (NormalHolder) holder;
                TradeRecordResult.TradeRecord record = mTradeRecords.get(position);
                normalHolder.mGoodsName.setText(record.getName());
                // The last update value is turned into a String by concatenation before
                // DateUtil.stampToDate2 formats it.
                normalHolder.mTradeTime.setText(DateUtil.stampToDate2(record.getLastupdate() + ""));
                // Two decimals are always shown, so a deal price of 12.5 reads "12.50".
                normalHolder.mGoodsPrice.setText(String.format("%.2f", record.getDealPrice()));

                // Matching is exact and case-sensitive, and every record row sets an icon, which
                // matters because holders are reused.
                switch (record.getTradeType()) {
                    case "walletPay":
                        normalHolder.mTradeType.setImageResource(R.drawable.icon_hifibi_wallet_small);
                        break;
                    case "alipay":
                        normalHolder.mTradeType.setImageResource(R.drawable.icon_wallet_trade_way_alipay);
                        break;
                    case "wxpay":
                        normalHolder.mTradeType.setImageResource(R.drawable.icon_wallet_trade_way_wechat);
                        break;
                    case "new_iphone":
                        normalHolder.mTradeType.setImageResource(R.drawable.icon_wallet_trade_way_apple);
                        break;
                    // Any trade type not listed above, including an empty string, falls back to
                    // this icon.
                    default:
                        normalHolder.mTradeType.setImageResource(R.drawable.icon_wallet_trade_way_tvpay);
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1.
        return mTradeRecords.size() + 1;
    }

    /**
     * Does not notify the adapter itself; the footer changes only when it is bound again, for
     * example after the caller notifies.
     */
    public void setFinishMode() {
        isFinishMode = true;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        TextView mGoodsName;
        TextView mTradeTime;
        TextView mGoodsPrice;
        ImageView mTradeType;

        public NormalHolder(View itemView) {
            super(itemView);
            mGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTradeTime = itemView.findViewById(R.id.tv_trade_time);
            mGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTradeType = itemView.findViewById(R.id.iv_trade_way);
        }
    }
}
