/*
 * Wraps a url string as given, with no parsing or checks.
 */
package com.mitenia;

public class HttpUrl {

    public String url;

    private HttpUrl(String url) {
        this.url = url;
    }

    public static HttpUrl toHttpUrl(String url) {
        return new HttpUrl(url);
    }
}
