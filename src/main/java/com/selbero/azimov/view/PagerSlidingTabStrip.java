/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout, and listens to the
 * pager to keep the current position and the scroll offset between pages. Each scroll callback
 * scrolls the strip so the tab under the pager sits near the middle, then redraws, and onDraw
 * paints the indicator slid between the current and next tab by that offset. The pager's callbacks
 * are passed on to an optional listener. setViewPager must come before notifyDataSetChanged, which
 * reads the pager's adapter; the expand and caps setters rebuild the tabs only once a pager is
 * set.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a {@link ViewPager}, with a line under the current one that
 * follows the pager as it scrolls. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private boolean shouldExpand;
    private boolean allCaps = true;
    private int textColor;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so expanded tabs can share the
        // whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        tabPadding = dp(16);
        indicatorPaint.setColor(0xFF666666);
        textColor = 0xFF666666;
    }

    /**
     * Converts dp to whole pixels for the screen; at density 2.0, 3 dp becomes 6 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Makes one tab per page of the pager and follows it.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the left page of the scroll and the offset runs from 0 to 1 towards
                // the next page; onDraw reads both.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs now, so they exist before the first scroll callback.
        notifyDataSetChanged();
    }

    /**
     * Makes the tabs again from the pager's pages.
     */
    public void notifyDataSetChanged() {
        // Every call drops the old tabs and builds new ones, so style fields set earlier apply to
        // every tab.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // A page without a title gets an empty tab rather than none, keeping tab indexes equal
            // to page indexes.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setAllCaps(allCaps);
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            // The pager then scrolls, and its callbacks move the indicator and the strip.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Expanded tabs take zero width with weight 1, so each gets an equal share; otherwise
            // each is as wide as its text plus padding.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabs.addView(tab, params);
        }
        // The offset is kept, so the indicator may stay part-way until the next scroll callback.
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * Whether the tabs share the whole width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is set the value is only stored, and setViewPager uses it when it builds
        // the tabs.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        // Recolours the tabs in place instead of rebuilding them.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(color);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab, moved on by the offset's share of its width: left 300, width 100,
            // strip 400 and offset 0.5 give 300 + 50 - 150 = 200.
            int target = tab.getLeft() + Math.round(offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            // Tabs near the start would need a negative scroll, so the target stops at 0.
            scrollTo(Math.max(0, target), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, or a position past the last one, no indicator is drawn.
        View current = tabs.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabs.getChildAt(currentPosition + 1);
        // Slides both edges towards the next tab: current 0 to 100, next 100 to 250 and offset 0.4
        // give a line from 40 to 160.
        if (next != null && currentOffset > 0f) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // The line fills the bottom indicatorHeight pixels; tab edges are in content coordinates,
        // which match the canvas because the view system shifts it by the scroll.
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
