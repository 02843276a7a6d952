package com.atlassian.fecru.gwt.admin.client;

/**
 * Decodes one component (a token) of a history anchor.
 */
public interface URIComponentDecoder
{
    /**
     * Takes one token of the anchor, not the whole anchor.
     */
    String decode(String uriComponent);
}
