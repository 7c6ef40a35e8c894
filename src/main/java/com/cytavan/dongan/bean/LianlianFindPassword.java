/*
 * Holds one apply_token string, which is null until set. The setter stores whatever it is given.
 */
package com.cytavan.dongan.bean;

public class LianlianFindPassword {
    private String apply_token;//申请凭证
    public String getApply_token() {
        return apply_token;
    }
    public void setApply_token(String apply_token) {
        this.apply_token = apply_token;
    }
}
