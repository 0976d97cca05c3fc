/*
 * Serializable value holding an area's name, id and parentId; getCode returns the id, so code and
 * id are always the same value.
 */
package com.cysaria.health.common.widget.pickerview.area;

import java.io.Serializable;

/**
 * A province, city or county of the area table: its id (which is also its area code), its name
 * and the id of the area it belongs to (0 for a province).
 */
public class Area implements Serializable {
    private String name;
    private int id;
    private int parentId;

    /**
     * Leaves the name null and both ids at 0.
     */
    public Area() {
    }

    public Area(String name, int id, int parentId) {
        this.name = name;
        this.id = id;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * The area code, which is the area's id.
     */
    public int getCode() {
        return id;
    }
}
