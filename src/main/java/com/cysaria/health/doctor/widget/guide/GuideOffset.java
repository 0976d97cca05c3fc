/*
 * Immutable pair of x and y pixel values, set once in the constructor and only read through
 * getters.
 */
package com.cysaria.health.doctor.widget.guide;

/**
 * A shift (pixels) applied to all the components of a guide.
 */
public class GuideOffset {

    private final int x;
    private final int y;

    public GuideOffset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
