/*
 * Holds a single seckill_notice String, null until set, with a plain getter and setter.
 */
package com.cytavan.dongan.bean;

public class GetMessageSetting {

    private String seckill_notice;

    public String getSeckill_notice() {
        return seckill_notice;
    }

    public void setSeckill_notice(String seckill_notice) {
        this.seckill_notice = seckill_notice;
    }
}
