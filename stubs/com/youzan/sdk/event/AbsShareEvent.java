// Stand-in for the Youzan shop SDK (com.youzan.sdk.event.AbsShareEvent): the shop page shares goods.
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(View view, GoodsShareModel data);
}
