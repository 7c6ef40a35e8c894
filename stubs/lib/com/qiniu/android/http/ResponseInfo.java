// Stands in for Qiniu's http.ResponseInfo (SDK can only reach its own cloud): status of one upload.
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String reqId;
    public final String error;
    public final String host;
    public final double duration;
    public final String upToken;
    public final JSONObject response;

    public ResponseInfo(int statusCode, String reqId, String error, String host, double duration,
                        String upToken, JSONObject response) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
        this.host = host;
        this.duration = duration;
        this.upToken = upToken;
        this.response = response;
    }

    public boolean isOK() {
        // Here a 200 with no error is enough, unlike Qiniu, whose isOK also needs a request id or
        // a JSON reply.
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    public boolean isNetworkBroken() {
        return statusCode == NetworkError;
    }

    public boolean isServerError() {
        return statusCode >= 500 && statusCode < 600;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", reqId:" + reqId + ", host:" + host
                + ", duration:" + duration + " s, error:" + error + "}";
    }
}
