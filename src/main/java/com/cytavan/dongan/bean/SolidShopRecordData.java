/*
 * Wraps a list of SolidShopRecord entries, returned as stored and null until setList runs.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class SolidShopRecordData {
    private List<SolidShopRecord> list;

    public List<SolidShopRecord> getList() {
        return list;
    }

    public void setList(List<SolidShopRecord> list) {
        this.list = list;
    }
}
