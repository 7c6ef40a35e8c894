/*
 * Wraps one int flag; if never set it reads 0, the unverified state in its field comment.
 */
package com.cytavan.dongan.bean;

public class Auth {
    private int is_auth;//实名认证信息 0–未认证、1–已认证

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }
}
