/*
 * Serializable record pairing an express name and shipping code with a title, a num string, and a
 * list of ExpressGood entries.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressDetail implements Serializable {
    private String express_name;
    private String shipping_code;
    private String num;
    private List<ExpressGood> goods;
    private String title;

    public String getExpress_name() {
        return express_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getNum() {
        return num;
    }

    /**
     * Returns the stored list reference, which may be null; caller edits change this record.
     */
    public List<ExpressGood> getGoods() {
        return goods;
    }

    public String getTitle() {
        return title;
    }
}
