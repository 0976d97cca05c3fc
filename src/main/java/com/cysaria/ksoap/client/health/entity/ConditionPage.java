/*
 * Receives one page of Reward entries as the conditionPage element. getPropertyInfo names
 * pageIndex, totalPages and records for indices 0 to 2, and setProperty stores each child the
 * envelope reads. register adds this mapping and the Reward mapping, and both must be in place
 * before parsing.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of rewards (pageReward).
 */
public class ConditionPage extends BaseEntity {

    private Integer pageIndex;
    private Integer totalPages;
    /**
     * Each records element calls setProperty(2) and is appended, so three elements give a list of
     * three. The list is created empty and never replaced, and getRecords returns it directly.
     */
    private List<Reward> records = new ArrayList<Reward>();

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public List<Reward> getRecords() {
        return records;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "conditionPage", getClass());
        new Reward().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return pageIndex;
            case 1:
                return totalPages;
            case 2:
                return records;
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
                // Numbers arrive as text and are parsed, so "1" becomes 1. A page element that is
                // missing from the response leaves its field null.
                pageIndex = Integer.valueOf(value.toString());
                break;
            case 1:
                totalPages = Integer.valueOf(value.toString());
                break;
            case 2:
                records.add((Reward) value);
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
                info.name = "totalPages";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "records";
                info.type = Reward.class;
                break;
        }
    }
}
