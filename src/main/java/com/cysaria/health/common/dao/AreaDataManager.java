/*
 * Thin facade over the CommonDataDao singleton for the area tree; close shuts the shared DAO for
 * every caller.
 */
package com.cysaria.health.common.dao;

import com.cysaria.health.common.widget.pickerview.area.Area;

import java.util.List;

public class AreaDataManager {

    public List<Area> getRootAreas() {
        return CommonDataDao.getInstance().getAreaRoots();
    }
    
    /**
     * Children are the rows whose parent_id equals pid.
     */
    public synchronized List<Area> getChildAreas(int pid) {
        return CommonDataDao.getInstance().getAreaChildren(pid);
    }

    public void close() {
        CommonDataDao.getInstance().close();
    }
}
