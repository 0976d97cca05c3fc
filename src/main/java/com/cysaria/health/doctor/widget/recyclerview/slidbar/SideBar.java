/*
 * Draws a vertical letter strip, spacing each character of indexStr evenly down its height, and
 * turns touches into a selected letter. onSizeChanged derives trackHeight and itemHeight. onDraw
 * uses them to place the letters, and onTouchEvent uses them to map a touch Y back to an index, so
 * both depend on a size having been set. Each selection goes to the parent, which must be an
 * IndexBar, and to the optional listener. Lifting the finger hides the parent's tag.
 */
package com.cysaria.health.doctor.widget.recyclerview.slidbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cysaria.health.common.utils.DensityUtils;

/**
 * 侧边字体选择栏
 */

public class SideBar extends View {
    /*右侧字体栏*/
    private Paint paint;
    /*右侧栏上下边框高度*/
    private final int bottomMarginDp = 160;
    private final int topMarginDp = 80;
    private int viewWidth;
    private int itemHeight;
    private int trackHeight;
    private String indexStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context context;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextSize(35);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The usable track is the height minus 160dp; for example, h=1920 with 160dp = 480px gives
        // 1440.
        trackHeight = (h - DensityUtils.dpToPx(context, bottomMarginDp));
        viewWidth = w;
        // Integer division: 1440 / 27 characters gives 53px per letter.
        itemHeight = trackHeight / indexStr.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexStr.length(); i++) {
            String item = indexStr.substring(i, i + 1);
            // x centers each letter horizontally. Letter i's baseline sits i+1 rows below the 80dp
            // top margin, so the first letter ends one row below that margin.
            canvas.drawText(item, (viewWidth - paint.measureText(item)) / 2,
                    (i + 1) * itemHeight + DensityUtils.dpToPx(context, topMarginDp), paint);
        }
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColor(Color.BLACK);
                invalidate();
                // falls through: a press also selects the touched index
            case MotionEvent.ACTION_MOVE:
                // Turns Y into an index by its fraction of trackHeight. With trackHeight 1440, a
                // 240px top margin and y=960, (720/1440)*27 = 13.5, which truncates to 13, the
                // letter N.
                int index = (int) ((event.getY() - DensityUtils.dpToPx(context, topMarginDp)) / (trackHeight)
                        * indexStr.toCharArray().length);

                // A touch above the top margin or below the track gives an out-of-range index and
                // is ignored.
                if (index >= 0 && index < indexStr.length()) {
                    ((IndexBar) getParent()).showTag(event.getY(), String.valueOf(indexStr.toCharArray()[index]),index);
                    if (indexChangeListener != null) {
                        indexChangeListener.onIndexChanged(indexStr.substring(index, index + 1));
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                ((IndexBar) getParent()).setTagStatus(false);
                paint.setColor(Color.GRAY);
                invalidate();
                break;
        }
        // Returning true for every action keeps MOVE and UP events arriving after DOWN.
        return true;
    }

    public void setIndexChangeListener(OnIndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    private OnIndexChangeListener indexChangeListener;

    public interface OnIndexChangeListener {
        void onIndexChanged(String index);
    }
}
