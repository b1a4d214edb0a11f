/*
 * Builds a reusable title bar from the common_titlebar layout: a left image/text button, a middle
 * title and a right image/text button, styled from CommonTopBarView XML attributes. The
 * constructor reads the attributes into fields first. It then inflates the layout into itself,
 * looks up the children in initTitleBarView, and applies the fields through handlerLeft,
 * handlerMiddle and handlerRight, so the fields must be filled before inflation. Clicks on the
 * left layout, right layout and middle text all arrive in onClick. onClick forwards them to an
 * optional TitleViewOnClickListener and may finish the hosting Activity on a left click. The
 * public setters change the texts later.
 */
package com.lannero.music.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.R;

/**
 * 公共 标题头部 类
 */
public class CommonTopBarView extends RelativeLayout implements
		View.OnClickListener, IAdapterView {

	/**
	 * Set by setTitleOnClickListener; while null, a left click can still finish the Activity but
	 * no callbacks run.
	 */
	private TitleViewOnClickListener listener;
	private TextView leftTextView, middleTextView, rightTextView;
	private ImageView leftImageView, rightImageView;

	/**
	 * Zero means the attribute was absent, and the matching handler then leaves the layout's own
	 * value untouched; a colour that resolves to 0 (fully transparent) is skipped the same way.
	 */
	private int leftImageRes, leftTextRes, leftTextColor, leftTextSize,
			rightImageRes, rightTextRes, rightTextColor, rightTextSize,
			middleTextRes, middleTextColor, middleTextSize;
	/**
	 * Filled only when the attribute holds a literal rather than a resource reference, so at most
	 * one of a text and its matching Res field is set.
	 */
	private String leftText, rightText, middleText;
	// 点击左边按钮时是否关闭当前Activity
	private boolean isBack = true;
	private ViewGroup.LayoutParams lp;

	public CommonTopBarView(Context context) {
		// Passes null attrs, so the attribute block is skipped and only the layout's defaults
		// show.
		this(context, null);
	}

	public CommonTopBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is inflated for both the XML path and new CommonTopBarView(context), so
		// setLeftText and the other setters work either way.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CommonTopBarView);
			// The raw indexes must match the positions in R.styleable.CommonTopBarView: the left
			// side uses 0 to 3, the middle 4 to 6, the right 7 to 10.
			leftImageRes = a.getResourceId(0, 0);
			leftTextRes = a.getResourceId(1, 0);
			// getResourceId returns 0 for a plain literal, so a reference such as @string/x fills
			// leftTextRes and leaves leftText null, while a literal leaves leftTextRes 0 and fills
			// leftText.
			if (leftTextRes == 0) {
				leftText = a
						.getString(1);
			}
			// Color is resolved to an ARGB value whether the attribute is a reference or a
			// literal; handlerLeft passes it straight to setTextColor.
			leftTextColor = a.getColor(2, 0);
			// Resolved and rounded to whole pixels; 16sp at a scaled density of 2 gives 32.
			leftTextSize = a.getDimensionPixelSize(3, 0);
			rightImageRes = a.getResourceId(7, 0);
			rightTextRes = a.getResourceId(8, 0);
			if (rightTextRes == 0) {
				rightText = a
						.getString(8);
			}
			rightTextColor = a.getColor(9, 0);
			rightTextSize = a.getDimensionPixelSize(10, 0);

			middleTextRes = a.getResourceId(4, 0);
			if (middleTextRes == 0) {
				middleText = a
						.getString(4);
			}
			middleTextColor = a.getColor(5, 0);
			middleTextSize = a.getDimensionPixelSize(6, 0);
			// All reads are done by this point; the TypedArray must not be used after recycling.
			a.recycle();
		}
		// Runs after the attribute block so the three handlers see the filled fields.
		inFalterTitleBarLayout(context);
	}

	private void inFalterTitleBarLayout(Context context) {
		// 将Layout布局文件View和父布局一起绑定(生成TitleBar组合控件)
		LayoutInflater.from(context).inflate(R.layout.common_titlebar, this);
		// The inflated children are now attached to this bar, which is why the lookups search
		// this.
		initTitleBarView(this);
		// 给左边设置
		handlerLeft();
		handlerMiddle();
		handlerRight();
	}

	/**
	 * Only INVISIBLE is switched to VISIBLE; a label set to GONE keeps its new text but stays
	 * hidden.
	 */
	public void setLeftText(String leftText) {
		if (leftTextView != null) {
			if (leftTextView.getVisibility() == View.INVISIBLE) {
				leftTextView.setVisibility(View.VISIBLE);
			}
			leftTextView.setText(leftText);
		}
	}

	/**
	 * Same visibility rule as setLeftText, applied to the middle title.
	 */
	public void setMiddleText(String middleText) {
		if (middleTextView != null) {

			if (middleTextView.getVisibility() == View.INVISIBLE) {
				middleTextView.setVisibility(View.VISIBLE);
			}
			middleTextView.setText(middleText);
		}
	}

	public void setRightText(String rightText) {
		if (rightTextView != null) {
			if (rightTextView.getVisibility() == View.INVISIBLE) {
				rightTextView.setVisibility(View.VISIBLE);
			}
			rightTextView.setText(rightText);
		}
	}

	@Override
	public void onClick(View v) {
		// Covers the no-listener case; the listener branch finishes the Activity itself, so at
		// most one finish happens per left click.
		if (listener == null && isBack && v.getId() == R.id.leftLayout) {
			((Activity) getContext()).finish();
		}
		if (listener != null) {
			// Only leftLayout, rightLayout and middleTextView get this as their click listener, so
			// these three cases are every click that can arrive.
			switch (v.getId()) {
				// 点击左边按钮
				case R.id.leftLayout:
					listener.onLeftViewClick(v);
					// The left click always reaches the listener first and then finishes the host,
					// so the context must be an Activity while isBack is true (the default).
					// Without a listener, a left click still finishes the host while isBack is true.
					if (isBack) {
						((Activity) getContext()).finish();
					}
					break;
				// 点击右边按钮
				case R.id.rightLayout:
					listener.onRightViewClick(v);
					break;
				// 点击中间按钮
				case R.id.middleTextView:
					listener.onMiddleViewClick(v);
					break;
			}
		}
	}

	/**
	 * The casts require leftLayout and rightLayout to be LinearLayouts in common_titlebar, and
	 * every id must exist or registering the listeners throws.
	 */
	@Override
	public void initTitleBarView(View view) {
		// 返回键
		LinearLayout leftLayout = (LinearLayout) view
				.findViewById(R.id.leftLayout);
		LinearLayout rightLayout = (LinearLayout) view
				.findViewById(R.id.rightLayout);
		middleTextView = (TextView) view.findViewById(R.id.middleTextView);
		leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
		leftTextView = (TextView) view.findViewById(R.id.leftTextView);
		rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
		rightTextView = (TextView) view.findViewById(R.id.rightTextView);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		middleTextView.setOnClickListener(this);

	}


	/**
	 * Applies each left field only when it is non-zero or non-null; an image resource is set both
	 * as the image source and as the background with CENTER_INSIDE scaling.
	 */
	@Override
	public void handlerLeft() {
		if (leftImageRes != 0) {
			leftImageView.setImageResource(leftImageRes);
		}
		if (leftTextRes != 0) {
			leftTextView.setText(leftTextRes);
		}
		if (leftText != null) {
			leftTextView.setText(leftText);
		}
		if (leftTextColor != 0) {
			leftTextView.setTextColor(leftTextColor);
		}
		if (leftTextSize != 0) {
			// setTextSize takes the pixel value read by getDimensionPixelSize as pixels, so it is
			// not scaled again.
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		}
		if (leftImageRes != 0) {
			leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			leftImageView.setBackgroundResource(leftImageRes);
		}
	}

	/**
	 * Mirrors handlerLeft for the right image and text fields, with the same zero and null skip
	 * rules.
	 */
	@Override
	public void handlerRight() {
		if (rightImageRes != 0) {
			rightImageView.setImageResource(rightImageRes);
		}
		if (rightTextRes != 0) {
			rightTextView.setText(rightTextRes);
		}
		if (rightText != null) {
			rightTextView.setText(rightText);
		}
		if (rightTextColor != 0) {
			rightTextView.setTextColor(rightTextColor);
		}
		if (rightTextSize != 0) {
			rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		}
		if (rightImageRes != 0) {
			rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			rightImageView.setBackgroundResource(rightImageRes);
		}
	}

	/**
	 * The text comes from either the resource or the literal, since the constructor sets at most
	 * one of them; colour and size follow the side handlers.
	 */
	@Override
	public void handlerMiddle() {
		if (middleTextRes != 0 && middleTextView != null) {
			middleTextView.setText(middleTextRes);
		}
		if (middleText != null && middleTextView != null) {
			middleTextView.setText(middleText);
		}
		if (middleTextColor != 0) {
			middleTextView.setTextColor(middleTextColor);
		}
		if (middleTextSize != 0) {
			middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getHeight() > 0) {
			ViewGroup.LayoutParams lp = this.lp;
		}
	}

	/**
	 * Each callback receives the clicked view, which is the side LinearLayout for left and right
	 * and the TextView for the middle.
	 */
	public interface TitleViewOnClickListener {
		// 左边的点击事件
		void onLeftViewClick(View view);

		// 中间的点击事件
		void onMiddleViewClick(View view);

		// 右边的点击事件
		void onRightViewClick(View view);
	}

	/**
	 * May be replaced or cleared at any time, because onClick reads the field on every click.
	 */
	public void setTitleOnClickListener(TitleViewOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * false stops a left click from finishing the Activity, with or without a listener; it must be
	 * false when the context is not an Activity.
	 */
	public void setIsBack(boolean isBack) {
		this.isBack = isBack;
	}
}
