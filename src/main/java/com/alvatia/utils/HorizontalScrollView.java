/*
 * Shares the platform's class name, so code that imports com.alvatia.utils.HorizontalScrollView
 * gets this one; it adds a single optional listener on top of the platform view.
 */
package com.alvatia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A HorizontalScrollView that tells a listener its new horizontal offset, so the rows of a table
 * can scroll together.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(View v, int scrollX);
    }

    private OnScrollListener listener;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds only one listener: setting another replaces it, and null turns reporting off.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // hears of it; only the new x offset l is passed on, and the vertical values are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l);
        }
    }
}
