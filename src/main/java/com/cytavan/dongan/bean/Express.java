/*
 * Serializable record of an express option with a name, an id and remarks, all strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Express implements Serializable {
    private String express_name;
    private String express_id;
    private int is_common;
    private String express_remarks;

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_id() {
        return express_id;
    }

    /**
     * is_common is an int, unlike the string fields, and reads 0 when never set.
     */
    public int getIs_common() {
        return is_common;
    }

    public String getExpress_remarks() {
        return express_remarks;
    }
}
