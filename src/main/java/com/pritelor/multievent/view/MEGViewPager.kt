/*
 * A ViewPager whose swiping can be switched off at runtime by a flag.
 */
package com.pritelor.multievent.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

internal class MEGViewPager(context: Context, attrs: AttributeSet): ViewPager(context, attrs) {

    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When canScroll is false the pager neither intercepts nor handles touches, so child views
        // still receive them.
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }

}
