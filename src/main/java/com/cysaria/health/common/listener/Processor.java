/*
 * Empty default callbacks for results, counts and item clicks. A subclass overrides only the ones
 * it needs, and the rest do nothing.
 */
package com.cysaria.health.common.listener;

public class Processor {
    public void handleObject(Object obj) {

    }

    public void handleString(String result) {

    }

    public void reset() {

    }

    public void handleObjectCount(Object obj, int total) {

    }

    public void handleInt(int index) {

    }

    public void onItemLongClick(Object obj, int index) {

    }

    public void onItemClick(Object obj, int index) {

    }
}
