/*
 * When HttpConstant.isOpenLog is on, logs under HttpConstant.LOG_TAG the request's id, method,
 * url, headers and body, then the response's code and body; when it is off, the request is simply
 * passed on.
 */
package com.mitenia;

import android.util.Log;

import java.io.IOException;

// 打印请求和响应日志
class HttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The static flag is read on every call, so switching it takes effect from the next
        // request.
        if (!HttpConstant.isOpenLog) {
            return chain.proceed(request);
        }
        Log.d(HttpConstant.LOG_TAG, "request " + request.requestId + ": " + request.method + " " + request.httpUrl.url);
        Log.d(HttpConstant.LOG_TAG, "headers: " + request.headers);
        if (request.requestBody != null) {
            Log.d(HttpConstant.LOG_TAG, "body: " + request.requestBody.bodyString());
        }
        Response response = chain.proceed(request);
        Log.d(HttpConstant.LOG_TAG, "response " + request.requestId + ": " + response.code + " " + response.body);
        return response;
    }
}
