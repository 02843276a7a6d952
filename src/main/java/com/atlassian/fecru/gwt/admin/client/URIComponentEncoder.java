package com.atlassian.fecru.gwt.admin.client;

/**
 * Encodes one component (a token) of a history anchor.
 */
public interface URIComponentEncoder
{
    /**
     * Takes one token of the anchor, not the whole anchor.
     */
    String encode(String uriComponent);
}
