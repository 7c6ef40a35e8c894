/*
 * Holds one entry of AuthPageInfo's area_type list: a type code, a certificate name and an area
 * name, each a String with no checks.
 */
package com.cytavan.dongan.bean;

public class AuthAreaType {
    private String area_type;
    private String area_certificate_name;
    private String area_name;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_certificate_name() {
        return area_certificate_name;
    }

    public void setArea_certificate_name(String area_certificate_name) {
        this.area_certificate_name = area_certificate_name;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }
}
