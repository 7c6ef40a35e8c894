/*
 * Builds a request URL by appending the service name as a query parameter to Config.BASE_URL.
 */
package com.cytavan.dongan.http;

import com.cytavan.dongan.utils.Config;

public class BaseUrlUtils {
    public static String baseUrl(String valueUrl) {
        return Config.BASE_URL + "?service=" + valueUrl;
    }
}
