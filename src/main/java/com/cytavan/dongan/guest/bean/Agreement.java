/*
 * Holds the text of a single agreement, with a plain getter and setter.
 */
package com.cytavan.dongan.guest.bean;

public class Agreement {
    private String agreement_content;

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }
}
