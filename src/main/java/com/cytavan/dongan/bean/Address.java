/*
 * Serializable shipping address with the region ids and names, recipient name and phone, a detail
 * line, flags for the default and current address, and an initial letter. Only the region fields,
 * is_current and initialLetter have setters; the other fields are read-only once loaded. equals is
 * not overridden, so two Address objects are equal only if they are the same instance.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Address implements Serializable {
    private String area_id;
    private String province_id;
    private String city_id;
    private String province_name;
    private String city_name;
    private String area_name;
    private String full_name;
    private String mobphone;
    private String area_info;
    private String address;
    /**
     * This is an int flag, so it reads as 0 when never set.
     */
    private int is_default;
    private String address_id;
    /**
     * This is an int flag that can be changed through setIs_current after loading, unlike
     * is_default.
     */
    private int is_current;
    /**
     * It has a setter, so it can be assigned after the object is loaded, for example when sorting
     * addresses by letter.
     */
    private String initialLetter;

    public String getArea_id() {
        return area_id;
    }

    /**
     * The region ids and names have setters, so a region picked later can be written into an
     * existing address.
     */
    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMobphone() {
        return mobphone;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getAddress_id() {
        return address_id;
    }

    public int getIs_current() {
        return is_current;
    }

    public void setIs_current(int is_current) {
        this.is_current = is_current;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
