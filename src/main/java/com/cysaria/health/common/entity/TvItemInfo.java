/*
 * Holds one display name, null until set; it is protected so subclasses can write it directly.
 */
package com.cysaria.health.common.entity;

/**
 * An item shown by its name in a single-choice list.
 */
public class TvItemInfo {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
