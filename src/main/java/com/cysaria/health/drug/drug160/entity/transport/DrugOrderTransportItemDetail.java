/*
 * Holds one shipping step's time and remark as plain strings. There are no setters, so only
 * deserialization fills them.
 */
package com.cysaria.health.drug.drug160.entity.transport;

/**
 * One step of an order's shipping: when it happened and what happened.
 */
public class DrugOrderTransportItemDetail {

    private String datetime;
    private String remark;

    public String getDatetime() {
        return datetime;
    }

    public String getRemark() {
        return remark;
    }
}
