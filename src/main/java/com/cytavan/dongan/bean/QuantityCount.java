/*
 * Holds next_request_time and eight int counters of unread or new items, each behind a plain
 * getter and setter with no other logic. Every counter starts at 0, so an unset counter cannot be
 * told apart from a real zero.
 */
package com.cytavan.dongan.bean;

/**
 * 返回统计消息数量的用户的相关信息
 */

public class QuantityCount {

    /**
     * next_request_time : 1566444764
     * unread_msg_type1 : 0
     * unread_msg_type2 : 0
     * unread_msg_type3 : 0
     * unread_msg_type4 : 0
     * unread_msg_type5 : 0
     */

    private long next_request_time;
    /**
     * The five numbered unread counters are separate fields and no method sums them, so a total
     * must add them itself.
     */
    private int unread_msg_type1;
    private int unread_msg_type2;
    private int unread_msg_type3;
    private int unread_msg_type4;
    private int unread_msg_type5;

    /**
     * Stored as a long, unlike the int counters, so it can hold values above 2147483647 without
     * overflow.
     */
    public long getNext_request_time() {
        return next_request_time;
    }

    public void setNext_request_time(long next_request_time) {
        this.next_request_time = next_request_time;
    }

    public int getPost_new_num() {
        return post_new_num;
    }

    public void setPost_new_num(int post_new_num) {
        this.post_new_num = post_new_num;
    }

    /**
     * Declared after its accessors; post_new_num is not part of the numbered unread series.
     */
    private int post_new_num;

    public int getUnread_msg_type1() {
        return unread_msg_type1;
    }

    public void setUnread_msg_type1(int unread_msg_type1) {
        this.unread_msg_type1 = unread_msg_type1;
    }

    public int getUnread_msg_type2() {
        return unread_msg_type2;
    }

    public void setUnread_msg_type2(int unread_msg_type2) {
        this.unread_msg_type2 = unread_msg_type2;
    }

    public int getUnread_msg_type3() {
        return unread_msg_type3;
    }

    public void setUnread_msg_type3(int unread_msg_type3) {
        this.unread_msg_type3 = unread_msg_type3;
    }

    public int getUnread_msg_type4() {
        return unread_msg_type4;
    }

    public void setUnread_msg_type4(int unread_msg_type4) {
        this.unread_msg_type4 = unread_msg_type4;
    }

    public int getUnread_msg_type5() {
        return unread_msg_type5;
    }

    public void setUnread_msg_type5(int unread_msg_type5) {
        this.unread_msg_type5 = unread_msg_type5;
    }

    public int getUnread_coupon_num() {
        return unread_coupon_num;
    }

    public void setUnread_coupon_num(int unread_coupon_num) {
        this.unread_coupon_num = unread_coupon_num;
    }


    /**
     * unread_coupon_num and unread_refund_num sit outside the numbered series, so a sum of
     * unread_msg_type1 to 5 leaves them out.
     */
    private int unread_coupon_num;

    public int getUnread_refund_num() {
        return unread_refund_num;
    }

    public void setUnread_refund_num(int unread_refund_num) {
        this.unread_refund_num = unread_refund_num;
    }


    private int unread_refund_num;






}
