/* Stand-in for the SmoothCheckBox library (not served by any registry): only the members this app calls. */
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** A round check box drawn in code; a click toggles it while it is clickable and enabled. */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private static final int CHECKED_COLOR = 0xFF2BB8AA;
    private static final int UNCHECKED_COLOR = 0xFFDFDFDF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context) {
        super(context);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /** Sets the state and tells the listener when it changes; animate is accepted but not drawn. */
    public void setChecked(boolean checked, boolean animate) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(1f, size / 12f);
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
            tick.reset();
            tick.moveTo(cx - size * 0.25f, cy);
            tick.lineTo(cx - size * 0.07f, cy + size * 0.18f);
            tick.lineTo(cx + size * 0.27f, cy - size * 0.17f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(UNCHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        }
    }
}
