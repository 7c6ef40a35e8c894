/*
 * One tracking entry: a time string and its context text, both read-only and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LogisticsInfo implements Serializable {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
