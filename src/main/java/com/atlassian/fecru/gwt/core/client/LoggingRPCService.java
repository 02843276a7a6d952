package com.atlassian.fecru.gwt.core.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Sends client log records to the server log.
 */
@RemoteServiceRelativePath("logging")
public interface LoggingRPCService extends RemoteService
{
    /**
     * level is a log4j level name; the server logs unknown names at INFO.
     */
    void log(String level, String message);
}
