/*
 * Holds the parsed reply for one drug. The fields have no setters, so only deserialization fills
 * them, and data is null when the reply carried none.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.common.entity.Drug;

/**
 * Result of /health/goods/goodsdetail: a state code (1 = success) and message, with data holding
 * the drug.
 */
public class DrugDetailResponse {

    private int state;
    private String msg;
    private Drug data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public Drug getData() {
        return data;
    }
}
