/*
 * A menu entry: title, icon and schema_url, all read-only strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShopPageMenu implements Serializable {
    private String title;
    private String icon;
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String schema_url;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getSchema_url() {
        return schema_url;
    }
}
