/*
 * Carries one application record: its id, its status as a code and as display text, the linked
 * solid_id, area, address, a code and a tip. Every field is a String with a plain getter and
 * setter, so no status check happens here.
 */
package com.cytavan.dongan.bean;

public class SolidShopCancelApply {
    private String area;


    private String apply_id;
    /**
     * Stored as text, so it is compared with "0" to "3" as strings; apply_status_str is set
     * separately and nothing keeps the two in step.
     */
    private String apply_status;//0待审核 1通过 2驳回 3撤销
    private String apply_status_str;
    private String solid_id;
    private String address;
    private String auth_code;
    private String tips;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getApply_status_str() {
        return apply_status_str;
    }

    public void setApply_status_str(String apply_status_str) {
        this.apply_status_str = apply_status_str;
    }

    public String getSolid_id() {
        return solid_id;
    }

    public void setSolid_id(String solid_id) {
        this.solid_id = solid_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


}
