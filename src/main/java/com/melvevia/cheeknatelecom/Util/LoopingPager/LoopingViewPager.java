/*
 * Extends the support ViewPager without adding any behaviour, and exposes only the two
 * constructors used by code and by XML layout inflation.
 */
package com.melvevia.cheeknatelecom.Util.LoopingPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner pager of the shop dashboard.
 */
public class LoopingViewPager extends ViewPager {

    public LoopingViewPager(Context context) {
        super(context);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
