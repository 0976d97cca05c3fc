/*
 * Holds an order's shipping reply. data pairs the order number with a DrugOrderTransportDetail. No
 * setters exist, so only deserialization fills them, and a missing part stays null.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportDetail;

/**
 * Result of /health/goods/ordertrans: a state code (1 = success) and message, with data holding the
 * order's shipping progress.
 */
public class OrderTransportResponse {

    private int state;
    private String msg;
    private DrugOrderTransport data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DrugOrderTransport getData() {
        return data;
    }

    /**
     * Filled only by deserialization. There are no setters.
     */
    public class DrugOrderTransport {

        /**
         * The order number as the reply gives it, kept beside the detail.
         */
        private String order_sn;
        /**
         * Null when the reply carried no shipping detail.
         */
        private DrugOrderTransportDetail detail;

        public String getOrder_sn() {
            return order_sn;
        }

        public DrugOrderTransportDetail getDetail() {
            return detail;
        }
    }
}
