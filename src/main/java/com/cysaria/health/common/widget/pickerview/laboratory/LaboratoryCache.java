/*
 * Holds the root laboratory list and a map from an integer parent id to its sub-level list, so a
 * picker can reuse a list instead of querying it again. A null root list is replaced with an empty
 * one, and putSubLevel overwrites any list already stored under that key.
 */
package com.cysaria.health.common.widget.pickerview.laboratory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaboratoryCache {
    private List<Laboratory> laboratories;
    private Map<Integer, List<Laboratory>> subLevelMap;
    public LaboratoryCache(List<Laboratory> laboratories) {
        this.laboratories = laboratories;
        subLevelMap = new HashMap<>();

        if (laboratories == null) {
            this.laboratories = new ArrayList<>();
        }
    }

    public Map<Integer, List<Laboratory>> getSubLevelMap() {
        return subLevelMap;
    }

    public void putSubLevel(int parentId, List<Laboratory> subLevels) {
        subLevelMap.put(parentId, subLevels);
    }
}
