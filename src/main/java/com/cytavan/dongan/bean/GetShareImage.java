/*
 * Holds two icon fields and a list of images, each stored and returned unchanged.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class GetShareImage {

    private String shop_share_service_icon;
    private String shop_old_year_icon;
    /**
     * images_list is held by reference; the getter returns that same list, so changes made through
     * it alter this object's state.
     */
    private List<String> images_list;

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }

    public String getShop_share_service_icon() {
        return shop_share_service_icon;
    }

    public void setShop_share_service_icon(String shop_share_service_icon) {
        this.shop_share_service_icon = shop_share_service_icon;
    }

    public String getShop_old_year_icon() {
        return shop_old_year_icon;
    }

    public void setShop_old_year_icon(String shop_old_year_icon) {
        this.shop_old_year_icon = shop_old_year_icon;
    }
}
