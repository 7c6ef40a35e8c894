// Stands in for the Tencent face-check SDK's WbFaceError: why a login or check failed.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {

    private String domain;
    private String code;
    private String desc;
    private String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
