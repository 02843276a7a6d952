package com.atlassian.fecru.gwt.core.client;

import com.google.gwt.user.client.rpc.HasRpcToken;
import com.google.gwt.user.client.rpc.XsrfToken;

/**
 * Helpers for GWT RPC service proxies.
 */
public class Rpc
{
    /**
     * Attaches the page's RPC token (the global JS variable rpcToken, when the page sets one) to the
     * service proxy and returns the proxy.
     */
    public static Object setServiceRpcToken(Object service)
    {
        String token = getPageRpcToken();
        // Without a page token, or for a proxy lacking HasRpcToken, the proxy is returned
        // unchanged.
        if (token != null && service instanceof HasRpcToken)
        {
            ((HasRpcToken) service).setRpcToken(new XsrfToken(token));
        }
        return service;
    }

    /**
     * undefined and null both give null; other values are converted with String().
     */
    private static native String getPageRpcToken() /*-{
        var token = $wnd.rpcToken;
        return token == null ? null : String(token);
    }-*/;
}
