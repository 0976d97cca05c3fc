/*
 * Holds one page of drugs from the list reply, nested inside Data. Both the wrapper and Data have
 * no setters, so a reply without data or list leaves them null.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

/**
 * Result of /health/goods/getGoods: a state code (1 = success) and message, with data holding one
 * page of drugs.
 */
public class DrugListResponse {

    private int state;
    private String msg;
    private Data data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Filled only by deserialization. There are no setters.
     */
    public class Data {

        /**
         * Holds only the drugs of this page, not of the whole result.
         */
        private List<Drug> list;

        public List<Drug> getList() {
            return list;
        }
    }
}
