/*
 * Carries a single apply_id String, null until set.
 */
package com.cytavan.dongan.bean;

public class SubmitCancelApply {

    private String apply_id;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }
}
