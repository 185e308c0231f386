package com.telraro.cricketlive.UtilityClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, so it can sit inside a scroll view
 * and show every row without scrolling of its own.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode. Integer.MAX_VALUE >> 2 (536870911) fits
        // in the size bits, and AT_MOST lets ListView measure every row.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
        // The measured height is stored in the layout params, so later passes keep the full
        // height. The view must already have params from its parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
