package com.atlassian.fecru.gwt.core.server;

import com.atlassian.fecru.gwt.core.client.LoggingRPCService;
import com.evbevex.fisheye.logging.Logs;
import org.apache.log4j.Level;

/**
 * Writes the browser modules' log records to the application log.
 */
public class LoggingRPCServiceImpl extends GwtRpcServlet implements LoggingRPCService
{
    public void log(String level, String message)
    {
        // Unknown or null level names are logged at INFO; the prefix marks browser records.
        Logs.APP_LOG.log(Level.toLevel(level, Level.INFO), "browser: " + message);
    }
}
