/*
 * Adds a divider under each row of a vertical RecyclerView except the last adapter item.
 * getItemOffsets leaves a gap of dividerHeight below those rows, and onDraw fills each gap with a
 * rectangle spanning the list's width inside its padding. Both use the same position test, so gaps
 * and lines match.
 */
package com.cysaria.health.common.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysaria.health.common.R;

/**
 * A thin horizontal line under every row of a vertical list except the last.
 */
public class NormalDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;

    public NormalDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_gray));
        dividerHeight = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.divider_height));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The count comes from the state, so only the row that is last in the current data goes
        // without a gap; with 5 items, positions 0 to 3 get one.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Fixed for every row: the lines run between the list's left and right padding, whatever
        // the row's own margins.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Starts below the bottom margin, where the gap from getItemOffsets begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
