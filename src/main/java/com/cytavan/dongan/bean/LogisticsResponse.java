/*
 * Wraps a list of LogisticsInfo entries with a return code, a message and an order_goods string.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class LogisticsResponse implements Serializable {
    private String order_goods;
    private String message;
    /**
     * This is null, not empty, when absent, so check it before iterating.
     */
    private List<LogisticsInfo> data;
    private String returnCode;

    public String getOrder_goods() {
        return order_goods;
    }

    public String getMessage() {
        return message;
    }

    public List<LogisticsInfo> getData() {
        return data;
    }

    public String getReturnCode() {
        return returnCode;
    }
}
