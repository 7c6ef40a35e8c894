/*
 * An express company option with a name, an id and an is_match boolean.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SaleExpress implements Serializable {
    private String express_name;
    private String express_id;
    private boolean is_match;

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_id() {
        return express_id;
    }

    /**
     * The "is" prefix joined to the field name gives isIs_match. The value defaults to false when
     * absent.
     */
    public boolean isIs_match() {
        return is_match;
    }
}
