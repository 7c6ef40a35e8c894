/*
 * Serializable holder for one token string, read-only through getToken.
 */
package com.cytavan.dongan.guest.bean;

import java.io.Serializable;

public class LoginToken implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
