/*
 * Sends one HTTP exchange over HttpURLConnection and turns the reply into a new Response. It reads
 * the method, URL, timeouts, headers and body from the chain's Request, writes the body, then
 * stores the status, message, header fields and body text. Listener events fire in order:
 * requestHeadersEnd, then responseHeadersEnd, then responseBodyEnd. It never passes the request
 * further down the chain, so it has to be the last interceptor. Streams are closed and the
 * connection is disconnected in finally, whether the exchange succeeds or throws.
 */
package com.mitenia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

// 连接服务器并交换数据
class CallServerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = new Response();
        // The cast assumes the chain is a RealInterceptorChain, since call() is only reached
        // through it; any other Chain type throws ClassCastException here.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Call call = realInterceptorChain.call();
        EventListener eventListener = call.getEventListener();
        Request request = realInterceptorChain.request();
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(request.httpUrl.url);
            String method = request.method;
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.connectTimeOutMillis);
            connection.setReadTimeout(request.readTimeOutMillis);
            connection.setDoInput(true);
            // Only non-GET methods open an output stream, and only GET allows caching. For
            // example, POST gives doOutput true and useCaches false.
            connection.setDoOutput(!HttpConstant.METHOD_GET.equals(method));
            connection.setUseCaches(HttpConstant.METHOD_GET.equals(method));
            connection.setInstanceFollowRedirects(true);
            setRequestHeaders(connection,call, request);
            // 设置请求body
            RequestBody requestBody = request.requestBody;
            // The body must be written before getResponseCode below, because that call completes
            // the request. With no body, nothing is written.
            if (requestBody != null) {
                os = connection.getOutputStream();
                requestBody.writeOrGetBody(os, true);
            }
            // getResponseCode blocks until the status line arrives. A connect or read failure
            // throws IOException, which reaches the caller after the finally block cleans up.
            response.code = connection.getResponseCode();
            response.responseMessage = connection.getResponseMessage();
            response.headers = connection.getHeaderFields();
            if (eventListener != null) {
                eventListener.responseHeadersEnd(call, response);
            }
            InputStream is = null;
            // HttpURLConnection.getInputStream throws for error statuses such as 404, so the
            // exception is swallowed and the error stream is used instead.
            try {
                is = connection.getInputStream();
            } catch (Exception ex) {
            }
            // 无法获取输入流时读取错误流
            if (is == null) {
                is = connection.getErrorStream();
            }
            // When both streams are null, body stays null and responseBodyEnd reports 0.
            if (is != null) {
                // InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(is));
                response.body = readResponseBody(reader);
            }
            if (eventListener != null) {
                // The count is the number of characters in the joined text, not bytes received.
                eventListener.responseBodyEnd(call, response.body != null ? response.body.length() : 0L);
            }
        } finally {
            if (os != null) {
                os.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * addRequestProperty appends instead of replacing, so every value in a key's list is sent. A
     * null list throws NullPointerException in the for-each. requestHeadersEnd fires after all
     * headers are set and before any body is written.
     */
    private void setRequestHeaders(HttpURLConnection connection,Call call, Request request) {
        Map<String, List<String>> header = request.headers;
        if (header != null) {
            for (Map.Entry<String, List<String>> entry : header.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                for (String value : values) {
                    connection.addRequestProperty(key, value);
                }
            }
        }
        EventListener eventListener = call.getEventListener();
        if (eventListener != null) {
            eventListener.requestHeadersEnd(call, request);
        }
    }

    /**
     * Lines are joined with their line breaks dropped, so "a\nb\n" becomes "ab". An empty stream
     * gives "".
     */
    private String readResponseBody(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        String temp;
        while ((temp = reader.readLine()) != null) {
            builder.append(temp);
        }
        return builder.toString();
    }
}
