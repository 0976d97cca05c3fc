/*
 * Contract that a WheelView reads to draw its rows and to size its width.
 */
package com.cysaria.health.common.widget.pickerview.time;

/**
 * Supplies the values that a {@link WheelView} shows.
 */
public interface WheelAdapter {
    /**
     * The text of the value at the index, or null outside 0..getItemsCount()-1.
     */
    String getItem(int index);

    /**
     * Number of values; valid indexes run from 0 to one less than this.
     */
    int getItemsCount();

    /**
     * The length in characters of the longest value.
     */
    int getMaximumLength();
}
