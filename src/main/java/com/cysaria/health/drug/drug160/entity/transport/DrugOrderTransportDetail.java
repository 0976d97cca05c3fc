/*
 * Holds an order's carrier name, waybill code and shipping steps. With no setters or constructor,
 * only deserialization fills the fields, and getList returns null when no steps came.
 */
package com.cysaria.health.drug.drug160.entity.transport;

import java.util.List;

/**
 * Shipping progress of one order: the carrier, the waybill number and the steps so far.
 */
public class DrugOrderTransportDetail {

    private String shipping_name;
    private String shipping_code;
    private List<DrugOrderTransportItemDetail> list;

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public List<DrugOrderTransportItemDetail> getList() {
        return list;
    }
}
