/*
 * Collects touch strokes into one Path, smoothing moves into quadratic curves, and draws that path
 * both to the screen and, through getBitmap, into a fresh white bitmap of the view's size. lastX
 * and lastY carry each handled event's point over to the next move.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: draws the finger's path, and getBitmap returns the drawing on white (null when
 * empty).
 */
public class CustomPaletteView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX;
    private float lastY;

    public CustomPaletteView(Context context) {
        this(context, null);
    }

    public CustomPaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 6 dp in pixels: at density 2 it is 12 px.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control and the midpoint the end: going from (0, 0) to
                // (10, 4) the curve ends at (5, 2), which gives smooth joins between moves.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the stroke at the exact lift point, which the midpoint curves stop
                // short of.
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave the path and last
                // point unchanged.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /** The signature on white, or null while nothing is drawn. */
    public Bitmap getBitmap() {
        if (path.isEmpty()) {
            return null;
        }
        // createBitmap rejects a zero size, so a view not yet laid out still yields a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB bitmap is transparent, so white is filled first to give the ink a solid
        // background.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
