package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable route information for an appointment place, with an image string, a name, a detail
 * line and traffic text.
 */
public class AppointmentSeeRoute implements Serializable {
    private String address_img;
    private String address_name;
    private String address_detail;
    private String address_traffic;

    public String getAddress_img() {
        return address_img;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getAddress_traffic() {
        return address_traffic;
    }
}
