// Stand-in for the plugin framework (com.atlassian.plugin): a number that changes whenever
// the set of enabled plugins changes, so batched web resources can be cached by it.
package com.atlassian.plugin.webresource;

public interface WebResourceBatchingStateCounter
{
    long getBatchingStateCounter();
}
