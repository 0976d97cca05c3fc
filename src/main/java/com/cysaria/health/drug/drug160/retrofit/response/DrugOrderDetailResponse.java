/*
 * Holds the parsed reply for one order. The fields have no setters, so only deserialization fills
 * them, and data is null when the reply carried none.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;

/**
 * Result of /health/goods/orderdetail: a state code (1 = success) and message, with data holding
 * the order.
 */
public class DrugOrderDetailResponse {

    private int state;
    private String msg;
    private DrugOrderDetail data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DrugOrderDetail getData() {
        return data;
    }
}
