/*
 * Measures with an AT_MOST height spec so large that the ListView lays out every row, then writes
 * the measured height back into its layout params so that the parent gives it that full height.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView: it takes the height of all its rows instead of scrolling.
 */
public class NonScrollableListView extends ListView {

    public NonScrollableListView(Context context) {
        super(context);
    }

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits MeasureSpec has for it, because the top two
        // bits hold the mode.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
        ViewGroup.LayoutParams params = getLayoutParams();
        // This needs layout params to be set already, which they are once the view sits in a
        // parent.
        params.height = getMeasuredHeight();
    }
}
