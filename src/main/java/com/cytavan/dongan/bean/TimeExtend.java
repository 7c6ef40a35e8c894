/*
 * Pairs two raw time values with matching display strings, one pair for payment and one for
 * cancellation. Each raw field and its _show field are set independently, so nothing keeps a
 * display string in step with its raw value.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class TimeExtend implements Serializable {

    private String pay_time;
    /**
     * Set separately from pay_time; updating one does not update the other.
     */
    private String pay_time_show;
    private String cancel_time;
    private String cancel_time_show;

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_time_show() {
        return pay_time_show;
    }

    public void setPay_time_show(String pay_time_show) {
        this.pay_time_show = pay_time_show;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCancel_time_show() {
        return cancel_time_show;
    }

    public void setCancel_time_show(String cancel_time_show) {
        this.cancel_time_show = cancel_time_show;
    }
}
