/*
 * Stand-in for the FAB-transition library's SheetLayout, which is not served: a plain FrameLayout
 * with the members the app calls. It shows itself in place of the FAB and tells the listener at
 * once when it expands; it draws no animation.
 */
package com.github.fabtransitionactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SheetLayout extends FrameLayout {

    public interface OnFabAnimationEndListener {
        void onFabAnimationEnd();
    }

    private FloatingActionButton mFab;
    private OnFabAnimationEndListener mListener;

    public SheetLayout(Context context) {
        super(context);
    }

    public SheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFab(FloatingActionButton fab) {
        mFab = fab;
    }

    public void setFabAnimationEndListener(OnFabAnimationEndListener listener) {
        mListener = listener;
    }

    public void expandFab() {
        mFab.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onFabAnimationEnd();
        }
    }

    public void contractFab() {
        setVisibility(View.INVISIBLE);
        mFab.setVisibility(View.VISIBLE);
    }
}
