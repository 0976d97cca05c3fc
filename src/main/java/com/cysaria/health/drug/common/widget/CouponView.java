/*
 * Draws a coupon-shaped background behind a LinearLayout's children: a rounded left panel over 70%
 * of the width, a rounded right panel after a 2-pixel gap, and two columns of circles, one down
 * the gap and one down the right edge. Colours, circle count and radius come from XML attributes
 * in readAttributes, the size comes from onSizeChanged, and drawCoupon runs inside dispatchDraw
 * before the children are drawn.
 */
package com.cysaria.health.drug.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.drug.R;

public class CouponView extends LinearLayout {
    int leftColor;        // 左侧矩形背景色
    int rightColor;       // 右侧矩形背景色
    int circleColor;      // 圆色
    int radius;       // 圆半径
    int count;          // 圆数量
    int width;              // 宽度
    int height;             // 高度
    private int circleSpacing; // 圆的间隔
    /**
     * A colour resource id, not a colour value; it is resolved through ContextCompat.getColor
     * before use.
     */
    static final int defaultColor = R.color.bg_normal_gray;


    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as from the one-argument constructor, every field stays 0: no
        // circles are drawn and both panels use colour 0, which is fully transparent.
        if (null != attrs) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CouponView);
            try {
                count = arr.getInteger(R.styleable.CouponView_couponView_count, 8);
                // The radius is read with getInteger; its default is 10 dp converted to pixels.
                radius = arr.getInteger(R.styleable.CouponView_couponView_radius, DensityUtils.dpToPx(context, 10.0F));
                leftColor = arr.getColor(R.styleable.CouponView_couponView_left_rect_color, ContextCompat.getColor(context, defaultColor));
                rightColor = arr.getColor(R.styleable.CouponView_couponView_right_rect_color, ContextCompat.getColor(context, defaultColor));
                circleColor = arr.getColor(R.styleable.CouponView_couponView_circle_color, ContextCompat.getColor(context, defaultColor));
            } finally {
                if (arr != null)
                    arr.recycle();
            }
        }
        // Clears the ViewGroup default of skipping its own drawing.
        setWillNotDraw(false);
    }

    public void setLeftBgColor(int color) {
        leftColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width and height stay 0 until the first size change, so drawing before it produces
        // nothing visible.
        width = w;
        height = h;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting before super.dispatchDraw puts the coupon shape under the child views.
        drawCoupon(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawCoupon(Canvas canvas) {
        Paint leftRectPaint = new Paint();
        leftRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        leftRectPaint.setStyle(Paint.Style.FILL);
        leftRectPaint.setColor(leftColor);
        //画矩形
        RectF rect1 = new RectF();
        rect1.left = 0;
        rect1.bottom = height;
        // Integer arithmetic: for a width of 300 the left panel ends at 210 and the right one
        // starts at 212.
        rect1.right = width * 7 / 10;
        rect1.top = 0;
        canvas.drawRoundRect(rect1, 10, 10, leftRectPaint);

        // 第二个矩形
        Paint rightRectPaint = new Paint();
        rightRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        rightRectPaint.setStyle(Paint.Style.FILL);
        rightRectPaint.setColor(rightColor);
        RectF rect2 = new RectF();// 边框的间隙
        rect2.left = width * 7 / 10 + 2;
        rect2.bottom = height;
        rect2.right = width;
        rect2.top = 0;
        canvas.drawRoundRect(rect2, 10, 10, rightRectPaint);

        // 绘制圆
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(false);
        // 圆的间隔
        circleSpacing = (height - radius * 2 * count) / (count + 1);
        for (int i = 0; i < count; i++) {
            // x = 7/10 of the width + 1 centres the first column in the 2-pixel gap, and x = width
            // puts the second column's centres on the right edge so only their left halves fall
            // inside the view.
            canvas.drawCircle(width * 7 / 10 + 1, circleCenterY(i), radius, circlePaint);
            canvas.drawCircle(width, circleCenterY(i), radius, circlePaint);
        }
    }

    //计算圆的y坐标
    private int circleCenterY(int i) {
        // Circle i's centre lies below i full diameters, its own radius and i+1 gaps: with radius
        // 10 and gap 4, i=0 gives 14 and i=7 gives 182.
        return (i * 2 + 1) * radius + (i + 1) * circleSpacing;
    }

}
