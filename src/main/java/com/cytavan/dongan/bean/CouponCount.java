/*
 * Holds two unread counters as primitive ints with plain accessors.
 */
package com.cytavan.dongan.bean;

public class CouponCount {

    /**
     * Primitive ints default to 0, so a counter that was never set reads as zero and cannot be
     * told apart from a real zero.
     */
    private int unread_coupon_num;
    private int unread_refund_num;

    public int getUnread_coupon_num() {
        return unread_coupon_num;
    }

    public void setUnread_coupon_num(int unread_coupon_num) {
        this.unread_coupon_num = unread_coupon_num;
    }

    public int getUnread_refund_num() {
        return unread_refund_num;
    }

    public void setUnread_refund_num(int unread_refund_num) {
        this.unread_refund_num = unread_refund_num;
    }
}
