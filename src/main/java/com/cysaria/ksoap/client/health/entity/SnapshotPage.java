/*
 * Holds one page of record snapshots: page index and page count as integers at indices 0 and 1,
 * and the SnapshotInfo2 items at index 2. register maps snapshotPage and SnapshotInfo2, so each
 * nested snapshot can be built as that class before setProperty casts it. Each snapshots element
 * in a response gives one setProperty call that appends it.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of a patient's medical record snapshots (getHumanSnapshotInfo).
 */
public class SnapshotPage extends BaseEntity {

    private Integer pageIndex;
    private Integer pageCount;
    /**
     * Starts empty, grows by one per parsed element and is never cleared.
     */
    private List<SnapshotInfo2> snapshots = new ArrayList<SnapshotInfo2>();

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public List<SnapshotInfo2> getSnapshots() {
        return snapshots;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "snapshotPage", getClass());
        new SnapshotInfo2().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return pageIndex;
            case 1:
                return pageCount;
            case 2:
                return snapshots;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // Text 4 becomes Integer 4. A null value throws NullPointerException and
                // non-numeric text throws NumberFormatException.
                pageIndex = Integer.valueOf(value.toString());
                break;
            case 1:
                pageCount = Integer.valueOf(value.toString());
                break;
            case 2:
                // A value that is not a SnapshotInfo2 throws ClassCastException.
                snapshots.add((SnapshotInfo2) value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "pageIndex";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "snapshots";
                // Declares the item class, not List, so each snapshots element is read on its own.
                info.type = SnapshotInfo2.class;
                break;
        }
    }
}
