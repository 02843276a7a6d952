package com.evbevex.fisheye.util;

import java.util.concurrent.Callable;

/**
 * Runs work with the current thread renamed after what it does, so that thread dumps and log
 * lines name it; the thread gets its old name back afterwards.
 */
public class NamedExecution {
    private final String name;

    public NamedExecution(String name) {
        this.name = name;
    }

    public <T> T call(Callable<T> work) throws Exception {
        final Thread t = Thread.currentThread();
        final String oldName = t.getName();
        t.setName(oldName + " [" + name + "]");
        try {
            return work.call();
        } finally {
            t.setName(oldName);
        }
    }
}
