/*
 * Holds one page of orders plus the total count, nested inside Data. No setters exist, so only
 * deserialization fills the fields, and a missing data or list stays null.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;

import java.util.List;

/**
 * Result of /health/goods/orderlist: a state code (1 = success) and message, with data holding one
 * page of orders and the number of orders in all.
 */
public class DrugOrderListResponse {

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
         * Counts all orders, while list holds only the current page, so total can exceed the size
         * of list.
         */
        private int total;
        private List<DrugOrderDetail> list;

        public int getTotal() {
            return total;
        }

        public List<DrugOrderDetail> getList() {
            return list;
        }
    }
}
