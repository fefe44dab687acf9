/*
 * An interceptor step that fills in missing body headers from the RequestBody and hands the
 * request on; a request without a body passes through unchanged.
 */
package com.mitenia;

import java.io.IOException;

// 补全请求头
class BridgeInterceptor implements Interceptor {

    /**
     * A request with a body gets Content-Type and Content-Length from it, unless the caller set
     * them.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.requestBody;
        if (body != null) {
            // The headers go on a copy made by newBuilder, and the rebuilt request is the one
            // passed to proceed.
            Request.Builder builder = request.newBuilder();
            if (request.getHeader("Content-Type") == null && body.contentType() != null) {
                builder.setHeader("Content-Type", body.contentType());
            }
            long contentLength = body.contentLength();
            // A length of -1 leaves Content-Length unset; a 9-byte body instead gets the header
            // "9".
            if (request.getHeader("Content-Length") == null && contentLength != -1) {
                builder.setHeader("Content-Length", String.valueOf(contentLength));
            }
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
