/*
 * Holds four evaluation counts as text with plain accessors.
 */
package com.cytavan.dongan.bean;

public class EvaluateCount {

    /**
     * The counts are Strings, so showing them needs no conversion, but comparing or adding them
     * requires parsing and a null check.
     */
    private String wait_count;
    private String wait_img_count;
    private String already_count;
    private String service_count;

    public String getWait_count() {
        return wait_count;
    }

    public void setWait_count(String wait_count) {
        this.wait_count = wait_count;
    }

    public String getWait_img_count() {
        return wait_img_count;
    }

    public void setWait_img_count(String wait_img_count) {
        this.wait_img_count = wait_img_count;
    }

    public String getAlready_count() {
        return already_count;
    }

    public void setAlready_count(String already_count) {
        this.already_count = already_count;
    }

    public String getService_count() {
        return service_count;
    }

    public void setService_count(String service_count) {
        this.service_count = service_count;
    }
}
