/*
 * Holds one page of medicinal prices as three ksoap2 properties: the MedicinalVO list at index 0,
 * then page number and total. register maps priceListData and MedicinalVO, so each list element
 * can be built as a MedicinalVO. setProperty appends one item per list element and parses the two
 * numbers from text.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of medicinal prices.
 */
public class PriceListData extends BaseEntity {

    /**
     * Never replaced or cleared, so items from every parse into this instance accumulate here.
     */
    private List<MedicinalVO> medicinalList = new ArrayList<MedicinalVO>();
    private Integer pageNum;
    private Integer total;

    public List<MedicinalVO> getMedicinalList() {
        return medicinalList;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getTotal() {
        return total;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "priceListData", getClass());
        new MedicinalVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return medicinalList;
            case 1:
                return pageNum;
            case 2:
                return total;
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
                // A value that is not a MedicinalVO throws ClassCastException, while null is
                // appended as a null item.
                medicinalList.add((MedicinalVO) value);
                break;
            case 1:
                // Text 3 becomes Integer 3. Non-numeric text throws NumberFormatException and null
                // throws NullPointerException.
                pageNum = Integer.valueOf(value.toString());
                break;
            case 2:
                total = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "medicinalList";
                info.type = MedicinalVO.class;
                break;
            case 1:
                info.name = "pageNum";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "total";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
