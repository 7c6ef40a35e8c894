// Stands in for the xUtils-side BusinessResponse (not served): told the JSON reply of a WebClient request.
package com.lidroid.xutils;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {

    void OnMessageResponse(String url, JSONObject jo) throws JSONException;
}
