/*
 * Describes one HTTP request: method, HttpUrl, header lists, optional body and timeouts. Builder
 * collects a URL string, GET query params, headers and a body, and build() folds the URL and
 * params into an HttpUrl. execute and enqueue each stamp a new requestId from the client's
 * counter, fill unset timeouts from the client, then wrap this instance in a new RealCall.
 */
package com.mitenia;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Request {

    /**
     * These fields are public and mutable. startCall overwrites requestId and may overwrite both
     * timeouts on this same instance.
     */
    public int connectTimeOutMillis;
    public int readTimeOutMillis;
    public String method;
    public HttpUrl httpUrl;
    public Map<String, List<String>> headers;
    public RequestBody requestBody;
    protected long requestId;

    private Request(Builder builder) {
        this.httpUrl = builder.httpUrl;
        this.connectTimeOutMillis = builder.connectTimeOutMillis;
        this.readTimeOutMillis = builder.readTimeOutMillis;
        this.method = builder.method;
        this.headers = builder.headers;
        this.requestBody = builder.requestBody;
        this.requestId = builder.requestId;
    }

    /**
     * Fields are assigned by reference, so the builder shares this request's headers map and
     * removeHeader on it changes this request too. httpUrl is already set, so build() keeps it,
     * and url() or get(params) on this builder have no effect.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.method = this.method;
        builder.httpUrl = this.httpUrl;
        builder.connectTimeOutMillis = this.connectTimeOutMillis;
        builder.readTimeOutMillis = this.readTimeOutMillis;
        builder.headers = this.headers;
        builder.requestBody = this.requestBody;
        builder.requestId = this.requestId;
        return builder;
    }

    /**
     * Returns null both when there are no headers at all and when the key is absent.
     */
    protected List<String> getHeader(String key) {
        if (this.headers == null || this.headers.isEmpty()) {
            return null;
        }
        return this.headers.get(key);
    }

    protected Response execute(URLHttpClient httpClient) {
        return startCall(httpClient, null, false);
    }

    protected void enqueue(URLHttpClient httpClient, CallBack callBack) {
        startCall(httpClient, callBack, true);
    }

    private Response startCall(URLHttpClient httpClient, CallBack callBack, boolean isAsync) {
        HttpUtil.checkThrowNullPointException(httpClient, HttpConstant.EXCEPTION_MSG_URL_HTTP_CLIENT_NULL);
        // getAndIncrement gives every start a new id, even when the same Request is executed
        // again.
        this.requestId = httpClient.requestIdAtomic.getAndIncrement();
        this.setTimeOut(httpClient);
        Call call = new RealCall(httpClient, this);
        if (isAsync) {
            call.enqueue(callBack);
            // The async path always returns null; the result arrives only through the CallBack.
            return null;
        } else {
            return call.execute();
        }
    }

    /**
     * Zero or negative means unset. For example, connectTimeOut(0) is replaced by
     * httpClient.connectTimeOutMillis, while 5000 is kept. Once a value is filled in, later calls
     * keep it even if the client's default changes.
     */
    private void setTimeOut(URLHttpClient httpClient) {
        if (this.connectTimeOutMillis <= 0) {
            this.connectTimeOutMillis = httpClient.connectTimeOutMillis;
        }
        if (this.readTimeOutMillis <= 0) {
            this.readTimeOutMillis = httpClient.readTimeOutMillis;
        }
    }

    public static class Builder {
        private long requestId;
        private HttpUrl httpUrl;
        private Map<String, List<String>> headers;
        /**
         * A builder with no method call therefore builds a GET.
         */
        private String method = HttpConstant.METHOD_GET;
        private RequestBody requestBody;
        private Map<String, Object> urlParams;
        private String url;
        private int connectTimeOutMillis;
        private int readTimeOutMillis;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder connectTimeOut(int connectTimeout) {
            // The one-argument overloads treat the value as milliseconds and pass it through
            // HttpUtil.toMillis like the TimeUnit versions.
            this.connectTimeOutMillis = HttpUtil.toMillis(connectTimeout, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder connectTimeOut(int connectTimeout, TimeUnit timeUnit) {
            this.connectTimeOutMillis = HttpUtil.toMillis(connectTimeout, timeUnit);
            return this;
        }

        public Builder readTimeOut(int readTimeout) {
            this.readTimeOutMillis = HttpUtil.toMillis(readTimeout, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder readTimeOut(int readTimeout, TimeUnit timeUnit) {
            this.readTimeOutMillis = HttpUtil.toMillis(readTimeout, timeUnit);
            return this;
        }

        public Builder addHeader(String key, String value) {
            saveHeaderInfo(key, value, false);
            return this;
        }

        /**
         * Each entry goes through the same checks as a single addHeader. A bad entry throws after
         * earlier entries are already stored.
         */
        public Builder addHeader(Map<String, String> headers) {
            if (headers != null && !headers.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    addHeader(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Builder setHeader(String key, String value) {
            // The only difference from addHeader is replace = true, passed on to
            // HttpUtil.saveHeader.
            saveHeaderInfo(key, value, true);
            return this;
        }

        public Builder setHeader(Map<String, String> headers) {
            if (headers != null && !headers.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    setHeader(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Removes every value for the key. An empty key, or a builder with no headers yet, leaves
         * things unchanged.
         */
        public Builder removeHeader(String key) {
            if (this.headers != null && !this.headers.isEmpty()) {
                if (!TextUtils.isEmpty(key)) {
                    this.headers.remove(key);
                }
            }
            return this;
        }

        public Builder get() {
            this.method = HttpConstant.METHOD_GET;
            return this;
        }

        /**
         * urlParams are not sent as a body; build() appends them to the url string.
         */
        public Builder get(Map<String, Object> urlParams) {
            this.method = HttpConstant.METHOD_GET;
            this.urlParams = urlParams;
            return this;
        }

        public Builder post(RequestBody requestBody) {
            // The last method call wins, but requestBody stays set, so calling get() after post
            // keeps the earlier body.
            this.method = HttpConstant.METHOD_POST;
            this.requestBody = requestBody;
            return this;
        }

        public Builder put(RequestBody requestBody) {
            this.method = HttpConstant.METHOD_PUT;
            this.requestBody = requestBody;
            return this;
        }

        public Request build() {
            // The HttpUrl is derived only when none was copied in by newBuilder.
            if (this.httpUrl == null) {
                this.httpUrl = HttpUrl.toHttpUrl(HttpUtil.appendUrlAndParams(this.url, this.urlParams));
            }
            return new Request(this);
        }

        /**
         * An empty key or a null value throws before anything is stored. The map is created on the
         * first header and is a HashMap, so header order is not kept.
         */
        private void saveHeaderInfo(String key, String value, boolean replace) {
            if (HttpUtil.isEmpty(key)) {
                HttpUtil.throwNullPointException(HttpConstant.EXCEPTION_MSG_REQUEST_HEADER_KEY_EMPTY);
            }
            HttpUtil.checkThrowNullPointException(value, HttpConstant.EXCEPTION_MSG_REQUEST_HEADER_VALUE_NULL);
            if (headers == null) {
                headers = new HashMap<>();
            }
            HttpUtil.saveHeader(headers, key, value, replace);
        }
    }
}
