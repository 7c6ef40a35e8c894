/*
 * Six read-only strings: orderNo, appId, nonce, userId, sign and keyLicence. LoginFaceId carries
 * the same six plus faceId and ticket. The two types share no supertype beyond Serializable, so
 * values move between them only by copying field by field.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class TencentFaceSdkConfig implements Serializable {
    private String orderNo;
    private String appId;
    private String nonce;
    private String userId;
    private String sign;
    private String keyLicence;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getKeyLicence() {
        return keyLicence;
    }
}
