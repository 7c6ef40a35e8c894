/*
 * Holds four Strings with getters and setters and no other logic; each is null until set and
 * returned as stored.
 */
package com.cytavan.dongan.bean;

public class WholesaleSucInfo {

    private String wholesale_success_content;
    private String wholesale_success_tip;
    /**
     * Set independently of the success content and tip, so any combination of these fields may be
     * present or null.
     */
    private String wholesale_guide;
    /**
     * A plain String; nothing here checks its form, so callers must handle whatever content
     * arrives, including null.
     */
    private String wholesale_service_qr;

    public String getWholesale_guide() {
        return wholesale_guide;
    }

    public void setWholesale_guide(String wholesale_guide) {
        this.wholesale_guide = wholesale_guide;
    }

    public String getWholesale_service_qr() {
        return wholesale_service_qr;
    }

    public void setWholesale_service_qr(String wholesale_service_qr) {
        this.wholesale_service_qr = wholesale_service_qr;
    }

    public String getWholesale_success_content() {
        return wholesale_success_content;
    }

    public void setWholesale_success_content(String wholesale_success_content) {
        this.wholesale_success_content = wholesale_success_content;
    }

    public String getWholesale_success_tip() {
        return wholesale_success_tip;
    }

    public void setWholesale_success_tip(String wholesale_success_tip) {
        this.wholesale_success_tip = wholesale_success_tip;
    }
}
