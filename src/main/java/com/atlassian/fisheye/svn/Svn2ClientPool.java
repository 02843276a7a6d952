package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.svn.SvnClientFactory;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.util.Throttle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Hands out Subversion clients for one repository. A client is used by one thread at a time
 * and given back when done; given-back clients are reused, and all share the repository's
 * throttle.
 */
public class Svn2ClientPool {
    private final String repoDescriptor;
    private final Throttle throttle;
    private final SvnClientFactory clientFactory;
    private final long timeout;
    /**
     * push and poll both work at the head, so the client given back last is handed out first.
     */
    private final Deque<SvnThrottledClient> idle = new ArrayDeque<SvnThrottledClient>();
    private final List<SvnThrottledClient> all = new ArrayList<SvnThrottledClient>();
    private boolean disposed;

    /**
     * @param timeout the timeout of one command in milliseconds, -1 for the default
     */
    public Svn2ClientPool(String repoDescriptor, Throttle throttle, SvnClientFactory clientFactory, long timeout) {
        this.repoDescriptor = repoDescriptor;
        this.throttle = throttle;
        this.clientFactory = clientFactory;
        this.timeout = timeout;
    }

    /**
     * All methods lock the pool, so allocation and return may come from any thread.
     */
    public synchronized SvnThrottledClient allocateClient() {
        if (disposed) {
            throw new IllegalStateException("The client pool of " + repoDescriptor + " has been disposed");
        }
        SvnThrottledClient client = idle.poll();
        // There is no upper bound: a new client is made whenever none is idle.
        if (client == null) {
            client = new SvnThrottledClient(repoDescriptor, throttle, clientFactory, timeout);
            all.add(client);
        }
        return client;
    }

    public synchronized void returnClient(SvnThrottledClient client) {
        // A null client is ignored, so callers may return in a finally block even when allocation
        // failed.
        if (client == null) {
            return;
        }
        if (disposed) {
            // A client coming back after dispose is disposed of at once, never pooled again.
            client.dispose();
        } else {
            idle.push(client);
        }
    }

    /**
     * Disposes of the idle clients; clients still out are disposed of when they come back.
     */
    public synchronized void dispose() {
        // Set first, so later allocations fail with IllegalStateException and later returns
        // dispose their clients.
        disposed = true;
        for (SvnThrottledClient client : idle) {
            client.dispose();
            all.remove(client);
        }
        idle.clear();
    }
}
