/*
 * Wraps a single solid_id string, set and read through one plain accessor pair.
 */
package com.cytavan.dongan.bean;

public class SolidShopApply {

    /**
     * solid_id : 111
     */

    private String solid_id;

    public String getSolid_id() {
        return solid_id;
    }

    public void setSolid_id(String solid_id) {
        this.solid_id = solid_id;
    }

}
