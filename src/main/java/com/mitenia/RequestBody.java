/*
 * Holds a request body either as raw bytes or as a parameter map, together with a content type. On
 * the first writeOrGetBody the params are encoded into bytes and cached, and contentLength and
 * bodyString are both derived from those cached bytes. CallServerInterceptor streams it through
 * writeOrGetBody(os, true).
 */
package com.mitenia;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBody {

    private String contentType;
    protected byte[] bodyBytes;
    protected String bodyString;
    protected Map<String, Object> paramsMap;
    /**
     * -1 means not yet computed. It stays -1 when there are neither bytes nor params.
     */
    protected long contentLength = -1;

    /**
     * The map and array are assigned, not duplicated, so the body shares them with its builder.
     */
    protected RequestBody(Builder builder) {
        this.contentType = builder.contentType;
        this.paramsMap = builder.paramsMap;
        this.bodyBytes = builder.bodyBytes;
    }

    protected String contentType() {
        return this.contentType;
    }

    protected long contentLength() throws IOException {
        // The first call computes the length, which also encodes and caches the params as bytes.
        if (this.contentLength == -1) {
            writeOrGetBody(null, false);
        }
        return this.contentLength;
    }

    /**
     * Also called with isWrite false just to compute the length. An empty array gives length 0 and
     * writes nothing. Without bytes, the parameters become the body, encoded as a URL query.
     */
    protected void writeOrGetBody(OutputStream os, boolean isWrite) throws IOException {
        // Bytes take precedence over params. Params are encoded only once, so later changes to the
        // map are not reflected.
        if (this.bodyBytes == null && this.paramsMap != null) {
            this.bodyBytes = HttpUtil.encodeParams(this.paramsMap).getBytes(StandardCharsets.UTF_8);
        }
        if (this.bodyBytes != null) {
            this.contentLength = this.bodyBytes.length;
        }
        // With isWrite false, or a null stream, the method only fills bodyBytes and contentLength.
        if (isWrite && os != null) {
            if (this.bodyBytes == null || this.bodyBytes.length == 0) {
                return;
            }
            os.write(this.bodyBytes);
            os.flush();
        }
    }

    /**
     * The result is cached after the first call. A failed computation is only printed, and the
     * result is null when there is no body.
     */
    public String bodyString() {
        if (this.bodyBytes == null) {
            try {
                writeOrGetBody(null, false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (this.bodyBytes != null && this.bodyString == null) {
            // 超过2M的body不转为字符串
            if (this.bodyBytes.length <= 2097152) {
                this.bodyString = new String(this.bodyBytes, StandardCharsets.UTF_8);
            } else {
                this.bodyString = "request body is more than 2M";
            }
        }
        return this.bodyString;
    }

    public static class Builder {

        /**
         * This default is kept even when the body comes from encoded params, unless contentType()
         * is called.
         */
        private String contentType = "text/plain; charset=UTF-8";
        protected Map<String, Object> paramsMap;
        protected byte[] bodyBytes;

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Raw bytes set here win over any params, because params are encoded only when bodyBytes
         * is null.
         */
        public Builder addParameter(byte[] bodyBytes) {
            this.bodyBytes = bodyBytes;
            return this;
        }

        /**
         * A null key or value throws. Reusing a key replaces its value but keeps its first
         * position, because LinkedHashMap preserves insertion order in the encoded body.
         */
        public Builder addParameter(String key, Object value) {
            HttpUtil.checkThrowNullPointException(key, HttpConstant.EXCEPTION_MSG_REQUEST_PARAMS_NAME_NULL);
            HttpUtil.checkThrowNullPointException(value, HttpConstant.EXCEPTION_MSG_REQUEST_PARAMS_VALUE_NULL);
            if (paramsMap == null) {
                paramsMap = new LinkedHashMap<>();
            }
            paramsMap.put(key, value);
            return this;
        }

        /**
         * A null or empty map throws. On duplicate keys, the later putAll values overwrite earlier
         * ones.
         */
        public Builder addParameter(Map<String, Object> params) {
            if (params == null || params.isEmpty()) {
                HttpUtil.throwNullPointException(HttpConstant.EXCEPTION_MSG_REQUEST_PARAMS_EMPTY);
            }
            if (paramsMap == null) {
                paramsMap = new LinkedHashMap<>();
            }
            paramsMap.putAll(params);
            return this;
        }

        public RequestBody build() {
            return new RequestBody(this);
        }
    }

}
