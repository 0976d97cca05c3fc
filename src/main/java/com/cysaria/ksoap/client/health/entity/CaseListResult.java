/*
 * Maps one caseListResult element to and from Java through ksoap2's indexed property contract.
 * getPropertyCount bounds the indices at 0 to 3, getPropertyInfo gives each index its element name
 * and type, and getProperty and setProperty read and write the matching field. register must run
 * on the envelope before a response is parsed, so that the outer element and its nested
 * FortuneRecordVO entries are built as these classes. The page numbers arrive as text and are
 * parsed into Integer, and each records element is appended to the list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of wallet deal records (getFortuneRecordVO). The record list starts empty.
 */
public class CaseListResult extends BaseEntity {

    private Integer pageNo;
    private Integer pageCount;
    private Integer totalCount;
    /**
     * Never null. It is filled only by setProperty at index 3, one entry per incoming records
     * element, and getRecords hands out this same live list.
     */
    private List<FortuneRecordVO> records = new ArrayList<FortuneRecordVO>();

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<FortuneRecordVO> getRecords() {
        return records;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "caseListResult", getClass());
        // The nested entries need their own mapping; otherwise the value passed to setProperty(3)
        // would not be a FortuneRecordVO and the cast would throw ClassCastException.
        new FortuneRecordVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return pageNo;
            case 1:
                return pageCount;
            case 2:
                return totalCount;
            case 3:
                // Index 3 returns the whole list rather than one record.
                return records;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // The value is turned into text and then parsed, so "3" gives 3. A null value
                // throws NullPointerException, and non-numeric text throws NumberFormatException.
                pageNo = Integer.valueOf(value.toString());
                break;
            case 1:
                pageCount = Integer.valueOf(value.toString());
                break;
            case 2:
                totalCount = Integer.valueOf(value.toString());
                break;
            case 3:
                records.add((FortuneRecordVO) value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "pageNo";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "totalCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "records";
                info.type = FortuneRecordVO.class;
                break;
        }
    }
}
