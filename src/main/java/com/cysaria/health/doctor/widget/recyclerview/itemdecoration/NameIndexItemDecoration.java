/*
 * Draws alphabetical section headers into a RecyclerView whose adapter rows match, index by index,
 * the list given to setData. getItemOffsets reserves a 40px gap above the first row and above each
 * row whose initial letter differs from the row before it. onDraw paints a gray band with that
 * letter into each gap. onDrawOver paints a band pinned at the top with the letter of the first
 * visible row. All three share one Paint, so each draw sets color and text size first.
 */
package com.cysaria.health.doctor.widget.recyclerview.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cysaria.health.common.entity.user.InitialLetterName;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 名字索引
 */
public class NameIndexItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed by adapter position, so it must hold one entry per adapter row in the same order.
     */
    private List<InitialLetterName> initialLetterNames = new ArrayList<>();
    private Paint paint;
    /**
     * Header text size in pixels, the unit Paint.setTextSize uses.
     */
    private int textSize = 30;
    private int textCenterDp = 14;
    /**
     * Reused as the output of getDecoratedBoundsWithMargins on every header draw.
     */
    private final Rect bounds = new Rect();
    private Context context;

    public NameIndexItemDecoration(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param listData 传入数据
     */
    public void setData(List listData) {
        // Clearing first makes each call replace the headers rather than append to them. The raw
        // List is unchecked, so an element that is not an InitialLetterName only fails later, when
        // a header reads it.
        initialLetterNames.clear();
        initialLetterNames.addAll(listData);
    }

    /**
     * @param c      画布
     * @param parent recycleView
     * @param state  RecyclerView的状态
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (parent.getLayoutManager() != null) {
            c.save();
            int position;
            // Walks only the attached children, and each child's layout position indexes
            // initialLetterNames directly.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                position = params.getViewLayoutPosition();
                if (initialLetterNames != null && initialLetterNames.size() != 0 && initialLetterNames.size() > position && position >= 0) {
                    // Uses the same header rule as getItemOffsets, so a band is drawn only into a
                    // gap that was reserved. With letters A, A, B, positions 0 and 2 get bands and
                    // position 1 does not; an empty letter never starts a new section.
                    if (position == 0) {
                        drawIndexHeader(c, parent, child, initialLetterNames.get(position));
                    } else if (position > 0 && !TextUtils.isEmpty(initialLetterNames.get(position).getInitialLetter())
                            && !initialLetterNames.get(position).getInitialLetter().equals(initialLetterNames.get(position - 1).getInitialLetter())) {
                        drawIndexHeader(c, parent, child, initialLetterNames.get(position));
                    }
                }
            }
            c.restore();
        }
    }

    private void drawIndexHeader(Canvas c, RecyclerView parent, View child, InitialLetterName titleString) {
        final int right = parent.getWidth();
        parent.getDecoratedBoundsWithMargins(child, bounds);
        final int paddingTopTabeHeight = 40;
        // Equals bounds.top, so the band starts at the top of the decorated bounds, which include
        // the 40px offset.
        final int top = bounds.top + paddingTopTabeHeight - paddingTopTabeHeight;
        // Adding the child's translationY makes the band move with the row during item animations;
        // with no translation the band is 40px tall.
        final int bottom = bounds.top + Math.round(ViewCompat.getTranslationY(child)) + paddingTopTabeHeight;
        paint.setColor(parent.getResources().getColor(R.color.bg_normal_gray));
        c.drawRect(0, top, right, bottom, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        // The letter is centered on a point 14dp from the left edge, with its baseline 13px above
        // the band's bottom.
        c.drawText(titleString.getInitialLetter(), DensityUtils.dpToPx(context, textCenterDp), bottom - 13, paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int position;
        final int topPadding = 40;

        // This cast needs a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Gives -1 when no row is visible, and the position >= 0 check then skips drawing.
        position = layoutManager.findFirstVisibleItemPosition();
        if (initialLetterNames != null && initialLetterNames.size() != 0 && initialLetterNames.size() > position && position >= 0) {
            // Because it is drawn over the rows, this band stays fixed below the top padding while
            // scrolling. It shows the first visible row's letter even when that row is in the
            // middle of a section.
            final int bottom = topPadding + parent.getPaddingTop();

            paint.setColor(parent.getResources().getColor(R.color.bg_normal_gray));
            c.drawRect(parent.getLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + 40, paint);
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            c.drawText(initialLetterNames.get(position).getInitialLetter(), DensityUtils.dpToPx(context, textCenterDp), bottom - 13, paint);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed has adapter position -1, so it falls to the else branch and
        // gets the default offset.
        int position = parent.getChildAdapterPosition(view);
        if (initialLetterNames != null && initialLetterNames.size() != 0 && initialLetterNames.size() > position && position >= 0) {
            if (position == 0) {
                outRect.set(0, 40, 0, 0);
            } else if (position > 0 && !TextUtils.isEmpty(initialLetterNames.get(position).getInitialLetter()) && !initialLetterNames.get(position).getInitialLetter().equals(initialLetterNames.get(position - 1).getInitialLetter())) {
                outRect.set(0, 40, 0, 0);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
