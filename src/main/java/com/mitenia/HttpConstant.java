/*
 * Shared constants for the package: exception messages, the method names that decide GET handling,
 * default timeouts, a log tag and a global logging switch.
 */
package com.mitenia;

public class HttpConstant {

    /** 是否开启日志 */
    public static boolean isOpenLog = false;

    /**
     * Protected constants are still visible across the whole com.mitenia package, because
     * protected includes package access.
     */
    protected static final String EXCEPTION_MSG_REQUEST_NULL = "Request is null";
    protected static final String EXCEPTION_MSG_INTERCEPTOR_NULL = "Interceptor name is null";
    protected static final String EXCEPTION_MSG_INTERCEPTOR_RESPONSE_NULL = "Interceptor returned response is null";
    protected static final String EXCEPTION_MSG_URL_HTTP_CLIENT_NULL = "URLHttpClient is null";
    protected static final String EXCEPTION_MSG_REQUEST_HEADER_KEY_EMPTY = "Header key is null or is empty";
    protected static final String EXCEPTION_MSG_REQUEST_HEADER_VALUE_NULL = "Header value is null";
    public static final String EXCEPTION_MSG_OBJECT_NULL = "Object is null";
    public static final String EXCEPTION_MSG_BASE_TYPE_DESERIALIZED = "The base type cannot be deserialized";
    public static final String EXCEPTION_MSG_JSON_EMPTY = "Json is null or is empty";
    public static final String EXCEPTION_MSG_JSON_FORMAT_INCORRECT = "The json format is incorrect";
    protected static final String EXCEPTION_MSG_REQUEST_PARAMS_NAME_NULL = "Params name is null";
    protected static final String EXCEPTION_MSG_REQUEST_PARAMS_VALUE_NULL = "Params value is null";
    protected static final String EXCEPTION_MSG_REQUEST_PARAMS_EMPTY = "Params is null or is empty";
    protected static final String EXCEPTION_MSG_URL_NULL = "Url is null";

    /** get请求 */
    protected static final String METHOD_GET = "GET";
    /** post请求 */
    protected static final String METHOD_POST = "POST";
    /** put请求 */
    protected static final String METHOD_PUT = "PUT";

    /**
     * 10 * 1000 = 10000, which is ten seconds when read as milliseconds like the Request timeout
     * fields.
     */
    protected static final int CONNECT_TIME_OUT = 10 * 1000;
    protected static final int READ_TIME_OUT = 10 * 1000;
    protected static final String LOG_TAG = "httpLog";

    /** 网络响应状态码 200 */
    protected static final int RESPONSE_STATUS_CODE_200 = 200;
}
