package com.evbevex.fisheye.util;

/**
 * The release list could not be fetched: the server answered with an error status.
 */
public class ProductUpdateHttpException extends Exception {
    private final int statusCode;
    private final boolean proxyError;

    public ProductUpdateHttpException(String message, int statusCode, boolean proxyError) {
        super(message);
        this.statusCode = statusCode;
        this.proxyError = proxyError;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** True when a proxy refused the request for want of credentials. */
    public boolean isProxyError() {
        return proxyError;
    }
}
