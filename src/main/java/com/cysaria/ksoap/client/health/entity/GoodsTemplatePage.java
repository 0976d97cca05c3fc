/*
 * Holds one page of goods templates for ksoap2 as three properties: page count, page number and a
 * list of GoodsTemplateDetail items. register maps this class and, through a throwaway
 * GoodsTemplateDetail, the item class too, so both are known before a response is parsed. While
 * parsing, ksoap2 calls setProperty once per repeated templateList element, and each call appends
 * to the list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of a user's goods templates (medication guides), with the page number and the number
 * of pages.
 */
public class GoodsTemplatePage extends BaseEntity {

    /**
     * Starts empty and is never replaced or cleared, so reusing one instance for a second parse
     * keeps the earlier items.
     */
    private List<GoodsTemplateDetail> templateList = new ArrayList<GoodsTemplateDetail>();
    private Integer pageCount;
    private Integer pageNo;

    public List<GoodsTemplateDetail> getTemplateList() {
        return templateList;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "goodsTemplatePage", getClass());
        // Registers the item class so nested templateList elements can be built as
        // GoodsTemplateDetail, which the cast in setProperty needs.
        new GoodsTemplateDetail().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return pageCount;
            case 1:
                return pageNo;
            case 2:
                return templateList;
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
                pageCount = Integer.valueOf(value.toString());
                break;
            case 1:
                pageNo = Integer.valueOf(value.toString());
                break;
            case 2:
                // Appends rather than assigns: three templateList elements give three calls with
                // index 2 and a list of three items. A value of another type throws
                // ClassCastException.
                templateList.add((GoodsTemplateDetail) value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "pageCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "pageNo";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "templateList";
                // The type is the item class, not List, so each repeated element is read as one
                // GoodsTemplateDetail.
                info.type = GoodsTemplateDetail.class;
                break;
        }
    }
}
