/*
 * Computes a discounted order total in fen from a GoodsOrderDetail and a list of coupons,
 * returning the result in a new OrderInfo.
 */
package com.cysaria.ksoap.client.health.util;

import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.OrderInfo;

import java.util.List;

/**
 * Applies drug-store coupons to an order total. Amounts are in fen.
 */
public class DiscountCalculator {

    /**
     * Returns a new OrderInfo whose totalFee is the order's totalFee after the coupons, applied in
     * turn: a coupon whose discount is not 1 multiplies the total by it (0.8 makes 5850 into 4680),
     * otherwise its face value in yuan is taken off (10 makes 5850 into 4850). The total does not
     * go below 0. The order itself is not changed.
     */
    public static OrderInfo calculate(GoodsOrderDetail order, List<Coupon> coupons) {
        int total = 0;
        // A missing OrderInfo or totalFee counts as 0; a null order itself throws
        // NullPointerException.
        if (order.getOrderInfo() != null && order.getOrderInfo().getTotalFee() != null) {
            total = order.getOrderInfo().getTotalFee();
        }
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                Float discount = coupon.getDiscount();
                // Coupons apply in list order, and the order changes the result. With 0.8 first
                // and then 10 yuan, 5850 gives 4680 and then 3680. With 10 yuan first and then
                // 0.8, 5850 gives 4850 and then 3880. A coupon that has a discount of 1 or null
                // and no face value has no effect.
                if (discount != null && discount != 1f) {
                    total = Math.round(total * discount);
                } else if (coupon.getFaceValue() != null) {
                    total -= coupon.getFaceValue() * 100;
                }
            }
        }
        OrderInfo result = new OrderInfo();
        // The clamp is applied only at the end, so a running total can go negative between coupons
        // before it is raised back to 0.
        result.setTotalFee(Math.max(total, 0));
        return result;
    }
}
