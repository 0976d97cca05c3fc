/*
 * Holds a picked province, city and town as one value with no setters. Hospital and Doctor write
 * it into Parcels with writeSerializable, so it travels by Java serialization, its Area fields
 * included.
 */
package com.cysaria.health.common.entity;

import com.cysaria.health.common.widget.pickerview.area.Area;

import java.io.Serializable;

/**
 * Province, city and town of an address. Serializable, and stored as JSON with Gson.
 */
public class District implements Serializable {
    private Area province;
    private Area city;
    private Area town;

    public District(Area province, Area city, Area town) {
        this.province = province;
        this.city = city;
        this.town = town;
    }

    public Area getProvince() {
        return province;
    }

    public Area getCity() {
        return city;
    }

    public Area getTown() {
        return town;
    }
}
