/*
 * Client-side form of the snippet load call: the result arrives through the callback, not as a
 * return value.
 */
package com.atlassian.fecru.gwt.snippet.client;

import com.atlassian.fecru.gwt.snippet.shared.InitialLoadAction;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface SnippetRPCServiceAsync
{
    void initialLoad(String permaId, boolean isPrint, AsyncCallback<InitialLoadAction> async);
}
