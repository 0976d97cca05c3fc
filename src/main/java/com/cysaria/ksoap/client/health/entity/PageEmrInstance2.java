/*
 * Carries one page of EmrInstanceBO2 results with its paging counters: current page, page size,
 * page count and item count. register binds pageEmrInstance2 to this class and also registers
 * EmrInstanceBO2, so one call prepares the envelope for both types. Indices 0 to 3 are the integer
 * counters and index 4 is the item list. When an object is read, setProperty appends each
 * EmrInstanceBO2 it receives through addList, one per call, while getProperty hands back the whole
 * list.
 */
package com.cysaria.ksoap.client.health.entity;

import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PageEmrInstance2 extends BaseEntity implements Serializable {
    /**
     * The counters are primitive ints, so a counter the service did not send reads as 0 rather
     * than null.
     */
    private int page;
    private int pageSize;
    private int pageCount;
    private int itemCount;
    private List<EmrInstanceBO2> emrInstanceBO2List;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        Class cls = this.getClass();
        String namespace = "http://ws.service.cysaria.com";

        envelope.addMapping(namespace, "pageEmrInstance2", cls);

        // 注册实例信息
        EmrInstanceBO2 emrInstanceBO2 = new EmrInstanceBO2();
        // setProperty casts index 4 values to EmrInstanceBO2, which works only if the envelope
        // builds that class for the item elements; that needs this mapping.
        emrInstanceBO2.register(envelope);
    }

    /**
     * The int getters are boxed to Integer. Index 4 returns the list itself, which is null if no
     * item was ever added. Indices outside 0 to 4 return null.
     */
    @Override
    public Object getProperty(int index) {
        Object obj = null;
        switch (index){
            case 0:
                obj = getPage();
                break;
            case 1:
                obj = getPageSize();
                break;
            case 2:
                obj = getPageCount();
                break;
            case 3:
                obj = getItemCount();
                break;
            case 4:
                obj = getEmrInstanceBO2List();
                break;
        }
        return obj;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    /**
     * The counters are parsed from the value's text with Integer.parseInt, so non-numeric text
     * throws NumberFormatException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index){
            case 0:
                setPage(Integer.parseInt(value.toString()));
                break;
            case 1:
                setPageSize(Integer.parseInt(value.toString()));
                break;
            case 2:
                setPageCount(Integer.parseInt(value.toString()));
                break;
            case 3:
                setItemCount(Integer.parseInt(value.toString()));
                break;
            case 4:
                // This appends instead of replacing, so each repeated item element adds one entry.
                // If one instance is filled from two responses, it keeps the items from both.
                addList((EmrInstanceBO2)value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.type = PropertyInfo.STRING_CLASS;
        switch (index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "page";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "pageSize";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "pageCount";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "itemCount";
                break;
            case 4:
                // The declared type is the element class, not a list type, which matches
                // setProperty receiving one EmrInstanceBO2 per call.
                info.type = new EmrInstanceBO2().getClass();
                info.name = "emrInstanceBO2List";
                break;
        }
    }

    /**
     * 获取当前页
     * @return
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置当前页
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 查询页大小
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置查询页大小
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获取总页数
     * @return
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 设置总页数
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 获取项目条数
     * @return
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * 设置项目条数
     * @param itemCount
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 获取实例信息列表
     * @return
     */
    public List<EmrInstanceBO2> getEmrInstanceBO2List() {
        return emrInstanceBO2List;
    }

    /**
     * 设置实例信息列表
     * @param emrInstanceBO2List
     */
    public void setEmrInstanceBO2List(List<EmrInstanceBO2> emrInstanceBO2List) {
        // This replaces the stored list, and later addList calls add to the list object passed in
        // here.
        this.emrInstanceBO2List = emrInstanceBO2List;
    }

    /**
     * The ArrayList is created only when the first item arrives, so a page with no items keeps a
     * null list. Example: three item elements lead to three calls and a list of size 3.
     */
    public void addList(EmrInstanceBO2 item) {
        if(this.emrInstanceBO2List == null){
            this.emrInstanceBO2List = new ArrayList<>();
        }

        this.emrInstanceBO2List.add(item);
    }
}
