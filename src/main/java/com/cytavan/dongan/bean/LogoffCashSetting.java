/*
 * Wraps a single String for the logoff cash channel; unlike several neighbouring beans, it is not
 * Serializable.
 */
package com.cytavan.dongan.bean;

public class LogoffCashSetting {
    private String logoff_cash_channel; //提现方式

    public String getLogoff_cash_channel() {
        return logoff_cash_channel;
    }

    public void setLogoff_cash_channel(String logoff_cash_channel) {
        this.logoff_cash_channel = logoff_cash_channel;
    }
}
