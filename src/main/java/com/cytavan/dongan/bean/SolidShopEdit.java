/*
 * Read-only shop details: house area, a video and its cover, an image list, a has_shop flag, and
 * an address split into province, city, area and street address, plus area_info.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class SolidShopEdit implements Serializable {
    private String house_area;
    private String video;
    private String video_cover;
    /**
     * Null rather than empty when no images are sent.
     */
    private List<String> image;
    private String has_shop;
    /**
     * province, city and area are separate from area_info, and nothing here keeps area_info in
     * step with them.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String area_info;

    public String getHouse_area() {
        return house_area;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public List<String> getImage() {
        return image;
    }

    public String getHas_shop() {
        return has_shop;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getArea_info() {
        return area_info;
    }
}
