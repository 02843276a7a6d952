package com.atlassian.fisheye.web;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * A place to listen on, written "host:port", ":port" or "port"; without a host it is every
 * interface.
 */
public class NetworkLocation {
    private final String host;
    private final int port;
    private final InetAddress address;

    /**
     * @throws UnknownHostException when the host has no address
     * @throws IllegalArgumentException when the port is missing or out of range
     */
    public NetworkLocation(String bind) throws UnknownHostException {
        if (bind == null || bind.trim().length() == 0) {
            throw new IllegalArgumentException("No host/port given");
        }
        final String s = bind.trim();
        // The port is whatever follows the last colon. E.g. "host:8060" gives host "host" and port
        // 8060, and a bare "8060" gives no host.
        final int colon = s.lastIndexOf(':');
        final String h = colon < 0 ? "" : s.substring(0, colon).trim();
        final String p = colon < 0 ? s : s.substring(colon + 1).trim();
        try {
            port = Integer.parseInt(p);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid port '" + p + "' in '" + bind + "'");
        }
        // 0 passes this check. For InetSocketAddress, port 0 means any free port.
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("Port " + port + " out of range in '" + bind + "'");
        }
        // An empty host or "*" means every interface, e.g. ":8060" or "*:8060".
        host = h.length() == 0 || h.equals("*") ? null : h;
        // Resolved once, here, so a host that cannot be resolved fails construction with
        // UnknownHostException.
        address = host == null ? null : InetAddress.getByName(host);
    }

    /** The host to listen on; null for every interface. */
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** The address to listen on; null for every interface. */
    public InetAddress getAddress() {
        return address;
    }

    public InetSocketAddress getSocketAddress() {
        // With no address, the socket address is the wildcard address on this port.
        return address == null ? new InetSocketAddress(port) : new InetSocketAddress(address, port);
    }

    @Override
    public String toString() {
        return (host == null ? "" : host) + ":" + port;
    }
}
