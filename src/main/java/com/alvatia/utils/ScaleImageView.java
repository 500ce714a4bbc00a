/*
 * ImageView that fills in a zero measured dimension from the other one, keeping the drawable's
 * intrinsic aspect ratio. With no drawable it measures 0x0. Any exception while measuring falls
 * back to ImageView's own measuring.
 */
package com.alvatia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try
		{
		final Drawable drawable = getDrawable();

		if (drawable == null)
		{
			setMeasuredDimension(0, 0);
		}
		else
		{
			// Only the spec sizes are read; whether the mode is exact, at-most or unspecified is
			// ignored.
			final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

			// Example: width 300, height 0 and a 200x100 drawable give a height of 300*100/200 =
			// 150.
			if ((measuredHeight == 0) && (measuredWidth == 0))
			{
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
			else if (measuredHeight == 0)
			{
				// Fixed Width (and good drawable); variable height
				setMeasuredDimension(measuredWidth, (measuredWidth * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth());
			}
			else if (measuredWidth == 0)
			{
				// Fixed Height (and good drawable); variable width
				setMeasuredDimension((measuredHeight * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight(), measuredHeight);
			}
			else
			{
				// Both width and height are fixed
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
		}
		}
		catch (Exception e)
		{
			// Reached, for example, when an intrinsic size used as a divisor is 0 and the integer
			// division throws ArithmeticException.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
