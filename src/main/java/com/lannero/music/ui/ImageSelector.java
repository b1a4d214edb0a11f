/*
 * Builds a state-dependent drawable that draws an icon with a colour overlay on top, using the
 * pressed overlay when the view is pressed or focused and the normal one otherwise. The resource
 * overload only loads the drawable and delegates to the Drawable overload.
 */
package com.lannero.music.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 为图片添加按下状态的效果
 */
public class ImageSelector {

    public static Drawable drawSelector(Context context, int drawableIcon, int normalColor,
            int pressedColor) {
        Drawable drawable = context.getResources().getDrawable(drawableIcon);
        return drawSelector(context, drawable, normalColor, pressedColor);
    }

    public static Drawable drawSelector(Context context, Drawable drawable, int normalColor,
            int pressedColor) {
        ColorDrawable normalColorDrawable = new ColorDrawable(normalColor);
        ColorDrawable pressedColorDrawable = new ColorDrawable(pressedColor);

        // 单击后背景暗时图标也变暗
        LayerDrawable normalLayer = new LayerDrawable(new Drawable[] {
                drawable, normalColorDrawable
        });
        // LayerDrawable draws its array in order, so the colour sits over the icon; both layers
        // share the same icon instance.
        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[] {
                drawable, pressedColorDrawable
        });

        // StateListDrawable uses the first entry whose states all match, so order matters. The
        // focused and pressed entries come first, and the empty set comes last as a catch-all. An
        // enabled view that is neither pressed nor focused reaches the enabled entry and gets the
        // normal layer.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[] {
                        android.R.attr.state_enabled, android.R.attr.state_focused
                }, pressedLayer);
        stateListDrawable.addState(
                new int[] {
                        android.R.attr.state_enabled, android.R.attr.state_pressed
                }, pressedLayer);
        stateListDrawable.addState(new int[] {
            android.R.attr.state_focused
        }, pressedLayer);
        stateListDrawable.addState(new int[] {
            android.R.attr.state_enabled
        }, normalLayer);
        stateListDrawable.addState(new int[] {}, normalLayer);

        return stateListDrawable;
    }

}
