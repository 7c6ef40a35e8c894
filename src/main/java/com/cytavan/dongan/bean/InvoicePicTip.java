/*
 * Serializable pair of a pic string and tips text, exposed through getters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoicePicTip implements Serializable {
    private String pic;
    private String tips;

    public String getPic() {
        return pic;
    }

    public String getTips() {
        return tips;
    }
}
