/*
 * Draws the theme's listDivider drawable under every child currently laid out in a RecyclerView.
 * Each divider spans the parent's width minus its left and right padding.
 */
package app.survey2

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class SurveyDividerDecoration(context: Context): RecyclerView.ItemDecoration() {

    private val attributes = intArrayOf(android.R.attr.listDivider)

    private val divider: Drawable?

    private val typedArray = context.obtainStyledAttributes(attributes)

    init {
        // The TypedArray is read once while the decoration is built and recycled right away.
        // divider is null when the theme has no listDivider, and then onDraw draws nothing.
        this.divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft;
        val right = parent.width - parent.paddingRight;

        val childCount = parent.childCount;

        if (this.divider != null) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i);

                val params = child?.layoutParams as RecyclerView.LayoutParams
                // A divider starts at the child's bottom plus its bottom margin and is as tall as
                // the drawable's intrinsic height. For example, bottom 200, margin 8 and height 2
                // give bounds from 208 to 210.
                val top = child.bottom + params.bottomMargin
                val bottom = top + this.divider.intrinsicHeight

                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }
    }
}
