/*
 * Builds two-coloured text for a TextView whose second part can be tapped.
 */
package com.lannero.music.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class TextUtils {
    /**
     * Shows text with everything before start in normalColor and the rest in clickColor; the
     * coloured part calls listener when tapped (when a listener is given).
     */
    public static void textClickable(TextView textView, String text, int start, int normalColor, int clickColor,
                                     final View.OnClickListener listener) {
        // Clamps start into 0..length so setSpan gets no out-of-range index, e.g. start 20 on a
        // 12-character text colours all of it normal.
        start = Math.max(0, Math.min(start, text.length()));
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(normalColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(clickColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the underline a ClickableSpan draws by default, so only the colour
                    // marks the tappable part.
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(span);
    }
}
