/*
 * Cubic easing curves in which end is the total change added to start: easeOut gives start at time
 * 0 and start+end when time equals duration.
 */
package com.cysaria.health.common.widget.photoview.imagezoom.easing;

public class CubicEasing implements Easing {

    @Override
    public double easeOut(double time, double start, double end, double duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    @Override
    public double easeInOut(double time, double start, double end, double duration) {
        if ((time /= duration / 2) < 1) {
            return end / 2 * time * time * time + start;
        }
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }

}
