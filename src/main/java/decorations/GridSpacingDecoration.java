/*
 * Splits spacing between neighbouring cells so that every gap between columns comes out equal.
 * Column, span and first-row status come from the GridLayoutManager's span lookup when one is set,
 * and otherwise from the position modulo spanCount. lastColumn lets a wide cell take its right
 * offset from the column where it ends.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns; includeEdge: the same gap along the
 * grid's outer edges too. Cells spanning several columns are placed by their span index.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position leaves outRect as it is.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int span = 1;
        boolean firstRow = position < spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            span = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        }
        int lastColumn = column + span - 1;

        if (includeEdge) {
            // Example with spacing 12 and 3 columns: columns 0, 1 and 2 get left offsets 12, 8 and
            // 4 and right offsets 4, 8 and 12, so each inner gap is 4 + 8 = 12 and both outer
            // edges are 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (lastColumn + 1) * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 12 and 3 columns, the left offsets are 0, 4 and 8 and the right offsets
            // 8, 4 and 0, so the inner gaps are 12 and the outer edges get none. Top spacing goes
            // only above rows after the first.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (lastColumn + 1) * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }
}
