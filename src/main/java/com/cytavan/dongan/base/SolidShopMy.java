package com.cytavan.dongan.base;

import java.io.Serializable;

/**
 * 我的实体店: one row of the member's solid shops.
 */
public class SolidShopMy implements Serializable {

    private String area;
    private String address;
    private String status;

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
