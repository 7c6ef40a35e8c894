/*
 * Records one recharge with an int id, a money amount kept as a String and a long pay time. It has
 * plain accessors and a toString that prints all three values.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MyRecharge implements Serializable {
    private int brecharge_id; //充值id
    private String recharge_money; //充值金额
    private long pay_time; //支付时间

    @Override
    public String toString() {
        // The printed label is "Balance", not the class name, and only pay_time is wrapped in
        // quotes, e.g. Balance{brecharge_id=5, recharge_money=10.00, pay_time='0'}.
        return "Balance{" +
                "brecharge_id=" + brecharge_id +
                ", recharge_money=" + recharge_money +
                ", pay_time='" + pay_time + '\'' +
                '}';
    }

    public int getBrecharge_id() {
        return brecharge_id;
    }

    public void setBrecharge_id(int brecharge_id) {
        this.brecharge_id = brecharge_id;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
