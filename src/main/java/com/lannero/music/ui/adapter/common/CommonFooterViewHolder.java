/*
 * Wraps a footer row view as a RecyclerView holder and adds no fields or binding of its own.
 */
package com.lannero.music.ui.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonFooterViewHolder extends RecyclerView.ViewHolder {
    public CommonFooterViewHolder(View itemView) {
        super(itemView);
    }
}
