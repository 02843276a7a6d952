package com.atlassian.fecru.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * HTTP clients for the server's outgoing requests, with connect and read time limits and the
 * proxy of the http.proxyHost and http.proxyPort system properties.
 */
public class HttpClientFactory {
    public static final int CONNECT_TIMEOUT_MS = 30000;
    public static final int SOCKET_TIMEOUT_MS = 60000;

    public static HttpClient newHttpClient() {
        // Each client gets its own connection manager, so clients share no pooled connections.
        final MultiThreadedHttpConnectionManager manager = new MultiThreadedHttpConnectionManager();
        manager.getParams().setConnectionTimeout(CONNECT_TIMEOUT_MS);
        manager.getParams().setSoTimeout(SOCKET_TIMEOUT_MS);
        final HttpClient client = new HttpClient(manager);
        final String proxyHost = System.getProperty("http.proxyHost");
        // A missing or blank host means no proxy. The host is trimmed.
        if (proxyHost != null && proxyHost.trim().length() > 0) {
            // The port is 80 when http.proxyPort is missing or not a number.
            client.getHostConfiguration().setProxy(proxyHost.trim(), Integer.getInteger("http.proxyPort", 80));
        }
        return client;
    }
}
