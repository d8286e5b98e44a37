package com.dorrevik.smartng.common.util;

import java.util.List;
import java.util.Map;

/**
 * What an HTTP call gave back: the response headers and the body (null when the call failed).
 */
public class HttpResponsePackage {
    private final Map<String, List<String>> headers;
    private final String body;

    public HttpResponsePackage(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
