// Stand-in for xUtils 2.x (not served by Maven Central): the request methods that HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
