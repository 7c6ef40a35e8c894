// Stands in for xUtils' http.client.HttpRequest (library not served): the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
