/*
 * Holds day_limit and delay_text as Strings even though the sample values above are numbers, so a
 * limit check must parse day_limit first and handle null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RelayActivityGetConfig implements Serializable {

    /**
     * day_limit : 10
     * delay_text : 7
     */

    private String day_limit;
    private String delay_text;

    public String getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(String day_limit) {
        this.day_limit = day_limit;
    }

    public String getDelay_text() {
        return delay_text;
    }

    public void setDelay_text(String delay_text) {
        this.delay_text = delay_text;
    }
}
