/*
 * Builds an ARROW GuideShapeView 48 dp square, centred horizontally on the target and starting at
 * its bottom edge; e.g. target centre x 200 with a 144 px size gives left 128. The offsets go to
 * Component unchanged.
 */
package com.cysaria.health.doctor.widget.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.cysaria.health.Component;

/**
 * Guide component: a white arrow under the target pointing up at it, shifted by the offsets.
 */
public class ArrowTipView extends Component {

    public ArrowTipView(int xOffset, int yOffset) {
        super(xOffset, yOffset);
    }

    @Override
    protected View createView(Context context, Rect target) {
        int size = GuideShapeView.dp(context, 48);
        return new GuideShapeView(context, GuideShapeView.ARROW, target.centerX() - size / 2,
                target.bottom, size, size);
    }
}
