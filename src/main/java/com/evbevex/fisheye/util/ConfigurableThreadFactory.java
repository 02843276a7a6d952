package com.evbevex.fisheye.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after a prefix and a running number, as daemons or not.
 */
public class ConfigurableThreadFactory implements ThreadFactory {
    private final String prefix;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    public ConfigurableThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    public Thread newThread(Runnable r) {
        // Numbers start at 1 for each factory and follow the prefix with no separator: prefix
        // "scan-" gives "scan-1", then "scan-2". The AtomicInteger keeps them unique when a pool
        // creates threads concurrently.
        Thread t = new Thread(r, prefix + count.incrementAndGet());
        t.setDaemon(daemon);
        return t;
    }
}
