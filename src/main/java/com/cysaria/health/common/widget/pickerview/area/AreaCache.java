/*
 * Holds the province list plus two maps that keep the child lists already fetched for a province
 * id or a city id, so callers can skip repeat lookups.
 */
package com.cysaria.health.common.widget.pickerview.area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按上级地区ID缓存已加载的下级地区列表
 */
public class AreaCache {
    private List<Area> provinces;
    private Map<Integer, List<Area>> citiesByProvince;
    private Map<Integer, List<Area>> countiesByCity;

    public AreaCache(List<Area> provinces) {
        this.provinces = provinces;
        this.citiesByProvince = new HashMap<>();
        this.countiesByCity = new HashMap<>();
        // A null province list becomes an empty one, so getProvinces never returns null.
        if (provinces == null) {
            this.provinces = new ArrayList<>();
        }
    }

    public List<Area> getProvinces() {
        return provinces;
    }

    /**
     * Returns the live map, so an entry added later with putCities is visible through a reference
     * taken earlier.
     */
    public Map<Integer, List<Area>> getCitiesByProvince() {
        return citiesByProvince;
    }

    public void putCities(int provinceId, List<Area> cities) {
        citiesByProvince.put(provinceId, cities);
    }

    public Map<Integer, List<Area>> getCountiesByCity() {
        return countiesByCity;
    }

    public void putCounties(int cityId, List<Area> counties) {
        countiesByCity.put(cityId, counties);
    }

}
