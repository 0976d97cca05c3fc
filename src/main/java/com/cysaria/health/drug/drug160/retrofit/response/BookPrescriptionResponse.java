/*
 * Response for a prescription booking: a state code, a message and a Data block with the order
 * number, order amount and shipping price. It has no setters or value constructor, so its fields
 * are filled only by whatever deserializes the reply.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

public class BookPrescriptionResponse {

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
     * Data is an inner, non-static class, so each instance is tied to an enclosing response.
     */
    public class Data {

        private String order_sn;
        private double order_amount;
        private double shipping_price;

        public String getOrder_sn() {
            return order_sn;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public double getShipping_price() {
            return shipping_price;
        }
    }
}
