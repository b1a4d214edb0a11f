/*
 * Puts a right-hand gap of divider after each item. On every offset query, every attached child is
 * resized so that three items share the display width. That width is the display width minus the
 * RecyclerView's horizontal padding and twice the sum of divider and the margin_padding_20dp
 * dimension, divided by three.
 */
package com.lannero.music.util.itemdecoration;

import android.graphics.Rect;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.util.TDevice;

public class HoriziontalDecoration extends RecyclerView.ItemDecoration {

  private int divider = 0;

  public HoriziontalDecoration(@IntRange(from = 1) int divider) {
    this.divider = divider;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    int adapterPosition = parent.getChildAdapterPosition(view);
    //当前显示的子项数
    int childCount = parent.getChildCount();
    // Every item in the adapter gets the right divider, whether or not it is currently on screen.
    if (adapterPosition < state.getItemCount()) {
      outRect.right = divider;
    }

    //设置每个子item的宽度
    for (int i = 0; i < childCount; i++) {
      View childView = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
      // Suppose that dimension resolves to 40 px and divider is 10. Then (10 + 40) * 2 = 100. On a
      // 1080-pixel display with no parent padding, each width is (1080 - 100) / 3 = 326 after
      // integer division.
      int paddingMargin = (divider + parent.getContext()
          .getResources()
          .getDimensionPixelOffset(R.dimen.margin_padding_20dp)) * 2;
      layoutParams.width = (TDevice.getDisplay(parent.getContext()).widthPixels - parent.getPaddingLeft()-parent.getPaddingRight() - paddingMargin) / 3;
      childView.setLayoutParams(layoutParams);
    }
  }
}
