/*
 * Wraps one string id that is set by the constructor and can be replaced through its setter. No
 * null or empty check is made, so receivers get exactly what was passed.
 */
package com.cytavan.dongan.event;

public class ExchangeActivityID {
    private String exchange_activity_id;
    public ExchangeActivityID(String exchange_activity_id){
        this.exchange_activity_id = exchange_activity_id;
    }

    public String getExchange_activity_id() {
        return exchange_activity_id;
    }

    public void setExchange_activity_id(String exchange_activity_id) {
        this.exchange_activity_id = exchange_activity_id;
    }
}
