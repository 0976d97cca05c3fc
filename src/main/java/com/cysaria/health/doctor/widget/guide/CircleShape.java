/*
 * Builds a CIRCLE GuideShapeView whose square side is the target's larger dimension, centred on
 * the target; e.g. a 100 by 60 target centred at (150, 80) gives a 100 px square at left 100, top
 * 30.
 */
package com.cysaria.health.doctor.widget.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.cysaria.health.Component;

/**
 * Guide component: a white circle around the target, shifted by the offsets.
 */
public class CircleShape extends Component {

    public CircleShape(int xOffset, int yOffset) {
        super(xOffset, yOffset);
    }

    @Override
    protected View createView(Context context, Rect target) {
        int size = Math.max(target.width(), target.height());
        return new GuideShapeView(context, GuideShapeView.CIRCLE, target.centerX() - size / 2,
                target.centerY() - size / 2, size, size);
    }
}
