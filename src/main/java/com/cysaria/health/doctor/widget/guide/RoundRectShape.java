/*
 * Builds a ROUND_RECT GuideShapeView with exactly the target's left, top, width and height, so the
 * stroke stays inside the target bounds; the offsets go to Component unchanged.
 */
package com.cysaria.health.doctor.widget.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.cysaria.health.Component;

/**
 * Guide component: a white rounded rectangle around the target, shifted by the offsets.
 */
public class RoundRectShape extends Component {

    public RoundRectShape(int xOffset, int yOffset) {
        super(xOffset, yOffset);
    }

    @Override
    protected View createView(Context context, Rect target) {
        return new GuideShapeView(context, GuideShapeView.ROUND_RECT, target.left, target.top,
                target.width(), target.height());
    }
}
