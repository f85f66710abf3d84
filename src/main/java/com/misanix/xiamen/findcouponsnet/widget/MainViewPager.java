/*
 * Pager that never handles touches itself: both touch hooks return false, so a swipe cannot change
 * the page.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the three main tabs. Pages change only through the tab bar (MainActivity.setTab),
 * so a swipe is not taken: the tab bar would not follow it.
 */
public class MainViewPager extends CustomViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because the pager does not intercept, touches still reach the page's own views, such as
        // lists and buttons.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
