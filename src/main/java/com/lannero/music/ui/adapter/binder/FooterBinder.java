/*
 * Binds the Footer item at the end of a list. When the footer reports loading, the loading area is
 * shown and the bar placeholder is hidden; otherwise the reverse. Exactly one of the two views is
 * visible after every bind.
 */
package com.lannero.music.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannero.music.R;
import com.lannero.music.bean.common.Footer;

import me.drakeet.multitype.ItemViewBinder;

public class FooterBinder extends ItemViewBinder<Footer,FooterBinder.ViewHolder> {


    @NonNull
    @Override
    protected FooterBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View footerView = inflater.inflate( R.layout.item_common_footer_loading, parent, false );
        return new FooterBinder.ViewHolder( footerView );
    }

    @Override
    protected void onBindViewHolder(@NonNull FooterBinder.ViewHolder holder,@NonNull Footer footer) {

        // Both views are set in each branch, so a recycled footer row cannot keep a stale
        // combination.
        if(footer.isLoading()) {
            holder.loadingView.setVisibility( View.VISIBLE );

            holder.barPlaceView.setVisibility( View.GONE );
        }else {
            holder.loadingView.setVisibility( View.GONE );
            holder.barPlaceView.setVisibility( View.VISIBLE );
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout loadingView;
        View barPlaceView ;
        /**
         * The two child views are found once here and reused on every bind.
         */
        ViewHolder(View itemView) {
            super( itemView );
            loadingView = itemView.findViewById( R.id.ll_loading );
            barPlaceView = itemView.findViewById( R.id.view_bar_place );

        }
    }
}
