/*
 * Holds a remaining purchase count, an ad line, a newcomer flag and a buy flag. It also holds
 * completion markers for question, sign-in, share and order tasks, plus need values for the last
 * three. Each is a String with a plain getter and setter.
 */
package com.cytavan.dongan.bean;

public class BoonInfo {
    /**
     * A String count, so it must be parsed before any comparison; null and non-numeric text are
     * not handled here.
     */
    private String left_buy_num;// 剩余可购买次数
    private String is_newer;// 是否显示“新手指南”，null不显示
    /**
     * Stored as a String, so the 0/1 check must compare text, such as "1".equals(is_buy), rather
     * than a number. A null here matches neither value.
     */
    private String is_buy;// 是否显示“来折” 0 ，1显示
    private String adv;// 来折活动广告语
    private String question_complete;// 题库完成，null不显示，否则显示
    private String sign_complete;// 签到完成，null不显示，否则显示
    /**
     * The code gives no format for sign_need, share_need or order_need. Each sits beside its
     * matching completion field and is set independently of it.
     */
    private String sign_need;
    private String share_complete;// 分享完成，null不显示，否则显示
    private String share_need;
    private String order_complete;// 单笔订单完成，null不显示，否则显示
    private String order_need;

    public String getLeft_buy_num() {
        return left_buy_num;
    }

    public void setLeft_buy_num(String left_buy_num) {
        this.left_buy_num = left_buy_num;
    }

    public String getIs_newer() {
        return is_newer;
    }

    public void setIs_newer(String is_newer) {
        this.is_newer = is_newer;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getAdv() {
        return adv;
    }

    public void setAdv(String adv) {
        this.adv = adv;
    }

    public String getQuestion_complete() {
        return question_complete;
    }

    public void setQuestion_complete(String question_complete) {
        this.question_complete = question_complete;
    }

    public String getSign_complete() {
        return sign_complete;
    }

    public void setSign_complete(String sign_complete) {
        this.sign_complete = sign_complete;
    }

    public String getSign_need() {
        return sign_need;
    }

    public void setSign_need(String sign_need) {
        this.sign_need = sign_need;
    }

    public String getShare_complete() {
        return share_complete;
    }

    public void setShare_complete(String share_complete) {
        this.share_complete = share_complete;
    }

    public String getShare_need() {
        return share_need;
    }

    public void setShare_need(String share_need) {
        this.share_need = share_need;
    }

    public String getOrder_complete() {
        return order_complete;
    }

    public void setOrder_complete(String order_complete) {
        this.order_complete = order_complete;
    }

    public String getOrder_need() {
        return order_need;
    }

    public void setOrder_need(String order_need) {
        this.order_need = order_need;
    }
}
