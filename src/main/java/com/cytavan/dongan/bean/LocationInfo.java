/*
 * Holds a location as province, city and area names, an address line and longitude and latitude
 * doubles, all written through setters. No getters exist, so the values are read back only through
 * serialization or reflection.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String province;
    private String city;
    private String area;
    private String addressDetail;
    /**
     * Defaults to 0.0 until set, so an unset coordinate reads the same as a real zero.
     */
    private double lng;
    private double lat;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
