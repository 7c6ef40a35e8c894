/*
 * Holds a coupon, fee, total price, refund fee, freight fee and an explanation, all as text, each
 * behind a getter and setter. The class implements Serializable.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class FeeExplain implements Serializable {

    /**
     * No amount is derived from the others. The total is stored as given, not computed from fee,
     * freight or coupon, and the refund value is not checked against any of them.
     */
    private String coupon;
    private String fee;
    private String total_price;
    private String refund_fee;
    private String freight_fee;
    private String explain;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getFreight_fee() {
        return freight_fee;
    }

    public void setFreight_fee(String freight_fee) {
        this.freight_fee = freight_fee;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
