/*
 * Receives a page of consultation rooms as the consultationPage element and exposes it through
 * getters. Index 0 collects every consultRooms element into the list, and indices 1 to 4 parse
 * currentPage, totalPage, total and offset from text into Integer. register chains to ConsultRoom,
 * whose own register reaches the nested consultation classes, so one call before parsing prepares
 * the envelope for the whole page.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of consultation rooms (findConsultations).
 */
public class ConsultationPage extends BaseEntity {

    /**
     * Created empty and appended to once per consultRooms element: a page of ten rooms calls
     * setProperty(0) ten times. getConsultRooms returns this list itself, so a caller's changes
     * show in the page.
     */
    private List<ConsultRoom> consultRooms = new ArrayList<ConsultRoom>();
    private Integer currentPage;
    private Integer totalPage;
    private Integer total;
    private Integer offset;

    public List<ConsultRoom> getConsultRooms() {
        return consultRooms;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * total is the only field with a setter, so a caller can overwrite the parsed value. The other
     * fields change only through setProperty.
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getOffset() {
        return offset;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationPage", getClass());
        new ConsultRoom().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return consultRooms;
            case 1:
                return currentPage;
            case 2:
                return totalPage;
            case 3:
                return total;
            case 4:
                return offset;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // The cast relies on the ConsultRoom mapping added by register. Any other value
                // type throws ClassCastException.
                consultRooms.add((ConsultRoom) value);
                break;
            case 1:
                currentPage = Integer.valueOf(value.toString());
                break;
            case 2:
                totalPage = Integer.valueOf(value.toString());
                break;
            case 3:
                total = Integer.valueOf(value.toString());
                break;
            case 4:
                offset = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "consultRooms";
                info.type = ConsultRoom.class;
                break;
            case 1:
                info.name = "currentPage";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "totalPage";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "total";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "offset";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
