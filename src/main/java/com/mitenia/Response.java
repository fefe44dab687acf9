package com.mitenia;

import java.util.List;
import java.util.Map;

/**
 * The code stays 0 when no response arrived; the throwable then tells why.
 */
public class Response {

    public int code;
    public String responseMessage;
    public Map<String, List<String>> headers;
    public String body;
    public Throwable throwable;
}
