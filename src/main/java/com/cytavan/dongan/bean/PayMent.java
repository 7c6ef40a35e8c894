/*
 * Groups three BalanceBean entries, named balance, alipay and wxpay, that share one shape; each
 * entry stays null until its setter is called.
 */
package com.cytavan.dongan.bean;

public class PayMent {
    private BalanceBean balance;
    private BalanceBean alipay;
    private BalanceBean wxpay;

    public BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public BalanceBean getAlipay() {
        return alipay;
    }

    public void setAlipay(BalanceBean alipay) {
        this.alipay = alipay;
    }

    public BalanceBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(BalanceBean wxpay) {
        this.wxpay = wxpay;
    }

    /**
     * The nested class is static, so a BalanceBean can be built without a PayMent. The setters
     * keep the reference they are given, so one instance set into two slots is shared by both.
     */
    public static class BalanceBean {
        private int is_suggest;
        private int is_hide;

        public int getIs_suggest() {
            return is_suggest;
        }

        public void setIs_suggest(int is_suggest) {
            this.is_suggest = is_suggest;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public void setIs_hide(int is_hide) {
            this.is_hide = is_hide;
        }
    }
}
