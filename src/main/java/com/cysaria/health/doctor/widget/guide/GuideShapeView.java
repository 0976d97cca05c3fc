/*
 * Draws one white shape inside its own bounds and carries its placement as FrameLayout margins set
 * in the constructor, so it lands in the right place only inside a FrameLayout. The shape code
 * picks both the paint style, filled only for DOT, and the branch taken in onDraw. Every branch
 * draws within the view's size inset by the stroke width, so the stroke is not clipped at the
 * edges.
 */
package com.cysaria.health.doctor.widget.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The white outline that the guide components draw: a circle, a rounded rectangle, an arrow
 * pointing up, or a filled dot.
 */
@SuppressLint("ViewConstructor")
class GuideShapeView extends View {

    /**
     * Shape codes passed to the constructor; any other value makes onDraw draw nothing.
     */
    static final int CIRCLE = 0;
    static final int ROUND_RECT = 1;
    static final int ARROW = 2;
    static final int DOT = 3;

    private final int shape;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    GuideShapeView(Context context, int shape, int left, int top, int width, int height) {
        super(context);
        this.shape = shape;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        // 2 dp stroke, e.g. 6 px at density 3; onDraw also uses it as the inset.
        paint.setStrokeWidth(2 * density);
        paint.setStyle(shape == DOT ? Paint.Style.FILL : Paint.Style.STROKE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        // Margins hold the absolute position, so the parent must honour FrameLayout margins.
        setLayoutParams(params);
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the half of the stroke that falls outside the
        // path inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        switch (shape) {
            case CIRCLE:
            case DOT:
                canvas.drawOval(bounds, paint);
                break;
            case ROUND_RECT:
                // Corner radius is a quarter of the shorter side, e.g. 25 for a 100 by 200 box.
                float radius = Math.min(bounds.width(), bounds.height()) / 4;
                canvas.drawRoundRect(bounds, radius, radius, paint);
                break;
            case ARROW:
                // A vertical shaft from bottom centre to top centre, then a chevron from points a
                // quarter in from each side and a quarter down, meeting at the tip.
                Path path = new Path();
                path.moveTo(bounds.centerX(), bounds.bottom);
                path.lineTo(bounds.centerX(), bounds.top);
                path.moveTo(bounds.left + bounds.width() / 4, bounds.top + bounds.height() / 4);
                path.lineTo(bounds.centerX(), bounds.top);
                path.lineTo(bounds.right - bounds.width() / 4, bounds.top + bounds.height() / 4);
                canvas.drawPath(path, paint);
                break;
            default:
                break;
        }
    }
}
