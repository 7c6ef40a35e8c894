/*
 * Generic response envelope: flag carries the status code callbacks branch on, data the typed
 * payload.
 */
package com.cytavan.dongan.http;

import java.io.Serializable;

public class FzResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int flag;

    public String msg;

    public String time_stamp;

    public String refresh_global_setting;

    public T data;


}
