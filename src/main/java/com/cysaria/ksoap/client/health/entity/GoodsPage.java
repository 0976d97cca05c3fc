/*
 * Decodes one page of goods. register maps goodsPage and registers MedicinalVO so nested goodsList
 * elements decode to that type. Each goodsList value given to setProperty is appended to one list,
 * while pageCount and pageNo are parsed from text.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of drug-store goods.
 */
public class GoodsPage extends BaseEntity {

    /**
     * Created once and never replaced or cleared, so getGoodsList returns the list being filled,
     * and a reused instance keeps older items.
     */
    private List<MedicinalVO> goodsList = new ArrayList<MedicinalVO>();
    private Integer pageCount;
    private Integer pageNo;

    public List<MedicinalVO> getGoodsList() {
        return goodsList;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "goodsPage", getClass());
        // Needed for the cast in setProperty; without it goodsList items would not decode as
        // MedicinalVO.
        new MedicinalVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return goodsList;
            case 1:
                return pageCount;
            case 2:
                return pageNo;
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
                // Appends, so five goodsList values give a five-item list in arrival order; a
                // value of another type throws ClassCastException.
                goodsList.add((MedicinalVO) value);
                break;
            case 1:
                // "12" gives 12; text that is not an integer throws NumberFormatException.
                pageCount = Integer.valueOf(value.toString());
                break;
            case 2:
                pageNo = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "goodsList";
                info.type = MedicinalVO.class;
                break;
            case 1:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "pageNo";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
