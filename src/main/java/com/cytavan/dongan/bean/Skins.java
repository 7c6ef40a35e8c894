/*
 * Bundles three skin objects, one each for home, shop and community, each set and read on its own.
 * Any of them is null until its setter runs, so callers reading getShop and the others must check
 * before use.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Skins implements Serializable {


    /**
     * home : {"skin_name":"black","top_color":"#333","top_text_color":"#999"}
     * shop : {"skin_name":"black","top_color":"#333","top_text_color":"#999"}
     * community : {"skin_name":"black","top_color":"#333","top_text_color":"#999"}
     */

    private HomeSkin home;
    private ShopSkin shop;
    private CommunitySkin community;

    public HomeSkin getHome() {
        return home;
    }

    public void setHome(HomeSkin home) {
        this.home = home;
    }

    public ShopSkin getShop() {
        return shop;
    }

    public void setShop(ShopSkin shop) {
        this.shop = shop;
    }

    public CommunitySkin getCommunity() {
        return community;
    }

    public void setCommunity(CommunitySkin community) {
        this.community = community;
    }

}
