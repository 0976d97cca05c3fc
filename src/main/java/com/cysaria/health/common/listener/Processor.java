package com.cysaria.health.common.listener;

/**
 * Every handler is an empty no-op, so subclasses override only the callbacks they use.
 */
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

    public void handleObjectOffset(Object obj, int index) {

    }

    public void handleObjectIndex(Object obj, int index) {

    }
}
