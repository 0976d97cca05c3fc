/*
 * Contract for easing curves that map elapsed time within a duration to a value measured from
 * start.
 */
package com.cysaria.health.common.widget.photoview.imagezoom.easing;

public interface Easing {
    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);
}
