// Stands in for xUtils' cookie store (library not served): the cookies sent with each request.
package com.lidroid.xutils.util;

import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;

public class CookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    public List<Cookie> getCookies() {
        return cookies;
    }
}
