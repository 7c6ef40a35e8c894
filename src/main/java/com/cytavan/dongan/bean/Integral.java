/*
 * Serializable record of one entry: type name, handle, handle_val, created_at and count_val, all
 * strings. handle_val and count_val are text, so numeric use needs parsing.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Integral implements Serializable {
    private String type_name;
    private String handle;
    private String handle_val;
    private String created_at;
    private String count_val;

    public String getType_name() {
        return type_name;
    }

    public String getHandle() {
        return handle;
    }

    public String getHandle_val() {
        return handle_val;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCount_val() {
        return count_val;
    }
}
