/*
 * Async form of LoggingRPCService; the callback gets only success or failure.
 */
package com.atlassian.fecru.gwt.core.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface LoggingRPCServiceAsync
{
    void log(String level, String message, AsyncCallback<Void> async);
}
