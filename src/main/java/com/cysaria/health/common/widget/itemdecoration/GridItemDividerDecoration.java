/*
 * Draws grid dividers for a RecyclerView. getItemOffsets reserves a divider-sized gap to the right
 * of each cell outside the last column and below every cell, and onDraw paints those gaps before
 * the cells are drawn. Both ask isLastColumn, which derives the column from the adapter position
 * and the GridLayoutManager span count, so column counting treats every item as taking one span.
 */
package com.cysaria.health.common.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysaria.health.common.R;

/**
 * Thin lines between the cells of a grid: one on the right of every cell that is not in the last
 * column, and one under every cell.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerSize;

    public GridItemDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_gray));
        // Never thinner than one pixel, so a dimension that rounds to 0 px still leaves a visible
        // line.
        dividerSize = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.divider_height));
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as one column, so every cell is last in its row and gets
        // only a bottom line.
        return 1;
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        int spanCount = getSpanCount(parent);
        // With 3 spans, positions 2, 5 and 8 end their rows, since (2 + 1) % 3 == 0; position 4
        // gives 5 % 3 == 2 and gets a right line.
        return (position + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no gap.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int right = isLastColumn(parent, position) ? 0 : dividerSize;
        outRect.set(0, 0, right, dividerSize);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the lines sit outside each cell's margin box, inside the gap
            // that getItemOffsets reserved.
            int bottom = child.getBottom() + params.bottomMargin;
            int right = child.getRight() + params.rightMargin;
            // Line under the cell, running under the right-hand line too.
            canvas.drawRect(child.getLeft() - params.leftMargin, bottom,
                    right + dividerSize, bottom + dividerSize, paint);
            if (!isLastColumn(parent, position)) {
                canvas.drawRect(right, child.getTop() - params.topMargin,
                        right + dividerSize, bottom, paint);
            }
        }
    }
}
