package com.evbevex.fisheye.util;

import com.atlassian.utils.process.PluggableProcessHandler;

/**
 * A process handler that knows which repository its process works for, for messages.
 */
public class NamedProcessHandler extends PluggableProcessHandler {
    private final String name;

    public NamedProcessHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "process for " + name;
    }
}
