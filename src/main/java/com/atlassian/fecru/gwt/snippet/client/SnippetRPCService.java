package com.atlassian.fecru.gwt.snippet.client;

import com.atlassian.fecru.gwt.snippet.shared.InitialLoadAction;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Server calls of the review snippet view.
 */
@RemoteServiceRelativePath("snippet")
public interface SnippetRPCService extends RemoteService
{
    /**
     * Loads what the view shows first for the review with the given perma id.
     */
    InitialLoadAction initialLoad(String permaId, boolean isPrint);
}
