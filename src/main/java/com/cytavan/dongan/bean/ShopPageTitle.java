/*
 * Carries one piece of text, micro_shop, in a serializable bean with a plain getter and setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShopPageTitle implements Serializable {

    private String micro_shop; //标题名称

    public String getMicro_shop() {
        return micro_shop;
    }

    public void setMicro_shop(String micro_shop) {
        this.micro_shop = micro_shop;
    }
}
