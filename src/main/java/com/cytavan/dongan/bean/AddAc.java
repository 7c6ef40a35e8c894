/*
 * Serializable address record with a contact name and mobile, province, city and area names with
 * their ids, and a street address. It has getters only, with no setters or constructor arguments,
 * so its values have to be filled from outside the class, for example by deserialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AddAc implements Serializable {
    private String name;
    private String mobile;
    private String provincename;
    private String cityname;
    private String areaname;
    private String address;
    /**
     * The ids are kept as strings next to the matching names, for example provinceid next to
     * provincename.
     */
    private String provinceid;
    private String cityid;
    private String areaid;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }
}
