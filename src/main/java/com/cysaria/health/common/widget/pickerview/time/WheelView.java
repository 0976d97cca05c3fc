/*
 * Wheel picker that measures itself to five rows and draws the current value in the middle, with
 * the rows around it offset by scrollOffset while a finger drags. onTouchEvent turns each move
 * into scrollBy, which turns every whole row height of drag into a step of currentItem through
 * setCurrentItem, so changing listeners fire during the drag. Scrolling listeners mark the start
 * and end of each gesture. Until setAdapter is called the wheel draws only its frame lines and
 * ignores touches.
 */
package com.cysaria.health.common.widget.pickerview.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of values from a {@link WheelAdapter}. The middle row is the current value;
 * dragging the wheel up or down moves through the values, and on release it settles on the row
 * nearest the middle.
 */
public class WheelView extends View {
    /**
     * Rows the measured height makes room for; onDraw draws one more above and below so partly
     * dragged rows fill the edges.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Changed only by setAdapter, which resets it to 0, and by setCurrentItem, which keeps it
     * within the adapter's range.
     */
    private int currentItem;
    /**
     * How far the rows are dragged from their resting place, in pixels. Positive moves towards the
     * next values.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each move scrolls only by the distance since then.
     */
    private float lastTouchY;

    /**
     * 40 dp per row, for example 120 px at density 3.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        currentTextPaint.setTextSize(18 * density);
        currentTextPaint.setColor(Color.BLACK);
        currentTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, density));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Goes back to the first value without telling the changing listeners, and remeasures
        // because the width depends on the adapter's longest value.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the value at the index; an index outside the adapter's values is ignored.
     */
    public void setCurrentItem(int index) {
        // An index equal to the current one is skipped too, so listeners hear only real changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 1);
        // Room for the longest value plus two characters, measured with the digit 0 in the larger
        // current-row font: a maximum length of 2 gives four digit widths. With no adapter, four
        // characters are assumed.
        int wantedWidth = (int) (currentTextPaint.measureText("0") * (maxLength + 2))
                + getPaddingLeft() + getPaddingRight();
        // Five rows of 40 dp, 200 dp plus padding, unless the parent's spec forces another size.
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the middle row, half a row height above and below the vertical
        // centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        // Rows -3 to 3 around the current one; getItem returns null past either end of the values,
        // and those rows are skipped.
        for (int i = -half; i <= half; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            // A positive scrollOffset moves every row up, bringing the next values towards the
            // middle.
            float rowCenterY = centerY + i * itemHeight - scrollOffset;
            Paint paint = i == 0 ? currentTextPaint : textPaint;
            // Centres the text on the row: ascent is negative, so subtracting the mean of descent
            // and ascent moves the baseline down by half the text's height.
            float baseline = rowCenterY - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // Without an adapter the touches go to the parent instead.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive distance, which scrolls towards the next
                // values.
                scrollBy(lastTouchY - event.getY());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the row now nearest the middle.
                scrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float distance) {
        scrollOffset += distance;
        int count = adapter.getItemsCount();
        int item = currentItem;
        // With itemHeight 120, a drag of 130 steps one value and leaves an offset of 10; a drag of
        // 50 stays as an offset until it passes 60.
        while (scrollOffset > itemHeight / 2f && item < count - 1) {
            scrollOffset -= itemHeight;
            item++;
        }
        while (scrollOffset < -itemHeight / 2f && item > 0) {
            scrollOffset += itemHeight;
            item--;
        }
        // The wheel does not move past its first and last values.
        if ((item == 0 && scrollOffset < 0) || (item == count - 1 && scrollOffset > 0)) {
            scrollOffset = 0;
        }
        // Called once per move with the final value, so a fast move past several rows gives the
        // listeners one change from old to new.
        setCurrentItem(item);
        invalidate();
    }
}
