/*
 * Groups two totals with two per-date series, one for pay counts and one for deliver counts, each
 * held as a list of small nested records. The totals are Strings while the per-date counts are
 * ints, so summing list entries and comparing them with a total needs a parse. The lists are
 * returned by reference and are null until set.
 */
package com.cytavan.dongan.bean;

import java.util.ArrayList;

public class StatisticsOrder {
    private String pay_count;
    private String deliver_count;
    private ArrayList<OrderPayList> pay_list;
    private ArrayList<OrderDeliverList> deliver_list;

    public String getPay_count() {
        return pay_count;
    }

    public void setPay_count(String pay_count) {
        this.pay_count = pay_count;
    }

    public String getDeliver_count() {
        return deliver_count;
    }

    public void setDeliver_count(String deliver_count) {
        this.deliver_count = deliver_count;
    }

    public ArrayList<OrderPayList> getPay_list() {
        return pay_list;
    }

    public void setPay_list(ArrayList<OrderPayList> pay_list) {
        this.pay_list = pay_list;
    }

    public ArrayList<OrderDeliverList> getDeliver_list() {
        return deliver_list;
    }

    public void setDeliver_list(ArrayList<OrderDeliverList> deliver_list) {
        this.deliver_list = deliver_list;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing StatisticsOrder, and
     * direct creation needs an outer instance, as in order.new OrderPayList(). Its int pay_count
     * defaults to 0 when unset, unlike the String total in the outer class.
     */
    public class OrderPayList {
        private int pay_count;
        private String date;

        public int getPay_count() {
            return pay_count;
        }

        public void setPay_count(int pay_count) {
            this.pay_count = pay_count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Same shape as OrderPayList, with deliver_count in place of pay_count; it is also non-static,
     * so the same construction rule applies.
     */
    public class OrderDeliverList {
        private int deliver_count;
        private String date;

        public int getDeliver_count() {
            return deliver_count;
        }

        public void setDeliver_count(int deliver_count) {
            this.deliver_count = deliver_count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

}
