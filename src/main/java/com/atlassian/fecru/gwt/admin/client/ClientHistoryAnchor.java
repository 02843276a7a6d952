/*
 * Client-side HistoryAnchor that supplies GWT's URL component encoding and decoding to the shared
 * base class. Parsing a string or a menu item's token goes through DECODER, while the base class
 * obtains ENCODER from getEncoder. append builds a new anchor from this one and adds the token to
 * the new anchor's token list.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.MenuTreeNav;
import com.google.gwt.http.client.URL;

public class ClientHistoryAnchor extends HistoryAnchor {
    /**
     * Stateless codecs shared by all instances, backed by GWT's URL.encodeComponent and
     * URL.decodeComponent.
     */
    private static URIComponentEncoder ENCODER = new URIComponentEncoder() {
        @Override
        public String encode(String uriComponent) {
            return URL.encodeComponent(uriComponent);
        }
    };

    private static URIComponentDecoder DECODER = new URIComponentDecoder() {
        @Override
        public String decode(String uriComponent) {
            return URL.decodeComponent(uriComponent);
        }
    };

    public ClientHistoryAnchor(HistoryAnchor anchor) {
        super(anchor);
    }

    public ClientHistoryAnchor(String... tokens) {
        super(tokens);
    }

    private ClientHistoryAnchor(URIComponentDecoder decoder, String value) {
        super(decoder, value);
    }

    public static HistoryAnchor from(String value) {
        return new ClientHistoryAnchor(DECODER, value);    
    }

    public static HistoryAnchor from(MenuTreeNav.MenuItem item)
    {
        return new ClientHistoryAnchor(DECODER, item.getHistoryAnchorToken());
    }

    public HistoryAnchor append(String token) {
        // The token is added to the new anchor, and the new anchor is what gets returned.
        ClientHistoryAnchor anchor = new ClientHistoryAnchor(this);
        anchor.tokens.add(token);
        return anchor;
    }

    @Override
    protected URIComponentEncoder getEncoder() {
        return ENCODER;
    }
}
