/*
 * Holds faceId, ticket and sign strings, the same names LoginFaceId carries. All are read-only and
 * null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class TencentFaceIdSdkConfig implements Serializable {
    private String faceId;
    private String ticket;
    private String sign;

    public String getFaceId() {
        return faceId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSign() {
        return sign;
    }
}
