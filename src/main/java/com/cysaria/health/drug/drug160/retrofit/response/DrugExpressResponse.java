/*
 * Holds the parsed reply for the shipping method and fee. There are no setters, so only
 * deserialization fills the fields, and data is null when absent.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;

/**
 * Result of /health/goods/transport: a state code (1 = success) and message, with data holding the
 * shipping method and its fee.
 */
public class DrugExpressResponse {

    private int state;
    private String msg;
    private DrugExpress data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DrugExpress getData() {
        return data;
    }
}
