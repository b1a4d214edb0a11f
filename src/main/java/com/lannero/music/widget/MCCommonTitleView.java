/*
 * Builds a title bar from an inflated layout with a left area (image plus text), a middle text and
 * a right text. The attribute constructor reads resource ids and pixel sizes into fields, then
 * init inflates the layout into this view, applies whichever pieces are set and hides the texts
 * that have no string. Clicks on the left area, the middle text and the right text all arrive at
 * this view's onClick, which forwards them by view id to one TitleViewOnClickListener. The public
 * setters change text and state at runtime and reveal a text that init hid.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.util.L;

/**
 * title，有左中右三个view
 * <p>
 * 子类只需要初始化左中右的文字和颜色信息，不用直接对textview进行操作，
 * 还有就是在setOnTitileViewClickListener监听中，要判断点击事件是哪个view的点击事件
 */
public class MCCommonTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Resource ids read from attributes; 0 means unset, and init then leaves that piece as the
     * layout defines it.
     */
    private int leftImage;
    private int leftText;
    private int leftTextColor;
    /**
     * Pixel size that defaults to 15 px when the attribute is missing, while the middle and right
     * sizes default to 0, which init treats as unset.
     */
    private int leftTextSize;

    private int middleText;
    private int middleTextColor;
    private int middleTextSize;

    private int rightText;
    private int rightTextColor;
    private int rightTextSize;

    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;

    /**
     * Filled with the right text's layout params on each measure pass once this view has a height.
     */
    private ViewGroup.LayoutParams rightLayoutParams;

    public MCCommonTitleView(Context context) {
        super(context);
        L.log("MCCommonTitleView(Context paramContext)");
        // Without attributes every field stays 0, so init hides all three texts until a setter is
        // called.
        init(context);
    }

    public MCCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        L.log("MCCommonTitleView(Context paramContext, AttributeSet paramAttributeSet)");

        // Attributes are read only when attrs is non-null; indices 0 to 9 fill the fields in
        // order: left image, text, color, size, then middle and right text, color, size.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MCCommonTitleView, 0, 0);

            leftImage = ta.getResourceId(0, 0);
            leftText = ta.getResourceId(1, 0);
            // Colors are kept as resource ids, not color values, so init can load them as
            // ColorStateLists.
            leftTextColor = ta.getResourceId(2, 0);
            leftTextSize = ta.getDimensionPixelSize(3, 15);
            middleText = ta.getResourceId(4, 0);
            L.log("MCCommonTitleView middleText " + middleText);
            middleTextColor = ta.getResourceId(5, 0);
            middleTextSize = ta.getDimensionPixelSize(6, 0);
            rightText = ta.getResourceId(7, 0);
            rightTextColor = ta.getResourceId(8, 0);
            rightTextSize = ta.getDimensionPixelSize(9, 0);
            ta.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this RelativeLayout and
        // returns this view, so the lookups below find those children.
        View parentView = LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);

        View leftLayout = parentView.findViewById(R.id.left_layout);
        ImageView leftImageView = (ImageView) parentView.findViewById(R.id.left_image);
        leftTextView = (TextView) parentView.findViewById(R.id.left_text);
        middleTextView = (TextView) parentView.findViewById(R.id.middle_text);
        rightTextView = (TextView) parentView.findViewById(R.id.right_text);

        // The whole left layout is the click target on the left, not just its text; all three
        // targets share this view as listener.
        leftLayout.setOnClickListener(this);
        middleTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);


        if (leftImage != 0) {
            // The image is applied as the background, not as the image source.
            leftImageView.setBackgroundResource(leftImage);
        }

        // Color and size are applied only when text is set; with no text the view becomes
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (leftText != 0) {
            leftTextView.setText(leftText);

            if (leftTextColor != 0) {
                ColorStateList ctl = context.getResources().getColorStateList(leftTextColor);
                leftTextView.setTextColor(ctl);
            }

            if (leftTextSize != 0) {
                // Sizes were read as pixels, so they are applied in COMPLEX_UNIT_PX to avoid
                // scaling them a second time.
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            }
        } else {
            leftTextView.setVisibility(View.INVISIBLE);
        }

        if (middleText != 0) {
            middleTextView.setText(middleText);

            if (middleTextColor != 0) {
                ColorStateList ctl = context.getResources().getColorStateList(middleTextColor);
                middleTextView.setTextColor(ctl);
            }

            if (middleTextSize != 0) {
                middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);
            }
        } else {
            middleTextView.setVisibility(View.INVISIBLE);
        }


        if (rightText != 0) {
            rightTextView.setText(rightText);

            if (rightTextColor != 0) {
                ColorStateList ctl = context.getResources().getColorStateList(rightTextColor);
                rightTextView.setTextColor(ctl);
            }

            if (rightTextSize != 0) {
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            }
        } else {
            rightTextView.setVisibility(View.INVISIBLE);
        }

    }

    public interface TitleViewOnClickListener {
        void onLeftViewClick(View v);

        void onMiddleViewClick(View v);

        void onRightViewClick(View v);
    }

    private TitleViewOnClickListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left check is a separate if, so the chain below still runs; the ids differ, so one
        // callback fires per click.
        if (id == R.id.left_layout) {
            // Clicks arriving while no listener is set are dropped.
            if (listener != null) {
                listener.onLeftViewClick(v);
            }

        }
        if (id == R.id.middle_text) {
            if (listener != null) {
                listener.onMiddleViewClick(v);
            }
        } else if (id == R.id.right_text) {
            if (listener != null) {
                listener.onRightViewClick(v);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight is 0 before the first layout, so the right text is stretched to the bar's full
        // height only from a later measure pass.
        if (getHeight() > 0) {
            rightLayoutParams = rightTextView.getLayoutParams();
            rightLayoutParams.height = getHeight();
            rightTextView.setLayoutParams(rightTextView.getLayoutParams());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnTitileViewClickListener(TitleViewOnClickListener listener) {
        this.listener = listener;
    }

    public void setLeftText(String str) {
        if (leftTextView != null) {
            // Only INVISIBLE, the state init uses for missing text, is undone here; GONE stays as
            // it was.
            if (leftTextView.getVisibility() == View.INVISIBLE)
                leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(str);
        }

    }

    public void setMiddleText(String str) {
        if (middleTextView != null) {
            if (middleTextView.getVisibility() == View.INVISIBLE)
                middleTextView.setVisibility(View.VISIBLE);
            middleTextView.setText(str);
        }

    }

    public void setRightText(String str) {
        if (rightTextView != null) {
            if (rightTextView.getVisibility() == View.INVISIBLE)
                rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(str);
        }

    }

    public void setRightTextColor(@ColorInt int color) {
        if (rightTextView != null) {
            // Changing the color also reveals an INVISIBLE right text, as does changing its
            // enabled state below.
            if (rightTextView.getVisibility() == View.INVISIBLE)
                rightTextView.setVisibility(View.VISIBLE);
            // A single color value replaces any ColorStateList applied in init.
            rightTextView.setTextColor(color);
        }

    }

    public void setRightTextEnabled(boolean enable) {
        if (rightTextView != null) {
            if (rightTextView.getVisibility() == View.INVISIBLE)
                rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setEnabled(enable);
        }

    }

    /**
     * Takes a View visibility constant; GONE set here survives later right-text setters, which
     * only undo INVISIBLE.
     */
    public void setRightVisible(int visibility) {
        if (rightTextView != null) {
            rightTextView.setVisibility(visibility);
        }

    }
}
