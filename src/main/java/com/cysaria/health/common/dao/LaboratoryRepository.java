/*
 * Thin facade over the CommonDataDao singleton for the laboratory tree, where roots have parent_id
 * 0; close shuts the shared DAO for every caller.
 */
package com.cysaria.health.common.dao;

import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;

import java.util.List;

public class LaboratoryRepository {

    public List<Laboratory> getRootLaboratories() {
        return CommonDataDao.getInstance().getLaboratoryRoots();
    }

    public List<Laboratory> getChildLaboratories(int parentId) {
        return CommonDataDao.getInstance().getLaboratoryChildren(parentId);
    }

    public void close() {
        CommonDataDao.getInstance().close();
    }
}
