// Stand-in for the platform process utilities (com.atlassian.utils.process): sets up an ExternalProcess.
package com.atlassian.utils.process;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A command and a handler are required; the timeout defaults to none.
 */
public class ExternalProcessBuilder
{
    private final List<String> command = new ArrayList<String>();
    private final List<ProcessMonitor> monitors = new ArrayList<ProcessMonitor>();
    private final Map<String, String> environment = new HashMap<String, String>();
    private ProcessHandler handler;
    private File workingDir;
    private long timeout;

    public ExternalProcessBuilder command(List<String> command)
    {
        this.command.clear();
        this.command.addAll(command);
        return this;
    }

    public ExternalProcessBuilder handler(ProcessHandler handler)
    {
        this.handler = handler;
        return this;
    }

    /**
     * @param timeout milliseconds the process may go without output or a watchdog reset before it
     *                is stopped; 0 for no limit
     */
    public ExternalProcessBuilder timeout(long timeout)
    {
        this.timeout = timeout;
        return this;
    }

    /**
     * The directory the process runs in; by default the current one.
     */
    public ExternalProcessBuilder dir(File workingDir)
    {
        this.workingDir = workingDir;
        return this;
    }

    /**
     * Variables added to the inherited environment.
     */
    public ExternalProcessBuilder env(Map<String, String> variables)
    {
        environment.putAll(variables);
        return this;
    }

    public ExternalProcessBuilder addMonitor(ProcessMonitor monitor)
    {
        monitors.add(monitor);
        return this;
    }

    public ExternalProcess build()
    {
        if (command.isEmpty())
        {
            throw new IllegalStateException("No command");
        }
        if (handler == null)
        {
            throw new IllegalStateException("No handler");
        }
        return new ExternalProcess(new ArrayList<String>(command), handler, workingDir,
                new HashMap<String, String>(environment), timeout, Collections.unmodifiableList(new ArrayList<ProcessMonitor>(monitors)));
    }
}
