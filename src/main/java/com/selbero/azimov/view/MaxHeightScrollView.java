/*
 * Caps a ScrollView's height by rewriting the height measure spec before the normal measure runs;
 * changing the cap requests a new layout.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view no taller than its maximum height (0: no maximum).
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    /**
     * The fraction is dropped by the cast, so 120.9 becomes 120.
     */
    public void setMaxHeight(double maxHeight) {
        setMaxHeight((int) maxHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // A spec with no limit, or a limit above the cap, becomes AT_MOST the cap: EXACTLY 800
            // with a cap of 500 becomes AT_MOST 500, while EXACTLY 300 is kept.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    || heightSize > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
